/*
 * Renders each Topic.Data as one row holding its topic text, and forwards a delete tap to
 * ProfileActivity with the row's position.
 */
package com.garlavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ProfileActivity;
import com.garlavio.R;
import com.garlavio.model.Topic;

import java.util.List;

/**
 * The study subjects on the profile; each row's delete control asks the profile to remove it.
 */
public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.MyViewHolder> {

    public List<Topic.Data> data;
    private ProfileActivity context;

    public TopicsAdapter(ProfileActivity context, List<Topic.Data> data) {
        this.data = data;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txt_topic;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_topic = itemView.findViewById(R.id.txt_topic);
            // The delete control is wired up but not kept in a field; the holder itself is the
            // listener.
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the row's current layout position as the index into data; removing the topic
            // and refreshing the list are left to deleteTopic.
            context.deleteTopic(getLayoutPosition());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only getTopic is shown; no other field of the item reaches the row.
        holder.txt_topic.setText(data.get(position).getTopic());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
