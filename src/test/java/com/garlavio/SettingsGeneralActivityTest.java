package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.application.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsGeneralActivityTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theThreePrefsAreChangedAndShownByTheScreensThatUseThem() {
        // Settings seeds the defaults; its General button opens this screen.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsGeneralActivity activity = Robolectric.buildActivity(SettingsGeneralActivity.class).setup().get();
        assertEquals("dd/MM/yyyy", text(activity, R.id.txt_date_format));
        assertEquals("15 minutes", text(activity, R.id.txt_snooze_length));
        assertEquals("09:00 AM", text(activity, R.id.txt_receive_notification));

        activity.findViewById(R.id.txt_date_format).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        activity.findViewById(R.id.txt_snooze_length).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        activity.findViewById(R.id.txt_receive_notification).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadowPicker = shadowOf(picker);
        assertEquals(9, shadowPicker.getHourOfDay());
        assertEquals(0, shadowPicker.getMinute());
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

        // The tracking chart's details show the dates in the new pattern.
        TrackingChartActivityTest.storePlans();
        TrackingChartActivity chart = Robolectric.buildActivity(TrackingChartActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) chart.findViewById(R.id.rv_data)).getChildAt(0);
        rows.getChildAt(0).findViewById(R.id.txt_subtopic).performClick();
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(details, details.contains("Start Date : " + TrackingChartActivityTest.day(-7).substring(0, 10)));

        // A snoozed reminder comes back after the new snooze length.
        new NotificationReceiverSnooze().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("notificationId", 7).putExtra("planId", 4));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(0, shadowOf(notifications).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, shadowOf(notifications).size());
    }
}
