/*
 * Sells recharge packs and VIP passes: it fetches the pack list from the getPacks endpoint, shows
 * it with a pack adapter, and turns a chosen pack into a payment. A pick goes through requestTxnId
 * to the initiateTransaction endpoint, and the returned payment_type routes it to the billing
 * manager ("googlepay"), to a confirmation alert and web page ("gopay"), or to an external browser
 * page (the other type, only for calling code "91"). When the sheet from openBottomSheet is used,
 * the user first requests an OTP and then verifies it through accountInit, whose success response
 * is passed on to onTransactionResponse to continue the same payment. The flow shares mutable
 * fields across callbacks, mainly currentSelectedPack, cashfreepack, paymentType, transactionId,
 * countryCode and msisdn. The layout must be set by updateLanguage before any pack callback
 * touches views, and openBottomSheet must bind the sheet views before any OTP method runs.
 */
package com.apps.just4laughs.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.adapter.CountryFlagsAdapter;
import com.apps.just4laughs.adapter.RechargePackAdapter;
import com.apps.just4laughs.adapter.VipPassAdapter;
import com.apps.just4laughs.billing.BillingClientManager;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.fragment.RechargeBalanceFragment;
import com.apps.just4laughs.helper.UserAccountConfiguration;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Appconfigurations;
import com.apps.just4laughs.models.Country;
import com.apps.just4laughs.models.Emoticon;
import com.apps.just4laughs.models.Packs;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that also publishes itself through a static getInstance so other classes can call its
 * public methods, such as callRequestTransactionId or startGopayPayment, and can read its
 * refreshList flag. Most network work is asynchronous Retrofit calls whose callbacks update the UI
 * and fields of this same instance.
 */
public class RechargeActivity extends AppCompatActivity {

    /**
     * Set in onCreate and initialised with this activity; it is used only on the "googlepay"
     * route, where querySkuDetails receives the selected pack and the server's transaction id.
     */
    public BillingClientManager billingClientManager;
    /**
     * Rebuilt on each loadList from the pack ids of the non-null entries of mPackList, so the null
     * row inserted for distributor transactions never adds an id.
     */
    public List<String> prod_list;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set true just before GoPayWebActivity is launched and back to false when that launch throws;
     * onResume also clears it through the static instance.
     */
    public boolean refreshList;
    public String finalStatus;
    public String txnId;
    /**
     * Replaced on each successful getPacks response that has a "packs" array; when distTransaction
     * is true, index 0 holds null as a placeholder row, so every reader must allow null entries.
     */
    ArrayList<Packs> mPackList;
    /**
     * Static and reassigned on each openBottomSheet call, so callAccountInitOtp and
     * verifyOtpWithServer read the OTP field of the most recently opened sheet.
     */
    static AppCompatEditText edittext_otp;
    private CountDownTimer callOTPtimer;
    /**
     * Written in onCreate through setInstance and returned by getInstance; it holds the last
     * created RechargeActivity.
     */
    @SuppressLint("StaticFieldLeak")
    private static RechargeActivity instance;
    private LinearLayout otp_code_layout;
    private Spinner country_flags_spinner;
    private AppCompatTextView textView_country_code;
    private LinearLayout not_recieve_layout;
    private LinearLayout loginLayout;
    private AppCompatTextView resendOTP;
    private AppCompatTextView tv_title_timer;
    private AppCompatEditText user_registered_no;
    private AppCompatTextView button_request_OTP;
    private AppCompatTextView button_verify_OTP;
    private BottomSheetDialog dialog;
    private String msisdn;
    private RelativeLayout uill_paymentFailed;
    private FrameLayout ui_fldottedpb;
    private AppCompatTextView uitv_toolbartitle, uitv_login_bottomsheet_tvsubtitle;
    private Packs currentSelectedPack;
    private TextView uitv_creditsTitle;
    private RecyclerView uiRv_packList;
    private BottomSheetDialog mBottomSheetDialog;
    private RechargePackAdapter rechargePackAdapter;
    private VipPassAdapter vipPassAdapter;
    private AlertDialog gopayAlert;
    private LinearLayout ui_llpaynow;
    private WebView ui_wvgopay;
    /**
     * Set true when a getPacks response has distTransaction true, and passed to
     * RechargePackAdapter together with the null row at index 0.
     */
    private Boolean isDistTransaction = false;
    private String bannerurl = "";
    private JustForLaughsData justForLaughsData;
    private Gson gson = new Gson();
    private String calling_code;
    /**
     * Calling code in effect when the login sheet opened; it is written back to shared prefs on
     * every sheet dismissal, so a country picked in the sheet does not outlive it.
     */
    private String prev_code = "";
    private DebugLogManager logManager;
    private final String TAG = "RechargeActivity::";
    /**
     * First set by openBottomSheet from the option the caller chose, then replaced by any
     * "payment_type" the server returns; the routing in hitRequestTransactionId and
     * onTransactionResponse compares it case-insensitively.
     */
    private String paymentType = "";
    /**
     * Holds the last transaction id received; routing only proceeds when it is non-null and
     * non-empty.
     */
    private String transactionId = "";
    private boolean isVip = false;
    /**
     * Calling code without spaces or a leading "+", e.g. " +91" becomes "91"; the "cashfree" route
     * is allowed only when it equals "91", and the country spinner overwrites it.
     */
    private String countryCode = "";
    private boolean isResendOtp = false;
    private ProgressDialog login_progressDialog;
    private TPartyAnalytics tPartyAnalytics;
    private AppEventAnalytics appEventAnalytics;
    /**
     * Counts onItemSelected callbacks of the country spinner for the current sheet; see the
     * spinner listener and the dismiss listener.
     */
    private int spinnerSelectionCount = 0;
    /**
     * Calling code present when the spinner was filled; onItemSelected uses it to find the country
     * name while countryCode has not changed.
     */
    private String finalCode = "";
    private AppCompatCheckBox cb_tnclogin,cb_tncotp;
    /**
     * Pack for the "cashfree" route; updateCashfreePack may rewrite its type and id, and
     * closeCashFreePaymentPopUp and onActivityResult clear it.
     */
    private Packs cashfreepack;
    private ProgressDialogCustom progressDialogCustom;
    /**
     * Guards hitGetPacksApi so only one getPacks call is in flight; a second call made meanwhile
     * is dropped, not queued.
     */
    private boolean isRequestInProgress = false;
    /**
     * Set when a "gopay" transaction response is handled and cleared in onResume;
     * onTransactionResponse checks it before showing the gopay alert again.
     */
    private Boolean isTxnResponseRcvd = false;
    private RechargeBalanceFragment rechargeBalanceFragment;
    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();
    /**
     * Created on the thread that builds the activity, the main thread, and used to hide the
     * progress bar six seconds after a transaction-id response arrives.
     */
    private Handler handler = new Handler();

    /**
     * Builds the accountInit request from values saved by earlier steps: the normalised number
     * stored by the OTP response, the OTP vendor, and the OTP typed into the sheet. For guest
     * users it also carries the selected pack and payment type, so currentSelectedPack must
     * already be set by openBottomSheet.
     */
    private void callAccountInitOtp() {
        String countryCode = AppSharedPrefs.getInstance().getCallingCode();
        // The server receives the calling code without the plus sign, e.g. "+62" is sent as "62".
        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }

        String mMsisdn = AppSharedPrefs.getInstance().getNormalizedNum();
        // The number goes out Base64-encoded, as in the other requests this class sends.
        String encodedMsisdn = AppHelper.getInstance().convertStringtoBase64(mMsisdn);
        String deviceName = AppHelper.getInstance().getDeviceInfo();
        String otpvendor = AppSharedPrefs.getInstance().getOtpVendor();

        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("msisdn", encodedMsisdn);
        mJsonObject.addProperty("calling_code", countryCode);
        mJsonObject.addProperty("device_name", deviceName);
        mJsonObject.addProperty("otpVendor", otpvendor);
        mJsonObject.addProperty("otp", edittext_otp.getText().toString());

        if (AppHelper.getInstance().getUserState() == AppHelper.User_State.GUEST) {
            mJsonObject.addProperty("msisdn", encodedMsisdn);
            mJsonObject.addProperty("cc_code", AppSharedPrefs.getInstance().getCountryCode());
            mJsonObject.addProperty("pack_id", currentSelectedPack.getPack_id());
            mJsonObject.addProperty("payment_type", paymentType);
            mJsonObject.addProperty("pack_type", currentSelectedPack.getPackType());
            mJsonObject.addProperty("inappid", currentSelectedPack.getIn_app_product_id());
            mJsonObject.addProperty("userid", AppSharedPrefs.getInstance().getUserId());
        }

