/*
 * Runs the contacts screen: a two-tab pager with contacts and recents, an inline dial keypad, and
 * the path from choosing a number to starting a paid call. A dial tap stores the number and name
 * in the bparty fields. It then goes through the runtime permission launcher, to
 * checkAndInitiateCall for normalising and length checks, and to a balance request whose JSON
 * reply picks the next step. That step is a downtime, device-removal or status message, an
 * international-call or low-credit alert, the login screen, or the calling screen. The bparty
 * fields, mShowCreditScreen and getBalanceHit are shared state that the later steps read, so they
 * must be set before the balance request.
 */
package com.apps.just4laughs.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.apps.just4laughs.R;
import com.apps.just4laughs.adapter.ContactsTabPagerAdapter;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.dialogs.DialogCountryCode;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.fragment.ContactsFragment;
import com.apps.just4laughs.fragment.RecentsFragment;
import com.apps.just4laughs.helper.ContactManager;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.CustomViewPager;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.apps.just4laughs.utils.ProgressDialogCustom;
import com.apps.just4laughs.utils.RuntimePermissionsHelper;
import com.apps.just4laughs.utils.ShowInAppMessage;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.apps.just4laughs.helper.ContactObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every keypad key and for the call button; the call button's
 * listener is swapped in and out by enableCall and disableCall.
 */
