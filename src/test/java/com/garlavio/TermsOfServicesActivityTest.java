/*
 * Checks that the terms screen shows its terms as text beginning with the title and containing a
 * known sentence, with no literal <p> tag left in what is displayed.
 */
package com.garlavio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsOfServicesActivityTest {

    @Test
    public void showsTheTermsAsText() {
        TermsOfServicesActivity activity = Robolectric.buildActivity(TermsOfServicesActivity.class).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.txt_terms)).getText().toString();
        // Passing the text as the message shows it in full if the check fails.
        assertTrue(shown, shown.startsWith("Terms of Service"));
        assertTrue(shown.contains("By using the app you agree to use it for your own learning only."));
        assertFalse(shown.contains("<p>"));
    }
}
