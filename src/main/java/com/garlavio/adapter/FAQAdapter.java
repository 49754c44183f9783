/*
 * Shows a list of FAQ entries whose answers expand and collapse. A tap on a title flips that
 * entry's clicked flag in the shared list and asks for a full rebind. Binding then shows the
 * answer block only when the flag is set and the answer text is non-empty.
 */
package com.garlavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.R;
import com.garlavio.model.FAQ;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.MyViewHolder> {

    /**
     * Entries are held by reference and changed in place by taps, so the caller's list sees the
     * toggled flags too.
     */
    public List<FAQ> data;
    private Context context;

    public FAQAdapter(Context context, List<FAQ> data) {
        this.data = data;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txt_title;
        public TextView txt_description;
        public LinearLayout ll_hidden;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description);
            ll_hidden = (LinearLayout) itemView.findViewById(R.id.ll_hidden);
            // Only the title listens, so taps on the answer area do not collapse it.
            txt_title.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Tapping the title toggles the answer
            if (v == txt_title) {
                // The flag is flipped on the model rather than the view, so the open or closed
                // state survives rebinding.
                data.get(getLayoutPosition()).setClicked(!data.get(getLayoutPosition()).isClicked());
                // A full refresh re-runs onBindViewHolder, which is where visibility is actually
                // decided.
                FAQAdapter.this.notifyDataSetChanged();

            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_faq, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        FAQ faq = data.get(position);

        holder.txt_title.setText(faq.getTitle());
        holder.txt_description.setText(faq.getDescription());


        // An entry with an empty answer stays collapsed even when toggled open.
        if (faq.isClicked() && faq.getDescription().length() > 0) {
            holder.ll_hidden.setVisibility(View.VISIBLE);

        } else {
            holder.ll_hidden.setVisibility(View.GONE);

        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Each position gets its own view type, so a holder is only reused for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
