package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for androidx recyclerview's LinearLayoutManager (not served here): the vertical list
 * layout, the one the RecyclerView stand-in lays its rows out in.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
