package com.garlavio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlavio.application.MyApp;
import com.garlavio.model.User;
import com.google.gson.Gson;

import backend.BackendStub;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the backend stand-in, started empty, with the app pointed at it.
 */
public final class Backend {

    /** Starts the stand-in (once), empties it and sets garlavio.server to it. */
    public static String start() {
        String url = BackendStub.start();
        BackendStub.reset();
        System.setProperty("garlavio.server", url);
        return url;
    }

    /** Logs in on the stand-in (a new email registers) and stores the user as the app does. */
    public static User.Data login(String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStub.start() + "/api/login")
                .openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8")).getBytes(UTF_8));
        }
        User user = new Gson().fromJson(new InputStreamReader(c.getInputStream(), UTF_8), User.class);
        assertTrue(user.getMessage(), user.isStatus());
        MyApp.getApplication().writeUser(user.getData());
        return user.getData();
    }

    /**
     * Runs the main looper until the condition holds: loopj answers on its own threads and posts
     * to the main looper. Fails after about 10 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                Thread.sleep(10);
            }
        }
        assertTrue("no reply from the backend stand-in", done.getAsBoolean());
    }
}
