/*
 * Changes the three general preferences through their dialogs and follows each one into the
 * screens that read it. The date format reaches the calendar's rows, the notification time becomes
 * the default in the daily task dialog, and the snooze length sets when the alarm that brings a
 * snoozed reminder back fires. A second instance of the screen is opened to show that the values
 * were stored and not only displayed.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garlavio.application.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsGeneralActivityTest {

    /**
     * Accepts either a View, such as a dialog's decor view or a list row, or an Activity, because
     * both offer findViewById but share no type that declares it.
     */
    private static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theThreePrefsAreChangedAndShownByTheScreensThatUseThem() throws Exception {
        Backend.start();
        // Settings seeds the defaults; its General button opens this screen.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsGeneralActivity activity = Robolectric.buildActivity(SettingsGeneralActivity.class).setup().get();
        assertEquals("dd/MM/yyyy", text(activity, R.id.txt_date_format));
        assertEquals("15 minutes", text(activity, R.id.txt_snooze_length));
        assertEquals("09:00 AM", text(activity, R.id.txt_receive_notification));

        activity.findViewById(R.id.txt_date_format).performClick();
        // Item 2 of the format list is the pattern "yyyy-MM-dd" and item 0 of the snooze list is 5
        // minutes, as the assertions after the taps show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        activity.findViewById(R.id.txt_snooze_length).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.txt_receive_notification).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadowPicker = shadowOf(picker);
        // The picker opens on the stored "09:00 AM", which is hour 9, minute 0.
        assertEquals(9, shadowPicker.getHourOfDay());
        assertEquals(0, shadowPicker.getMinute());
        // 19:45 in 24-hour time is stored and shown as "07:45 PM".
        picker.updateTime(19, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("yyyy-MM-dd", MyApp.getSharedPrefString("dateFormat"));
        assertEquals(5, MyApp.getSharedPrefInteger("snoozeLength"));
        assertEquals("07:45 PM", MyApp.getSharedPrefString("receiveNotification"));
        SettingsGeneralActivity again = Robolectric.buildActivity(SettingsGeneralActivity.class).setup().get();
        assertEquals("yyyy-MM-dd", text(again, R.id.txt_date_format));
        assertEquals("5 minutes", text(again, R.id.txt_snooze_length));
        assertEquals("07:45 PM", text(again, R.id.txt_receive_notification));

        // The calendar's rows show the dates in the new pattern, the daily task dialog the new time.
        int userId = Backend.login("asha@mail.example", "secret1").getId();
        Plans.add(userId, Plans.topic(userId, "Physics"), "Optics", -1, 1, "1-5", "Not Completed", 0);
        Plans.load(userId);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        String dates = text(Plans.rows(calendar.findViewById(R.id.rv_list)).get(0), R.id.txt_dates);
        // The expected start date is formatted with the new pattern, and the full row text is
        // passed as the failure message.
        assertTrue(dates, dates.contains("Start Date : " + MyApp.getDate(Plans.day(-1, 1), "yyyy-MM-dd")));
        DailyTaskActivity tasks = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        tasks.findViewById(R.id.txt_add_task).performClick();
        assertEquals("07:45 PM", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_notif_time));

        // A snoozed reminder comes back after the new snooze length, through an alarm.
        long snoozed = System.currentTimeMillis();
        // The snooze receiver is called directly, with notification id 7 and the id of the first
        // stored plan.
        new NotificationReceiverSnooze().onReceive(RuntimeEnvironment.getApplication(), new Intent()
                .putExtra("notificationId", 7).putExtra("planId", MyApp.getApplication().readMyPlan().get(0).getId()));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is shown right away; the reminder is instead scheduled as an alarm.
        assertEquals(0, shadowOf(notifications).size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Picks the scheduled alarm whose pending intent targets the snooze receiver.
        ShadowAlarmManager.ScheduledAlarm repost = alarms.getScheduledAlarms().stream().filter(alarm -> shadowOf(alarm.operation)
                .getSavedIntent().getComponent().getClassName().equals(NotificationReceiverSnooze.class.getName())).findFirst().get();
        // The trigger is expected 5 minutes, 300000 ms, after the time read just before onReceive,
        // with 1000 ms tolerance.
        assertEquals(snoozed + Duration.ofMinutes(5).toMillis(), repost.getTriggerAtMs(), 1000);
        // Firing the alarm and idling the looper posts exactly one notification.
        alarms.fireAlarm(repost);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
    }
}
