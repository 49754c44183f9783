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
 * The English course page: two free videos, the rest bought and watched in order.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishCourseActivityTest {

    /**
     * Runs before each test because the screen reads the handed-over list when it is created, and
     * the list must hold the five videos the rows are checked against.
     */
    @Before
    public void handOverTheList() {
        SingleInstance.getInstance().setCurrentVideoList(Courses.videos(String.valueOf(VideoCategories.ENGLISH),
                "English Mastery - Introduction", "471660869", "https://i.vimeocdn.com/video/1010787800_295x166.webp",
                "Free Demo", "472509152", "https://i.vimeocdn.com/video/1010838592_295x166.webp",
                "Orientation", "490372085", "https://i.vimeocdn.com/video/1014387832_295x166.webp",
                "Basic of EL", "468543819", "https://i.vimeocdn.com/video/1010783932_295x166.webp",
                "Noun Part - 1", "468544123", "https://i.vimeocdn.com/video/1010784562_295x166.webp"));
    }

    @Test
    public void twoVideosAreFreeAndTheOthersOpenTheSubscribeSheet() throws Exception {
        // No phone number is set for this learner, since nothing here is paid.
        Courses.learner(null);
        EnglishCourseActivity activity = Robolectric.buildActivity(EnglishCourseActivity.class).setup().get();
        assertEquals(5, rows(activity));
        assertEquals("Free Demo", ((TextView) row(activity, 1).findViewById(R.id.txt_title)).getText().toString());
        assertEquals(R.drawable.unlock, lockOf(row(activity, 1)));
        assertEquals(R.drawable.lock, lockOf(row(activity, 2)));

        row(activity, 1).findViewById(R.id.btn_play).performClick();
        assertEquals(video("472509152"), played(activity));

        row(activity, 2).findViewById(R.id.btn_play).performClick();
        // The sheet is shown through a posted step, so the looper is idled first; the locked video
        // starts no player.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.bottom_sheet_subscribe));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaidOrderUnlocksTheVideosInSequence() throws Exception {
        // This learner gets a phone number before the order is placed.
        Courses.learner("9876543210");
        EnglishCourseActivity activity = Robolectric.buildActivity(EnglishCourseActivity.class).setup().get();
        activity.findViewById(R.id.btn_subscribe_now).performClick();
        activity.findViewById(R.id.btn_subscribe_it).performClick();
        assertTrue(text(awaitDialog("Error!")).contains("Payment failed"));
        assertEquals(Integer.valueOf(88900), BackendStub.orders().values().iterator().next());
        assertFalse(MyApp.getStatus("eng_done_"));

        // A reported payment marks the course done afterwards, so the test waits for eng_done_
        // before checking the rows.
        activity.onPaymentSuccess("pay_test3");
        Backend.await(() -> MyApp.getStatus("eng_done_"));
        assertEquals("Already subscribed", ((TextView) activity.findViewById(R.id.btn_reveal_price)).getText().toString());
        assertEquals(R.drawable.unlock, lockOf(row(activity, 4)));

        // Row 3 is skipped ahead of row 2, so the sequence warning shows and no player starts.
        row(activity, 3).findViewById(R.id.btn_play).performClick();
        assertTrue(text(awaitDialog("GarlaVio")).startsWith("Make sure you seeing videos in sequence"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(activity, 2).findViewById(R.id.btn_play).performClick();
        assertEquals(video("490372085"), played(activity));
        // engPos is one past the row just played: row 2 leaves 3.
        assertEquals(3, MyApp.getSharedPrefInteger("engPos"));
    }
}
