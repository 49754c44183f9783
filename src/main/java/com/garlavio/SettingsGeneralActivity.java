/*
 * Shows three stored preferences and edits each one in place. Two pick lists write dateFormat and
 * snoozeLength, and a time picker writes receiveNotification. Every write is followed by
 * showValues, which rereads all three from shared prefs, so the labels reflect what is stored.
 */
package com.garlavio;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garlavio.application.MyApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * General settings, started by SettingsActivity: the date pattern the screens show, the snooze
 * length in minutes and the daily time, kept as "hh:mm AM/PM" for LambaAlarmBroadcastReceiver.
 */
public class SettingsGeneralActivity extends CustomActivity implements TimePickerDialog.OnTimeSetListener {

    /**
     * The array order is the dialog order. The tapped index selects the value stored.
     */
    private static final String[] DATE_FORMATS = {"dd/MM/yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "dd MMM yyyy"};
    /**
     * Kept as strings for the dialog and parsed before storing, so "15" is stored as the integer
     * 15.
     */
    private static final String[] SNOOZE_LENGTHS = {"5", "10", "15", "30", "60"};
    /**
     * Locale.ENGLISH fixes the AM/PM marker whatever the device language, so a value written by
     * one locale still parses. The same instance parses and formats: 14:05 becomes "02:05 PM".
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    private TextView txt_date_format, txt_snooze_length, txt_receive_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_general);
        setTouchNClick(R.id.btn_back);
        txt_date_format = (TextView) setTouchNClick(R.id.txt_date_format);
        txt_snooze_length = (TextView) setTouchNClick(R.id.txt_snooze_length);
        txt_receive_notification = (TextView) setTouchNClick(R.id.txt_receive_notification);
        showValues();
    }

    private void showValues() {
        txt_date_format.setText(MyApp.getSharedPrefString("dateFormat"));
        txt_snooze_length.setText(MyApp.getSharedPrefInteger("snoozeLength") + " minutes");
        txt_receive_notification.setText(MyApp.getSharedPrefString("receiveNotification"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.txt_date_format) {
            new AlertDialog.Builder(this).setTitle("Date Format").setItems(DATE_FORMATS, (dialog, which) -> {
                MyApp.setSharedPrefString("dateFormat", DATE_FORMATS[which]);
                showValues();
            }).show();
        } else if (v.getId() == R.id.txt_snooze_length) {
            new AlertDialog.Builder(this).setTitle("Snooze Length (minutes)").setItems(SNOOZE_LENGTHS, (dialog, which) -> {
                MyApp.setSharedPrefInteger("snoozeLength", Integer.parseInt(SNOOZE_LENGTHS[which]));
                showValues();
            }).show();
        } else if (v.getId() == R.id.txt_receive_notification) {
            // The picker opens at the stored time, or at the current time when none is stored.
            Calendar calendar = Calendar.getInstance();
            try {
                // Parsing a time-only string gives that time on 1 Jan 1970. Only the hour and
                // minute are read below, so the date does not matter.
                calendar.setTime(timeFormat.parse(MyApp.getSharedPrefString("receiveNotification")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // false selects a 12-hour picker, matching the AM/PM form the value is stored in.
            new TimePickerDialog(this, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The calendar's date is today's and is dropped by the format. For example, 21:30 is
        // stored as "09:30 PM".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        MyApp.setSharedPrefString("receiveNotification", timeFormat.format(calendar.getTime()));
        showValues();
    }
}
