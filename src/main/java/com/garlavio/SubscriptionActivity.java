/*
 * Runs a subscription purchase as a chain of posts told apart by call number. Proceed posts the
 * amount as call 4. Its reply gives an order id, which checkoutOption opens in Razorpay Checkout.
 * onPaymentSuccess records the transaction as call 1, and a true reply posts the subscription as
 * call 2 and sets isSubscribed. onPaymentError records the transaction as call 101 and closes with
 * a message. myOrderId and trxn_id carry values between these callbacks.
 */
package com.garlavio;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.garlavio.application.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionActivity extends CustomActivity implements CustomActivity.ResponseCallback, PaymentResultListener {
    /**
     * amount is in the currency's smallest unit, paise for INR, so plan_price is 59900/100 = 599.
     * email and firstname are read once in onCreate and used for checkout prefill.
     */
    private String amount = "59900", email, firstname, myOrderId = "";
    private Checkout checkout;

    /**
     * Overwritten with the payment id on success, or with the error text on failure, before either
     * transaction post. Call 1's reply sends whatever it then holds.
     */
    private String trxn_id = "Fraud_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        firstname = MyApp.getApplication().readUser().getName();
        email = MyApp.getApplication().readUser().getEmail();

        setResponseListener(this);
        setupViews();
        checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        // Preloading runs at creation, before the user taps Proceed, so the checkout can open
        // without waiting.
        Checkout.preload(getApplicationContext());
        checkout.setImage(R.drawable.logo);
    }

    private void setupViews() {
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_proceed);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }else if (v.getId() == R.id.btn_proceed) {
            // Once the local flag is set, no further order is created from this screen.
            if (MyApp.getStatus("isSubscribed")){
                MyApp.popMessage("Already Subscribed!", "Congratulations, You are already a subscribed user, you do not need of subscribe again.", this);
            }else {
                RequestParams params = new RequestParams();
                params.put("amount", amount);
                postCall(this, "https://app-backend.example/app/public/api/createpaymentorder", params, "Please wait...", 4);
            }
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject responseObj, int requestCode) {
        // On a true status, the order id is saved and isSubscribed is set at once, before call 2
        // has answered.
        if (requestCode == 1){
            if (responseObj.optBoolean("status")){
                RequestParams params = new RequestParams();
                params.put("user_id", MyApp.getApplication().readUser().getId());
                params.put("order_id", myOrderId);
                params.put("transaction_id", trxn_id);
                params.put("status", "success");
                postCall(this, "https://app-backend.example/app/public/api/subscribe-user", params, "Please wait...", 2);
                MyApp.setSharedPrefString("order_id", myOrderId);
                MyApp.setStatus("isSubscribed", true);
            }
        }else if (requestCode == 2){
            if (responseObj.optBoolean("status")){
                MyApp.popMessageFinish("Payment Done", "Your subscription has been done successfully. It is usually active instantly. Sometimes, it may take upto a maximum of 24 hours but such cases are just 1%. You can check status of your subscription on your profile page section.\nThank You and Happy Learning.", this);
                MyApp.setStatus("isSubscribed", true);
            }else{
                // Because branch 1 sets isSubscribed before posting call 2, a failed reply in that
                // sequence takes this empty branch. The popup appears only while the flag is still
                // false.
                if (MyApp.getStatus("isSubscribed")){
                    //already subscribed, nothing to do
                }else{
                    MyApp.setStatus("isSubscribed", false);
                    MyApp.popMessage("Payment Failed", "Your Subscription has been Failed, please try again.", this);
                }
            }
        }else if (requestCode == 4){
            // The server's order, not the amount field, supplies the id and the amount passed to
            // checkout.
            String order_id = responseObj.optJSONObject("data").optString("id");
            // This local amount shadows the field, so the field keeps "59900" for plan_price.
            String amount = responseObj.optJSONObject("data").optInt("amount")+"";
            myOrderId = order_id;
            checkoutOption(order_id, amount);
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray responseObj, int requestCode) {

    }

    @Override
    public void onErrorReceived(String errorMsg) {
        MyApp.popMessage("Error", errorMsg, this);
    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }

    //Razor Pay
    private void checkoutOption(String orderid, String am){
        try {
            String mobile = MyApp.getApplication().readUser().getPhone_no();
            // Hyphens are stripped only from numbers longer than 10 characters, so "12-345-67890"
            // becomes "1234567890". Anything still shorter than 10 is rejected below.
            if (mobile.length() > 10){
                mobile = mobile.replace("-", "");
            }
            if (mobile.length() < 10){
                MyApp.popMessage("Alert!", "Your phone number is not valid.\nPlease update your phone number from profile page.", this);
                // Returning here means no checkout opens, and the user stays on this screen.
                return;
            }
            JSONObject options = new JSONObject();
            options.put("name", "LearnHub");
            options.put("description", "Buying Lifetime Subscription");
            options.put("order_id", orderid);
            options.put("theme.color", "#0B78D0");
            options.put("currency", "INR");
            options.put("amount", am);
            options.put("prefill.email", email);
            options.put("prefill.name", firstname);
            options.put("prefill.contact", mobile);

            // The payment outcome returns through this class's PaymentResultListener methods,
            // onPaymentSuccess or onPaymentError.
            checkout.open(this, options);
        } catch(Exception e) {
            // Failures in building the options or opening checkout are only logged. Nothing is
            // shown to the user.
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        trxn_id = razorpayPaymentID;
        RequestParams params = new RequestParams();
        params.put("user_id", MyApp.getApplication().readUser().getId());
        params.put("order_id", myOrderId);
        params.put("transaction_id", trxn_id);
        params.put("plan_name", "1-Year Subscription");
        // Integer division gives the price in whole units: 59900/100 = 599.
        params.put("plan_price", (Integer.parseInt(amount) / 100)+"");
        params.put("plan_duration", "12 months");
        postCall(this, "https://app-backend.example/app/public/api/make-transaction", params, "Please wait...", 1);
    }

    @Override
    public void onPaymentError(int i, String errorMsg) {
        // The error text takes the place of the transaction id, so the recorded transaction
        // carries the failure reason.
        trxn_id = errorMsg;
        RequestParams params = new RequestParams();
        params.put("user_id", MyApp.getApplication().readUser().getId());
        params.put("order_id", myOrderId);
        params.put("transaction_id", trxn_id);
        params.put("plan_name", "1-Year Subscription");
        params.put("plan_price", (Integer.parseInt(amount) / 100)+"");
        params.put("plan_duration", "12 months");
        // 101 matches no branch in onJsonObjectResponseReceived, so the reply to this post is not
        // acted on.
        postCall(this, "https://app-backend.example/app/public/api/make-transaction", params, "Please wait...", 101);
        MyApp.popMessageFinish("Error!", errorMsg + "\nPayment failed, please try again later, if amount has been deducted from your account, it will be credited in source account within 7 days.\nThank you.", this);
    }
}
