package com.garlavio;

import static org.junit.Assert.assertEquals;

import com.garlavio.application.MyApp;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The request helpers: where they send a request, and how a server error reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

    @Test
    public void serverErrorReachesOnErrorReceivedWithItsStatus() throws Exception {
        Backend.start();
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        final List<String> errors = new ArrayList<>();
        // Each callback adds a tagged string, so a wrong callback firing would show up as the
        // first entry instead of the error text.
        activity.setResponseListener(new CustomActivity.ResponseCallback() {
            public void onTimeOutRetry(int callNumber) {
                errors.add("timeout " + callNumber);
            }

            public void onErrorReceived(String errorMsg) {
                errors.add(errorMsg);
            }

            public void onJsonArrayResponseReceived(JSONArray response, int callNumber) {
                errors.add("array " + callNumber);
            }

            public void onJsonObjectResponseReceived(JSONObject response, int callNumber) {
                errors.add("object " + callNumber);
            }
        });
        // A login without its password is a request the server cannot process.
        RequestParams params = new RequestParams();
        params.put("email", "asha@mail.example");
        // The request runs off the main thread, so the list is still empty when postCall returns;
        // 7 is the call number that the success and timeout callbacks would report.
        activity.postCall(activity, "https://app.example/public/api/login", params, "Please wait...", 7);
        Backend.await(() -> !errors.isEmpty());
        // The error text is the app's something_wrong string followed by an underscore and the
        // HTTP status: 500 here gives "..._500".
        assertEquals(activity.getString(R.string.something_wrong) + "_500", errors.get(0));
    }

    @Test
    public void serverSettingReplacesSchemeHostAndPortAndKeepsThePath() {
        String url = "http://203.0.113.10/garlavio/public/api/get-topic";
        // The current value is saved so that the finally block can put it back and later tests see
        // the same setting as before.
        String before = System.getProperty("garlavio.server");
        try {
            System.clearProperty("garlavio.server");
            // With no property set, any address, including an outside one, comes back unchanged.
            assertEquals(url, MyApp.serverUrl(url));
            assertEquals("https://player.vimeo.com/video/476850342/config",
                    MyApp.serverUrl("https://player.vimeo.com/video/476850342/config"));

            System.setProperty("garlavio.server", "http://127.0.0.1:12345");
            assertEquals("http://127.0.0.1:12345/garlavio/public/api/get-topic", MyApp.serverUrl(url));
            assertEquals("http://127.0.0.1:12345/video/476850342/config",
                    MyApp.serverUrl("https://player.vimeo.com/video/476850342/config"));
        } finally {
            if (before == null) {
                System.clearProperty("garlavio.server");
            } else {
                System.setProperty("garlavio.server", before);
            }
        }
    }
}
