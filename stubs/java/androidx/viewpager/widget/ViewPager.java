/*
 * Unlike androidx, setCurrentItem jumps straight to the page with no animation or settling state.
 * A drag turns at most one page, picked by distance alone because no velocity is tracked, so a
 * quick short fling turns no page here.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for androidx viewpager's ViewPager (not served here): pages side by side, one page
 * wide each plus the page margin, scrolled to the current one and swiped by touch. Only the pages
 * within the offscreen limit of the current one exist; the others are destroyed.
 */
public class ViewPager extends ViewGroup {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    /** The pages that exist: position to the key instantiateItem returned. */
    private final TreeMap<Integer, Object> items = new TreeMap<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    private int pageMargin;
    private int state = SCROLL_STATE_IDLE;
    private float downX, downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                this.adapter.destroyItem(this, item.getKey(), item.getValue());
            }
            items.clear();
            this.adapter.pager = null;
        }
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != current) {
            current = item;
            populate();
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(item);
            }
        }
        scrollToCurrent();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (adapter != null) {
            populate();
        }
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Makes the pages of the window around the current page and destroys those outside it. */
    void populate() {
        // Pages already in the window are kept untouched, so notifyDataSetChanged only adds or
        // drops pages at the window's edges; androidx instead asks the adapter's getItemPosition
        // about every existing page.
        int first = Math.max(0, current - offscreenLimit);
        int last = Math.min(adapter.getCount() - 1, current + offscreenLimit);
        Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> item = it.next();
            if (item.getKey() < first || item.getKey() > last) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (!items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        requestLayout();
    }

    private int stride() {
        return getWidth() - getPaddingLeft() - getPaddingRight() + pageMargin;
    }

    /**
     * Scrolls to the current page and reports the resting place described from both sides
     * (the page before at offset 1, then the page itself at offset 0), so that listeners which
     * scale a page and its neighbour leave all of them right.
     */
    private void scrollToCurrent() {
        scrollTo(Math.max(0, current * stride()), 0);
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            // At rest androidx reports only (current, 0, 0); the extra call for the page before
            // belongs to this stub alone, so a listener gets two callbacks each time a page
            // settles.
            if (current > 0) {
                l.onPageScrolled(current - 1, 1f, stride());
            }
            l.onPageScrolled(current, 0f, 0);
        }
    }

    private void setScrollState(int newState) {
        if (state != newState) {
            state = newState;
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageScrollStateChanged(newState);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft();
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                if (adapter.isViewFromObject(child, item.getValue())) {
                    left += item.getKey() * stride();
                }
            }
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (state == SCROLL_STATE_IDLE) {
            scrollTo(Math.max(0, current * stride()), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == SCROLL_STATE_IDLE && Math.abs(dx) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                int stride = stride();
                if (state == SCROLL_STATE_DRAGGING && stride > 0) {
                    int x = Math.max(0, Math.min((int) (current * stride - dx), (adapter.getCount() - 1) * stride));
                    scrollTo(x, 0);
                    for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                        l.onPageScrolled(x / stride, (x % stride) / (float) stride, x % stride);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == SCROLL_STATE_DRAGGING) {
                    // A swipe over a quarter of the page width turns one page that way.
                    int turn = dx < -getWidth() / 4f ? 1 : dx > getWidth() / 4f ? -1 : 0;
                    setScrollState(SCROLL_STATE_IDLE);
                    setCurrentItem(current + turn);
                }
                return true;
        }
        return false;
    }
}
