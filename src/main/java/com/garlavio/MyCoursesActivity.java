/*
 * Shows the user's unlocked course cards and routes taps on them to course screens, handing three
 * of them a video list through the shared SingleInstance. On create, card visibility is set from
 * status flags read through MyApp, and then a one-shot Firebase read fetches the remote catalogue.
 * On every resume, a built-in catalogue is compared with the one saved through MyApp. Both the
 * resume path and the Firebase path follow one rule: a catalogue is saved only when its total
 * video count across all categories is strictly greater than the saved total. The per-category
 * lists held in fields are what onClick passes on, and only onResume fills them.
 */
package com.garlavio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.CategorizedVideo;
import com.garlavio.model.VideoCategories;
import com.garlavio.model.VideoWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * onClick overrides the parent's click handler; the views it answers are the ids passed to
 * setClick and setTouchNClick in setupViews.
 */
public class MyCoursesActivity extends CustomActivity {

    /**
     * Lock icon views; setupViews clears every one of them, so no card on this screen shows a
     * lock.
     */
    private ImageView img_lock_maths, img_lock_career;
    private ImageView img_lock_neuro, img_lock_interview;
    private ImageView img_lock_english, img_lock_memory;
    private ImageView img_lock_maths_advance;
    /**
     * Course cards whose visibility setupViews sets from status flags; card_calendar gets no click
     * registration and is always hidden.
     */
    private CardView card_neuro, card_maths, card_english;
    private CardView card_career;
    private CardView card_memory, card_matsh_advance;
    private CardView card_calendar;
    /**
     * Becomes true when either subscription flag, vadic_done or eng_done_ is on; if it is still
     * false at the end of setupViews, the user sees the no-subscription alert.
     */
    private boolean isHaveMyCourse = false;
    private CardView card_interview;

    /**
     * Both links are hidden in setupViews, although their clicks are still registered and onClick
     * has a branch for each.
     */
    private TextView txt_faqs, txt_feedback_videos;

    /**
     * Category key to video list. While videoDataSetup builds the built-in catalogue, each value
     * is the same list object as the matching field, so adding to the field also changes what the
     * map holds. When the saved catalogue is chosen instead, the map is replaced and the fields
     * become copies of its lists.
     */
    private Map<String, List<VideoWrapper>> allVideosMap = new HashMap<>();
    /**
     * Per-category lists that onClick hands to the course screens; videoDataSetup rebuilds
     * neuroList, engList, careerList and impressInterViewerList on each resume.
     */
    private List<VideoWrapper> neuroList = new ArrayList<>();
    private List<VideoWrapper> careerList = new ArrayList<>();
    private List<VideoWrapper> engList = new ArrayList<>();
    private List<VideoWrapper> calendarMasteryList = new ArrayList<>();
    private List<VideoWrapper> memoryMasteryList = new ArrayList<>();
    private List<VideoWrapper> impressInterViewerList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupViews, because every findViewById there looks up ids
        // in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses);

