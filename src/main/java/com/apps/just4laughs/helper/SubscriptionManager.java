/*
 * Reports a finished in-app purchase to the backend and turns the server's verdict into dialogs
 * and analytics events. completePayment builds a JSON request from the pack, the billing library's
 * Purchase and stored user data. It also stores the pack, order status, parsed billing code and
 * calling code in instance fields, then hands off to getcompletePaymentResponse, which enqueues
 * the Retrofit call. The callbacks read those shared fields when the response arrives, so they
 * reflect whatever the latest completePayment call stored. The response is split by HTTP success,
 * by the body's txnStatus and by whether the current app context is RechargeActivity or
 * HomeActivity. A pending pack id and order id from a notification can also be saved to shared
 * preferences.
 */
package com.apps.just4laughs.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.models.Packs;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.apps.just4laughs.utils.ShowInAppBillingMessages;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazily created singleton; all state below lives on the one shared instance, so values set by one
 * purchase stay until the next call overwrites them.
 */
public class SubscriptionManager {

    /**
     * Set to true only just before a completePayment request is sent, and reset to false only when
     * the singleton is first created.
     */
    public static boolean isInApp = false;
    /**
     * Captured once from MyAppContext.getInstance() when the singleton is first created.
     */
    private static Context context;
    private static SubscriptionManager instance;
    private final String payment_type = "";
    final private AppSharedPrefs sharedPrefs = AppSharedPrefs.getInstance();
    final private Gson gson = new Gson();
    /**
     * Starts as "NA"; completePayment overwrites it with the order status and
     * savePendingPackFromNotify with a notified order id; it is passed to ShowInAppBillingMessages
     * and every analytics event.
     */
    public String orderId = "NA";
    /**
     * Replaced only when a Purchase carries a non-empty order id, so otherwise it keeps the id of
     * an earlier purchase or the "NA" default.
     */
    public String googleOrderId = "NA";
    private final DebugLogManager logManager = DebugLogManager.getInstance();
    private final int timerCount = 0;
    private final boolean isTimerOnProgress = false;
    /**
     * Read by the response callback to format the success and pending messages with the pack name
     * and credits.
     */
    private Packs mCurrentPack;
    private CountDownTimer countDownTimer;
    private static final String LOG_TAG = "Subscription Manager";
    /**
     * -8 is the value used when no billing code could be parsed; callers only test it against 0,
     * so -8 is handled like any other nonzero code.
     */
    private int mBillingResponseCode = -8;
    /**
     * Country calling code with any '+' removed; when it equals "91", most alert dialogs in the
     * callbacks are skipped.
     */
    private String calling_code = "";

