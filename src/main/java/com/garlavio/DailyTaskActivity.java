/*
 * Lists the user's daily tasks and lets them add or edit one through a dialog holding a task name
 * and a notification time. setupViews narrows the locally stored plans to those of strategy type
 * DailyTask for the RecyclerView. Adding runs through addNewDailyTask, which leaves the name in
 * taskName and the time in timeToPlay, and then createPlan, which saves the plan locally and posts
 * it as call 2. editDailyTask posts its changes as call 3, and onJsonObjectResponseReceived tells
 * the two replies apart by that number.
 */
package com.garlavio;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.garlavio.adapter.DailyTaskAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyTaskActivity extends CustomActivity implements CustomActivity.ResponseCallback {
    private RecyclerView rv_tasks;
    private List<MyPlan.Data> taskList = new ArrayList();
    private DailyTaskAdapter dailyTaskAdapter;
    /**
     * Notification time in 12-hour "hh:mm AM" form. onCreate, each dialog and each time pick
     * overwrite it, and createPlan and the edit confirm send it as notificationTime.
     */
    private String timeToPlay = "09:00 AM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        setResponseListener(this);
        setupViews();

        // When the saved time is empty, 09:00 AM is stored as the default; the add dialog later
        // reads this preference to prefill its time.
        if (MyApp.getSharedPrefString("receiveNotification").isEmpty()) {
            MyApp.setSharedPrefString("receiveNotification", "09:00 AM");
        }

        timeToPlay = MyApp.getSharedPrefString("receiveNotification");
    }

    private void setupViews() {
        setTouchNClick(R.id.txt_add_task);
        setTouchNClick(R.id.btn_back);
        rv_tasks = (RecyclerView) findViewById(R.id.rv_tasks);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv_tasks.setLayoutManager(llm);
        dailyTaskAdapter = new DailyTaskAdapter(this, taskList);
        rv_tasks.setAdapter(dailyTaskAdapter);

        // Only plans whose strategy type is exactly DailyTask are listed; other stored plans still
        // count toward the plan limit in createPlan.
        List<MyPlan.Data> list = MyApp.getApplication().readMyPlan();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStrategy_type().equals("DailyTask"))
                taskList.add(list.get(i));
        }
        dailyTaskAdapter = new DailyTaskAdapter(this, taskList);
        rv_tasks.setAdapter(dailyTaskAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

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
        // Call 2 is the add-plan reply from createPlan and call 3 the update-plan reply from
        // editDailyTask. A true status shows a success message through popMessageFinish; otherwise
        // the server's message field appears in an Error popup.
        if (callNumber == 2) {
            if (response.optBoolean("status")) {
                if (MyApp.getApplication().readMyPlan().size() == 0) {
                    MyApp.popMessageFinish("Congratulations!", "Your task has been saved successfully.", this);
                } else {
                    MyApp.popMessageFinish("Congratulations!", "Your task has been saved successfully", this);
                }

            } else {
                MyApp.popMessage("Error", response.optString("message"), this);
            }
        } else if (callNumber == 3) {
            if (response.optBoolean("status")) {
                if (MyApp.getApplication().readMyPlan().size() == 0) {
                    MyApp.popMessageFinish("Done!", "Your task has been updated successfully.", this);
                } else {
                    MyApp.popMessageFinish("Done!", "Your task has been updated successfully", this);
                }

            } else {
                MyApp.popMessage("Error", response.optString("message"), this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.txt_add_task) {
            addNewDailyTask();
        }
    }

    /**
     * Shared by both time pickers and set by every pick. After the first pick, a picker opens at
     * the last chosen time rather than the clock time; before any pick it holds the time the
     * activity was created.
     */
    final Calendar calendar = Calendar.getInstance();

    private void addNewDailyTask() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only Cancel or a confirmed non-empty name closes it.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_add_task);

        AutoCompleteTextView edit_topic= ((AutoCompleteTextView) dialog.findViewById(R.id.edt_topic));
        // Suggestions come from DailyTasks() and show after one typed character.
        edit_topic.setAdapter(new ArrayAdapter<String>(this, R.layout.exams_spinner, R.id.item, DailyTasks()));
        edit_topic.setThreshold(1);

        Button confirm = ((Button) dialog.findViewById(R.id.btn_ok));
        Button cancel = ((Button) dialog.findViewById(R.id.btn_cancel));
        final TextView tv_time = ((TextView) dialog.findViewById(R.id.txt_notif_time));
        tv_time.setText(MyApp.getSharedPrefString("receiveNotification"));
        timeToPlay = MyApp.getSharedPrefString("receiveNotification");

        tv_time.setOnClickListener(v -> {
            final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            final int currentMinute = calendar.get(Calendar.MINUTE);

            // The final true opens the picker in 24-hour mode, so the callback builds the 12-hour
            // label itself.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                String amPm = "AM";
                // 24-hour values become a 12-hour label: 14:05 gives "02:05 PM", 9:30 gives
                // "09:30 AM" and 0:10 gives "12:10 AM".
                if (hourOfDay >= 12) {
                    amPm = "PM";
                    hourOfDay -= 12;
                }
                if (hourOfDay == 0)
                    hourOfDay = 12;

                // timeToPlay is a field because createPlan reads it; each dialog starts it at the
                // time the dialog shows.
                timeToPlay = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + " " + amPm;
                tv_time.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + " " + amPm);
            }, currentHour, currentMinute, true);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name goes into the taskName field because createPlan reads it from there. An
                // empty name shows an alert and leaves the dialog open.
                taskName = edit_topic.getText().toString();
                if (taskName.isEmpty()) {
                    MyApp.popMessage("Alert!", "Please enter task name", DailyTaskActivity.this);
                    return;
                }
                dialog.dismiss();
                createPlan();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private List<String> DailyTasks() {
        List<String> tasks = new ArrayList<>();
        return tasks;
    }

    private String taskName = "";

    private void createPlan() {

        // Users without isSubscribed or isSubscribedFree may add a plan only while no plan of any
        // type is stored. For example, one stored plan and neither flag set brings up the
        // subscription dialog, and nothing is saved or sent. Both checks share the count
        // condition, so only both flags being false reaches the dialog.
        if (!MyApp.getStatus("isSubscribed")
                && MyApp.getApplication().readMyPlan().size() >= 1) {
            if (!MyApp.getStatus("isSubscribedFree") && MyApp.getApplication().readMyPlan().size() >= 1) {
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Subscription Required")
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("Oh, Snap! Advanced feature requires subscription. \nNo issues, you are in luck today! ")
                        .setPositiveButton("Get Subscription", (dialog1, which) ->
                                startActivity(new Intent(DailyTaskActivity.this, SubscriptionActivity.class)))
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                return;
            }
        }


        MyPlan.Data data = new MyPlan().new Data();
        // Start and end get the same current timestamp in yyyy-MM-dd HH:mm:ss form, with Daily as
        // revision type and a fixed topic id.
        data.setEnd_date_time(MyApp.getDate(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
        data.setStart_date_time(MyApp.getDate(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
        data.setStrategy_type("DailyTask");
        data.setRevision_type("Daily");
        data.setSub_topic_name(taskName);
        data.setTopic_id(392475);

        SingleInstance.getInstance().setCurrentPlan(data);


        List<MyPlan.Data> list = MyApp.getApplication().readMyPlan();
        // The new plan goes to the front of the stored list, while taskList below gets it at the
        // end, so screen order and stored order differ.
        list.add(0, data);

        // The revision status is built twice with the same values. It is built as JSON here for
        // the request, and as model objects below so the stored plan matches what is sent: one
        // value entry with milli 0, marked Not Completed.
        JSONObject revisionStatus = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            revisionStatus.put("status", "Not Completed");
            revisionStatus.put("beforeStart", "Not Completed");
            revisionStatus.put("notificationTime", timeToPlay);

            JSONObject valueObj = new JSONObject();
            valueObj.put("milli", 0);
            valueObj.put("status", "Not Completed");
            jsonArray.put(valueObj);
            revisionStatus.put("value", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestParams params = new RequestParams();
        params.put("user_id", MyApp.getApplication().readUser().getId());
        params.put("topic_id", data.getTopic_id());
        params.put("sub_topic_name", data.getSub_topic_name());
        params.put("strategy_type", data.getStrategy_type());
        params.put("revision_type", data.getRevision_type());
        params.put("revision_status", revisionStatus);
        params.put("start_date_time", data.getStart_date_time());
        params.put("end_date_time", data.getEnd_date_time());

        MyPlan newData = new MyPlan();
        MyPlan.RevisionStatus status = newData.new RevisionStatus();
        status.setStatus("Not Completed");
        status.setBeforeStart("Not Completed");
        List<MyPlan.StatusValue> listValue = new ArrayList<>();
        MyPlan.StatusValue value = newData.new StatusValue();
        value.setStatus("Not Completed");
        value.setMilli(0L);
        listValue.add(value);
        status.setValue(listValue);
        status.setNotificationTime(timeToPlay);
        data.setRevision_status(status);
        // The task shows in the list at once. writeMyPlan then saves the whole list before the
        // request goes out, so the local entry exists whatever the server replies.
        taskList.add(data);
        dailyTaskAdapter.notifyDataSetChanged();

        MyApp.getApplication().writeMyPlan(list);
        // An empty message means postCall shows no spinner; the reply arrives as call 2.
        postCall(DailyTaskActivity.this, "https://app.example/public/api/add-plan", params, "", 2);

    }

    /**
     * pos indexes taskList. The dialog reuses the add layout, retitled, with the button labelled
     * Update and the name and time prefilled from that task.
     */
    public void editDailyTask(final int pos) {
        MyPlan.Data task = taskList.get(pos);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_add_task);

        AutoCompleteTextView edit_topic= ((AutoCompleteTextView) dialog.findViewById(R.id.edt_topic));
        edit_topic.setText(taskList.get(pos).getSub_topic_name());

        Button confirm = ((Button) dialog.findViewById(R.id.btn_ok));
        confirm.setText("Update");
        Button cancel = ((Button) dialog.findViewById(R.id.btn_cancel));
        final TextView tv_time = ((TextView) dialog.findViewById(R.id.txt_notif_time));
        TextView tv_title = ((TextView) dialog.findViewById(R.id.txt_title));
        tv_title.setText("Update Daily Task");
        tv_time.setText(task.getRevision_status().getNotificationTime());
        // Starting from the task's own time means an edit that leaves the time alone sends it
        // unchanged, not the default or an earlier pick.
        timeToPlay = task.getRevision_status().getNotificationTime();

        tv_time.setOnClickListener(v -> {
            final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            final int currentMinute = calendar.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                String amPm = "AM";
                // Same 24-to-12-hour conversion as the add dialog; for example 12:45 becomes 12:45
                // PM, since 12 is PM and the 0 left after subtracting turns into 12.
                if (hourOfDay >= 12) {
                    amPm = "PM";
                    hourOfDay -= 12;
                }
                if (hourOfDay == 0)
                    hourOfDay = 12;

                timeToPlay = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + " " + amPm;
                tv_time.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + " " + amPm);
            }, currentHour, currentMinute, true);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
        });

        confirm.setOnClickListener(v -> {
            taskName = edit_topic.getText().toString();
            if (taskName.isEmpty()) {
                MyApp.popMessage("Alert!", "Please enter task name", this);
                return;
            }
            dialog.dismiss();

            // The status sent with an update is rebuilt from scratch. status, beforeStart and the
            // single value entry go back to Not Completed with milli 0 whatever the task held, and
            // only notificationTime carries the chosen time.
            JSONObject revisionStatus = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                revisionStatus.put("status", "Not Completed");
                revisionStatus.put("beforeStart", "Not Completed");
                revisionStatus.put("notificationTime", timeToPlay);

                JSONObject valueObj = new JSONObject();
                valueObj.put("milli", 0);
                valueObj.put("status", "Not Completed");
                jsonArray.put(valueObj);
                revisionStatus.put("value", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter's entry takes the new name and time; every other request field comes
            // unchanged from taskList at the same position.
            dailyTaskAdapter.data.get(pos).setSub_topic_name(edit_topic.getText().toString());
            dailyTaskAdapter.data.get(pos).getRevision_status().setNotificationTime(timeToPlay);

            RequestParams params = new RequestParams();
            params.put("plan_id", taskList.get(pos).getId());
            params.put("user_id", MyApp.getApplication().readUser().getId());
            params.put("topic_id", taskList.get(pos).getTopic_id());
            params.put("sub_topic_name", edit_topic.getText().toString());
            params.put("strategy_type", taskList.get(pos).getStrategy_type());
            params.put("revision_type", taskList.get(pos).getRevision_type());
            params.put("revision_status", revisionStatus);
            params.put("start_date_time", taskList.get(pos).getStart_date_time());
            params.put("end_date_time", taskList.get(pos).getEnd_date_time());

            // Shows an Updating... spinner until the reply, which arrives as call 3.
            postCall(DailyTaskActivity.this, "https://app.example/public/api/update-plan", params, "Updating...", 3);
        });
        cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

}
