/*
 * Receives Firebase Cloud Messaging pushes and saves a data payload's title and "alert" text in
 * shared preferences, with a flag set so the app can show the message later. Notification payloads
 * are only logged.
 */
package com.garlavio;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garlavio.application.AppConstants;
import com.garlavio.application.MyApp;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "notification";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Log.d(TAG, "Title: " + remoteMessage.getData().get("title"));
            Log.d(TAG, "Message: " + remoteMessage.getData().get("alert"));

            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("alert");

            // Setting the flag together with both strings lets a reader of IS_SHOW_MESSAGE expect
            // the title and message to be present, and a newer push overwrites an unread one.
            MyApp.setStatus(AppConstants.IS_SHOW_MESSAGE, true);
            MyApp.setSharedPrefString(AppConstants.NOTI_TITLE, title);
            MyApp.setSharedPrefString(AppConstants.NOTI_MESSAGE, message);

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
