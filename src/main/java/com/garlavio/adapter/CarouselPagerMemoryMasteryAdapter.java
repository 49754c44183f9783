/*
 * Backs a looping ViewPager: getCount exposes count × LOOPS pages, getItem folds each page number
 * onto a card index and gives it a starting scale, and onPageScrolled resizes the two views on
 * either side of a swipe. The scroll handler finds those views through the FragmentManager tags
 * that FragmentPagerAdapter assigns, so it can reach only pages whose fragments and views already
 * exist.
 */
package com.garlavio.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.MemoryMasteryActivity;
import com.garlavio.R;
import com.garlavio.fragments.ItemFragmentMemory;
import com.garlavio.utils.CarouselLinearLayout;

/**
 * The Memory Mastery carousel, looping like CarouselPagerVadicMathAdapter: page p shows card
 * p % MemoryMasteryActivity.count, full size on FIRST_PAGE, and the cards grow and shrink as they
 * are swiped.
 */
public class CarouselPagerMemoryMasteryAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    public static final float BIG_SCALE = 1.0f;
    /**
     * This is 0.9, so DIFF_SCALE is about 0.1 and a resting side card is drawn at 90% size.
     */
    public static final float SMALL_SCALE = BIG_SCALE - 0.1f;
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    private float scale;
    private FragmentManager fragmentManager;
    private MemoryMasteryActivity context;

    public CarouselPagerMemoryMasteryAdapter(MemoryMasteryActivity context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // The check uses the raw page number, so only that one copy of the card starts at full
            // size; every other page starts at 0.9.
            if (position == MemoryMasteryActivity.FIRST_PAGE)
                scale = BIG_SCALE;
            else
                scale = SMALL_SCALE;

            // With count 4, page 9 shows card 1.
            position = position % MemoryMasteryActivity.count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ItemFragmentMemory.newInstance(context, position, scale);
    }

    @Override
    public int getCount() {
        return MemoryMasteryActivity.count * MemoryMasteryActivity.LOOPS;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset >= 0f && positionOffset <= 1f) {
            try {
                // If the fragment for either page is not created yet, findFragmentByTag returns
                // null, the call throws, and the catch skips the resize for that frame.
                CarouselLinearLayout cur = getRootView(position);
                CarouselLinearLayout next = getRootView(position + 1);
                // positionOffset runs from 0 to 1 as the next page slides in; at 0.5 both cards
                // are 0.95, and at 1 they have swapped sizes.
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    private CarouselLinearLayout getRootView(int position) {
        // FragmentPagerAdapter keeps each page's fragment under this tag
        return (CarouselLinearLayout) fragmentManager.findFragmentByTag("android:switcher:" + context.view_pager.getId() + ":" + position)
                .getView().findViewById(R.id.root_container);
    }
}
