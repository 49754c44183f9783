/*
 * The user's profile screen: it shows the stored user details, a subscription badge, a level
 * worked out from stored plans, the list of study topics and a row of exam chips. Edits come from
 * dialogs and the profile photo from ImagePickerActivity, and each change is sent to the server
 * with postCall under a request id. The reply comes back through onJsonObjectResponseReceived,
 * which picks a branch by that id, writes the result to MyApp's local storage and refreshes the
 * views. topicList is shared with the adapter, and the stored chips list is read and rewritten by
 * both the add and delete paths. The response listener is set before the first request, so replies
 * reach this activity.
 */
package com.garlavio;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.RequestParams;
import com.garlavio.adapter.TopicsAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;
import com.garlavio.model.Topic;
import com.garlavio.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

public class ProfileActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    /**
     * Request code used both to start ImagePickerActivity and to recognise its result in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 5;
    private TextView txt_add_exams_preparing_for;

    private TextView txt_email_id, txt_contact_no, txt_city, txt_user_name, txt_study_section, txt_add_topic, txt_studying_for, img_level, txt_subscribed;
    private TextView txt_logout;
    /**
     * Set in onDestroy and read by onErrorReceived, so no error popup is opened on a destroyed
     * activity.
     */
    private boolean isDestroyed = false;
    private CircleImageView img_profile;
    private RecyclerView rv_topics;
    private TopicsAdapter adapter;
    private LinearLayout ll_exams;
    /**
     * Starts as the locally stored topics. It is replaced by request 1 replies and appended to by
     * request 2 replies, and deleteTopic reads a topic id from it by position.
     */
    private List<Topic.Data> topicList;
    private ImageView img_badge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Registered before postCall so the replies below are delivered to this activity's
        // callbacks.
        setResponseListener(this);
        setupViews();
        RequestParams params = new RequestParams();
        params.put("user_id", MyApp.getApplication().readUser().getId());
        // Request id 1 fetches the user's topics with no progress message; the reply replaces
        // topicList and the adapter's data.
        postCall(this, "https://203.0.113.10/garlavio/public/api/get-topic", params, "", 1);

        ImagePickerActivity.clearCache(this);
    }

    private void setupViews() {

        img_badge = findViewById(R.id.img_badge);
        ll_exams = findViewById(R.id.ll_exams);
        txt_subscribed = findViewById(R.id.txt_subscribed);
        img_level = findViewById(R.id.img_level);
        txt_add_topic = findViewById(R.id.txt_add_topic);
        img_profile = findViewById(R.id.img_profile);
        txt_logout = findViewById(R.id.txt_logout);
        txt_study_section = findViewById(R.id.txt_study_section);
        txt_user_name = findViewById(R.id.txt_user_name);
        txt_email_id = findViewById(R.id.txt_email_id);
        txt_email_id.setSelected(true);
        txt_contact_no = findViewById(R.id.txt_contact_no);
        txt_city = findViewById(R.id.txt_city);
        txt_studying_for = findViewById(R.id.txt_studying_for);

        // Labels are filled from the locally stored user, so they show at once; a request 4 reply
        // later overwrites them with the server's copy.
        User.Data u = MyApp.getApplication().readUser();
        txt_email_id.setText(u.getEmail());
        txt_contact_no.setText(u.getPhone_no());
        txt_city.setText(u.getCity());
        txt_user_name.setText(u.getName());
        txt_studying_for.setText(u.getCourse());

        // The same stored flag drives the label text and the badge, so both show the same state.
        txt_subscribed.setText(MyApp.getStatus("isSubscribed") ? "Subscribed User" : "Not Subscribed");

        if (MyApp.getStatus("isSubscribed")) {
            img_badge.setVisibility(View.VISIBLE);
        } else {
            img_badge.setVisibility(View.GONE);
        }

        // The same drawable is used while loading and on failure, so a missing or broken picture
        // URL still shows the default image.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.profile_image);
        options.error(R.drawable.profile_image);

        Glide.with(this)
                .setDefaultRequestOptions(options)
                .load(u.getProfile_pic())
                .into(img_profile);

        img_profile.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
        // onClick below handles each of these views, some by matching the id and some by comparing
        // with the stored view field.
        setTouchNClick(R.id.txt_logout);
        setTouchNClick(R.id.txt_study_section);
        setTouchNClick(R.id.txt_add_topic);
        setTouchNClick(R.id.img_profile);
        setTouchNClick(R.id.txt_update);
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.txt_preparing_for_tip);
        setTouchNClick(R.id.txt_add_exams_preparing_for);
        setTouchNClick(R.id.txt_whatsapp);
        setTouchNClick(R.id.txt_messenger);
        setTouchNClick(R.id.txt_message);

        rv_topics = findViewById(R.id.rv_topics);
        rv_topics.setLayoutManager(new LinearLayoutManager(this));
        // The locally cached topics fill the list before the request made in onCreate returns.
        topicList = MyApp.getApplication().readTopics();
        adapter = new TopicsAdapter(this, topicList);
        rv_topics.setAdapter(adapter);

        // The exam chips are built from the stored user's exam_preparing string, one chip per
        // newline-separated entry.
        setupChips(MyApp.getApplication().readUser().getExam_preparing());
        getLevel();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    /**
     * One handler for every registered view. Back and the tip, update and share rows are matched
     * by id; logout, study section, add topic and the picture are matched by view reference.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v == txt_logout) {
            // Logout runs only after the positive button is pressed. Cancel just closes the
            // dialog.
            new AlertDialog.Builder(this).setTitle("Logout!").setMessage("Do you want to logout from your profile?").setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Local topics, revision days, plans and chips are reset to empty lists and
                    // both flags cleared, so the next login starts with no leftover data.
                    MyApp.setStatus("isSubscribed", false);
                    MyApp.getApplication().writeTopics(new ArrayList<>());
                    MyApp.getApplication().writeRevisionDays(new ArrayList<>());
                    MyApp.getApplication().writeMyPlan(new ArrayList<>());
                    MyApp.getApplication().writeChips(new ArrayList<>());
                    MyApp.setStatus("isLogin", false);
                    startActivity(new Intent(ProfileActivity.this, LoginActivity.class));
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // Back from the login screen does not return here.
                    finishAffinity();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if (v == txt_study_section) {
            MyApp.popMessage("GarlaVio", "Add major topics/subjects here.\nThey will directly appear when you are adding a plan. Please don't add chapters or subtopics here.\n\nJust and example\nCASE 1: If you are in school, fill in the subject names such as English, Physics, Mathematics etc.\n\nCASE 2: If you are pursuing CIVIL Engineering, fill in the subjects Such as Fluid Mechanics, Strength of materials, Irrigation Engineering ect.\n\nYou got the point.", this);
        } else if (v == txt_add_topic) {
            // The dialog cannot be cancelled, so only its OK or Cancel button closes it.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_add_topic);
            final EditText edit_topic = dialog.findViewById(R.id.edt_topic_name);
            Button btn_ok = dialog.findViewById(R.id.btn_ok);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty field is rejected; a name made of spaces passes and is sent.
                    if (!edit_topic.getText().toString().isEmpty()) {
                        RequestParams params = new RequestParams();
                        params.put("user_id", MyApp.getApplication().readUser().getId());
                        params.put("topic", edit_topic.getText().toString());
                        // The dialog is closed before the request. The reply (request 2) appends
                        // the new topic, and on failure the list is fetched again.
                        dialog.dismiss();
                        postCall(ProfileActivity.this, "https://203.0.113.10/garlavio/public/api/add-topic", params, "Adding topic...", 2);
                    } else {
                        MyApp.showMassage(ProfileActivity.this, "Enter topic name");
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else if (v == img_profile) {
            // Both camera and storage permission are requested together. The picker opens only
            // when every one is granted, and a permanent denial leads to the settings dialog
            // instead.
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        showImagePickerOptions();
                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // The request goes on without showing any rationale to the user.
                    token.continuePermissionRequest();
                }
            }).check();
        } else if (v.getId() == R.id.txt_update) {
            // The edit dialog is filled from the stored user. Nothing is sent until OK passes the
            // checks below.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_edit_profile);
            User.Data u = MyApp.getApplication().readUser();

            final EditText edit_name = dialog.findViewById(R.id.edit_name);
            edit_name.setText(u.getName());

            final Spinner spinner_preparing_for = dialog.findViewById(R.id.spinner_preparing_for);
            List<String> list = new ArrayList<String>();
            // Index 0 is a placeholder; the OK handler rejects it, so a real course must be
            // chosen.
            list.add("Studying for");
            list.add("Competitive Exam");
            list.add("College Exam");
            list.add("School Exam");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.item_spinner);
            // attaching data adapter to spinner
            spinner_preparing_for.setAdapter(dataAdapter);

            // The loop keeps the index of the last entry equal to the stored course. If none
            // matches, the spinner stays on the placeholder at 0.
            int selection = 0;
            for (int i = 0; i < list.size(); i++) {
                if (u.getCourse().equals(list.get(i))) {
                    selection = i;
                }
            }
            spinner_preparing_for.setSelection(selection);

            final EditText edit_phone = dialog.findViewById(R.id.edit_phone);
            edit_phone.setText(u.getPhone_no());

            final ExtendedEditText edit_city = dialog.findViewById(R.id.edit_city);
            edit_city.setText(u.getCity());
            // City suggestions come from the bundled cities list and appear after one typed
            // character because of the threshold of 1.
            edit_city.setAdapter(new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_spinner_dropdown_item, CITIES()));
            edit_city.setThreshold(1);

            Button btn_ok = dialog.findViewById(R.id.btn_ok);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks run in order: course chosen, then a phone of at least 10 characters,
                    // then name, city and phone not empty. The first failing check shows its
                    // message and stops.
                    if (spinner_preparing_for.getSelectedItemPosition() == 0) {
                        MyApp.showMassage(ProfileActivity.this, "Select studying for");
                    } else {
                        if (edit_phone.getText().toString().length() < 10) {
                            MyApp.popMessage("Error!", "Please enter a valid phone number", ProfileActivity.this);
                        } else {
                            if (!edit_city.getText().toString().isEmpty() && !edit_name.getText().toString().isEmpty() && !edit_phone.getText().toString().isEmpty()) {
                                RequestParams params = new RequestParams();
                                params.put("user_id", u.getId());
                                params.put("name", edit_name.getText().toString());
                                params.put("course", spinner_preparing_for.getSelectedItem().toString());
                                params.put("phone_no", edit_phone.getText().toString());
                                params.put("city", edit_city.getText().toString());
                                // The exam list is sent unchanged from the stored user, because
                                // the update call takes the whole profile and would otherwise lose
                                // it.
                                params.put("exam_preparing", u.getExam_preparing());
                                // Request id 4. Its reply rewrites the stored user, the labels and
                                // the chips.
                                postCall(ProfileActivity.this, "https://203.0.113.10/garlavio/public/api/update-profile", params, "Updating...", 4);
                                dialog.dismiss();
                            } else {
                                MyApp.popMessage("Alert!", "Please fill all the fields", ProfileActivity.this);
                            }
                        }
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else if (v.getId() == R.id.txt_preparing_for_tip) {
            MyApp.popMessage("GarlaVio", "You can add more than one exams that you preparing. I will take care of all of your exams you are preparing.\n\nTo add multiple exams, you can click on add button, there you can add one exam and same way will leads you to add as many you want.", this);
        } else if (v.getId() == R.id.txt_whatsapp) {
            PackageManager pm = getPackageManager();
            try {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                // The shared message ends with a store link built from this app's package name, so
                // it follows any change of application id.
                String text = "Hey check out this app for proper study plans and revision strategy at: https://play.google.com/store/apps/details?id=" + getPackageName();
                // throws NameNotFoundException when WhatsApp is not installed
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                // Setting the package sends the intent only to that one app rather than to every
                // share target.
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(waIntent, "Share with"));
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.txt_message) {
            Intent mmsIntent = new Intent(Intent.ACTION_VIEW);
            // An sms: URI with no number opens the default messaging app with only the body filled
            // in.
            mmsIntent.setData(Uri.parse("sms:"));
            mmsIntent.putExtra("sms_body", "Hey check out this app for proper study plans and revision strategy at: https://play.google.com/store/apps/details?id=" + getPackageName());
            try {
                startActivity(mmsIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No messaging app Installed", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.txt_messenger) {
            Intent facebookIntent = new Intent();
            facebookIntent.setAction(Intent.ACTION_SEND);
            facebookIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app for proper study plans and revision strategy at: https://play.google.com/store/apps/details?id=" + getPackageName());
            facebookIntent.setType("text/plain");
            // Targeting one package makes startActivity throw ActivityNotFoundException when that
            // app is absent, which the catch turns into a toast.
            facebookIntent.setPackage("com.facebook.orca");
            try {
                startActivity(facebookIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Facebook Messenger not Installed", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.txt_add_exams_preparing_for) {
            addExamsPreparingFor();
        }
    }

    /**
     * Adds one exam to the stored chips and sends the full newline-joined list as exam_preparing
     * in a profile update. The name, course, phone and city are copied from the stored user so the
     * update leaves them unchanged.
     */
    private void addExamsPreparingFor() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_exams_preparing_for);
        final ExtendedEditText edit_topic = dialog.findViewById(R.id.edit_topic);
        // Suggestions come from the fixed Exams() array, but any typed text is accepted.
        edit_topic.setAdapter(new ArrayAdapter<String>(this, R.layout.exams_spinner, R.id.item, Exams()));
        edit_topic.setThreshold(1);

        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edit_topic.getText().toString().isEmpty()) {
                    RequestParams params = new RequestParams();
                    User.Data u = MyApp.getApplication().readUser();
                    params.put("user_id", u.getId());
                    params.put("name", u.getName());
                    params.put("course", u.getCourse());
                    params.put("phone_no", u.getPhone_no());
                    params.put("city", u.getCity());

                    List<String> chips = MyApp.getApplication().readChips();
                    // Builds the new exam_preparing string. Each stored chip is followed by a
                    // newline and the new exam is added last with none; for example, stored [NEET,
                    // GATE] plus CAT gives "NEET\nGATE\nCAT".
                    String data = "";
                    for (int i = 0; i < chips.size(); i++) {
                        data += chips.get(i) + "\n";
                    }
                    data += edit_topic.getText().toString();

                    // A second read gives a separate list to append to and store, so the chips
                    // saved locally match the string just built.
                    List<String> d = MyApp.getApplication().readChips();
                    d.add(edit_topic.getText().toString());
                    MyApp.getApplication().writeChips(d);

                    params.put("exam_preparing", data);
                    // The chips are redrawn at once from the local string, before the server
                    // replies; the request 4 reply redraws them again from the server's value.
                    setupChips(data);

                    postCall(ProfileActivity.this, "https://203.0.113.10/garlavio/public/api/update-profile", params, "Please wait...", 4);


                    dialog.dismiss();
                } else {
                    MyApp.showMassage(ProfileActivity.this, "Enter topic name");
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds ll_exams from a newline-separated string. When the string splits into fewer entries
     * than the stored chips list, the stored list is drawn instead. Empty entries are skipped, and
     * any exception (for example a null string at split) leaves the current chips in place,
     * because the views are removed only after the split.
     */
    public void setupChips(String data) {
        try {
            List<String> chips = new ArrayList<>(Arrays.asList(data.split("\n")));

            // Example: with stored [NEET, GATE] and a server value "NEET", one entry is fewer than
            // two, so both stored chips are drawn.
            if (chips.size() < MyApp.getApplication().readChips().size())
                chips = MyApp.getApplication().readChips();

            // Old chips are removed first so that repeated calls don't stack duplicate rows.
            ll_exams.removeAllViews();
            for (int i = 0; i < chips.size(); i++) {
                if (!chips.get(i).isEmpty()) {
                    // Each chip is an inflated exam_column row. Tapping it opens a delete
                    // confirmation for that label.
                    LinearLayout ll = (LinearLayout) View.inflate(this, R.layout.exam_column, null);
                    TextView txt = ll.findViewById(R.id.text);
                    txt.setText(chips.get(i));
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label is read back from the row's first child, which the cast
                            // requires to be a TextView.
                            final TextView text = (TextView) ll.getChildAt(0);
                            new AlertDialog.Builder(ProfileActivity.this).setTitle("Delete Exam?").setMessage("Do you want to delete exam (" + text.getText().toString() + ")").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // continue with delete


                                    RequestParams params = new RequestParams();
                                    User.Data u = MyApp.getApplication().readUser();
                                    params.put("user_id", u.getId());
                                    params.put("name", u.getName());
                                    params.put("course", u.getCourse());
                                    params.put("phone_no", u.getPhone_no());
                                    params.put("city", u.getCity());

                                    // Builds a new exam_preparing string without the tapped label.
                                    // pos keeps the index of the last stored entry equal to it,
                                    // and that entry is removed from the stored list.
                                    List<String> chips = MyApp.getApplication().readChips();
                                    String data = "";

                                    String t = text.getText().toString();
                                    int pos = -1;
                                    for (int i = 0; i < chips.size(); i++) {
                                        // Example: stored [NEET, GATE, CAT] and tapping GATE gives
                                        // data "NEET\nCAT\n" and stored [NEET, CAT]. The trailing
                                        // newline yields no extra entry, because split drops
                                        // trailing empty strings.
                                        if (!chips.get(i).equals(t)) {
                                            data += chips.get(i) + "\n";
                                        } else {
                                            pos = i;
                                        }
                                    }

                                    if (pos != -1)
                                        chips.remove(pos);

                                    // The stored list is written before setupChips runs, so its
                                    // size check compares against the already shortened list.
                                    MyApp.getApplication().writeChips(chips);

                                    params.put("exam_preparing", data);
                                    setupChips(data);
                                    // Sent as request 4, like the add path, so the reply refreshes
                                    // the stored user and the chips.
                                    postCall(ProfileActivity.this, "https://203.0.113.10/garlavio/public/api/update-profile", params, "Please wait...", 4);
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    });
                    ll_exams.addView(ll);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Showing popup with options Camera/Gallery
     */
    private void showImagePickerOptions() {
        // The helper shows the camera/gallery choice and calls back into one of the two launch
        // methods below.
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Launching camera app to capture image
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(ProfileActivity.this, ImagePickerActivity.class);
        // Option 0 asks ImagePickerActivity for the camera. Its crop is locked to 1:1 and its
        // output limited to 1000 by 1000 pixels.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Launching gallery app to select image
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(ProfileActivity.this, ImagePickerActivity.class);
        // Option 1 is the gallery. It keeps the 1:1 crop but sets no maximum bitmap size.
        intent.putExtra("image_picker_option", 1);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful reply to REQUEST_IMAGE is handled; any other request code or a
        // cancelled pick is ignored. The picked image's URI is read from the "path" extra.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // The decoded bitmap is discarded. The call serves as a check, since it throws
                // IOException when the URI cannot be read, and that skips both the preview and the
                // upload.
                MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // loading profile image from local cache
                loadProfile(uri.toString());

                RequestParams params = new RequestParams();
                try {
                    // The upload uses the file at the URI's path. If that file is missing, the
                    // FileNotFoundException is logged and no request is sent, though the local
                    // preview stays.
                    params.put("profile_pic", new File(uri.getPath()), "application/octet-stream");
                    params.put("user_id", MyApp.getApplication().readUser().getId());
                    // Request id 3. On success the reply replaces the stored user, so later
                    // screens use the server's picture URL.
                    postCall(ProfileActivity.this, "https://203.0.113.10/garlavio/public/api/update-profile-pic", params, "Uploading...", 3);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads the picture at a local or remote location into the round avatar, with the default
     * drawable shown while loading and on error.
     */
    private void loadProfile(String url) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.profile_image);
        options.error(R.drawable.profile_image);

        Log.d("ProfileActivity", "Image cache path: " + url);

        Glide.with(this)
                .setDefaultRequestOptions(options)
                .load(url)
                .into(img_profile);

        img_profile.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Shown when a permission was denied permanently; the positive button leads to this app's
        // system settings page, where the user can grant it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Manual permission required");
        builder.setMessage("You denied permission, so you required it to allow manually.");
        builder.setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI built from this app's package name makes the settings screen open on
        // this app's details.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Asks the server to remove the topic at the given list position. The request uses id 1, so
     * the server's reply, which is parsed as a topic list, replaces topicList and the adapter's
     * data. An invalid position throws inside the try and nothing is sent.
     */
    public void deleteTopic(int position) {
        try {
            RequestParams params = new RequestParams();
            params.put("topic_id", topicList.get(position).getId());
            params.put("user_id", MyApp.getApplication().readUser().getId());
            postCall(ProfileActivity.this, "https://203.0.113.10/garlavio/public/api/remove-topic", params, "Deleting...", 1);
        } catch (Exception e) {
        }

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestId) {
        // Replies are matched to the ids used above: 1 is a topic list (fetch or remove), 2 an
        // added topic, 3 the picture upload, 4 a profile update.
        if (requestId == 1) {
            Topic topic = new Gson().fromJson(jsonObject.toString(), Topic.class);
            if (topic.isStatus()) {
                MyApp.getApplication().writeTopics(topic.getData());
                topicList = topic.getData();

                MyApp.getApplication().writeTopics(topicList);
                // The adapter's data field is pointed at the new list before notifying, so the
                // adapter and topicList hold the same list again.
                adapter.data = topicList;
                adapter.notifyDataSetChanged();
            } else {
                // A failed status empties the list the adapter currently holds, which may be the
                // same list object as topicList.
                adapter.data.clear();
                adapter.notifyDataSetChanged();
            }
        } else if (requestId == 2) {
            if (jsonObject.optBoolean("status")) {
                // Data is an inner class of Topic, so an enclosing Topic instance is needed to
                // create it. Only the id and topic name come from the reply.
                Topic.Data d = new Topic().new Data();
                d.setId(jsonObject.optJSONObject("data").optInt("id"));
                d.setTopic(jsonObject.optJSONObject("data").optString("topic"));
                // The user id is stored as text by joining it with an empty string.
                d.setUser_id(MyApp.getApplication().readUser().getId() + "");
                topicList.add(d);
                MyApp.getApplication().writeTopics(topicList);
                adapter.data = topicList;
                adapter.notifyDataSetChanged();
            } else {
                // When adding fails, the list is fetched again with request 1, so it matches the
                // server before the error message is shown.
                RequestParams params = new RequestParams();
                params.put("user_id", MyApp.getApplication().readUser().getId());
                postCall(ProfileActivity.this, "https://203.0.113.10/garlavio/public/api/get-topic", params, "", 1);
                MyApp.popMessage("Error", jsonObject.optString("message"), this);
            }
        } else if (requestId == 3) {
            User user = new Gson().fromJson(jsonObject.toString(), User.class);
            if (user.isStatus()) {
                // Only the stored user is updated. The avatar already shows the picked image,
                // loaded locally in onActivityResult.
                MyApp.getApplication().writeUser(user.getData());
                MyApp.showMassage(this, "Profile Picture uploaded successfully");
            } else {
                MyApp.popMessage("Error", user.getMessage(), this);
            }
        } else if (requestId == 4) {
            // Both the edit dialog and the chip add and delete paths end here. The returned user
            // is stored, the labels are refreshed and the chips are rebuilt from the server's
            // exam_preparing.
            User user = new Gson().fromJson(jsonObject.toString(), User.class);
            if (user.isStatus()) {
                User.Data u = user.getData();
                MyApp.getApplication().writeUser(u);
                txt_email_id.setText(u.getEmail());
                txt_contact_no.setText(u.getPhone_no());
                txt_city.setText(u.getCity());
                txt_user_name.setText(u.getName());
                txt_studying_for.setText(u.getCourse());
                setupChips(u.getExam_preparing());
            } else {
                MyApp.popMessage("Error", user.getMessage(), this);
            }
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestId) {

    }

    @Override
    public void onTimeOutRetry(int requestId) {
        // A timeout for request id 10 shows no popup; every other id shows the retry message.
        if (requestId != 10)
            MyApp.popMessage("Error", "Timeout error occurred, please try again later.", this);
    }

    @Override
    public void onErrorReceived(String error) {
        // After onDestroy the error is dropped instead of being shown in a popup tied to the
        // finished activity.
        if (!isDestroyed)
            MyApp.popMessage("Error", error, this);
    }

    /**
     * Reads assets/cities.json as a JSON array of strings and returns it as an array for the city
     * autocomplete. It returns null if the asset cannot be read.
     */
    private String[] CITIES() {
        String json;
        try {
            InputStream is = this.getAssets().open("cities.json");
            // available() is used as the whole file size, and the file is read into one buffer in
            // a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        // A TypeToken is needed because Gson cannot see the list's element type from a raw List
        // class.
        List<String> citiesList = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());

        return citiesList.toArray(new String[citiesList.size()]);
    }

    /**
     * A fixed list of exam names used only as autocomplete suggestions in addExamsPreparingFor.
     */
    private String[] Exams() {
        return new String[]{
                "AFCAT",
                "UPSC - CDS",
                "NEET",
                "JIPMER PG Medical Entrance Exam",
                "PGIMER MD, MS Entrance Exam",
                "Combined Medical Services Examination",
                "NEET-MDS",
                "Common Admission Test (CAT)",
                "Xavier Aptitude Test (XAT)",
                "Common Management Admission Test (CMAT)",
                "Indian Institute of Foreign Trade (IIFT)",
                "Symbiosis National Aptitude (SNAP)",
                "NMAT",
                "Management Aptitude Test (MAT)",
                "Maharashtra Common Entrance Test (MH-CET)",
                "IBSAT",
                "ATMA",
                "UPSEE",
                "ICET",
                "KMAT",
                "TANCET",
                "CUSAT",
                "HPMAT",
                "UPES MET",
                "KIITEE",
                "Graduate Management Admission Test (GMAT)",
                "Graduate Record Examinations (GRE)",
                "Graduate Aptitude Test in Engineering (GATE)",
                "Joint Admission Test for M.Sc. (JAM)",
                "CEED",
                "HSEE by IIT Madras",
                "LSAT India",
                "CLAT",
                "Civil Services Examination (CSE)",
                "UPSC ESE (ENGG SERVICES EXAM)",
                "UPSC IES (INDIAN ECONOMIC SERVICE)",
                "Indian Statistical Service Examination (ISS)",
                "B.Ed. Common Entrance Test (EdCET)",
                "Indian Council of Agriculture Research (ICAR)",
                "CTET Exam",
                "SBI PO Exam",
                "IBPS PO/Management Trainee Exam",
                "IBPS Clerk Exam",
                "National Bank for Agriculture &amp; Rural Development (NABARD)",
                "RBI Grade A and Grade B Exams",
                "ICICI PO Exams",
                "L.I.C/ G.I.C Competitive Exam",
                "CLAT PG Exam",
                "SSC Combined Graduate Level Exam",
                "Combined Biotechnology Entrance Examination",
                "JGEEBILS",
                "Geologists Exam",
                "FDDI All India Selection Test",
                "National Institute of Nutrition, Hyderabad",
                "Mudra Institute of Communications, Ahmedabad Entrance Test ( MICAT )",
                "TISS Mumbai MA Entrance Test",
                "TANCET",
                "IIIT PG Entrance Exam",
                "JEE MAIN",
                "BITSAT",
                "WBJEE",
                "Chartered Accountancy - Final (CA-Final)",

        };
    }

    /**
     * Works out a level from the locally stored plans by counting revision entries whose status is
     * "Completed". The count is mapped to a number through fixed bands and drawn with a gradient
     * text fill.
     */
    private void getLevel() {
        List<MyPlan.Data> list = MyApp.getApplication().readMyPlan();
        int level = 1;

        // The count starts at 1, so a user with no plans gets a count of 1 and level 1.
        int completedTopics = 1;
        for (int i = 0; i < list.size(); i++) {
            try {
                // Every revision entry of every plan is checked. A plan whose revision status
                // cannot be read throws, and the catch still adds one to the count for that plan.
                for (int j = 0; j < list.get(i).getRevision_status().getValue().size(); j++) {
                    if (list.get(i).getRevision_status().getValue().get(j).getStatus().equals("Completed")) {
                        completedTopics += 1;
                    }
                }
            } catch (Exception exc) {
                completedTopics += 1;
            }
        }

        // Bands are checked from the top and the first match wins. For example, two plans with two
        // completed revisions each give 1 + 4 = 5, which falls in the band from 3 up to 6, so the
        // level is 2; a count of 153 or more reaches the final else.
        if (completedTopics >= 0 && completedTopics < 3) {
            level = 1;
        } else if (completedTopics >= 3 && completedTopics < 6) {
            level = 2;
        } else if (completedTopics >= 6 && completedTopics < 10) {
            level = 3;
        } else if (completedTopics >= 10 && completedTopics < 15) {
            level = 4;
        } else if (completedTopics >= 15 && completedTopics < 21) {
            level = 5;
        } else if (completedTopics >= 21 && completedTopics < 28) {
            level = 6;
        } else if (completedTopics >= 28 && completedTopics < 36) {
            level = 8;
        } else if (completedTopics >= 35 && completedTopics < 45) {
            level = 9;
        } else if (completedTopics >= 45 && completedTopics < 55) {
            level = 10;
        } else if (completedTopics >= 55 && completedTopics < 66) {
            level = 11;
        } else if (completedTopics >= 66 && completedTopics < 78) {
            level = 12;
        } else if (completedTopics >= 78 && completedTopics < 91) {
            level = 13;
        } else if (completedTopics >= 91 && completedTopics < 105) {
            level = 14;
        } else if (completedTopics >= 105 && completedTopics < 120) {
            level = 15;
        } else if (completedTopics >= 120 && completedTopics < 136) {
            level = 16;
        } else if (completedTopics >= 136 && completedTopics < 153) {
            level = 17;
        } else {
            level = 18;
        }

        // The level number is shown as text, joined with an empty string to make it a String.
        img_level.setText(level + "");

        // A vertical gradient between two colours over the first 20 pixels, mirrored beyond that,
        // is set on the text paint so the digits are filled with it.
        Shader shader = new LinearGradient(0, 0, 0, 20,
                new int[]{0xFFFF00FF, 0xFFFF0000},
                new float[]{0, 1}, Shader.TileMode.MIRROR);
        img_level.getPaint().setShader(shader);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
