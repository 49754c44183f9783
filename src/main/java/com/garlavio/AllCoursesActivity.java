/*
 * Shows the course hub: two pager tabs hosting AllCoursesFragment and MyCoursesFragment, a filter
 * popup, course cards with lock badges, and a chooser for feedback videos. onCreate binds views
 * and tabs and starts a one-shot Realtime Database read, which may save a larger catalogue to
 * storage. On every resume, videoDataSetup builds the built-in catalogue and saves it, unless the
 * stored copy holds at least as many videos, in which case the stored copy is loaded instead. The
 * resulting per-category lists are what the card taps hand to SingleInstance before opening a
 * course screen. The feedback buttons request a player config through the inherited getCall, and
 * onJsonObjectResponseReceived turns the reply into a stream address for ExoPlayerActivity.
 */
package com.garlavio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.fragments.AllCoursesFragment;
import com.garlavio.fragments.MyCoursesFragment;
import com.garlavio.model.CategorizedVideo;
import com.garlavio.model.VideoCategories;
import com.garlavio.model.VideoWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own ResponseCallback: onCreate registers it with setResponseListener, so replies to
 * the getCall requests sent from the feedback dialog arrive at the overrides at the end of the
 * class. The course lists are fields because videoDataSetup reassigns them on every resume and
 * onClick reads whatever the latest pass left in them.
 */
