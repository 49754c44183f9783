/*
 * Seeds non-default values before opening the backup screen, then checks its reset. Cancel keeps
 * the values, while OK restores every default, shows a toast, and resets theme and tone, yet
 * leaves the login flag and the stored topics and plans as they were. Its delete button runs the
 * same confirm-and-reply flow as the settings screen through the helpers in SettingsActivityTest.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.garlavio.application.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings reset and the data delete of the backup screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRestoreActivityTest {

    /**
     * Opened in setUp after the preferences are set, so each test starts from non-default values.
     */
    private SettingsRestoreActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("asha@mail.example", "secret1");
        // Each value seeded here differs from the default asserted after the reset, so each
        // assertion can pass only if the reset wrote that key.
        MyApp.setSharedPrefString("dateFormat", "yyyy-MM-dd");
        MyApp.setSharedPrefInteger("snoozeLength", 5);
        MyApp.setSharedPrefString("receiveNotification", "07:30 PM");
        MyApp.setStatus("DND", true);
        MyApp.setStatus("sound", false);
        activity = Robolectric.buildActivity(SettingsRestoreActivity.class).setup().get();
    }

    @Test
    public void resetAfterConfirmingRestoresTheDefaults() {
        activity.findViewById(R.id.txt_restore_default).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset Settings", shadowOf(dialog).getTitle().toString());
        // Cancel is tapped first, and the seeded date format must survive it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yyyy-MM-dd", MyApp.getSharedPrefString("dateFormat"));

        activity.findViewById(R.id.txt_restore_default).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reset settings done", ShadowToast.getTextOfLatestToast());
        assertEquals("dd/MM/yyyy", MyApp.getSharedPrefString("dateFormat"));
        assertEquals(15, MyApp.getSharedPrefInteger("snoozeLength"));
        assertEquals("09:00 AM", MyApp.getSharedPrefString("receiveNotification"));
        assertEquals("10:00 PM to 06:00 AM", MyApp.getSharedPrefString("dndTime"));
        assertFalse(MyApp.getStatus("DND"));
        // "sound" was set false in setUp and is read with the default-true getter; after the reset
        // it reads true.
        assertTrue(MyApp.getStatusDefaultTrue("sound"));
    }

    @Test
    public void deleteAllDataAfterConfirming() throws Exception {
        SettingsActivityTest.storeTopicAndPlan();
        AlertDialog done = SettingsActivityTest.deleteAllData(activity, R.id.btn_delete);
        assertEquals("Your data has been deleted successfully.", shadowOf(done).getMessage().toString());
        assertTrue(MyApp.getApplication().readTopics().isEmpty());
        assertTrue(MyApp.getApplication().readMyPlan().isEmpty());
    }

    @Test
    public void resetRestoresTheThemeAndTonesAndKeepsTheUsersData() throws Exception {
        SettingsActivityTest.storeTopicAndPlan();
        MyApp.setStatus("isLogin", true);
        // Theme 3 and a picked tone URI are set so that the reset can be seen to bring the theme
        // back to 0 and clear the tone.
        MyApp.setSharedPrefInteger("theme", 3);
        MyApp.setSharedPrefString("notificationTone", "file:///system/media/audio/notifications/Chime.ogg");
        activity.findViewById(R.id.txt_restore_default).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MyApp.getSharedPrefInteger("theme"));
        assertEquals("", MyApp.getSharedPrefString("notificationTone"));
        // The reset leaves the login flag and the one stored topic and plan alone.
        assertTrue(MyApp.getStatus("isLogin"));
        assertEquals(1, MyApp.getApplication().readTopics().size());
        assertEquals(1, MyApp.getApplication().readMyPlan().size());
    }
}
