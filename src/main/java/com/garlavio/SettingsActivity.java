/*
 * The main settings screen: it opens the sound, backup and general settings screens, shows a
 * permission shortcut only when isMIUI is true, and seeds default preference values every time it
 * is created. Its delete-data dialog clears notifications and posts the user id to the server, and
 * the reply is handled in onJsonObjectResponseReceived. The static cancelReminder helper does not
 * depend on the screen and needs only a Context.
 */
package com.garlavio;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.RequestParams;
import com.garlavio.application.MyApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsActivity extends CustomActivity implements CompoundButton.OnCheckedChangeListener, CustomActivity.ResponseCallback {

    private Button btn_allow_permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);
        setResponseListener(this);
        setupViews();
        btn_allow_permission = findViewById(R.id.btn_allow_permission);
        // The permission button is wired for clicks only when isMIUI is true. On other devices it
        // is hidden, so onClick never receives it.
        if(isMIUI()){
            setTouchNClick(R.id.btn_allow_permission);
            btn_allow_permission.setVisibility(View.VISIBLE);
        }
        else{
            btn_allow_permission.setVisibility(View.GONE);
        }

    }

    /**
     * Compares Build.MANUFACTURER exactly against one fixed name, so a different capitalisation
     * returns false.
     */
    private static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        if ("Xiaomi".equals(manufacturer)) {
            return true;
        }
        return false;
    }

    /**
     * Tries up to three screens in turn: the vendor permission editor through
     * PermissionsEditorActivity, then through AppPermissionsEditorActivity, and finally the
     * platform's app details page. A later attempt runs only if the earlier startActivity threw,
     * for example because that activity does not exist on the device.
     */
    private void onDisplayPopupPermission()
    {
        // Repeats the manufacturer check, so the vendor intents are never sent on other devices.
        if(!isMIUI()) {
            return;
        }

        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");

            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            // The package name passed as an extra tells the editor which app to show.
            intent.putExtra("extra_pkgname", getPackageName());
            startActivity(intent);
        }
        catch (Exception e) {
            Log.e("exep","");
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());
                startActivity(intent);
                return;
            }
            catch (Exception x) {
                Log.e("exep","");
                // The last fallback addresses the app details page with a package: URI built from
                // this app's package name. It has no try of its own.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }


    /**
     * Each default is written only while its key is unset, so values the user has chosen are kept.
     * SettingsRestoreActivity writes the same four values when it resets.
     */
    private void setupViews() {
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_sound);
        setTouchNClick(R.id.btn_backup);
        setTouchNClick(R.id.btn_general);
        setTouchNClick(R.id.btn_delete_data);


        if (MyApp.getSharedPrefString("dateFormat").isEmpty()){
            MyApp.setSharedPrefString("dateFormat","dd/MM/yyyy");
        }
        // Zero counts as unset here, so a stored snooze length of 0 is replaced by 15 on the next
        // visit.
        if (MyApp.getSharedPrefInteger("snoozeLength") == 0){
            MyApp.setSharedPrefInteger("snoozeLength",15);
        }
        if (MyApp.getSharedPrefString("receiveNotification").isEmpty()){
            MyApp.setSharedPrefString("receiveNotification","09:00 AM");
        }
        if (MyApp.getSharedPrefString("dndTime").isEmpty()){
            MyApp.setSharedPrefString("dndTime","10:00 PM to 06:00 AM");
        }

    }

    @Override
    public void onClick(View view) {
        // Back and the sub-screens are matched by view id; the permission button is matched by the
        // reference held in btn_allow_permission.
        if(view.getId() == R.id.btn_back){
            finish();
        }
        else if(view==btn_allow_permission) {
            onDisplayPopupPermission();
        }
        else if(view.getId() == R.id.btn_sound){
            startActivity(new Intent(this, SettingsSoundsVibrationActivity.class));
        }
        else if(view.getId() == R.id.btn_backup){
            startActivity(new Intent(this, SettingsRestoreActivity.class));
        }
        else if(view.getId() == R.id.btn_general){
            startActivity(new Intent(this, SettingsGeneralActivity.class));
        }
        else if(view.getId() == R.id.btn_delete_data){
            // Fetched before the dialog is built, so the anonymous listener can capture it as a
            // final local.
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            new AlertDialog.Builder(this)
                    .setTitle("Delete App Data")
                    .setMessage("This action will delete all the plans added by you, all topics added by you and days strategy added by you.\nDo you want to delete all the data?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Notifications are cleared as soon as the user confirms and before
                            // the server replies, so they stay cleared even if the reply reports a
                            // failure.
                            notificationManager.cancelAll();
                            RequestParams params = new RequestParams();
                            params.put("user_id",MyApp.getApplication().readUser().getId());
                            // Request code 5 tags this call; the reply is handled in
                            // onJsonObjectResponseReceived below.
                            postCall(SettingsActivity.this,"https://backend.example/app/public/api/delete-user-data",params,"Deleting data...",5);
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
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.switch_dnd){
            MyApp.setStatus("DND", isChecked);
        }
        else if (compoundButton.getId() == R.id.switch_sound){
            MyApp.setStatus("sound", isChecked);
        }
        else if (compoundButton.getId() == R.id.switch_vibration){
            MyApp.setStatus("vibration", isChecked);
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestCode) {
        // When status is true, the local topics, plan and revision-day lists are emptied by
        // writing empty lists. A false or missing status shows the server's message field instead,
        // which is an empty string if it is absent.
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
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestCode) {

    }

    @Override
    public void onErrorReceived(String error) {

    }
    /**
     * Cancels only the alarm registered under request code id; AlarmReceiver stays enabled for the
     * other alarms.
     */
    public static void cancelReminder(Context context,int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // An intent for the same receiver with the same request code matches the PendingIntent
        // that scheduled the alarm, and AlarmManager.cancel needs that match to find the alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        // Also cancels the PendingIntent itself, so a later getBroadcast with this id creates a
        // new one.
        sender.cancel();
    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }
}
