/*
 * Shows a donation and scholarship screen: back closes it, donate opens DonateNowActivity, and the
 * scholarship button only shows a notice that entries are closed. Server replies are routed to
 * this activity, and any JSON object reply ends the screen by restarting at HomeActivityNew.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlavio.application.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionMeraHaqActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_mera_haq);
        setResponseListener(this);
        setupViews();
    }

    private void setupViews() {

        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_donate_now);
        setTouchNClick(R.id.btn_get_scholarship);
    }

    @Override
    public void onClick(View view) {
        // Unlike the other screens, this does not call super.onClick, so only these three ids are
        // handled.
        if (view.getId() == R.id.btn_donate_now) {
            startActivity(new Intent(MissionMeraHaqActivity.this, DonateNowActivity.class));
        } else if (view.getId() == R.id.btn_get_scholarship) {
            MyApp.popMessage("Important Message!", "We have already exceeded the number of entries and we won't be able to take any further entries.\nIf you have already submitted a query, expect a reply soon. There have been some mishappenings due to which the whole plan and the scholarships got delayed. The matter is being legally solved.", this);
        } else if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int request_code) {
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int request_code) {
        // If status is false, the server's message is popped up first. Either way the user is sent
        // to HomeActivityNew, and finishAffinity closes every activity in this task.
        if(!jsonObject.optBoolean("status")) {
            MyApp.popMessage("Error", jsonObject.optString("message"), this);
        }

        startActivity(new Intent(MissionMeraHaqActivity.this, HomeActivityNew.class));
        finishAffinity();

    }

    @Override
    public void onTimeOutRetry(int request_code) {

    }

    @Override
    public void onErrorReceived(String errorMessage) {

    }

}
