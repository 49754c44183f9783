/*
 * Rows are made and bound at once inside setLayoutManager, setAdapter and notifyDataSetChanged,
 * with a new holder for every row each time; androidx binds at the next layout pass and reuses
 * holders.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for androidx recyclerview's RecyclerView (not served here): a ScrollView over a
 * vertical column of rows. Once it has both a layout manager and an adapter, it makes and binds
 * every row of the adapter, and makes them again on each notifyDataSetChanged.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private LayoutManager layoutManager;
    private Adapter<?> adapter;

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView host;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (host != null) {
                host.fillRows();
            }
        }

        private View makeRow(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, getItemViewType(position));
            ((ViewHolder) holder).position = position;
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        fillRows();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.host = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        fillRows();
    }

    private void fillRows() {
        rows.removeAllViews();
        if (layoutManager == null || adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.addView(adapter.makeRow(rows, i));
        }
    }
}
