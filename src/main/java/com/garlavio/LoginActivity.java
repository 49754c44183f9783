/*
 * Checks the two fields locally, then posts them to the login endpoint through postCall. The reply
 * arrives in the callbacks registered with setResponseListener. A reply with status true stores
 * the user and the isLogin flag, opens WelcomeActivity and clears the task. Any other reply, and
 * any transport error, shows a popup.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garlavio.application.AppConstants;
import com.garlavio.application.MyApp;
import com.garlavio.model.User;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login with email and password; a new email is registered by the server.
 */
public class LoginActivity extends CustomActivity implements CustomActivity.ResponseCallback {
    private EditText edt_email, edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered in onCreate, before any click can post, so replies reach this activity's
        // callbacks.
        setResponseListener(this);
        setupViews();
    }

    private void setupViews() {
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        setTouchNClick(R.id.btn_login);
        setTouchNClick(R.id.txt_forgot_password);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Only the email is trimmed. Spaces in the password are sent exactly as typed.
            String email = edt_email.getText().toString().trim();
            String password = edt_password.getText().toString();
            if (email.isEmpty()) {
                MyApp.showMassage(this, "Enter email");
            } else if (password.isEmpty()) {
                MyApp.showMassage(this, "Enter password");
            } else {
                RequestParams params = new RequestParams();
                params.put("email", email);
                params.put("password", password);
                // Call number 1 tags the request. The response handler does not check it, because
                // this is the only call made here.
                postCall(this, AppConstants.BASE_URL + "login", params, "Please wait...", 1);
            }
        } else if (v.getId() == R.id.txt_forgot_password) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int callNumber) {
        User user = new Gson().fromJson(response.toString(), User.class);
        if (user.isStatus()) {
            MyApp.getApplication().writeUser(user.getData());
            // isLogin is the flag HomeActivityNew reads at launch to skip the first-run flow.
            MyApp.setStatus("isLogin", true);
            startActivity(new Intent(this, WelcomeActivity.class));
            // finishAffinity removes this screen and the first-run screens under it, so Back from
            // WelcomeActivity leaves the app instead of returning to login.
            finishAffinity();
        } else {
            MyApp.popMessage("Error", user.getMessage(), this);
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int callNumber) {

    }

    @Override
    public void onErrorReceived(String errorMsg) {
        MyApp.popMessage("Error", errorMsg, this);
    }

    @Override
    public void onTimeOutRetry(int callNumber) {

    }
}
