/*
 * Sells a lifetime course subscription through Razorpay Checkout and shows course details in a
 * page carousel and four bottom sheets. The purchase runs as a chain of server calls: a click
 * calls startPaymentNow, which asks the server for an order (link type 4); the response feeds
 * checkoutOption, which opens Checkout. On success a transaction is recorded (link type 100), then
 * the subscription is activated (link type 2), and that response sets the "vadic_done" flag that
 * switches the screen to its subscribed state. onJsonObjectResponseReceived routes every server
 * response by its link type, and the fields amount, myOrderId and trxn_id carry state between
 * these steps.
 */
package com.garlavio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.garlavio.adapter.CarouselPagerVadicMathAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VadicMathActivity extends CustomActivity implements CustomActivity.ResponseCallback, PaymentResultListener {

    /**
     * Price in paise, the smallest INR unit that Checkout and the order call expect; 148900 is
     * ₹1489, and the transaction record later divides it by 100.
     */
    private String amount = "148900";
    private TextView txt_what_i_get, txt_price_case;
    private TextView txt_price;
    private ImageView img_content;
    public BottomSheetBehavior behavior_what_i_get;
    private BottomSheetBehavior behavior_subscribe, behavior_bottom_sheet_about_course, behavior_bottom_sheet_about_teacher;
    /**
     * The bottom sheet opened most recently, so that back presses and a completed purchase know
     * which sheet to collapse; it stays null until a click opens a sheet.
     */
    private BottomSheetBehavior common;

    /**
     * Set once any sheet is opened; it guards every use of common so that the null field is never
     * touched.
     */
    private boolean isExpanded = false;

    public static final int LOOPS = 10000;
    public static int FIRST_PAGE = 0;
    public static int count = 25;

    public ViewPager view_pager;
    public CarouselPagerVadicMathAdapter adapter;

    /**
     * Replaced by the Checkout payment id in onPaymentSuccess before the subscribe call sends it.
     */
    private String trxn_id = "Fraud_id";
    private List<Integer> workbookList = new ArrayList<>();

    private Checkout checkout;
    private String email, firstname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vadic_math);
        setResponseListener(this);

        // Checkout is set up before the views so that it is ready when the subscribe button calls
        // startPaymentNow.
        checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        Checkout.preload(getApplicationContext());
        checkout.setImage(R.drawable.logo);

        setupWorkBookListData();

        setupViews();

        // A failure to read the stored user (for example, no saved session) ends the activity task
        // and sends the user to login; the return skips the progress sync below.
        try {
            firstname = MyApp.getApplication().readUser().getName();
            email = MyApp.getApplication().readUser().getEmail();
        } catch (Exception e) {
            MyApp.showMassage(VadicMathActivity.this, "Session expired...");
            startActivity(new Intent(VadicMathActivity.this, LoginActivity.class));
            finishAffinity();
            return;
        }


        // The exam_preparing field may carry a reading position after "@@". The local
        // "vadicCurrentReadPosition" only moves forward: a server value of 7 over a stored 5 gives
        // 7, while 3 leaves 5. A missing second part or a non-numeric value throws, and the catch
        // ignores it.
        try {
            String vadicMathDB = MyApp.getApplication().readUser().getExam_preparing();
            if (vadicMathDB.contains("@@")) {
                String[] values = vadicMathDB.split("@@");
                int serverValue = Integer.parseInt(values[1]);
                if (serverValue >= MyApp.getSharedPrefInteger("vadicCurrentReadPosition")) {
                    MyApp.setSharedPrefInteger("vadicCurrentReadPosition", serverValue);
                }
            }
        } catch (Exception e) {

        }
    }

    private void setupViews() {
        txt_what_i_get = findViewById(R.id.txt_what_i_get);
        img_content = findViewById(R.id.img_content);
        txt_price_case = findViewById(R.id.txt_price_case);
        txt_price = findViewById(R.id.txt_price);
        view_pager = findViewById(R.id.view_pager);

        // Each of these ids is routed by setTouchNClick to this activity's onClick, which
        // dispatches on the view id.
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_subscribe_now);
        setTouchNClick(R.id.txt_what_i_get);
        setTouchNClick(R.id.txt_about_author);
        setTouchNClick(R.id.about_course);
        setTouchNClick(R.id.btn_reveal_price);
        setTouchNClick(R.id.btn_subscribe_it);
        setTouchNClick(R.id.img_content);
        setTouchNClick(R.id.image_about_teacher);
        setTouchNClick(R.id.txt_free_kit);

        // Puts the screen in its subscribed state when the purchase flag is already stored;
        // onJsonObjectResponseReceived applies the same changes after a live purchase.
        if (MyApp.getStatus("vadic_done")) {
            ((Button) findViewById(R.id.btn_reveal_price)).setText("Already subscribed");
            findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.btn_subscribe_now)).setText("Email For Telegram Group");
            txt_what_i_get.setText("Features of course");
        }

        // Users with the "brain_done_" flag get the lower price of 104900 paise (₹1049), which
        // startPaymentNow sends as the order amount.
        if (MyApp.getStatus("brain_done_")) {
            txt_price.setText("₹ 1049 NOW!");
            amount = "104900";
            txt_price_case.setText("Since, you are already a student of Arjun Sir, you can subscribe the whole course now in just");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A negative margin makes pages overlap, so the edges of the next pages show beside the
        // current one.
        view_pager.setPageMargin(-50);

        adapter = new CarouselPagerVadicMathAdapter(VadicMathActivity.this, getSupportFragmentManager());
        view_pager.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        // The adapter also listens to page changes, so it can react to scrolling as well as supply
        // pages.
        view_pager.addOnPageChangeListener(adapter);
        view_pager.setCurrentItem(FIRST_PAGE);
        // Keeps three pages on each side alive, so swiping through nearby pages does not rebuild
        // their fragments.
        view_pager.setOffscreenPageLimit(3);

        /*behaviour*/
        View bottomSheetWhatIGet = findViewById(R.id.bottom_sheet_what_i_get);
        View bottomSheetSubscribe = findViewById(R.id.bottom_sheet_subscribe);

        View bottomSheetAboutCourse = findViewById(R.id.bottom_sheet_about_course);
        View bottomSheetAboutTeacher = findViewById(R.id.bottom_sheet_about_teacher);

        // Each sheet is opened from onClick by setting it to STATE_EXPANDED and recording it in
        // common.
        behavior_subscribe = BottomSheetBehavior.from(bottomSheetSubscribe);
        behavior_what_i_get = BottomSheetBehavior.from(bottomSheetWhatIGet);
        behavior_bottom_sheet_about_course = BottomSheetBehavior.from(bottomSheetAboutCourse);
        behavior_bottom_sheet_about_teacher = BottomSheetBehavior.from(bottomSheetAboutTeacher);
    }

    @Override
    public void onBackPressed() {
        // When a sheet has been opened, back first collapses it. The default back action runs only
        // if that sheet is already collapsed.
        if (isExpanded) {
            if (common.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                super.onBackPressed();
            }
            common.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else
            super.onBackPressed();


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_subscribe_now) {
            // Once subscribed, this button writes a support email asking to join the course group
            // instead of opening the purchase sheet. The order id is filled only if checkoutOption
            // ran in this activity instance; otherwise it stays empty.
            if (MyApp.getStatus("vadic_done")) {
                String message = "Dear Sir/Mam,\n" +
                        "I wish to enroll in Maths Mastery Course and I have done my payment. Please add me into the Telegram Group of Maths Mastery.";
                message += " This is my registered Email ID and Phone number in LearnQuest App";
                // Dashes are stripped from the phone number so that it appears as plain digits in
                // the email body.
                message += "\n\nEmail ID - " + MyApp.getApplication().readUser().getEmail() + "\nOrder Id - " + myOrderId + "\nPhone No - " + MyApp.getApplication().readUser().getPhone_no().replace("-", "");

                String uriText =
                        "mailto:" + "course-support@mail.example" +
                                "?cc=" +
                                "" +
                                "&subject=" + Uri.encode("JOIN MATHS MASTERY TELEGRAM GROUP") +
                                "&body=" + Uri.encode(message);

                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps. If no email
                // app is installed, the exception is caught and nothing happens.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(uriText));

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // cannot send email for some reason
                }

            } else {
                behavior_subscribe.setState(BottomSheetBehavior.STATE_EXPANDED);
                common = behavior_subscribe;
                isExpanded = true;
            }
        } else if (v.getId() == R.id.btn_reveal_price) {
            // Before purchase this button swaps the feature sheet for the subscribe sheet; after
            // purchase it does nothing.
            if (!MyApp.getStatus("vadic_done")) {
                behavior_what_i_get.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behavior_subscribe.setState(BottomSheetBehavior.STATE_EXPANDED);
                common = behavior_subscribe;
                isExpanded = true;
            }
        } else if (v.getId() == R.id.txt_what_i_get) {
            behavior_what_i_get.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_what_i_get;
            isExpanded = true;
        } else if (v.getId() == R.id.txt_free_kit) {
            startActivity(new Intent(VadicMathActivity.this, MemoryMasteryWorkbookActivity.class).putExtra("title", "Vedic Maths Kit"));
        } else if (v.getId() == R.id.btn_subscribe_it) {
            startPaymentNow();
        } else if (v.getId() == R.id.about_course) {
            behavior_bottom_sheet_about_course.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_bottom_sheet_about_course;
            isExpanded = true;
        } else if (v.getId() == R.id.txt_about_author) {
            behavior_bottom_sheet_about_teacher.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_bottom_sheet_about_teacher;
            isExpanded = true;
        } else if (v.getId() == R.id.img_content) {
            openTopicsCovered();
        } else if (v.getId() == R.id.image_about_teacher) {
            openAboutTeacherFirstPage();
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int link_type) {
        if (link_type == 1) {
            try {
                // Link type 1 expects a video config with HLS CDN entries. It plays the first
                // CDN's URL, and if reading that entry throws, the second CDN is used. If the
                // second also fails, the outer catch shows an error dialog.
                JSONObject json = jsonObject.optJSONObject("request").optJSONObject("files").optJSONObject("hls").optJSONObject("cdns");
                try {
                    String defaultURL = json.optJSONObject("akfire_interconnect_quic").optString("url");
                    startActivity(new Intent(VadicMathActivity.this, ExoPlayerActivity.class).putExtra("url", defaultURL));
                } catch (Exception e) {
                    String defaultURL = json.optJSONObject("fastly_skyfire").optString("url");
                    startActivity(new Intent(VadicMathActivity.this, ExoPlayerActivity.class).putExtra("url", defaultURL));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyApp.popMessage("Error!", "Request failed, please try again later.", VadicMathActivity.this);
                e.printStackTrace();
            }
        } else if (link_type == 4) {
            // The order response's id and amount go to checkoutOption. The amount comes from the
            // server, so Checkout is charged what the order holds, not the local field.
            checkoutOption(jsonObject.optJSONObject("data").optString("id"), jsonObject.optJSONObject("data").optInt("amount") + "");
        } else if (link_type == 100) {
            // After the transaction record is accepted, the subscription is activated with link
            // type 2. Its response is handled by the final else branch.
            if (jsonObject.optBoolean("status")) {
                RequestParams params = new RequestParams();
                params.put("user_id", MyApp.getApplication().readUser().getId());
                params.put("vedic_maths_trxn_id", trxn_id);

                postCall(VadicMathActivity.this, "https://api.example/public/api/subscribe-vedic", params, "Please wait...", 2);
            }
        } else if (link_type == 40) {
            // Link type 40 refreshes the stored user from the server's copy, but only when the
            // response status is true.
            Gson gson = new Gson();
            User data = gson.fromJson(jsonObject.toString(), User.class);
            if (data.isStatus()) {
                User.Data user = data.getData();
                MyApp.getApplication().writeUser(user);
            }
        } else {
            // Every other link type lands here, including 2 from the subscribe call and 101 from a
            // failed-payment record. Only a true status with vedic_maths equal to 1 sets the
            // purchase flag, closes the open sheet and switches the buttons to the subscribed
            // state.
            if (jsonObject.optBoolean("status")) {
                Gson gson = new Gson();
                User data = gson.fromJson(jsonObject.toString(), User.class);

                if (data.getData().getVedic_maths() == 1) {
                    MyApp.setStatus("vadic_done", true);

                    if (isExpanded) {
                        common.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }

                    if (MyApp.getStatus("vadic_done")) {
                        ((Button) findViewById(R.id.btn_reveal_price)).setText("Already subscribed");
                        findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
                        ((TextView) findViewById(R.id.btn_subscribe_now)).setText("Email For Telegram Group");
                    }
                }
            }
        }
    }

    @Override
    public void onErrorReceived(String error) {
        MyApp.popMessage("Error!", error, VadicMathActivity.this);
    }

    @Override
    public void onTimeOutRetry(int link_type) {

    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int link_type) {

    }

    private void startPaymentNow() {
        try {
            String phone_no = MyApp.getApplication().readUser().getPhone_no();
            // Dashes are removed only when the number is longer than 10 characters. For example,
            // "98765-43210" has 11 characters and becomes "9876543210", which passes the check
            // below; anything shorter than 10 characters is refused before an order is created.
            if (phone_no.length() > 10)
                phone_no = phone_no.replace("-", "");

            if (phone_no.length() < 10) {
                MyApp.popMessage("Alert!", "Your phone number is not valid.\n" +
                        "Please update your phone number from profile page.", VadicMathActivity.this);
                return;
            }

            RequestParams params = new RequestParams();
            params.put("amount", amount);
            // Link type 4 makes the order response come back to onJsonObjectResponseReceived,
            // which passes it on to checkoutOption.
            postCall(VadicMathActivity.this, "https://api.example/public/api/createpaymentorder", params, "Please wait...", 4);
        } catch (Exception e) {
            // Exceptions while reading the user, such as a null phone number, are sorted by their
            // message: a message that mentions "Phone" gets the phone-number alert, and any other
            // message is shown as it is.
            String message = e.getMessage();
            if (message.contains("Phone")) {
                MyApp.popMessage("Alert!", "Your phone number is not valid.\n" +
                        "Please update your phone number from profile page.", VadicMathActivity.this);
            } else
                MyApp.popMessage("Error!", message, VadicMathActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Set by checkoutOption and reused by both payment callbacks and the support email, which must
     * therefore come after an order has been opened.
     */
    String myOrderId = "";

    private void checkoutOption(String order_id, String amount) {
        // The order id is stored before validating the phone, so it is kept even when checkout is
        // refused.
        myOrderId = order_id;
        try {
            String phone_no = MyApp.getApplication().readUser().getPhone_no();
            if (phone_no.length() > 10)
                phone_no = phone_no.replace("-", "");

            if (phone_no.length() < 10) {
                MyApp.popMessage("Alert!", "Your phone number is not valid.\n" +
                        "Please update your phone number from profile page.", VadicMathActivity.this);
                return;
            }

            JSONObject options = new JSONObject();
            // Prefilled email and name come from onCreate; the contact is the phone normalized
            // here by the same rules as startPaymentNow.
            options.put("name", "LearnQuest");
            options.put("description", "Buy Lifetime Vedic Math Subscription");
            options.put("order_id", order_id);
            options.put("theme.color", "#0B78D0");
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("prefill.email", email);
            options.put("prefill.name", firstname);
            options.put("prefill.contact", phone_no);

            // Checkout reports the outcome through onPaymentSuccess or onPaymentError on this
            // activity.
            checkout.open(VadicMathActivity.this, options);
        } catch (Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Records the payment under link type 100, and its success response triggers the subscribe
     * call. plan_price is the whole-rupee price, for example 148900 / 100 = 1489.
     */
    @Override
    public void onPaymentSuccess(String trxn_id) {
        this.trxn_id = trxn_id;

        RequestParams params = new RequestParams();
        params.put("user_id", MyApp.getApplication().readUser().getId());
        params.put("order_id", myOrderId);
        params.put("plan_name", "Vedic Subscription");
        params.put("transaction_id", this.trxn_id);
        params.put("plan_price", "" + (Integer.parseInt(amount) / 100));
        params.put("plan_duration", "Lifetime");
        params.put("status", "Success");
        postCall(VadicMathActivity.this, "https://api.example/public/api/make-transaction", params, "", 100);
    }

    /**
     * Shows the failure message, then records the failed attempt. The payment response doubles as
     * the transaction id, and the code and response are joined into the status text.
     */
    @Override
    public void onPaymentError(int code, String response) {
        MyApp.popMessageFinish("Error!", response + "\nPayment failed, please try again later, if amount has been deducted from your account, it will be credited in source account within 7 days.\nThank you.", VadicMathActivity.this);
        RequestParams params = new RequestParams();
        params.put("user_id", MyApp.getApplication().readUser().getId());
        params.put("order_id", myOrderId);
        params.put("plan_name", "Vedic Subscription");
        params.put("transaction_id", response);
        params.put("plan_price", "" + (Integer.parseInt(amount) / 100));
        params.put("plan_duration", "Lifetime");
        params.put("status", "Failed " + code + response);
        postCall(VadicMathActivity.this, "https://api.example/public/api/make-transaction", params, "", 101);
    }

    private void openTopicsCovered() {
        // A full-screen dialog shows the topics layout; the close button is the only handler this
        // method adds.
        final Dialog dialog = new Dialog(VadicMathActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_zoom_topics_maths);

        ImageView image = (ImageView) dialog.findViewById(R.id.myZoomageView);
        ImageButton btn = (ImageButton) dialog.findViewById(R.id.btn_close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openAboutTeacherFirstPage() {
        final Dialog dialog = new Dialog(VadicMathActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // This reuses the topics dialog layout and swaps in the teacher image before showing it.
        dialog.setContentView(R.layout.dialog_zoom_topics_maths);

        ImageView image = (ImageView) dialog.findViewById(R.id.myZoomageView);
        image.setImageResource(R.drawable.about_teachers1);

        ImageButton btn = (ImageButton) dialog.findViewById(R.id.btn_close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads four kit page images, in order, into the SingleInstance holder before the views are
     * built. The free-kit click opens the workbook activity from this same activity.
     */
    private void setupWorkBookListData() {
        workbookList.add(R.drawable.maths_kit_1);
        workbookList.add(R.drawable.maths_kit_2);
        workbookList.add(R.drawable.matsh_kit_3);
        workbookList.add(R.drawable.matsh_kit_4);

        SingleInstance.getInstance().setImagesList(workbookList);
    }
}
