/*
 * Checks which course cards the my-courses screen shows from the stored purchase flags, and which
 * list each card hands to the next screen through SingleInstance. It also checks that with no
 * flags set the screen alerts and closes. The second test writes a 25-video node to Firebase under
 * kiranMehtaVideoNew2, using the AllCoursesActivityTest helpers. The screen is then expected to
 * store those videos in place of its built-in lists and to hand them on.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCoursesActivityTest {

    @Test
    public void showsOnlyOwnedCoursesAndOpensThem() {
        // Only these two flags are set, and the cards checked below split into shown and hidden
        // according to them.
        MyApp.setStatus("isSubscribed", true);
        MyApp.setStatus("eng_done_", true);
        MyCoursesActivity activity = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        for (int id : new int[]{R.id.card_neuro, R.id.card_interview, R.id.card_career, R.id.card_english}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.card_maths, R.id.card_memory, R.id.card_calendar, R.id.card_matsh_advance, R.id.txt_faqs}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        activity.findViewById(R.id.card_english).performClick();
        // Tapping English stores the 11-video list in SingleInstance before the course screen
        // starts.
        assertEquals(EnglishCourseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(11, SingleInstance.getInstance().getCurrentVideoList().size());
        activity.findViewById(R.id.card_neuro).performClick();
        assertEquals(SagarSirCourses.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The neuro card opens SagarSirCourses with a 10-video list.
        assertEquals(10, SingleInstance.getInstance().getCurrentVideoList().size());
    }

    @Test
    public void largerDatabaseNodeReplacesTheBuiltInLists() {
        MyApp.setStatus("isSubscribed", true);
        List<VideoWrapper> node = new ArrayList<>();
        // 24 English videos plus one career video make 25 entries in the node.
        for (int i = 0; i < 24; i++) {
            node.add(AllCoursesActivityTest.video("e" + i, VideoCategories.ENGLISH));
        }
        node.add(AllCoursesActivityTest.video("c1", VideoCategories.CAREER_SKILL));
        // setValue with a null completion listener writes the node before the screen is built, so
        // the screen's setup finds it.
        FirebaseDatabase.getInstance().getReference().child("kiranMehtaVideoNew2").setValue(node, null);
        ActivityController<MyCoursesActivity> controller = Robolectric.buildActivity(MyCoursesActivity.class).setup();
        // All 25 videos from the node are what the application now stores.
        assertEquals(25, AllCoursesActivityTest.total(MyApp.getApplication().readVideoSagarSir()));

        // The pause and resume run before the tap, so the career card's list comes from the node
        // and its first video is c1.
        controller.pause().resume();
        controller.get().findViewById(R.id.card_career).performClick();
        assertEquals(SagarSirCourses.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("c1", SingleInstance.getInstance().getCurrentVideoList().get(0).getId());
    }

    @Test
    public void nothingOwnedShowsTheAlertAndCloses() {
        // No purchase flag is set, so setup itself shows the alert.
        MyCoursesActivity activity = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal work before the screen's finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
