/*
 * Robolectric tests of AllCoursesActivity, the course hub. Each test sets status flags through
 * MyApp.setStatus, builds the hub (directly, or from an entry on HomeActivityNew) and then clicks
 * cards, the filter popup, dialog buttons or feedback buttons. It checks the next started
 * activity, view visibility, lock drawables or the video list left in SingleInstance. Flags are
 * set before open(), because setup() already takes the activity through create, start and resume.
 * The last test writes the arunSirVideoNew2 database node before each build, and the
 * package-visible helpers total and video count and build the catalogue entries it compares.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garlavio.application.AppConstants;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.VideoCategories;
import com.garlavio.model.VideoWrapper;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AllCoursesActivityTest {

    /**
     * Builds the hub with no intent extras and runs setup(), so the fragments' views are there
     * when get() returns and the tests can read allCoursesFragment.getView().
     */
    private static AllCoursesActivity open() {
        return Robolectric.buildActivity(AllCoursesActivity.class).setup().get();
    }

    /** Opens the hub from the home's entry. */
    private static AllCoursesActivity fromHome(int entry) {
        // isLogin is set before the home screen is built. The clicked entry must start
        // AllCoursesActivity, and its intent is replayed into a fresh hub so the hub receives
        // whatever extras the home put there.
        MyApp.setStatus("isLogin", true);
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AllCoursesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AllCoursesActivity.class, intent).setup().get();
    }

    /**
     * Pops the next started intent off the shadow's queue, so each call consumes one start; null
     * means nothing was started since the previous call.
     */
    private static String started(AllCoursesActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Returns the resource id the icon's drawable was created from, or 0 when no drawable is set,
     * so an icon left without an image compares as 0.
     */
    private static int shown(ImageView icon) {
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeEntriesOpenTheHubOnAllOrMyCourses() {
        // btn_courses lands on pager page 0 (all courses) and btn_my_courses on page 1;
        // currentTabPosition must hold the same index.
        AllCoursesActivity all = fromHome(R.id.btn_courses);
        assertEquals(0, ((ViewPager) all.findViewById(R.id.viewPager)).getCurrentItem());
        AllCoursesActivity mine = fromHome(R.id.btn_my_courses);
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(1, mine.currentTabPosition);
        // Nothing owned: the My Courses tab shows no card.
        View page = mine.myCoursesFragment.getView();
        for (int id : new int[]{R.id.card_neuro, R.id.card_maths, R.id.card_english, R.id.card_calendar, R.id.card_time_management}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void lockIconsFollowTheSubscriptionAndTheCourseFlags() {
        // isSubscribed unlocks neuro and time management, and IS_ENG_BUY unlocks english; maths
        // and memory get no drawable at all, which shown() reports as 0.
        MyApp.setStatus("isSubscribed", true);
        MyApp.setStatus(AppConstants.IS_ENG_BUY, true);
        View page = open().allCoursesFragment.getView();
        assertEquals(R.drawable.unlock, shown(page.findViewById(R.id.img_lock_neuro)));
        assertEquals(R.drawable.unlock, shown(page.findViewById(R.id.img_lock_time_management)));
        assertEquals(R.drawable.unlock, shown(page.findViewById(R.id.img_lock_english)));
        assertEquals(0, shown(page.findViewById(R.id.img_lock_maths)));
        assertEquals(0, shown(page.findViewById(R.id.img_lock_memory)));
    }

    @Test
    public void filterShowsSubscriptionCoursesOrAll() {
        AllCoursesActivity activity = open();
        View page = activity.allCoursesFragment.getView();
        // Each tap on the filter opens a new PopupMenu, which getLatestPopupMenu picks up.
        // menu_subscription hides maths and english and keeps neuro and time management; menu_all
        // shows the hidden cards again.
        activity.findViewById(R.id.btn_filter).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.menu_subscription, 0);
        assertEquals(View.GONE, page.findViewById(R.id.card_maths).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.card_english).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_neuro).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_time_management).getVisibility());

        activity.findViewById(R.id.btn_filter).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_all, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_maths).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_english).getVisibility());
    }

    @Test
    public void eachCardOpensItsCourseForASubscriber() {
        // As a subscriber each card starts its activity without a dialog. started() consumes the
        // intent, so each check sees only the start caused by the click just before it.
        MyApp.setStatus("isSubscribed", true);
        AllCoursesActivity activity = open();
        View page = activity.allCoursesFragment.getView();
        page.findViewById(R.id.card_english).performClick();
        assertEquals(EnglishCourseActivity.class.getName(), started(activity));
        // The english card leaves 33 videos in the current list, time management 7 and interview
        // 3. Each size is read right after its card, since a later card replaces the list.
        assertEquals(33, SingleInstance.getInstance().getCurrentVideoList().size());
        page.findViewById(R.id.card_memory).performClick();
        assertEquals(MemoryMasteryActivity.class.getName(), started(activity));
        page.findViewById(R.id.card_video_editing).performClick();
        assertEquals(VideoEditingCourseActivity.class.getName(), started(activity));
        page.findViewById(R.id.card_maths).performClick();
        assertEquals(VadicMathActivity.class.getName(), started(activity));
        page.findViewById(R.id.card_calendar).performClick();
        assertEquals(CalendarCourseActivity.class.getName(), started(activity));
        page.findViewById(R.id.card_time_management).performClick();
        assertEquals(TimeManagementActivity.class.getName(), started(activity));
        assertEquals(7, SingleInstance.getInstance().getCurrentVideoList().size());
        page.findViewById(R.id.card_interview).performClick();
        assertEquals(SagarSirCourses.class.getName(), started(activity));
        assertEquals(3, SingleInstance.getInstance().getCurrentVideoList().size());
        // No career videos are built in: the card does nothing.
        page.findViewById(R.id.card_career).performClick();
        assertNull(started(activity));
    }

    @Test
    public void teacherGroupOpensAsCarousel() {
        // With only isSubscribedFree set, the neuro card still starts an activity; its intent is
        // replayed into SagarSirCourses to inspect the carousel.
        MyApp.setStatus("isSubscribedFree", true);
        AllCoursesActivity activity = open();
        activity.allCoursesFragment.getView().findViewById(R.id.card_neuro).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SagarSirCourses carousel = Robolectric.buildActivity(SagarSirCourses.class, intent).setup().get();
        // The static count reads 10 for the neuro group once the carousel is set up.
        assertEquals(10, SagarSirCourses.count);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds page 0's fragment and checks that it shows the first neuro video's title.
        View card = carousel.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + carousel.view_pager.getId() + ":0").getView();
        assertEquals("1. Intro to Neuroplasticity", ((TextView) card.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void subscriptionCoursesAreGatedForOthers() {
        // With no subscription flag, neuro, calendar and time management each show an alert
        // instead of starting anything. The positive button leads to SubscriptionActivity once the
        // main looper is idled, because dialog button clicks are delivered through a posted
        // message.
        AllCoursesActivity activity = open();
        View page = activity.allCoursesFragment.getView();
        for (int id : new int[]{R.id.card_neuro, R.id.card_calendar, R.id.card_time_management}) {
            page.findViewById(id).performClick();
            assertNull(started(activity));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("LearnHub Alert!", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SubscriptionActivity.class.getName(), started(activity));
        }
        // For the career card, the negative button starts nothing and finishes the hub itself.
        page.findViewById(R.id.card_career).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackButtonsPlayTheTwoFeedbackVideos() throws Exception {
        // Backend.start resets the test backend and points garlavio.server at it. The playback URL
        // arrives asynchronously, so Backend.await idles the main looper until an intent is
        // queued.
        Backend.start();
        AllCoursesActivity activity = open();
        // Each pair holds a dialog button's resource name, resolved at run time through
        // getIdentifier, and the id that must appear in the played playlist URL.
        String[][] buttons = {{"btn_vedic_feedback", "408406466"}, {"btn_english_feedback", "481582861"}};
        for (String[] b : buttons) {
            // The feedback dialog is opened afresh for each button and found through
            // getLatestDialog.
            activity.findViewById(R.id.txt_feedback_videos).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(activity.getResources().getIdentifier(b[0], "id", activity.getPackageName())).performClick();
            Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent play = shadowOf(activity).getNextStartedActivity();
            assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
            assertTrue(play.getStringExtra("url").endsWith("/video/" + b[1] + "/playlist.m3u8"));
        }
    }

    @Test
    public void databaseCatalogueReplacesTheBuiltInOneWhenLarger() {
        MyApp.setStatus("isSubscribed", true);
        // An empty node leaves the built-in catalogue (106 entries) stored.
        FirebaseDatabase.getInstance().getReference().child("arunSirVideoNew2").setValue(new ArrayList<VideoWrapper>(), null);
        open();
        // total sums every category's list, so 106 is the count of all built-in entries together.
        assertEquals(106, total(MyApp.getApplication().readVideoSagarSir()));

        // 105 neuro entries plus 2 career entries make 107, one more than the built-in 106, so
        // this node replaces the stored catalogue when the next hub is built.
        List<VideoWrapper> node = new ArrayList<>();
        for (int i = 0; i < 105; i++) {
            node.add(video("n" + i, VideoCategories.NEUROPLASTICITY));
        }
        node.add(video("c1", VideoCategories.CAREER_SKILL));
        node.add(video("c2", VideoCategories.CAREER_SKILL));
        FirebaseDatabase.getInstance().getReference().child("arunSirVideoNew2").setValue(node, null);
        ActivityController<AllCoursesActivity> controller = Robolectric.buildActivity(AllCoursesActivity.class).setup();
        assertEquals(107, total(MyApp.getApplication().readVideoSagarSir()));

        // The stored copy is used from the next resume on.
        controller.pause().resume();
        AllCoursesActivity activity = controller.get();
        // After the resume, the career card finds the two career entries, and the list starts with
        // c1 in the node's order.
        activity.allCoursesFragment.getView().findViewById(R.id.card_career).performClick();
        assertEquals(SagarSirCourses.class.getName(), started(activity));
        assertEquals("c1", SingleInstance.getInstance().getCurrentVideoList().get(0).getId());

        // A further resume keeps the stored catalogue, not the built-in one.
        controller.pause().resume();
        assertEquals(107, total(MyApp.getApplication().readVideoSagarSir()));
    }

    /**
     * Counts entries across all categories of a catalogue map; an empty map gives 0.
     */
    static int total(Map<String, List<VideoWrapper>> map) {
        int n = 0;
        for (List<VideoWrapper> list : map.values()) {
            n += list.size();
        }
        return n;
    }

    /**
     * Builds an entry through SagarSirCoursesTest.video with the title "Video " followed by the
     * id, then sets its category to the string form of the given VideoCategories value.
     */
    static VideoWrapper video(String id, VideoCategories category) {
        VideoWrapper v = SagarSirCoursesTest.video(id, "Video " + id);
        v.setCategory(String.valueOf(category));
        return v;
    }
}
