/*
 * Builds one analytics event per public call and passes it on. Each method creates an EventModel,
 * sets its type from an EventType's wire text, and fills the payload. The payload is a JSON string
 * keyed by ApisKey constant names; methods that take no arguments use an empty object. Most
 * methods stamp the model with the current time through setTs, but a few put "ts" inside the
 * payload instead. Every method ends by handing the model to sendEventListener, which does nothing
 * here. Events therefore reach storage or the network only through a subclass override such as
 * AppEventAnalytics. Calls share no state, so each event is built independently.
 */
package com.apps.just4laughs.events;

import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEngine {
    private static final String LOG_TAG = "AnalyticsEngine :: ";

    public AnalyticsEngine() {
    }

    // Hook for subclasses to handle a built event
    protected void sendEventListener(EventModel eventModel) {
    }

    /**
     * Records a failed API call, with the call's name under "name" and the failure text under
     * "error".
     */
    public void apiFailure(String name, String reason) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.apiFailure.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.name.name(), name);
            jsonObject.put(ApisKey.error.name(), reason);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            // A failed put skips setEventData, but the event is still passed on below with only
            // its type and time. In org.json, a null value removes the key instead of storing JSON
            // null. This handling pattern repeats in every method below.
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }


    /**
     * The boolean is turned into a word before storing, so status true gives "Allow" and false
     * gives "Disallow".
     */
    public void appPermission(String name, boolean status) {
        String permission = "Disallow";
        if (status)
            permission = "Allow";
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.appPermission.getText());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.name.name(), name);
            jsonObject.put(ApisKey.status.name(), permission);
            // The time goes into the payload under "ts", and setTs is not called on this model.
            // openScreen, referralShare, register and registrationMethod do the same.
            jsonObject.put(ApisKey.ts.name(), System.currentTimeMillis());
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * Unlike appPermission, status is stored as a JSON boolean, so a successful purchase is
     * recorded as true rather than "Allow".
     */
    public void buyFreeTrial(String packId, String transactionId, boolean status) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.buytrialpack.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.packId.name(), packId);
            jsonObject.put(ApisKey.transactionId.name(), transactionId);
            jsonObject.put(ApisKey.status.name(), status);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    /**
     * Builds the same packId, transactionId and status payload as buyFreeTrial; only the event
     * type differs ("buy_impulse_pack").
     */
    public void buyImpulse(String packId, String transactionId, boolean status) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.buyimpulsepack.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.packId.name(), packId);
            jsonObject.put(ApisKey.transactionId.name(), transactionId);
            jsonObject.put(ApisKey.status.name(), status);

            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    /**
     * callAttempt, callConnected and callError all put the dialled party under the same "bparty"
     * key; callError also adds a "reason".
     */
    public void callAttempt(String bparty) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.callAttempt.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.bparty.name(), bparty);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    public void callConnected(String bparty) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.callConnected.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.bparty.name(), bparty);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    /**
     * Called for a failed call, so reason is the only field that differs from callAttempt's
     * payload.
     */
    public void callError(String bparty, String reason) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.callError.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.bparty.name(), bparty);
            jsonObject.put(ApisKey.reason.name(), reason);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    /**
     * The argument order (packId, transactionId, packinappId) differs from the put order. Only the
     * keys matter in the JSON, so callers must pass the arguments in the order of the signature.
     */
    public void cashfreePaynowclick(String packId, String transactionId, String packinappId) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.cashfreePaynowclick.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.packId.name(), packId);
            jsonObject.put(ApisKey.packInappId.name(), packinappId);
            jsonObject.put(ApisKey.transactionId.name(), transactionId);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    /**
     * Builds the same payload as cashfreePaynowclick, minus transactionId, because a skipped
     * payment has no transaction.
     */
    public void cashfreeSkipclick(String packId,String packinappId) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.cashfreeSkipclick.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(ApisKey.packId.name(), packId);
            jsonObject.put(ApisKey.packInappId.name(), packinappId);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    /**
     * The size arrives as a preformatted string and is stored verbatim under "internalmemorysize",
     * with event type "available_memory".
     */
    public void checkAvailableMemory(String memorySize) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.availableMemory.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.internalmemorysize.name(), memorySize);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * Carries no parameters; the payload is "{}", so anything that later parses it as a JSON
     * object gets an empty object rather than nothing. enterBackground, enterForeground,
     * gamesClick, start and vipPassClick follow the same shape.
     */
    public void deviceRemoved() {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.deviceRemoved.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        eventModel.setEventData(jsonObject.toString());
        sendEventListener(eventModel);
    }

    public void echoClose(String type, String name) {
        EventModel eventModel = new EventModel();
        // Only the exact, case-sensitive string "voice" selects "echo_close". For example, "voice"
        // gives echo_close, while "Voice", "", null or any other value gives "bgtest_close". The
        // null and empty checks only keep equals from being reached with a null receiver.
        if (type != null && !type.isEmpty() && type.equals("voice"))
            eventModel.setEventType(EventType.echoClose.getText());
        else
            eventModel.setEventType(EventType.bgtestClose.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            // The original type is stored even when it chose the bg variant, so the receiver can
            // still see what was passed.
            jsonObject.put(ApisKey.type.name(), type);
            jsonObject.put(ApisKey.name.name(), name);
            eventModel.setEventData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * Uses the same "voice" test as echoClose, choosing "echo_test" for voice and "bg_test" for
     * anything else.
     */
    public void echoTest(String type, String name) {
        EventModel eventModel = new EventModel();
        if (type != null && !type.isEmpty() && type.equals("voice"))
            eventModel.setEventType(EventType.echoTest.getText());
        else
            eventModel.setEventType(EventType.bgTest.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(ApisKey.type.name(), type);
            jsonObject.put(ApisKey.name.name(), name);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * enterBackground and enterForeground differ only in type ("background" or "foreground"), so a
     * session's visible time can be paired from consecutive events.
     */
    public void enterBackground() {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.enterBackground.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        eventModel.setEventData(jsonObject.toString());
        sendEventListener(eventModel);
    }

    public void enterForeground() {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.enterForeground.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        eventModel.setEventData(jsonObject.toString());
        sendEventListener(eventModel);
    }

    /**
     * freeTrialPopupClosed and impulsePopupClosed record only the pack shown in the closed popup.
     */
    public void freeTrialPopupClosed(String packId) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.trialpopupclose.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.packId.name(), packId);
            eventModel.setEventData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    public void gamesClick() {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.gamesClick.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        eventModel.setEventData(jsonObject.toString());
        sendEventListener(eventModel);
    }

    /**
     * The arguments are stored under other key names: parameter goes under "type" and
     * permissionType goes under "name".
     */
    public void homeCallClick(String parameter, String permissionType) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.homeCallClick.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.type.name(), parameter);
            jsonObject.put(ApisKey.name.name(), permissionType);
            eventModel.setEventData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    public void impulsePopupClosed(String packId) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.impulsepopupclose.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.packId.name(), packId);
            eventModel.setEventData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * installReferrerNotReceived and installReferrerReceived are the two outcomes of one referrer
     * lookup. The failure stores "reason"; the success stores the raw referrer string under
     * "referrer_data".
     */
    public void installReferrerNotReceived(String reason) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.installReferrerNotReceived.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.reason.name(), reason);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    public void installReferrerReceived(String referrerData) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.installReferrerReceived.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.referrer_data.name(), referrerData);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    /**
     * A null screenName throws a NullPointerException from getText(). The JSONException handler
     * does not catch it, so the exception propagates and no event is sent.
     */
    public void openScreen(EventTypeKeys.Screens screenName) {

        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.screenOpen.getText());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.name.name(), screenName.getText());
            jsonObject.put(ApisKey.ts.name(), System.currentTimeMillis());
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    /**
     * Stores the page identifier under "webpage" with event type "webview".
     */
    public void openWeb(String webPage) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.webview.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.webpage.name(), webPage);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEventListener(eventModel);
    }

    /**
     * Stores the chosen premium item's type and name, with event type "premium_item_sel".
     */
    public void premiumItemClick(String type, String name) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.premiumItemSel.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.type.name(), type);
            jsonObject.put(ApisKey.name.name(), name);
            eventModel.setEventData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * Event type is "refer_now_sel"; the sharing user's id and the share name go in the payload
     * alongside "ts".
     */
    public void referralShare(String userId, String sharename) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.referNowSelection.getText());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.userId.name(), userId);
            jsonObject.put(ApisKey.sharename.name(), sharename);
            jsonObject.put(ApisKey.ts.name(), System.currentTimeMillis());

            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * The email is placed in the event payload as given, together with how the user registered.
     */
    public void register(String email, String registerType) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.register.getText());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.email.name(), email);
            jsonObject.put(ApisKey.registertype.name(), registerType);
            jsonObject.put(ApisKey.ts.name(), System.currentTimeMillis());

            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * Besides the chosen method, the payload records device info and the primary network code. The
     * network code is MCC and MNC joined by a colon, so MCC 404 with MNC 10 becomes "404:10". Both
     * are read from AppHelper at the moment of the call.
     */
    public void registrationMethod(String methodName) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.otpMethod.getText());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.name.name(), methodName);
            jsonObject.put(ApisKey.device_info.name(), AppHelper.getInstance().getDeviceInfo());
            jsonObject.put(ApisKey.mcc_mnc.name(), AppHelper.getInstance().getPrimaryMcc() + ":" + AppHelper.getInstance().getPrimaryMnc());
            jsonObject.put(ApisKey.ts.name(), System.currentTimeMillis());
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * The OTP vendor is read from AppSharedPrefs when the event is built, so it reflects whatever
     * vendor is stored at that moment.
     */
    public void resendOtp() {

        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.resendOtp.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.otpVendor.name(), AppSharedPrefs.getInstance().getOtpVendor());
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    public void sendOtp() {

        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.sendOtp.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.otpVendor.name(), AppSharedPrefs.getInstance().getOtpVendor());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other methods, the payload is set outside the try. It is therefore stored
        // even if the put failed, in which case it is "{}".
        eventModel.setEventData(jsonObject.toString());
        sendEventListener(eventModel);
    }

    public void start() {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.start.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        eventModel.setEventData(jsonObject.toString());
        sendEventListener(eventModel);
    }

    /**
     * semiPackId is stored under "packId", and packId is stored under "status".
     */
    public void subscription(String semiPackId, String packId) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.buysubscription.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.packId.name(), semiPackId);
            jsonObject.put(ApisKey.status.name(), packId);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * Records the code the user entered together with the current OTP vendor, under event type
     * "verify_otp_click".
     */
    public void verifyOtpClick(String otpCode) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.verifyOtp.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.otpVendor.name(), AppSharedPrefs.getInstance().getOtpVendor());
            jsonObject.put(ApisKey.otpCode.name(), otpCode);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);

    }

    public void vipPassClick() {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.vipPassClick.getText());
        eventModel.setTs(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        eventModel.setEventData(jsonObject.toString());
        sendEventListener(eventModel);
    }

    /**
     * The index is stored as a JSON number, not a string, under "nextadNumber".
     */
    public void watchAdClick(int nextADWatchIndex) {
        EventModel eventModel = new EventModel();
        eventModel.setEventType(EventType.watchadclick.getText());
        eventModel.setTs(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApisKey.nextadNumber.name(), nextADWatchIndex);
            eventModel.setEventData(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventListener(eventModel);
    }

    /**
     * Payload keys are produced with name(), so each constant's spelling is the wire key. Renaming
     * a constant changes the JSON that is sent.
     */
    public enum ApisKey {
        name,
        ts,
        otpVendor,
        otpCode,
        categoryId,
        userId,
        bparty,
        action,
        videoId,
        cid,
        imageId,
        reason,
        parameter,
        permissionType,
        status,
        reasonid,
        cc,
        source,
        msisdn,
        error,
        device_info,
        mcc_mnc,
        language,
        type,
        sharename,
        email,
        webpage,
        registertype,
        logintype,
        nextadNumber,
        internalmemorysize,
        transactionId,
        packInappId,
        packId,
        referrer_data,
    }

    /**
     * Each constant carries the event name that is actually sent, which often differs from the
     * constant name. For example, callAttempt sends "call_attempted" and enterBackground sends
     * "background".
     */
    public enum EventType {

        screenOpen("screen"),
        echoTest("echo_test"),
        bgTest("bg_test"),
        echoClose("echo_close"),
        bgtestClose("bgtest_close"),
        gamesClick("games_click"),
        vipPassClick("vip_pass_click"),
        watchadclick("watch_ad_click"),
        sociallogin("sociallogin"),
        callAttempt("call_attempted"),
        callConnected("call_connected"),
        callError("call_error"),
        enterBackground("background"),
        enterForeground("foreground"),
        apiFailure("api_fail"),
        contactUs("contact_us"),
        appPermission("permission"),
        deviceRemoved("device_removed"),
        otpMethod("otp_method"),
        sendOtp("send_otp_click"),
        resendOtp("resend_otp_click"),
        verifyOtp("verify_otp_click"),
        buypack("buy_pack"),
        impulsepopupclose("close_impulse_popup"),
        trialpopupclose("close_trial_popup"),
        buytrialpack("buy_trial_pack"),
        premiumItemSel("premium_item_sel"),
        homeCallClick("home_call_click"),
        buyimpulsepack("buy_impulse_pack"),
        buysubscription("buy_subscription"),
        subPackSelection("pack_sel"),
        referNowSelection("refer_now_sel"),
        register("register"),
        webview("webview"),
        start("start"),
        availableMemory("available_memory"),
        cashfreePaynowclick("cashfree_paynow_click"),
        cashfreeSkipclick("cashfree_skip_click"),
        installReferrerReceived("install_referrer_received"),
        installReferrerNotReceived("install_referrer_not_received"),
        languageChnage("lang_sel"),
        redeemSelection("redeem_pack_sel");

        private final String text;

        EventType(final String text) {
            this.text = text;
        }

        /**
         * Linear scan that compares the wire text case-insensitively, so "SCREEN" returns
         * screenOpen. An unknown name returns null, and so does null input, because
         * equalsIgnoreCase(null) is false.
         */
        public static EventType fromString(String text) {
            for (EventType b : EventType.values()) {
                if (b.text.equalsIgnoreCase(text)) {
                    return b;
                }
            }
            return null;
        }

        public String getText() {
            return this.text;
        }


    }
}
