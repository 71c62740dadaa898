/*
 * Sets the chosen app locale on the resources, then inflates the about-us screen with a toolbar
 * whose back icon closes it, and loads the stored URL into the WebView.
 */
package com.apps.just4laughs.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.MyAppContext;

import java.util.Locale;

/**
 * Shows the about-us page (the stored aboutUsURL) in a WebView, in the app language as the other
 * screens do.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale must be applied before setContentView; otherwise the toolbar title and other
        // strings would be inflated in the device language.
        Locale locale = new Locale(AppHelper.getInstance().getAppLanguageCode());
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_aboutus);

        Toolbar uiToolbar = findViewById(R.id.aboutusToolbar);
        ((AppCompatTextView) uiToolbar.findViewById(R.id.toolbarTitle)).setText(R.string.aboutus);
        uiToolbar.findViewById(R.id.toolbarBackImg).setOnClickListener(view -> finish());

        WebView webView = findViewById(R.id.aboutus_webview);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppSharedPrefs.getInstance().getAboutUsURL());
        // Registers this activity with MyAppContext under its name.
        MyAppContext.setInstance("AboutUsActivity", this);
    }
}
