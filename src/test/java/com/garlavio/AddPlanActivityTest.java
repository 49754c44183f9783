/*
 * Drives AddPlanActivity under Robolectric against the Backend test server, covering a full save,
 * validation, the rating prompt, the subscription gate, the Own strategy through AddOwnActivity
 * and a server refusal. Each test starts a fresh Backend, logs in and creates subjects with the
 * Plans helpers, then opens the screen through open(), which waits until the spinner has loaded
 * the server's subjects. UI helpers click and then idle the main looper, so work the screen posts
 * has run before the asserts. Outcomes are checked both on the server through get-plan and in the
 * plans and counters MyApp stores locally.
 */
package com.garlavio;

import static com.garlavio.Flow.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adding a study plan: subject, subtopic, "preparing for", dates and a revision strategy.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPlanActivityTest {

    /**
     * Set by login() and used by serverPlan() to query this user's plans.
     */
    private int userId;
    private AddPlanActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh Backend per test, so users, subjects and plans from earlier tests are gone.
        Backend.start();
    }

    /**
     * Subjects are created in the order given, so with one subject it sits at spinner position 1.
     */
    private void login(String... topics) throws Exception {
        userId = Backend.login("asha@mail.example", "secret1").getId();
        for (String topic : topics) {
            Plans.topic(userId, topic);
        }
    }

    /** Opens the screen with no subjects stored and waits for get-topic to list them. */
    private AddPlanActivity open(int subjects) throws Exception {
        // Clearing the local subjects first means the spinner can only reach its count by loading
        // them from the server.
        MyApp.getApplication().writeTopics(new ArrayList<>());
        activity = Robolectric.buildActivity(AddPlanActivity.class).setup().get();
        // The spinner holds the subjects plus two more entries: position 0 is the unselected one
        // and, with one subject, position 2 opens the add-subject dialog. Example: open(1) waits
        // for 3 entries.
        Backend.await(() -> spinner().getCount() == subjects + 2);
        return activity;
    }

    private Spinner spinner() {
        return activity.findViewById(R.id.spinner_topic);
    }

    private void select(int position) {
        // Idling lets the spinner's selection listener run before the caller looks for the dialog
        // or state it causes.
        spinner().setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(int viewId, int days) {
        activity.findViewById(viewId).performClick();
        // The click must have opened a DatePickerDialog as the newest dialog, or the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Plans.day(days, 12);
        // Only the year, month and day reach the picker, so the hour passed to Plans.day has no
        // effect here.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the screen's listener, as a user's OK would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Subject 1, a subtopic, and dates the given days from today. */
    private void fill(int startDays, int endDays) {
        select(1);
        ((EditText) activity.findViewById(R.id.edt_subtopic)).setText("Optics");
        pickDate(R.id.start_date_time, startDays);
        pickDate(R.id.end_date_time, endDays);
    }

    /** Subject 1, a subtopic, dates from tomorrow to ten days on, and Assist. */
    private void fillWithAssist() {
        // Start 1 day and end 10 days ahead keep the end after the start, so the date check
        // passes.
        fill(1, 10);
        click(R.id.check_assist);
        // Fails if the click was refused by a toast instead of checking the box.
        assertTrue(((CheckBox) activity.findViewById(R.id.check_assist)).isChecked());
    }

    private JSONObject serverPlan(int index) throws Exception {
        // Reads the server directly, so asserts see what was saved rather than the screen's copy.
        return Plans.post("get-plan", "user_id", "" + userId).getJSONArray("data").getJSONObject(index);
    }

    @Test
    public void aPlanWithANewSubjectAndTheAssistStrategyIsSaved() throws Exception {
        // One stored subject gives 3 spinner entries, so position 2 opens the add-subject dialog.
        login("Chemistry");
        open(1);
        select(2);
        Dialog addTopic = ShadowDialog.getLatestDialog();
        ((EditText) addTopic.findViewById(R.id.edt_topic_name)).setText("Physics");
        addTopic.findViewById(R.id.btn_ok).performClick();
        // Adding Physics grows the spinner to 4 entries and selects it; it is stored locally after
        // Chemistry, at index 1.
        Backend.await(() -> spinner().getCount() == 4);
        assertEquals("Physics", spinner().getSelectedItem().toString());
        assertEquals("Physics", MyApp.getApplication().readTopics().get(1).getTopic());

        ((EditText) activity.findViewById(R.id.edt_subtopic)).setText("Optics");
        // A "preparing for" choice is required before a strategy box can be checked.
        click(R.id.txt_comb2);
        pickDate(R.id.start_date_time, 1);
        pickDate(R.id.end_date_time, 10);
        click(R.id.check_assist);
        click(R.id.btn_ok);

        AlertDialog done = awaitDialog("Congratulations!");
        JSONObject plan = serverPlan(0);
        assertEquals("Optics", plan.getString("sub_topic_name"));
        assertEquals("Assist", plan.getString("strategy_type"));
        // The Assist strategy is saved as this fixed revision_type string, and the server returns
        // eight timed values for it.
        assertEquals("1-1-7-1-18-1-25-1", plan.getString("revision_type"));
        assertEquals("Physics", plan.getJSONObject("topic").getString("topic"));
        assertEquals(8, plan.getJSONObject("revision_status").getJSONArray("value").length());
        assertEquals(1, MyApp.getApplication().readMyPlan().size());
        assertEquals(8, MyApp.getApplication().readMyPlan().get(0).getRevision_status().getValue().size());
        // The save adds one to the rating counter; the rating test shows that reaching 3 prompts
        // and resets it to 0.
        assertEquals(1, MyApp.getSharedPrefInteger("ratingNumber"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the Congratulations dialog finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOwnStrategyTakesItsRevisionDaysFromAddOwnActivity() throws Exception {
        login("Physics");
        open(1);
        fill(1, 3);
        click(R.id.check_add_own);
        // Checking Own starts AddOwnActivity and passes the end date shown on screen as the
        // "endDate" extra.
        Intent ownIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOwnActivity.class.getName(), ownIntent.getComponent().getClassName());
        assertEquals(((TextView) activity.findViewById(R.id.end_date_time)).getText().toString(),
                ownIntent.getStringExtra("endDate"));

        // Done with no day added is refused; Back cancels, and the plan screen says so.
        AddOwnActivity own = Robolectric.buildActivity(AddOwnActivity.class, ownIntent).setup().get();
        own.findViewById(R.id.btn_done).performClick();
        assertEquals("Add at least one revision day", ShadowToast.getTextOfLatestToast());
        assertFalse(own.isFinishing());
        own.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(own).getResultCode());
        // Robolectric returns no result on its own, so receiveResult hands the cancel to the plan
        // screen, which then shows an Alert dialog.
        shadowOf(activity).receiveResult(ownIntent, Activity.RESULT_CANCELED, null);
        assertEquals("Alert!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        own = Robolectric.buildActivity(AddOwnActivity.class, ownIntent).setup().get();
        // Adds days 2 and 5; the day list then includes a "Revision 2" line.
        for (String days : new String[]{"2", "5"}) {
            ((EditText) own.findViewById(R.id.edt_days)).setText(days);
            own.findViewById(R.id.btn_add).performClick();
        }
        assertTrue(((TextView) own.findViewById(R.id.txt_days)).getText().toString().contains("Revision 2"));
        own.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        // The days come back joined by "-" in the order added and are also set on SingleInstance's
        // current plan.
        assertEquals("2-5", shadowOf(own).getResultIntent().getStringExtra("result"));
        assertEquals("2-5", SingleInstance.getInstance().getCurrentPlan().getRevision_type());
        // The OK result with its "result" extra is delivered by hand for the same reason as the
        // cancel above.
        shadowOf(activity).receiveResult(ownIntent, Activity.RESULT_OK, shadowOf(own).getResultIntent());

        click(R.id.btn_ok);
        awaitDialog("Congratulations!");
        JSONObject plan = serverPlan(0);
        assertEquals("Own", plan.getString("strategy_type"));
        assertEquals("2-5", plan.getString("revision_type"));
        JSONArray value = plan.getJSONObject("revision_status").getJSONArray("value");
        // For "2-5" the test expects the first two timed values to lie exactly 5 Plans.DAY units
        // apart.
        assertEquals(5 * Plans.DAY, value.getJSONObject(1).getLong("milli") - value.getJSONObject(0).getLong("milli"));
    }

    @Test
    public void missingEntriesAreRefusedAndAnExpiredSessionLeadsToLogin() throws Exception {
        // Opened before any login, the screen shows an Error dialog whose OK starts LoginActivity.
        activity = Robolectric.buildActivity(AddPlanActivity.class).setup().get();
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error!", shadowOf(expired).getTitle().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("Physics");
        open(1);
        // An empty form is refused with an alert when saving.
        click(R.id.btn_ok);
        assertEquals("You missing something, please check your entries",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Each pass fills one more entry and then tries the Assist box; the toast names the first
        // entry still missing and the box stays unchecked.
        String[] refusals = {"Select Subject", "Enter subtopic", "Select preparing for",
                "Select start date", "Select end date"};
        for (int step = 0; step < refusals.length; step++) {
            if (step == 1) {
                select(1);
            } else if (step == 2) {
                ((EditText) activity.findViewById(R.id.edt_subtopic)).setText("Optics");
                // One click on txt_comb1 here still leaves the "Select preparing for" refusal in
                // place.
                click(R.id.txt_comb1);
            } else if (step == 3) {
                // Only after this second click on txt_comb1 does the refusal move on to the start
                // date.
                click(R.id.txt_comb1);
            } else if (step == 4) {
                pickDate(R.id.start_date_time, 5);
            }
            click(R.id.check_assist);
            assertEquals(refusals[step], ShadowToast.getTextOfLatestToast());
            assertFalse(((CheckBox) activity.findViewById(R.id.check_assist)).isChecked());
        }
        // An end date 2 days out is before the start 5 days out, so the picked date is refused
        // with an alert.
        pickDate(R.id.end_date_time, 2);
        assertEquals("Date selection is not valid, End date must be equal or greater than start date",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        select(2);
        Dialog addTopic = ShadowDialog.getLatestDialog();
        // OK with an empty subject name is refused; Cancel then returns the spinner to position 0
        // and nothing is saved.
        addTopic.findViewById(R.id.btn_ok).performClick();
        assertEquals("Enter topic name", ShadowToast.getTextOfLatestToast());
        addTopic.findViewById(R.id.btn_cancel).performClick();
        assertEquals(0, spinner().getSelectedItemPosition());
        assertTrue(MyApp.getApplication().readMyPlan().isEmpty());
    }

    @Test
    public void everyThirdSaveOffersTheRatingAndASecondPlanNeedsASubscription() throws Exception {
        login("Physics");
        // Starting the counter at 2 makes this save the third, which shows the rating dialog and
        // resets the counter to 0.
        MyApp.setSharedPrefInteger("ratingNumber", 2);
        open(1);
        fillWithAssist();
        click(R.id.btn_ok);
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate) != null);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Helpful isn't it?", ((TextView) rate.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(0, MyApp.getSharedPrefInteger("ratingNumber"));
        // Tapping the rating dialog's title finishes the screen.
        rate.findViewById(R.id.txt_title).performClick();
        assertTrue(activity.isFinishing());

        // A new screen for a second plan; with one plan already saved, saving now meets the
        // subscription dialog.
        open(1);
        fillWithAssist();
        click(R.id.btn_ok);
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Subscription Required", shadowOf(gate).getTitle().toString());
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Still one plan on the server, so the gated save sent nothing.
        assertEquals(1, Plans.post("get-plan", "user_id", "" + userId).getJSONArray("data").length());
    }

    @Test
    public void uncheckingAssistLeavesNoStrategyChosen() throws Exception {
        login("Physics");
        open(1);
        fillWithAssist();
        // The second click unchecks Assist, leaving no strategy, so the save is refused as
        // incomplete.
        click(R.id.check_assist);
        click(R.id.btn_ok);
        assertEquals("You missing something, please check your entries",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(MyApp.getApplication().readMyPlan().isEmpty());
    }

    @Test
    public void uncheckingNoRevisionLeavesNoStrategyChosen() throws Exception {
        login("Physics");
        open(1);
        fill(1, 10);
        // Checking and unchecking No Revision likewise leaves no strategy chosen.
        click(R.id.check_no_revision);
        click(R.id.check_no_revision);
        click(R.id.btn_ok);
        assertEquals("You missing something, please check your entries",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(MyApp.getApplication().readMyPlan().isEmpty());
    }

    @Test
    public void aDateTapUnchecksTheOwnBoxWithoutOpeningItsScreenAgain() throws Exception {
        login("Physics");
        open(1);
        fill(1, 3);
        click(R.id.check_add_own);
        assertEquals(AddOwnActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A new start date unchecks Own without starting AddOwnActivity again;
        // getNextStartedActivity returns null because the earlier intent was already taken from
        // the queue.
        pickDate(R.id.start_date_time, 2);
        assertFalse(((CheckBox) activity.findViewById(R.id.check_add_own)).isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedEndDateDoesNotCountAsPicked() throws Exception {
        login("Physics");
        open(1);
        // Start 5 days and end 2 days out: the end date is refused, so the Assist check stops at
        // the end-date toast.
        fill(5, 2);
        click(R.id.check_assist);
        assertEquals("Select end date", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) activity.findViewById(R.id.check_assist)).isChecked());
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        login("Physics");
        open(1);
        fillWithAssist();
        // The server has forgotten the user.
        Backend.start();
        // The save request goes to a server that no longer knows the user.
        click(R.id.btn_ok);
        assertEquals("User not found", shadowOf(awaitDialog("Error")).getMessage().toString());
        // The server's message is shown in an Error dialog and the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
