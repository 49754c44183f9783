/*
 * Each test builds a screen with Robolectric and idles the main looper before it checks toasts,
 * dialogs, the started activity and the stored user. The helpers are used in one order: open()
 * starts verification for a ten-digit number, sms() then reads the code from the newest log entry
 * tagged FirebaseAuth, and enter() types that code into the PIN field. A wrong code and a failed
 * send must each leave the stored number empty and start no screen, while the right code stores
 * the number and moves on to HomeActivityNew.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garlavio.application.MyApp;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Phone verification: the number is entered, the code "sent" by the Firebase stand-in (read from
 * its log as a user reads the SMS) is typed in, and the verified number goes to update-profile.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyMobileActivityTest {

    /**
     * Runs before each test, so every screen starts with a logged-in user whose stored phone
     * number the tests read back through MyApp.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("asha@mail.example", "secret1");
    }

    /** The code in the latest "SMS" the stand-in sent. */
    private static String sms() {
        // The newest entry is used, so after a resend this returns the second code; with no entry
        // at all, get(-1) throws IndexOutOfBoundsException.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("FirebaseAuth");
        String text = sent.get(sent.size() - 1).msg;
        // The log text doubles as the failure message, and the number the code was sent to is the
        // +91 form of the ten-digit extra that open() passes.
        assertTrue(text, text.startsWith("SMS to +919876543210: "));
        // The code is the last six characters, so "SMS to +919876543210: 123456" gives "123456".
        return text.substring(text.length() - 6);
    }

    private static VerifyMobileActivity open() {
        VerifyMobileActivity activity = Robolectric.buildActivity(VerifyMobileActivity.class,
                new Intent().putExtra("phone", "9876543210")).setup().get();
        // Lets work queued on the main looper during setup run before a test reads the log or the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void enter(VerifyMobileActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.txt_pin_entry)).setText(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterPhoneNumberRefusesShortNumbersAndPassesTheNumberOn() {
        EnterPhoneNumber activity = Robolectric.buildActivity(EnterPhoneNumber.class).setup().get();
        EditText phone = activity.findViewById(R.id.edt_email);
        // Nine digits, one short of ten, bring up the error dialog and start nothing; the ten
        // digits below pass.
        phone.setText("987654321");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter a valid phone number",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        phone.setText("9876543210");
        activity.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyMobileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("phone"));
    }

    @Test
    public void theSentCodeVerifiesThePhone() throws Exception {
        VerifyMobileActivity activity = open();
        enter(activity, sms());
        Backend.await(() -> "Phone number verified".equals(ShadowToast.getTextOfLatestToast()));
        // The stored number is the ten digits wrapped in dashes, not the +91 form the code was
        // sent to.
        assertEquals("-9876543210-", MyApp.getApplication().readUser().getPhone_no());
        assertEquals(HomeActivityNew.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedAndAResentCodeVerifies() throws Exception {
        VerifyMobileActivity activity = open();
        String first = sms();
        // Picks a code that cannot match: "111111" when the sent code is "000000", otherwise
        // "000000".
        enter(activity, first.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("URl:").isEmpty());
        assertEquals("", MyApp.getApplication().readUser().getPhone_no());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The screen stays open, which the resend below relies on.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ll_resend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two entries show a second code went out, and sms() now reads that newer one.
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAuth").size());
        enter(activity, sms());
        Backend.await(() -> "Phone number verified".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-9876543210-", MyApp.getApplication().readUser().getPhone_no());
    }

    @Test
    public void anExceededSmsQuotaVerifiesNothing() throws Exception {
        VerifyMobileActivity activity = open();
        // The stand-in never runs out of SMS: Firebase's answer is given to the screen's callbacks.
        Field callbacks = VerifyMobileActivity.class.getDeclaredField("mCallbacks");
        // getDeclaredField finds the field whatever its access, and setAccessible lets the test
        // read it from outside the class.
        callbacks.setAccessible(true);
        ((PhoneAuthProvider.OnVerificationStateChangedCallbacks) callbacks.get(activity))
                .onVerificationFailed(new FirebaseTooManyRequestsException("SMS quota exceeded"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Authentication failed, please try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ShadowLog.getLogsForTag("URl:").isEmpty());
        assertEquals("", MyApp.getApplication().readUser().getPhone_no());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
