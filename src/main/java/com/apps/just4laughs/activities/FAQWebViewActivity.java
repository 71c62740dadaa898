/*
 * Shows a FAQ page in a WebView, built from a stored base URL plus the calling code and device
 * language, with a dotted progress bar until a page finishes. The calling code comes from
 * preferences, falling back to the country code without its plus sign. MyWebViewClient hides the
 * progress bar when a page finishes, stops the WebView from loading links tapped in the page, and
 * closes the activity when a finished or tapped URL contains "success".
 */
package com.apps.just4laughs.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.llama.utils.ExtensionsKt;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;

public class FAQWebViewActivity extends Activity {
    private String TAG = "FAQWebViewActivity::";
    private FrameLayout uiFl_dottedPb;
    private WebView webView;
    private DebugLogManager logManager;

    private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqwebview_layout);


        logManager = DebugLogManager.getInstance();




        ExtensionsKt.setStatusBarColor(this);
        MyAppContext.setInstance("FAQWebViewActivity", this);
        uiFl_dottedPb = findViewById(R.id.activity_faqFrame_layout);
        setProgressDialogView();

        String langCode = AppHelper.getInstance().getDevice_lang();

        String callingCode;
        callingCode = AppSharedPrefs.getInstance().getCallingCode();

        // Falls back when the stored calling code is null or empty.
        if (callingCode == null || callingCode.equalsIgnoreCase("")){

            callingCode =  AppSharedPrefs.getInstance().getCountryCodeWithoutPlus();
        }


        String faqURL = AppSharedPrefs.getInstance().getFAQUrl();


        webView = findViewById(R.id.faq_webview);
        // With a language code, e.g. calling code 44 and language en, the request becomes
        // faqURL?cc_code=44&lang=en&device_type=android; without one the bare faqURL is loaded
        // with no parameters.
        if (langCode != null && !langCode.isEmpty()) {

            webView.loadUrl(faqURL+"?cc_code=" +callingCode +"&lang="+langCode+"&device_type=android");

        }
        else {
            webView.loadUrl(faqURL);
        }

        // Attaches the client that reacts to page events and link taps.
        WebViewClient webClient = new MyWebViewClient();
        webView.setWebViewClient(webClient);


        WebSettings webSettings = webView.getSettings();
        //enable javascript
        webSettings.setJavaScriptEnabled(true);
        View toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.faq));

        ImageView backButton = toolbar.findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> finish());

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    public void setProgressDialogView() {
        AppHelper.getInstance().showDottedProgressBar(uiFl_dottedPb, this);
    }

    private class MyWebViewClient extends WebViewClient {



        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


            logManager.logsForDebugging( " onPageFinished ="+ webView.getTitle()," url="+ url);
            // Any finished page whose URL contains "success" anywhere closes the screen.
            if(url.contains("success")){
                finish();

            }

            // If the first dismissal throws, it is tried once more; an exception from that second
            // attempt propagates.
            try {
                AppHelper.getInstance().dismissDottedProgressBar(uiFl_dottedPb);
            } catch (Exception e) {
                AppHelper.getInstance().dismissDottedProgressBar(uiFl_dottedPb);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logManager.logsForDebugging("page started", " ");
        }



        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logManager.logsForDebugging("shouldOvrideUrlLoading", String.valueOf(url));



            if(url.contains("success")){
                finish();

            }
            // Returning true tells the WebView not to load the tapped URL itself, so links in the
            // page never navigate; only a "success" URL has an effect, by closing the activity.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);


            // Errors are only logged; the progress bar stays until a page finishes.
            logManager.logsForDebugging( " onReceivedError ="+ view.getTitle()," error="+ error.toString());

        }

    }


}
