/*
 * Runs the Video Editing course screen: it lists the course videos, opens info and pricing bottom
 * sheets, and takes a Razorpay payment that unlocks the course. The payment is a chain of server
 * calls told apart by request code in onJsonObjectResponseReceived. startPaymentNow creates an
 * order (4), checkoutOption opens Checkout, and onPaymentSuccess records the transaction (100).
 * That leads to the subscribe call (2), whose reply sets the "video_buy" flag and relabels the
 * buttons. The common and isExpanded fields are shared between onClick, onBackPressed and the
 * response handler so the last opened sheet can be collapsed.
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
import com.garlavio.adapter.VideoEditingVideosAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.User;
import com.garlavio.model.VideoWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEditingCourseActivity extends CustomActivity implements  CustomActivity.ResponseCallback, PaymentResultListener {

    private RecyclerView rv_english;
    private VideoEditingVideosAdapter adapter;
    /**
     * common always points at the sheet most recently expanded from onClick, so back presses and a
     * finished subscription collapse that one sheet.
     */
    private BottomSheetBehavior behavior_subscribe, common, behavior_bottom_sheet_about_course, behavior_bottom_sheet_about_teacher;
    public BottomSheetBehavior behavior_what_i_get;
    private TextView txt_what_i_get;
    /**
     * The price sent to the order endpoint; onPaymentSuccess and onPaymentError divide it by 100
     * for plan_price.
     */
    private String amount = "38900";
    private Checkout checkout;
    private String firstname, email;
    private List<VideoWrapper> videos = new ArrayList<>();
    /**
     * Set true whenever a sheet opens and never reset in this class, so once any sheet has been
     * shown, every later back press goes through the sheet check first.
     */
    private boolean isExpanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editing);
        setResponseListener(this);

        checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        Checkout.preload(getApplicationContext());
        checkout.setImage(R.drawable.logo);
        setupViews();
        // If reading the stored user throws, the user is sent to login and the task is cleared,
        // but the video list below is still built for this instance.
        try {
            firstname = MyApp.getApplication().readUser().getName();
            email = MyApp.getApplication().readUser().getEmail();
        } catch (Exception e) {
            MyApp.showMassage(VideoEditingCourseActivity.this, "Session expired...");
            startActivity(new Intent(VideoEditingCourseActivity.this, LoginActivity.class));
            finishAffinity();
        }
        // setupViews must run first because it assigns rv_english, which receives the adapter
        // here.
        videos.addAll(SingleInstance.getInstance().getCurrentVideoList());
        adapter = new VideoEditingVideosAdapter(VideoEditingCourseActivity.this, videos);
        rv_english.setAdapter(adapter);
    }

    private void setupViews() {

        txt_what_i_get = findViewById(R.id.txt_what_i_get);
        rv_english = findViewById(R.id.rv_english);
        rv_english.setLayoutManager(new LinearLayoutManager(this));

        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_subscribe_now);
        setTouchNClick(R.id.txt_what_i_get);
        setTouchNClick(R.id.txt_about_author);
        setTouchNClick(R.id.about_course);
        setTouchNClick(R.id.btn_reveal_price);
        setTouchNClick(R.id.btn_subscribe_it);

        // A bought course turns the price button into a label, hides the pay button (INVISIBLE
        // keeps its layout space) and repurposes the subscribe button to email for the Telegram
        // group.
        if (MyApp.getStatus("video_buy")) {
            ((Button) findViewById(R.id.btn_reveal_price)).setText("Already subscribed");
            findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.btn_subscribe_now)).setText("Email For Telegram Group");
            txt_what_i_get.setText("Features of Course");
        }

        View bottomSheet_what_i_get = findViewById(R.id.bottom_sheet_what_i_get);
        View bottomSheet_subscribe = findViewById(R.id.bottom_sheet_subscribe);
        View bottomSheet_about_course = findViewById(R.id.bottom_sheet_about_course);
        View bottomSheet_about_teacher = findViewById(R.id.bottom_sheet_about_teacher);
        behavior_subscribe = BottomSheetBehavior.from(bottomSheet_subscribe);

        behavior_what_i_get = BottomSheetBehavior.from(bottomSheet_what_i_get);
        behavior_bottom_sheet_about_course = BottomSheetBehavior.from(bottomSheet_about_course);
        behavior_bottom_sheet_about_teacher = BottomSheetBehavior.from(bottomSheet_about_teacher);

    }

    @Override
    public void onBackPressed() {
        // With a sheet tracked, a back press leaves the screen only if that sheet is already
        // collapsed; otherwise the first press just collapses it.
        if (isExpanded) {

            if (common.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                super.onBackPressed();
            }
            common.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) finish();
        else if (v.getId() == R.id.btn_subscribe_now) {

            // Subscribers get an email draft instead of the subscribe sheet.
            if (MyApp.getStatus("video_buy")){

                String emailto = "mailto:course-support@mail.example";
                String subject = "JOIN VIDEO EDITING MASTERY TELEGRAM GROUP";
                // The order id is empty unless checkoutOption ran in this activity instance. The
                // phone drops dashes, matching the "-number-" form that
                // VerifyMobileActivity.updateMobileNumberApi stores.
                String message = "Dear Sir/Mam,\n" +
                        "I wish to enroll in Video Editing Mastery Course and I have done my payment. Please add me into the Telegram Group of Video Editing. This is my registered Email ID and Phone number in CoursePrep App\n" +
                        "Email ID - " + MyApp.getApplication().readUser().getEmail() +
                        "\nOrder Id - "+myOrderId +
                        "\nPhone No - "+ MyApp.getApplication().readUser().getPhone_no().replace("-","");

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // The empty cc is kept, and subject and body are URI-encoded so newlines and
                // spaces survive in the mailto query.
                emailIntent.setData(Uri.parse(emailto + "?cc=" + "" + "&subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message)));

                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    MyApp.showMassage(this, "No app found to send an email");
                }

            }else {

                behavior_subscribe.setState(BottomSheetBehavior.STATE_EXPANDED);
                common = behavior_subscribe;
                isExpanded = true;

            }


        } else if (v.getId() == R.id.btn_reveal_price) {
            if (!MyApp.getStatus("video_buy")) {
                behavior_what_i_get.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behavior_subscribe.setState(BottomSheetBehavior.STATE_EXPANDED);
                common = behavior_subscribe;
                isExpanded = true;
            }
        } else if (v.getId() == R.id.txt_what_i_get) {
            behavior_what_i_get.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_what_i_get;
            isExpanded = true;
        }
        else if (v.getId() == R.id.btn_subscribe_it){
            // Start the payment flow
            startPaymentNow();
        }

        else if (v.getId() == R.id.about_course) {
            behavior_bottom_sheet_about_course.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_bottom_sheet_about_course;
            isExpanded = true;
        } else if (v.getId() == R.id.txt_about_author) {
            behavior_bottom_sheet_about_teacher.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_bottom_sheet_about_teacher;
            isExpanded = true;
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int requestCode) {

        if (requestCode == 1) {
            String url;
            try {
                // A missing level in the request/files/hls chain gives null, and the next call
                // throws NullPointerException, which the outer catch turns into the error popup.
                JSONObject jsonHls = response.optJSONObject("request").optJSONObject("files")
                        .optJSONObject("hls");

                JSONObject cdns = jsonHls.optJSONObject("cdns");
                // Prefers the akfire_interconnect_quic CDN URL. If that object is absent, the null
                // dereference falls through to fastly_skyfire. A present object without "url"
                // yields an empty string from optString and still opens the player.
                try {
                    JSONObject akfire_interconnect_quic = cdns.optJSONObject("akfire_interconnect_quic");
                    url = akfire_interconnect_quic.optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class)
                            .putExtra("url", url));
                } catch (Exception e) {
                    JSONObject fastly_skyfire = cdns.optJSONObject("fastly_skyfire");
                    url = fastly_skyfire.optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class)
                            .putExtra("url", url));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyApp.popMessage("Error!", "Request failed, please try again later.", this);
                e.printStackTrace();
            }
        }else if (requestCode == 4) {

            // The order id and amount come from the server's "data" object, so Checkout charges
            // the server's amount rather than the local field.
            checkoutOption(response.optJSONObject("data").optString("id"), response.optJSONObject("data").optInt("amount") + "");

        }else if (requestCode == 100){
            // Only a reported success of the transaction record triggers the subscribe call, which
            // returns under code 2 and lands in the final branch.
            if(response.optBoolean("status")){

                RequestParams params = new RequestParams();
                params.put("user_id", MyApp.getApplication().readUser().getId());
                params.put("video_editing_trxn_id",trxn_id);
                postCall(this, "https://app-server.example/public/api/subscribe-video-editing", params, "Please wait...", 2);

            }
        }
        else if(response.optBoolean("status")) {
            User user = new Gson().fromJson(response.toString(), User.class);
            boolean isSubscribed = user.getData().getIs_video_editing_buy() == 1;
            if (isSubscribed) {
                // The flag is stored before notifying the adapter so the rebuilt rows see the
                // purchase.
                MyApp.setStatus("video_buy", true);
                adapter.notifyDataSetChanged();
                if (isExpanded) {
                    common.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                if (MyApp.getStatus("video_buy")) {
                    ((Button) findViewById(R.id.btn_reveal_price)).setText("Already subscribed");
                    findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.btn_subscribe_now)).setText("Email For Telegram Group");
                }
            }
        }

    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int requestCode) {

    }

    @Override
    public void onErrorReceived(String error) {
        MyApp.popMessage("Error!", error, this);
    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }

    private void startPaymentNow() {
        try {
            String mob = MyApp.getApplication().readUser().getPhone_no();
            // Numbers longer than 10 characters have dashes stripped before the length check. For
            // example, "-9876543210-" (12 characters) becomes 10 digits and passes, while "98765"
            // fails with the alert.
            if ((mob.length() > 10 ? mob.replace("-", "") : mob).length() < 10) {
                MyApp.popMessage("Alert!", "Your phone number is not valid.\nPlease update your phone number from profile page.", VideoEditingCourseActivity.this);
                return;
            }
            RequestParams params = new RequestParams();
            params.put("amount", amount);
            // The reply comes back with request code 4 and continues in checkoutOption.
            postCall(this, "https://app-server.example/public/api/createpaymentorder", params, "Please wait...", 4);

        } catch (Exception e) {
           String message = e.getMessage();
           // An exception whose message mentions "Phone" shows the same invalid-number alert, and
           // any other exception shows its raw message.
           if(message.contains("Phone")) {
               MyApp.popMessage("Alert!", "Your phone number is not valid.\nPlease update your phone number from profile page.", VideoEditingCourseActivity.this);
           }
           else MyApp.popMessage("Error!", message, VideoEditingCourseActivity.this);

            e.printStackTrace();
        }
    }

    String myOrderId = "";
    private void checkoutOption(final String order_id, final String amount) {

        // Kept in a field so onPaymentSuccess, onPaymentError and the support email can report the
        // order.
        myOrderId = order_id;
        try {
            String mob = MyApp.getApplication().readUser().getPhone_no();
            if((mob.length() > 10)) {
                mob = mob.replace("-", "");
            }
            if (mob.length() < 10) {
                MyApp.popMessage("Alert!","Your phone number is not valid.\nPlease update your phone number from profile page.", VideoEditingCourseActivity.this);
                return;
            }
            // Dotted keys such as "theme.color" and "prefill.email" are put as flat string keys in
            // the options object.
            JSONObject options = new JSONObject();
            options.put("name", "CoursePrep");
            options.put("description", "Buy Lifetime Video Editing Mastery Subscription");
            options.put("order_id", order_id);
            options.put("theme.color", "#0B78D0");
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("prefill.email", email);
            options.put("prefill.name", firstname);
            options.put("prefill.contact", mob);
            checkout.open(this, options);
        } catch (Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }
    /**
     * Replaced by the Razorpay payment id on success and then sent as video_editing_trxn_id in the
     * subscribe call.
     */
    private String trxn_id = "Fraud_id";

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        trxn_id = razorpayPaymentID;
        RequestParams params = new RequestParams();
        params.put("user_id", MyApp.getApplication().readUser().getId());
        params.put("order_id", myOrderId);
        params.put("transaction_id", trxn_id);
        params.put("plan_name", "VideoEditing Subscription");
        // With amount "38900", Integer.parseInt gives 38900, and integer division by 100 sends
        // "389".
        params.put("plan_price", Integer.parseInt(amount)/100 + "");
        params.put("plan_duration", "Lifetime");
        params.put("status", "Success");

        // The empty progress text and request code 100 route the reply to the branch that calls
        // the subscribe endpoint.
        postCall(this, "https://app-server.example/public/api/make-transaction", params, "", 100);

    }

    @Override
    public void onPaymentError(int i, String s) {
        // The failure dialog is shown first, and the failed attempt is then still recorded. The
        // Razorpay error description goes in transaction_id and the error code in status, for
        // example "Failed 0". The reply uses code 101 and falls into the final response branch.
        MyApp.popMessageFinish("Error!", s + "\nPayment failed, please try again later, if amount has been deducted from your account, it will be credited in source account within 7 days.\nThank you.", VideoEditingCourseActivity.this);

        RequestParams params = new RequestParams();
        params.put("user_id", MyApp.getApplication().readUser().getId());
        params.put("order_id", myOrderId);
        params.put("plan_name", "VideoEditing Subscription");
        params.put("plan_price", Integer.parseInt(amount)/100 + "");
        params.put("transaction_id", s);
        params.put("plan_duration", "Lifetime");
        params.put("status", "Failed " + i);
        postCall(this, "https://app-server.example/public/api/make-transaction", params, "", 101);

    }

}
