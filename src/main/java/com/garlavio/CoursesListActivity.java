/*
 * Shows the course menu, where the back, FAQ and two course buttons either close this screen or
 * open another one. When stored quotes exist, a ViewPager pages through them. setupViews wires
 * each button with CustomActivity's setTouchNClick, which points its click listener at this
 * activity, so every tap lands in onClick. The network callbacks are registered with
 * setResponseListener but have empty bodies.
 */
package com.garlavio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlavio.application.MyApp;
import com.garlavio.model.Quotes;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursesListActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_listing);
        setResponseListener(this);
        setupViews();

        // This check must stay: showQuoteNow passes the list size to Random.nextInt, which throws
        // for zero. Without quotes no adapter is set and the pager stays empty.
        if (MyApp.getApplication().readQuotes().size() > 0)
            showQuoteNow();
    }

    private void setupViews() {
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_faqs);
        setTouchNClick(R.id.txt_sagar_sir_course);
        setTouchNClick(R.id.txt_himmat_sir_course);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.txt_himmat_sir_course) {
            startActivity(new Intent(this, VadicMathActivity.class));
        } else if (v.getId() == R.id.txt_sagar_sir_course) {
            startActivity(new Intent(this, SagarSirCoursesListActivity.class));
        } else if (v.getId() == R.id.btn_faqs) {
            startActivity(new Intent(this, CourseFAQActivity.class));
        }
    }

    /**
     * Picks a random start page: with 5 quotes, pos falls in 0..4, so the pager can open on any
     * page. The text on each page is picked at random again by the adapter.
     */
    private void showQuoteNow() {
        List<Quotes.Data> data = MyApp.getApplication().readQuotes();
        int pos = new Random().nextInt(data.size());
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);
        viewpager.setAdapter(mCustomPagerAdapter);
        viewpager.setCurrentItem(pos);
    }

    @Override
    public void onTimeOutRetry(int callNumber) {

    }

    @Override
    public void onErrorReceived(String errorMsg) {

    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int callNumber) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int callNumber) {

    }

    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;
        LayoutInflater inflater;
        /**
         * Read once when the adapter is built, and used by both getCount and instantiateItem.
         */
        List<Quotes.Data> data = MyApp.getApplication().readQuotes();

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page shows a randomly picked quote
            int pos = new Random().nextInt(data.size());
            inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.pager_text, container,
                    false);
            TextView quote = (TextView) itemView.findViewById(R.id.txt_quote);
            quote.setText(data.get(pos).getQuote());

            quote.setMovementMethod(new ScrollingMovementMethod());

            // The adapter must add the page to the container itself and return it as the page key.
            // isViewFromObject matches view to key by identity, and destroyItem removes that same
            // view.
            container.addView(itemView);


            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
