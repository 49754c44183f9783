/*
 * Exercises a plan's reminders: adding one through AddReminderActivity opened from the calendar,
 * deleting it, a delete at a stale position, and what AlarmReceiver does when its broadcast
 * arrives. setUp gives each test a fresh Backend, a logged-in user, one subject and one plan,
 * whose ids the tests use to read the plan's revision status back from the server. Alarms,
 * notifications and channels are checked through Robolectric's shadows of AlarmManager and
 * NotificationManager, and the main looper is idled after each action so posted work has run
 * first.
 */
package com.garlavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * A plan's reminders, their alarm and the notification it posts.
 */
@RunWith(RobolectricTestRunner.class)
public class AddReminderActivityTest {

    /**
     * Ids from setUp; planId ties the alarm extras and the server status checks to the one plan.
     */
    private int userId, topicId, planId;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userId = Backend.login("asha@mail.example", "secret1").getId();
        topicId = Plans.topic(userId, "Physics");
        // One plan for subtopic Optics, the name the alarm message is later expected to contain.
        planId = Plans.add(userId, topicId, "Optics", -1, 1, "1-5", "Not Completed", 0);
    }

    @Test
    public void aReminderIsAddedWithItsAlarmAndDeleted() throws Exception {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Refresh loads the plan from the server; the wait ends when its single row shows.
        calendar.findViewById(R.id.btn_refresh).performClick();
        Backend.await(() -> Plans.rows(calendar.findViewById(R.id.rv_list)).size() == 1);
        Plans.rows(calendar.findViewById(R.id.rv_list)).get(0).findViewById(R.id.add_reminder).performClick();
        // The row's add-reminder button starts AddReminderActivity; that intent is then used to
        // build the screen.
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AddReminderActivity.class.getName(), intent.getComponent().getClassName());

        AddReminderActivity activity = Robolectric.buildActivity(AddReminderActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.txt_default)).getText().toString()
                .startsWith("Default notification"));
        activity.findViewById(R.id.txt_add_reminders).performClick();
        // Tomorrow at 10:30: Plans.day gives hour 10, the minute is set to 30, and the time picker
        // below is set to match.
        Calendar when = Plans.day(1, 10);
        when.set(Calendar.MINUTE, 30);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the date opens a TimePickerDialog next.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Backend.await(() -> Plans.rows(activity.findViewById(R.id.rv_reminders)).size() == 1);
        // The row shows the reminder formatted as "dd MMM, hh:mm a", produced here with
        // MyApp.getDate for comparison.
        assertEquals(MyApp.getDate(when, "dd MMM, hh:mm a"), ((TextView) Plans.rows(activity.findViewById(
                R.id.rv_reminders)).get(0).findViewById(R.id.txt_time)).getText().toString());
        assertEquals(1, Plans.status(userId, planId).getJSONArray("reminders").length());

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) activity
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Both sides drop seconds and milliseconds, so only the minute has to match.
        assertEquals(when.getTimeInMillis() / 60000, alarms.get(0).getTriggerAtMs() / 60000);
        // The alarm's PendingIntent targets AlarmReceiver and carries the plan id and a message
        // naming the subtopic.
        Intent alarm = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        assertEquals(planId, alarm.getIntExtra("planId", 0));
        assertTrue(alarm.getStringExtra("message").contains("Optics"));

        Plans.rows(activity.findViewById(R.id.rv_reminders)).get(0).findViewById(R.id.btn_delete).performClick();
        Backend.await(() -> Plans.rows(activity.findViewById(R.id.rv_reminders)).isEmpty());
        assertEquals(0, Plans.status(userId, planId).getJSONArray("reminders").length());
        // The deleted reminder's alarm goes too, and the alarm receiver stays on for other alarms.
        assertTrue(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().isEmpty());
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, AlarmReceiver.class)));
    }

    @Test
    public void aDeleteAtAStalePositionSendsNothing() throws Exception {
        // Stores one reminder on the server directly, then loads the plan into SingleInstance so
        // the screen opens on it without an intent.
        JSONObject status = Plans.status(userId, planId).put("reminders", new JSONArray().put(
                new JSONObject().put("time", "tomorrow").put("milli", Plans.day(1, 10).getTimeInMillis())));
        Plans.post("update-plan", "plan_id", "" + planId, "user_id", "" + userId, "topic_id", "" + topicId,
                "revision_status", status.toString());
        SingleInstance.getInstance().setCurrentEditNote(Plans.load(userId).get(0));
        AddReminderActivity activity = Robolectric.buildActivity(AddReminderActivity.class).setup().get();

        // Position 1 is past the single reminder at 0; the wait lasts until no progress dialog is
        // showing.
        activity.deleteAtPos(1);
        Backend.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        // The server still has its one reminder, so the stale delete sent no update.
        assertEquals(1, Plans.status(userId, planId).getJSONArray("reminders").length());
    }

    @Test
    public void theAlarmPostsTheReminderThatIllDoItClearsAndSnoozeRepostsLater() throws Exception {
        Plans.load(userId);
        // A snooze length of 5, which the repost check below reads as minutes.
        MyApp.setSharedPrefInteger("snoozeLength", 5);
        Context context = MyApp.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent an alarm would deliver, built directly; notifId becomes the notification's
        // id.
        Intent fire = new Intent(context, AlarmReceiver.class).putExtra("message", "Revise Optics")
                .putExtra("notifId", 4242).putExtra("planId", planId);

        context.sendBroadcast(fire);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(manager).getNotification(4242);
        assertEquals("GarlaVio Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Revise Optics", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("I'll do it!", notification.actions[0].title.toString());
        assertEquals("Snooze", notification.actions[1].title.toString());
        assertArrayEquals(new long[]{500, 1000}, notification.vibrate);

        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        context.sendBroadcast(fire);
        shadowOf(Looper.getMainLooper()).idle();
        // Taken just before Snooze is sent, so the repost time is checked to within one second of
        // it.
        long snoozed = System.currentTimeMillis();
        shadowOf(manager).getNotification(4242).actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        // The repost is an alarm 5 minutes on, which outlives the app's process.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm repost = alarms.peekNextScheduledAlarm();
        assertEquals(snoozed + Duration.ofMinutes(5).toMillis(), repost.getTriggerAtMs(), 1000);
        // Firing the scheduled alarm delivers its broadcast; the reposted text starts with the
        // revision-time line instead of the original message.
        alarms.fireAlarm(repost);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getNotification(4242).extras.getString(Notification.EXTRA_TEXT)
                .startsWith("It's Revision Time now!"));
    }

    @Test
    public void theReminderChannelVibratesAsTheNotificationDoes() {
        Context context = MyApp.getApplication();
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra("message", "Revise Optics")
                .putExtra("notifId", 77).putExtra("planId", planId));
        shadowOf(Looper.getMainLooper()).idle();
        // The channel id is "channel" followed by the notifId, so 77 gives "channel77".
        NotificationChannel channel = ((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotificationChannel("channel77");
        // On Android 8 and later the channel's vibration settings apply, so they are checked
        // against the same pattern as the notification.
        assertTrue(channel.shouldVibrate());
        assertArrayEquals(new long[]{500, 1000}, channel.getVibrationPattern());
    }
}