public class AllCoursesActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    /**
     * The tab strip and the pager are linked in both directions in setupViews. Tab taps move the
     * pager and pager swipes select the tab, so the two always show the same position.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the tab last selected: 0 for All Courses and 1 for My Courses. It is written by
     * onTabSelected and, when the launching intent asks for the My Courses tab, directly in
     * setupViews. Being public, it can be read from outside this class.
     */
    public int currentTabPosition = 0;
    /**
     * Kept as a field because onClick recognizes the filter button by comparing the view object
     * itself rather than its id, and the popup menu is anchored to this view.
     */
    private ImageButton btn_filter;
    /**
     * Holds the one listener passed to setSelectionListener. A later call replaces an earlier one,
     * and passing null clears it.
     */
    private SelectionCallback selectionCallback;
    /**
     * Maps a category key, the String.valueOf form of a VideoCategories constant, to that
     * category's videos. After the built-in pass, each value is the same list object held in the
     * matching field. After the stored copy is loaded, this is the map read from storage, and the
     * fields hold separate lists copied from it.
     */
    private Map<String, List<VideoWrapper>> allVideosMap = new HashMap<>();

    /**
     * Per-category playlists that onClick passes to SingleInstance before opening a course screen.
     * A category absent from both the built-in catalogue and the stored copy leaves its list
     * empty. videoDataSetup assigns a new list to each of these eight fields on every run.
     */
    public List<VideoWrapper> neuroList = new ArrayList<>();
    public List<VideoWrapper> engList = new ArrayList<>();
    public List<VideoWrapper> calendarMasteryList = new ArrayList<>();
    public List<VideoWrapper> memoryMasteryList = new ArrayList<>();
    public List<VideoWrapper> videoEditingList = new ArrayList<>();
    public List<VideoWrapper> careerList = new ArrayList<>();
    public List<VideoWrapper> timeManagementList = new ArrayList<>();
    public List<VideoWrapper> impressInterViewerList = new ArrayList<>();

    /**
     * Both page fragments are created once with the activity and returned by MyAdapter, which puts
     * the pager's own instances (restored ones after a recreation) back here. filterVideos calls
     * them directly.
     */
    AllCoursesFragment allCoursesFragment = new AllCoursesFragment();
    MyCoursesFragment myCoursesFragment = new MyCoursesFragment();

    /**
     * Order matters here: the response listener is registered before any request can be sent, and
     * the views and tabs exist before the database read starts. The course lists are not filled
     * here. onResume, which the framework calls after onCreate, runs videoDataSetup for that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses_new);
        setResponseListener(this);
        setupViews();
        // Starts the asynchronous read. Its result is only written to storage; the lists in memory
        // pick it up the next time videoDataSetup runs.
        getVideosListFromFireBase();
    }

    /**
     * Contract for code that wants an int filter selection from this screen. An implementation
     * registers itself with setSelectionListener.
     */
    public interface SelectionCallback {
        void currentFilterSelection(int selection);
    }

    public void setSelectionListener(SelectionCallback callback) {
        this.selectionCallback = callback;
    }

    /**
     * Binds every view the screen uses, sets the lock badges from stored status flags, then builds
     * the two tabs and their pager. It runs once, from onCreate, so the badges reflect the flags
     * at creation time only. Coming back to this screen through onResume does not repaint them,
     * because onResume only rebuilds the course lists.
     */
    private void setupViews() {
        img_lock_maths = (ImageView) findViewById(R.id.img_lock_maths);
        img_lock_career = (ImageView) findViewById(R.id.img_lock_career);
        img_lock_neuro = (ImageView) findViewById(R.id.img_lock_neuro);
        img_lock_interview = (ImageView) findViewById(R.id.img_lock_interview);
        img_lock_english = (ImageView) findViewById(R.id.img_lock_english);
        img_lock_memory = (ImageView) findViewById(R.id.img_lock_memory);
        img_lock_maths_advance = (ImageView) findViewById(R.id.img_lock_maths_advance);
        img_lock_calendar = (ImageView) findViewById(R.id.img_lock_calendar);
        // Bound here, in onCreate, before any tap can reach onClick, because both the identity
        // check in onClick and the popup anchor depend on this reference being set.
        btn_filter = findViewById(R.id.btn_filter);
        // The back button, the filter button, every course card and the two text links are
        // registered through inherited helpers. Each of their ids has a branch in onClick below,
        // which is where taps on them are handled.
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_filter);
        setClick(R.id.card_maths);
        setClick(R.id.card_neuro);
        setClick(R.id.card_interview);
        setClick(R.id.card_english);
        setClick(R.id.card_memory);
        setClick(R.id.card_calendar);
        setClick(R.id.card_matsh_advance);
        setClick(R.id.card_career);
        setTouchNClick(R.id.txt_faqs);
        setTouchNClick(R.id.txt_feedback_videos);

        // Either subscription flag unlocks the same three cards: career, neuro and interview.
        // These are also the three whose onClick branches test this same pair of flags before
        // opening. Cards that no branch here unlocks keep whatever lock image the layout gives
        // them.
        if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
            img_lock_career.setImageResource(R.drawable.unlock);
            img_lock_neuro.setImageResource(R.drawable.unlock);
            img_lock_interview.setImageResource(R.drawable.unlock);
        }
        // Each remaining badge follows its own completion flag. The advanced maths badge is bound
        // but no branch here changes it. The flags only change icons: onClick opens the English
        // and maths screens whatever these flags hold.
        if (MyApp.getStatus("vadic_done")) {
            img_lock_maths.setImageResource(R.drawable.unlock);
        }
        if (MyApp.getStatus("eng_done_")) {
            img_lock_english.setImageResource(R.drawable.unlock);
        }
        if (MyApp.getStatus("calendar_done_")) {
            img_lock_calendar.setImageResource(R.drawable.unlock);
        }
        if (MyApp.getStatus("brain_done_")) {
            img_lock_memory.setImageResource(R.drawable.unlock);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Tabs are added in this order, so All Courses is position 0 and My Courses is position 1.
        // These are the same positions that MyAdapter.getItem maps to AllCoursesFragment and
        // MyCoursesFragment.
        tabLayout.addTab(tabLayout.newTab().setText("All Courses"));
        tabLayout.addTab(tabLayout.newTab().setText("My Courses"));
        // GRAVITY_FILL makes the two tabs share the strip's full width equally.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count is taken from the tab strip, which holds two tabs at this point, so the
        // pager and the tabs agree on how many pages exist.
        final MyAdapter adapter = new MyAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab; the tab listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tab taps move the pager and record the position. Unselection and reselection need no
        // work, since the pager is already on the right page in both cases.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The position is stored after the pager has been told to move, so
                // currentTabPosition reflects the tab just chosen.
                currentTabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Callers can open this screen on the My Courses tab by passing the boolean extra
        // isMyCourses. Without it, the default false keeps the All Courses tab that was selected
        // when it was added first. Because the listener above is already attached, select() also
        // runs onTabSelected, which moves the pager to page 1.
        boolean isFromMyCourses = getIntent().getBooleanExtra("isMyCourses", false);
        if (isFromMyCourses) {
            tabLayout.getTabAt(1).select();
            // Assigned directly as well; this is the same value onTabSelected writes for this tab.
            currentTabPosition = 1;
        }

    }

    /**
     * Dispatches every registered tap. The filter button is matched by object identity and
     * everything else by id. The career, interview and neuro branches share one pattern. With
     * either subscription flag set, they open SagarSirCourses when their list is non-empty.
     * Without a flag, they show a dialog whose OK button leads to SubscriptionActivity and whose
     * Cancel button closes this screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Back only finishes the activity; nothing needs saving, since the lists are rebuilt
            // from storage the next time this screen runs.
            finish();
        } else if (v == btn_filter) {
            // The popup is built anew on each tap and anchored to the filter button, so nothing is
            // carried over from a previous popup.
            PopupMenu popup = new PopupMenu(this, btn_filter);
            popup.getMenuInflater().inflate(R.menu.menu_filter, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // The choice is made from the item's title text, not its id. A title of
                    // exactly All sends 1 to filterVideos, and any other title sends 2. Renaming
                    // the All item in the menu resource would therefore turn every choice into 2.
                    if (((String) item.getTitle()).equals("All")) {
                        filterVideos(1);
                    } else {
                        filterVideos(2);
                    }
                    // Returning true marks the menu click as handled.
                    return true;
                }
            });

            popup.show(); //showing popup menu
        } else if (v.getId() == R.id.card_career) {
            if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
                // With an empty list nothing happens at all and no message is shown. careerList
                // receives entries only in the branch of videoDataSetup that loads the stored map,
                // because the built-in catalogue has no career entries. So a subscriber whose
                // stored copy holds no career videos gets no response from this card.
                if (careerList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(careerList);
                    startActivity(new Intent(this, SagarSirCourses.class));
                }
            } else {
                // Built fresh on each tap. AlertDialog.Builder leaves the dialog cancelable by
                // default, so a back press dismisses it without running either button's code and
                // without finishing this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("GarlaVio Alert!").
                        setMessage("Arun Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.").
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // The dialog is dismissed before SubscriptionActivity opens on
                                // top. This screen stays in the back stack, and returning to it
                                // runs onResume and so videoDataSetup again.
                                startActivity(new Intent(AllCoursesActivity.this, SubscriptionActivity.class));
                            }
                        }).
                        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Cancel dismisses the dialog and also finishes this activity, so
                                // declining the offer leaves the course hub altogether.
                                finish();
                            }
                        }).create().show();
            }
        } else if (v.getId() == R.id.card_matsh_advance) {
        } else if (v.getId() == R.id.card_calendar) {
        } else if (v.getId() == R.id.card_memory) {
        } else if (v.getId() == R.id.card_english) {
            // Unlike the three gated cards, English opens without a subscription check, without a
            // flag check and without testing the list's size. EnglishCourseActivity is started
            // even when engList is empty, which happens if the stored copy was loaded and has no
            // English key.
            SingleInstance.getInstance().setCurrentVideoList(engList);
            startActivity(new Intent(this, EnglishCourseActivity.class));
        } else if (v.getId() == R.id.card_interview) {
            if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
                if (impressInterViewerList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(impressInterViewerList);
                    startActivity(new Intent(this, SagarSirCourses.class));
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("GarlaVio Alert!").
                        setMessage("Arun Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.").
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                startActivity(new Intent(AllCoursesActivity.this, SubscriptionActivity.class));
                            }
                        }).
                        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
            }
        } else if (v.getId() == R.id.card_neuro) {
            if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
                if (neuroList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(neuroList);
                    startActivity(new Intent(this, SagarSirCourses.class));
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("GarlaVio Alert!").
                        setMessage("Arun Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.").
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                startActivity(new Intent(AllCoursesActivity.this, SubscriptionActivity.class));
                            }
                        }).
                        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
            }
        } else if (v.getId() == R.id.card_maths) {
            startActivity(new Intent(this, VadicMathActivity.class));
        } else if (v.getId() == R.id.txt_faqs) {
            startActivity(new Intent(this, CourseFAQActivity.class));
        } else if (v.getId() == R.id.txt_feedback_videos) {
            showDialogOption();
        }
    }

    /**
     * Sends the filter value to both tab fragments, so switching tabs keeps the same filter. filter
     * is 1 for "All" and 2 for any other menu item.
     */
    private void filterVideos(int filter) {
        // If a page has not been instantiated by the pager yet, its field still holds the instance
        // created with the activity, and that instance receives the call all the same.
        allCoursesFragment.currentFilterSelectionReal(filter);
        myCoursesFragment.currentFilterSelectionReal(filter);
    }

    /**
     * Shows a cancelable dialog with two buttons and no title. Each button dismisses the dialog,
     * puts its video id into the player config address, and sends the request through the
     * inherited getCall with request id 1. The reply therefore arrives in
     * onJsonObjectResponseReceived, which opens the stream. Closing the dialog with the back
     * button sends nothing.
     */
    private void showDialogOption() {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature has to run before setContentView on the dialog; the framework
        // rejects window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_feedback_options);
        Button btn_vedic = (Button) dialog.findViewById(R.id.btn_vedic_feedback);
        Button btn_eng = (Button) dialog.findViewById(R.id.btn_english_feedback);
        btn_vedic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The address is a template whose @@@ placeholder is replaced by the video id. The
                // two buttons differ only in the id they insert.
                String url = "https://player.vimeo.com/video/@@@/config".replace("@@@", "408406466");
                // The third argument is the waiting message handed to getCall. Request id 1 is the
                // value onJsonObjectResponseReceived tests, so both buttons share one reply
                // handler.
                getCall(AllCoursesActivity.this, url
                        , "Please wait...", 1);
            }
        });
        btn_eng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String url = "https://player.vimeo.com/video/@@@/config".replace("@@@", "481582861");
                getCall(AllCoursesActivity.this, url
                        , "Please wait...", 1);
            }
        });
        dialog.show();
    }

    /**
     * Pager adapter for the two tabs. It never creates fragments itself: getItem returns the
     * activity's fields, so each position is served by one of the two instances the activity
     * holds.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private Context myContext;
        /**
         * Page count, taken from the tab strip when the adapter is built. getItem handles only
         * positions 0 and 1, so any count above two would reach its null default.
         */
        int totalTabs;

        public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager has no fragment stored for
         * the position yet. Otherwise instantiateItem reuses the existing fragment, which is why
         * the override below refreshes the fields.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return allCoursesFragment;
                case 1:
                    return myCoursesFragment;
                default:
                    return null;
            }
        }

        /**
         * The casts rely on position 0 holding an AllCoursesFragment and position 1 a
         * MyCoursesFragment. That holds as long as getItem keeps this mapping, since any fragment
         * the manager restores was first produced by getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                allCoursesFragment = (AllCoursesFragment) fragment;
            } else if (position == 1) {
                myCoursesFragment = (MyCoursesFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return totalTabs;
        }
    }

    /**
     * Runs videoDataSetup on every return to this screen. The lists then reflect storage as it is
     * at that moment, including anything the database read has saved since the previous resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoDataSetup();
    }

    /**
     * Lock badges shown on the course cards, bound in setupViews. This class only ever changes
     * their image resource.
     */
    private ImageView img_lock_maths, img_lock_career, img_lock_neuro, img_lock_interview, img_lock_english, img_lock_memory, img_lock_maths_advance, img_lock_calendar;

    /**
     * Rebuilds the course lists on every resume. It first builds the built-in catalogue into the
     * fields and allVideosMap, then compares its video count with the stored copy's. If storage
     * holds fewer videos, the built-in map is written to storage and the fields keep the built-in
     * lists; otherwise the fields are rebuilt from the stored map. Each block below repeats the
     * same steps for one video: a string map with title, url, id, category and about, copied field
     * by field into a VideoWrapper that joins its category list.
     */
    private void videoDataSetup() {
        // Starts empty, so entries kept from storage on an earlier resume are not counted again.
        allVideosMap = new HashMap<>();
        // Each field gets a new list object instead of being cleared. A list handed to
        // SingleInstance on an earlier tap therefore keeps its contents when this screen resumes.
        neuroList = new ArrayList<>();
        engList = new ArrayList<>();
        careerList = new ArrayList<>();
        impressInterViewerList = new ArrayList<>();
        calendarMasteryList = new ArrayList<>();
        memoryMasteryList = new ArrayList<>();
        timeManagementList = new ArrayList<>();
        videoEditingList = new ArrayList<>();

        // mapping gathers every row as a string map, in the List<HashMap<String, String>> shape
        // that writeFirebaseData accepts.
        List<HashMap<String, String>> mapping = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "1. Intro to Neuroplasticity");
        // url stores an image address ending in .webp, not a video stream. id is kept as a string,
        // like every other value in the row, because the row is a String map.
        map.put("url", "https://i.vimeocdn.com/video/879377752_1280x720.webp");
        map.put("id", "408418905");
        // The category is stored as the String.valueOf form of a VideoCategories constant. This is
        // the same key format allVideosMap and the stored copy use, so a key built here matches
        // the lookups in the stored-copy branch and in the database read.
        map.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        // An empty about means no description. In this catalogue, only the memory entries from the
        // Day - 1 block onward carry text.
        map.put("about", "");
        mapping.add(map);
        VideoWrapper wrapper = new VideoWrapper();
        // The wrapper receives the same five values read back from the map, so the map and the
        // wrapper built in one block always agree.
        wrapper.setId(map.get("id"));
        wrapper.setTitle(map.get("title"));
        wrapper.setUrl(map.get("url"));
        wrapper.setAbout(map.get("about"));
        wrapper.setCategory(map.get("category"));
        // neuroList receives the wrapper; the string map only goes into mapping.
        neuroList.add(wrapper);
        // The same key is put after every block with the same list object, so each put after the
        // first replaces the value with itself. The map ends with one entry per category, whose
        // list has grown block by block. Dropping some of these puts changes nothing, as long as
        // at least one remains for each category.
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("title", "2. What is Neuroplasticity");
        map1.put("url", "https://i.vimeocdn.com/video/881662539_1280x720.webp");
        map1.put("id", "410111716");
        map1.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map1.put("about", "");
        mapping.add(map1);
        VideoWrapper wrapper1 = new VideoWrapper();
        wrapper1.setId(map1.get("id"));
        wrapper1.setTitle(map1.get("title"));
        wrapper1.setUrl(map1.get("url"));
        wrapper1.setAbout(map1.get("about"));
        wrapper1.setCategory(map1.get("category"));
        neuroList.add(wrapper1);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("title", "3. Enriching your environment");
        map2.put("url", "https://i.vimeocdn.com/video/881754506_1280x720.webp");
        map2.put("id", "410176412");
        map2.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map2.put("about", "");
        mapping.add(map2);
        VideoWrapper wrapper2 = new VideoWrapper();
        wrapper2.setId(map2.get("id"));
        wrapper2.setTitle(map2.get("title"));
        wrapper2.setUrl(map2.get("url"));
        wrapper2.setAbout(map2.get("about"));
        wrapper2.setCategory(map2.get("category"));
        neuroList.add(wrapper2);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("title", "4. Sensorial Motoric Exercises");
        map3.put("url", "https://i.vimeocdn.com/video/882374234_1280x720.webp");
        map3.put("id", "410618412");
        map3.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map3.put("about", "");
        mapping.add(map3);
        VideoWrapper wrapper3 = new VideoWrapper();
        wrapper3.setId(map3.get("id"));
        wrapper3.setTitle(map3.get("title"));
        wrapper3.setUrl(map3.get("url"));
        wrapper3.setAbout(map3.get("about"));
        wrapper3.setCategory(map3.get("category"));
        neuroList.add(wrapper3);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("title", "5. Social Exercises");
        map4.put("url", "https://i.vimeocdn.com/video/883614372_1280x720.webp");
        map4.put("id", "411537678");
        map4.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map4.put("about", "");
        mapping.add(map4);
        VideoWrapper wrapper4 = new VideoWrapper();
        wrapper4.setId(map4.get("id"));
        wrapper4.setTitle(map4.get("title"));
        wrapper4.setUrl(map4.get("url"));
        wrapper4.setAbout(map4.get("about"));
        wrapper4.setCategory(map4.get("category"));
        neuroList.add(wrapper4);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("title", "6. Cognitive Exercises");
        map5.put("url", "https://i.vimeocdn.com/video/884504803_1280x720.webp");
        map5.put("id", "412195786");
        map5.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map5.put("about", "");
        mapping.add(map5);
        VideoWrapper wrapper5 = new VideoWrapper();
        wrapper5.setId(map5.get("id"));
        wrapper5.setTitle(map5.get("title"));
        wrapper5.setUrl(map5.get("url"));
        wrapper5.setAbout(map5.get("about"));
        wrapper5.setCategory(map5.get("category"));
        neuroList.add(wrapper5);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map6 = new HashMap<>();
        map6.put("title", "7. The neuroscience of habits");
        map6.put("url", "https://i.vimeocdn.com/video/890479996_1280x720.webp");
        map6.put("id", "416583584");
        map6.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map6.put("about", "");
        mapping.add(map6);
        VideoWrapper wrapper6 = new VideoWrapper();
        wrapper6.setId(map6.get("id"));
        wrapper6.setTitle(map6.get("title"));
        wrapper6.setUrl(map6.get("url"));
        wrapper6.setAbout(map6.get("about"));
        wrapper6.setCategory(map6.get("category"));
        neuroList.add(wrapper6);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map7 = new HashMap<>();
        map7.put("title", "8. Structural Changes");
        map7.put("url", "https://i.vimeocdn.com/video/890493297_1280x720.webp");
        map7.put("id", "416590881");
        map7.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map7.put("about", "");
        mapping.add(map7);
        VideoWrapper wrapper7 = new VideoWrapper();
        wrapper7.setId(map7.get("id"));
        wrapper7.setTitle(map7.get("title"));
        wrapper7.setUrl(map7.get("url"));
        wrapper7.setAbout(map7.get("about"));
        wrapper7.setCategory(map7.get("category"));
        neuroList.add(wrapper7);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map8 = new HashMap<>();
        map8.put("title", "9. The way forward");
        map8.put("url", "https://i.vimeocdn.com/video/890495312_1280x720.webp");
        map8.put("id", "416595265");
        map8.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map8.put("about", "");
        mapping.add(map8);
        VideoWrapper wrapper8 = new VideoWrapper();
        wrapper8.setId(map8.get("id"));
        wrapper8.setTitle(map8.get("title"));
        wrapper8.setUrl(map8.get("url"));
        wrapper8.setAbout(map8.get("about"));
        wrapper8.setCategory(map8.get("category"));
        neuroList.add(wrapper8);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        HashMap<String, String> map9 = new HashMap<>();
        map9.put("title", "10. Starting New Habits");
        map9.put("url", "https://i.vimeocdn.com/video/926066078_1280x720.webp");
        map9.put("id", "439384200");
        map9.put("category", String.valueOf(VideoCategories.NEUROPLASTICITY));
        map9.put("about", "");
        mapping.add(map9);
        VideoWrapper wrapper9 = new VideoWrapper();
        wrapper9.setId(map9.get("id"));
        wrapper9.setTitle(map9.get("title"));
        wrapper9.setUrl(map9.get("url"));
        wrapper9.setAbout(map9.get("about"));
        wrapper9.setCategory(map9.get("category"));
        neuroList.add(wrapper9);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        // The English blocks start here. engList keeps the order of these blocks, so the
        // introduction, the free demo and the orientation come first and the grammar lessons
        // follow in the order written, not in any sorted order.
        HashMap<String, String> map10 = new HashMap<>();
        map10.put("title", "English Mastery - Introduction");
        map10.put("url", "https://i.vimeocdn.com/video/1010787800_295x166.webp");
        map10.put("id", "471660869");
        map10.put("category", String.valueOf(VideoCategories.ENGLISH));
        map10.put("about", "");
        mapping.add(map10);
        VideoWrapper wrapper10 = new VideoWrapper();
        wrapper10.setId(map10.get("id"));
        wrapper10.setTitle(map10.get("title"));
        wrapper10.setUrl(map10.get("url"));
        wrapper10.setAbout(map10.get("about"));
        wrapper10.setCategory(map10.get("category"));
        engList.add(wrapper10);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map11 = new HashMap<>();
        map11.put("title", "Free Demo");
        map11.put("url", "https://i.vimeocdn.com/video/1010838592_295x166.webp");
        map11.put("id", "472509152");
        map11.put("category", String.valueOf(VideoCategories.ENGLISH));
        map11.put("about", "");
        mapping.add(map11);
        VideoWrapper wrapper11 = new VideoWrapper();
        wrapper11.setId(map11.get("id"));
        wrapper11.setTitle(map11.get("title"));
        wrapper11.setUrl(map11.get("url"));
        wrapper11.setAbout(map11.get("about"));
        wrapper11.setCategory(map11.get("category"));
        engList.add(wrapper11);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map12 = new HashMap<>();
        map12.put("title", "Orientation");
        map12.put("url", "https://i.vimeocdn.com/video/1014387832_295x166.webp");
        map12.put("id", "490372085");
        map12.put("category", String.valueOf(VideoCategories.ENGLISH));
        map12.put("about", "");
        mapping.add(map12);
        VideoWrapper wrapper12 = new VideoWrapper();
        wrapper12.setId(map12.get("id"));
        wrapper12.setTitle(map12.get("title"));
        wrapper12.setUrl(map12.get("url"));
        wrapper12.setAbout(map12.get("about"));
        wrapper12.setCategory(map12.get("category"));
        engList.add(wrapper12);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map13 = new HashMap<>();
        map13.put("title", "Basic of EL");
        map13.put("url", "https://i.vimeocdn.com/video/1010783932_295x166.webp");
        map13.put("id", "468543819");
        map13.put("category", String.valueOf(VideoCategories.ENGLISH));
        map13.put("about", "");
        mapping.add(map13);
        VideoWrapper wrapper13 = new VideoWrapper();
        wrapper13.setId(map13.get("id"));
        wrapper13.setTitle(map13.get("title"));
        wrapper13.setUrl(map13.get("url"));
        wrapper13.setAbout(map13.get("about"));
        wrapper13.setCategory(map13.get("category"));
        engList.add(wrapper13);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map14 = new HashMap<>();
        map14.put("title", "Noun Part - 1");
        map14.put("url", "https://i.vimeocdn.com/video/1010784562_295x166.webp");
        map14.put("id", "468544123");
        map14.put("category", String.valueOf(VideoCategories.ENGLISH));
        map14.put("about", "");
        mapping.add(map14);
        VideoWrapper wrapper14 = new VideoWrapper();
        wrapper14.setId(map14.get("id"));
        wrapper14.setTitle(map14.get("title"));
        wrapper14.setUrl(map14.get("url"));
        wrapper14.setAbout(map14.get("about"));
        wrapper14.setCategory(map14.get("category"));
        engList.add(wrapper14);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map15 = new HashMap<>();
        map15.put("title", "Noun Part - 2");
        map15.put("url", "https://i.vimeocdn.com/video/1010785028_295x166.webp");
        map15.put("id", "468544564");
        map15.put("category", String.valueOf(VideoCategories.ENGLISH));
        map15.put("about", "");
        mapping.add(map15);
        VideoWrapper wrapper15 = new VideoWrapper();
        wrapper15.setId(map15.get("id"));
        wrapper15.setTitle(map15.get("title"));
        wrapper15.setUrl(map15.get("url"));
        wrapper15.setAbout(map15.get("about"));
        wrapper15.setCategory(map15.get("category"));
        engList.add(wrapper15);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map16 = new HashMap<>();
        map16.put("title", "Noun Part - 3");
        map16.put("url", "https://i.vimeocdn.com/video/1010785106_295x166.webp");
        map16.put("id", "468544960");
        map16.put("category", String.valueOf(VideoCategories.ENGLISH));
        map16.put("about", "");
        mapping.add(map16);
        VideoWrapper wrapper16 = new VideoWrapper();
        wrapper16.setId(map16.get("id"));
        wrapper16.setTitle(map16.get("title"));
        wrapper16.setUrl(map16.get("url"));
        wrapper16.setAbout(map16.get("about"));
        wrapper16.setCategory(map16.get("category"));
        engList.add(wrapper16);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map17 = new HashMap<>();
        map17.put("title", "Adjective Part 1");
        map17.put("url", "https://i.vimeocdn.com/video/1010785569_295x166.webp");
        map17.put("id", "472509152");
        map17.put("category", String.valueOf(VideoCategories.ENGLISH));
        map17.put("about", "");
        mapping.add(map17);
        VideoWrapper wrapper17 = new VideoWrapper();
        wrapper17.setId(map17.get("id"));
        wrapper17.setTitle(map17.get("title"));
        wrapper17.setUrl(map17.get("url"));
        wrapper17.setAbout(map17.get("about"));
        wrapper17.setCategory(map17.get("category"));
        engList.add(wrapper17);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map18 = new HashMap<>();
        map18.put("title", "Adjective Part 2");
        map18.put("url", "https://i.vimeocdn.com/video/1010789352_295x166.webp");
        map18.put("id", "473018994");
        map18.put("category", String.valueOf(VideoCategories.ENGLISH));
        map18.put("about", "");
        mapping.add(map18);
        VideoWrapper wrapper18 = new VideoWrapper();
        wrapper18.setId(map18.get("id"));
        wrapper18.setTitle(map18.get("title"));
        wrapper18.setUrl(map18.get("url"));
        wrapper18.setAbout(map18.get("about"));
        wrapper18.setCategory(map18.get("category"));
        engList.add(wrapper18);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map19 = new HashMap<>();
        map19.put("title", "Adjective Part 3");
        map19.put("url", "https://i.vimeocdn.com/video/1010786306_295x166.webp");
        map19.put("id", "474658853");
        map19.put("category", String.valueOf(VideoCategories.ENGLISH));
        map19.put("about", "");
        mapping.add(map19);
        VideoWrapper wrapper19 = new VideoWrapper();
        wrapper19.setId(map19.get("id"));
        wrapper19.setTitle(map19.get("title"));
        wrapper19.setUrl(map19.get("url"));
        wrapper19.setAbout(map19.get("about"));
        wrapper19.setCategory(map19.get("category"));
        engList.add(wrapper19);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map20 = new HashMap<>();
        map20.put("title", "Articles - Introduction");
        map20.put("url", "https://i.vimeocdn.com/video/1010789934_295x166.webp");
        map20.put("id", "474968817");
        map20.put("category", String.valueOf(VideoCategories.ENGLISH));
        map20.put("about", "");
        mapping.add(map20);
        VideoWrapper wrapper20 = new VideoWrapper();
        wrapper20.setId(map20.get("id"));
        wrapper20.setTitle(map20.get("title"));
        wrapper20.setUrl(map20.get("url"));
        wrapper20.setAbout(map20.get("about"));
        wrapper20.setCategory(map20.get("category"));
        engList.add(wrapper20);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map21 = new HashMap<>();
        map21.put("title", "Articles - Indefinite");
        map21.put("url", "https://i.vimeocdn.com/video/1010790140_295x166.webp");
        map21.put("id", "474969258");
        map21.put("category", String.valueOf(VideoCategories.ENGLISH));
        map21.put("about", "");
        mapping.add(map21);
        VideoWrapper wrapper21 = new VideoWrapper();
        wrapper21.setId(map21.get("id"));
        wrapper21.setTitle(map21.get("title"));
        wrapper21.setUrl(map21.get("url"));
        wrapper21.setAbout(map21.get("about"));
        wrapper21.setCategory(map21.get("category"));
        engList.add(wrapper21);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map22 = new HashMap<>();
        map22.put("title", "Articles - Definite & Omission");
        map22.put("url", "https://i.vimeocdn.com/video/1010790342_295x166.webp");
        map22.put("id", "475510815");
        map22.put("category", String.valueOf(VideoCategories.ENGLISH));
        map22.put("about", "");
        mapping.add(map22);
        VideoWrapper wrapper22 = new VideoWrapper();
        wrapper22.setId(map22.get("id"));
        wrapper22.setTitle(map22.get("title"));
        wrapper22.setUrl(map22.get("url"));
        wrapper22.setAbout(map22.get("about"));
        wrapper22.setCategory(map22.get("category"));
        engList.add(wrapper22);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map23 = new HashMap<>();
        map23.put("title", "Pronoun - Part 1");
        map23.put("url", "https://i.vimeocdn.com/video/1010794331_295x166.webp");
        map23.put("id", "482908319");
        map23.put("category", String.valueOf(VideoCategories.ENGLISH));
        map23.put("about", "");
        mapping.add(map23);
        VideoWrapper wrapper23 = new VideoWrapper();
        wrapper23.setId(map23.get("id"));
        wrapper23.setTitle(map23.get("title"));
        wrapper23.setUrl(map23.get("url"));
        wrapper23.setAbout(map23.get("about"));
        wrapper23.setCategory(map23.get("category"));
        engList.add(wrapper23);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map24 = new HashMap<>();
        map24.put("title", "Pronoun - Part 2");
        map24.put("url", "https://i.vimeocdn.com/video/1010794489_295x166.webp");
        map24.put("id", "481580695");
        map24.put("category", String.valueOf(VideoCategories.ENGLISH));
        map24.put("about", "");
        mapping.add(map24);
        VideoWrapper wrapper24 = new VideoWrapper();
        wrapper24.setId(map24.get("id"));
        wrapper24.setTitle(map24.get("title"));
        wrapper24.setUrl(map24.get("url"));
        wrapper24.setAbout(map24.get("about"));
        wrapper24.setCategory(map24.get("category"));
        engList.add(wrapper24);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map25 = new HashMap<>();
        map25.put("title", "Pronoun - Part 3");
        map25.put("url", "https://i.vimeocdn.com/video/1010794427_295x166.webp");
        map25.put("id", "481581727");
        map25.put("category", String.valueOf(VideoCategories.ENGLISH));
        map25.put("about", "");
        mapping.add(map25);
        VideoWrapper wrapper25 = new VideoWrapper();
        wrapper25.setId(map25.get("id"));
        wrapper25.setTitle(map25.get("title"));
        wrapper25.setUrl(map25.get("url"));
        wrapper25.setAbout(map25.get("about"));
        wrapper25.setCategory(map25.get("category"));
        engList.add(wrapper25);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map26 = new HashMap<>();
        map26.put("title", "Tense Introduction");
        map26.put("url", "https://i.vimeocdn.com/video/1010794220_295x166.webp");
        map26.put("id", "483948796");
        map26.put("category", String.valueOf(VideoCategories.ENGLISH));
        map26.put("about", "");
        mapping.add(map26);
        VideoWrapper wrapper26 = new VideoWrapper();
        wrapper26.setId(map26.get("id"));
        wrapper26.setTitle(map26.get("title"));
        wrapper26.setUrl(map26.get("url"));
        wrapper26.setAbout(map26.get("about"));
        wrapper26.setCategory(map26.get("category"));
        engList.add(wrapper26);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map27 = new HashMap<>();
        map27.put("title", "Present Tense");
        map27.put("url", "https://i.vimeocdn.com/video/1010794149_295x166.webp");
        map27.put("id", "483949022");
        map27.put("category", String.valueOf(VideoCategories.ENGLISH));
        map27.put("about", "");
        mapping.add(map27);
        VideoWrapper wrapper27 = new VideoWrapper();
        wrapper27.setId(map27.get("id"));
        wrapper27.setTitle(map27.get("title"));
        wrapper27.setUrl(map27.get("url"));
        wrapper27.setAbout(map27.get("about"));
        wrapper27.setCategory(map27.get("category"));
        engList.add(wrapper27);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map28 = new HashMap<>();
        map28.put("title", "Past Tense");
        map28.put("url", "https://i.vimeocdn.com/video/1010793314_295x166.webp");
        map28.put("id", "483949558");
        map28.put("category", String.valueOf(VideoCategories.ENGLISH));
        map28.put("about", "");
        mapping.add(map28);
        VideoWrapper wrapper28 = new VideoWrapper();
        wrapper28.setId(map28.get("id"));
        wrapper28.setTitle(map28.get("title"));
        wrapper28.setUrl(map28.get("url"));
        wrapper28.setAbout(map28.get("about"));
        wrapper28.setCategory(map28.get("category"));
        engList.add(wrapper28);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map29 = new HashMap<>();
        map29.put("title", "Future Tense");
        map29.put("url", "https://i.vimeocdn.com/video/1010793243_295x166.webp");
        map29.put("id", "483949774");
        map29.put("category", String.valueOf(VideoCategories.ENGLISH));
        map29.put("about", "");
        mapping.add(map29);
        VideoWrapper wrapper29 = new VideoWrapper();
        wrapper29.setId(map29.get("id"));
        wrapper29.setTitle(map29.get("title"));
        wrapper29.setUrl(map29.get("url"));
        wrapper29.setAbout(map29.get("about"));
        wrapper29.setCategory(map29.get("category"));
        engList.add(wrapper29);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map30 = new HashMap<>();
        map30.put("title", "The Verb (Introduction)");
        map30.put("url", "https://i.vimeocdn.com/video/1010793166_295x166.webp");
        map30.put("id", "485143081");
        map30.put("category", String.valueOf(VideoCategories.ENGLISH));
        map30.put("about", "");
        mapping.add(map30);
        VideoWrapper wrapper30 = new VideoWrapper();
        wrapper30.setId(map30.get("id"));
        wrapper30.setTitle(map30.get("title"));
        wrapper30.setUrl(map30.get("url"));
        wrapper30.setAbout(map30.get("about"));
        wrapper30.setCategory(map30.get("category"));
        engList.add(wrapper30);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map31 = new HashMap<>();
        map31.put("title", "Non-Finite Verbs");
        map31.put("url", "https://i.vimeocdn.com/video/1010793074_295x166.webp");
        map31.put("id", "485143139");
        map31.put("category", String.valueOf(VideoCategories.ENGLISH));
        map31.put("about", "");
        mapping.add(map31);
        VideoWrapper wrapper31 = new VideoWrapper();
        wrapper31.setId(map31.get("id"));
        wrapper31.setTitle(map31.get("title"));
        wrapper31.setUrl(map31.get("url"));
        wrapper31.setAbout(map31.get("about"));
        wrapper31.setCategory(map31.get("category"));
        engList.add(wrapper31);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map32 = new HashMap<>();
        map32.put("title", "Rules Of Non-Finite Verbs");
        map32.put("url", "https://i.vimeocdn.com/video/1010792639_295x166.webp");
        map32.put("id", "485143215");
        map32.put("category", String.valueOf(VideoCategories.ENGLISH));
        map32.put("about", "");
        mapping.add(map32);
        VideoWrapper wrapper32 = new VideoWrapper();
        wrapper32.setId(map32.get("id"));
        wrapper32.setTitle(map32.get("title"));
        wrapper32.setUrl(map32.get("url"));
        wrapper32.setAbout(map32.get("about"));
        wrapper32.setCategory(map32.get("category"));
        engList.add(wrapper32);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map33 = new HashMap<>();
        map33.put("title", "Modal Verbs");
        map33.put("url", "https://i.vimeocdn.com/video/1010791769_295x166.webp");
        map33.put("id", "487794507");
        map33.put("category", String.valueOf(VideoCategories.ENGLISH));
        map33.put("about", "");
        mapping.add(map33);
        VideoWrapper wrapper33 = new VideoWrapper();
        wrapper33.setId(map33.get("id"));
        wrapper33.setTitle(map33.get("title"));
        wrapper33.setUrl(map33.get("url"));
        wrapper33.setAbout(map33.get("about"));
        wrapper33.setCategory(map33.get("category"));
        engList.add(wrapper33);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map34 = new HashMap<>();
        map34.put("title", "Voice (Basic Introduction)");
        map34.put("url", "https://i.vimeocdn.com/video/1010792574_295x166.webp");
        map34.put("id", "485143279");
        map34.put("category", String.valueOf(VideoCategories.ENGLISH));
        map34.put("about", "");
        mapping.add(map34);
        VideoWrapper wrapper34 = new VideoWrapper();
        wrapper34.setId(map34.get("id"));
        wrapper34.setTitle(map34.get("title"));
        wrapper34.setUrl(map34.get("url"));
        wrapper34.setAbout(map34.get("about"));
        wrapper34.setCategory(map34.get("category"));
        engList.add(wrapper34);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map35 = new HashMap<>();
        map35.put("title", "Voice - Conversion Part 1");
        map35.put("url", "https://i.vimeocdn.com/video/1010792483_295x166.webp");
        map35.put("id", "485143349");
        map35.put("category", String.valueOf(VideoCategories.ENGLISH));
        map35.put("about", "");
        mapping.add(map35);
        VideoWrapper wrapper35 = new VideoWrapper();
        wrapper35.setId(map35.get("id"));
        wrapper35.setTitle(map35.get("title"));
        wrapper35.setUrl(map35.get("url"));
        wrapper35.setAbout(map35.get("about"));
        wrapper35.setCategory(map35.get("category"));
        engList.add(wrapper35);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map36 = new HashMap<>();
        map36.put("title", "Voice - Conversion Part 2");
        map36.put("url", "https://i.vimeocdn.com/video/1010792441_295x166.webp");
        map36.put("id", "485143418");
        map36.put("category", String.valueOf(VideoCategories.ENGLISH));
        map36.put("about", "");
        mapping.add(map36);
        VideoWrapper wrapper36 = new VideoWrapper();
        wrapper36.setId(map36.get("id"));
        wrapper36.setTitle(map36.get("title"));
        wrapper36.setUrl(map36.get("url"));
        wrapper36.setAbout(map36.get("about"));
        wrapper36.setCategory(map36.get("category"));
        engList.add(wrapper36);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map37 = new HashMap<>();
        map37.put("title", "Voice - Competitive Exam Based");
        map37.put("url", "https://i.vimeocdn.com/video/1010791553_295x166.webp");
        map37.put("id", "487714502");
        map37.put("category", String.valueOf(VideoCategories.ENGLISH));
        map37.put("about", "");
        mapping.add(map37);
        VideoWrapper wrapper37 = new VideoWrapper();
        wrapper37.setId(map37.get("id"));
        wrapper37.setTitle(map37.get("title"));
        wrapper37.setUrl(map37.get("url"));
        wrapper37.setAbout(map37.get("about"));
        wrapper37.setCategory(map37.get("category"));
        engList.add(wrapper37);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map38 = new HashMap<>();
        map38.put("title", "Adverbs");
        map38.put("url", "https://i.vimeocdn.com/video/1010791471_295x166.webp");
        map38.put("id", "487714554");
        map38.put("category", String.valueOf(VideoCategories.ENGLISH));
        map38.put("about", "");
        mapping.add(map38);
        VideoWrapper wrapper38 = new VideoWrapper();
        wrapper38.setId(map38.get("id"));
        wrapper38.setTitle(map38.get("title"));
        wrapper38.setUrl(map38.get("url"));
        wrapper38.setAbout(map38.get("about"));
        wrapper38.setCategory(map38.get("category"));
        engList.add(wrapper38);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map39 = new HashMap<>();
        map39.put("title", "Prepositions Part 1");
        map39.put("url", "https://i.vimeocdn.com/video/1010791033_295x166.webp");
        map39.put("id", "487787377");
        map39.put("category", String.valueOf(VideoCategories.ENGLISH));
        map39.put("about", "");
        mapping.add(map39);
        VideoWrapper wrapper39 = new VideoWrapper();
        wrapper39.setId(map39.get("id"));
        wrapper39.setTitle(map39.get("title"));
        wrapper39.setUrl(map39.get("url"));
        wrapper39.setAbout(map39.get("about"));
        wrapper39.setCategory(map39.get("category"));
        engList.add(wrapper39);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map40 = new HashMap<>();
        map40.put("title", "Prepositions Part 2");
        map40.put("url", "https://i.vimeocdn.com/video/1010790950_295x166.webp");
        map40.put("id", "487787333");
        map40.put("category", String.valueOf(VideoCategories.ENGLISH));
        map40.put("about", "");
        mapping.add(map40);
        VideoWrapper wrapper40 = new VideoWrapper();
        wrapper40.setId(map40.get("id"));
        wrapper40.setTitle(map40.get("title"));
        wrapper40.setUrl(map40.get("url"));
        wrapper40.setAbout(map40.get("about"));
        wrapper40.setCategory(map40.get("category"));
        engList.add(wrapper40);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map41 = new HashMap<>();
        map41.put("title", "Conjunctions");
        map41.put("url", "https://i.vimeocdn.com/video/1010790732_295x166.webp");
        map41.put("id", "488366680");
        map41.put("category", String.valueOf(VideoCategories.ENGLISH));
        map41.put("about", "");
        mapping.add(map41);
        VideoWrapper wrapper41 = new VideoWrapper();
        wrapper41.setId(map41.get("id"));
        wrapper41.setTitle(map41.get("title"));
        wrapper41.setUrl(map41.get("url"));
        wrapper41.setAbout(map41.get("about"));
        wrapper41.setCategory(map41.get("category"));
        engList.add(wrapper41);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        HashMap<String, String> map42 = new HashMap<>();
        map42.put("title", "Interjection");
        map42.put("url", "https://i.vimeocdn.com/video/1010791406_295x166.webp");
        map42.put("id", "487714688");
        map42.put("category", String.valueOf(VideoCategories.ENGLISH));
        map42.put("about", "");
        mapping.add(map42);
        VideoWrapper wrapper42 = new VideoWrapper();
        wrapper42.setId(map42.get("id"));
        wrapper42.setTitle(map42.get("title"));
        wrapper42.setUrl(map42.get("url"));
        wrapper42.setAbout(map42.get("about"));
        wrapper42.setCategory(map42.get("category"));
        engList.add(wrapper42);
        allVideosMap.put(String.valueOf(VideoCategories.ENGLISH), engList);

        // Three interview entries follow. impressInterViewerList is the list the interview card
        // hands over, and these three entries make that card's size check pass for subscribers
        // after the built-in pass.
        HashMap<String, String> map43 = new HashMap<>();
        map43.put("title", "INTERVIEW MASTERY PART 1");
        map43.put("url", "https://i.vimeocdn.com/video/964563299_1280x720.webp");
        map43.put("id", "462141214");
        map43.put("category", String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        map43.put("about", "");
        mapping.add(map43);
        VideoWrapper wrapper43 = new VideoWrapper();
        wrapper43.setId(map43.get("id"));
        wrapper43.setTitle(map43.get("title"));
        wrapper43.setUrl(map43.get("url"));
        wrapper43.setAbout(map43.get("about"));
        wrapper43.setCategory(map43.get("category"));
        impressInterViewerList.add(wrapper43);
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);

        HashMap<String, String> map44 = new HashMap<>();
        map44.put("title", "INTERVIEW MASTERY PART 2");
        map44.put("url", "https://i.vimeocdn.com/video/964587439_1280x720.webp");
        map44.put("id", "462146053");
        map44.put("category", String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        map44.put("about", "");
        mapping.add(map44);
        VideoWrapper wrapper44 = new VideoWrapper();
        wrapper44.setId(map44.get("id"));
        wrapper44.setTitle(map44.get("title"));
        wrapper44.setUrl(map44.get("url"));
        wrapper44.setAbout(map44.get("about"));
        wrapper44.setCategory(map44.get("category"));
        impressInterViewerList.add(wrapper44);
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);

        HashMap<String, String> map45 = new HashMap<>();
        map45.put("title", "INTERVIEW MASTERY PART 3");
        map45.put("url", "https://i.vimeocdn.com/video/964552824_1280x720.webp");
        map45.put("id", "462138839");
        map45.put("category", String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        map45.put("about", "");
        mapping.add(map45);
        VideoWrapper wrapper45 = new VideoWrapper();
        wrapper45.setId(map45.get("id"));
        wrapper45.setTitle(map45.get("title"));
        wrapper45.setUrl(map45.get("url"));
        wrapper45.setAbout(map45.get("about"));
        wrapper45.setCategory(map45.get("category"));
        impressInterViewerList.add(wrapper45);
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);

        // Six calendar entries fill calendarMasteryList under the calendar key, adding six to the
        // total counted at the end.
        HashMap<String, String> map46 = new HashMap<>();
        map46.put("title", "INTRO");
        map46.put("url", "https://i.vimeocdn.com/video/990769815_295x166.webp");
        map46.put("id", "476873106");
        map46.put("category", String.valueOf(VideoCategories.CALENDAR));
        map46.put("about", "");
        mapping.add(map46);
        VideoWrapper wrapper46 = new VideoWrapper();
        wrapper46.setId(map46.get("id"));
        wrapper46.setTitle(map46.get("title"));
        wrapper46.setUrl(map46.get("url"));
        wrapper46.setAbout(map46.get("about"));
        wrapper46.setCategory(map46.get("category"));
        calendarMasteryList.add(wrapper46);
        allVideosMap.put(String.valueOf(VideoCategories.CALENDAR), calendarMasteryList);

        HashMap<String, String> map47 = new HashMap<>();
        map47.put("title", "DATES");
        map47.put("url", "https://i.vimeocdn.com/video/990701720_295x166.webp");
        map47.put("id", "476834842");
        map47.put("category", String.valueOf(VideoCategories.CALENDAR));
        map47.put("about", "");
        mapping.add(map47);
        VideoWrapper wrapper47 = new VideoWrapper();
        wrapper47.setId(map47.get("id"));
        wrapper47.setTitle(map47.get("title"));
        wrapper47.setUrl(map47.get("url"));
        wrapper47.setAbout(map47.get("about"));
        wrapper47.setCategory(map47.get("category"));
        calendarMasteryList.add(wrapper47);
        allVideosMap.put(String.valueOf(VideoCategories.CALENDAR), calendarMasteryList);

        HashMap<String, String> map48 = new HashMap<>();
        map48.put("title", "MONTHS");
        map48.put("url", "https://i.vimeocdn.com/video/990706883_295x166.webp");
        map48.put("id", "476836439");
        map48.put("category", String.valueOf(VideoCategories.CALENDAR));
        map48.put("about", "");
        mapping.add(map48);
        VideoWrapper wrapper48 = new VideoWrapper();
        wrapper48.setId(map48.get("id"));
        wrapper48.setTitle(map48.get("title"));
        wrapper48.setUrl(map48.get("url"));
        wrapper48.setAbout(map48.get("about"));
        wrapper48.setCategory(map48.get("category"));
        calendarMasteryList.add(wrapper48);
        allVideosMap.put(String.valueOf(VideoCategories.CALENDAR), calendarMasteryList);

        HashMap<String, String> map49 = new HashMap<>();
        map49.put("title", "CENTURY & YEARS");
        map49.put("url", "https://i.vimeocdn.com/video/990719223_295x166.webp");
        map49.put("id", "476839091");
        map49.put("category", String.valueOf(VideoCategories.CALENDAR));
        map49.put("about", "");
        mapping.add(map49);
        VideoWrapper wrapper49 = new VideoWrapper();
        wrapper49.setId(map49.get("id"));
        wrapper49.setTitle(map49.get("title"));
        wrapper49.setUrl(map49.get("url"));
        wrapper49.setAbout(map49.get("about"));
        wrapper49.setCategory(map49.get("category"));
        calendarMasteryList.add(wrapper49);
        allVideosMap.put(String.valueOf(VideoCategories.CALENDAR), calendarMasteryList);

        HashMap<String, String> map50 = new HashMap<>();
        map50.put("title", "SHORT TRICKS FOR 2021");
        map50.put("url", "https://i.vimeocdn.com/video/990723749_295x166.webp");
        map50.put("id", "476845529");
        map50.put("category", String.valueOf(VideoCategories.CALENDAR));
        map50.put("about", "");
        mapping.add(map50);
        VideoWrapper wrapper50 = new VideoWrapper();
        wrapper50.setId(map50.get("id"));
        wrapper50.setTitle(map50.get("title"));
        wrapper50.setUrl(map50.get("url"));
        wrapper50.setAbout(map50.get("about"));
        wrapper50.setCategory(map50.get("category"));
        calendarMasteryList.add(wrapper50);
        allVideosMap.put(String.valueOf(VideoCategories.CALENDAR), calendarMasteryList);

        HashMap<String, String> map51 = new HashMap<>();
        map51.put("title", "TIME TO PRACTICE");
        map51.put("url", "https://i.vimeocdn.com/video/990732194_295x166.webp");
        map51.put("id", "476852577");
        map51.put("category", String.valueOf(VideoCategories.CALENDAR));
        map51.put("about", "");
        mapping.add(map51);
        VideoWrapper wrapper51 = new VideoWrapper();
        wrapper51.setId(map51.get("id"));
        wrapper51.setTitle(map51.get("title"));
        wrapper51.setUrl(map51.get("url"));
        wrapper51.setAbout(map51.get("about"));
        wrapper51.setCategory(map51.get("category"));
        calendarMasteryList.add(wrapper51);
        allVideosMap.put(String.valueOf(VideoCategories.CALENDAR), calendarMasteryList);

        // Thirty-two memory entries follow. The intro and the Day - 0 entry come first, because
        // list order follows block order, and Day - 1 to Day - 30 come after them in sequence.
        HashMap<String, String> map52 = new HashMap<>();
        map52.put("title", "MEMORY MASTERY INTRO");
        map52.put("url", "https://i.vimeocdn.com/video/991120157_1280x720.webp");
        map52.put("id", "477054543");
        map52.put("category", String.valueOf(VideoCategories.MEMORY));
        map52.put("about", "");
        mapping.add(map52);
        VideoWrapper wrapper52 = new VideoWrapper();
        wrapper52.setId(map52.get("id"));
        wrapper52.setTitle(map52.get("title"));
        wrapper52.setUrl(map52.get("url"));
        wrapper52.setAbout(map52.get("about"));
        wrapper52.setCategory(map52.get("category"));
        memoryMasteryList.add(wrapper52);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map53 = new HashMap<>();
        map53.put("title", "Memory Mastery Day - 0");
        map53.put("url", "https://i.vimeocdn.com/video/1003031605_1280x720.webp");
        map53.put("id", "484151249");
        map53.put("category", String.valueOf(VideoCategories.MEMORY));
        map53.put("about", "");
        mapping.add(map53);
        VideoWrapper wrapper53 = new VideoWrapper();
        wrapper53.setId(map53.get("id"));
        wrapper53.setTitle(map53.get("title"));
        wrapper53.setUrl(map53.get("url"));
        wrapper53.setAbout(map53.get("about"));
        wrapper53.setCategory(map53.get("category"));
        memoryMasteryList.add(wrapper53);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map54 = new HashMap<>();
        map54.put("title", "Memory Mastery Day - 1");
        map54.put("url", "https://i.vimeocdn.com/video/992556865_1280x720.webp");
        map54.put("id", "477917062");
        map54.put("category", String.valueOf(VideoCategories.MEMORY));
        // From this block on, about carries bullet lines separated by newlines. These are the only
        // non-empty about values in the catalogue, and the wrapper receives the text exactly as
        // written here.
        map54.put("about", "• A.I.R Method\n• Law of Association\n• Law of Imagination");
        mapping.add(map54);
        VideoWrapper wrapper54 = new VideoWrapper();
        wrapper54.setId(map54.get("id"));
        wrapper54.setTitle(map54.get("title"));
        wrapper54.setUrl(map54.get("url"));
        wrapper54.setAbout(map54.get("about"));
        wrapper54.setCategory(map54.get("category"));
        memoryMasteryList.add(wrapper54);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map55 = new HashMap<>();
        map55.put("title", "Memory Mastery Day - 2");
        map55.put("url", "https://i.vimeocdn.com/video/992650357_1280x720.webp");
        map55.put("id", "477975185");
        map55.put("category", String.valueOf(VideoCategories.MEMORY));
        // The about text is split across two literals joined with +, which yields one string. The
        // newline at the end of the first literal still separates the last two bullets.
        map55.put("about", "• Story Method/Chain Method\n• Memorizing Random Words\n• COMB Method\n" +
                "• SENSES Method");
        mapping.add(map55);
        VideoWrapper wrapper55 = new VideoWrapper();
        wrapper55.setId(map55.get("id"));
        wrapper55.setTitle(map55.get("title"));
        wrapper55.setUrl(map55.get("url"));
        wrapper55.setAbout(map55.get("about"));
        wrapper55.setCategory(map55.get("category"));
        memoryMasteryList.add(wrapper55);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map56 = new HashMap<>();
        map56.put("title", "Memory Mastery Day - 3");
        map56.put("url", "https://i.vimeocdn.com/video/992763869_1280x720.webp");
        map56.put("id", "478019179");
        map56.put("category", String.valueOf(VideoCategories.MEMORY));
        map56.put("about", "• Number Shape Method\n• Memorizing Shopping List");
        mapping.add(map56);
        VideoWrapper wrapper56 = new VideoWrapper();
        wrapper56.setId(map56.get("id"));
        wrapper56.setTitle(map56.get("title"));
        wrapper56.setUrl(map56.get("url"));
        wrapper56.setAbout(map56.get("about"));
        wrapper56.setCategory(map56.get("category"));
        memoryMasteryList.add(wrapper56);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map57 = new HashMap<>();
        map57.put("title", "Memory Mastery Day - 4");
        map57.put("url", "https://i.vimeocdn.com/video/992856638_1280x720.webp");
        map57.put("id", "478100791");
        map57.put("category", String.valueOf(VideoCategories.MEMORY));
        map57.put("about", "• Rhyme Method\n• Rhyme Watch Method\n• Memorizing Appointment\n" +
                "• Memorizing important task");
        mapping.add(map57);
        VideoWrapper wrapper57 = new VideoWrapper();
        wrapper57.setId(map57.get("id"));
        wrapper57.setTitle(map57.get("title"));
        wrapper57.setUrl(map57.get("url"));
        wrapper57.setAbout(map57.get("about"));
        wrapper57.setCategory(map57.get("category"));
        memoryMasteryList.add(wrapper57);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map58 = new HashMap<>();
        map58.put("title", "Memory Mastery Day - 5");
        map58.put("url", "https://i.vimeocdn.com/video/994268109_1280x720.webp");
        map58.put("id", "478939296");
        map58.put("category", String.valueOf(VideoCategories.MEMORY));
        map58.put("about", "• PNN Method");
        mapping.add(map58);
        VideoWrapper wrapper58 = new VideoWrapper();
        wrapper58.setId(map58.get("id"));
        wrapper58.setTitle(map58.get("title"));
        wrapper58.setUrl(map58.get("url"));
        wrapper58.setAbout(map58.get("about"));
        wrapper58.setCategory(map58.get("category"));
        memoryMasteryList.add(wrapper58);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map59 = new HashMap<>();
        map59.put("title", "Memory Mastery Day - 6");
        map59.put("url", "https://i.vimeocdn.com/video/994323661_1280x720.webp");
        map59.put("id", "478979777");
        map59.put("category", String.valueOf(VideoCategories.MEMORY));
        map59.put("about", "• Memorizing list of Presidents of India\n• List of Prime Ministers of India");
        mapping.add(map59);
        VideoWrapper wrapper59 = new VideoWrapper();
        wrapper59.setId(map59.get("id"));
        wrapper59.setTitle(map59.get("title"));
        wrapper59.setUrl(map59.get("url"));
        wrapper59.setAbout(map59.get("about"));
        wrapper59.setCategory(map59.get("category"));
        memoryMasteryList.add(wrapper59);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map60 = new HashMap<>();
        map60.put("title", "Memory Mastery Day - 7");
        map60.put("url", "https://i.vimeocdn.com/video/994740673_1280x720.webp");
        map60.put("id", "479234116");
        map60.put("category", String.valueOf(VideoCategories.MEMORY));
        map60.put("about", "• Memorizing list of Indian States");
        mapping.add(map60);
        VideoWrapper wrapper60 = new VideoWrapper();
        wrapper60.setId(map60.get("id"));
        wrapper60.setTitle(map60.get("title"));
        wrapper60.setUrl(map60.get("url"));
        wrapper60.setAbout(map60.get("about"));
        wrapper60.setCategory(map60.get("category"));
        memoryMasteryList.add(wrapper60);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map61 = new HashMap<>();
        map61.put("title", "Memory Mastery Day - 8");
        map61.put("url", "https://i.vimeocdn.com/video/994830097_1280x720.webp");
        map61.put("id", "479278789");
        map61.put("category", String.valueOf(VideoCategories.MEMORY));
        map61.put("about", "• Memorizing Districts of Indian States");
        mapping.add(map61);
        VideoWrapper wrapper61 = new VideoWrapper();
        wrapper61.setId(map61.get("id"));
        wrapper61.setTitle(map61.get("title"));
        wrapper61.setUrl(map61.get("url"));
        wrapper61.setAbout(map61.get("about"));
        wrapper61.setCategory(map61.get("category"));
        memoryMasteryList.add(wrapper61);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map62 = new HashMap<>();
        map62.put("title", "Memory Mastery Day - 9");
        map62.put("url", "https://i.vimeocdn.com/video/995264050_1280x720.webp");
        map62.put("id", "479497246");
        map62.put("category", String.valueOf(VideoCategories.MEMORY));
        map62.put("about", "• Memorizing Periodic Table");
        mapping.add(map62);
        VideoWrapper wrapper62 = new VideoWrapper();
        wrapper62.setId(map62.get("id"));
        wrapper62.setTitle(map62.get("title"));
        wrapper62.setUrl(map62.get("url"));
        wrapper62.setAbout(map62.get("about"));
        wrapper62.setCategory(map62.get("category"));
        memoryMasteryList.add(wrapper62);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map63 = new HashMap<>();
        map63.put("title", "Memory Mastery Day - 10");
        map63.put("url", "https://i.vimeocdn.com/video/995302385_1280x720.webp");
        map63.put("id", "479517233");
        map63.put("category", String.valueOf(VideoCategories.MEMORY));
        map63.put("about", "• Revision Day 1 to Day 9");
        mapping.add(map63);
        VideoWrapper wrapper63 = new VideoWrapper();
        wrapper63.setId(map63.get("id"));
        wrapper63.setTitle(map63.get("title"));
        wrapper63.setUrl(map63.get("url"));
        wrapper63.setAbout(map63.get("about"));
        wrapper63.setCategory(map63.get("category"));
        memoryMasteryList.add(wrapper63);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map64 = new HashMap<>();
        map64.put("title", "Memory Mastery Day - 11");
        map64.put("url", "https://i.vimeocdn.com/video/995843806_1280x720.webp");
        map64.put("id", "479809352");
        map64.put("category", String.valueOf(VideoCategories.MEMORY));
        map64.put("about", "• Memorizing Countries and Capitals");
        mapping.add(map64);
        VideoWrapper wrapper64 = new VideoWrapper();
        wrapper64.setId(map64.get("id"));
        wrapper64.setTitle(map64.get("title"));
        wrapper64.setUrl(map64.get("url"));
        wrapper64.setAbout(map64.get("about"));
        wrapper64.setCategory(map64.get("category"));
        memoryMasteryList.add(wrapper64);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map65 = new HashMap<>();
        map65.put("title", "Memory Mastery Day - 12");
        map65.put("url", "https://i.vimeocdn.com/video/996731237_1280x720.webp");
        map65.put("id", "480355336");
        map65.put("category", String.valueOf(VideoCategories.MEMORY));
        map65.put("about", "• Countries and Currencies\n" + "• Countries and Parliaments");
        mapping.add(map65);
        VideoWrapper wrapper65 = new VideoWrapper();
        wrapper65.setId(map65.get("id"));
        wrapper65.setTitle(map65.get("title"));
        wrapper65.setUrl(map65.get("url"));
        wrapper65.setAbout(map65.get("about"));
        wrapper65.setCategory(map65.get("category"));
        memoryMasteryList.add(wrapper65);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map66 = new HashMap<>();
        map66.put("title", "Memory Mastery Day - 13");
        map66.put("url", "https://i.vimeocdn.com/video/996743671_1280x720.webp");
        map66.put("id", "480364296");
        map66.put("category", String.valueOf(VideoCategories.MEMORY));
        map66.put("about", "• Memorizing Minerals & Places");
        mapping.add(map66);
        VideoWrapper wrapper66 = new VideoWrapper();
        wrapper66.setId(map66.get("id"));
        wrapper66.setTitle(map66.get("title"));
        wrapper66.setUrl(map66.get("url"));
        wrapper66.setAbout(map66.get("about"));
        wrapper66.setCategory(map66.get("category"));
        memoryMasteryList.add(wrapper66);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map67 = new HashMap<>();
        map67.put("title", "Memory Mastery Day - 14");
        map67.put("url", "https://i.vimeocdn.com/video/997554613_1280x720.webp");
        map67.put("id", "480863000");
        map67.put("category", String.valueOf(VideoCategories.MEMORY));
        map67.put("about", "• Inventions and Inventors");
        mapping.add(map67);
        VideoWrapper wrapper67 = new VideoWrapper();
        wrapper67.setId(map67.get("id"));
        wrapper67.setTitle(map67.get("title"));
        wrapper67.setUrl(map67.get("url"));
        wrapper67.setAbout(map67.get("about"));
        wrapper67.setCategory(map67.get("category"));
        memoryMasteryList.add(wrapper67);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map68 = new HashMap<>();
        map68.put("title", "Memory Mastery Day - 15");
        map68.put("url", "https://i.vimeocdn.com/video/1000081254_1280x720.webp");
        map68.put("id", "482324054");
        map68.put("category", String.valueOf(VideoCategories.MEMORY));
        map68.put("about", "• Memorizing Countries, Capitals, Currencies & Continents");
        mapping.add(map68);
        VideoWrapper wrapper68 = new VideoWrapper();
        wrapper68.setId(map68.get("id"));
        wrapper68.setTitle(map68.get("title"));
        wrapper68.setUrl(map68.get("url"));
        wrapper68.setAbout(map68.get("about"));
        wrapper68.setCategory(map68.get("category"));
        memoryMasteryList.add(wrapper68);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map69 = new HashMap<>();
        map69.put("title", "Memory Mastery Day - 16");
        map69.put("url", "https://i.vimeocdn.com/video/999045152_1280x720.webp");
        map69.put("id", "481778170");
        map69.put("category", String.valueOf(VideoCategories.MEMORY));
        map69.put("about", "• Memorizing Books & Authors");
        mapping.add(map69);
        VideoWrapper wrapper69 = new VideoWrapper();
        wrapper69.setId(map69.get("id"));
        wrapper69.setTitle(map69.get("title"));
        wrapper69.setUrl(map69.get("url"));
        wrapper69.setAbout(map69.get("about"));
        wrapper69.setCategory(map69.get("category"));
        memoryMasteryList.add(wrapper69);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map70 = new HashMap<>();
        map70.put("title", "Memory Mastery Day - 17");
        map70.put("url", "https://i.vimeocdn.com/video/999057718_1280x720.webp");
        map70.put("id", "481782132");
        map70.put("category", String.valueOf(VideoCategories.MEMORY));
        map70.put("about", "• States & their Capitals\n• Rivers & their Origin");
        mapping.add(map70);
        VideoWrapper wrapper70 = new VideoWrapper();
        wrapper70.setId(map70.get("id"));
        wrapper70.setTitle(map70.get("title"));
        wrapper70.setUrl(map70.get("url"));
        wrapper70.setAbout(map70.get("about"));
        wrapper70.setCategory(map70.get("category"));
        memoryMasteryList.add(wrapper70);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map71 = new HashMap<>();
        map71.put("title", "Memory Mastery Day - 18");
        map71.put("url", "https://i.vimeocdn.com/video/999064477_1280x720.webp");
        map71.put("id", "481787515");
        map71.put("category", String.valueOf(VideoCategories.MEMORY));
        map71.put("about", "• Number System Visual Code");
        mapping.add(map71);
        VideoWrapper wrapper71 = new VideoWrapper();
        wrapper71.setId(map71.get("id"));
        wrapper71.setTitle(map71.get("title"));
        wrapper71.setUrl(map71.get("url"));
        wrapper71.setAbout(map71.get("about"));
        wrapper71.setCategory(map71.get("category"));
        memoryMasteryList.add(wrapper71);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map72 = new HashMap<>();
        map72.put("title", "Memory Mastery Day - 19");
        map72.put("url", "https://i.vimeocdn.com/video/999070784_1280x720.webp");
        map72.put("id", "481791476");
        map72.put("category", String.valueOf(VideoCategories.MEMORY));
        map72.put("about", "• Visual Code Map Part-1");
        mapping.add(map72);
        VideoWrapper wrapper72 = new VideoWrapper();
        wrapper72.setId(map72.get("id"));
        wrapper72.setTitle(map72.get("title"));
        wrapper72.setUrl(map72.get("url"));
        wrapper72.setAbout(map72.get("about"));
        wrapper72.setCategory(map72.get("category"));
        memoryMasteryList.add(wrapper72);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map73 = new HashMap<>();
        map73.put("title", "Memory Mastery Day - 20");
        map73.put("url", "https://i.vimeocdn.com/video/999077434_1280x720.webp");
        map73.put("id", "481795501");
        map73.put("category", String.valueOf(VideoCategories.MEMORY));
        map73.put("about", "• Visual Code Map Part-2");
        mapping.add(map73);
        VideoWrapper wrapper73 = new VideoWrapper();
        wrapper73.setId(map73.get("id"));
        wrapper73.setTitle(map73.get("title"));
        wrapper73.setUrl(map73.get("url"));
        wrapper73.setAbout(map73.get("about"));
        wrapper73.setCategory(map73.get("category"));
        memoryMasteryList.add(wrapper73);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map74 = new HashMap<>();
        map74.put("title", "Memory Mastery Day - 21");
        map74.put("url", "https://i.vimeocdn.com/video/1000095950_1280x720.webp");
        map74.put("id", "482331207");
        map74.put("category", String.valueOf(VideoCategories.MEMORY));
        map74.put("about", "• Memorizing Random Numbers");
        mapping.add(map74);
        VideoWrapper wrapper74 = new VideoWrapper();
        wrapper74.setId(map74.get("id"));
        wrapper74.setTitle(map74.get("title"));
        wrapper74.setUrl(map74.get("url"));
        wrapper74.setAbout(map74.get("about"));
        wrapper74.setCategory(map74.get("category"));
        memoryMasteryList.add(wrapper74);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map75 = new HashMap<>();
        map75.put("title", "Memory Mastery Day - 22");
        map75.put("url", "https://i.vimeocdn.com/video/1000101316_1280x720.webp");
        map75.put("id", "482335708");
        map75.put("category", String.valueOf(VideoCategories.MEMORY));
        map75.put("about", "• Revision Day 1 to Day 21");
        mapping.add(map75);
        VideoWrapper wrapper75 = new VideoWrapper();
        wrapper75.setId(map75.get("id"));
        wrapper75.setTitle(map75.get("title"));
        wrapper75.setUrl(map75.get("url"));
        wrapper75.setAbout(map75.get("about"));
        wrapper75.setCategory(map75.get("category"));
        memoryMasteryList.add(wrapper75);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map76 = new HashMap<>();
        map76.put("title", "Memory Mastery Day - 23");
        map76.put("url", "https://i.vimeocdn.com/video/1002528485_1280x720.webp");
        map76.put("id", "483845587");
        map76.put("category", String.valueOf(VideoCategories.MEMORY));
        map76.put("about", "• Memorizing House Numbers\n• Phone Numbers\n• Historical Dates");
        mapping.add(map76);
        VideoWrapper wrapper76 = new VideoWrapper();
        wrapper76.setId(map76.get("id"));
        wrapper76.setTitle(map76.get("title"));
        wrapper76.setUrl(map76.get("url"));
        wrapper76.setAbout(map76.get("about"));
        wrapper76.setCategory(map76.get("category"));
        memoryMasteryList.add(wrapper76);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map77 = new HashMap<>();
        map77.put("title", "Memory Mastery Day - 24");
        map77.put("url", "https://i.vimeocdn.com/video/1002532665_1280x720.webp");
        map77.put("id", "483849151");
        map77.put("category", String.valueOf(VideoCategories.MEMORY));
        map77.put("about", "• Set Your Mind\n• Set Your Brain");
        mapping.add(map77);
        VideoWrapper wrapper77 = new VideoWrapper();
        wrapper77.setId(map77.get("id"));
        wrapper77.setTitle(map77.get("title"));
        wrapper77.setUrl(map77.get("url"));
        wrapper77.setAbout(map77.get("about"));
        wrapper77.setCategory(map77.get("category"));
        memoryMasteryList.add(wrapper77);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map78 = new HashMap<>();
        map78.put("title", "Memory Mastery Day - 25");
        map78.put("url", "https://i.vimeocdn.com/video/1002536762_1280x720.webp");
        map78.put("id", "483852363");
        map78.put("category", String.valueOf(VideoCategories.MEMORY));
        map78.put("about", "• Set Your Body\n• Set Your Senses");
        mapping.add(map78);
        VideoWrapper wrapper78 = new VideoWrapper();
        wrapper78.setId(map78.get("id"));
        wrapper78.setTitle(map78.get("title"));
        wrapper78.setUrl(map78.get("url"));
        wrapper78.setAbout(map78.get("about"));
        wrapper78.setCategory(map78.get("category"));
        memoryMasteryList.add(wrapper78);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map79 = new HashMap<>();
        map79.put("title", "Memory Mastery Day - 26");
        map79.put("url", "https://i.vimeocdn.com/video/1002540350_1280x720.webp");
        map79.put("id", "483855040");
        map79.put("category", String.valueOf(VideoCategories.MEMORY));
        map79.put("about", "• Set Your Place\n• Set Your Time");
        mapping.add(map79);
        VideoWrapper wrapper79 = new VideoWrapper();
        wrapper79.setId(map79.get("id"));
        wrapper79.setTitle(map79.get("title"));
        wrapper79.setUrl(map79.get("url"));
        wrapper79.setAbout(map79.get("about"));
        wrapper79.setCategory(map79.get("category"));
        memoryMasteryList.add(wrapper79);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map80 = new HashMap<>();
        map80.put("title", "Memory Mastery Day - 27");
        map80.put("url", "https://i.vimeocdn.com/video/1002544985_1280x720.webp");
        map80.put("id", "483859239");
        map80.put("category", String.valueOf(VideoCategories.MEMORY));
        map80.put("about", "• Spaced Learning\n• Over Learning Principle");
        mapping.add(map80);
        VideoWrapper wrapper80 = new VideoWrapper();
        wrapper80.setId(map80.get("id"));
        wrapper80.setTitle(map80.get("title"));
        wrapper80.setUrl(map80.get("url"));
        wrapper80.setAbout(map80.get("about"));
        wrapper80.setCategory(map80.get("category"));
        memoryMasteryList.add(wrapper80);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map81 = new HashMap<>();
        map81.put("title", "Memory Mastery Day - 28");
        map81.put("url", "https://i.vimeocdn.com/video/1002552444_1280x720.webp");
        map81.put("id", "483861079");
        map81.put("category", String.valueOf(VideoCategories.MEMORY));
        map81.put("about", "• Scientific Revision Plan\n• Reintegration Law\n• Interference Law");
        mapping.add(map81);
        VideoWrapper wrapper81 = new VideoWrapper();
        wrapper81.setId(map81.get("id"));
        wrapper81.setTitle(map81.get("title"));
        wrapper81.setUrl(map81.get("url"));
        wrapper81.setAbout(map81.get("about"));
        wrapper81.setCategory(map81.get("category"));
        memoryMasteryList.add(wrapper81);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map82 = new HashMap<>();
        map82.put("title", "Memory Mastery Day - 29");
        map82.put("url", "https://i.vimeocdn.com/video/1003026819_1280x720.webp");
        map82.put("id", "484145113");
        map82.put("category", String.valueOf(VideoCategories.MEMORY));
        // Three literals are joined into one string of four bullet lines. The newlines sit inside
        // the literals, so each + joins text at a line break that already exists.
        map82.put("about", "• Memorizing Elements & Atomic Numbers\n" + "• Melting Point\n" + "• Smart Memory for Spellings\n• Vocubulary");
        mapping.add(map82);
        VideoWrapper wrapper82 = new VideoWrapper();
        wrapper82.setId(map82.get("id"));
        wrapper82.setTitle(map82.get("title"));
        wrapper82.setUrl(map82.get("url"));
        wrapper82.setAbout(map82.get("about"));
        wrapper82.setCategory(map82.get("category"));
        memoryMasteryList.add(wrapper82);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        HashMap<String, String> map83 = new HashMap<>();
        map83.put("title", "Memory Mastery Day - 30");
        map83.put("url", "https://i.vimeocdn.com/video/1003028575_1280x720.webp");
        map83.put("id", "484150111");
        map83.put("category", String.valueOf(VideoCategories.MEMORY));
        map83.put("about", "• Heart 2 Heart Talk");
        mapping.add(map83);
        VideoWrapper wrapper83 = new VideoWrapper();
        wrapper83.setId(map83.get("id"));
        wrapper83.setTitle(map83.get("title"));
        wrapper83.setUrl(map83.get("url"));
        wrapper83.setAbout(map83.get("about"));
        wrapper83.setCategory(map83.get("category"));
        memoryMasteryList.add(wrapper83);
        allVideosMap.put(String.valueOf(VideoCategories.MEMORY), memoryMasteryList);

        // Seven time-management entries fill timeManagementList. They use the same smaller image
        // size as the English and calendar blocks.
        HashMap<String, String> map84 = new HashMap<>();
        map84.put("title", "TMM LEC 1 - BASICS");
        map84.put("url", "https://i.vimeocdn.com/video/1013930685_295x166.webp");
        map84.put("id", "490172097");
        map84.put("category", String.valueOf(VideoCategories.TIME_MANAGEMENT));
        map84.put("about", "");
        mapping.add(map84);
        VideoWrapper wrapper84 = new VideoWrapper();
        wrapper84.setId(map84.get("id"));
        wrapper84.setTitle(map84.get("title"));
        wrapper84.setUrl(map84.get("url"));
        wrapper84.setAbout(map84.get("about"));
        wrapper84.setCategory(map84.get("category"));
        timeManagementList.add(wrapper84);
        allVideosMap.put(String.valueOf(VideoCategories.TIME_MANAGEMENT), timeManagementList);

        HashMap<String, String> map85 = new HashMap<>();
        map85.put("title", "TMM LEC 2 - ROADBLOCKS");
        map85.put("url", "https://i.vimeocdn.com/video/1013974376_295x166.webp");
        map85.put("id", "490193296");
        map85.put("category", String.valueOf(VideoCategories.TIME_MANAGEMENT));
        map85.put("about", "");
        mapping.add(map85);
        VideoWrapper wrapper85 = new VideoWrapper();
        wrapper85.setId(map85.get("id"));
        wrapper85.setTitle(map85.get("title"));
        wrapper85.setUrl(map85.get("url"));
        wrapper85.setAbout(map85.get("about"));
        wrapper85.setCategory(map85.get("category"));
        timeManagementList.add(wrapper85);
        allVideosMap.put(String.valueOf(VideoCategories.TIME_MANAGEMENT), timeManagementList);

        HashMap<String, String> map86 = new HashMap<>();
        map86.put("title", "TMM LEC 3 - CHRONOTYPE");
        map86.put("url", "https://i.vimeocdn.com/video/1013998549_295x166.webp");
        map86.put("id", "490204590");
        map86.put("category", String.valueOf(VideoCategories.TIME_MANAGEMENT));
        map86.put("about", "");
        mapping.add(map86);
        VideoWrapper wrapper86 = new VideoWrapper();
        wrapper86.setId(map86.get("id"));
        wrapper86.setTitle(map86.get("title"));
        wrapper86.setUrl(map86.get("url"));
        wrapper86.setAbout(map86.get("about"));
        wrapper86.setCategory(map86.get("category"));
        timeManagementList.add(wrapper86);
        allVideosMap.put(String.valueOf(VideoCategories.TIME_MANAGEMENT), timeManagementList);


        HashMap<String, String> map87 = new HashMap<>();
        map87.put("title", "TMM LEC 4 - TASK MGMT");
        map87.put("url", "https://i.vimeocdn.com/video/1014208760_295x166.webp");
        map87.put("id", "490298793");
        map87.put("category", String.valueOf(VideoCategories.TIME_MANAGEMENT));
        map87.put("about", "");
        mapping.add(map87);
        VideoWrapper wrapper87 = new VideoWrapper();
        wrapper87.setId(map87.get("id"));
        wrapper87.setTitle(map87.get("title"));
        wrapper87.setUrl(map87.get("url"));
        wrapper87.setAbout(map87.get("about"));
        wrapper87.setCategory(map87.get("category"));
        timeManagementList.add(wrapper87);
        allVideosMap.put(String.valueOf(VideoCategories.TIME_MANAGEMENT), timeManagementList);

        HashMap<String, String> map88 = new HashMap<>();
        map88.put("title", "TMM LEC 5 - PRIORITIZATION");
        map88.put("url", "https://i.vimeocdn.com/video/1014220457_295x166.webp");
        map88.put("id", "490303783");
        map88.put("category", String.valueOf(VideoCategories.TIME_MANAGEMENT));
        map88.put("about", "");
        mapping.add(map88);
        VideoWrapper wrapper88 = new VideoWrapper();
        wrapper88.setId(map88.get("id"));
        wrapper88.setTitle(map88.get("title"));
        wrapper88.setUrl(map88.get("url"));
        wrapper88.setAbout(map88.get("about"));
        wrapper88.setCategory(map88.get("category"));
        timeManagementList.add(wrapper88);
        allVideosMap.put(String.valueOf(VideoCategories.TIME_MANAGEMENT), timeManagementList);

        HashMap<String, String> map89 = new HashMap<>();
        map89.put("title", "TMM LEC 6 - PLAN & FOCUS");
        map89.put("url", "https://i.vimeocdn.com/video/1014260000_295x166.webp");
        map89.put("id", "490320162");
        map89.put("category", String.valueOf(VideoCategories.TIME_MANAGEMENT));
        map89.put("about", "");
        mapping.add(map89);
        VideoWrapper wrapper89 = new VideoWrapper();
        wrapper89.setId(map89.get("id"));
        wrapper89.setTitle(map89.get("title"));
        wrapper89.setUrl(map89.get("url"));
        wrapper89.setAbout(map89.get("about"));
        wrapper89.setCategory(map89.get("category"));
        timeManagementList.add(wrapper89);
        allVideosMap.put(String.valueOf(VideoCategories.TIME_MANAGEMENT), timeManagementList);

        HashMap<String, String> map90 = new HashMap<>();
        map90.put("title", "TMM LEC 7 - CONCLUSION");
        map90.put("url", "https://i.vimeocdn.com/video/1014250469_295x166.webp");
        map90.put("id", "490316534");
        map90.put("category", String.valueOf(VideoCategories.TIME_MANAGEMENT));
        map90.put("about", "");
        mapping.add(map90);
        VideoWrapper wrapper90 = new VideoWrapper();
        wrapper90.setId(map90.get("id"));
        wrapper90.setTitle(map90.get("title"));
        wrapper90.setUrl(map90.get("url"));
        wrapper90.setAbout(map90.get("about"));
        wrapper90.setCategory(map90.get("category"));
        timeManagementList.add(wrapper90);
        allVideosMap.put(String.valueOf(VideoCategories.TIME_MANAGEMENT), timeManagementList);

        // Fifteen video-editing entries close the catalogue and bring the tally used by the count
        // check below to 106. Adding or removing any block in this method changes that tally, and
        // with it the point at which storage is overwritten or preferred.
        HashMap<String, String> map91 = new HashMap<>();
        map91.put("title", "Introduction");
        map91.put("url", "https://i.vimeocdn.com/video/1030653605_295.webp");
        map91.put("id", "498053962");
        map91.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map91.put("about", "");
        mapping.add(map91);
        VideoWrapper wrapper91 = new VideoWrapper();
        wrapper91.setId(map91.get("id"));
        wrapper91.setTitle(map91.get("title"));
        wrapper91.setUrl(map91.get("url"));
        wrapper91.setAbout(map91.get("about"));
        wrapper91.setCategory(map91.get("category"));
        videoEditingList.add(wrapper91);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);

        HashMap<String, String> map92 = new HashMap<>();
        map92.put("title", "L1 - Create, Navigate & Customize");
        map92.put("url", "https://i.vimeocdn.com/video/1030340610_295.webp");
        map92.put("id", "497892385");
        map92.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map92.put("about", "");
        mapping.add(map92);
        VideoWrapper wrapper92 = new VideoWrapper();
        wrapper92.setId(map92.get("id"));
        wrapper92.setTitle(map92.get("title"));
        wrapper92.setUrl(map92.get("url"));
        wrapper92.setAbout(map92.get("about"));
        wrapper92.setCategory(map92.get("category"));
        videoEditingList.add(wrapper92);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);

        HashMap<String, String> map93 = new HashMap<>();
        map93.put("title", "L2 - Import");
        map93.put("url", "https://i.vimeocdn.com/video/1030339815_295.webp");
        map93.put("id", "497892352");
        map93.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map93.put("about", "");
        mapping.add(map93);
        VideoWrapper wrapper93 = new VideoWrapper();
        wrapper93.setId(map93.get("id"));
        wrapper93.setTitle(map93.get("title"));
        wrapper93.setUrl(map93.get("url"));
        wrapper93.setAbout(map93.get("about"));
        wrapper93.setCategory(map93.get("category"));
        videoEditingList.add(wrapper93);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);

        HashMap<String, String> map94 = new HashMap<>();
        map94.put("title", "L3 - Sequence in Premiere Pro");
        map94.put("url", "https://i.vimeocdn.com/video/1030339758_295.webp");
        map94.put("id", "497892281");
        map94.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map94.put("about", "");
        mapping.add(map94);
        VideoWrapper wrapper94 = new VideoWrapper();
        wrapper94.setId(map94.get("id"));
        wrapper94.setTitle(map94.get("title"));
        wrapper94.setUrl(map94.get("url"));
        wrapper94.setAbout(map94.get("about"));
        wrapper94.setCategory(map94.get("category"));
        videoEditingList.add(wrapper94);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);

        HashMap<String, String> map95 = new HashMap<>();
        map95.put("title", "L4 - Aspect Ratios");
        map95.put("url", "https://i.vimeocdn.com/video/1030340294_295.webp");
        map95.put("id", "497892131");
        map95.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map95.put("about", "");
        mapping.add(map95);
        VideoWrapper wrapper95 = new VideoWrapper();
        wrapper95.setId(map95.get("id"));
        wrapper95.setTitle(map95.get("title"));
        wrapper95.setUrl(map95.get("url"));
        wrapper95.setAbout(map95.get("about"));
        wrapper95.setCategory(map95.get("category"));
        videoEditingList.add(wrapper95);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);

        HashMap<String, String> map96 = new HashMap<>();
        map96.put("title", "L5 - Editing on Timline");
        map96.put("url", "https://i.vimeocdn.com/video/1030339370_295.webp");
        map96.put("id", "497891844");
        map96.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map96.put("about", "");
        mapping.add(map96);
        VideoWrapper wrapper96 = new VideoWrapper();
        wrapper96.setId(map96.get("id"));
        wrapper96.setTitle(map96.get("title"));
        wrapper96.setUrl(map96.get("url"));
        wrapper96.setAbout(map96.get("about"));
        wrapper96.setCategory(map96.get("category"));
        videoEditingList.add(wrapper96);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);

        HashMap<String, String> map97 = new HashMap<>();
        map97.put("title", "L6 - Slow, Fast, Reverse");
        map97.put("url", "https://i.vimeocdn.com/video/1030338605_295.webp");
        map97.put("id", "497891747");
        map97.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map97.put("about", "");
        mapping.add(map97);
        VideoWrapper wrapper97 = new VideoWrapper();
        wrapper97.setId(map97.get("id"));
        wrapper97.setTitle(map97.get("title"));
        wrapper97.setUrl(map97.get("url"));
        wrapper97.setAbout(map97.get("about"));
        wrapper97.setCategory(map97.get("category"));
        videoEditingList.add(wrapper97);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);


        HashMap<String, String> map98 = new HashMap<>();
        map98.put("title", "L7 - Green Screen Llay off");
        map98.put("url", "https://i.vimeocdn.com/video/1030338525_295.webp");
        map98.put("id", "497891663");
        map98.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map98.put("about", "");
        mapping.add(map98);
        VideoWrapper wrapper98 = new VideoWrapper();
        wrapper98.setId(map98.get("id"));
        wrapper98.setTitle(map98.get("title"));
        wrapper98.setUrl(map98.get("url"));
        wrapper98.setAbout(map98.get("about"));
        wrapper98.setCategory(map98.get("category"));
        videoEditingList.add(wrapper98);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);


        HashMap<String, String> map99 = new HashMap<>();
        map99.put("title", "L8 - Masking");
        map99.put("url", "https://i.vimeocdn.com/video/1030338453_295.webp");
        map99.put("id", "497891452");
        map99.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map99.put("about", "");
        mapping.add(map99);
        VideoWrapper wrapper99 = new VideoWrapper();
        wrapper99.setId(map99.get("id"));
        wrapper99.setTitle(map99.get("title"));
        wrapper99.setUrl(map99.get("url"));
        wrapper99.setAbout(map99.get("about"));
        wrapper99.setCategory(map99.get("category"));
        videoEditingList.add(wrapper99);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);


        HashMap<String, String> map100 = new HashMap<>();
        map100.put("title", "L9 - Video in Video");
        map100.put("url", "https://i.vimeocdn.com/video/1030337732_295.webp");
        map100.put("id", "497891320");
        map100.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map100.put("about", "");
        mapping.add(map100);
        VideoWrapper wrapper100 = new VideoWrapper();
        wrapper100.setId(map100.get("id"));
        wrapper100.setTitle(map100.get("title"));
        wrapper100.setUrl(map100.get("url"));
        wrapper100.setAbout(map100.get("about"));
        wrapper100.setCategory(map100.get("category"));
        videoEditingList.add(wrapper100);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);


        HashMap<String, String> map101 = new HashMap<>();
        map101.put("title", "L10 - Titles");
        map101.put("url", "https://i.vimeocdn.com/video/1030337712_295.webp");
        map101.put("id", "497891163");
        map101.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map101.put("about", "");
        mapping.add(map101);
        VideoWrapper wrapper101 = new VideoWrapper();
        wrapper101.setId(map101.get("id"));
        wrapper101.setTitle(map101.get("title"));
        wrapper101.setUrl(map101.get("url"));
        wrapper101.setAbout(map101.get("about"));
        wrapper101.setCategory(map101.get("category"));
        videoEditingList.add(wrapper101);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);


        HashMap<String, String> map102 = new HashMap<>();
        map102.put("title", "L11 - Stabilization");
        map102.put("url", "https://i.vimeocdn.com/video/1030336902_295.webp");
        map102.put("id", "497891127");
        map102.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map102.put("about", "");
        mapping.add(map102);
        VideoWrapper wrapper102 = new VideoWrapper();
        wrapper102.setId(map102.get("id"));
        wrapper102.setTitle(map102.get("title"));
        wrapper102.setUrl(map102.get("url"));
        wrapper102.setAbout(map102.get("about"));
        wrapper102.setCategory(map102.get("category"));
        videoEditingList.add(wrapper102);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);


        HashMap<String, String> map103 = new HashMap<>();
        map103.put("title", "L12 - Rendering");
        map103.put("url", "https://i.vimeocdn.com/video/1030336475_295.webp");
        map103.put("id", "497891017");
        map103.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map103.put("about", "");
        mapping.add(map103);
        VideoWrapper wrapper103 = new VideoWrapper();
        wrapper103.setId(map103.get("id"));
        wrapper103.setTitle(map103.get("title"));
        wrapper103.setUrl(map103.get("url"));
        wrapper103.setAbout(map103.get("about"));
        wrapper103.setCategory(map103.get("category"));
        videoEditingList.add(wrapper103);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);


        HashMap<String, String> map104 = new HashMap<>();
        map104.put("title", "L13 - Exporting");
        map104.put("url", "https://i.vimeocdn.com/video/1030336369_295.webp");
        map104.put("id", "497890907");
        map104.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map104.put("about", "");
        mapping.add(map104);
        VideoWrapper wrapper104 = new VideoWrapper();
        wrapper104.setId(map104.get("id"));
        wrapper104.setTitle(map104.get("title"));
        wrapper104.setUrl(map104.get("url"));
        wrapper104.setAbout(map104.get("about"));
        wrapper104.setCategory(map104.get("category"));
        videoEditingList.add(wrapper104);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);

        HashMap<String, String> map105 = new HashMap<>();
        map105.put("title", "Conclusion");
        map105.put("url", "https://i.vimeocdn.com/video/1030610835_295.webp");
        map105.put("id", "498030356");
        map105.put("category", String.valueOf(VideoCategories.VIDEO_EDITING));
        map105.put("about", "");
        mapping.add(map105);
        VideoWrapper wrapper105 = new VideoWrapper();
        wrapper105.setId(map105.get("id"));
        wrapper105.setTitle(map105.get("title"));
        wrapper105.setUrl(map105.get("url"));
        wrapper105.setAbout(map105.get("about"));
        wrapper105.setCategory(map105.get("category"));
        videoEditingList.add(wrapper105);
        allVideosMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEditingList);


        // total counts every entry in allVideosMap, which this method starts afresh, so it holds the
        // built-in catalogue alone: 10 + 33 + 3 + 6 + 32 + 7 + 15 = 106.
        int total = 0;
        // Summing the list sizes counts each video once, because every category key maps to
        // exactly one list.
        for (String key : allVideosMap.keySet()) {
            total += allVideosMap.get(key).size();
        }
        // prevTotal sums the stored copy in the same way. A category absent from storage adds
        // nothing, and a stored map with no entries gives 0, so the built-in map is saved.
        int prevTotal = 0;
        // The stored map is read here only to count it. The else branch reads it again to obtain
        // the map that replaces allVideosMap.
        Map<String, List<VideoWrapper>> prevVideoMaps = MyApp.getApplication().readVideoSagarSir();
        for (String key : prevVideoMaps.keySet()) {
            prevTotal += prevVideoMaps.get(key).size();
        }
        // the stored list wins unless the built-in catalogue has more videos
        if (prevTotal < total) {
            // Example: with nothing stored, 0 < 106 and the built-in map is saved. With 110 videos
            // saved from the database, 110 < 106 is false and the else branch loads those 110. A
            // tie, 106 against 106, also loads the stored copy.
            MyApp.getApplication().writeVideoBySagarSir(allVideosMap);
            Log.e("Writing", "new data");
        } else {
            // The stored map becomes allVideosMap, and every field is replaced by a new empty list
            // before it is filled, so no built-in entry survives into the lists in this branch.
            allVideosMap = MyApp.getApplication().readVideoSagarSir();
            neuroList = new ArrayList<>();
            careerList = new ArrayList<>();
            engList = new ArrayList<>();
            calendarMasteryList = new ArrayList<>();
            memoryMasteryList = new ArrayList<>();
            impressInterViewerList = new ArrayList<>();
            timeManagementList = new ArrayList<>();
            videoEditingList = new ArrayList<>();
            // Each category is copied only when its key is present, so a stored map without that
            // category leaves the list empty instead of failing on a null lookup. addAll fills a
            // separate list, so later changes to a field do not alter the lists inside
            // allVideosMap.
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.NEUROPLASTICITY))) {
                neuroList.addAll(allVideosMap.get(String.valueOf(VideoCategories.NEUROPLASTICITY)));
            }
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER))) {
                impressInterViewerList.addAll(allVideosMap.get(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER)));
            }
            // This is the only place careerList receives entries, since the built-in catalogue has
            // none under the career key.
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.CAREER_SKILL))) {
                careerList.addAll(allVideosMap.get(String.valueOf(VideoCategories.CAREER_SKILL)));
            }
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.ENGLISH))) {
                engList.addAll(allVideosMap.get(String.valueOf(VideoCategories.ENGLISH)));
            }
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.CALENDAR))) {
                calendarMasteryList.addAll(allVideosMap.get(String.valueOf(VideoCategories.CALENDAR)));
            }
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.MEMORY))) {
                memoryMasteryList.addAll(allVideosMap.get(String.valueOf(VideoCategories.MEMORY)));
            }
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.TIME_MANAGEMENT))) {
                timeManagementList.addAll(allVideosMap.get(String.valueOf(VideoCategories.TIME_MANAGEMENT)));
            }
            if (allVideosMap.containsKey(String.valueOf(VideoCategories.VIDEO_EDITING))) {
                videoEditingList.addAll(allVideosMap.get(String.valueOf(VideoCategories.VIDEO_EDITING)));
            }
            Log.e("getting", "old date");
        }
    }


    /**
     * Replaces the database child that getVideosListFromFireBase reads with the given rows, one
     * string map per video. setValue overwrites whatever the child held. The completion listener
     * logs the same empty message for success and for failure alike.
     */
    private void writeFirebaseData(List<HashMap<String, String>> mapping) {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        CategorizedVideo videos = new CategorizedVideo();
        videos.setMapList(mapping);
        mDatabase.child("arunSirVideoNew2").setValue(mapping, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                Log.e("", "");
            }
        });
    }

    /**
     * One-shot refresh of the catalogue from the Realtime Database. Offline, it shows a message
     * and returns without reading. Online, it reads the child once, sorts the rows into eight
     * category lists, and saves them to storage only if they hold more videos than the stored
     * copy. It never touches the fields, so whatever it saves reaches the screen through the next
     * videoDataSetup.
     */
    private void getVideosListFromFireBase() {
        // The connectivity check runs before any listener is added. Without a connection no read
        // is attempted, and the screen runs on the built-in or stored catalogue alone.
        if (!MyApp.isConnectingToInternet(this)) {
            MyApp.popMessage("Internet Connection lost", "Please connect to a working internet connection to get updated videos.", this);
            return;
        }
        FirebaseDatabase.getInstance().getReference().child("arunSirVideoNew2")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // spinnerStop runs first in both callbacks, whether the data arrived or
                        // the read was cancelled.
                        MyApp.spinnerStop();
                        // GenericTypeIndicator is needed because generic type arguments are erased
                        // at runtime; the anonymous subclass keeps List<VideoWrapper> so the
                        // snapshot can be mapped into wrappers. A child with no value yields null
                        // here, and the size call in the loop then throws into the empty catch, so
                        // nothing is saved.
                        List<VideoWrapper> videoWrappers = dataSnapshot.getValue(new GenericTypeIndicator<List<VideoWrapper>>() {
                        });
                        // Local lists are filled and saved here; the activity's fields are left
                        // alone, so a card tapped during the read still uses the lists from the
                        // last videoDataSetup.
                        List<VideoWrapper> neuroLists = new ArrayList<>();
                        List<VideoWrapper> interviewLists = new ArrayList<>();
                        List<VideoWrapper> careerLists = new ArrayList<>();
                        List<VideoWrapper> calendarLists = new ArrayList<>();
                        List<VideoWrapper> engLists = new ArrayList<>();
                        List<VideoWrapper> memLists = new ArrayList<>();
                        List<VideoWrapper> timeManagement = new ArrayList<>();
                        List<VideoWrapper> videoEdit = new ArrayList<>();
                        // Any exception inside the try abandons the whole batch. For example, a
                        // row with a null category throws on the equals call. Because the catch is
                        // empty, storage keeps its previous copy and no message is shown.
                        try {
                            // wrapperMap is created inside the try, so only a fully sorted map can
                            // reach the write; a failure midway leaves nothing half-filled behind.
                            Map<String, List<VideoWrapper>> wrapperMap = new HashMap<>();
                            for (int i = 0; i < videoWrappers.size(); i++) {
                                // Each row is copied into a new wrapper carrying id, title, url
                                // and about. Category is not set on the copy; the list it joins,
                                // and that list's key in wrapperMap, are what record its category.
                                VideoWrapper wrapper = new VideoWrapper();
                                wrapper.setId(videoWrappers.get(i).getId());
                                wrapper.setTitle(videoWrappers.get(i).getTitle());
                                wrapper.setUrl(videoWrappers.get(i).getUrl());
                                wrapper.setAbout(videoWrappers.get(i).getAbout());
                                // The row's category string is compared with each key in turn, and
                                // a row matching none of the eight is skipped without error.
                                // Example: a row with the English key lands in engLists, while one
                                // with an unknown value is neither stored nor counted.
                                if (videoWrappers.get(i).getCategory().equals(String.valueOf(VideoCategories.NEUROPLASTICITY))) {
                                    neuroLists.add(wrapper);
                                } else if (videoWrappers.get(i).getCategory().equals(String.valueOf(VideoCategories.CAREER_SKILL))) {
                                    careerLists.add(wrapper);
                                } else if (videoWrappers.get(i).getCategory().equals(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER))) {
                                    interviewLists.add(wrapper);
                                } else if (videoWrappers.get(i).getCategory().equals(String.valueOf(VideoCategories.ENGLISH))) {
                                    engLists.add(wrapper);
                                } else if (videoWrappers.get(i).getCategory().equals(String.valueOf(VideoCategories.MEMORY))) {
                                    memLists.add(wrapper);
                                } else if (videoWrappers.get(i).getCategory().equals(String.valueOf(VideoCategories.CALENDAR))) {
                                    calendarLists.add(wrapper);
                                } else if (videoWrappers.get(i).getCategory().equals(String.valueOf(VideoCategories.TIME_MANAGEMENT))) {
                                    timeManagement.add(wrapper);
                                } else if (videoWrappers.get(i).getCategory().equals(String.valueOf(VideoCategories.VIDEO_EDITING))) {
                                    videoEdit.add(wrapper);
                                }
                            }
                            // All eight keys are put even when their list is empty. The built-in
                            // map, by contrast, has seven keys and no career entry. Empty lists
                            // add 0 to the total below.
                            wrapperMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroLists);
                            wrapperMap.put(String.valueOf(VideoCategories.CAREER_SKILL), careerLists);
                            wrapperMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), interviewLists);
                            wrapperMap.put(String.valueOf(VideoCategories.ENGLISH), engLists);
                            wrapperMap.put(String.valueOf(VideoCategories.MEMORY), memLists);
                            wrapperMap.put(String.valueOf(VideoCategories.CALENDAR), calendarLists);
                            wrapperMap.put(String.valueOf(VideoCategories.TIME_MANAGEMENT), timeManagement);
                            wrapperMap.put(String.valueOf(VideoCategories.VIDEO_EDITING), videoEdit);
                            // Example: if the database yields 120 matching rows and storage holds
                            // 106, then 106 < 120 and the new map is saved. With 100 rows nothing
                            // is written, so this read can raise the stored video count but never
                            // lower it.
                            int total = 0;
                            for (String key : wrapperMap.keySet()) {
                                total += wrapperMap.get(key).size();
                            }
                            int prevTotal = 0;
                            // The stored copy is read at this moment, so the comparison sees
                            // whatever videoDataSetup last wrote, for example the 106 built-in
                            // entries after a first resume.
                            Map<String, List<VideoWrapper>> prevVideoMaps = MyApp.getApplication().readVideoSagarSir();
                            for (String key : prevVideoMaps.keySet()) {
                                prevTotal += prevVideoMaps.get(key).size();
                            }
                            // Saving only when the count is strictly larger means that a database
                            // change keeping the same number of videos, such as a renamed or
                            // swapped entry, is not saved over a stored copy of equal size.
                            if (prevTotal < total) {
                                MyApp.getApplication().writeVideoBySagarSir(wrapperMap);
                                Log.e("Writing", "new data");
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Cancellation, such as a read the database denies, shows the same connection
                    // message as the offline case, even when the connection itself works.
                    @Override
                    public void onCancelled(DatabaseError error) {
                        MyApp.spinnerStop();
                        MyApp.popMessage("Internet Connection lost", "Please connect to a working internet connection to get updated videos.", AllCoursesActivity.this);
                    }
                });
    }


    /**
     * Handles the player config reply for request id 1, the id both feedback buttons send. It
     * walks request, files, hls and cdns in the JSON and opens ExoPlayerActivity with the chosen
     * CDN entry's url as the url extra. Other request ids are ignored.
     */
    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestId) {
        if (requestId == 1) {
            try {
                // optJSONObject returns null instead of throwing when a key is absent, so the next
                // call on an absent level raises a NullPointerException, which the outer catch
                // turns into the error message.
                JSONObject request = jsonObject.optJSONObject("request");
                JSONObject file = request.optJSONObject("files");
                JSONObject hls = file.optJSONObject("hls");
                JSONObject cdns = hls.optJSONObject("cdns");
                // The first CDN entry is tried first. If it is absent, cdn is null, optString
                // throws, and the inner catch retries with the second entry. If that one is also
                // absent, the exception reaches the outer catch.
                try {
                    JSONObject cdn = cdns.optJSONObject("akfire_interconnect_quic");
                    String finalUrl = cdn.optString("url");
                    // optString returns an empty string for an absent url key rather than
                    // throwing, so a CDN entry without a url still starts the player, with an
                    // empty address.
                    startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("url", finalUrl));
                } catch (Exception e) {
                    JSONObject cdn = cdns.optJSONObject("fastly_skyfire");
                    String finalUrl = cdn.optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("url", finalUrl));
                }
            } catch (Exception e) {
                // The error dialog is the only visible result of an unusable reply. Nothing else
                // changes, so the user can choose a feedback video again.
                e.printStackTrace();
                MyApp.popMessage("Error!", "Request failed, please try again later.", this);
                e.printStackTrace();
            }
        }
    }

    /**
     * Array replies are not used: the only requests this class sends are handled as objects in the
     * method above.
     */
    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestId) {

    }

    /**
     * Errors reported by the request helper end here with no action, so this class shows no
     * message for a failed feedback request.
     */
    @Override
    public void onErrorReceived(String errorBody) {

    }

    /**
     * A timed-out request is not retried here; the user can open the feedback chooser and choose
     * again.
     */
    @Override
    public void onTimeOutRetry(int requestId) {

    }
}
