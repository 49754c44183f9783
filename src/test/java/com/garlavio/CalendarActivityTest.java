/*
 * Robolectric tests of CalendarActivity against the test backend. setUp empties the backend, logs
 * a user in and creates a Physics topic, and each test then seeds plans on the server through
 * Plans before opening the activity. Data flows from the server through get-plan (on Refresh, or
 * through Plans.load where a test skips Refresh) into MyApp's stored plan list, and from there
 * into the date strip's marks and the row list. Replies arrive on other threads, so every wait
 * goes through Backend.await. The helpers share userId, topicId and activity, so open() must run
 * before rows(), row(), cell() or marks(), which all read from the last opened activity.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

/**
 * The revision calendar: its date strip, the day lists and the plan rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * Filled in setUp: the logged-in user's id and the id of its Physics topic, which every row
     * renders as "(Physics)".
     */
    private int userId, topicId;
    /**
     * The activity last built by open(); reopening switches every helper to the new instance.
     */
    private CalendarActivity activity;

    @Before
    public void setUp() throws Exception {
        // Backend.start empties the server so plans from earlier tests don't carry over; login
        // then registers the new email and stores the user.
        Backend.start();
        userId = Backend.login("asha@mail.example", "secret1").getId();
        topicId = Plans.topic(userId, "Physics");
    }

    private CalendarActivity open() {
        activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        return activity;
    }

    /** Taps Refresh and waits until get-plan has filled the store and today's list. */
    private void refresh(int plans, int rowsToday) throws Exception {
        // Both counts must hold before the wait ends, so the test continues only once the store
        // and the visible list agree.
        activity.findViewById(R.id.btn_refresh).performClick();
        Backend.await(() -> MyApp.getApplication().readMyPlan().size() == plans
                && rows().size() == rowsToday);
    }

    private List<View> rows() {
        return Plans.rows(activity.findViewById(R.id.rv_list));
    }

    private View row(int i, int id) {
        return rows().get(i).findViewById(id);
    }

    /** The day cell of the strip, days from today (the strip starts two months back). */
    private ViewGroup cell(int days) {
        // Walks one day at a time from two months back to the target date, so the number of steps
        // is the cell's index in the strip. For example, if today is 15 March in a non-leap year,
        // today's cell is at 59 (31 days to 15 February, then 28). Only the target's date matters
        // here, not the hour passed to Plans.day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -2);
        Calendar target = Plans.day(days, 12);
        int position = 0;
        // Year and day of year together identify a date, so the walk also works across a new year.
        while (day.get(Calendar.YEAR) != target.get(Calendar.YEAR)
                || day.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            position++;
        }
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(0);
        return (ViewGroup) strip.getChildAt(position);
    }

    private int marks(int days) {
        // The cell's fourth child holds one view per mark, so its child count is the number of
        // marks on that day.
        return ((ViewGroup) cell(days).getChildAt(3)).getChildCount();
    }

    @Test
    public void refreshLoadsThePlansMarksTheirDaysAndEachDayListsItsPlans() throws Exception {
        Plans.add(userId, topicId, "Optics", -1, 1, "1-5", "Not Completed", 0);
        open();
        // On opening, an alert is shown and the list is empty, because the plan exists only on the
        // server until Refresh.
        assertEquals("GarlaVio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, rows().size());

        refresh(1, 1);
        assertEquals("Optics (Physics)", ((TextView) row(0, R.id.txt_topic_subtopic)).getText().toString());
        // The strip redraws its marks on the next turn of the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        for (int days : new int[]{-1, 0, 1, 2, 7}) {
            assertEquals("day " + days, 1, marks(days));
        }
        for (int days : new int[]{-2, 4, 8}) {
            assertEquals("day " + days, 0, marks(days));
        }

        // Tapping a cell switches the list to that day: day 7 is marked and lists the plan, while
        // day 4 is unmarked and lists nothing.
        cell(7).performClick();
        assertEquals(1, rows().size());
        assertEquals("Optics (Physics)", ((TextView) row(0, R.id.txt_topic_subtopic)).getText().toString());
        cell(4).performClick();
        assertEquals(0, rows().size());

        activity.findViewById(R.id.btn_add).performClick();
        assertEquals(AddPlanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowExpandsCollapsesAndIsDeletedAfterConfirmingUnlessTheServerRefuses() throws Exception {
        Plans.add(userId, topicId, "Optics", -1, 1, "1-5", "Not Completed", 0);
        // Keeps the second plan's server id so it can later be deleted on the server without the
        // app knowing.
        int gone = Plans.add(userId, topicId, "Waves", -1, 1, "1-5", "Not Completed", 0);
        open();
        refresh(2, 2);

        // The expand button toggles ll_hidden, whose date text includes the strategy type Assist.
        row(0, R.id.btn_expand_collapse).performClick();
        assertEquals(View.VISIBLE, row(0, R.id.ll_hidden).getVisibility());
        assertTrue(((TextView) row(0, R.id.txt_dates)).getText().toString().contains("Strategy Type : Assist"));
        row(0, R.id.btn_expand_collapse).performClick();
        assertEquals(View.GONE, row(0, R.id.ll_hidden).getVisibility());

        // After confirming, the looper is idled to deliver the button click. The delete completes
        // asynchronously, so both the list and the store must drop to one plan; the server is then
        // queried directly to confirm it also holds one.
        row(0, R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Plan", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(() -> rows().size() == 1 && MyApp.getApplication().readMyPlan().size() == 1);
        assertEquals("Waves (Physics)", ((TextView) row(0, R.id.txt_topic_subtopic)).getText().toString());
        assertEquals(1, Plans.post("get-plan", "user_id", "" + userId).getJSONArray("data").length());

        // Gone from the server behind the app's back: the server's refusal is shown.
        Plans.post("delete-plan", "plan_id", "" + gone);
        // Deleting Waves, already removed on the server, keeps the row and shows an Error alert
        // whose message is the server's "Plan not found".
        row(0, R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "Error".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("Plan not found",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, rows().size());
    }

    @Test
    public void markCompleteMarksTheDueRevisionsOneByOneUpToTheLast() throws Exception {
        // Six revisions, four done; the fifth and sixth (the last) are due.
        int id = Plans.add(userId, topicId, "Optics", -12, -10, "1-1-1-1-1-1", "Completed", 4);
        open();
        refresh(1, 1);
        assertEquals(View.VISIBLE, row(0, R.id.txt_done).getVisibility());

        // Each tap completes only the first pending revision: index 4 becomes Completed while 5
        // stays Not Completed. The second wait also requires the stored plan to show index 4 as
        // Completed before the next tap.
        row(0, R.id.txt_done).performClick();
        Backend.await(() -> "Completed".equals(status(id, 4)));
        assertEquals("Not Completed", status(id, 5));
        Backend.await(() -> rows().size() == 1 && MyApp.getApplication().readMyPlan().get(0)
                .getRevision_status().getValue().get(4).getStatus().equals("Completed"));

        // Completing index 5, the last one, turns the plan's overall status into Completed.
        row(0, R.id.txt_done).performClick();
        Backend.await(() -> "Completed".equals(status(id, 5)));
        assertEquals("Completed", Plans.status(userId, id).getString("status"));
        // Nothing is due any more, so today lists nothing.
        Backend.await(() -> rows().isEmpty());
    }

    @Test
    public void markingOneOfSeveralDueRevisionsCountsThatOneOnly() throws Exception {
        // Four due revisions with none done: one tap completes index 0 only, and the plan's status
        // becomes "1 Completed", the number of completed revisions.
        int id = Plans.add(userId, topicId, "Optics", -12, -10, "1-1-1-1", "Completed", 0);
        open();
        refresh(1, 1);
        row(0, R.id.txt_done).performClick();
        Backend.await(() -> "Completed".equals(status(id, 0)));
        assertEquals("Not Completed", status(id, 1));
        assertEquals("1 Completed", Plans.status(userId, id).getString("status"));
    }

    @Test
    public void aPlanWhoseRevisionsHaveNoStatusYetIsListedAsDueAndKept() throws Exception {
        // revision_status carries only the overall status and beforeStart, with no value list, so
        // the plan arrives with no per-revision entries.
        JSONObject noValues = new JSONObject().put("status", "Not Completed").put("beforeStart", "Completed");
        Plans.post("add-plan", "user_id", "" + userId, "topic_id", "" + topicId,
                "sub_topic_name", "Optics", "strategy_type", "Assist", "revision_type", "1-5",
                "revision_status", noValues.toString(),
                "start_date_time", MyApp.getDate(Plans.day(-12, 1), "yyyy-MM-dd hh:mm:ss"),
                "end_date_time", MyApp.getDate(Plans.day(-10, 9), "yyyy-MM-dd hh:mm:ss"));
        // Plans.load fills the store without Refresh, so open() lists the plan at once. The row
        // and today's mark show it is treated as due, and the server still holds it afterwards.
        Plans.load(userId);
        open();
        assertEquals(1, rows().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, marks(0));
        assertEquals(1, Plans.post("get-plan", "user_id", "" + userId).getJSONArray("data").length());
    }

    @Test
    public void aPlanDeletedByIdLeavesTheStoreAndTheList() throws Exception {
        int gone = Plans.add(userId, topicId, "Optics", -1, 1, "1-5", "Not Completed", 0);
        Plans.add(userId, topicId, "Waves", -1, 1, "1-5", "Not Completed", 0);
        Plans.load(userId);
        open();
        // deletePlanWithId is called directly, with no confirm dialog; once the server replies,
        // that plan leaves both the store and the list.
        activity.deletePlanWithId(gone);
        Backend.await(() -> MyApp.getApplication().readMyPlan().size() == 1 && rows().size() == 1);
        assertEquals("Waves (Physics)", ((TextView) row(0, R.id.txt_topic_subtopic)).getText().toString());
    }

    @Test
    public void deletingAPlanLeavesTheReminderReceiverOnForTheOthers() throws Exception {
        Plans.add(userId, topicId, "Optics", -1, 1, "1-5", "Not Completed", 0);
        Plans.add(userId, topicId, "Waves", -1, 1, "1-5", "Not Completed", 0);
        open();
        refresh(2, 2);
        row(0, R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> rows().size() == 1);
        // With one plan left after the delete, AlarmReceiver must not be in the disabled state.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, AlarmReceiver.class)));
    }

    /**
     * Reads one revision's status from the server's copy of the plan. JSON failures are rethrown
     * as AssertionError so the lambdas given to Backend.await, which are BooleanSuppliers and
     * can't throw checked exceptions, can call it.
     */
    private String status(int planId, int revision) {
        try {
            return Plans.status(userId, planId).getJSONArray("value").getJSONObject(revision).getString("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPlansNoteIsShownEditedAndSavedAndItsRowShowsIt() throws Exception {
        Plans.add(userId, topicId, "Optics", -1, 1, "1-5", "Not Completed", 0);
        open();
        refresh(1, 1);
        // A plan with no note has a white top bar; after a note is saved, the reopened calendar
        // colours it #fedd69.
        assertEquals(Color.WHITE, ((ColorDrawable) row(0, R.id.rl_top_bg).getBackground()).getColor());

        row(0, R.id.btn_expand_collapse).performClick();
        row(0, R.id.txt_notes).performClick();
        Intent notesIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), notesIntent.getComponent().getClassName());
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, notesIntent).setup().get();

        // Edit starts WriteNotesActivity. Saving stores the note in MyApp's notes map under the
        // plan's id, sets RESULT_OK and finishes.
        notes.findViewById(R.id.btn_edit).performClick();
        Intent writeIntent = shadowOf(notes).getNextStartedActivity();
        assertEquals(WriteNotesActivity.class.getName(), writeIntent.getComponent().getClassName());
        WriteNotesActivity write = Robolectric.buildActivity(WriteNotesActivity.class, writeIntent).setup().get();
        ((EditText) write.findViewById(R.id.txt_note)).setText("Lens formula: 1/f = 1/v - 1/u");
        write.findViewById(R.id.btn_save).performClick();
        assertTrue(write.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(write).getResultCode());
        int planId = MyApp.getApplication().readMyPlan().get(0).getId();
        assertEquals("Lens formula: 1/f = 1/v - 1/u", MyApp.getApplication().readNotes().get(planId));

        // The two activities are built separately, so the result is handed back to NotesActivity
        // by hand; it then shows the saved text.
        shadowOf(notes).receiveResult(writeIntent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertEquals("Lens formula: 1/f = 1/v - 1/u", ((TextView) notes.findViewById(R.id.txt_note)).getText().toString());

        // Opened again, the calendar's row shows the plan has a note.
        open();
        assertEquals(Color.parseColor("#fedd69"), ((ColorDrawable) row(0, R.id.rl_top_bg).getBackground()).getColor());
    }

    @Test
    public void aPlanUpdatedFromTheNoteScreenReplacesThatPlanOnly() throws Exception {
        int id = Plans.add(userId, topicId, "Optics", -1, 1, "1-5", "Not Completed", 0);
        Plans.add(userId, topicId, "Waves", -1, 1, "1-5", "Not Completed", 0);
        // The first loaded plan is handed to WriteNotesActivity through SingleInstance, since the
        // activity is built without an intent.
        SingleInstance.getInstance().setCurrentEditNote(Plans.load(userId).get(0));
        WriteNotesActivity write = Robolectric.buildActivity(WriteNotesActivity.class).setup().get();
        // updatePlan receives the server's JSON for Optics. Optics still comes first and Waves
        // second afterwards, so only the matching entry was replaced, in place.
        write.updatePlan(Plans.status(userId, id));
        Backend.await(write::isFinishing);
        List<MyPlan.Data> stored = MyApp.getApplication().readMyPlan();
        assertEquals("Optics", stored.get(0).getSub_topic_name());
        assertEquals("Waves", stored.get(1).getSub_topic_name());
    }
}
