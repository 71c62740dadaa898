/*
 * A started, unbound service: on each start command it posts an ongoing low-importance
 * notification and moves itself to the foreground with it. Destroying the service takes the
 * notification down again.
 */
package com.apps.just4laughs.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.CallingActivity;

/**
 * Keeps the app in the foreground during a call below Android 12, with an ongoing notification
 * that opens CallingActivity. CallingActivity starts it (extra inputExtra="inCall", the only
 * kind) and stops it with stopService.
 */
public class ForgroundNotificationService extends Service {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "channel-01";
    private static final String CHANNEL_NAME = "just4laugh";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Creating the channel on every start does no harm, because creating a channel that
        // already exists with the same values does nothing. Low importance keeps the notification
        // silent.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW);
        getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);

        Intent notifyIntent = new Intent(this, CallingActivity.class);
        // Tapping the notification reopens CallingActivity; FLAG_IMMUTABLE stops whoever sends the
        // PendingIntent from changing the wrapped intent.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent,
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.incall_notif_active))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(notifyPendingIntent)
                .setOngoing(true)
                .build();
        // The same fixed id is used each time, so a repeated start replaces the notification
        // rather than adding another.
        startForeground(NOTIFICATION_ID, notification);
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
