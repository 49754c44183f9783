/*
 * Checks the tracking chart. A fixed set of revision plans and topics is written to app storage
 * and the chart screen is opened. Its first-run tip, row order, status labels, Show filter,
 * sorting and topic filter are then read back from the list's rows. Plan dates are built relative
 * to today, so the expected statuses hold whatever day the tests run.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;
import com.garlavio.model.Topic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TrackingChartActivityTest {

    private TrackingChartActivity activity;

    /** Midnight, days from today, as the plans store their dates. */
    static String day(int days) {
        // Calendar.add shifts the current local date, with negative values going back; the time of
        // day is not reset, but the pattern prints a fixed 00:00:00.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd' 00:00:00'", Locale.ENGLISH).format(calendar.getTime());
    }

    /** A plan from start day to the next, revised after the given day offsets. */
    static String plan(int id, String name, int topicId, String topic, String status, int start,
                       String revisionType, String... values) {
        // Each value becomes one revision entry in the order given; the comma goes only before the
        // second and later ones, so C, N gives
        // [{"milli":0,"status":"Completed"},{"milli":0,"status":"Not Completed"}].
        StringBuilder value = new StringBuilder();
        for (String v : values) {
            value.append(value.length() == 0 ? "" : ",").append("{\"milli\":0,\"status\":\"").append(v).append("\"}");
        }
        // end_date_time is always the day after start, and the nested topic repeats topicId as its
        // id.
        return "{\"id\":" + id + ",\"topic_id\":" + topicId + ",\"sub_topic_name\":\"" + name
                + "\",\"strategy_type\":\"Assist\",\"revision_type\":\"" + revisionType
                + "\",\"start_date_time\":\"" + day(start) + "\",\"end_date_time\":\"" + day(start + 1)
                + "\",\"topic\":{\"id\":" + topicId + ",\"topic\":\"" + topic + "\"},\"revision_status\":"
                + "{\"status\":\"" + status + "\",\"beforeStart\":\"Completed\",\"value\":[" + value + "]}}";
    }

    /**
     * Stores five plans in this order plus two topics; the tests expect only four rows, so the
     * DailyTask plan, which has no dates or topic, never appears as a chart row.
     */
    static void storePlans() {
        String C = "Completed", N = "Not Completed";
        Gson gson = new Gson();
        List<MyPlan.Data> plans = gson.fromJson("[" + String.join(",",
                // The sixth revision is today and still open, the fifth is done.
                plan(4, "Dynamics", 14, "Physics", "5 Completed", -7, "1-1-1-1-1-1", C, C, C, C, C, N),
                plan(2, "Botany", 12, "Biology", N, -10, "1", N),
                // Revised yesterday, and again in two days.
                plan(3, "Chemistry", 13, "Science", "1 Completed", -3, "1-3", C, N),
                plan(1, "Algebra", 11, "Maths", C, -20, "1-1", C, C),
                "{\"id\":5,\"sub_topic_name\":\"Walk\",\"strategy_type\":\"DailyTask\",\"revision_type\":\"Daily\"}")
                + "]", new TypeToken<ArrayList<MyPlan.Data>>() {
        }.getType());
        MyApp.getApplication().writeMyPlan(plans);
        // Only topics 11 and 13 are stored on their own; topics 12 and 14 exist only inside their
        // plans.
        MyApp.getApplication().writeTopics(new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"id\":11,\"topic\":\"Maths\"}", Topic.Data.class),
                gson.fromJson("{\"id\":13,\"topic\":\"Science\"}", Topic.Data.class))));
    }

    @Before
    public void setUp() {
        storePlans();
        activity = Robolectric.buildActivity(TrackingChartActivity.class).setup().get();
    }

    /**
     * Collects the given TextView's text from each child of rv_data's first child, in display
     * order.
     */
    private List<String> rows(int id) {
        ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rv_data)).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            texts.add(((TextView) column.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Advancing the main looper by 100 ms lets the selection listener and any posted list update
     * run before the rows are read.
     */
    private void select(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void plansAreFilteredAndSorted() {
        // The first visit shows the tip and sets firstTrack.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tip).getMessage().toString().startsWith("Tracking chart is used"));
        assertTrue(MyApp.getStatus("firstTrack"));
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The default order follows the stored order, and Botany's "Not Completed" status is shown
        // as "Pending".
        assertEquals(Arrays.asList("Dynamics", "Botany", "Chemistry", "Algebra"), rows(R.id.txt_subtopic));
        assertEquals(Arrays.asList("5 Completed", "Pending", "1 Completed", "Completed"), rows(R.id.txt_status));

        select(R.id.spinner_show, 2);
        assertEquals(Arrays.asList("Algebra"), rows(R.id.txt_subtopic));
        // Position 3 keeps only the plan whose latest revision is today and still open, and shows
        // its status as "Ongoing".
        select(R.id.spinner_show, 3);
        assertEquals(Arrays.asList("Dynamics"), rows(R.id.txt_subtopic));
        assertEquals(Arrays.asList("Ongoing"), rows(R.id.txt_status));
        select(R.id.spinner_show, 4);
        assertEquals(Arrays.asList("Botany"), rows(R.id.txt_subtopic));
        // Position 5 keeps only Chemistry, revised yesterday and due again in two days.
        select(R.id.spinner_show, 5);
        assertEquals(Arrays.asList("Chemistry"), rows(R.id.txt_subtopic));
        // Position 1 brings back all four rows.
        select(R.id.spinner_show, 1);
        assertEquals(4, rows(R.id.txt_subtopic).size());

        select(R.id.spinner_sorting, 1);
        assertEquals(Arrays.asList("Algebra", "Botany", "Chemistry", "Dynamics"), rows(R.id.txt_subtopic));
        // Sorted by start date, oldest first: Algebra −20, Botany −10, Dynamics −7, Chemistry −3
        // days.
        select(R.id.spinner_sorting, 2);
        assertEquals(Arrays.asList("Algebra", "Botany", "Dynamics", "Chemistry"), rows(R.id.txt_subtopic));

        // Topic position 2 leaves only Chemistry, the plan under topic 13.
        select(R.id.spinner_topics, 2);
        assertEquals(Arrays.asList("Chemistry"), rows(R.id.txt_subtopic));
    }
}
