/*
 * Builds one revision plan from a subject, a chapter name, start and end dates and one of three
 * strategies, then stores it locally and posts it to the server. Subjects come from the stored
 * topic list and are refreshed from the server when the screen opens; picking the last spinner
 * entry opens a dialog that adds a new subject. Each strategy checkbox validates the inputs and,
 * on success, puts a MyPlan.Data into SingleInstance and sets anythingChecked; the OK button reads
 * that shared plan, expands its day offsets into reminder times after the end date, and sends it.
 * Changing a date clears the chosen strategy, so a strategy must be picked after the dates. Server
 * replies return through one callback keyed by the request code given to postCall: 10 for the
 * topic list, 1 for a new topic, 2 for a saved plan.
 */
package com.garlavio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;
import com.garlavio.model.Topic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the response listener, so every reply to postCall from this screen arrives
 * in onJsonObjectResponseReceived with the request code the call was made with.
 */
public class AddPlanActivity extends CustomActivity implements CustomActivity.ResponseCallback {
    private CheckBox check_assist, check_add_own, check_no_revision;
    private Button btn_assist, btn_no_revision, btn_add_own;
    private EditText edt_subtopic;
    private MyPlan.Data myPlan;
    private Spinner spinner_topic;
    private TextView txt_comb1, txt_comb2, txt_comb3, txt_comb_all, txt_why_prepare;
    private TextView end_date_time, start_date_time, txt_rev_strategy, txt_select_one_more_hint;
    private ImageView img_logo_tip1;
    private List<Topic.Data> topicList;
    private ArrayAdapter<String> dataAdapter;
    private List<String> list;
    /**
     * True only after a strategy checkbox has validated every input and stored a finished plan in
     * SingleInstance, or after AddOwnActivity returns RESULT_OK; the OK button refuses to save
     * while it is false. Toggling a strategy box or opening a date picker clears it.
     */
    private boolean anythingChecked;
    /**
     * Zero means the date has not been picked yet; only the date listeners set these, and the
     * checks throughout compare against 0.
     */
    private long startDateMilli = 0, endDateMilli = 0;
    /**
     * Selection flags for the three preparation tiles and the tile that toggles them all; comb1
     * starts selected, so a fresh screen already passes the 'Select preparing for' check.
     */
    private boolean comb1 = true, comb2, comb3, comb_all;
    /**
     * Both calendars start at the current time; the date listeners change only year, month, day
     * and hour, so minutes and seconds stay those of the moment the screen was created.
     */
    final Calendar startCalendar = Calendar.getInstance();
    final Calendar endCalendar = Calendar.getInstance();
    /**
     * Strings in the yyyy-MM-dd hh:mm:ss pattern that go into the plan and the request; the
     * on-screen labels use the user's date format instead.
     */
    private String endDateString = "", startDateString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan);
        setResponseListener(this);
        setupViews();
        try {
            RequestParams params = new RequestParams();
            // Reading the stored user sits inside the try, so any exception while building this
            // request is reported as an expired session and offers a fresh login.
            params.put("user_id", MyApp.getApplication().readUser().getId());
            // Request code 10 routes the reply to the branch that rewrites the stored topics and
            // rebuilds the spinner; an empty string is passed where the other calls pass a
            // progress text.
            postCall(this, "https://revision-app.example/public/api/get-topic", params, "", 10);
        } catch (Exception e) {
            new AlertDialog.Builder(AddPlanActivity.this)
                    .setTitle("Error!")
                    .setMessage("Your session has been expired please login again.\nThank You!")
                    .setPositiveButton("Login Again!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Clearing the login flag before starting LoginActivity and finishing
                            // the whole task makes the next launch start from login.
                            MyApp.setStatus("isLogin", false);
                            startActivity(new Intent(AddPlanActivity.this, LoginActivity.class));
                            finishAffinity();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                    dialog.dismiss();
                }
            }).create().show();
        }

    }

    /**
     * Binds the views, registers the tappable ones, fills the subject spinner from the cached
     * topics and installs the three strategy checkbox listeners that build the plan.
     */
    private void setupViews() {
        check_assist = findViewById(R.id.check_assist);
        txt_comb1 = findViewById(R.id.txt_comb1);
        txt_comb2 = findViewById(R.id.txt_comb2);
        txt_comb3 = findViewById(R.id.txt_comb3);
        txt_comb_all = findViewById(R.id.txt_comb_all);
        check_no_revision = findViewById(R.id.check_no_revision);
        check_add_own = findViewById(R.id.check_add_own);
        spinner_topic = findViewById(R.id.spinner_topic);
        txt_rev_strategy = findViewById(R.id.txt_rev_strategy);
        end_date_time = findViewById(R.id.end_date_time);
        start_date_time = findViewById(R.id.start_date_time);
        txt_select_one_more_hint = findViewById(R.id.txt_select_one_more_hint);
        edt_subtopic = findViewById(R.id.edt_subtopic);
        btn_assist = findViewById(R.id.btn_assist);
        btn_add_own = findViewById(R.id.btn_add_own);
        btn_no_revision = findViewById(R.id.btn_no_revision);
        img_logo_tip1 = findViewById(R.id.img_logo_tip1);
        txt_why_prepare = findViewById(R.id.txt_why_prepare);

        txt_why_prepare.setText(Html.fromHtml("<u>What are you going to prepare</u>"));
        // Every id registered here is handled by a branch of onClick below, which compares either
        // the id or the bound view.
        setTouchNClick(R.id.txt_comb_all);
        setTouchNClick(R.id.txt_comb2);
        setTouchNClick(R.id.txt_comb1);
        setTouchNClick(R.id.txt_comb3);
        setTouchNClick(R.id.chk_own);
        setTouchNClick(R.id.chk_assist);
        setTouchNClick(R.id.chk_no_revision);
        setTouchNClick(R.id.img_logo_tip1);
        setTouchNClick(R.id.end_date_time);
        setTouchNClick(R.id.txt_rev_strategy);
        setTouchNClick(R.id.btn_assist);
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.txt_select_one_more_hint);
        setTouchNClick(R.id.start_date_time);
        setTouchNClick(R.id.btn_add_own);
        setTouchNClick(R.id.btn_no_revision);
        setTouchNClick(R.id.btn_cancel);
        setTouchNClick(R.id.btn_ok);

        spinner_topic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last entry is always '+ Add New Subject', because the list is built with it
                // at the end and new topics are inserted just before it; selecting it opens the
                // add-topic dialog.
                if (position == list.size() - 1) {
                    addTopicNew();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Index 0 is the 'Select Subject' placeholder and the last index is the add entry; every
        // validation compares the selected text with these two strings, so a subject named like
        // either of them can never pass.
        list = new ArrayList<>();
        list.add("Select Subject");
        // This local shadows the topicList field; the spinner starts from whatever topics were
        // stored before, and the code 10 reply replaces the list once the server answers.
        List<Topic.Data> topicList = MyApp.getApplication().readTopics();
        for (int i = 0; i < topicList.size(); i++) {
            list.add(topicList.get(i).getTopic());
        }
        list.add("+ Add New Subject");
        dataAdapter = new ArrayAdapter<>(this,
                R.layout.item_spinner_topics, list);
        spinner_topic.setAdapter(dataAdapter);

        check_assist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this box unchecks the other two, and setChecked fires their listeners,
                // which clear anythingChecked. So the flag is cleared again after those calls and
                // is set to true only at the end of a full validation. Unchecking only clears it.
                anythingChecked = false;
                if (!isChecked) {
                    return;
                }
                check_add_own.setChecked(false);
                check_no_revision.setChecked(false);
                anythingChecked = false;
                // Only a real subject passes here: the placeholder and the add entry both fall
                // through to the 'Select Subject' message at the end.
                if (!spinner_topic.getSelectedItem().toString().equals("Select Subject") && !spinner_topic.getSelectedItem().toString().equals("+ Add New Subject")) {
                    if (edt_subtopic.getText().toString().isEmpty()) {
                        MyApp.showMassage(getContext(), "Enter subtopic");
                        // Each failed check unchecks the box again, which re-enters this listener
                        // with isChecked false and leaves anythingChecked false.
                        check_assist.setChecked(false);
                    } else if (!comb1 && !comb2 && !comb3) {
                        MyApp.showMassage(getContext(), "Select preparing for");
                        check_assist.setChecked(false);
                    } else if (startDateMilli == 0) {
                        MyApp.showMassage(getContext(), "Select start date");
                        check_assist.setChecked(false);
                    } else if (endDateMilli == 0 || endDateString.isEmpty()) {
                        MyApp.showMassage(getContext(), "Select end date");
                        check_assist.setChecked(false);
                    } else {
                        anythingChecked = true;
                        // A fresh plan object is created on every successful check, so the latest
                        // strategy choice replaces any earlier plan held in SingleInstance.
                        myPlan = new MyPlan().new Data();
                        myPlan.setEnd_date_time(endDateString);
                        myPlan.setStart_date_time(startDateString);
                        myPlan.setStrategy_type("Assist");
                        // With the start hour fixed at 1 and the end hour at 9, the gap is whole
                        // days plus 8 hours: starting on the 1st and ending on the 5th gives 4
                        // days 8 hours and picks the longer pattern, while ending on the 4th gives
                        // 3 days 8 hours and the shorter one.
                        long diffMilli = endDateMilli - startDateMilli;
                        // Day offsets between revisions; plans spanning four days or more get an extra one-day step after each
                        String revTypes;
                        // Order matters: all three flags are tested first, then the pairs, then
                        // comb1 and comb2 alone; the final else is reached only with comb3 alone,
                        // because the check above rejects the case where none is set.
                        if (comb3 && comb2 && comb1) {
                            // The threshold (1000 * 60 * 60 * 24) * 4 is 345,600,000, computed in
                            // int and still within its range before it is compared with the long
                            // difference.
                            if (diffMilli >= (1000 * 60 * 60 * 24) * 4) {
                                revTypes = "1-1-5-1-12-1-20-1";
                            } else {
                                revTypes = "1-5-12-20";
                            }
                        } else if (comb1 && comb2) {
                            if (diffMilli >= (1000 * 60 * 60 * 24) * 4) {
                                revTypes = "1-1-7-1-18-1-25-1";
                            } else {
                                revTypes = "1-7-18-25";
                            }
                        } else if (comb2 && comb3) {
                            if (diffMilli >= (1000 * 60 * 60 * 24) * 4) {
                                revTypes = "3-1-10-1-17-1";
                            } else {
                                revTypes = "3-10-17";
                            }
                        } else if (comb3 && comb1) {
                            if (diffMilli >= (1000 * 60 * 60 * 24) * 4) {
                                revTypes = "2-1-8-1-16-1";
                            } else {
                                revTypes = "2-8-16";
                            }
                        } else if (comb1) {
                            if (diffMilli >= (1000 * 60 * 60 * 24) * 4) {
                                revTypes = "1-1-7-1-15-1-30-1";
                            } else {
                                revTypes = "1-7-15-30";
                            }
                        } else if (comb2) {
                            if (diffMilli >= (1000 * 60 * 60 * 24) * 4) {
                                revTypes = "3-1-8-1-15-1";
                            } else {
                                revTypes = "3-8-15";
                            }
                        } else {
                            if (diffMilli >= (1000 * 60 * 60 * 24) * 4) {
                                revTypes = "2-1-6-1-10-1";
                            } else {
                                revTypes = "2-6-10";
                            }
                        }
                        myPlan.setRevision_type(revTypes);
                        myPlan.setSub_topic_name(edt_subtopic.getText().toString());
                        // getTopicId also stores the matching Topic.Data on myPlan, which is why
                        // myPlan is assigned before this call; an unmatched name yields 0, which
                        // the OK button rejects.
                        myPlan.setTopic_id(getTopicId(spinner_topic.getSelectedItem().toString()));
                        // The plan is handed over through the shared SingleInstance, where the OK
                        // button picks it up.
                        SingleInstance.getInstance().setCurrentPlan(myPlan);
                    }
                } else {
                    MyApp.showMassage(getContext(), "Select Subject");
                    check_assist.setChecked(false);
                }
            }
        });


        // Unlike the other two, a valid entry here does not set anythingChecked; it stores a plan
        // with an empty revision type and opens AddOwnActivity, and only a RESULT_OK from there
        // marks the form complete.
        check_add_own.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                anythingChecked = false;
                if (!isChecked) {
                    return;
                }
                // Unchecking the other boxes fires their listeners, each of which clears
                // anythingChecked before returning.
                check_assist.setChecked(false);
                check_no_revision.setChecked(false);
                anythingChecked = false;
                if (!spinner_topic.getSelectedItem().toString().equals("Select Subject") && !spinner_topic.getSelectedItem().toString().equals("+ Add New Subject")) {
                    if (edt_subtopic.getText().toString().isEmpty()) {
                        // On these failures the box stays checked while anythingChecked stays
                        // false, so OK still reports missing entries.
                        MyApp.showMassage(getContext(), "Enter Chapter");
                    } else if (startDateMilli == 0) {
                        MyApp.showMassage(getContext(), "Select start date");
                    } else if (endDateMilli == 0) {
                        MyApp.showMassage(getContext(), "Select end date");
                    } else {
                        myPlan = new MyPlan().new Data();
                        myPlan.setEnd_date_time(endDateString);
                        myPlan.setStart_date_time(startDateString);
                        myPlan.setStrategy_type("Own");
                        myPlan.setRevision_type("");
                        myPlan.setSub_topic_name(edt_subtopic.getText().toString());
                        myPlan.setTopic_id(getTopicId(spinner_topic.getSelectedItem().toString()));
                        SingleInstance.getInstance().setCurrentPlan(myPlan);
                        // Request code 1 is matched in onActivityResult; the extras pass the end
                        // date label as displayed and endDateMilli as a decimal string.
                        startActivityForResult(new Intent(getContext(), AddOwnActivity.class)
                                .putExtra("endDate", end_date_time.getText().toString())
                                .putExtra("milli", "" + endDateMilli), 1);
                    }
                } else {
                    MyApp.showMassage(getContext(), "Select Subject");

                }
            }
        });


        // Builds a plan with the revision type 'no', which the OK button turns into a single
        // reminder with milli 0 instead of a series of dates.
        check_no_revision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                anythingChecked = false;
                if (!isChecked) {
                    return;
                }
                check_assist.setChecked(false);
                check_add_own.setChecked(false);
                if (!spinner_topic.getSelectedItem().toString().equals("Select Subject") && !spinner_topic.getSelectedItem().toString().equals("+ Add New Subject")) {
                    if (edt_subtopic.getText().toString().isEmpty()) {
                        MyApp.showMassage(getContext(), "Enter Chapter");
                    } else if (startDateMilli == 0) {
                        MyApp.showMassage(getContext(), "Select start date");
                    } else if (endDateMilli == 0) {
                        MyApp.showMassage(getContext(), "Select end date");
                    } else {
                        // The flag is set after the two setChecked calls above, whose listeners
                        // clear it, so it is still true when OK is pressed.
                        anythingChecked = true;
                        myPlan = new MyPlan().new Data();
                        myPlan.setEnd_date_time(endDateString);
                        myPlan.setStart_date_time(startDateString);
                        myPlan.setStrategy_type("No Revision Required");
                        myPlan.setRevision_type("no");
                        myPlan.setSub_topic_name(edt_subtopic.getText().toString());
                        myPlan.setTopic_id(getTopicId(spinner_topic.getSelectedItem().toString()));
                        SingleInstance.getInstance().setCurrentPlan(myPlan);
                    }
                } else {
                    MyApp.showMassage(getContext(), "Select Subject");

                }
            }
        });

    }

    /**
     * Shows a non-cancelable dialog for a new subject name; OK posts it with request code 1 and
     * the reply inserts it into the spinner, while Cancel moves the spinner back to the
     * placeholder so the add entry is not left selected.
     */
    private void addTopicNew() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_topic);
        final EditText edit_topic = dialog.findViewById(R.id.edt_topic_name);
        Button ok_Button = dialog.findViewById(R.id.btn_ok);
        Button cancel_Button = dialog.findViewById(R.id.btn_cancel);
        ok_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open and shows a message; a non-empty one closes
                // the dialog before the request starts.
                if (!edit_topic.getText().toString().isEmpty()) {
                    RequestParams params = new RequestParams();
                    params.put("user_id", MyApp.getApplication().readUser().getId());
                    params.put("topic", edit_topic.getText().toString());
                    dialog.dismiss();
                    postCall(AddPlanActivity.this, "https://revision-app.example/public/api/add-topic", params, "Adding topic...", 1);
                } else
                    MyApp.showMassage(AddPlanActivity.this, "Enter topic name");
            }
        });
        cancel_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Moving back to index 0 means that selecting the add entry again later fires
                // onItemSelected afresh.
                spinner_topic.setSelection(0);
            }
        });
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches taps: the tiles toggle their flags and backgrounds, the date labels open pickers,
     * the help labels show tips, and OK validates and saves the plan.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            anythingChecked = false;
            finish();
        } else if (v.getId() == R.id.txt_comb1) {
            // Each single tile toggles only its own flag; comb_all is not changed here and keeps
            // its last state.
            comb1 = !comb1;
            if (comb1) {
                txt_comb1.setBackgroundResource(R.drawable.preference_selected_box);
            } else {
                txt_comb1.setBackgroundResource(R.drawable.preference_un_selected_box);
            }
        } else if (v.getId() == R.id.txt_comb2) {
            comb2 = !comb2;
            if (comb2) {
                txt_comb2.setBackgroundResource(R.drawable.preference_selected_box);
            } else {
                txt_comb2.setBackgroundResource(R.drawable.preference_un_selected_box);
            }

        } else if (v.getId() == R.id.txt_comb3) {
            comb3 = !comb3;
            if (comb3) {
                txt_comb3.setBackgroundResource(R.drawable.preference_selected_box);
            } else {
                txt_comb3.setBackgroundResource(R.drawable.preference_un_selected_box);
            }

        } else if (v.getId() == R.id.txt_comb_all) {
            // comb_all flips its own state and then forces all three flags to match it, so one tap
            // selects or clears every tile.
            comb_all = !comb_all;
            if (comb_all) {
                comb1 = true;
                comb2 = true;
                comb3 = true;
                txt_comb_all.setBackgroundResource(R.drawable.preference_selected_box);
                txt_comb1.setBackgroundResource(R.drawable.preference_selected_box);
                txt_comb2.setBackgroundResource(R.drawable.preference_selected_box);
                txt_comb3.setBackgroundResource(R.drawable.preference_selected_box);
            } else {
                comb1 = false;
                comb2 = false;
                comb3 = false;
                txt_comb_all.setBackgroundResource(R.drawable.preference_un_selected_box);
                txt_comb1.setBackgroundResource(R.drawable.preference_un_selected_box);
                txt_comb2.setBackgroundResource(R.drawable.preference_un_selected_box);
                txt_comb3.setBackgroundResource(R.drawable.preference_un_selected_box);
            }

        } else if (v == txt_select_one_more_hint) {
            // The tip texts are fixed strings shown in a popup and leave the form state untouched.
            MyApp.popMessage("Tips", "Different types of topics demand different way of learning and the revision pattern changes according to this. " +
                    "Selecting this cautiously will help me to assist you in your revision strategy.\n" +
                    "Pro tip - When in doubt, select all the three, I will use my AI database and recommend you the best strategy.", this);
        } else if (v == start_date_time) {
            // Opening a picker unchecks every strategy box and clears anythingChecked, so the plan
            // in SingleInstance, built with the old dates, must be rebuilt by checking a strategy
            // again.
            check_no_revision.setChecked(false);
            check_assist.setChecked(false);
            check_add_own.setChecked(false);
            anythingChecked = false;
            // The picker opens at the date last held in startCalendar, which is today until a date
            // has been chosen.
            new DatePickerDialog(AddPlanActivity.this, startDate, startCalendar
                    .get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v == end_date_time) {
            check_no_revision.setChecked(false);
            check_assist.setChecked(false);
            check_add_own.setChecked(false);
            anythingChecked = false;
            new DatePickerDialog(AddPlanActivity.this, endDate, endCalendar
                    .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                    endCalendar.get(Calendar.DAY_OF_MONTH)).show();

        } else if (v == txt_why_prepare) {
            MyApp.popMessage("Tips", "Topics are the major subjects such as Physics, Chemistry etc. These topics can be added" +
                    " directly here which will also appear in your profile section. " +
                    "Alternatively  topics can also be added in the profile section itself.\n" +
                    "To manage the topics easily (add/remove), kindly do it from profile section. Subtopics are the chapters inside the subject/topic which you can add and will appear in the tracking chart.", this);
        } else if (v == txt_rev_strategy) {
            MyApp.popMessage("Tips", "This section plans out your revision and you will be reminded at the time you choose in your Settings. " +
                    "It is recommended to choose  'Assist Me'  option as it is based on millions of data and student behaviour and will be most suited for you." +
                    " However, if you have a plan in mind, adding your own will be a great choice. \n" +

                    "For example, many times you may have other things or occupied so you can decide when to revise.", this);
        } else if (v.getId() == R.id.btn_cancel) {
            anythingChecked = false;
            finish();
        } else if (v.getId() == R.id.btn_ok) {
            // Saving is refused when the user has neither the isSubscribed nor the
            // isSubscribedFree status and at least one plan is already stored; a user without
            // either status can still save while no plan is stored.
            if (!MyApp.getStatus("isSubscribed") && MyApp.getApplication().readMyPlan().size() >= 1 && !MyApp.getStatus("isSubscribedFree") && MyApp.getApplication().readMyPlan().size() >= 1) {
                new AlertDialog.Builder(this)
                        .setTitle("Subscription Required")
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("Oh, Snap! Advanced feature requires subscription. \n" +
                                "No issues, you are in luck today! ")
                        .setPositiveButton("Get Subscription", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                startActivity(new Intent(AddPlanActivity.this, SubscriptionActivity.class));
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
            } else if (!anythingChecked) {
                // anythingChecked is tested first, so the field messages below appear only when a
                // strategy was confirmed and a field was changed afterwards without clearing it,
                // for example the chapter text being erased.
                MyApp.popMessage("Alert!", "You missing something, please check your entries", this);
            } else if (spinner_topic.getSelectedItem().toString().equals("Select Subject") || spinner_topic.getSelectedItem().toString().equals("+ Add New Subject")) {
                MyApp.showMassage(this, "Select Subject");
            } else if (edt_subtopic.getText().toString().isEmpty()) {
                MyApp.showMassage(this, "Enter chapter");
            } else if (startDateMilli == 0) {
                MyApp.showMassage(this, "Select start date");
            } else if (endDateMilli == 0) {
                MyApp.showMassage(this, "Select end date");
            } else {
                // The plan comes from SingleInstance, not from the current fields, so it holds the
                // subject, chapter and dates as they were when the strategy box was checked.
                MyPlan.Data singlePlan = SingleInstance.getInstance().getCurrentPlan();
                List<MyPlan.Data> myPlanList = MyApp.getApplication().readMyPlan();
                // The new plan goes to the front of the list; the list is written back only just
                // before the request is posted, and the early returns below skip that write.
                myPlanList.add(0, singlePlan);
                // A topic id of 0 means getTopicId found no stored topic with the chosen name.
                if (singlePlan.getTopic_id() == 0) {
                    MyApp.popMessage("Alert!", "Please select your topic", this);
                    return;
                }

                if (singlePlan.getSub_topic_name().isEmpty()) {
                    MyApp.popMessage("Alert!", "Please enter subtopic name", this);
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                try {
                    jsonObject.put("status", "Not Completed");
                    jsonObject.put("beforeStart", "Not Completed");
                    // The no-revision case stores one reminder with milli 0 rather than a date.
                    if (singlePlan.getRevision_type().equals("no")) {
                        JSONObject reminder = new JSONObject();
                        reminder.put("milli", 0);
                        reminder.put("status", "Not Completed");
                        jsonArray.put(reminder);
                    } else {
                        // Each revision falls the given number of days after the previous one, starting from the end date
                        String[] revArray = singlePlan.getRevision_type().split("-");
                        // Offsets accumulate from the end time: with end date E and '1-5-12-20',
                        // reminders fall at E plus 1, 6, 18 and 38 days, each found by adding
                        // whole days of milliseconds to the 9 o'clock end time.
                        long endMilli = endDateMilli;
                        for (int i = 0; i < revArray.length; i++) {
                            endMilli += Long.parseLong(revArray[i]) * 1000 * 60 * 60 * 24;
                            JSONObject reminder = new JSONObject();
                            reminder.put("milli", endMilli);
                            reminder.put("status", "Not Completed");
                            jsonArray.put(reminder);
                        }
                    }
                    jsonObject.put("value", jsonArray);
                    // The local copy is parsed by Gson from the same JSON that is sent as the
                    // revision_status parameter, so both are built from one set of reminders.
                    singlePlan.setRevision_status(new Gson().fromJson(jsonObject.toString(), MyPlan.RevisionStatus.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestParams params = new RequestParams();
                params.put("user_id", MyApp.getApplication().readUser().getId());
                params.put("topic_id", singlePlan.getTopic_id());
                params.put("sub_topic_name", singlePlan.getSub_topic_name());
                params.put("strategy_type", singlePlan.getStrategy_type());
                params.put("revision_type", singlePlan.getRevision_type());
                params.put("revision_status", jsonObject);
                params.put("start_date_time", singlePlan.getStart_date_time());
                params.put("end_date_time", singlePlan.getEnd_date_time());
                // The list is stored before the server answers, and the reply handler does not
                // undo this; the save branch relies on it when it reads the stored plan count.
                MyApp.getApplication().writeMyPlan(myPlanList);
                // Request code 2 routes the reply to the save branch, which shows the success
                // message or the rating prompt.
                postCall(this, "https://revision-app.example/public/api/add-plan", params, "Saving plan...", 2);
            }
        }
    }

    /**
     * Scans the stored topics for an exact name match; with duplicate names the last match wins,
     * both for the returned id and for the topic set on myPlan. Returns 0 when nothing matches,
     * and it dereferences myPlan, so callers create the plan first.
     */
    private int getTopicId(String topic) {
        List<Topic.Data> topicList = MyApp.getApplication().readTopics();
        int id = 0;
        for (int i = 0; i < topicList.size(); i++) {
            if (topic.equals(topicList.get(i).getTopic())) {
                id = topicList.get(i).getId();
                myPlan.setTopic(topicList.get(i));
            }
        }
        return id;
    }


    /**
     * Sets the start date at 01:00 of the picked day; the check that the end is not before the
     * start lives only in the end date listener.
     */
    DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            startCalendar.set(Calendar.HOUR_OF_DAY, 1);

            startDateMilli = startCalendar.getTimeInMillis();
            startDateString = MyApp.getDate(startCalendar, "yyyy-MM-dd hh:mm:ss");
            // The label uses the dateFormat preference, falling back to 'MMM dd, yyyy hh:mm' when
            // the preference is empty.
            start_date_time.setText(MyApp.getDate(startCalendar,
                    MyApp.getSharedPrefString("dateFormat").isEmpty() ?
                            "MMM dd, yyyy hh:mm" : MyApp.getSharedPrefString("dateFormat")));
        }
    };
    /**
     * Sets the end date at 09:00 of the picked day, accepting it only when it is not before the
     * start.
     */
    DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, monthOfYear);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            endCalendar.set(Calendar.HOUR_OF_DAY, 9);

            // If no start date has been picked yet, startDateMilli is 0 and any end date passes.
            // The millis, the stored string and the label change only when the check passes.
            if (startDateMilli <= endCalendar.getTimeInMillis()) {
                endDateMilli = endCalendar.getTimeInMillis();
                endDateString = MyApp.getDate(endCalendar, "yyyy-MM-dd hh:mm:ss");
                end_date_time.setText(MyApp.getDate(endCalendar,
                        MyApp.getSharedPrefString("dateFormat").isEmpty() ?
                                "MMM dd, yyyy hh:mm" : MyApp.getSharedPrefString("dateFormat")));
            } else {
                // endCalendar already holds the rejected date, so the reopened picker starts from
                // it, while endDateMilli, endDateString and the label keep the last accepted
                // values.
                new DatePickerDialog(AddPlanActivity.this, endDate, endCalendar
                        .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                        endCalendar.get(Calendar.DAY_OF_MONTH)).show();

                MyApp.popMessage("Alert!", "Date selection is not valid, End date must be equal or greater than start date", AddPlanActivity.this);
            }
        }
    };

    /**
     * Routes each reply by the request code passed to postCall; the status flag is read with
     * optBoolean, so a missing field counts as false.
     */
    @Override
    public void onJsonObjectResponseReceived(JSONObject object, int method) {

        if (method == 1) {
            if (object.optBoolean("status")) {
                Topic.Data data = new Topic().new Data();
                // The new topic's id and name come from the reply's data object; the user id is
                // stored as a string.
                data.setId(object.optJSONObject("data").optInt("id"));
                data.setTopic(object.optJSONObject("data").optString("topic"));
                data.setUser_id(MyApp.getApplication().readUser().getId() + "");
                List<Topic.Data> topics = MyApp.getApplication().readTopics();
                topics.add(data);
                MyApp.getApplication().writeTopics(topics);
                // Inserting at size - 1 keeps the add entry last: from ['Select Subject', 'Math',
                // '+ Add New Subject'], a new 'Physics' goes to index 2, giving Math, Physics and
                // then the add entry.
                list.add(list.size() - 1, data.getTopic());
                dataAdapter.notifyDataSetChanged();
            } else {
                MyApp.popMessage("Error", object.optString("message"), this);
            }
        } else if (method == 2) {
            if (object.optBoolean("status")) {

                // ratingNumber counts saves toward the rating prompt. 100 marks the prompt as done
                // and stops it for good. Otherwise, from 0 the counter goes 1, then 2, and on the
                // third save the dialog shows and the counter resets to 0. The stored list already
                // holds the new plan, so a size of 1 means it is the first.
                int num = MyApp.getSharedPrefInteger("ratingNumber");
                if (num == 100) {
                    if (MyApp.getApplication().readMyPlan().size() == 1)
                        MyApp.popMessageFinish("Congratulations!", "Your plan has been saved successfully.\n" +
                                "An amazing thing just happened!!\n" +
                                "Checkout calendar page to see how I have planned your revisions.\n\n" +
                                "Note: Make sure your application is given special permissions to bypass battery saving to receive timely notifications. Ignore if already done.", this);
                    else
                        MyApp.popMessageFinish("Congratulations!", "Your plan has been saved successfully.\n\n" +
                                "Note: Make sure your application is given special permissions to bypass battery saving to receive timely notifications. Ignore if already done.", this);

                } else if (num >= 2) {
                    MyApp.setSharedPrefInteger("ratingNumber", 0);
                    rateAppDialog();
                } else {
                    MyApp.setSharedPrefInteger("ratingNumber", num + 1);
                    if (MyApp.getApplication().readMyPlan().size() == 1)
                        MyApp.popMessageFinish("Congratulations!", "Your plan has been saved successfully.\n" +
                                "An amazing thing just happened!!\n" +
                                "Checkout calendar page to see how I have planned your revisions.\n\n" +
                                "Note: Make sure your application is given special permissions to bypass battery saving to receive timely notifications. Ignore if already done.", this);
                    else
                        MyApp.popMessageFinish("Congratulations!", "Your plan has been saved successfully.\n\n" +
                                "Note: Make sure your application is given special permissions to bypass battery saving to receive timely notifications. Ignore if already done.", this);

                }
            } else {
                MyApp.popMessage("Error", object.optString("message"), this);
            }
        } else if (method == 10) {
            // The topicList field keeps the server's list, while the spinner below is rebuilt from
            // what writeTopics stored, read back into a local of the same name.
            topicList = new ArrayList<>();
            Topic topic = new Gson().fromJson(object.toString(), Topic.class);
            if (topic.isStatus()) {
                topicList = topic.getData();
                MyApp.getApplication().writeTopics(topicList);
            } else {
                // A reply with a false status clears the stored topics, so the spinner is left
                // with only the placeholder and the add entry.
                MyApp.getApplication().writeTopics(new ArrayList<Topic.Data>());
            }
            spinner_topic.invalidate();
            // A new list and adapter replace the ones from setupViews; later inserts from the
            // add-topic reply go into this new list because the fields now point to it.
            list = new ArrayList<>();
            list.add("Select Subject");
            List<Topic.Data> topicList = MyApp.getApplication().readTopics();
            for (int i = 0; i < topicList.size(); i++) {
                list.add(topicList.get(i).getTopic());
            }
            list.add("+ Add New Subject");
            dataAdapter = new ArrayAdapter<>(this,
                    R.layout.item_spinner_topics, list);
            spinner_topic.setAdapter(dataAdapter);
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray array, int method) {

    }

    @Override
    public void onTimeOutRetry(int method) {
        // Timeouts of every request code get the same message; nothing is resent from here.
        MyApp.popMessage("Error", "Connection timeout error occurred, please try again later.", this);
    }

    @Override
    public void onErrorReceived(String error) {
        MyApp.popMessage("Error", error, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the AddOwnActivity started from the Own checkbox; only RESULT_OK marks
        // the form complete for that strategy.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                data.getStringExtra("result");
                anythingChecked = true;
            }
            if (resultCode == RESULT_CANCELED) {
                // After a cancel the box stays checked but anythingChecked stays false, so OK
                // keeps reporting missing entries until a strategy is confirmed.
                MyApp.popMessage("Alert!", "You didn't setup your own strategy. You can go for Assist me or create your own strategy properly",this);
            }
        }
    }

    /**
     * Shows a non-cancelable rating prompt with a transparent window background; the only ways out
     * are the rate button and tapping the title, and both finish the activity.
     */
    private void rateAppDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_rate_app);
        TextView title = dialog.findViewById(R.id.txt_title);
        title.setText("Helpful isn't it?");
        TextView content = dialog.findViewById(R.id.content);
        content.setText(Html.fromHtml("You can also help us by giving a positive review in the app store. Also, you can mail us for any further suggestions to <a href=\"mailto:feedback@revision-app.example\">feedback@revision-app.example</a>"));
        // LinkMovementMethod makes the mailto link in the HTML text respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Justification mode exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            content.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        Button rate = dialog.findViewById(R.id.btn_rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tries the store app's market URI first and falls back to the web store page when
                // no activity handles it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // Setting 100 stops the prompt for good; leaving through the title skips this, so
                // the counter stays at the 0 set before the dialog opened and the prompt returns
                // on the third save after that.
                MyApp.setSharedPrefInteger("ratingNumber", 100);
                finish();
            }
        });
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns the activity, for use inside anonymous listeners where this refers to the listener.
     */
    private Context getContext() {
        return this;
    }

}
