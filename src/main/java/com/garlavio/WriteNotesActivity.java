/*
 * Edits the free-text note for the plan that SingleInstance holds as the current edit note. Notes
 * live in one map from plan id to text, which MyApp reads and writes as a whole. Saving replaces
 * this plan's entry, writes the map back and returns the text to the caller as the result extra.
 * updatePlan posts the plan's fields with a new revision status under request code 2. The reply
 * replaces the matching plan in the stored plan list before the activity closes with the note text
 * as its result.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteNotesActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    private EditText txt_note;
    /**
     * Set from SingleInstance in onCreate, and every later use reads its id, so the current edit
     * note must be set before this activity starts or the note lookup and the save fail inside
     * their catch blocks.
     */
    private MyPlan.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_notes);
        setResponseListener(this);

        data = SingleInstance.getInstance().getCurrentEditNote();

        setupViews();
    }

    private void setupViews() {
        txt_note = findViewById(R.id.txt_note);

        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_save);

        // Lets a note longer than the field scroll inside it.
        txt_note.setMovementMethod(new ScrollingMovementMethod());

        try {
            // A plan with no saved note gets null from the map, which leaves the field empty; any
            // exception here, such as a null data, is only logged.
            txt_note.setText(MyApp.getApplication().readNotes().get(data.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            try {
                // The whole map is read and rewritten so that the notes of other plans are kept; a
                // failure in reading or writing is only logged and the screen stays open.
                Map<Integer, String> notesMap = MyApp.getApplication().readNotes();

                notesMap.put(data.getId(), txt_note.getText().toString());

                MyApp.getApplication().writeNotes(notesMap);

                Intent intent = new Intent();
                // The caller receives the saved text under result.
                intent.putExtra("result", txt_note.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the plan's current fields with json as revision_status; the reply arrives in
     * onJsonObjectResponseReceived under request code 2, though that method does not check the
     * code.
     */
    public void updatePlan(JSONObject json) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("plan_id", data.getId());
        requestParams.put("user_id", MyApp.getApplication().readUser().getId());
        requestParams.put("topic_id", data.getTopic_id());
        requestParams.put("sub_topic_name", data.getSub_topic_name());
        requestParams.put("strategy_type", data.getStrategy_type());
        requestParams.put("revision_type", data.getRevision_type());
        requestParams.put("revision_status", json);
        requestParams.put("start_date_time", data.getStart_date_time());
        requestParams.put("end_date_time", data.getEnd_date_time());

        postCall(this, "https://planner.example/app/public/api/update-plan", requestParams, "Updating...", 2);
    }

    @Override
    public void onErrorReceived(String error) {

    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestCode) {

        // The topic is copied from the local plan onto the parsed one, which replaces the stored
        // plan with its id before the list is saved.
        // Any parse failure is ignored.
        if (jsonObject.optBoolean("status")) {
            List<MyPlan.Data> myPlans = MyApp.getApplication().readMyPlan();

            try {
                MyPlan.Data plan = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), MyPlan.Data.class);
                plan.setTopic(data.getTopic());

                // The loop does not stop at the first match, so every stored entry with the
                // matching id is replaced.
                for (int i = 0; i < myPlans.size(); i++) {
                    if (myPlans.get(i).getId() == plan.getId()) {
                        myPlans.set(i, plan);
                    }
                }

                MyApp.getApplication().writeMyPlan(myPlans);
            } catch (Exception e) {
                // no implementation
            }
        } else {
            MyApp.popMessage("Error", jsonObject.optString("message"), this);
        }

        // Runs on success and on failure alike, so the activity closes with RESULT_OK and the note
        // text even after showing the error message.
        Intent intent = new Intent();
        intent.putExtra("result", txt_note.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestCode) {

    }
}
