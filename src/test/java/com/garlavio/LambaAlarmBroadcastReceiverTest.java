/*
 * Follows the reminder from the repeating alarm the home schedules, through the receiver's choice
 * to open the alarm screen, to that screen's looping tone and its Run button. dailyTimeAway writes
 * the daily reminder time into shared preferences relative to the current clock. This lets the
 * test control how far a firing lands from that time without moving the clock. The player field is
 * filled by a MediaPlayer create listener, which must be registered before the alarm screen is
 * built.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.garlavio.application.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LambaAlarmBroadcastReceiverTest {

    private MediaPlayer player;

    /** The daily time set this many minutes from now, on today's side of midnight. */
    private static void dailyTimeAway(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // Before noon the time moves forward and after noon it moves backward, so the shift never
        // crosses midnight: at 23:50, adding 25 would give 00:15 the next day, while subtracting
        // gives 23:25. A negative argument reverses the direction.
        calendar.add(Calendar.MINUTE, calendar.get(Calendar.HOUR_OF_DAY) < 12 ? minutes : -minutes);
        // The time is written in 12-hour English format with AM/PM, for example 09:40 AM.
        MyApp.setSharedPrefString("receiveNotification",
                new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(calendar.getTime()));
    }

    @Test
    public void atTheDailyTimeTheAlarmScreenLoopsTheToneUntilRunOpensTheCalendar() {
        // The app's start sets the repeating alarm.
        Robolectric.buildActivity(HomeActivityNew.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats every hour, and the second firing below is spaced by this interval.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(LambaAlarmBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Two firings one repeat apart, 25 minutes from the daily time and the rest of the repeat
        // on its other side: only the first opens the alarm screen.
        shadowOf(app).clearNextStartedActivities();
        dailyTimeAway(25);
        alarms.fireAlarm(alarm);
        // Idling lets anything the receiver posts run before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The start is taken before the second firing, so the queue can then be checked as empty.
        Intent started = shadowOf(app).getNextStartedActivity();
        // INTERVAL_HOUR is 60 minutes, so this passes -35. The daily time now lies 35 minutes on
        // the other side of now, one repeat away from the first setting, and this firing must open
        // nothing.
        dailyTimeAway(25 - (int) (alarm.getIntervalMs() / 60000));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(AlarmShowActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from an application context and not an activity, which is why it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Every media source reports a 1000 ms duration with no preparation delay, so the screen's
        // player can be prepared and started in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Captures the player the screen creates, so its shadow can be inspected afterwards.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        AlarmShowActivity screen = Robolectric.buildActivity(AlarmShowActivity.class, started).setup().get();
        assertEquals(R.raw.alarm_tone, shadowOf(player).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());

        screen.findViewById(R.id.btn_run).performClick();
        // END means the player was released, so Run stops and frees the tone before it opens the
        // calendar and finishes.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(CalendarActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
