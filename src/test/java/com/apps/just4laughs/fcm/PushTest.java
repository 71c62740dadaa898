/*
 * Drives the app's messaging service through the host as FCM would, then checks the outcome. A
 * data message's alert_type picks the activity its notification opens, and a missing or unknown
 * type leads to the home screen. A new registration token stays marked pending until resuming the
 * home screen manages to register it with the server.
 */
package com.apps.just4laughs.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.activities.RechargeTest;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.llama.MainActivity;
import com.apps.just4laughs.utils.AppSharedPrefs;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A data message (with or without alert_type) becomes a notification that opens its screen; the token is registered. */
public class PushTest extends JobTest {

    @Test
    public void alertTypePicksTheScreenTheNotificationOpens() {
        RechargeTest.signIn(host, "nia@example.com");
        // Answers the notification permission request that the top activity made after sign-in.
        host.answerPermissions(true, Manifest.permission.POST_NOTIFICATIONS);
        Map<String, Class<? extends Activity>> targets = Map.of("2", RechargeActivity.class, "3", MainActivity.class,
                "1", HomeActivity.class, "9", HomeActivity.class, "", HomeActivity.class);
        // "" stands for a message without alert_type.
        for (String type : List.of("2", "", "3", "1", "9")) {
            // A mutable copy, since alert_type is added only when the type is set.
            Map<String, String> data = new HashMap<>(Map.of("title", "Title " + type, "body", "Body " + type));
            if (!type.isEmpty()) data.put("alert_type", type);
            host.push(data);
            // A single line means the previous round's notification was removed when it was
            // tapped.
            assertEquals("notification default_channel_id: Title " + type + " / Body " + type + "\n", host.notifications());
            host.tapNotification();
            host.waitFor(() -> targets.get(type).isInstance(host.top()), 3000);
            assertEquals(targets.get(type), host.top().getClass());
        }
    }

    @Test
    public void aNewTokenStaysPendingUntilTheServerTakesIt() {
        RechargeTest.signIn(host, "nia@example.com");
        Activity home = host.top();
        // The token arriving marks it pending before any send is tried.
        host.token("token-nia-1");
        assertTrue(AppSharedPrefs.getInstance().getIsTokenRefreshPending());

        String server = System.getProperty("just4laughs.server");
        // Nothing answers on loopback port 1, so the registration that the resume starts fails.
        System.setProperty("just4laughs.server", "http://127.0.0.1:1");
        try {
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            host.waitMs(1000);
        } finally {
            System.setProperty("just4laughs.server", server);
        }
        assertTrue(AppSharedPrefs.getInstance().getIsTokenRefreshPending());

        // Resuming again retries the registration, this time with the server back.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        host.waitFor(() -> !AppSharedPrefs.getInstance().getIsTokenRefreshPending(), 3000);
        assertFalse(AppSharedPrefs.getInstance().getIsTokenRefreshPending());
        List<com.google.gson.JsonObject> sent = backend.received("api/pushRegister");
        // The latest registration carries the new token.
        assertEquals("token-nia-1", sent.get(sent.size() - 1).get("push_token").getAsString());
    }
}
