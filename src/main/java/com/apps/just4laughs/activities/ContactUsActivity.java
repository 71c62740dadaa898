/*
 * Collects an e-mail address and a message, checks them, and posts them with account details from
 * shared preferences to a contact-us endpoint, then shows the server's answer in a dialog.
 * onCreate applies the app language, inflates the layout and wires the views. Text watchers enable
 * the submit button only while both fields hold text. Tapping submit checks connectivity and the
 * address format, then callContactUsApi builds the JSON body and hitContactUsApi sends it
 * asynchronously. The dotted progress bar in uiFL_dottedpb is shown before the request and hidden
 * when it answers, fails, or the activity is destroyed.
 */
package com.apps.just4laughs.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.apps.just4laughs.utils.ProgressDialogCustom;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends Activity implements View.OnClickListener {
    private final String TAG = "ContactUsActivity::";
    FirebaseAnalytics mFirebaseAnalytics;
    private AppCompatButton button_submit;
    private AppCompatEditText et_emailId;
    private AppCompatEditText et_message;
    private AppCompatTextView tv_message_count;
    /**
     * Compiled from EMAIL_PATTERN in onClick on each submit; validate relies on it having been set
     * there first.
     */
    private Pattern pattern;
    private static final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@"
                    + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private DebugLogManager logManager;
    private FrameLayout uiFL_dottedpb;
    private ProgressDialogCustom progressDialogCustom;
    private AppCompatImageView uiToolbarBack;
    private AppCompatTextView uitv_toolbartitle;

    /**
     * Shows the progress bar first so it is visible while the call is in flight; the phone number
     * is sent Base64-encoded, while email and query go exactly as typed.
     */
    private void callContactUsApi() {
        showProgressDialog();
        JsonObject jsonObject = new JsonObject();
        String mobileNumber = AppSharedPrefs.getInstance().getNormalizedNum();
        jsonObject.addProperty("msisdn", AppHelper.getInstance().convertStringtoBase64(mobileNumber));
        jsonObject.addProperty("email", et_emailId.getText().toString());
        jsonObject.addProperty("query", et_message.getText().toString());
        jsonObject.addProperty("userId",  AppSharedPrefs.getInstance().getUserId());
        jsonObject.addProperty("calling_code",  AppSharedPrefs.getInstance().getCountryCode());
        hitContactUsApi(jsonObject);
    }

    private void hitContactUsApi(JsonObject jsonObject) {

        // Creates a fresh service proxy from the shared client on each submit.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.contactUs(jsonObject);
        logManager.logsForDebugging(TAG, "contactUsApi: - Request " + jsonObject.toString());
        // Retrofit runs the call off the main thread and delivers both callbacks on it, so the
        // dialogs below can touch views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Hides the progress bar for every HTTP result before looking at the body; when
                // the body is null nothing else happens.
                dismiss();
                logManager.logsForDebugging(TAG, "contactUsApi: - Response Code" + response.code());
                JsonObject responseBody = response.body();
                // Stays empty when the response has no status key, which routes it to the final
                // else branch.
                String status = "";

                if (responseBody != null) {
                    logManager.logsForDebugging(TAG, "contactUsApi: - Response " + response.body().toString());

                    if(responseBody.has("status"))
                        status = responseBody.get("status").getAsString();

                    // Status is matched case-insensitively: "success" shows the message and closes
                    // the screen, "remove" shows the device removal dialog, and any other value
                    // shows the reason or a generic contact-us error.
                    if (status.equalsIgnoreCase("success")) {

                        if (responseBody.has("message")) {


                            if (responseBody.get("message") != null) {


                                // getAsString throws when the message is JSON null or an object,
                                // so that case is logged as an analytics event instead of showing
                                // a dialog.
                                try {
                                    String message = responseBody.get("message").getAsString();
                                    if (message!= null) {
                                        AppHelper.getInstance().showAlertDialogWithFinishActivity(ContactUsActivity.this, message);
                                    }
                                } catch (Exception e) {


                                    mFirebaseAnalytics.logEvent("Contact_us_api_response_value_null", null );
                                }
                            }else
                                mFirebaseAnalytics.logEvent("Contact_us_api_response_value_null", null );

                        }


                    } else if (status.equalsIgnoreCase("remove"))
                    {
                        if (responseBody.has("reason")) {

                            String reason =  AppHelper.getSafeString(responseBody, "reason");

                            // An empty or null reason falls back to the local device_remove text.
                            if(reason != null && !reason.isEmpty())
                                AppHelper.getInstance().showRemoveDeviceDialog(reason, ContactUsActivity.this);
                            else
                                AppHelper.getInstance().showRemoveDeviceDialog(getString(R.string.device_remove), ContactUsActivity.this);

                        }
                    } else{

                        if (responseBody.has("reason")) {


                            // A JSON null reason is logged to analytics; an empty string reason
                            // shows nothing.
                            if (!responseBody.get("reason").isJsonNull()) {

                                String message = responseBody.get("reason").getAsString();
                                if (message != null && !message.isEmpty()) {
                                    AppHelper.getInstance().showAlertDialog(ContactUsActivity.this,message);
                                }
                            }else
                                mFirebaseAnalytics.logEvent("Contact_us_api_response_value_null", null );

                        }

                        else {
                            // Without a reason field the local contact_us_error text is shown.
                            AppHelper.getInstance().showAlertDialog(ContactUsActivity.this, getString(R.string.contact_us_error));
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // Transport failures such as no connection or a timeout end here, and the user
                // gets a short generic toast rather than a dialog.
                dismiss();

                Toast.makeText(ContactUsActivity.this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Starts with the submit button faded to 30 percent and without a click listener, which is how
     * the screen marks it disabled; the watchers below restore full opacity and this activity as
     * listener only while both fields are non-empty.
     */
    private void initCountUpdators() {
        button_submit.setAlpha((float) 0.3);
        button_submit.setOnClickListener(null);

        // Pressing Enter in the email field moves focus to the message field and consumes the key;
        // other actions return false so the default handling runs.
        et_emailId.setOnEditorActionListener((v, keyCode, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                et_message.requestFocus();


                return true;
            }
            return false;
        });

        et_emailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checks both fields rather than s alone, since enabling depends on the other
                // field too; the same check repeats in every hook of both watchers.
                if (!et_emailId.getText().toString().isEmpty() && !et_message.getText().toString().isEmpty()) {
                    button_submit.setAlpha(1);
                    button_submit.setOnClickListener(ContactUsActivity.this);
                } else {
                    button_submit.setAlpha(0.3F);
                    button_submit.setOnClickListener(null);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cursors are shown again on any edit because onTouchEvent hides them.
                et_emailId.setCursorVisible(true);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                et_emailId.setCursorVisible(true);
                if (!et_emailId.getText().toString().isEmpty() && !et_message.getText().toString().isEmpty()) {
                    button_submit.setAlpha(1);
                    button_submit.setOnClickListener(ContactUsActivity.this);
                } else {
                    button_submit.setAlpha(0.3F);
                    button_submit.setOnClickListener(null);
                }

            }
        });
        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (!et_emailId.getText().toString().isEmpty() && !et_message.getText().toString().isEmpty()) {
                    button_submit.setAlpha(1);
                    button_submit.setOnClickListener(ContactUsActivity.this);
                } else {
                    button_submit.setAlpha((float) 0.3);
                    button_submit.setOnClickListener(null);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                et_message.setCursorVisible(true);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                et_message.setCursorVisible(true);
                // Updates the counter on each change, e.g. 42 typed characters show "42 / 500";
                // the length filter set in initGUI keeps it from passing 500.
                int length =  s.length();
                String message_count = length + " / 500";
                tv_message_count.setText(message_count);

                if (!et_emailId.getText().toString().isEmpty() && !et_message.getText().toString().isEmpty()) {
                    button_submit.setAlpha(1);
                    button_submit.setOnClickListener(ContactUsActivity.this);
                } else {
                    button_submit.setAlpha((float) 0.3);
                    button_submit.setOnClickListener(null);
                }

            }
        });
    }

    /**
     * Must run after setContentView, since every view here is looked up in the inflated layout; it
     * also caps the email at 50 characters and the message at 500.
     */
    private void initGUI() {

        logManager = DebugLogManager.getInstance();


        Toolbar mToolbar = findViewById(R.id.contactusToolbar);
        uitv_toolbartitle = mToolbar.findViewById(R.id.toolbarTitle);
        uiToolbarBack = mToolbar.findViewById(R.id.toolbarBackImg);
        progressDialogCustom = new ProgressDialogCustom(this);
        uiFL_dottedpb =  findViewById(R.id.activity_contactusFrame_layout);


        MyAppContext.setInstance("ContactUsActivity", this);

        button_submit = findViewById(R.id.btn_submit);
        et_emailId = findViewById(R.id.et_email_id);
        et_message = findViewById(R.id.et_message);
        tv_message_count = findViewById(R.id.text_message_count);

        et_emailId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        et_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        initCountUpdators();
        setClickListeners();

    }

    private void setClickListeners() {

        uiToolbarBack.setOnClickListener(v -> finish());
    }

    /**
     * Applies the stored app language to the resources before inflating the layout, so strings in
     * activity_contactus resolve in that language; initGUI follows because it needs the inflated
     * views.
     */
    private void updateLanguage()  {

        Resources resources = getResources();
        String language = AppHelper.getInstance().getAppLanguageCode();
        DebugLogManager.getInstance().logsForDebugging(TAG,"langCode::"+language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        setContentView(R.layout.activity_contactus);

        initGUI();
    }


    public void dismiss() {
        AppHelper.getInstance().dismissDottedProgressBar(uiFL_dottedpb);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener, and it is attached only while both fields
        // hold text.
        if (v.getId() == R.id.btn_submit) {
            if (AppHelper.getInstance().isInternetOn()) {
                pattern = Pattern.compile(EMAIL_PATTERN);
                // An empty or badly formed address gets a toast and an empty message gets an alert
                // dialog; only when both pass is the request sent.
                if (et_emailId.getText().toString().contentEquals("") || !validate(et_emailId.getText().toString()))

                {
                    Toast.makeText(this, getResources().getString(R.string.invalid_email_id), Toast.LENGTH_SHORT).show();
                } else {
                    if (!et_message.getText().toString().contentEquals("")) {
                        callContactUsApi();

                    } else {
                        AppHelper.getInstance().showAlertDialog(ContactUsActivity.this,
                                getResources().getString(R.string.invalid_message));
                    }
                }


            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        updateLanguage();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress bar so it does not outlive the activity if it closes while a request
        // is pending.
        dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here, after onCreate has found the toolbar views, so the title is reapplied each
        // time the screen becomes visible.
        uitv_toolbartitle.setText(getString(R.string.contact_us));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        et_emailId.setCursorVisible(false);
        et_message.setCursorVisible(false);
        AppHelper.getInstance().hideSoftKeyboard(ContactUsActivity.this);
        return true;
    }

    /**
     * Shows the dotted progress bar.
     */

    public void showProgressDialog() {
        AppHelper.getInstance().showDottedProgressBar(uiFL_dottedpb, this);

    }

    /**
     * Validates an e-mail address against the e-mail pattern.
     *
     * @param email the e-mail address to check
     * @return true, if it matches
     */
    public boolean validate(final String email) {

        // matches() requires the whole string to fit the pattern, not just a substring.
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();

    }
}
