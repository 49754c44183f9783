/*
 * Follows the welcome screen's add button into the home and on to the add-plan screen. It then
 * opens the home with RedirectAddPlanNo set, to check that the home stays put and that its
 * calendar button leads to the calendar. setUp logs a user in through Backend and sets the isLogin
 * flag first, so both screens open as a logged-in user.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garlavio.application.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's ways into the planner: the calendar entry and the add-plan redirect.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityNewPlannerTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("asha@mail.example", "secret1");
        MyApp.setStatus("isLogin", true);
    }

    @Test
    public void welcomesAddPlanOpensTheHomeThatOpensAddPlan() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_add).performClick();
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivityNew.class.getName(), home.getComponent().getClassName());

        // The home is built from the exact intent the welcome screen started, and with that intent
        // it forwards to AddPlanActivity during setup.
        HomeActivityNew activity = Robolectric.buildActivity(HomeActivityNew.class, home).setup().get();
        assertEquals(AddPlanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A bare intent carrying RedirectAddPlanNo true makes the home start nothing during setup,
        // which the null check below confirms.
        activity = Robolectric.buildActivity(HomeActivityNew.class,
                new Intent().putExtra("RedirectAddPlanNo", true)).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With the redirect off, the calendar button is the home's route into the planner.
        activity.findViewById(R.id.btn_calendar).performClick();
        assertEquals(CalendarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
