/*
 * Lets a signed-in user donate a whole-rupee amount through Razorpay Checkout. Tapping the save
 * button checks the typed amount and converts it to paise. It then asks the backend to create a
 * payment order under request code 4, and the order id and amount in that reply open the checkout
 * sheet. On success the payment is recorded with the backend under request code 100 and a
 * thank-you popup is shown; on error only a failure popup is shown. The amount and myOrderId
 * fields carry one donation from step to step.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.garlavio.application.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class DonateNowActivity extends CustomActivity implements CustomActivity.ResponseCallback, PaymentResultListener{

    private EditText edt_amount;



    /**
     * Amount in paise as a string. The default 5000 equals 50 rupees, and each valid tap replaces
     * it before the order request is sent.
     */
    private String amount="5000";
    /**
     * One Checkout instance per screen: configured in onCreate and opened in checkoutOption.
     */
    private Checkout checkout;
    private String firstname;
    private String email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_now);
        setResponseListener(this);
        setupViews();
        checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        // Preloading prepares the checkout screen ahead of the later open call in checkoutOption.
        Checkout.preload(getApplicationContext());
        checkout.setImage(R.drawable.logo);
        // Name and email are read once here and later prefilled into the checkout form. If reading
        // the stored user throws, the session is treated as gone: the login screen opens and
        // finishAffinity closes this task's activities.
        try{
            firstname = MyApp.getApplication().readUser().getName();
            email = MyApp.getApplication().readUser().getEmail();
        }catch(Exception e){
            MyApp.showMassage(this,"Session expired...");
            startActivity(new Intent(this,LoginActivity.class));
            finishAffinity();
        }
    }

    private void setupViews() {
        edt_amount=findViewById(R.id.edt_amount);
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_save);

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_back){
            finish();
        }else if(v.getId()==R.id.btn_save){
          // Integer.parseInt throws for an empty field, decimals or values outside int range. All
          // of these land in the catch below with the whole-rupees alert.
          try{
              int amt=Integer.parseInt(edt_amount.getText().toString());
              // Amounts under 50 rupees, including zero and negatives, are refused without
              // contacting the backend.
              if(amt<50){
                  MyApp.popMessage(getString(R.string.alert),"You cannot donate amount less then Rupees 50.\nThank You!",this);

              }else{
                  //go for payment
                  amount=amt+"00";
                  // amount now holds paise (typing 250 gives "25000"), the unit the order request
                  // and the later division by 100 expect.
                  startPaymentNow();
              }
          }catch (Exception e){
              MyApp.popMessage(getString(R.string.alert),"Please enter the amount in whole Rupees.\nThank You!",this);
          }
        }
    }




    @Override
    public void onJsonArrayResponseReceived(JSONArray array, int requestCode) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject json, int requestCode) {
        // Code 4 is the create-order reply: data.id is the server order id and data.amount is the
        // paise amount handed to the checkout.
        if(requestCode == 4){
           checkoutOption(json.optJSONObject("data").optString("id"),json.optJSONObject("data").optInt("amount")+"");
        }
    }

    @Override
    public void onErrorReceived(String errorMessage) {

    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }

    /**
     * Called by Checkout after a completed payment. Records it with the backend using the order id
     * saved in checkoutOption, and sends plan_price in rupees by dividing the paise string, so
     * "25000" is sent as 250. The thank-you popup is shown without waiting for that call's reply.
     */
    @Override
    public void onPaymentSuccess(String paymentId) {
        RequestParams params=new RequestParams();
        params.put("user_id",MyApp.getApplication().readUser().getId());
        params.put("order_id",myOrderId);
        params.put("transaction_id",paymentId);
        params.put("plan_name","Donation");
        params.put("plan_price",""+Integer.parseInt(amount)/100);
        params.put("plan_duration","Lifetime");
        params.put("status","Success");
        postCall(DonateNowActivity.this, "https://api.example/edu/public/api/make-transaction", params, "", 100);
        MyApp.popMessageFinish("Thank You!","Thank you for your generous donation. It will be definitely used for a good cause.",this);

    }
    String myOrderId="";
    @Override
    public void onPaymentError(int i, String errorMessage) {
        // A failed donation is only shown to the user; nothing is sent to the backend.
        MyApp.popMessageFinish("Error!",errorMessage+"\nPayment failed, please try again.\nThank you.",this);

    }


    /**
     * Checks the stored phone number before creating an order, because checkoutOption later
     * prefills it as the contact. A number longer than 10 characters has its hyphens removed, so
     * "98-7654-3210" becomes "9876543210". Anything under 10 characters after that is refused.
     */
    private void startPaymentNow(){
               try {
                   String mobile=MyApp.getApplication().readUser().getPhone_no();
                   if(mobile.length()>10) mobile= mobile.replace("-","");
                   if(mobile.length()<10){
                       MyApp.popMessage("Alert!","Your phone number is not valid.\nPlease update your phone number from profile page.",this);
                       return;
                   }
                   RequestParams params=new RequestParams();
                   params.put("amount",amount);
                   postCall(this, "https://api.example/edu/public/api/createpaymentorder", params, "Please wait...", 4);
               }catch (Exception e){
                   // An exception whose message mentions Phone is shown as the invalid-number
                   // alert; any other message is shown as it is.
                   String es=e.getMessage();
                   if(es.contains("Phone")){
                       MyApp.popMessage("Alert!","Your phone number is not valid.\nPlease update your phone number from profile page.",this);
                   }else{
                       MyApp.popMessage("Error!",es,this);
                   }
                   e.printStackTrace();
               }
             }

    /**
     * Saves the order id for onPaymentSuccess and repeats the phone check on the current user. It
     * then opens Checkout with the order, INR currency, the paise amount and the prefilled name,
     * email and contact. Failures while building the options or opening the sheet are only logged.
     */
    private void checkoutOption(String orderId, String payAmount){
        myOrderId=orderId;

        try {
            String mobile=MyApp.getApplication().readUser().getPhone_no();
            if(mobile.length()>10) mobile= mobile.replace("-","");
            if(mobile.length()<10){
                MyApp.popMessage("Alert!","Your phone number is not valid.\nPlease update your phone number from profile page.",this);
                return;
            }

            JSONObject options = new JSONObject();

            options.put("name", "GarlaVio");
            options.put("description", "Donation");
            options.put("order_id", orderId);
            options.put("theme.color", "#0B78D0");
            options.put("currency", "INR");
            options.put("amount", payAmount);//pass amount in currency subunits
            options.put("prefill.email", email);
            options.put("prefill.name", firstname);

            options.put("prefill.contact",mobile);
            checkout.open(this, options);
        } catch (Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }

}
