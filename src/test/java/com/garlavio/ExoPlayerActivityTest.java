/*
 * Starts the video screen with an address in its intent under the "url" extra, then uses
 * Robolectric's VideoView shadow to check that the view was handed that exact address and told to
 * start.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    @Test
    public void playsTheAddressItIsGiven() {
        String url = "http://127.0.0.1:12345/video/476850342/playlist.m3u8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class)
                .putExtra("url", url);
        // setup() drives the activity through create, start and resume, so anything the screen
        // does to the view in those steps is recorded before the asserts read the shadow.
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // START is the shadow's record of the last playback call, since no video actually plays in
        // a JVM test.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
