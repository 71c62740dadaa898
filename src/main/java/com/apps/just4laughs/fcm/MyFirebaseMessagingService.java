/*
 * Receives Firebase Cloud Messaging callbacks, turns incoming payloads into system notifications
 * and records refreshed device tokens. onMessageReceived assigns the shared logManager and routes
 * any message with a non-empty data map to handleDataPayload. handleDataPayload picks a target
 * activity from the "alert_type" value, creates the "default_channel_id" channel and posts
 * notification id 1. handelPushMessage, handleNotificationPayload and callTry are further handlers
 * that read the same "alert_type", "title" and "body" keys. handelPushMessage and callTry log
 * through logManager, so they need onMessageReceived to have run first. onNewToken saves the token
 * in AppSharedPrefs and flags it as pending for upload.
 */
package com.apps.just4laughs.fcm;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.CallingActivity;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.activities.SplashActivity;
import com.apps.just4laughs.llama.MainActivity;
import com.apps.just4laughs.models.Message;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Action of the broadcast that handelPushMessage sends after it stores an "incent_app"
     * message.
     */
    public static final String INTENT_FILTER = "INTENT_FILTER";
    /**
     * Static, so every instance of the service sees the same value; handleNotificationPayload
     * reads it to decide whether the notification's PendingIntent is one-shot.
     */
    public static Boolean appInForeground = false;
    private static final String TAG = "MyFirebaseMessagingService::";
    /**
     * Assigned in onMessageReceived rather than at construction, so the methods that log through
     * it must run only after that assignment.
     */
    private DebugLogManager logManager;

    /**
     * Registers the "default_channel_id" channel that handleDataPayload and
     * handleNotificationPayload post to. Creating a channel that already exists leaves its
     * user-set importance in place, which is why it can be called before every notification.
     * NotificationChannel needs API 26 or later.
     */
    private void createNotificationChannel() {
        String channelId = "default_channel_id";
        String channelName = "Just4Laugh";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription("Default Notification Channel");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // A null manager just skips channel creation.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Opens an HTTP connection and decodes the response on the calling thread, so it must not run
     * on the main thread. It returns null on any IOException, and BitmapFactory also yields null
     * when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Routes by "alert_type". "register", "buycredit" and "no action" only store a non-empty body
     * in AppHelper and show no notification. "incent_app" stores the message and broadcasts
     * INTENT_FILTER unless MyAppContext holds a CallingActivity, in which case it notifies with a
     * RechargeActivity target. Every other value, null included, notifies with a HomeActivity
     * target.
     */
    private void handelPushMessage(RemoteMessage message) {
        MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());
        if (message != null && message.getData() != null) {
            String alertType = null;
            if (message.getData().containsKey("alert_type")) {
                alertType = message.getData().get("alert_type");
                logManager.logsForDebugging(TAG, "handelPushMessage()::" + alertType);
            }
            String messageTitle = null;
            if (message.getData().containsKey("title")) {
                messageTitle = message.getData().get("title");
            }

            String messageBody = null;
            if (message.getData().containsKey("body")) {
                messageBody = message.getData().get("body");
            }

            // contentEquals is case-sensitive, so "Register" does not match here and falls through
            // to the final HomeActivity branch.
            if (alertType != null && (alertType.contentEquals("register") || alertType.contentEquals("buycredit") || alertType.contentEquals("no action"))) {
                if (messageBody != null && !messageBody.isEmpty()) {
                    Message message1 = new Message();
                    message1.setUserMessage(messageBody);
                    message1.setUserAction(alertType);
                    AppHelper.getInstance().setCallMessage(message1);
                }
            } else if (alertType != null && alertType.contentEquals("incent_app")) {
                // The context currently held by MyAppContext decides the path. Any context other
                // than a CallingActivity gets the message stored plus a refresh broadcast instead
                // of a notification.
                boolean isCallingActivity = MyAppContext.getInstance() instanceof CallingActivity;
                if (!isCallingActivity) {
                    logManager.logsForDebugging(TAG, "Data Payload not calling activity: " + alertType);
                    Message message1 = new Message();
                    message1.setUserMessage(messageBody);
                    if (alertType.contentEquals("incent_app")) {
                        // The message is stored under "no action" rather than "incent_app", which
                        // is one of the action values the first branch stores.
                        message1.setUserAction("no action");
                    }
                    AppHelper.getInstance().setCallMessage(message1);
                    Intent callingActivityRefresh = new Intent(INTENT_FILTER);
                    sendBroadcast(callingActivityRefresh);
                } else {
                    Intent intent = null;
                    if (alertType.equalsIgnoreCase("incent_app")) {
                        intent = new Intent(getApplicationContext(), RechargeActivity.class);
                        logManager.logsForDebugging(TAG, "Data Payload open credit screen: " + alertType);
                    } else {
                        logManager.logsForDebugging(TAG, "Data Payload open home screen: " + alertType);
                        intent = new Intent(getApplicationContext(), HomeActivity.class);
                    }

                    intent.putExtra("alert_type", alertType);
                    // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP
                    // together with SINGLE_TOP reuses an existing instance on the stack instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The notification is built with MyAppContext's context, not with
                    // getApplicationContext().
                    mNotificationManager.showNotification(MyAppContext.getInstance(), messageTitle, messageBody, intent);
                }
            } else {
                // Also reached when "alert_type" is missing, in which case the extra put below is
                // null.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("alert_type", alertType);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mNotificationManager.showNotification(MyAppContext.getInstance(), messageTitle, messageBody, intent);
            }
        }
    }

    /**
     * Maps the numeric "alert_type" to a target: "0" gives an empty intent, "1" HomeActivity, "2"
     * RechargeActivity, "3" MainActivity, and anything else, a missing "alert_type" included,
     * HomeActivity.
     */
    private void handleDataPayload(Map<String, String> data) {
        Intent targetIntent = new Intent(this, HomeActivity.class);
        if (data.get("alert_type") != null) {
            String alertType = data.get("alert_type");
            // A switch on a String uses equals, so values such as "01" or " 1" take the default
            // branch.
            switch (alertType) {
                case "0":
                    // Has no component and no action, so the notification carries no activity
                    // target.
                    targetIntent = new Intent();
                    break;
                case "1":
                    targetIntent = new Intent(this, HomeActivity.class);
                    break;
                case "2":
                    targetIntent = new Intent(this, RechargeActivity.class);
                    break;
                case "3":
                    targetIntent = new Intent(this, MainActivity.class);
                    break;
                default:
                    targetIntent = new Intent(this, HomeActivity.class);
                    break;

            }
        }

        // Create a PendingIntent to launch the activity when the notification is clicked
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 is also used in handleNotificationPayload. A mutability flag is required
        // when targeting API 31 or later, and this intent needs no later changes, so it is
        // immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_IMMUTABLE);

        // On API 26 and later the channel must exist before notify, or the notification is not
        // shown.
        createNotificationChannel();

// Now build the notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_channel_id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

// Then use NotificationManagerCompat to show the notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The builder is already made at this point, so a denied permission only skips the notify
        // call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission no notification is shown
            return;
        }
        // Uses the fixed id 1, the same id MyNotificationManager uses, so each new notification
        // replaces the previous one instead of stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }



    /**
     * Both branches build the same notification from the notification block's title and body,
     * opening SplashActivity in a fresh task. The only difference is that the background branch
     * makes its PendingIntent FLAG_ONE_SHOT, so it can be used for one launch only.
     */
    private void handleNotificationPayload(RemoteMessage.Notification notification) {
        if (!appInForeground)
        {
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            // CLEAR_TASK combined with NEW_TASK wipes the existing task, so the app starts over
            // from SplashActivity.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


            createNotificationChannel();


            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_channel_id")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);


            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            notificationManager.notify(1, notificationBuilder.build());
        }else
        {
            // Foreground branch: the PendingIntent is not one-shot, so it stays usable after a
            // launch.
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            createNotificationChannel();

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_channel_id")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            notificationManager.notify(1, notificationBuilder.build());
        }
    }

    /**
     * Only persists the token locally; nothing is sent to the server here.
     */
    private void storeToken(String deviceToken) {
        AppSharedPrefs.getInstance().setDeviceToken(deviceToken);
    }

    /**
     * Builds a SplashActivity intent that carries "alert_type" as the "action" extra and hands it
     * to AppHelper.showNotification. If the value is "dist_recharge", in any letter case, a bare
     * RechargeActivity intent replaces it, without that extra or the task flags. A message without
     * "alert_type" leaves action null, so isEmpty throws inside the try, the exception is caught,
     * and no notification is shown.
     */
    public void callTry(RemoteMessage remoteMessage) {
        try {
            logManager.logsForDebugging(TAG, "Message ---  ");

            Map<String, String> data = remoteMessage.getData();
            String body = data.get("body");
            String title = data.get("title");

            String action = data.get("alert_type");

            String imgUrl = data.get("img_url");

            logManager.logsForDebugging(TAG, "alert_type ---  " + action);

            JSONObject object = new JSONObject(remoteMessage.getData());
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("action", action);

            if (!action.isEmpty() && action.equalsIgnoreCase("dist_recharge")) {
                intent = new Intent(this, RechargeActivity.class);

            }


            AppHelper.getInstance().showNotification(this, title, body, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for each incoming message. A message whose data map is empty is ignored.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (MyAppContext.getInstance() == null) {
            MyAppContext.setInstance(TAG, MyAppContext.getInstance());
        }

        // Must come before any handler that logs through logManager.
        logManager = DebugLogManager.getInstance();

        if (remoteMessage.getData().size() > 0) {
            handleDataPayload(remoteMessage.getData());
        }

    }

    /**
     * Runs when FCM issues a new registration token.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        DebugLogManager.getInstance().logsForDebugging(TAG, "onNewToken::" + token);
        storeToken(token);
        // Marks the stored token as not yet registered with the server; RefreshFcmToken clears
        // this flag only after a "success" reply.
        AppSharedPrefs.getInstance().setIsTokenRefreshPending(true);
    }





}
