/*
 * Receives a broadcast and decides whether to open AlarmShowActivity. It reads the user's
 * notification time, a "hh:mm AM/PM" string in shared preferences, and stores "09:00 AM" first if
 * none is set. The time is converted to 24-hour form and set on today's date. If the current time
 * is within 30 minutes of it, measured around the clock, the alarm screen starts in a new task.
 */
package com.garlavio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garlavio.application.MyApp;

import java.util.Calendar;

public class LambaAlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("onReceive_garlavio","lamba alarm service started");
        Calendar cal = Calendar.getInstance();
        // Saving the default means this and later reads always find a value to parse.
        if(MyApp.getSharedPrefString("receiveNotification").isEmpty()) {
            MyApp.setSharedPrefString("receiveNotification", "09:00 AM");
        }
        String receiveNotification = MyApp.getSharedPrefString("receiveNotification");
        // The hour is the text before the colon. For example, "09:00 AM" gives 9, "12:30 AM"
        // becomes 0, "01:00 PM" becomes 13, and "12:15 PM" goes from 24 back to 12.
        int hour = Integer.parseInt(receiveNotification.split(":")[0]);
        if(receiveNotification.contains("PM")) {
            hour += 12;
            if(hour == 24)
            {
                hour = 12;
            }
        }
        else if(hour == 12)
        {
            hour = 0;
        }
        // The text after the colon is split at the space. "09:00 AM" gives "00 AM", then "00",
        // then 0.
        int minute = Integer.parseInt(receiveNotification.split(":")[1].split(" ")[0]);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        // The target uses today's date, so across midnight the difference is taken the other way
        // round the day: 11:50 PM checked at 00:10 differs by 20 minutes.
        long notifytime = cal.getTimeInMillis();
        long timediff = System.currentTimeMillis() - notifytime;
        if(timediff<0)
            timediff = timediff*-1;
        // A difference over 12 hours is folded to the shorter way around the day, keeping timediff
        // between 0 and 12 hours.
        if(timediff > 12*60*60*1000)
            timediff = 24*60*60*1000 - timediff;

        // Only show the alarm within 30 minutes of the configured notification time
        boolean canPopup = false;
        // For example, a target of 09:00 AM checked at 09:20 gives 20 minutes and shows the alarm.
        // At 09:45 it gives 45 minutes and nothing opens.
        if(timediff<30*60*1000)
            canPopup = true;
        if(canPopup)
        {
            Intent myIntent = new Intent(context, AlarmShowActivity.class);
            // NEW_TASK is needed because the activity is started from a receiver's context rather
            // than from an activity.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(myIntent);
        }
    }

}
