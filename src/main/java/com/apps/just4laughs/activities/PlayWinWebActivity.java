/*
 * Opens a games page in a WebView, taking the toolbar title and the page URL from the trending
 * values in AppSharedPrefs. onCreate shows a progress dialog, registers with MyAppContext and
 * calls uiInitialize. uiInitialize builds the URL from the country code and language, installs
 * MyWebViewClient and adds a JavaScript bridge named "backButton". The toolbar arrow and the
 * system back key both step back through WebView history before closing, while the page itself can
 * call onbackClick to close at once. The progress dialog is dismissed when a page finishes
 * loading.
 */
package com.apps.just4laughs.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

public class PlayWinWebActivity extends AppCompatActivity {
    private final String TAG = "PlayWinWebActivity::";
    private DebugLogManager logManager;
    private Toolbar uiToolbar;
    private AppCompatTextView uitv_toolbartitle;
    private ImageView uiToolbarBack;
    private WebView webView;
    private String webviewUrl;
    private Dialog customProgressDialog;
    private AppSharedPrefs appSharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playwin);

        logManager = DebugLogManager.getInstance();

        if (!isFinishing())
            showProgressDialogView();

        MyAppContext.setInstance("PlayWinWebActivity", this);
        appSharedPrefs = AppSharedPrefs.getInstance();
        uiInitialize();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void uiInitialize() {

        uiToolbar = findViewById(R.id.playwin_toolbar);
        uitv_toolbartitle = uiToolbar.findViewById(R.id.toolbarTitle);
        uiToolbarBack = uiToolbar.findViewById(R.id.toolbarBackImg);
        String title = appSharedPrefs.getTrendingTitle();
        // Falls back to the "games" string when no trending title is stored, including when the
        // stored value is null.
        if (title != null && !title.isEmpty()) {
            uitv_toolbartitle.setText(title);
        } else {
            uitv_toolbartitle.setText(getString(R.string.games));
        }
        webView = findViewById(R.id.activity_playwin_webview);
        webviewUrl = appSharedPrefs.getTrendingUrl();
        // A stored URL that is null, empty or the literal text "null" becomes "". In that case the
        // WebView is asked to load only the query text built below.
        if (webviewUrl == null || webviewUrl.isEmpty() || webviewUrl.equalsIgnoreCase("null")) {
            webviewUrl = "";
        }

        logManager.logsForDebugging(TAG, "url:" + webviewUrl);
        String countrycode = AppHelper.getInstance().getCountryCode();
        String lang = AppHelper.getInstance().getDevice_lang();
        // The parameters are appended without a leading "?" or "&", so the stored URL has to end
        // with one. For example, a stored "…/games?" with country code "US" and language "en"
        // gives "…/games?cc=US&lang=en".
        webView.loadUrl(webviewUrl + "cc=" + countrycode + "&lang=" + lang);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        uiToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow walks back through pages opened inside the WebView and closes
                // the screen only when no history is left.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }


            }
        });
        //add the interface to the webview
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onbackClick() {
                // JavaScript bridge methods run on a WebView background thread rather than the UI
                // thread. The WebView call and finish are therefore posted to the UI thread.
                runOnUiThread(() -> {
                    webView.clearHistory();
                    finish();
                });
            }
        }, "backButton");

    }

    @Override
    public void onBackPressed() {

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // Reached only when the WebView has no history left, so this always logs false.
            logManager.logsForDebugging("onBackPressed()", "" + webView.canGoBack());
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        webView.setVisibility(View.GONE);
        super.onDestroy();
    }

    /**
     * Shows the dialog unconditionally. The isFinishing guard lives in onCreate, the only caller
     * in this class.
     */
    public void showProgressDialogView() {
        customProgressDialog = new ProgressDialog(this, R.style.CustomDialogStyle);
        customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customProgressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each link in this same WebView and returns true, so the page never leaves the
            // app.
            view.loadUrl(url);
            logManager.logsForDebugging("overrideURL", "" + url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logManager.logsForDebugging(TAG, "onPageStarted()::" + url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logManager.logsForDebugging(TAG, "onPageFinished()::" + url);
            try {
                // The first finished page dismisses the dialog; on later page finishes isShowing
                // is false and nothing happens.
                if (customProgressDialog != null && customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }
}
