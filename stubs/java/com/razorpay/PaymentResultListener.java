package com.razorpay;

/**
 * Stand-in for Razorpay checkout's PaymentResultListener (not served here): the Activity that opens
 * a payment hears how it ended.
 */
public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String response);
}
