/*
 * Routes a notification tap or an incoming link to the right screen. When the launching intent
 * carries extras, notificationClickAction reads "senderType". For values containing "chat", it
 * opens RechargeActivity or SplashActivity with an "isFromNotification" flag, choosing between
 * them by which activity MyAppContext currently holds and whether HomeActivity still has an
 * instance. Without extras, the action and data URI are only logged.
 */
package com.apps.just4laughs.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

public class HandleNotificationActivity extends AppCompatActivity {

    DebugLogManager logManager;
    private final String TAG = "NotificationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_notification);
        logManager = DebugLogManager.getInstance();
        logManager.logsForDebugging(TAG, "initialize Activity");

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notificationClickAction(bundle);
        } else {
            final Intent intent = getIntent();
            final String appLinkAction;
            try {
                appLinkAction = intent.getAction();
                final Uri appLinkData = intent.getData();
                // A launch with neither extras nor a data URI throws here on toString. The catch
                // prints the trace and the screen stays open.
                logManager.logsForError(TAG, "paese Url - " + appLinkData.toString() + "   - appLinkAction -    " + appLinkAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notificationClickAction(Bundle bundle) {
        String senderType = bundle.getString("senderType", "");
        logManager.logsForDebugging(TAG, " notificationType = " + senderType);

        // Uses contains, so any senderType holding "chat" matches. Any other type leaves this
        // screen open without navigating anywhere.
        if (senderType.contains("chat")) {
            String jabberId = bundle.getString("jabberId", "");
            logManager.logsForDebugging(TAG, "notificationType " + senderType + " jabberId " + jabberId);
            // When the recharge screen is already current, this screen just closes. jabberId is
            // only logged and is not passed on.
            if (MyAppContext.getInstance() instanceof RechargeActivity) {
                finish();
            } else if (MyAppContext.getInstance() instanceof HomeActivity) {
                Intent intent = new Intent(this, RechargeActivity.class);
                intent.putExtra("isFromNotification", true);
                startActivity(intent);
                finish();
            } else {
                // Even if neither known screen is current, a live HomeActivity means
                // RechargeActivity can open directly. Otherwise the app restarts from
                // SplashActivity, carrying the same flag.
                if (HomeActivity.getInstance() != null) {
                    Intent intent = new Intent(this, RechargeActivity.class);
                    intent.putExtra("isFromNotification", true);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("isFromNotification", true);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
