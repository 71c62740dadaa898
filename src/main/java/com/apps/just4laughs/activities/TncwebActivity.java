/*
 * Shows the terms and conditions page in a WebView under a toolbar with a back button. onCreate
 * applies the app language through updateLanguage, which inflates the layout and calls initGUI;
 * onStart then sets the toolbar title. initGUI shows a progress dialog and loads the page, and the
 * nested WebViewClient dismisses that dialog when the page finishes. Links tapped inside the page
 * are never loaded in the WebView, and a URL containing "success" finishes the activity.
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

public class TncwebActivity extends AppCompatActivity {

    private final String TAG = "TncwebActivity::";
    private DebugLogManager logManager;
    private WebView webView;
    private String webviewUrl;

    private Dialog customProgressDialog;

    private Toolbar uiToolbar;

    private ImageView uiToolbarBack;

    private AppCompatTextView uitv_toolbartitle;

    /**
     * Must run after setContentView, because the toolbar and WebView are looked up in the inflated
     * layout. The dialog is shown before loadUrl so it stays up until onPageFinished dismisses it.
     */
    private void initGUI() {

        uiToolbar = findViewById(R.id.tncToolbar);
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
        // Showing is skipped while the activity is finishing, so no dialog is attached to a
        // closing screen.
        if (!isFinishing()){
            customProgressDialog.show();
        }

        webviewUrl = com.apps.just4laughs.utils.ApiClient.hostUrl("https://legal-pages.example/app/terms-and-conditions.html");

        webView = findViewById(R.id.tnc_webview);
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
     * Sends WebView events back to this activity: it logs them, finishes on a success URL and
     * hides the progress dialog.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            logManager.logsForDebugging(" onPageFinished =" + webView.getTitle(), " url=" + url);

            // Checked on page finish as well, since the first loadUrl does not pass through
            // shouldOverrideUrlLoading.
            if (url.contains("success")) {
                finish();
            }

            // Any exception while checking or dismissing the dialog is caught and ignored, so the
            // callback never throws it on.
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

            if (url.contains("success")) {

                finish();
            }

            // Returning true for every URL means the WebView loads no link navigation itself. Only
            // the page given to loadUrl is shown, and a link containing "success" closes the
            // screen.
            return true;
        }
    }

    /**
     * Applies the saved language code to the resources before setContentView, so layout text and
     * getString calls use it. Locale.setDefault changes the process default too. It ends with
     * initGUI, so onCreate needs no other setup call.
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

        setContentView(R.layout.termncondition_weblayout);
        initGUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLanguage();
        logManager = DebugLogManager.getInstance();

        MyAppContext.setInstance("TncwebActivity", this);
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
        // onCreate has already built the toolbar by now, so uitv_toolbartitle is set and the title
        // uses the applied language.
        uitv_toolbartitle.setText(getString(R.string.tnc_title));
    }

    public void setProgressDialogView()
    {
        // The dialog has no title, a transparent background and horizontal centring, and touches
        // outside it do not close it.
        customProgressDialog = new ProgressDialog(TncwebActivity.this, R.style.CustomDialogStyle);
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
