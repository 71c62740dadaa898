/*
 * Wraps the system NotificationManager to post and clear this app's notifications.
 * showNotification creates a high-importance channel whose id comes from a string resource. It
 * then builds a notification that opens the given intent through a TaskStackBuilder and posts it
 * with id 1, replacing any earlier notification with that id. dismissNotification cancels all of
 * the app's notifications.
 */
package com.apps.just4laughs.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.DebugLogManager;

public class MyNotificationManager {

    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    public static final int ID_SMALL_NOTIFICATION = 235;
    public String LOG_TAG = "MyNotificationManager:::";
    private final Context mCtx;
    /**
     * Fetched once in the constructor and used by dismissNotification; showNotification looks up
     * its own manager from its context argument.
     */
    private final NotificationManager notificationManager;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
        this.notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void dismissNotification() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
            DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "dismissNotification()::done");
        }
    }

    /**
     * The mCtx parameter shadows the field, so the channel, the builder and the PendingIntent all
     * come from the caller's context.
     */
    public void showNotification(Context mCtx, String title, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = mCtx.getString(R.string.default_notification_channel_id);
        NotificationChannel chan1 = new NotificationChannel(channelId,
                "Channel Name", NotificationManager.IMPORTANCE_HIGH);
        // Creating a channel that already exists keeps its user-changed importance, so
        // IMPORTANCE_HIGH takes effect only the first time.
        notificationManager.createNotificationChannel(chan1);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mCtx, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setDefaults(NotificationCompat.DEFAULT_SOUND
                        | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentText(message);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mCtx);
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request code
        // 0 and an equal intent, so the latest push's "alert_type" extra wins.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        notificationBuilder.setContentIntent(resultPendingIntent);
        Notification notification = notificationBuilder.build();
        // FLAG_INSISTENT makes the sound repeat until the notification is opened or cancelled.
        notification.flags |= Notification.FLAG_INSISTENT;
        notificationManager.notify(1, notification);
    }

}
