/*
 * Drives a looping ViewPager carousel over the hosting VadicMathActivity's items. getItem creates
 * a fragment for each page, passing the wrapped item index and a starting scale. onPageScrolled
 * resizes the two fragments on either side of a swipe, finding them by the tags
 * FragmentPagerAdapter gave them under the activity's pager id. The static count, LOOPS and
 * FIRST_PAGE on the activity set the page total and which page starts full size.
 */
package com.garlavio.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.R;
import com.garlavio.VadicMathActivity;
import com.garlavio.fragments.ItemFragmentVadicMath;
import com.garlavio.utils.CarouselLinearLayout;

public class CarouselPagerVadicMathAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener
{

    /**
     * SMALL_SCALE is 0.9, and DIFF_SCALE, about 0.1, is the interpolation span between resting and
     * neighbouring pages.
     */
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = BIG_SCALE - 0.1f;
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    /**
     * Holds only the scale of the fragment most recently created in getItem.
     */
    private float        scale;
    private FragmentManager fragmentManager;
    private VadicMathActivity   context;


    public CarouselPagerVadicMathAdapter(VadicMathActivity context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {


        try {
            // Only the page at FIRST_PAGE is built at full size; others start at 0.9.
            if (position == VadicMathActivity.FIRST_PAGE)
                scale = BIG_SCALE;
            else
                scale = SMALL_SCALE;

            // Maps the pager position to an item index, so with count 3, position 7 gives 1. A
            // count of 0 throws here, the catch logs it, and the raw position goes to the
            // fragment.
            position = position % VadicMathActivity.count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ItemFragmentVadicMath.newInstance(context, position, scale);
    }

    @Override
    public int getCount() {
        int x =0;
        try {
            // The page total is items times LOOPS, so 4 items with 100 loops give 400 pages.
            x = VadicMathActivity.count * VadicMathActivity.LOOPS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset runs from 0 at position to 1 at the next page.
        if (positionOffset >= 0f && positionOffset <= 1f) {
            try {
                CarouselLinearLayout cur = getRootView(position);
                CarouselLinearLayout next = getRootView(position + 1);
                // Scales move in opposite directions, so at offset 0.25 the current page is about
                // 0.975 and the next about 0.925. A missing fragment or view throws in
                // getRootView, and the catch skips the update.
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPageSelected(int arg0) {
    }

    private CarouselLinearLayout getRootView(int position) {
        // The lookup uses the unwrapped pager position, which is what FragmentPagerAdapter puts in
        // the tag by default.
        return (CarouselLinearLayout) fragmentManager.findFragmentByTag(this.getFragmentTag(position)).getView()
                .findViewById(R.id.root_container);
    }

    // Tag under which FragmentPagerAdapter stores the fragment for a page
    private String getFragmentTag(int position) {
        return "android:switcher:" + context.view_pager.getId() + ":" + position;
    }

}
