package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;
import com.garlavio.model.User;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {

    /**
     * The user logged in by setUp; its id is sent with every plan request.
     */
    private User.Data user;
    /**
     * Set by open(); null until a test calls it.
     */
    private DailyTaskActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = Backend.login("asha@mail.example", "secret1");
    }

    private JSONArray serverPlans() throws Exception {
        // Asks the server for the user's plans and returns its "data" array, in the order the
        // server keeps them.
        return Plans.post("get-plan", "user_id", "" + user.getId()).getJSONArray("data");
    }

    /** A daily task the server knows, stored as the calendar's refresh stores it. */
    private void storeServerTask(String name, String time) throws Exception {
        // The revision status as a JSON string: one "value" entry at milli 0 plus the notification
        // time that rows and dialogs display.
        String status = "{\"status\":\"Not Completed\",\"beforeStart\":\"Not Completed\",\"notificationTime\":\""
                + time + "\",\"value\":[{\"milli\":0,\"status\":\"Not Completed\"}]}";
        // The plan is added on the server first, so the copy stored locally carries the id and
        // fields the server gave it.
        JSONObject plan = Plans.post("add-plan", "user_id", "" + user.getId(), "topic_id", "392475",
                "sub_topic_name", name, "strategy_type", "DailyTask", "revision_type", "Daily",
                "revision_status", status, "start_date_time", "2024-01-01 09:00:00",
                "end_date_time", "2024-01-01 09:00:00").getJSONObject("data");
        // The whole list is read, extended and written back, so plans already stored are kept.
        List<MyPlan.Data> plans = MyApp.getApplication().readMyPlan();
        plans.add(new Gson().fromJson(plan.toString(), MyPlan.Data.class));
        MyApp.getApplication().writeMyPlan(plans);
    }

    /**
     * Must be called after any seeding: the rows reflect only what was stored when the activity
     * was created.
     */
    private void open() {
        activity = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
    }

    private List<View> rows() {
        return Plans.rows(activity.findViewById(R.id.rv_tasks));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks the time in the dialog's time picker; answers the label the dialog then shows. */
    private static String pick(Dialog dialog, int hourOfDay, int minute) {
        // Clicking the time label opens a TimePickerDialog, which is then the latest dialog shown.
        dialog.findViewById(R.id.txt_notif_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hourOfDay, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label is read from the add or edit dialog after the picker's OK has run its
        // callback.
        return text(dialog.getWindow().getDecorView(), R.id.txt_notif_time);
    }

    private String serverTime() throws Exception {
        // Reads the first plan on the server, so it is only meaningful when exactly one plan
        // exists.
        return serverPlans().getJSONObject(0).getJSONObject("revision_status").getString("notificationTime");
    }

    @Test
    public void aTaskIsAddedWithItsNameAndTime() throws Exception {
        open();
        activity.findViewById(R.id.txt_add_task).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // A new task starts at 09:00 AM before anything is picked.
        assertEquals("09:00 AM", text(add.getWindow().getDecorView(), R.id.txt_notif_time));
        add.findViewById(R.id.txt_notif_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 in 24-hour time; the label turns it into 02:05 PM.
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("02:05 PM", text(add.getWindow().getDecorView(), R.id.txt_notif_time));
        ((TextView) add.findViewById(R.id.edt_topic)).setText("Read news");
        add.findViewById(R.id.btn_ok).performClick();

        // The row and the local store change right away, before the server has answered.
        assertEquals("Read news", text(rows().get(0), R.id.txt_name));
        assertEquals("02:05 PM", text(rows().get(0), R.id.txt_time));
        MyPlan.Data stored = MyApp.getApplication().readMyPlan().get(0);
        assertEquals("DailyTask", stored.getStrategy_type());
        assertEquals("02:05 PM", stored.getRevision_status().getNotificationTime());

        // The Congratulations dialog appears only once the server has stored the plan, so the
        // server checks follow it.
        AlertDialog done = Flow.awaitDialog();
        assertEquals("Congratulations!", shadowOf(done).getTitle().toString());
        JSONObject onServer = serverPlans().getJSONObject(0);
        assertEquals("Read news", onServer.getString("sub_topic_name"));
        assertEquals("DailyTask", onServer.getString("strategy_type"));
        assertEquals("02:05 PM", onServer.getJSONObject("revision_status").getString("notificationTime"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the OK button posted, after which the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedTasksAreListedAnEmptyNameIsRefusedAndTheSubscriptionGateStays() throws Exception {
        storeServerTask("Walk", "06:30 AM");
        List<MyPlan.Data> plans = MyApp.getApplication().readMyPlan();
        // A plan of another strategy type goes into the same stored list; the screen leaves it
        // out, which is why one row is expected from two stored plans.
        plans.add(new Gson().fromJson("{\"id\":90,\"sub_topic_name\":\"Algebra\",\"strategy_type\":\"Assist\"}",
                MyPlan.Data.class));
        MyApp.getApplication().writeMyPlan(plans);
        open();
        assertEquals(1, rows().size());
        assertEquals("Walk", text(rows().get(0), R.id.txt_name));
        assertEquals("06:30 AM", text(rows().get(0), R.id.txt_time));

        activity.findViewById(R.id.txt_add_task).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // OK with an empty name raises an alert, and the add dialog stays open so the name can
        // still be typed.
        add.findViewById(R.id.btn_ok).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter task name", shadowOf(alert).getMessage().toString());
        assertTrue(add.isShowing());

        ((TextView) add.findViewById(R.id.edt_topic)).setText("Swim");
        add.findViewById(R.id.btn_ok).performClick();
        // Here, with one daily task already stored, a named second task brings up the Subscription
        // Required dialog instead of being saved.
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Subscription Required", shadowOf(gate).getTitle().toString());
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Neither the local list (still 2) nor the server (still 1 plan) gains the refused task.
        assertEquals(2, MyApp.getApplication().readMyPlan().size());
        assertEquals(1, serverPlans().length());
    }

    @Test
    public void aTaskIsEditedAndDeleted() throws Exception {
        storeServerTask("Walk", "06:30 AM");
        open();
        rows().get(0).findViewById(R.id.btn_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The add dialog is reused for editing: its title changes and it opens filled with the
        // row's name and time.
        assertEquals("Update Daily Task", text(edit.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("Walk", text(edit.getWindow().getDecorView(), R.id.edt_topic));
        assertEquals("06:30 AM", text(edit.getWindow().getDecorView(), R.id.txt_notif_time));
        ((TextView) edit.findViewById(R.id.edt_topic)).setText("Run");
        edit.findViewById(R.id.btn_ok).performClick();
        AlertDialog done = Flow.awaitDialog();
        assertEquals("Done!", shadowOf(done).getTitle().toString());
        assertEquals("Run", serverPlans().getJSONObject(0).getString("sub_topic_name"));
        // Only the name was changed, so the time sent back is the stored one, unchanged.
        assertEquals("06:30 AM", serverTime());

        rows().get(0).findViewById(R.id.btn_delete).performClick();
        // The row goes at once, while the server delete finishes later, which is why the server
        // check waits.
        assertTrue(rows().isEmpty());
        // The lambda cannot throw a checked exception, so a failed server read is rethrown as an
        // AssertionError and the test fails instead of polling on.
        Backend.await(() -> {
            try {
                return serverPlans().length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theNoonAndMidnightHoursAreLabelledTwelveWhenAdding() throws Exception {
        open();
        activity.findViewById(R.id.txt_add_task).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Hour 12 shows as 12 PM, and hour 0 on the next pick as 12 AM, not 00.
        assertEquals("12:15 PM", pick(add, 12, 15));
        assertEquals("12:40 AM", pick(add, 0, 40));
        ((TextView) add.findViewById(R.id.edt_topic)).setText("Sleep");
        add.findViewById(R.id.btn_ok).performClick();
        Flow.awaitDialog();
        // The last time picked before OK is the one sent to the server.
        assertEquals("12:40 AM", serverTime());
    }

    @Test
    public void theNoonHourIsLabelledTwelveWhenEditing() throws Exception {
        storeServerTask("Walk", "06:30 AM");
        open();
        rows().get(0).findViewById(R.id.btn_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Editing uses the same label rule as adding: hour 12 is 12:05 PM, not 00:05 PM.
        assertEquals("12:05 PM", pick(edit, 12, 5));
        edit.findViewById(R.id.btn_ok).performClick();
        Flow.awaitDialog();
        assertEquals("12:05 PM", serverTime());
    }

    @Test
    public void aTaskAddedInTheAfternoonKeepsItsAfternoonHour() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The offset from UTC that makes local time 15:xx now: a UTC hour of 10 gives (15 - 10)
        // mod 24 = 5, and an hour of 2 gives 13.
        int fromUtc = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        // Offsets of 12 or more are taken as negative so they stay from -12 to +11: 13 becomes
        // -11, formatted as GMT-11:00, and 5 becomes GMT+05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", fromUtc < 12 ? fromUtc : fromUtc - 24)));
        try {
            open();
            activity.findViewById(R.id.txt_add_task).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((TextView) add.findViewById(R.id.edt_topic)).setText("Nap");
            add.findViewById(R.id.btn_ok).performClick();
            Flow.awaitDialog();
            String start = serverPlans().getJSONObject(0).getString("start_date_time");
            // Characters 11 to 13 of "yyyy-MM-dd HH:mm:ss" are the hour, which must be 15 or
            // later, in 24-hour form, not a morning 03.
            assertTrue(start, Integer.parseInt(start.substring(11, 13)) >= 15);
        } finally {
            // The default zone is shared by the whole JVM, so it is put back even if the test
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
