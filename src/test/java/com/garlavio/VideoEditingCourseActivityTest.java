/*
 * Before each test the five-video list is placed on the shared SingleInstance; each test then
 * picks a learner through Courses.learner and builds the screen. Rows count from 0: rows 0 and 1
 * play freely, and later rows need a purchase. Once the course is bought, those rows still play
 * only in order.
 */
package com.garlavio;

import static com.garlavio.Courses.lockOf;
import static com.garlavio.Courses.played;
import static com.garlavio.Courses.row;
import static com.garlavio.Courses.rows;
import static com.garlavio.Courses.shown;
import static com.garlavio.Courses.text;
import static com.garlavio.Courses.video;
import static com.garlavio.Flow.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.VideoCategories;

import backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video editing course page: two free videos, the rest bought and watched in order.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditingCourseActivityTest {

    @Before
    public void handOverTheList() {
        // After the category, the arguments come in threes (title, video id and thumbnail URL),
        // one triple per row.
        SingleInstance.getInstance().setCurrentVideoList(Courses.videos(String.valueOf(VideoCategories.VIDEO_EDITING),
                "Introduction", "498053962", "https://i.vimeocdn.com/video/1030653605_295.webp",
                "L1 - Create, Navigate & Customize", "497892385", "https://i.vimeocdn.com/video/1030340610_295.webp",
                "L2 - Import", "497892352", "https://i.vimeocdn.com/video/1030339815_295.webp",
                "L3 - Sequence in Premiere Pro", "497892281", "https://i.vimeocdn.com/video/1030339758_295.webp",
                "L4 - Aspect Ratios", "497892131", "https://i.vimeocdn.com/video/1030340294_295.webp"));
    }

    @Test
    public void twoVideosAreFreeAndTheOthersOpenTheSubscribeSheet() throws Exception {
        Courses.learner(null);
        VideoEditingCourseActivity activity = Robolectric.buildActivity(VideoEditingCourseActivity.class).setup().get();
        assertEquals(5, rows(activity));
        assertEquals("L1 - Create, Navigate & Customize", ((TextView) row(activity, 1).findViewById(R.id.txt_title)).getText().toString());
        // Row 1 is the second free video and shows the open lock; row 2 is the first that is
        // locked.
        assertEquals(R.drawable.unlock, lockOf(row(activity, 1)));
        assertEquals(R.drawable.lock, lockOf(row(activity, 2)));

        row(activity, 1).findViewById(R.id.btn_play).performClick();
        assertEquals(video("497892385"), played(activity));

        // A locked row without a purchase opens the subscribe sheet instead of playing, and no
        // other screen is started.
        row(activity, 2).findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.bottom_sheet_subscribe));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaidOrderUnlocksTheVideosInSequence() throws Exception {
        Courses.learner("9876543210");
        VideoEditingCourseActivity activity = Robolectric.buildActivity(VideoEditingCourseActivity.class).setup().get();
        activity.findViewById(R.id.btn_subscribe_now).performClick();
        activity.findViewById(R.id.btn_subscribe_it).performClick();
        // The payment step ends in a failed payment here, yet the order it placed is recorded in
        // BackendStub with the amount 38900.
        assertTrue(text(awaitDialog("Error!")).contains("Payment failed"));
        assertEquals(Integer.valueOf(38900), BackendStub.orders().values().iterator().next());
        assertFalse(MyApp.getStatus("video_buy"));

        // Calling the success callback directly records the purchase; the test waits for the
        // video_buy status before checking the rows.
        activity.onPaymentSuccess("pay_test4");
        Backend.await(() -> MyApp.getStatus("video_buy"));
        assertEquals("Already subscribed", ((TextView) activity.findViewById(R.id.btn_reveal_price)).getText().toString());
        assertEquals(R.drawable.unlock, lockOf(row(activity, 4)));

        // Row 3 is refused with the sequence dialog while row 2 has not been played; after row 2
        // plays, the saved position videoEditPos is 3, the next row.
        row(activity, 3).findViewById(R.id.btn_play).performClick();
        assertTrue(text(awaitDialog("GarlaVio")).startsWith("Make sure you seeing videos in sequence"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(activity, 2).findViewById(R.id.btn_play).performClick();
        assertEquals(video("497892352"), played(activity));
        assertEquals(3, MyApp.getSharedPrefInteger("videoEditPos"));
    }
}
