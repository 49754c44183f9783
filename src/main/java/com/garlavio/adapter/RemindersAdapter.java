/*
 * Shows each string in times as one row and sends a row's delete tap to the activity by position;
 * the adapter never edits times itself.
 */
package com.garlavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.AddReminderActivity;
import com.garlavio.R;

import java.util.List;

/**
 * A plan's reminder times; each row's delete asks AddReminderActivity to remove that reminder.
 */
public class RemindersAdapter extends RecyclerView.Adapter<RemindersAdapter.MyViewHolder> {
    private AddReminderActivity activity;
    private List<String> times;

    public RemindersAdapter(AddReminderActivity activity, List<String> times) {
        this.activity = activity;
        this.times = times;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_reminder, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The stored string is shown as is, with no time formatting.
        holder.txt_time.setText(times.get(position));
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_time;
        public Button btn_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_time = itemView.findViewById(R.id.txt_time);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the row's place in the list as currently laid out, and it is
            // the index the activity gets; removing the entry and refreshing the list are left to
            // deleteAtPos.
            activity.deleteAtPos(getLayoutPosition());
        }
    }
}
