/*
 * Robolectric tests of CalendarCourseActivity. Before each test the four calendar videos are put
 * in SingleInstance's current list, and the activity's behaviour on setup() then depends on the
 * learner stored by Courses.learner. With no learner it shows a toast and opens login. With the
 * plain number it shows a dialog that can't be cancelled, and with the number wrapped in dashes it
 * shows the four rows unlocked.
 */
package com.garlavio;

import static com.garlavio.Courses.lockOf;
import static com.garlavio.Courses.played;
import static com.garlavio.Courses.row;
import static com.garlavio.Courses.rows;
import static com.garlavio.Courses.shown;
import static com.garlavio.Courses.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.garlavio.application.SingleInstance;
import com.garlavio.model.VideoCategories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The calendar course page: a phone number not yet verified is sent to verification; a verified
 * one gets the videos.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarCourseActivityTest {

    @Before
    public void handOverTheList() {
        // Courses.videos takes triples of title, video id and thumbnail, all in the CALENDAR
        // category; the ids are what played() is compared with later.
        SingleInstance.getInstance().setCurrentVideoList(Courses.videos(String.valueOf(VideoCategories.CALENDAR),
                "INTRO", "476873106", "https://i.vimeocdn.com/video/990769815_295x166.webp",
                "DATES", "476834842", "https://i.vimeocdn.com/video/990701720_295x166.webp",
                "MONTHS", "476836439", "https://i.vimeocdn.com/video/990706883_295x166.webp",
                "CENTURY & YEARS", "476839091", "https://i.vimeocdn.com/video/990719223_295x166.webp"));
    }

    private CalendarCourseActivity open() {
        return Robolectric.buildActivity(CalendarCourseActivity.class).setup().get();
    }

    @Test
    public void aPhoneNotVerifiedIsSentToVerification() throws Exception {
        Courses.learner("9876543210");
        CalendarCourseActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Phone number not verified", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // Positive opens EnterPhoneNumber and finishes once the looper delivers the click. A
        // second open shows the same dialog, where negative only finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EnterPhoneNumber.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAUserTheSessionHasExpiredAndLoginOpens() {
        // No learner is stored in this test, so open() alone takes the expired-session path.
        CalendarCourseActivity activity = open();
        assertEquals("Session expired...", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVerifiedPhoneGetsTheVideos() throws Exception {
        Courses.learner("-9876543210-");
        // With this form of the number no alert appears, the what-I-get text is hidden and all
        // four rows show the unlock image.
        CalendarCourseActivity activity = open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_what_i_get).getVisibility());
        assertEquals(4, rows(activity));
        assertEquals(R.drawable.unlock, lockOf(row(activity, 3)));

        // Each row's play button plays its own video: row 0 plays 476873106 and row 3 plays
        // 476839091, following the order set in handOverTheList.
        row(activity, 0).findViewById(R.id.btn_play).performClick();
        assertEquals(video("476873106"), played(activity));
        row(activity, 3).findViewById(R.id.btn_play).performClick();
        assertEquals(video("476839091"), played(activity));

        // Subscribe shows the subscribe bottom sheet, and the teacher image opens a dialog.
        activity.findViewById(R.id.btn_subscribe_now).performClick();
        assertTrue(shown(activity, R.id.bottom_sheet_subscribe));
        activity.findViewById(R.id.image_about_teacher).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
