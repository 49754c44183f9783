/*
 * Shows a how-to-use prompt on every start and routes the three welcome buttons. Adding a plan and
 * going home both open HomeActivityNew, each with a different boolean extra. The video option and
 * the prompt both request a JSON config for a fixed video id. The activity registers itself as the
 * response listener, so the reply arrives in onJsonObjectResponseReceived, which takes an HLS
 * stream URL from it and hands it to ExoPlayerActivity. The error, timeout and array callbacks do
 * nothing here.
 */
package com.garlavio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlavio.application.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Registers this activity for the callbacks below; the dialog's video request and the
        // how-to-use button both rely on it.
        setResponseListener(this);

        // The dialog is built in onCreate, so it appears again whenever the activity is recreated,
        // for example after a rotation.
        new AlertDialog.Builder(this)
                .setTitle("How to Use")
                .setMessage("See how to use video before start your plannings, It will help to give a kick start.")
                .setPositiveButton("See, How to use", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        try {
                            // Same request as the how-to-use button, under request code 1; any
                            // exception thrown while starting it shows the error popup instead.
                            getCall(
                                    WelcomeActivity.this,
                                    "https://player.vimeo.com/video/@@@/config".replace("@@@", "476850342"),
                                    "Please wait...",
                                    1
                            );
                        } catch (Exception e) {
                            MyApp.popMessage("Error!", "You can't see this video, as you don't have YouTube app installed.",
                                    WelcomeActivity.this);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

        setupViews();
    }

    private void setupViews() {
        setTouchNClick(R.id.btn_add);
        setTouchNClick(R.id.btn_how_to_use);
        setTouchNClick(R.id.btn_go_to_home);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the branches below then act on the view id.
        super.onClick(v);

        if (v.getId() == R.id.btn_add) {
            startActivity(
                    new Intent(WelcomeActivity.this, HomeActivityNew.class)
                            .putExtra("RedirectAddPlan", true)
            );
            // finishAffinity closes this activity and those below it in the task, so Back from the
            // home screen does not come back here; the go-to-home branch does not do this.
            finishAffinity();
        }else if (v.getId() == R.id.btn_how_to_use) {
            try {
                getCall(
                        WelcomeActivity.this,
                        "https://player.vimeo.com/video/@@@/config".replace("@@@", "476850342"),
                        "Please wait...",
                        1
                );
            } catch (Exception e) {
                MyApp.popMessage("Error!", "You can't see this video, as you don't have YouTube app installed.",
                        WelcomeActivity.this);
            }
        } else if (v.getId() == R.id.btn_go_to_home) {
            startActivity(
                    new Intent(WelcomeActivity.this, HomeActivityNew.class)
                            .putExtra("RedirectAddPlanNo", true)
            );
        }
    }

    @Override
    public void onErrorReceived(String error) {

    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestCode) {
        // Walks request, files, hls and cdns in turn; optJSONObject returns null for a missing
        // key, so a gap at any level throws a NullPointerException that reaches the outer catch
        // and shows the failure popup.
        try {
            JSONObject request = jsonObject.optJSONObject("request");
            JSONObject files = request.optJSONObject("files");
            JSONObject hls = files.optJSONObject("hls");
            JSONObject cdns = hls.optJSONObject("cdns");
            try {
                // If this CDN entry is missing, cdn_data is null and optString throws, which moves
                // control to the fallback entry in the catch. If the fallback is missing too, its
                // exception lands in the outer catch. A present entry without a url yields an
                // empty string and still opens the player.
                JSONObject cdn_data = cdns.optJSONObject("akfire_interconnect_quic");
                String url = cdn_data.optString("url");

                startActivity(
                        new Intent(WelcomeActivity.this, ExoPlayerActivity.class)
                                .putExtra("url", url)
                );
            } catch (Exception e) {
                JSONObject cdn_data = cdns.optJSONObject("fastly_skyfire");
                String url = cdn_data.optString("url");

                startActivity(
                        new Intent(WelcomeActivity.this, ExoPlayerActivity.class)
                                .putExtra("url", url)
                );
            }
        } catch (Exception e) {
            MyApp.popMessage("Error!", "Request failed, please try again later.", this);
            e.printStackTrace();
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestCode) {

    }
}
