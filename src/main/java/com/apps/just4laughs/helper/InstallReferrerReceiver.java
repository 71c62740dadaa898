/*
 * Broadcast receiver that, on each broadcast while the referrer has not been saved, opens a Play
 * Install Referrer connection with itself as listener. On a successful setup it reads the referrer
 * string and reports it to both analytics trackers. If the referrer is still unsaved, it shows it
 * in a toast and posts it with the device name to the server. Only an HTTP success whose status
 * field equals "success" marks it saved, which stops later broadcasts from reconnecting; other
 * outcomes leave the flag false and report a failure. onReceive must run before the callbacks,
 * because it sets the context and analytics fields they use.
 */
package com.apps.just4laughs.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallReferrerReceiver extends BroadcastReceiver implements InstallReferrerStateListener {

    protected static final String LOG_TAG = "InstallReferrerReceiver::";
    /**
     * Created in onReceive and kept on this receiver instance, so a later onReceive can end it.
     */
    private InstallReferrerClient referrerClient;
    private AppEventAnalytics appEventAnalytics;
    private TPartyAnalytics tPartyAnalytics;
    /**
     * Null until onReceive runs; the toast and the unregister call both depend on it.
     */
    private Context mContext = null;

    /**
     * Enqueues the request asynchronously, so this returns at once and the saved flag is only
     * updated later, from one of the callbacks.
     */
    private void saveReferrerData(JsonObject param) {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.saveReferrerData(param);
        DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "saveReferrerData API request : " + param.toString());
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "saveReferrerData API onFailure " + t.getMessage());
                // Leaving the flag false lets the next broadcast start the referrer lookup again.
                AppSharedPrefs.getInstance().setIsReferredHit(false);
                appEventAnalytics.apiFailure("saveReferrerData: ", "status failure");
                tPartyAnalytics.apiFailure("saveReferrerData: ", "status failure");
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "saveReferrerData API response : " + response.body().toString());
                    String status = response.body().get("status").getAsString();
                    DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "saveReferrerData API request : " + param.toString());
                    // Case-insensitive, so "SUCCESS" also marks the referrer as saved; any other
                    // status stores false.
                    AppSharedPrefs.getInstance().setIsReferredHit(status.equalsIgnoreCase("success"));
                    // Runs on any successful HTTP response, whatever the status field said, and
                    // unregisters this receiver from the context saved in onReceive.
                    mContext.unregisterReceiver(InstallReferrerReceiver.this);
                } else {
                    DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "saveReferrerData API response :failed ");
                    AppSharedPrefs.getInstance().setIsReferredHit(false);
                    appEventAnalytics.apiFailure("saveReferrerData: ", "status failure");
                    tPartyAnalytics.apiFailure("saveReferrerData: ", "status failure");
                }
            }
        });
    }

    /**
     * The toast is shown even when there is no working connection. In that case no request is sent
     * and the saved flag stays false, so a later setup tries again.
     */
    public void callSaveReferrerDataApi(String referrerUrl) {
        Toast.makeText(mContext, "referrer::" + referrerUrl, Toast.LENGTH_SHORT).show();
        DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "callSaveReferrerDataApi()-referrer: " + referrerUrl);
        JsonObject param = new JsonObject();
        param.addProperty("referrer_url", referrerUrl);
        param.addProperty("device_name", AppHelper.getInstance().getDeviceName());
        if (AppHelper.getInstance() != null && AppHelper.getInstance().isWorkingInternetPresent()) {
            saveReferrerData(param);
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "InstallReferrer onInstallReferrerServiceDisconnected()");
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // OK reads and forwards the referrer. The four named failure codes each report their name
        // to both trackers as installReferrerNotReceived. Any other code is ignored.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "InstallReferrer Response.OK");
                try {
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    String referrer = response.getInstallReferrer();
                    DebugLogManager.getInstance().logsForDebugging("Install Referrer", ":::" + referrer);
                    appEventAnalytics.installReferrerReceived(referrer);
                    tPartyAnalytics.installReferrerReceived(referrer);
                    // The saved flag is checked again here at callback time; when it is already
                    // true, the referrer is only reported to analytics and not posted.
                    if (!AppSharedPrefs.getInstance().getIsReferredHit()) {
                        callSaveReferrerDataApi(referrer);
                    }
                    DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "InstallReferrer " + referrer);
                    // Reached only when getInstallReferrer does not throw; on a RemoteException
                    // the message is logged and the connection is not ended here.
                    referrerClient.endConnection();
                } catch (RemoteException e) {
                    DebugLogManager.getInstance().logsForDebugging(LOG_TAG, e.getMessage() + "");
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "InstallReferrer Response.SERVICE_UNAVAILABLE");
                appEventAnalytics.installReferrerNotReceived("SERVICE_UNAVAILABLE");
                tPartyAnalytics.installReferrerNotReceived("SERVICE_UNAVAILABLE");
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "InstallReferrer Response.FEATURE_NOT_SUPPORTED");
                appEventAnalytics.installReferrerNotReceived("FEATURE_NOT_SUPPORTED");
                tPartyAnalytics.installReferrerNotReceived("FEATURE_NOT_SUPPORTED");
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                appEventAnalytics.installReferrerNotReceived("DEVELOPER_ERROR");
                tPartyAnalytics.installReferrerNotReceived("DEVELOPER_ERROR");
                DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "InstallReferrer Response.DEVELOPER_ERROR");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                DebugLogManager.getInstance().logsForDebugging(LOG_TAG, "InstallReferrer Response.SERVICE_DISCONNECTED");
                appEventAnalytics.installReferrerNotReceived("SERVICE_DISCONNECTED");
                tPartyAnalytics.installReferrerNotReceived("SERVICE_DISCONNECTED");
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();
        mContext = context;
        DebugLogManager.getInstance().logsForDebugging("onReceive", "InstallReferrerReceiver");
        // Once the referrer is saved, a broadcast only ends a connection left open by an earlier
        // broadcast on this same instance.
        if (!AppSharedPrefs.getInstance().getIsReferredHit()) {
            //as we require Context to initiate InstallReferrerClient, we are initiating installreferrerclient here
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(this);
        } else if (referrerClient != null) {
            referrerClient.endConnection();
        }
    }
}
