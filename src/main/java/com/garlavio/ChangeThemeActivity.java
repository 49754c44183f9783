/*
 * Lets the user pick one of three display themes with check boxes that act as a single choice,
 * storing it as the integer preference "theme": 1 for the app option, 2 for light and 3 for dark.
 * Each box's listener saves its value as soon as it is checked and unchecks the other two, so the
 * choice is stored before submit is pressed. Submit only navigates; the "firstTime" extra and the
 * login status decide which screen comes next.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garlavio.application.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeThemeActivity extends CustomActivity implements CustomActivity.ResponseCallback {
    private boolean firstTime = false;
    private CheckBox check_app, check_light, check_dark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);
        // Defaults to false, so a launch without the extra takes the non-first-time path in
        // onClick.
        firstTime = getIntent().getBooleanExtra("firstTime", false);
        setResponseListener(this);
        setupViews();
        // setupViews must run first so the boxes and their listeners exist. Checking a box here
        // fires its listener, so a stored 0 shows the app option and is rewritten as 1.
        if (MyApp.getSharedPrefInteger("theme") == 0 || MyApp.getSharedPrefInteger("theme") == 1){
            check_app.setChecked(true);
        } else if (MyApp.getSharedPrefInteger("theme") == 2){
            check_light.setChecked(true);
        } else if (MyApp.getSharedPrefInteger("theme") == 3){
            check_dark.setChecked(true);
        }
    }

    private void setupViews() {
        check_app = findViewById(R.id.check_app);
        check_light = findViewById(R.id.check_light);
        check_dark = findViewById(R.id.check_dark);

        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_submit);

        check_dark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check writes the preference. The unchecks sent to the other two boxes
                // arrive with isChecked false, so they leave the new value in place.
                if (isChecked){
                    MyApp.setSharedPrefInteger("theme", 3);
                    check_app.setChecked(false);
                    check_light.setChecked(false);
                }
            }
        });

        check_app.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    MyApp.setSharedPrefInteger("theme", 1);
                    check_dark.setChecked(false);
                    check_light.setChecked(false);
                }
            }
        });

        check_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    MyApp.setSharedPrefInteger("theme", 2);
                    check_app.setChecked(false);
                    check_dark.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back){
            finish();
        }else if (v.getId() == R.id.btn_submit){
            // On first run, a logged-in user goes to the home screen and anyone else goes to the
            // tutorial, and only this screen is finished. Otherwise finishAffinity also closes the
            // activities below this one in the task, so pressing back from home does not return
            // here.
            if (firstTime){
                if (MyApp.getStatus("isLogin")) {
                    startActivity(new Intent(ChangeThemeActivity.this, HomeActivityNew.class));
                    finish();
                }else{
                    startActivity(new Intent(ChangeThemeActivity.this, TutorialActivity.class));
                    finish();
                }
            }else{
                startActivity(new Intent(ChangeThemeActivity.this, HomeActivityNew.class));
                finishAffinity();
            }

        }
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int requestCode) {
        // A missing "status" reads as false and is shown as an error with the response message.
        if (response.optBoolean("status")){
            MyApp.popMessageFinish("Success", response.optString("message"), this);
        }else{
            MyApp.popMessage("Error", response.optString("message"), this);
        }
    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int requestCode) {

    }

    @Override
    public void onErrorReceived(String error) {

    }

    @Override
    public void onTimeOutRetry(int requestCode) {

    }
}
