/*
 * Shows the note stored for the plan held as the current edit note, with notes looked up by plan
 * id. The edit button opens WriteNotesActivity with request code 22. The text it returns in the
 * "result" extra replaces the shown note; stored notes are not changed here.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;

public class NotesActivity extends CustomActivity {

    private MyPlan.Data data;
    private TextView txt_note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        data = SingleInstance.getInstance().getCurrentEditNote();
        setupViews();
    }

    private void setupViews() {
        txt_note = (TextView) findViewById(R.id.txt_note);

        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_edit);
        try {
            // Notes are looked up by plan id. If the lookup throws, the prompt text is shown
            // instead.
            txt_note.setText(MyApp.getApplication().readNotes().get(data.getId()));
        } catch (Exception e) {
            txt_note.setText("Note is empty for this topic yet, click on add button to create now.");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_edit) {
            Intent intent = new Intent(this, WriteNotesActivity.class);
            // 22 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 22);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == RESULT_OK) {
            // Any failure while reading the extra is swallowed, leaving the previous text on
            // screen.
            try {
                txt_note.setText(data.getStringExtra("result"));
            } catch (Exception e) {
            }
        }
    }
}
