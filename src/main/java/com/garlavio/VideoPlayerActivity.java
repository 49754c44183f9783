/*
 * Shows a video screen with FLAG_SECURE set, blocking screenshots and display on non-secure
 * screens, and keeps the "ChannelId" intent extra in url.
 */
package com.garlavio;

import android.os.Bundle;
import android.view.WindowManager;

public class VideoPlayerActivity extends CustomActivity {

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        url = getIntent().getStringExtra("ChannelId");

        setContentView(R.layout.activity_video_player);
    }
}
