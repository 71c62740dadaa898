/*
 * Background work that, on each run, posts one low-importance notification which opens
 * CallingActivity when tapped. doWork registers the notification channel first, then builds and
 * posts the notification under a fixed id, and always reports success. The channel id and name
 * fields are shared by the channel setup and the notification builder, so both steps point at the
 * same channel.
 */
package com.apps.just4laughs.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.apps.just4laughs.R
import com.apps.just4laughs.activities.CallingActivity

class BackupWorker(context: Context,workerParams:WorkerParameters): Worker(context,workerParams) {
    companion object {
        private const val TAG = "BackupWorker"
    }

    /**
     * With a fixed id, each run replaces the notification posted by the previous run instead of
     * adding another one.
     */
    private val NOTIFICATION_ID = 1
    private val CHANNEL_ID = "channel-01"
    private val CHANNEL_NAME = "just4laugh"

    private fun buildNotification(context: Context):Notification{
        val text: String = context.resources.getString(R.string.incall_notif_active)
        val notifyIntent  = Intent(context, CallingActivity::class.java)
        // FLAG_IMMUTABLE stops the receiver from altering the intent and satisfies the mutability
        // flag recent Android releases demand; request code 0 makes repeated calls share one
        // PendingIntent.
        val notifyPendingIntent = PendingIntent.getActivity(
            context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE
        )
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.resources.getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(notifyPendingIntent)
        return builder.build()
    }

    private fun createNotificationChannel(context: Context){
        // Creating a channel whose id already exists does not duplicate it, so registering it on
        // every run is harmless.
        val notificationChannel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        )
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    override fun doWork(): Result {
        // The channel must exist before notify, since on Android 8 and later a notification posted
        // to an unregistered channel is not shown.
        createNotificationChannel(applicationContext)
        val notificationManager = applicationContext.getSystemService(NotificationManager::class.java)
        notificationManager.notify(NOTIFICATION_ID, buildNotification(applicationContext))
        return Result.success()
    }
}