        // The views are set up before the asynchronous read starts, since that read's callbacks
        // show messages on this activity; the lists themselves are loaded in onResume, which the
        // lifecycle calls after onCreate.
        setupViews();
        getVideosListFromFireBase();

    }

    /**
     * Looks up the views, registers clicks, and then hides cards by rule. Memory, calendar and
     * advanced maths are always hidden. Neuro, interview and career need isSubscribed or
     * isSubscribedFree. Maths needs vadic_done, and English needs eng_done_. For example, a user
     * with only eng_done_ sees just the English card and isHaveMyCourse becomes true, while a user
     * with no flag sees no card and gets the alert.
     */
    private void setupViews() {
        img_lock_maths = findViewById(R.id.img_lock_maths);
        card_calendar = findViewById(R.id.card_calendar);
        img_lock_career = findViewById(R.id.img_lock_career);
        img_lock_neuro = findViewById(R.id.img_lock_neuro);
        img_lock_interview = findViewById(R.id.img_lock_interview);
        img_lock_english = findViewById(R.id.img_lock_english);
        img_lock_memory = findViewById(R.id.img_lock_memory);
        img_lock_maths_advance = findViewById(R.id.img_lock_maths_advance);
        card_career = findViewById(R.id.card_career);
        card_english = findViewById(R.id.card_english);
        card_interview = findViewById(R.id.card_interview);
        card_maths = findViewById(R.id.card_maths);
        card_matsh_advance = findViewById(R.id.card_matsh_advance);
        card_memory = findViewById(R.id.card_memory);
        card_neuro = findViewById(R.id.card_neuro);

        txt_faqs = findViewById(R.id.txt_faqs);
        // Hidden here; the FAQ branch in onClick is only reachable if the view is shown again.
        txt_faqs.setVisibility(View.GONE);

        txt_feedback_videos = findViewById(R.id.txt_feedback_videos);
        txt_feedback_videos.setVisibility(View.GONE);


        // Every id registered in this group has a matching branch in onClick, including the two
        // hidden cards whose branches take no action.
        setTouchNClick(R.id.btn_back);
        setClick(R.id.card_maths);
        setClick(R.id.card_neuro);
        setClick(R.id.card_interview);
        setClick(R.id.card_english);
        setClick(R.id.card_memory);
        setClick(R.id.card_matsh_advance);
        setClick(R.id.card_career);

        setTouchNClick(R.id.txt_faqs);
        setTouchNClick(R.id.txt_feedback_videos);

        // Resource id 0 leaves each lock image with no drawable, so no lock icon is drawn over any
        // card.
        img_lock_career.setImageResource(0);
        img_lock_neuro.setImageResource(0);
        img_lock_interview.setImageResource(0);
        img_lock_memory.setImageResource(0);
        img_lock_maths.setImageResource(0);
        img_lock_maths_advance.setImageResource(0);
        img_lock_english.setImageResource(0);

        card_memory.setVisibility(View.GONE);
        card_calendar.setVisibility(View.GONE);

        // Either subscription flag unlocks the three subscription courses; these key strings must
        // match the ones onClick checks again at tap time.
        if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
            isHaveMyCourse = true;

        } else {
            card_neuro.setVisibility(View.GONE);
            card_interview.setVisibility(View.GONE);
            card_career.setVisibility(View.GONE);
        }
        // Advanced maths stays hidden whatever flags are set.
        card_matsh_advance.setVisibility(View.GONE);

        // A set vadic_done flag both keeps the maths card visible and counts as an owned course.
        if (!MyApp.getStatus("vadic_done")) {
            card_maths.setVisibility(View.GONE);

        } else {
            isHaveMyCourse = true;
        }
        // The key is checked exactly as written, with the trailing underscore; English visibility
        // depends on this flag alone.
        if (!MyApp.getStatus("eng_done_")) {
            card_english.setVisibility(View.GONE);

        } else {
            isHaveMyCourse = true;
        }
        // Reached only when no flag is set; by this point every card is hidden, so this alert is
        // the screen's only content.
        if (!isHaveMyCourse) {
            MyApp.popMessageFinish("Alert!", "You do not have any of the active subscription, GoTo All courses section and get important information.\n\nThank You!", MyCoursesActivity.this);
        }

    }

    /**
     * Dispatches by view id. Career, interview and neuro read the subscription flags again at tap
     * time instead of relying on the visibility set in setupViews. They open the shared course
     * activity only when their list is non-empty, so a tap with an empty list does nothing.
     */
    @Override
    public void onClick(View v) {

        // Back closes this screen; nothing is saved or cleared on the way out.
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.card_career) {
            if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
                if (careerList.size() > 0) {
                    // The intent carries no extras, so the only data handed over is the list
                    // stored on SingleInstance just before startActivity.
                    SingleInstance.getInstance().setCurrentVideoList(careerList);
                    startActivity(new Intent(MyCoursesActivity.this, SagarSirCourses.class));
                }
            } else {
                // Non-subscriber path: OK dismisses the dialog and opens SubscriptionActivity
                // while leaving this screen on the stack, and Cancel dismisses it and finishes
                // this activity.
                AlertDialog alertDialog = new AlertDialog.Builder(MyCoursesActivity.this)
                        .setTitle("GarlaVio Alert!")
                        .setMessage(
                                "Kiran Mehta's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(MyCoursesActivity.this, SubscriptionActivity.class));
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create();
                alertDialog.show();
            }

        } else if (v.getId() == R.id.card_matsh_advance) {
        } else if (v.getId() == R.id.card_memory) {
        } else if (v.getId() == R.id.card_english) {
            // No subscription check and no empty-list check here; the list is handed over even
            // when empty, and access depends only on the card's visibility from eng_done_.
            SingleInstance.getInstance().setCurrentVideoList(engList);
            startActivity(new Intent(MyCoursesActivity.this, EnglishCourseActivity.class));
        } else if (v.getId() == R.id.card_interview) {
            // Same gate as the career card, applied to the interview list.
            if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
                if (impressInterViewerList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(impressInterViewerList);
                    startActivity(new Intent(MyCoursesActivity.this, SagarSirCourses.class));
                }
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(MyCoursesActivity.this)
                        .setTitle("GarlaVio Alert!")
                        .setMessage(
                                "Kiran Mehta's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(MyCoursesActivity.this, SubscriptionActivity.class));
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create();
                alertDialog.show();
            }
        } else if (v.getId() == R.id.card_neuro) {
            // Same gate as the career card, applied to the neuro list.
            if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
                if (neuroList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(neuroList);
                    startActivity(new Intent(MyCoursesActivity.this, SagarSirCourses.class));
                }
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(MyCoursesActivity.this)
                        .setTitle("GarlaVio Alert!")
                        .setMessage(
                                "Kiran Mehta's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(MyCoursesActivity.this, SubscriptionActivity.class));
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create();
                alertDialog.show();
            }

        } else if (v.getId() == R.id.card_maths) {
            // Maths gets no list from this screen; its activity is started with a plain intent.
            startActivity(new Intent(MyCoursesActivity.this, VadicMathActivity.class));
        } else if (v.getId() == R.id.txt_faqs) {
            startActivity(new Intent(MyCoursesActivity.this, CourseFAQActivity.class));
        }
        else if (v.getId() == R.id.txt_feedback_videos) {
        }
    }


    /**
     * Runs after onCreate and again on every return to this screen, so the lists are rebuilt each
     * time. A catalogue saved by the Firebase callback in the meantime is picked up, provided its
     * total is at least the built-in total.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoDataSetup();
    }

    /**
     * Builds the built-in catalogue, then keeps whichever of it and the saved catalogue has more
     * videos in total; a tie keeps the saved one. Each entry is filled into a string map first and
     * then copied field by field into a VideoWrapper, which is added to its category list.
     */
    private void videoDataSetup() {

        // Fresh lists stop the built-in entries from being added a second time when the screen
        // resumes again.
        neuroList = new ArrayList<>();
        engList = new ArrayList<>();
        careerList = new ArrayList<>();
        impressInterViewerList = new ArrayList<>();

        // Collects each entry's raw string map in the order the videos are added below.
        List<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "1. Intro to Neuroplasticity");
        map.put("url", "http://i3.ytimg.com/vi/Ylp_rh8Bmxo/maxresdefault.jpg");
        map.put("id", "408418905");
        // The category is stored as the string form of its VideoCategories value, the same form
        // used for map keys and compared against in the Firebase callback.
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        VideoWrapper videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        // Putting after every add keeps the key bound to this same neuroList object, so the map
        // already sees entries added later; only the final state of the list matters.
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);


        map = new HashMap<>();
        map.put("title", "2. What is Neuroplasticity");
        map.put("url", "https://i.vimeocdn.com/video/881662539_1280x720.webp");
        map.put("id", "410111716");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);


        map = new HashMap<>();
        map.put("title", "3. Enriching your environment");
        map.put("url", "https://i.vimeocdn.com/video/881754506_1280x720.webp");
        map.put("id", "410176412");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        map = new HashMap<>();
        map.put("title", "4. Sensorial Motoric Exercises");
        map.put("url", "https://i.vimeocdn.com/video/882374234_1280x720.webp");
        map.put("id", "410618412");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        map = new HashMap<>();
        map.put("title", "5. Social Exercises");
        map.put("url", "https://i.vimeocdn.com/video/883614372_1280x720.webp");
        map.put("id", "411537678");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);


        map = new HashMap<>();
        map.put("title", "6. Cognitive Exercises");
        map.put("url", "https://i.vimeocdn.com/video/884504803_1280x720.webp");
        map.put("id", "412195786");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);


        map = new HashMap<>();
        map.put("title", "7. The neuroscience of habits");
        map.put("url", "https://i.vimeocdn.com/video/890479996_1280x720.webp");
        map.put("id", "416583584");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);


        map = new HashMap<>();
        map.put("title", "8. Structural Changes");
        map.put("url", "https://i.vimeocdn.com/video/890493297_1280x720.webp");
        map.put("id", "416590881");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);


        map = new HashMap<>();
        map.put("title", "9. The way forward");
        map.put("url", "https://i.vimeocdn.com/video/890495312_1280x720.webp");
        map.put("id", "416595265");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        // Tenth and last neuro entry; after it neuroList holds ten items.
        map = new HashMap<>();
        map.put("title", "10. Starting New Habits");
        map.put("url", "https://i.vimeocdn.com/video/926066078_1280x720.webp");
        map.put("id", "439384200");
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        neuroList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);


