/*
 * Shows the privacy policy page in a WebView under a toolbar with a back button. onCreate applies
 * the saved app language through updateLanguage, which then inflates the layout and calls
 * uiInitialize; onStart sets the toolbar title once those views exist. uiInitialize shows a
 * progress dialog and starts the page load, and the nested WebViewClient dismisses that dialog
 * when a page finishes. Reaching any URL that contains "success" finishes the activity.
 */
package com.apps.just4laughs.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

import java.util.Locale;

public class PrivacyPolicyWebActivity extends AppCompatActivity {

    private final String TAG = "PrivacyPolicyWebActivity::";
    private DebugLogManager logManager;
    private WebView webView;
    private String webviewUrl;

    private Dialog customProgressDialog;

    private Toolbar uiToolbar;

    private ImageView uiToolbarBack;

    private AppCompatTextView uitv_toolbartitle;

    /**
     * Must run after setContentView, because every view is looked up in the inflated layout. The
     * dialog is shown before loadUrl so it covers the load until MyWebViewClient.onPageFinished
     * dismisses it.
     */
    private void uiInitialize() {
        uiToolbar = findViewById(R.id.ppolicyToolbar);
        uitv_toolbartitle = uiToolbar.findViewById(R.id.toolbarTitle);

        //Toolbar Back Image Button
        uiToolbarBack = uiToolbar.findViewById(R.id.toolbarBackImg);
        uiToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setProgressDialogView();
        String device_lang = AppHelper.getInstance().getDevice_lang();
        // Showing is skipped while the activity is finishing, so no dialog is attached to a screen
        // that is being torn down.
        if (!isFinishing()){
            customProgressDialog.show();
        }
        webviewUrl = com.apps.just4laughs.utils.ApiClient.hostUrl("https://legal-pages.example/app/privacy-policy.html");

        webView = findViewById(R.id.ppolicy_webview);
        if (device_lang != null && !device_lang.isEmpty()){
            webView.loadUrl(webviewUrl);
        }else {
            webView.loadUrl(webviewUrl);
        }

        webView.setWebViewClient(new MyWebViewClient());

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
    }

    /**
     * Passes WebView page events back to the activity: it logs them, finishes on a success URL and
     * closes the progress dialog.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logManager.logsForDebugging(" onPageFinished =" + webView.getTitle(), " url=" + url);

            // Also checked here, not only in shouldOverrideUrlLoading, so a success page that
            // loaded without passing through that method, such as the first loadUrl, still closes
            // the screen.
            if (url.contains("success")) {
                finish();
            }

            // Any exception from isShowing or dismiss is caught and ignored, so this callback
            // never throws it on.
            try
            {
                if ((customProgressDialog != null) && (customProgressDialog.isShowing()))
                {
                    customProgressDialog.dismiss();
                }
            }
            catch (Exception localException)
            {

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            logManager.logsForDebugging("page started", " ");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            logManager.logsForDebugging("shouldOvrideUrlLoading", url + "");

            // A link whose URL includes "success" finishes the activity and returns true, so the
            // WebView does not load it. Any other link returns false and loads in place.
            if (url.contains("success")) {

                finish();
            }

            return url.contains("success");
        }
    }

    /**
     * Applies the saved language code to the resources before setContentView, so the inflated
     * layout and later getString calls use that language. Locale.setDefault also changes the
     * process default. It ends by calling uiInitialize, so onCreate needs no separate setup call.
     */
    private void updateLanguage() {

        Resources resources = getResources();

        String langCode = AppHelper.getInstance().getAppLanguageCode();
        DebugLogManager.getInstance().logsForDebugging(TAG, "langCode::" + langCode);

        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);

        Configuration config = new Configuration();

        config.locale = locale;

        resources.updateConfiguration(config, resources.getDisplayMetrics());

        setContentView(R.layout.activity_ppolicyweb);
        uiInitialize();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLanguage();
        logManager = DebugLogManager.getInstance();

        MyAppContext.setInstance("PrivacyPolicyWebActivity", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate has built the toolbar, so uitv_toolbartitle is already set and the
        // title uses the applied language.
        uitv_toolbartitle.setText(getString(R.string.privacy_policy_text));
    }

    public void setProgressDialogView()
    {
        // The dialog has no title, a transparent background and horizontal centring, and touches
        // outside it do not close it.
        customProgressDialog = new ProgressDialog(PrivacyPolicyWebActivity.this, R.style.CustomDialogStyle);
        customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customProgressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        customProgressDialog.setCanceledOnTouchOutside(false);
        new Handler().postDelayed(new Runnable()
        {
            public void run() {}

        }, 200L);
    }
}
