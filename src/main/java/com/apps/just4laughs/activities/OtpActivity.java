/*
 * Runs the phone-number verification screen: the user types the one-time code sent to the stored
 * number, and the app sends it to the accountInit endpoint or asks getOtp for a new code by SMS
 * resend or voice call. Typing four or more characters arms the verify button. A successful
 * verification stores the account data and configuration from the response in AppSharedPrefs and
 * JustForLaughsData, marks the user REGISTERED, and moves on to the home screen or back to the
 * caller. A 30-second countdown, restarted on every onStart, hides the resend link until it ends
 * or until verify is tapped. Picking a language rebuilds the whole layout through updateLanguage,
 * which runs uiInitialize again, so every view field and listener is re-bound to the new views.
 */
package com.apps.just4laughs.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
import com.apps.just4laughs.utils.ShowInAppMessage;
import com.google.android.material.snackbar.Snackbar;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener of the language popup built in showPopup, so each language
 * choice arrives in onMenuItemClick.
 */
public class OtpActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
   private final String TAG = "OtpActivity::";
   /**
    * Name of a private field inside the popup class, read by reflection in showPopup to reach its
    * helper object.
    */
   private static final String POPUP_CONSTANT = "mPopup";
   /**
    * Name of the helper method that showPopup calls by reflection, with true, so the menu shows
    * item icons.
    */
   private static final String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
   /**
    * elapsedRealtime value, in milliseconds, of the last verify tap that was accepted; the
    * one-second debounce in the verify listener compares against it.
    */
   private long mLastClickTime = 0;

   private EditText uiet_otp;
   private AppCompatButton uibtnverify, uibtnotponcall;
   /**
    * Bound to the same layout id as mCoordinatorLayout, so both fields point at one view:
    * uiInitialize hides it and showResendView shows it again.
    */
   CoordinatorLayout coordinatorLayout;
   private Toolbar uiToolbar;
   private AppCompatTextView uitv_toolbartitle;
   private TextView uitv_otpsentto, uitvcalltimer, uitv_otptnc, uitv_resendotp;
   private ImageView uiToolbarBack, uiToolbarLanguageMenu;
   private CoordinatorLayout mCoordinatorLayout;
   private View otp_topview;

   private DebugLogManager logManager;
   private PopupMenu popupMenu;
   private ProgressDialogCustom progressDialogCustom;
   private FirebaseAnalytics mFirebaseAnalytics;
   private AppEventAnalytics appEventAnalytics;
   private TPartyAnalytics tPartyAnalytics;
   /**
    * Holds the encoded number most recently placed in an accountInit request, not the plain stored
    * number.
    */
   private String msisdn;
   private Gson gson;
   private JustForLaughsData justForLaughsData;
   private Snackbar snackBar;
   /**
    * The single live resend countdown; startCallTimer cancels the previous one before replacing
    * it, and onDestroy cancels it.
    */
   private CountDownTimer callOTPtimer;
   /**
    * Sent as the resendOtp flag of the getOtp request: the resend link sets it to true and the
    * voice-call button sets it to false before calling callGetOtp.
    */
   private boolean isResend = false;
   private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();
   private AppSharedPrefs appSharedPrefs = AppSharedPrefs.getInstance();
   /**
    * Read from the launching intent; openHomeScreen uses it to choose between returning RESULT_OK
    * to the caller and opening HomeActivity.
    */
   private boolean fromContacts = false;


   /**
    * Binds every view and listener for the layout currently set. It runs from onCreate and again
    * from updateLanguage after setContentView, so each run replaces the view references and
    * attaches new listeners to the new views.
    */
   @SuppressLint("StringFormatInvalid")
   private void uiInitialize() {
      uiToolbar = findViewById(R.id.otpToolbar);
      mCoordinatorLayout = findViewById(R.id.coordinatorLayout);
      uitv_otpsentto = findViewById(R.id.activity_otp_tvsent_to_no);
      uitv_toolbartitle = uiToolbar.findViewById(R.id.toolbarTitle);
      uitv_toolbartitle.setText(getString(R.string.login));
      uiToolbar.inflateMenu(R.menu.lang_option_menu);
      uiToolbarBack = uiToolbar.findViewById(R.id.toolbarBackImg);
      uiet_otp = findViewById(R.id.activity_otpEt_code);
      uibtnverify = findViewById(R.id.activity_otp_btnverify);
      uibtnotponcall = findViewById(R.id.activity_otp_callotp);
      // The voice-call button stays hidden unless the stored list of other options contains
      // "voiceOTP".
      uibtnotponcall.setVisibility(View.GONE);
      uibtnverify.setOnClickListener(null);
      uitvcalltimer = findViewById(R.id.activity_otp_callotptimer);
      otp_topview = findViewById(R.id.otp_topview);
      uitv_resendotp = findViewById(R.id.activity_otp_resendotp);
      coordinatorLayout = findViewById(R.id.coordinatorLayout);
      // Hidden until showResendView runs, which happens when the countdown ends or when verify is
      // tapped.
      coordinatorLayout.setVisibility(View.GONE);
      uitv_otpsentto.setText(getString(R.string.otp_sent_to, AppSharedPrefs.getInstance().getUserMsisdn()));

      uitv_otptnc = findViewById(R.id.activityotptv_tnc);
      uitv_otptnc.setMovementMethod(LinkMovementMethod.getInstance());
      ArrayList<String> lst_others = new ArrayList<>();
      Type otheroptions = new TypeToken<ArrayList<String>>() {
      }.getType();
      // The other options are stored as a JSON array of strings; a missing value yields null, and
      // the check below treats that the same as an empty list.
      lst_others = new Gson().fromJson(AppSharedPrefs.getInstance().getOtherOptions(), otheroptions);
      if (lst_others != null && lst_others.size() > 0) {
         for (int i = 0; i < lst_others.size(); i++) {
            // The match is exact and case-sensitive, so "VoiceOTP" would not reveal the button; a
            // repeated entry only sets VISIBLE again.
            if (lst_others.get(i).equals("voiceOTP"))
               uibtnotponcall.setVisibility(View.VISIBLE);
         }
      }
      // The button starts inert; the text watcher in setClickListeners arms it once the code is
      // long enough.
      disableVerifybtn();
      uiToolbarLanguageMenu = uiToolbar.findViewById(R.id.toolbarActionImg);
      setClickListeners();
      // The popup is created only on the first run; later runs of uiInitialize keep the existing
      // instance.
      if (popupMenu == null) {
         popupMenu = new PopupMenu(OtpActivity.this, uiToolbarLanguageMenu);
         popupMenu.getMenuInflater().inflate(R.menu.language_menu, popupMenu.getMenu());
      }
   }

   /**
    * Dims the button and clears its listener, so taps do nothing until enableVerifybtn installs a
    * new one. It runs at start-up, whenever the text drops below four characters, and right after
    * a verify request is sent, so a second request cannot start until the text is edited again.
    */
   private void disableVerifybtn() {
      uibtnverify.setAlpha(0.3f);
      uibtnverify.setOnClickListener(null);
   }

   private void setClickListeners() {
      uiet_otp.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            // Four or more characters arm verify: "123" leaves the button disabled and "1234"
            // enables it. Each further keystroke at that length calls enableVerifybtn again, which
            // re-sends its analytics events and replaces the listener.
            if (s.toString().length() > 3) {
               enableVerifybtn();
            } else
               disableVerifybtn();
         }
      });

      // finish() only schedules the activity to close, so the cancel event below is still sent
      // from this listener.
      uiToolbarBack.setOnClickListener(v -> {
         finish();
         try {

            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.verifyotpScreen.name(),
                    ElasticEvents.ActionsKey.verifyOtpCancelled.name(), 0, "", "", "", "", "", "sms", "",
                    "", "", "", "", "", false,appSharedPrefs.getUserEmail());
         } catch (Exception e) {
            e.printStackTrace();
         }
      });

      // Saving "voiceOTP" as the vendor affects this getOtp request and also the otpVendor sent
      // later by callAccountInitOtp. The countdown is restarted only when a timer object already
      // exists.
      uibtnotponcall.setOnClickListener(v -> {
         AppSharedPrefs.getInstance().setOtpVendor("voiceOTP");
         if (AppHelper.getInstance().isInternetOn()) {
            isResend = false;
            callGetOtp();
            if ((callOTPtimer != null)) {
               cancelOTPTimer();
               startCallTimer();
            }
         } else
            AppHelper.getInstance().showAlertDialog(this, getString(R.string.no_internet_connection));
      });

      // Swaps the resend link for the countdown label before anything else. The screen change
      // happens even when there is no internet, but the request and the new countdown are made
      // only when online.
      uitv_resendotp.setOnClickListener(view -> {
         uitvcalltimer.setVisibility(View.VISIBLE);
         uitv_resendotp.setVisibility(View.GONE);
         boolean isNewUserResendOTPClicked = false;
         // One-shot flag: a new user's first resend tap is reported as true, and the stored flag
         // is cleared so later taps report false.
         if ((appSharedPrefs.getIsNewUser()) && appSharedPrefs.getNewUserResendOTPClicked()) {
            isNewUserResendOTPClicked = true;
            appSharedPrefs.setNewUserResendOTPClicked(false);
         }

         try {

            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.verifyotpScreen.name(),
                    ElasticEvents.ActionsKey.resendOtpClicked.name(), 0, "", "", "", "", "", "sms",
                    "", "", AppSharedPrefs.getInstance().getUserMsisdn(), "", "", "", isNewUserResendOTPClicked,
                    appSharedPrefs.getUserEmail());
         } catch (Exception e) {
            e.printStackTrace();
         }

         appEventAnalytics.resendOtp();
         tPartyAnalytics.resendOtp();

         if (AppHelper.getInstance().isInternetOn()) {
            isResend = true;
            callGetOtp();
            startCallTimer();
         } else
            AppHelper.getInstance().showAlertDialog(this, getString(R.string.no_internet_connection));

         // Logged whether or not the request could be sent.
         mFirebaseAnalytics.logEvent("Resend_OTP_Click", null);

      });
   }

   /**
    * Hides the keyboard, restores full opacity and reports a verify-click event to both analytics
    * helpers. It then installs the verify listener, which debounces taps, reports the tap and,
    * when online, sends the typed code.
    */
   private void enableVerifybtn() {
      AppHelper.getInstance().hideKeyboard(this);
      uibtnverify.setAlpha(1.0f);
      appEventAnalytics.verifyOtpClick("");
      tPartyAnalytics.verifyOtpClick("");
      uibtnverify.setOnClickListener(v -> {
         // Ignore repeated taps within one second
         if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            logManager.logsForDebugging(TAG, "SystemClock.elapsedRealtime() - mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
            return;
         }
         // Only accepted taps update the stamp, so the window counts from the last accepted tap:
         // taps at 5000 ms and 5600 ms give one request, and a tap at 6100 ms is accepted because
         // 6100 - 5000 = 1100.
         mLastClickTime = SystemClock.elapsedRealtime();

         boolean isNewUserVerifyOtpClicked = false;
         
         // Same one-shot pattern as the resend flag: only a new user's first verify tap is
         // reported as true.
         if ((appSharedPrefs.getIsNewUser()) && appSharedPrefs.getNewUserVerifyOTPClicked()) {
            isNewUserVerifyOtpClicked = true;
            appSharedPrefs.setNewUserVerifyOTPClicked(false);
         }

         try {

            mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.verifyotpScreen.name(),
                    ElasticEvents.ActionsKey.verifyOtpClicked.name(), 0, "", "", "", "", "", "sms",
                    "", "", AppSharedPrefs.getInstance().getUserMsisdn(), "", "", "", isNewUserVerifyOtpClicked, appSharedPrefs.getUserEmail());
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Stops the countdown and shows the resend view at once, sends the code, then disables
         // the button so the same code cannot be sent twice without an edit.
         if (AppHelper.getInstance().isInternetOn()) {
            cancelOTPTimer();
            showResendView();
            callAccountInitOtp();
            disableVerifybtn();
         } else
            AppHelper.getInstance().showAlertDialog(this, getString(R.string.no_internet_connection));

         mFirebaseAnalytics.logEvent("OTP_Verify_Click", null);
      });
   }

   /**
    * Builds the accountInit body from the stored calling code with every '+' removed (for example
    * "+44" becomes "44"), the stored number after convertStringtoBase64, the device info, the
    * current OTP vendor, the text now in the OTP field and the stored email. It shows the progress
    * dialog before handing the body to hitAccountInitOtpApi.
    */
   private void callAccountInitOtp() {
      String countryCode = AppSharedPrefs.getInstance().getCallingCode();
      String countrycodeWithoutPlus = countryCode;
      if (countryCode.contains("+"))
         countrycodeWithoutPlus = countryCode.replace("+", "");
      msisdn = AppSharedPrefs.getInstance().getUserMsisdn();
      // The encoded value is kept in the msisdn field as well as being sent.
      msisdn = AppHelper.getInstance().convertStringtoBase64(msisdn);
      showProgressDialog();
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("msisdn", msisdn);
      jsonObject.addProperty("calling_code", countrycodeWithoutPlus);
      jsonObject.addProperty("device_name", AppHelper.getInstance().getDeviceInfo());
      jsonObject.addProperty("otpVendor", AppSharedPrefs.getInstance().getOtpVendor());
      jsonObject.addProperty("otp", uiet_otp.getText().toString());
      jsonObject.addProperty("email", appSharedPrefs.getUserEmail());

      hitAccountInitOtpApi(jsonObject);
   }

   /**
    * Builds the getOtp body and shows the progress dialog. Unlike accountInit, the calling code
    * goes out as stored, with any '+' left in, under the key cc_code.
    */
   private void callGetOtp() {

      showProgressDialog();
      JsonObject jsonObject = new JsonObject();
      // Runs before the number is read on the next line, so the read sees whatever this call has
      // just stored.
      AppSharedPrefs.getInstance().setMsisdnwithcountrycode();
      String userMsisdn = AppHelper.getInstance().convertStringtoBase64(AppSharedPrefs.getInstance().getUserMsisdn());
      jsonObject.addProperty("msisdn", userMsisdn);
      jsonObject.addProperty("cc_code", AppSharedPrefs.getInstance().getCallingCode());
      jsonObject.addProperty("device_name", AppHelper.getInstance().getDeviceInfo());
      jsonObject.addProperty("otpVendor", AppSharedPrefs.getInstance().getOtpVendor());
      jsonObject.addProperty("resendOtp", isResend);

      hitGetOtpApi(jsonObject);
   }

   /**
    * Creates the Retrofit accountInit call, logs the request without the code, and enqueues it.
    * The callbacks are where the response is applied; a Retrofit Callback on Android runs on the
    * main thread, so they can touch views and show dialogs directly.
    */
   private void hitAccountInitOtpApi(JsonObject object) {

      Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).accountInit(object);
      // Keep the one-time code out of the debug log
      JsonObject loggedRequest = object.deepCopy();
      loggedRequest.remove("otp");
      logManager.logsForDebugging(TAG, "accountInitApi: - Request " + loggedRequest.toString());
      call.enqueue(new Callback<JsonObject>() {


         @Override
         public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            try {
               // Dismissed first so the spinner goes away on every path below, including the
               // exception handler.
               dismiss();
               if (response.isSuccessful()) {
                  logManager.logsForDebugging(TAG, "accountInitApi: - Response Code" + response.code());
                  JsonObject jsonObjectResponse = response.body();
                  if (jsonObjectResponse != null) {
                     logManager.logsForDebugging(TAG, "accountInitApi: - Response " + response.body().toString());

                     // The server's country code replaces the stored calling code only when it is
                     // present and not blank; the received flag is set only in that case.
                     if (jsonObjectResponse.has("serverCountryCode")) {
                        String callingCode = AppHelper.getSafeString(jsonObjectResponse, "serverCountryCode");
                        if (callingCode != null && !callingCode.trim().isEmpty()) {
                           appSharedPrefs.setCallingCode(callingCode);
                           AppSharedPrefs.getInstance().setServerCountryCodeReceived(true);
                        }
                     }

                     // The normalized number is passed through convertUTF8ToString before it is
                     // stored; a JSON null is skipped.
                     if (jsonObjectResponse.has("normalizedNum")) {
                        JsonElement normalizedNoJE = jsonObjectResponse.get("normalizedNum");
                        if (normalizedNoJE != null && !normalizedNoJE.isJsonNull()) {
                           String encodedNormalizedNo = normalizedNoJE.getAsString();
                           appSharedPrefs.setNormalizedNum(AppHelper.getInstance().convertUTF8ToString(encodedNormalizedNo));
                        }
                     }

                     // A blank or whitespace-only userId leaves the stored id unchanged.
                     if (jsonObjectResponse.has("userId")) {
                        JsonElement userIdJE = jsonObjectResponse.get("userId");
                        if (userIdJE != null && !userIdJE.isJsonNull()) {
                           String userId = userIdJE.getAsString();
                           if (!userId.trim().isEmpty())
                              AppSharedPrefs.getInstance().setUserId(userId);
                        }
                     }
                     
                     // newUser sets both the new-user flag and the user type (New or Existing);
                     // openHomeScreen later reads that type for its success event.
                     if (jsonObjectResponse.has("newUser")) {
                        JsonElement newUserJE = jsonObjectResponse.get("newUser");
                        if (newUserJE != null && !newUserJE.isJsonNull()) {
                           boolean newUser = newUserJE.getAsBoolean();
                           AppSharedPrefs.getInstance().setIsNewUser(newUser);
                           AppSharedPrefs.getInstance().setUserType(newUser ? ElasticEvents.UserType.New.name() :
                                   ElasticEvents.UserType.Existing.name());
                        }
                     }

                     // All of appData is stored before status is checked below, so a response
                     // whose status is not success still updates prefs and local data. Each list
                     // is deserialized one element at a time and handed to JustForLaughsData; an
                     // entry that is not an array or object is skipped.
                     if (jsonObjectResponse.has("appData")) {
                        JsonElement dataJO = jsonObjectResponse.get("appData");
                        if (dataJO != null && dataJO.isJsonObject()) {
                           JsonObject appDataJO = dataJO.getAsJsonObject();

                           if (appDataJO.has("calloVoices")) {
                              JsonElement voicesJE = appDataJO.get("calloVoices");
                              if (voicesJE != null && voicesJE.isJsonArray()) {
                                 JsonArray jsonArray = voicesJE.getAsJsonArray();
                                 for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonElement voice = jsonArray.get(i);
                                    Voices voices = gson.fromJson(voice, Voices.class);
                                    justForLaughsData.setVoices(voices);
                                 }
                              }
                           }

                           if (appDataJO.has("calloAmbiences")) {
                              JsonElement ambiencesJE = appDataJO.get("calloAmbiences");
                              if (ambiencesJE != null && ambiencesJE.isJsonArray()) {
                                 JsonArray jsonArray = ambiencesJE.getAsJsonArray();
                                 for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonElement ambience = jsonArray.get(i);
                                    Ambiences ambiences = gson.fromJson(ambience, Ambiences.class);
                                    justForLaughsData.setAmbiences(ambiences);
                                 }
                              }
                           }

                           if (appDataJO.has("calloVoiceEmoticons")) {
                              JsonElement emoticonsJE = appDataJO.get("calloVoiceEmoticons");
                              if (emoticonsJE != null && emoticonsJE.isJsonArray()) {
                                 JsonArray jsonArray = emoticonsJE.getAsJsonArray();
                                 for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonElement emoticons = jsonArray.get(i);
                                    Emoticon emoticon = gson.fromJson(emoticons, Emoticon.class);
                                    justForLaughsData.setEmoticon(emoticon);
                                 }
                              }
                           }

                           // The whole configuration is re-serialized into prefs, and then each
                           // named field is stored on its own, but only when it is present and not
                           // JSON null, so an absent field keeps its old stored value.
                           if (appDataJO.has("app_configurations")) {
                              JsonElement appconfigurationsJE = appDataJO.get("app_configurations");
                              if (appconfigurationsJE != null && appconfigurationsJE.isJsonObject()) {
                                 JsonObject appConfigurationsJO = appconfigurationsJE.getAsJsonObject();

                                 Appconfigurations appconfigurations = gson.fromJson(appConfigurationsJO, Appconfigurations.class);
                                 AppSharedPrefs.getInstance().setAppConfiguration(new Gson().toJson(appconfigurations));
                                 
                                 if (appConfigurationsJO.has("hmp_short_code") && !appConfigurationsJO.get("hmp_short_code").isJsonNull()) {
                                    String hmpShortCode = appConfigurationsJO.get("hmp_short_code").getAsString();
                                    AppSharedPrefs.getInstance().setHMPShortCode(hmpShortCode);
                                 }
                                 
                                 if (appConfigurationsJO.has("echo_short_code") && !appConfigurationsJO.get("echo_short_code").isJsonNull()) {
                                    String echoShortCode = appConfigurationsJO.get("echo_short_code").getAsString();
                                    AppSharedPrefs.getInstance().setEchoShortCode(echoShortCode);
                                 }
                                 
                                 if (appConfigurationsJO.has("bg_short_code") && !appConfigurationsJO.get("bg_short_code").isJsonNull()) {
                                    String bgShortCode = appConfigurationsJO.get("bg_short_code").getAsString();
                                    AppSharedPrefs.getInstance().setBgShortCode(bgShortCode);
                                 }
                                 
                                 if (appConfigurationsJO.has("calling_server_ip") && !appConfigurationsJO.get("calling_server_ip").isJsonNull()) {
                                    String callingServerIp = appConfigurationsJO.get("calling_server_ip").getAsString();
                                    AppSharedPrefs.getInstance().setCallingServerIp(callingServerIp);
                                 }
                                 
                                 if (appConfigurationsJO.has("calling_server_port") && !appConfigurationsJO.get("calling_server_port").isJsonNull()) {
                                    String callingServerPort = appConfigurationsJO.get("calling_server_port").getAsString();
                                    AppSharedPrefs.getInstance().setCallingServerPort(callingServerPort);
                                 }
                                 
                                 if (appConfigurationsJO.has("faqURL") && !appConfigurationsJO.get("faqURL").isJsonNull()) {
                                    String faqURL = appConfigurationsJO.get("faqURL").getAsString();
                                    AppSharedPrefs.getInstance().setFAQUrl(faqURL);
                                 }
                                 
                                 if (appConfigurationsJO.has("aboutUsURL") && !appConfigurationsJO.get("aboutUsURL").isJsonNull()) {
                                    String aboutUsURL = appConfigurationsJO.get("aboutUsURL").getAsString();
                                    AppSharedPrefs.getInstance().setAboutUsURL(aboutUsURL);
                                 }

                                 // The flag's value is only logged: the recharge alert is stored
                                 // whenever showRechargeBalance is present and non-null, whether
                                 // it is true or false.
                                 if (appConfigurationsJO.has("showRechargeBalance") && !appConfigurationsJO.get("showRechargeBalance").isJsonNull()) {
                                    boolean showRechargeBalance = appConfigurationsJO.get("showRechargeBalance").getAsBoolean();
                                    DebugLogManager.getInstance().logsForDebugging(TAG, "showRechargeBalance::" + showRechargeBalance);
                                    if (appDataJO.has("rechargeBalanceAlert")) {
                                       JsonElement rechargeBalanceAlertJE = appDataJO.get("rechargeBalanceAlert");
                                       if (rechargeBalanceAlertJE != null && rechargeBalanceAlertJE.isJsonObject()) {
                                          JsonObject rechargeBalanceAlertJO = rechargeBalanceAlertJE.getAsJsonObject();
                                          RechargeBalanceAlert rechargeBalanceAlert = gson.fromJson(rechargeBalanceAlertJO, RechargeBalanceAlert.class);
                                          AppSharedPrefs.getInstance().setRechargeAlert(new Gson().toJson(rechargeBalanceAlert));
                                       }
                                    }
                                 }
                              }
                           }

                           if (appDataJO.has("refer_app_messages")) {
                              JsonElement referAppJE = appDataJO.get("refer_app_messages");
                              if (referAppJE != null && referAppJE.isJsonObject()) {
                                 JsonObject referAppJO = referAppJE.getAsJsonObject();

                                 ReferAppMessages referAppMessages = gson.fromJson(referAppJO, ReferAppMessages.class);
                                 AppSharedPrefs.getInstance().setReferAppMessages(new Gson().toJson(referAppMessages));
                              }
                           }

                           // getAsString also accepts a JSON number, so a numeric giftMinutes such
                           // as 30 is stored as "30".
                           if (appDataJO.has("giftMinutes")) {
                              JsonElement freeCallInfo = appDataJO.get("giftMinutes");
                              if (freeCallInfo != null && !freeCallInfo.isJsonNull()) {
                                 String giftMinutes = freeCallInfo.getAsString();
                                 AppSharedPrefs.getInstance().setGiftMinutes(giftMinutes);
                                 logManager.logsForDebugging(TAG, "giftMinutes-" + giftMinutes);
                              }
                           }

                           if (appDataJO.has("user_message")) {
                              JsonElement userMessageAppMessage = appDataJO.get("user_message");
                              if (userMessageAppMessage != null && !userMessageAppMessage.isJsonNull()) {
                                 String freeCallMessage = userMessageAppMessage.getAsString();
                                 AppSharedPrefs.getInstance().setUserMessage(freeCallMessage);
                                 logManager.logsForDebugging(TAG, "user_message-" + freeCallMessage);
                              }
                           }
                        }
                     }

                     // A missing status becomes "", which takes the failure branch.
                     String status = jsonObjectResponse.has("status") ? jsonObjectResponse.get("status").getAsString() : "";
                     if (status.equalsIgnoreCase("success")) {
                        mFirebaseAnalytics.logEvent("Verify_OTP_Success", null);

                        // Success path: the REGISTERED state is set and registerUser runs before
                        // openHomeScreen, so both are done before this activity is closed.
                        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);
                        UserAccountConfiguration userAccountConfiguration = new UserAccountConfiguration(OtpActivity.this);
                        userAccountConfiguration.registerUser();
                        openHomeScreen();

                     } else {
                        String reason = getString(R.string.error_generic);
                        // A statusCode takes priority: an in-app message keyed by that code is
                        // shown, with a click listener that does nothing. Otherwise the server's
                        // reason is shown, or the generic error when there is none.
                        if (jsonObjectResponse.has("statusCode")) {
                           Log.d(TAG, "statusCode -" + -1);
                           int statusCode = jsonObjectResponse.get("statusCode").getAsInt();
                           ShowInAppMessage showInAppMessage = new ShowInAppMessage(OtpActivity.this, statusCode, new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                              }
                           }, false, "");
                           showInAppMessage.displayInAppMessage();
                        } else {
                           if (jsonObjectResponse.has("reason")) {
                              reason = jsonObjectResponse.get("reason").getAsString();
                              Log.d(TAG, "reason 1-" + reason);
                              AppHelper.getInstance().showAlertDialog(OtpActivity.this, reason);
                           } else {
                              Log.d(TAG, "reason 2 -" + reason);
                              AppHelper.getInstance().showAlertDialog(OtpActivity.this, getString(R.string.error_generic));
                           }
                        }
                        mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);

                        try {

                           // Failure is reported with the HTTP code, which is 2xx here because
                           // only the body's status failed.
                           mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.verifyotpScreen.name(),
                                   ElasticEvents.ActionsKey.verifyOtpFailed.name(), response.code(), "Status not success",
                                   "", "", "", "", "sms", "", "", AppSharedPrefs.getInstance().getUserMsisdn(),
                                   "", "", "", false, appSharedPrefs.getUserEmail());
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                  }


               } else {
                  // HTTP status outside 2xx: the failure is reported and the generic error dialog
                  // is shown.
                  try {
                     mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.verifyotpScreen.name(),
                             ElasticEvents.ActionsKey.verifyOtpFailed.name(), response.code(), "Response not successful",
                             "", "", "", "", "sms", "", "", AppSharedPrefs.getInstance().getUserMsisdn(),
                             "", "", "", false, appSharedPrefs.getUserEmail());
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);
                  AppHelper.getInstance().showAlertDialog(OtpActivity.this, getString(R.string.error_generic));
               }
            } catch (Exception e) {
               // Any exception thrown while parsing, such as getAsString on an unexpected type,
               // ends up here. It is reported with its message, and no dialog is shown to the
               // user.
               mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.verifyotpScreen.name(),
                       ElasticEvents.ActionsKey.verifyOtpFailed.name(), response.code(), String.valueOf(e.getMessage()),
                       "", "", "", "", "sms", "", "", AppSharedPrefs.getInstance().getUserMsisdn(),
                       "", "", "", false, appSharedPrefs.getUserEmail());
               e.printStackTrace();
            }
         }

         @Override
         public void onFailure(Call<JsonObject> call, Throwable t) {
            // Transport-level failure such as no connection or a timeout; there is no HTTP
            // response, so only the throwable's message is reported.
            dismiss();
            FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.verifyotpScreen.name(),
                    ElasticEvents.ApiRequestUrl.accountInit.name(), t.getMessage(),false);
            mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);
            appEventAnalytics.apiFailure("accountInit : ", t.getMessage());
            tPartyAnalytics.apiFailure("accountInit : ", t.getMessage());
            AppHelper.getInstance().showAlertDialog(OtpActivity.this, getString(R.string.error_generic));
         }
      });
   }

   /**
    * Same flow as hitAccountInitOtpApi for the getOtp endpoint. The request has no code in it, so
    * it is logged in full.
    */
   private void hitGetOtpApi(JsonObject object) {

      Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).getOtp(object);
      logManager.logsForDebugging(TAG, "getOtpApi: - Request " + object.toString());
      call.enqueue(new Callback<JsonObject>() {

         @Override
         public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            dismiss();
            int statusCode;
            String reason;
            try {
               JsonObject jsonObjectResponse = response.body();
               if (jsonObjectResponse != null)
                  logManager.logsForDebugging(TAG, "getOtpApi: - Response " + response.body().toString());
               // A null body makes this line throw; the catch below reports it as "response null"
               // and shows the generic error.
               String status = jsonObjectResponse.has("status") ? jsonObjectResponse.get("status").getAsString() : "";
               if (status.equalsIgnoreCase("success")) {
                  mFirebaseAnalytics.logEvent("Resend_OTP_Success", null);

                  // Status 1001 shows nothing; any other code shows the in-app message for that
                  // code.
                  if (jsonObjectResponse.has("statusCode")) {
                     statusCode = jsonObjectResponse.get("statusCode").getAsInt();
                     if (statusCode != 1001) {
                        ShowInAppMessage showInAppMessage = new ShowInAppMessage(OtpActivity.this, statusCode, new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                           }
                        }, false, "");
                        showInAppMessage.displayInAppMessage();
                     }
                  }
               } else if (jsonObjectResponse.has("isDowntime")) {
                  boolean isDowntime = jsonObjectResponse.get("isDowntime").getAsBoolean();
                  String downtimemsg = jsonObjectResponse.get("message").getAsString();
                  if (isDowntime)
                     Toast.makeText(OtpActivity.this, downtimemsg, Toast.LENGTH_SHORT).show();
               } else {
                  // statusCode defaults to -1 and reason to the generic text, and these defaults
                  // go into the failure reports when the response has neither field.
                  statusCode = -1;
                  reason = getString(R.string.error_generic);
                  if (jsonObjectResponse.has("statusCode")) {
                     statusCode = jsonObjectResponse.get("statusCode").getAsInt();
                     if (statusCode != 1001) {
                        ShowInAppMessage showInAppMessage = new ShowInAppMessage(OtpActivity.this, statusCode, new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                           }
                        }, false, "");
                        showInAppMessage.displayInAppMessage();
                     }
                  } else {
                     if (jsonObjectResponse.has("reason")) {
                        reason = jsonObjectResponse.get("reason").getAsString();
                        AppHelper.getInstance().showAlertDialog(OtpActivity.this, reason);
                     }
                  }

                  mFirebaseAnalytics.logEvent("Resend_OTP_Failed", null);
                  appEventAnalytics.apiFailure("getOtp: ", reason);
                  tPartyAnalytics.apiFailure("getOtp: ", reason);
                  FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.verifyotpScreen.name(),
                          ElasticEvents.ApiRequestUrl.getOtp.name(), "Status not success with status code:" + statusCode,false);


               }
            } catch (Exception e) {
               FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.verifyotpScreen.name(),
                       ElasticEvents.ApiRequestUrl.getOtp.name(), "response null",false);
               AppHelper.getInstance().showAlertDialog(OtpActivity.this, getString(R.string.error_generic));
            }

         }

         @Override
         public void onFailure(Call<JsonObject> call, Throwable t) {
            dismiss();
            FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.verifyotpScreen.name(),
                    ElasticEvents.ApiRequestUrl.getOtp.name(), t.getMessage(),false);
            appEventAnalytics.apiFailure("getOtp : ", t.getMessage());
            tPartyAnalytics.apiFailure("getOtp : ", t.getMessage());
            mFirebaseAnalytics.logEvent("Resend_OTP_Failed", null);
            AppHelper.getInstance().showAlertDialog(OtpActivity.this, getString(R.string.error_generic));
         }
      });
   }

   /**
    * Safe to call before any timer exists or after it has already finished.
    */
   private void cancelOTPTimer() {
      if (callOTPtimer != null)
         callOTPtimer.cancel();
   }

   /**
    * Replaces any running countdown with a fresh 30-second one that ticks every second and calls
    * showResendView when it finishes.
    */
   private void startCallTimer() {
      cancelOTPTimer();
      callOTPtimer = new CountDownTimer(30000l, 1000l) {
         @Override
         public void onTick(long l) {
            // Integer division drops the fraction: 29400 ms left shows " (00:29)" and 7800 ms
            // shows " (00:07)", because values below 10 get a leading zero.
            long timertime = l / 1000l;
            if (timertime >= 10)
               uitvcalltimer.setText(" (00:" + timertime + ")");
            else
               uitvcalltimer.setText(" (00:0" + timertime + ")");
         }

         @Override
         public void onFinish() {
            showResendView();
         }
      };
      callOTPtimer.start();
   }

   /**
    * Shows the resend link and the coordinator layout and hides the countdown and the top view; it
    * is reached from the timer's onFinish and from the verify tap.
    */
   private void showResendView() {
      uitv_resendotp.setVisibility(View.VISIBLE);
      uitvcalltimer.setVisibility(View.GONE);
      mCoordinatorLayout.setVisibility(View.VISIBLE);
      otp_topview.setVisibility(View.GONE);
   }


   /**
    * The singletons, the dialog and gson are set up before uiInitialize, because the listeners it
    * installs use them. onStart follows and calls updateLanguage, which inflates the layout and
    * runs uiInitialize a second time on first launch.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_otp);
      logManager = DebugLogManager.getInstance();
      appEventAnalytics = AppEventAnalytics.getInstance();
      tPartyAnalytics = TPartyAnalytics.getInstance();
      progressDialogCustom = new ProgressDialogCustom(this);
      // Registers this activity with MyAppContext before the Firebase instance is fetched from it
      // on the next line.
      MyAppContext.setInstance("OtpActivity", this);
      mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
      justForLaughsData = JustForLaughsData.instance();
      gson = new Gson();

      uiInitialize();

      // The flag is read only when the extra is present, so it stays false otherwise.
      if(getIntent().hasExtra("fromContacts")){
         fromContacts = getIntent().getBooleanExtra("fromContacts",false);
      }

      mFirebaseAnalytics.logEvent("Otp_Screen_Opened", null);
   }

   /**
    * Adds the language option menu to the activity's own options menu; returning true lets the
    * menu be shown.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.lang_option_menu, menu);
      return true;
   }

   /**
    * Cancelling the countdown stops its callbacks from updating views after the activity is
    * destroyed.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      cancelOTPTimer();
   }

   /**
    * Matches on the item title, ignoring case: "english" becomes "en", "বাংলা" becomes "bn", and
    * any other title becomes "hi". The choice is saved before updateLanguage rebuilds the screen
    * with it.
    */
   @Override
   public boolean onMenuItemClick(MenuItem menuItem) {

      if (menuItem.getTitle().toString().equalsIgnoreCase("english"))
         AppSharedPrefs.getInstance().setlanguage("en");
      else if (menuItem.getTitle().toString().equalsIgnoreCase("বাংলা"))
         AppSharedPrefs.getInstance().setlanguage("bn");
      else
         AppSharedPrefs.getInstance().setlanguage("hi");

      updateLanguage();

      mFirebaseAnalytics.logEvent("Language_change_click_from_OTP_menu", null);

      return false;
   }

   /**
    * Looks up a view whose id equals the menu item's id and uses it as the anchor for the language
    * popup.
    */
   public boolean onMenuItemSelect(MenuItem menuItem) {

      View menuItemView = findViewById(menuItem.getItemId());
      showPopup(menuItemView);
      return true;
   }


   /**
    * Runs on every start, including a return from the background: the screen is rebuilt in the
    * saved language and the 30-second countdown starts again from the top.
    */
   @Override
   protected void onStart() {
      super.onStart();
      AppHelper.User_State userState = AppHelper.getInstance().getUserState();
      boolean isRegistered = userState.equals(userState.REGISTERED);
      updateLanguage();
      startCallTimer();


   }

   /**
    * Sends the success event with the stored user type and a one-shot new-user flag, then closes
    * the flow. A launch from contacts returns RESULT_OK to its caller; otherwise HomeActivity
    * starts and finishAffinity closes this activity and every activity below it in the same task.
    */
   public void openHomeScreen() {

      boolean isNewUserVerifyOtpSuccess = false;
      AppSharedPrefs mAppSharedPrefs = AppSharedPrefs.getInstance();

      // The stored flag is cleared so that only a new user's first success is reported as true.
      if(mAppSharedPrefs.getIsNewUser() && mAppSharedPrefs.getNewUserVerifyOTPSuccess()){
         mAppSharedPrefs.setNewUserVerifyOTPSuccess(false);
         isNewUserVerifyOtpSuccess = true;
      }

      try {

         mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.verifyotpScreen.name(),
                 ElasticEvents.ActionsKey.verifyOtpSuccess.name(), 0, "", "", "", "", "", "sms",
                 "", mAppSharedPrefs.getUserType(), AppSharedPrefs.getInstance().getUserMsisdn(), "", "",
                 "", isNewUserVerifyOtpSuccess, mAppSharedPrefs.getUserEmail());
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(fromContacts){
         setResult(RESULT_OK);
         finish();
      }else {
         startActivity(new Intent(OtpActivity.this, HomeActivity.class));
         finishAffinity();
      }
   }

   /**
    * Builds a new language popup anchored to the given view on every call, tries to force its
    * icons on through reflection, and shows it with this activity as the click listener.
    */
   public void showPopup(View menuItemView) {
      //Creating the instance of PopupMenu
      PopupMenu popup = new PopupMenu(OtpActivity.this, menuItemView);

      // Force the popup to show item icons via its internal helper
      Field[] fields = popup.getClass().getDeclaredFields();
      try {
         // The loop stops at the first field with the expected name. Any reflection failure is
         // caught below and only printed, so the popup still shows, just without icons.
         for (Field field : fields) {
            if (POPUP_CONSTANT.equals(field.getName())) {
               field.setAccessible(true);
               Object menuPopupHelper = field.get(popup);
               // The helper's class is looked up by its runtime name so that the method can be
               // found on the concrete helper type.
               Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
               Method setForceIcons = classPopupHelper.getMethod(POPUP_FORCE_SHOW_ICON, boolean.class);
               setForceIcons.invoke(menuPopupHelper, true);
               break;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }


      // Items come from the same language_menu resource used by the popup built in uiInitialize.
      popup.getMenuInflater().inflate(R.menu.language_menu, popup.getMenu());

      //registering popup with OnMenuItemClickListener
      popup.setOnMenuItemClickListener(this);
      popup.show();//showing popup menu
   }

   /**
    * Not shown while the activity is finishing, which avoids showing a dialog for a closing
    * window.
    */
   public void showProgressDialog() {
      if (!isFinishing() && progressDialogCustom != null) {
         logManager.logsForDebugging(TAG, "showProgressDialog()");
         progressDialogCustom.show();
      }
   }

   /**
    * Uses the same finishing check as showProgressDialog; while the activity is finishing, the
    * dialog is left as it is.
    */
   public void dismiss() {
      if (!isFinishing() && progressDialogCustom != null)
         progressDialogCustom.dismiss();
   }

   /**
    * Sets the saved language as the default locale and as the resource configuration, then sets
    * the layout again and re-runs uiInitialize so every string is re-read in that language. The
    * old views are replaced, so any code already typed into the OTP field is lost.
    */
   private void updateLanguage() {

      Resources res = getResources();
      String langCode = AppHelper.getInstance().getAppLanguageCode();
      DebugLogManager.getInstance().logsForDebugging("OtpActivity::", "langCode::" + langCode);
      Locale newLocale = new Locale(langCode);
      Locale.setDefault(newLocale);
      Configuration conf = new Configuration();
      conf.locale = newLocale;

      res.updateConfiguration(conf, res.getDisplayMetrics());
      setContentView(R.layout.activity_otp);

      uiInitialize();

      try {

         // The language code is sent in the event next to the number and email, so each language
         // change can be traced in the reports.
         mFirebaseAnalyticsSendLogs.sendEventstoElastic(false, ElasticEvents.Screens.verifyotpScreen.name(),
                 ElasticEvents.ActionsKey.updatelanguage.name(), 0, "", "", "", "", "",
                 "", "", "", AppSharedPrefs.getInstance().getUserMsisdn(), "",
                 langCode, "", false,appSharedPrefs.getUserEmail());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads the device contacts on a background executor, and only when ContactManager currently
    * holds none, so a later call with contacts already loaded does nothing.
    */
   private void readContacts() {

      AsyncTask.execute(() -> {
         logManager.logsForDebugging(TAG, "Read contact from OTP");
         if (ContactManager.getInstance().getAllContact().size() == 0)
            ContactManager.getInstance().readContacts();
      });
   }

}
