/*
 * Runs the home screen: a navigation drawer, voice and background tabs, an intro image pager, and
 * entry points to chat, recharge and contacts. It also reacts to call state events from the
 * Linphone core. On create it inflates the layout, then updateLanguage inflates it again under the
 * chosen locale and binds every view field. It also registers a network receiver and a
 * multi-permission launcher, and requests app data when online. The app-data reply is stored in
 * JustForLaughsData and AppSharedPrefs, and refreshes reach VoiceFragment and BackgroundFragment
 * through their static instances. Call callbacks drive a 30-second invite timer and stopEcho, and
 * a static instance lets other code reach the live activity.
 */
package com.apps.just4laughs.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.apps.just4laughs.R;
import com.apps.just4laughs.adapter.ImageSliderAdapter;
import com.apps.just4laughs.adapter.NavigationDrawerAdapter;
import com.apps.just4laughs.analytics.AnalyticsEngine;
import com.apps.just4laughs.analytics.ElasticAnalyticsSendLogs;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.dialogs.DialogCountryCode;
import com.apps.just4laughs.dialogs.DialogFreeMinutes;
import com.apps.just4laughs.dialogs.DialogSignOut;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.fragment.BackgroundFragment;
import com.apps.just4laughs.fragment.RechargeBalanceFragment;
import com.apps.just4laughs.fragment.VoiceFragment;
import com.apps.just4laughs.helper.ContactManager;
import com.apps.just4laughs.helper.UserAccountConfiguration;
import com.apps.just4laughs.llama.MainActivity;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Appconfigurations;
import com.apps.just4laughs.models.DrawerItem;
import com.apps.just4laughs.models.Emoticon;
import com.apps.just4laughs.models.ReferAppMessages;
import com.apps.just4laughs.models.Voices;
import com.apps.just4laughs.receiver.NetworkChangeReceiver;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.CheckAppStatus;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.apps.just4laughs.utils.ProgressDialogCustom;
import com.apps.just4laughs.utils.PushTokenManager;
import com.apps.just4laughs.utils.RuntimePermissionsHelper;
import com.apps.just4laughs.utils.ShowInAppMessage;
import com.garbeza.linphoneupdated.LinphoneApplication;
import com.garbeza.linphoneupdated.core.CoreCallStateChangeListener;
import com.example.llamabuddy.utils.SharedPrefs;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import observer.HomeCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Hosts the home UI and acts as both the call state listener and the HomeCallback; most work is
 * started from onCreate, onStart and the call state callbacks further down.
 */
public class HomeActivity extends AppCompatActivity implements CoreCallStateChangeListener, HomeCallback {
    private final String TAG = "HomeActivity::";
    /**
     * Holds the most recently created HomeActivity; setInstance fills it in onCreate, and
     * callReleased reaches stopEcho through it rather than through this.
     */
    @SuppressLint("StaticFieldLeak")
    static private HomeActivity instance;
    private AppCompatButton uiBtn_backgroundFragment, uiBtn_voiceFragment;
    private ImageView uiToolbarBack;
    private DrawerLayout uiDl_drawer;
    private NavigationView uiNv_navigation;
    private ListView mNavList;
    private JustForLaughsData justForLaughsData;
    private TextView uiTv_navheaderuserno, uiTv_version, uiTv_privacypolicy, uiTv_termcondition;
    private RelativeLayout ui_rlRecharge;
    private RelativeLayout ui_rlVipPass;
    private TextView uitv_trendingstitle;

    private RelativeLayout ui_rlPlaywin;
    private Gson gson;
    private Dialog signOutDialog, countryCodeDialog;
    private LinearLayout contactusLayout;
    private Timer inviteTimer;

    /**
     * Set true in onCreate and reset in onStop, so onStart can tell a fresh launch (already logged
     * as opened) from a return from the background (still to be logged).
     */
    public boolean onCreateCalled = false;
    private FrameLayout uiFl_dottedPb;

    private ProgressDialogCustom progressDialogCustom;  // progressbar
    /**
     * Full physical display size in pixels, written by setRealDeviceSizeInPixels and read by
     * getScreenInches; they stay 0 until uiInitialize runs.
     */
    private int mWidthPixels = 0;
    private int mHeightPixels = 0;
    private AppSharedPrefs appSharedPrefs;
    private DebugLogManager logManager;

    private static final String[] PERMISSIONS_ALL = com.apps.just4laughs.utils.RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS;
    private static final int PERMISSION_REQUEST_CODE = 223;
    /**
     * Request code passed with the settings screen opened from openSnackbar.
     */
    private static final int CODE_SETTINGS_PERMISSION = 332;
    private TPartyAnalytics tPartyAnalytics;
    /**
     * No code here reads or writes it beyond this declaration.
     */
    private boolean skipAllowed = false;
    /**
     * Shared debounce clock for several click handlers: any guarded tap within 1000 ms of the last
     * accepted one is dropped, whichever control it came from.
     */
    private long mLastClickTime = 0;
    /**
     * wl is replaced on every keepScreenOn call and released by keepScreenOff only if it is still
     * held.
     */
    PowerManager pm;
    PowerManager.WakeLock wl;
    private AppEventAnalytics appEventAnalytics;
    /**
     * Set only by openRechargeBalanceScreen; removeRechargeFragment does nothing while it is null.
     */
    RechargeBalanceFragment rechargeBalanceFragment;
    private LinearLayout nextButton;
    /**
     * True only while the intro pager shows its last page; it decides whether nextButton advances
     * the pager or opens chat.
     */
    private boolean onLastPage = false;

