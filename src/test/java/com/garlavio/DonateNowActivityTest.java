package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class DonateNowActivityTest {

    @Test
    public void amountBelowFiftyIsRefusedAndAnUnpaidDonationShowsTheError() throws Exception {
        // The donation needs a logged-in user with a phone number; without one the screen expires
        // the session, as the second test shows.
        Flow.loginWithPhone();
        DonateNowActivity activity = Robolectric.buildActivity(DonateNowActivity.class).setup().get();
        EditText amount = activity.findViewById(R.id.edt_amount);

        // 49 is one below the 50 minimum, so an alert is shown and no order is ever created.
        amount.setText("49");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("You cannot donate amount less then Rupees 50.\nThank You!",
                shadowOf(Flow.awaitDialog("Alert")).getMessage().toString());
        assertTrue(BackendStub.orders().isEmpty());

        // 100 passes the check, an order is created, and the payment then fails, which shows the
        // Error! dialog.
        amount.setText("100");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Payment cancelled by user\nPayment failed, please try again.\nThank you.",
                shadowOf(Flow.awaitDialog("Error!")).getMessage().toString());
        Map<String, Integer> orders = BackendStub.orders();
        String orderId = orders.keySet().iterator().next();
        // The order holds the amount times 100: 100 gives 10000.
        assertEquals(10000, (int) orders.get(orderId));

        // Paid, as reported by the test: the donation is recorded and thanked for.
        activity.onPaymentSuccess("pay_test2");
        Flow.awaitDialog("Thank You!");
        // The transaction is recorded by a later request, so the test waits for it before reading
        // it.
        Backend.await(() -> BackendStub.transactions().size() == 1);
        JSONObject t = BackendStub.transactions().get(0);
        assertEquals(orderId, t.getString("order_id"));
        assertEquals("Donation", t.getString("plan_name"));
        assertEquals("100", t.getString("plan_price"));
        assertTrue(t.getBoolean("success"));
    }

    @Test
    public void withoutAUserTheSessionHasExpiredAndLoginOpens() {
        // With no logged-in user, the screen shows a toast, starts the login screen and finishes
        // itself during setup.
        DonateNowActivity activity = Robolectric.buildActivity(DonateNowActivity.class).setup().get();
        assertEquals("Session expired...", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
