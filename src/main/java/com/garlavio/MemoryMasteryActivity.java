/*
 * Shows the Memory Mastery course page and runs its purchase. The page has a carousel of pages and
 * four bottom sheets for course details, the teacher, what you get, and subscribing. The purchase
 * is a chain of server calls told apart by request code: startPaymentNow asks for an order (code
 * 4), checkoutOption opens Razorpay Checkout with it, onPaymentSuccess records the transaction
 * (code 100), and that reply sends the subscribe call (code 2). The subscribe reply sets the
 * "brain_done_" flag and switches the screen to its subscribed look. The fields common and
 * isExpanded track the sheet expanded last, for onBackPressed, and onCreate also merges a saved
 * reading position and hands the workbook image list to SingleInstance.
 */
package com.garlavio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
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
import com.garlavio.adapter.CarouselPagerMemoryMasteryAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets server replies through ResponseCallback, registered in onCreate, and Razorpay results
 * through PaymentResultListener.
 */
public class MemoryMasteryActivity extends CustomActivity implements CustomActivity.ResponseCallback, PaymentResultListener {

    public CarouselPagerMemoryMasteryAdapter adapter;
    /**
     * common points to whichever sheet onClick expanded last and stays null until one is expanded.
     */
    private BottomSheetBehavior behavior_subscribe, behavior_bottom_sheet_about_course, behavior_bottom_sheet_about_teacher, common;
    public BottomSheetBehavior behavior_what_i_get;
    private TextView txt_what_i_get, txt_price_case, txt_price, old_price;
    String myOrderId = "";
    private String email, firstname;
    public ViewPager view_pager;
    /**
     * Set once when the class is loaded, so later changes to the video list do not update it.
     */
    public static int count = SingleInstance.getInstance().getCurrentVideoList().size();
    public static final int LOOPS = 10000;
    public static int FIRST_PAGE = 0;
    private Checkout checkout;
    /**
     * amount is in paise: "148900" is ₹1489, and setupViews lowers it to "104900" when
     * "vadic_done" is set. trxn_id is overwritten in onPaymentSuccess and later sent in the
     * subscribe call.
     */
    private String trxn_id = "Fraud_id", amount = "148900";

    /**
     * Set true whenever a sheet is expanded. Nothing in this class sets it back, so once any sheet
     * has opened, onBackPressed always goes through common.
     */
    private boolean isExpanded = false;

