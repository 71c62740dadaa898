/*
 * Lets a user pick a calling code from the OTP-enabled country list before going to the recharge
 * screen. onCreate fills a flag spinner, preselects the country that matches the saved or detected
 * code, and labels the cancel button with that code. Each spinner selection updates the shown code
 * and name, stores the country name, may log a change event and arms the submit button. Submit
 * saves the chosen code and cancel keeps the old one; both mark the dialog as shown once and go
 * through openRechargeScreen.
 */
package com.apps.just4laughs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.adapter.CountryFlagsAdapter;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.models.Country;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Objects;

public class DialogCountryCode extends Dialog {
    private Button cancelBtn;
    private Button submitBtn;
    private RadioButton ui_rb_english,ui_rb_hindi,ui_rb_bangla;
    private RadioGroup ui_rg_redeemoptions;
    private final String LOG_TAG = "DialogLanguageSelection::";
    FirebaseAnalytics mFirebaseAnalytics;
    private DebugLogManager logManager;
    /**
     * Calling code of the latest spinner pick with any plus sign removed; null until the spinner
     * reports a selection.
     */
    private String countryCode;
    private final Context context;
    private AppCompatTextView uitv_ccode,uitv_countryname;
    private Spinner country_flags_spinner;
    private LinearLayout uillspinnerLayout;
    /**
     * Passed through to RechargeActivity as the isVip extra.
     */
    private boolean isVip=false;
    private AppSharedPrefs appSharedPrefs=AppSharedPrefs.getInstance();
    private String tag="DialogCCode::";

    public DialogCountryCode(Context context,boolean isVipUser) {
        super(context);
        this.context = context;
        this.isVip =isVipUser;
    }

    private void disableOkButton() {
        submitBtn.setAlpha(.4f);
        submitBtn.setOnClickListener(null);
    }

    /**
     * Called on every spinner selection. The listener reads countryCode only when tapped, so it
     * saves whatever was picked last.
     */
    private void enableOkButton(){
        submitBtn.setAlpha(1f);
        submitBtn.setOnClickListener(v->{
            appSharedPrefs.setIsCountryCodeDialogOpenedOnce(true);
            appSharedPrefs.setCallingCode(countryCode);
            openRechargeScreen();
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_guestcountrycode);
        // Back and outside touches are ignored, so the dialog ends only through the cancel or
        // submit paths.
        setCancelable(false);
        ResourcesCompat.getFont(context, R.font.montserrat_medium);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        logManager = DebugLogManager.getInstance();
        cancelBtn = findViewById(R.id.button_cancel);
        submitBtn = findViewById(R.id.button_submit);


        ArrayList<Country> country_list = AppHelper.getInstance().getOTPEnabledCountries();
        country_flags_spinner = findViewById(R.id.dialog_flags_spinner);
        uillspinnerLayout= findViewById(R.id.spinnerLayout);
        String country_calling_code = AppHelper.getInstance().getCountryCodeWithoutPlus();
        country_calling_code = AppHelper.getInstance().getCountryCodeWithoutPlus();
        uitv_countryname=findViewById(R.id.dialog_tv_countryname);
        uitv_ccode=findViewById(R.id.activity_loginTv_countryCode);

        // A previously saved calling code takes precedence over the detected one
        if(appSharedPrefs.getCallingCode()!=null){
            country_calling_code=appSharedPrefs.getCallingCode();
        }
        cancelBtn.setText(getContext().getString(R.string.keep_country_code,"+"+country_calling_code));

        Log.d(tag, "set country_calling_code : "+country_calling_code);
        CountryFlagsAdapter countryFlagsAdapter = new CountryFlagsAdapter(context, R.layout.country_spinner_row, country_list);
        country_flags_spinner.setAdapter(countryFlagsAdapter);
        // The name map is keyed with a leading plus, so code 91 is looked up as +91. An unknown
        // code gives null, which is stored as the country name and matches no list entry.
        String  countryName= AppHelper.getInstance().countryNameByCode.get("+"+country_calling_code);
        appSharedPrefs.setCountryName(countryName);
        // Names compare case-insensitively, and a later match overrides an earlier one. With no
        // match the spinner keeps its default first item.
        for (int i = 0; i < country_list.size(); i++) {
            if (country_list.get(i).getCountry_name().equalsIgnoreCase(countryName)) {
                country_flags_spinner.setSelection(i);
            }
        }
        logManager.logsForDebugging(tag,"Selected Code : "+countryName);
        country_flags_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                uitv_ccode.setText(country_list.get(position).getCountry_code());
                uitv_countryname.setText(country_list.get(position).getCountry_name());
                countryCode=country_list.get(position).getCountry_code();

                // Strips the plus so the value matches the stored format, e.g. +44 becomes 44.
                if (countryCode.contains("+")) {
                    countryCode = countryCode.replace("+", "");
                }
                enableOkButton();
                // The saved code changes only on submit, so an event is logged whenever the pick
                // differs from the last confirmed code. When no code has been saved yet,
                // getCallingCode returns null here and the event is sent for any selection,
                // including the one made on opening.
                if(!Objects.equals(appSharedPrefs.getCallingCode(), countryCode)){
                    FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,
                            ElasticEvents.Screens.homeScreen.name(), ElasticEvents.ActionsKey.countrycodechangedfrompopup.name(),
                            0, "",
                            "","",
                            "","","",
                            "","",AppSharedPrefs.getInstance().getUserMsisdn(),"","","",false,
                            appSharedPrefs.getUserEmail());
                }
                String  countryName= AppHelper.getInstance().countryNameByCode.get("+"+countryCode);
                // The country name is stored on each pick, even if the user later cancels.
                appSharedPrefs.setCountryName(countryName);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        uillspinnerLayout.setOnClickListener(v->{
            country_flags_spinner.performClick();
        });
        // Tapping submit does nothing until a spinner selection runs enableOkButton, which
        // replaces this listener.
        submitBtn.setOnClickListener(v -> {

        });
        // Cancel keeps the previously saved calling code and only records that the dialog has been
        // shown.
        cancelBtn.setOnClickListener(v -> {
            appSharedPrefs.setIsCountryCodeDialogOpenedOnce(true);
            dismiss();
            openRechargeScreen();
        });
    }

    /**
     * Dismisses this dialog and the HomeActivity instance's dialogs, then starts RechargeActivity
     * from the constructor's context with the isVip flag.
     */
    public void openRechargeScreen(){
        dismiss();
        HomeActivity.getInstance().dismissDialogs();
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("isVip",isVip);
        context.startActivity(intent);
    }
}
