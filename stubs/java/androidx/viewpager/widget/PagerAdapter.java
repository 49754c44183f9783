package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx viewpager's PagerAdapter (not served here): makes and removes the pages
 * of a ViewPager, which tells its pages apart by the keys instantiateItem returns.
 */
public abstract class PagerAdapter {
    ViewPager pager;

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.populate();
        }
    }
}
