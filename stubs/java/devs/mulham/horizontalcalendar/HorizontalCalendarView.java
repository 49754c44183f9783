package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for HorizontalCalendar's HorizontalCalendarView: a horizontally scrolling strip whose
 * day cells share its width, datesOnScreen at a time. HorizontalCalendar fills it.
 */
public class HorizontalCalendarView extends HorizontalScrollView {
    int datesOnScreen = 5;
    private int pendingCenter = -1;
    private boolean pendingImmediate;

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = MeasureSpec.getSize(widthMeasureSpec) / datesOnScreen;
        if (getChildCount() > 0 && cell > 0) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).getLayoutParams().width = cell;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingCenter >= 0) {
            scrollToPending();
        }
    }

    /** Scrolls the cell at the position to the middle, once the strip has its size. */
    void center(int position, boolean immediate) {
        pendingCenter = position;
        pendingImmediate = immediate;
        if (getWidth() > 0 && !isLayoutRequested()) {
            scrollToPending();
        }
    }

    private void scrollToPending() {
        int x = (pendingCenter - datesOnScreen / 2) * (getWidth() / datesOnScreen);
        pendingCenter = -1;
        if (pendingImmediate) {
            scrollTo(x, 0);
        } else {
            smoothScrollTo(x, 0);
        }
    }
}
