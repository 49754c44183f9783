package com.garlavio;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.garlavio.application.MyApp;
import com.garlavio.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the payment and scholarship screens: a logged-in user with a name and a phone
 * number, and waiting for the dialog a screen shows after a server reply.
 */
final class Flow {

    /** Logs in on a fresh backend stand-in and stores the user with a name and a verified phone. */
    static User.Data loginWithPhone() throws Exception {
        Backend.start();
        Gson gson = new Gson();
        JsonObject user = gson.toJsonTree(Backend.login("asha@mail.example", "secret1")).getAsJsonObject();
        user.addProperty("name", "Asha Rao");
        user.addProperty("phone_no", "-9876543210-");
        User.Data data = gson.fromJson(user, User.Data.class);
        MyApp.getApplication().writeUser(data);
        return data;
    }

    /** Runs the main looper until a dialog (not the spinner) shows; answers it. */
    static AlertDialog awaitDialog() throws Exception {
        return awaitDialog(null);
    }

    /** Runs the main looper until a dialog (not the spinner) with this title (any title if null) shows. */
    static AlertDialog awaitDialog(String title) throws Exception {
        Backend.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog)
                    && (title == null || title.equals(String.valueOf(shadowOf(d).getTitle())));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
