/*
 * Asks the user for an email address and posts it as the "email" parameter to the forgot-password
 * endpoint through the base class postCall, with transaction ID 4. The JSON reply decides the
 * result. A true "status" sends its "message" through popMessageFinish. Anything else shows the
 * message in an error dialog. Error and timeout callbacks do nothing here.
 */
package com.garlavio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.garlavio.application.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotPasswordActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    private EditText edt_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setResponseListener(this);
        setupViews();
    }

    private void setupViews() {

        edt_email = (EditText) findViewById(R.id.edt_email);
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_submit);
    }


    @Override
    public void onErrorReceived(String message) {

    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int TransactionID) {

        // optBoolean yields false when "status" is missing or not a boolean, so such replies take
        // the error branch.
        if(response.optBoolean("status"))
        {
            MyApp.popMessageFinish("Success",response.optString("message"),this);
        }
        else
        {
            MyApp.popMessage("Error",response.optString("message"),this);
        }

    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int TransactionID) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.btn_back)
        {
            finish();
        }
        else if(v.getId() == R.id.btn_submit)
        {
            // Only an empty field is rejected. No format check is done, so text such as "abc" is
            // still posted.
            if(edt_email.getText().toString().isEmpty())
            {
                MyApp.showMassage(this,"Enter email");
            }
            else
            {
                RequestParams params = new RequestParams();
                params.put("email",edt_email.getText().toString());

                // Transaction ID 4 comes back with the response, but the handler above answers
                // every object response the same way.
                postCall(this,"https://app.example/public/api/forgot-password",params,"Please wait...",4);
            }
        }
    }

    @Override
    public void onTimeOutRetry(int transactionID) {

    }
}
