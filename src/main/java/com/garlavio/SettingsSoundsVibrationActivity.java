/*
 * Edits sound and notification settings: switches for DND, sound and vibration, a notification
 * tone, an alarm tone and a DND time range. Each setting is stored in MyApp preferences and read
 * back when the screen opens. Tones come from the system ringtone picker and return through
 * onActivityResult under request codes 5 and 6. The DND range is picked with two chained time
 * dialogs, From and then To, which share hr, min and dndTimeString; only the second dialog saves
 * the combined text.
 */
package com.garlavio;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garlavio.application.MyApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsSoundsVibrationActivity extends CustomActivity implements CompoundButton.OnCheckedChangeListener, CustomActivity.ResponseCallback {

    private Switch switch_dnd, switch_sound, switch_vibration;
    private TextView txt_notification_sound, txt_alarm_sound, txt_dnd_time;
    /**
     * Holds the range text while it is built: the From listener sets it to the start time alone,
     * and the To listener appends " to " and the end time.
     */
    private String dndTimeString;
    /**
     * The time last picked in either dialog, in 24-hour form. Both start at 0, so the first From
     * dialog opens at 12:00 AM and the To dialog opens at the From time.
     */
    private int hr, min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_sound_vibration);
        setResponseListener(this);
        setupViews();
    }

    private void setupViews() {
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.txt_notification_sound);
        setTouchNClick(R.id.txt_alarm_sound);
        setTouchNClick(R.id.txt_dnd_time);

        switch_dnd = findViewById(R.id.switch_dnd);
        switch_sound = findViewById(R.id.switch_sound);
        switch_vibration = findViewById(R.id.switch_vibration);
        txt_notification_sound = findViewById(R.id.txt_notification_sound);
        txt_alarm_sound = findViewById(R.id.txt_alarm_sound);
        txt_dnd_time = findViewById(R.id.txt_dnd_time);

        // The tones picked before, if any, by title.
        if (!MyApp.getSharedPrefString("notificationTone").isEmpty())
            txt_notification_sound.setText(RingtoneManager.getRingtone(this, Uri.parse(MyApp.getSharedPrefString("notificationTone"))).getTitle(this));
        if (!MyApp.getSharedPrefString("alarmTone").isEmpty())
            txt_alarm_sound.setText(RingtoneManager.getRingtone(this, Uri.parse(MyApp.getSharedPrefString("alarmTone"))).getTitle(this));

        // Shows the saved range exactly as stored, for example the seeded "10:00 PM to 06:00 AM";
        // an empty value gives an empty label.
        dndTimeString = MyApp.getSharedPrefString("dndTime");
        txt_dnd_time.setText(dndTimeString);

        // Each switch is set before its listener is attached, so restoring the stored state does
        // not call onCheckedChanged and write the value again.
        switch_dnd.setChecked(MyApp.getStatus("DND"));
        switch_dnd.setOnCheckedChangeListener(this);
        switch_sound.setChecked(MyApp.getStatusDefaultTrue("sound"));
        switch_sound.setOnCheckedChangeListener(this);
        switch_vibration.setChecked(MyApp.getStatusDefaultTrue("vibration"));
        switch_vibration.setOnCheckedChangeListener(this);
        // With DND off, the range label is dimmed to half opacity and disabled, so it cannot open
        // the time dialogs.
        if (MyApp.getStatus("DND")){
            txt_dnd_time.setAlpha(1);
            txt_dnd_time.setEnabled(true);
        }
        else {
            txt_dnd_time.setAlpha((float)0.5);
            txt_dnd_time.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_back){
            finish();
        }
        else if(view.getId() == R.id.txt_notification_sound){
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Notification Tone");
            // A null existing URI opens the picker with no tone marked as current.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
            // Request code 5 marks a notification-tone pick; onActivityResult uses it to choose
            // the label and the preference key.
            startActivityForResult(intent, 5);
        }
        else if(view.getId() == R.id.txt_alarm_sound){
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Alarm Tone");
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
            // Request code 6 marks an alarm-tone pick.
            startActivityForResult(intent, 6);
        }
        else if(view.getId() == R.id.txt_dnd_time){
            // Only the From dialog opens here; its listener opens the To dialog once a time is
            // set.
            createdFromDialog().show();
        }
    }

    /**
     * The last argument, false, shows the picker in 12-hour mode, and hr and min set its starting
     * time.
     */
    private Dialog createdFromDialog() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this,
                timePickerListenerFrom,
                hr,
                min,
                false);
        timePickerDialog.setTitle("From");
        timePickerDialog.setMessage("From");
        return timePickerDialog;
    }
    private Dialog createdToDialog() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this,
                timePickerListenerTo,
                hr,
                min,
                false);
        timePickerDialog.setTitle("To");
        timePickerDialog.setMessage("To");
        return timePickerDialog;
    }

    /**
     * Replaces dndTimeString with the start time alone. If the user then dismisses the To dialog,
     * the stored preference and the label stay unchanged.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListenerFrom = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hr = hourOfDay;
            min = minute;
             dndTimeString = updateTime(hr,min);
            createdToDialog().show();
        }
    };
    private TimePickerDialog.OnTimeSetListener timePickerListenerTo = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hr = hourOfDay;
            min = minute;
            // For example, From 22:00 and To 6:30 give "10:00 PM to 6:30 AM"; the hour is not
            // zero-padded, unlike the seeded default.
            dndTimeString = dndTimeString + " to " + updateTime(hr,min);
            txt_dnd_time.setText(dndTimeString);
            // The saved value is the label's text, which is exactly the string just built.
            MyApp.setSharedPrefString("dndTime",txt_dnd_time.getText().toString());
        }
    };


    /**
     * Converts a 24-hour time to 12-hour text: hour 0 becomes 12 AM, 1 to 11 stay AM, 12 stays PM,
     * and 13 to 23 drop 12 and become PM. Minutes below 10 get a leading zero but hours never do,
     * so (0, 5) gives "12:05 AM" and (13, 45) gives "1:45 PM".
     */
    private String updateTime(int hours, int mins) {

        String timeSet = null;
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12){
            timeSet = "PM";
        }else{
            timeSet = "AM";
        }

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins ;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        return new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.switch_dnd){
            MyApp.setStatus("DND", isChecked);
            if (isChecked){
                txt_dnd_time.setAlpha(1);
                txt_dnd_time.setEnabled(true);
            }
            else {
                txt_dnd_time.setAlpha((float)0.5);
                txt_dnd_time.setEnabled(false);
            }
        }
        else if (compoundButton.getId() == R.id.switch_sound) {
            MyApp.setStatus("sound", isChecked);
        }
        else if (compoundButton.getId() == R.id.switch_vibration){
            MyApp.setStatus("vibration", isChecked);
        }
        switch_dnd.setChecked(MyApp.getStatus("DND"));
        switch_sound.setChecked(MyApp.getStatusDefaultTrue("sound"));
        switch_vibration.setChecked(MyApp.getStatusDefaultTrue("vibration"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // Only a successful result with a non-null picked URI stores the tone and updates the
        // label. A null URI, meaning no tone was picked, leaves both unchanged.
        if (resultCode == RESULT_OK && requestCode == 5){
            // The picker returns the chosen tone's URI in this extra. Its string form is what
            // setupViews later parses back into a title.
            uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                String title = ringtone.getTitle(this);
                txt_notification_sound.setText(title);
                MyApp.setSharedPrefString("notificationTone", uri.toString());
            }
        }


        else if (resultCode == RESULT_OK && requestCode == 6){
            // Same handling as the notification tone, stored under the alarmTone key and shown in
            // the alarm label.
            uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                String title = ringtone.getTitle(this);
                txt_alarm_sound.setText(title);
                MyApp.setSharedPrefString("alarmTone", uri.toString());
            }
        }

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestCode) {
        // When status is true, the local plan, revision-day and topic lists are emptied before the
        // confirmation is shown; otherwise the server's message field is shown.
        if (jsonObject.optBoolean("status")){
            MyApp.getApplication().writeMyPlan(new ArrayList<>());
            MyApp.getApplication().writeRevisionDays(new ArrayList<>());
            MyApp.getApplication().writeTopics(new ArrayList<>());

            MyApp.popMessageFinish("Message", "Your app data has been deleted successfully.", SettingsSoundsVibrationActivity.this);
        }
        else{
            MyApp.popMessage("Error",jsonObject.optString("message"),SettingsSoundsVibrationActivity.this);
        }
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
