/*
 * Runs the launch screen that decides where the user goes next. onCreate sets up Firebase, logs
 * the launch, stores the static instance and requests the API base URL on each create until one
 * has been stored. Each onStart checks for a rooted device, then either shows a blocking dialog or
 * posts a delayed routing step that opens IntroActivity or HomeActivity by user state and finishes
 * this screen. onStop cancels a pending routing step and sends a first-launch or reopen analytics
 * event. A permission result with PERMISSION_REQUEST_CODE either refreshes the country code or
 * shows a snackbar that leads to app settings.
 */
package com.apps.just4laughs.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.apps.just4laughs.R;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.helper.ContactManager;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.apps.just4laughs.utils.RootDeviceDetection;
import com.apps.just4laughs.utils.RuntimePermissionsHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private final String TAG = "SplashActivity::";
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static reference to the most recently created SplashActivity. It is null until the first
     * onCreate and again once that activity is destroyed.
     */
    private static SplashActivity instance = null;

    /**
     * Delay in milliseconds before openNormalUserFlow routes onward.
     */
    private static final int SPLASH_TIME_OUT = 200;
    /**
     * Bound to the main looper so the routing runnable runs on the UI thread. It is kept as a
     * field so onStop can cancel that runnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JustForLaughsData justForLaughsData;

    /**
     * Results that arrive with any other request code are ignored in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 223;

    private static final String[] PERMISSIONS_ALL = RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS;
    private DebugLogManager logManager;

    public Snackbar snackBar;

    /**
     * Fetches the base URL asynchronously through Retrofit. The status is compared
     * case-insensitively, so {"status":"SUCCESS","baseURL":"..."} stores the URL and sets the
     * received flag, which stops onCreate from calling this again. A success reply without baseURL
     * stores nothing, so the next create asks again. A null body is dropped without a log.
     */
    private void getBaseUrl() {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> responseCall = apiService.getBaseURL();

        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                /*
                Response Structure:
                {
                    "baseURL": "...",
                    "status": "success"
                }
                */
                JsonObject jsonResponse = response.body();
                if (jsonResponse != null) {
                    // Defaults to empty, so a reply without a status goes to the failure branch
                    // and is reported with an empty reason.
                    String status = "";
                    if (jsonResponse.has("status")) {
                        status = jsonResponse.get("status").getAsString();
                    }

                    if (status.equalsIgnoreCase("success")) {

                        if (jsonResponse.has("baseURL")) {
                            String baseURL = jsonResponse.get("baseURL").getAsString();
                            if(baseURL != null) {
                                AppSharedPrefs.getInstance().setApiBaseUrlReceived(true);
                                AppSharedPrefs.getInstance().setApiBaseUrl(baseURL);
                            }
                        }

                    } else {
                        FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(
                                ElasticEvents.Screens.splashScreen.name(), ElasticEvents.ApiRequestUrl.getBaseUrl.name(), status, false);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network and conversion failures land here: the request URL is logged and the
                // throwable's message is sent as the failure reason.
                logManager.logsForDebugging(TAG, "getBaseUrl url::" + call.request().url());

                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(
                        ElasticEvents.Screens.splashScreen.name(), ElasticEvents.ApiRequestUrl.getBaseUrl.name(), t.getMessage(), false);
            }
        });

    }


    public static SplashActivity getInstance() {
        return instance;
    }

    private void setInstance(SplashActivity instance) {
        SplashActivity.instance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MyAppContext.setInstance("SplashActivity", this);

        logManager = DebugLogManager.getInstance();
        justForLaughsData = JustForLaughsData.instance();
        setInstance(this);

        FirebaseApp.initializeApp(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        mFirebaseAnalytics.logEvent("App_Launch", null);

        DebugLogManager.getInstance().logsForDebugging(TAG, "splash screen entered");

        Uri data = getIntent().getData();
        logManager.logsForDebugging(TAG, "data: "+data);

        // The flag is set only in getBaseUrl's success branch, so every create repeats the request
        // until a URL has been stored.
        if(AppSharedPrefs.getInstance().getApiBaseUrlReceived() == false) {
            getBaseUrl();
        }

        JSONObject deviceWiseJson = new JSONObject();
        try
        {
            deviceWiseJson.put("deviceId", AppHelper.getInstance().getDeviceId());
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points to this object, so destroying an
        // older splash does not wipe out a newer one set in its own onCreate.
        if (instance == this) setInstance(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch data. onCreate
        // has already read its data and does not run again here.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = true;
        // The loop stops at the first denied entry, so result stays true only if every entry was
        // granted. An empty grantResults array also leaves it true. For example {GRANTED, DENIED,
        // GRANTED} gives false and opens the snackbar.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int iCount = 0; iCount < grantResults.length; iCount++) {
                if (grantResults[iCount] == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                    break;
                }
            }
            if (result) {
                AppHelper.getInstance().setCountryCode();
            } else {

                handleSettingsPermission(false);
            }
        }
    }

    /* if Denied the permissions, open SnackBar.
     * @param granted state of Permissions  */
    private void handleSettingsPermission(boolean granted) {
        // true reads contacts in the background; false asks the user to grant the permissions from
        // system settings.
        if (granted) {
            readContacts();
        } else {

            openSnackbar();
        }
    }

    private static final int CODE_SETTINGS_PERMISSION = 332; // can be any number, not required in separate class or public

    /*Open the SnackBar with a message to open setting and enable the Permissions.*/
    private void openSnackbar() {

        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or its action is used.
        // The action opens this app's details page in system settings, in a new task kept out of
        // history and recents.
        snackBar = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.enable_settings), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.colorWhite))
                .setAction(getResources().getString(R.string.enable), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        Intent appSettingsIntent = new Intent();
                        appSettingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        appSettingsIntent.addCategory("android.intent.category.DEFAULT");
                        appSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivityForResult(appSettingsIntent, CODE_SETTINGS_PERMISSION);
                    }
                });

        snackBar.show();

    }

    /* initialize the UI and start the Flow.*/
    private void initUi(){

        // On a rooted device the dialog's button calls finishAffinity, which closes this activity
        // and the ones below it that share its affinity, so routing never starts. Otherwise
        // openNormalUserFlow schedules the routing.
        RootDeviceDetection rootDeviceDetection = new RootDeviceDetection();
        boolean isRooted = rootDeviceDetection.isDeviceRooted(this);

        if (isRooted){
            AppHelper.getInstance().openCustomDialog(this, getString(R.string.installation_restricted), getString(R.string.use_a_standard_non_rooted_device_to_continue), "Ok", R.drawable.not_reachable_temporarily_error_icon, false, false, null, "", true, 0, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAffinity();
                }
            }, 0);
        }else{
            openNormalUserFlow();
        }
    }

    private void readContacts()
    {
        // AsyncTask.execute runs this on a background executor, so reading contacts does not block
        // the UI thread. Contacts are read only when ContactManager currently holds none.
        AsyncTask.execute(() -> {

            logManager.logsForDebugging(TAG, "Read contact from Splash");

            if (ContactManager.getInstance().getAllContact().size() == 0) {
                ContactManager.getInstance().readContacts();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, before initUi, so the routing in openNormalUserFlow sees a current
        // country code.
        AppHelper.getInstance().setCountryCode();
        initUi();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // onStart posts the routing again.
        handler.removeCallbacksAndMessages(null);
        // While isFirstLaunch is true, a stop sends appOpenFirstTime and then clears the flag, so
        // later stops send appReopen. The reopen event passes false where the first one passes
        // getIsNewUser.
        if (AppSharedPrefs.getInstance().isFirstLaunch()) {
            FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(false, ElasticEvents.Screens.splashScreen.name(),
                    ElasticEvents.ActionsKey.appOpenFirstTime.name(), 0,
                    "", "", "", "", "", "", "",
                    "", "", "", "", "", AppSharedPrefs.getInstance().getIsNewUser(), AppSharedPrefs.getInstance().getUserEmail());

            AppSharedPrefs.getInstance().setFirstLaunch(false);
        } else {
            FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(false, ElasticEvents.Screens.splashScreen.name(),
                    ElasticEvents.ActionsKey.appReopen.name(), 0,
                    "", "", "", "", "", "", "",
                    "", "", "", "", "", false, AppSharedPrefs.getInstance().getUserEmail());
        }

    }


    public void openNormalUserFlow()
    {

        // Runs after SPLASH_TIME_OUT unless onStop removes it first. State NONE clears the stored
        // MSISDN, rebuilds its country-code form and opens IntroActivity. GUEST keeps the MSISDN
        // and opens HomeActivity if home was opened before, otherwise IntroActivity. Any other
        // state opens HomeActivity. finish() then takes the splash off the back stack.
        handler.postDelayed(() -> {

            if (AppHelper.getInstance().getUserState() == AppHelper.User_State.NONE) {
                AppHelper.getInstance().setCountryCode();

                AppSharedPrefs.getInstance().setUserMsisdn("");
                AppSharedPrefs.getInstance().setMsisdnwithcountrycode();
                if (!AppSharedPrefs.getInstance().getMsisdnwithcountrycode().isEmpty()) {
                    AppSharedPrefs.getInstance().getMsisdnwithcountrycode().length();
                }
                startActivity(new Intent(this, IntroActivity.class));
            } else if (AppHelper.getInstance().getUserState() == AppHelper.User_State.GUEST) {
                AppHelper.getInstance().setCountryCode();

                AppSharedPrefs.getInstance().setMsisdnwithcountrycode();
                if (!AppSharedPrefs.getInstance().getMsisdnwithcountrycode().isEmpty()) {
                    AppSharedPrefs.getInstance().getMsisdnwithcountrycode().length();
                }
                if (AppSharedPrefs.getInstance().getIsHomeOpen()) {
                    startActivity(new Intent(this, HomeActivity.class));
                } else {
                    startActivity(new Intent(this, IntroActivity.class));
                }
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();

        }, SPLASH_TIME_OUT);
    }

}