    /**
     * Filled with 24 drawable ids by setupWorkBookListData.
     */
    private List<Integer> workbookList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_mastery);
        // Makes this activity the receiver of the server replies handled in
        // onJsonObjectResponseReceived and onErrorReceived.
        setResponseListener(this);

        // One Checkout instance is kept for checkoutOption, and preload prepares Razorpay's
        // resources before the user taps pay.
        checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        Checkout.preload(getApplicationContext());
        checkout.setImage(R.drawable.logo);

        setupViews();

        // Any exception while reading the user's name or email counts as an expired session. The
        // user is sent to LoginActivity and every activity in the task is finished.
        try {
            firstname =  MyApp.getApplication().readUser().getName();
            email =  MyApp.getApplication().readUser().getEmail();
        } catch (Exception e) {
            MyApp.showMassage(this, "Session expired...");
            startActivity(new Intent(MemoryMasteryActivity.this, LoginActivity.class));
            finishAffinity();
            setupWorkBookListData();
            return;
        }

        try {
            // The stored transaction id may carry the last read position after "@@"
            String trxn_id = MyApp.getApplication().readUser().getMemory_mastery_trxn_id();
            if(trxn_id.contains("@@")) {
                String[] temp = trxn_id.split("@@");
                String lastReadPosition = temp[1];
                // Keeps the larger of the two positions: with a stored id of "x@@7" and a saved 5,
                // 7 is written; with a saved 9, nothing changes. A missing user or a part after
                // "@@" that is not a number falls into the empty catch, and the saved position
                // stays as it is.
                if(Integer.parseInt(lastReadPosition) >= MyApp.getSharedPrefInteger("memoryCurrentReadPosition")) {
                    MyApp.setSharedPrefInteger("memoryCurrentReadPosition", Integer.parseInt(lastReadPosition));
                }
            }
        } catch (Exception e) {}

        setupWorkBookListData();
    }

    private void setupViews() {
        txt_what_i_get = (TextView) findViewById(R.id.txt_what_i_get);
        txt_price_case = (TextView) findViewById(R.id.txt_price_case);
        txt_price = (TextView) findViewById(R.id.txt_price);
        old_price = (TextView) findViewById(R.id.old_price);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_subscribe_now);
        setTouchNClick(R.id.txt_what_i_get);
        setTouchNClick(R.id.txt_work_book);
        setTouchNClick(R.id.txt_about_author);
        setTouchNClick(R.id.about_course);
        setTouchNClick(R.id.btn_reveal_price);
        setTouchNClick(R.id.btn_subscribe_it);
        setTouchNClick(R.id.image_about_teacher);
        setTouchNClick(R.id.btn_kit);

        // When the subscribed flag is set, the price button turns into a label, the pay button is
        // hidden, and the subscribe button switches to the email action in onClick.
        if(MyApp.getStatus("brain_done_")) {
            ((Button) findViewById(R.id.btn_reveal_price)).setText("Already subscribed");
            findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.btn_subscribe_now)).setText("Email For Telegram Group");
            txt_what_i_get.setText("Features of course");
        }

        // Users with this flag get the lower price. The label and the amount sent for the order
        // change together, so the shown price and the charge match.
        if(MyApp.getStatus("vadic_done")) {
            txt_price.setText("₹ 1049");
            amount = "104900";
            txt_price_case.setText("Since, you are already a student of Arun Sir, you can subscribe the whole course now in just");
        }

        // OR-ing the flag adds a strike-through and keeps the paint flags the text view already
        // has.
        old_price.setPaintFlags(old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //lets setup viewpager to view our pages
        view_pager.setPageMargin(-50);
        adapter = new CarouselPagerMemoryMasteryAdapter(MemoryMasteryActivity.this, getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        view_pager.addOnPageChangeListener(adapter);
        view_pager.setCurrentItem(FIRST_PAGE);
        view_pager.setOffscreenPageLimit(3);

        View bottomSheetWhatIGet = findViewById(R.id.bottom_sheet_what_i_get);
        View bottomSheetSubscribe = findViewById(R.id.bottom_sheet_subscribe);
        View bottomSheetAboutCourse = findViewById(R.id.bottom_sheet_about_course);
        View bottomSheetAboutTeacher = findViewById(R.id.bottom_sheet_about_teacher);

        // BottomSheetBehavior.from throws IllegalArgumentException unless each view is a
        // CoordinatorLayout child with a bottom sheet behavior.
        behavior_subscribe = BottomSheetBehavior.from(bottomSheetSubscribe);
        behavior_what_i_get = BottomSheetBehavior.from(bottomSheetWhatIGet);
        behavior_bottom_sheet_about_course = BottomSheetBehavior.from(bottomSheetAboutCourse);
        behavior_bottom_sheet_about_teacher = BottomSheetBehavior.from(bottomSheetAboutTeacher);
    }

    @Override
    public void onBackPressed() {
        // If a sheet was opened and the last one is already collapsed, back leaves the screen;
        // otherwise back collapses that sheet.
        if(isExpanded) {
            if(common.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                super.onBackPressed();
            }
            common.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the id picks the action here.
        super.onClick(view);
        if(view.getId() == R.id.btn_back) {
            finish();
        } else if(view.getId() == R.id.btn_subscribe_now) {
            // Subscribed users get an email draft instead of the subscribe sheet. It includes
            // their email, phone with hyphens removed, and myOrderId, which stays empty unless a
            // checkout ran in this activity instance. If no app can handle ACTION_SENDTO, a
            // message is shown.
            if(MyApp.getStatus("brain_done_")) {
                String uriText = "mailto:" + "courses@learnhub.example" +"?cc=" + "" + "&subject=" + Uri.encode("JOIN MEMORY MASTERY TELEGRAM GROUP") + "&body=" + Uri.encode("Dear Sir/Mam,\nI wish to enroll in Memory Mastery Course and I have done my payment. Please add me into the Telegram Group of Memory Mastery. This is my registered Email ID and Phone number in LearnHub App\n\nEmail ID - " + MyApp.getApplication().readUser().getEmail() + "\nOrder Id - " + myOrderId + "\nPhone No - " + MyApp.getApplication().readUser().getPhone_no().replace("-", ""));
                Uri uri = Uri.parse(uriText);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(uri);
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    MyApp.showMassage(this, "No app found to send an email");
                }
            } else {
                behavior_subscribe.setState(BottomSheetBehavior.STATE_EXPANDED);
                common = behavior_subscribe;
                isExpanded = true;
            }
        } else if(view.getId() == R.id.btn_reveal_price) {
            // Does nothing for subscribed users; otherwise it swaps the what-I-get sheet for the
            // subscribe sheet.
            if(!MyApp.getStatus("brain_done_")) {
                behavior_what_i_get.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behavior_subscribe.setState(BottomSheetBehavior.STATE_EXPANDED);
                common = behavior_subscribe;
                isExpanded = true;
            }
        } else if(view.getId() == R.id.txt_what_i_get) {
            behavior_what_i_get.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_what_i_get;
            isExpanded = true;
        } else if(view.getId() == R.id.txt_work_book) {
            openWorkBook();
        } else if(view.getId() == R.id.btn_subscribe_it) {
            startPaymentNow();
        } else if(view.getId() == R.id.about_course) {
            behavior_bottom_sheet_about_course.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_bottom_sheet_about_course;
            isExpanded = true;
        } else if(view.getId() == R.id.txt_about_author) {
            behavior_bottom_sheet_about_teacher.setState(BottomSheetBehavior.STATE_EXPANDED);
            common = behavior_bottom_sheet_about_teacher;
            isExpanded = true;
        } else if(view.getId() == R.id.image_about_teacher) {
            openAboutTeacherFirstPage();
        } else if(view.getId() == R.id.btn_kit) {
            MyApp.showMassage(this, "Coming soon...");
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int request_code) {
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int request_code) {
        // Code 1 carries video metadata whose HLS CDN entries give the stream URL for
        // ExoPlayerActivity.
        if (request_code == 1) {
            try {
                JSONObject cdns = jsonObject.optJSONObject("request").optJSONObject("files").optJSONObject("hls").optJSONObject("cdns");



                // optJSONObject returns null for a missing key, so a missing first CDN throws
                // NullPointerException on optString and the second CDN is tried. If cdns itself is
                // missing or the fallback fails, the outer catch shows the error popup.
                try {
                    String urlVideo = cdns.optJSONObject("akfire_interconnect_quic").optString("url");
                    Intent i = new Intent(MemoryMasteryActivity.this, ExoPlayerActivity.class);
                    i.putExtra("url", urlVideo);
                    startActivity(i);
                } catch (Exception e) {
                    String urlVideo = cdns.optJSONObject("fastly_skyfire").optString("url");
                    Intent i = new Intent(MemoryMasteryActivity.this, ExoPlayerActivity.class);
                    i.putExtra("url", urlVideo);
                    startActivity(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MyApp.popMessage("Error!", "Request failed, please try again later.", this);
                e.printStackTrace();
            }
        } else if(request_code == 4) {
            // Code 4 is the order reply. The order id and the server's amount, in paise, go to
            // checkout rather than the local amount field.
            checkoutOption(jsonObject.optJSONObject("data").optString("id"), "" + jsonObject.optJSONObject("data").optInt("amount"));
        } else if(request_code == 40) {
            // Code 40 refreshes the stored user data when the reply's status is true.
            User user =  new Gson().fromJson(jsonObject.toString(), User.class);
            if(user.isStatus()) {
                User.Data data = user.getData();
                MyApp.getApplication().writeUser(data);
            }
        } else if(request_code == 100) {
            // Code 100 is the reply to the successful transaction record. Only a true status sends
            // the subscribe call, which returns with code 2 and is handled in the last branch.
            if(jsonObject.optBoolean("status")) {
                RequestParams requestParams = new RequestParams();
                requestParams.put("user_id", MyApp.getApplication().readUser().getId());
                requestParams.put("memory_mastery_trxn_id", trxn_id);
                postCall(MemoryMasteryActivity.this, "https://backend.learnhub.example/public/api/subscribe-memory-mastery", requestParams, "Please wait...", 2);
            }
        } else {
            // Any other code lands here, including 2 from the subscribe call and 101 from the
            // failed-payment record. The subscribed flag is set only when the returned user has
            // memory_mastery equal to 1.
            if(jsonObject.optBoolean("status")) {
                User user =  new Gson().fromJson(jsonObject.toString(), User.class);
                if (user.getData().getMemory_mastery() == 1) {
                    MyApp.setStatus("brain_done_", true);
                    if (isExpanded) {
                        common.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }

                    if(MyApp.getStatus("brain_done_")) {
                        ((Button) findViewById(R.id.btn_reveal_price)).setText("Already subscribed");
                        findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
                        ((TextView) findViewById(R.id.btn_subscribe_now)).setText("Email For Telegram Group");
                        txt_what_i_get.setText("See Workbook");
                    }
                }
            }
        }
    }

    @Override
    public void onTimeOutRetry(int request_code) {

    }

    @Override
    public void onErrorReceived(String errorMessage) {
        MyApp.popMessage("Error!", errorMessage, this);
    }

    /**
     * Checks the phone before asking the server for an order. Hyphens are stripped only from
     * numbers longer than 10 characters: "98-765-43210" has 12 and becomes "9876543210", which
     * passes, while "98765" is rejected. An exception whose message contains "Phone" gets the same
     * phone alert; any other exception shows its own message.
     */
    private void startPaymentNow() {
        try {
            String phoneNo =  MyApp.getApplication().readUser().getPhone_no();
            if(phoneNo.length() > 10) {
                phoneNo = phoneNo.replace("-", "");
            }
            if(phoneNo.length() < 10) {
                MyApp.popMessage("Alert!", "Your phone number is not valid.\nPlease update your phone number from profile page.", this);
                return;
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("amount", amount);
            postCall(MemoryMasteryActivity.this, "https://backend.learnhub.example/public/api/createpaymentorder", requestParams, "Please wait...", 4);
        } catch (Exception e) {
            String message = e.getMessage();
            if(message.contains("Phone")) {
                MyApp.popMessage("Alert!", "Your phone number is not valid.\nPlease update your phone number from profile page.", this);
            } else {
                MyApp.popMessage("Error!", message, this);
            }
            e.printStackTrace();
        }
    }

    /**
     * Stores the order id for the transaction records and the email draft, then checks the phone
     * again so the same number is prefilled. The dotted keys such as "prefill.email" set nested
     * Checkout options, and email and firstname come from onCreate. A failure to open Checkout is
     * only logged.
     */
    private void checkoutOption(String myOrderId, String amount) {
        this.myOrderId = myOrderId;
        try {
            String phoneNo =  MyApp.getApplication().readUser().getPhone_no();
            if(phoneNo.length() > 10) {
                phoneNo = phoneNo.replace("-", "");
            }
            if(phoneNo.length() < 10) {
                MyApp.popMessage("Alert!", "Your phone number is not valid.\nPlease update your phone number from profile page.", this);
                return;
            }
            JSONObject options = new JSONObject();
            options.put("name", "LearnHub");
            options.put("description", "Buy Lifetime Memory Mastery Subscription");
            options.put("order_id", myOrderId);
            options.put("theme.color", "#0B78D0");
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("prefill.email", email);
            options.put("prefill.name", firstname);
            options.put("prefill.contact", phoneNo);
            checkout.open(MemoryMasteryActivity.this, options);
        } catch (Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }



    /**
     * Records the successful payment with code 100. plan_price uses integer division of the paise
     * amount: "148900" / 100 gives 1489.
     */
    @Override
    public void onPaymentSuccess(String trxnId) {
        trxn_id = trxnId;

        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", MyApp.getApplication().readUser().getId());
        requestParams.put("order_id", myOrderId);
        requestParams.put("plan_name", "Memory Subscription");
        requestParams.put("transaction_id", trxn_id);
        requestParams.put("plan_price", "" + Integer.parseInt(amount) / 100);
        requestParams.put("plan_duration", "Lifetime");
        requestParams.put("status", "Success");
        postCall(MemoryMasteryActivity.this, "https://backend.learnhub.example/public/api/make-transaction", requestParams, "", 100);
    }

    /**
     * Shows the failure and records it with code 101. The error text is used as transaction_id,
     * and the status joins the code and text with no separator: code 2 with "cancelled" gives
     * "Failed 2cancelled".
     */
    @Override
    public void onPaymentError(int i, String message) {
        MyApp.popMessageFinish("Error!", message + "\nPayment failed, please try again later, if amount has been deducted from your account, it will be credited in source account within 7 days.\nThank you.", this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", MyApp.getApplication().readUser().getId());
        requestParams.put("order_id", myOrderId);
        requestParams.put("plan_name", "Memory Subscription");
        requestParams.put("transaction_id", message);
        requestParams.put("plan_price", "" + Integer.parseInt(amount) / 100);
        requestParams.put("plan_duration", "Lifetime");
        requestParams.put("status", "Failed " + i + message);
        postCall(MemoryMasteryActivity.this, "https://backend.learnhub.example/public/api/make-transaction", requestParams, "", 101);
    }

    /**
     * Opens the workbook screen with its title passed as an extra.
     */
    private void openWorkBook() {
        startActivity(new Intent(MemoryMasteryActivity.this, MemoryMasteryWorkbookActivity.class).putExtra("title", "Workbook"));
    }

    /**
     * Shows the teacher image in a full-screen dialog that the close button dismisses.
     */
    private void openAboutTeacherFirstPage() {
        final Dialog dialog = new Dialog(MemoryMasteryActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_zoom_topics_maths);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.myZoomageView);
        imageView.setImageResource(R.drawable.about_teachers1);

        ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Appends 24 drawables in page order and hands the list to SingleInstance. The list is only
     * added to, so each call adds 24 more entries; onCreate reaches it once on either of its
     * paths.
     */
    private void setupWorkBookListData() {
        workbookList.add(R.drawable.work_book_1);
        workbookList.add(R.drawable.work_book_2);
        workbookList.add(R.drawable.work_book_3);
        workbookList.add(R.drawable.work_book_4);
        workbookList.add(R.drawable.work_book_5);
        workbookList.add(R.drawable.work_book_6);
        workbookList.add(R.drawable.work_book_7);
        workbookList.add(R.drawable.work_book_8);
        workbookList.add(R.drawable.work_book_9);
        workbookList.add(R.drawable.wok_book_10);
        workbookList.add(R.drawable.work_book_11);
        workbookList.add(R.drawable.work_book_12);
        workbookList.add(R.drawable.work_book_13);
        workbookList.add(R.drawable.work_book_14);
        workbookList.add(R.drawable.work_book_15);
        workbookList.add(R.drawable.work_book_16);
        workbookList.add(R.drawable.work_book_17);
        workbookList.add(R.drawable.work_book_18);
        workbookList.add(R.drawable.work_book_19);
        workbookList.add(R.drawable.work_book_20);
        workbookList.add(R.drawable.work_book_21);
        workbookList.add(R.drawable.work_book_22);
        workbookList.add(R.drawable.work_book_23);
        workbookList.add(R.drawable.work_book_24);

        SingleInstance.getInstance().setImagesList(workbookList);
    }
}
