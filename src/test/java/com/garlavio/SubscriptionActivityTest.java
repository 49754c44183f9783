/*
 * Exercises the subscription purchase. Proceed creates one backend order and opens the payment,
 * which comes back cancelled; the screen then records a failed transaction and closes once the
 * error dialog is confirmed. A success is injected by calling onPaymentSuccess directly: it
 * records a successful transaction, sets isSubscribed and makes a later visit refuse to create
 * another order.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.garlavio.application.MyApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import backend.BackendStub;

/**
 * The subscription: an order for ₹599 and the payment, which the stand-in always answers unpaid;
 * a paid payment is reported by the test itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    /**
     * Built fresh before each test, after the phone login, so each test starts with no
     * subscription.
     */
    private SubscriptionActivity activity;

    @Before
    public void setUp() throws Exception {
        Flow.loginWithPhone();
        activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
    }

    /** Taps Proceed and waits for the payment the stand-in cancels; answers the order made. */
    private String proceedToCancelledPayment() throws Exception {
        activity.findViewById(R.id.btn_proceed).performClick();
        AlertDialog dialog = Flow.awaitDialog("Error!");
        // The dialog text opens with the cancellation reason, followed by the general failure
        // notice.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Payment cancelled by user\nPayment failed"));
        // The transaction is recorded asynchronously, so the helper waits until exactly one exists
        // before reading orders.
        Backend.await(() -> BackendStub.transactions().size() == 1);
        Map<String, Integer> orders = BackendStub.orders();
        assertEquals(1, orders.size());
        String orderId = orders.keySet().iterator().next();
        // Order amounts are in hundredths: 599 × 100 = 59900.
        assertEquals(59900, (int) orders.get(orderId));
        return orderId;
    }

    @Test
    public void unpaidPaymentIsRecordedAsFailedAndTheScreenCloses() throws Exception {
        String orderId = proceedToCancelledPayment();
        JSONObject t = BackendStub.transactions().get(0);
        assertEquals(orderId, t.getString("order_id"));
        // A cancelled payment stores its cancellation reason in the transaction_id field.
        assertEquals("Payment cancelled by user", t.getString("transaction_id"));
        assertFalse(t.getBoolean("success"));

        // The same error dialog is still open; OK plus an idle looper lets its handler finish the
        // screen.
        Flow.awaitDialog("Error!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(MyApp.getStatus("isSubscribed"));
    }

    @Test
    public void paidPaymentSubscribesAndASubscriberIsToldSo() throws Exception {
        String orderId = proceedToCancelledPayment();
        // Success is reported on the same screen after the cancellation, so it reuses the order
        // already made.
        activity.onPaymentSuccess("pay_test1");
        AlertDialog done = Flow.awaitDialog("Payment Done");
        List<JSONObject> transactions = BackendStub.transactions();
        // The success is recorded after the earlier failure, so it is the last transaction.
        JSONObject t = transactions.get(transactions.size() - 1);
        assertEquals(orderId, t.getString("order_id"));
        assertEquals("pay_test1", t.getString("transaction_id"));
        // plan_price is sent in whole rupees, unlike the order amount.
        assertEquals("599", t.getString("plan_price"));
        assertTrue(t.getBoolean("success"));
        assertTrue(MyApp.getStatus("isSubscribed"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        SubscriptionActivity again = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        again.findViewById(R.id.btn_proceed).performClick();
        Flow.awaitDialog("Already Subscribed!");
        // The subscribed user is refused, so no second order is made and the count stays at 1.
        assertEquals(1, BackendStub.orders().size());
    }
}
