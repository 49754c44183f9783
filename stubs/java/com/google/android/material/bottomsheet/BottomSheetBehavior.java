package com.google.android.material.bottomsheet;

import android.view.View;

/**
 * Stand-in for Material Components' BottomSheetBehavior (not served here): the sheet view shows
 * when expanded and is GONE when collapsed. A sheet starts collapsed, and its behaviour is kept as
 * the view's tag, so from() gives the same one for the same view.
 */
public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private final V view;
    private int state;

    private BottomSheetBehavior(V view) {
        this.view = view;
        setState(STATE_COLLAPSED);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        if (!(view.getTag() instanceof BottomSheetBehavior)) {
            view.setTag(new BottomSheetBehavior<V>(view));
        }
        return (BottomSheetBehavior<V>) view.getTag();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        view.setVisibility(state == STATE_EXPANDED ? View.VISIBLE : View.GONE);
    }
}
