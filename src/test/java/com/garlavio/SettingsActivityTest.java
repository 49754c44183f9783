/*
 * Covers the settings activity. Opening it seeds the defaults for date format, snooze length,
 * notification time and DND range, and its buttons start the sub-settings screens. The delete
 * button shows a confirm dialog, then sends a server request whose reply dialog either reports
 * success, with local topics and plans emptied and the activity finishing on OK, or shows the
 * server's error and keeps the data. storeTopicAndPlan and deleteAllData are static so that the
 * backup screen's test can drive the same delete flow from its own button.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;
import com.garlavio.model.Topic;
import com.google.gson.Gson;

import backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Built fresh in setUp only after the backend is started, a user is logged in and the local
     * store holds one topic and one plan.
     */
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("asha@mail.example", "secret1");
        storeTopicAndPlan();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** One topic and one plan in the local store, as the calendar leaves them. */
    static void storeTopicAndPlan() {
        Gson gson = new Gson();
        // The entries are parsed from JSON with Gson, so only the id and name fields given here
        // are set.
        MyApp.getApplication().writeTopics(new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"id\":1,\"topic\":\"Maths\"}", Topic.Data.class))));
        MyApp.getApplication().writeMyPlan(new ArrayList<>(Arrays.asList(gson.fromJson(
                "{\"id\":2,\"sub_topic_name\":\"Algebra\",\"strategy_type\":\"Assist\"}", MyPlan.Data.class))));
    }

    /** Taps the button, confirms the "Delete App Data" dialog and waits for the reply's dialog. */
    static AlertDialog deleteAllData(CustomActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete App Data", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait passes only once a showing dialog other than the confirm dialog is up, and it
        // skips the progress dialog shown while the request runs.
        Backend.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != confirm && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void defaultsAreSeededAndTheButtonsOpenTheirScreens() {
        // The test never writes these keys, so the values can only have come from the activity
        // built in setUp.
        assertEquals("dd/MM/yyyy", MyApp.getSharedPrefString("dateFormat"));
        assertEquals(15, MyApp.getSharedPrefInteger("snoozeLength"));
        assertEquals("09:00 AM", MyApp.getSharedPrefString("receiveNotification"));
        assertEquals("10:00 PM to 06:00 AM", MyApp.getSharedPrefString("dndTime"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_allow_permission).getVisibility());

        activity.findViewById(R.id.btn_sound).performClick();
        assertEquals(SettingsSoundsVibrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_backup).performClick();
        assertEquals(SettingsRestoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_general).performClick();
        assertEquals(SettingsGeneralActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAllDataAfterConfirmingEmptiesTopicsAndPlans() throws Exception {
        AlertDialog done = deleteAllData(activity, R.id.btn_delete_data);
        assertEquals("Your data has been deleted successfully.", shadowOf(done).getMessage().toString());
        assertTrue(MyApp.getApplication().readTopics().isEmpty());
        assertTrue(MyApp.getApplication().readMyPlan().isEmpty());
        // Finishing happens only after OK on the success dialog is tapped and the looper has run.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelKeepsTheDataAndAServerRefusalIsShown() throws Exception {
        activity.findViewById(R.id.btn_delete_data).performClick();
        // Cancel on the confirm dialog sends nothing, so the stored plan is still there.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MyApp.getApplication().readMyPlan().size());

        // After the reset, the same delete request is answered with "User not found". The error
        // dialog titled "Error" is shown, both local lists keep their one entry, and the activity
        // stays open.
        BackendStub.reset();
        AlertDialog error = deleteAllData(activity, R.id.btn_delete_data);
        assertEquals("Error", shadowOf(error).getTitle().toString());
        assertEquals("User not found", shadowOf(error).getMessage().toString());
        assertEquals(1, MyApp.getApplication().readTopics().size());
        assertEquals(1, MyApp.getApplication().readMyPlan().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingOneReminderLeavesTheAlarmReceiverOnForTheOthers() {
        // Cancelling reminder 11 must not disable AlarmReceiver, since other reminders still rely
        // on it.
        SettingsActivity.cancelReminder(activity, 11);
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, AlarmReceiver.class)));
    }
}
