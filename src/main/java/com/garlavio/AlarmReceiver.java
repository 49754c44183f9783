package com.garlavio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires at a reminder's time (AddReminderActivity.setReminder) and posts the reminder notification
 * with its "I'll do it!" and "Snooze" actions.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new NotificationReceiverSnooze().showNotification(context, intent.getStringExtra("message"),
                intent.getIntExtra("notifId", 0), intent.getIntExtra("planId", 0));
    }
}