//----------------------english started-------------------
        map = new HashMap<>();
        // English entries go to engList under the ENGLISH key; this block adds eleven of them.
        map.put("title", "English Mastery - Introduction");
        map.put("url", "https://i.vimeocdn.com/video/981238815_295x166.webp");
        map.put("id", "471660869");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Free Demo");
        map.put("url", "https://i.vimeocdn.com/video/982904313_295x166.webp");
        map.put("id", "472509152");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Basic of EL");
        map.put("url", "https://i.vimeocdn.com/video/975735564_295x166.webp");
        map.put("id", "468543819");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Noun Part - 1");
        map.put("url", "https://i.vimeocdn.com/video/975736299_295x166.webp");
        map.put("id", "468544123");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Noun Part - 2");
        map.put("url", "https://i.vimeocdn.com/video/975736616_295x166.webp");
        map.put("id", "468544564");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Noun Part - 3");
        map.put("url", "https://i.vimeocdn.com/video/975737077_295x166.webp");
        map.put("id", "468544960");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Adjective Part 1");
        map.put("url", "https://i.vimeocdn.com/video/982904313_295x166.webp");
        map.put("id", "472509152");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Adjective Part 2");
        map.put("url", "https://i.vimeocdn.com/video/983777466_295x166.webp");
        map.put("id", "473018994");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Adjective Part 3");
        map.put("url", "https://i.vimeocdn.com/video/986798726_295x166.webp");
        map.put("id", "474658853");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Articles - Introduction");
        map.put("url", "https://i.vimeocdn.com/video/987335031_295x166.webp");
        map.put("id", "474968817");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        map = new HashMap<>();
        map.put("title", "Articles - Indefinite");
        map.put("url", "https://i.vimeocdn.com/video/987335636_295x166.webp");
        map.put("id", "474969258");
        map.put("category", String.valueOf(VideoCategories.ENGLISH));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        engList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

