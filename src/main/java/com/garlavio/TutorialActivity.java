/*
 * Shows four tutorial pages in a pager driven by one Next button. Each tap moves one page forward.
 * On the last page (index 3) it opens LoginActivity and finishes, so Back from login does not
 * return to the tutorial.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.fragments.TutorialFour;
import com.garlavio.fragments.TutorialOne;
import com.garlavio.fragments.TutorialThree;
import com.garlavio.fragments.TutorialTwo;

/**
 * The four tutorial pages of the first run; the last one leads on to the login.
 */
public class TutorialActivity extends CustomActivity {
    private ViewPager view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        view_pager = findViewById(R.id.view_pager);
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new array of all four fragments is built on each call, and only the one at
                // position is kept. FragmentPagerAdapter calls getItem only for positions it has
                // no fragment for yet.
                Fragment[] pages = {new TutorialOne(), new TutorialTwo(), new TutorialThree(), new TutorialFour()};
                return pages[position];
            }

            @Override
            public int getCount() {
                // The count must match the array length and the limit of 3 in onClick. Adding a
                // page means changing all three.
                return 4;
            }
        });
        setTouchNClick(R.id.btn_next);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // 3 is the last index of the four pages. Below it Next advances, and at it the login
            // opens.
            if (view_pager.getCurrentItem() < 3) {
                view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }
}
