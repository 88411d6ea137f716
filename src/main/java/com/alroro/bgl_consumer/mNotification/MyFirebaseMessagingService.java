/*
 * Receives Firebase Cloud Messaging callbacks: it stores each refreshed registration token in
 * preferences and turns incoming notification payloads into a local system notification.
 * onMessageReceived reads the title and body from the notification part and passes them to
 * sendNoti. sendNoti picks the tap target from the stored login state, so a logged-in user opens
 * the dashboard and anyone else opens the login screen.
 */
package com.alroro.bgl_consumer.mNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alroro.bgl_consumer.R;
import com.alroro.bgl_consumer.activities.DashBoardActivity;
import com.alroro.bgl_consumer.activities.LoginActivity;
import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token is saved under the device-ID preference, so anything that later reads that
        // value gets the most recent FCM token.
        PreferenceUtil.getInstance(getApplicationContext()).setDeviceID(token);

    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.e("remoteMessage", "" + remoteMessage);
            // Data-only messages have no notification part and are skipped. Any exception while
            // reading the payload is printed and swallowed, so this callback does not throw.
            if (remoteMessage.getNotification() != null) {

                String title = remoteMessage.getNotification().getTitle();
                String msg = remoteMessage.getNotification().getBody();
                String type = remoteMessage.getNotification().getClickAction();

                sendNoti(msg, title);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNoti(String message, String title) {

        Intent intent;

        // Login state is checked when the notification is built, not when it is tapped, so the
        // screen chosen reflects the state at the moment the message arrived.
        if (PreferenceUtil.getInstance(getApplicationContext()).isLoggedIn()) {
            intent = new Intent(getApplicationContext(), DashBoardActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), LoginActivity.class);
        }

        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
        // slot and refreshes its extras. FLAG_IMMUTABLE is required for PendingIntents when
        // targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

        notificationBuilder.setSmallIcon(R.drawable.logo);
        notificationBuilder.setContentTitle(title).setContentText(message).setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0 (API 26), so the channel is created
        // and bound to the builder only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("","", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long []{});
            notificationBuilder.setChannelId("");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The ID is the current time in milliseconds cast to int, so successive messages normally
        // get distinct IDs and stack instead of replacing one another.
        mNotificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
