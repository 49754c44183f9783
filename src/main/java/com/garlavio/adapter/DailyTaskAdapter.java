/*
 * Lists a user's daily plan tasks with name and notification time, and sends each row's edit and
 * delete buttons back to the hosting DailyTaskActivity, which the context must be since both
 * clicks cast it. Delete posts the plan id to the server through the activity's postCall, cancels
 * the task's reminder through CalendarActivity, then removes the row from the local list straight
 * after issuing the call.
 */
package com.garlavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.garlavio.CalendarActivity;
import com.garlavio.DailyTaskActivity;
import com.garlavio.R;
import com.garlavio.model.MyPlan;

import java.util.List;

public class DailyTaskAdapter extends RecyclerView.Adapter<DailyTaskAdapter.MyViewHolder> {

    private Context context;

    /**
     * Rows index this list directly, and the delete handler removes items from it.
     */
    public List<MyPlan.Data> data;

    public DailyTaskAdapter(Context context, List<MyPlan.Data> data) {
        this.data = data;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_name;
        public TextView txt_time;
        public ImageButton btn_delete;
        public ImageButton btn_edit;

        public MyViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            btn_delete = (ImageButton) view.findViewById(R.id.btn_delete);
            btn_edit = (ImageButton) view.findViewById(R.id.btn_edit);
            btn_delete.setOnClickListener(this);
            btn_edit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Edit hands the activity only the row index, not the task, so the activity must read
            // it against the same list.
            if (v == btn_edit) {
                ((DailyTaskActivity) context).editDailyTask(getLayoutPosition());
            } else if (v == btn_delete) {
                RequestParams params = new RequestParams();
                // The id is read for both the post and the reminder cancel before the row is
                // removed; removing first would shift later rows down and target the neighbouring
                // task. The post carries an empty progress message and 1 as its last argument.
                params.put("plan_id", data.get(getLayoutPosition()).getId());
                ((DailyTaskActivity) context).postCall(context, "https://study2winapp.com/garlavio/public/api/delete-plan", params, "", 1);
                CalendarActivity.cancelReminder(context, data.get(getLayoutPosition()).getId());
                data.remove(getLayoutPosition());
                // notifyDataSetChanged rebinds every row, so later getLayoutPosition values line
                // up with the shortened list.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public DailyTaskAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_daily_task, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyPlan.Data task = data.get(position);
        holder.txt_name.setText(task.getSub_topic_name());
        // Each task needs a revision status, because its notification time is read through it.
        holder.txt_time.setText(task.getRevision_status().getNotificationTime());
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so holders are only reused at the same row.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
