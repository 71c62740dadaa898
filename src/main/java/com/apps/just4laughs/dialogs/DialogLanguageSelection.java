/*
 * Offers English, Hindi and Bangla radio choices and stores the matching language code in
 * AppSharedPrefs on submit, then lets a LoginActivity host refresh its language. The
 * checked-change listener keeps selectedLanguage in step with the checked button's label. The
 * preselection from the current app language runs after that listener is attached. Submit needs an
 * internet connection; cancel just closes.
 */
package com.apps.just4laughs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.LoginActivity;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

public class DialogLanguageSelection extends Dialog {
    private Button cancelBtn;
    private Button submitBtn;
    private RadioButton ui_rb_english,ui_rb_hindi,ui_rb_bangla;
    private RadioGroup ui_rg_languageoptions;
    private final String LOG_TAG = "DialogLanguageSelection::";
    FirebaseAnalytics mFirebaseAnalytics;
    private DebugLogManager logManager;

    private final Context context;
    /**
     * Starts empty; submit treats an empty value as no choice and neither saves nor dismisses.
     */
    private String selectedLanguage="";
    public DialogLanguageSelection(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_chooselanguage);
        // Back and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        // The same loaded font is applied to both buttons below.
        Typeface font_muli_semibold = ResourcesCompat.getFont(context, R.font.montserrat_medium);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        logManager = DebugLogManager.getInstance();
        cancelBtn = findViewById(R.id.button_cancel);
        submitBtn = findViewById(R.id.button_submit);
        ui_rg_languageoptions=findViewById(R.id.rg_languageOptions);
        ui_rb_english=findViewById(R.id.rb_english);
        ui_rb_hindi=findViewById(R.id.rb_hindi);
        ui_rb_bangla=findViewById(R.id.rb_bangla);
        cancelBtn.setTypeface(font_muli_semibold);
        submitBtn.setTypeface(font_muli_semibold);
        // selectedLanguage holds the label text of the checked button, not its id. The submit handler
        // matches on that text.
        ui_rg_languageoptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the view by the group's checked id, so the stored label is that of
                // whichever button is checked when the event fires.
                selectedLanguage = ((RadioButton) findViewById(ui_rg_languageoptions.getCheckedRadioButtonId())).getText().toString();
                logManager.logsForDebugging(LOG_TAG, "checked id-" + selectedLanguage);
            }
        });

        // The listener is attached above, so these calls already fill selectedLanguage without a tap.
        // Only Hindi or English is preselected.
        if(AppHelper.getInstance().getAppLanguageCode().equalsIgnoreCase("hi")){
            ui_rb_hindi.setChecked(true);
            ui_rb_english.setChecked(false);
        }else{
            ui_rb_english.setChecked(true);
            ui_rb_hindi.setChecked(false);
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logManager.logsForDebugging(LOG_TAG, "submitBtn onClick-" + selectedLanguage);
               // Without a connection a toast is shown, and the dialog stays open with the
               // selection kept.
               if(AppHelper.getInstance().isInternetOn()) {
                   if(selectedLanguage!=null && !selectedLanguage.isEmpty()) {
                       dismiss();
                       // English maps to en and the Hindi label to hi. Any other label, such as
                       // the Bangla one, maps to bn, so a relabelled button also falls through to
                       // bn.
                       if(selectedLanguage.equalsIgnoreCase("english"))
                           AppSharedPrefs.getInstance().setlanguage("en");
                       else if(selectedLanguage.equalsIgnoreCase("हिन्दी"))
                           AppSharedPrefs.getInstance().setlanguage("hi");
                       else
                           AppSharedPrefs.getInstance().setlanguage("bn");
                       // Only a LoginActivity host is told to apply the new language; any other
                       // host gets just the saved preference.
                       if (context instanceof LoginActivity)
                           ((LoginActivity) context).updateLanguage();
                   }
                    // Logged whenever submit is tapped while online, even if nothing was selected
                    // and the dialog stayed open.
                    mFirebaseAnalytics.logEvent("Login_Screen_Language_Popup_Submit_Click", null);
               }else{
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the stored language unchanged.
                dismiss();
                mFirebaseAnalytics.logEvent("Login_Screen_Language_Popup_Cancel_Click", null);
            }
        });
    }
}
