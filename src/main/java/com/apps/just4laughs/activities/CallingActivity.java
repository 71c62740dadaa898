/*
 * Runs the screen for one outgoing call through the Linphone core, from the balance check to the
 * return to HomeActivity. Each resume before a call starts either sends a balance request, whose
 * reply may show a low-credit, device-removal or downtime message, or goes straight to
 * checkCurrentCallAndMakeNew, which builds a SIP address from stored configuration and the
 * selected voice or ambience and starts the call. Core callbacks then drive the UI: connecting
 * enables controls and the chronometer, while end, error and release save the duration to recents,
 * show a status and schedule finishCall, whose single Timer opens HomeActivity after 1 or 5
 * seconds.
 */
package com.apps.just4laughs.activities;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewpager.widget.ViewPager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.apps.just4laughs.R;
import com.apps.just4laughs.Service.ForgroundNotificationService;
import com.apps.just4laughs.adapter.CallingAdapter;
import com.apps.just4laughs.analytics.AnalyticsEngine;
import com.apps.just4laughs.analytics.ElasticAnalyticsSendLogs;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.helper.LinphoneMessageParser;
import com.apps.just4laughs.helper.NetworkReceiver;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Appconfigurations;
import com.apps.just4laughs.models.Message;
import com.apps.just4laughs.models.Recents;
import com.apps.just4laughs.models.Voices;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.BackupWorker;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.apps.just4laughs.utils.ShowInAppMessage;
import com.garbeza.linphoneupdated.LinphoneApplication;
import com.garbeza.linphoneupdated.core.CoreCallStateChangeListener;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import me.crosswall.lib.coverflow.core.CoverTransformer;
import me.crosswall.lib.coverflow.core.PagerContainer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the core's call-state listener: checkCurrentCallAndMakeNew passes this to
 * setCallListener right before each startCall, and the callbacks below then update the UI, the
 * wake lock and the recents entry for that call.
 */
public class CallingActivity extends AppCompatActivity implements View.OnClickListener, CoreCallStateChangeListener {
    private final String TAG = "CallingActivity:::";

    private DebugLogManager logManager;
    /**
     * Loaded once in initVariables; sendDTMFs indexes it by pager position, while onPageSelected
     * reads a fresh list from the store instead.
     */
    List<Voices> mVoicesList;
    List<Ambiences> mAmbienceList;
    /**
     * Static handle set in onCreate through setInstance and returned by getInstance, which lets
     * code outside this class reach the running call screen.
     */
    @SuppressLint("StaticFieldLeak")
    private static CallingActivity instance;
    private ImageView mute_btn, hold_btn;
    /**
     * Public and static, so code outside this activity can reach the speaker button; it is
     * reassigned on each initGUI.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView speaker_btn;
    /**
     * The one pending finish timer: finishCallAfterTimer cancels it before scheduling a new one,
     * and onDestroy cancels it.
     */
    private Timer callEndTimer;
    /**
     * Set once the chronometer starts; registerCallDurationTimer checks it so the base is set only
     * once, and updateCallHistory measures a duration only when it is true.
     */
    public boolean isCallTimerStarted = false;
    /**
     * True from just before startCall until finishCallAfterTimer or a decline tap clears it; while
     * true, onResume does no balance check or dial, and checkCurrentCallAndMakeNew takes its busy
     * branch.
     */
    private boolean callIsInProgress = false;
    /**
     * True while a balance request is in flight, so a resume during that time does not send a
     * second one.
     */
    private boolean isBalanceRequestPending = false;
    private boolean isMicMuted = false;
    /**
     * Mirrors the hold state last reported by the core: callPaused sets it false, callResuming
     * sets it true, and each hold tap flips it before asking the core.
     */
    private boolean isCallResumed = true;
    /**
     * Milliseconds before the home screen opens after finishCall(false); 5000 ms is 5 seconds.
     */
    private final int callEndTimeout = 5000;
    /**
     * Milliseconds before the home screen opens after finishCall(true) or
     * finishUnreachableCall(true).
     */
    private final int callEndTimeoutWithoutWait = 1000;
    boolean isCallRecordingEnabled = false;
    /**
     * Starting wake lock level; initVariables keeps it unless the reflective read there replaces
     * it.
     */
    private int wakeLockLevel = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    private PowerManager.WakeLock wakeLock;
    /**
     * Set on a decline tap and reset on each resume; exposed through isCalldeclined.
     */
    private boolean calldeclined = false;
    /**
     * Set when a status update hides the text and shows the chronometer; the decline tap uses it
     * to pick the 5000 ms finish over the 1000 ms one, then clears it.
     */
    private boolean calledtimerOn = false;
    /**
     * Static, so the chosen speaker state outlives this activity; callOutgoingInit, callIdle and
     * callResuming reapply it, and finishCall turns the speaker off in the core without changing
     * it.
     */
    public static boolean isSpeakerEnabled = false;
    public static boolean isUsingBluetooth = false;

    private AppSharedPrefs appSharedPrefs;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    NetworkReceiver networkChangedReceiver = new NetworkReceiver();
    ViewPager pager;
    CallingAdapter mCallingAdapter;


    /**
     * Notification id that initNotificationService cancels.
     */
    private static final int INCALL_NOTIF_ID = 2;
    private String name, number;

    /**
     * Static flag set by callPausing and cleared by callStreamsRunning, kept apart from
     * isCallResumed.
     */
    public static boolean isPaused;

    /**
     * Last pager page chosen through updateIcons, starting at 0; setCallingVoiceAdapter and
     * callConnected move the pager back to it.
     */
    private int selectedItempos = 0;
    /**
     * Carries the 20 second auto-finish posted after each end message; only onDestroy clears it.
     */
    private Handler dialogDismissHandler;
    /**
     * Cleared by most call-state callbacks and by onDestroy, so anything posted to it is dropped
     * once the core reports progress.
     */
    private Handler callingScreenDismissHandler;

    /**
     * Comes from the intent extra; when true, onResume dials without asking for the balance first.
     */
    public boolean isGetBalanceApiCalled;
    private RelativeLayout callDeclineLayout;
    private LinearLayout uiRlroot;
    private ImageView selectedItem;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * SIP reason from the last callEnd, callError or callReleased, stored before
     * updateCallEndStatusMessage reads it to choose a message.
     */
    private int app_protocolCode = 0;
    /**
     * Text of the last chronometer tick before padding.
     */
    private CharSequence charSequence;
    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs;
    /**
     * Kept as a field so the dialog built in showLowCreditsAlert stays reachable after it is
     * shown.
     */
    public AlertDialog lowCreditsAlertDialog;


    /**
     * Tests the first decimal digit of the absolute value. Examples: 503 gives "503" and true; -5
     * becomes 5 and true; 480 and 0 give false. For Integer.MIN_VALUE the negation overflows back
     * to the same negative value, the string starts with '-', and the result is false.
     * updateCallEndStatusMessage uses it to send every reason from 500 to 599, and also values
     * such as 5 or 5000, to the same in-app message.
     */
    public static boolean hasFirstDigit5(int number) {
        number = number < 0 ? -number : number; // Ensure the number is positive
        String numStr = Integer.toString(number); // Convert the number to a string
        if (!numStr.isEmpty()) {
            char firstChar = numStr.charAt(0); // Get the first character of the string
            return firstChar == '5'; // Check if the first character is '5'
        }
        return false;
    }

    /**
     * The main-looper handlers and the analytics sender are made at construction, so they exist
     * before onCreate and are still there when onDestroy clears the handlers.
     */
    public CallingActivity() {
        dialogDismissHandler = new Handler(Looper.getMainLooper());
        callingScreenDismissHandler = new Handler(Looper.getMainLooper());
        mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();
    }

    public String callLogNumber;

    private Recents recentCallLog;
    private AppEventAnalytics appEventAnalytics;
    private TPartyAnalytics tPartyAnalytics;


