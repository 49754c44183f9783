/*
 * Drives the app's first-run path under Robolectric. A fresh home hands over to the theme picker
 * with a firstTime flag, and the theme choice leads to the tutorial. The tutorial's fourth Next
 * opens the login, a good login opens the welcome screen, and the welcome leads home. Each test
 * builds one screen at a time and checks the Intent it started through the shared next helper,
 * feeding that Intent to the following screen where extras matter. Tests that begin past the login
 * seed both Backend.login and the isLogin status.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garlavio.application.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start flow: home, theme, tutorial, login, welcome, and a pushed message on the home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Runs before each test, so every test starts with Backend started and any later Backend.login
     * call is made against it.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Pops the activity's next started Intent, asserts its target class and returns it so callers
     * can check extras or build the next screen from it; if nothing was started, getComponent
     * throws on the null Intent.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity consumes the entry, so a second call sees the following start or
        // null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aNewUserGoesFromHomeToTheThemeAndThenTheTutorial() {
        // setup runs create, start and resume; with no login, the home screen starts the theme
        // screen at once and finishes itself.
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Intent theme = next(home, ChangeThemeActivity.class);
        // The extra is read with a false default, so a missing extra fails the check just as a
        // false one would.
        assertTrue(theme.getBooleanExtra("firstTime", false));
        assertTrue(home.isFinishing());

        // Building from the captured Intent gives the theme screen the same firstTime extra the
        // home screen set.
        ChangeThemeActivity change = Robolectric.buildActivity(ChangeThemeActivity.class, theme).setup().get();
        change.findViewById(R.id.check_dark).performClick();
        change.findViewById(R.id.btn_submit).performClick();
        next(change, TutorialActivity.class);

        // The next screen takes the dark style.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // isLightTheme is a boolean attribute, so resolved data 0 means the later screen is not
        // light, proving the dark choice was applied.
        TypedValue light = new TypedValue();
        tutorial.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
    }

    @Test
    public void aLoggedInUserChoosingAThemeOnAFirstRunGoesHome() throws Exception {
        Backend.login("ravi@mail.example", "pw1");
        MyApp.setStatus("isLogin", true);
        // firstTime is set by hand here because no home screen produced this Intent.
        Intent firstRun = new Intent().putExtra("firstTime", true);
        ChangeThemeActivity change = Robolectric.buildActivity(ChangeThemeActivity.class, firstRun).setup().get();
        change.findViewById(R.id.btn_submit).performClick();
        // On a first run, a logged-in user skips the tutorial and goes straight home.
        next(change, HomeActivityNew.class);
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        // Unlike the new user's home, a logged-in home starts nothing and stays open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theThemeScreenTicksTheSavedTheme() {
        // Each box is ticked on one instance and read on a fresh one, so the choice must outlive
        // the activity that made it.
        for (int box : new int[]{R.id.check_light, R.id.check_dark, R.id.check_app}) {
            ChangeThemeActivity change = Robolectric.buildActivity(ChangeThemeActivity.class).setup().get();
            change.findViewById(box).performClick();
            ChangeThemeActivity again = Robolectric.buildActivity(ChangeThemeActivity.class).setup().get();
            assertTrue(((CheckBox) again.findViewById(box)).isChecked());
        }
    }

    @Test
    public void theTutorialShowsFourPagesAndLeadsToTheLogin() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Three taps move from the first page to the fourth without leaving; only the fourth tap,
        // made on the last page, starts the login.
        for (int page = 0; page < 3; page++) {
            tutorial.findViewById(R.id.btn_next).performClick();
        }
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        tutorial.findViewById(R.id.btn_next).performClick();
        next(tutorial, LoginActivity.class);
    }

    /**
     * Fills both fields on a new login screen and taps Login, returning the screen so the caller
     * can inspect what it started.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensTheWelcome() throws Exception {
        LoginActivity login = login("meera@mail.example", "pw2");
        // The login answer arrives asynchronously, so the test waits for a started activity; peek
        // leaves it in place for next to consume.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, WelcomeActivity.class);
        assertTrue(MyApp.getStatus("isLogin"));
        assertEquals("meera@mail.example", MyApp.getApplication().readUser().getEmail());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        // Blank fields are refused on the screen itself with a toast, one message for each field.
        login("", "pw3");
        assertEquals("Enter email", ShadowToast.getTextOfLatestToast());
        login("meera@mail.example", "");
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        // Neither blank case produced an error dialog, so no request reached the backend.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Backend.login("meera@mail.example", "pw3");
        // Clears the stored user before the wrong-password attempt, so the checks below see only
        // what that attempt leaves behind.
        MyApp.getApplication().writeUser(null);
        LoginActivity login = login("meera@mail.example", "wrong");
        AlertDialog dialog = awaitDialog();
        assertEquals("Incorrect email or password", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves isLogin false and starts no screen.
        assertFalse(MyApp.getStatus("isLogin"));
    }

    @Test
    public void welcomePlaysTheHowToUseVideoAndLeadsHome() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen opens with a how-to dialog; its positive button requests the video,
        // whose answer arrives asynchronously.
        AlertDialog howTo = ShadowAlertDialog.getLatestAlertDialog();
        howTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent player = next(welcome, ExoPlayerActivity.class);
        assertTrue(player.getStringExtra("url").contains("/video/476850342/"));

        welcome.findViewById(R.id.btn_go_to_home).performClick();
        // Go to home passes RedirectAddPlanNo as true.
        assertTrue(next(welcome, HomeActivityNew.class).getBooleanExtra("RedirectAddPlanNo", false));
    }

    @Test
    public void aPushedMessageIsShownOnceOnTheHome() throws Exception {
        Backend.login("ravi@mail.example", "pw1");
        MyApp.setStatus("isLogin", true);
        // Delivers a push to the service with sender, title and alert extras; startCommand hands
        // the Intent to the service as a start request.
        Intent message = new Intent().putExtra("from", "garlavio").putExtra("title", "New course")
                .putExtra("alert", "Memory mastery is live");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        // The first home opened after the push shows the message as a dialog, using the pushed
        // title and alert.
        Robolectric.buildActivity(HomeActivityNew.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New course", shadowOf(dialog).getTitle().toString());
        assertEquals("Memory mastery is live", shadowOf(dialog).getMessage().toString());

        // reset clears Robolectric's record of dialogs, so the null after a second home proves the
        // message was shown only once.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(HomeActivityNew.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
