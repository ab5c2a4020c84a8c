/*
 * Opens a full-screen WebView on a URL passed in the "url" extra, or on the app host's base
 * address when there is none. A URL on the app host goes through urlWithUserLoginSafety before
 * loading. Links followed inside the page stay in the same WebView, and Back walks the page
 * history before closing the activity.
 */
package com.velvania.shopper.app_modules.app_opening;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.ApplicationsManager;
import com.velvania.shopper.util.ExtensionKt;

import kotlin.text.StringsKt;

public final class WebAppActivity extends Activity {
    private String url;
    private WebView webView;

    @Override
    public void onBackPressed() {
        // The activity is closed only when there is no WebView or no page history; otherwise Back
        // steps back one page.
        if (webView == null || !webView.canGoBack()) {
            super.onBackPressed();
            return;
        }
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_webview);
        String HOST = ApplicationsManager.getInstance().getHost();
        Intent intent = getIntent();
        Bundle extras;
        if (intent != null && (extras = intent.getExtras()) != null && extras.containsKey("url")) {
            this.url = extras.getString("url");
        } else {
            // Without a "url" extra, the host is cut at its first "/rest1", so "X/rest1/v2" gives
            // "X". When "/rest1" is absent, the whole host is used.
            this.url = StringsKt.substringBefore(HOST, "/rest1", HOST);
        }
        // Only URLs judged to be on the app host go through urlWithUserLoginSafety; a null URL
        // skips this step.
        if (this.url != null && isAppHost(this.url, HOST)) {
            this.url = ExtensionKt.urlWithUserLoginSafety(this.url);
        }
        this.webView = findViewById(R.id.webview);
        if (webView != null) {
            webView.setWebViewClient(new UrlWebViewClient());
        }
        if (webView != null) {
            webView.setFocusableInTouchMode(true);
        }
        WebSettings settings3;
        if (!(webView == null || (settings3 = webView.getSettings()) == null)) {
            settings3.setJavaScriptEnabled(true);
        }
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
        }
        WebSettings settings2;
        if (!(webView == null || (settings2 = webView.getSettings()) == null)) {
            settings2.setUseWideViewPort(true);
        }
        if (webView != null) {
            webView.loadUrl(this.url);
        }
    }

    /**
     * Returns false when there is no app host and true for a relative URL that has neither scheme
     * nor host. Otherwise it compares the two hosts ignoring case, so hosts that differ only in
     * letter case match.
     */
    private static boolean isAppHost(String target, String appHost) {
        if (appHost == null) {
            return false;
        }
        Uri targetUri = Uri.parse(target);
        Uri hostUri = Uri.parse(appHost);
        if (targetUri.getHost() == null && targetUri.getScheme() == null) {
            return true;
        }
        return targetUri.getHost() != null && targetUri.getHost().equalsIgnoreCase(hostUri.getHost());
    }

    public final class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
