/*
 * Shows a list of drawable resource ids as images. Tapping one opens a full-screen dialog with a
 * zoom view of the same resource and a close button.
 */
package com.garlavio.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.R;

import java.util.List;

public class WorkBookAdapter extends RecyclerView.Adapter<WorkBookAdapter.MyViewHolder> {
    public List<Integer> data;
    private Context c;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);

            image.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (view == image) {

                // A new full-screen dialog with no title bar is built on each tap and closed only
                // by its button.
                final Dialog dialog = new Dialog(c, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.dialog_zoom_image);

                ImageView imageView = (ImageView) dialog.findViewById(R.id.myZoomageView);
                ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btn_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The tapped row's current layout position picks the resource shown in the dialog.
                imageView.setImageResource(data.get(getLayoutPosition()));
                dialog.show();
            }
        }
    }

    public WorkBookAdapter(Context c, List<Integer> data) {
        this.data = data;
        this.c = c;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(c).inflate(R.layout.item_work_book, parent, false);
        // Return a new holder instance
        return new MyViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Integer item = data.get(position);

        // OutOfMemoryError is caught along with exceptions, so a drawable too large to load leaves
        // this row's image unchanged instead of ending the app.
        try {
            holder.image.setImageResource(item);
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are never shared
        // between rows.
        return position;
    }
}