        // The response is handled asynchronously in hitAccountInitOtpApi; the login progress
        // dialog started by the verify button stays up until that callback dismisses it.
        hitAccountInitOtpApi(mJsonObject);

    }


    /**
     * The timer only exists after an OTP request succeeded, so calls made earlier, such as from
     * onDestroy, must tolerate null.
     */
    private void cancelOTPTimer() {
        if (callOTPtimer != null) {
            callOTPtimer.cancel();
        }
    }

    /**
     * Fades the payment-failed panel out only when it is on screen, but always clears both
     * selected packs, so after a browser payment starts or the activity is destroyed no stale pack
     * is reused.
     */
    private void closeCashFreePaymentPopUp() {
        if (uill_paymentFailed != null && uill_paymentFailed.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            uill_paymentFailed.setAnimation(anim);
            uill_paymentFailed.setVisibility(View.GONE);
        }
        currentSelectedPack = null;
        cashfreepack = null;
    }

    /**
     * The verify button counts as disabled when it is dimmed to 65% opacity and has no click
     * listener; enableVerifyOTPbtn restores both.
     */
    private void disableVerifyOTPbtn() {
        button_verify_OTP.setAlpha(.65f);
        button_verify_OTP.setOnClickListener(null);
    }

    /**
     * Same disabled form as the verify button: dimmed with its listener removed, so taps do
     * nothing until enableRequestOTPbtn runs again.
     */
    private void disableRequestOTPbtn() {
        button_request_OTP.setAlpha(.65f);
        button_request_OTP.setOnClickListener(null);
    }

    /**
     * Each enable installs a fresh listener; the click shows the blocking login dialog first,
     * because verifyOtpWithServer or the accountInit callback is what dismisses it.
     */
    private void enableVerifyOTPbtn() {
        button_verify_OTP.setAlpha(1f);
        button_verify_OTP.setOnClickListener((v) -> {
            showLoginProgressDialog();
            verifyOtpWithServer();
        });
    }

    /**
     * The click hides the keyboard, then requires a number without a leading "+" and a non-empty
     * OTP vendor stored in prefs; if no vendor is stored the tap does nothing. isResendOtp is
     * reset so the request is sent as a first request.
     */
    private void enableRequestOTPbtn() {
        button_request_OTP.setAlpha(1f);
        button_request_OTP.setOnClickListener((v) -> {
            hideKeyboard();
            String otpvendor = AppSharedPrefs.getInstance().getOtpVendor();
            if (isNumberValid() && otpvendor != null && !otpvendor.isEmpty()) {
                if (AppHelper.getInstance().isInternetOn()) {
                    isResendOtp = false;
                    requestOtp();
                } else {
                    AppHelper.getInstance().showAlertDialog(this, getString(R.string.no_internet_connection));
                }
            }
        });
    }

    /**
     * Getter for instance
     *
     * @return instance of RechargeActivity
     */
    public static RechargeActivity getInstance() {
        // Null until onCreate has run; onResume also reads it to clear refreshList.
        return instance;
    }

    /**
     * This method hides keyboard
     */
    private void hideKeyboard() {
        // Uses the window token of the phone-number field, so it can only run after
        // openBottomSheet has bound that field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(user_registered_no.getWindowToken(), 0);
    }

    /**
     * Sends the OTP verification and, on a successful HTTP response, saves the returned user id,
     * voices, ambiences, emoticons, configuration, special packs and URLs to the local stores
     * before deciding on the "status" field. Success marks the user registered and passes the
     * whole response to loginSuccessful, which continues the payment; other statuses show the
     * server reason or a generic error.
     */
    private void hitAccountInitOtpApi(JsonObject jsonObject) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.accountInit(jsonObject);
        logManager.logsForDebugging(TAG, "accountInitApi: - Request " + jsonObject.toString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                try {
                    // Dismissed first so every branch, including the catch block, leaves no login
                    // spinner on screen.
                    dismissLoginProgressDialog();

                    if (response.isSuccessful()) {
                        logManager.logsForDebugging(TAG, "accountInitApi: - Response Code" + response.code());
                        JsonObject jsonObject = response.body();

                        if (jsonObject != null) {
                            logManager.logsForDebugging(TAG, "accountInitApi: - Response " + response.body().toString());

                            //Set UserId
                            if (jsonObject.has("userId")) {
                                String userId = jsonObject.get("userId").getAsString();
                                // Only a userId key that is present is written, so a response
                                // without it keeps the stored id.
                                if (userId != null) {
                                    AppSharedPrefs.getInstance().setUserId(userId);
                                }
                            }

                            //Set Voices
                            if (jsonObject.has("appData")) {
                                JsonObject appData = jsonObject.getAsJsonObject("appData");
                                if (appData != null) {
                                    // Each array element is parsed separately and added to the
                                    // shared JustForLaughsData store, one call per element.
                                    if (appData.has("calloVoices")) {
                                        JsonArray voices = appData.get("calloVoices").getAsJsonArray();
                                        for (int i = 0; i < voices.size(); i++) {
                                            gson = new Gson();
                                            Voices voice = gson.fromJson(voices.get(i).toString(), Voices.class);
                                            justForLaughsData.setVoices(voice);
                                        }
                                    }

                                    //Set Ambience
                                    if (appData.has("calloAmbiences")) {
                                        JsonArray ambience = appData.get("calloAmbiences").getAsJsonArray();
                                        for (int i = 0; i < ambience.size(); i++) {
                                            Ambiences ambiences = gson.fromJson(ambience.get(i).toString(), Ambiences.class);
                                            justForLaughsData.setAmbiences(ambiences);
                                        }
                                    }

                                    //Set Emoji's
                                    if (appData.has("calloVoiceEmoticons")) {
                                        JsonArray emoticon = appData.get("calloVoiceEmoticons").getAsJsonArray();
                                        for (int i = 0; i < emoticon.size(); i++) {
                                            Emoticon emoticonObj = gson.fromJson(emoticon.get(i).toString(), Emoticon.class);
                                            justForLaughsData.setEmoticon(emoticonObj);

                                        }
                                    }

                                    // The configuration nested in appData is saved first; the
                                    // recharge alert is saved only when the config has a
                                    // showRechargeBalance key, whatever its value.
                                    if (appData.has("app_configurations")) {
                                        JsonObject appData2 = appData.get("app_configurations").getAsJsonObject();
                                        Appconfigurations appConfigurations = gson.fromJson(appData2.toString(), Appconfigurations.class);
                                        AppSharedPrefs.getInstance().setAppConfiguration(new Gson().toJson(appConfigurations));
                                        if (appData2.has("showRechargeBalance")) {
                                            boolean showRechargeBalance = appData2.get("showRechargeBalance").getAsBoolean();
                                            DebugLogManager.getInstance().logsForDebugging(TAG, "showRechargeBalance::" + showRechargeBalance);
                                            if (appData.has("rechargeBalanceAlert") && appData.get("rechargeBalanceAlert") != null) {
                                                JsonElement alertElement = appData.get("rechargeBalanceAlert").getAsJsonObject();
                                                if (alertElement != null) {
                                                    RechargeBalanceAlert rechargeBalanceAlert = gson.fromJson(alertElement.toString(), RechargeBalanceAlert.class);
                                                    AppSharedPrefs.getInstance().setRechargeAlert(new Gson().toJson(rechargeBalanceAlert));
                                                }
                                            }
                                        }
                                    }

                                    if (appData.has("refer_app_messages")) {
                                        JsonElement refElement = appData.get("refer_app_messages").getAsJsonObject();
                                        ReferAppMessages referAppMessages = gson.fromJson(refElement.toString(), ReferAppMessages.class);
                                        AppSharedPrefs.getInstance().setReferAppMessages(new Gson().toJson(referAppMessages));
                                    }
                                }
                            }


                            // A top-level app_configurations is saved after the nested one, so
                            // when both are present the top-level one is what stays in prefs.
                            if (jsonObject.has("app_configurations")) {
                                JsonObject appData2 = jsonObject.get("app_configurations").getAsJsonObject();
                                Appconfigurations appConfigurations = gson.fromJson(appData2.toString(), Appconfigurations.class);
                                AppSharedPrefs.getInstance().setAppConfiguration(new Gson().toJson(appConfigurations));
                                // The impulse pack is stored only while the recharge-balance
                                // fragment is not visible and showImpulseBuy is true; only the
                                // first array element is kept.
                                if (rechargeBalanceFragment == null || !rechargeBalanceFragment.isVisible()) {
                                    if (appData2.has("showImpulseBuy") && appData2.get("showImpulseBuy").getAsBoolean()) {
                                        if (jsonObject.has("impulsePack") && jsonObject.get("impulsePack") != null) {
                                            JsonArray jsonArray = jsonObject.get("impulsePack").getAsJsonArray();
                                            if (jsonArray.size() > 0) {
                                                JsonElement impulsePackObj = jsonArray.get(0).getAsJsonObject();
                                                logManager.logsForDebugging(TAG, "impulsePackObj: - Response " + impulsePackObj.toString());
                                                Packs impulsePack = gson.fromJson(impulsePackObj.toString(), Packs.class);
                                                AppSharedPrefs.getInstance().setImpulsePack(new Gson().toJson(impulsePack));
                                            }
                                        }
                                    }
                                }
                                // Opens the recharge-balance screen when the flag is true and that
                                // fragment is not already visible, which avoids stacking a second
                                // copy.
                                if (appData2.has("showRechargeBalance")) {
                                    boolean showRechargeBalance = appData2.get("showRechargeBalance").getAsBoolean();
                                    DebugLogManager.getInstance().logsForDebugging(TAG, "showRechargeBalance::" + showRechargeBalance);
                                    if (rechargeBalanceFragment == null || !rechargeBalanceFragment.isVisible()) {
                                        if (showRechargeBalance) {
                                            openRechargeBalanceScreen();
                                        }
                                    }
                                }

                                // Like the impulse pack, only the first free-trial entry is
                                // stored, and only when showFreeTrial is true.
                                if (appData2.has("showFreeTrial") && appData2.get("showFreeTrial").getAsBoolean()) {
                                    if (jsonObject.has("freeTrial") && jsonObject.get("freeTrial") != null) {
                                        JsonArray jsonArray = jsonObject.get("freeTrial").getAsJsonArray();
                                        if (jsonArray.size() > 0) {
                                            JsonElement impulsePackObj = jsonArray.get(0).getAsJsonObject();
                                            Packs freeTrialPack = gson.fromJson(impulsePackObj.toString(), Packs.class);
                                            AppSharedPrefs.getInstance().setFreeTrialPack(new Gson().toJson(freeTrialPack));
                                        }
                                    }
                                }

                                // Each URL or title is stored only when non-empty, so an empty
                                // value in the response keeps whatever was saved before.
                                if (appData2.has("cashfreeURL")) {
                                    if (appData2.get("cashfreeURL").getAsString() != null && !appData2.get("cashfreeURL").getAsString().isEmpty()) {
                                        AppSharedPrefs.getInstance().setCashfreeUrl(appData2.get("cashfreeURL").getAsString());
                                    }
                                }

                                if (appData2.has("commonPaymentGateway")) {
                                    if (appData2.get("commonPaymentGateway").getAsString() != null && !appData2.get("commonPaymentGateway").getAsString().isEmpty()) {
                                        AppSharedPrefs.getInstance().setcommonPaymentGateway(appData2.get("commonPaymentGateway").getAsString());
                                    }
                                }
                                if (appData2.has("trendingURL")) {
                                    if (appData2.get("trendingURL").getAsString() != null && !appData2.get("trendingURL").getAsString().isEmpty()) {
                                        AppSharedPrefs.getInstance().setTrendingUrl(appData2.get("trendingURL").getAsString());
                                    }
                                }
                                if (appData2.has("trendingtitle")) {
                                    if (appData2.get("trendingtitle").getAsString() != null && !appData2.get("trendingtitle").getAsString().isEmpty()) {
                                        AppSharedPrefs.getInstance().setTrendingTitle(appData2.get("trendingtitle").getAsString());
                                    }
                                }
                            }


                            // A missing status reads as "", which falls into the failure branch.
                            String status = jsonObject.has("status") ? jsonObject.get("status").getAsString() : "";

                            if (status.equalsIgnoreCase("success")) {
                                mFirebaseAnalytics.logEvent("Verify_OTP_Success", null);
                                AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);

                                //Register user
                                UserAccountConfiguration userAccountConfiguration = new UserAccountConfiguration(RechargeActivity.this);
                                userAccountConfiguration.registerUser();

                                //Login Success
                                loginSuccessful(jsonObject);

                            } else {
                                mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);
                                if (jsonObject.has("reason")) {
                                    String reason = jsonObject.get("reason").getAsString();
                                    AppHelper.getInstance().showAlertDialog(RechargeActivity.this, reason);

                                } else {
                                    AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
                                }
                            }
                        }
                    } else {
                        FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.rechargeScreen.name(), ElasticEvents.ApiRequestUrl.accountInit.name(), "Response Not Successful" + response.code(), true);
                        mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);
                        AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
                    }
                } catch (Exception e) {
                    dismissLoginProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissLoginProgressDialog();
                logManager.logsForDebugging(TAG, "onFailure()::");
                mFirebaseAnalytics.logEvent("Verify_OTP_Failed", null);
                appEventAnalytics.apiFailure("accountInit : ", t.getMessage());
                tPartyAnalytics.apiFailure("accountInit : ", t.getMessage());
                AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.rechargeScreen.name(), ElasticEvents.ApiRequestUrl.accountInit.name(), t.getMessage(), true);
            }
        });
    }

    /**
     * Posts the getPacks request unless one is already running. For example, onCreate calls
     * callGetPacks(true) and onResume then calls callGetPacks(false); while the first request is
     * in flight the second is dropped. The callback fills mPackList, updates the credit line and
     * distributor state, and always finishes with loadList on a success status.
     */
    private void hitGetPacksApi(JsonObject jsonObject, boolean showloader) {
        if (!isRequestInProgress) {
            isRequestInProgress = true;
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.getPacks(jsonObject);
            logManager.logsForDebugging(TAG, "getPacksApi: - Request " + jsonObject.toString());
            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The flag is cleared before any parsing, so a later call can go through even
                    // if this response turns out to be malformed.
                    isRequestInProgress = false;
                    if (showloader){
                        dismiss();
                    }
                    // Gson needs a TypeToken to build an ArrayList of Packs, since the list's
                    // element type is otherwise lost at runtime.
                    Type type = new TypeToken<ArrayList<Packs>>() {
                    }.getType();

                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        logManager.logsForDebugging(TAG, "getPacksApi: - Response Code" + response.body());
                        if (jsonObject.has("status")) {
                            String status = jsonObject.get("status").getAsString();

                            if (status.equalsIgnoreCase("success")) {
                                if (jsonObject.has("packs")) {
                                    mPackList = new Gson().fromJson(jsonObject.get("packs").toString(),
                                            type);
                                    // The fetched list is also cached in shared prefs as JSON.
                                    AppSharedPrefs.getInstance().setAllPacks(new Gson().toJson(mPackList));
                                    // An empty list with a noPackReason shows a dialog that
                                    // finishes the activity; both branches make the same call.
                                    if (mPackList.size() <= 0) {
                                        if (jsonObject.has("noPackReason")) {
                                            String noPackReason = jsonObject.get("noPackReason").getAsString();
                                            if (!isFinishing()) {
                                                if (noPackReason != null && !noPackReason.isEmpty()) {
                                                    AppHelper.getInstance().showAlertDialogWithFinishActivity(RechargeActivity.this, noPackReason);
                                                } else {
                                                    AppHelper.getInstance().showAlertDialogWithFinishActivity(RechargeActivity.this, noPackReason);

                                                }
                                            }
                                        }
                                    }
                                    if (jsonObject.has("creditBalance")) {
                                        // JsonElement.toString keeps the JSON quotes of a string
                                        // value, so they are stripped before display, e.g. "\"50
                                        // credits\"" shows as 50 credits.
                                        AppSharedPrefs.getInstance().setValidity(jsonObject.get("creditBalance").toString());
                                        uitv_creditsTitle.setVisibility(View.VISIBLE);
                                        String ccb = AppSharedPrefs.getInstance().getValidity();
                                        ccb = ccb.replace("\"", "");
                                        uitv_creditsTitle.setText(ccb);
                                    }

                                    if (jsonObject.has("distBannerUrl")) {
                                        bannerurl = jsonObject.get("distBannerUrl").getAsString();
                                    }

                                    if (jsonObject.has("distTransaction")) {
                                        if (jsonObject.get("distTransaction").getAsBoolean()) {
                                            isDistTransaction = true;
                                            // A null placeholder is inserted at index 0 for the
                                            // distributor row; loadList skips it when collecting
                                            // pack ids.
                                            mPackList.add(0, null);
                                        }
                                    }

                                    if (jsonObject.has("rechargeBalanceAlert")) {
                                        if (jsonObject.get("rechargeBalanceAlert") != null) {
                                            JsonElement jsonElement = jsonObject.get("rechargeBalanceAlert").getAsJsonObject();
                                            if (jsonElement != null) {
                                                RechargeBalanceAlert rechargeBalanceAlert = new Gson().fromJson(jsonElement.toString(), RechargeBalanceAlert.class);
                                                AppSharedPrefs.getInstance().setRechargeAlert(new Gson().toJson(rechargeBalanceAlert));
                                            }
                                        }

                                        // showDiscountDialog is a one-shot flag: it is reset
                                        // before the screen opens, so one getPacks response opens
                                        // it at most once.
                                        if (AppHelper.getInstance().showDiscountDialog) {
                                            AppHelper.getInstance().showDiscountDialog = false;
                                            openRechargeBalanceScreen();
                                        }
                                    }

                                }
                                // Runs for every success status, also when no "packs" key came
                                // back, in which case the previous mPackList is shown again.
                                loadList();
                            } else {
                                // "remove" shows the device-removal dialog with the server reason,
                                // or a built-in message when the reason is empty.
                                if (status.equalsIgnoreCase("remove")) {
                                    if (jsonObject.has("reason")) {
                                        String reason = jsonObject.get("reason").getAsString();
                                        if (!isFinishing()) {
                                            if (reason != null && !reason.isEmpty()) {
                                                AppHelper.getInstance().showRemoveDeviceDialog(reason, RechargeActivity.this);
                                            } else {
                                                AppHelper.getInstance().showRemoveDeviceDialog(getString(R.string.device_remove), RechargeActivity.this);
                                            }
                                        }
                                    }
                                } else {
                                    // Any other status is handed to ShowInAppMessage by its
                                    // numeric statusCode, with a click listener that does nothing.
                                    if (jsonObject.has("statusCode")) {
                                        int statusCode = jsonObject.get("statusCode").getAsInt();
                                        View.OnClickListener inAppMessageClickListener = view -> {
                                        };
                                        ShowInAppMessage showInAppMessage = new ShowInAppMessage(RechargeActivity.this, statusCode, inAppMessageClickListener, false, "");
                                        showInAppMessage.displayInAppMessage();
                                    }
                                }
                            }
                        }
                    } else {
                        // Retrofit leaves body() null for non-2xx responses, so those also end in
                        // a dialog that finishes the activity.
                        AppHelper.getInstance().showAlertDialogWithFinishActivity(RechargeActivity.this, getString(R.string.error_generic));
                        appEventAnalytics.apiFailure("getPacksApi: ", "Response Code::" + response.code());
                        FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.rechargeScreen.name(), ElasticEvents.ApiRequestUrl.getSubscriptionOffers.name(), "response null", true);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    isRequestInProgress = false;
                    logManager.logsForDebugging(TAG, "getPacksApi: - onFailure " + t.getMessage());
                    appEventAnalytics.apiFailure("getPacksApi: ", t.getMessage());
                    tPartyAnalytics.apiFailure("getPacksApi: ", t.getMessage());
                    FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.rechargeScreen.name(), ElasticEvents.ApiRequestUrl.getSubscriptionOffers.name(), t.getMessage(), true);
                    if (showloader){
                        dismiss();
                    }
                    AppHelper.getInstance().showAlertDialogWithFinishActivity(RechargeActivity.this, getString(R.string.error_generic));
                }
            });
        }
    }


    /**
     * Sends the OTP request. On success it saves the normalised number and OTP vendor that
     * callAccountInitOtp later reads, then switches the sheet to OTP entry through
     * requestOTPSuccessful. A failure status shows the server reason or a generic error; a null
     * body only hides the progress bar.
     */
    private void hitRequestOtpApi(JsonObject jsonObject) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.getOtp(jsonObject);
        logManager.logsForDebugging(TAG, "getOTPApi: - Request " + jsonObject.toString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Hidden first because requestOtp showed the dotted progress bar before this call.
                dismiss();
                logManager.logsForDebugging(TAG, "getOTPApi: - Response Code" + response.code());
                JsonObject jsonObject = response.body();
                if (jsonObject != null) {
                    logManager.logsForDebugging(TAG, "getOTPApi: - Response " + response.body());
                    String status = jsonObject.has("status") ? jsonObject.get("status").getAsString() : "";

                    if (status.equalsIgnoreCase("success")) {
                        if (jsonObject.has("normalizedNum")) {
                            String normalizedNum = jsonObject.get("normalizedNum").getAsString();
                            AppSharedPrefs.getInstance().setNormalizedNum(AppHelper.getInstance().convertUTF8ToString(normalizedNum));
                        }
                        if (jsonObject.has("otpVendor")) {
                            String otpVendor = jsonObject.get("otpVendor").getAsString();
                            AppSharedPrefs.getInstance().setOtpVendor(otpVendor);
                        }
                        mFirebaseAnalytics.logEvent("Request_OTP_Success", null);
                        requestOTPSuccessful();
                    } else {
                        String reason = getString(R.string.error_generic);
                        if (jsonObject.has("reason")) {
                            reason = jsonObject.get("reason").getAsString();
                        }
                        AppHelper.getInstance().showAlertDialog(RechargeActivity.this, reason);
                        mFirebaseAnalytics.logEvent("Request_OTP_Failed", null);
                        appEventAnalytics.apiFailure("getOtp: ", reason);
                        tPartyAnalytics.apiFailure("getOtp: ", reason);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                mFirebaseAnalytics.logEvent("Request_OTP_Failed", null);
                appEventAnalytics.apiFailure("getOtp: ", t.getMessage());
                tPartyAnalytics.apiFailure("getOtp: ", t.getMessage());
                dismiss();
                AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
            }
        });
    }

    /**
     * Asks the server for a transaction id for the chosen pack and routes on the returned
     * payment_type: "googlepay" starts a billing query, "gopay" shows the confirmation alert, and
     * anything else opens the browser payment page when countryCode is "91". "failed" and "remove"
     * statuses show the reason through the matching dialog.
     */
    private void hitRequestTransactionId(JsonObject jsonObject) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.initiateTransaction(jsonObject);
        logManager.logsForDebugging(TAG, "requestTransactonIdApi: - Request " + jsonObject.toString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress bar is hidden only after six seconds, so it stays visible while the
                // billing flow, alert or browser opens.
                handler.postDelayed(()->dismiss(),6000);
                JsonObject jsonObject = response.body();

                if (jsonObject != null) {
                    logManager.logsForDebugging(TAG, "requestTransactonIdApi: - response " + jsonObject);

                    // A "status" field is expected here; it is read without a has-check.
                    String status = jsonObject.get("status").getAsString();
                    if (status.equalsIgnoreCase("success")) {

                        if (jsonObject.has("payment_type")) {
                            paymentType = jsonObject.get("payment_type").getAsString();
                        }
                        if (jsonObject.has("otpVendor")) {
                            String otpVendor = jsonObject.get("otpVendor").getAsString();
                            AppSharedPrefs.getInstance().setOtpVendor(otpVendor);
                        }

                        if (jsonObject.has("transactionId")) {
                            transactionId = jsonObject.get("transactionId").getAsString();

                            // For isSAuser the whole response also goes through
                            // onTransactionResponse, and then the routing below runs as well.
                            if (AppHelper.getInstance().isSAuser) {
                                onTransactionResponse(jsonObject);
                            }
                        }

                        if (transactionId != null && !transactionId.isEmpty()) {

                            if (paymentType.equalsIgnoreCase("googlepay")) {
                                if (currentSelectedPack != null) {
                                    logManager.logsForDebugging(TAG, "accountinitapi: - hitRequestTransactionId " + transactionId);
                                    billingClientManager.querySkuDetails(currentSelectedPack, transactionId);
                                } else {
                                    AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
                                }
                            } else if (paymentType.equalsIgnoreCase("gopay")) {
                                onGopayTransactionResponse(transactionId);

                            } else {
                                // With any calling code other than "91", this branch does nothing.
                                if (countryCode.equalsIgnoreCase("91")) {
                                    if (AppHelper.getInstance().isInternetOn()) {
                                        cashfreepack = currentSelectedPack;
                                        openCashFreeWebView();
                                    } else {
                                        AppHelper.getInstance().showAlertDialog(RechargeActivity.this,
                                                getString(R.string.no_internet_connection));
                                    }
                                }
                            }
                        } else {
                            // Success without a usable transaction id is treated as an error.
                            dismiss();
                            AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
                        }
                    } else if (status.equalsIgnoreCase("failed")) {
                        if (jsonObject.has("reason")) {
                            String reason = jsonObject.get("reason").getAsString();
                            // The failure reason becomes part of the analytics event name.
                            mFirebaseAnalytics.logEvent("Request_Transaction_Failure_" + reason, null);
                            if (reason != null && !reason.isEmpty()) {
                                AppHelper.getInstance().showAlertDialog(RechargeActivity.this, reason);
                            }
                        }
                        FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.rechargeScreen.name(), ElasticEvents.ApiRequestUrl.requestTxnid.name(), "Status failed", true);
                    } else if (status.equalsIgnoreCase("remove")) {
                        if (jsonObject.has("reason")) {
                            String reason = jsonObject.get("reason").getAsString();
                            if (reason != null && !reason.isEmpty()) {
                                AppHelper.getInstance().showRemoveDeviceDialog(reason, RechargeActivity.this);
                            } else {
                                AppHelper.getInstance().showRemoveDeviceDialog(getString(R.string.device_remove), RechargeActivity.this);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Both progress indicators are hidden because this call can follow the login flow
                // as well as a plain pack selection.
                dismissLoginProgressDialog();
                dismiss();
                appEventAnalytics.apiFailure("requestTransactonIdApi: ", t.getMessage());
                tPartyAnalytics.apiFailure("requestTransactonIdApi: ", t.getMessage());
                logManager.logsForDebugging(TAG, "onFailure()::" + t.getMessage());
                AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
                mFirebaseAnalytics.logEvent("Request_Transaction_Failure_" + t.getMessage(), null);
                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.rechargeScreen.name(), ElasticEvents.ApiRequestUrl.requestTxnid.name(), t.getMessage(), true);
            }
        });
    }

    /**
     * This method is used to check whether number is valid or not
     *
     * @return true if valid otherwise false
     */
    private boolean isNumberValid() {
        // The only rejection here is a leading "+": "+919876543210" fails with a dialog, while
        // "9876543210" passes. Length is handled by the phone-field watcher, which enables the
        // request button only above 6 characters.
        String phoneNoEntered = user_registered_no.getText().toString();
        String countryCode = AppSharedPrefs.getInstance().getCallingCode();
        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }


        if (phoneNoEntered.startsWith("+")) {
            AppHelper.getInstance().showAlertDialog(this, getString(R.string.number_invalid_plus));
            return false;
        }

        return true;

    }

    /**
     * Opens the payment page for cashfreepack in an external browser and returns immediately if
     * that pack or its id is missing. The page URL comes from prefs (saved from accountInit) and
     * falls back to a host path from ApiClient.hostUrl when empty or the text "null"; the number
     * is Base64-encoded into its msisdn parameter. The payment-options sheet is closed first, and
     * closeCashFreePaymentPopUp clears the selected packs at the end.
     */
    private void openCashFreeWebView() {
        if (cashfreepack != null && cashfreepack.getPack_id() != null) {
            appEventAnalytics.cashfreePaynowclick(cashfreepack.getPack_id(), transactionId, cashfreepack.getIn_app_product_id());
            tPartyAnalytics.cashfreePaynowclick(cashfreepack.getPack_id(), transactionId, cashfreepack.getIn_app_product_id());
            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                mBottomSheetDialog.dismiss();
            }
            String url = AppSharedPrefs.getInstance().getCashfreeUrl();
            if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
                url = ApiClient.hostUrl("https://www.app-service.example/cashfree/fetchData.php");
            }
            logManager.logsForDebugging(TAG, "url:" + url);
            String msisdn = AppSharedPrefs.getInstance().getMsisdnwithcountrycode();
            String mainStringUrl = url + "?msisdn=" + AppHelper.getInstance().convertStringtoBase64(msisdn);
            // Targets the browser package named here when it is installed; otherwise any app that
            // handles ACTION_VIEW for the URL opens it.
            if (isAppInstalled("com.android.chrome")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(mainStringUrl));
                    i.setPackage("com.android.chrome");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent browserIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(mainStringUrl));
                startActivity(browserIntent);
            }
            closeCashFreePaymentPopUp();
        }
    }


    /**
     * Each call creates a new fragment and replaces the field, so removeRechargeFragment removes
     * the most recent one. The commit allows state loss because it can run from network callbacks
     * after the activity has saved its state.
     */
    private void openRechargeBalanceScreen() {
        rechargeBalanceFragment = new RechargeBalanceFragment();
        if (!rechargeBalanceFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_recharge_container, rechargeBalanceFragment).addToBackStack(null).attach(rechargeBalanceFragment).commitAllowingStateLoss();
        }
    }

    /**
     * This method is used to requesting OTP
     */
    private void requestOtp() {
        // Stores the typed number and sends it Base64-encoded with the calling code, device name,
        // OTP vendor and resendOtp flag. The flag lets the same request serve a first send and the
        // resend links, which set isResendOtp before calling.
        if (AppHelper.getInstance().isInternetOn()) {
            showProgressDialog();
            JsonObject jsonObject = new JsonObject();
            AppSharedPrefs.getInstance().setUserMsisdn(msisdn);
            AppSharedPrefs.getInstance().setMsisdnwithcountrycode();
            jsonObject.addProperty("msisdn", AppHelper.getInstance().convertStringtoBase64(msisdn));
            jsonObject.addProperty("cc_code", AppSharedPrefs.getInstance().getCallingCode());
            jsonObject.addProperty("device_name", AppHelper.getInstance().getDeviceInfo());
            jsonObject.addProperty("otpVendor", AppSharedPrefs.getInstance().getOtpVendor());
            jsonObject.addProperty("resendOtp", isResendOtp);
            hitRequestOtpApi(jsonObject);
        } else {
            if (!isFinishing())
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes the static instance that getInstance returns.
     */
    private void setInstance(RechargeActivity instance) {
        RechargeActivity.instance = instance;
    }

    /**
     * Non-cancelable alert shown before the gopay page: OK opens the common payment gateway with
     * this transaction id, Cancel hides the progress bar. It is kept in gopayAlert so
     * onGopayTransactionResponse can avoid stacking a second alert.
     */
    private void showGoPayConfirmationAlert(String transactionId) {
        if (!isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("You will need GoJek app for payment.\nIf you do not have it please install before initiating the transaction.");
            dialog.setCancelable(false);

            dialog.setPositiveButton(getString(R.string.ok), (di, i) -> {
                di.cancel();
                openCommonPaymentGateway(transactionId);
            });

            dialog.setNegativeButton(getString(R.string.cancel), (di, i) -> {
                dismiss();
                di.cancel();
            });

            gopayAlert = dialog.create();
            gopayAlert.show();

        }
    }

    /**
     * A new dialog is built on every call and the field is replaced, so dismissLoginProgressDialog
     * can only reach the most recent one.
     */
    private void showLoginProgressDialog() {
        login_progressDialog = new ProgressDialog(this, R.style.CustomDialogStyle);
        login_progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        login_progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        login_progressDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        login_progressDialog.setCanceledOnTouchOutside(false);
        login_progressDialog.setCancelable(false);
        if (!isFinishing()) {
            login_progressDialog.show();
        }
    }

    private void showResendView() {
        resendOTP.setVisibility(View.VISIBLE);
        tv_title_timer.setVisibility(View.GONE);
    }

    /**
     * Counts 30 seconds in one-second ticks and formats the remaining seconds with a zero pad
     * below 10: 25000 ms shows " (00:25)" and 7000 ms shows " (00:07)". When it finishes, the
     * resend link replaces the timer text.
     */
    private void startOTPTimer() {
        callOTPtimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onFinish() {
                showResendView();
            }

            @Override
            public void onTick(long miliseconds) {
                long second = miliseconds / 1000;
                if (second >= 10)
                    tv_title_timer.setText(" (00:" + second + ")");
                else
                    tv_title_timer.setText(" (00:0" + second + ")");
            }
        }.start();
    }


    /**
     * <h>uiInitialize</h>
     * This method is used to initialize UI...
     */
    private void uiInitialize() {
        // Binds the activity views that are not part of the login sheet; it must run after
        // setContentView, which updateLanguage guarantees.
        Toolbar mToolBar = findViewById(R.id.rechargeSecToolbar);
        uitv_toolbartitle = mToolBar.findViewById(R.id.toolbarTitle);
        ui_wvgopay = findViewById(R.id.activity_recharge_gopaywv);
        ui_fldottedpb = findViewById(R.id.activity_rechargeFrame_layout);
        if (isVip) {
            uitv_toolbartitle.setText(getString(R.string.vip_pass));
        } else {
            uitv_toolbartitle.setText(getString(R.string.recharge));
        }
        uitv_creditsTitle = findViewById(R.id.activity_rechargeSecTv_totalcredits);
        AppCompatImageView toolbarBack = mToolBar.findViewById(R.id.toolbarBackImg);
        uiRv_packList = findViewById(R.id.activity_rechargeSecRv_packList);
        ui_llpaynow = findViewById(R.id.activity_rechargell_paynow);
        uill_paymentFailed = findViewById(R.id.activity_rechargell_paymentfailed);

        // Both panels start hidden; only the payment paths show or hide them later.
        ui_llpaynow.setVisibility(View.GONE);
        uill_paymentFailed.setVisibility(View.GONE);

        toolbarBack.setOnClickListener((v) ->
        {
            onBackPressed();
        });
    }

    /**
     * This method sets flag in spinner
     */

    private void updateCountryFlagSpinner() {
        // Fills the sheet's country spinner from countries.json and selects the row whose name
        // matches the current calling code. It falls back to the device code when none is stored.
        // It then installs the listeners that gate the request and verify buttons, so it must run
        // after openBottomSheet has bound every sheet view it touches.
        ArrayList<Country> country_list = AppHelper.getInstance().getCountries("countries.json");
        String country_calling_code = AppSharedPrefs.getInstance().getCallingCode();

        if (country_calling_code == null || country_calling_code.equalsIgnoreCase("")) {
            country_calling_code = AppHelper.getInstance().getCountryCodeWithoutPlus();
        }
        countryCode = country_calling_code;
        new StringBuilder().append("set country_calling_code : ").append(country_calling_code);
        String country_name = AppHelper.getInstance().countryNameByCode.get("+" + country_calling_code);
        new StringBuilder().append("set country name : ").append(country_name);
        CountryFlagsAdapter countryFlagsAdapter = new CountryFlagsAdapter(this, R.layout.country_spinner_row, country_list);
        country_flags_spinner.setAdapter(countryFlagsAdapter);

        for (int i = 0; i < country_list.size(); i++) {
            // A matching country also writes the calling code back to prefs, so the stored value
            // equals the one shown.
            if (country_list.get(i).getCountry_name().equalsIgnoreCase(country_name)) {
                country_flags_spinner.setSelection(i);
                new StringBuilder().append("set country name : ").append(country_list.get(i).getCountry_name());
                AppSharedPrefs.getInstance().setCallingCode(countryCode);

            }
        }
        logManager.logsForDebugging("Selected Code", " : " + country_name);

        // Both markers take the starting code: finalCode for name lookups while countryCode is
        // unchanged, and prev_code for the dismiss listener to restore.
        if (country_calling_code != null) {
            finalCode = country_calling_code;
            prev_code = country_calling_code;
        }

        country_flags_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                AppHelper.getInstance().hideSoftKeyboard(RechargeActivity.this);
                // The Spinner fires onItemSelected once for its initial selection after the
                // adapter is set. The first call is skipped, so only a later, user-driven pick
                // overwrites the stored calling code. The dismiss listener resets spinnerSelectionCount to 0, so
                // each newly opened sheet skips that first call again.
                if (++spinnerSelectionCount > 1) {
                    textView_country_code.setText(country_list.get(position).getCountry_code());
                    countryCode = country_list.get(position).getCountry_code();
                    calling_code = countryCode;
                    AppSharedPrefs.getInstance().setCallingCode(countryCode);
                }

                // After a user pick the name is looked up from the new countryCode; while it still
                // equals finalCode the starting code is used. The matching row is then reselected.
                String country_name_new = !countryCode.equalsIgnoreCase(finalCode) ? AppHelper.getInstance().countryNameByCode.get(countryCode) : AppHelper.getInstance().countryNameByCode.get(finalCode);
                new StringBuilder().append("set country name : ").append(countryCode);
                if (countryCode != null && !countryCode.isEmpty()) {
                    for (int i = 0; i < country_list.size(); i++) {
                        if (country_list.get(i).getCountry_name().equalsIgnoreCase(country_name_new)) {
                            country_flags_spinner.setSelection(i);
                        }
                    }
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Enables verify once the terms box is ticked and at least 4 characters are typed.
        // verifyOtpWithServer accepts exactly 4, so a 5-character entry enables the button and
        // then gets the invalid-OTP alert.
        edittext_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With the box unticked the button is left as it is; the checkbox listener already
                // keeps it disabled in that state.
                if (cb_tncotp.isChecked()) {
                    if (editable.toString().length() >= 4) {
                        enableVerifyOTPbtn();
                    } else {
                        disableVerifyOTPbtn();
                    }
                }
            }
        });