    /**
     * Setup order matters: the window feature and flags come before setContentView, initVariables
     * fills name and number before analytics and initGUI read them, and initGUI assigns the
     * buttons before the controls are disabled.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView; called afterwards, it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen from timing out while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_calling);

        appSharedPrefs = AppSharedPrefs.getInstance();
        logManager = DebugLogManager.getInstance();
        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();
        // Registers this activity with the app-wide context holder under the key
        // "CallingActivity".
        MyAppContext.setInstance("CallingActivity", this);


        logManager.logsForDebugging(TAG, "onCreate : ");
        setInstance(this);


        //----------Firebase Analytics Start ----------------------------------------------------

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        mFirebaseAnalytics.logEvent("Calling_Screen_opened", null);

        //----------Firebase Analytics End ----------------------------------------------------

        initVariables();
        // number comes from the intent extras read in initVariables, so it may be null when that
        // extra is missing.
        appEventAnalytics.callAttempt(number);
        tPartyAnalytics.callAttempt(number);
        // A new user is reported only while the attempt flag is also set; the flag is cleared
        // right after the event, so only the first calling screen after it was set reports a new
        // user.
        Boolean isNewUser = false;
        if (appSharedPrefs.getIsNewUser() && appSharedPrefs.getNewUserCallAttempted()) {
            isNewUser = true;
        }

        try {
            // If no voice is selected, selectedVoice.getName() throws a NullPointerException,
            // which the catch swallows, and the event is not sent.
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(
                    true,
                    ElasticEvents.Screens.callingScreen.name(),
                    ElasticEvents.ActionsKey.callAttempted.name(),
                    0,
                    "",
                    AppHelper.getInstance().selectedVoice.getName(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    appSharedPrefs.getUserType(),
                    "",
                    "",
                    "",
                    "",
                    isNewUser,
                    appSharedPrefs.getUserEmail()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the flag after the event makes the new-user mark apply to a single call
        // attempt.
        appSharedPrefs.setNewUserCallAttempted(false);


        // initGUI must run before the controls are disabled, since that step dereferences mute_btn
        // and hold_btn which initGUI assigns; mute and hold then stay disabled until callConnected
        // enables them.
        initGUI();

        // call disable ui

        enableDisableControls(false);
        // Paired with unregisterBroadcostReceiver in onDestroy.
        registerNetworkChangedBroadcast();
    }


    /**
     * Finds the views, wires the click listeners, shows the dimming overlay until the call
     * connects, and shows the contact name, or the number when the name is null or empty. The mute
     * and hold listeners set here are removed by enableDisableControls(false) right after, in
     * onCreate.
     */
    private void initGUI() {

        uiRlroot = findViewById(R.id.calling_screen_layout);
        callDeclineLayout = findViewById(R.id.callDeclineLayout);
        // The 0.4 alpha overlay stays until callConnected hides it; finishCallAfterTimer shows it
        // again.
        findViewById(R.id.trans_layer).setAlpha(0.4f);
        findViewById(R.id.trans_layer).setVisibility(View.VISIBLE);
        selectedItem = findViewById(R.id.selectedItem);
        setSelectedItem();
        hold_btn = findViewById(R.id.callHold);
        hold_btn.setOnClickListener(this);
        speaker_btn = findViewById(R.id.callSpeaker);
        speaker_btn.setOnClickListener(this);
        mute_btn = findViewById(R.id.callMute);
        mute_btn.setOnClickListener(this);
        TextView contactNo = findViewById(R.id.calling_no);
        ImageView callDecline = findViewById(R.id.callDecline);
        callDecline.setOnClickListener(this);
        callDeclineLayout.setOnClickListener(this);

        hold_btn.setClickable(true);
        speaker_btn.setClickable(true);
        mute_btn.setClickable(true);

        if (name != null && !name.isEmpty()) {
            contactNo.setText(name);
        } else {
            contactNo.setText(number);
        }
    }

