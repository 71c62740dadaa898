/*
 * Shows a payment page from the "redirecturl" extra inside a WebView and hands certain links off
 * to other apps. onCreate shows a progress dialog, logs an analytics event, registers this
 * activity with MyAppContext and calls uiInitialize. uiInitialize loads the URL with the stored
 * msisdn appended, configures the WebView, wipes cookies and form data, and installs
 * MyWebViewClient. That client sends each navigation through handleWebviewCustomUri, which starts
 * an ACTION_VIEW intent for the listed schemes or hosts and closes the screen when a URL contains
 * "goToApp". The progress dialog is shared state: it is dismissed when a page finishes, and again
 * in onStop and onDestroy.
 */
package com.apps.just4laughs.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GoPayWebActivity extends AppCompatActivity {
    private final String TAG = "GoPayWebActivity::";
    private DebugLogManager logManager;
    private Toolbar uiToolbar;
    private AppCompatTextView uitv_toolbartitle;
    private ImageView uiToolbarBack;
    private WebView webView;
    /**
     * Starts as "" rather than null, so the isEmpty check in uiInitialize is safe to call when the
     * extra is missing.
     */
    private String webviewUrl = "";
    private Dialog customProgressDialog;
    AlertDialog gopayalert;
    FirebaseAnalytics mFirebaseAnalytics;
    String txnid = "";
    boolean isloaded = false;
    private String previousUrl = "";

    /**
     * Matches by substring anywhere in the full URL string, so a listed scheme or host that
     * appears inside a query parameter also matches. Every path returns false, so the WebView
     * still goes on to load the URL itself. The real handling lies in the side effects: starting
     * another app and finishing this screen.
     */
    private boolean handleWebviewCustomUri(Uri myUri) {

        String s = myUri.toString();
        if (s.contains("gojek://") || s.contains("//gojek.link") || s.contains("shopeeid://") || s.contains("//wsa.wallet.airpay.co.id")) {
            try {
                logManager.logsForDebugging(TAG, "handleWebviewCustomUri::" + s);
                // If startActivity throws, for example when no installed app can take the URI, the
                // finish call on the next line is skipped. Only the stack trace is printed, and
                // execution continues to the goToApp check.
                startActivity(new Intent(Intent.ACTION_VIEW, myUri));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (s.contains("goToApp")) {
                finish();
            }
            logManager.logsForDebugging(TAG, "handleWebviewCustomUri::" + s);
            return false;
        }
        // A URL containing "goToApp" closes the screen whether or not it matched one of the listed
        // schemes or hosts.
        if (s.contains("goToApp")) {
            finish();
        }
        logManager.logsForDebugging(TAG, "handleWebviewCustomUri::" + s);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashfreeweb);
        logManager = DebugLogManager.getInstance();
        logManager.logsForDebugging(TAG, "oncreate::");
        // Skips the dialog when the activity is already closing, since showing it on a finishing
        // window would not be useful.
        if (!isFinishing())
            showProgressDialogView();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyAppContext.getInstance());
        mFirebaseAnalytics.logEvent("GoPay_Screen_Opened", null);

        MyAppContext.setInstance("GoPayWebActivity", this);
        uiInitialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void uiInitialize() {
        uiToolbar = findViewById(R.id.cashfreeweb_toolbar);
        uitv_toolbartitle = uiToolbar.findViewById(R.id.toolbarTitle);
        uiToolbarBack = uiToolbar.findViewById(R.id.toolbarBackImg);
        uiToolbarBack.setVisibility(View.GONE);
        webView = findViewById(R.id.activity_cashfree_webview);

        // Both extras are optional; each keeps "" when absent.
        if (getIntent().hasExtra("redirecturl")) {
            webviewUrl = getIntent().getStringExtra("redirecturl");
        }
        if (getIntent().hasExtra("txnid")) {
            txnid = getIntent().getStringExtra("txnid");
        }

        logManager.logsForDebugging(TAG, "url:" + webviewUrl);
        // With an empty redirect URL nothing is loaded, so onPageFinished never fires and the
        // progress dialog stays up until onStop. Otherwise the query is joined by plain
        // concatenation: a URL ending in "/pay" becomes "/pay?msisdn=" followed by the stored
        // number.
        String msisdnwithcountrycode = AppSharedPrefs.getInstance().getMsisdnwithcountrycode();
        WebSettings webSettings = webView.getSettings();
        if (!webviewUrl.isEmpty())
            webView.loadUrl(webviewUrl + "?msisdn=" + msisdnwithcountrycode);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // Removes form data and every cookie, so each payment page starts without cookies left by
        // earlier pages. flush writes the removal to persistent storage.
        webView.clearFormData();
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent Keyevent) {
        // The back key closes the screen outright instead of stepping back through WebView
        // history. All other keys fall through to the default handling.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            webView.clearHistory();
            finish();
            return true;
        }
        return (super.onKeyDown(KeyCode, Keyevent));
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    /**
     * The dialog cannot be cancelled, and its single button both dismisses it and finishes the
     * activity. getButton only returns a button after show(), so the colour is set last.
     */
    public void showAlertDialog(Context context, String msg) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
            alertDialogBuilder1.setMessage(msg);
            alertDialogBuilder1.setCancelable(false);
            alertDialogBuilder1.setPositiveButton(context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });

            gopayalert = alertDialogBuilder1.create();
            gopayalert.show();
            gopayalert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field, so dismissProgressDialog can only
     * reach the most recent one.
     */
    public void showProgressDialogView() {
        customProgressDialog = new ProgressDialog(this, R.style.CustomDialogStyle);
        customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customProgressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        customProgressDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            customProgressDialog.show();
        }
    }

    /**
     * The null check covers onStop or onDestroy running before any dialog was created.
     */
    private void dismissProgressDialog() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri myUri = Uri.parse(url);
            logManager.logsForDebugging(TAG, "shouldOverrideUrlLoading::" + url);
            return handleWebviewCustomUri(myUri);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            Uri myUri = request.getUrl();
            logManager.logsForDebugging(TAG, "shouldOverrideUrlLoading::" + request.getUrl());
            // Finishes here as well as inside handleWebviewCustomUri, so on this path a "goToApp"
            // URL triggers finish more than once.
            if (request.getUrl().toString().contains("goToApp")) {
                finish();
            }
            return handleWebviewCustomUri(myUri);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The first finished page closes the spinner; later page loads find it no longer
            // showing and do nothing.
            dismissProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only logs the error; the default handling in super is kept unchanged.
            logManager.logsForDebugging(TAG, "onReceivedError::" + error.toString());
            super.onReceivedError(view, request, error);
            return;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            logManager.logsForDebugging(TAG, "onReceivedHttpError::" + errorResponse.getReasonPhrase());
            super.onReceivedHttpError(view, request, errorResponse);
            // This also fires for failing sub-resources; only an error on the page itself blanks
            // the view.
            if (request.isForMainFrame())
                view.loadUrl("about:blank");
        }
    }
}