// Adding click listener for Checkbox
        cb_tnclogin.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked) {
                if (user_registered_no.getText() != null && !user_registered_no.getText().toString().isEmpty()) {
                    enableRequestOTPbtn();
                } else {
                    disableRequestOTPbtn();
                }
            } else {
                disableRequestOTPbtn();
            }
        });

        // Mirrors the OTP text watcher, so the verify button follows whichever of the two inputs
        // changed last.
        cb_tncotp.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked) {
                if (edittext_otp.getText() != null && edittext_otp.getText().toString().length() >= 4) {
                    enableVerifyOTPbtn();
                } else {
                    disableVerifyOTPbtn();
                }
            } else {
                disableVerifyOTPbtn();
            }
        });


        user_registered_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // msisdn follows every edit after AppHelper.removeZero, and that value, not the
                // raw field text, is what requestOtp sends and loginSuccessful stores.
                msisdn = AppHelper.removeZero(user_registered_no.getText().toString());

                if (cb_tnclogin.isChecked()) {
                    // More than 6 characters is required, e.g. 7 digits enable the button and 6 do
                    // not.
                    if (editable.toString().length() > 6) {
                        enableRequestOTPbtn();
                    } else {
                        disableRequestOTPbtn();
                    }
                }
            }
        });


    }

    /**
     * Applies the app's language to the default locale and the resource configuration before
     * inflating the layout, so the inflated views and later getString calls use that language.
     * uiInitialize follows because the views only exist after setContentView.
     */
    private void updateLanguage() {
        Resources res = getResources();
        String lang = AppHelper.getInstance().getAppLanguageCode();
        DebugLogManager.getInstance().logsForDebugging(TAG, "langCode::" + lang);
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        setContentView(R.layout.activity_recharge);
        uiInitialize();
    }

    /**
     * This method verifies OTP
     */
    private void verifyOtpWithServer() {

        if (edittext_otp.getText().toString().length() == 4) {
            verifyOtpCode();

        } else {
            dismissLoginProgressDialog();
            if (!isFinishing()) {
                AppHelper.getInstance().showAlertDialog(this, getResources().getString(R.string.invalid_otp));

            }
        }
    }

    /**
     * Builds the getPacks request from the stored user id and calling code, the primary MCC and
     * MNC, and the network type: "data" when mobile data is active, otherwise "wifi". sub_status
     * is "VIP" for the VIP screen and "0" otherwise. Without a connection only a toast is shown.
     */
    public void callGetPacks(boolean showloader) {
        if (AppHelper.getInstance().isInternetOn()) {
            String connectionType = "wifi";
            if (AppHelper.getInstance().checkMobileData())
                connectionType = "data";

            if (showloader){
                showProgressDialog();
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userId", AppSharedPrefs.getInstance().getUserId());
            jsonObject.addProperty("calling_code", AppSharedPrefs.getInstance().getCallingCode());
            jsonObject.addProperty("mcc", AppHelper.getInstance().getPrimaryMcc());
            jsonObject.addProperty("mnc", AppHelper.getInstance().getPrimaryMnc());
            jsonObject.addProperty("connectionType", connectionType);
            if (isVip) {
                jsonObject.addProperty("sub_status", "VIP");

            } else {
                jsonObject.addProperty("sub_status", "0");

            }
            logManager.logsForDebugging(TAG, "callGetPacks with showLoader:"+showloader);
            hitGetPacksApi(jsonObject, showloader);
        } else {
            if (!isFinishing())
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for pack payments. "cashfree" requires calling code "91" and first records the
     * pack in both currentSelectedPack and cashfreepack, converting a subscription pack through
     * updateCashfreePack before the transaction-id request. Other payment types go straight to
     * requestTxnId.
     */
    public void callRequestTransactionId(Packs packs, String paymentType) {
        if (paymentType.equalsIgnoreCase("cashfree")) {
            if (countryCode.equalsIgnoreCase("91")) {
                currentSelectedPack = packs;
                cashfreepack = packs;
                updateCashfreePack();
                requestTxnId(packs, paymentType);
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_generic), Toast.LENGTH_SHORT).show();

            }
        } else {
            requestTxnId(packs, paymentType);
        }
    }


    /**
     * Hides the dotted progress bar that showProgressDialog puts on the same frame layout.
     */
    public void dismiss() {
        AppHelper.getInstance().dismissDottedProgressBar(ui_fldottedpb);
    }

    /**
     * Safe to call when no login dialog was ever created or it is already gone.
     */
    public void dismissLoginProgressDialog() {
        if (login_progressDialog != null && login_progressDialog.isShowing()) {
            login_progressDialog.dismiss();
        }
    }

    /**
     * Shows the payment-options sheet for a pack. currentSelectedPack is updated before the early
     * return, so tapping another pack while the sheet is open changes which pack its buttons pay
     * for. The google option dismisses the sheet itself; the cashfree option leaves it open until
     * openCashFreeWebView closes it.
     */
    public void initBottomPaymentOptions(Packs packs) {
        currentSelectedPack = packs;
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            return;
        }
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_paymentoptions, null);
        LinearLayout goole = sheetView.findViewById(R.id.fragment_history_bottom_sheet_google);
        View cascFree = sheetView.findViewById(R.id.fragment_history_bottom_sheet_cashfree);

        goole.setOnClickListener((v) ->
        {

            logManager.logsForDebugging(TAG, "initBottomPaymentOptions onClick");
            verifyBillingList(currentSelectedPack);
            mBottomSheetDialog.dismiss();
            try {
                // Analytics failures are caught so they cannot stop the payment that already
                // started on the line above.
                mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(), ElasticEvents.ActionsKey.paymentOptionSelected.name(), 0, "", packs.getName(), "", "", "", "", "", "", "", "google", "", packs.getPackType(), false, AppSharedPrefs.getInstance().getUserEmail());

            } catch (Exception e) {
                e.printStackTrace();
            }


        });

        cascFree.setOnClickListener((v) ->
        {
            Packs selectedPack = currentSelectedPack;
            if (selectedPack != null) {

                cashfreepack = selectedPack;
                callRequestTransactionId(selectedPack, "cashfree");
                try {
                    mFirebaseAnalyticsSendLogs.sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(), ElasticEvents.ActionsKey.paymentOptionSelected.name(), 0, "", packs.getName(), "", "", "", "", "", "", "", "cashfree", "", packs.getPackType(), false, AppSharedPrefs.getInstance().getUserEmail());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mBottomSheetDialog.setContentView(sheetView);
        if (!isFinishing()) {
            mBottomSheetDialog.show();
        }
    }

    /**
     * Package lookup is used only as an existence test: NameNotFoundException means not installed.
     */
    public boolean isAppInstalled(String uri) {
        try {
            getPackageManager().getApplicationInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rebuilds the pack id list and a new adapter, VIP or recharge depending on isVip, and
     * attaches it to the list. It is posted to the UI thread so it can be called from any thread,
     * and it expects mPackList to have been loaded by a getPacks response.
     */
    public void loadList() {
        runOnUiThread(() ->
        {
            if (mPackList != null) {
                int length = mPackList.size();
            }

            prod_list = new ArrayList<>();
            for (int i = 0; i < mPackList.size(); i++) {
                Packs packs = mPackList.get(i);
                if (packs != null)
                    prod_list.add(packs.getPack_id());
            }

            if (isVip) {
                vipPassAdapter = new VipPassAdapter(this, mPackList, null, bannerurl);
            } else {
                rechargePackAdapter = new RechargePackAdapter(this, mPackList, isDistTransaction, bannerurl, null);
            }

            LinearLayoutManager mLayotManager = new LinearLayoutManager(RechargeActivity.this, LinearLayoutManager.VERTICAL, false);
            uiRv_packList.setLayoutManager(mLayotManager);
            if (isVip) {
                uiRv_packList.setAdapter(vipPassAdapter);
                vipPassAdapter.notifyDataSetChanged();
            } else {
                uiRv_packList.setAdapter(rechargePackAdapter);
                rechargePackAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Completes the OTP login: hides dialogs and the sheet, marks the user registered and stores
     * the number. It then passes the accountInit response on to onTransactionResponse, which
     * continues the payment for the pack chosen before login.
     */
    public void loginSuccessful(JsonObject jsonObject) {
        dismissLoginProgressDialog();
        logManager.logsForDebugging(TAG, "login Successful :::" + msisdn);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        AppHelper.getInstance().setUserState(AppHelper.User_State.REGISTERED);

        AppSharedPrefs.getInstance().setUserMsisdn(msisdn);

        //Register user
        UserAccountConfiguration userAccountConfiguration = new UserAccountConfiguration(RechargeActivity.this);
        userAccountConfiguration.registerUser();

        AppHelper.isLoginLater = true;
        onTransactionResponse(jsonObject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 clears the cashfree state, hides the pay-now panel and reloads the
        // packs without a loader.
        if (requestCode == 100) {
            cashfreepack = null;
            ui_llpaynow.setVisibility(View.GONE);
            callGetPacks(false);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this activity, HomeActivity is started, with
        // FLAG_ACTIVITY_REORDER_TO_FRONT bringing an existing instance forward, and finishAffinity
        // is called.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the static instance and the log manager come first, the locale and
        // views come next through updateLanguage, and billing is initialised before callGetPacks
        // starts a request whose callback draws into those views.
        super.onCreate(savedInstanceState);

        logManager = DebugLogManager.getInstance();
        progressDialogCustom = new ProgressDialogCustom(this);
        setInstance(this);
        justForLaughsData = JustForLaughsData.instance();
        // isVip stays false unless the starting intent carries the extra; it picks the title, the
        // request's sub_status and the adapter.
        if (getIntent().hasExtra("isVip")) {
            isVip = getIntent().getBooleanExtra("isVip", false);
        }

        MyAppContext.setInstance("RechargeActivity", this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        appEventAnalytics = AppEventAnalytics.getInstance();
        tPartyAnalytics = TPartyAnalytics.getInstance();
        countryCode = AppSharedPrefs.getInstance().getCallingCode();
        // Normalises the stored calling code, e.g. "+ 91" becomes "91", so comparisons with "91"
        // work.
        countryCode = countryCode.replaceAll("\\s", "");
        if (countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        }

        logManager.logsForDebugging(TAG, "countryCode::" + countryCode);
        //Intializing App Language
        updateLanguage();
        billingClientManager = BillingClientManager.getInstance();
        billingClientManager.initBillingClient(RechargeActivity.this);
        if (AppHelper.getInstance().isInternetOn()){
            callGetPacks(true);
        }else {
            AppHelper.getInstance().showAlertDialogWithFinishActivity(this,getString(R.string.no_internet_connection));
        }

        // calling_code falls back to the stored country code when no calling code is saved.
        calling_code = AppSharedPrefs.getInstance().getCallingCode();
        if (calling_code == null || calling_code.equalsIgnoreCase("")) {
            calling_code = AppSharedPrefs.getInstance().getCountryCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending cashfree selection and cancels the OTP timer, so onTick and onFinish
        // stop updating views of the closed sheet.
        closeCashFreePaymentPopUp();
        cancelOTPTimer();
    }


    /**
     * Records that a gopay response was handled and tags the selected pack as gopay, so
     * currentSelectedPack must be non-null here. It shows the confirmation alert only when none is
     * on screen.
     */
    public void onGopayTransactionResponse(String transactionid) {
        isTxnResponseRcvd = true;
        logManager.logsForDebugging(TAG, "onGopayTransactionResponse():txnid=" + transactionid);
        currentSelectedPack.setPaymentOption("gopay");
        if (gopayAlert == null || !gopayAlert.isShowing()) {
            showGoPayConfirmationAlert(transactionid);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloads packs without a loader on every resume, e.g. after returning from the browser or
        // GoPayWebActivity, and clears refreshList through the static instance. Without a
        // connection the activity closes through a dialog.
        super.onResume();
        DebugLogManager.getInstance().logsForDebugging(TAG, AppHelper.getInstance().getPreviousGoPayUrl());
        if (AppHelper.getInstance().isInternetOn()) {
            callGetPacks(false);
            RechargeActivity.getInstance().refreshList = false;
        } else {
            AppHelper.getInstance().showAlertDialogWithFinishActivity(this, getString(R.string.no_internet_connection));
        }
        // Cleared here so the next gopay response handled by onTransactionResponse can show its
        // alert again.
        isTxnResponseRcvd = false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        uitv_toolbartitle.setText(getString(R.string.recharge));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the stored previous gopay URL and hides the progress bar whenever the activity
        // leaves the screen.
        AppHelper.getInstance().setPreviousGoPayUrl("");
        dismiss();
    }

    /**
     * Continues a payment from a response that carries "status" (required), payment_type and
     * transactionId. It is used both after OTP login and directly for isSAuser. Routing matches
     * hitRequestTransactionId, except that "gopay" shows the progress bar and skips the alert once
     * isTxnResponseRcvd is set, and the browser route relies on cashfreepack set earlier by
     * callRequestTransactionId.
     */
    public void onTransactionResponse(JsonObject jsonObject) {
        logManager.logsForDebugging(TAG, "accountinitapi: - response " + jsonObject.toString());
        String status = jsonObject.get("status").getAsString();

        if (status.equalsIgnoreCase("success")) {

            if (jsonObject.has("payment_type")) {
                paymentType = jsonObject.get("payment_type").getAsString();
            }

            if (jsonObject.has("isRedirect")) {
                boolean isRedirect = jsonObject.get("isRedirect").getAsBoolean();

                if (jsonObject.has("redirectUrl")) {
                    String redirectUrl = jsonObject.get("redirectUrl").getAsString();
                }
            }

            // A non-empty gateway URL here replaces the one saved from accountInit and is what
            // openCommonPaymentGateway loads.
            if (jsonObject.has("commonPaymentGateway")) {
                if (jsonObject.get("commonPaymentGateway").getAsString() != null && !jsonObject.get("commonPaymentGateway").getAsString().isEmpty()) {
                    AppSharedPrefs.getInstance().setcommonPaymentGateway(jsonObject.get("commonPaymentGateway").getAsString());
                }
            }

            if (jsonObject.has("transactionId")) {
                transactionId = jsonObject.get("transactionId").getAsString();
                logManager.logsForDebugging(TAG, "accountinitapi: - transactionId " + transactionId);
            }

            // transactionId is a field, so without a new id in this response the last stored one
            // is used.
            if (transactionId != null && !transactionId.isEmpty()) {

                if (paymentType.equalsIgnoreCase("googlepay")) {
                    if (currentSelectedPack != null) {
                        logManager.logsForDebugging(TAG, "accountinitapi: - transactionId " + transactionId);
                        billingClientManager.querySkuDetails(currentSelectedPack, transactionId);
                    } else {
                        AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
                    }
                } else if (paymentType.equalsIgnoreCase("gopay")) {
                    showProgressDialog();
                    if (!isTxnResponseRcvd) {
                        onGopayTransactionResponse(transactionId);
                    }
                } else {
                    if (countryCode.equalsIgnoreCase("91")) {
                        if (AppHelper.getInstance().isInternetOn()) {
                            openCashFreeWebView();
                        } else {
                            AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.no_internet_connection));
                        }
                    }
                }
            } else {
                dismiss();
                AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.error_generic));
            }
        } else if (status.equalsIgnoreCase("failed")) {
            if (jsonObject.has("reason")) {
                String reason = jsonObject.get("reason").getAsString();
                if (reason != null && !reason.isEmpty()) {
                    AppHelper.getInstance().showAlertDialog(RechargeActivity.this, reason);
                }
            }
        } else if (status.equalsIgnoreCase("remove")) {
            if (jsonObject.has("reason")) {
                String reason = jsonObject.get("reason").getAsString();
                if (reason != null && !reason.isEmpty()) {
                    AppHelper.getInstance().showRemoveDeviceDialog(reason, RechargeActivity.this);
                } else {
                    AppHelper.getInstance().showRemoveDeviceDialog(getString(R.string.device_remove), RechargeActivity.this);
                }
            }
        }
    }

    /**
     * Opens the login sheet for a pack and payment option, returning early when it is already
     * showing. Each opening inflates new views and rebinds the view fields, so listeners belong to
     * the newest sheet. updateCountryFlagSpinner runs last because it needs all those fields
     * bound.
     */
    public void openBottomSheet(Packs packs, String paymentopt) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        paymentType = paymentopt;
        currentSelectedPack = packs;
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottomsheet_login, null);
        dialog = new BottomSheetDialog(this, R.style.DialogStyle);

        dialog.setCanceledOnTouchOutside(false);

        LinearLayout closeHelpDialog = sheetView.findViewById(R.id.ll_closebottomdialog);
        loginLayout = sheetView.findViewById(R.id.login_layout);
        LinearLayout login_bottomsheetspinner_ll = sheetView.findViewById(R.id.login_bottomsheetspinner_ll);
        not_recieve_layout = sheetView.findViewById(R.id.bottom_not_recieve_otp_layout);
        country_flags_spinner = sheetView.findViewById(R.id.flags_spinner);
        button_verify_OTP = sheetView.findViewById(R.id.buttonVerifyOTP);
        textView_country_code = sheetView.findViewById(R.id.country_code);
        user_registered_no = sheetView.findViewById(R.id.editTextRegisterdNo);
        otp_code_layout = sheetView.findViewById(R.id.otp_layout);
        button_request_OTP = sheetView.findViewById(R.id.buttonLogin);

        AppCompatTextView login_bottomsheet_tv = sheetView.findViewById(R.id.login_bottomsheet_tv);
        uitv_login_bottomsheet_tvsubtitle = sheetView.findViewById(R.id.login_bottomsheet_tvotpsubtitle);
        final SpannableString sb = new SpannableString(getString(R.string.use_the_mobile_number_to_register_or_login_just4laugh));
        final ForegroundColorSpan fcsGrey = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        // The highlight uses fixed character offsets 43 to 53 in the string resource, so a change
        // to that text's wording changes which characters are coloured.
        sb.setSpan(fcsGrey, 43, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_bottomsheet_tv.setText(sb);

        edittext_otp = sheetView.findViewById(R.id.otpedittext);
        cb_tnclogin = sheetView.findViewById(R.id.tnc_cb_text);
        AppCompatTextView tncLoginText = sheetView.findViewById(R.id.bottomsheet_tnctext);
        AppCompatTextView tncOtpText = sheetView.findViewById(R.id.bottomsheet_tncotptext);
        cb_tncotp = sheetView.findViewById(R.id.tnc_cb_text_otp);
        resendOTP = sheetView.findViewById(R.id.dialog_resendOTP);
        tv_title_timer = sheetView.findViewById(R.id.dialog_otp_callotptimer);


        tncLoginText.setMovementMethod(LinkMovementMethod.getInstance());
        tncOtpText.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setContentView(sheetView);
        // The progress bar is hidden once the sheet is up, since the sheet now takes the user's
        // input.
        if (!dialog.isShowing()) {
            dialog.show();
            dismiss();
        }

        dialog.setOnDismissListener((DialogInterface di) ->
        {
            // Resetting spinnerSelectionCount lets the next opening of the sheet ignore the spinner's initial
            // callback again. Restoring prev_code means a country picked in the sheet is not kept
            // once the sheet closes, whether it closes by the close button, by dismiss, or by a
            // successful login.
            spinnerSelectionCount = 0;
            AppSharedPrefs.getInstance().setCallingCode(prev_code);
        });
        login_bottomsheetspinner_ll.setOnClickListener((v) ->
        {
            country_flags_spinner.performClick();
        });

        // Resends the OTP and restarts the 30-second countdown, but only if a timer was started
        // before, i.e. after a successful first request.
        resendOTP.setOnClickListener((v) ->
        {
            logManager.logsForDebugging(TAG, "resendOTP clicked");
            if (AppHelper.getInstance().isInternetOn()) {
                isResendOtp = true;
                requestOtp();
                if (callOTPtimer != null) {
                    cancelOTPTimer();
                    startOTPTimer();
                }
            } else {
                AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.no_internet_connection));
            }
        });
        // Dismissal triggers the dismiss listener, which restores prev_code as well, so the stored
        // calling code is reset by both paths.
        closeHelpDialog.setOnClickListener((v) ->
        {
            dialog.dismiss();
            AppSharedPrefs.getInstance().setCallingCode(prev_code);
        });
        updateCountryFlagSpinner();
    }

    /**
     * Builds the gateway URL from the stored common gateway, or a fallback from ApiClient.hostUrl
     * when empty or "null", adding the transaction id, status=true and the device id. The embedded
     * web view loads it with the number appended, and GoPayWebActivity is also started with the
     * URL without the number. refreshList is set so the return can be detected, and any exception
     * clears it and hides the progress bar.
     */
    public void openCommonPaymentGateway(String transactionid) {
        String url = AppSharedPrefs.getInstance().getcommonPaymentGateway();
        if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
            url = ApiClient.hostUrl("https://app-service.example/paymentGateway/commonPage.php");
        }
        logManager.logsForDebugging(TAG, "url:" + url);
        String newURL = url + "?txn_id=" + transactionid + "&status=true&device_id=" + AppHelper.getInstance().getDeviceId();
        try {
            WebSettings settings = ui_wvgopay.getSettings();
            if (!newURL.isEmpty()) {
                String mainStringUrl = newURL + "?msisdn=" + msisdn;
                ui_wvgopay.loadUrl(mainStringUrl);
            }

            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            refreshList = true;
            Intent intent = new Intent(RechargeActivity.this, GoPayWebActivity.class);
            intent.putExtra("redirecturl", newURL);
            startActivity(intent);
        } catch (Exception e) {
            refreshList = false;
            dismiss();
            e.printStackTrace();
        }
    }

    /**
     * The fragment was added with addToBackStack, so besides removing it the back stack entry is
     * popped.
     */
    public void removeRechargeFragment() {
        if (rechargeBalanceFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(rechargeBalanceFragment);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.popBackStack();
        }
    }

    /**
     * Switches the sheet from number entry to OTP entry, starts the 30-second countdown, and hides
     * the resend link until it ends.
     */
    public void requestOTPSuccessful() {
        hideKeyboard();
        dismissLoginProgressDialog();
        loginLayout.setVisibility(View.GONE);
        otp_code_layout.setVisibility(View.VISIBLE);
        startOTPTimer();
        resendOTP.setVisibility(View.GONE);
        uitv_login_bottomsheet_tvsubtitle.setText(getString(R.string.a_verification_codes_has_been_sent, AppSharedPrefs.getInstance().getNormalizedNum()));
        // The highlight starts at fixed offset 58 of the formatted text and runs for the number's
        // length; e.g. a 12-character number colours characters 58 to 69 (end index 70).
        int startIndex = 58;
        int endIndex = AppSharedPrefs.getInstance().getNormalizedNum().length() + startIndex;
        SpannableString ss = new SpannableString(uitv_login_bottomsheet_tvsubtitle.getText());
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uitv_login_bottomsheet_tvsubtitle.setText(ss);

        // This link also resends the OTP but, unlike the resend link, does not restart the
        // countdown.
        not_recieve_layout.setOnClickListener((view) ->
        {
            logManager.logsForDebugging(TAG, "Not Recieve Verified clicked");
            if (AppHelper.getInstance().isInternetOn()) {
                isResendOtp = true;
                requestOtp();
            } else {
                AppHelper.getInstance().showAlertDialog(RechargeActivity.this, getString(R.string.no_internet_connection));
            }
        });

    }

    /**
     * Shows the progress bar, then sends the pack id, type, in-app id, payment type and the
     * encoded number to hitRequestTransactionId. A pack without an id only shows a toast.
     */
    public void requestTxnId(Packs packs, String paymentType) {
        if (AppHelper.getInstance().isInternetOn()) {
            showProgressDialog();
            String msisdn = AppSharedPrefs.getInstance().getNormalizedNum();
            String encodedmsisdn = AppHelper.getInstance().convertStringtoBase64(msisdn);
            if (packs != null && packs.getPack_id() != null && !packs.getPack_id().isEmpty()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("msisdn", encodedmsisdn);
                jsonObject.addProperty("email", AppSharedPrefs.getInstance().getUserEmail());
                jsonObject.addProperty("cc_code", AppSharedPrefs.getInstance().getCountryCode());
                jsonObject.addProperty("pack_id", packs.getPack_id());
                jsonObject.addProperty("payment_type", paymentType);
                jsonObject.addProperty("pack_type", packs.getPackType());
                jsonObject.addProperty("inappid", packs.getIn_app_product_id());
                jsonObject.addProperty("userid", AppSharedPrefs.getInstance().getUserId());
                hitRequestTransactionId(jsonObject);
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!isFinishing())
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posted to the UI thread so callbacks and other classes can call it from any thread.
     */
    public void showProgressDialog() {
        runOnUiThread(() ->
        {
            AppHelper.getInstance().showDottedProgressBar(ui_fldottedpb, RechargeActivity.this);
        });
    }

    /**
     * Same as callRequestTransactionId with "gopay", but also sets currentSelectedPack, which
     * onGopayTransactionResponse dereferences.
     */
    public void startGopayPayment(Packs packs) {
        currentSelectedPack = packs;
        callRequestTransactionId(packs, "gopay");
    }

    /**
     * Turns a subscription pack into a one-time pack for the cashfree route by changing its type
     * and prefixing its id: type "subscription" with id "12" becomes type "pack" with id
     * "cashfree_12". Because the type changes, a second call on the same object adds no second
     * prefix.
     */
    public void updateCashfreePack() {
        if (cashfreepack != null && cashfreepack.getPackType().equalsIgnoreCase("subscription")) {
            cashfreepack.setPackType("pack");
            String packId = "cashfree_" + cashfreepack.getPack_id();
            cashfreepack.setPack_id(packId);

        }
    }

    /**
     * Entry from the google option of the payment sheet; packs must be non-null because its in-app
     * id is logged before the request.
     */
    public void verifyBillingList(Packs packs) {
        currentSelectedPack = packs;
        logManager.logsForDebugging(TAG, "inappid:" + packs.getIn_app_product_id());
        callRequestTransactionId(currentSelectedPack, "googlepay");
    }

    /**
     * Checks the connection before verifying; offline, only a toast is shown, and the login
     * progress dialog opened by the verify button stays visible.
     */
    public void verifyOtpCode() {
        if (AppHelper.getInstance().isInternetOn()) {
            callAccountInitOtp();
        } else {
            if (!isFinishing())
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
