/*
 * Covers the Vedic maths course screen. In view_pager the intro card plays for anyone, while later
 * cards open the what-I-get sheet until the course is bought. Once it is bought, one more card
 * opens six hours after the last card read; the read position is kept in preferences and sent to
 * the server as "@@N", from which a fresh screen restores it. Other tests cover the bottom sheets,
 * the teacher and kit image dialogs, and buying: price, phone check, order amount, and what an
 * unpaid or paid payment leaves behind. The payment answers with a cancellation in each purchase
 * test here, and success is reported by calling onPaymentSuccess directly.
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

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.model.User;

import backend.BackendStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The Vedic maths course page: its 25-card carousel, the 6-hour release of bought cards, its
 * sheets and kit, and buying it.
 */
@RunWith(RobolectricTestRunner.class)
public class VadicMathActivityTest {

    private VadicMathActivity open() {
        return Robolectric.buildActivity(VadicMathActivity.class).setup().get();
    }

    private View card(VadicMathActivity activity, int page) {
        // Finds the card view for a page of the screen's view_pager through Courses.card.
        return Courses.card(activity, activity.view_pager, page);
    }

    @Test
    public void introPlaysAndLaterCardsOpenTheSheetUntilBought() throws Exception {
        Courses.learner(null);
        VadicMathActivity activity = open();
        // Card 0 is the intro and card n is labelled as day n, as the "Day - 3" label on card 3
        // shows.
        assertEquals("Intro", ((TextView) card(activity, 0).findViewById(R.id.text)).getText().toString());
        assertEquals("Day - 3", ((TextView) card(activity, 3).findViewById(R.id.text)).getText().toString());

        card(activity, 0).performClick();
        // The intro plays even though the course is not bought.
        assertEquals(video("408406466"), played(activity));

        assertFalse(shown(activity, R.id.bottom_sheet_what_i_get));
        // An unbought day card opens the sheet rather than a player; idling lets the sheet finish
        // showing.
        card(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.bottom_sheet_what_i_get));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tapping a card's label instead of the card opens that day's contents as a dialog.
        card(activity, 1).findViewById(R.id.text).performClick();
        AlertDialog day = awaitDialog("Day - 1");
        assertTrue(text(day).startsWith("• INTRODUCTION OF VEDIC MATHS"));
    }

    @Test
    public void aCardPlaysOnItsOwnPageAfterASecondCopyOfThePageClosed() throws Exception {
        Courses.learner(null);
        VadicMathActivity activity = open();
        // A second instance is fully created and destroyed; the first instance's cards must still
        // open its own sheet afterwards.
        Robolectric.buildActivity(VadicMathActivity.class).setup().pause().stop().destroy();

        card(activity, 1).performClick();
        assertTrue(shown(activity, R.id.bottom_sheet_what_i_get));
    }

    @Test
    public void boughtCardsOpenOneEverySixHoursAndTheProgressGoesToTheServer() throws Exception {
        Courses.learner(null);
        // vadic_done marks the course as bought, so day cards play rather than open the sheet.
        MyApp.setStatus("vadic_done", true);
        VadicMathActivity activity = open();

        // Playing card 1 saves read position 1 and sends "@@1" to the server, which reaches the
        // stored user's exam_preparing field asynchronously.
        card(activity, 1).performClick();
        assertEquals(video("408275238"), played(activity));
        assertEquals(1, MyApp.getSharedPrefInteger("vadicCurrentReadPosition"));
        Backend.await(() -> "@@1".equals(MyApp.getApplication().readUser().getExam_preparing()));

        // The next card is refused within six hours of the last read, while an earlier card still
        // replays.
        card(activity, 2).performClick();
        assertTrue(text(awaitDialog("BrightPath")).startsWith("The next video is available after 6 hours"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        card(activity, 1).performClick();
        assertEquals(video("408275238"), played(activity));

        // Six hours pass (the screen reads the device's wall clock).
        MyApp.setSharedPrefLong("vadicLastReadTime", MyApp.getSharedPrefLong("vadicLastReadTime") - Duration.ofHours(6).toMillis());
        // Even after six hours, only the next card (2) opens, not card 3, so cards are released
        // one at a time.
        card(activity, 3).performClick();
        assertTrue(text(awaitDialog("BrightPath")).startsWith("The next video is available after 6 hours"));
        card(activity, 2).performClick();
        assertEquals(video("408282315"), played(activity));
        assertEquals(2, MyApp.getSharedPrefInteger("vadicCurrentReadPosition"));
        Backend.await(() -> "@@2".equals(MyApp.getApplication().readUser().getExam_preparing()));

        // Another device: the position comes back from the server's "@@N".
        MyApp.setSharedPrefInteger("vadicCurrentReadPosition", 0);
        // A fresh screen reads "@@2" back from the server and restores position 2 from 0.
        open();
        assertEquals(2, MyApp.getSharedPrefInteger("vadicCurrentReadPosition"));
    }

    @Test
    public void sheetsTeacherAndTheKit() throws Exception {
        Courses.learner(null);
        VadicMathActivity activity = open();

        activity.findViewById(R.id.txt_what_i_get).performClick();
        assertTrue(shown(activity, R.id.bottom_sheet_what_i_get));
        // Reveal price swaps the what-I-get sheet for the subscribe sheet; the price without any
        // discount is 1489.
        activity.findViewById(R.id.btn_reveal_price).performClick();
        assertFalse(shown(activity, R.id.bottom_sheet_what_i_get));
        assertTrue(shown(activity, R.id.bottom_sheet_subscribe));
        assertEquals("₹ 1489 NOW!", ((TextView) activity.findViewById(R.id.txt_price)).getText().toString());
        // Back closes the open sheet but keeps the screen.
        activity.onBackPressed();
        assertFalse(shown(activity, R.id.bottom_sheet_subscribe));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.about_course).performClick();
        assertTrue(shown(activity, R.id.bottom_sheet_about_course));
        activity.findViewById(R.id.txt_about_author).performClick();
        assertTrue(shown(activity, R.id.bottom_sheet_about_teacher));

        activity.findViewById(R.id.image_about_teacher).performClick();
        Dialog teacher = ShadowDialog.getLatestDialog();
        // The teacher image opens a zoom dialog showing about_teachers1, which its close button
        // dismisses.
        assertEquals(R.drawable.about_teachers1, shadowOf(((ImageView) teacher.findViewById(R.id.myZoomageView)).getDrawable()).getCreatedFromResId());
        teacher.findViewById(R.id.btn_close).performClick();
        assertFalse(teacher.isShowing());
        activity.findViewById(R.id.img_content).performClick();
        // The content image also opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.txt_free_kit).performClick();
        // The free kit opens the workbook screen; building it from this Intent gives it the kit
        // title and four pages.
        Intent kit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemoryMasteryWorkbookActivity.class.getName(), kit.getComponent().getClassName());
        MemoryMasteryWorkbookActivity workbook = Robolectric.buildActivity(MemoryMasteryWorkbookActivity.class, kit).setup().get();
        assertEquals("Vedic Maths Kit", ((TextView) workbook.findViewById(R.id.txt_title)).getText().toString());
        ViewGroup pages = (ViewGroup) ((ViewGroup) workbook.findViewById(R.id.rv_work_book)).getChildAt(0);
        assertEquals(4, pages.getChildCount());
        // Index 2 is the third page, whose zoom dialog shows matsh_kit_3.
        pages.getChildAt(2).findViewById(R.id.image).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.matsh_kit_3, shadowOf(((ImageView) zoom.findViewById(R.id.myZoomageView)).getDrawable()).getCreatedFromResId());
        zoom.findViewById(R.id.btn_close).performClick();
        assertFalse(zoom.isShowing());
    }

    @Test
    public void aPaymentNotMadeShowsTheFailureAndLeavesTheCourseLocked() throws Exception {
        User.Data user = Courses.learner(null);
        VadicMathActivity activity = open();
        // With no phone set by learner(null), the purchase stops at the phone check and no order
        // is created.
        activity.findViewById(R.id.btn_subscribe_it).performClick();
        assertTrue(text(awaitDialog("Alert!")).startsWith("Your phone number is not valid."));
        assertTrue(BackendStub.orders().isEmpty());

        // Once a phone number is set, the same purchase goes ahead to an order and the payment.
        Courses.phone(user, "-9876543210-");
        activity.findViewById(R.id.btn_subscribe_now).performClick();
        assertTrue(shown(activity, R.id.bottom_sheet_subscribe));
        activity.findViewById(R.id.btn_subscribe_it).performClick();
        AlertDialog failed = awaitDialog("Error!");
        assertEquals("Payment cancelled by user\nPayment failed, please try again later, if amount has been deducted from your account, it will be credited in source account within 7 days.\nThank you.", text(failed));
        // The order amount is in hundredths: 1489 × 100 = 148900.
        assertEquals(Integer.valueOf(148900), BackendStub.orders().values().iterator().next());
        // The failed transaction is recorded asynchronously, so the test waits until it exists.
        Backend.await(() -> BackendStub.transactions().size() == 1);
        JSONObject transaction = BackendStub.transactions().get(0);
        assertFalse(transaction.getBoolean("success"));
        assertEquals("Vedic Subscription", transaction.getString("plan_name"));

        // Confirming the error closes the screen and leaves the course locked, both in vadic_done
        // and on the stored user.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(MyApp.getStatus("vadic_done"));
        assertEquals(0, MyApp.getApplication().readUser().getVedic_maths());
    }

    @Test
    public void aPaidOrderWithTheMemoryDiscountSubscribes() throws Exception {
        Courses.learner("-9876543210-");
        // brain_done_ lowers the price from 1489 to 1049.
        MyApp.setStatus("brain_done_", true);
        VadicMathActivity activity = open();
        assertEquals("₹ 1049 NOW!", ((TextView) activity.findViewById(R.id.txt_price)).getText().toString());

        activity.findViewById(R.id.btn_subscribe_it).performClick();
        awaitDialog("Error!");
        // The discounted order amount is 1049 × 100 = 104900.
        assertEquals(Integer.valueOf(104900), BackendStub.orders().values().iterator().next());
        // Success is reported after the cancellation; the purchase is saved asynchronously, so the
        // test waits for vadic_done.
        activity.onPaymentSuccess("pay_test1");
        Backend.await(() -> MyApp.getStatus("vadic_done"));

        // A bought course hides the subscribe button and turns the two remaining buttons into an
        // "Already subscribed" label and an email link.
        assertEquals("Already subscribed", ((TextView) activity.findViewById(R.id.btn_reveal_price)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_subscribe_it).getVisibility());
        TextView subscribeNow = activity.findViewById(R.id.btn_subscribe_now);
        assertEquals("Email For Telegram Group", subscribeNow.getText().toString());
        assertTrue(BackendStub.transactions().stream().anyMatch(t -> t.optBoolean("success") && "1049".equals(t.optString("plan_price"))));

        // The email button starts an ACTION_SENDTO mailto Intent whose subject asks to join the
        // Telegram group.
        subscribeNow.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:course-support@mail.example?cc=&subject=JOIN%20MATHS%20MASTERY%20TELEGRAM%20GROUP"));
    }
}
