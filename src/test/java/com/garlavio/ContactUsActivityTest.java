/*
 * Checks that the contact screen's mail button starts an ACTION_SENDTO intent with a mailto
 * address to support, a filled-in subject and empty cc and body.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void mailButtonWritesToSupport() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        activity.findViewById(R.id.btn_gmail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto", uri.getScheme());
        // The subject is percent-encoded, with %20 for each space and %26 for the ampersand, while
        // cc and body are present but empty.
        assertEquals("mailto:contact@app-support.example?cc=&subject=Feedback%20%26%20Suggestions&body=",
                uri.toString());
    }
}
