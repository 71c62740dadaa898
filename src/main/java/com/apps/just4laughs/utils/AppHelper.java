/*
 * Process-wide singleton, reached through getInstance. It combines in-memory session state (the
 * chosen voice and background sound, the last dialog, the echo flag) with helpers that read and
 * write the persistent settings in AppSharedPrefs. Country and language lists are parsed from JSON
 * assets through readAsset, and country lookups also fill countryNameByCode. Other helpers report
 * device and network facts, format phone numbers, build dialogs and spinners, manage the local
 * sounds folder, and post analytics events on OkHttp's background threads. Helpers that need a
 * context but take none use the application context from MyAppContext.
 */
package com.apps.just4laughs.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.SplashActivity;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.fcm.MyNotificationManager;
import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Appconfigurations;
import com.apps.just4laughs.models.Country;
import com.apps.just4laughs.models.LanguageCodeModel;
import com.apps.just4laughs.models.Message;
import com.apps.just4laughs.models.PackDesignModel;
import com.apps.just4laughs.models.Voices;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * App-wide helper: user state, the current voice/background selection, device facts, country
 * data from the assets, connectivity, common dialogs and the analytics upload.
 */
public class AppHelper {

    private static final String TAG = "AppHelper::";
    private static final String SOUNDS_DIR = ".just4laughs/Sounds";
    private static final String PROGRESS_TAG = "dottedProgress";
    /**
     * Lives as long as the process. removeDevice resets only the two selections, so the other
     * public fields keep their values afterwards.
     */
    private static AppHelper instance;
    /**
     * One client is shared by all analytics posts; it is created on the first post that finds a
     * stored URL.
     */
    private static OkHttpClient analyticsClient;

    public static boolean isLoginLater = false;
    private static boolean fromCallingActivity = false;

    /**
     * startEcho reads its short code, so a voice must be chosen before startEcho is called;
     * removeDevice sets it back to null.
     */
    public Voices selectedVoice;
    public Ambiences selectedbgsound;
    public boolean isLanguageChange, isReadingcontact, isRunningCall, isClearSelection, isSAuser;
    /**
     * Only ever set false (after the recharge-balance popup has been shown once).
     */
    public boolean showDiscountDialog = true;
    /**
     * Holds the last result of getAvailableInternalMemorySize and stays empty until that method
     * runs.
     */
    public String availablememory = "";
    /**
     * Calling code with plus ("+91") to country name; filled by getCountries.
     */
    public Map<String, String> countryNameByCode = new HashMap<>();

    /**
     * Each of the four dialog methods overwrites this reference without closing the dialog it
     * held, so dismissDialog can reach only the latest one.
     */
    private Dialog dialog;
    private Message callMessage;
    private String previousGoPayUrl = "";
    /**
     * Set true by startEcho and changed only through setEcho.
     */
    private boolean isEcho;

    /**
     * Stored by constant name, so renaming a constant makes getUserState throw for values saved
     * under the old name.
     */
    public enum User_State {
        NONE, GUEST, REGISTERED
    }

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * The application context from MyAppContext; it is not tied to any activity, so it cannot show
     * dialogs.
     */
    private Context context() {
        return MyAppContext.getInstance();
    }

    // ---------------------------------------------------------------- user state

    /**
     * Persisted, so SplashActivity can route on it at cold start. NONE until set.
     */
    public User_State getUserState() {
        String state = AppSharedPrefs.getInstance().getUserState();
        // An empty stored value maps to NONE. Any other value must equal a constant's name
        // exactly, such as "GUEST", or valueOf throws IllegalArgumentException.
        return state.isEmpty() ? User_State.NONE : User_State.valueOf(state);
    }

    public void setUserState(User_State userState) {
        AppSharedPrefs.getInstance().setUserState(userState.name());
    }

    public static void setFromCallingActivity(boolean fromCalling) {
        fromCallingActivity = fromCalling;
    }

    public void setSelectedVoice(Voices voices) {
        selectedVoice = voices;
    }

    public void setSelectedBackgroundSound(Ambiences ambiences) {
        selectedbgsound = ambiences;
    }

