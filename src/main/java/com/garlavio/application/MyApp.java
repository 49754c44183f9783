/*
 * Holds the process-wide application instance and turns it into static helpers: typed preference
 * getters and setters, Gson stores that keep lists and maps as JSON strings, a base-URL override,
 * shared dialogs, a single progress spinner, date formatting and input checks. Every preference
 * call goes through prefs(), which needs the instance set in onCreate, so these helpers work only
 * after the application has started. Each store reads by parsing the whole saved JSON and writes
 * by replacing it.
 */
package com.garlavio.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

import com.garlavio.model.MyPlan;
import com.garlavio.model.Quotes;
import com.garlavio.model.Topic;
import com.garlavio.model.User;
import com.garlavio.model.VideoWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application: flags, prefs and the Gson-backed stores every screen reads, and the shared
 * dialogs. Everything is kept in one SharedPreferences file.
 */
public class MyApp extends Application {

    private static MyApp instance;
    private static ProgressDialog spinner;
    private final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once here and read by every static helper; before this runs, getApplication returns
        // null and prefs() would fail.
        instance = this;
    }

    public static MyApp getApplication() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences("garlavio", Context.MODE_PRIVATE);
    }

    /**
     * The system property garlavio.server (e.g. http://127.0.0.1:8080), when set, takes the place
     * of the scheme, host and port of every request; the path stays.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("garlavio.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public static boolean getStatus(String key) {
        // Missing keys read as false here and as true in getStatusDefaultTrue.
        return prefs().getBoolean(key, false);
    }

    public static boolean getStatusDefaultTrue(String key) {
        return prefs().getBoolean(key, true);
    }

    public static void setStatus(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getSharedPrefString(String key) {
        // A missing key gives "", which callers such as the date-format lookup treat as unset.
        return prefs().getString(key, "");
    }

    public static void setSharedPrefString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getSharedPrefInteger(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setSharedPrefInteger(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getSharedPrefLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void setSharedPrefLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private <T> T read(String key, Type type, T empty) {
        String json = prefs().getString(key, null);
        // A missing key, or JSON that parses to null, falls back to empty, so the list and map
        // stores never return null; readUser passes null as empty and so can.
        T value = json == null ? null : gson.<T>fromJson(json, type);
        return value == null ? empty : value;
    }

    private void write(String key, Object value) {
        // The whole value is serialized and replaces what was stored, so a changed list is saved
        // by writing the full list back.
        prefs().edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public User.Data readUser() {
        return read("user", User.Data.class, null);
    }

    public void writeUser(User.Data user) {
        write("user", user);
    }

    public List<MyPlan.Data> readMyPlan() {
        return read("myPlan", new TypeToken<ArrayList<MyPlan.Data>>() {
        }.getType(), new ArrayList<>());
    }

    public void writeMyPlan(List<MyPlan.Data> plans) {
        write("myPlan", plans);
    }

    public List<Topic.Data> readTopics() {
        return read("topics", new TypeToken<ArrayList<Topic.Data>>() {
        }.getType(), new ArrayList<>());
    }

    public void writeTopics(List<Topic.Data> topics) {
        write("topics", topics);
    }

    public Map<Integer, String> readNotes() {
        // Gson turns the JSON object's string keys back into Integer keys, so lookups must pass an
        // Integer.
        return read("notes", new TypeToken<HashMap<Integer, String>>() {
        }.getType(), new HashMap<>());
    }

    public void writeNotes(Map<Integer, String> notes) {
        write("notes", notes);
    }

    public List<String> readChips() {
        return read("chips", new TypeToken<ArrayList<String>>() {
        }.getType(), new ArrayList<>());
    }

    public void writeChips(List<String> chips) {
        write("chips", chips);
    }

    public List<Quotes.Data> readQuotes() {
        return read("quotes", new TypeToken<ArrayList<Quotes.Data>>() {
        }.getType(), new ArrayList<>());
    }

    public Map<String, List<VideoWrapper>> readVideoSagarSir() {
        // Read and written under the same "videoSagarSir" key; inner lists come back as ArrayList.
        return read("videoSagarSir", new TypeToken<HashMap<String, ArrayList<VideoWrapper>>>() {
        }.getType(), new HashMap<>());
    }

    public void writeVideoBySagarSir(Map<String, List<VideoWrapper>> videos) {
        write("videoSagarSir", videos);
    }

    public void writeRevisionDays(List<?> days) {
        write("revisionDays", days);
    }

    public static void popMessage(String title, String message, Context context) {
        // A null listener on OK means the button only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void popMessageFinish(String title, String message, final Activity activity) {
        // Not cancelable, so back or an outside tap cannot close it; OK is the only way out and it
        // finishes the activity.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    public static void showMassage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void spinnerStart(Context context, String message) {
        // Any spinner already showing is closed first, so the static field tracks at most one
        // dialog; the new one is indeterminate and the user cannot cancel it.
        spinnerStop();
        spinner = ProgressDialog.show(context, "", message, true, false);
    }

    public static void spinnerStop() {
        if (spinner != null && spinner.isShowing()) {
            try {
                spinner.dismiss();
            } catch (Exception ignored) {
                // The screen that showed it is already gone.
            }
        }
        // Cleared even when the dialog was not showing, so a later stop does nothing.
        spinner = null;
    }

    public static String getDate(Calendar calendar, String pattern) {
        // Formats in the device's default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public static String getDateByMilli(long millis, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return getDate(calendar, pattern);
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        // Null gives false instead of reaching the matcher.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
