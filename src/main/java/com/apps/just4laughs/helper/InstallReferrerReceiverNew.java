/*
 * Lazily created singleton that fetches the Play install referrer through the application context.
 * It sends the referrer to the server along with a caller-supplied branch URL and the device name.
 * initReferrerClient stores the branch URL and starts a connection only while the referrer-saved
 * preference is false. The setup callback then reads the referrer and, unless the user state is
 * GUEST, calls callSaveReferrerDataApi. The server's status field sets the preference, so one
 * success makes later initReferrerClient calls skip the connection, while failures leave it false
 * for a retry.
 */
package com.apps.just4laughs.helper;

import android.os.RemoteException;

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
import com.apps.just4laughs.utils.MyAppContext;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallReferrerReceiverNew implements InstallReferrerStateListener {

    protected static final String TAG = "InstallReferrer::";
    /**
     * Created on the first getInstance call; that one object keeps the client and branch URL
     * between calls.
     */
    private static InstallReferrerReceiverNew instance = null;
    private InstallReferrerClient referrerClient;
    /**
     * Empty until initReferrerClient stores a value, so a direct callSaveReferrerDataApi call
     * before that sends an empty branch_url.
     */
    private String branch_url = "";

    public static InstallReferrerReceiverNew getInstance() {
        if (instance == null) {
            instance = new InstallReferrerReceiverNew();
        }
        return instance;
    }

    /**
     * Posts the request asynchronously; the saved preference is only written later, in onResponse
     * or onFailure.
     */
    private void saveReferrerData(JsonObject param) {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.saveReferrerData(param);
        DebugLogManager.getInstance().logsForDebugging(TAG, "saveReferrerData API request : " + param.toString());
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                DebugLogManager.getInstance().logsForDebugging(TAG, "saveReferrerData API onFailure " + t.getMessage());
                AppSharedPrefs.getInstance().setIsReferredHit(false);
                AppEventAnalytics.getInstance().apiFailure("saveReferrerData: ", "status failure");
                TPartyAnalytics.getInstance().apiFailure("saveReferrerData: ", "status failure");
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    DebugLogManager.getInstance().logsForDebugging(TAG, "saveReferrerData API response : " + response.body().toString());
                    String status = response.body().get("status").getAsString();
                    DebugLogManager.getInstance().logsForDebugging(TAG, "saveReferrerData API request : " + param.toString());
                    // Compared without regard to case; any status other than "success" stores
                    // false, so a later initReferrerClient reconnects.
                    AppSharedPrefs.getInstance().setIsReferredHit(status.equalsIgnoreCase("success"));
                } else {
                    DebugLogManager.getInstance().logsForDebugging(TAG, "saveReferrerData API response :failed ");
                    AppSharedPrefs.getInstance().setIsReferredHit(false);
                    AppEventAnalytics.getInstance().apiFailure("saveReferrerData: ", "status failure");
                    TPartyAnalytics.getInstance().apiFailure("saveReferrerData: ", "status failure");
                }
            }
        });
    }

    /**
     * The installReferrerReceived event is sent before the connectivity check, so it is logged
     * even when no request goes out.
     */
    public void callSaveReferrerDataApi(String referrerUrl) {
        DebugLogManager.getInstance().logsForDebugging(TAG, "callSaveReferrerDataApi()-referrer: " + referrerUrl);
        JsonObject param = new JsonObject();
        param.addProperty("referrer_url", referrerUrl);
        param.addProperty("branch_url", branch_url);
        param.addProperty("device_name", AppHelper.getInstance().getDeviceName());
        AppEventAnalytics.getInstance().installReferrerReceived(referrerUrl);
        if (AppHelper.getInstance() != null && AppHelper.getInstance().isWorkingInternetPresent()) {
            saveReferrerData(param);
        }
    }

    /**
     * The branch URL is stored before the check, so it is kept even when no connection is started.
     */
    public void initReferrerClient(String branchUrl) {
        branch_url = branchUrl;
        if (!AppSharedPrefs.getInstance().getIsReferredHit()) {
            //as we require Context to initiate InstallReferrerClient, we are initiating installreferrerclient here
            referrerClient = InstallReferrerClient.newBuilder(MyAppContext.getInstance()).build();
            referrerClient.startConnection(this);
            DebugLogManager.getInstance().logsForDebugging(TAG, "initReferrerClient::if isReferredHit :" + AppSharedPrefs.getInstance().getIsReferredHit());
        } else {
            // Ends only a connection that is still ready, which avoids closing a client that was
            // never connected or has already been ended.
            if (referrerClient != null && referrerClient.isReady()) {
                referrerClient.endConnection();
            }
            DebugLogManager.getInstance().logsForDebugging(TAG, "initReferrerClient::else isReferredHit :" + AppSharedPrefs.getInstance().getIsReferredHit());

        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        DebugLogManager.getInstance().logsForDebugging(TAG, "onInstallReferrerServiceDisconnected :" + AppSharedPrefs.getInstance().getIsReferredHit());
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        DebugLogManager.getInstance().logsForDebugging(TAG, "onInstallReferrerSetupFinished :" + AppSharedPrefs.getInstance().getIsReferredHit());
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                DebugLogManager.getInstance().logsForDebugging(TAG, "InstallReferrer Response.OK");
                try {
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    String referrer = response.getInstallReferrer();
                    DebugLogManager.getInstance().logsForDebugging(TAG, "InstallReferrer");
                    if (!AppSharedPrefs.getInstance().getIsReferredHit()) {
                        DebugLogManager.getInstance().logsForDebugging(TAG, "SaveReferrerAsyncTask:::" + referrer);
                        // GUEST users are not sent. The saved flag then stays false, so the next
                        // initReferrerClient call starts the lookup again.
                        if (!AppHelper.getInstance().getUserState().equals(AppHelper.User_State.GUEST)) {
                            callSaveReferrerDataApi(referrer);
                        }
                    }
                    DebugLogManager.getInstance().logsForDebugging(TAG, "InstallReferrer " + referrer);
                    // On a RemoteException this is skipped and only the message is logged.
                    referrerClient.endConnection();
                } catch (RemoteException e) {
                    DebugLogManager.getInstance().logsForDebugging(TAG, e.getMessage() + "");
                }
                break;
            // Failure codes are only logged; the saved flag is not touched, so the next
            // initReferrerClient call retries.
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                DebugLogManager.getInstance().logsForDebugging(TAG, "InstallReferrer Response.SERVICE_UNAVAILABLE");
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                DebugLogManager.getInstance().logsForDebugging(TAG, "InstallReferrer Response.FEATURE_NOT_SUPPORTED");
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                DebugLogManager.getInstance().logsForDebugging(TAG, "InstallReferrer Response.DEVELOPER_ERROR");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                DebugLogManager.getInstance().logsForDebugging(TAG, "InstallReferrer Response.SERVICE_DISCONNECTED");
                break;
            default:
                break;
        }
    }

}
