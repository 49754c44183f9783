/*
 * Decides at launch where the user goes, then serves as the main menu. onCreate registers the
 * repeating broadcast before the login check, so it is set up on the first run as well. A
 * logged-out user is sent to ChangeThemeActivity with firstTime and this activity finishes.
 * Otherwise the buttons are wired, and onClick maps each button id to one activity start. onResume
 * shows a message waiting in shared prefs, once.
 */
package com.garlavio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlavio.application.AppConstants;
import com.garlavio.application.MyApp;

/**
 * The launcher and the hub: a user who is not logged in goes to the first-run flow, a logged-in
 * one gets an entry for each screen.
 */
public class HomeActivityNew extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The daily alarm: every hour, the width of the receiver's window (30 minutes either side of
        // the user's daily time), so that one firing a day opens the alarm screen.
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, PendingIntent.getBroadcast(this, 0,
                        new Intent(this, LambaAlarmBroadcastReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        // Returning right after finish keeps the rest of onCreate from inflating the menu for a
        // user who is leaving.
        if (!MyApp.getStatus("isLogin")) {
            // Only this path sets firstTime. The theme button in onClick opens the same screen
            // without it.
            startActivity(new Intent(this, ChangeThemeActivity.class).putExtra("firstTime", true));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        setupViews();
        // WelcomeActivity's "add plan" comes through here.
        if (getIntent().getBooleanExtra("RedirectAddPlan", false)) {
            // Home is not finished here, so backing out of AddPlanActivity returns to the menu.
            startActivity(new Intent(this, AddPlanActivity.class));
        }
    }

    private void setupViews() {
        setTouchNClick(R.id.btn_calendar);
        setTouchNClick(R.id.btn_courses);
        setTouchNClick(R.id.btn_my_courses);
        setTouchNClick(R.id.btn_daily_tasks);
        setTouchNClick(R.id.btn_tracking_chart);
        setTouchNClick(R.id.btn_profile);
        setTouchNClick(R.id.btn_settings);
        setTouchNClick(R.id.btn_faq);
        setTouchNClick(R.id.btn_contact_us);
        setTouchNClick(R.id.btn_terms);
        setTouchNClick(R.id.btn_mission_mera_haq);
        setTouchNClick(R.id.btn_civil_beings);
        setTouchNClick(R.id.btn_change_theme);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the popup is shown, so the same stored title and message do
        // not appear again on the next resume.
        if (MyApp.getStatus(AppConstants.IS_SHOW_MESSAGE)) {
            MyApp.setStatus(AppConstants.IS_SHOW_MESSAGE, false);
            MyApp.popMessage(MyApp.getSharedPrefString(AppConstants.NOTI_TITLE),
                    MyApp.getSharedPrefString(AppConstants.NOTI_MESSAGE), this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_faq) {
            startActivity(new Intent(this, FAQActivity.class));
        } else if (v.getId() == R.id.btn_terms) {
            startActivity(new Intent(this, TermsOfServicesActivity.class));
        } else if (v.getId() == R.id.btn_change_theme) {
            startActivity(new Intent(this, ChangeThemeActivity.class));
        } else if (v.getId() == R.id.btn_tracking_chart) {
            startActivity(new Intent(this, TrackingChartActivity.class));
        } else if (v.getId() == R.id.btn_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (v.getId() == R.id.btn_daily_tasks) {
            startActivity(new Intent(this, DailyTaskActivity.class));
        } else if (v.getId() == R.id.btn_contact_us) {
            startActivity(new Intent(this, ContactUsActivity.class));
        } else if (v.getId() == R.id.btn_mission_mera_haq) {
            startActivity(new Intent(this, MissionMeraHaqActivity.class));
        } else if (v.getId() == R.id.btn_civil_beings) {
            startActivity(new Intent(this, CivilBeingsActivity.class));
        } else if (v.getId() == R.id.btn_calendar) {
            startActivity(new Intent(this, CalendarActivity.class));
        } else if (v.getId() == R.id.btn_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (v.getId() == R.id.btn_courses) {
            startActivity(new Intent(this, AllCoursesActivity.class));
        } else if (v.getId() == R.id.btn_my_courses) {
            // Both course buttons open AllCoursesActivity. Only the isMyCourses extra tells the
            // two apart.
            startActivity(new Intent(this, AllCoursesActivity.class).putExtra("isMyCourses", true));
        }
    }
}
