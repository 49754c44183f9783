/*
 * Drives the forgot-password screen against Backend. setUp starts Backend and logs a user in
 * before building the screen. Each test then types an address, taps Submit and reads the dialog
 * the screen shows for the server's reply. A success reply closes the screen once its button is
 * tapped, while an error reply or an empty field leaves the screen open.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private ForgotPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The success test submits this same email, so it depends on this login having run first.
        Backend.login("asha@mail.example", "secret1");
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    /** Types the email, taps Submit and waits for the dialog with the server's answer. */
    private AlertDialog submit(String email) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        activity.findViewById(R.id.btn_submit).performClick();
        // Flow.awaitDialog runs the main looper until a non-progress alert is showing, so the
        // caller gets the reply's dialog and not the loading spinner.
        return Flow.awaitDialog();
    }

    @Test
    public void knownEmailGetsTheServersSuccessMessageAndTheScreenCloses() throws Exception {
        AlertDialog dialog = submit("asha@mail.example");
        assertEquals("Success", shadowOf(dialog).getTitle().toString());
        assertEquals("A link to reset your password has been sent to your email",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so any work the click posts has run before the screen's
        // finishing state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyEmailIsRefusedAndUnknownEmailGetsTheServersError() throws Exception {
        // With the field left empty, the screen refuses before any request is made, so there is a
        // toast and no dialog at all.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter email", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An address Backend does not know gets the server's own error text, shown under an Error
        // title.
        AlertDialog dialog = submit("nobody@mail.example");
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals("No account is registered with this email",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Acknowledging the error keeps the user on the screen so another address can be tried.
        assertFalse(activity.isFinishing());
    }
}
