/*
 * Runs the app's intro screen: it loads startup configuration from the server, gates a Continue
 * control behind a terms checkbox, and signs the user in before moving on. At start it either
 * requests a base URL or, if one was already received, calls appInit, storing the reply in
 * AppSharedPrefs and JustForLaughsData. Continue starts Google sign-in, and onActivityResult turns
 * the result into a Firebase credential. The Firebase user's email then goes to accountInit, whose
 * success opens the home screen. openHomeScreen may first re-run appInit, using the
 * fromOpenHomeScreen flag to come back exactly once. A separate permission path asks for contacts,
 * microphone and phone access, then routes by user state or offers a settings shortcut.
 */
package com.apps.just4laughs.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.helper.ContactManager;
import com.apps.just4laughs.helper.UserAccountConfiguration;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Appconfigurations;
import com.apps.just4laughs.models.Emoticon;
import com.apps.just4laughs.models.RechargeBalanceAlert;
import com.apps.just4laughs.models.ReferAppMessages;
import com.apps.just4laughs.models.Voices;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.apps.just4laughs.utils.ProgressDialogCustom;
import com.apps.just4laughs.utils.RuntimePermissionsHelper;
import com.apps.just4laughs.utils.ShowInAppMessage;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each onCreate stores the newest activity in a static field, so other code can reach it through
 * getInstance. Network callbacks and the permission launcher run on the main thread and change the
 * fields below, so most of this class's state is only touched from there.
 */
public class IntroActivity extends AppCompatActivity {
    /**
     * Used as the Continue control even though it is a layout. enableContinue and disableContinue
     * switch its alpha and click listener together, so its look always matches whether a tap does
     * anything.
     */
    private LinearLayout ui_btncontinue;
    private AppCompatCheckBox ui_cbtnc;
    private AppCompatButton ui_btncontinue1;
    /**
     * Request code that onActivityResult checks to recognise the Google sign-in result started by
     * signIn.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Container that AppHelper draws the dotted progress bar into. Both showProgressDialog and
     * dismissProgressDialog work on this one view.
     */
    private FrameLayout uiFl_dottedpb;

    private JustForLaughsData justForLaughsData;
    private AppEventAnalytics appEventAnalytics;
    private TPartyAnalytics tPartyAnalytics;
    private DebugLogManager logManager;

    /**
     * Prefix used for every log line this class writes through DebugLogManager and Log.
     */
    private final String TAG = "IntroActivity::";

    /**
     * Set by a Continue tap and cleared by disableContinue. openNormalUserFlow does nothing while
     * it is false, so permission results only navigate after the user has tapped Continue.
     */
    private boolean isContinueClicked = false;

    /**
     * Set in onCreate and returned by getInstance. Nothing in this class resets it, so it holds
     * the most recently created instance.
     */
    private static IntroActivity instance = null;

    // All Permissions
    private static final String[] PERMISSIONS_ALL = RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS;

    /**
     * Starts in onCreate as all three entries of permissionsStr. The launcher callback replaces it
     * with only the permissions that still warrant a rationale, and checkandrequestPermissions
     * asks for whatever it holds at that moment.
     */
    ArrayList<String> permissionsList;
    /**
     * Request code given when the settings screen is opened from the snackbar. onActivityResult
     * only branches on RC_SIGN_IN, so nothing in this class reacts when the user comes back from
     * settings.
     */
    private static final int CODE_SETTINGS_PERMISSION = 332;                 // From Settings Page
    private static final int PERMISSION_REQUEST_CODE = 223;


    /**
     * The order here is fixed: index 0 is contacts, 1 is microphone and 2 is phone calls.
     * permissionsRequiredArray stores indexes into this array, so reordering it changes which
     * permission every check looks at.
     */
    String permissionsStr[] = {Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE};
    /**
     * Counts permissions found denied with no rationale to show. It is only ever incremented, so
     * counts from earlier launcher callbacks carry into later ones.
     */
    int permissionsCount = 0;
    /**
     * Maps each position in the most recently launched request array to an index in
     * permissionsStr. Its length of three matches the three permissions. askForPermissions
     * rewrites the first entries for each request and leaves the rest as they were.
     */
    int[] permissionsRequiredArray = new int[3];
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True while openHomeScreen is waiting for an appInit it started itself. hitAppFlowApi reads
     * it on success to call openHomeScreen again, and openHomeScreen reads it to avoid a second
     * fetch. openHomeScreen clears it before leaving for HomeActivity.
     */
    private boolean fromOpenHomeScreen = false;
    /**
     * Filled from the Firebase user after Google sign-in. callAccountInitOtp reads useremail, so
     * it must be set before that call.
     */
    private String useremail = "", username = "";
    private ProgressDialogCustom progressDialogCustom;
    public com.google.android.material.snackbar.Snackbar snackBar;