//----------------------english ends-------------------

        map = new HashMap<>();
        // Three interview entries fill impressInterViewerList. There are no built-in career,
        // memory or calendar videos, so those lists are filled only from a saved catalogue.
        map.put("title", "INTERVIEW MASTERY PART 1");
        map.put("url", "https://i.vimeocdn.com/video/964563299_1280x720.webp");
        map.put("id", "462141214");
        map.put("category", String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        impressInterViewerList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);


        map = new HashMap<>();
        map.put("title", "INTERVIEW MASTERY PART 2");
        map.put("url", "https://i.vimeocdn.com/video/964587439_1280x720.webp");
        map.put("id", "462146053");
        map.put("category", String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        impressInterViewerList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);


        map = new HashMap<>();
        map.put("title", "INTERVIEW MASTERY PART 3");
        map.put("url", "https://i.vimeocdn.com/video/964552824_1280x720.webp");
        map.put("id", "462138839");
        map.put("category", String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        map.put("about", "");
        list.add(map);
        videoWrapper = new VideoWrapper();
        videoWrapper.setId(map.get("id"));
        videoWrapper.setTitle(map.get("title"));
        videoWrapper.setUrl(map.get("url"));
        videoWrapper.setAbout(map.get("about"));
        videoWrapper.setCategory(map.get("category"));
        impressInterViewerList.add(videoWrapper);
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);

        // Built-in total on a first run: 10 neuro + 11 English + 3 interview = 24. If a saved map
        // was chosen on an earlier resume, allVideosMap may still hold its other keys, such as
        // career, and those lists count as well.
        int newCount = 0;
        Set<String> keys = allVideosMap.keySet();
        for (String key : keys) {
            newCount = newCount + allVideosMap.get(key).size();
        }

        // The saved catalogue's total across every key; each key is expected to map to a non-null
        // list.
        int dataCount = 0;
        Map<String, List<VideoWrapper>> dataMap = MyApp.getApplication().readVideoSagarSir();
        keys = dataMap.keySet();
        for (String key : keys) {
            dataCount = dataCount + dataMap.get(key).size();
        }

        // Store the built-in list only when it has more videos than the saved one
        if (dataCount < newCount) {
            // Worked case: a saved total of 20 against 24 built-in writes the built-in map and
            // keeps the field lists as just built; a saved total of 30 goes to the else branch
            // instead.
            MyApp.getApplication().writeVideoBySagarSir(allVideosMap);
            Log.e("Writing", "new data");
        } else {
            // The saved map replaces the field, and each category list is copied out of it; the
            // lists in memory then match what is stored rather than the built-in entries.
            allVideosMap = MyApp.getApplication().readVideoSagarSir();
            neuroList = new ArrayList<>();
            careerList = new ArrayList<>();
            engList = new ArrayList<>();
            impressInterViewerList = new ArrayList<>();

            // containsKey guards each category, so a saved map without that key leaves the list
            // empty instead of passing null to addAll, which would throw. For example, a missing
            // CAREER_SKILL key makes the career card open nothing.
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.NEUROPLASTICITY)))
                neuroList.addAll(allVideosMap.get(String.valueOf(VideoCategories.NEUROPLASTICITY)));
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER)))
                impressInterViewerList.addAll(allVideosMap.get(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER)));
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.CAREER_SKILL)))
                careerList.addAll(allVideosMap.get(String.valueOf(VideoCategories.CAREER_SKILL)));
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.ENGLISH)))
                engList.addAll(allVideosMap.get(String.valueOf(VideoCategories.ENGLISH)));
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.CALENDAR)))
                calendarMasteryList.addAll(allVideosMap.get(String.valueOf(VideoCategories.CALENDAR)));
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.MEMORY)))
                memoryMasteryList.addAll(allVideosMap.get(String.valueOf(VideoCategories.MEMORY)));
            Log.e("getting", "old date");
        }

    }

    /**
     * Writes the given list of string maps under the same child node the read below uses,
     * replacing whatever setValue finds there. Firebase stores a list as children keyed by index.
     * The map keys title, url, id, category and about line up with the VideoWrapper properties
     * that the read decodes.
     */
    private void writeFirebaseData(List<HashMap<String, String>> list) {
        DatabaseReference mReference = FirebaseDatabase.getInstance().getReference();
        CategorizedVideo categorizedVideo = new CategorizedVideo();
        categorizedVideo.setMapList(list);
        mReference.child("kiranMehtaVideoNew2").setValue(list, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                Log.e("", "");
            }
        });
    }

    /**
     * Fetches the remote catalogue once and saves it only when its total beats the saved total. It
     * never changes this activity's fields, so the result reaches the cards through the saved
     * catalogue on a later onResume.
     */
    private void getVideosListFromFireBase() {

        // When offline, the user is told, no listener is added, and the screen keeps working from
        // the catalogue loaded in onResume.
        if (!MyApp.isConnectingToInternet(MyCoursesActivity.this)) {
            MyApp.popMessage("Internet Connection lost", "Please connect to a working internet connection to get updated videos.", MyCoursesActivity.this);
            return;
        }

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        // Same child node that writeFirebaseData targets.
        DatabaseReference myRef = database.getReference().child("kiranMehtaVideoNew2");

        // A single-value listener fires once with the current data and then detaches, so the
        // catalogue is not refreshed while the screen stays open.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The spinner is stopped in both callbacks, so it ends whether the read succeeds
                // or is cancelled.
                MyApp.spinnerStop();
                // The anonymous subclass keeps the List<VideoWrapper> type at runtime, which
                // getValue needs in order to decode a generic list.
                GenericTypeIndicator<List<VideoWrapper>> genericTypeIndicator = new GenericTypeIndicator<List<VideoWrapper>>() {
                };
                List<VideoWrapper> fbDataList = dataSnapshot.getValue(genericTypeIndicator);

                // These locals shadow the fields of the same names, so filling them leaves the
                // lists onClick uses unchanged.
                List<VideoWrapper> neuroList = new ArrayList<>();
                List<VideoWrapper> impressInterViewerList = new ArrayList<>();
                List<VideoWrapper> careerList = new ArrayList<>();
                List<VideoWrapper> engList = new ArrayList<>();
                List<VideoWrapper> calendarMasteryList = new ArrayList<>();
                List<VideoWrapper> memoryMasteryList = new ArrayList<>();

                // Any exception thrown in here stops the processing, and nothing is saved.
                // Examples are a null result from getValue when the node holds no data, or an
                // entry without a category.
                try {
                    Map<String, List<VideoWrapper>> allVideosMap = new HashMap<>();
                    for (int i = 0; i < fbDataList.size(); i++) {
                        // Each entry is copied without its category, since the list it lands in
                        // already stands for that category; an entry whose category matches none
                        // of the six checked here is dropped.
                        VideoWrapper videoWrapper = new VideoWrapper();
                        videoWrapper.setId(fbDataList.get(i).getId());
                        videoWrapper.setTitle(fbDataList.get(i).getTitle());
                        videoWrapper.setUrl(fbDataList.get(i).getUrl());
                        videoWrapper.setAbout(fbDataList.get(i).getAbout());
                        if (fbDataList.get(i).getCategory().equals(String.valueOf(VideoCategories.NEUROPLASTICITY))) {
                            neuroList.add(videoWrapper);
                        } else if (fbDataList.get(i).getCategory().equals(String.valueOf(VideoCategories.CAREER_SKILL))) {
                            careerList.add(videoWrapper);
                        } else if (fbDataList.get(i).getCategory().equals(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER))) {
                            impressInterViewerList.add(videoWrapper);
                        } else if (fbDataList.get(i).getCategory().equals(String.valueOf(VideoCategories.ENGLISH))) {
                            engList.add(videoWrapper);
                        } else if (fbDataList.get(i).getCategory().equals(String.valueOf(VideoCategories.MEMORY))) {
                            memoryMasteryList.add(videoWrapper);
                        } else if (fbDataList.get(i).getCategory().equals(String.valueOf(VideoCategories.CALENDAR))) {
                            calendarMasteryList.add(videoWrapper);
                        }
                    }

                    // All six keys are put even when their lists are empty, so a catalogue saved
                    // from this path has every category present.
                    allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);
                    allVideosMap.put(String.valueOf(VideoCategories.CAREER_SKILL), careerList);
                    allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);
                    allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);
                    allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);
                    allVideosMap.put(String.valueOf(VideoCategories.CALENDAR), calendarMasteryList);


                    // Worked case: 12 neuro + 11 English + 3 interview + 5 career = 31 remote
                    // against 24 saved triggers a write, while 24 against 24 does not. Only totals
                    // are compared, so moving videos between categories without adding any never
                    // saves.
                    int newCount = 0;
                    Set<String> keys = allVideosMap.keySet();
                    for (String key : keys) {
                        newCount = newCount + allVideosMap.get(key).size();
                    }

                    int dataCount = 0;
                    // The saved catalogue is read at callback time, because onResume may have
                    // written the built-in catalogue after this request was started.
                    Map<String, List<VideoWrapper>> dataMap = MyApp.getApplication().readVideoSagarSir();
                    keys = dataMap.keySet();
                    for (String key : keys) {
                        dataCount = dataCount + dataMap.get(key).size();
                    }

                    if (dataCount < newCount) {
                        MyApp.getApplication().writeVideoBySagarSir(allVideosMap);
                        Log.e("Writing", "new data");
                    }


                } catch (Exception e) {
                }
            }


            // When the read is cancelled or refused, the same message as the connectivity check is
            // shown and nothing is saved; the lists loaded in onResume stay as they are.
            @Override
            public void onCancelled(DatabaseError error) {
                MyApp.spinnerStop();
                MyApp.popMessage("Internet Connection lost", "Please connect to a working internet connection to get updated videos.", MyCoursesActivity.this);
            }
        });

    }


}
