/*
 * Runs the phone-number login screen: it fetches start-up settings from the appInit API, collects
 * a number and country code, requests an OTP through the getOtp API, and then routes to the OTP
 * screen, the home screen or an error message. onCreate calls appInit silently and builds the
 * views. A text watcher enables the verify button, and its click either requests the OTP directly
 * or first calls appInit with showDialog set, so that the appInit success handler chains into the
 * OTP request. The msisdn and countryCode fields are written by the text watcher and the country
 * spinner and read when validating and requesting. Most server data is written to AppSharedPrefs
 * or JustForLaughsData rather than kept in fields, and an OK result from OtpActivity closes this
 * screen with a loginSuccess extra.
 */
package com.apps.just4laughs.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.adapter.CountryFlagsAdapter;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.helper.UserAccountConfiguration;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Appconfigurations;
import com.apps.just4laughs.models.Country;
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
import com.apps.just4laughs.utils.ShowInAppMessage;
import com.garbeza.linphoneupdated.LinphoneApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    private static final String TAG = "LoginActivity::";
    /**
     * Links appInit to the OTP request: when true, appInit shows the progress bar and, on a
     * success response carrying otpVendor, calls callRequestOtp. It is cleared after that chained
     * call and on network failure.
     */
    private boolean showDialog = false;
    /**
     * Taken from the launching intent. It decides whether a finished login returns a result to the
     * caller or opens HomeActivity, and it is forwarded to OtpActivity.
     */
    private boolean fromContacts = false;
    private DebugLogManager logManager;
    /**
     * msisdn is the typed text after AppHelper.removeZero, refreshed on every edit. countryCode
     * holds digits without a leading '+', set in uiInitialize and by the spinner, and
     * isNumberValid checks it.
     */
    private String msisdn, countryCode;
    private AppEventAnalytics appEventAnalytics;
    private TPartyAnalytics tPartyAnalytics;
    /**
     * Built only once, in uiInitialize, so a later rebuild of the views after a language change
     * keeps the same instance.
     */
    private PopupMenu popupMenu;
    private FrameLayout ui_fllogin;
    private JustForLaughsData justForLaughsData;
    private Gson gson;
    private ProgressDialogCustom progressDialogCustom;
    /**
     * Request code for OtpActivity; onActivityResult reacts only to results carrying it.
     */
    private int REQUEST_CODE_OTP = 1002;
    private AppCompatEditText uiet_number;
    private AppCompatTextView uitv_ccode;
    private LinearLayout uillspinnerLayout;
    private AppCompatButton uibtnverify;
    private Spinner country_flags_spinner;
    private ImageView uiToolbarBack;
    private AppSharedPrefs appSharedPrefs = AppSharedPrefs.getInstance();
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();
    /**
     * Field and method names that showPopup looks up by reflection on PopupMenu, so that menu
     * icons are shown.
     */
    private static final String POPUP_CONSTANT = "mPopup";
    private static final String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";

    /**
     * Builds the appInit request from the primary SIM's MCC and MNC and the stored country code.
     * The progress bar appears only when showDialog is set, so the call from onCreate runs without
     * a visible spinner.
     */
    private void callAppFlow() {
        JsonObject request = new JsonObject();
        request.addProperty("mcc", AppHelper.getInstance().getPrimaryMcc());
        request.addProperty("mnc", AppHelper.getInstance().getPrimaryMnc());
        request.addProperty("calling_code", appSharedPrefs.getCountryCode());
        if (showDialog)
            showProgressDialog();
        hitAppFlowApi(request);
    }

    /**
     * Shows the progress bar and sends getOtp with the number Base64-encoded by AppHelper, the
     * stored calling code, device info, the cached OTP vendor and the stored email. resendOtp is
     * always false from this screen.
     */
    private void callRequestOtp() {
        showProgressDialog();
        JsonObject request = new JsonObject();
        // The number is saved first because the response handlers and analytics events read it
        // back through getUserMsisdn.
        appSharedPrefs.setUserMsisdn(msisdn);
        appSharedPrefs.setMsisdnwithcountrycode();
        request.addProperty("msisdn", AppHelper.getInstance().convertStringtoBase64(msisdn));
        request.addProperty("cc_code", appSharedPrefs.getCallingCode());
        request.addProperty("device_name", AppHelper.getInstance().getDeviceInfo());
        request.addProperty("otpVendor", appSharedPrefs.getOtpVendor());
        request.addProperty("resendOtp", false);
        request.addProperty("email", appSharedPrefs.getUserEmail());
        hitRequestOtpApi(request);
    }

    private void disableVerifybtn() {
        // 30% opacity is the only visual sign that the button is disabled; the null listener is
        // what makes taps do nothing.
        uibtnverify.setAlpha(0.3f);
        uibtnverify.setOnClickListener(null);       // disabling the verify button
    }

    /**
     * Makes the button fully opaque and installs a new click handler. The text watcher calls this
     * on every edit once the text is longer than 6 characters, so each call replaces the previous
     * listener. The local msisdn is the raw field text at the moment the listener was installed,
     * and it is what the Elastic events below report.
     */
    private void enableVerifybtn() {
        String msisdn = uiet_number.getText().toString();
        uibtnverify.setAlpha(1f);
        uibtnverify.setOnClickListener(v -> {
            AppHelper.getInstance().hideKeyboard(LoginActivity.this);
            // The vendor is read once per click, before validation, and decides below which
            // request path is taken.
            String otpVendor = appSharedPrefs.getOtpVendor();
            mFirebaseAnalytics.logEvent("Login_Verify_Click",null);
            appEventAnalytics.sendOtp();
            tPartyAnalytics.sendOtp();
            // On failure isNumberValid has already shown its own dialog, so this branch only
            // records analytics.
            if (isNumberValid()) {
                // With no cached vendor, appInit fetches it first and the OTP is requested when it
                // arrives.
                if (otpVendor != null) {
                    // Without a connection, no request is made and only the no-internet alert is
                    // shown.
                    if (AppHelper.getInstance().isInternetOn()) {
                        if (appSharedPrefs.getOtpVendor().isEmpty()) {
                            showDialog = true;
                            callAppFlow();
                        } else {
                            callRequestOtp();
                        }
                    } else {
                        AppHelper.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.no_internet_connection));
                    }
                }
                // Sent for every valid-number click, whether or not a request actually went out.
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.verifyMobileNumberClicked.name(), 0, "", "",
                        "", "", "", "sms", "", "", msisdn, "", "", "", false, appSharedPrefs.getUserEmail());
            } else {
                mFirebaseAnalytics.logEvent("Login_Invalid_Number_Entered", null);
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.invalidnumberpopup.name(), 0, "", "",
                        "", "", "", "sms", "", "", msisdn, "", "", "", false, appSharedPrefs.getUserEmail());
            }
        });
    }

    /**
     * Sends appInit asynchronously. Retrofit delivers both callbacks on the main thread, which
     * makes it safe for them to touch views and call dismiss first to clear any progress bar.
     */
    private void hitAppFlowApi(JsonObject request) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> resultCall = apiService.appInit(request);
        logManager.logsForDebugging(TAG, "appFlowApi: - Request " + request.toString());
        resultCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                dismiss();
                logManager.logsForDebugging(TAG, "appFlowApi: - Response Code" + response.code());
                // Retrofit gives a null body for non-2xx responses, so these are reported as
                // failures without reading any field.
                JsonObject responseObject = response.body();
                if (responseObject != null) {
                    logManager.logsForDebugging(TAG, "appFlowApi: - Response " + response.body().toString());
                    // A missing status leaves the empty string, which is not "success", so the
                    // failure branch runs.
                    String status = "";
                    if (responseObject.has("status")) {
                        status = responseObject.get("status").getAsString();
                    }
                    if (status.equalsIgnoreCase("success")) {
                        // The vendor is cached for later clicks. If a success response has no
                        // otpVendor, showDialog stays set and no OTP is requested from this
                        // handler.
                        if (responseObject.has("otpVendor")) {
                            String otpVendor = responseObject.get("otpVendor").getAsString();
                            appSharedPrefs.setOtpVendor(otpVendor);
                            if (showDialog) {
                                callRequestOtp();
                                // Cleared after the chained request so that a later appInit
                                // response does not trigger a second OTP request.
                                showDialog = false;
                            }
                        }
                        if (responseObject.has("baseUrl")) {
                            String baseUrl = responseObject.get("baseUrl").getAsString();
                            // An empty baseUrl is ignored, so the previously stored base URL stays
                            // in effect.
                            if (baseUrl != null && !baseUrl.isEmpty()) {
                                AppSharedPrefs.getInstance().setApiBaseUrl(baseUrl);
                            }
                        }
                        if (responseObject.has("otherOptions")) {
                            // The array is converted into a list of strings and stored again as
                            // JSON text; for example ["a","b"] is saved as the string ["a","b"].
                            // An empty array leaves the previously stored options unchanged.
                            JsonArray otherOptions = responseObject.get("otherOptions").getAsJsonArray();
                            Type listType = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            if (otherOptions.size() > 0) {
                                ArrayList<String> arrayList = new Gson().fromJson(responseObject.get("otherOptions").toString(), listType);
                                appSharedPrefs.setOtherOptions(new Gson().toJson(arrayList));
                            }
                        }
                    } else {
                        // A non-success status is reported to the Elastic, app-event and
                        // third-party analytics sinks, and no alert is shown.
                        FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ApiRequestUrl.appInit.name(), status, false);
                        appEventAnalytics.apiFailure("appFlow: ", "status failure");
                        tPartyAnalytics.apiFailure("appFlow: ", "status failure");
                    }

                } else {
                    appEventAnalytics.apiFailure("appFlow: ", "status failure");
                    tPartyAnalytics.apiFailure("appFlow: ", "status failure");
                }
            }

            // Runs on network or parsing errors. showDialog is reset so that a chained OTP request
            // is not left pending, and the alert is skipped once the activity is finishing,
            // because a dialog needs a live window.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismiss();
                showDialog = false;
                appEventAnalytics.apiFailure("appFlow: ", t.getMessage());
                tPartyAnalytics.apiFailure("appFlow: ", t.getMessage());
                logManager.logsForDebugging(TAG, "appFlow URL: - onFailure" + call.request().url());
                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ApiRequestUrl.appInit.name(), t.getMessage(), false);
                if (!isFinishing())
                    AppHelper.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.error_generic));
            }
        });
    }

    /**
     * Sends getOtp and acts on the result. On a success status, a response with userId stores the
     * bundled app data, registers the user and opens the home screen. Without userId, the
     * statusCode decides: 1001 or no code opens OtpActivity, 3 shows a message whose action opens
     * it, and any other code only shows a message. A non-success status leads to a downtime toast
     * or an error message.
     */
    private void hitRequestOtpApi(JsonObject request) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> resultCall = apiService.getOtp(request);
        logManager.logsForDebugging(TAG, "getOTPApi: - Request " + request.toString());
        resultCall.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismiss();
                JsonObject responseObject = response.body();
                if (responseObject != null) {
                    String status = "";
                    if (responseObject.has("status")) {
                        status = responseObject.get("status").getAsString();
                    }
                    if (status.equalsIgnoreCase("success")) {
                        if (responseObject.has("otpVendor")) {
                            String otpVendor = responseObject.get("otpVendor").getAsString();
                            appSharedPrefs.setOtpVendor(otpVendor);
                        }
                        // A non-empty serverCountryCode replaces the stored calling code and is
                        // marked as received from the server.
                        if (responseObject.has("serverCountryCode") && responseObject.get("serverCountryCode") != null && !Objects.equals(responseObject.get("serverCountryCode").getAsString(), "")) {
                            String countryCode = responseObject.get("serverCountryCode").getAsString();
                            AppSharedPrefs.getInstance().setCallingCode(countryCode);
                            AppSharedPrefs.getInstance().setServerCountryCodeReceived(true);
                        }
                        // The new-user flag and the New or Existing user type are saved for
                        // openOTPScreen and later analytics.
                        if (responseObject.has("newUser")) {
                            boolean newuser = responseObject.get("newUser").getAsBoolean();
                            appSharedPrefs.setIsNewUser(newuser);
                            if (newuser) {
                                appSharedPrefs.setUserType(ElasticEvents.UserType.New.name());
                            } else {
                                appSharedPrefs.setUserType(ElasticEvents.UserType.Existing.name());
                            }
                        }

                        // A userId means the login completes here without OtpActivity, and
                        // everything the response bundles under appData is stored first.
                        if (responseObject.has("userId")) {
                            String userId = responseObject.get("userId").getAsString();
                            if (userId != null)
                                appSharedPrefs.setUserId(userId);
                            if (responseObject.has("appData")) {
                                JsonObject appDataObject = responseObject.getAsJsonObject("appData");
                                if (appDataObject != null) {
                                    // Each voice, ambience and emoticon entry is parsed into its
                                    // model by Gson and handed to JustForLaughsData one at a time,
                                    // in array order.
                                    if (appDataObject.has("calloVoices")) {
                                        JsonArray calloVoicesArray = appDataObject.get("calloVoices").getAsJsonArray();
                                        for (int ii = 0; ii < calloVoicesArray.size(); ii++) {
                                            JsonElement voice = calloVoicesArray.get(ii);
                                            Voices voices = gson.fromJson(voice.toString(), Voices.class);
                                            justForLaughsData.setVoices(voices);
                                        }
                                    }
                                    if (appDataObject.has("calloAmbiences")) {
                                        JsonArray calloAmbiencesArray = appDataObject.get("calloAmbiences").getAsJsonArray();
                                        for (int ai = 0; ai < calloAmbiencesArray.size(); ai++) {
                                            JsonElement ambience = calloAmbiencesArray.get(ai);
                                            Ambiences ambiences = gson.fromJson(ambience.toString(), Ambiences.class);
                                            justForLaughsData.setAmbiences(ambiences);
                                        }
                                    }
                                    if (appDataObject.has("calloVoiceEmoticons")) {
                                        JsonArray calloVoiceEmoticonsArray = appDataObject.get("calloVoiceEmoticons").getAsJsonArray();
                                        for (int ei = 0; ei < calloVoiceEmoticonsArray.size(); ei++) {
                                            JsonElement emoticon = calloVoiceEmoticonsArray.get(ei);
                                            Emoticon emoticons = gson.fromJson(emoticon.toString(), Emoticon.class);
                                            justForLaughsData.setEmoticon(emoticons);
                                        }
                                    }
                                    // The whole configuration object is stored as JSON, and
                                    // selected keys are also stored individually so they can be
                                    // read without parsing it.
                                    if (appDataObject.has("app_configurations")) {
                                        JsonObject appConfigurationsObject = appDataObject.get("app_configurations").getAsJsonObject();
                                        Appconfigurations appconfigurations = gson.fromJson(appConfigurationsObject.toString(), Appconfigurations.class);
                                        appSharedPrefs.setAppConfiguration(new Gson().toJson(appconfigurations));
                                        // A missing or null key among these seven is stored as "".
                                        AppSharedPrefs.getInstance().setHMPShortCode(AppHelper.getSafeString(appConfigurationsObject, "hmp_short_code"));
                                        AppSharedPrefs.getInstance().setEchoShortCode(AppHelper.getSafeString(appConfigurationsObject, "echo_short_code"));
                                        AppSharedPrefs.getInstance().setBgShortCode(AppHelper.getSafeString(appConfigurationsObject, "bg_short_code"));
                                        AppSharedPrefs.getInstance().setCallingServerIp(AppHelper.getSafeString(appConfigurationsObject, "calling_server_ip"));
                                        AppSharedPrefs.getInstance().setCallingServerPort(AppHelper.getSafeString(appConfigurationsObject, "calling_server_port"));
                                        AppSharedPrefs.getInstance().setFAQUrl(AppHelper.getSafeString(appConfigurationsObject, "faqURL"));
                                        AppSharedPrefs.getInstance().setAboutUsURL(AppHelper.getSafeString(appConfigurationsObject, "aboutUsURL"));
                                        // The recharge alert is stored whenever the
                                        // showRechargeBalance key exists, whether its value is
                                        // true or false; the flag itself is only logged.
                                        if (appConfigurationsObject.has("showRechargeBalance")) {
                                            boolean balanceAlert = appConfigurationsObject.get("showRechargeBalance").getAsBoolean();
                                            DebugLogManager.getInstance().logsForDebugging(TAG, "showRechargeBalance::" + balanceAlert);
                                            if (appDataObject.has("rechargeBalanceAlert") && appDataObject.get("rechargeBalanceAlert") != null) {
                                                JsonElement rechargeObjects = appDataObject.get("rechargeBalanceAlert").getAsJsonObject();
                                                if (rechargeObjects != null) {
                                                    RechargeBalanceAlert rechargeBalanceAlert = gson.fromJson(rechargeObjects.toString(), RechargeBalanceAlert.class);
                                                    appSharedPrefs.setRechargeAlert(new Gson().toJson(rechargeBalanceAlert));
                                                }
                                            }
                                        }
                                    }
                                    if (appDataObject.has("refer_app_messages")) {
                                        JsonElement referMessagesObject = appDataObject.get("refer_app_messages").getAsJsonObject();
                                        ReferAppMessages referMessages = gson.fromJson(referMessagesObject.toString(), ReferAppMessages.class);
                                        appSharedPrefs.setReferAppMessages(new Gson().toJson(referMessages));
                                    }
                                    // giftMinutes and user_message are stored as strings exactly
                                    // as the server sent them.
                                    if (appDataObject.has("giftMinutes")) {
                                        String giftMinutes = appDataObject.get("giftMinutes").getAsString();
                                        appSharedPrefs.setGiftMinutes(giftMinutes);
                                        logManager.logsForDebugging(TAG, "giftMinutes-" + giftMinutes);
                                    }

                                    if (appDataObject.has("user_message")) {
                                        String user_message = appDataObject.get("user_message").getAsString();
                                        appSharedPrefs.setUserMessage(user_message);
                                        logManager.logsForDebugging(TAG, "user_message-" + user_message);
                                    }
                                }
                            }
                            status = "";
                            if (responseObject.has("status")) {
                                status = responseObject.get("status").getAsString();
                            }
                            if (status.equalsIgnoreCase("success")) {
                                mFirebaseAnalytics.logEvent("Request_OTP_Success",null);
                                // The user state is set to REGISTERED before
                                // UserAccountConfiguration.registerUser runs, and only then is the
                                // home screen opened.
                                AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
                                UserAccountConfiguration userAccountConfiguration = new UserAccountConfiguration(LoginActivity.this);
                                userAccountConfiguration.registerUser();
                                openHomeScreen();
                            } else {
                                if (responseObject.has("statusCode")) {
                                    int statusCode = responseObject.get("statusCode").getAsInt();
                                    new ShowInAppMessage(LoginActivity.this, statusCode, v -> {
                                    }, false, "").displayInAppMessage();
                                } else if (responseObject.has("reason")) {
                                    String reason = responseObject.get("reason").getAsString();
                                    AppHelper.getInstance().showAlertDialog(LoginActivity.this, reason);
                                } else {
                                    AppHelper.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.error_generic));
                                }
                                mFirebaseAnalytics.logEvent("Verify_OTP_Failed",null);
                            }
                        } else {
                            if (responseObject.has("statusCode")) {
                                int statusCode = responseObject.get("statusCode").getAsInt();
                                // 1001 goes straight to the OTP screen, with no message shown.
                                if (statusCode == 1001) {
                                    openOTPScreen();
                                } else if (statusCode == 3) {
                                    try {
                                        mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.requestOtpFailedLimitExceed.name(),
                                                0, "", "", "", "",
                                                "", "sms", "", "", appSharedPrefs.getUserMsisdn(), "", "", "", false, appSharedPrefs.getUserEmail());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // For code 3 the OTP screen opens only through the message's
                                    // action, not right away.
                                    new ShowInAppMessage(LoginActivity.this, statusCode, v -> {
                                        openOTPScreen();
                                    }, false, "").displayInAppMessage();
                                    mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.requestOtpFailedLimitExceed.name(), 0, "", "",
                                            "", "", "", "sms", "", "", appSharedPrefs.getUserMsisdn(), "", "", "", false, appSharedPrefs.getUserEmail());
                                } else {
                                    // Any other code only shows the message for that code. Code 1
                                    // and all remaining codes are logged under different Elastic
                                    // actions.
                                    new ShowInAppMessage(LoginActivity.this, statusCode, v -> {
                                    }, false, "").displayInAppMessage();
                                    try {
                                        if (statusCode == 1) {
                                            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.requestOtpFailedCountryNotLive.name(),
                                                    statusCode, "", "", "", "",
                                                    "", "sms", "", "", appSharedPrefs.getUserMsisdn(), "", "", "", false, appSharedPrefs.getUserEmail());
                                        } else {
                                            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.requestOtpFailedotherwise.name(), statusCode, "", "", "", "",
                                                    "", "sms", "", "", appSharedPrefs.getUserMsisdn(), "", "", "", false, appSharedPrefs.getUserEmail());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // With a success status and neither userId nor statusCode, the OTP
                                // screen opens directly.
                                openOTPScreen();
                            }
                        }
                        // Logged for every success-status response, whichever branch above ran.
                        mFirebaseAnalytics.logEvent("Request_OTP_Success",null);
                    } else if (responseObject.has("isDowntime")) {
                        // The message is shown as a toast only when isDowntime is true; a false
                        // value shows nothing at all.
                        boolean isDowntime = responseObject.get("isDowntime").getAsBoolean();
                        String message = responseObject.get("message").getAsString();
                        if (isDowntime) {
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The generic error text is the fallback when the response has neither
                        // statusCode nor reason.
                        String reason = getString(R.string.error_generic);
                        if (responseObject.has("statusCode")) {
                            int statusCode = responseObject.get("statusCode").getAsInt();
                            // Handled as in the success branch: code 3's message action opens the
                            // OTP screen, and other codes just show their message.
                            if (statusCode == 3) {
                                new ShowInAppMessage(LoginActivity.this, statusCode, v -> {
                                    openOTPScreen();
                                }, false, "").displayInAppMessage();
                            } else {
                                new ShowInAppMessage(LoginActivity.this, statusCode, v -> {
                                }, false, "").displayInAppMessage();
                            }
                        } else {
                            if (responseObject.has("reason"))
                                reason = responseObject.get("reason").getAsString();
                            // Only this exact reason text gets the dialog whose OK opens the OTP
                            // screen; any other reason gets a plain alert.
                            if (reason.equals("Daily limit of 5 OTPs has been exhausted. You can use any of the OTPs you received today")) {
                                showAlertDialog(reason);
                            } else {
                                AppHelper.getInstance().showAlertDialog(LoginActivity.this, reason);
                            }
                            mFirebaseAnalytics.logEvent("Request_OTP_Failed",null);
                            appEventAnalytics.apiFailure("getOtp: ", reason);
                            tPartyAnalytics.apiFailure("getOtp: ", reason);
                            FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ApiRequestUrl.getOtp.name(), "Status not success", false);
                        }
                    }
                } else if (responseObject == null) {
                    // A null body, which is what Retrofit gives for non-2xx responses, is shown as
                    // in-app message code 2.
                    new ShowInAppMessage(LoginActivity.this, 2, v -> {
                    }, false, "").displayInAppMessage();
                } else {
                    if (responseObject.has("statusCode")) {
                        int statusCode = responseObject.get("statusCode").getAsInt();
                        new ShowInAppMessage(LoginActivity.this, statusCode, v -> {
                        }, false, "").displayInAppMessage();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network or parsing errors always end with the generic alert after the progress
                // bar is dismissed.
                mFirebaseAnalytics.logEvent("Request_OTP_Failed",null);
                appEventAnalytics.apiFailure("getOtp: ", t.getMessage());
                tPartyAnalytics.apiFailure("getOtp: ", t.getMessage());
                logManager.logsForDebugging(TAG, "getOTPApi URL: - onFailure" + call.request().url());
                dismiss();
                AppHelper.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.error_generic));
                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ApiRequestUrl.getOtp.name(), t.getMessage(), false);
            }
        });
    }

    /**
     * Rejects text that starts with '+', since the code is entered separately. For country code 91
     * or +91 the raw text must be exactly 10 characters: "9876543210" passes, while "987654321"
     * shows the ten-digit dialog. Other country codes pass with any length.
     */
    private boolean isNumberValid() {
        String enteredNumber = uiet_number.getText().toString();
        if (enteredNumber.startsWith("+")) {
            AppHelper.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.number_invalid_plus));
            return false;
        }
        if (!countryCode.isEmpty() && (countryCode.equals("+91") || countryCode.equals("91")) && enteredNumber.length() != 10) {
            AppHelper.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.number_invalid_ten_digit));
            return false;
        } else {
            return true;
        }
    }

    /**
     * ftue_login is true only for a new user whose NewUserRequestOTPSuccess flag is set, and that
     * flag is cleared here so only the first such call reports true. The event is then sent and
     * OtpActivity is started for a result.
     */
    private void openOTPScreen() {
        boolean ftue_login = false;
        if (appSharedPrefs.getIsNewUser()) {
            if (appSharedPrefs.getNewUserRequestOTPSuccess()) {
                appSharedPrefs.setNewUserRequestOTPSuccess(false);
                ftue_login = true;
            } else {
                ftue_login = false;
            }
        }
        try {
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.requestOtpSuccess.name(), 0, "", "",
                    "", "", "", "sms", "", "", appSharedPrefs.getUserMsisdn(), "", "", "", ftue_login, appSharedPrefs.getUserEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
        // The extra is added only when true, so OtpActivity receives no fromContacts extra
        // otherwise.
        if (fromContacts) {
            intent.putExtra("fromContacts", fromContacts);
        }
        startActivityForResult(intent, REQUEST_CODE_OTP);
    }

    private void setClickListeners() {
        // The back arrow closes the screen and clears the stored number, so no partially entered
        // login is kept.
        uiToolbarBack.setOnClickListener(v -> {
            finish();
            try {
                appSharedPrefs.setUserMsisdn("");
                mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.requestOtpCancelled.name(), 0, "", "", "",
                        "", "", "sms", "", "", "", "", "", "", false, appSharedPrefs.getUserEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // With a stored email, the country is locked: the row's click is removed and the dropdown
        // icon is hidden. uiInitialize also swallows touches on the spinner itself.
        if (!appSharedPrefs.getUserEmail().isEmpty()) {
            uillspinnerLayout.setOnClickListener(null);
            findViewById(R.id.iv_dropdownspinner).setVisibility(View.GONE);
        } else {
            uillspinnerLayout.setOnClickListener(v -> {
                AppHelper.getInstance().hideSoftKeyboard(LoginActivity.this);
                country_flags_spinner.performClick();
            });
        }
        // Each call adds a new watcher to the current number field. After a language change the
        // layout is inflated again, so the watcher attaches to the new field.
        uiet_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The threshold is a length above 6: "1234567" (7 characters) enables the button,
                // while "123456" disables it.
                if (editable.toString().length() > 6) {
                    enableVerifybtn();
                } else {
                    disableVerifybtn();
                }
                // Recomputed after every change, so callRequestOtp sends the number with
                // removeZero applied rather than the raw text.
                msisdn = AppHelper.removeZero(uiet_number.getText().toString());
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out and it always opens the OTP
     * screen.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.ok),
                (dialog, id) -> {
                    openOTPScreen();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the button only after the dialog has been shown, which is why the
        // colour is set after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Integer.parseInt throws NumberFormatException if the code is not numeric text.
     */
    private void showCustomAlertPopup(String statusCode) {
        new ShowInAppMessage(this, Integer.parseInt(statusCode), v -> {
        }, false, "").displayInAppMessage();
    }

    /**
     * Binds every view and restores the country selection. It runs from onCreate and again from
     * updateLanguage after the layout is inflated again, so it must look up every view from
     * scratch.
     */
    private void uiInitialize() {
        Toolbar toolbar = findViewById(R.id.loginToolbar);
        AppCompatTextView titleToolbar = toolbar.findViewById(R.id.toolbarTitle);
        titleToolbar.setText(getString(R.string.login));
        toolbar.inflateMenu(R.menu.lang_option_menu);
        ui_fllogin = findViewById(R.id.activity_loginFrame_layout);
        uiToolbarBack = toolbar.findViewById(R.id.toolbarBackImg);
        // The country list read by AppHelper from countries.json feeds both the spinner adapter
        // and the lookup that selects the current country.
        ArrayList<Country> country_list = AppHelper.getInstance().getCountries("countries.json");
        country_flags_spinner = findViewById(R.id.flags_spinner);
        uillspinnerLayout = findViewById(R.id.spinnerLayout);
        uiet_number = findViewById(R.id.activity_loginEt_phoneNumber);
        uitv_ccode = findViewById(R.id.activity_loginTv_countryCode);
        uibtnverify = findViewById(R.id.activity_login_btnverify);
        TextView activitylogintv_tnc = findViewById(R.id.activitylogintv_tnc);
        activitylogintv_tnc.setMovementMethod(LinkMovementMethod.getInstance());
        // The device's code is the default, and a non-empty stored calling code overrides it.
        String callingcode = AppHelper.getInstance().getCountryCodeWithoutPlus();
        if (appSharedPrefs.getCallingCode() != null && !appSharedPrefs.getCallingCode().isEmpty()) {
            callingcode = appSharedPrefs.getCallingCode();
        }
        // A code without '+' such as "91" is shown as "+91" and kept as "91" in countryCode. A
        // code that already starts with '+' updates neither.
        if (!callingcode.startsWith("+")) {
            uitv_ccode.setText("+" + callingcode);
            countryCode = callingcode;
        }
        new StringBuilder().append("set country_calling_code : ").append(callingcode);
        CountryFlagsAdapter countryFlagsadapter = new CountryFlagsAdapter(this, R.layout.country_spinner_row, country_list);
        country_flags_spinner.setAdapter(countryFlagsadapter);

        if (!appSharedPrefs.getUserEmail().isEmpty()) {
            // Returning true consumes every touch, so the spinner cannot be opened while an email
            // is stored.
            country_flags_spinner.setOnTouchListener((v, event) -> {
                return true;
            });
        }
        // countryNameByCode is keyed by the '+'-prefixed code. Every list entry whose name matches
        // is selected in turn, so the last match wins.
        String countryName = AppHelper.getInstance().countryNameByCode.get("+" + callingcode);
        appSharedPrefs.setCountryName(countryName);
        for (int i = 0; i < country_list.size(); i++) {
            if (country_list.get(i).getCountry_name().equalsIgnoreCase(countryName)) {
                country_flags_spinner.setSelection(i);
            }
        }
        logManager.logsForDebugging(TAG, "Selected Code : " + countryName);
        if (!appSharedPrefs.getUserEmail().isEmpty()) {
            country_flags_spinner.setOnItemSelectedListener(null);
        } else {
            // A chosen country updates the label, drops the '+' from the code and saves it both as
            // the calling code and as the country name for analytics.
            country_flags_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    AppHelper.getInstance().hideSoftKeyboard(LoginActivity.this);
                    uitv_ccode.setText(country_list.get(i).getCountry_code());
                    countryCode = country_list.get(i).getCountry_code();
                    if (countryCode.contains("+")) {
                        countryCode = countryCode.replace("+", "");
                    }
                    appSharedPrefs.setCallingCode(countryCode);
                    //Following is used for analytics
                    String countryName = AppHelper.getInstance().countryNameByCode.get("+" + countryCode);
                    appSharedPrefs.setCountryName(countryName);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // The button starts with no click handler; only the text watcher installs one, once enough
        // digits have been typed.
        uibtnverify.setOnClickListener(null);
        ImageView toolbaractionimgs = toolbar.findViewById(R.id.toolbarActionImg);
        setClickListeners();
        // Built once, so rebuilding the views keeps the first PopupMenu, which stays anchored to
        // the first toolbar's action image.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, toolbaractionimgs);
            popupMenu.getMenuInflater().inflate(R.menu.language_menu, popupMenu.getMenu());
        }
    }

    /**
     * Creates the Linphone configuration with this activity. The background task only writes a log
     * line.
     */
    public void initSipLibrary() {
        logManager.logsForDebugging(TAG, "initialize SIP lib");
        LinphoneApplication.Companion.createConfig(this);
        AsyncTask.execute(() -> {
            logManager.logsForDebugging(TAG, "Read contact");
        });
    }

    /**
     * Clears the dotted progress bar from the login frame. Every API callback calls it first,
     * whether or not a bar was shown.
     */
    public void dismiss() {
        AppHelper.getInstance().dismissDottedProgressBar(ui_fllogin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful OTP result for REQUEST_CODE_OTP returns loginSuccess to the caller and
        // closes this screen. Any other result leaves it open.
        if (requestCode == REQUEST_CODE_OTP && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("loginSuccess", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The stored number is cleared after the default back handling.
        super.onBackPressed();
        appSharedPrefs.setUserMsisdn("");
    }

    /**
     * callAppFlow runs before uiInitialize binds ui_fllogin. This works because its callback,
     * which calls dismiss on that layout, is delivered on the main thread only after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        logManager = DebugLogManager.getInstance();
        progressDialogCustom = new ProgressDialogCustom(this);
        // The activity is registered with MyAppContext before FirebaseAnalytics is obtained from
        // it.
        MyAppContext.setInstance("LoginActivity", LoginActivity.this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        mFirebaseAnalytics.logEvent("Login_Screen_Opened",null);
        justForLaughsData = JustForLaughsData.instance();
        gson = new Gson();
        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();
        // Runs before uiInitialize, which reads the country code back through
        // getCountryCodeWithoutPlus.
        AppHelper.getInstance().setCountryCode();
        if (getIntent().hasExtra("fromContacts")) {
            fromContacts = getIntent().getBooleanExtra("fromContacts", false);
        }
        if (AppHelper.getInstance().isInternetOn()) {
            callAppFlow();
        } else {
            AppHelper.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.no_internet_connection));
        }
        initSipLibrary();
        uiInitialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lang_option_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item title picks the language: "english" gives en, "বাংলা" gives bn, and any other
        // title falls back to hi.
        if (item.getTitle().toString().equalsIgnoreCase("english")) {
            appSharedPrefs.setlanguage("en");
        } else if (item.getTitle().toString().equalsIgnoreCase("বাংলা")) {
            appSharedPrefs.setlanguage("bn");
        } else {
            appSharedPrefs.setlanguage("hi");
        }
        updateLanguage();
        mFirebaseAnalytics.logEvent("Language_change_click_from_Login_menu",null);
        // Returning false reports the click as not fully handled, after the language has already
        // been switched.
        return false;
    }

    /**
     * The view whose id matches the menu item serves as the anchor for the language popup.
     */
    public boolean onMenuItemSelect(MenuItem item) {
        View itemView = findViewById(item.getItemId());
        showPopup(itemView);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sends the success event, then either returns RESULT_OK to a caller that came from contacts
     * or opens HomeActivity. finishAffinity closes this activity and the ones below it in the
     * task.
     */
    public void openHomeScreen() {
        try {
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.requestOtpSuccess.name(), 0, "", "", "",
                    "", "", "sms", "", "", appSharedPrefs.getUserMsisdn(), "", "", "", false, appSharedPrefs.getUserEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fromContacts) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
            finishAffinity();
        }
    }

    /**
     * Builds a fresh language popup each time. Reflection finds PopupMenu's internal helper field
     * and calls its force-show-icon method so menu icons appear. If that fails, the stack trace is
     * printed and the popup is shown without icons.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        try {
            Field[] fields = PopupMenu.class.getDeclaredFields();
            for (Field field : fields) {
                if (POPUP_CONSTANT.equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(POPUP_FORCE_SHOW_ICON, boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.language_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    public void showProgressDialog() {
        AppHelper.getInstance().showDottedProgressBar(ui_fllogin, this);
    }

    /**
     * Applies the stored language to the default Locale and the resource configuration, then
     * inflates the layout again and reruns uiInitialize so the texts pick up the new locale. The
     * newly inflated number field starts empty.
     */
    public void updateLanguage() {
        Resources resources = getResources();
        String langCode = AppHelper.getInstance().getAppLanguageCode();
        DebugLogManager.getInstance().logsForDebugging(TAG, "langCode::" + langCode);
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        setContentView(R.layout.activity_login);
        uiInitialize();
        try {
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.loginScreen.name(), ElasticEvents.ActionsKey.updatelanguage.name(), 0, "", "", "",
                    "", "", "", "", "", "", "", langCode, "", false, appSharedPrefs.getUserEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
