package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garlavio.application.SingleInstance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A plan's details (the screen MyNotesAdapter opens with SingleInstance's current plan).
 */
@RunWith(RobolectricTestRunner.class)
public class MyNotesDetailsActivityTest {

    @Test
    public void showsTheDatesAndRevisionsAndDoneMarksTheLastDueRevision() throws Exception {
        Backend.start();
        int userId = Backend.login("asha@mail.example", "secret1").getId();
        // Six revisions, five done; the sixth, the last, is due.
        int planId = Plans.add(userId, Plans.topic(userId, "Physics"), "Optics", -12, -10,
                "1-1-1-1-1-1", "Completed", 5);
        // Plans.load fetches get-plan and writes the plans to the app's store. The first plan the
        // server returns is made current so the activity reads it when it is created.
        SingleInstance.getInstance().setCurrentPlan(Plans.load(userId).get(0));

        MyNotesDetailsActivity activity = Robolectric.buildActivity(MyNotesDetailsActivity.class).setup().get();
        assertEquals("Optics (Physics)", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        String revisions = ((TextView) activity.findViewById(R.id.txt_revisions)).getText().toString();
        assertTrue(revisions, revisions.contains("Start Date : ") && revisions.contains("Strategy Type : Assist"));
        // The whole text must come to ten lines, so adding or dropping a line of the revisions
        // text breaks this count.
        assertEquals(10, revisions.split("\n").length);
        View done = activity.findViewById(R.id.btn_done);
        assertEquals(View.VISIBLE, done.getVisibility());

        // The button hides at once on the click, while the server update comes later.
        done.performClick();
        assertEquals(View.GONE, done.getVisibility());
        // This waits until the plan-level status, which starts as Not Completed, becomes
        // Completed.
        Backend.await(() -> {
            try {
                return "Completed".equals(Plans.status(userId, planId).getString("status"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Index 5 is the sixth and last revision, the one that was still due.
        JSONObject last = Plans.status(userId, planId).getJSONArray("value").getJSONObject(5);
        assertEquals("Completed", last.getString("status"));
    }
}
