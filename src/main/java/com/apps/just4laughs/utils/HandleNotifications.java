/*
 * Singleton that shows a NotificationModel either as a system notification or as an in-app banner.
 * showNotification passes the model to loadNotificationImage, which chooses by the public
 * appIsBackground flag. When the flag is true, showAppNotification posts a high-importance
 * notification whose tap opens HandleNotificationActivity with the notification type. When it is
 * false, showInAppNotifications shows a TopBanner on the current activity, and the banner's action
 * opens RechargeActivity. Every path takes its context from MyAppContext.getInstance().
 */
package com.apps.just4laughs.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HandleNotificationActivity;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.models.NotificationModel;

public class HandleNotifications {

    private final String TAG = "HandleNotifications::";
    /**
     * Public and true from the start, so every notification goes to the system tray until some
     * caller sets it to false.
     */
    public boolean appIsBackground = true;
    private final int NOTIFICATION_ID = 237;
    private NotificationManager notificationManager;
    private static HandleNotifications instance;
    private Notification.Builder builder;
    Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
    Bitmap bitmap = BitmapFactory.decodeResource(MyAppContext.getInstance().getResources(),
            R.mipmap.ic_launcher);
    private static final int value = 0;

    private final DebugLogManager logManager;

    public static HandleNotifications getInstance() {
        if (instance == null) {
            instance = new HandleNotifications();
        }
        return instance;
    }

    private HandleNotifications() {
        logManager = DebugLogManager.getInstance();
    }

    /**
     * Action for the in-app banner. It checks what MyAppContext.getInstance() holds when the
     * action runs, not what it held when the banner was shown.
     */
    private void handleInAppNotificationAction() {

        logManager.logsForDebugging(TAG, "handleInAppNotificationAction ");

        // if user in recharge page
        if (MyAppContext.getInstance() instanceof RechargeActivity) {
            // On this branch no new RechargeActivity is started; the method only writes a log
            // line.
            logManager.logsForDebugging(TAG, "RechargeActivity -: reload chats");
        }

        // if user in Home page
        else if (MyAppContext.getInstance() instanceof HomeActivity) {

            Intent intent = new Intent(MyAppContext.getInstance(), RechargeActivity.class);
            MyAppContext.getInstance().startActivity(intent);

            logManager.logsForDebugging(TAG, "RechargeActivity Open -: open Recharge activity ");

        }


        // If user in other page
        else {
            // Does the same as the HomeActivity branch; the two branches differ only in their log
            // text.
            logManager.logsForDebugging(TAG, "OtherActivity Open -: open RechargeActivity ");
            Intent intent = new Intent(MyAppContext.getInstance(), RechargeActivity.class);
            MyAppContext.getInstance().startActivity(intent);
        }
    }
    /**
     * Loads no image. It only routes the model: the system notification when appIsBackground is
     * true, and the in-app banner otherwise.
     */
    private void loadNotificationImage(NotificationModel dataObject) {
        logManager.logsForDebugging(TAG, "loadNotificationImage()" + dataObject);

        logManager.logsForDebugging(TAG, "loadNotificationImage() onResourceReady");

        if (appIsBackground) {
            logManager.logsForDebugging(TAG, "loadNotificationImage() appIsBackground" + appIsBackground);
            showAppNotification(dataObject);
        } else {
            logManager.logsForDebugging(TAG, "loadNotificationImage() appIsBackground" + appIsBackground);
            showInAppNotifications(dataObject);
        }
    }

    private void showAppNotification(NotificationModel dataObject) {

        logManager.logsForDebugging(TAG, "showAppNotification");

        NotificationCompat.Builder mBuilder;
        NotificationManager notificationManager = (NotificationManager) MyAppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id is the model's channel id with a "channel-" prefix, so channel id 5 gives
        // "channel-5", and the title becomes the channel name. Creating a channel that already
        // exists adds no second channel; at most it updates the name.
        NotificationChannel mChannel = new NotificationChannel("channel-" + dataObject.getChannelId(), dataObject.getTitle(), NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(mChannel);
        mBuilder = new NotificationCompat.Builder(MyAppContext.getInstance(), "channel-" + dataObject.getChannelId());

        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(dataObject.getTitle())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentText(dataObject.getMessage());

// Creates an Intent for the Activity
        mBuilder.setContentIntent(getLaunchIntent(MyAppContext.getInstance(), dataObject.getNotificationType()));
        Notification notification = mBuilder.build();
        // FLAG_INSISTENT makes the sound and vibration repeat until the notification is cancelled
        // or the user opens the notification shade.
        notification.flags |= Notification.FLAG_INSISTENT;
        // The model's channel id is also used as the notification id, so a later model with the
        // same channel id replaces the earlier notification instead of adding a second one.
        notificationManager.notify(dataObject.getChannelId(), notification);
        DebugLogManager.getInstance().logsForDebugging(TAG, " channel id " + dataObject.getChannelId());
    }


    private void showInAppNotifications(NotificationModel notificationModel) {

        logManager.logsForDebugging(TAG, "showInAppNotifications()");

        // Only shown when the current context is an AppCompatActivity
        if (MyAppContext.getInstance() instanceof AppCompatActivity) {
            Activity act = (Activity) MyAppContext.getInstance();
            // TopBanner works with the activity's views, which Android allows only on the main
            // thread, so the show call is posted there.
            act.runOnUiThread(new Runnable() {
                public void run() {

                    TopBanner.show(act,
                            notificationModel.getTitle(),
                            notificationModel.getMessage(),
                            HandleNotifications.this::handleInAppNotificationAction, 5000L);

                }
            });
        }
    }


    /**
     * Builds an explicit intent to HandleNotificationActivity that carries the notification type
     * in the "senderType" extra.
     */
    public PendingIntent getLaunchIntent(Context context,String senderType) {
        Intent launchIntent = new Intent(context, HandleNotificationActivity.class);
        launchIntent.putExtra("senderType",senderType);

        // Every call uses request code 0 and the same target, so all of these PendingIntents share
        // one identity. With FLAG_UPDATE_CURRENT, a newer call replaces the senderType extra that
        // notifications still on screen will deliver. FLAG_IMMUTABLE satisfies the rule on Android
        // 12 and later that every PendingIntent declare whether it is mutable.
        return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }



    /**
     * The only public way to show a notification; the other show methods are private and are
     * reached through loadNotificationImage.
     */
    public void showNotification(NotificationModel dataObject) {
        loadNotificationImage(dataObject);
    }

}
