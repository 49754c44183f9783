/*
 * Checks the carousel activity that shows the list left in SingleInstance. Each entry becomes a
 * page fragment whose text view shows the title, and tapping a page starts the player with a
 * playlist URL that ends in that video's id. A second test destroys the screen and then runs
 * garbage collection until the activity is collected, to show that its cards keep no reference to
 * it.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garlavio.application.SingleInstance;
import com.garlavio.model.VideoWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SagarSirCoursesTest {

    /**
     * Sets only an id and a title. The url and about fields are given empty strings rather than
     * being left unset.
     */
    static VideoWrapper video(String id, String title) {
        VideoWrapper v = new VideoWrapper();
        v.setId(id);
        v.setTitle(title);
        v.setUrl("");
        v.setAbout("");
        return v;
    }

    @Test
    public void showsTheHandedListAsCarouselAndPlaysATappedCard() throws Exception {
        Backend.start();
        List<VideoWrapper> list = new ArrayList<>();
        list.add(video("408418905", "1. Intro to Neuroplasticity"));
        list.add(video("410111716", "2. What is Neuroplasticity"));
        SingleInstance.getInstance().setCurrentVideoList(list);

        SagarSirCourses activity = Robolectric.buildActivity(SagarSirCourses.class).setup().get();
        View card0 = card(activity, 0);
        assertEquals("1. Intro to Neuroplasticity", ((TextView) card0.findViewById(R.id.text)).getText().toString());
        assertEquals("2. What is Neuroplasticity", ((TextView) card(activity, 1).findViewById(R.id.text)).getText().toString());

        card(activity, 1).performClick();
        // The player is started asynchronously, so the test peeks at the started-activity queue
        // without consuming it until an entry appears.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Card 1 was tapped, so the URL must end with the id of the second video, 410111716.
        assertEquals(true, play.getStringExtra("url").endsWith("/video/410111716/playlist.m3u8"));
    }

    @Test
    public void aClosedScreenIsNotKeptByItsCards() throws Exception {
        List<VideoWrapper> list = new ArrayList<>();
        list.add(video("408418905", "1. Intro to Neuroplasticity"));
        SingleInstance.getInstance().setCurrentVideoList(list);
        ActivityController<SagarSirCourses> screen = Robolectric.buildActivity(SagarSirCourses.class).setup();
        screen.pause().stop().destroy();
        // The weak reference is taken only after destroy, and the controller variable is cleared
        // next, so the test itself holds no strong path to the activity.
        WeakReference<SagarSirCourses> closed = new WeakReference<>(screen.get());
        screen = null;

        // Up to 50 rounds of gc with 10 ms pauses, about half a second, before the assertion
        // decides.
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(closed.get());
    }

    /**
     * Finds a page's fragment by the tag a fragment pager adapter gives its pages,
     * "android:switcher:" plus the pager's view id and the page position. Page 1 is the second
     * card.
     */
    private static View card(SagarSirCourses activity, int page) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + activity.view_pager.getId() + ":" + page).getView();
    }
}
