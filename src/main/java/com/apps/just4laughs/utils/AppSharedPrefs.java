/*
 * Keeps the app's settings and user data as key/value pairs in one private SharedPreferences file,
 * reached through a lazily created shared instance. Every getter and setter goes through prefs(),
 * which fetches the file by name on each call. Writes use apply, so a read straight after a write
 * sees the new value. A few methods derive values from stored ones: the country code without its
 * plus, and the msisdn prefixed with the calling code. The prefixed msisdn is stored as a snapshot
 * and must be recomputed after either part changes, while clear wipes everything except the
 * advertising id and push token.
 */
package com.apps.just4laughs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings and user data in one SharedPreferences file. Strings read as "" when never set.
 * The file is looked up through MyAppContext on each call, so the first call must come after
 * CheckAppStatus.onCreate has set the context.
 */
public class AppSharedPrefs {

    /**
     * File name used by every accessor; changing it points all reads at a new, empty file, so
     * every stored value would read as its default.
     */
    private static final String PREFS_NAME = "just4laughs_prefs";
    /**
     * Events are uploaded in batches of this many (0 would send an empty batch per event).
     */
    private static final int EVENT_CHUNK_SIZE = 10;
    /**
     * The class keeps no data in fields, so the instance only saves repeated construction; all
     * state lives in the preferences file.
     */
    private static AppSharedPrefs instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AppSharedPrefs getInstance() {
        if (instance == null) {
            instance = new AppSharedPrefs();
        }
        return instance;
    }

