/*
 * Shows the user's exam names and, when a row is tapped, asks whether to delete that exam.
 * Confirming rebuilds the newline-separated exam string from the stored user, passes it to the
 * hosting ProfileActivity to redraw its chips, and posts the profile with the shortened list to
 * the update-profile endpoint through the activity's postCall. The context must be a
 * ProfileActivity, and the adapter's own list is left unchanged by a delete.
 */
package com.garlavio.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.garlavio.ProfileActivity;
import com.garlavio.R;
import com.garlavio.application.MyApp;
import com.garlavio.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExamsAdapter extends RecyclerView.Adapter<ExamsAdapter.MyViewHolder> {

    private Context context;

    /**
     * Each entry is one exam name, shown as a row.
     */
    public List<String> data;

    public ExamsAdapter(Context activity, List<String> data) {
        this.data = data;
        context = activity;
    }

    @Override
    public ExamsAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_student, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txt_name.setText(data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_name;

        public MyViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            // The whole row is the click target; there is no separate delete button.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read once for the dialog message and again inside the Delete
            // callback, at confirm time.
            new AlertDialog.Builder(context)
                    .setTitle("Delete Exam?")
                    .setMessage("Do you want to delete exam ("+data.get(getLayoutPosition())+")")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestParams requestParams = new RequestParams();

                            // Each call re-sends the stored user's id, name, course, phone and
                            // city, so exam_preparing is the only field that differs from what is
                            // stored.
                            User.Data user = MyApp.getApplication().readUser();
                            requestParams.put("user_id", user.getId());
                            requestParams.put("name", user.getName());
                            requestParams.put("course", user.getCourse());
                            requestParams.put("phone_no", user.getPhone_no());
                            requestParams.put("city", user.getCity());

                            // The exam string comes from the stored user, not from this adapter's
                            // list, so the tapped name must match a stored line exactly for
                            // anything to be removed.
                            String allExams = MyApp.getApplication().readUser().getExam_preparing();
                            String exam=data.get(getLayoutPosition());
                            // Only the entry (line) equal to the exam goes, not names containing it.
                            List<String> exams = new ArrayList<>(Arrays.asList(allExams.split("\n")));
                            // List.remove(Object) drops only the first equal line, so "A\nB\nA"
                            // minus "A" leaves "B\nA", and a name that is not present leaves the
                            // list as it was.
                            exams.remove(exam);
                            // Joining with "\n" restores the stored format; removing the only exam
                            // yields an empty string.
                            String newAllExams = TextUtils.join("\n", exams);

                            // The chips are refreshed with the new string before the post is
                            // issued with a wait message and 4 as its last argument.
                            requestParams.put("exam_preparing",newAllExams);

                            ((ProfileActivity)context).setupChips(newAllExams);

                            ((ProfileActivity)context).postCall(context, "https://study2winapp.com/garlavio/public/api/update-profile" , requestParams, "Please wait...", 4);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; no request is built.
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

}
