package com.garlavio;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.view.View;
import android.view.ViewGroup;

import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;
import com.google.gson.Gson;

import backend.BackendStub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

/**
 * Test helper for the planner screens: plans put on the backend stand-in as the app sends them,
 * and the rows of a RecyclerView stand-in.
 */
final class Plans {
    static final long DAY = 24L * 60 * 60 * 1000;

    /** A form POST to the stand-in; answers its JSON reply. */
    static JSONObject post(String call, String... keysAndValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStub.start() + "/public/api/" + call)
                .openConnection();
        c.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    static int topic(int userId, String name) throws Exception {
        return post("add-topic", "user_id", "" + userId, "topic", name).getJSONObject("data").getInt("id");
    }

    /** Today plus days, at the hour (start dates are at 01:00 and end dates at 09:00). */
    static Calendar day(int days, int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Adds a plan from startDay to endDay (days from today) with the revision days counted from its
     * end; the first `completed` revisions are Completed. Answers its id.
     */
    static int add(int userId, int topicId, String subTopic, int startDay, int endDay,
                   String revisionType, String beforeStart, int completed) throws Exception {
        JSONArray value = new JSONArray();
        long milli = day(endDay, 9).getTimeInMillis();
        for (String days : revisionType.split("-")) {
            milli += Long.parseLong(days) * DAY;
            value.put(new JSONObject().put("milli", milli)
                    .put("status", value.length() < completed ? "Completed" : "Not Completed"));
        }
        JSONObject status = new JSONObject().put("status", "Not Completed")
                .put("beforeStart", beforeStart).put("value", value);
        return post("add-plan", "user_id", "" + userId, "topic_id", "" + topicId,
                "sub_topic_name", subTopic, "strategy_type", "Assist", "revision_type", revisionType,
                "revision_status", status.toString(),
                "start_date_time", MyApp.getDate(day(startDay, 1), "yyyy-MM-dd hh:mm:ss"),
                "end_date_time", MyApp.getDate(day(endDay, 9), "yyyy-MM-dd hh:mm:ss"))
                .getJSONObject("data").getInt("id");
    }

    /** The user's plans as the server has them (get-plan), also written to the app's store. */
    static List<MyPlan.Data> load(int userId) throws Exception {
        JSONObject reply = post("get-plan", "user_id", "" + userId);
        List<MyPlan.Data> plans = new Gson().fromJson(reply.toString(), MyPlan.class).getData();
        MyApp.getApplication().writeMyPlan(plans);
        return plans;
    }

    /** The server's revision_status of the plan. */
    static JSONObject status(int userId, int planId) throws Exception {
        JSONArray plans = post("get-plan", "user_id", "" + userId).getJSONArray("data");
        for (int i = 0; i < plans.length(); i++) {
            if (plans.getJSONObject(i).getInt("id") == planId) {
                return plans.getJSONObject(i).getJSONObject("revision_status");
            }
        }
        return null;
    }

    /** The rows a RecyclerView stand-in shows. */
    static List<View> rows(View recyclerView) {
        ViewGroup column = (ViewGroup) ((ViewGroup) recyclerView).getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            rows.add(column.getChildAt(i));
        }
        return rows;
    }
}