    /**
     * Chooses between the voice pager and a single image. A voice with an image URL gets a voice
     * adapter and the visible pager; an ambience with an image URL then replaces the adapter with
     * an ambience one, hides the pager and shows the image. With both set, the ambience branch
     * wins the adapter and the visibility, though the pager already received the voice adapter.
     * With neither, mCallingAdapter and pager stay null, which callConnected checks.
     */
    private void setSelectedItem() {
        Voices selectedVoice = AppHelper.getInstance().selectedVoice;
        Ambiences selectedbgsound = AppHelper.getInstance().selectedbgsound;
        if (selectedVoice != null && selectedVoice.getImage_url() != null && !selectedVoice.getImage_url().isEmpty()) {
            Glide.with(this).load(selectedVoice.getImage_url()).placeholder(R.drawable.image_default_profile).into(selectedItem);
            mCallingAdapter = new CallingAdapter(this, "voice");
            selectedItem.setVisibility(View.GONE);
            findViewById(R.id.voice_pager_container).setVisibility(View.VISIBLE);
            logManager.logsForDebugging(TAG, "setselectedItem()");
            setCallingVoiceAdapter();
        }
        if (selectedbgsound != null && selectedbgsound.getImage_url() != null && !selectedbgsound.getImage_url().isEmpty()) {
            Glide.with(this).load(selectedbgsound.getImage_url()).placeholder(R.drawable.image_default_profile).into(selectedItem);
            mCallingAdapter = new CallingAdapter(this, "ambience");
            findViewById(R.id.voice_pager_container).setVisibility(View.GONE);
            selectedItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes any shown notification with INCALL_NOTIF_ID (2).
     */
    private void initNotificationService() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(INCALL_NOTIF_ID);
    }


    /**
     * Marks a call as running in AppHelper (onDestroy clears it), loads the voice and ambience
     * lists, makes the recents entry, creates the wake lock and reads the intent extras.
     */
    private void initVariables() {
        AppHelper.getInstance().isRunningCall = true;
        logManager = DebugLogManager.getInstance();
        mVoicesList = JustForLaughsData.instance().getAllVoices();
        mAmbienceList = JustForLaughsData.instance().getAllAmbiences();
        recentCallLog = new Recents();


        // wakeLockLevel is replaced only if this reflective read succeeds. Any failure
        // is ignored, and the starting value is used as the wake lock level.
        try {
            wakeLockLevel = Class.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable ignored) {
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is acquired by the outgoing and connected callbacks and released on end,
        // error, release or a DTMF failure; its tag is the local class name.
        wakeLock = pm.newWakeLock(wakeLockLevel, getLocalClassName());


        //Get Intent params
        name = "";
        // These defaults hold only without extras; with extras, Bundle.getString returns null for
        // a missing key, so number, name and callLogNumber may become null, which is why later
        // code checks number for null.
        number = "";
        callLogNumber = " ";
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            number = bundle.getString("number");
            name = bundle.getString("name");
            callLogNumber = bundle.getString("displaynumber");
            // Bundle.getBoolean returns false for a missing key, so the balance check then runs.
            isGetBalanceApiCalled = bundle.getBoolean("isGetBalanceApiCalled");
            new StringBuilder().append("Contact number : ").append(number).append(" Name : ").append(name).append("call Log Number :").append(callLogNumber).append("isGetBalanceApiCalled::").append(isGetBalanceApiCalled);
        }

    }


    /**
     * Teardown hangs up the core call, stops the invite and end timers and clears both handlers, so
     * no delayed finishCall, dialog or home screen runs against a destroyed activity. The receiver
     * unregistered here is the one registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so AppHelper no longer reports a running call.
        AppHelper.getInstance().isRunningCall = false;
        LinphoneApplication.Companion.getCoreContext().hangUp();
        LinphoneApplication.Companion.getCoreContext().getNotificationsManager().destroy();
        stopInviteTimer();
        if (callEndTimer != null) {
            callEndTimer.cancel();
        }
        unregisterBroadcostReceiver();
        dialogDismissHandler.removeCallbacksAndMessages(null);
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        // Cancel all WorkManager tasks
        WorkManager.getInstance(this).cancelAllWork();
        // Both are stopped because Android 12 and later enqueue BackupWorker while older versions
        // start the service directly; cancelAllWork above cancels every unfinished WorkManager
        // request of the app, not only the one enqueued here.
        stopForegroundService();
    }

    /**
     * Stops ForgroundNotificationService; stopping a service that is not running has no effect.
     */
    private void stopForegroundService() {
        Intent serviceIntent = new Intent(this, ForgroundNotificationService.class);
        stopService(serviceIntent);
    }

    /**
     * Only logs; the call keeps running when the screen stops.
     */
    @Override
    protected void onStop() {
        logManager.logsForDebugging(TAG, "onStop : ");
        super.onStop();
    }


    /**
     * Each resume before a call is in progress reruns the balance check or the dial; while a balance
     * request is still out, its reply decides and no second one is sent. Once
     * checkCurrentCallAndMakeNew sets callIsInProgress, returning to the screen does nothing more.
     * The intent extra isGetBalanceApiCalled skips the balance request when the caller already
     * made it.
     */
    @Override
    protected  void onResume() {
        super.onResume();
        logManager.logsForDebugging(TAG, "onResume : ");

        // Clears the decline flag on every resume, whether or not a call is then placed.
        setCalldeclined(false);
        if (!callIsInProgress) {
            if (!isGetBalanceApiCalled) {
                if (!isBalanceRequestPending)
                    getBalance();
            } else {
                checkCurrentCallAndMakeNew();
            }
        }
    }

    /**
     * Saves a recents entry when the number is usable, then asks for the balance if the device is
     * online. Offline, only a toast is shown and no call is placed; the next resume tries again
     * because callIsInProgress is still false. The text "null" in any letter case counts as a
     * missing number.
     */
    private void getBalance() {
        logManager.logsForDebugging(TAG, "Get Balance request");  // check balance
        if (number != null && !number.isEmpty() && !number.equalsIgnoreCase("null")) {
            createCallHistory();
        }
        if (AppHelper.getInstance().isInternetOn()) {
            callGetBalance();

        } else {
            Toast.makeText(CallingActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the balance request body from stored prefs: email, the normalized number
     * Base64-encoded through AppHelper, and the calling code. An empty number is sent as is,
     * without encoding.
     */
    private void callGetBalance() {

        JsonObject params = new JsonObject();
        String callingCode = AppSharedPrefs.getInstance().getCallingCode();
        String msisdn = AppSharedPrefs.getInstance().getNormalizedNum();
        if (!msisdn.isEmpty()) {
            msisdn = AppHelper.getInstance().convertStringtoBase64(msisdn);
        }

        params.addProperty("email", AppSharedPrefs.getInstance().getUserEmail());
        params.addProperty("msisdn", msisdn);
        params.addProperty("calling_code", callingCode);
        hitGetBalance(params);
    }

    /**
     * Sends the balance request asynchronously; the reply either places the call or blocks it with
     * a dialog or message, and a transport failure still places it.
     */
    private void hitGetBalance(JsonObject jsonObject) {

        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).checkBalance(jsonObject);
        logManager.logsForDebugging(TAG, "checkBalanceApi: - Request " + jsonObject.toString());
        // Set before enqueue so a resume while the reply is outstanding skips a second request.
        isBalanceRequestPending = true;

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Cleared before any branch, so every reply path lets the next resume ask again.
                isBalanceRequestPending = false;
                logManager.logsForDebugging(TAG, "checkBalanceApi: - Response Code" + response.code());

                // status stays empty when the body is null, which Retrofit gives for non-2xx
                // replies, or when it has no status field; either case leads to the final else
                // branch.
                String status = "";
                JsonObject responseObj = response.body();
                if (responseObj != null) {
                    logManager.logsForDebugging(TAG, "checkBalanceApi: - Response " + response.body().toString());
                    if (responseObj.has("status")) {
                        status = responseObj.get("status").getAsString();
                    }
                }
                // On success the call goes ahead unless showCreditScreen is present and true.
                // Example: {"status":"success"} dials; adding "showCreditScreen":true shows the
                // low-credit alert and nothing is dialled.
                if (status.equalsIgnoreCase("success")) {

                    boolean showCreditsScreen = true;

                    // The alert text is persisted and the dialog reads it back from prefs, so an
                    // alert kept from an earlier reply is shown when this reply has none.
                    if (responseObj.has("alertMessage")) {
                        AppSharedPrefs.getInstance().setLowBalanceAlert(responseObj.get("alertMessage").getAsString());
                    }
                    if (responseObj.has("showCreditScreen")) {
                        showCreditsScreen = responseObj.get("showCreditScreen").getAsBoolean();
                        Boolean isNewUser = false;
                        isNewUser = appSharedPrefs.getIsNewUser();
                        Boolean newUserCallNoCredit = false;
                        newUserCallNoCredit = appSharedPrefs.getNewUserCallNoCredit();
                        Boolean isNewUserNoCredit = false;
                        // Consumes the one-time new-user no-credit flag, so only the first such
                        // reply marks the event as a new user's.
                        if (isNewUser && newUserCallNoCredit) {
                            isNewUserNoCredit = true;
                            appSharedPrefs.setNewUserCallNoCredit(false);
                        }

                        // showLowCreditsAlert does nothing for a null stored alert, in which case
                        // neither a dialog nor a call follows.
                        if (showCreditsScreen) {
                            // CALLING NOT ALLOWED-LOW
                            try {
                                mFirebaseAnalyticsSendLogs.sendEventstoElastic(
                                        true,
                                        ElasticEvents.Screens.callingScreen.name(),
                                        ElasticEvents.ActionsKey.callNotAllowedNoCredit.name(),
                                        0,
                                        "",
                                        "",
                                        "",
                                        "",
                                        number,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        isNewUserNoCredit,
                                        appSharedPrefs.getUserEmail()
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // end of Elastic
                            showLowCreditsAlert(AppSharedPrefs.getInstance().getLowBalanceAlert());
                        } else {
                            // Credit screen not requested, so the call is placed.
                            checkCurrentCallAndMakeNew();
                        }
                    } else {
                        checkCurrentCallAndMakeNew();
                    }
                } else if (status.equalsIgnoreCase("remove")) {
                    // A "remove" status implies a parsed body, so responseObj is non-null here.
                    // Without a reason field no dialog is shown; an empty reason falls back to the
                    // device_remove string.
                    if (responseObj.has("reason")) {
                        String reason = responseObj.get("reason").getAsString();
                        if (reason != null && !reason.isEmpty()) {
                            AppHelper.getInstance().showRemoveDeviceDialog(reason, CallingActivity.this);
                        } else {
                            AppHelper.getInstance().showRemoveDeviceDialog(CallingActivity.this.getString(R.string.device_remove), CallingActivity.this);
                        }
                    }
                } else {
                    // None of these branches places a call: a downtime flag of true shows a toast,
                    // a false one shows nothing, a statusCode shows the matching in-app message,
                    // and anything else is reported as an API failure with the raw status.
                    if (responseObj != null && responseObj.has("isDowntime")) {
                        boolean isDowntime = responseObj.get("isDowntime").getAsBoolean();
                        String message = CallingActivity.this.getString(R.string.scheduled_downtime);
                        if (responseObj.has("message")) {
                            message = responseObj.get("message").getAsString();
                        }
                        if (isDowntime) {
                            Toast.makeText(CallingActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (responseObj != null && responseObj.has("statusCode")) {
                            int mStatusCode = responseObj.get("statusCode").getAsInt();
                            // The click handler does nothing, so the message only informs.
                            new ShowInAppMessage(CallingActivity.this, mStatusCode, view -> {
                            }, false, "").displayInAppMessage();
                        } else {
                            // Api failure - with status
                            FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.callingScreen.name(), ElasticEvents.ApiRequestUrl.getBalance.name(), status, true);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure the flag is cleared, the failure goes to three analytics
                // sinks, and the call is still placed.
                isBalanceRequestPending = false;
                logManager.logsForDebugging(TAG, "checkBalanceApi: - Response::onFailure");
                appEventAnalytics.apiFailure("checkBalanceApi: ", "" + t.getMessage());
                tPartyAnalytics.apiFailure("checkBalanceApi: ", "" + t.getMessage());
                // Api failure - Exception
                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.callingScreen.name(), ElasticEvents.ApiRequestUrl.getBalance.name(), t.getMessage(), true);

                checkCurrentCallAndMakeNew();
            }
        });
    }

    /**
     * Returns the activity last passed to setInstance, or null before any onCreate.
     */
    public static CallingActivity getInstance() {
        return instance;
    }

    private void setInstance(CallingActivity callingActivity) {
        instance = callingActivity;
    }

    /**
     * Fills the shared recentCallLog with the display number, name and current date and time, and
     * stores it. Both getBalance and checkCurrentCallAndMakeNew call this, and updateCallHistory
     * stores the same object again with its duration at the end.
     */
    private void createCallHistory() {
        // Timestamp in whole seconds since the epoch.
        Long tsLong = System.currentTimeMillis() / 1000;
        String timestamp = Long.toString(tsLong);
        recentCallLog.setDemoCall(false);
        recentCallLog.setMsisdn(callLogNumber);
        recentCallLog.setCallLogId("");

        // A null or empty name falls back to the display number.
        if (name != null && !name.isEmpty()) {
            // Apostrophes are doubled, the SQL string-literal escape; the name field itself stays,
            // so a second history entry for the same call is escaped once too.
            String userName = name;
            // Example: a name x'y is stored as x''y.
            if (name.contains("'"))
                userName = name.replace("'", "''");
            recentCallLog.setUserName(userName);
        } else {
            recentCallLog.setUserName(callLogNumber);
        }
        // The date uses yyyy/MM/dd in the default locale and the time uses the locale's short time
        // format, so the stored time text varies with device settings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        String todayDate = formatter.format(date);
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        String curTime = df.format(date);
        recentCallLog.setCreatedDate(todayDate);
        recentCallLog.setCallTime(curTime);
        recentCallLog.setTimeStamp(timestamp);
        JustForLaughsData.instance().setRecent(recentCallLog);
    }


    /**
     * Binds the adapter to both the cover-flow container's pager and the separate
     * activity_callingVp_viewPager, keeps all pages alive, and listens for page changes on the
     * container pager only; a selected page updates the chosen voice and sends its DTMF code.
     */
    private void setCallingVoiceAdapter() {


        ViewPager pagerVp = findViewById(R.id.activity_callingVp_viewPager);
        PagerContainer pagerContainer = findViewById(R.id.voice_pager_container);
        pager = pagerContainer.getViewPager();
        logManager.logsForDebugging(TAG, "setCallingVoiceAdapter()");
        pager.setAdapter(mCallingAdapter);
        // An offscreen limit equal to the page count keeps every page view created, which
        // updateIcons and highlightSelectedIcon need when they index pager children by position.
        pager.setOffscreenPageLimit(mCallingAdapter.getCount());

        pagerVp.setAdapter(mCallingAdapter);
        pagerVp.setOffscreenPageLimit(mCallingAdapter.getCount());


        // Lets neighbouring pages draw outside the pager's bounds, so the cover-flow transform can
        // show them beside the current one.
        pager.setClipChildren(false);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                logManager.logsForDebugging(TAG, "onPageSelected" + position);
                List<Voices> mVoicesList = JustForLaughsData.instance().getAllVoices();
                // position indexes the store's voice list directly and must be within it; a name
                // equal to the current selection, ignoring case, leaves the selection unchanged.
                if (AppHelper.getInstance().selectedVoice != null && AppHelper.getInstance().selectedVoice.getName() != null && AppHelper.getInstance().selectedVoice.getName().equalsIgnoreCase(mVoicesList.get(position).getName())) {
                    logManager.logsForDebugging(TAG, "onPageSelected no change" + mVoicesList.get(position).getName());
                } else {
                    AppHelper.getInstance().setSelectedVoice(mVoicesList.get(position));
                    logManager.logsForDebugging(TAG, "onPageSelected" + mVoicesList.get(position).getName());
                }
                // Runs in both branches, so the DTMF for the shown voice is sent even when the
                // selection did not change.
                updateIcons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setPageTransformer(false, new CoverTransformer(0.3f, 0, 0, 0));
        // Restores the last chosen page, 0 on first setup.
        pager.setCurrentItem(selectedItempos);
    }

    /**
     * Called at the start of finishCall and finishUnreachableCall, so the app-wide voice and
     * ambience selection is gone as soon as a finish is requested, before the delayed home screen.
     */
    private void clearAllSelections() {
        AppHelper.getInstance().setSelectedVoice(null);
        AppHelper.getInstance().setSelectedBackgroundSound(null);
    }


    /**
     * pager is assigned only in setCallingVoiceAdapter, so this needs a voice with an image URL to
     * have been selected.
     */
    public void setPagerIndex(int pos) {

        pager.setCurrentItem(pos);

    }


    /**
     * Handles mute, decline, hold and speaker taps. Mute and hold reach here only after
     * callConnected reattaches their listeners; the speaker and decline listeners are active from
     * initGUI on.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.callMute:
                new StringBuilder().append("Mute state : ").append(isMicMuted);
                // Flips the flag first, then applies it. The icon follows the opposite sense:
                // unmuted shows call_mute_active, muted shows call_mute.
                isMicMuted = !isMicMuted;
                LinphoneApplication.Companion.setMicMuted(isMicMuted);
                if (!isMicMuted)
                    mute_btn.setImageResource(R.drawable.call_mute_active);
                else
                    mute_btn.setImageResource(R.drawable.call_mute);

                break;

            // Decline: logs the event, marks the call declined, hangs up and ends the screen. The
            // event uses selectedVoice.getCode(), so with no voice selected it is skipped by the
            // catch.
            case R.id.callDecline:
                logManager.logsForDebugging(TAG, "finishing call : callDecline");

                // Start of Firebase
                try {
                    mFirebaseAnalyticsSendLogs.sendEventstoElastic(
                            true,
                            ElasticEvents.Screens.callingScreen.name(),
                            ElasticEvents.ActionsKey.callDisconnectedByUser.name(),
                            0,
                            "",
                            AppHelper.getInstance().selectedVoice.getCode(),
                            "",
                            "",
                            number,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            false,
                            appSharedPrefs.getUserEmail()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // end of Firebase

                setCalldeclined(true);
                LinphoneApplication.Companion.getCoreContext().hangUp();
                callIsInProgress = false;
                updateCallStatusMessage(getString(R.string.call_end));

                // If a status update has already shown the chronometer, the screen waits 5000 ms;
                // otherwise 1000 ms. A later end callback from the core replaces this timer with
                // its own.
                if (calledtimerOn) {
                    finishCall(false);
                    calledtimerOn = false;
                } else {
                    finishCall(true);
                }

                break;

            case R.id.callHold:
                // isCallResumed starts true. callPaused sets it false and callResuming sets it true, so
                // the next tap sends the opposite of the core's last reported state. The static
                // isPaused is a separate flag, set by callPausing and callStreamsRunning.
                isCallResumed = !isCallResumed;
                // Sends the new state to the core; the icon shows call_hold_active while held.
                LinphoneApplication.Companion.pauseOrResumeCall(isCallResumed);
                if (!isCallResumed)
                    hold_btn.setImageResource(R.drawable.call_hold_active);
                else
                    hold_btn.setImageResource(R.drawable.call_hold);

                break;

            case R.id.callSpeaker:
                logManager.logsForDebugging(TAG, "Speaker state : " + isSpeakerEnabled);
                // Static flag, so the next call starts with the same speaker choice, applied in
                // callOutgoingInit.
                isSpeakerEnabled = !isSpeakerEnabled;
                LinphoneApplication.Companion.setSpeakerOn(isSpeakerEnabled);

                if (isSpeakerEnabled)
                    speaker_btn.setImageResource(R.drawable.call_speaker_active);
                else
                    speaker_btn.setImageResource(R.drawable.call_speaker);
                break;

        }
    }

    /**
     * Only mute and hold are toggled here; speaker and decline go through
     * enableDisableSpeakerDeclineControl.
     */
    private void enableDisableControls(boolean isEnable) {

        enableDisableCallControls(isEnable);


    }

    /**
     * Disabling dims mute and hold to half alpha and removes their listeners, so taps do nothing;
     * enabling restores full alpha and this activity as listener.
     */
    private void enableDisableCallControls(boolean isEnable) {

        if (!isEnable) {
            mute_btn.setClickable(isEnable);
            hold_btn.setClickable(isEnable);
            mute_btn.setAlpha(0.5f);
            hold_btn.setAlpha(0.5f);
            mute_btn.setOnClickListener(null);
            hold_btn.setOnClickListener(null);
        } else {

            mute_btn.setClickable(isEnable);
            hold_btn.setClickable(isEnable);
            mute_btn.setAlpha(1);
            hold_btn.setAlpha(1);
            mute_btn.setOnClickListener(this);
            hold_btn.setOnClickListener(this);
        }

    }

    /**
     * The loop leaves view holding the last child of callDeclineLayout, or null when it has none,
     * and only that child is enabled or disabled. The speaker loses its listener and both controls
     * dim, while callDeclineLayout keeps its own listener.
     */
    private void enableDisableSpeakerDeclineControl(boolean isEnable) {

        logManager.logsForDebugging(TAG, "decline container size" + callDeclineLayout.getChildCount());
        View view = null;
        for (int i = 0; i < callDeclineLayout.getChildCount(); i++) {
            view = callDeclineLayout.getChildAt(i);
        }

        if (!isEnable) {

            speaker_btn.setOnClickListener(null);

            if (view != null) view.setEnabled(isEnable);


            speaker_btn.setAlpha(0.5f);

            callDeclineLayout.setAlpha(0.5f);
        } else {
            speaker_btn.setOnClickListener(this);
            callDeclineLayout.setAlpha(1);

            if (view != null) view.setEnabled(isEnable);
        }

    }


    /**
     * Starts the call chronometer at most once per activity, swapping the status text for the
     * timer; the base is set to now, so the shown time counts from connection.
     */
    private void registerCallDurationTimer() {
        logManager.logsForDebugging(TAG, "registerCallDurationTimer : isOutgoing : " + "---");

        if (!isCallTimerStarted) {
            logManager.logsForDebugging(TAG, "Start Call timer");
            Chronometer mCallTimeChronometer = findViewById(R.id.callTimer);
            if (mCallTimeChronometer != null) {
                mCallTimeChronometer.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.calling_txt).setVisibility(View.GONE);
            isCallTimerStarted = true;


            if (mCallTimeChronometer != null) {

                // Pad the chronometer text to HH:MM:SS
                mCallTimeChronometer.setOnChronometerTickListener(c -> {
                    // Pads the tick text to HH:MM:SS by its length: "3:07" (4) becomes "00:03:07",
                    // "12:07" (5) becomes "00:12:07", "1:02:03" (7) becomes "01:02:03"; other
                    // lengths are left as they are. charSequence keeps the unpadded text.
                    charSequence = c.getText();

                    if (charSequence.length() == 4) {
                        c.setText(String.format("00:0%s", charSequence));
                    } else if (charSequence.length() == 5) {
                        c.setText(String.format("00:%s", charSequence));
                    } else if (charSequence.length() == 7) {
                        c.setText(String.format("0%s", charSequence));
                    }
                });
                // A base of now minus 0 ms makes the timer start at zero.
                mCallTimeChronometer.setBase(SystemClock.elapsedRealtime() - 0);
                mCallTimeChronometer.start();
            }
        }
    }


    /**
     * Connected: cancels pending dismiss work and logs analytics, then on the UI thread hides the
     * overlay, rebinds the pager, starts the in-call notification, stops the invite timeout,
     * enables mute and hold and starts the chronometer; finally it takes the proximity wake lock.
     */
    @Override
    public void callConnected(@NonNull String message) {
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback

        boolean isHandlerCompletelyCanceled = callingScreenDismissHandler.getLooper().getThread().getState() == Thread.State.TERMINATED;
        logManager.logsForDebugging(TAG, "isHandlerCompletelyCanceled::$isHandlerCompletelyCanceled");

        if (!isHandlerCompletelyCanceled) {
            callingScreenDismissHandler.removeCallbacksAndMessages(null); // Attempt to clean up
        }
        logManager.logsForDebugging(TAG, "callConnected::" + message);
        appEventAnalytics.callConnected(number);
        tPartyAnalytics.callConnected(number);

        // Start of Firebase

        AppSharedPrefs appSharedPrefs = AppSharedPrefs.getInstance();

        // Same one-time new-user flag as callError: whichever of the two runs first for a new user
        // consumes it.
        Boolean isNewUser = false;
        if (appSharedPrefs.getIsNewUser() && appSharedPrefs.getNewUserCall()) {
            isNewUser = true;
            appSharedPrefs.setNewUserCall(false);
        }
        try {
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(
                    true,
                    ElasticEvents.Screens.callingScreen.name(),
                    ElasticEvents.ActionsKey.callConnected.name(),
                    0,
                    "",
                    AppHelper.getInstance().selectedVoice.getName(),
                    "",
                    "",
                    number,
                    "",
                    "",
                    appSharedPrefs.getUserType(),
                    "",
                    "",
                    "",
                    "",
                    isNewUser,
                    appSharedPrefs.getUserEmail()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // End of Firebase


        runOnUiThread(() -> {

            findViewById(R.id.trans_layer).setVisibility(View.GONE);
            if (pager != null) {
                logManager.logsForDebugging(TAG, "setselectedItem()");

                // Rebinding the same adapter rebuilds the pages, and setCurrentItem returns to the
                // last chosen voice.
                pager.setAdapter(mCallingAdapter);
                pager.setCurrentItem(selectedItempos);


            }

            startCallingNotificationService();

            // Stopped here so the 58 second invite timeout cannot end a connected call.
            stopInviteTimer();

            // call enable ui

            enableDisableControls(true);
            registerCallDurationTimer();


        });
        // Acquired without a timeout, so it stays held until an end, error, release or DTMF
        // failure releases it; wake locks count acquires by default, so the isHeld check keeps one
        // acquire outstanding and a single release frees it.
        if (!wakeLock.isHeld())
            wakeLock.acquire();
    }

    /**
     * Ended: records the reason, drops pending dismiss work, hangs up, releases the wake lock,
     * saves the duration, shows the end message and schedules the 5000 ms finish.
     */
    @Override
    public void callEnd(@NonNull String message, int reason) {
        // Stored first because updateCallEndStatusMessage reads it to pick the message.
        app_protocolCode = reason;
        logManager.logsForDebugging(TAG, "finishing call : callEnd");
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        LinphoneApplication.Companion.getCoreContext().hangUp();

        if (wakeLock.isHeld())
            wakeLock.release();
        updateCallHistory();
        updateCallEndStatusMessage(message);
        // finishCall(false) is queued after the status update. Its 5000 ms delay therefore
        // replaces any 1000 ms finish that a 410 or "Gone" message scheduled inside
        // updateCallEndStatusMessage.
        finishCall(false);
    }

    /**
     * Failed: the same end steps as callEnd plus two analytics events and a server report through
     * submitCallError; here the end message is updated before the history is saved.
     */
    @Override
    public void callError(@NonNull String message, int reason) {
        app_protocolCode = reason;
        logManager.logsForDebugging(TAG, "callError::" + message + "and reason-" + reason);
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        LinphoneApplication.Companion.getCoreContext().hangUp();
        // This event is sent under the home screen name, with the reason and message as its only
        // filled fields.
        ElasticAnalyticsSendLogs.Companion.getInstance().sendEventsToElasticLlama(
                true,
                AnalyticsEngine.Screens.homeScreen.name(),
                AnalyticsEngine.ActionsKey.callError.name(),
                reason,
                message,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        );
        // Start of Firebase

        Boolean isNewUser = false;
        // Shares the one-time new-user flag with callConnected, so it marks the error only if the
        // call never connected while the flag was set.
        if (appSharedPrefs.getIsNewUser() && appSharedPrefs.getNewUserCall()) {
            isNewUser = true;
            appSharedPrefs.setNewUserCall(false);
        }

        try {
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(
                    true,
                    ElasticEvents.Screens.callingScreen.name(),
                    ElasticEvents.ActionsKey.callError.name(),
                    reason,
                    message,
                    AppHelper.getInstance().selectedVoice.getName(),
                    "",
                    "",
                    number,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    isNewUser,
                    appSharedPrefs.getUserEmail()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Firebase
        mFirebaseAnalytics.logEvent("Call_error :" + message, null);

        logManager.logsForDebugging(TAG, "finishing call : callocallerror");
        if (wakeLock.isHeld())
            wakeLock.release();
        updateCallEndStatusMessage(message);
        updateCallHistory();
        finishCall(false);
        // Sent last, after the finish timer is scheduled; the report does not affect the screen.
        submitCallError(message);
    }

    /**
     * Idle: only drops pending dismiss work and reapplies the stored speaker choice.
     */
    @Override
    public void callIdle(@NonNull String message, int reason) {
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        logManager.logsForDebugging(TAG, "callIdle::" + message);
        LinphoneApplication.Companion.setSpeakerOn(isSpeakerEnabled);
    }

    /**
     * Early media: only drops pending dismiss work.
     */
    @Override
    public void callOutgoingEarlyMedia(@NonNull String message) {
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback

        logManager.logsForDebugging(TAG, "callOutgoingEarlyMedia::" + message);
    }

    /**
     * Outgoing start: applies the speaker choice, starts the 58 second invite timeout and takes
     * the wake lock. If neither ringing nor connection stops the timer, it shows the call error
     * text and finishCall(false) opens the home screen 5000 ms later, about 63 seconds after this
     * callback.
     */
    @Override
    public void callOutgoingInit(@NonNull String message) {
        logManager.logsForDebugging(TAG, "callOutgoingInit::" + message);
        LinphoneApplication.Companion.setSpeakerOn(isSpeakerEnabled);
        startInviteTimer();
        if (!wakeLock.isHeld())
            wakeLock.acquire();
    }

    @Override
    public void callOutgoingRinging(@NonNull String message) {
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        if (!wakeLock.isHeld())
            wakeLock.acquire();

        // Once the callee rings, the invite timeout is stopped, so this class puts no limit on
        // ringing time.
        stopInviteTimer();
    }

    /**
     * Paused: marks the call held so the next hold tap asks to resume, and shows the active hold
     * icon.
     */
    @Override
    public void callPaused(@NonNull String message) {
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        if (!wakeLock.isHeld())
            wakeLock.acquire();

        isCallResumed = false;
        hold_btn.setImageResource(R.drawable.call_hold_active);

    }

    @Override
    public void callPausing(@NonNull String message) {
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        if (!wakeLock.isHeld())
            wakeLock.acquire();

        isPaused = true;
        hold_btn.setImageResource(R.drawable.call_hold_active);
        updateCallStatusMessage(getString(R.string.on_hold));

    }

    /**
     * Released: same steps as callEnd; its finishCall(false) replaces any finish timer already
     * running, so the last callback sets the wait.
     */
    @Override
    public void callReleased(@NonNull String message, int reason) {
        app_protocolCode = reason;
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        logManager.logsForDebugging(TAG, "callReleased::" + message);
        LinphoneApplication.Companion.getCoreContext().hangUp();

        if (wakeLock.isHeld())
            wakeLock.release();
        updateCallHistory();
        updateCallEndStatusMessage(message);
        finishCall(false);
    }

    @Override
    public void callResuming(@NonNull String message) {
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        if (!wakeLock.isHeld())
            wakeLock.acquire();

        isCallResumed = true;
        // An empty status hides the text, shows the chronometer again and sets calledtimerOn.
        updateCallStatusMessage("");
        LinphoneApplication.Companion.setSpeakerOn(isSpeakerEnabled);
        hold_btn.setImageResource(R.drawable.call_hold);

    }

    /**
     * Streams running: clears the static paused flag and keeps the wake lock held.
     */
    @Override
    public void callStreamsRunning(@NonNull String message) {
        logManager.logsForDebugging(TAG, "callStreamsRunning::" + message);
        callingScreenDismissHandler.removeCallbacksAndMessages(null); // Remove any pending callback
        isPaused = false;
        logManager.logsForDebugging(TAG, "streams running");
        if (!wakeLock.isHeld())
            wakeLock.acquire();
    }


    private void showNotification() {
    }

    /**
     * Can be called repeatedly: the field is nulled after cancel, and a null timer is skipped.
     */
    public void stopInviteTimer() {
        if (inviteTimer != null) {
            inviteTimer.cancel();
            inviteTimer = null;
        }
    }

    /**
     * Null whenever no invite timeout is pending.
     */
    private Timer inviteTimer;
    /**
     * 58 * 1000 = 58000 ms, the wait for ringing or connection after callOutgoingInit.
     */
    private final static int INVITE_TIMER_MS = 58 * 1000;

    /**
     * Any running timer is cancelled first, so a repeated callOutgoingInit restarts the full 58
     * seconds. The task runs on the Timer's own thread, and both calls in it post their view work
     * to the UI thread.
     */
    private void startInviteTimer() {
        logManager.logsForDebugging(TAG, "start invite timer");
        stopInviteTimer();

        inviteTimer = new Timer();
        inviteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                logManager.logsForDebugging(TAG, "invite timer expired");
                updateCallStatusMessage(getString(R.string.error_in_call));
                logManager.logsForDebugging(TAG, "finishing call : invite timer expired");
                finishCall(false);

            }
        }, INVITE_TIMER_MS);
    }

    /**
     * Like finishCall but without hanging up the core or turning the speaker off; used when
     * sending DTMF fails.
     */
    public void finishUnreachableCall(boolean withoutWait) {
        clearAllSelections();
        logManager.logsForDebugging(TAG, "disconnectCall without wait : " + withoutWait);
        this.runOnUiThread(() -> {

            finishCallAfterTimer(withoutWait);

        });
    }


    /**
     * Clears the selection, hangs up, turns the speaker off in the core while leaving
     * isSpeakerEnabled as chosen, then starts the delayed finish on the UI thread because it
     * changes views; callable from any thread, including timer tasks.
     */
    public void finishCall(boolean withoutWait) {
        clearAllSelections();
        LinphoneApplication.Companion.getCoreContext().hangUp();
        LinphoneApplication.Companion.setSpeakerOn(false);
        logManager.logsForDebugging(TAG, "disconnectCall without wait : " + withoutWait);
        this.runOnUiThread(() -> {

            finishCallAfterTimer(withoutWait);

        });
    }

    /**
     * Last request wins. Any pending end timer is cancelled before a new one is scheduled, so
     * callEnd followed by callReleased leaves only the latest delay running. withoutWait true
     * waits callEndTimeoutWithoutWait (1000 ms); false waits callEndTimeout (5000 ms).
     */
    private void finishCallAfterTimer(boolean withoutWait) {

        // Removes any touch handler on the root and disables the controls, so nothing reacts to
        // taps during the wait.
        uiRlroot.setOnTouchListener(null);
        enableDisableControls(false);
        enableDisableSpeakerDeclineControl(false);
        findViewById(R.id.trans_layer).setAlpha(0.4f);
        findViewById(R.id.trans_layer).setVisibility(View.VISIBLE);


        if (callEndTimer != null) {
            this.callEndTimer.cancel();
            this.callEndTimer = null;
        }
        // Cleared here so the activity is no longer treated as being in a call during the wait.
        callIsInProgress = false;
        stopInviteTimer();

        // The TimerTask runs on the Timer's thread when it fires, and openHomeScreenActivity only
        // starts an activity and finishes this task.
        if (withoutWait) {
            callEndTimer = new Timer();
            callEndTimer.schedule(new TimerTask() {
                public void run() {
                    logManager.logsForDebugging(TAG, "finish without Wait");
                    openHomeScreenActivity();

                }
            }, callEndTimeoutWithoutWait);
        } else {
            callEndTimer = new Timer();
            callEndTimer.schedule(new TimerTask() {
                public void run() {
                    logManager.logsForDebugging(TAG, "finish after Wait");
                    openHomeScreenActivity();

                }
            }, callEndTimeout);
        }
    }


    /**
     * SINGLE_TOP reuses a HomeActivity already at the top of the stack; finishAffinity then closes
     * this activity and the ones below it with the same affinity, which leads to onDestroy with
     * its hang-up and cleanup.
     */
    public void openHomeScreenActivity() {

        Intent mainActivityIntent = new Intent(CallingActivity.this, HomeActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainActivityIntent);
        finishAffinity();
    }

    /**
     * Used by the low-credit dialog and the 403 or not-allowed messages; finishing this activity
     * runs onDestroy, which hangs up.
     */
    private void openRechargeScreen() {
        startActivity(new Intent(this, RechargeActivity.class));
        finish();
    }

    /**
     * Places the call when none is in progress: ensures the core, saves a recents entry, reads the
     * stored configuration, sets the user agent and starts a SIP call. A missing configuration,
     * server IP or port, or a missing server short code shows "Call not allowed" and finishes
     * after 1000 ms; an existing call shows "Busy here" and finishes after 5000 ms.
     */
    public void checkCurrentCallAndMakeNew() {
        logManager.logsForDebugging(TAG, "Initiate call");

        // If the first check reports no core, it is called once more and that result is ignored.
        if (!LinphoneApplication.Companion.ensureCoreExists(CallingActivity.this, false, null, false)) {
            LinphoneApplication.Companion.ensureCoreExists(CallingActivity.this, false, null, false);
        }

        if (!callIsInProgress) {
            if (number != null && !number.isEmpty() && !number.equalsIgnoreCase("null")) {
                createCallHistory();
            }
            String config = AppSharedPrefs.getInstance().getAppConfiguration();
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, so a missing stored configuration
            // takes the not-allowed branch below.
            Appconfigurations appconfigurations = gson.fromJson(config, Appconfigurations.class);


            if (appconfigurations == null || appconfigurations.getCalling_server_ip() == null || appconfigurations.getCalling_server_port() == null) {
                logManager.logsForDebugging(TAG, "finishing call : call not allowed");
                updateCallStatusMessage("Call not allowed");
                finishCall(true);
                return;
            }

            LinphoneApplication.Companion.getCoreContext().setUserAgent(createUserAgent());
            // Marked in progress before the address is built; the not-allowed branches undo it
            // through finishCall.
            callIsInProgress = true;

            AppHelper.getInstance().isClearSelection = true;
            Voices voices = AppHelper.getInstance().selectedVoice;
            Ambiences ambiences = AppHelper.getInstance().selectedbgsound;
            // A voice with a short code takes priority over an ambience.
            if (voices != null && voices.getShort_code() != null) {
                String address;
                if (appconfigurations.getHmp_short_code() != null) {
                    String voice = voices.getShort_code();
                    // The pieces are joined without separators. Example: HMP code "7", voice short
                    // code "12", number "555", server "host" and port "5060" give
                    // "sip:712555@host:5060".
                    address = "sip:" + appconfigurations.getHmp_short_code() + voice + number + "@" + appconfigurations.getCalling_server_ip() + ":" + appconfigurations.getCalling_server_port();
                    logManager.logsForDebugging(TAG, "voice address-" + address);

                    LinphoneApplication.Companion.getCoreContext().setCallListener(this);
                    LinphoneApplication.Companion.startCall(address, 2);
                } else if (appconfigurations.getPrank_short_code() != null) {

                    // Without an HMP code the prank code is used and the voice short code is left
                    // out of the address.
                    address = "sip:" + appconfigurations.getPrank_short_code() + number + "@" + appconfigurations.getCalling_server_ip() + ":" + appconfigurations.getCalling_server_port();
                    // Start LinPhone Call with Initiated Address
                    LinphoneApplication.Companion.getCoreContext().setCallListener(this);
                    LinphoneApplication.Companion.startCall(address, 2);
                } else {
                    logManager.logsForDebugging(TAG, "finishing call : short code = null");
                    updateCallStatusMessage("Call not allowed");
                    finishCall(true);
                }

            } else if (ambiences != null && ambiences.getShort_code() != null) {
                String address;
                logManager.logsForDebugging(TAG, "background call" + ambiences.getShort_code() + " check-" + appconfigurations.getPrank_short_code());
                // An ambience call uses the same prank-code address as above; in this class the
                // ambience itself reaches the call only through the user agent's ambience and
                // pfname fields.
                if (appconfigurations.getPrank_short_code() != null) {
                    address = "sip:" + appconfigurations.getPrank_short_code() + number + "@" + appconfigurations.getCalling_server_ip() + ":" + appconfigurations.getCalling_server_port();
                    // Start LinPhone Call with Initiated Address
                    LinphoneApplication.Companion.getCoreContext().setCallListener(this);
                    LinphoneApplication.Companion.startCall(address, 2);
                } else {
                    logManager.logsForDebugging(TAG, "finishing call : short code = null");
                    updateCallStatusMessage("Call not allowed");
                    finishCall(true);

                }

            }
        } else {
            // Reached when a call is already in progress.
            logManager.logsForDebugging(TAG, "finishing call : busy here");
            updateCallStatusMessage("Busy here");
            finishCall(false);
        }
    }

    /**
     * Builds the call options map and turns it into JSON through AppHelper. Voice code, ambience
     * code and the ambience file name are added only when present; jl is fixed at 1, and
     * guestUser, recordCall and hideCLI at 0.
     */
    public String createUserAgent() {

        HashMap<String, Object> hashMap = new HashMap<>();
        String ntype = AppHelper.getInstance().getNetworkClass(CallingActivity.this);

        hashMap.put("user", "ANDROID");
        hashMap.put("n_type", ntype);
        hashMap.put("ccode", AppHelper.getInstance().getCountryCodeWithoutPlus());
        hashMap.put("jl", 1);
        hashMap.put("email", appSharedPrefs.getUserEmail());


        if (AppHelper.getInstance().selectedVoice != null && AppHelper.getInstance().selectedVoice.getCode() != null) {
            hashMap.put("voice", AppHelper.getInstance().selectedVoice.getCode());
        }

        if (AppHelper.getInstance().selectedbgsound != null) {
            if (AppHelper.getInstance().selectedbgsound.getCode() != null) {
                hashMap.put("ambience", AppHelper.getInstance().selectedbgsound.getCode());
            }

            if (AppHelper.getInstance().selectedbgsound.getAudioUrl() != null && !AppHelper.getInstance().selectedbgsound.getAudioUrl().isEmpty()) {
                logManager.logsForDebugging(TAG, "-url-" + AppHelper.getInstance().selectedbgsound.getAudioUrl());
                String audioUrl = AppHelper.getInstance().selectedbgsound.getAudioUrl();
                // Keeps the text after the last '/': "a/b/rain.mp3" gives "rain.mp3"; with no '/',
                // lastIndexOf is -1 and the whole URL is kept.
                String fileName = audioUrl.substring(audioUrl.lastIndexOf('/') + 1);
                hashMap.put("pfname", fileName);

            }
        }
        hashMap.put("guestUser", 0);
        hashMap.put("recordCall", 0);
        // Kept in step with the recordCall value of 0 sent above.
        isCallRecordingEnabled = false;
        hashMap.put("hideCLI", 0);

        logManager.logsForDebugging(TAG, "createUserAgent()::" + hashMap);


        return AppHelper.getInstance().hashmaptoJSON(hashMap);
    }

    /**
     * Reports a call error to the server with the user id, message and calling code, after logging
     * it to both analytics sinks.
     */
    private void submitCallError(String msg) {
        JsonObject params = new JsonObject();
        params.addProperty("uid", AppSharedPrefs.getInstance().getUserId());
        params.addProperty("message", msg);
        params.addProperty("calling_code", AppSharedPrefs.getInstance().getCallingCode());
        appEventAnalytics.callError(number, msg);
        tPartyAnalytics.callError(number, msg);
        hitSubmitCallErrorApi(params);
    }


    /**
     * Fire and forget: the reply is ignored, and a failure only reaches analytics.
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

                appEventAnalytics.apiFailure("submitCallErrorApi: ", "" + t.getMessage());
                tPartyAnalytics.apiFailure("submitCallErrorApi: submitCallErrorData.toString()-", "" + t.getMessage());
            }
        });
    }

    /**
     * Saves the page, then 30 ms later dims every other pager child to 0.2 alpha, shows the chosen
     * one fully and sends its DTMF code. Nothing happens when no child exists at that index.
     */
    public void updateIcons(int pos) {
        selectedItempos = pos;
        logManager.logsForDebugging(TAG,  "check update icons called" );

        // pager must be non-null when this is called, because postDelayed is invoked on it before
        // the inner null check.
        pager.postDelayed(() -> {
            if(pager!=null && pager.getChildAt(pos)!=null) {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pos != i) {
                        pager.getChildAt(i).setAlpha(0.2f);
                    }
                    if (pos == i) {
                        pager.getChildAt(pos).setAlpha(1f);
                        logManager.logsForDebugging(TAG, "calling voice pos-" + pos);
                        // DTMF is sent from inside the loop, once, when i reaches pos.
                        sendDTMFs(pos);
                    }
                }
            }
        }, 30);
    }


    /**
     * Parses a text message from the core and stores the result in AppHelper; null input is
     * ignored.
     */
    @Override
    public void onMessageReceived(String string) {
        if (string != null) {
            logManager.logsForDebugging(TAG,  " onMessageReceived : message : " + string);
            LinphoneMessageParser messageParser = new LinphoneMessageParser();
            Message message = messageParser.parseMessage(string);

            AppHelper.getInstance().setCallMessage(message);
        }
    }

    /**
     * Same highlighting as updateIcons for the saved page, posted without delay and without
     * sending DTMF.
     */
    public void highlightSelectedIcon() {

        logManager.logsForDebugging(TAG,  "highlightSelectedIcon");
        pager.post(() -> {
            if(pager!=null && pager.getChildAt(selectedItempos)!=null) {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (selectedItempos != i) {
                        pager.getChildAt(i).setAlpha(0.2f);
                    }
                    if (selectedItempos == i) {
                        pager.getChildAt(selectedItempos).setAlpha(1f);
                        logManager.logsForDebugging(TAG, "highlightSelectedIcon -" + selectedItempos);
                    }
                }
            }
        });
    }

    /**
     * Sends "b", the voice's short code and "#" as DTMF; short code "12" gives "b12#". With a null
     * or empty list an empty string is sent. pos indexes the list loaded in initVariables. If
     * sending throws, the screen stops the notification service, releases the wake lock, saves the
     * duration, shows the error text and leaves after 1000 ms through finishUnreachableCall, which
     * does not itself hang up.
     */
    public void sendDTMFs(int pos) {

        String code = "";
        if (mVoicesList != null && mVoicesList.size() > 0)
            code = "b" + mVoicesList.get(pos).getShort_code() + "#";

        logManager.logsForDebugging(TAG, "sendDTMFs()" + code);
        try {
            LinphoneApplication.Companion.getCoreContext().sendDtmf(code);

        } catch (Exception e) {
            e.printStackTrace();
            stopForegroundService();
            if (wakeLock.isHeld())
                wakeLock.release();
            updateCallHistory();
            // "Service Unavailable" matches its own branch in updateCallStatusMessage and is shown
            // as written.
            updateCallStatusMessage("Service Unavailable");
            finishUnreachableCall(true);

        }
    }

    /**
     * On Android 12 (API 31) and later, a BackupWorker request tagged BACKUP_WORKER_TAG is
     * enqueued and the prepared intent goes unused; earlier versions start the service with the
     * "inCall" extra. onDestroy stops both.
     */
    private void startCallingNotificationService() {
        Intent serviceIntent = new Intent(this, ForgroundNotificationService.class);
        serviceIntent.putExtra("inputExtra", "inCall");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ enqueues BackupWorker instead of starting the service directly
            OneTimeWorkRequest backupWorkRequest = new OneTimeWorkRequest.Builder(BackupWorker.class).addTag("BACKUP_WORKER_TAG").build();
            WorkManager.getInstance(this).enqueue(backupWorkRequest);
        } else {
            // For older Android versions, start the service directly
            startForegroundService(serviceIntent);
        }
    }

    /**
     * Whether the decline button was tapped since the last resume.
     */
    public boolean isCalldeclined() {
        return calldeclined;
    }

    public void setCalldeclined(boolean calldeclined) {
        this.calldeclined = calldeclined;
    }

    /**
     * Registers the connectivity receiver for CONNECTIVITY_ACTION; unregisterBroadcostReceiver
     * undoes it in onDestroy.
     */
    private void registerNetworkChangedBroadcast() {
        IntentFilter intentFilter = new IntentFilter(CONNECTIVITY_ACTION);

        registerReceiver(networkChangedReceiver, intentFilter);

        IntentFilter cancelIntentFilter = new IntentFilter();
        cancelIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        cancelIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so this must run once per registration.
     */
    private void unregisterBroadcostReceiver() {
        unregisterReceiver(networkChangedReceiver);
    }

    /**
     * Maps a status text to what the label shows, on the UI thread; the first matching phrase wins
     * and matching is case-sensitive. Unmatched text shows error_in_call; null, empty, or a pause
     * or resume phrase hides the label and shows the chronometer. Example: "Busy here" does not
     * contain "Busy Here", so it shows error_in_call; "Call not allowed" likewise misses "Not
     * Allowed".
     */
    private void updateCallStatusMessage(String message) {
        logManager.logsForDebugging(TAG,  "updateCallStatusMessage : " + message);
        this.runOnUiThread(() -> {
            findViewById(R.id.calling_txt).setVisibility(View.VISIBLE);
            Chronometer mCallTimeChronometer = findViewById(R.id.callTimer);
            String originalText = getString(R.string.error_in_call);

            if (message != null && message.length() > 0) {
                if (message.contains("Pausing call")) {
                    originalText = "";

                } else if (message.contains("Call paused")) {
                    originalText = "";
                } else if (message.contains("Resuming")) {
                    originalText = "";
                } else if (message.contains("Service Unavailable")) {
                    originalText = message;

                } else if (message.contains(getString(R.string.on_hold))) {
                    originalText = message;
                } else if (message.contains("User Busy")) {
                    originalText = "User Busy";

                } else if (message.contains("Busy Here")) {
                    originalText = "User Busy";
                } else if (message.contains("Call declined")) {
                    originalText = getString(R.string.no_answer);
                } else if (message.contains("Temporarily not available")) {
                    originalText = getString(R.string.usr_not_avail);
                } else if (message.contains("Temporarily unavailable")) {
                    originalText = getString(R.string.usr_not_avail);
                } else if (message.contains("Not Found")) {
                    originalText = getString(R.string.no_incorrect);
                } else if (message.contains("Not Implemented")) {
                    originalText = getString(R.string.international_calls_not_allowed);
                } else if (message.contains("Not Allowed")) {
                    originalText = getString(R.string.international_calls_not_allowed);
                } else if (message.contains("Network is unreachable")) {
                    originalText = getString(R.string.nw_unreachable);
                }
            } else {
                originalText = "";
            }
            // A non-empty result hides the chronometer and shows the text; an empty one does the
            // reverse and sets calledtimerOn even when the chronometer never started.
            if (originalText != null && originalText.length() > 0) {
                if (mCallTimeChronometer != null) {
                    mCallTimeChronometer.setVisibility(View.GONE);
                }
                logManager.logsForDebugging(TAG, "updateCallStatusMessage 2: " + message);
                findViewById(R.id.calling_txt).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.calling_txt)).setText(originalText);
            } else {
                findViewById(R.id.calling_txt).setVisibility(View.GONE);
                if (mCallTimeChronometer != null) {
                    calledtimerOn = true;
                    mCallTimeChronometer.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    /**
     * Saves the recents entry again with the call length. Without a started chronometer, or with a
     * non-positive elapsed time, the duration is "0".
     */
    private void updateCallHistory() {
        AppHelper.setFromCallingActivity(true);
        if (isCallTimerStarted) {
            Chronometer mCallTimeChronometer = findViewById(R.id.callTimer);
            long elapsedMillis = SystemClock.elapsedRealtime() - mCallTimeChronometer.getBase();
            logManager.logsForDebugging(TAG, "elapsed millis::" + elapsedMillis);
            if (elapsedMillis > 0) {
                // seconds is the remainder after whole minutes. Examples: 125000 ms gives "2 mins
                // 5 secs"; 45000 ms gives "45 secs"; 120000 ms gives "2 mins"; 500 ms gives "0
                // secs".
                long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis));
                long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis);
                if (minutes != 0 && seconds != 0) {
                    recentCallLog.setDuration(minutes + " mins " + seconds + " secs");

                } else if (minutes == 0) {
                    recentCallLog.setDuration(seconds + " secs");

                } else {
                    recentCallLog.setDuration(minutes + " mins");
                }
            } else {
                recentCallLog.setDuration("0");
            }
        } else {
            recentCallLog.setDuration("0");
        }
        logManager.logsForDebugging(TAG, "reached end");
        JustForLaughsData.instance().setRecent(recentCallLog);
    }

    /**
     * Picks the end message, only while the activity is neither finishing nor destroyed. The
     * reason code is checked first: a first digit of 5, or 603, shows in-app type 12; 480 shows
     * 10; 403 shows 11, whose button opens the recharge screen; 420 shows 7; 410 shows the gone
     * text and finishes after 1000 ms. Other codes fall through to case-sensitive phrase checks on
     * the message, first match winning. Example: reason 503 shows type 12 even when the text says
     * "Not Found".
     */
    private void updateCallEndStatusMessage(String message) {
        logManager.logsForDebugging(TAG,  "updateCallStatusMessage::" + app_protocolCode);
        if(!isFinishing() && !isDestroyed()) {
            runOnUiThread(() -> {
                Chronometer mCallTimeChronometer = findViewById(R.id.callTimer);
                String originalText = getString(R.string.error_in_call);


                if (hasFirstDigit5(app_protocolCode)) {
                    new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();

                } else if (app_protocolCode == 603) {
                    new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                } else if (app_protocolCode == 480) {
                    new ShowInAppMessage(this, 10, finishClickListener, false, "").displayInAppMessage();
                } else if (app_protocolCode == 403) {
                    new ShowInAppMessage(this, 11, openRechargeClickListener, false, "").displayInAppMessage();
                } else if (app_protocolCode == 420) {
                    new ShowInAppMessage(this, 7, finishClickListener, false, "").displayInAppMessage();
                } else if (app_protocolCode == 410) {
                    originalText = getString(R.string.calling_410_gone_info);
                    finishCall(true);
                } else {

                    // A message matching none of the phrases gets type 15; a null or empty one
                    // gets the gone text and a 1000 ms finish, as do phrases such as "Gone" and
                    // "released".
                    if (message != null && message.length() > 0) {
                        if (message.contains("Pausing call")) {
                            originalText = "";

                        } else if (message.contains("Call paused")) {
                            originalText = "";
                        } else if (message.contains("Resuming")) {
                            originalText = "";
                        } else if (message.contains(getString(R.string.on_hold))) {
                            originalText = message;
                        } else if (message.contains("Service Unavailable")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Service unavailable")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Temporarily not available")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("420")) {
                            new ShowInAppMessage(this, 7, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Not Found")) {
                            new ShowInAppMessage(this, 10, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Not found")) {
                            new ShowInAppMessage(this, 10, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Not Implemented")) {
                            new ShowInAppMessage(this, 11, openRechargeClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Not implemented")) {
                            new ShowInAppMessage(this, 11, openRechargeClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Not Allowed")) {
                            new ShowInAppMessage(this, 11, openRechargeClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Not allowed")) {
                            new ShowInAppMessage(this, 11, openRechargeClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Server internal failure")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Forbidden")) {
                            logManager.logsForDebugging(TAG, "message:" + message);
                            new ShowInAppMessage(this, 11, openRechargeClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("IO error")) {
                            new ShowInAppMessage(this, 2, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("I/O error")) {
                            new ShowInAppMessage(this, 2, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("IOError")) {
                            new ShowInAppMessage(this, 2, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Request Timeout")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Request timeout")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("timeout")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("RequestTimeout")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("NotAnswered")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("603 declined")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Declined")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("declined")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Temporarily unavailable")) {
                            new ShowInAppMessage(this, 12, finishClickListener, false, "").displayInAppMessage();
                        } else if (message.contains("Gone")) {
                            originalText = getString(R.string.calling_410_gone_info);
                            finishCall(true);
                        } else if (message.contains("gone")) {
                            originalText = getString(R.string.calling_410_gone_info);
                            finishCall(true);

                        } else if (message.contains("Call released")) {
                            originalText = getString(R.string.calling_410_gone_info);
                            finishCall(true);
                        } else if (message.contains("released")) {
                            originalText = getString(R.string.calling_410_gone_info);
                            finishCall(true);
                        } else {
                            new ShowInAppMessage(this, 15, finishClickListener, false, "").displayInAppMessage();
                        }
                    } else {
                        originalText = getString(R.string.calling_410_gone_info);
                        finishCall(true);
                    }
                }

                // Branches that only show a dialog leave originalText at error_in_call, so the
                // label shows that text behind the dialog and the chronometer hides.
                if (originalText != null && originalText.length() > 0) {
                    if (mCallTimeChronometer != null) {
                        mCallTimeChronometer.setVisibility(View.GONE);
                    }
                    findViewById(R.id.calling_txt).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.calling_txt)).setText(originalText);
                } else {
                    findViewById(R.id.calling_txt).setVisibility(View.GONE);
                    if (mCallTimeChronometer != null) {
                        calledtimerOn = true;
                        mCallTimeChronometer.setVisibility(View.VISIBLE);

                    }
                }
                // Posted for every end message; 20000 ms later it dismisses any dialog and
                // finishes after 1000 ms, even if the user never tapped. Only onDestroy cancels
                // it.
                dismissDialogafter20secs();
            });
        }
    }

    /**
     * Dialog button that ends the screen after 1000 ms.
     */
    private View.OnClickListener finishClickListener = view -> finishCall(true);

    /**
     * Dialog button that opens the recharge screen and closes this one.
     */
    private View.OnClickListener openRechargeClickListener = view -> {
        openRechargeScreen();
    };


    /**
     * 20000 ms is 20 seconds; each call adds one more pending finish.
     */
    private void dismissDialogafter20secs() {
        dialogDismissHandler.postDelayed(() -> {
            AppHelper.getInstance().dismissDialog();
            finishCall(true);
        }, 20000);
    }

    /**
     * Posts to the calling-screen handler, which most call-state callbacks clear, so the 50000 ms
     * (50 second) task runs only if none of them arrives first; it dismisses any dialog and shows
     * in-app type 12.
     */
    private void dismissCallingafteramin() {
        callingScreenDismissHandler.postDelayed(() -> {

            AppHelper.getInstance().dismissDialog();
            new ShowInAppMessage(this, 12, view -> {
                Runnable mAction = new Runnable() {
                    @Override
                    public void run() {
                        finishCall(true);
                    }
                };

            }, false, "").displayInAppMessage();

        }, 50000);
    }

    /**
     * Shows a non-cancellable dialog with the alert text and a single recharge button that opens
     * the recharge screen. A null text or a finishing activity shows nothing.
     */
    private void showLowCreditsAlert(String alertMessage) {
        if (alertMessage != null) {
            if (!isFinishing()) {
                logManager.logsForDebugging(TAG, "showLowCreditsAlert()::" + alertMessage);
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.LowBalanceAlertDialogStyle));
                builder.setCancelable(false);
                builder.setMessage(alertMessage);

                builder.setPositiveButton(getResources().getString(R.string.recharge), (dialog, which) -> {
                    openRechargeScreen();
                    dialog.dismiss();
                });

                lowCreditsAlertDialog = builder.create();
                lowCreditsAlertDialog.show();

                // The dialog's button exists only after show(), so it is fetched and coloured
                // afterwards.
                Button positiveButton = lowCreditsAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        }
    }

}
