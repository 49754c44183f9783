/*
 * Exercises the memory mastery screen through the Courses and Flow helpers and Backend. The
 * @Before hands a four-video list over through SingleInstance, open builds the screen, and card
 * finds the carousel page for a position in view_pager. Each test first calls Courses.learner,
 * with a phone number only in the purchase test, then taps cards or buttons. It checks which video
 * plays, which sheet or dialog shows, and what reaches the server. Purchase state is read from the
 * brain_done_ flag and reading progress from the memoryLastReadTime and memoryCurrentReadPosition
 * preferences, which the tests set or read directly.
 */
package com.garlavio;

import static com.garlavio.Courses.played;
import static com.garlavio.Courses.shown;
import static com.garlavio.Courses.text;
import static com.garlavio.Courses.video;
import static com.garlavio.Flow.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The memory mastery course page: the carousel over the list the hub hands over, the 6-hour
 * release of bought cards, the workbook, and buying it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryMasteryActivityTest {

    /**
     * Page 0 is the intro and pages 1 to 3 are days 0 to 2, which the card indices in every test
     * rely on.
     */
    @Before
    public void handOverTheList() {
        // As the hub does before starting the screen (the screen reads the size once).
        SingleInstance.getInstance().setCurrentVideoList(Courses.videos(String.valueOf(VideoCategories.MEMORY),
                "MEMORY MASTERY INTRO", "477054543", "https://i.vimeocdn.com/video/991120157_1280x720.webp",
                "Memory Mastery Day - 0", "484151249", "https://i.vimeocdn.com/video/1003031605_1280x720.webp",
                "Memory Mastery Day - 1", "477917062", "https://i.vimeocdn.com/video/992556865_1280x720.webp",
                "Memory Mastery Day - 2", "477975185", "https://i.vimeocdn.com/video/992650357_1280x720.webp"));
    }

    private MemoryMasteryActivity open() {
        return Robolectric.buildActivity(MemoryMasteryActivity.class).setup().get();
    }

    /**
     * The page index is the list position, so 2 is Memory Mastery Day - 1.
     */
    private View card(MemoryMasteryActivity activity, int page) {
        return Courses.card(activity, activity.view_pager, page);
    }

    @Test
    public void introPlaysAndLaterCardsOpenTheSheetUntilBought() throws Exception {
        Courses.learner(null);
        MemoryMasteryActivity activity = open();
        assertEquals("Memory Mastery Day - 1", ((TextView) card(activity, 2).findViewById(R.id.text)).getText().toString());

        // The intro plays without any purchase.
        card(activity, 0).performClick();
        assertEquals(video("477054543"), played(activity));

        // An unbought day card opens the what-I-get sheet rather than a player; idling lets the
        // sheet's show run first.
        card(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.bottom_sheet_what_i_get));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tapping the title text of an unbought card, rather than the card itself, shows a dialog
        // titled with its day.
        card(activity, 2).findViewById(R.id.text).performClick();
        awaitDialog("Day - 1");
    }

    @Test
    public void boughtCardsOpenOneEverySixHoursAndTheProgressGoesToTheServer() throws Exception {
        Courses.learner(null);
        // Marks the course as bought, so the day cards play instead of opening the sheet.
        MyApp.setStatus("brain_done_", true);
        MemoryMasteryActivity activity = open();

        card(activity, 1).performClick();
        assertEquals(video("484151249"), played(activity));
        // Playing day 0 records progress on the server side: the stored user's transaction id
        // becomes @@1. Backend.await polls for this instead of reading once.
        Backend.await(() -> "@@1".equals(MyApp.getApplication().readUser().getMemory_mastery_trxn_id()));

        // Straight after day 0, the next card is locked and shows the six-hour notice without
        // starting anything.
        card(activity, 2).performClick();
        assertTrue(text(awaitDialog("LearnMore")).startsWith("The next video is available after 6 hours"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Six hours pass (the screen reads the device's wall clock).
        MyApp.setSharedPrefLong("memoryLastReadTime", MyApp.getSharedPrefLong("memoryLastReadTime") - Duration.ofHours(6).toMillis());
        // With the stored read time moved back, day 1 plays, the read position becomes 2 and the
        // server value becomes @@2.
        card(activity, 2).performClick();
        assertEquals(video("477917062"), played(activity));
        assertEquals(2, MyApp.getSharedPrefInteger("memoryCurrentReadPosition"));
        Backend.await(() -> "@@2".equals(MyApp.getApplication().readUser().getMemory_mastery_trxn_id()));
    }

    @Test
    public void workbookKitAndTeacher() throws Exception {
        Courses.learner(null);
        MemoryMasteryActivity activity = open();
        TextView oldPrice = activity.findViewById(R.id.old_price);
        // The old price is drawn struck through.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        activity.findViewById(R.id.btn_kit).performClick();
        // The kit button only shows a toast and opens no screen.
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.image_about_teacher).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.txt_work_book).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The workbook screen is built from the exact intent the tap started.
        MemoryMasteryWorkbookActivity workbook = Robolectric.buildActivity(MemoryMasteryWorkbookActivity.class, intent).setup().get();
        assertEquals("Workbook", ((TextView) workbook.findViewById(R.id.txt_title)).getText().toString());
        // Counts the children of the list's first child, which holds the 24 pages.
        ViewGroup pages = (ViewGroup) ((ViewGroup) workbook.findViewById(R.id.rv_work_book)).getChildAt(0);
        assertEquals(24, pages.getChildCount());
        // Index 9 is the tenth page, and the zoom dialog shows it from wok_book_10, so the page
        // drawables are numbered from 1.
        pages.getChildAt(9).findViewById(R.id.image).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.wok_book_10, shadowOf(((ImageView) zoom.findViewById(R.id.myZoomageView)).getDrawable()).getCreatedFromResId());
        workbook.findViewById(R.id.btn_back).performClick();
        assertTrue(workbook.isFinishing());
    }

    @Test
    public void anUnpaidOrderFailsAndAPaidOneSubscribes() throws Exception {
        // Only this test gives the learner a phone number, before the purchase path is entered.
        Courses.learner("9876543210");
        MemoryMasteryActivity activity = open();
        activity.findViewById(R.id.btn_reveal_price).performClick();
        // Reveal and then subscribe places an order; the order is not paid, so the screen reports
        // Payment failed and the flag stays false.
        activity.findViewById(R.id.btn_subscribe_it).performClick();
        assertTrue(text(awaitDialog("Error!")).contains("Payment failed"));
        // The stub's first recorded order carries the amount 148900.
        assertEquals(Integer.valueOf(148900), BackendStub.orders().values().iterator().next());
        assertFalse(MyApp.getStatus("brain_done_"));

        // Calls the screen's payment-success callback directly with a payment id; the flag turns
        // true only after the server side answers, hence the polling.
        activity.onPaymentSuccess("pay_test2");
        Backend.await(() -> MyApp.getStatus("brain_done_"));
        // Once subscribed, the button texts change and the subscribe sheet is hidden.
        assertEquals("Already subscribed", ((TextView) activity.findViewById(R.id.btn_reveal_price)).getText().toString());
        assertEquals("See Workbook", ((TextView) activity.findViewById(R.id.txt_what_i_get)).getText().toString());
        assertFalse(shown(activity, R.id.bottom_sheet_subscribe));
    }
}
