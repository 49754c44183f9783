/*
 * Shows one page of a carousel of course videos: each fragment renders the title and thumbnail for
 * its position in a shared static list and opens that video when its card is tapped. Position and
 * scale come from the arguments set by newInstance, and screen size is read in onCreate before
 * onCreateView lays out the image. Taps on a card check stored progress (a completion flag, the
 * last unlocked position and the time it was unlocked) to decide whether to play, unlock the next
 * day, refuse with a waiting message, or open the host activity's bottom sheet. Unlocking a new
 * day also saves progress locally and posts it to the server.
 */
package com.garlavio.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.http.RequestParams;
import com.garlavio.R;
import com.garlavio.VadicMathActivity;
import com.garlavio.application.MyApp;
import com.garlavio.model.User;
import com.garlavio.utils.CarouselLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemFragmentVadicMath extends Fragment {

    /**
     * Argument key for the carousel index; the same index selects the entry in mapList.
     */
    private static final String POSITON = "position";

    /**
     * Argument key for the scale passed to the carousel container in onCreateView.
     */
    private static final String SCALE = "scale";

    private static final String DRAWABLE_RESOURE = "resource";

    /**
     * To keep track of Activity: the one this fragment is attached to, set in onCreate
     */
    private VadicMathActivity activity;

    /**
     * Shared by every instance and replaced by setupListData on each onCreateView, so all pages
     * read the same 25 entries: index 0 is the intro and index n is "Day - n" for n from 1 to 24.
     * Each map holds the keys title, url (thumbnail), id (video id) and about (topic text).
     */
    public static List<HashMap<String, String>> mapList = new ArrayList<>();

    /**
     * Factory method to create a new fragment
     */
    public static Fragment newInstance(VadicMathActivity context, int position, float scale) {
        // The bundle is the only state passed in; newInstance keeps no reference to the context
        // beyond instantiate.
        Bundle b = new Bundle();
        b.putInt(POSITON, position);
        b.putFloat(SCALE, scale);
        // Position and scale travel as fragment arguments, so they are restored with the fragment;
        // the activity is taken from the attachment in onCreate, also for a restored fragment.
        return Fragment.instantiate(context, ItemFragmentVadicMath.class.getName(), b);
    }

    /**
     * To keep track of screen width
     */
    private int screenWidth;

    /**
     * To keep track of screen height
     */
    private int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is VadicMathActivity; the click handler later relies on its
        // getCall, postCall and behavior_what_i_get.
        activity = (VadicMathActivity) getActivity();
        // Runs in onCreate so screenWidth and screenHeight are set before onCreateView sizes the
        // image.
        getWidthAndHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bail out when there is no parent
        if (container == null) {
            // Without a container nothing is inflated, and the listeners and scaling below are
            // skipped.
            return null;
        }

        // Initialize list data
        setupListData();

        // Read argument
        final int postion = getArguments().getInt(POSITON);
        // Passed unchanged to mCarousel.setScaleBoth at the end of this method.
        float scale = getArguments().getFloat(SCALE);

        // Initialize ImageView params
        LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(screenWidth - 50, screenHeight / 3);

        // Inflate root layout using layout file
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_image, container, false);

        // Initialize views
        TextView titleTxtVw = rootLayout.findViewById(R.id.text);
        // Root container of the inflated layout, scaled rather than the image itself so title and
        // image shrink together.
        CarouselLinearLayout mCarousel = rootLayout.findViewById(R.id.root_container);
        // Sized to the screen width less 50 pixels and one third of the screen height; for a 1080
        // by 2340 screen that is 1030 by 780.
        ImageView imgV =  rootLayout.findViewById(R.id.pagerImg);


        // Set title
        titleTxtVw.setText(mapList.get(postion).get("title"));

        // Set ImageView params
        imgV.setLayoutParams(imageViewParam);

        // Set image to ImageView
        Glide.with(getActivity()).load(mapList.get(postion).get("url")).into(imgV);

        // Shows the topic list for a day as a popup; it does not play the video.
        titleTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the intro, whose about text is empty, so its title tap does
                // nothing.
                if (postion != 0) {
                    MyApp.popMessage("Day - " + postion, mapList.get(postion).get("about"), getActivity());
                }
            }
        });

        // Tapping anywhere on the card decides whether the video at this position may be played.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in the branches below, such as a failed lookup in mapList or on
                // the host activity, ends in the generic error popup instead of a crash.
                try {
                    if (postion != 0) {
                        // Without the vadic_done status only the intro plays; every other card
                        // opens the host's bottom sheet.
                        if (MyApp.getStatus("vadic_done")) {
                            // Milliseconds since the last unlock was recorded; a value never set
                            // gives a large difference, which counts as more than six hours.
                            long diff = System.currentTimeMillis() - MyApp.getSharedPrefLong("vadicLastReadTime");
                            // 6 hours in milliseconds
                            if (diff >= 21600000) {
                                // After the wait has passed only the day right after the stored
                                // position unlocks. Example: stored position 3, last unlock seven
                                // hours ago: tapping 4 unlocks and plays it, tapping 5 shows the
                                // waiting message, tapping 2 just plays.
                                if (postion == MyApp.getSharedPrefInteger("vadicCurrentReadPosition") + 1) {
                                    // Time and position are written before the request and
                                    // playback, so the next six-hour wait starts from this tap
                                    // even if the later steps fail.
                                    MyApp.setSharedPrefLong("vadicLastReadTime", System.currentTimeMillis());
                                    MyApp.setSharedPrefInteger("vadicCurrentReadPosition", postion);
                                    // Sends the new position to the server as part of the user's
                                    // profile.
                                    updatePositionOnServer(postion);
                                    String url = "https://player.vimeo.com/video/@@@/config";
                                    // Builds the player config URL by putting the entry's video id
                                    // in place of the @@@ marker, then asks the host activity to
                                    // fetch it.
                                    activity.getCall(getContext(), url.replace("@@@", mapList.get(postion).get("id")), "Please wait...", 1);
                                } else if (postion > MyApp.getSharedPrefInteger("vadicCurrentReadPosition")) {
                                    // Reached for a position two or more past the stored one, even
                                    // after six hours, since days unlock one at a time.
                                    MyApp.popMessage("BrightPath", "The next video is available after 6 hours of previous video. This is to make sure you learn effectively. \nMeanwhile, you can also engage effectively by practicing and recalling what you studied, you can take part in Telegram Group, as per your group schedule.", getActivity());
                                } else {
                                    // Positions at or below the stored one were already unlocked,
                                    // so they play without changing stored progress.
                                    String url = "https://player.vimeo.com/video/@@@/config";
                                    activity.getCall(getContext(), url.replace("@@@", mapList.get(postion).get("id")), "Please wait...", 1);
                                }
                            } else {
                                // Within six hours of the last unlock only already unlocked days
                                // play. Example: stored position 3, unlocked two hours ago:
                                // tapping 3 plays, tapping 4 shows the waiting message.
                                if (postion <= MyApp.getSharedPrefInteger("vadicCurrentReadPosition")) {
                                    String url = "https://player.vimeo.com/video/@@@/config";
                                    activity.getCall(getContext(), url.replace("@@@", mapList.get(postion).get("id")), "Please wait...", 1);
                                } else {
                                    MyApp.popMessage("BrightPath", "The next video is available after 6 hours of previous video. This is to make sure you learn effectively. \nMeanwhile, you can also engage effectively by practicing and recalling what you studied, you can take part in Telegram Group, as per your group schedule.", getActivity());
                                }
                            }
                        } else {
                            // Opens the host activity's bottom sheet for users without the
                            // vadic_done status.
                            activity.behavior_what_i_get.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    } else {
                        // The intro at position 0 plays for every user, with no status or time
                        // check.
                        String url = "https://player.vimeo.com/video/@@@/config";
                        activity.getCall(getContext(), url.replace("@@@", mapList.get(postion).get("id")), "Please wait...", 1);
                    }
                } catch (Exception e) {
                    MyApp.popMessage("Error", "Please try again after sometime, fetching data has some issue right now", getActivity());
                }
            }
        });

        // Set scale to layout
        mCarousel.setScaleBoth(scale);

        // return the root view
        return rootLayout;
    }

    /**
     * Reposts the user's stored profile with the unlocked position written into the exam_preparing
     * field.
     */
    private void updatePositionOnServer(int position) {
        RequestParams params = new RequestParams();
        // Fields are read from the user record held by the application; the request mirrors those
        // values unchanged apart from exam_preparing.
        User.Data d = MyApp.getApplication().readUser();
        params.put("user_id", d.getId());
        params.put("name", d.getName());
        params.put("course", d.getCourse());
        params.put("phone_no", d.getPhone_no());
        params.put("city", d.getCity());
        try {
            String exam = MyApp.getApplication().readUser().getExam_preparing();
            // Drops any earlier position suffix so only one position is ever appended. Example:
            // "Banking@@3" with position 4 becomes "Banking@@4", and "Banking" becomes
            // "Banking@@4".
            if (exam.contains("@@")){
                exam = exam.split("@@")[0];
            }
            exam += "@@" + position;
            params.put("exam_preparing", exam);
            // The request goes through the host activity's postCall; this method does not wait for
            // or read its result.
            activity.postCall(activity, "https://brightpath.example/app/public/api/update-profile", params, "", 40);
        } catch (Exception a) {

        }
    }

    /**
     * This method will give you height and width of screen
     */
    private void getWidthAndHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Needs an attached activity, which onCreate provides; the values are in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Populates the list with the video data
     */
    private static void setupListData() {
        // A new list replaces the old one on each call, so repeated onCreateView calls do not
        // append duplicate entries.
        mapList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "Intro");
        map.put("url", "https://i.vimeocdn.com/video/990320038_1280x720.webp");
        map.put("id", "408406466");
        map.put("about", "");

        // The intro is added first so it lands at index 0, matching the position 0 checks in the
        // click handlers.
        mapList.add(map);

        // A fresh map per entry keeps each list element independent; reusing one map would make
        // every entry show the last day's values.
        map = new HashMap<>();
        map.put("title", "Day - 1");
        map.put("url", "https://i.vimeocdn.com/video/990320404_1280x720.webp");
        map.put("id", "408275238");
        map.put("about", "• INTRODUCTION OF VEDIC MATHS\n" +
                "• BASE & COMPLEMENTS\n" +
                "• INSTANT/MENTAL SUBTRACTION");
        // From here each added entry's index equals its day number, which the "Day - " popup title
        // and the unlock checks depend on.
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 2");
        map.put("url", "https://i.vimeocdn.com/video/990319146_1280x720.webp");
        map.put("id", "408282315");
        map.put("about", "• GENERAL SUBTRACTIONS");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 3");
        map.put("url", "https://i.vimeocdn.com/video/990319255_1280x720.webp");
        map.put("id", "408283885");
        map.put("about", "• MAGIC WITH 11 (TYPE 1, 2)\n" +
                "• MULTIPLICATION BY 11 (TYPE 3)\n" +
                "• MULTIPLICATION BY 12 – 19");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 4");
        map.put("url", "https://i.vimeocdn.com/video/990318212_1280x720.webp");
        map.put("id", "408290404");
        map.put("about", "• GENERAL/RANDOM MULTIPLIATION\n" +
                "• 2X2, 3X2, 4X2, 3X3");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 5");
        map.put("url", "https://i.vimeocdn.com/video/990318137_1280x720.webp");
        map.put("id", "408292020");
        map.put("about", "• REVISION OF DAY 1, 2, 3, 4");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 6");
        map.put("url", "https://i.vimeocdn.com/video/990318083_1280x720.webp");
        map.put("id", "408293517");
        map.put("about", "• MULTIPLICATION WITH 99999….IN LESS THAN 4 SECONDS (TYPE 1)\n" +
                "\n" +
                "• MULTIPLICATION WITH 99999….IN LESS THAN 4 SECONDS (TYPE 2)\n" +
                "\n" +
                "• MULTIPLICATION WITH 99999….IN LESS THAN 4 SECONDS (TYPE 3)\n" +
                "\n" +
                "• MULTIPLICATION OF ANY NUMBER BY 111, 1111");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 7");
        map.put("url", "https://i.vimeocdn.com/video/990319493_1280x720.webp");
        map.put("id", "408296435");
        map.put("about", "• MULTIPLICATION OF NUMBERS NEAR THE BASES (TYPE 1)\n" +
                "\n" +
                "• MULTIPLICATION OF NUMBERS NEAR THE BASES (TYPE 2)\n" +
                "\n" +
                "• MULTIPLICATION OF NUMBERS NEAR THE BASES (TYPE 3)\n" +
                "\n");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 8");
        map.put("url", "https://i.vimeocdn.com/video/990319449_1280x720.webp");
        map.put("id", "408297833");
        map.put("about", "• GENERAL SQUARES/ FINDING SQUARES IN ONE LINE\n" +
                "\n" +
                "• INTERESTING MENTAL SQUARES 11-20\n" +
                "\n" +
                "• INTERESTING MENTAL SQUARES 50-60\n" +
                "\n");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 9");
        map.put("url", "https://i.vimeocdn.com/video/990319396_1280x720.webp");
        map.put("id", "408299339");
        map.put("about", "• INTERESTING MENTAL SQUARES 40-50\n" +
                "\n" +
                "• INTERESTING MENTAL SQUARES 70-80\n" +
                "\n" +
                "• REVISION OF DAY 6, 7, 8\n" +
                "\n");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 10");
        map.put("url", "https://i.vimeocdn.com/video/990319327_1280x720.webp");
        map.put("id", "408301271");
        map.put("about", "• MAGICAL CALENDAR CONCEPT (2020)\n" +
                "\n");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 11");
        map.put("url", "https://i.vimeocdn.com/video/990318309_1280x720.webp");
        map.put("id", "408303285");
        map.put("about", "• MAGICAL CALENDAR CONCEPT (2001 - 2020)\n" +
                "\n");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 12");
        map.put("url", "https://i.vimeocdn.com/video/990318397_1280x720.webp");
        map.put("id", "408304787");
        map.put("about", "• FASTER ADDITION\n" +
                "\n" +
                "• MENTAL ADDITION\n" +
                "\n" +
                "Eligibility\n" +
                "Students of all age groups (Standard VI Onwards), MBA,\n" +
                "Housewives, CA's, Managers, Teachers and other professionals.");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 13");
        map.put("url", "https://i.vimeocdn.com/video/990318468_1280x720.webp");
        map.put("id", "408306561");
        map.put("about", "• CUBING BELOW THE BASE\n" +
                "\n" +
                "• CUBING ABOVE THE BASE\n" +
                "\n");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 14");
        map.put("url", "https://i.vimeocdn.com/video/990317737_1280x720.webp");
        map.put("id", "408309640");
        map.put("about", "• GENERAL CUBES (2 DIGITS)\n" +
                "\n");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 15");
        map.put("url", "https://i.vimeocdn.com/video/990317663_1280x720.webp");
        map.put("id", "408311498");
        map.put("about", "• SQUARE ROOTS AT A GLANCE\n" +
                "\n" +
                "• TABLES UPTO 100");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 16");
        map.put("url", "https://i.vimeocdn.com/video/990317342_1280x720.webp");
        map.put("id", "408313115");
        map.put("about", "• REVISION OF DAY 12, 13, 14, 15");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 17");
        map.put("url", "https://i.vimeocdn.com/video/990317476_1280x720.webp");
        map.put("id", "408314686");
        map.put("about", "• MAGIC DIVISION PART 1\n" +
                "• MAGIC DIVISION PART 2\n" +
                "• MAGIC DIVISION PART 3\n" +
                "• MAGIC DIVISION PART 4\n" +
                "• QUICK DIVISION BY 9");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 18");
        map.put("url", "https://i.vimeocdn.com/video/990317549_1280x720.webp");
        map.put("id", "408317102");
        map.put("about", "• DIGITAL ROOT ( A PERFECT ANSWER CHECKING TOOL)");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 19");
        map.put("url", "https://i.vimeocdn.com/video/990320095_1280x720.webp");
        map.put("id", "408319042");
        map.put("about", "• CHECKING DIVISIBILITY BY PRIME NUMBERS");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 20");
        map.put("url", "https://i.vimeocdn.com/video/990315947_1280x720.webp");
        map.put("id", "408322336");
        map.put("about", "• CUBEROOT");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 21");
        map.put("url", "https://i.vimeocdn.com/video/990320316_1280x720.webp");
        map.put("id", "408324431");
        map.put("about", "• REVISION OF DAY 17, 18, 19, 20");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 22");
        map.put("url", "https://i.vimeocdn.com/video/990320228_1280x720.webp");
        map.put("id", "408326007");
        map.put("about", "• 100 YEARS CALENDAR (BECOME HUMAN CALENDAR)");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 23");
        map.put("url", "https://i.vimeocdn.com/video/990320157_1280x720.webp");
        map.put("id", "408327713");
        map.put("about", "• 200 YEARS CALENDAR (BECOME HUMAN CALENDAR)");
        mapList.add(map);

        map = new HashMap<>();
        map.put("title", "Day - 24");
        map.put("url", "https://i.vimeocdn.com/video/990319036_1280x720.webp");
        map.put("id", "408269937");
        map.put("about", "• ADVANCED MATHS MASTERY, THE AMAZING MEMORY COURSE");
        // The last entry, Day - 24, sits at index 24; carousel positions above this are outside
        // the list and reach the error handling in the click handler.
        mapList.add(map);
    }

}
