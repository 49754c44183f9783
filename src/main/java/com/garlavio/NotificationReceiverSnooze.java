package com.garlavio;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;

import java.util.List;

public class NotificationReceiverSnooze extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Missing extras default to 0.
        final int notificationId = intent.getIntExtra("notificationId", 0);
        final int planId = intent.getIntExtra("planId", 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on both deliveries; on a repost the notification is posted again below under the
        // same id.
        notificationManager.cancel(notificationId);
        // A value of 0 schedules the repost for the current moment.
        int snoozeMinute = MyApp.getSharedPrefInteger("snoozeLength");

        List<MyPlan.Data> planList = MyApp.getApplication().readMyPlan();
        MyPlan.Data snoozedPlan = null;

        // If several plans share the id, the last match wins.
        for (int i = 0; i < planList.size(); i++) {
            if (!planList.get(i).getStrategy_type().equals("DailyTask")) {
                if (planId == planList.get(i).getId()) {
                    snoozedPlan = planList.get(i);
                }
            }
        }
        if (snoozedPlan != null) {
            final String message = "It's Revision Time now!\nYou have this revision today for\n"
                    + snoozedPlan.getSub_topic_name() + " (" + snoozedPlan.getTopic().getTopic() + ") \nStart your revision now.";
            if ("repost".equals(intent.getAction())) {
                showNotification(context, message, notificationId, planId);
                return;
            }
            // The repost is an alarm that delivers back to this receiver, so it outlives the
            // process.
            Intent repostIntent = new Intent(context, NotificationReceiverSnooze.class).setAction("repost");
            repostIntent.putExtra("notificationId", notificationId);
            repostIntent.putExtra("planId", planId);
            // The request code is the notification id and the action is "repost". A second snooze
            // of the same notification therefore matches this PendingIntent and replaces the
            // pending alarm instead of adding one.
            PendingIntent repostPendingIntent = PendingIntent.getBroadcast(context, notificationId, repostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // 1000L forces long arithmetic, e.g. 10 minutes gives now + 600000 ms.
            long repostAt = System.currentTimeMillis() + snoozeMinute * 60 * 1000L;
            // From API 23, the allow-while-idle variant lets the alarm fire while the device is
            // idle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, repostAt, repostPendingIntent);
            else
                am.setExact(AlarmManager.RTC_WAKEUP, repostAt, repostPendingIntent);



        }


    }


    /**
     * Builds and posts the reminder for one plan, including its channel, sound, vibration and
     * wake-up of a dark screen.
     */
    void showNotification(Context context, String message, int notificationId, int planId) {


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setContentTitle("GarlaVio Reminder")
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setDefaults(0)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                ;

        // Both action PendingIntents share the request code but target different receivers, so
        // they stay distinct.
        Intent startIntent = new Intent(context, NotificationReceiverStart.class);
        startIntent.putExtra("notificationId", notificationId);
        startIntent.putExtra("action", "start");
        PendingIntent startPendingIntent = PendingIntent.getBroadcast(context, notificationId, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // No action is set, so this delivery takes the scheduling path in onReceive; the "action"
        // extra is not read there.
        Intent snoozeIntent = new Intent(context, NotificationReceiverSnooze.class);
        snoozeIntent.putExtra("notificationId", notificationId);
        snoozeIntent.putExtra("action", "snooze");
        snoozeIntent.putExtra("planId", planId);
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, notificationId, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(android.R.drawable.ic_menu_view, "I'll do it!", startPendingIntent);
        builder.addAction(android.R.drawable.ic_delete, "Snooze", snoozePendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification tone picked in the sound settings, else the app's own tone.
        Uri alarmSound = MyApp.getSharedPrefString("notificationTone").isEmpty()
                ? Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm_tone)
                : Uri.parse(MyApp.getSharedPrefString("notificationTone"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each notification id gets its own channel. Once a channel exists, its sound and
            // vibration cannot be changed by recreating it, so later preference changes do not
            // reach an existing channel id.
            NotificationChannel mChannel = new NotificationChannel("channel" + notificationId, "Reminder", NotificationManager.IMPORTANCE_LOW);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel.setSound(alarmSound, audioAttributes);
            // Channels ignore the builder's vibration, so the channel carries the same pattern.
            if (MyApp.getStatusDefaultTrue("vibration"))
                mChannel.setVibrationPattern(new long[]{500, 1000});
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId("channel" + notificationId);
        }

        // The tone is also played directly, independent of the channel; failures are only printed.
        if (MyApp.getStatusDefaultTrue("sound")) {
            try {
                Ringtone ringtone = RingtoneManager.getRingtone(context, alarmSound);
                ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();

        Log.e("screen on........", "" + isScreenOn);

        // Both wake locks time out after 10 seconds, so they are released without an explicit
        // call.
        if (!isScreenOn) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "myapp:MyLock");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:Revision");
            wl_cpu.acquire(10000);
        }

        // Builder vibration applies before Android O; a {0} pattern turns it off.
        if (MyApp.getStatusDefaultTrue("vibration")) {
            builder.setVibrate(new long[]{500, 1000});
        } else {
            builder.setVibrate(new long[]{0});
        }

        notificationManager.notify(notificationId, builder.build());

    }


}
