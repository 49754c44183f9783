/*
 * Each Add appends the typed interval to days and rebuilds the whole schedule text from milli, so
 * days is the only state that carries between taps. Back cancels without touching the plan. Done
 * refuses an empty list, then joins the list into the revision string.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own revision days for the plan in SingleInstance: each a number of days after the
 * previous one, counted from the end date (extras "endDate" shown, "milli" its millis). Done writes
 * them as revision_type "d-d-..." and returns RESULT_OK with "result".
 */
public class AddOwnActivity extends CustomActivity {

    private EditText edt_days;
    private TextView txt_days;
    /**
     * Holds the intervals as decimal strings in entry order. Nothing removes an entry, so a wrong
     * value can only be dropped by leaving with Back.
     */
    private List<String> days = new ArrayList<>();
    private long milli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_own);
        // The caller must pass "milli" as a numeric string, because a missing or non-numeric extra
        // makes Long.parseLong throw here.
        milli = Long.parseLong(getIntent().getStringExtra("milli"));
        edt_days = findViewById(R.id.edt_days);
        txt_days = findViewById(R.id.txt_days);
        ((TextView) findViewById(R.id.txt_end_date)).setText("End date: " + getIntent().getStringExtra("endDate"));
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_add);
        setTouchNClick(R.id.btn_done);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_add) {
            if (edt_days.getText().toString().isEmpty()) {
                MyApp.showMassage(this, "Enter number of days");
                return;
            }
            // The round trip through Integer.parseInt normalises the text, so "07" is stored as
            // "7". Text that is not an int makes it throw.
            days.add("" + Integer.parseInt(edt_days.getText().toString()));
            edt_days.setText("");
            String text = "";
            // time accumulates, so each revision counts from the one before it. For example,
            // intervals 3 then 4 from end date D give revisions on D+3 and D+7.
            long time = milli;
            for (int i = 0; i < days.size(); i++) {
                // 24*60*60*1000 is 86,400,000 ms per day. The product is computed in long because
                // parseLong makes the left operand a long.
                time += Long.parseLong(days.get(i)) * 24 * 60 * 60 * 1000;
                text += "Revision " + (i + 1) + " : " + MyApp.getDateByMilli(time, "dd MMM yyyy")
                        + " (+" + days.get(i) + " days)\n";
            }
            txt_days.setText(text);
        } else if (v.getId() == R.id.btn_done) {
            if (days.isEmpty()) {
                MyApp.showMassage(this, "Add at least one revision day");
                return;
            }
            // For example, days ["3","4","7"] becomes "3-4-7".
            String revisionType = TextUtils.join("-", days);
            SingleInstance.getInstance().getCurrentPlan().setRevision_type(revisionType);
            setResult(RESULT_OK, new Intent().putExtra("result", revisionType));
            finish();
        }
    }
}
