/*
 * Robolectric tests of the CivilBeingsActivity web screen. Each test builds the activity through
 * its whole start-up, finds its WebView, and drives the clients the screen set on it by direct
 * calls, because Robolectric's WebView shadow only records loads, history and clients and renders
 * nothing. Together the tests check which address is loaded, when the progress bar hides, how back
 * and links are handled, the mixed-content setting, and how page requests for the camera or
 * microphone are answered.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CivilBeingsActivityTest {

    @Test
    public void loadsItsPageGoesBackThroughHistoryAndDialsPhoneLinks() {
        // setup() runs create, start and resume, so every load the screen makes in onCreate has
        // already been recorded by the shadow.
        CivilBeingsActivity activity = Robolectric.buildActivity(CivilBeingsActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.bookview2);
        View progress = activity.findViewById(R.id.progressbar);

        // As written, the channel page is loaded last, after the start page.
        assertEquals("https://www.youtube.com/channel/UC0000000000000000000000", shadowOf(web).getLastLoadedUrl());
        // The bar stays visible until the page reports it has finished; nothing finishes on its
        // own here, so the next lines call onPageFinished by hand.
        assertEquals(View.VISIBLE, progress.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());

        // Robolectric's WebView keeps no history of its own: enter the two pages the screen loaded.
        shadowOf(web).pushEntryToHistory("https://www.tubonge.com/");
        // Order matters: the start page goes in first and the current page last, so one step back
        // lands on the start page.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView does not dispatch keys: hand the back key to the screen's listener.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // A true result means the screen handled the back key itself, by going back in the
        // WebView, instead of letting it close the activity.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("https://www.tubonge.com/", web.getUrl());

        // true means the link is kept inside the app: the screen loads it into this same WebView
        // rather than handing it to a browser.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.youtube.com/about"));
        assertEquals("https://www.youtube.com/about", shadowOf(web).getLastLoadedUrl());

        // A tel: link is not loaded but turned into an ACTION_DIAL intent, which opens the dialer
        // with the number and does not place the call.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+911234567890"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+911234567890", dial.getDataString());
    }

    @Test
    public void aUrlExtraIsThePageShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CivilBeingsActivity.class)
                .putExtra("url", "https://www.youtube.com/watch?v=abc");
        CivilBeingsActivity activity = Robolectric.buildActivity(CivilBeingsActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.bookview2);
        assertEquals("https://www.youtube.com/watch?v=abc", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aSecurePageNeverLoadsPlainHttpParts() {
        CivilBeingsActivity activity = Robolectric.buildActivity(CivilBeingsActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.bookview2);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void aPageGetsTheCameraOrMicrophoneOnlyWhereTheUserGrantedItToTheApp() {
        CivilBeingsActivity activity = Robolectric.buildActivity(CivilBeingsActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.bookview2);
        List<String> answers = new ArrayList<>();
        PermissionRequest camAndMic = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://www.youtube.com/"); }
            @Override public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
            }
            @Override public void grant(String[] resources) { answers.add("grant " + Arrays.toString(resources)); }
            @Override public void deny() { answers.add("deny"); }
        };

        // The same request is sent twice: first with no app permission granted, which gives deny,
        // then after CAMERA alone is granted.
        shadowOf(web).getWebChromeClient().onPermissionRequest(camAndMic);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(web).getWebChromeClient().onPermissionRequest(camAndMic);
        // Only the video resource comes back on the second try, because the audio part needs a
        // permission the app still lacks.
        assertEquals(Arrays.asList("deny", "grant [" + PermissionRequest.RESOURCE_VIDEO_CAPTURE + "]"), answers);
    }
}
