/*
 * Shows SingleInstance's current video list as an overlapping carousel. count is reset from the
 * list size on each onCreate, and being public static it can be read from other classes. A reply
 * tagged 1 is read as a player config. The HLS cdns object is taken, the url of a first CDN entry
 * is tried, then a second, and the address is handed to ExoPlayerActivity.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garlavio.adapter.CarouselPagerSagarSirAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the video list handed over through SingleInstance as a carousel; a tapped card plays.
 */
public class SagarSirCourses extends CustomActivity implements CustomActivity.ResponseCallback {

    /**
     * The item selected when the pager first appears.
     */
    public static int FIRST_PAGE = 0;
    public static int count;

    public ViewPager view_pager;
    public CarouselPagerSagarSirAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sagar_sir_courses);
        setResponseListener(this);
        setTouchNClick(R.id.btn_back);

        count = SingleInstance.getInstance().getCurrentVideoList().size();
        view_pager = findViewById(R.id.view_pager);
        // A negative margin pulls adjacent pages 50 px into the current one, so neighbouring cards
        // overlap it.
        view_pager.setPageMargin(-50);

        adapter = new CarouselPagerSagarSirAdapter(SagarSirCourses.this, getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        // The adapter also listens for page changes, so it receives the pager's scroll and
        // selection callbacks.
        view_pager.addOnPageChangeListener(adapter);
        view_pager.setCurrentItem(FIRST_PAGE);
        // Up to three pages on each side stay built, so overlapping neighbours already exist when
        // they scroll into view.
        view_pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestCode) {
        if (requestCode == 1) {
            try {
                // optJSONObject returns null for a missing key, so a missing level makes the next
                // call throw NullPointerException, which lands in the outer catch.
                JSONObject cdns = jsonObject.optJSONObject("request").optJSONObject("files").optJSONObject("hls").optJSONObject("cdns");
                try {
                    String defaultURL = cdns.optJSONObject("akfire_interconnect_quic").optString("url");
                    startActivity(new Intent(SagarSirCourses.this, ExoPlayerActivity.class).putExtra("url", defaultURL));
                } catch (Exception e) {
                    // If the first entry is missing, the inner catch tries this one. If it is
                    // missing too, the exception reaches the outer catch and its popup.
                    String defaultURL = cdns.optJSONObject("fastly_skyfire").optString("url");
                    startActivity(new Intent(SagarSirCourses.this, ExoPlayerActivity.class).putExtra("url", defaultURL));
                }
            } catch (Exception e) {
                MyApp.popMessage("Error!", "Request failed, please try again later.", SagarSirCourses.this);
            }
        }
    }

    @Override
    public void onErrorReceived(String error) {
        MyApp.popMessage("Error!", error, SagarSirCourses.this);
    }

    @Override
    public void onTimeOutRetry(int requestCode) {
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestCode) {
    }
}
