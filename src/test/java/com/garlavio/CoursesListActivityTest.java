/*
 * Robolectric tests of the courses list screen: the links it offers, and the quote pager, which it
 * fills from quotes stored as JSON in the app's shared preferences.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoursesListActivityTest {

    @Test
    public void linksOpenTheirScreensAndNoQuotesMeanNoPager() {
        CoursesListActivity activity = Robolectric.buildActivity(CoursesListActivity.class).setup().get();
        // With no "quotes" key stored, the pager has no children at all, not even an empty page.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildCount());
        // The two arrays run in parallel: the link at index i must start the screen at the same
        // index.
        int[] links = {R.id.btn_faqs, R.id.txt_sagar_sir_course, R.id.txt_himmat_sir_course};
        Class<?>[] screens = {CourseFAQActivity.class, SagarSirCoursesListActivity.class, VadicMathActivity.class};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void storedQuotesShowInThePager() {
        // commit() writes synchronously, so the quote is stored before the activity reads it
        // during setup; the value is a JSON array of objects, each with a "quote" field.
        RuntimeEnvironment.getApplication().getSharedPreferences("garlavio", Context.MODE_PRIVATE).edit()
                .putString("quotes", "[{\"quote\":\"Practice makes progress.\"}]").commit();
        CoursesListActivity activity = Robolectric.buildActivity(CoursesListActivity.class).setup().get();
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getChildCount());
        assertEquals("Practice makes progress.", ((TextView) pager.findViewById(R.id.txt_quote)).getText().toString());
    }
}
