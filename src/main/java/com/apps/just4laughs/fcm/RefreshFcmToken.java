/*
 * Uploads the FCM push token to the app's server through Retrofit and tracks in AppSharedPrefs
 * whether that upload is still pending. callPushRegisterApi builds the request body and, when
 * online, starts pushRegister. The asynchronous callback clears the pending flag only on a
 * "success" status, and sets it again on any other status or on a network failure.
 */
package com.apps.just4laughs.fcm;

import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefreshFcmToken {

    private static RefreshFcmToken instance;
    private final String TAG = "RefreshFcmToken() ::";

    /**
     * Returns the static instance when it is set, otherwise a new object; the class keeps no state
     * besides TAG, so both behave the same.
     */
    public static RefreshFcmToken getInstance() {
        return instance == null ? new RefreshFcmToken() : instance;
    }

    /**
     * A successful HTTP reply whose status is not "success" keeps the token pending. A non-2xx
     * reply only logs and leaves the flag as it was.
     */
    private void pushRegister(JsonObject jsonObject) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.pushToken(jsonObject);
        DebugLogManager.getInstance().logsForDebugging(TAG, "pushRegister API request : " + jsonObject.toString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    DebugLogManager.getInstance().logsForDebugging(TAG, "pushRegister API response : " + response.body().toString());
                    String resposeStatus = response.body().get("status").getAsString();

                    // The comparison ignores case, so a status of "SUCCESS" also clears the flag.
                    if (resposeStatus.equalsIgnoreCase("success")) {
                        AppSharedPrefs.getInstance().setIsTokenRefreshPending(false);
                    } else {
                        AppSharedPrefs.getInstance().setIsTokenRefreshPending(true);
                    }
                } else {
                    DebugLogManager.getInstance().logsForDebugging(TAG, "pushRegister API response :failed ");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                DebugLogManager.getInstance().logsForDebugging(TAG, "onFailure " + t.getMessage());
                AppSharedPrefs.getInstance().setIsTokenRefreshPending(true);
            }
        });
    }

    /**
     * Builds a body of the form {"push_token": token, "calling_code": stored country code}.
     * Without a working connection, or before AppHelper exists, nothing is sent and the pending
     * flag is left untouched.
     */
    public void callPushRegisterApi(String token) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("push_token", token);
        jsonObject.addProperty("calling_code", AppSharedPrefs.getInstance().getCountryCode());
        if (AppHelper.getInstance()!=null && AppHelper.getInstance().isWorkingInternetPresent()) {

            pushRegister(jsonObject);
            // enqueue returns without waiting for the reply, so the token is marked pending here
            // until the callback reports success.
            AppSharedPrefs.getInstance().setIsTokenRefreshPending(true);
        }
    }
}
