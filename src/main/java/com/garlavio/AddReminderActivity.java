/*
 * Lets the user add and delete reminder times on the plan being edited, which it takes from
 * SingleInstance, and keeps device alarms in step with the server's copy. Adding runs the date
 * picker, then the time picker, then addTimeToServer; deleting runs deleteAtPos. Both rebuild the
 * plan's revision status as JSON and post every plan field to the update-plan endpoint under
 * request code 2. onJsonObjectResponseReceived then cancels the old reminders' alarms, swaps in
 * the returned plan, redraws the list and schedules alarms for reminders still ahead. The fields
 * data, selectedDate, hr, min and topic are shared by these steps.
 */
package com.garlavio;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garlavio.adapter.RemindersAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddReminderActivity extends CustomActivity implements CustomActivity.ResponseCallback{

    private RecyclerView rv_reminders;
    private TextView txt_default;

    /**
     * Last picked hour and minute, so the next time picker opens on them; both start at 0, which
     * the 12-hour picker shows as 12:00 AM.
     */
    private int hr = 0, min = 0;
    String topic="";
    private MyPlan.Data data;
    /**
     * Built up by the two pickers: the date listener sets the day fields and the time listener
     * sets hour and minute, so the time listener must run second. Seconds and milliseconds are not
     * set in this class, so they keep whatever this calendar held and travel in the milli value
     * sent; setupNotifications zeroes the seconds before scheduling.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private Map<Integer, String> notificationDoneMap = new HashMap<>();


    DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // Calendar.MONTH takes the picker's zero-based month as is, e.g. 0 for January.
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, monthOfYear);
            selectedDate.set(Calendar.DATE, dayOfMonth);
            // Placeholder hour; the time listener overwrites it before anything is sent, and if
            // the time picker is dismissed without a choice nothing is sent.
            selectedDate.set(Calendar.HOUR_OF_DAY, 1);

            // false asks for a 12-hour clock with AM/PM.
            TimePickerDialog tp = new TimePickerDialog(AddReminderActivity.this,
                    timePickerListenerReceiveNotification, hr, min, false);
            tp.show();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);
        setResponseListener(this);
        data = SingleInstance.getInstance().getCurrentEditNote();
        setupViews();
    }

    private void setupViews() {
        txt_default = findViewById(R.id.txt_default);
        rv_reminders = findViewById(R.id.rv_reminders);
        rv_reminders.setLayoutManager(new LinearLayoutManager(this));
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.txt_add_reminders);

        // Shows the stored receiveNotification time as text; this class only reads that pref.
        txt_default.setText("Default notification is already has been set on time "+ MyApp.getSharedPrefString("receiveNotification"));

        // Any exception here is swallowed; it can leave the list without an adapter and topic as
        // the empty string, which then appears in alarm messages.
        try {
            // With no reminders no adapter is set, so the list shows nothing.
            if(data.getRevision_status().getReminders() != null && data.getRevision_status().getReminders().size() > 0) {
                List<String> reminderList = new ArrayList<>();
                for (int i = 0; i < data.getRevision_status().getReminders().size(); i++) {
                    // Only the time labels are shown, in the plan's reminder order, so a position
                    // in this list is also a position in the plan's reminders, which deleteAtPos
                    // relies on.
                    reminderList.add(data.getRevision_status().getReminders().get(i).getTime());
                }

                RemindersAdapter adapter = new RemindersAdapter(AddReminderActivity.this, reminderList);
                rv_reminders.setAdapter(adapter);
            }
            topic = data.getTopic().getTopic();
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {

            finish();

        } else if (v.getId() == R.id.txt_add_reminders) {

            Calendar cal = Calendar.getInstance();
            // The date picker opens on today; its listener then opens the time picker.
            DatePickerDialog datePicker = new DatePickerDialog(AddReminderActivity.this, startDate,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePicker.show();
        }
    }

    /**
     * The lambda's hr and min shadow the fields, hence this.hr and this.min for storing them.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListenerReceiveNotification = (view, hr, min) -> {

        this.hr = hr;
        this.min = min;
        selectedDate.set(Calendar.HOUR_OF_DAY, hr);
        selectedDate.set(Calendar.MINUTE, this.min);
        // The label built from the pattern dd MMM, hh:mm a is sent as time, and the same instant
        // in milliseconds is sent as milli.
        String date = MyApp.getDate(selectedDate, "dd MMM, hh:mm a");
        addTimeToServer(date, selectedDate.getTimeInMillis());

    };

    /**
     * Rebuilds the revision status with every existing reminder plus the new one and posts it; the
     * plan in data stays as it was until the server's reply replaces it.
     */
    private void addTimeToServer(String date, long timeInMillis) {
        // An empty label means nothing is posted.
        if(date.isEmpty())
            return;

        try {
            JSONObject revision_status = new JSONObject();

            revision_status.put("status", data.getRevision_status().getStatus());
            revision_status.put("beforeStart", data.getRevision_status().getBeforeStart());
            // If reading the note throws, an empty note is sent instead.
            try {
                revision_status.put("note", data.getRevision_status().getNote());
            }catch (Exception e){
                revision_status.put("note", "");
            }

            JSONArray reminderArray = new JSONArray();
            JSONArray valueArray = new JSONArray();
            List<MyPlan.StatusValue> value = data.getRevision_status().getValue();
            try {

                List<MyPlan.Reminder> reminders = new ArrayList<>();

                // A null reminder list makes size() throw, and the new reminder is then sent as
                // the only one.
                try {
                    reminders = data.getRevision_status().getReminders();
                    int size = reminders.size();
                }catch (Exception e){
                    reminders = new ArrayList<>();
                    e.printStackTrace();
                }

                for (int i = 0; i < reminders.size(); i++) {
                    JSONObject reminder = new JSONObject();
                    reminder.put("time", reminders.get(i).getTime());
                    reminder.put("milli", reminders.get(i).getMili());
                    reminderArray.put(reminder);
                }

                // The new reminder goes last, using the same time and milli keys as the existing
                // ones.
                JSONObject reminder = new JSONObject();
                reminder.put("time", date);
                reminder.put("milli", timeInMillis);
                reminderArray.put(reminder);

                // If building the reminders throws, revision_status goes out without a reminders
                // key.
                revision_status.put("reminders", reminderArray);
            }catch (Exception e){
                e.printStackTrace();
            }

            // A null value list throws here; the outer catch then skips the post.
            for (int i = 0; i < value.size(); i++) {
                JSONObject valueObj = new JSONObject();
                valueObj.put("milli", value.get(i).getMilli());
                valueObj.put("status", value.get(i).getStatus());
                valueArray.put(valueObj);
            }
            revision_status.put("value", valueArray);

            // Every plan field is sent, not only the revision status.
            RequestParams rp = new RequestParams();
            rp.put("plan_id", data.getId());
            rp.put("user_id", MyApp.getApplication().readUser().getId());
            rp.put("topic_id", data.getTopic_id());
            rp.put("sub_topic_name", data.getSub_topic_name());
            rp.put("strategy_type", data.getStrategy_type());
            rp.put("revision_type", data.getRevision_type());
            rp.put("revision_status", revision_status);
            rp.put("start_date_time", data.getStart_date_time());
            rp.put("end_date_time", data.getEnd_date_time());

            // Request code 2 routes the reply to onJsonObjectResponseReceived, which does not
            // check the code, so add and delete replies share one path.
            postCall(AddReminderActivity.this, "https://plans-api.example/public/api/update-plan", rp, "Please wait...", 2);

        } catch (JSONException err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a 24-hour hour and minute into a 12-hour label with a zero-padded minute and unpadded
     * hour: 0,5 gives 12:05 AM, 12,30 gives 12:30 PM, 13,7 gives 1:07 PM.
     */
    @SuppressLint("DefaultLocale")
    private String updateTime(int hours, int mins) {
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        return hours + ":" + (mins<10?"0"+mins:mins) + " " + timeSet;
    }


    /**
     * Schedules one exact alarm keyed by Id, after cancelling any earlier alarm under that Id.
     */
    public void setReminder(Context context, Calendar alarmCalendar, int Id, int planId, String message) {
        cancelReminder(context, Id);
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        // The receiver is set enabled before each alarm, without killing the app.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("message", message);
        intent.putExtra("notifId", Id);
        intent.putExtra("planId", planId);
        // Id is the request code, so each Id owns one PendingIntent; FLAG_UPDATE_CURRENT writes
        // this call's extras into it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //FOR ANDROID MARSHMELLOW AND ABOVE DEVICES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP uses wall-clock time and wakes the device; the AllowWhileIdle variant
            // also fires while the device idles in Doze.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
        } else
            am.setExact(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * This is static so it can run without an instance. Only this Id's alarm is cancelled;
     * AlarmReceiver stays enabled for every other alarm.
     */
    public static void cancelReminder(Context context, int Id) {
        // Extras are not part of intent matching, so a bare intent with the same Id finds the
        // PendingIntent setReminder made.
        Intent intent = new Intent(context, AlarmReceiver.class);
        // If no such PendingIntent exists, this call creates one just to cancel it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // Also cancels the PendingIntent itself, so it can no longer be sent.
        pendingIntent.cancel();
    }


    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int RequestCode) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int RequestCode) {
        // A false or missing status leaves the plan, the list and the alarms as they were.
        if (response.optBoolean("status")) {
            // The reply's data object becomes the plan shown from now on.
            MyPlan.Data plan_data = new Gson().fromJson(response.optJSONObject("data").toString(), MyPlan.Data.class);
            // The alarms of the reminders held so far are cancelled (ids as in setupNotifications),
            // so a deleted one no longer fires; setupNotifications sets the remaining ones again.
            if (data.getRevision_status().getReminders() != null)
                for (MyPlan.Reminder reminder : data.getRevision_status().getReminders())
                    cancelReminder(this, (int) (reminder.getMili() / 60000 * 60));
            // Replaced only after the cancel loop, which needs the old reminders.
            data = plan_data;

            List<String> reminderList = new ArrayList<>();
            for (int i = 0; i < data.getRevision_status().getReminders().size(); i++) {
                reminderList.add(data.getRevision_status().getReminders().get(i).getTime());
            }
            Log.d("reminderListSize", "" + reminderList.size());

            RemindersAdapter adapter = new RemindersAdapter(AddReminderActivity.this, reminderList);
            // A new adapter is set each time, so the list matches the server's reminders.
            rv_reminders.setAdapter(adapter);

            setupNotifications(data);
        }
    }

    @Override
    public void onTimeOutRetry(int RequestCode) {

    }

    @Override
    public void onErrorReceived(String error) {

    }

    /**
     * Posts the plan with the reminder at position removed; position indexes the shown list, which
     * has the same order as the plan's reminders.
     */
    public void deleteAtPos(int position) {

        try {
            JSONObject revision_status = new JSONObject();

            revision_status.put("status", data.getRevision_status().getStatus());
            revision_status.put("beforeStart", data.getRevision_status().getBeforeStart());
            try {
                revision_status.put("note", data.getRevision_status().getNote());
            }catch (Exception e){
                revision_status.put("note", "");
            }

            JSONArray reminderArray = new JSONArray();
            JSONArray valueArray = new JSONArray();
            List<MyPlan.StatusValue> value = data.getRevision_status().getValue();
            try {
                List<MyPlan.Reminder> reminders = new ArrayList<>();

                try {
                    // A copy, so the plan keeps the reminder until the server confirms its removal.
                    reminders = new ArrayList<>(data.getRevision_status().getReminders());
                    // A position out of range throws IndexOutOfBoundsException here, and a null
                    // list makes the copy above throw.
                    reminders.remove(position);
                }catch (Exception e){
                    // Nothing is sent, so a failed removal cannot replace the server's list.
                    e.printStackTrace();
                    return;
                }

                for (int i = 0; i < reminders.size(); i++) {
                    JSONObject reminder = new JSONObject();
                    reminder.put("time", reminders.get(i).getTime());
                    reminder.put("milli", reminders.get(i).getMili());
                    reminderArray.put(reminder);
                }

                revision_status.put("reminders", reminderArray);
            }catch (Exception e){
                e.printStackTrace();
            }

            for (int i = 0; i < value.size(); i++) {
                JSONObject valueObj = new JSONObject();
                valueObj.put("milli", value.get(i).getMilli());
                valueObj.put("status", value.get(i).getStatus());
                valueArray.put(valueObj);
            }
            revision_status.put("value", valueArray);

            RequestParams rp = new RequestParams();
            rp.put("plan_id", data.getId());
            rp.put("user_id", MyApp.getApplication().readUser().getId());
            rp.put("topic_id", data.getTopic_id());
            rp.put("sub_topic_name", data.getSub_topic_name());
            rp.put("strategy_type", data.getStrategy_type());
            rp.put("revision_type", data.getRevision_type());
            rp.put("revision_status", revision_status);
            rp.put("start_date_time", data.getStart_date_time());
            rp.put("end_date_time", data.getEnd_date_time());

            // Same request code as adding, so the reply takes the same path and the alarms are
            // rebuilt from the server's list.
            postCall(AddReminderActivity.this, "https://plans-api.example/public/api/update-plan", rp, "Deleting...", 2);

        } catch (JSONException err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules an alarm for each reminder still ahead of now, passing the plan id and a message
     * naming the sub topic and topic.
     */
    private void setupNotifications(MyPlan.Data item){

        // When the notification setting is off nothing is scheduled, so alarms the caller
        // cancelled stay cancelled.
        if (MyApp.getStatusDefaultTrue("notification")) {
            //Sub Topics Reminders Getting
            try {
                // A null reminder list throws here and is caught, so no alarm is set.
                if (item.getRevision_status().getReminders().size() > 0) {
                    // Loop to create all the alarms of reminders
                    for (int j = 0; j < item.getRevision_status().getReminders().size(); j++) {
                        Calendar notificationCal = Calendar.getInstance();
                        notificationCal.setTimeInMillis(item.getRevision_status().getReminders().get(j).getMili());
                        notificationCal.set(Calendar.SECOND, 0);
                        String messageReminds = "Good day!" + "\nYou have this revision today for\n" + item.getSub_topic_name()
                                + " (" + topic + ") \n" + "Start your revision now.";
                        // The check uses the unrounded milli, so a reminder whose time has already
                        // passed, even by a second, is skipped.
                        long notificationLongTime = item.getRevision_status().getReminders().get(j).getMili();

                        long curTime = System.currentTimeMillis();

                        // Id is the reminder's minute in epoch seconds, the same number the cancel
                        // loop derives: milli 1,700,000,052,300 sits 12.3 s past its minute,
                        // zeroing SECOND gives 1,700,000,040,300 and /1000 gives 1,700,000,040;
                        // the cancel loop gives 1,700,000,052,300 / 60000 = 28,333,334, times 60 =
                        // 1,700,000,040.
                        int notificationId = (int) (notificationCal.getTimeInMillis() / 1000);
                        if (notificationLongTime >= curTime)
                            setReminder(this, notificationCal, notificationId, item.getId(), messageReminds);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
