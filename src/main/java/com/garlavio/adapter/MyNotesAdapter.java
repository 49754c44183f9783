/*
 * Lists the user's saved plans with a start date, a title built from sub-topic and topic, and a
 * note text. Binding parses each plan's start timestamp and reformats it with the date pattern
 * stored in preferences. Tapping a row puts that plan into the shared SingleInstance holder and
 * then opens MyNotesDetailsActivity.
 */
package com.garlavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.MyNotesDetailsActivity;
import com.garlavio.R;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyNotesAdapter extends RecyclerView.Adapter<MyNotesAdapter.MyViewHolder> {

    public List<MyPlan.Data> data;
    private Context context;

    public MyNotesAdapter(Context context, List<MyPlan.Data> data) {
        this.data = data;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txt_title;
        public ImageButton btn_go;
        public TextView txt_date;
        public TextView txt_note;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_note = (TextView) itemView.findViewById(R.id.txt_note);
            btn_go = (ImageButton) itemView.findViewById(R.id.btn_go);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The plan is stored before the activity starts, so it is already set when the details
            // screen is created.
            SingleInstance.getInstance().setCurrentPlan(data.get(getLayoutPosition()));
            Intent intent = new Intent(context, MyNotesDetailsActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_my_notes, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        MyPlan.Data content = data.get(position);

        try {
            // The stored start value must match this pattern; on a mismatch ParseException skips
            // both the date and the title below, leaving them as inflated.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            Date dateObj = sdf.parse(content.getStart_date_time());
            // An empty dateFormat preference falls back to dd/MM/yyyy; otherwise the stored
            // pattern is passed to getDateByMilli together with the parsed epoch milliseconds.
            String date = MyApp.getDateByMilli(dateObj.getTime(), MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat"));
            holder.txt_date.setText(date);
            // The title reads as sub-topic followed by topic in parentheses, so sub-topic A under
            // topic B shows as "A (B)".
            holder.txt_title.setText(content.getSub_topic_name() + " (" + content.getTopic().getTopic() + ")");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The note is set outside the try, so it appears even when the date fails to parse; it is
        // looked up by the plan id in what readNotes returns.
        holder.txt_note.setText(MyApp.getApplication().readNotes().get(content.getId()));




    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * One view type per position means holders are never shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
