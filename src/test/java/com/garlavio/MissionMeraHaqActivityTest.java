/*
 * Opens the mission screen and taps its two buttons: donate starts DonateNowActivity, while
 * scholarship shows an alert that entries are closed and starts nothing.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MissionMeraHaqActivityTest {

    @Test
    public void donateOpensTheDonationAndScholarshipSaysEntriesAreClosed() {
        MissionMeraHaqActivity activity = Robolectric.buildActivity(MissionMeraHaqActivity.class).setup().get();

        activity.findViewById(R.id.btn_donate_now).performClick();
        assertEquals(DonateNowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_get_scholarship).performClick();
        // The alert is read right after the click, without idling, so it is shown within the click
        // itself.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Important Message!", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString()
                .startsWith("We have already exceeded the number of entries"));
        // getNextStartedActivity already consumed the donate start above, so null here means the
        // scholarship tap started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
