/*
 * Opens the course and app FAQ screens and walks their lists through the view tree rather than the
 * adapter. titles() collects every view carrying the title id in tree order, and answerOf()
 * reaches the hidden answer block beside a title through their shared parent. Titles are looked up
 * again after each click, so every check reads the rows as they stand after that click rather than
 * views held from before it.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ lists (courses and app): their fixed questions, each answer opened and closed by tapping
 * its title.
 */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void tappingATitleOpensItsAnswerAndTappingAgainClosesIt() {
        CourseFAQActivity activity = Robolectric.buildActivity(CourseFAQActivity.class).setup().get();
        View list = activity.findViewById(R.id.rv_list);

        // The course FAQ has six rows; index 0 and index 5 pin the first and last questions so the
        // order is checked as well as the count.
        List<TextView> titles = titles(list);
        assertEquals(6, titles.size());
        assertEquals("I have paid for subscription but its not updated yet", titles.get(0).getText().toString());
        assertTrue(titles.get(5).getText().toString().startsWith("PLEASE NOTE THAT THE T&C"));
        // Row 4 is checked closed before the click, so the VISIBLE read afterwards can only come
        // from the tap.
        assertEquals(View.GONE, answerOf(titles.get(4)).getVisibility());

        titles.get(4).performClick();
        TextView title = titles(list).get(4);
        assertEquals("Are the videos visible for lifetime?", title.getText().toString());
        assertEquals(View.VISIBLE, answerOf(title).getVisibility());
        assertEquals("Yes, the videos will be visible and available for lifetime with no extra/other costs.",
                ((TextView) answerOf(title).findViewById(R.id.txt_description)).getText().toString());
        // Opening row 4 leaves row 0 closed, so a tap opens only its own answer.
        assertEquals(View.GONE, answerOf(titles(list).get(0)).getVisibility());

        // A second tap on the same title hides its answer again.
        title.performClick();
        assertEquals(View.GONE, answerOf(titles(list).get(4)).getVisibility());
    }

    @Test
    public void theAppFAQListsItsQuestionsAndOpensAnAnswer() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        View list = activity.findViewById(R.id.rv_list);
        assertEquals(9, titles(list).size());
        assertEquals("NOTIFICATIONS/REMINDERS NOT WORKING?", titles(list).get(0).getText().toString());
        // The app FAQ gets the same toggle check on its first row: one tap opens the answer and
        // the next tap closes it.
        titles(list).get(0).performClick();
        assertEquals(View.VISIBLE, answerOf(titles(list).get(0)).getVisibility());
        titles(list).get(0).performClick();
        assertEquals(View.GONE, answerOf(titles(list).get(0)).getVisibility());
    }

    /**
     * Goes up one level to the title's row and searches down for ll_hidden, so it relies on the
     * title and its answer sharing a direct parent; with no such view it returns null and the
     * caller's getVisibility throws.
     */
    private static View answerOf(TextView title) {
        return ((View) title.getParent()).findViewById(R.id.ll_hidden);
    }

    /**
     * Depth-first in child order, so list indices follow the on-screen row order; a view with the
     * title id is taken without searching below it, and a plain view without that id adds nothing.
     */
    private static List<TextView> titles(View view) {
        List<TextView> found = new ArrayList<>();
        if (view.getId() == R.id.txt_title) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