public class ContactActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bottom sheet whose content is the view inflated from the bottomkeypad layout in
     * uiInitialize; onStop dismisses it if it exists.
     */
    private BottomSheetDialog keypadDialog;
    RelativeLayout keypadView;
    EditText numEditText;
    ImageView btnclearnum;
    ImageView btnaddnum;
    ImageView btndialerCall;
    TextView uitv_contactname;
    TextView btnstar;
    TextView btnzero;
    LinearLayout zeroplusLayout;
    /**
     * Both are written only when the call button is tapped with a number that passes the dial
     * checks in onClick.
     */
    String numToDial;
    String userName;
    private TabLayout uiTl_tab;
    private CustomViewPager uiVp_viewPager;
    private FrameLayout uiFl_dottedPb;
    private FloatingActionButton ui_fabkeypad;
    /**
     * Set before a balance request is queued and cleared in both Retrofit callbacks, so taps made
     * while a request is in flight send nothing.
     */
    private boolean isRequestInProgress = false;
    private final String TAG = "ContactActivity::";


    private AppCompatTextView uitv_toolbartitle;
    private AppCompatImageView uiToolbarMenuImg;

    private ProgressDialogCustom progressDialogCustom;

    /**
     * The party being called: the raw display number, the contact name (may be null or empty), and
     * the form produced by AppHelper for calling, which is sent to the server and to the next
     * screens.
     */
    public String bpartyNumber = "", bpartyName = "", bpartyFormattedNumber = "";

    /**
     * Reset and counted in the permission callback: permissions that are neither granted nor
     * eligible for a rationale.
     */
    int permissionsCount = 0;

    private static final int PERMISSION_REQUEST_CODE = 223;
    private static final int CODE_SETTINGS_PERMISSION = 332;

    /**
     * Last created instance, set in onCreate, so other classes can reach this screen's public
     * methods through getInstance.
     */
    private static ContactActivity instance;


    private static final String[] PERMISSIONS_ALL = RuntimePermissionsHelper.STR_ARRAY_ALL_NEEDED_PERMISSIONS;
    /**
     * Holds all three permissions from onCreate until the first permission result, then only the
     * ones for which a rationale may be shown; checkandrequestPermissions launches whatever it
     * holds at that time.
     */
    ArrayList<String> permissionsList;
    /**
     * The permission callback maps result positions to these entries by index, so the order here
     * is the order it checks.
     */
    String[] permissionsStr = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE
    };

    private DebugLogManager logManager;
    private AppSharedPrefs appSharedPrefs;
    /**
     * Holds the last showCreditScreen value from a successful balance reply and is kept until a
     * later reply carries the key or a request fails; both alert paths read it to choose between
     * the recharge alert and the call.
     */
    private boolean mShowCreditScreen = false;
    private AppCompatImageView uiToolbarBack;
    public AlertDialog lowCreditsAlertDialog;
    public AlertDialog internationalCallAlertDialog;
    /**
     * Set on a successful balance reply and passed as isGetBalanceApiCalled to the login and
     * calling screens; nothing in this class resets it.
     */
    public boolean getBalanceHit = false;
    private Dialog countryCodeDialog;
    /**
     * Used when the login screen is started from openCallingScreen; a RESULT_OK for it re-runs the
     * balance request with the stored bparty fields.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;

    /**
     * Receives the grant map for a multiple-permission request. Permissions that may still show a
     * rationale are re-requested at once. Otherwise the call goes ahead only when CALL_PHONE,
     * RECORD_AUDIO and READ_CONTACTS are all granted, and if not the settings snackbar is shown.
     */
    ActivityResultLauncher<String[]> permissionsLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                ArrayList<Boolean> list = new ArrayList<>(result.values());
                permissionsList = new ArrayList<>();
                permissionsCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    // A rationale is offered only after a plain denial, so these entries are asked
                    // again; entries that are denied with no rationale available are only counted.
                    if (shouldShowRequestPermissionRationale(permissionsStr[i])) {
                        permissionsList.add(permissionsStr[i]);
                    } else if (!hasPermission(ContactActivity.this, permissionsStr[i])) {
                        permissionsCount++;
                    }
                }
                // Any rationale entries go back through askForPermissions, which launches this
                // same callback again with the shorter list.
                if (permissionsList.size() > 0) {
                    askForPermissions(permissionsList);
                } else {
                    if (permissionsCount > 0) {
                        if (hasCallPhoneStatePermission() && hasMicPermission() && hasContactsPermission()) {
                            checkAndInitiateCall();
                        } else {
                            openSnackbar();
                        }
                    } else {
                        if (hasCallPhoneStatePermission() && hasMicPermission() && hasContactsPermission()) {
                            checkAndInitiateCall();
                        } else {
                            openSnackbar();
                        }
                    }
                }
            });

    /**
     * Copies the list into an array for the launcher. An empty list, which is what permissionsList
     * holds after a result with no rationale entries, skips the system prompt and checks the three
     * grants directly.
     */
    private void askForPermissions(ArrayList<String> permissionsList) {
        String[] newPermissionStr = new String[permissionsList.size()];
        for (int i = 0; i < newPermissionStr.length; i++) {
            newPermissionStr[i] = permissionsList.get(i);
        }
        if (newPermissionStr.length > 0) {
            permissionsLauncher.launch(newPermissionStr);
        } else {
            if (hasCallPhoneStatePermission() && hasMicPermission() && hasContactsPermission()) {
                checkAndInitiateCall();
            } else {
                openSnackbar();
            }
        }
    }

    private boolean hasPermission(Context context, String permissionStr) {
        return (ContextCompat.checkSelfPermission(context, permissionStr) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Builds the balance request body: the user's normalised number Base64-encoded by AppHelper,
     * email, user id, calling code, and bParty. bParty is the formatted number that
     * checkAndInitiateCall sets, so this must run after it.
     */
    private void callGetBalance() {
        JsonObject json = new JsonObject();
        String callingCode = AppSharedPrefs.getInstance().getCallingCode();
        String msisdn = AppSharedPrefs.getInstance().getNormalizedNum();
        String userId = AppSharedPrefs.getInstance().getUserId();

        json.addProperty("msisdn", AppHelper.getInstance().convertStringtoBase64(msisdn));
        json.addProperty("email", AppSharedPrefs.getInstance().getUserEmail());
        json.addProperty("userId", userId);
        json.addProperty("calling_code", callingCode);
        json.addProperty("bParty", bpartyFormattedNumber);
        hitGetBalance(json);
    }

    /**
     * Updates the keypad buttons from the text length. With no matched contact name, clear shows
     * for one or more characters, and the add button and call button turn on at five. With a name
     * shown, only the call button changes. Example: "1234" leaves the call button faded at 0.4,
     * and a fifth digit enables it.
     */
    private void checkNumberLength() {
        int editTextNumberLength = numEditText.getText().length();
        if (uitv_contactname.getText().toString().isEmpty()) {
            if (editTextNumberLength > 0) {
                btnclearnum.setVisibility(View.VISIBLE);
            } else {
                btnclearnum.setVisibility(View.INVISIBLE);
            }
            // append fires the text watcher first, which hides the add button at five characters.
            // This check then shows it again only when the name label is still empty, so the add
            // button stays visible only for numbers with no matching contact.
            if (editTextNumberLength >= 5) {
                btnaddnum.setVisibility(View.VISIBLE);
                enableCall();
            } else {
                btnaddnum.setVisibility(View.INVISIBLE);
                disableCall();
            }
        } else {
            if (editTextNumberLength >= 5) {
                enableCall();
            } else {
                disableCall();
            }
        }
    }

    /**
     * Removing the listener, not just fading the button, is what stops taps on the call button
     * below five characters.
     */
    private void disableCall() {
        btndialerCall.setOnClickListener(null);
        btndialerCall.setAlpha(0.4f);//medium fade
    }

    private void enableCall() {
        btndialerCall.setOnClickListener(this);
        btndialerCall.setAlpha(1.0f);//no fade
    }


    /**
     * Shows the dotted progress over the content frame before the request, and the response
     * handlers dismiss it. With no connection a toast is shown and no request is sent.
     */
    private void getBalance() {
        logManager.logsForDebugging(TAG, "Get Balance request");
        if (AppHelper.getInstance().isInternetOn()) {
            setDottedProgressDialog();
            callGetBalance();
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    public static ContactActivity getInstance() {
        return instance;
    }


    /**
     * Each of these three checks reports one runtime permission and logs the result; the
     * permission callback and askForPermissions need all three true before a call starts.
     */
    private boolean hasCallPhoneStatePermission() {
        boolean canCallPhoneState = ContextCompat.checkSelfPermission(ContactActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        logManager.logsForDebugging(TAG, "CALL_PHONE::" + canCallPhoneState);
        return canCallPhoneState;
    }

    private boolean hasContactsPermission() {
        boolean canReadContacts = ContextCompat.checkSelfPermission(ContactActivity.this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        logManager.logsForDebugging(TAG, "canReadContacts::" + canReadContacts);
        return canReadContacts;
    }


    private boolean hasMicPermission() {
        boolean canRecordAudio = ContextCompat.checkSelfPermission(ContactActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        logManager.logsForDebugging(TAG, "hasMicPermission canRecordAudio::" + canRecordAudio);
        return canRecordAudio;
    }


    /**
     * Sends the balance request through Retrofit. The reply's status field chooses the path:
     * "success" leads to alerts or the call, and "remove" shows the device-removal dialog. A
     * statusCode, an isDowntime flag or anything else shows a message or logs an API failure to
     * analytics.
     */
    private void hitGetBalance(JsonObject request) {
        if (!isRequestInProgress) {
            isRequestInProgress = true;
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.checkBalance(request);
            logManager.logsForDebugging(TAG, "checkBalanceApi: - Request " + request.toString());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    isRequestInProgress = false;
                    logManager.logsForDebugging(TAG, "checkBalanceApi: - Response Code" + response.code());
                    JsonObject mainJsonObject = response.body();
                    // Starts empty so that a null body or a missing status falls through to the
                    // failure branches instead of matching "success".
                    String action = "";
                    if (mainJsonObject != null) {
                        logManager.logsForDebugging(TAG, "checkBalanceApi: - Response " + response.body().toString());
                        if (mainJsonObject.has("status")) {
                            action = mainJsonObject.get("status").getAsString();
                        }
                    }
                    // On success the low-balance text is stored when present, so
                    // showLowCreditsAlert can read it back from prefs later, including from the
                    // international alert's OK button.
                    if (action.equalsIgnoreCase("success")) {
                        getBalanceHit = true;
                        if (mainJsonObject.has("alertMessage")) {
                            AppSharedPrefs.getInstance().setLowBalanceAlert(mainJsonObject.get("alertMessage").getAsString());
                        }
                        if (mainJsonObject.has("showCreditScreen")) {
                            mShowCreditScreen = mainJsonObject.get("showCreditScreen").getAsBoolean();
                        }
                        String callAlert = AppHelper.getSafeString(mainJsonObject, "internationalCallAlert");
                        // An empty or missing alert goes straight on to either the low-credit
                        // alert or the calling screen. A non-empty alert is stored and shown first, and
                        // its OK button then takes the same two-way branch.
                        if (callAlert.isEmpty()) {
                            if (mShowCreditScreen) {
                                dismissDottedProgressDialog();
                                showLowCreditsAlert(AppSharedPrefs.getInstance().getLowBalanceAlert());
                            } else {
                                openCallingScreen();

                            }
                        } else {
                            dismissDottedProgressDialog();
                            AppSharedPrefs.getInstance().setInternationalCallAlert(callAlert);
                            showInternationalCreditsAlert(callAlert);

                        }

                    } else {
                        // A "remove" status always dismisses the progress, but the removal dialog
                        // appears only when the body has a reason key; an empty reason is replaced
                        // by the built-in device-removal text.
                        if (!action.isEmpty() && action.equalsIgnoreCase("remove")) {
                            dismissDottedProgressDialog();
                            if (mainJsonObject.has("reason")) {
                                String reason = mainJsonObject.get("reason").getAsString();
                                if (reason != null && !reason.isEmpty()) {
                                    AppHelper.getInstance().showRemoveDeviceDialog(reason, ContactActivity.this);
                                } else {
                                    reason = getString(R.string.device_remove);
                                    AppHelper.getInstance().showRemoveDeviceDialog(reason, ContactActivity.this);
                                }
                            }
                        } else if (mainJsonObject != null) {
                            // A statusCode reply shows an in-app message for that code whose
                            // button does nothing. The built-in removal text is shown unless the
                            // body carries its own reason.
                            if (mainJsonObject.has("statusCode")) {
                                dismissDottedProgressDialog();
                                int statusCode = mainJsonObject.get("statusCode").getAsInt();
                                String reason = getString(R.string.device_remove);
                                if (mainJsonObject.has("reason") && reason != null && !reason.isEmpty()) {
                                    reason = mainJsonObject.get("reason").getAsString();
                                }
                                new ShowInAppMessage(ContactActivity.this, statusCode, v -> {

                                }, false, reason).displayInAppMessage();
                            } else if (mainJsonObject.has("isDowntime")) {
                                dismissDottedProgressDialog();
                                if (mainJsonObject.get("isDowntime") != null) {
                                    boolean isDowntimeInProgress = mainJsonObject.get("isDowntime").getAsBoolean();
                                    String downTimeMessage = mainJsonObject.get("message").getAsString();

                                    if (isDowntimeInProgress) {
                                        Toast.makeText(ContactActivity.this, downTimeMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                // Any other non-success body is reported as an API failure with
                                // the received status string, which may be empty.
                                dismissDottedProgressDialog();
                                FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.contactsScreen.name(), ElasticEvents.ApiRequestUrl.getBalance.name(), action, true);
                            }

                        } else {
                            dismissDottedProgressDialog();
                            FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.contactsScreen.name(), ElasticEvents.ApiRequestUrl.getBalance.name(), action, true);
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network failure clears the in-flight flag and the progress, and resets
                    // mShowCreditScreen so a stale value cannot route a later alert to recharge.
                    isRequestInProgress = false;
                    dismissDottedProgressDialog();
                    logManager.logsForDebugging(TAG, "checkBalanceApi: - Response::onFailure");
                    FirebaseAnalyticsSendLogs.Companion.getInstance().apiFailure(ElasticEvents.Screens.contactsScreen.name(), ElasticEvents.ApiRequestUrl.getBalance.name(), t.getMessage(), true);
                    mShowCreditScreen = false;
                }
            });
        }

    }


    /**
     * Creates the dialog once and reuses it afterwards, so the openAddNumScreen flag passed on the
     * first call is the one every later show uses.
     */
    private void openCountryCodeDialog(boolean openAddNumScreen) {
        if (null == countryCodeDialog) {
            countryCodeDialog = new DialogCountryCode(this, openAddNumScreen);
        }
        if (!countryCodeDialog.isShowing()) {
            countryCodeDialog.show();
        }
    }


    /**
     * Toggles the inline keypad with a fade. Hiding clears the typed number and name first and
     * shows the keypad icon on the button; showing switches the icon to the user icon.
     */
    private void openKeypadbottomDialog() {
        Drawable drawable_keypad = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_keypad, getTheme());
        Drawable drawable_user = ResourcesCompat.getDrawable(getResources(), R.drawable.user_icon, getTheme());
        if (keypadView.isShown()) {
            ui_fabkeypad.setImageDrawable(drawable_keypad);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            resetKeypadView();
            keypadView.setAnimation(animation);
            keypadView.setVisibility(View.GONE);
        } else {
            ui_fabkeypad.setImageDrawable(drawable_user);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            keypadView.setAnimation(animation);
            keypadView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses the fragments' static instances: refresh reloads the contacts list, and clear deletes
     * every recent-call log from the database and then reloads the recents list so the tab
     * reflects the deletion.
     */
    @SuppressLint("NonConstantResourceId")
    private void openPopUpMenu() {
        PopupMenu popup = new PopupMenu(this, uiToolbarMenuImg);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.clearlogs_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.refreshItem:
                    ContactsFragment.getInstance().loadContactsList();
                    break;
                case R.id.clearItem:
                    JustForLaughsData.instance().deleteAllRecentLog();
                    RecentsFragment.getInstance().setHistoryList();
                    break;
            }
            return true;
        });

        popup.show();
    }

    /**
     * Guests who have never seen the country-code dialog get that dialog instead of the recharge
     * screen. Anyone else leaves this screen for recharge, and this activity is finished.
     */
    private void openRechargeScreen() {
        if (appSharedPrefs.isCountryCodeDialogOpenedOnce() || AppHelper.getInstance().getUserState() != AppHelper.User_State.GUEST) {
            Intent intent = new Intent(ContactActivity.this, RechargeActivity.class);
            startActivity(intent);
            finish();
        } else {
            openCountryCodeDialog(false);
        }

    }

    /**
     * Shown when the needed permissions are still missing after the request flow. It stays until
     * acted on, and its action opens this app's details page in system settings.
     */
    private void openSnackbar() {
        int permissionExplanationResource = R.string.enable_settings;
        Snackbar.make(findViewById(android.R.id.content), getResources().getString(permissionExplanationResource), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.colorWhite))
                .setAction(getResources().getString(R.string.enable),
                        v -> {
                            //Open the specific App Info page:
                            Intent openSettingsIntent = new Intent();
                            // Points the settings screen at this package, so the user lands
                            // directly on this app's permission page.
                            openSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            openSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            openSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
                            openSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            openSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            openSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivityForResult(openSettingsIntent, CODE_SETTINGS_PERMISSION);

                        }
                )
                .show();
    }

    /**
     * Watches the contacts provider URI and everything under it, so ContactObserver hears about
     * any contact change.
     */
    private void registerContactObserver() {
        this.getContentResolver().registerContentObserver(ContactsContract.Contacts
                .CONTENT_URI, true, new ContactObserver());
    }


    /**
     * Clears both the typed number and the matched name so the text watcher and the next
     * checkNumberLength start from an empty keypad.
     */
    private void resetKeypadView() {
        numEditText.setText("");
        uitv_contactname.setText("");
        btnclearnum.setVisibility(View.GONE);
        btnaddnum.setVisibility(View.GONE);
    }

    private void setClickListeners() {

        // Page 1 is the recents tab from setupViewPager; switching to it hides the soft keyboard.
        uiVp_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                logManager.logsForDebugging(TAG, "onPageSelected::" + i);
                if (i == 1) {
                    AppHelper.getInstance().hideSoftKeyboard(ContactActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Dismisses the full progress dialog before finishing, so it is not left attached to a
        // closing window.
        uiToolbarBack.setOnClickListener(v -> {
            dismiss();
            finish();
        });


        uiToolbarMenuImg.setOnClickListener(v -> openPopUpMenu());

        ui_fabkeypad.setOnClickListener(v -> {
            openKeypadbottomDialog();
        });

        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // At five or more characters the entered number is looked up in contacts and the
                // result goes into the name label. Below that, or when empty, the add button is
                // shown and the name cleared.
                if (!numEditText.getText().toString().isEmpty()) {
                    if (numEditText.getText().toString().length() >= 5) {
                        String enterednum = numEditText.getText().toString();
                        btnaddnum.setVisibility(View.GONE);
                        // Without READ_CONTACTS no lookup happens; the request uses code 110, for
                        // which this class has no result handler.
                        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS}, 110);
                        } else {
                            String ContactName = ContactManager.getInstance().getContactbyNumber(enterednum);
                            uitv_contactname.setText(ContactName);
                        }
                    } else {
                        btnaddnum.setVisibility(View.VISIBLE);
                        uitv_contactname.setText("");
                    }
                } else {
                    btnaddnum.setVisibility(View.VISIBLE);
                    uitv_contactname.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

    }

    private void setInstance(ContactActivity instance) {
        ContactActivity.instance = instance;
    }


    /**
     * Digit, star, hash and zero keys all route to onClick. The three long-press handlers below
     * add "+" or "*" by rebuilding the text, while the clear key's long press wipes the number and
     * turns the call button off.
     */
    private void setOnBtnClickListner() {
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
        findViewById(R.id.btn4).setOnClickListener(this);
        findViewById(R.id.btn5).setOnClickListener(this);
        findViewById(R.id.btn6).setOnClickListener(this);
        findViewById(R.id.btn7).setOnClickListener(this);
        findViewById(R.id.btn8).setOnClickListener(this);
        findViewById(R.id.btn9).setOnClickListener(this);
        findViewById(R.id.btnStar).setOnClickListener(this);
        findViewById(R.id.pluszero).setOnClickListener(this);
        findViewById(R.id.btnzero).setOnClickListener(this);
        findViewById(R.id.btnhash).setOnClickListener(this);
        zeroplusLayout.setOnClickListener(this);
        btnaddnum.setOnClickListener(this);
        btnclearnum.setOnClickListener(this);
        // A long press on clear resets everything at once, including disableCall, which
        // single-character deletion reaches only through checkNumberLength.
        btnclearnum.setOnLongClickListener(v -> {
            numEditText.setText("");
            uitv_contactname.setText("");
            btnclearnum.setVisibility(View.INVISIBLE);
            btnaddnum.setVisibility(View.INVISIBLE);
            disableCall();
            return true;
        });
        // Long-pressing zero appends "+", the usual way to type an international prefix on a phone
        // keypad.
        btnzero.setOnLongClickListener(v -> {
            String number = numEditText.getText().toString();
            number += "+";
            numEditText.setText(number);
            btnclearnum.setVisibility(View.VISIBLE);
            return true;
        });

        btnstar.setOnLongClickListener(v -> {
            String number = numEditText.getText().toString();
            number += "*";
            numEditText.setText(number);
            btnclearnum.setVisibility(View.VISIBLE);
            return true;
        });

        zeroplusLayout.setOnLongClickListener(v -> {
            String number = numEditText.getText().toString();
            number += "+";
            numEditText.setText(number);
            btnclearnum.setVisibility(View.VISIBLE);
            return true;
        });
    }

    /**
     * Adds contacts as tab 0 and recents as tab 1. The page-change listener relies on this order
     * when it treats page 1 as recents.
     */
    private void setupViewPager(ViewPager viewPager) {

        ContactsTabPagerAdapter adapter = new ContactsTabPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new ContactsFragment(), getResources().getString(R.string.contacts_txt));
        adapter.addFrag(new RecentsFragment(), getResources().getString(R.string.recents));
        viewPager.setAdapter(adapter);

        // The tab views sit inside the TabLayout's first child, so each one is reached through it
        // to get 10 pixels of margin above and below.
        for (int i = 0; i < uiTl_tab.getTabCount(); i++) {
            ViewGroup vg = (ViewGroup) uiTl_tab.getChildAt(0);
            View tab = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            marginLayoutParams.setMargins(0, 10, 0, 10);
            tab.requestLayout();
        }
    }

    /**
     * Shows a non-cancelable alert with the server's international-call text. Its OK button takes
     * the same branch as a reply without this alert: the low-credit alert when mShowCreditScreen
     * is set, else the calling screen. Nothing is shown once the activity is finishing.
     */
    private void showInternationalCreditsAlert(String messageAlert) {
        if (null != messageAlert && !isFinishing()) {
            logManager.logsForDebugging(TAG, "showInternationalCreditsAlert()::" + messageAlert);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.LowBalanceAlertDialogStyle));
            builder.setCancelable(false);
            builder.setMessage(messageAlert);
            builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                if (mShowCreditScreen) {
                    showLowCreditsAlert(AppSharedPrefs.getInstance().getLowBalanceAlert());
                } else {
                    openCallingScreen();

                }
                dialog.dismiss();
            });
            internationalCallAlertDialog = builder.create();
            internationalCallAlertDialog.show();
            internationalCallAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

        }

    }

    /**
     * Non-cancelable alert whose only button leads to openRechargeScreen, so a low-credit reply
     * can lead nowhere else from here. A null message or a finishing activity shows nothing.
     */
    private void showLowCreditsAlert(String messageAlert) {
        if (null != messageAlert && !isFinishing()) {
            logManager.logsForDebugging(TAG, "showLowCreditsAlert()::" + messageAlert);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.LowBalanceAlertDialogStyle));
            builder.setCancelable(false);
            builder.setMessage(messageAlert);
            builder.setPositiveButton(getResources().getString(R.string.recharge), (dialog, which) -> {
                openRechargeScreen();
                dialog.dismiss();
            });
            lowCreditsAlertDialog = builder.create();
            lowCreditsAlertDialog.show();
            lowCreditsAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

        }

    }


    /**
     * Binds the toolbar, pager, keypad controls and FAB from the activity layout and prepares the
     * bottom sheet. The call button starts faded and without a listener, so no call is possible
     * until checkNumberLength enables it.
     */
    private void uiInitialize() {
        Toolbar uiToolbar = findViewById(R.id.contactToolbar);
        uitv_toolbartitle = uiToolbar.findViewById(R.id.toolbarTitle);
        uitv_toolbartitle.setText(getString(R.string.app_name));
        uiFl_dottedPb = findViewById(R.id.activity_contactFrame_layout);
        uiToolbarBack = uiToolbar.findViewById(R.id.toolbarBackImg);
        uiToolbarMenuImg = uiToolbar.findViewById(R.id.toolbarMenuImg);
        uiToolbarMenuImg.setVisibility(View.VISIBLE);
        uiTl_tab = findViewById(R.id.activity_contactTl_tab);
        uiVp_viewPager = findViewById(R.id.activity_contactVp_viewPager);
        ui_fabkeypad = findViewById(R.id.fab_keypad);
        uiVp_viewPager.setPagingEnabled(true);
        // This inflated view becomes only the bottom sheet's content; the keypad controls used by
        // this class are looked up on the activity's own layout below.
        View view = getLayoutInflater().inflate(R.layout.bottomkeypad, null, false);
        keypadView = findViewById(R.id.layout_keypad);
        numEditText = findViewById(R.id.numedittext);
        uitv_contactname = findViewById(R.id.contactnametv);
        btnclearnum = findViewById(R.id.clearnumber);
        btnaddnum = findViewById(R.id.savenumber);
        btndialerCall = findViewById(R.id.dialercallbtn);
        btnzero = findViewById(R.id.btnzero);
        btnstar = findViewById(R.id.btnStar);
        zeroplusLayout = findViewById(R.id.pluszero);
        btndialerCall.setAlpha(.4f);//medium fade

        keypadDialog = new BottomSheetDialog(this, R.style.DialogStyle);
        keypadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        keypadDialog.setContentView(view);


        setOnBtnClickListner();
        setClickListeners();
    }


    /**
     * Sets the default locale and resource configuration to the app's chosen language before
     * setContentView, so the layout inflates with strings in that language; it then binds the
     * views.
     */
    private void updateLanguage() {
        Resources res = getResources();
        String langCode = AppHelper.getInstance().getAppLanguageCode();
        DebugLogManager.getInstance().logsForDebugging(TAG, "langCode::" + langCode);
        Locale loc = new Locale(langCode);
        Locale.setDefault(loc);
        Configuration config = new Configuration();
        config.locale = loc;
        res.updateConfiguration(config, res.getDisplayMetrics());
        setContentView(R.layout.activity_contact);
        uiInitialize();

    }

    /**
     * Opens the system insert-contact screen with the typed number filled in as the phone value.
     */
    public void addContactIntent() {
        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        contactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, numEditText.getText());
        startActivity(contactIntent);

    }

    /**
     * Entry point after permissions. It consumes the new-user no-credit flag once and normalises
     * bpartyNumber. A result of 6 to 15 characters is formatted for calling and sent for a balance
     * check; any other length logs an analytics event and shows the number-check alert.
     */
    public void checkAndInitiateCall() {
        boolean isNewUser = appSharedPrefs.getIsNewUser();
        boolean newUserCallNoCredit = appSharedPrefs.getNewUserCallNoCredit();
        boolean showCreditScreen = false;
        // The flag is cleared the first time both prefs are true; the local showCreditScreen only
        // feeds the analytics event below.
        if (isNewUser && newUserCallNoCredit) {
            appSharedPrefs.setNewUserCallNoCredit(false);
            showCreditScreen = true;
        }
        AppHelper appHelper = AppHelper.getInstance();
        if (appHelper.isInternetOn()) {
            if (bpartyNumber != null) {
                bpartyNumber = formattedNumber();
                logManager.logsForDebugging(TAG, bpartyNumber);
                // The length includes a leading "+". Example: "+123456" has 7 characters and
                // passes, while "12345" has 5 and gets the number-check alert.
                if (bpartyNumber.length() > 5 && bpartyNumber.length() <= 15) {
                    bpartyFormattedNumber = AppHelper.getFormattedNumberForCalling(this, bpartyNumber);
                    logManager.logsForDebugging(TAG, bpartyFormattedNumber);
                    getBalance();

                } else {
                    if (!isFinishing()) {
                        try {
                            FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,
                                    ElasticEvents.Screens.contactsScreen.name(), ElasticEvents.ActionsKey.callNotAllowedIncorrectNumber.name(), 0,
                                    "", "", "", "", bpartyNumber, "", "", "", "", "", "", "", showCreditScreen, appSharedPrefs.getUserEmail());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        appHelper.showAlertDialog(this, getString(R.string.number_check));
                    }
                }
            }
        } else {
            if (!isFinishing()) {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the party to call, then runs the permission flow with whatever permissionsList holds
     * now. That is all three permissions on the first call and only rationale entries after a
     * result.
     */
    public void checkandrequestPermissions(String number, String name) {
        bpartyNumber = number;
        bpartyName = name;
        this.askForPermissions(permissionsList);
    }

    /**
     * Posts to the UI thread, so callers on any thread can close the full progress dialog.
     */
    public void dismiss() {
        runOnUiThread(() -> {
            if (progressDialogCustom != null) {
                if (progressDialogCustom.isShowing()) {
                    logManager.logsForDebugging(TAG, "dismiss contact progress");
                    progressDialogCustom.dismiss();
                }
            }
        });
    }

    public void dismissDottedProgressDialog() {
        AppHelper.getInstance().dismissDottedProgressBar(uiFl_dottedPb);
    }


    /**
     * Rewrites bpartyNumber in place and returns it: whitespace is removed, then every character
     * that is not a digit or "+", and every "+" not at the start.
     */
    public String formattedNumber() {

        // Remove whitespaces if any from the entered mobile number
        bpartyNumber = bpartyNumber.replaceAll("\\s+", "");

        // Remove non-numeric characters from the entered mobile number
        if (bpartyNumber != null && !bpartyNumber.trim().isEmpty()) {
            // Matches any non-digit other than "+", or a "+" that is not the first character.
            // Example: "+12 (34)+5" becomes "+12(34)+5" after the whitespace pass and "+12345"
            // after this pass.
            Pattern pattern = Pattern.compile("[^\\d+]|(?<!^)\\+");
            Matcher matcher = pattern.matcher(bpartyNumber);
            while (matcher.find()) {
                bpartyNumber = bpartyNumber.replaceAll("[^\\d+]|(?<!^)\\+", "");
            }
        }
        return bpartyNumber;

    }

    /**
     * Only the login result acts: a successful login repeats the balance request for the party
     * stored before the login screen opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // The settings screen's result is ignored, and permissions are checked again on the next
            // call attempt.
            case CODE_SETTINGS_PERMISSION: {
                break;
            }
            case REQUEST_CODE_LOGIN: {
                if (resultCode == RESULT_OK) {
                    getBalance();
                }
                break;
            }

        }
    }

    /**
     * Digit keys append and re-check the length. Hash and single-character delete rebuild the text
     * with setText. The call button runs the dial checks before handing over to the permission
     * flow.
     */
    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        switch (buttonId) {
            case R.id.btn1:
                numEditText.append("1");
                checkNumberLength();
                break;
            case R.id.btn2:
                numEditText.append("2");
                checkNumberLength();

                break;
            case R.id.btn3:
                numEditText.append("3");
                checkNumberLength();

                break;
            case R.id.btn4:
                numEditText.append("4");
                checkNumberLength();

                break;
            case R.id.btn5:
                numEditText.append("5");
                checkNumberLength();

                break;
            case R.id.btn6:
                numEditText.append("6");
                checkNumberLength();

                break;
            case R.id.btn7:
                numEditText.append("7");
                checkNumberLength();

                break;
            case R.id.btn8:
                numEditText.append("8");
                checkNumberLength();

                break;
            case R.id.btn9:
                numEditText.append("9");
                checkNumberLength();

                break;
            case R.id.pluszero:
                numEditText.append("0");
                checkNumberLength();

                break;
            case R.id.btnzero:
                numEditText.append("0");
                checkNumberLength();

                break;
            case R.id.btnhash:
                String num = numEditText.getText().toString();
                num += "#";
                numEditText.setText(num);
                checkNumberLength();

                break;
            // Deletes the last character when there is one and re-runs checkNumberLength, so the
            // call button fades again when the text drops below five characters.
            case R.id.clearnumber:
                if (numEditText.getText().toString().equalsIgnoreCase("") || !numEditText.getText().toString().isEmpty()) {
                    num = numEditText.getText().toString();
                    if (num.length() > 0) {
                        num = num.substring(0, num.length() - 1);
                    }
                    numEditText.setText(num);
                    checkNumberLength();
                }

                break;
            case R.id.savenumber:
                addContactIntent();

                break;
            // A tap is acted on only with five or more characters, a known or empty name, a number
            // other than the user's own, and at most 15 characters; failing the length check does
            // nothing visible.
            case R.id.dialercallbtn:
                if (!numEditText.getText().toString().isEmpty()) {
                    if (numEditText.getText().toString().length() >= 5) {
                        String ContactName = "";
                        String enterednum = numEditText.getText().toString();
                        // When READ_CONTACTS is already granted no lookup is done here, and the
                        // name comes from the label that the text watcher filled.
                        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS}, 110);
                            ContactName = ContactManager.getInstance().getContactbyNumber(enterednum);
                        }
                        if (ContactName != null) {
                            if (ContactName.isEmpty()) {
                                if (!uitv_contactname.getText().toString().isEmpty()) {
                                    ContactName = uitv_contactname.getText().toString();
                                }
                            }
                            userName = ContactName;
                            numToDial = numEditText.getText().toString();
                            String updatednum = numToDial;
                            // Drops one leading "+" and then one leading "0" before the own-number
                            // check. Example: "+0987654" becomes "987654", and it is blocked if it
                            // contains the stored normalised number.
                            if (updatednum.startsWith("+")) {
                                updatednum = updatednum.substring(1);
                            }
                            if (updatednum.startsWith("0")) {
                                updatednum = updatednum.substring(1);
                            }
                            if (!AppSharedPrefs.getInstance().getNormalizedNum().isEmpty() && updatednum.contains(AppSharedPrefs.getInstance().getNormalizedNum())) {
                                logManager.logsForDebugging(TAG, "updatednum::" + updatednum + " & UserMsisdn:" + AppSharedPrefs.getInstance().getNormalizedNum());
                                AppHelper.getInstance().showAlertDialog(this, getString(R.string.call_same_number));
                            } else {
                                if (numEditText.getText().toString().length() <= 15) {
                                    bpartyNumber = numEditText.getText().toString();
                                    bpartyName = ContactName;
                                    String voiceName = "NA";
                                    // If reading the selected voice name throws, the event is
                                    // still sent with "NA" as the voice name.
                                    try {
                                        voiceName = AppHelper.getInstance().selectedVoice.getName();
                                        FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,
                                                ElasticEvents.Screens.contactsScreen.name(),
                                                ElasticEvents.ActionsKey.callFromDialer.name(), 0, "", voiceName, "", "",
                                                bpartyNumber, "", "", "", "", "", "", "", false,
                                                appSharedPrefs.getUserEmail());
                                    } catch (Exception ex) {
                                        FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,
                                                ElasticEvents.Screens.contactsScreen.name(),
                                                ElasticEvents.ActionsKey.callFromDialer.name(), 0, "", voiceName, "", "",
                                                bpartyNumber, "", "", "", "", "", "", "", false,
                                                appSharedPrefs.getUserEmail());
                                    }
                                    checkandrequestPermissions(bpartyNumber, bpartyName);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * The order matters: logManager must exist before anything logs, and updateLanguage inflates
     * the layout and binds the pager. setupViewPager and setupWithViewPager need that pager, and
     * permissionsList is seeded with all three permissions for the first dial.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(this);
        logManager = DebugLogManager.getInstance();
        MyAppContext.setInstance("ContactActivity", this);
        permissionsList = new ArrayList<>();
        permissionsList.addAll(Arrays.asList(permissionsStr));
        progressDialogCustom = new ProgressDialogCustom(this);
        appSharedPrefs = AppSharedPrefs.getInstance();
        updateLanguage();
        setupViewPager(uiVp_viewPager);
        uiTl_tab.setupWithViewPager(uiVp_viewPager);
        registerContactObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Replaces the app-name title set in uiInitialize, and asks the contacts tab to refresh when
     * prefs mark contacts as changed and the fragment exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        uitv_toolbartitle.setText(getString(R.string.contacts_txt));
        if (AppSharedPrefs.getInstance().getIsContactRefreshRequired()) {
            if (null != ContactsFragment.getInstance()) {
                ContactsFragment.getInstance().checkContactsRefresh();
            }
        }
    }

    /**
     * Dismisses the keypad bottom sheet when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (keypadDialog != null) {
            keypadDialog.dismiss();
        }

    }


    /**
     * Users with no stored normalised number are sent to login for a result, and this screen stays
     * so the call can resume on return. Others go to the calling screen, and this activity
     * finishes. Both get the name (or the number when the name is null) plus the display and
     * formatted numbers.
     */
    public void openCallingScreen() {
        dismissDottedProgressDialog();
        if (AppSharedPrefs.getInstance().getNormalizedNum().isEmpty()) {
            String currentVoiceName = "NA";
            try {
                currentVoiceName = AppHelper.getInstance().selectedVoice.getName();
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,
                        ElasticEvents.Screens.contactsScreen.name(),
                        ElasticEvents.ActionsKey.loginduringcall.name(), 0, "", currentVoiceName,
                        "", "", bpartyNumber, "email",
                        "", "", "", "", "", "", false,
                        appSharedPrefs.getUserEmail());
            } catch (Exception ex) {
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,
                        ElasticEvents.Screens.contactsScreen.name(),
                        ElasticEvents.ActionsKey.loginduringcall.name(), 0, "", currentVoiceName,
                        "", "", bpartyNumber, "email",
                        "", "", "", "", "", "", false,
                        appSharedPrefs.getUserEmail());
            }
            Intent signInIntent = new Intent(ContactActivity.this, LoginActivity.class);
            if (bpartyName != null) {
                signInIntent.putExtra("name", bpartyName);
            } else {
                signInIntent.putExtra("name", bpartyNumber);
            }
            signInIntent.putExtra("fromContacts", true);
            // Tells the next screen whether a successful balance reply has been seen on this
            // screen.
            signInIntent.putExtra("isGetBalanceApiCalled", getBalanceHit);
            signInIntent.putExtra("number", bpartyFormattedNumber);
            signInIntent.putExtra("displaynumber", bpartyNumber);
            startActivityForResult(signInIntent, REQUEST_CODE_LOGIN);
        } else {
            Intent newActivityIntent = new Intent(this, CallingActivity.class);
            if (bpartyName != null) {
                newActivityIntent.putExtra("name", bpartyName);
            } else {
                newActivityIntent.putExtra("name", bpartyNumber);
            }
            newActivityIntent.putExtra("isGetBalanceApiCalled", getBalanceHit);
            newActivityIntent.putExtra("number", bpartyFormattedNumber);
            newActivityIntent.putExtra("displaynumber", bpartyNumber);
            startActivity(newActivityIntent);
            finish();
        }
    }

    /**
     * Draws the dotted progress inside the content frame; dismissDottedProgressDialog removes it
     * from the same frame.
     */
    public void setDottedProgressDialog() {
        AppHelper.getInstance().showDottedProgressBar(uiFl_dottedPb, this);
    }

    /**
     * Posts to the UI thread so the full progress dialog can be shown from any thread.
     */
    public void showProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialogCustom != null) {
                logManager.logsForDebugging(TAG, "showProgressDialog()");
                progressDialogCustom.show();
            }
        });
    }

    // check if progressbar is not there, show progresbar
    public void showProgressbarifnotvisible() {
        // Shows the dialog only when it is hidden and the activity is not finishing, so repeated
        // calls do not stack and a closing window is left alone.
        if (progressDialogCustom != null)
            if (!progressDialogCustom.isShowing() && !isFinishing()) {
                showProgressDialog();
            }
    }

}