    public void setCallMessage(Message message) {
        callMessage = message;
    }

    public String getPreviousGoPayUrl() {
        return previousGoPayUrl;
    }

    public void setPreviousGoPayUrl(String url) {
        previousGoPayUrl = url;
    }

    /**
     * Clears every stored setting and the call history, then restarts the app at the splash screen
     * in a new task. The user state reads NONE afterwards.
     */
    public void removeDevice(Context context) {
        AppEventAnalytics.getInstance().deviceRemoved();
        AppSharedPrefs.getInstance().clear();
        JustForLaughsData.instance().deleteAllRecentLog();
        selectedVoice = null;
        selectedbgsound = null;
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a non-activity context start the splash screen, and CLEAR_TASK removes the
        // existing activities so back navigation cannot return to the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- echo test

    /**
     * Dials the echo service for the selected voice:
     * "sip:" + echo short code + voice short code + "@" + calling server ip + ":" + port.
     */
    public void startEcho() {
        // Needs a stored configuration and a selected voice. Gson returns null for an empty
        // configuration string, and with either one missing the next line fails on null.
        Appconfigurations config = new Gson().fromJson(AppSharedPrefs.getInstance().getAppConfiguration(), Appconfigurations.class);
        // The two short codes are joined without a separator, so echo code "77" and voice code
        // "03" give the user part "7703".
        String address = "sip:" + config.getEcho_short_code() + selectedVoice.getShort_code() + "@"
                + config.getCalling_server_ip() + ":" + config.getCalling_server_port();
        DebugLogManager.getInstance().logsForDebugging(TAG, "startEcho: " + address);
        // Set before dialling; setEcho is the only other writer.
        isEcho = true;
        CheckAppStatus.startEcho(address);
    }

    public void setEcho(boolean echo) {
        isEcho = echo;
    }

    // ---------------------------------------------------------------- country and language

    public ArrayList<Country> getCountries(String asset) {
        // Parses the whole asset again on every call; nothing is cached apart from
        // countryNameByCode.
        ArrayList<Country> countries = readAsset(asset, new TypeToken<ArrayList<Country>>() {
        }.getType());
        // A later row with the same calling code overwrites the earlier name. This class only adds
        // entries and never removes them.
        for (Country country : countries) {
            countryNameByCode.put(country.getCountry_code(), country.getCountry_name());
        }
        return countries;
    }

    public List<LanguageCodeModel> getLanguages(String asset) {
        return readAsset(asset, new TypeToken<ArrayList<LanguageCodeModel>>() {
        }.getType());
    }

    /**
     * Countries the server allows OTP for (stored list of calling codes, with or without "+", or
     * ISO codes). While no list is stored every country is offered.
     */
    public ArrayList<Country> getOTPEnabledCountries() {
        // Calling getCountries also refreshes countryNameByCode as a side effect.
        ArrayList<Country> countries = getCountries("countries.json");
        String stored = AppSharedPrefs.getInstance().getOtpEnabledCountriesList();
        if (stored.isEmpty()) {
            return countries;
        }
        List<String> enabled = new Gson().fromJson(stored, new TypeToken<ArrayList<String>>() {
        }.getType());
        ArrayList<Country> result = new ArrayList<>();
        for (Country country : countries) {
            for (String code : enabled) {
                // Stored "91" and "+91" both match a country whose code is "+91", and "in" matches
                // ISO code "IN" because that comparison ignores case.
                if (code.replace("+", "").equals(country.getCountry_code().replace("+", ""))
                        || code.equalsIgnoreCase(country.getCountryIsoCode())) {
                    result.add(country);
                    // break keeps a country from being added twice when several stored codes match
                    // it.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * type must describe an ArrayList. An empty asset, for which Gson returns null, and an
     * IOException both give an empty list, so callers can iterate without a null check.
     */
    private <T> ArrayList<T> readAsset(String asset, java.lang.reflect.Type type) {
        try (InputStream inputStream = context().getAssets().open(asset)) {
            ArrayList<T> list = new Gson().fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), type);
            return list != null ? list : new ArrayList<>();
        } catch (IOException e) {
            DebugLogManager.getInstance().logsForDebugging(TAG, "asset not read: " + asset);
            return new ArrayList<>();
        }
    }

    /**
     * Stores the calling code ("+91") of the SIM's country, else the network's, else the device
     * locale's, as found in countries.json. Nothing is stored when no country matches.
     */
    public void setCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephonyManager != null ? telephonyManager.getSimCountryIso() : "";
        if ((iso == null || iso.isEmpty()) && telephonyManager != null) {
            iso = telephonyManager.getNetworkCountryIso();
        }
        // Example: with no SIM and no network both ISO values are empty, so a device locale of
        // en_GB gives "GB".
        if (iso == null || iso.isEmpty()) {
            iso = Locale.getDefault().getCountry();
        }
        for (Country country : getCountries("countries.json")) {
            // TelephonyManager reports ISO codes in lower case, such as "in", while the assets may
            // hold upper case, so the comparison ignores case.
            if (country.getCountryIsoCode().equalsIgnoreCase(iso)) {
                AppSharedPrefs.getInstance().setCountryCode(country.getCountry_code());
                // The first matching row wins, and the remaining rows are not checked.
                return;
            }
        }
    }

    public String getCountryCode() {
        return AppSharedPrefs.getInstance().getCountryCode();
    }

    public String getCountryCodeWithoutPlus() {
        return AppSharedPrefs.getInstance().getCountryCodeWithoutPlus();
    }

    /**
     * The language chosen in the app ("en" until one is chosen).
     */
    public String getAppLanguageCode() {
        String language = AppSharedPrefs.getInstance().getlanguage();
        return language.isEmpty() ? "en" : language;
    }

    public String getDevice_lang() {
        return Locale.getDefault().getLanguage();
    }

    // ---------------------------------------------------------------- device facts

    public String getDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; callers then get "" and need no null check.
        return id != null ? id : "";
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getDeviceInfo() {
        return getDeviceName() + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public String getAppVersionName() {
        try {
            // versionName is null when the manifest sets none. Both that case and a missing
            // package give "".
            String versionName = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * First IPv4 address of a non-loopback interface, or "".
     */
    public String getLocalIpAddress() {
        try {
            // Catching Exception also covers a null interface list, which makes Collections.list
            // throw; any failure ends in "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first match in the system's
                    // enumeration order is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            DebugLogManager.getInstance().logsForDebugging(TAG, "getLocalIpAddress: " + e.getMessage());
        }
        return "";
    }

    /**
     * Free space of the internal data partition, e.g. "1.20 GB"; also kept in availablememory.
     */
    public String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Formatter chooses the unit and the decimal places for the current locale.
        availablememory = Formatter.formatFileSize(context(), stat.getAvailableBytes());
        return availablememory;
    }

    public String getPrimaryMcc() {
        String operator = getNetworkOperator();
        // The MCC is the first three digits of the operator code and the MNC is the rest, so
        // "40410" gives "404" and "10". A three-digit code gives an empty MNC, and a shorter one
        // gives both empty.
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public String getPrimaryMnc() {
        String operator = getNetworkOperator();
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private String getNetworkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager != null ? telephonyManager.getNetworkOperator() : null;
        // A missing telephony service or operator code gives "", so getPrimaryMcc and
        // getPrimaryMnc also return "".
        return operator != null ? operator : "";
    }

    /**
     * Advertising id header value. No advertising-id library is in the build, so a random id is
     * created once and kept (a stand-in for the store's advertising id).
     */
    public void createGaidIfAbsent() {
        if (AppSharedPrefs.getInstance().getGaid().isEmpty()) {
            AppSharedPrefs.getInstance().setGaid(UUID.randomUUID().toString());
        }
    }

    /**
     * Opens the store page when the stored configuration asks for a forced update
     * (forceUpdate "true" or "1"); otherwise does nothing.
     */
    public void checkIfNewUpdateAvailable(Activity activity) {
        Appconfigurations config = new Gson().fromJson(AppSharedPrefs.getInstance().getAppConfiguration(), Appconfigurations.class);
        // The constants are compared against forceUpdate, so a null value counts as false. Other
        // values such as "yes" do not force the update.
        if (config != null && ("true".equalsIgnoreCase(config.getForceUpdate()) || "1".equals(config.getForceUpdate()))) {
            // The dialog is not cancelable and its only button leaves the activity, so the user
            // cannot stay on this screen while the update is forced.
            new AlertDialog.Builder(activity)
                    .setMessage(config.getForceUpdateMessage())
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (d, which) -> {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                        activity.finish();
                    })
                    .show();
        }
    }

    // ---------------------------------------------------------------- connectivity

    private NetworkInfo activeNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and every caller reads that
        // as disconnected.
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    public boolean isInternetConnected(Context context) {
        NetworkInfo networkInfo = activeNetwork(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isInternetOn() {
        return isInternetConnected(context());
    }

    /**
     * Same check as isInternetOn and isInternetConnected. None of them probes whether the
     * connection actually reaches a server.
     */
    public boolean isWorkingInternetPresent() {
        return isInternetConnected(context());
    }

    /**
     * True when the active connection is mobile data.
     */
    public boolean checkMobileData() {
        NetworkInfo networkInfo = activeNetwork(context());
        // Wi-Fi, other connection types and no connection all give false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "unknown", or "-" without a connection.
     */
    public String getNetworkClass(Context context) {
        NetworkInfo networkInfo = activeNetwork(context);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "-";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For mobile connections the subtype is a TelephonyManager network type; HSPAP, for
        // example, gives "3g". Any type not listed falls to "unknown", and so does a connection
        // whose subtype is 0.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "unknown";
        }
    }

    // ---------------------------------------------------------------- text helpers

    public static String removeZero(String number) {
        // Only leading zeros are removed: "0044" gives "44" and "000" gives "".
        return number.replaceFirst("^0+", "");
    }

    public static String getSafeString(JsonObject jsonObject, String key) {
        // A null object, a missing key or a JSON null all give "".
        if (jsonObject != null && jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsString();
        }
        return "";
    }

    /**
     * Number to dial in international form without "+": "+44..." and "0044..." lose the prefix,
     * any other number gets the user's calling code in front of it (a leading 0 is dropped first).
     * The SIP address expects the callee in international form.
     */
    public static String getFormattedNumberForCalling(Context context, String number) {
        if (number.startsWith("+")) {
            return number.substring(1);
        }
        if (number.startsWith("00")) {
            return number.substring(2);
        }
        // The stored calling code wins. The country code saved by setCountryCode is used only when
        // the calling code is empty.
        String callingCode = AppSharedPrefs.getInstance().getCallingCode().replace("+", "");
        if (callingCode.isEmpty()) {
            callingCode = AppSharedPrefs.getInstance().getCountryCodeWithoutPlus();
        }
        // With "+44" stored, "07700900" becomes "44" + "7700900" = "447700900". Numbers starting
        // with "00" never reach this line.
        return callingCode + removeZero(number);
    }

    /**
     * Keeps digits and a leading "+": "+1 (234) 56-7" gives "+1234567".
     */
    public String formattedNumber(String number) {
        // The first pass removes whitespace. The second removes every character that is neither a
        // digit nor "+", and every "+" that is not at the start.
        return number.replaceAll("\\s+", "").replaceAll("[^\\d+]|(?<!^)\\+", "");
    }

    public String convertStringtoBase64(String text) {
        // NO_WRAP keeps the output on one line; with the default flags, Android's Base64 inserts
        // line breaks every 76 characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Decodes a Base64 value from the server into UTF-8 text; text that is not Base64 is returned
     * as it is.
     */
    public String convertUTF8ToString(String encoded) {
        try {
            // Only input that Base64 rejects with IllegalArgumentException is returned unchanged;
            // any string Base64 accepts is decoded.
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    public String hashmaptoJSON(HashMap<String, Object> hashMap) {
        return new Gson().toJson(hashMap);
    }

    public String getRequestTime() {
        // Milliseconds since the epoch, as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * SHA-256 of the text as lower-case hex.
     */
    public String getSHA256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and the result is always 64
                // characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- keyboard and progress

    public void hideKeyboard(Activity activity) {
        // Fragments call it with getActivity(), which is null once they are detached.
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's token still identifies the window, so the
            // keyboard can still be hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public void showDottedProgressBar(FrameLayout frameLayout, Context context) {
        // The tag check means repeated calls add only one spinner to the frame.
        if (frameLayout.findViewWithTag(PROGRESS_TAG) == null) {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setTag(PROGRESS_TAG);
            frameLayout.addView(progressBar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void dismissDottedProgressBar(FrameLayout frameLayout) {
        View progressBar = frameLayout.findViewWithTag(PROGRESS_TAG);
        if (progressBar != null) {
            frameLayout.removeView(progressBar);
        }
        frameLayout.setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------- dialogs

    public void showAlertDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (d, which) -> d.dismiss())
                .show();
    }

    public void showAlertDialogWithFinishActivity(Activity activity, String message) {
        // Not cancelable, so OK is the only way out, and OK always finishes the activity.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    d.dismiss();
                    activity.finish();
                })
                .show();
    }

    /**
     * The server no longer accepts this device: OK removes it (removeDevice).
     */
    public void showRemoveDeviceDialog(String message, Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    d.dismiss();
                    // removeDevice restarts the app at the splash screen in a fresh task,
                    // replacing this activity.
                    removeDevice(activity);
                })
                .show();
    }

    /**
     * Closes the dialog this helper showed last, if it is still open.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Icon + optional title + message dialog with one button. buttonColor is the button text
     * colour, given either as a colour or as a colour resource id; null or 0 keeps the default.
     * A second button is shown only when secondListener is given.
     */
    public void openCustomDialog(Context context, String title, String message, String buttonText, int icon,
                                 boolean dismissOnClick, boolean cancelable, View.OnClickListener secondListener,
                                 String secondButtonText, boolean showButton, Integer buttonColor,
                                 View.OnClickListener listener, int statusCode) {
        // statusCode is only logged and does not change the dialog.
        DebugLogManager.getInstance().logsForDebugging(TAG, "openCustomDialog statusCode: " + statusCode);
        Dialog customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_custom);
        customDialog.setCancelable(cancelable);
        ((ImageView) customDialog.findViewById(R.id.dialog_custom_icon)).setImageResource(icon);
        TextView titleView = customDialog.findViewById(R.id.dialog_custom_title);
        titleView.setText(title);
        // A null or empty title hides the title view, so no blank space is left above the message.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) customDialog.findViewById(R.id.dialog_custom_message)).setText(message);

        Button button = customDialog.findViewById(R.id.dialog_custom_button);
        button.setText(buttonText);
        button.setVisibility(showButton ? View.VISIBLE : View.GONE);
        // A colour resource id resolves through getColor. A raw colour such as 0xFF7B3FE4 is not a
        // resource id, so getColor throws NotFoundException and the value is used as it is.
        if (buttonColor != null && buttonColor != 0) {
            int color;
            try {
                color = ContextCompat.getColor(context, buttonColor);
            } catch (Resources.NotFoundException e) {
                color = buttonColor;
            }
            button.setTextColor(color);
        }
        // The listener runs after the optional dismiss. With dismissOnClick false the dialog stays
        // open, and only the listener or a cancel can close it.
        button.setOnClickListener(v -> {
            if (dismissOnClick) {
                customDialog.dismiss();
            }
            if (listener != null) {
                listener.onClick(v);
            }
        });

        // The second button always dismisses before it calls its listener. Without secondListener
        // it keeps whatever visibility the layout gives it.
        if (secondListener != null) {
            Button secondButton = customDialog.findViewById(R.id.dialog_custom_second_button);
            secondButton.setText(secondButtonText);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setOnClickListener(v -> {
                customDialog.dismiss();
                secondListener.onClick(v);
            });
        }
        // Recorded before show so that dismissDialog can close this dialog too.
        dialog = customDialog;
        customDialog.show();
    }

    public void showNotification(Context context, String title, String message, Intent intent) {
        new MyNotificationManager(context).showNotification(context, title, message, intent);
    }

    // ---------------------------------------------------------------- recharge packs

    /**
     * Pack card theme, cycling through three: background image, offer badge and accent colour.
     */
    public PackDesignModel getPackTheme(int position) {
        // Position 4 gives 4 % 3 = 1, the second theme. A negative position gives a negative
        // remainder, such as -1 % 3 = -1, which falls to the default case.
        switch (position % 3) {
            case 0:
                return new PackDesignModel(R.drawable.pack_theme_back_1, R.drawable.pack_offer_1, "#7B3FE4");
            case 1:
                return new PackDesignModel(R.drawable.pack_theme_back_2, R.drawable.pack_offer_2, "#E4573F");
            default:
                return new PackDesignModel(R.drawable.pack_theme_back_3, R.drawable.pack_offer_3, "#1E9E6A");
        }
    }

    public Drawable setRoundedBackGround(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // 24 dp converted to pixels; on a screen with density 2.0 the radius is 48 px.
        drawable.setCornerRadius(24 * context().getResources().getDisplayMetrics().density);
        drawable.setColor(color);
        return drawable;
    }

    // ---------------------------------------------------------------- background sounds

    private File getSoundsDir() {
        File dir = new File(context().getFilesDir(), SOUNDS_DIR);
        // Runs on every call, so callers always get an existing folder; mkdirs does nothing when
        // the folder is already there.
        dir.mkdirs();
        return dir;
    }

    /**
     * Local copy of a background sound (which may not exist yet).
     */
    public File getSoundFile(String name) {
        return new File(getSoundsDir(), name);
    }

    /**
     * The file name under dir (relative to the app's files folder), or null when it is absent.
     */
    public File isFileExist(String name, String dir) {
        // dir is resolved under the app's files folder, so ("a.mp3", SOUNDS_DIR) points into the
        // same folder getSoundFile uses.
        File file = new File(new File(context().getFilesDir(), dir), name);
        return file.exists() ? file : null;
    }

    /**
     * Copies sounds bundled under assets/Sounds (if any) into the sounds folder, so they play
     * without a download. Files already there are kept.
     */
    public void copyAssets() {
        try {
            // AssetManager.list returns an empty array when the folder is missing, so the loop
            // then does nothing.
            String[] names = context().getAssets().list("Sounds");
            if (names == null) {
                return;
            }
            for (String name : names) {
                File target = getSoundFile(name);
                // Skipping existing files lets this run at every start without copying anything
                // twice.
                if (target.exists()) {
                    continue;
                }
                try (InputStream in = context().getAssets().open("Sounds/" + name);
                     OutputStream out = new FileOutputStream(target)) {
                    // Copies in 8 KB chunks; read returns -1 at the end of the asset.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException ends the whole loop, so sounds after the failing one are not copied
            // on this run.
            DebugLogManager.getInstance().logsForDebugging(TAG, "copyAssets: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- analytics

    /**
     * Posts one Base64 event to the stored analytics URL, with the stored Kafka topic, off the main
     * thread: {"data": base64, "topic": kafkaTopic}. Nothing is sent until
     * the server has given an analytics URL.
     */
    public void makeAnalyticsApiRequest(String base64) {
        String url = AppSharedPrefs.getInstance().getAnalyticsUrl();
        if (url.isEmpty()) {
            return;
        }
        // Reused for every later post, so all posts share one connection pool and one dispatcher.
        if (analyticsClient == null) {
            analyticsClient = new OkHttpClient();
        }
        JsonObject body = new JsonObject();
        body.addProperty("data", base64);
        body.addProperty("topic", AppSharedPrefs.getInstance().getKafkaTopic());
        Request request = new Request.Builder()
                .url(ApiClient.hostUrl(url))
                .post(RequestBody.create(body.toString(), MediaType.get("application/json")))
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads and returns at once. The outcome is
        // only logged.
        analyticsClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DebugLogManager.getInstance().logsForDebugging(TAG, "analytics failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                DebugLogManager.getInstance().logsForDebugging(TAG, "analytics: " + response.code());
                // Closing the response releases its connection back to the pool; the body is never
                // read.
                response.close();
            }
        });
    }
}