    /**
     * Fetched anew on each call instead of held in a field, so no Context is kept here; Android
     * returns the same cached SharedPreferences object for a given name within a process.
     */
    private SharedPreferences prefs() {
        return MyAppContext.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Because a missing key gives an empty string rather than null, callers such as
     * setMsisdnwithcountrycode and clear can call isEmpty on the result directly.
     */
    private String getString(String key) {
        return prefs().getString(key, "");
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so the next
     * read sees the value even before it is saved.
     */
    private void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The default is chosen per flag by each accessor and is returned whenever the key is absent,
     * including after clear.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * Uses apply like putString; each call opens and applies its own editor.
     */
    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Returned from a constant, not from the file, so clear leaves it unchanged.
     */
    public int getEventChunkSize() {
        return EVENT_CHUNK_SIZE;
    }

    /**
     * Removes every plus sign, not just a leading one: a stored "+44" returns "44", and an unset
     * code returns "".
     */
    public String getCountryCodeWithoutPlus() {
        return getCountryCode().replace("+", "");
    }

    /**
     * Stores the calling code (without "+") followed by the stored msisdn, or "" while no msisdn
     * is stored. Call it after setUserMsisdn / setCallingCode.
     */
    public void setMsisdnwithcountrycode() {
        // Read first because an empty msisdn decides the whole result.
        String msisdn = getUserMsisdn();
        // Example: callingCode "+44" and msisdn "12345" store "4412345"; with no calling code the
        // msisdn is stored alone, and with no msisdn the key is set to "" whatever the calling
        // code.
        putString("msisdnWithCountryCode", msisdn.isEmpty() ? "" : getCallingCode().replace("+", "") + msisdn);
    }

    /**
     * Returns the last value stored by setMsisdnwithcountrycode, which can be stale if the calling
     * code or msisdn changed since; "" if it was never computed.
     */
    public String getMsisdnwithcountrycode() {
        return getString("msisdnWithCountryCode");
    }

    /**
     * Removes all user data (AppHelper.removeDevice). The device's advertising id and push token
     * stay; the token is marked for registration again, for the next user.
     */
    public void clear() {
        // The advertising id and token are read before the wipe, since the clear below removes
        // them.
        String gaid = getGaid();
        String deviceToken = getDeviceToken();
        // Removes every key, so afterwards each getter returns its default; for instance
        // isFirstLaunch and the new-user flags read true again and getApiBaseUrlReceived reads
        // false.
        prefs().edit().clear().apply();
        // These writes are applied after the clear, so the kept values survive it.
        setGaid(gaid);
        setDeviceToken(deviceToken);
        // A non-empty token sets the pending flag to true; with no token it is stored as false,
        // the same value its getter gives by default.
        setIsTokenRefreshPending(!deviceToken.isEmpty());
    }

    // Text values
    public String getApiBaseUrl() { return getString("apiBaseUrl"); }
    /**
     * Each getter and setter names its key as a literal; the two must match exactly, and renaming
     * a key makes values already stored under the old key unreadable through it.
     */
    public void setApiBaseUrl(String value) { putString("apiBaseUrl", value); }
    public String getAppConfiguration() { return getString("appConfiguration"); }
    public void setAppConfiguration(String value) { putString("appConfiguration", value); }
    /**
     * Read by setMsisdnwithcountrycode; changing it does not update the stored combined number
     * until that method runs again.
     */
    public String getCallingCode() { return getString("callingCode"); }
    public void setCallingCode(String value) { putString("callingCode", value); }
    /**
     * Read by getCountryCodeWithoutPlus; a value stored without a plus comes back unchanged.
     */
    public String getCountryCode() { return getString("countryCode"); }
    public void setCountryCode(String value) { putString("countryCode", value); }
    public String getCountryName() { return getString("countryName"); }
    public void setCountryName(String value) { putString("countryName", value); }
    public String getCashfreeUrl() { return getString("cashfreeUrl"); }
    public void setCashfreeUrl(String value) { putString("cashfreeUrl", value); }
    public String getcommonPaymentGateway() { return getString("commonPaymentGateway"); }
    public void setcommonPaymentGateway(String value) { putString("commonPaymentGateway", value); }
    public String getTrendingUrl() { return getString("trendingUrl"); }
    public void setTrendingUrl(String value) { putString("trendingUrl", value); }
    public String getTrendingTitle() { return getString("trendingTitle"); }
    public void setTrendingTitle(String value) { putString("trendingTitle", value); }
    /**
     * Key names need not match method names, as getFAQUrl uses "faqUrl", so check the literal
     * before adding another accessor for the same value.
     */
    public String getFAQUrl() { return getString("faqUrl"); }
    public void setFAQUrl(String value) { putString("faqUrl", value); }
    public String getAboutUsURL() { return getString("aboutUsUrl"); }
    public void setAboutUsURL(String value) { putString("aboutUsUrl", value); }
    public String getAnalyticsUrl() { return getString("analyticsUrl"); }
    public void setAnalyticsUrl(String value) { putString("analyticsUrl", value); }
    public String getKafkaTopic() { return getString("kafkaTopic"); }
    public void setKafkaTopic(String value) { putString("kafkaTopic", value); }
    public void setPatternArray(String value) { putString("patternArray", value); }
    public void setReferAppMessages(String value) { putString("referAppMessages", value); }
    public void setAllPacks(String value) { putString("allPacks", value); }
    public void setImpulsePack(String value) { putString("impulsePack", value); }
    public void setFreeTrialPack(String value) { putString("freeTrialPack", value); }
    public void setInternationalCallAlert(String value) { putString("internationalCallAlert", value); }
    public void setSubPendingOrderId(String value) { putString("subPendingOrderId", value); }
    public String getSubPendingPackId() { return getString("subPendingPackId"); }
    public void setSubPendingPackId(String value) { putString("subPendingPackId", value); }
    public void setHMPShortCode(String value) { putString("hmpShortCode", value); }
    public void setEchoShortCode(String value) { putString("echoShortCode", value); }
    public void setBgShortCode(String value) { putString("bgShortCode", value); }
    public void setCallingServerIp(String value) { putString("callingServerIp", value); }
    public void setCallingServerPort(String value) { putString("callingServerPort", value); }
    public String getLowBalanceAlert() { return getString("lowBalanceAlert"); }
    public void setLowBalanceAlert(String value) { putString("lowBalanceAlert", value); }
    public String getRechargeAlert() { return getString("rechargeAlert"); }
    public void setRechargeAlert(String value) { putString("rechargeAlert", value); }
    public String getOtherOptions() { return getString("otherOptions"); }
    public void setOtherOptions(String value) { putString("otherOptions", value); }
    public String getOtpEnabledCountriesList() { return getString("otpEnabledCountriesList"); }
    public void setOtpEnabledCountriesList(String value) { putString("otpEnabledCountriesList", value); }
    public String getOtpVendor() { return getString("otpVendor"); }
    public void setOtpVendor(String value) { putString("otpVendor", value); }
    public String getGiftMinutes() { return getString("giftMinutes"); }
    public void setGiftMinutes(String value) { putString("giftMinutes", value); }
    public String getUserMessage() { return getString("userMessage"); }
    public void setUserMessage(String value) { putString("userMessage", value); }
    public String getUserEmail() { return getString("userEmail"); }
    public void setUserEmail(String value) { putString("userEmail", value); }
    public String getUserId() { return getString("userId"); }
    public void setUserId(String value) { putString("userId", value); }
    /**
     * Also read by setMsisdnwithcountrycode, which must run after this setter for the combined
     * number to include the new msisdn.
     */
    public String getUserMsisdn() { return getString("userMsisdn"); }
    public void setUserMsisdn(String value) { putString("userMsisdn", value); }
    public String getUserName() { return getString("userName"); }
    public void setUserName(String value) { putString("userName", value); }
    public String getUserType() { return getString("userType"); }
    public void setUserType(String value) { putString("userType", value); }
    public String getValidity() { return getString("validity"); }
    public void setValidity(String value) { putString("validity", value); }
    public String getNormalizedNum() { return getString("normalizedNum"); }
    public void setNormalizedNum(String value) { putString("normalizedNum", value); }
    public String getMergeWalletMessage() { return getString("mergeWalletMessage"); }
    public String getcreditsRewarded() { return getString("creditsRewarded"); }
    /**
     * The device token and advertising id are the only values clear writes back.
     */
    public String getDeviceToken() { return getString("deviceToken"); }
    public void setDeviceToken(String value) { putString("deviceToken", value); }
    public String getGaid() { return getString("gaid"); }
    public void setGaid(String value) { putString("gaid", value); }
    public String getAuthenticationHeader() { return getString("authenticationHeader"); }
    public String getlanguage() { return getString("language"); }
    public void setlanguage(String value) { putString("language", value); }
    public String getUserState() { return getString("userState"); }
    public void setUserState(String value) { putString("userState", value); }

    // Flags; the one-shot new-user flags start true and are only ever set false
    public boolean getApiBaseUrlReceived() { return getBoolean("apiBaseUrlReceived", false); }
    public void setApiBaseUrlReceived(boolean value) { putBoolean("apiBaseUrlReceived", value); }
    /**
     * An absent key reads true, so a fresh install and a cleared file both count as a first
     * launch.
     */
    public boolean isFirstLaunch() { return getBoolean("isFirstLaunch", true); }
    public void setFirstLaunch(boolean value) { putBoolean("isFirstLaunch", value); }
    public boolean getIsFirstTime() { return getBoolean("isFirstTime", true); }
    public void setIsFirstTime(boolean value) { putBoolean("isFirstTime", value); }
    public boolean getIsNewUser() { return getBoolean("isNewUser", false); }
    public void setIsNewUser(boolean value) { putBoolean("isNewUser", value); }
    public boolean getIsHomeOpen() { return getBoolean("isHomeOpen", false); }
    public void setIsHomeOpen(boolean value) { putBoolean("isHomeOpen", value); }
    /**
     * Also written by clear, based on whether a device token was kept.
     */
    public boolean getIsTokenRefreshPending() { return getBoolean("isTokenRefreshPending", false); }
    public void setIsTokenRefreshPending(boolean value) { putBoolean("isTokenRefreshPending", value); }
    public boolean getIsContactRefreshRequired() { return getBoolean("isContactRefreshRequired", false); }
    public void setIsContactRefreshRequired(boolean value) { putBoolean("isContactRefreshRequired", value); }
    public boolean getIsfreeMinsUsedShowedOnce() { return getBoolean("isFreeMinsUsedShowedOnce", false); }
    public void setIsfreeMinsUsedShowedOnce(boolean value) { putBoolean("isFreeMinsUsedShowedOnce", value); }
    public boolean getIsReferredHit() { return getBoolean("isReferredHit", false); }
    public void setIsReferredHit(boolean value) { putBoolean("isReferredHit", value); }
    public boolean getServerCountryCodeReceived() { return getBoolean("serverCountryCodeReceived", false); }
    public void setServerCountryCodeReceived(boolean value) { putBoolean("serverCountryCodeReceived", value); }
    public boolean getIsContactSynced() { return getBoolean("isContactSynced", false); }
    public boolean isAlreadyRegisteredPopUpOpenedOnce() { return getBoolean("alreadyRegisteredPopUpOpenedOnce", false); }
    public void setIsAlreadyRegisteredPopUpOpenedOnce(boolean value) { putBoolean("alreadyRegisteredPopUpOpenedOnce", value); }
    public boolean isCountryCodeDialogOpenedOnce() { return getBoolean("countryCodeDialogOpenedOnce", false); }
    public void setIsCountryCodeDialogOpenedOnce(boolean value) { putBoolean("countryCodeDialogOpenedOnce", value); }
    public boolean isWatchingAd() { return getBoolean("isWatchingAd", false); }
    /**
     * Reads true while the key is absent, as after clear.
     */
    public boolean getAppAnalyticsEnabled() { return getBoolean("appAnalyticsEnabled", true); }
    /**
     * Because clear removes these keys, each new-user flag reads true again after it, even if it
     * had been set false.
     */
    public boolean getNewUserBgAttempted() { return getBoolean("newUserBgAttempted", true); }
    public void setNewUserBgAttempted(boolean value) { putBoolean("newUserBgAttempted", value); }
    public boolean getNewUserBuyNowClicked() { return getBoolean("newUserBuyNowClicked", true); }
    public void setNewUserBuyNowClicked(boolean value) { putBoolean("newUserBuyNowClicked", value); }
    public boolean getNewUserCall() { return getBoolean("newUserCall", true); }
    public void setNewUserCall(boolean value) { putBoolean("newUserCall", value); }
    public boolean getNewUserCallAttempted() { return getBoolean("newUserCallAttempted", true); }
    public void setNewUserCallAttempted(boolean value) { putBoolean("newUserCallAttempted", value); }
    public boolean getNewUserCallNoCredit() { return getBoolean("newUserCallNoCredit", true); }
    public void setNewUserCallNoCredit(boolean value) { putBoolean("newUserCallNoCredit", value); }
    public boolean getNewUserCompletePayment() { return getBoolean("newUserCompletePayment", true); }
    public void setNewUserCompletePayment(boolean value) { putBoolean("newUserCompletePayment", value); }
    public boolean getNewUserEcho() { return getBoolean("newUserEcho", true); }
    public void setNewUserEcho(boolean value) { putBoolean("newUserEcho", value); }
    public boolean getNewUserEchoAttempted() { return getBoolean("newUserEchoAttempted", true); }
    public void setNewUserEchoAttempted(boolean value) { putBoolean("newUserEchoAttempted", value); }
    public boolean getNewUserRequestOTPSuccess() { return getBoolean("newUserRequestOTPSuccess", true); }
    public void setNewUserRequestOTPSuccess(boolean value) { putBoolean("newUserRequestOTPSuccess", value); }
    public boolean getNewUserResendOTPClicked() { return getBoolean("newUserResendOTPClicked", true); }
    public void setNewUserResendOTPClicked(boolean value) { putBoolean("newUserResendOTPClicked", value); }
    public boolean getNewUserVerifyOTPClicked() { return getBoolean("newUserVerifyOTPClicked", true); }
    public void setNewUserVerifyOTPClicked(boolean value) { putBoolean("newUserVerifyOTPClicked", value); }
    public boolean getNewUserVerifyOTPSuccess() { return getBoolean("newUserVerifyOTPSuccess", true); }
    /**
     * Any flag added here needs its own key, since two accessors sharing a key would read and
     * write the same value.
     */
    public void setNewUserVerifyOTPSuccess(boolean value) { putBoolean("newUserVerifyOTPSuccess", value); }
}
