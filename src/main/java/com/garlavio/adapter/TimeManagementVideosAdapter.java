/*
 * Lists time-management videos, loading thumbnails through Glide and showing a lock icon, and
 * gates their playback. The first video always plays. Later ones need a subscription flag and are
 * released in sequence using a progress index kept in shared preferences under timePos. Playback
 * is delegated to TimeManagementActivity.getCall with the video's config address, so the context
 * passed in must be that activity.
 */
package com.garlavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlavio.R;
import com.garlavio.SubscriptionActivity;
import com.garlavio.TimeManagementActivity;
import com.garlavio.application.MyApp;
import com.garlavio.model.VideoWrapper;

import java.util.List;

public class TimeManagementVideosAdapter extends RecyclerView.Adapter<TimeManagementVideosAdapter.MyViewHolder> {

    public List<VideoWrapper> data;
    private Context context;

    public TimeManagementVideosAdapter(Context context, List<VideoWrapper> data) {
        this.data = data;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView img_thumb;
        public ImageView img_lock;
        public TextView txt_title;
        public ImageButton btn_play;

        public MyViewHolder(View itemView) {
            super(itemView);

            img_thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
            img_lock = (ImageView) itemView.findViewById(R.id.img_lock);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            btn_play = (ImageButton) itemView.findViewById(R.id.btn_play);
            btn_play.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v == btn_play) {


                // The first video is free; the rest need a subscription and are watched in order
                if (getLayoutPosition() > 0) {

                    // Either the paid or the free subscription flag unlocks videos beyond the
                    // first.
                    if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {

                        // timePos is the highest index the user may play now; values of 0 or 1 are
                        // raised to 1, so video 1 is always open to subscribers.
                        int position = MyApp.getSharedPrefInteger("timePos");
                        if (position <= 1) {
                            position = 1;
                            MyApp.setSharedPrefInteger("timePos", position);
                        }

                        // Skipping ahead does not play: it moves timePos up to the tapped index
                        // and warns. With timePos 1, a tap on index 3 sets timePos to 3 without
                        // playback, and a second tap on 3 then passes this check.
                        if (getLayoutPosition() > position) {
                            position = getLayoutPosition();
                            MyApp.setSharedPrefInteger("timePos", position);
                            MyApp.popMessage("GarlaVio", "Make sure you seeing videos in sequence (one after another) to learn effectively.\n", context);

                        } else {
                            // Playing index n unlocks n+1 without lowering progress: with timePos
                            // 2, tapping 1 gives max(2, 2) = 2, and tapping 2 gives 3.
                            position = Math.max(position, getLayoutPosition() + 1);
                            MyApp.setSharedPrefInteger("timePos", position);
                            // The id replaces the @@@ marker in the player config address, and the
                            // cast fails unless the adapter was built with TimeManagementActivity
                            // as its context.
                            String vidId = data.get(getLayoutPosition()).getId();
                            ((TimeManagementActivity) context).getCall(context, "https://player.vimeo.com/video/@@@/config".replace("@@@", vidId), "Please wait...", 1);

                        }

                    } else {
                        // Unsubscribed users are sent to the subscription screen instead of
                        // playing.
                        context.startActivity(new Intent(context, SubscriptionActivity.class));
                    }

                } else {
                    String vidId = data.get(getLayoutPosition()).getId();
                    ((TimeManagementActivity) context).getCall(context, "https://player.vimeo.com/video/@@@/config".replace("@@@", vidId), "Please wait...", 1);

                }
            }

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_english_videos, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        VideoWrapper content = data.get(position);

        holder.txt_title.setText(content.getTitle());

        Glide.with(context).load(content.getUrl()).into(holder.img_thumb);

        // The icon is only ever switched to unlocked here, and otherwise the layout's icon stays.
        // This holds because each position has its own view type and so never receives another
        // row's holder.
        if (position == 0) {
            holder.img_lock.setImageResource(R.drawable.unlock);
        }

        if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree"))
            holder.img_lock.setImageResource(R.drawable.unlock);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
