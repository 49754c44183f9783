/*
 * Course screen: lists course videos taken from SingleInstance, sends users without a readable
 * session to login, asks for phone verification, and opens one of four bottom sheets for the
 * tapped control. The eng_done_ flag switches the subscribe button between emailing the course
 * desk and showing the subscribe sheet. common and isExpanded remember the last sheet opened so
 * back collapses it first. Replies with request code 1 open ExoPlayerActivity on an HLS stream
 * URL; replies with other codes except 4 may mark the English course bought and switch the buttons
 * to the subscribed state.
 */
package com.garlavio;

import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.garlavio.adapter.CalendarVideosAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.User;
import com.garlavio.model.VideoWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarCourseActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    private RecyclerView rv_english;
    public BottomSheetBehavior behavior_what_i_get;
    private BottomSheetBehavior behavior_subscribe,behavior_bottom_sheet_about_course,behavior_bottom_sheet_about_teacher;
    private TextView txt_what_i_get;
    private CalendarVideosAdapter adapter;
    /**
     * Filled from SingleInstance in onCreate and handed to the adapter.
     */
    private List<VideoWrapper> videos = new ArrayList<>();
    private String firstname,email;
    /**
     * Last bottom sheet expanded; set together with isExpanded, so it is non-null whenever
     * isExpanded is true.
     */
    private BottomSheetBehavior common;
    /**
     * Only ever set to true in this class, so after the first sheet opens, back always goes
     * through common.
     */
    private boolean isExpanded=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_course);
        setResponseListener(this);

        setupViews();

        // If reading the user throws, the login screen opens, this task's activities close and
        // onCreate stops before the videos load.
        try {
            firstname = MyApp.getApplication().readUser().getName();
            email = MyApp.getApplication().readUser().getEmail();
        } catch (Exception e) {
            MyApp.showMassage(this, "Session expired...");
            startActivity(new Intent(this, LoginActivity.class));
            finishAffinity();
            return;
        }
        videos.addAll(SingleInstance.getInstance().getCurrentVideoList());

        adapter = new CalendarVideosAdapter(CalendarCourseActivity.this, videos);
        rv_english.setAdapter(adapter);


        // Read outside the try, after the session check above has passed.
        String number = MyApp.getApplication().readUser().getPhone_no();

        // The verify prompt appears only for numbers that are not 12 characters long and have no
        // hyphen: 0123456789 gets it, 91-0123456789 does not.
        if(number.length()!=12) {
            if (!number.contains("-")) {
                // Not cancelable, so the user must choose; both buttons close this screen, Verify
                // Now after starting EnterPhoneNumber.
                new AlertDialog.Builder(this)
                        .setTitle("Phone number not verified")
                        .setMessage("You must verify your mobile number before you use this application.\nAs we are enhancing security and including many more things for you, it is required.\nThank you")
                        .setCancelable(false)
                        .setPositiveButton("Verify Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(CalendarCourseActivity.this,EnterPhoneNumber.class));
                                CalendarCourseActivity.this.finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CalendarCourseActivity.this.finish();
                            }
                        })
                        .create().show();
            }
        }

    }

    private void setupViews() {

        txt_what_i_get = findViewById(R.id.txt_what_i_get);
        // Hidden from the start, though its click is still registered below.
        txt_what_i_get.setVisibility(View.GONE);
        rv_english = findViewById(R.id.rv_english);

        rv_english.setLayoutManager(new LinearLayoutManager(this));
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_subscribe_now);
        setTouchNClick(R.id.txt_what_i_get);
        setTouchNClick(R.id.txt_about_author);
        setTouchNClick(R.id.about_course);
        setTouchNClick(R.id.btn_reveal_price);
        setTouchNClick(R.id.btn_subscribe_it);
        setTouchNClick(R.id.image_about_teacher);

        View bottomSheetWhatGet = findViewById(R.id.bottom_sheet_what_i_get);
        View bottomSheetSubscribe = findViewById(R.id.bottom_sheet_subscribe);
        View bottomSheetAboutCourse = findViewById(R.id.bottom_sheet_about_course);
        View bottomSheetAboutTeacher = findViewById(R.id.bottom_sheet_about_teacher);

        // Each sheet's behavior is fetched once; from throws if the view has no
        // BottomSheetBehavior inside a CoordinatorLayout.
        behavior_subscribe = BottomSheetBehavior.from(bottomSheetSubscribe);
        behavior_what_i_get = BottomSheetBehavior.from(bottomSheetWhatGet);
        behavior_bottom_sheet_about_course = BottomSheetBehavior.from(bottomSheetAboutCourse);
        behavior_bottom_sheet_about_teacher = BottomSheetBehavior.from(bottomSheetAboutTeacher);
    }

    @Override
    public void onBackPressed() {
        // With a sheet open, back only collapses it; if it is already collapsed, back also closes
        // the screen.
        if (isExpanded) {
            if (common.getState() == STATE_COLLAPSED)
                super.onBackPressed();
            common.setState(STATE_COLLAPSED);
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            finish();

        } else if (v.getId() == R.id.btn_subscribe_now) {
            // Once eng_done_ is set, the button emails the course desk instead of opening the
            // subscribe sheet.
            if (MyApp.getStatus("eng_done_")){
                String recipient = "course-desk@mail.example";
                String subject = "JOIN ENGLISH MASTERY TELEGRAM GROUP";
                String body = "Dear Sir/Mam,\n" +
                        "I wish to enroll in English Mastery Course and I have done my payment. " +
                        "Please add me into the Telegram Group of English Mastery. " +
                        "This is my registered Email ID and Phone number in LearnHub App\n"+
                        "Email ID - "+ MyApp.getApplication().readUser().getEmail() +
                        "\nPhone No - "+ MyApp.getApplication().readUser().getPhone_no().replace("-","");
                // Subject and body are URI-encoded so spaces and line breaks survive inside the
                // mailto link; cc is left empty.
                String mailTo = "mailto:" + recipient +
                        "?cc=" + "" +
                        "&subject=" + Uri.encode(subject) +
                        "&body=" + Uri.encode(body);
                // ACTION_SENDTO with a mailto URI targets only apps that handle mail.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse(mailTo));
                // Without a mail app the user is told so.
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    MyApp.showMassage(this, "No app found to send an email");
                }
            }else {
                behavior_subscribe.setState(STATE_EXPANDED);
                common = behavior_subscribe;
                isExpanded = true;
            }

        } else if (v.getId() == R.id.btn_reveal_price) {
            // Does nothing once subscribed; otherwise collapses the what-I-get sheet so only the
            // subscribe sheet is open.
            if (!MyApp.getStatus("eng_done_")) {
                behavior_what_i_get.setState(STATE_COLLAPSED);
                behavior_subscribe.setState(STATE_EXPANDED);
                common = behavior_subscribe;
                isExpanded = true;
            }

        } else if (v.getId() == R.id.txt_what_i_get) {
            behavior_what_i_get.setState(STATE_EXPANDED);
            common = behavior_what_i_get;
            isExpanded = true;

        } else if (v.getId() == R.id.about_course) {
            behavior_bottom_sheet_about_course.setState(STATE_EXPANDED);
            common = behavior_bottom_sheet_about_course;
            isExpanded = true;

        } else if (v.getId() == R.id.txt_about_author) {
            behavior_bottom_sheet_about_teacher.setState(STATE_EXPANDED);
            common = behavior_bottom_sheet_about_teacher;
            isExpanded = true;

        } else if (v.getId() == R.id.image_about_teacher) {
            openAboutTeacherFirstPage();
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int RequestCode) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int requestCode) {
        // Walks request.files.hls.cdns in the reply; any missing level throws and shows the error
        // popup.
        if (requestCode == 1) {
            try {
                JSONObject cdn = response.optJSONObject("request").optJSONObject("files").optJSONObject("hls").optJSONObject("cdns");
                // A missing akfire_interconnect_quic entry makes optString throw on null, and the
                // fastly_skyfire URL is used instead; if that is missing too, the outer catch
                // shows the error.
                try {
                    String url = cdn.optJSONObject("akfire_interconnect_quic").optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class)
                            .putExtra("url", url));
                }catch (Exception e){
                    String url = cdn.optJSONObject("fastly_skyfire").optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class)
                            .putExtra("url", url));
                }


            } catch (Exception e) {
                e.printStackTrace();
                MyApp.popMessage("Error!", "Request failed, please try again later.", CalendarCourseActivity.this);
                e.printStackTrace();
            }
        } else if (requestCode == 4) {
            JSONObject data = response.optJSONObject("data");
            String order_id = data.optString("id");
            int amount = data.optInt("amount");


        } else {
            // Any other request code: a true status is parsed as a User.
            if (response.optBoolean("status")) {
                User user = new Gson().fromJson(response.toString(), User.class);

                // A purchase flag of 1 stores eng_done_, refreshes the list, collapses any open
                // sheet and relabels the buttons; any other value changes nothing.
                if(user.getData().getIs_english_buy()==1) {
                    MyApp.setStatus("eng_done_", true);
                    adapter.notifyDataSetChanged();

                    if (isExpanded)
                        common.setState(STATE_COLLAPSED);
                    if (MyApp.getStatus("eng_done_")) {
                        ((Button) findViewById(R.id.btn_reveal_price)).setText("Already subscribed");
                        findViewById(R.id.btn_subscribe_it).setVisibility(View.INVISIBLE);
                        ((TextView)findViewById(R.id.btn_subscribe_now)).setText("Email For Telegram Group");
                    }
                }

            }
        }
    }

    @Override
    public void onTimeOutRetry(int RequestCode) {

    }

    @Override
    public void onErrorReceived(String error) {
        // Errors are shown only as a popup; nothing is retried.
        MyApp.popMessage("Error!", error, CalendarCourseActivity.this);
    }

    /**
     * Shows the about-teachers image in a full-screen dialog whose close button dismisses it.
     */
    private void openAboutTeacherFirstPage(){
        final Dialog dialog = new Dialog(CalendarCourseActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_zoom_topics_maths);
        ImageView myZoomageView = dialog.findViewById(R.id.myZoomageView);
        myZoomageView.setImageResource(R.drawable.about_teachers1);
        ImageButton btn_close = dialog.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
