/*
 * Drives the course list activity under Robolectric with the subscription flags kept through
 * MyApp.setStatus, and checks which screen a tap on a group starts and which video list it leaves
 * in SingleInstance for the carousel screen to read. A subscriber's tap on a group with videos
 * starts the carousel activity. A group with no videos starts nothing and its label reads "Coming
 * soon". A non-subscriber gets a dialog whose positive button starts the subscription screen.
 * Videos written to the Firebase database before setup relabel the groups and are kept in local
 * storage by category for later resumes.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
public class SagarSirCoursesListActivityTest {

    @Test
    public void subscriberOpensAGroupAsCarouselAndAnEmptyGroupDoesNothing() {
        // The flag is set before the activity is built, so the group taps below take the
        // subscriber path.
        MyApp.setStatus("isSubscribed", true);
        SagarSirCoursesListActivity activity = Robolectric.buildActivity(SagarSirCoursesListActivity.class).setup().get();

        activity.findViewById(R.id.txt_neuroplasticity).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SagarSirCourses.class.getName(), intent.getComponent().getClassName());
        // The list handed over for this group has ten entries, and it is the list the carousel
        // screen reads on start.
        assertEquals(10, SingleInstance.getInstance().getCurrentVideoList().size());

        activity.findViewById(R.id.txt_impress_interviewer).performClick();
        assertEquals(SagarSirCourses.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("INTERVIEW MASTERY PART 1", SingleInstance.getInstance().getCurrentVideoList().get(0).getTitle());

        // No career videos are bundled and the database node is empty.
        activity.findViewById(R.id.txt_career_skills).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Coming soon", ((TextView) activity.findViewById(R.id.txt_launch_career)).getText().toString());
    }

    @Test
    public void nonSubscriberIsSentToTheSubscription() {
        SagarSirCoursesListActivity activity = Robolectric.buildActivity(SagarSirCoursesListActivity.class).setup().get();
        activity.findViewById(R.id.txt_neuroplasticity).performClick();
        // With no subscription flag set, the tap starts no activity and shows a dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's positive button, and only
        // after that has the subscription screen been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLargerDatabaseNodeLaunchesTheGroups() {
        // The free subscription flag is enough to open the groups, as the career tap at the end of
        // this test shows.
        MyApp.setStatus("isSubscribedFree", true);
        List<VideoWrapper> node = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            node.add(AllCoursesActivityTest.video("n" + i, VideoCategories.NEUROPLASTICITY));
        }
        node.add(AllCoursesActivityTest.video("c1", VideoCategories.CAREER_SKILL));
        node.add(AllCoursesActivityTest.video("c2", VideoCategories.CAREER_SKILL));
        for (int i = 0; i < 3; i++) {
            node.add(AllCoursesActivityTest.video("i" + i, VideoCategories.IMPRESS_INTERVIEWER));
        }
        // The node holds 15 videos: 10 neuroplasticity, 2 career and 3 interviewer. It is written
        // before setup so that the activity finds them when it reads the node, and the null
        // listener asks for no completion callback.
        FirebaseDatabase.getInstance().getReference().child("teacherAlexVideoNew2").setValue(node, null);

        ActivityController<SagarSirCoursesListActivity> controller = Robolectric.buildActivity(SagarSirCoursesListActivity.class).setup();
        SagarSirCoursesListActivity activity = controller.get();
        assertEquals("Launched", ((TextView) activity.findViewById(R.id.txt_launch_career)).getText().toString());
        assertEquals("Launched", ((TextView) activity.findViewById(R.id.txt_impress_launch)).getText().toString());
        // The stored copy is keyed by the category's string value, so the career key holds exactly
        // c1 and c2.
        assertEquals(2, MyApp.getApplication().readVideoSagarSir().get(String.valueOf(VideoCategories.CAREER_SKILL)).size());

        // The stored copy is used from the next resume on.
        controller.pause().resume();
        activity.findViewById(R.id.txt_career_skills).performClick();
        assertEquals(SagarSirCourses.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // c1 comes first, so the stored list keeps the order in which the node was written.
        assertEquals("c1", SingleInstance.getInstance().getCurrentVideoList().get(0).getId());
    }
}
