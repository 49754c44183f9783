package com.garlavio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlavio.model.User;
import com.garlavio.model.VideoWrapper;

import backend.BackendStub;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;


/**
 * Test helper for the course screens: a learner on the backend stand-in, the video lists the
 * course hub hands over, and what a screen shows or starts.
 */
final class Courses {

    /** The stand-in started empty and a learner logged in, with this phone number unless null. */
    static User.Data learner(String phone) throws Exception {
        Backend.start();
        User.Data user = Backend.login("learner@mail.example", "secret1");
        return phone == null ? user : phone(user, phone);
    }

    /** The learner's phone number changed on the server, and logged in again to store it. */
    static User.Data phone(User.Data user, String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStub.start() + "/api/update-profile")
                .openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("user_id=" + user.getId() + "&phone_no=" + URLEncoder.encode(phone, "UTF-8")).getBytes(UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return Backend.login("learner@mail.example", "secret1");
    }

    /** A list as the course hub builds it: {title, id, thumbnail} triples of one category. */
    static List<VideoWrapper> videos(String category, String... titleIdUrl) {
        List<VideoWrapper> list = new ArrayList<>();
        for (int i = 0; i < titleIdUrl.length; i += 3) {
            VideoWrapper wrapper = new VideoWrapper();
            wrapper.setTitle(titleIdUrl[i]);
            wrapper.setId(titleIdUrl[i + 1]);
            wrapper.setUrl(titleIdUrl[i + 2]);
            wrapper.setAbout("");
            wrapper.setCategory(category);
            list.add(wrapper);
        }
        return list;
    }

    /** Waits for the player the screen starts and answers the video address it plays. */
    static String played(Activity activity) throws Exception {
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** The address the stand-in's player config gives for a video id. */
    static String video(String id) {
        return BackendStub.start() + "/video/" + id + "/playlist.m3u8";
    }

    static String text(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The card of a carousel page (its fragment's view). */
    static View card(androidx.fragment.app.FragmentActivity activity, View pager, int page) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page).getView();
    }

    /** Row i of a list screen's RecyclerView (rows are made again on every data change). */
    static View row(Activity activity, int i) {
        ViewGroup list = activity.findViewById(R.id.rv_english);
        return ((ViewGroup) list.getChildAt(0)).getChildAt(i);
    }

    static int rows(Activity activity) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.rv_english)).getChildAt(0)).getChildCount();
    }

    /** The drawable resource a row's lock icon shows. */
    static int lockOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_lock)).getDrawable()).getCreatedFromResId();
    }

    static boolean shown(Activity activity, int sheet) {
        return activity.findViewById(sheet).getVisibility() == View.VISIBLE;
    }
}