    /**
     * Created in configGoogleAuth. firebaseAuthWithGoogle uses it, so it is only valid after
     * Continue has started sign-in.
     */
    private FirebaseAuth mAuth;
    /**
     * Built in configGoogleAuth immediately before signIn reads it.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Captured once when the instance is built. Some call sites use this field and others fetch
     * the singleton again.
     */
    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();

    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED. The callback receives one granted or denied
     * entry per permission that askForPermissions launched.
     */
    ActivityResultLauncher<String[]> permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
        // Activity.shouldShowRequestPermissionRationale, called inside, exists from API 23 on.
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onActivityResult(Map<String, Boolean> isPermissionGrantedList) {
            // Only this list's size drives the loop below. The granted values are logged but not
            // read, because each permission's state is checked again with hasPermission.
            ArrayList<Boolean> list = new ArrayList<>(isPermissionGrantedList.values());
            // Rebuilt from empty so it ends up holding only the permissions the system says
            // deserve a rationale. A later checkandrequestPermissions then asks for just those.
            permissionsList = new ArrayList<>();

            DebugLogManager.getInstance().logsForDebugging("HI_BRO", list.toString());

            for (int i = 0; i < list.size(); i++) {

                DebugLogManager.getInstance().logsForDebugging("HI_BRO", permissionsStr[permissionsRequiredArray[i]]);

                // The system returns true here for a permission that was denied but not with
                // "don't ask again". Such a permission is kept in permissionsList for another
                // request instead of being counted.
                if (shouldShowRequestPermissionRationale(permissionsStr[i])) {
                    permissionsList.add(permissionsStr[i]);

                } else if (!hasPermission(IntroActivity.this, permissionsStr[permissionsRequiredArray[i]])) {
                    permissionsCount++;
                }
            }

            // When any permission still warrants a rationale, the callback only logs. It neither
            // navigates nor shows the settings snackbar.
            if (permissionsList.size() > 0) {
                logManager.logsForDebugging(TAG, "permissionsListsize::" + permissionsList.size());
            } else {
                // Example: contacts and phone granted, microphone permanently denied. Then
                // permissionsCount is at least 1 and hasMicPermission is false, so the settings
                // snackbar appears instead of navigation.
                if (permissionsCount > 0) {
                    logManager.logsForDebugging(TAG, "permissionsCount::" + permissionsCount);

                    // All three are checked again directly, so a permission granted through an
                    // earlier request still counts even if it was not in this request.
                    if (hasCallPhonePermission() && hasMicPermission() && hasContactsPermission()) {
                        openNormalUserFlow();
                    } else {
                        showPermissionDialog();
                    }

                } else {
                    logManager.logsForDebugging(TAG, "permissionsCount::" + permissionsCount);

                    // Nothing was denied in this round, so routing by user state goes ahead.
                    openNormalUserFlow();
                }
            }
        }
    });

    /**
     * The framework creates activities through a public no-argument constructor, so this must
     * stay.
     */
    public IntroActivity() {
    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static IntroActivity getInstance() {
        return instance;
    }

    private void setInstance(IntroActivity introActivity) {
        instance = introActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_new);
        logManager = DebugLogManager.getInstance();

        // Registers this activity with MyAppContext under the key "IntroActivity", next to the
        // static instance set on the following line.
        MyAppContext.setInstance("IntroActivity", this);
        setInstance(this);

        // Loads the bundled countries file before setCountryCode is called further down.
        AppHelper.getInstance().getCountries("countries.json");


        permissionsList = new ArrayList<>();
        permissionsList.addAll(Arrays.asList(permissionsStr));

        // Starts as the identity mapping, matching the order of permissionsStr. askForPermissions
        // overwrites it whenever it launches a request.
        permissionsRequiredArray[0] = 0; // READ_CONTACTS
        permissionsRequiredArray[1] = 1; // RECORD_AUDIO
        permissionsRequiredArray[2] = 2; // CALL_PHONE

        justForLaughsData = JustForLaughsData.instance();

        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();

        // Uses the application context from MyAppContext rather than this activity.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());

        // Logged on every onCreate, so a configuration change that recreates the activity logs it
        // again.
        mFirebaseAnalytics.logEvent("Intro_Screen_Opened", null);

        //To call base api and get base url.
        if (AppSharedPrefs.getInstance().getApiBaseUrlReceived()){
            callAppFlow();
        } else {
            getBaseUrl();
        }

        // uiInitialize runs after the network call is queued. Retrofit delivers callbacks on the
        // main thread after onCreate returns, so the progress frame exists by the time any
        // callback uses it.
        AppHelper.getInstance().setCountryCode();
        uiInitialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hides the dotted bar whenever the screen leaves view, for example when the Google
        // sign-in screen covers it. onActivityResult dismisses it again on return.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both checks run on every resume, so an update prompt can appear again each time the user
        // returns to this screen.
        AppHelper.getInstance().getAppVersionName();

        AppHelper.getInstance().checkIfNewUpdateAvailable(this);
    }

    private void uiInitialize() {
        ui_btncontinue = findViewById(R.id.activity_intro_continue);
        ui_cbtnc = findViewById(R.id.activity_intro_cb_tnc);
        uiFl_dottedpb = findViewById(R.id.activity_introFrame_layout);

        // Lets links inside the checkbox text be tapped, for example a link to the terms page.
        ui_cbtnc.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs before any checkbox change, so Continue starts active whatever the checkbox's
        // initial state. Only unchecking disables it, and checking again restores it.
        enableContinue();
        setClickListeners();
    }

    private void setClickListeners() {
        // Each check change sends its own analytics event and toggles Continue. Setting the box
        // from code would fire this listener too.
        ui_cbtnc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mFirebaseAnalytics.logEvent("Intro_TnC_Agree_Checked", null);
                enableContinue();
            } else {
                mFirebaseAnalytics.logEvent("Intro_TnC_Agree_Unchecked", null);
                disableContinue();
            }
        });
    }

    /**
     * Sets full opacity and installs the click handler. disableContinue undoes both, so look and
     * behaviour always change together.
     */
    private void enableContinue() {
        ui_btncontinue.setAlpha(1.0f);
        ui_btncontinue.setOnClickListener(v -> {
            mFirebaseAnalytics.logEvent("Intro_Continue_Clicked", null);

            // Recorded before sign-in starts so that permission results arriving later can go on
            // to openNormalUserFlow.
            isContinueClicked = true;

            // The bar is shown first. configGoogleAuth then covers the screen with the sign-in
            // activity, and onStop hides the bar again while that is showing.
            showProgressDialog();
            configGoogleAuth();
            // Runs after sign-in has already been started. An exception from the analytics call is
            // only printed and does not affect the sign-in.
            try {
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(false,
                        ElasticEvents.Screens.introScreen.name(),
                        ElasticEvents.ActionsKey.continueClicked.name(),
                        0, "", "", "", "", "", "", "",
                        "", "", "", "", "", false, AppSharedPrefs.getInstance().getUserEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Also clears isContinueClicked, so unchecking the terms stops any later permission result
     * from navigating.
     */
    private void disableContinue() {
        isContinueClicked = false;
        ui_btncontinue.setAlpha(0.4f);
        ui_btncontinue.setOnClickListener(null);
    }

    /**
     * Builds the accountInit request for the email path. The msisdn and otp fields are sent empty,
     * otpVendor is "email", and the signed-in Google email identifies the user.
     */
    private void callAccountInitOtp() {
        showProgressDialog();

        // May already hold a serverCountryCode stored by an earlier accountInit reply, because the
        // response handler writes it back to this same preference.
        String callingCode = AppSharedPrefs.getInstance().getCallingCode();

        JsonObject json = new JsonObject();
        json.addProperty("msisdn", "");     // pass empty
        json.addProperty("calling_code", callingCode);
        json.addProperty("device_name", AppHelper.getInstance().getDeviceInfo());
        json.addProperty("otpVendor", "email");
        json.addProperty("otp", "");
        json.addProperty("email", useremail);

        hitAccountInitOtpApi(json);
    }

    private void hitAccountInitOtpApi(JsonObject json) {
        // Captured once for the callbacks. The parsing below mixes this local with fresh
        // getInstance calls, which reach the same singleton.
        final AppSharedPrefs appSharedPrefs = AppSharedPrefs.getInstance();
        // A single Gson is reused to map every model in this response.
        Gson gson = new Gson();
        Call<JsonObject> responseCall = ApiClient.getClient().create(ApiInterface.class).accountInit(json);
        logManager.logsForDebugging(TAG, "accountInitApi: - Request " + json.toString());
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(
                    Call<JsonObject> call,
                    Response<JsonObject> response) {
                // The whole parse sits in one try block. Any exception, such as getAsBoolean on a
                // value that is not a boolean, jumps to the catch at the end, which logs the error
                // but shows no dialog.
                try {
                    // Clears progressDialogCustom and the dotted bar shown by callAccountInitOtp;
                    // openHomeScreen shows the bar again while it fetches appInit.
                    dismiss();
                    dismissProgressDialog();
                    // Retrofit treats any 2xx HTTP code as successful. Other codes skip parsing
                    // and go straight to the generic error alert in the else branch.
                    if (response.isSuccessful()) {
                        logManager.logsForDebugging(TAG, "accountInitApi: - Response Code" + response.code());
                        JsonObject jsonObject = response.body();
                        // A 2xx reply with no body ends here, with both progress views already
                        // dismissed and no message or navigation.
                        if (jsonObject != null) {
                            logManager.logsForDebugging(TAG, "accountInitApi: - Response " + response.body().toString());

                            // The calling code is only replaced when the server sends a non-blank
                            // value. For example, "  " is ignored and the stored code stays
                            // unchanged.
                            if (jsonObject.has("serverCountryCode")) {
                                String serverCountryCode = AppHelper.getSafeString(jsonObject, "serverCountryCode");
                                if (serverCountryCode != null && !serverCountryCode.trim().isEmpty()) {
                                    AppSharedPrefs.getInstance().setCallingCode(serverCountryCode);
                                    AppSharedPrefs.getInstance().setServerCountryCodeReceived(true);
                                }

                            }

                            if (jsonObject.has("normalizedNum")) {
                                JsonElement normalizedNumJson = jsonObject.get("normalizedNum");
                                // A JSON null is skipped. Any other value is read as a string and
                                // passed through convertUTF8ToString before it is stored.
                                if (normalizedNumJson != null && !normalizedNumJson.isJsonNull()) {
                                    String normalizeNumStr =
                                            AppHelper.getInstance().convertUTF8ToString(normalizedNumJson.getAsString());
                                    appSharedPrefs.setNormalizedNum(normalizeNumStr);
                                }

                            }

                            if (jsonObject.has("userId")) {
                                JsonElement userIdJson = jsonObject.get("userId");
                                if (userIdJson != null && !userIdJson.isJsonNull()) {
                                    String userId = userIdJson.getAsString();
                                    // A blank userId is not stored, so an earlier stored id
                                    // survives a reply that carries an empty one.
                                    if (!userId.trim().isEmpty()) {
                                        AppSharedPrefs.getInstance().setUserId(userId);
                                    }
                                }
                            }

                            if (jsonObject.has("newUser")) {
                                JsonElement newUserJson = jsonObject.get("newUser");
                                if (newUserJson != null && !newUserJson.isJsonNull()) {
                                    // Sets both the boolean flag and the user type label, New when
                                    // true and Existing when false. Later analytics events read
                                    // that label.
                                    boolean is_new_user = newUserJson.getAsBoolean();
                                    AppSharedPrefs.getInstance().setIsNewUser(is_new_user);
                                    AppSharedPrefs.getInstance().setUserType(is_new_user ?
                                            ElasticEvents.UserType.New.name() : ElasticEvents.UserType.Existing.name());
                                }
                            }

                            if (jsonObject.has("appData")) {
                                JsonElement newAppDataJson = jsonObject.get("appData");

                                // Every block below checks its type first, isJsonObject or
                                // isJsonArray, so a value of the wrong shape is skipped instead of
                                // throwing.
                                if (newAppDataJson != null && newAppDataJson.isJsonObject()) {
                                    JsonObject appDataJson = newAppDataJson.getAsJsonObject();

                                    if (appDataJson.has("calloVoices")) {
                                        JsonElement calloVoicesJson = appDataJson.get("calloVoices");
                                        if (calloVoicesJson != null && calloVoicesJson.isJsonArray()) {
                                            JsonArray voicesArray = calloVoicesJson.getAsJsonArray();

                                            // Each element is mapped to Voices and handed to
                                            // setVoices one at a time. The same pattern follows
                                            // for ambiences and emoticons.
                                            for (int i = 0; i < voicesArray.size(); i++) {
                                                Voices voices = gson.fromJson(voicesArray.get(i), Voices.class);
                                                justForLaughsData.setVoices(voices);
                                            }
                                        }
                                    }


                                    if (appDataJson.has("calloAmbiences")) {
                                        JsonElement calloAmbiencesJson = appDataJson.get("calloAmbiences");
                                        if (calloAmbiencesJson != null && calloAmbiencesJson.isJsonArray()) {
                                            JsonArray ambiencesArray = calloAmbiencesJson.getAsJsonArray();

                                            for (int i = 0; i < ambiencesArray.size(); i++) {
                                                Ambiences ambiences = gson.fromJson(ambiencesArray.get(i), Ambiences.class);
                                                justForLaughsData.setAmbiences(ambiences);
                                            }
                                        }
                                    }

                                    if (appDataJson.has("calloVoiceEmoticons")) {
                                        JsonElement calloVoiceEmoticonsJson = appDataJson.get("calloVoiceEmoticons");
                                        if (calloVoiceEmoticonsJson != null && calloVoiceEmoticonsJson.isJsonArray()) {
                                            JsonArray voiceEmoticonsArray = calloVoiceEmoticonsJson.getAsJsonArray();

                                            for (int i = 0; i < voiceEmoticonsArray.size(); i++) {
                                                Emoticon emoticon = gson.fromJson(voiceEmoticonsArray.get(i), Emoticon.class);
                                                justForLaughsData.setEmoticon(emoticon);
                                            }
                                        }
                                    }

                                    if (appDataJson.has("app_configurations")) {
                                        JsonElement appConfigurationJsonElement = appDataJson.get("app_configurations");
                                        if (appConfigurationJsonElement != null && appConfigurationJsonElement.isJsonObject()) {
                                            JsonObject appConfigurationJson = appConfigurationJsonElement.getAsJsonObject();

                                            // The configuration goes through Appconfigurations and
                                            // back to JSON, so Gson drops any key that model does
                                            // not map before it is stored.
                                            Appconfigurations appconfigurations = gson.fromJson(appConfigurationJson, Appconfigurations.class);
                                            AppSharedPrefs.getInstance().setAppConfiguration(new Gson().toJson(appconfigurations));

                                            // Each field below is written only when present and
                                            // not JSON null. A missing field leaves the previously
                                            // stored value in place.
                                            if (appConfigurationJson.has("hmp_short_code") && !appConfigurationJson.get("hmp_short_code").isJsonNull()) {
                                                AppSharedPrefs.getInstance().setHMPShortCode(appConfigurationJson.get("hmp_short_code").getAsString());
                                            }

                                            if (appConfigurationJson.has("echo_short_code") && !appConfigurationJson.get("echo_short_code").isJsonNull()) {
                                                AppSharedPrefs.getInstance().setEchoShortCode(appConfigurationJson.get("echo_short_code").getAsString());
                                            }

                                            if (appConfigurationJson.has("bg_short_code") && !appConfigurationJson.get("bg_short_code").isJsonNull()) {
                                                AppSharedPrefs.getInstance().setBgShortCode(appConfigurationJson.get("bg_short_code").getAsString());
                                            }

                                            if (appConfigurationJson.has("calling_server_ip") && !appConfigurationJson.get("calling_server_ip").isJsonNull()) {
                                                AppSharedPrefs.getInstance().setCallingServerIp(appConfigurationJson.get("calling_server_ip").getAsString());
                                            }

                                            if (appConfigurationJson.has("calling_server_port") && !appConfigurationJson.get("calling_server_port").isJsonNull()) {
                                                AppSharedPrefs.getInstance().setCallingServerPort(appConfigurationJson.get("calling_server_port").getAsString());
                                            }

                                            if (appConfigurationJson.has("faqURL") && !appConfigurationJson.get("faqURL").isJsonNull()) {
                                                AppSharedPrefs.getInstance().setFAQUrl(appConfigurationJson.get("faqURL").getAsString());
                                            }

                                            if (appConfigurationJson.has("aboutUsURL") && !appConfigurationJson.get("aboutUsURL").isJsonNull()) {
                                                AppSharedPrefs.getInstance().setAboutUsURL(appConfigurationJson.get("aboutUsURL").getAsString());
                                            }

                                            // The flag's value is only logged. When the key is
                                            // present and not null, the alert is stored even if
                                            // showRechargeBalance is false.
                                            if (appConfigurationJson.has("showRechargeBalance")
                                                    && !appConfigurationJson.get("showRechargeBalance").isJsonNull()) {
                                                boolean showRechargeBalance = appConfigurationJson.get("showRechargeBalance").getAsBoolean();
                                                DebugLogManager.getInstance().logsForDebugging(TAG, "showRechargeBalance::" + showRechargeBalance);

                                                // The alert is read from appData, not from
                                                // app_configurations, even though the flag that
                                                // gates it sits inside app_configurations.
                                                if (appDataJson.has("rechargeBalanceAlert")) {
                                                    JsonElement userRechargeBalanceJson = appDataJson.get("rechargeBalanceAlert");
                                                    if (userRechargeBalanceJson != null && userRechargeBalanceJson.isJsonObject()) {
                                                        JsonObject userRechargeBalanceObject = userRechargeBalanceJson.getAsJsonObject();
                                                        RechargeBalanceAlert rchBalAlert = gson.fromJson(userRechargeBalanceObject, RechargeBalanceAlert.class);
                                                        AppSharedPrefs.getInstance().setRechargeAlert(new Gson().toJson(rchBalAlert));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (appDataJson.has("refer_app_messages")) {
                                        JsonElement referAppMessagesJsonElement = appDataJson.get("refer_app_messages");
                                        if (referAppMessagesJsonElement != null && referAppMessagesJsonElement.isJsonObject()) {
                                            JsonObject referAppMessagesJson = referAppMessagesJsonElement.getAsJsonObject();
                                            // Goes through the ReferAppMessages model before
                                            // storing, so only the fields that model maps are
                                            // saved.
                                            ReferAppMessages referAppMessages = gson.fromJson(referAppMessagesJson, ReferAppMessages.class);
                                            AppSharedPrefs.getInstance().setReferAppMessages(new Gson().toJson(referAppMessages));
                                        }
                                    }
                                    if (appDataJson.has("giftMinutes")) {
                                        JsonElement giftMinutesElement = appDataJson.get("giftMinutes");
                                        if (giftMinutesElement != null && !giftMinutesElement.isJsonNull()) {
                                            // getAsString also accepts a JSON number, so a value
                                            // of 30 is stored as "30".
                                            String giftMinutes = giftMinutesElement.getAsString();
                                            AppSharedPrefs.getInstance().setGiftMinutes(giftMinutes);
                                            logManager.logsForDebugging(TAG, "giftMinutes-" + giftMinutes);
                                        }
                                    }
                                    if (appDataJson.has("user_message")) {
                                        JsonElement userMessageElement = appDataJson.get("user_message");
                                        if (userMessageElement != null && !userMessageElement.isJsonNull()) {
                                            String userMessage = userMessageElement.getAsString();
                                            AppSharedPrefs.getInstance().setUserMessage(userMessage);
                                            logManager.logsForDebugging(TAG, "user_message-" + userMessage);
                                        }
                                    }
                                }
                            }

                            // Defaults to empty, so a reply without status goes to the failure
                            // branch.
                            String status = "";
                            if (jsonObject.has("status")) {
                                status = jsonObject.get("status").getAsString();
                            }

                            // The comparison ignores case, so "SUCCESS" also counts. On success
                            // the user is marked REGISTERED and registered through
                            // UserAccountConfiguration before openHomeScreen runs.
                            if (status.equalsIgnoreCase("success")) {

                                mFirebaseAnalytics.logEvent("Verify_OTP_Success", null);
                                AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
                                UserAccountConfiguration userAccountConfiguration = new UserAccountConfiguration(IntroActivity.this);
                                userAccountConfiguration.registerUser();

                                // Go to the home screen
                                openHomeScreen();
                            } else {

                                // When the server sends a statusCode, ShowInAppMessage picks the
                                // message for that code. Otherwise the reason text is shown, or a
                                // generic error if there is no reason.
                                if (jsonObject.has("statusCode")) {
                                    int statusCode = -1;
                                    Log.d(TAG, "statusCode -" + statusCode);
                                    statusCode = jsonObject.get("statusCode").getAsInt();

                                    // Show in App Error Messages
                                    ShowInAppMessage displayMessage = new ShowInAppMessage(IntroActivity.this, statusCode , view -> {
                                    }, false, "");
                                    displayMessage.displayInAppMessage();

                                } else {
                                    // The generic text is the default, so the alert below always
                                    // has something to show.
                                    String reason = getString(R.string.error_generic);
                                    if (jsonObject.has("reason")) {
                                        reason = jsonObject.get("reason").getAsString();
                                        Log.d(TAG, "reason 1-" + reason);
                                        AppHelper.getInstance().showAlertDialog(IntroActivity.this, reason);
                                    } else {
                                        Log.d(TAG, "reason 2 -" + reason);
                                        AppHelper.getInstance().showAlertDialog(IntroActivity.this, getString(R.string.error_generic));
                                    }
                                }
                                // Reached by every non-success status whichever message was shown,
                                // so the failure is counted once per reply.
                                mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);

                                // The analytics call is wrapped on its own so that an exception
                                // here cannot reach the outer catch and send a second failure
                                // event.
                                try {
                                    mFirebaseAnalyticsSendLogs.sendEventstoElastic(false,
                                            ElasticEvents.Screens.verifyotpScreen.name(),
                                            ElasticEvents.ActionsKey.verifyOtpFailed.name(),
                                            response.code(), "Status not success",
                                            "", "", "", "",
                                            "sms", "",
                                            "", AppSharedPrefs.getInstance().getUserMsisdn(),
                                            "", "", "",
                                            false, appSharedPrefs.getUserEmail());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } else {
                        // Covers non-2xx HTTP replies. The HTTP code goes to analytics and the
                        // user sees only the generic error.
                        try {
                            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false,
                                    ElasticEvents.Screens.verifyotpScreen.name(),
                                    ElasticEvents.ActionsKey.verifyOtpFailed.name(),
                                    response.code(), "Response not successful",
                                    "", "", "", "",
                                    "sms", "",
                                    "", AppSharedPrefs.getInstance().getUserMsisdn(),
                                    "", "", "",
                                    false, appSharedPrefs.getUserEmail());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);
                        AppHelper.getInstance().showAlertDialog(IntroActivity.this, getString(R.string.error_generic));
                    }
                } catch (Exception e) {
                    // Reports the exception message; String.valueOf turns a null message into the
                    // text "null". This path shows the user no dialog.
                    mFirebaseAnalyticsSendLogs.sendEventstoElastic(false,
                            ElasticEvents.Screens.verifyotpScreen.name(),
                            ElasticEvents.ActionsKey.verifyOtpFailed.name(),
                            response.code(), String.valueOf(e.getMessage()),
                            "", "", "", "",
                            "sms", "",
                            "", AppSharedPrefs.getInstance().getUserMsisdn(),
                            "", "", "",
                            false, appSharedPrefs.getUserEmail());

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(
                    Call<JsonObject> call,
                    Throwable t) {
                // Network or I/O failure before any reply: both progress views are hidden and the
                // failure goes to all three analytics sinks before the generic alert.
                dismiss();
                dismissProgressDialog();
                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.verifyotpScreen.name(),
                        ElasticEvents.ApiRequestUrl.accountInit.name(), t.getMessage(), false);

                mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);
                appEventAnalytics.apiFailure("accountInit : ", t.getMessage());
                tPartyAnalytics.apiFailure("accountInit : ", t.getMessage());
                AppHelper.getInstance().showAlertDialog(IntroActivity.this, getString(R.string.error_generic));
            }
        });
    }

    /**
     * Closes progressDialogCustom unless the activity is finishing. The null check covers the case
     * where it was never created.
     */
    public void dismiss() {
        if (!isFinishing()) {
            if (progressDialogCustom != null) {
                progressDialogCustom.dismiss();
            }
        }
    }

    private void readContacts() {
        // Runs on an AsyncTask background executor. Contacts are only read when ContactManager has
        // none cached, so repeated calls after a successful read do nothing.
        AsyncTask.execute(() -> {
            logManager.logsForDebugging(TAG, "Read contact from Splash");
            if (ContactManager.getInstance().getAllContact().size() == 0) {
                ContactManager.getInstance().readContacts();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // The bar is hidden before the result is read, so it is already gone on both the
                // success and the failure path. callAccountInitOtp shows it again after Firebase
                // sign-in.
                dismissProgressDialog();
                // getResult throws ApiException when sign-in fails or the user cancels. The ID
                // token is present because configGoogleAuth asked for one with requestIdToken.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                dismissProgressDialog();
                e.printStackTrace();
                Toast.makeText(this, "Google Sign In Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showProgressDialog() {
        // Draws into uiFl_dottedpb, so this only works after uiInitialize has found that view.
        AppHelper.getInstance().showDottedProgressBar(uiFl_dottedpb, this);
    }

    public void dismissProgressDialog() {
        AppHelper.getInstance().dismissDottedProgressBar(uiFl_dottedpb);
    }

    private void callAppFlow() {
        // Sends the device's mobile country and network codes with the stored country code.
        // getCountryCode is a different preference from the getCallingCode used by accountInit.
        JsonObject json = new JsonObject();
        json.addProperty("mcc", AppHelper.getInstance().getPrimaryMcc());
        json.addProperty("mnc", AppHelper.getInstance().getPrimaryMnc());
        json.addProperty("calling_code", AppSharedPrefs.getInstance().getCountryCode());
        hitAppFlowApi(json);
    }

    private void hitAppFlowApi(JsonObject json) {
        // The same appInit call serves both the start-up load from onCreate and the fetch that
        // openHomeScreen starts.
        Call<JsonObject> responseCall = ApiClient.getClient().create(ApiInterface.class).appInit(json);
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Logs the body even when it is null.
                logManager.logsForDebugging(TAG, "hitAppFlowApi::" + response.body());

                JsonObject jsonObject = response.body();
                // Retrofit leaves the body null for non-2xx replies, so HTTP errors fall into the
                // else branch below together with empty replies.
                if (jsonObject != null) {
                    String status = jsonObject.has("status") ? jsonObject.get("status").getAsString() : "";

                    if (status.equalsIgnoreCase("success")) {
                        if (jsonObject.has("msisdn")) {
                            String msisdn = jsonObject.get("msisdn").getAsString();
                            if (msisdn != null) {
                                AppSharedPrefs.getInstance().setUserMsisdn(msisdn);
                            }
                        }
                        // This reply uses the key "baseUrl", while getBaseUrl reads "baseURL". A
                        // base URL stored here does not set the received flag.
                        if (jsonObject.has("baseUrl")) {
                            String baseURL = jsonObject.get("baseUrl").getAsString();

                            if (baseURL != null && !baseURL.isEmpty()) {
                                AppSharedPrefs.getInstance().setApiBaseUrl(baseURL);
                            }
                        }
                        // Only the flag is set here. The New or Existing user type is written only
                        // by the accountInit handler.
                        if (jsonObject.has("newUser")) {
                            boolean is_new_user = jsonObject.get("newUser").getAsBoolean();
                            AppSharedPrefs.getInstance().setIsNewUser(is_new_user);
                        }
                        if (jsonObject.has("kafkaTopic")) {
                            String kafkaTopic = jsonObject.get("kafkaTopic").getAsString();
                            AppSharedPrefs.getInstance().setKafkaTopic(kafkaTopic);
                        }
                        if (jsonObject.has("analyticsUrl")) {
                            String analyticsUrl = jsonObject.get("analyticsUrl").getAsString();
                            AppSharedPrefs.getInstance().setAnalyticsUrl(analyticsUrl);
                        }
                        if (jsonObject.has("appData")) {
                            // Unlike the accountInit parser, the arrays below are read with
                            // getAsJsonArray and no type check, and each element is mapped from
                            // its string form with a new Gson.
                            JsonObject appData = jsonObject.getAsJsonObject("appData");
                            if (appData != null) {
                                if (appData.has("calloVoices")) {
                                    JsonArray calloArray = appData.get("calloVoices").getAsJsonArray();
                                    for (int i = 0; i < calloArray.size(); i++) {
                                        Voices voices = new Gson().fromJson(calloArray.get(i).toString(), Voices.class);
                                        justForLaughsData.setVoices(voices);
                                    }
                                }
                                if (appData.has("giftMinutes")) {
                                    String giftMinutes = appData.get("giftMinutes").getAsString();
                                    AppSharedPrefs.getInstance().setGiftMinutes(giftMinutes);
                                    logManager.logsForDebugging(TAG, "giftMinutes-" + giftMinutes);
                                }

                                if (appData.has("user_message")) {
                                    String userMessage = appData.get("user_message").getAsString();
                                    AppSharedPrefs.getInstance().setUserMessage(userMessage);
                                    logManager.logsForDebugging(TAG, "user_message-" + userMessage);
                                }

                                if (appData.has("calloAmbiences")) {
                                    JsonArray calloAmbiencesArray = appData.get("calloAmbiences").getAsJsonArray();
                                    for (int i = 0; i < calloAmbiencesArray.size(); i++) {
                                        Ambiences ambiences = new Gson().fromJson(calloAmbiencesArray.get(i).toString(), Ambiences.class);
                                        justForLaughsData.setAmbiences(ambiences);
                                    }
                                }

                                if (appData.has("calloVoiceEmoticons")) {
                                    JsonArray calloEmoticonArray = appData.get("calloVoiceEmoticons").getAsJsonArray();
                                    for (int i = 0; i < calloEmoticonArray.size(); i++) {
                                        Emoticon emoticon = new Gson().fromJson(calloEmoticonArray.get(i).toString(), Emoticon.class);
                                        justForLaughsData.setEmoticon(emoticon);
                                    }
                                }
                                if (appData.has("app_configurations")) {
                                    JsonObject app_configurations = appData.get("app_configurations").getAsJsonObject();
                                    Appconfigurations appconfigurations = new Gson().fromJson(app_configurations.toString(), Appconfigurations.class);
                                    AppSharedPrefs.getInstance().setAppConfiguration(new Gson().toJson(appconfigurations));

                                    // Every field is written each time, using whatever
                                    // getSafeString returns for its key. The accountInit parser
                                    // instead leaves a stored value untouched when its key is
                                    // missing or null.
                                    AppSharedPrefs.getInstance().setHMPShortCode(AppHelper.getSafeString(app_configurations, "hmp_short_code"));
                                    AppSharedPrefs.getInstance().setEchoShortCode(AppHelper.getSafeString(app_configurations, "echo_short_code"));
                                    AppSharedPrefs.getInstance().setBgShortCode(AppHelper.getSafeString(app_configurations, "bg_short_code"));
                                    AppSharedPrefs.getInstance().setCallingServerIp(AppHelper.getSafeString(app_configurations, "calling_server_ip"));
                                    AppSharedPrefs.getInstance().setCallingServerPort(AppHelper.getSafeString(app_configurations, "calling_server_port"));
                                    AppSharedPrefs.getInstance().setFAQUrl(AppHelper.getSafeString(app_configurations, "faqURL"));
                                    AppSharedPrefs.getInstance().setAboutUsURL(AppHelper.getSafeString(app_configurations, "aboutUsURL"));

                                    // As in accountInit, the flag's value is only logged. Its
                                    // presence alone lets the recharge alert below be stored.
                                    if (app_configurations.has("showRechargeBalance")) {
                                        boolean showRechargeBalance = app_configurations.get("showRechargeBalance").getAsBoolean();
                                        DebugLogManager.getInstance().logsForDebugging(TAG, "showRechargeBalance::" + showRechargeBalance);

                                        if (appData.has("rechargeBalanceAlert") && appData.get("rechargeBalanceAlert") != null) {
                                            JsonObject userRechargeBalanceObject = appData.get("rechargeBalanceAlert").getAsJsonObject();
                                            if (userRechargeBalanceObject != null) {
                                                RechargeBalanceAlert rchBalAlert = new Gson().fromJson(userRechargeBalanceObject.toString(), RechargeBalanceAlert.class);
                                                AppSharedPrefs.getInstance().setRechargeAlert(new Gson().toJson(rchBalAlert));
                                            }
                                        }
                                    }

                                    // The pattern list is only stored from appInit. accountInit
                                    // does not read this key.
                                    if (app_configurations.has("patternArray")) {
                                        Type listType = new TypeToken<ArrayList<String>>() {
                                        }.getType();
                                        ArrayList<String> patternArray = new Gson().fromJson(app_configurations.get("patternArray").toString(), listType);
                                        AppSharedPrefs.getInstance().setPatternArray(new Gson().toJson(patternArray));
                                    }
                                }

                                if (appData.has("refer_app_messages")) {
                                    JsonObject referAppMessagesJson = appData.get("refer_app_messages").getAsJsonObject();
                                    ReferAppMessages referAppMessages = new Gson().fromJson(referAppMessagesJson.toString(), ReferAppMessages.class);
                                    AppSharedPrefs.getInstance().setReferAppMessages(new Gson().toJson(referAppMessages));
                                }
                            }
                        }

                        if (jsonObject.has("otpVendor")) {
                            String otpVendor = jsonObject.get("otpVendor").getAsString();
                            AppSharedPrefs.getInstance().setOtpVendor(otpVendor);
                        }
                        // When a userId arrives and the stored user state is present but not
                        // REGISTERED, the user becomes GUEST and is registered. For example, NONE
                        // becomes GUEST. A REGISTERED user is left as is, and a null state changes
                        // nothing.
                        if (jsonObject.has("userId")) {
                            String userId = jsonObject.get("userId").getAsString();
                            if (userId != null) {
                                AppSharedPrefs.getInstance().setUserId(userId);
                            }

                            if (AppHelper.getInstance().getUserState() != null) {
                                if (!AppHelper.getInstance().getUserState().equals(AppHelper.User_State.REGISTERED)) {
                                    AppHelper.getInstance().setUserState(AppHelper.User_State.GUEST);
                                    UserAccountConfiguration userAccountConfiguration = new UserAccountConfiguration(IntroActivity.this);
                                    userAccountConfiguration.registerUser();
                                }
                            }
                        }
                        if (jsonObject.has("otherOptions")) {
                            JsonArray otherOptions = jsonObject.get("otherOptions").getAsJsonArray();
                            Type listType = new TypeToken<ArrayList<String>>() {
                            }.getType();

                            // An empty array is not stored, so a previously stored list survives a
                            // reply that carries none.
                            if (otherOptions.size() > 0) {
                                ArrayList<String> otherOptionsArray = new Gson().fromJson(jsonObject.get("otherOptions").toString(), listType);
                                AppSharedPrefs.getInstance().setOtherOptions(new Gson().toJson(otherOptionsArray));
                            }
                        }
                        if (jsonObject.has("otpEnabledCountries")) {
                            JsonArray otpEnabledCountries = jsonObject.get("otpEnabledCountries").getAsJsonArray();
                            Type listType = new TypeToken<ArrayList<String>>() {
                            }.getType();

                            // The same rule as otherOptions. openHomeScreen fetches appInit while
                            // this stored list is empty, then proceeds after this reply.
                            if (!otpEnabledCountries.isEmpty()) {
                                ArrayList<String> otpEnabledCountriesList = new Gson().fromJson(jsonObject.get("otpEnabledCountries").toString(), listType);
                                AppSharedPrefs.getInstance().setOtpEnabledCountriesList(new Gson().toJson(otpEnabledCountriesList));
                            }
                        }

                        // Sends control back to openHomeScreen only when it started this fetch.
                        // With the flag still true, that second call takes its navigation branch
                        // even if the country list is still empty.
                        if (fromOpenHomeScreen) {
                            openHomeScreen();
                        }
                    } else {
                        // A non-success status clears the bar. The server's reason is shown only
                        // when the reply includes one; otherwise nothing appears on screen.
                        dismissProgressDialog();
                        if (jsonObject.has("reason")) {
                            String reason = jsonObject.get("reason").getAsString();
                            AppHelper.getInstance().showAlertDialog(IntroActivity.this, reason);
                        }
                        appEventAnalytics.apiFailure("appFlow: ", "status failure");
                        tPartyAnalytics.apiFailure("appFlow: ", "status failure");
                    }
                } else {
                    // An empty body or HTTP error leaves the user with no dialog. Only the three
                    // analytics sinks record the failure.
                    dismissProgressDialog();
                    appEventAnalytics.apiFailure("appFlow: ", "status failure");
                    tPartyAnalytics.apiFailure("appFlow: ", "status failure");

                    FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.loginScreen.name(),
                            ElasticEvents.ApiRequestUrl.appInit.name(), "", false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // If openHomeScreen started this fetch, fromOpenHomeScreen stays true after a
                // failure, so a later openHomeScreen call goes straight to navigation.
                dismissProgressDialog();

                logManager.logsForDebugging(TAG, "app flow url::" + call.request().url());

                appEventAnalytics.apiFailure("appFlow: ", t.getMessage());
                tPartyAnalytics.apiFailure("appFlow: ", t.getMessage());
                // Skips the dialog while the activity is finishing, because a dialog cannot be
                // shown on a finishing activity.
                if (!isFinishing()) {
                    AppHelper.getInstance().showAlertDialog(IntroActivity.this, getString(R.string.error_generic));
                }

                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.loginScreen.name(),
                        ElasticEvents.ApiRequestUrl.appInit.name(), t.getMessage(), false);
            }
        });
    }

    private void getBaseUrl() {
        // The request URL is logged before the call is queued. That works because Retrofit builds
        // the request without sending it.
        Call<JsonObject> responseCall = ApiClient.getClient().create(ApiInterface.class).getBaseURL();
        logManager.logsForDebugging(TAG, "getBaseUrl: - RequestUrl " + responseCall.request().url());
        responseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                logManager.logsForDebugging(TAG, "getBaseUrl: - Response Code" + response.code());
                JsonObject jsonObject = response.body();

                // A null body, which includes every non-2xx reply, is ignored without logging.
                if (jsonObject != null) {
                    logManager.logsForDebugging(TAG, "appFlowApi: - Response " + response.body().toString());
                    String status = jsonObject.has("status") ? jsonObject.get("status").getAsString() : "";

                    if (status.equalsIgnoreCase("success")) {
                        // Sets the received flag together with the URL, so the next onCreate goes
                        // straight to appInit. A success reply without baseURL sets neither.
                        if (jsonObject.has("baseURL")) {
                            String baseUrl = jsonObject.get("baseURL").getAsString();

                            if (baseUrl != null) {
                                AppSharedPrefs.getInstance().setApiBaseUrlReceived(true);
                                AppSharedPrefs.getInstance().setApiBaseUrl(baseUrl);
                            }
                        }
                    } else if (jsonObject.has("isDowntime")) {
                        boolean isDownTime = jsonObject.get("isDowntime").getAsBoolean();
                        String message = jsonObject.get("message").getAsString();
                        if (isDownTime) {
                            Toast.makeText(IntroActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other non-success status is reported to analytics and the user sees
                        // nothing.
                        FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.introScreen.name(),
                                ElasticEvents.ApiRequestUrl.getBaseUrl.name(), status, false);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                logManager.logsForDebugging(TAG, "app flow url::" + call.request().url());
                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.introScreen.name(),
                        ElasticEvents.ApiRequestUrl.getBaseUrl.name(), t.getMessage(), false);
            }
        });
    }

    /**
     * Goes to HomeActivity once appInit data, shown by a non-empty OTP country list, is stored.
     * Otherwise it fetches appInit first and returns here from its success handler, which goes on
     * to HomeActivity even if the list is still empty.
     */
    public void openHomeScreen() {
        // The flag allows at most one appInit round trip per visit. The success handler's call
        // back arrives with the flag still true, so it cannot loop.
        if (AppSharedPrefs.getInstance().getOtpEnabledCountriesList().isEmpty() && !fromOpenHomeScreen) {
            showProgressDialog();
            fromOpenHomeScreen = true;
            callAppFlow();
        } else {
            // isNew is true only for a new user whose verify-OTP-success flag is set. The flag is
            // cleared at once, so later calls report false. For example, a new user with the flag
            // set gives true, and a repeat call gives false.
            Boolean isNew = false;
            boolean isNewUserVerifyOTPSuccess = AppSharedPrefs.getInstance().getNewUserVerifyOTPSuccess();
            if (AppSharedPrefs.getInstance().getIsNewUser()) {
                if (isNewUserVerifyOTPSuccess) {
                    AppSharedPrefs.getInstance().setNewUserVerifyOTPSuccess(false);
                    isNew = true;
                }
            }
            // An exception from analytics still hides the bar, and navigation goes ahead either
            // way.
            try {
                mFirebaseAnalyticsSendLogs.sendEventstoElastic(false,
                        ElasticEvents.Screens.introScreen.name(),
                        ElasticEvents.ActionsKey.continueWithEmail.name(),
                        0, "",
                        "", "", "", "",
                        "email", "",
                        AppSharedPrefs.getInstance().getUserType(), "", "", "", "", isNew, AppSharedPrefs.getInstance().getUserEmail());
            } catch (Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
            dismissProgressDialog();
            // Cleared before leaving, so a later visit can fetch appInit again when the country
            // list is still empty.
            fromOpenHomeScreen = false;
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            AppSharedPrefs.getInstance().setIsHomeOpen(true);
            // finishAffinity also closes this activity and any below it in the task, so Back from
            // HomeActivity does not return to this screen.
            finishAffinity();
        }
    }

    public void openNormalUserFlow() {
        // A call before Continue was tapped, or after the terms were unchecked, has no effect.
        if (isContinueClicked) {
            // Posting to the main looper moves the navigation to a later message, after the
            // current callback has returned.
            new Handler(Looper.getMainLooper()).post(() -> {
                logManager.logsForDebugging(TAG, "User status  : " + AppHelper.getInstance().getUserState());

                // NONE goes to LoginActivity after clearing the stored msisdn. GUEST goes to
                // HomeActivity and sets the home-open flag. Any other state also goes to
                // HomeActivity but leaves that flag alone.
                if (AppHelper.getInstance().getUserState() == AppHelper.User_State.NONE) {
                    AppHelper.getInstance().setCountryCode();
                    AppSharedPrefs.getInstance().setUserMsisdn("");
                    AppSharedPrefs.getInstance().setMsisdnwithcountrycode();

                    if (!AppSharedPrefs.getInstance().getNormalizedNum().isEmpty()) {
                        int length = AppSharedPrefs.getInstance().getNormalizedNum().length();
                    }

                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);

                } else if (AppHelper.getInstance().getUserState() == AppHelper.User_State.GUEST) {
                    AppHelper.getInstance().setCountryCode();
                    AppSharedPrefs.getInstance().setMsisdnwithcountrycode();

                    if (!AppSharedPrefs.getInstance().getUserMsisdn().isEmpty()) {
                        int length = AppSharedPrefs.getInstance().getUserMsisdn().length();
                    }

                    AppSharedPrefs.getInstance().setIsHomeOpen(true);
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    if (!AppSharedPrefs.getInstance().getUserMsisdn().isEmpty()) {
                        int length = AppSharedPrefs.getInstance().getUserMsisdn().length();
                    }

                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                }

                // Closes this screen in every branch, so returning from the next screen does not
                // show the intro again.
                finish();
            });
        }
    }

    /**
     * Reads the live permission state each call and logs it. This and the two checks below are
     * combined by askForPermissions and the launcher callback.
     */
    private boolean hasCallPhonePermission() {
        boolean canCallPhone = (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED);
        logManager.logsForDebugging(TAG, "callphone::" + canCallPhone);
        return canCallPhone;
    }

    private boolean hasContactsPermission() {
        boolean canReadContacts = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED);
        logManager.logsForDebugging(TAG, "canReadContacts::" + canReadContacts);
        return canReadContacts;
    }

    private boolean hasMicPermission() {
        boolean canRecordAudio = (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
        logManager.logsForDebugging(TAG, "hasMicPermission canRecordAudio::" + canRecordAudio);
        return canRecordAudio;
    }

    /**
     * Builds a new sign-in client on each call, asking for an ID token for Firebase and the
     * account's email, and then starts sign-in at once.
     */
    public void configGoogleAuth() {
        /*Firebase Auth*/
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mAuth = FirebaseAuth.getInstance();

        signIn();
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result returns through onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // Google sign-in here supplies only an ID token, so the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = mAuth.getCurrentUser();
                        // A null user ends the flow with no message. The progress bar was already
                        // hidden in onActivityResult.
                        if (user != null) {
                            useremail = user.getEmail();
                            username = user.getDisplayName();

                            AppSharedPrefs.getInstance().setUserEmail(useremail);
                            AppSharedPrefs.getInstance().setUserName(username);

                            // The email is saved to preferences before accountInit is sent,
                            // because the request and its analytics both read it.
                            callAccountInitOtp();
                            Toast.makeText(this, "Authentication Successful::" + useremail,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Unlike the other analytics calls, this one has no try block around it.
                        mFirebaseAnalyticsSendLogs.sendEventstoElastic(false,
                                ElasticEvents.Screens.introScreen.name(),
                                ElasticEvents.ActionsKey.emailAuthenticationFailed.name(),
                                0, "Email Authentication Failed",
                                "", "", "", "",
                                "email", "", "", "",
                                "", "", "", false, AppSharedPrefs.getInstance().getUserEmail());

                        Toast.makeText(this, "Authentication Failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks for whatever permissionsList currently holds: all three after onCreate, or only the
     * rationale ones after a launcher callback.
     */
    public void checkandrequestPermissions() {
        askForPermissions(this.permissionsList);
    }

    private void askForPermissions(ArrayList<String> permissionsList) {
        int size = permissionsList.size();
        String[] array = new String[size];

        // Rewrites the position-to-index mapping for this request. For example, a list holding
        // only RECORD_AUDIO sets slot 0 to 1, so the callback's first position resolves to the
        // microphone.
        for (int x = 0; x < size; x++) {
            if (permissionsList.get(x).equals(Manifest.permission.READ_CONTACTS)) {
                permissionsRequiredArray[x] = 0;
            } else if (permissionsList.get(x).equals(Manifest.permission.RECORD_AUDIO)) {
                permissionsRequiredArray[x] = 1;
            } else if (permissionsList.get(x).equals(Manifest.permission.CALL_PHONE)) {
                permissionsRequiredArray[x] = 2;
            }
            array[x] = permissionsList.get(x);
        }

        // An empty list launches no system dialog. The three permissions are checked directly,
        // leading either to routing or to the settings snackbar.
        if (size > 0) {
            permissionsLauncher.launch(array);
        } else {
            if (hasCallPhonePermission() && hasMicPermission() && hasContactsPermission()) {
                openNormalUserFlow();
            } else {
                showPermissionDialog();
            }
        }
    }

    private boolean hasPermission(Context context, String permission) {
        // Same check as the three named helpers, but for any permission and without logging.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void showPermissionDialog() {
        // Shows the snackbar first and then hides the progress bar, so the bar is not left on
        // screen behind the prompt.
        openSnackbar();

        dismissProgressDialog();
    }

    private void openSnackbar() {
        // Failures to send the analytics event are only printed, and the snackbar is still shown.
        try {
            FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(false,
                    ElasticEvents.Screens.introScreen.name(),
                    ElasticEvents.ActionsKey.enablePermissionPopup.name(),
                    0, "", "", "", "", "",
                    "", "", "", "", "", "",
                    "", false, AppSharedPrefs.getInstance().getUserEmail());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The snackbar appears for Snackbar.LENGTH_LONG on the activity's root content view. Its
        // action opens this app's page in system settings.
        snackBar = com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.enable_settings), com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.colorWhite))
                .setAction(getResources().getString(R.string.enable), view -> {
                    Intent intent = new Intent();

                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The "package:" scheme tells the settings screen which app's details to open.
                    intent.setData(Uri.parse("package:" + getPackageName()));

                    // The settings screen opens in its own task, is kept out of the back history
                    // and recents, and so does not remain once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    startActivityForResult(intent, CODE_SETTINGS_PERMISSION);
                });
        snackBar.show();
    }

}
