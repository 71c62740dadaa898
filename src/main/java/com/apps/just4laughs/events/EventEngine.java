package com.apps.just4laughs.events;

import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.DebugLogManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads one batch of stored events to api/captureAppEvents. While a batch is in flight
 * isRequestInProgress is true, so AppEventAnalytics starts no second upload. A 2xx reply deletes
 * the batch's rows through AppEventAnalytics.eventSuccess; a failure keeps them for a later batch.
 */
public class EventEngine {

    private static EventEngine instance;
    public boolean isRequestInProgress = false;
    private final String TAG = "EventEngine::";

    public static EventEngine instance() {
        if (instance == null) {
            instance = new EventEngine();
        }
        return instance;
    }

    public void uploadEvents(JsonArray events, List<Integer> ids) {
        // The endpoint takes an object, so the array goes under "events"
        JsonObject body = new JsonObject();
        body.add("events", events);
        isRequestInProgress = true;
        ApiClient.getApiService().captureAppEvents(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                isRequestInProgress = false;
                DebugLogManager.getInstance().logsForDebugging(TAG, "captureAppEvents: " + response.code());
                if (response.isSuccessful()) {
                    AppEventAnalytics.getInstance().eventSuccess(ids);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                isRequestInProgress = false;
                DebugLogManager.getInstance().logsForDebugging(TAG, "captureAppEvents failed: " + t.getMessage());
            }
        });
    }
}
