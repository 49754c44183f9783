/*
 * Shows a fixed list of frequently asked questions about subscriptions and courses in a vertical
 * RecyclerView. onCreate registers the activity for response callbacks, then setupViews finds the
 * list, gives it a LinearLayoutManager and fills it through setupFAQdata. setupFAQdata builds
 * every entry in code and wraps the list in an FAQAdapter. The JSON callbacks do nothing, while
 * timeouts and errors are shown as error popups.
 */
package com.garlavio;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.adapter.FAQAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.model.FAQ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFAQActivity extends CustomActivity implements CustomActivity.ResponseCallback {
    private RecyclerView rv_list;
    private FAQAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        // Registration comes before setupViews, so the callbacks below are in place before the
        // screen is built.
        setResponseListener(this);
        setupViews();
    }

    private void setupViews() {
        rv_list = findViewById(R.id.rv_list);
        // A RecyclerView lays out no rows without a layout manager; this one stacks rows
        // vertically.
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        setTouchNClick(R.id.btn_back);
        setupFAQdata();
    }

    private void setupFAQdata() {
        // Entries are added in the order they are passed to the adapter, each a title with its
        // description. The list is rebuilt on every onCreate.
        List<FAQ> list = new ArrayList<>();
        FAQ que = new FAQ();
        que.setTitle("I have paid for subscription but its not updated yet");
        que.setDescription("It usually gets active within a minute. But please note that this is a 3 stage process, i.e., from you to your bank, then our payment gateway and finally to our system. Sometimes, it may take a while to show subscribed due to delay from any of the servers. So, if it doesnt happen immediately, please send us a mail to contact@app-support.example with the receipt/screenshot of payment. We will do the needful and do not worry :)");
        list.add(que);
        FAQ que1 = new FAQ();
        que1.setTitle("I want to know what benefits I am going to get when I subscribe?");
        que1.setDescription("The app is originally a complete study management system and there is a fees for subscription of lifetime which is only 599/-. The App is updated further and courses are introduced. As soon as you subscribe to the App with Go Premium option, then you will have lifetime access to Arun Sir’s courses. However, we will be charging a very nominal charge for processing and convenience for other educators. Remember, educators have families too :) \n" +
                "Example - For MATHS MASTERY COURSE, there is a subscription fee of 1489 which includes many benefits. ");
        list.add(que1);
        FAQ que2 = new FAQ();
        que2.setTitle("I want to know when Arun Sir’s courses will launch.");
        que2.setDescription("As soon as they will launch and new videos come up, you will get app notifications and you will be able to see automatically in the app. However, due to critical condition in USA, it takes some time for human review by Google. We will highly appreciate your patience in case of any delay.");
        list.add(que2);
        FAQ que3 = new FAQ();
        que3.setTitle("Do I have to take 599/- subscription also for other courses, such as Maths Mastery course?");
        que3.setDescription("No, you dont have to go for 599/- subscription for Maths Mastery course or any other future course as it is taught by other educators.");
        list.add(que3);
        FAQ que4 = new FAQ();
        que4.setTitle("Are the videos visible for lifetime?");
        que4.setDescription("Yes, the videos will be visible and available for lifetime with no extra/other costs.");
        list.add(que4);
        FAQ que5 = new FAQ();
        // The last entry carries its whole notice in the title and has an empty description.
        que5.setTitle("PLEASE NOTE THAT THE T&C MAY GET SUBJECTED TO CHANGE IN FUTURE AND THE OFFERS MAY NOT BE AVAILABLE ALWAYS. THOSE WHO WILL SUBSCRIBE WHEN THE OFFERS ARE STILL ACTIVE, THEY WILL ENJOY BENEFITS THROUGHOUT LIFETIME. WE CAN CHANGE/REMOVE THE OFFERS WITHOUT PRIOR NOTICE. KINDLY SEE THIS SECTION FOR ANY UPDATES.");
        que5.setDescription("");
        list.add(que5);
        // The adapter is created only after all six entries are added, so it receives the finished
        // list.
        adapter = new FAQAdapter(this, list);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back only finishes this screen and returns to whatever launched it.
        if (v.getId() == R.id.btn_back){
            finish();
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int requestCode) {

    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int requestCode) {

    }

    @Override
    public void onTimeOutRetry(int requestCode) {
        // Shows a fixed message; nothing here retries the request.
        MyApp.popMessage("Error", "Connection timed-out, please try again.", this);
    }

    @Override
    public void onErrorReceived(String error) {
        // The error text is shown in the popup as received.
        MyApp.popMessage("Error", error, this);
    }
}
