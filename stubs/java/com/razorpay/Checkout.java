package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for Razorpay's Checkout (billing, not served here and not rebuilt). No payment can be
 * made through it: open() always reports back, on the main thread, a payment the user cancelled.
 */
public class Checkout {

    public void setKeyID(String keyId) {
    }

    public static void preload(Context context) {
    }

    public void setImage(int drawable) {
    }

    public static void clearUserData(Context context) {
    }

    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultListener) activity).onPaymentError(0,
                        "Payment cancelled by user");
            }
        });
    }
}
