/*
 * Shows the current video list held by SingleInstance in a vertical RecyclerView. When a response
 * with request code 1 arrives through the ResponseCallback registered in onCreate, it pulls an HLS
 * stream URL out of that response and opens ExoPlayerActivity with it. The list is copied once at
 * creation, the back button finishes the screen, and errors are shown with MyApp.popMessage.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.adapter.TimeManagementVideosAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.VideoWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeManagementActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    private TimeManagementVideosAdapter adapter;
    private RecyclerView rv_english;
    /**
     * A separate list filled once in onCreate; the adapter is built over this list, not over the
     * shared one.
     */
    private List<VideoWrapper> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_management);
        // Routes network responses to the callback methods of this class.
        setResponseListener(this);

        setupViews();

        videos.addAll(SingleInstance.getInstance().getCurrentVideoList());
        adapter = new TimeManagementVideosAdapter(this,videos);
        rv_english.setAdapter(adapter);
    }

    private void setupViews() {

        rv_english = findViewById(R.id.rv_english);
        // Without a layout manager the RecyclerView would lay out no rows once the adapter is
        // attached in onCreate.
        rv_english.setLayoutManager(new LinearLayoutManager(this));

        setTouchNClick(R.id.btn_back);


    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestCode) {
        if (requestCode == 1) {
            try {
                // Walks request.files.hls.cdns; any missing level makes optJSONObject return null,
                // so the next call throws, and the outer catch shows the error popup.
                JSONObject urlLinks = jsonObject.optJSONObject("request").optJSONObject("files").optJSONObject("hls").optJSONObject("cdns");
                try {
                    String url = urlLinks.optJSONObject("akfire_interconnect_quic").optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("url", url));
                } catch (Exception e) {
                    // Fall back to the second CDN when the first one is missing
                    String url = urlLinks.optJSONObject("fastly_skyfire").optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("url", url));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyApp.popMessage("Error!","Request failed, please try again later.",TimeManagementActivity.this);
                e.printStackTrace();
            }

        }
        else if(requestCode!=4&&requestCode!=100){
            jsonObject.optBoolean("status");
        }
    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }

    @Override
    public void onErrorReceived(String error) {
        MyApp.popMessage("Error!",error,TimeManagementActivity.this);
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestCode) {

    }
}
