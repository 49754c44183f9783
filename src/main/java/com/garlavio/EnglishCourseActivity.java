/*
 * Shows the English course's video list and sells a lifetime subscription to it through Razorpay
 * Checkout, with bottom sheets for the offer, the price, the course and the teacher. Buying runs
 * as a chain of backend replies keyed by request code in onJsonObjectResponseReceived. Code 4
 * creates the order and opens checkout, and code 100 answers the payment record and triggers the
 * subscribe call under code 2. That last reply, parsed as a User, sets the "eng_done_" flag when
 * is_english_buy is 1, which switches the screen to its subscribed state. A code 1 reply carries a
 * playback config whose stream URL opens ExoPlayerActivity.
 */
package com.garlavio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.garlavio.adapter.EnglishVideosAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.User;
import com.garlavio.model.VideoWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnglishCourseActivity extends CustomActivity implements CustomActivity.ResponseCallback,PaymentResultListener {

    private RecyclerView rv_english;
    private TextView txt_what_i_get;

    public BottomSheetBehavior behavior_what_i_get;

    private BottomSheetBehavior behavior_subscribe;

    private BottomSheetBehavior behavior_bottom_sheet_about_course;
    private BottomSheetBehavior behavior_bottom_sheet_about_teacher;
    private Checkout checkout;
    /**
     * Price in paise as a string: 88900 is 889 rupees. It is sent unchanged when creating the
     * order and divided by 100 when recording a transaction.
     */
    private String amount="88900";

    /**
     * The most recently expanded sheet, which the back button and a confirmed purchase collapse.
     * It is assigned only when a sheet is expanded, so isExpanded guards every use.
     */
    private BottomSheetBehavior common;

    /**
     * Created in onCreate and told its data changed once a purchase is confirmed.
     */
    EnglishVideosAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english);
        setResponseListener(this);
        checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        Checkout.preload(getApplicationContext());
        checkout.setImage(R.drawable.logo);
        setupViews();

        // If the stored user cannot be read, the session is treated as gone: the login screen
        // opens and finishAffinity closes this task's activities. Otherwise name and email are
        // kept for the checkout prefill.
        try{
            firstname = MyApp.getApplication().readUser().getName();
            email = MyApp.getApplication().readUser().getEmail();
        }catch(Exception e){
            MyApp.showMassage(this,"Session expired...");
            startActivity(new Intent(this,LoginActivity.class));
            finishAffinity();
        }
        // Videos are copied from the list held by SingleInstance into this activity's own list,
        // which the adapter displays.
        videos.addAll(SingleInstance.getInstance().getCurrentVideoList());
        adapter=new EnglishVideosAdapter(this,videos);
        rv_english.setAdapter(adapter);
    }

    private void setupVideos() {
        VideoWrapper videoWrapper = new VideoWrapper();
        videoWrapper.setAbout("");
        videoWrapper.setCategory("English");
        videoWrapper.setId("468544123");
        videoWrapper.setTitle("Noun Part - 1");
        videoWrapper.setUrl("https://i.vimeocdn.com/video/975736299_295x166.webp");
        videos.add(videoWrapper);

         videoWrapper = new VideoWrapper();
        videoWrapper.setAbout("");
        videoWrapper.setCategory("English");
        videoWrapper.setId("468544564");
        videoWrapper.setTitle("Noun Part - 2");
        videoWrapper.setUrl("https://i.vimeocdn.com/video/975736616_295x166.webp");
        videos.add(videoWrapper);

         videoWrapper = new VideoWrapper();
        videoWrapper.setAbout("");
        videoWrapper.setCategory("English");
        videoWrapper.setId("468544960");
        videoWrapper.setTitle("Noun Part - 3");
        videoWrapper.setUrl("https://i.vimeocdn.com/video/975737077_295x166.webp");
        videos.add(videoWrapper);

         videoWrapper = new VideoWrapper();
        videoWrapper.setAbout("");
        videoWrapper.setCategory("English");
        videoWrapper.setId("472509152");
        videoWrapper.setTitle("Adjective Part 1");
        videoWrapper.setUrl("https://i.vimeocdn.com/video/982904313_295x166.webp");
        videos.add(videoWrapper);

         videoWrapper = new VideoWrapper();
        videoWrapper.setAbout("");
        videoWrapper.setCategory("English");
        videoWrapper.setId("473018994");
        videoWrapper.setTitle("Adjective Part 2");
        videoWrapper.setUrl("https://i.vimeocdn.com/video/983777466_295x166.webp");
        videos.add(videoWrapper);

        adapter=new EnglishVideosAdapter(this,videos);
        rv_english.setAdapter(adapter);
    }

    private void setupViews() {
        txt_what_i_get= findViewById(R.id.txt_what_i_get);
        rv_english=findViewById(R.id.rv_english);
        rv_english.setLayoutManager(new LinearLayoutManager(this));
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_subscribe_now);
        setTouchNClick(R.id.txt_what_i_get);
        setTouchNClick(R.id.txt_about_author);
        setTouchNClick(R.id.about_course);
        setTouchNClick(R.id.btn_reveal_price);
        setTouchNClick(R.id.btn_subscribe_it);
        // When the subscription flag is already stored, the screen starts in its subscribed state.
        // The price button says so, the pay button is hidden and the subscribe button becomes the
        // email request.
        if(MyApp.getStatus("eng_done_")){
            Button btn_reveal_price=findViewById(R.id.btn_reveal_price);
            btn_reveal_price.setText("Already subscribed");
            findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
            TextView btn_subscribe_now=findViewById(R.id.btn_subscribe_now);
            btn_subscribe_now.setText("Email For Telegram Group");
            txt_what_i_get.setText("Features of Course");
        }


        final View bottom_sheet_what_i_get=findViewById(R.id.bottom_sheet_what_i_get);
        final View bottom_sheet_subscribe=findViewById(R.id.bottom_sheet_subscribe);
        final View bottom_sheet_about_course=findViewById(R.id.bottom_sheet_about_course);
        final View bottom_sheet_about_teacher=findViewById(R.id.bottom_sheet_about_teacher);

        // BottomSheetBehavior.from throws unless each sheet view has a BottomSheetBehavior in a
        // CoordinatorLayout, so these layout ids must stay bottom sheets.
        behavior_subscribe = BottomSheetBehavior.from(bottom_sheet_subscribe);
        behavior_what_i_get = BottomSheetBehavior.from(bottom_sheet_what_i_get);
        behavior_bottom_sheet_about_course = BottomSheetBehavior.from(bottom_sheet_about_course);
        behavior_bottom_sheet_about_teacher = BottomSheetBehavior.from(bottom_sheet_about_teacher);

    }


    /**
     * Field initializers run when the activity is constructed, so this list exists before onCreate
     * adds to it.
     */
    private List<VideoWrapper> videos=new ArrayList<>();


    /**
     * Set when any sheet is expanded and not cleared afterwards, so from then on back presses go
     * through the collapse logic.
     */
    private boolean isExpanded=false;
    @Override
    public void onBackPressed() {
        // With a sheet opened, a back press collapses the last expanded one. A press while that
        // sheet is already collapsed leaves the screen.
        if(isExpanded) {
            if (common.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                super.onBackPressed();
            }
            common.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.btn_back){
            finish();
        }else if(v.getId()==R.id.btn_subscribe_now){
               // Subscribed users get a prefilled mailto message with their email, their phone
               // number without hyphens and myOrderId. myOrderId is the order id from this
               // screen's checkout, or empty if none was opened. Uri.encode keeps the spaces and
               // newlines valid inside the URI.
               if(MyApp.getStatus("eng_done_")){
                   String uriString = "mailto:course.support@mail.example" +
                           "?cc=" +
                           "&subject=" + Uri.encode("JOIN ENGLISH MASTERY TELEGRAM GROUP") +
                           "&body=" + Uri.encode("Dear Sir/Mam,\nI wish to enroll in English Mastery Course and I have done my payment. Please add me into the Telegram Group of English Mastery. This is my registered Email ID and Phone number in GarlaVio App\nEmail ID - "+MyApp.getApplication().readUser().getEmail()+"\nOrder Id - "+myOrderId+"\nPhone No - "+MyApp.getApplication().readUser().getPhone_no().replace("-",""));
                   // ACTION_SENDTO with a mailto URI only matches email apps. With none installed,
                   // startActivity throws ActivityNotFoundException, caught below.
                   Intent intent = new Intent(Intent.ACTION_SENDTO);
                   intent.setData(Uri.parse(uriString));
                   try {
                       startActivity(intent);
                   } catch (ActivityNotFoundException e) {
                       MyApp.showMassage(this, "No app found to send an email");
                   }
               }else{
                   // Not yet subscribed: the same button opens the subscribe sheet instead.
                   behavior_subscribe.setState(BottomSheetBehavior.STATE_EXPANDED);
                   common=behavior_subscribe;
                   isExpanded=true;
               }
        }else if(v.getId()==R.id.btn_reveal_price){
            // Once subscribed this button does nothing; before that it swaps the what-you-get
            // sheet for the subscribe sheet.
            if(!MyApp.getStatus("eng_done_")){
                behavior_what_i_get.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behavior_subscribe.setState(BottomSheetBehavior.STATE_EXPANDED);
                common=behavior_subscribe;
                isExpanded=true;
            }
        }else if(v.getId()==R.id.txt_what_i_get){
            behavior_what_i_get.setState(BottomSheetBehavior.STATE_EXPANDED);
            common=behavior_what_i_get;
            isExpanded=true;

        }else if(v.getId()==R.id.btn_subscribe_it){
            // Only this pay button inside the subscribe sheet starts a payment, and it is hidden
            // once the user is subscribed.
            startPaymentNow();
        }else if(v.getId()==R.id.about_course){
            behavior_bottom_sheet_about_course.setState(BottomSheetBehavior.STATE_EXPANDED);
            common=behavior_bottom_sheet_about_course;
            isExpanded=true;
        }else if(v.getId()==R.id.txt_about_author){
            behavior_bottom_sheet_about_teacher.setState(BottomSheetBehavior.STATE_EXPANDED);
            common=behavior_bottom_sheet_about_teacher;
            isExpanded=true;
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray array, int requestCode) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject json, int requestCode) {

        // Code 1: the stream URL is read from request.files.hls.cdns. optJSONObject returns null
        // for a missing key, so a missing first CDN entry makes optString throw, and the inner
        // catch tries the second entry. A missing outer path, null cdns or a missing second entry
        // all end in the outer catch with the error popup.
        if(requestCode==1){
            try{
                JSONObject cdns=json.optJSONObject("request").optJSONObject("files").optJSONObject("hls").
                        optJSONObject("cdns");
                try {
                    String url=cdns.optJSONObject("akfire_interconnect_quic").optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("url",url));
                }catch (Exception e){
                    String url=cdns.optJSONObject("fastly_skyfire").optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("url",url));
                }
            }catch (Exception e){
                e.printStackTrace();
                MyApp.popMessage("Error!","Request failed, please try again later.",this);
                e.printStackTrace();
            }

        }else if(requestCode == 4){
            // Code 4 is the create-order reply: data.id and the paise data.amount go to the
            // checkout.
            checkoutOption(json.optJSONObject("data").optString("id"),json.optJSONObject("data").optInt("amount")+"");
        }else if(requestCode == 100){
            // Code 100 answers the payment record sent from onPaymentSuccess. Only a true status
            // sends the subscribe request under code 2, carrying the payment id held in trxn_id.
            if(json.optBoolean("status")){
                RequestParams params=new RequestParams();
                params.put("user_id", MyApp.getApplication().readUser().getId());
                params.put("english_trxn_id",trxn_id);
                postCall(this, "https://api.example/edu/public/api/subscribe-english", params, "Please wait...", 2);
            }
        }else{
            // Every other code, including 2, is parsed as a user record. When is_english_buy is 1
            // the flag is stored, the adapter is told its data changed, the open sheet is
            // collapsed and the buttons switch to the subscribed state.
            if(json.optBoolean("status")){
                User user=new Gson().fromJson(json.toString(),User.class);
                if(user.getData().getIs_english_buy()==1){
                    MyApp.setStatus("eng_done_",true);
                    adapter.notifyDataSetChanged();
                    if(isExpanded) {
                        common.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if(MyApp.getStatus("eng_done_")){
                        Button btn_reveal_price=findViewById(R.id.btn_reveal_price);
                        btn_reveal_price.setText("Already subscribed");
                        findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
                        TextView btn_subscribe_now=findViewById(R.id.btn_subscribe_now);
                        btn_subscribe_now.setText("Email For Telegram Group");
                    }
                }
            }
        }
    }

    @Override
    public void onErrorReceived(String errorMessage) {
        // Request errors passed to this callback are shown to the user as a popup.
        MyApp.popMessage("Error!",errorMessage,this);
    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }
    private String email;
    private String firstname;

    /**
     * Checks the phone before creating the order: a number over 10 characters loses its hyphens,
     * and one under 10 is refused. A passing number sends the paise amount with request code 4.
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
            // An exception whose message mentions Phone is shown as the invalid-number alert; any
            // other message is shown as it is.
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
     * Stores the order id for the payment record and the email body, checks the phone again and
     * opens Checkout. Problems while building or opening are only logged.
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
            options.put("description", "Buy Lifetime English Mastery Subscription");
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

    String myOrderId="";

    /**
     * Holds the payment id from onPaymentSuccess so the code 100 reply can send it in the
     * subscribe request.
     */
    private String trxn_id="Fraud_id";
    @Override
    public void onPaymentSuccess(String paymentId) {
        // Records the payment under code 100 with the price in rupees (88900 / 100 = 889). The
        // subscription is requested only after that reply arrives.
        trxn_id=paymentId;
        RequestParams params=new RequestParams();
        params.put("user_id",MyApp.getApplication().readUser().getId());
        params.put("order_id",myOrderId);
        params.put("transaction_id",trxn_id);
        params.put("plan_name","English Subscription");
        params.put("plan_price",""+Integer.parseInt(amount)/100);
        params.put("plan_duration","Lifetime");
        params.put("status","Success");
        postCall(EnglishCourseActivity.this, "https://api.example/edu/public/api/make-transaction", params, "", 100);
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Shows the failure, then still records the attempt under request code 101. The error text
        // goes in transaction_id and the status carries the error code, for example "Failed 2".
        // The reply to this record lands in the catch-all branch of the response handler.
        MyApp.popMessageFinish("Error!",s+"\nPayment failed, please try again later, if amount has been deducted from your account, it will be credited in source account within 7 days.\nThank you.",this);
        RequestParams params=new RequestParams();
        params.put("user_id",MyApp.getApplication().readUser().getId());
        params.put("order_id",myOrderId);
        params.put("plan_name","English Subscription");
        params.put("plan_price",""+Integer.parseInt(amount)/100);
        params.put("transaction_id",s);
        params.put("plan_duration","Lifetime");
        params.put("status","Failed "+i);
        postCall(EnglishCourseActivity.this, "https://api.example/edu/public/api/make-transaction", params, "", 101);
    }
}
