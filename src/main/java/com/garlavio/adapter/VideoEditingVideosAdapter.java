/*
 * Lists course videos with a thumbnail, title, lock icon and play button, and starts playback
 * through the host activity when play is tapped. Positions 0 and 1 always play. Later videos need
 * the "video_buy" status; without it, the tap is passed to the host's subscribe button. For
 * buyers, the shared preference "videoEditPos" holds the furthest position allowed. Tapping beyond
 * it records that position and shows a message about watching in order instead of playing. The
 * context must be a VideoEditingCourseActivity, since it is cast to one for playback and for the
 * subscribe button.
 */
package com.garlavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlavio.R;
import com.garlavio.VideoEditingCourseActivity;
import com.garlavio.application.MyApp;
import com.garlavio.model.VideoWrapper;

import java.util.List;

public class VideoEditingVideosAdapter extends RecyclerView.Adapter<VideoEditingVideosAdapter.MyViewHolder> {
    public List<VideoWrapper> data;
    private Context c;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_title;
        public ImageView img_thumb;
        public ImageView img_lock;
        public ImageButton btn_play;

        public MyViewHolder(View view) {
            super(view);

            img_thumb = (ImageView) view.findViewById(R.id.img_thumb);
            img_lock = (ImageView) view.findViewById(R.id.img_lock);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            btn_play = (ImageButton) view.findViewById(R.id.btn_play);

            btn_play.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (view == btn_play) {

                // the first two videos are free
                if (getLayoutPosition() > 1) {
                    if (MyApp.getStatus("video_buy")) {

                        // A stored position at or below 1 is raised to 2, the first paid video.
                        int nextPos = MyApp.getSharedPrefInteger("videoEditPos");
                        if (nextPos <= 1) {
                            MyApp.setSharedPrefInteger("videoEditPos", 2);
                            nextPos = 2;
                        }

                        // With nextPos 2, tapping position 4 shows the message and stores 4. A
                        // second tap on 4 then passes this test and plays.
                        if (getLayoutPosition() > nextPos) {
                            MyApp.setSharedPrefInteger("videoEditPos", getLayoutPosition());
                            MyApp.popMessage("GarlaVio", "Make sure you seeing videos in sequence (one after another) to learn effectively.\n" +
                                    "You can take part in Telegram Group, as per your group schedule.", c);
                        } else {
                            // Stores the following position as the new limit. Replaying an earlier
                            // video lowers it: with a stored 6, playing 3 leaves 4.
                            MyApp.setSharedPrefInteger("videoEditPos", getLayoutPosition() + 1);
                            String videoId = data.get(getLayoutPosition()).getId();


                            // Puts the video id into the player config address and hands it to the
                            // host's getCall along with the wait text.
                            String url = "https://player.vimeo.com/video/@@@/config".replace("@@@", videoId);
                            ((VideoEditingCourseActivity) c).getCall(c, url, "Please wait...", 1);
                        }
                    } else {
                        ((VideoEditingCourseActivity) c).findViewById(R.id.btn_subscribe_now).performClick();
                    }
                } else {
                    // Free videos play without reading or changing the stored position.
                    String videoId = data.get(getLayoutPosition()).getId();
                    String url = "https://player.vimeo.com/video/@@@/config".replace("@@@", videoId);
                    ((VideoEditingCourseActivity) c).getCall(c, url, "Please wait...", 1);
                }


            }
        }


    }


    public VideoEditingVideosAdapter(Context c, List<VideoWrapper> data) {
        this.data = data;
        this.c = c;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(c).inflate(R.layout.item_english_videos, parent, false);
        // Return a new holder instance
        return new MyViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VideoWrapper item = data.get(position);


        holder.txt_title.setText(item.getTitle());
        // Glide loads the thumbnail from the item's URL into this row's image.
        Glide.with(c).load(item.getUrl()).into(holder.img_thumb);


        // Nothing sets the image back, so locked rows keep the layout's own image. Because each
        // position has its own view type, a holder isn't reused for another row.
        if (position == 0 || position == 1) {
            holder.img_lock.setImageResource(R.drawable.unlock);
        }

        if (MyApp.getStatus("video_buy")) {
            holder.img_lock.setImageResource(R.drawable.unlock);
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Makes every row its own view type, so holders are not shared between positions.
        return position;
    }
}
