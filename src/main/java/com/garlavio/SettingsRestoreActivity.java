/*
 * A settings screen with two actions, each behind a confirmation dialog: resetting preferences to
 * fixed defaults, and deleting all user data through the server. The reset rewrites preferences
 * and clears notifications locally, with no network call. The delete flow posts the user id under
 * request code 5, and the reply arrives in onJsonObjectResponseReceived, the same way as the
 * delete flow in SettingsActivity.
 */
package com.garlavio;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.RequestParams;
import com.garlavio.application.MyApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsRestoreActivity extends CustomActivity implements CompoundButton.OnCheckedChangeListener, CustomActivity.ResponseCallback {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_restore);
        setResponseListener(this);
        setupViews();
    }

    /**
     * Back, reset and delete each get setTouchNClick, so their taps reach onClick below.
     */
    private void setupViews() {
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.txt_restore_default);
        setTouchNClick(R.id.btn_delete);
    }

    @Override
    public void onClick(View view) {
        // Looked up on every click, including back, and kept final so both dialog listeners can
        // capture it.
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(view.getId()== R.id.btn_back){
            finish();
        }
        else if(view.getId()== R.id.txt_restore_default){
            // The reset runs only after the user confirms; Cancel only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("Reset Settings")
                    .setMessage("Do you want to reset your app settings?")
                    .setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                        // The toast is shown first. The same defaults SettingsActivity seeds are
                        // then rewritten, with fixed switch states: DND off, sound, vibration and
                        // notification on; the theme and the picked tones go back to the defaults.
                        // Nothing else (plans, topics, notes, login) is touched.
                        public void onClick(DialogInterface dialog, int which) {
                            MyApp.showMassage(SettingsRestoreActivity.this,"Reset settings done");
                            MyApp.setSharedPrefString("dateFormat","dd/MM/yyyy");
                            MyApp.setSharedPrefInteger("snoozeLength",15);
                            MyApp.setSharedPrefString("receiveNotification","09:00 AM");
                            MyApp.setSharedPrefString("dndTime","10:00 PM to 06:00 AM");

                            // These four calls set the switch states whatever was stored before.
                            // SettingsSoundsVibrationActivity reads DND, sound and vibration back
                            // when it builds its switches.
                            MyApp.setStatus("DND", false);
                            MyApp.setStatus("sound", true);
                            MyApp.setStatus("vibration", true);
                            MyApp.setStatus("notification", true);
                            MyApp.setSharedPrefInteger("theme", 0);
                            // Empty tone strings make SettingsSoundsVibrationActivity skip the
                            // title lookup, so its tone labels keep their layout text.
                            MyApp.setSharedPrefString("notificationTone", "");
                            MyApp.setSharedPrefString("alarmTone", "");

                            // Pending notifications are cleared as part of the reset, after the
                            // preferences have been rewritten.
                            notificationManager.cancelAll();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();

        }
        else if(view.getId() == R.id.btn_delete){
            // Uses the same confirmation text and steps as the delete flow in SettingsActivity.
            new AlertDialog.Builder(this)
                    .setTitle("Delete App Data")
                    .setMessage("This action will delete all the plans added by you, all topics added by you and days strategy added by you.\nDo you want to delete all the data?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Notifications are cleared before the request is sent, so they stay
                            // cleared whatever the server answers.
                            notificationManager.cancelAll();
                            RequestParams params = new RequestParams();
                            params.put("user_id",MyApp.getApplication().readUser().getId());
                            // The user id is the only parameter; request code 5 tags the reply
                            // handled below.
                            postCall(SettingsRestoreActivity.this,"https://backend.example/app/public/api/delete-user-data",params,"Deleting data...",5);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }
    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestCode) {
        // On status true, the local lists are emptied and a completion message is shown, as in
        // SettingsActivity. On false, only the server message is shown.
        if (jsonObject.optBoolean("status")){
            MyApp.getApplication().writeTopics(new ArrayList<>());
            MyApp.getApplication().writeMyPlan(new ArrayList<>());
            MyApp.getApplication().writeRevisionDays(new ArrayList<>());
            MyApp.popMessageFinish("GarlaVio", "Your data has been deleted successfully.", this);
        }
        else{
            MyApp.popMessage("Error",jsonObject.optString("message"),this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestCode) {

    }

    @Override
    public void onErrorReceived(String error) {

    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }
}
