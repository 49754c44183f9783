/*
 * Tests the time-management video list. Three videos are placed in the shared SingleInstance list
 * before each screen is built. For a non-subscriber, only the first row plays and later rows open
 * the subscription screen. For a subscriber, the saved timePos preference decides which rows play
 * and moves forward as they are watched.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.VideoWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeManagementActivityTest {

    @Before
    public void videos() {
        Backend.start();
        // "50000" + i gives ids 500000, 500001 and 500002, which the played URLs end with.
        List<VideoWrapper> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(SagarSirCoursesTest.video("50000" + i, "Time " + i));
        }
        // The screen reads its rows from this shared list, so it must be set before the activity
        // is built.
        SingleInstance.getInstance().setCurrentVideoList(list);
    }

    private static void play(TimeManagementActivity activity, int row) {
        // Taps the play button of the given row, found through Courses.row.
        Courses.row(activity, row).findViewById(R.id.btn_play).performClick();
    }

    @Test
    public void firstVideoIsFreeAndTheRestNeedASubscription() throws Exception {
        TimeManagementActivity activity = Robolectric.buildActivity(TimeManagementActivity.class).setup().get();
        play(activity, 0);
        assertTrue(Courses.played(activity).endsWith("/video/500000/playlist.m3u8"));
        play(activity, 1);
        // The second row sends a non-subscriber to the subscription screen.
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscriberWatchesInTheKeptOrder() throws Exception {
        MyApp.setStatus("isSubscribed", true);
        TimeManagementActivity activity = Robolectric.buildActivity(TimeManagementActivity.class).setup().get();
        // Jumping straight to row 2 starts nothing and shows the GarlaVio dialog; timePos then
        // reads 2.
        play(activity, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("GarlaVio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(2, MyApp.getSharedPrefInteger("timePos"));
        // An earlier row plays without moving timePos, while row 2 now plays and moves it from 2
        // to 3.
        play(activity, 1);
        assertTrue(Courses.played(activity).endsWith("/video/500001/playlist.m3u8"));
        assertEquals(2, MyApp.getSharedPrefInteger("timePos"));
        play(activity, 2);
        assertTrue(Courses.played(activity).endsWith("/video/500002/playlist.m3u8"));
        assertEquals(3, MyApp.getSharedPrefInteger("timePos"));
    }
}
