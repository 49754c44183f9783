/*
 * Collects a scholarship request: name, email, phone, an optional alternate number and a note of
 * at least 300 characters. It pre-fills name, email and phone from the stored user. A live counter
 * tracks the note length until it reaches 300. On save, the fields are checked in a fixed order,
 * and only the first failure is reported. When all checks pass, the raw field texts go as intent
 * extras to SubmitScholershipActivity. This screen makes no network call of its own, and its
 * response callbacks are empty.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;
import com.garlavio.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetScholershipActivity extends CustomActivity implements CustomActivity.ResponseCallback{

    private MyPlan.Data data;
    private EditText edt_note,edt_alt_no,edt_phone_no,edt_email,edt_name;
    private TextView txt_message_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_scholership);
        setResponseListener(this);
        data = SingleInstance.getInstance().getCurrentEditNote();
        setupViews();
    }


    private void setupViews()
    {
        edt_note = (EditText) findViewById(R.id.edt_note);
        txt_message_length = (TextView) findViewById(R.id.txt_message_length);
        edt_alt_no = (EditText) findViewById(R.id.edt_alt_no);
        edt_phone_no = (EditText) findViewById(R.id.edt_phone_no);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_name = (EditText) findViewById(R.id.edt_name);

        // Reads the stored user once. The pre-filled values stay editable, and only the edited
        // text is sent on.
        User.Data udata = MyApp.getApplication().readUser();
        edt_name.setText(udata.getName());
        edt_email.setText(udata.getEmail());
        // Dashes are removed so the 10-character check counts digits only. For example,
        // "98765-43210" becomes "9876543210", which is 10 long and passes.
        edt_phone_no.setText(udata.getPhone_no().replace("-",""));

        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_save);

        // The watcher runs on every edit, including pasted text, so the counter always reflects
        // the current length.
        edt_note.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Show the character counter until the 300 character minimum is reached
                int length = s.length();
                // For example, 299 characters shows "299/300". At 300 the counter is hidden,
                // matching the save-time minimum.
                if(length<300) {
                    txt_message_length.setText(length + "/" + "300");
                    txt_message_length.setVisibility(View.VISIBLE);
                }
                else
                {
                    txt_message_length.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onErrorReceived(String message) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int requestCode) {

    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int requestCode) {

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btn_back)
        {
            finish();
        }
        else  if(v.getId() == R.id.btn_save)
        {
            // The checks run top to bottom, so a form with both an empty name and a short note
            // reports only the name.
            if(edt_name.getText().toString().isEmpty())
            {
                MyApp.popMessage("Alert!","Please enter your name",this);
            }
            else if(edt_email.getText().toString().isEmpty() || !MyApp.isValidEmail(edt_email.getText().toString()))
            {
                MyApp.popMessage("Alert!","Please enter a valid email",this);
            }
            else if(edt_phone_no.getText().toString().length() < 10 )
            {
                MyApp.popMessage("Alert!","Please enter your valid phone number",this);
            }
            else if(edt_note.getText().toString().isEmpty() || edt_note.getText().toString().length() < 300)
            {
                MyApp.popMessage("Alert!","We want to understand your problem in detail. So, minimum 300 character description is required.", this);
            }
            else {

                // Phone is taken from the edited field, not from the stored user record.
                startActivity(new Intent(this, SubmitScholershipActivity.class)
                        .putExtra("name", edt_name.getText().toString())
                        .putExtra("email", edt_email.getText().toString())
                        .putExtra("note", edt_note.getText().toString())
                        .putExtra("phone", edt_phone_no.getText().toString())
                        .putExtra("alt_no", edt_alt_no.getText().toString()));
            }
        }
    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }
}
