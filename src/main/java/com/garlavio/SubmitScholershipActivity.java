/*
 * Shows the scholarship details passed in as intent extras for a final check, then submits them.
 * Edit and back both just finish, which returns to the screen that started this one. Save posts
 * the shown values with the user id, and the reply arrives in onJsonObjectResponseReceived. On
 * success, a dialog the user cannot cancel leads to HomeActivityNew and clears the rest of the
 * task.
 */
package com.garlavio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garlavio.application.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitScholershipActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    private TextView txt_name, txt_email, txt_phone_no, txt_alt_no, txt_note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_scholership);
        setResponseListener(this);
        setupViews();
    }

    private void setupViews() {
        txt_note = findViewById(R.id.txt_note);
        txt_alt_no = findViewById(R.id.txt_alt_no);
        txt_phone_no = findViewById(R.id.txt_phone_no);
        txt_email = findViewById(R.id.txt_email);
        txt_name = findViewById(R.id.txt_name);
        // Each field is filled from the extra with the same role, and save reads the posted values
        // back from these views.
        txt_name.setText(getIntent().getStringExtra("name"));
        txt_email.setText(getIntent().getStringExtra("email"));
        txt_phone_no.setText(getIntent().getStringExtra("phone"));
        txt_alt_no.setText(getIntent().getStringExtra("alt_no"));
        txt_note.setText(getIntent().getStringExtra("note"));
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_save);
        setTouchNClick(R.id.btn_edit);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back || view.getId() == R.id.btn_edit) {
            finish();
        } else if ((view.getId() == R.id.btn_save)) {
            RequestParams params = new RequestParams();
            // The server receives the keys userid, name, email, mobile, alternate_mobile and note.
            params.put("userid", MyApp.getApplication().readUser().getId());
            params.put("name", txt_name.getText().toString());
            params.put("email", txt_email.getText().toString());
            params.put("mobile", txt_phone_no.getText().toString());
            params.put("alternate_mobile", txt_alt_no.getText().toString());
            params.put("note", txt_note.getText().toString());

            // Request code 1 tags this submission.
            postCall(SubmitScholershipActivity.this, "https://backend.example/app/public/api/add_scolorship", params, "Please wait...", 1);
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int requestCode) {
        if (jsonObject.optBoolean("status")){
            // The dialog cannot be cancelled, so OK is the only way out, and it always goes to the
            // home screen.
            new AlertDialog.Builder(SubmitScholershipActivity.this)
                    .setTitle("Success")
                    .setCancelable(false)
                    .setMessage("Your request has been submitted successfully.\nThank You!")
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(new Intent(SubmitScholershipActivity.this, HomeActivityNew.class));
                            // finishAffinity closes this activity and the ones below it in the
                            // task, so pressing back on the home screen does not return to the
                            // form.
                            finishAffinity();
                        }
                    })
                    .create().show();
        }
        else{
            // A false or missing status shows the server's message field.
            MyApp.popMessage("Error",jsonObject.optString("message"),this);
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int requestCode) {

    }

    @Override
    public void onErrorReceived(String error) {
        // Network errors and timeouts only show a message; the user can tap save again to resend.
        MyApp.popMessage("Error",error,this);
    }

    @Override
    public void onTimeOutRetry(int requestCode) {
        MyApp.popMessage("Error","Connection timed-out, please try again.",this);
    }
}