    /**
     * Permissions still to ask for. It starts as the three entries of permissionsStr and is
     * rebuilt by each permission result to hold only those that may be asked again.
     */
    ArrayList<String> permissionsList;
    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();
    public FirebaseAnalytics mFirebaseAnalytics;
    NetworkChangeReceiver networkChangedReceiver = new NetworkChangeReceiver();
    /**
     * Counts permissions in the last result that are neither granted nor eligible for another
     * prompt; it is reset to 0 at the start of each result.
     */
    int permissionsCount = 0;
    private ViewPager2 viewPager;
    /**
     * The three runtime permissions needed before the contact screen can open; askForPermissions
     * and the result callback check these same three.
     */
    String[] permissionsStr = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE,
    };

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. A denial only shows a toast; nothing is retried.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (!isGranted) {
                    Toast.makeText(this, getString(R.string.please_enable_notifications_permission), Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Parallel arrays for the intro pager: images[i] pairs with text[i], so both must keep the
     * same length (three pages here).
     */
    private final int[] images = {R.drawable.ai_image1, R.drawable.ai_image2, R.drawable.ai_image5};
    private final String[] text = {"Virtual Companion, always there for you", "Chat and Talk to your Virtual Friend",
            "Emotional support and a listening ear"};

    /**
     * Requests POST_NOTIFICATIONS only when it is not granted yet. The annotation limits it to API
     * 33, and onCreate carries the same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private void askForNotificationsPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Copies the list into the array form the multi-permission launcher needs. With nothing left
     * to ask, it goes straight to the final check of the three required permissions.
     */
    private void askForPermissions(ArrayList<String> permissions) {
        int permissionCount = permissions.size();
        String[] permissionsStringArr = new String[permissionCount];
        for (int i = 0; i < permissionCount; i++) {
            permissionsStringArr[i] = permissions.get(i);
        }
        // A non-empty array starts a system prompt whose result comes back in the
        // permissionsLauncher callback set up in onCreate.
        if (permissionCount > 0) {
            permissionsLauncher.launch(permissionsStringArr);
        } else {

            // All three granted: contacts are loaded in the background and the contact screen
            // opens. Otherwise a persistent snackbar offers the app settings page, where the user
            // can grant them by hand.
            if (hasCallPhoneStatePermission() && hasMicPermission() && hasContactsPermission()) {
                readContacts();
                openContactScreen();
            } else {
                openSnackbar();
            }
        }

    }

    /**
     * Assigned in onCreate; askForPermissions uses it, so it must not be called before onCreate
     * has run.
     */
    ActivityResultLauncher<String[]> permissionsLauncher;

    /**
     * Unlike askForNotificationsPermission, this one checks the SDK level itself, so it is
     * harmless below API 33. Both branches send the same request.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Returns null before any HomeActivity has been created, and can still point to a destroyed
     * one, since nothing clears it.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    /**
     * Uses the real pixel size stored by setRealDeviceSizeInPixels, so that must run first.
     * Example: 1080 x 2400 px at 400 dpi gives 2.7 x 6.0 inches and a diagonal of sqrt(7.29 + 36)
     * ≈ 6.58 inches. The result is only logged.
     */
    private void getScreenInches() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float widthInInches = mWidthPixels / metrics.xdpi;
        float heightInInches = mHeightPixels / metrics.ydpi;

        // Calculate the diagonal length in inches.
        double diagonalInches = Math.sqrt(Math.pow(widthInInches, 2) + Math.pow(heightInInches, 2));
        logManager.logsForDebugging("debug", "Screen inches : " + diagonalInches);
    }

    /**
     * The three checks below share one pattern: the permission is granted only when
     * checkSelfPermission returns PERMISSION_GRANTED, and the result is logged for debugging.
     */
    private boolean hasCallPhoneStatePermission() {
        boolean state = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        logManager.logsForDebugging(TAG, "CALL_PHONE::" + state);
        return state;
    }

    private boolean hasContactsPermission() {
        boolean canReadContacts = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        logManager.logsForDebugging(TAG, "canReadContacts::" + canReadContacts);
        return canReadContacts;
    }

    private boolean hasMicPermission() {
        boolean canRecordAudio = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        logManager.logsForDebugging(TAG, "hasMicPermission canRecordAudio::" + canRecordAudio);
        return canRecordAudio;
    }

    /**
     * Generic form used by the permission result callback, which checks each permission by name.
     */
    private boolean hasPermission(Context context, String permision) {
        return ContextCompat.checkSelfPermission(context,
                permision) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posts the app-data request asynchronously and, before the call runs, reports free memory. It
     * uses the cached availablememory string when present and computes internal free space
     * otherwise.
     */
    private void hitAppData(JsonObject jsonObject) {
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).requestAppData(jsonObject);
        logManager.logsForDebugging(TAG, "appDataApi: - Request " + jsonObject.toString());
        if (!AppHelper.getInstance().availablememory.isEmpty()) {
            appEventAnalytics.checkAvailableMemory(AppHelper.getInstance().availablememory);
        } else {
            appEventAnalytics.checkAvailableMemory(AppHelper.getInstance().getAvailableInternalMemorySize());
        }
        // Results are applied as they arrive. A later success overwrites stored values key by key,
        // and keys absent from a reply leave earlier stored values in place.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject;
                // Stays empty when the body is null or lacks "status"; neither "success" nor
                // "remove" then matches, so control falls into the final error branch.
                String status = "";

                logManager.logsForDebugging(TAG, "appDataApi: - Response Code" + response.code());
                jsonObject = response.body();
                if (response.body() != null)
                    logManager.logsForDebugging(TAG, "appDataApi: - Response " + response.body().toString());

                if (jsonObject != null && jsonObject.has("status")) {
                    status = jsonObject.get("status").getAsString();
                }

                if (status.equalsIgnoreCase("success")) {
                    // registerUser is posted to the UI thread with runOnUiThread, whatever thread
                    // this callback runs on.
                    runOnUiThread(() -> {
                        new UserAccountConfiguration(HomeActivity.this).registerUser();
                    });
                    mFirebaseAnalytics.logEvent("App_Data_Success", null);
                    if (jsonObject.has("appData")) {
                        JsonObject appDataObject = jsonObject.getAsJsonObject("appData");
                        if (appDataObject != null) {
                            // Checked only until the popup has been shown once. The once flag is
                            // set only when isFreeminsUsed is true, so a false value is read again
                            // on every later reply.
                            if (appDataObject.has("isFreeminsUsed") && !com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getIsfreeMinsUsedShowedOnce()) {  // free mins used or new user popup only for the first time not on every app open
                                boolean freemins = appDataObject.get("isFreeminsUsed").getAsBoolean();
                                if (freemins) {
                                    //show free minute dialog here
                                    com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setIsfreeMinsUsedShowedOnce(true);
                                    if (!isFinishing()) {
                                        new DialogFreeMinutes(HomeActivity.this, freemins).show();
                                    }
                                    mFirebaseAnalytics.logEvent("Free_credits_used_alert_opened", null);
                                }
                            }
                            if (appDataObject.has("calloVoices")) {

                                // Each voice is stored through setVoices, and the open
                                // VoiceFragment, if any, refreshes after every item.
                                // isLanguageChange is cleared only when at least one voice
                                // arrives, and that stops onStart from repeating the language
                                // refresh.
                                JsonArray voicesArray = appDataObject.get("calloVoices").getAsJsonArray();

                                if (voicesArray != null && voicesArray.size() > 0) {

                                    for (int i = 0; i < voicesArray.size(); i++) {
                                        Voices voices = gson.fromJson(voicesArray.get(i).toString(), Voices.class);
                                        justForLaughsData.setVoices(voices);
                                        if (VoiceFragment.getInstance() != null)
                                            VoiceFragment.getInstance().updateVoiceList();
                                        AppHelper.getInstance().isLanguageChange = false;
                                    }
                                }
                            }
                            if (appDataObject.has("calloAmbiences")) {
                                // Same pattern as voices: each ambience is stored in turn, and any
                                // open BackgroundFragment refreshes after each one.
                                JsonArray ambiencesArray = appDataObject.get("calloAmbiences").getAsJsonArray();
                                if (ambiencesArray != null && ambiencesArray.size() > 0) {
                                    for (int i = 0; i < ambiencesArray.size(); i++) {
                                        Ambiences ambiences = gson.fromJson(ambiencesArray.get(i).toString(), Ambiences.class);
                                        justForLaughsData.setAmbiences(ambiences);
                                        if (BackgroundFragment.getInstance() != null) {
                                            BackgroundFragment.getInstance().updateBackgroundList();
                                        }
                                    }
                                }
                            }
                            if (appDataObject.has("calloVoiceEmoticons")) {
                                // No size check is needed here; an empty array simply skips the
                                // loop.
                                JsonArray emoticonsArray = appDataObject.get("calloVoiceEmoticons").getAsJsonArray();
                                for (int i = 0; i < emoticonsArray.size(); i++) {
                                    Emoticon emoticons = gson.fromJson(emoticonsArray.get(i).toString(), Emoticon.class);
                                    justForLaughsData.setEmoticon(emoticons);
                                }
                            }
                            if (appDataObject.has("app_configurations")) {
                                // kafkaTopic and analyticsUrl are stored only when present. The
                                // whole object is then round-tripped through Appconfigurations, so
                                // only fields that model knows are kept in the stored JSON.
                                JsonObject appconfigObject = appDataObject.get("app_configurations").getAsJsonObject();
                                if (appconfigObject.has("kafkaTopic")) {
                                    String kafkaTopic = appconfigObject.get("kafkaTopic").getAsString();
                                    com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setKafkaTopic(kafkaTopic);
                                }
                                if (appconfigObject.has("analyticsUrl")) {
                                    String analyticsUrl = appconfigObject.get("analyticsUrl").getAsString();
                                    com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setAnalyticsUrl(analyticsUrl);
                                }
                                Appconfigurations appconfigurations = gson.fromJson(appconfigObject.toString(), Appconfigurations.class);
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setAppConfiguration(new Gson().toJson(appconfigurations));
                                // getSafeString reads each key from the configuration object, and
                                // each value is stored under its own preference.
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setHMPShortCode(AppHelper.getSafeString(appconfigObject, "hmp_short_code"));
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setEchoShortCode(AppHelper.getSafeString(appconfigObject, "echo_short_code"));
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setBgShortCode(AppHelper.getSafeString(appconfigObject, "bg_short_code"));
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setCallingServerIp(AppHelper.getSafeString(appconfigObject, "calling_server_ip"));
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setCallingServerPort(AppHelper.getSafeString(appconfigObject, "calling_server_port"));
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setFAQUrl(AppHelper.getSafeString(appconfigObject, "faqURL"));
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setAboutUsURL(AppHelper.getSafeString(appconfigObject, "aboutUsURL"));
                                if (appconfigObject.has("patternArray")) {

                                    // The TypeToken keeps the generic ArrayList<String> type for
                                    // Gson, so the list is parsed as strings before being stored
                                    // back as a JSON string.
                                    Type type = new TypeToken<ArrayList<String>>() {
                                    }.getType();
                                    ArrayList<String> patternArray = new Gson().fromJson(appconfigObject.get("patternArray").toString(), type);
                                    com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setPatternArray(new Gson().toJson(patternArray));
                                }
                                if (rechargeBalanceFragment != null) {
                                    rechargeBalanceFragment.isVisible();
                                }

                                // Each of these four keys overwrites its stored value only when it
                                // is present and non-empty, so an empty value from the server
                                // keeps the previous one.
                                if (appconfigObject.has("cashfreeURL") && appconfigObject.get("cashfreeURL").getAsString() != null && !appconfigObject.get("cashfreeURL").getAsString().isEmpty()) {
                                    AppSharedPrefs.getInstance().setCashfreeUrl(appconfigObject.get("cashfreeURL").getAsString());
                                }

                                if (appconfigObject.has("commonPaymentGateway") && appconfigObject.get("commonPaymentGateway").getAsString() != null && !appconfigObject.get("commonPaymentGateway").getAsString().isEmpty()) {
                                    AppSharedPrefs.getInstance().setcommonPaymentGateway(appconfigObject.get("commonPaymentGateway").getAsString());
                                }

                                if (appconfigObject.has("trendingURL") && appconfigObject.get("trendingURL").getAsString() != null && !appconfigObject.get("trendingURL").getAsString().isEmpty()) {
                                    AppSharedPrefs.getInstance().setTrendingUrl(appconfigObject.get("trendingURL").getAsString());
                                }

                                if (appconfigObject.has("trendingtitle") && appconfigObject.get("trendingtitle").getAsString() != null && !appconfigObject.get("trendingtitle").getAsString().isEmpty()) {
                                    com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setTrendingTitle(appconfigObject.get("trendingtitle").getAsString());
                                    // The trending title is saved to preferences, but the visible
                                    // label is set to the fixed text "Chat".
                                    uitv_trendingstitle.setText("Chat");
                                }
                            }
                            if (appDataObject.has("refer_app_messages")) {
                                // Stored as JSON after a round trip through ReferAppMessages, so
                                // fields unknown to that model are dropped.
                                JsonElement referAppMessagesJson = appDataObject.get("refer_app_messages").getAsJsonObject();
                                ReferAppMessages referAppMessages = gson.fromJson(referAppMessagesJson.toString(), ReferAppMessages.class);
                                com.apps.just4laughs.utils.AppSharedPrefs.getInstance().setReferAppMessages(new Gson().toJson(referAppMessages));
                            }
                        }
                    }
                } else if (status.equalsIgnoreCase("remove")) {
                    // Open country-code or sign-out dialogs are closed first so the removal dialog
                    // is not stacked on them. Without a "reason" key no dialog is shown at all.
                    dismissDialogs();
                    if (jsonObject.has("reason")) {
                        String message = AppHelper.getSafeString(jsonObject, "reason");
                        if (message != null && !message.isEmpty()) {
                            AppHelper.getInstance().showRemoveDeviceDialog(message, HomeActivity.this);
                        } else {
                            AppHelper.getInstance().showRemoveDeviceDialog(getString(R.string.device_remove), HomeActivity.this);
                        }
                    }
                } else {
                    if (jsonObject != null) {
                        // A downtime reply shows its message as a toast only when isDowntime is
                        // true; a false value ends handling silently.
                        if (jsonObject.has("isDowntime")) {
                            if (jsonObject.get("isDowntime") != null) {
                                boolean isdownTime = jsonObject.get("isDowntime").getAsBoolean();
                                String message = jsonObject.get("message").getAsString();
                                if (isdownTime) {
                                    Toast.makeText(HomeActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (jsonObject.has("statusCode")) {
                            // A numeric statusCode is handed to ShowInAppMessage, which picks the
                            // message to display. Open dialogs are dismissed first.
                            int statusCode = jsonObject.get("statusCode").getAsInt();
                            dismissDialogs();
                            new ShowInAppMessage(HomeActivity.this, statusCode, view -> {
                            }, false, "").displayInAppMessage();
                        } else {
                            // Any other non-success body is reported as a failure to three
                            // analytics sinks, with "message" preferred over "reason" and an empty
                            // string when neither exists.
                            mFirebaseAnalytics.logEvent("App_Data_Failed", null);
                            String errorMessage = "";
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.get("message").getAsString();
                            } else if (jsonObject.has("reason")) {
                                errorMessage = jsonObject.get("reason").getAsString();
                            }
                            appEventAnalytics.apiFailure("requestAppData: ", errorMessage);
                            tPartyAnalytics.apiFailure("requestAppData: ", errorMessage);
                            FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ApiRequestUrl.appdata.name(), errorMessage, true);
                        }
                    } else {
                        // Reached when the body is null, for example on an HTTP error code.
                        // jsonObject is null here, so the error text sent is always empty.
                        mFirebaseAnalytics.logEvent("App_Data_Failed", null);
                        String errorMessage = "";
                        if (jsonObject != null) {
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.get("message").getAsString();
                            } else if (jsonObject.has("reason")) {
                                errorMessage = jsonObject.get("reason").getAsString();
                            }
                        }
                        appEventAnalytics.apiFailure("requestAppData: ", errorMessage);
                        tPartyAnalytics.apiFailure("requestAppData: ", errorMessage);
                        FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ApiRequestUrl.appdata.name(), errorMessage, true);

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures (no response at all) report the exception message to the same
                // three analytics sinks; nothing is shown to the user.
                mFirebaseAnalytics.logEvent("App_Data_Failed", null);
                appEventAnalytics.apiFailure("requestAppData: ", t.getMessage());
                tPartyAnalytics.apiFailure("requestAppData: ", t.getMessage());
                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ApiRequestUrl.appdata.name(), t.getMessage(), true);
            }
        });
    }

    /**
     * The device is removed whenever any response arrives, including HTTP error codes, because the
     * response is not inspected. Only a transport failure leaves the device in place.
     */
    private void hitDeleteAccountApi(JsonObject jsonObject) {
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).deleteAccount(jsonObject);
        logManager.logsForDebugging(TAG, "deleteAccountApi: - Request " + jsonObject.toString());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.deleteAccount.name(), 0, "", "", "", "", "", "", "", "", appSharedPrefs.getNormalizedNum(), "", "", "", false, appSharedPrefs.getUserEmail());

                logManager.logsForDebugging(TAG, "deleteAccountApi: - response " + String.valueOf(response.body()));
                AppHelper.getInstance().removeDevice(HomeActivity.this);
                // The dotted progress bar is hidden on both paths, so the caller is expected to
                // show it with setDottedProgressDialog before calling callDeleteAccount.
                dismissDottedProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissDottedProgressDialog();
                appEventAnalytics.apiFailure("deleteAccountApi: ", t.getMessage());
            }
        });
    }

    /**
     * Fire-and-forget: the response is ignored, and only a transport failure is reported to
     * analytics.
     */
    private void hitSubmitCallErrorApi(JsonObject jsonObject) {
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).submitCallError(jsonObject);
        logManager.logsForDebugging(TAG, "submitCallErrorApi: - Request " + jsonObject.toString());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                appEventAnalytics.apiFailure("submitCallErrorApi: ", t.getMessage());
            }
        });
    }

    /**
     * At this point in onCreate no VoiceFragment has been loaded by this activity, so this
     * refreshes only an instance left from an earlier one, if any.
     */
    private void initData() {
        if (VoiceFragment.getInstance() != null)
            VoiceFragment.getInstance().updateVoiceList();
    }

    /**
     * Replaces whatever is in fragment_container. The detach/attach pair forces the fragment's
     * view to be rebuilt. commitAllowingStateLoss avoids an exception after onSaveInstanceState,
     * but the change can then be lost if the state is restored.
     */
    private void loadFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(R.id.fragment_container, fragment);
        ft.detach(fragment);
        ft.attach(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Debounced by the shared mLastClickTime. Example: a tap accepted at 5000 ms followed by one
     * at 5600 ms gives a difference of 600 < 1000, so the second tap is logged and dropped.
     */
    private void moveToLlamaScreen() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            logManager.logsForDebugging(TAG, "SystemClock.elapsedRealtime() - mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        closeDrawer();
        appEventAnalytics.gamesClick();
        tPartyAnalytics.gamesClick();
        // The chat screen opens only with a connection; offline, a toast is shown and the click
        // still counts for debounce.
        if (AppHelper.getInstance().isInternetOn()) {
            openChatScreen();
        } else {
            Toast.makeText(HomeActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens this app's system details page, built from a package: URI, so the user can change
     * permissions there.
     */
    private void openAppSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        settingsIntent.setData(uri);
        startActivity(settingsIntent);
    }

    /**
     * Increments the showcase counter each time it runs, so callers can cap how often the guide
     * appears. Dismissing the guide by tapping outside it runs the same debounce and chat-opening
     * steps as moveToLlamaScreen.
     */
    private void openChatToolTip() {

        SharedPrefs.Companion.getInstance(this).setShowcaseDisplayedHome(SharedPrefs.Companion.getInstance(this).getShowcaseDisplayedHome() + 1);

        Typeface contentTypeface = Typeface.createFromAsset(getAssets(), "montserrat_regular.ttf");
        Typeface titleTypeFace = Typeface.createFromAsset(getAssets(), "montserrat_semibold.ttf");
        new GuideView.Builder(this)
                .setTitle("Meet your Virtual Friend")
                .setContentText("Tap here to Talk to your Virtual Friend.")
                .setGravity(Gravity.center)
                .setContentTypeFace(contentTypeface)
                .setTitleTypeFace(titleTypeFace)
                .setDismissType(DismissType.outside)
                .setTargetView(ui_rlPlaywin)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            logManager.logsForDebugging(TAG, "SystemClock.elapsedRealtime() - mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        closeDrawer();
                        appEventAnalytics.gamesClick();
                        tPartyAnalytics.gamesClick();
                        if (AppHelper.getInstance().isInternetOn()) {
                            openChatScreen();
                        } else {
                            Toast.makeText(HomeActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }

                })
                .setPointerType(PointerType.arrow)
                .build()
                .show();

    }

    /**
     * The dialog is reused until dismissDialogs clears it, so isVip takes effect only when a new
     * dialog is built. The dotted progress bar is hidden once the dialog is up.
     */
    private void openCountryCodeDialog(boolean isVip) {
        if (countryCodeDialog == null) {
            countryCodeDialog = new DialogCountryCode(this, isVip);
        }
        if (!countryCodeDialog.isShowing()) {
            countryCodeDialog.show();
        }
        AppHelper.getInstance().dismissDottedProgressBar(uiFl_dottedPb);
    }

    /**
     * Shown with LENGTH_INDEFINITE, so it stays until the user acts on it. The action opens app
     * settings in a new task that keeps no history and stays out of recents.
     */
    private void openSnackbar() {
        Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.enable_settings), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.colorWhite))
                .setAction(getResources().getString(R.string.enable), v -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivityForResult(intent, CODE_SETTINGS_PERMISSION);
                }).show();

    }

    private void openprivacypolicy_activity() {
        Intent intent = new Intent(HomeActivity.this, PrivacyPolicyWebActivity.class);
        startActivity(intent);
    }

    private void opentnc_activity() {
        Intent intent = new Intent(HomeActivity.this, TncwebActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on AsyncTask's shared background executor and reads the device contacts only when
     * ContactManager has none cached, so repeat calls don't reload them.
     */
    private void readContacts() {
        AsyncTask.execute(() -> {
            logManager.logsForDebugging(TAG, "Read contact from home");
            if (ContactManager.getInstance().getAllContact().size() == 0) {
                ContactManager.getInstance().readContacts();
            }
        });
    }

    /**
     * Listens for connectivity changes for the whole life of the activity;
     * unregisterBroadcastReceiver in onDestroy must stay paired with this.
     */
    private void registerNetworkChangedBroadcast() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangedReceiver, intentFilter);
    }

    /**
     * Each guarded handler below applies the shared 1-second debounce, closes the drawer, and then
     * performs its action.
     */
    private void setClickListeners() {
        uiTv_privacypolicy.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                logManager.logsForDebugging(TAG, "SystemClock.elapsedRealtime() - mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            closeDrawer();
            openprivacypolicy_activity();
        });
        uiTv_termcondition.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                logManager.logsForDebugging(TAG, "SystemClock.elapsedRealtime() - mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            closeDrawer();
            opentnc_activity();
        });
        ui_rlRecharge.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                logManager.logsForDebugging(TAG, "SystemClock.elapsedRealtime() - mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            closeDrawer();
            // The progress bar shown here is hidden again by openRechargeScreen on either of its
            // paths.
            AppHelper.getInstance().showDottedProgressBar(uiFl_dottedPb, HomeActivity.this);
            openRechargeScreen(false);
        });

        // Unlike the recharge row, the VIP row shows no progress bar; openRechargeScreen's dismiss
        // call is then a no-op.
        ui_rlVipPass.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                logManager.logsForDebugging(TAG, "SystemClock.elapsedRealtime() - mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            closeDrawer();
            appEventAnalytics.vipPassClick();
            tPartyAnalytics.vipPassClick();

            openRechargeScreen(true);
        });

        // The first tap only reveals the AI banner and records that it was shown; every later tap
        // goes straight to chat through moveToLlamaScreen.
        ui_rlPlaywin.setOnClickListener(v -> {
            if (!SharedPrefs.Companion.getInstance(HomeActivity.this).getAiBannerDisplayed()) {
                findViewById(R.id.ai_banner_bg).setVisibility(View.VISIBLE);
                SharedPrefs.Companion.getInstance(HomeActivity.this).setAiBannerDisplayed(true);
            } else {
                moveToLlamaScreen();
            }
        });

        uiToolbarBack.setOnClickListener(v -> {
            toggleDrawer();
        });

        contactusLayout.setOnClickListener(v -> {
            closeDrawer();
            startActivity(new Intent(this, ContactUsActivity.class));
        });

        // The tabs swap selected states and load a fresh fragment instance on every tap, even when
        // the tab is already active.
        uiBtn_voiceFragment.setOnClickListener(v -> {
            uiBtn_voiceFragment.setSelected(true);
            uiBtn_backgroundFragment.setSelected(false);
            loadFragment(new VoiceFragment());
            mFirebaseAnalytics.logEvent("Voice_Tab_selected", null);
        });
        uiBtn_backgroundFragment.setOnClickListener(v -> {
            uiBtn_voiceFragment.setSelected(false);
            uiBtn_backgroundFragment.setSelected(true);
            loadFragment(new BackgroundFragment());
            mFirebaseAnalytics.logEvent("Background_Tab_selected", null);
        });
    }

    /**
     * Computes 20% of the width and 60% of the height; for a 1080 x 2400 screen that is 216 and
     * 1440. The values are only logged.
     */
    private void setDisplayMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        width = (width * 20) / 100;
        height = (height * 60) / 100;
        logManager.logsForDebugging(TAG, "width:" + width + "-- height:" + height);
    }

    private void setInstance(HomeActivity instance) {
        HomeActivity.instance = instance;
    }

    /**
     * Registers the user again when a calling code is stored. The header shows the normalized
     * number for registered users, and the email or the guest label for everyone else.
     */
    private void setNavigationHeader() {
        if (com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getCallingCode() != null && !AppSharedPrefs.getInstance().getCallingCode().equalsIgnoreCase("")) {
            new UserAccountConfiguration(HomeActivity.this).registerUser();
        }
        if (AppHelper.getInstance().getUserState().equals(com.apps.just4laughs.utils.AppHelper.User_State.REGISTERED)) {
            uiTv_navheaderuserno.setVisibility(View.VISIBLE);
            String num = "";
            // The number is shown only when both the normalized number and the calling code are
            // set. When the normalized number is empty, the branch below requires it to be
            // non-empty as well, so the header ends up blank.
            if (!AppSharedPrefs.getInstance().getNormalizedNum().isEmpty()) {
                if (com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getCallingCode() != null && !AppSharedPrefs.getInstance().getCallingCode().equalsIgnoreCase(""))
                    num = AppSharedPrefs.getInstance().getNormalizedNum();
            } else {
                if (!AppSharedPrefs.getInstance().getNormalizedNum().isEmpty() && com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getCallingCode() != null && !AppSharedPrefs.getInstance().getCallingCode().equalsIgnoreCase("")) {
                    num = AppSharedPrefs.getInstance().getCallingCode() + "-" + AppSharedPrefs.getInstance().getUserMsisdn();
                }
            }
            uiTv_navheaderuserno.setText(num);
        } else {
            uiTv_navheaderuserno.setVisibility(View.VISIBLE);
            if (!appSharedPrefs.getUserEmail().isEmpty()) {
                uiTv_navheaderuserno.setText(appSharedPrefs.getUserEmail());
            } else {
                uiTv_navheaderuserno.setText(R.string.guest);
            }
        }
    }

    /**
     * Starts from the app-area metrics, which exclude system bars, then asks for the real size
     * through reflection. If that call throws, the first values are kept.
     */
    private void setRealDeviceSizeInPixels() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mWidthPixels = metrics.widthPixels;
        mHeightPixels = metrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            mWidthPixels = realSize.x;
            mHeightPixels = realSize.y;
        } catch (Exception ignored) {
        }
    }

    private void showPermissionDeniedSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Settings", view -> {
                    openAppSettings();
                });
        snackbar.show();
    }

    private void showPopUpAlreadyRegistered() {
    }

    /**
     * Any running timer is cancelled first, so only one is ever pending. If no callConnected
     * cancels it within 30,000 ms, stopEcho runs on the Timer's own background thread.
     */
    private void startInviteTimer() {
        logManager.logsForDebugging(TAG, "start invite timer");
        stopInviteTimer();
        inviteTimer = new Timer();
        inviteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                logManager.logsForDebugging(TAG, "invite timer expired");
                stopEcho();
            }
        }, 30000);
    }

    /**
     * Builds the body for hitSubmitCallErrorApi from the stored user id and calling code plus the
     * error text.
     */
    private void submitCallError(String error) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uid", AppSharedPrefs.getInstance().getUserId());
        jsonObject.addProperty("message", error);
        jsonObject.addProperty("calling_code", AppSharedPrefs.getInstance().getCallingCode());
        hitSubmitCallErrorApi(jsonObject);
    }

    /**
     * Must run after setContentView, because it binds every view field to the current layout.
     * updateLanguage calls it again after re-inflating, so old view references are replaced.
     */
    private void uiInitialize() {
        Toolbar uiToolbar = findViewById(R.id.loginToolbar);
        AppCompatTextView toolbarTitle = uiToolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.app_name));
        uiToolbarBack = uiToolbar.findViewById(R.id.toolbarBackImg);
        uiToolbarBack.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.menu_button, getTheme()));
        uiDl_drawer = findViewById(R.id.activity_homeDl_drawer);
        uiNv_navigation = findViewById(R.id.activity_home_navView);
        uiTv_version = findViewById(R.id.version_textview);
        ui_rlRecharge = findViewById(R.id.activity_home_rlRecharge);
        ui_rlVipPass = findViewById(R.id.activity_home_rlVip);
        ui_rlPlaywin = findViewById(R.id.activity_home_rlPlaywin);
        uitv_trendingstitle = findViewById(R.id.activity_hometv_trendings);
        uiTv_privacypolicy = findViewById(R.id.drawer_ppolicy);
        uiTv_termcondition = findViewById(R.id.drawer_tnc);
        nextButton = findViewById(R.id.nextButton);
        uiFl_dottedPb = findViewById(R.id.activity_homeFrame_layout);

        View headerView = findViewById(R.id.nav_layout);
        TextView userName = headerView.findViewById(R.id.user_name);
        uiTv_navheaderuserno = headerView.findViewById(R.id.user_no);

        userName.setText(getResources().getString(R.string.app_name));
        // The app name acts as the default header title and is replaced when a user name is
        // stored.
        if (!appSharedPrefs.getUserName().isEmpty()) {
            userName.setText(appSharedPrefs.getUserName());
        }

        uiBtn_voiceFragment = findViewById(R.id.activity_homebtn_voiceFragment);
        uiBtn_backgroundFragment = findViewById(R.id.activity_homebtn_backgroundFragment);

        mNavList = findViewById(R.id.list_menu_items);
        contactusLayout = findViewById(R.id.contactusLayout);
        // Order matters: header and drawer items need mNavList and the header views bound above,
        // and getScreenInches needs the sizes that setRealDeviceSizeInPixels stores.
        setNavigationHeader();
        setNavigationDrawerItems();
        setClickListeners();
        setRealDeviceSizeInPixels();
        getScreenInches();
    }

    private void unregisterBroadcastReceiver() {
        unregisterReceiver(networkChangedReceiver);
    }

    /**
     * Sets the default locale and the resource configuration to the stored language code, then
     * re-inflates the layout so every string resolves in that locale. It ends on the voice tab.
     */
    private void updateLanguage() {
        Resources res = getResources();
        String langCode = AppHelper.getInstance().getAppLanguageCode();
        DebugLogManager.getInstance().logsForDebugging(TAG, "langCode::" + langCode);
        Locale myLocale = new Locale(langCode);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
        setContentView(R.layout.activity_home);
        uiInitialize();
        uiBtn_voiceFragment.setSelected(true);
        uiBtn_backgroundFragment.setSelected(false);
        loadFragment(new VoiceFragment());
    }

    /**
     * Opens the drawer, logging an analytics event, when it is closed, and closes it otherwise;
     * the toolbar menu button uses this.
     */
    private void toggleDrawer() {
        if (!uiDl_drawer.isDrawerOpen(uiNv_navigation)) {
            mFirebaseAnalytics.logEvent("Side_Menu_Open", null);
            uiDl_drawer.openDrawer(uiNv_navigation);
        } else {
            uiDl_drawer.closeDrawer(uiNv_navigation);
        }

    }

    /**
     * Sends the user id, calling code, app language and device info. The response is handled
     * asynchronously in hitAppData.
     */
    public void callAppData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getUserId());
        jsonObject.addProperty("calling_code", com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getCallingCode());
        jsonObject.addProperty("requested_language", com.apps.just4laughs.utils.AppHelper.getInstance().getAppLanguageCode());
        jsonObject.addProperty("device_log", com.apps.just4laughs.utils.AppHelper.getInstance().getDeviceInfo());
        hitAppData(jsonObject);
    }

    @Override
    public void callConnected(@NonNull String message) {
        stopInviteTimer();
        VoiceFragment.getInstance().changeEchoState(false);
        LinphoneApplication.Companion.setSpeakerOn(false);
        com.apps.just4laughs.utils.AppSharedPrefs appSharedPrefs = com.apps.just4laughs.utils.AppSharedPrefs.getInstance();
        boolean isNewUserEcho = false;
        // The new-user echo flag is reported true only once: it is cleared here and any later call
        // reports false.
        if (appSharedPrefs.getIsNewUser() == true) {
            if (appSharedPrefs.getNewUserEcho()) {
                appSharedPrefs.setNewUserEcho(false);
                isNewUserEcho = true;
            }
        }
        // selectedVoice can be null, so the analytics call is wrapped; any exception is printed
        // and otherwise ignored.
        try {
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.echoConnected.name(), 0, "", AppHelper.getInstance().selectedVoice.getCode(), "", "", "", "", "", appSharedPrefs.getUserType(), "", "", "", "", isNewUserEcho, appSharedPrefs.getUserEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored normalized number is sent Base64-encoded as msisdn along with the stored email.
     */
    public void callDeleteAccount() {
        JsonObject jsonObject = new JsonObject();
        String num = AppSharedPrefs.getInstance().getNormalizedNum();
        String encodedMsisdn = AppHelper.getInstance().convertStringtoBase64(num);
        jsonObject.addProperty("email", AppSharedPrefs.getInstance().getUserEmail());
        jsonObject.addProperty("msisdn", encodedMsisdn);

        hitDeleteAccountApi(jsonObject);
    }

    @Override
    public void callEnd(@NonNull String message, int sipCode) {
        logManager.logsForDebugging(TAG, "finishing call : callocallend");
        stopEcho();
        runOnUiThread(() -> VoiceFragment.getInstance().resetBottomTestView());
    }

    @Override
    public void callError(@NonNull String error, int sipCode) {
        logManager.logsForDebugging(TAG, "finishing call : callocallerror");
        logManager.logsForDebugging(TAG, "finishing call : error -> " + error + " ,sipCode -> " + sipCode);
        mFirebaseAnalytics.logEvent("Call_error :" + error, null);

        // Unlike the later analytics call, this one is not wrapped, so it expects selectedVoice to
        // be set when a call error arrives.
        ElasticAnalyticsSendLogs.Companion.getInstance().sendEventsToElasticLlama(true, AnalyticsEngine.Screens.homeScreen.name(), AnalyticsEngine.ActionsKey.callError.name(), sipCode, error, AppHelper.getInstance().selectedVoice.getCode(), "", "", "", "", "", "", "", "", "", "", "");

        submitCallError(error);
        stopEcho();
        VoiceFragment.getInstance().resetBottomTestView();
        // Maps SIP codes to in-app messages: 603 (Decline) and 500 (Server Internal Error) both
        // show message 12, 480 (Temporarily Unavailable) shows 10, 420 (Bad Extension) shows 7,
        // and 503 (Service Unavailable) shows 2. Any other code shows nothing.
        if (sipCode == 603) {
            new ShowInAppMessage(HomeActivity.this, 12, view -> {
            }, false, "").displayInAppMessage();
        } else if (sipCode == 480) {
            new ShowInAppMessage(HomeActivity.this, 10, view -> {
            }, false, "").displayInAppMessage();
        } else if (sipCode == 420) {
            new ShowInAppMessage(HomeActivity.this, 7, view -> {
            }, false, "").displayInAppMessage();
        } else if (sipCode == 503) {
            new ShowInAppMessage(HomeActivity.this, 2, view -> {
            }, false, "").displayInAppMessage();
        } else if (sipCode == 500) {
            new ShowInAppMessage(HomeActivity.this, 12, view -> {
            }, false, "").displayInAppMessage();
        }
        boolean isNewUserEcho = false;
        // Uses the activity's appSharedPrefs field; the one-time new-user echo flag is consumed
        // just as in callConnected.
        if (appSharedPrefs.getIsNewUser() == true) {
            if (appSharedPrefs.getNewUserEcho()) {
                appSharedPrefs.setNewUserEcho(false);
                isNewUserEcho = true;
            }
        }
        try {
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.echoFailed.name(), sipCode, error, AppHelper.getInstance().selectedVoice.getCode(), "", "", "", "", "", "", "", "", "", "", isNewUserEcho, appSharedPrefs.getUserEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callIdle(@NonNull String message, int sipCode) {
    }

    @Override
    public void callOutgoingEarlyMedia(@NonNull String message) {
    }

    @Override
    public void callOutgoingInit(@NonNull String message) {
        startInviteTimer();
    }

    @Override
    public void callOutgoingRinging(@NonNull String message) {
    }

    @Override
    public void callPaused(@NonNull String message) {
        stopEcho();
    }

    @Override
    public void callPausing(@NonNull String message) {
        stopEcho();
    }

    @Override
    public void callReleased(@NonNull String message, int sipCode) {
        // Goes through the static instance, so it stops the echo on the latest HomeActivity rather
        // than necessarily on this one.
        getInstance().stopEcho();
    }

    @Override
    public void callResuming(@NonNull String message) {
        LinphoneApplication.Companion.setSpeakerOn(true);
    }

    @Override
    public void callStreamsRunning(@NonNull String message) {
        LinphoneApplication.Companion.setSpeakerOn(true);
    }

    /**
     * Builds the six drawer entries in a fixed order and hands them to NavigationDrawerAdapter;
     * the adapter receives them in exactly this order.
     */
    public void setNavigationDrawerItems() {
        ArrayList<DrawerItem> arrayList = new ArrayList<>();
        arrayList.add(new DrawerItem(getResources().getString(R.string.aboutus), R.drawable.aboutus_menu_icon));
        arrayList.add(new DrawerItem(getResources().getString(R.string.faq), R.drawable.help_faq_menu_icon));
        arrayList.add(new DrawerItem(getResources().getString(R.string.invite_friends), R.drawable.share_menu_icon));
        arrayList.add(new DrawerItem(getResources().getString(R.string.select_lang), R.drawable.language_menu_icon));
        arrayList.add(new DrawerItem(getResources().getString(R.string.signout), R.drawable.signout_menu_icon));
        arrayList.add(new DrawerItem(getResources().getString(R.string.deleteaccount), R.drawable.home_menu_delete_account_icon));
        NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(HomeActivity.this, R.layout.layout_navdraweritems, arrayList);
        mNavList.setAdapter(adapter);
    }

    /**
     * Starts a permission round with whatever permissionsList currently holds. On first use that
     * is the three required permissions; after a result it is only those still eligible for a
     * prompt.
     */
    public void checkandrequestPermissions() {
        askForPermissions(permissionsList);
    }

    /**
     * The voice popup takes precedence: the background one is closed only when no voice is
     * selected or VoiceFragment has no instance.
     */
    public void closeBottomPopupifopened() {
        if (VoiceFragment.getInstance() != null && com.apps.just4laughs.utils.AppHelper.getInstance().selectedVoice != null) {
            VoiceFragment.getInstance().closeBottomSoundTestView();
            logManager.logsForDebugging(TAG, "onStop::");
        } else if (BackgroundFragment.getInstance() != null && com.apps.just4laughs.utils.AppHelper.getInstance().selectedbgsound != null) {
            BackgroundFragment.getInstance().closeBottomSoundTestView();
            logManager.logsForDebugging(TAG, "onStop::");
        }
    }

    public void closeDrawer() {
        if (uiDl_drawer != null)
            uiDl_drawer.closeDrawers();
    }

    public void disableTabCLick() {
        uiBtn_backgroundFragment.setClickable(false);
        uiBtn_voiceFragment.setClickable(false);
    }

    /**
     * Cancels the invite timer first, so it cannot fire a second stop after the echo has already
     * been stopped.
     */
    public void disconnectCall() {
        stopInviteTimer();
        CheckAppStatus.stopEcho();
    }

    public void dismiss() {
        if (progressDialogCustom != null)
            progressDialogCustom.dismiss();
    }

    /**
     * Both references are nulled after dismissal, so the next open builds a fresh dialog instead
     * of reusing a stale one.
     */
    public void dismissDialogs() {
        if (countryCodeDialog != null && countryCodeDialog.isShowing()) {
            countryCodeDialog.dismiss();
            countryCodeDialog = null;
        }
        if (signOutDialog != null && signOutDialog.isShowing()) {
            signOutDialog.dismiss();
            signOutDialog = null;
        }
    }

    public void dismissDottedProgressDialog() {
        AppHelper.getInstance().dismissDottedProgressBar(uiFl_dottedPb);

    }

    public void enableTabCLick() {
        uiBtn_backgroundFragment.setClickable(true);
        uiBtn_voiceFragment.setClickable(true);
    }

    /**
     * Releases only the lock currently in wl, and only if it is still held; a lock replaced by a
     * later keepScreenOn call is not reached here.
     */
    public void keepScreenOff() {
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Creates a new FULL_WAKE_LOCK each call and acquires it with no timeout, so it stays held
     * until keepScreenOff releases it.
     */
    public void keepScreenOn() {
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
            wl.acquire();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance is set before anything else, so callbacks that use getInstance()
        // find this activity.
        setInstance(HomeActivity.this);
        onCreateCalled = true;
        progressDialogCustom = new ProgressDialogCustom(HomeActivity.this);
        gson = new Gson();
        appSharedPrefs = AppSharedPrefs.getInstance();
        logManager = DebugLogManager.getInstance();
        permissionsList = new ArrayList<>();
        permissionsList.addAll(Arrays.asList(permissionsStr));
        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();
        // Registers this activity with MyAppContext first, because the FirebaseAnalytics instance
        // on the next line is obtained from MyAppContext.getInstance().
        MyAppContext.setInstance("HomeActivity", HomeActivity.this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        FirebaseApp.initializeApp(HomeActivity.this);
        registerNetworkChangedBroadcast();

        justForLaughsData = JustForLaughsData.instance();

        // This first inflation is replaced inside updateLanguage. uiFl_dottedPb is bound now,
        // before that, for any code that needs it early.
        setContentView(R.layout.activity_home);
        uiFl_dottedPb = findViewById(R.id.activity_homeFrame_layout);
        AppSharedPrefs.getInstance().getNormalizedNum().isEmpty();
        mFirebaseAnalytics.logEvent("Home_Screen_Opened", null);


        setDisplayMetrics();
        initData();
        // updateLanguage binds all view fields, so the tab buttons used just below are non-null
        // only after this call.
        updateLanguage();
        AppHelper.getInstance().getCountries("countries.json");
        logManager.logsForDebugging(TAG, "onCreate()");
        uiBtn_voiceFragment.setSelected(true);
        uiBtn_backgroundFragment.setSelected(false);
        loadFragment(new VoiceFragment());
        mFirebaseAnalytics.logEvent("Voice_Tab_selected", null);

        askForNotificationsPermission();
        // The already-registered alert opens on launch only once, and only for users without a
        // normalized number.
        if (!appSharedPrefs.isAlreadyRegisteredPopUpOpenedOnce() && appSharedPrefs.getNormalizedNum().isEmpty()) {
            openAlreadyRegisteredAlert(false, true);
        }

        if (AppSharedPrefs.getInstance().getAppConfiguration() != null && !AppSharedPrefs.getInstance().getAppConfiguration().isEmpty()) {
            Appconfigurations appconfigurations = new Gson().fromJson(AppSharedPrefs.getInstance().getAppConfiguration(), Appconfigurations.class);
            logManager.logsForDebugging(TAG, "bg shortcode::" + appconfigurations.getBg_short_code());
            logManager.logsForDebugging(TAG, "prank shortcode::" + appconfigurations.getPrank_short_code());
        }
        // App data is fetched on launch only with a connection; onStart fetches it again after a
        // language change or a deferred login.
        if (AppHelper.getInstance().isInternetOn()) {
            callAppData();
        }

        AppHelper.getInstance().copyAssets();
        setupViewPager();

        // Registered inside onCreate, before the activity starts, as the Activity Result API
        // requires. It must exist before checkandrequestPermissions is called.
        permissionsLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {

                        // Each permission asked in this round is re-checked by its name, taken
                        // from the result map.
                        ArrayList<String> list = new ArrayList<>(result.keySet());
                        permissionsList = new ArrayList<>();
                        permissionsCount = 0;
                        for (int i = 0; i < list.size(); i++) {
                            // A permission still eligible for a prompt (denied without "don't ask
                            // again") is queued to be asked again. A permission that is not
                            // granted and has no prompt pending (blocked) is counted instead.
                            if (shouldShowRequestPermissionRationale(list.get(i))) {
                                permissionsList.add(list.get(i));
                            } else if (!hasPermission(HomeActivity.this, list.get(i))) {
                                permissionsCount++;
                            }
                        }

                        // Any queued permission starts another prompt, so the loop repeats until
                        // each one is either granted or blocked. For example, if RECORD_AUDIO is
                        // denied once it is asked again, and if it is then blocked it is counted
                        // and the snackbar appears.
                        if (permissionsList.size() > 0) {
                            askForPermissions(permissionsList);
                        } else {
                            // Both branches run the same final check: all three granted opens the
                            // contact screen, and anything missing shows the settings snackbar.
                            if (permissionsCount > 0) {
                                if (hasCallPhoneStatePermission() && hasMicPermission() && hasContactsPermission()) {
                                    readContacts();
                                    openContactScreen();
                                } else {
                                    openSnackbar();
                                }
                            } else {
                                if (hasCallPhoneStatePermission() && hasMicPermission() && hasContactsPermission()) {
                                    readContacts();
                                    openContactScreen();
                                } else {
                                    openSnackbar();
                                }
                            }
                        }
                    }
                });
        askNotificationPermission();
        if (appSharedPrefs.getNormalizedNum().isEmpty()) {
            showPopUpAlreadyRegistered();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        mFirebaseAnalytics.logEvent("App_Exit", null);

        LinphoneApplication.Companion.getCoreContext().stopCore();
    }

    @Override
    public void onMessageReceived(String message) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logManager.logsForDebugging(TAG, "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiTv_version.setText(String.format("v_%s", AppHelper.getInstance().getAppVersionName()));
        AppHelper.getInstance().checkIfNewUpdateAvailable(HomeActivity.this);
        if (AppSharedPrefs.getInstance().getIsTokenRefreshPending()) {
            PushTokenManager pushTokenManager = PushTokenManager.Companion.getInstance();
            pushTokenManager.pushRegister();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        logManager.logsForDebugging(TAG, "onStart()");
        boolean isFreeMinsGivenToNewUser = com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getIsNewUser();
        // The gift dialog shows only on the first start with non-empty gift minutes.
        // setIsFirstTime(false) afterwards keeps it from showing again.
        if (com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getIsFirstTime() && !com.apps.just4laughs.utils.AppSharedPrefs.getInstance().getGiftMinutes().isEmpty()) {
            new DialogFreeMinutes(HomeActivity.this, false).show();
            try {
                mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.freeCreditsReceived.name(), 0, "", "", "", "", "", "", "", "", AppSharedPrefs.getInstance().getNormalizedNum(), "", "", "", isFreeMinsGivenToNewUser, appSharedPrefs.getUserEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFirebaseAnalytics.logEvent("Free_credits_alert_opened", null);
            AppSharedPrefs.getInstance().setIsFirstTime(false);
        }
        // After a language change, app data is fetched again (when online), the layout is rebuilt
        // in the new locale, and the pager is set up again on the new views.
        if (com.apps.just4laughs.utils.AppHelper.getInstance().isLanguageChange) {

            if (com.apps.just4laughs.utils.AppHelper.getInstance().isInternetOn()) {
                callAppData();
            }
            if (com.apps.just4laughs.utils.AppHelper.isLoginLater) {
                setNavigationHeader();
                com.apps.just4laughs.utils.AppHelper.isLoginLater = false;
            }
            updateLanguage();
            setupViewPager();
        } else {
            // Without a language change, a deferred login still refreshes the header and app data.
            // The flag is cleared so this happens once per login.
            if (com.apps.just4laughs.utils.AppHelper.isLoginLater) {
                setNavigationHeader();
                callAppData();
                com.apps.just4laughs.utils.AppHelper.isLoginLater = false;
            }
        }

        // Example: a fresh launch logs "Home_Screen_Opened" in onCreate and skips it here. After
        // onStop clears the flag, returning to the screen logs it here instead.
        if (!onCreateCalled) {
            mFirebaseAnalytics.logEvent("Home_Screen_Opened", null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag makes the next onStart count as a return visit. Dialogs are closed so
        // none remain open while the screen is hidden.
        onCreateCalled = false;
        dismissDialogs();
    }

    @Override
    public void onUpdatePagerAtPos(int position) {
        logManager.logsForDebugging(TAG, "onUpdatePagerAtPos :::::" + position);
    }

    /**
     * Each call builds a new DialogSignOut, so its isShowing check is false and the dialog always
     * opens. The once flag is stored so onCreate skips it on later launches.
     */
    public void openAlreadyRegisteredAlert(boolean isLoginOnly, boolean isCancelable) {
        signOutDialog = null;
        signOutDialog = new DialogSignOut(this, isLoginOnly, isCancelable);
        if (!signOutDialog.isShowing()) {
            appSharedPrefs.setIsAlreadyRegisteredPopUpOpenedOnce(true);
            signOutDialog.show();
        }
    }

    /**
     * The contact screen opens only when a voice or a background sound is selected, with voice
     * checked first. With neither selected nothing happens, and any exception is printed and
     * ignored.
     */
    public void openContactScreen() {
        try {
            if (com.apps.just4laughs.utils.AppHelper.getInstance().selectedVoice != null) {
                if (VoiceFragment.getInstance() != null)
                    VoiceFragment.getInstance().setBottomVisiblityGone();
                startActivity(new Intent(HomeActivity.this, ContactActivity.class));
            } else if (com.apps.just4laughs.utils.AppHelper.getInstance().selectedbgsound != null) {
                if (BackgroundFragment.getInstance() != null) {
                    BackgroundFragment.getInstance().setBottomVisiblityGone();
                }
                startActivity(new Intent(HomeActivity.this, ContactActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLoginScreen() {
        closeBottomPopupifopened();
        startActivity(new Intent(HomeActivity.this, com.apps.just4laughs.activities.LoginActivity.class));
    }

    /**
     * Any open bottom popup is closed and an analytics event is sent before the chat screen
     * (MainActivity in the llama package) starts.
     */
    public void openChatScreen() {
        closeBottomPopupifopened();

        ElasticAnalyticsSendLogs.Companion.getInstance().sendEventsToElasticLlama(true, AnalyticsEngine.Screens.homeScreen.name(), AnalyticsEngine.ActionsKey.chatButtonPressed.name(), 0, "", "", "", "", "", "", "", "", "", "", "", "", "");


        Intent intent = new Intent(HomeActivity.this, MainActivity.class);

        startActivity(intent);
    }

    /**
     * A new fragment is created on each call, so isAdded is false and it is always added. The
     * back-stack entry lets the back button or removeRechargeFragment take it off.
     */
    public void openRechargeBalanceScreen() {
        rechargeBalanceFragment = new RechargeBalanceFragment();
        if (!rechargeBalanceFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_homecontainer, rechargeBalanceFragment).addToBackStack(null).attach(rechargeBalanceFragment).commitAllowingStateLoss();
        }

    }

    /**
     * A guest who has not received a server country code and has not yet seen the dialog is shown
     * the country-code dialog first. Everyone else goes straight to RechargeActivity, with isVip
     * passed as an extra.
     */
    public void openRechargeScreen(boolean isVip) {
        if (!appSharedPrefs.getServerCountryCodeReceived() && !appSharedPrefs.isCountryCodeDialogOpenedOnce() && AppHelper.getInstance().getUserState() == AppHelper.User_State.GUEST) {
            openCountryCodeDialog(isVip);
        } else {
            AppHelper.getInstance().dismissDottedProgressBar(uiFl_dottedPb);
            closeBottomPopupifopened();
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("isVip", isVip);
            startActivity(intent);
        }
    }

    /**
     * Like openAlreadyRegisteredAlert but never cancelable, and it leaves the shown-once flag
     * untouched.
     */
    public void openSignOut(boolean isLoginOnly) {
        signOutDialog = null;
        signOutDialog = new DialogSignOut(this, isLoginOnly, false);
        if (!signOutDialog.isShowing()) {
            signOutDialog.show();
        }
    }

    /**
     * Removes the fragment and also pops the back-stack entry that openRechargeBalanceScreen added
     * with it.
     */
    public void removeRechargeFragment() {
        if (rechargeBalanceFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(rechargeBalanceFragment);
            ft.commitAllowingStateLoss();
            fm.popBackStack();
        }
    }

    public void setDottedProgressDialog() {
        AppHelper.getInstance().showDottedProgressBar(uiFl_dottedPb, HomeActivity.this);
    }

    /**
     * Binds a fresh adapter and dot indicator each time it is called, so it must run after the
     * layout holding viewPager, dotsIndicator and nextButton has been inflated.
     */
    void setupViewPager() {
        viewPager = findViewById(R.id.viewPager);
        BaseDotsIndicator dotsIndicator = findViewById(R.id.dotsIndicator);

        ImageSliderAdapter adapter = new ImageSliderAdapter(this, images, text);
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager2(viewPager);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);


        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // With three pages the positions are 0, 1 and 2. Position 2 equals 3 - 1, so the
                // button there reads "try now" and onLastPage becomes true; earlier positions show
                // "next".
                int totalItems = viewPager.getAdapter().getItemCount();
                AppCompatTextView nextBtnTxt = HomeActivity.this.findViewById(R.id.next_button_text);
                AppCompatImageView arrow = HomeActivity.this.findViewById(R.id.next_arrow);
                if (position == totalItems - 1) {
                    nextBtnTxt.setText(HomeActivity.this.getString(R.string.try_now));
                    onLastPage = true;
                } else {
                    nextBtnTxt.setText(HomeActivity.this.getString(R.string.next));
                    nextBtnTxt.setTextColor(Color.WHITE);


                    onLastPage = false;

                }
            }
        });

        // On the last page the button hides the AI banner and opens chat through the debounced
        // moveToLlamaScreen. On other pages it scrolls smoothly to the next page.
        nextButton.setOnClickListener(v -> {
            if (onLastPage) {
                findViewById(R.id.ai_banner_bg).setVisibility(View.GONE);
                moveToLlamaScreen();
            } else {
                int nextPage = (viewPager.getCurrentItem() + 1);
                viewPager.setCurrentItem(nextPage, true);
            }
        });
    }


    /**
     * Shares the app message as plain text through a system chooser whose title comes from
     * resources.
     */
    public void shareAppLink() {
        String shareText = getResources().getString(R.string.share_app_message);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_chooser_text)));
    }

    public void showProgressDialog() {
        if (progressDialogCustom != null) {
            logManager.logsForDebugging(TAG, "showProgressDialog()");
            progressDialogCustom.show();
        }
    }

    /**
     * Clears the echo flag in AppHelper, then cancels the invite timer and stops the echo through
     * disconnectCall. It may run on the Timer thread when the invite timer expires.
     */
    public void stopEcho() {
        logManager.logsForDebugging(TAG, "stopEcho()-STOPPED");
        AppHelper.getInstance().setEcho(false);
        disconnectCall();
    }

    /**
     * Nulling the field after cancel lets startInviteTimer and later calls tell that no timer is
     * pending.
     */
    public void stopInviteTimer() {
        logManager.logsForDebugging(TAG, "stopInviteTimer()");
        if (inviteTimer != null) {
            inviteTimer.cancel();
            inviteTimer = null;
        }
    }
}
