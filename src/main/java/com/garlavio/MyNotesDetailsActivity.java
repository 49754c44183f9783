/*
 * Shows one study plan, taken from the SingleInstance holder, and lets the user mark its next due
 * revision complete. setupViews lists the start date, end date and strategy type, then one date
 * per revision offset. Each offset is a number of days added cumulatively, starting from the end
 * date. Tapping done walks the same offsets and updates the status entries held in the plan
 * object. It then serialises them to JSON and posts them through updatePlan. Responses to this
 * listener reach onJsonObjectResponseReceived, which can open Razorpay Checkout; Checkout is
 * prepared in onCreate and its user data is cleared in onDestroy.
 */
package com.garlavio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotesDetailsActivity extends CustomActivity implements CustomActivity.ResponseCallback, PaymentResultListener {

    private TextView txt_title, txt_revisions;
    private Button btn_done;
    /**
     * The plan on screen. onClick changes its revision status objects in place before sending
     * them, so what is posted is this object's state.
     */
    private MyPlan.Data data;
    /**
     * Configured once in onCreate and opened only by checkoutOption.
     */
    private Checkout checkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_details);
        // Registers this activity to receive postCall results, including the update that
        // updatePlan posts.
        setResponseListener(this);
        // Must be set before setupViews, which dereferences data immediately.
        data = SingleInstance.getInstance().getCurrentPlan();
        setupViews();

        checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        // Preloading happens once here, before any server response can reach checkoutOption.
        Checkout.preload(getApplicationContext());
        checkout.setImage(R.drawable.logo);

    }

    /**
     * Builds the options object and opens the payment screen over this activity. order_id and
     * amount come from the server response, with amount as the decimal string of an int. Any
     * exception is only logged, so the user sees no payment screen and no message. Payment results
     * come back through onPaymentSuccess and onPaymentError.
     */
    private void checkoutOption(String order_id,String amount) {
        final Activity activity = this;

        try {
            JSONObject options = new JSONObject();
            options.put("name", "GarlaVio");
            options.put("description", "Reference No. #123456");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id", order_id);
            // Dotted names such as "theme.color" are stored as flat keys containing a dot, not as
            // nested objects.
            options.put("theme.color", "#0B78D0");
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("prefill.email", "user@mail.example");
            options.put("prefill.contact","0000000000");

            checkout.open(activity, options);
        } catch(Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }


    /**
     * Finds the views, wires the back and done taps to onClick, and fills the title and revision
     * text from data. It also decides whether the done button is visible.
     */
    private void setupViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_revisions = (TextView) findViewById(R.id.txt_revisions);
        btn_done = (Button) findViewById(R.id.btn_done);

        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_done);

        // Title reads "sub topic (topic)", e.g. "Algebra (Maths)".
        txt_title.setText(data.getSub_topic_name() + " (" + data.getTopic().getTopic() + ")");

        String start_date_time = data.getStart_date_time();
        String end_date_time = data.getEnd_date_time();

        // Starts as a single newline, so if either date fails to parse, the view shows only this
        // blank line.
        String revisions = "\n";
        try {

            // Both dates use the same pattern. A ParseException in either one skips every line up
            // to the catch.
            Date sDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(start_date_time);
            Date eDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(end_date_time);
            // Dates use the user's saved format, falling back to dd/MM/yyyy when the preference is
            // empty.
            revisions = "\n" + "Start Date : " + MyApp.getDateByMilli(sDate.getTime(), MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat"));
            revisions = revisions + "\nEnd Date : " + MyApp.getDateByMilli(eDate.getTime(), MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat"));
            revisions = revisions + "\nStrategy Type : " + (data.getStrategy_type()) + "\n";

            // newTime accumulates, so each offset counts from the previous revision date. For
            // example, an end date of 1 Jan with "1-3-7" lists 2 Jan, 5 Jan and 12 Jan.
            long newTime = eDate.getTime();
            Calendar calendar = Calendar.getInstance();
            // "no" splits into the single entry "no", which the branch below keeps from being
            // parsed.
            String[] revision_type = data.getRevision_type().split("-");

            if (data.getRevision_type().equals("no")) {

                revisions = revisions + "\nNo revision required\n";
                txt_revisions.setText(revisions);

            } else {
                for (int i = 0; i < revision_type.length; i++) {
                    // The parsed value is a long, so the day-to-millisecond product cannot
                    // overflow int. A non-numeric entry throws NumberFormatException, which the
                    // ParseException handler does not catch.
                    newTime += ((Long.parseLong(revision_type[i])) * 24 * 60 * 60 * 1000);
                    calendar.setTimeInMillis(newTime);

                    Calendar cal = Calendar.getInstance();

                    if (calendar.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                            && calendar.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                            && calendar.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {

                        revisions = revisions +
                                "" + MyApp.getDateByMilli(newTime, MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat")) +
                                "\n";

                    } else {

                        revisions = revisions +
                                "" + MyApp.getDateByMilli(newTime, MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat")) +
                                "\n";

                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txt_revisions.setText(revisions);

        if (data.isShowMarkComplete()) {
            if (System.currentTimeMillis() < Calendar.getInstance().getTimeInMillis()) {
                btn_done.setVisibility(View.GONE);
            } else {
                btn_done.setVisibility(View.VISIBLE);
            }
        } else {
            // Plans not flagged for marking never show the done button.
            btn_done.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // You need to clear the saved data from the Checkout instance when your activity exits.
        Checkout.clearUserData(this);
    }

    /**
     * Array responses, errors and timeout retries are ignored in this activity.
     */
    @Override
    public void onJsonArrayResponseReceived(JSONArray array, int tag) {

    }

    @Override
    public void onErrorReceived(String error) {

    }

    @Override
    public void onTimeOutRetry(int tag) {

    }

    /**
     * Back closes the screen. Done recomputes the revision dates and posts the resulting status.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v == btn_done) {
            String[] revision_type = data.getRevision_type().split("-");

            String end_date_time = data.getEnd_date_time();

            try {
                long eDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(end_date_time).getTime();
                long curDate = new Date().getTime();
                long endTime = eDate - curDate;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(endTime);

                calendar.set(Calendar.HOUR, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);

                // Uses the same cumulative sum as setupViews, so status entry i belongs to the
                // i-th listed revision date.
                long newTime = eDate;
                JSONObject jsonObject = new JSONObject();
                try {

                    // Revisions are walked only after the pre-start stage is "Completed".
                    // Otherwise the else branch posts the current entries unchanged but with
                    // beforeStart set to "Completed". A null beforeStart throws and is caught by
                    // the outer handler, and then nothing is posted.
                    if (data.getRevision_status().getBeforeStart().equals("Completed")) {
                        // Limits each tap to changing at most one revision entry, plus its pair
                        // partner in the six-or-more case.
                        boolean marked = false;

                        for (int i = 0; i < revision_type.length; i++) {
                            newTime += ((Long.parseLong(revision_type[i])) * 24 * 60 * 60 * 1000);

                            calendar.setTimeInMillis(newTime);
                            // Only revisions whose date is now or earlier can be marked; later
                            // ones are logged and skipped.
                            if (calendar.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {

                                int lastIndex = revision_type.length - 1;
                                int val;
                                // With six or more offsets the counter is (i+1)/2, so index 3
                                // gives "2 Completed" and index 5 gives "3 Completed". Shorter
                                // lists count one per entry. It becomes the status of the
                                // revision this tap marks.
                                if (revision_type.length >= 6 && (i + 1) > 1) {
                                    val = (i + 1) / 2;
                                } else {
                                    val = (i + 1);
                                }

                                // Assumes the status list has at least as many entries as offsets.
                                // A shorter list throws IndexOutOfBoundsException, which the outer
                                // handler catches, so nothing is posted.
                                String revisionStatus = data.getRevision_status().getValue().get(i).getStatus();

                                // only the first due revision that is not yet completed gets marked
                                if (!marked && !revisionStatus.equals("Completed")) {
                                    marked = true;
                                    // Plan-level text, e.g. with "1-3-7" all past and entry 0
                                    // already done, i=1 gives "2 Completed"; at the last index it
                                    // is overwritten with "Completed".
                                    data.getRevision_status().setStatus(val + " Completed");
                                    // With six or more offsets, reaching the last index marks the
                                    // whole plan "Completed". An odd last index also marks entry
                                    // i-1, the first of its pair.
                                    if (revision_type.length >= 6){
                                        if (i == lastIndex) {
                                            data.getRevision_status().setStatus("Completed");
                                            if (i % 2 == 0) {
                                                data.getRevision_status().getValue().get(i).setStatus("Completed");
                                            } else {
                                                data.getRevision_status().getValue().get(i).setStatus("Completed");
                                                data.getRevision_status().getValue().get(i-1).setStatus("Completed");
                                            }
                                        } else {
                                            data.getRevision_status().getValue().get(i).setStatus("Completed");
                                        }
                                    }else {
                                        if (i == lastIndex) {
                                            data.getRevision_status().setStatus("Completed");
                                            data.getRevision_status().getValue().get(i).setStatus("Completed");
                                        } else {
                                            data.getRevision_status().getValue().get(i).setStatus("Completed");
                                        }
                                    }

                                }
                            } else {
                                Log.d("beforeStart", "mark complete button for not revision");
                            }
                        }

                        try {
                            // Payload holds the plan status, beforeStart, the note and a value
                            // array of {milli, status} in list order.
                            jsonObject.put("status", data.getRevision_status().getStatus());
                            jsonObject.put("beforeStart", "Completed");
                            try {
                                // If reading the note throws, an empty note is sent instead.
                                jsonObject.put("note", data.getRevision_status().getNote());
                            } catch (Exception e) {
                                jsonObject.put("note", "");
                            }

                            JSONArray jsonArray = new JSONArray();
                            List<MyPlan.StatusValue> status = data.getRevision_status().getValue();

                            for (int j = 0; j < status.size(); j++) {
                                JSONObject object = new JSONObject();
                                object.put("milli", status.get(j).getMilli());
                                object.put("status", status.get(j).getStatus());
                                jsonArray.put(object);
                            }

                            jsonObject.put("value", jsonArray);

                            // A JSON or other exception while building the payload skips this
                            // post, and the button stays visible.
                            updatePlan(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Same payload as above, built without touching any entry.
                        try {
                            jsonObject.put("status", data.getRevision_status().getStatus());
                            jsonObject.put("beforeStart", "Completed");
                            try {
                                jsonObject.put("note", data.getRevision_status().getNote());
                            } catch (Exception e) {
                                jsonObject.put("note", "");
                            }

                            JSONArray jsonArray = new JSONArray();
                            List<MyPlan.StatusValue> status = data.getRevision_status().getValue();

                            for (int j = 0; j < status.size(); j++) {
                                JSONObject object = new JSONObject();
                                object.put("milli", status.get(j).getMilli());
                                object.put("status", status.get(j).getStatus());
                                jsonArray.put(object);
                            }

                            jsonObject.put("value", jsonArray);

                            updatePlan(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends every plan field with the given status object under request tag 2. The server response
     * arrives in onJsonObjectResponseReceived.
     */
    public void updatePlan(JSONObject status) {
        RequestParams param = new RequestParams();
        param.put("plan_id", data.getId());
        param.put("user_id", MyApp.getApplication().readUser().getId());
        param.put("topic_id", data.getTopic_id());
        param.put("sub_topic_name", data.getSub_topic_name());
        param.put("strategy_type", data.getStrategy_type());
        param.put("revision_type", data.getRevision_type());
        param.put("revision_status", status);
        param.put("start_date_time", data.getStart_date_time());
        param.put("end_date_time", data.getEnd_date_time());

        // Hidden before the request so the same revision cannot be posted twice. Nothing in this
        // activity shows it again.
        btn_done.setVisibility(View.GONE);

        postCall(this, "https://app.example/public/api/update-plan", param, "Updating...", 2);
    }

    @Override
    public void onPaymentSuccess(String s) {
        // Payment outcomes are only logged; the plan is not changed.
        Log.e("payment success",s);
    }

    @Override
    public void onPaymentError(int i, String s) {
        Log.e("payment error",s);
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int requestCode) {
        // optBoolean is false when "status" is missing. If "data" is missing, optJSONObject
        // returns null and the next call throws. requestCode is not checked, so any successful
        // response opens Checkout, and a missing amount becomes "0".
        if (response.optBoolean("status")){
             checkoutOption(response.optJSONObject("data").optString("id"),response.optJSONObject("data").optInt("amount")+"");
        }
    }
}