    /**
     * The first call creates the instance, captures the context and clears isInApp; every later
     * call returns that same instance untouched.
     */
    public static SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
            context = MyAppContext.getInstance();
            isInApp = false;
        }
        return instance;
    }

    /**
     * Entry point after a billing flow ends. The billing code and order id are stored even when
     * pack is null, but with a null pack no request is built or sent.
     */
    public void completePayment(Purchase purchase, String reason, boolean status, String orderStatus, Packs pack, int clientPurchaseState) {
        mCurrentPack = pack;
        // Parsed before the request so the asynchronous callback can decide between a billing
        // message (nonzero code) and a plain alert (code 0).
        mBillingResponseCode = getmBillingResponseCode(reason);

        orderId = orderStatus;
        if (pack != null) {
            // The progress dialog is shown only when the app context instance is RechargeActivity;
            // the callbacks dismiss it on that same condition.
            if (MyAppContext.getInstance() instanceof RechargeActivity) {
                RechargeActivity.getInstance().showProgressDialog();
            }

            calling_code = AppSharedPrefs.getInstance().getCountryCode();
            // replace removes every '+', so a stored "+91" becomes "91", the value compared
            // against in the callbacks.
            if (calling_code.startsWith("+"))
                calling_code = calling_code.replace("+", "");

            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("deviceId", AppHelper.getInstance().getDeviceId());
                jsonObject.addProperty("uniqueId", sharedPrefs.getUserId());
                jsonObject.addProperty("orderId", orderStatus);
                jsonObject.addProperty("pack_id", pack.getPack_id());
                jsonObject.addProperty("pack_name", pack.getName());
                jsonObject.addProperty("payment_type", "googlepay");
                jsonObject.addProperty("receipt", "test");
                jsonObject.addProperty("iap_id", pack.getIn_app_product_id());
                jsonObject.addProperty("calling_code", calling_code);
                jsonObject.addProperty("clientPurchaseState", clientPurchaseState);

                // Without a Purchase the token, order id and time are sent as empty strings; with
                // one, purchaseTime is sent as a number.
                if (purchase != null) {
                    if (purchase.getOrderId() != null && !purchase.getOrderId().isEmpty())
                        googleOrderId = purchase.getOrderId();
                    jsonObject.addProperty("purchaseToken", purchase.getPurchaseToken());
                    jsonObject.addProperty("googleOrderId", purchase.getOrderId());
                    jsonObject.addProperty("purchaseTime", purchase.getPurchaseTime());
                } else {
                    jsonObject.addProperty("purchaseToken", "");
                    jsonObject.addProperty("googleOrderId", "");
                    jsonObject.addProperty("purchaseTime", "");
                }
                jsonObject.addProperty("reason", reason);
                jsonObject.addProperty("status", status);
                jsonObject.addProperty("language", AppHelper.getInstance().getAppLanguageCode());

                // The request is sent only when a working connection is reported; otherwise the
                // JSON is built and nothing further happens.
                if (AppHelper.getInstance().isWorkingInternetPresent()) {
                    logManager.logsForDebugging(LOG_TAG, "completePayment request: " + jsonObject.toString());
                    isInApp = true;
                    // The pack id and name are passed separately so the callback can log and
                    // display them even after mCurrentPack changes.
                    getcompletePaymentResponse(jsonObject, pack.getPack_id(), mCurrentPack.getName());
                }
            } catch (Exception e) {
                // Any exception while reading the pack or building the JSON ends the method here
                // without sending a request.
                e.printStackTrace();

            }
        }
    }

    /**
     * Enqueues the completePayment API call with the prepared body; the anonymous callback runs
     * later and relies on mCurrentPack, mBillingResponseCode, orderId, googleOrderId and
     * calling_code as stored by the latest completePayment.
     */
    public void getcompletePaymentResponse(JsonObject jsonObject, String packId, String packName) {
        ApiClient.getApiService().completePayment(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The new-user flag is consumed once: if the user is new and the complete-payment
                // flag is still set, it is cleared and this response is reported with isNewUserPay
                // true; later responses report false.
                boolean isNewUser = AppSharedPrefs.getInstance().getIsNewUser();
                boolean isNewUserPay = false;
                if (isNewUser && AppSharedPrefs.getInstance().getNewUserCompletePayment()) {
                    AppSharedPrefs.getInstance().setNewUserCompletePayment(false);
                    isNewUserPay = true;
                }
                // A 2xx response with a null body shows nothing and sends no event; only the
                // delayed dismissal at the end still runs.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        logManager.logsForDebugging(LOG_TAG, "completePayment response: " + response.body().toString());
                        String successMsg = String.format(MyAppContext.getInstance().getString(R.string.payment_success_message),
                                mCurrentPack.getName(), mCurrentPack.getCredits());
                        // txnStatus is compared case-insensitively against "success" and
                        // "pending"; any other value falls into the failure branch below.
                        String txnStatus = response.body().get("txnStatus").getAsString();
                        if (txnStatus.equalsIgnoreCase("success")) {
                            // Among success bodies the keys are tested in order billingReason,
                            // message, reason, and only the first one present is handled.
                            if (response.body().has("billingReason")) {
                                if (MyAppContext.getInstance() instanceof RechargeActivity) {
                                    RechargeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Successful", null);
                                    RechargeActivity.getInstance().callGetPacks(true);
                                    if (!RechargeActivity.getInstance().isFinishing()) {
                                        // A nonzero code, including the -8 default, shows the
                                        // ShowInAppBillingMessages text; code 0 shows
                                        // payment_success_message formatted with the pack name and
                                        // credits.
                                        if (mBillingResponseCode != 0) {
                                            new ShowInAppBillingMessages(MyAppContext.getInstance(), mBillingResponseCode, packName, orderId).displayInAppMessage();
                                        } else
                                            AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), successMsg);
                                    }
                                }
                            } else if (response.body().has("message")) {

                                // Handled like the billingReason case, again reloading packs with
                                // callGetPacks(true) before any message.
                                if (MyAppContext.getInstance() instanceof RechargeActivity) {
                                    RechargeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Successful", null);
                                    RechargeActivity.getInstance().callGetPacks(true);
                                    if (!RechargeActivity.getInstance().isFinishing()) {
                                        if (mBillingResponseCode != 0) {
                                            new ShowInAppBillingMessages(MyAppContext.getInstance(), mBillingResponseCode, packName, orderId).displayInAppMessage();
                                        } else
                                            AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), successMsg);
                                    } else if (MyAppContext.getInstance() instanceof HomeActivity) {
                                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Successful", null);
                                        if (!HomeActivity.getInstance().isFinishing()) {
                                            if (mBillingResponseCode != 0) {
                                                new ShowInAppBillingMessages(MyAppContext.getInstance(), mBillingResponseCode, packName, orderId).displayInAppMessage();
                                            } else
                                                AppHelper.getInstance().showAlertDialog(HomeActivity.getInstance(), successMsg);
                                        }
                                    }
                                }

                            } else if (response.body().has("reason")) {
                                // Success with a reason reloads packs with callGetPacks(false)
                                // instead of true, and skips every dialog when the calling code is
                                // "91".
                                String reason = response.body().get("reason").getAsString();
                                if (MyAppContext.getInstance() instanceof RechargeActivity) {
                                    RechargeActivity.getInstance().callGetPacks(false);
                                    if (reason != null) {
                                        // With a nonzero billing code the ShowInAppBillingMessages
                                        // text replaces the server's reason.
                                        if (!RechargeActivity.getInstance().isFinishing() && !calling_code.equalsIgnoreCase("91")) {
                                            if (mBillingResponseCode != 0) {
                                                new ShowInAppBillingMessages(MyAppContext.getInstance(), mBillingResponseCode, packName, orderId).displayInAppMessage();
                                            } else
                                                AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), reason);
                                        }
                                    } else if (!reason.contains("0")) {
                                        if (!RechargeActivity.getInstance().isFinishing() && !calling_code.equalsIgnoreCase("91")) {
                                            if (mBillingResponseCode != 0) {
                                                new ShowInAppBillingMessages(MyAppContext.getInstance(), mBillingResponseCode, packName, orderId).displayInAppMessage();
                                            } else
                                                AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), RechargeActivity.getInstance().getString(R.string.unable_to_buy_pack));
                                        }
                                    }
                                } else if (MyAppContext.getInstance() instanceof HomeActivity) {
                                    // HomeActivity shows the server's reason, or the billing
                                    // message for a nonzero code, unless the calling code is "91".
                                    if (!HomeActivity.getInstance().isFinishing()) {
                                        if (reason != null) {
                                            if (!calling_code.equalsIgnoreCase("91")) {
                                                if (mBillingResponseCode != 0) {
                                                    new ShowInAppBillingMessages(MyAppContext.getInstance(), mBillingResponseCode, packName, orderId).displayInAppMessage();
                                                } else
                                                    AppHelper.getInstance().showAlertDialog(HomeActivity.getInstance(), reason);
                                            }
                                        } else if (!reason.contains("0")) {
                                            if (!calling_code.equalsIgnoreCase("91")) {
                                                if (mBillingResponseCode != 0) {
                                                    new ShowInAppBillingMessages(MyAppContext.getInstance(), mBillingResponseCode, packName, orderId).displayInAppMessage();
                                                } else
                                                    AppHelper.getInstance().showAlertDialog(HomeActivity.getInstance(), reason);
                                            }
                                        }
                                    }
                                }
                            }

                            // Every success body, whichever key it had, sends a
                            // completePaymentSuccess event with an empty reason field.
                            try {
                                FirebaseAnalyticsSendLogs.Companion.getInstance()
                                        .sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(),
                                                ElasticEvents.ActionsKey.completePaymentSuccess.name(),
                                                0, "", packId, googleOrderId, orderId, "", "", "", "", "", "google",
                                                "", "NA", isNewUserPay, AppSharedPrefs.getInstance().getUserEmail());

                            } catch (Exception e) {
                                // A failure while sending the analytics event is only printed, so
                                // it never blocks the UI steps.
                                e.printStackTrace();
                            }
                        } else if (txnStatus.equalsIgnoreCase("pending")) {
                            AppHelper.getInstance().openCustomDialog(MyAppContext.getInstance(), "",
                                    MyAppContext.getInstance().getString(R.string.your_payment_for_x_is_pending,
                                            mCurrentPack.getName()), MyAppContext.getInstance().getString(R.string.ok),
                                    R.drawable.payment_pending_correct_yellow_info_icon, true, true, null,
                                    MyAppContext.getInstance().getString(R.string.ok), true,
                                    MyAppContext.getInstance().getColor(R.color.white), v -> {
                                    }, 0);

                            try {
                                // The pending event carries the literal reason "pending".
                                FirebaseAnalyticsSendLogs.Companion.getInstance()
                                        .sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(),
                                                ElasticEvents.ActionsKey.completePaymentPending.name(),
                                                0, "pending", packId, googleOrderId, orderId, "", "", "", "", "", "google",
                                                "", "NA", isNewUserPay, AppSharedPrefs.getInstance().getUserEmail());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            logManager.logsForDebugging(LOG_TAG, "completePayment response: " + response.body().toString());
                            // Stays "NA" when the body has no reason key, and that value is what
                            // the failure event reports.
                            String reason = "NA";

                            if (response.body().has("reason")) {
                                reason = response.body().get("reason").getAsString();
                                // Server-supplied failure reasons are reported to both analytics
                                // helpers before any dialog is chosen.
                                AppEventAnalytics.getInstance().apiFailure("completePaymentApi: ", reason);
                                TPartyAnalytics.getInstance().apiFailure("completePaymentApi: ", reason);

                                if (MyAppContext.getInstance() instanceof RechargeActivity) {
                                    // With a non-empty reason and calling code "91" only a nonzero
                                    // billing code shows a message; for other codes the server's
                                    // reason is shown as-is, whatever the billing code.
                                    if (reason != null && !reason.isEmpty()) {
                                        if (!RechargeActivity.getInstance().isFinishing()) {
                                            if (calling_code.equalsIgnoreCase("91")) {
                                                if (mBillingResponseCode != 0) {
                                                    new ShowInAppBillingMessages(MyAppContext.getInstance(), mBillingResponseCode, packName, orderId).displayInAppMessage();
                                                }
                                            } else
                                                AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), reason);
                                        }
                                    } else {
                                        // An empty reason is treated as still in process: packs
                                        // reload, Payment_In_Process is logged and the
                                        // payment_process text is shown.
                                        RechargeActivity.getInstance().callGetPacks(true);
                                        RechargeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_In_Process", null);
                                        if (!RechargeActivity.getInstance().isFinishing() && !calling_code.equalsIgnoreCase("91")) {
                                            AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), RechargeActivity.getInstance().getString(R.string.payment_process));
                                        }
                                    }
                                } else if (MyAppContext.getInstance() instanceof HomeActivity) {
                                    // HomeActivity logs Payment_In_Process and shows the reason
                                    // text directly, without looking at the billing code.
                                    HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_In_Process", null);
                                    if (!HomeActivity.getInstance().isFinishing() && !calling_code.equalsIgnoreCase("91")) {
                                        AppHelper.getInstance().showAlertDialog(HomeActivity.getInstance(), reason);
                                    }
                                }
                            } else {
                                // No reason key at all counts as a plain failure: Payment_Failed
                                // is logged and a generic unable-to-buy text is shown, pack text
                                // on RechargeActivity and deal text on HomeActivity.
                                if (MyAppContext.getInstance() instanceof RechargeActivity) {
                                    RechargeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Failed", null);
                                    if (!RechargeActivity.getInstance().isFinishing() && !calling_code.equalsIgnoreCase("91")) {
                                        AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), RechargeActivity.getInstance().getString(R.string.unable_to_buy_pack));
                                    }
                                } else if (MyAppContext.getInstance() instanceof HomeActivity) {
                                    HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Failed", null);
                                    if (!HomeActivity.getInstance().isFinishing() && !calling_code.equalsIgnoreCase("91")) {
                                        AppHelper.getInstance().showAlertDialog(HomeActivity.getInstance(), HomeActivity.getInstance().getString(R.string.unable_to_buy_deal));
                                    }
                                }
                            }

                            try {
                                // Sent for every non-success, non-pending status, after any
                                // dialog.
                                FirebaseAnalyticsSendLogs.Companion.getInstance()
                                        .sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(),
                                                ElasticEvents.ActionsKey.completePaymentFailed.name(),
                                                0, reason, packId, googleOrderId, orderId, "", "", "", "", "", "google",
                                                "", "NA", isNewUserPay, AppSharedPrefs.getInstance().getUserEmail());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    // An HTTP error status is reported as a completePaymentPending event, not a
                    // failed one, with the payment_process text as reason.
                    logManager.logsForDebugging(LOG_TAG, "completePayment response: failed with response code-" + response.code());
                    logManager.logsForError(LOG_TAG, "completePayment: failed");
                    // The reason text comes from RechargeActivity's resources even when the
                    // current context is HomeActivity.
                    String reason = RechargeActivity.getInstance().getString(R.string.payment_process);
                    AppEventAnalytics.getInstance().apiFailure("completePaymentApi: ", reason);
                    TPartyAnalytics.getInstance().apiFailure("completePaymentApi: ", reason);
                    try {
                        FirebaseAnalyticsSendLogs.Companion.getInstance()
                                .sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(),
                                        ElasticEvents.ActionsKey.completePaymentPending.name(),
                                        0, reason, packId, googleOrderId, orderId, "", "", "", "", "", "google",
                                        "", "NA", isNewUserPay, AppSharedPrefs.getInstance().getUserEmail());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These dialogs are not gated on the "91" calling code, unlike most others in
                    // this callback.
                    if (MyAppContext.getInstance() instanceof RechargeActivity) {
                        RechargeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Failed", null);
                        RechargeActivity.getInstance().callGetPacks(true);
                        if (!RechargeActivity.getInstance().isFinishing())
                            AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), RechargeActivity.getInstance().getString(R.string.payment_process));
                    } else if (MyAppContext.getInstance() instanceof HomeActivity) {
                        HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Failed", null);
                        AppHelper.getInstance().showAlertDialog(HomeActivity.getInstance(), HomeActivity.getInstance().getString(R.string.payment_process));
                    }
                }
                // Runs after every onResponse path, so on RechargeActivity the progress dialog
                // shown by completePayment closes 1000 ms later whatever the outcome.
                if (MyAppContext.getInstance() instanceof RechargeActivity) {
                    // The one-second delay leaves the dialogs above on screen before the
                    // activity's dismiss() runs.
                    new Handler().postDelayed(() -> {
                        logManager.logsForDebugging(LOG_TAG, "dismiss dotted dialog1");
                        RechargeActivity.getInstance().dismiss();
                    }, 1000);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs when the call could not complete, such as a network error or an unreadable
                // body; the new-user flag is consumed here exactly as in onResponse.
                logManager.logsForDebugging(LOG_TAG, "completePayment: " + t.getMessage());
                boolean isNewUser = AppSharedPrefs.getInstance().getIsNewUser();
                boolean isNewUserPay = false;
                if (isNewUser && AppSharedPrefs.getInstance().getNewUserCompletePayment()) {
                    AppSharedPrefs.getInstance().setNewUserCompletePayment(false);
                    isNewUserPay = true;
                }
                logManager.logsForError(LOG_TAG, "completePayment: " + t.getMessage());
                AppEventAnalytics.getInstance().apiFailure("completePaymentApi: ", t.getMessage());
                TPartyAnalytics.getInstance().apiFailure("completePaymentApi: ", t.getMessage());
                if (MyAppContext.getInstance() instanceof RechargeActivity) {
                    // The dismissal is scheduled before the failure UI so the progress dialog
                    // still closes 1000 ms later.
                    new Handler().postDelayed(() -> RechargeActivity.getInstance().dismiss(), 1000);
                    RechargeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Failed", null);
                    RechargeActivity.getInstance().callGetPacks(true);
                    if (!RechargeActivity.getInstance().isFinishing()) {
                        // The generic error alert is skipped for calling code "91", while packs
                        // are still reloaded.
                        if (!calling_code.equalsIgnoreCase("91"))
                            AppHelper.getInstance().showAlertDialog(RechargeActivity.getInstance(), RechargeActivity.getInstance().getString(R.string.error_generic));
                    }
                } else if (MyAppContext.getInstance() instanceof HomeActivity) {
                    HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Payment_Failed", null);
                    // HomeActivity also skips the generic error alert for calling code "91", but
                    // it does not reload packs.
                    if (!calling_code.equalsIgnoreCase("91"))
                        AppHelper.getInstance().showAlertDialog(HomeActivity.getInstance(), HomeActivity.getInstance().getString(R.string.error_generic));
                }

                try {
                    // Call failures are logged as completePaymentPending, with the throwable's
                    // message as the reason.
                    FirebaseAnalyticsSendLogs.Companion.getInstance()
                            .sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(),
                                    ElasticEvents.ActionsKey.completePaymentPending.name(),
                                    0, t.getMessage().toString(), packId, googleOrderId, orderId, "", "", "", "", "", "google",
                                    "", "NA", isNewUserPay, AppSharedPrefs.getInstance().getUserEmail());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads a numeric billing code from a "code: text" reason by parsing the part before the first
     * colon. For example, "7: some text" gives 7 and " 0 :ok" gives 0. Text with no colon, a
     * non-numeric prefix such as "abc: x", or a null reason caught as an exception all return -8.
     */
    public int getmBillingResponseCode(String reason) {
        logManager.logsForDebugging(LOG_TAG, "getmBillingResponseCode: " + reason);
        int billingRespCode = -8;
        try {
            // The limit of 2 splits only at the first colon, so "5:a:b" yields "5" and "a:b".
            String[] parts = reason.split(":", 2);
            if (parts.length == 2) {
                String valueBeforeColon = parts[0].trim(); // Trim to remove leading/trailing spaces
                // Integer.valueOf throws NumberFormatException on a non-numeric prefix; the catch
                // below leaves the result at -8.
                billingRespCode = Integer.valueOf(valueBeforeColon);
                logManager.logsForDebugging(LOG_TAG, "Value before colon: " + valueBeforeColon);
            } else {
                logManager.logsForDebugging(LOG_TAG, "Error: No colon found in the input string.");
            }
        } catch (Exception e) {
            logManager.logsForDebugging(LOG_TAG, "An error occurred: " + e.getMessage());
            e.printStackTrace();
        }
        return billingRespCode;
    }

    /**
     * Returns the pack id last stored by savePendingPackFromNotify, read straight from shared
     * preferences.
     */
    public String pendingPackId() {
        return sharedPrefs.getSubPendingPackId();
    }

    /**
     * Stores a notified pending pack and order in shared preferences and on this instance. A null
     * or empty packId is ignored entirely, so neither id is saved and orderId stays as it was.
     */
    public void savePendingPackFromNotify(String packId, String orderId) {
        logManager.logsForDebugging(LOG_TAG, packId + " " + orderId);
        if (packId == null || packId.equalsIgnoreCase("")) {
            return;
        }
        sharedPrefs.setSubPendingPackId(packId);
        sharedPrefs.setSubPendingOrderId(orderId);
        // Updating the field as well means the next analytics event and billing message use this
        // notified order id.
        this.orderId = orderId;
    }

    /**
     * Constants are lowercase, so name() yields the literal strings pending, active and failed.
     */
    public enum orderStatusEnum {
        pending, active, failed
    }
}
