/*
 * Checks the scholarship form's validation and its hand-off to the next screen.
 * Flow.loginWithPhone stores a user whose details prefill the form. The test then fixes one
 * invalid field at a time, so each tap of Save shows the next alert. saveRefusedWith taps Save and
 * reads the newest alert's message, and field fetches an EditText by id. Both helpers read the
 * activity field, so the activity must be built before either is called.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GetScholershipActivityTest {

    private GetScholershipActivity activity;

    /**
     * Takes the message of the newest alert, so each call must follow a tap that actually shows
     * one.
     */
    private String saveRefusedWith() {
        activity.findViewById(R.id.btn_save).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void checksNameEmailPhoneAndNoteInOrderThenShowsTheEntries() throws Exception {
        Flow.loginWithPhone();
        activity = Robolectric.buildActivity(GetScholershipActivity.class).setup().get();
        assertEquals("Asha Rao", field(R.id.edt_name).getText().toString());
        assertEquals("asha@mail.example", field(R.id.edt_email).getText().toString());
        // The stored phone is -9876543210-, so the dashes around it are gone by the time the
        // number reaches the field.
        assertEquals("9876543210", field(R.id.edt_phone_no).getText().toString());

        // All three fields are made invalid at once; fixing them one by one shows that the checks
        // run name first, then email, then phone.
        field(R.id.edt_name).setText("");
        field(R.id.edt_email).setText("asha.mail.example");
        // Five digits are too few, while the ten-digit number set afterwards passes the phone
        // check.
        field(R.id.edt_phone_no).setText("98765");
        assertEquals("Please enter your name", saveRefusedWith());
        field(R.id.edt_name).setText("Asha Rao");
        assertEquals("Please enter a valid email", saveRefusedWith());
        field(R.id.edt_email).setText("asha@mail.example");
        assertEquals("Please enter your valid phone number", saveRefusedWith());
        field(R.id.edt_phone_no).setText("9876543210");

        TextView counter = activity.findViewById(R.id.txt_message_length);
        // The phrase is 17 characters, so 18 repeats give 306 characters; cut to 299, that is one
        // below the 300-character minimum.
        String note = "I want to study. ".repeat(18).substring(0, 299);
        field(R.id.edt_note).setText(note);
        // While the note is short, the counter shows its length over 300.
        assertEquals("299/300", counter.getText().toString());
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("We want to understand your problem in detail. So, minimum 300 character description is required.",
                saveRefusedWith());

        field(R.id.edt_note).setText(note + ".");
        // Adding one character reaches 300, which hides the counter.
        assertEquals(View.GONE, counter.getVisibility());
        // With every field valid, Save starts the next screen instead of showing an alert.
        activity.findViewById(R.id.btn_save).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitScholershipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha Rao", next.getStringExtra("name"));
        assertEquals("9876543210", next.getStringExtra("phone"));
        assertEquals(note + ".", next.getStringExtra("note"));
        // No alternate number was entered, so alt_no is passed as an empty string rather than left
        // out.
        assertEquals("", next.getStringExtra("alt_no"));
    }
}
