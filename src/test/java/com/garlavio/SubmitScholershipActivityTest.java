/*
 * Checks that the scholarship screen shows the applicant details passed as Intent extras, sends
 * them to the backend on Save, and returns home after the Success dialog is confirmed.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garlavio.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SubmitScholershipActivityTest {

    @Test
    public void showsTheEntriesAndSubmittingLeadsHome() throws Exception {
        // The logged-in user's id is what the request must carry as userid.
        User.Data user = Flow.loginWithPhone();
        // A 300-character note checks that a long note reaches the request whole.
        String note = "n".repeat(300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitScholershipActivity.class)
                .putExtra("name", "Asha Rao").putExtra("email", "asha@mail.example")
                .putExtra("phone", "9876543210").putExtra("alt_no", "").putExtra("note", note);
        SubmitScholershipActivity activity = Robolectric.buildActivity(SubmitScholershipActivity.class, intent)
                .setup().get();
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("9876543210", ((TextView) activity.findViewById(R.id.txt_phone_no)).getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        AlertDialog dialog = Flow.awaitDialog("Success");
        // The first scholarship request the backend recorded, read as JSON.
        JSONObject request = BackendStub.scholarships().get(0);
        // userid is compared as text, so the id must be sent as its string form.
        assertEquals(String.valueOf(user.getId()), request.getString("userid"));
        assertEquals("asha@mail.example", request.getString("email"));
        assertEquals("9876543210", request.getString("mobile"));
        assertEquals(note, request.getString("note"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's handler run, starting the home screen and
        // finishing this one before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivityNew.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
