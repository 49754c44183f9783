/*
 * Covers the sound and vibration settings. The switch states are kept as MyApp status flags and
 * read back by a new instance of the screen. The DND range text is enabled only while DND is on,
 * and it is edited by two time pickers, "From" then "To", that save only when both are confirmed.
 * The ringtone pickers for notification and alarm show the picked file's name and store its URI,
 * and the reminder notification channel made by AlarmReceiver and the alarm screen's media player
 * then use those URIs.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.garlavio.application.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsSoundsVibrationActivityTest {

    @Before
    public void setUp() {
        // Every test starts with this range, so the cancelled edit can be compared against it.
        MyApp.setSharedPrefString("dndTime", "10:00 PM to 06:00 AM");
    }

    /**
     * Builds a new instance on each call, so a second call shows what the first one stored.
     */
    private SettingsSoundsVibrationActivity open() {
        return Robolectric.buildActivity(SettingsSoundsVibrationActivity.class).setup().get();
    }

    private static boolean checked(Activity activity, int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesAreStoredAndShownAgain() {
        SettingsSoundsVibrationActivity activity = open();
        // Unset flags give DND off, sound and vibration on, and a disabled range text.
        assertFalse(checked(activity, R.id.switch_dnd));
        assertTrue(checked(activity, R.id.switch_sound));
        assertTrue(checked(activity, R.id.switch_vibration));
        assertFalse(activity.findViewById(R.id.txt_dnd_time).isEnabled());
        assertEquals("10:00 PM to 06:00 AM", text(activity, R.id.txt_dnd_time));

        // Clicking a Switch toggles it, and the new state is written at once, before the screen is
        // reopened.
        activity.findViewById(R.id.switch_dnd).performClick();
        activity.findViewById(R.id.switch_sound).performClick();
        assertTrue(MyApp.getStatus("DND"));
        assertFalse(MyApp.getStatusDefaultTrue("sound"));
        assertTrue(activity.findViewById(R.id.txt_dnd_time).isEnabled());

        SettingsSoundsVibrationActivity again = open();
        assertTrue(checked(again, R.id.switch_dnd));
        assertFalse(checked(again, R.id.switch_sound));
        assertTrue(checked(again, R.id.switch_vibration));
        assertTrue(again.findViewById(R.id.txt_dnd_time).isEnabled());
    }

    /** Picks a time in the latest time picker and taps its OK or Cancel button. */
    private static void pick(String title, int hour, int minute, int button) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.updateTime(hour, minute);
        dialog.getButton(button).performClick();
        // Idling after the button lets the next picker open, or the range be saved.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dndRangeIsPickedInTwoStepsAndACancelledSecondStepSavesNothing() {
        MyApp.setStatus("DND", true);
        SettingsSoundsVibrationActivity activity = open();

        activity.findViewById(R.id.txt_dnd_time).performClick();
        pick("From", 23, 0, DialogInterface.BUTTON_POSITIVE);
        // The first step is confirmed at 23:00, but the second is cancelled, so the stored range
        // stays unchanged.
        pick("To", 7, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("10:00 PM to 06:00 AM", MyApp.getSharedPrefString("dndTime"));

        activity.findViewById(R.id.txt_dnd_time).performClick();
        pick("From", 22, 30, DialogInterface.BUTTON_POSITIVE);
        pick("To", 6, 5, DialogInterface.BUTTON_POSITIVE);
        // 22:30 becomes "10:30 PM" and 6:05 becomes "6:05 AM". The hour has no leading zero here,
        // unlike the seeded "06:00 AM".
        assertEquals("10:30 PM to 6:05 AM", text(activity, R.id.txt_dnd_time));
        assertEquals("10:30 PM to 6:05 AM", MyApp.getSharedPrefString("dndTime"));
    }

    @Test
    public void tonePickersShowThePickedTonesTitle() {
        // Robolectric's media player plays any file it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SettingsSoundsVibrationActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.txt_notification_sound).performClick();
        // The picker is started for a result, so its intent is read from the for-result queue.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // A default of 0 in getIntExtra makes a missing type extra fail the assertion.
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(
                RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("file:///system/media/audio/notifications/Chime.ogg")));
        // The label is the last path segment of the picked URI, "Chime.ogg".
        assertEquals("Chime.ogg", text(activity, R.id.txt_notification_sound));

        activity.findViewById(R.id.txt_alarm_sound).performClick();
        picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.TYPE_ALARM, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        // A cancelled result keeps the label "Default", and a later OK result for the same request
        // still applies.
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("Default", text(activity, R.id.txt_alarm_sound));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(
                RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("file:///system/media/audio/alarms/Bell.ogg")));
        assertEquals("Bell.ogg", text(activity, R.id.txt_alarm_sound));
    }

    @Test
    public void pickedTonesAreShownAgainAndAreTheOnesThatSound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SettingsSoundsVibrationActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.txt_notification_sound).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(
                RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("file:///system/media/audio/notifications/Chime.ogg")));
        activity.findViewById(R.id.txt_alarm_sound).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(
                RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("file:///system/media/audio/alarms/Bell.ogg")));

        SettingsSoundsVibrationActivity again = open();
        assertEquals("Chime.ogg", text(again, R.id.txt_notification_sound));
        assertEquals("Bell.ogg", text(again, R.id.txt_alarm_sound));

        // The picked tones are the ones that sound: the reminder's channel and the alarm screen.
        Context context = MyApp.getApplication();
        // AlarmReceiver names the channel after notifId, so id 5 gives "channel5", whose sound
        // must be the picked notification tone.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra("message", "Revise").putExtra("notifId", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("file:///system/media/audio/notifications/Chime.ogg"), ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("channel5").getSound());
        // The alarm screen's player is read from its private field "mp", and its data source must
        // be the picked alarm tone.
        MediaPlayer player = ReflectionHelpers.getField(Robolectric.setupActivity(AlarmShowActivity.class), "mp");
        assertEquals(DataSource.toDataSource(context, Uri.parse("file:///system/media/audio/alarms/Bell.ogg")),
                shadowOf(player).getDataSource());
    }
}
