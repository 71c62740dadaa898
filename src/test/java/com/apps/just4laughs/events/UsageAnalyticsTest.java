package com.apps.just4laughs.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.apps.just4laughs.analytics.ElasticAnalyticsSendLogs;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.CheckAppStatus;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The event queue, the Elastic events and the install referrer. */
public class UsageAnalyticsTest extends JobTest {

    @Test
    public void queueUploadsOneChunkAndDeletesItOnlyAfterSuccess() {
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        host.waitMs(1000);
        AppEventAnalytics events = AppEventAnalytics.getInstance();
        int chunk = AppSharedPrefs.getInstance().getEventChunkSize();
        // Batches already sent during launch; later counts are taken relative to this one.
        int batches = backend.received("api/captureAppEvents").size();
        while (events.getAllEventData().size() < chunk - 1) events.vipPassClick();
        host.settle();
        assertEquals(batches, backend.received("api/captureAppEvents").size());

        // Nothing listens on loopback port 9 here, so the upload that the chunk-th event starts
        // fails.
        System.setProperty("just4laughs.server", "http://127.0.0.1:9");
        events.vipPassClick();
        // The failed attempt must be over before the server is restored and the stored events are
        // read.
        host.waitFor(() -> !EventEngine.instance().isRequestInProgress, 5000);
        System.setProperty("just4laughs.server", backend.url());
        List<Integer> first = new ArrayList<>();
        for (EventModel m : events.getAllEventData().subList(0, chunk)) first.add(m.getId());
        // All chunk events are still stored: a failed upload deletes nothing.
        assertEquals(chunk, events.getAllEventData().size());

        // One event past the chunk, with the server back: the stored chunk goes up and only it is
        // deleted, which leaves this new event alone in the queue.
        events.gamesClick();
        host.waitFor(() -> events.getAllEventData().size() == 1, 5000);
        // The batch at index batches is the first one the backend took after the count made at the
        // start.
        JsonArray sent = backend.received("api/captureAppEvents").get(batches).getAsJsonArray("events");
        assertEquals(chunk, sent.size());
        // The chunk begins with the queue's oldest event, named start.
        assertEquals("start", sent.get(0).getAsJsonObject().get("name").getAsString());
        // The event left over is not one of the uploaded chunk's.
        assertFalse(first.contains(events.getAllEventData().get(0).getId()));

        // At the next start the events still stored go up in one batch, each with its time.
        long ts = events.getAllEventData().get(0).getTs();
        // The queue must empty, and the event must carry its stored time rather than the time it
        // is sent.
        events.sendAllCacheLogs();
        host.waitFor(() -> events.getAllEventData().isEmpty(), 5000);
        List<JsonObject> all = backend.received("api/captureAppEvents");
        JsonObject cached = all.get(all.size() - 1).getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals(ts, cached.get("ts").getAsLong());
    }

    @Test
    public void elasticEventsCarryTheSessionAndAreDroppedOfflineOrDisabled() throws Exception {
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
        host.launch();
        // Waits until the app has stored an analytics URL, so the later sends have somewhere to
        // go.
        host.waitFor(() -> !AppSharedPrefs.getInstance().getAnalyticsUrl().isEmpty(), 3000);
        ConnectivityManager cm = (ConnectivityManager) MyAppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app counts as offline, so this send must be dropped.
        shadowOf(cm).setActiveNetworkInfo(null);
        send("offline");
        shadowOf(cm).setActiveNetworkInfo(online);
        // Writes the flag the app reads; commit makes it hold before the next send.
        host.app.getSharedPreferences("just4laughs_prefs", Context.MODE_PRIVATE).edit().putBoolean("appAnalyticsEnabled", false).commit();
        send("disabled");
        host.app.getSharedPreferences("just4laughs_prefs", Context.MODE_PRIVATE).edit().putBoolean("appAnalyticsEnabled", true).commit();
        send("sent");
        host.waitFor(() -> statusEvents().size() >= 2, 5000);
        // The extra 300 ms would let a late third event show up; exactly two must arrive, both
        // from the final call.
        host.waitMs(300);
        assertEquals(2, statusEvents().size());
        assertNotNull(CheckAppStatus.sessionId);
        for (JsonObject e : statusEvents()) {
            assertEquals("sent", e.get("apistatus").getAsString());
            assertEquals(CheckAppStatus.sessionId, e.get("sessionid").getAsString());
        }
    }

    private void send(String status) throws Exception {
        // The same status goes through both senders.
        FirebaseAnalyticsSendLogs.Companion.getInstance().sendApiStatustoElastic(true, "homeScreen", status);
        ElasticAnalyticsSendLogs.Companion.getInstance().sendApiStatustoElastic(true, "homeScreen", status);
    }

    private List<JsonObject> statusEvents() {
        List<JsonObject> out = new ArrayList<>();
        // Only entries with apistatus are status events; other analytics posts are skipped.
        for (JsonObject e : backend.received("analytics")) {
            if (e.has("apistatus")) out.add(e);
        }
        return out;
    }

    @Test
    public void referrerBroadcastIsSavedOnce() {
        host.launch();
        host.referrer("utm_source=friend");
        // The flag shows that the first referrer was handled.
        host.waitFor(() -> AppSharedPrefs.getInstance().getIsReferredHit(), 3000);
        host.referrer("utm_source=again");
        host.waitMs(500);
        // The second broadcast saves nothing: there is one save, carrying the first URL.
        assertEquals(1, backend.received("api/saveReferrerData").size());
        assertEquals("utm_source=friend", backend.received("api/saveReferrerData").get(0).get("referrer_url").getAsString());
    }
}
