/*
 * Lists course videos, each row showing a title, a Glide-loaded thumbnail and a lock icon. A play
 * tap becomes a request for that video's player config through the hosting CalendarCourseActivity,
 * so the context passed in must be that activity because the click handler casts it. Rows 0 and 1
 * always play. Later rows, for a user with either subscription flag set, are gated by a progress
 * index stored under "calendarPos" through MyApp, which the click handler both reads and advances.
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
import com.garlavio.CalendarCourseActivity;
import com.garlavio.R;
import com.garlavio.application.MyApp;
import com.garlavio.model.VideoWrapper;

import java.util.List;

public class CalendarVideosAdapter extends RecyclerView.Adapter<CalendarVideosAdapter.MyViewHolder> {
    /**
     * Both binding and clicks index this list by row position, so any change to it needs a
     * matching adapter notify.
     */
    public List<VideoWrapper> data;
    private Context context;

    public CalendarVideosAdapter(Context activity, List<VideoWrapper> data) {
        this.data = data;
        context = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_english_videos, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VideoWrapper video = data.get(position);
        holder.txt_title.setText(video.getTitle());
        // Glide loads asynchronously into the holder's image view, and a new load on a reused view
        // replaces the earlier request.
        Glide.with(context).load(video.getUrl()).into(holder.img_thumb);


        if(position== 0 || position==1)
        {
            holder.img_lock.setImageResource(R.drawable.unlock);
        }

        holder.img_lock.setImageResource(R.drawable.unlock);

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView only reuses a
        // holder at the same position; onCreateViewHolder ignores the type and inflates one
        // layout.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img_thumb;
        public ImageView img_lock;
        public TextView txt_title;
        public ImageButton btn_play;

        public MyViewHolder(View view) {
            super(view);
            img_thumb = (ImageView) view.findViewById(R.id.img_thumb);
            img_lock = (ImageView) view.findViewById(R.id.img_lock);
            txt_title = (TextView) view.findViewById(R.id.txt_title);

            btn_play = (ImageButton) view.findViewById(R.id.btn_play);
            // The holder is its own click listener, and only the play button is registered with it
            // here.
            btn_play.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == btn_play) {
                // Rows 0 and 1 skip every check below and go straight to playback.
                if (getLayoutPosition() > 1) {
                    if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
                        // pos is the highest row the user may play next; a stored value of 1 or
                        // less is raised to 2, which opens the first gated row.
                        int pos = MyApp.getSharedPrefInteger("calendarPos");
                        if (pos <= 1) {
                            pos = 2;
                            MyApp.setSharedPrefInteger("calendarPos", pos);
                        }
                        // Tapping past pos does not play: it stores the tapped row as pos and
                        // shows a message, so a second tap on that row plays. For example, with
                        // pos 2, tapping row 5 stores 5 and warns, and tapping row 5 again passes
                        // (5 > 5 is false).
                        if (getLayoutPosition() > pos) {
                            MyApp.setSharedPrefInteger("calendarPos", getLayoutPosition());
                            MyApp.popMessage(
                                    "GarlaVio",
                                    "Make sure you seeing videos in sequence (one after another) to learn effectively.\nYou can take part in Telegram Group, as per your group schedule.",
                                    context);
                        } else {
                            // Playing stores the next row, so row 2 with pos 2 stores 3; replaying
                            // an earlier row also rewrites the index, so pos 6 then row 3 stores
                            // 4.
                            MyApp.setSharedPrefInteger("calendarPos", getLayoutPosition() + 1);
                            // The video id replaces the placeholder in the config URL template,
                            // and getCall fetches it with a wait message and 1 as its last
                            // argument.
                            String url_ = "https://player.vimeo.com/video/@@@/config";
                            String id = data.get(getLayoutPosition()).getId();
                            url_ = url_.replace("@@@", id);
                            ((CalendarCourseActivity) context).getCall(context, url_, "Please wait...", 1);
                        }

                    } else {
                        // Without either subscription flag the progress index is neither read nor
                        // written, and any row plays.
                        String url_ = "https://player.vimeo.com/video/@@@/config";
                        String id = data.get(getLayoutPosition()).getId();
                        url_ = url_.replace("@@@", id);
                        ((CalendarCourseActivity) context).getCall(context, url_, "Please wait...", 1);
                    }

                } else {
                    String url_ = "https://player.vimeo.com/video/@@@/config";
                    String id = data.get(getLayoutPosition()).getId();
                    url_ = url_.replace("@@@", id);
                    ((CalendarCourseActivity) context).getCall(context, url_, "Please wait...", 1);
                }
            }

        }
    }

}
