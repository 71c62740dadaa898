/*
 * Lets the user choose an app language from a list and save it. onCreate stores this activity in a
 * static field and logs screen-open events. It then fills a RecyclerView through
 * ChangeLangAdapter, using the languages read from "languages.json" and the current language code.
 * languageChanged receives a chosen entry: it shows the Save action only when that entry differs
 * from currentLanguage, and it remembers the entry. Tapping Save writes the code to
 * AppSharedPrefs, sets AppHelper's isLanguageChange flag, reports the choice to analytics and
 * finishes.
 */
package com.apps.just4laughs.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.adapter.ChangeLangAdapter;
import com.apps.just4laughs.events.AppEventAnalytics;
import com.apps.just4laughs.events.EventTypeKeys;
import com.apps.just4laughs.events.TPartyAnalytics;
import com.apps.just4laughs.models.LanguageCodeModel;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LanguageActivity extends AppCompatActivity {
    private AppCompatTextView uiToolbarTitle, uiToolbarActions;
    private RecyclerView uiRv_lang;
    private TPartyAnalytics tpEventAnalytics;

    /**
     * Set in onCreate so other classes can reach this screen through getInstance(); cleared in
     * onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    private static LanguageActivity instance;
    /**
     * Holds the most recent pick that differed from currentLanguage. It stays null until such a
     * pick is made, which keeps Save from doing anything.
     */
    private LanguageCodeModel languageCodeModel;
    /**
     * Language code in effect when the screen opened. languageChanged compares picks against it
     * case-insensitively, so "EN" and "en" count as the same language.
     */
    public String currentLanguage = "";
    FirebaseAnalytics mFirebaseAnalytics;

    private void uiInitialize() {
        RelativeLayout appToolbar = findViewById(R.id.languageToolbar);
        uiToolbarTitle = appToolbar.findViewById(R.id.toolbarTitle);
        RelativeLayout apptoolbarmain = appToolbar.findViewById(R.id.apptoolbarmain);
        apptoolbarmain.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        AppCompatImageView uiToolbarbackImg = appToolbar.findViewById(R.id.toolbarBackImg);
        uiToolbarActions = appToolbar.findViewById(R.id.toolbarActionText);
        uiToolbarActions.setText(R.string.save);
        uiRv_lang = findViewById(R.id.activity_languageRv_list);
        uiToolbarbackImg.setOnClickListener(view -> finish());
        uiToolbarTitle.setText(getString(R.string.drawerLanguage));
    }

    /**
     * Picking the current language again hides Save but keeps the earlier pick in
     * languageCodeModel. An INVISIBLE view takes no clicks, so that pick cannot be saved until a
     * different language is chosen.
     */
    public void languageChanged(LanguageCodeModel languageCodeModel) {
        if (!languageCodeModel.getLanguageCode().equalsIgnoreCase(currentLanguage)) {
            uiToolbarActions.setVisibility(View.VISIBLE);
            this.languageCodeModel = languageCodeModel;
        } else {
            uiToolbarActions.setVisibility(View.INVISIBLE);
        }
    }

    public static LanguageActivity getInstance() {
        return instance;
    }

    private void setInstance(LanguageActivity instance) {
        LanguageActivity.instance = instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only while it still points at this object. This way, destroying
        // an older instance cannot wipe out a newer one that set itself in its own onCreate.
        if (instance == this) setInstance(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the title again each time the screen becomes visible, on top of the value set once
        // in uiInitialize.
        uiToolbarTitle.setText(getString(R.string.drawerLanguage));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        setInstance(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        uiInitialize();
        AppEventAnalytics.getInstance().openScreen(EventTypeKeys.Screens.language);
        tpEventAnalytics = TPartyAnalytics.getInstance();
        tpEventAnalytics.openScreen(EventTypeKeys.Screens.language);
        // Read before the adapter is built, so languageChanged and the adapter start from the same
        // current code.
        currentLanguage = AppHelper.getInstance().getAppLanguageCode();

        ChangeLangAdapter langAdapter = new ChangeLangAdapter(LanguageActivity.this, AppHelper.getInstance().getLanguages("languages.json"), AppHelper.getInstance().getAppLanguageCode());
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(getApplicationContext());
        uiRv_lang.setLayoutManager(mLayoutmanager);
        uiRv_lang.setItemAnimator(new DefaultItemAnimator());
        uiRv_lang.setAdapter(langAdapter);

        uiToolbarActions.setOnClickListener(view -> {

            // Save does nothing unless a language different from the current one has been picked.
            if (languageCodeModel != null) {
                AppHelper.getInstance().isLanguageChange = true;
                AppSharedPrefs.getInstance().setlanguage(languageCodeModel.getLanguageCode());
                tpEventAnalytics.languageSettings(languageCodeModel.getLanguageCode());
                uiToolbarActions.setVisibility(View.GONE);
                finish();
            }
        });
        mFirebaseAnalytics.logEvent("Select_language_Opened", null);
    }
}
