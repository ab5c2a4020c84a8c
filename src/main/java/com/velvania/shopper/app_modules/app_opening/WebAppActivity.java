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

/**
 * Full-screen WebView. It opens the "url" extra, or a URL built from the host and "/rest1" when no
 * such extra is given.
 */
public final class WebAppActivity extends Activity {
    private String url;
    private WebView webView;

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. The activity closes only when there is no
        // history left.
        WebView webView2 = this.webView;
        if (webView2 == null || !webView2.canGoBack()) {
            super.onBackPressed();
            return;
        }
        WebView webView3 = this.webView;
        if (webView3 != null) {
            webView3.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_webview);
        String HOST = ApplicationsManager.getInstance().getHost();
        Intent intent = getIntent();
        Bundle extras;
        // An explicit "url" key wins even if its value is null. The fallback applies only when the
        // key is absent.
        if (intent != null && (extras = intent.getExtras()) != null && extras.containsKey("url")) {
            Intent intent2 = getIntent();
            Bundle extras2 = intent2.getExtras();
            this.url = extras2 != null ? extras2.getString("url") : null;
        } else {
            this.url = StringsKt.substringBefore(HOST, "/rest1", HOST);
        }
        String url2 = this.url;
        // Only URLs on the app's own host, or relative ones, go through urlWithUserLoginSafety.
        // URLs on other hosts load unchanged.
        if (url2 != null && isAppHost(url2, HOST)) {
            this.url = ExtensionKt.urlWithUserLoginSafety(url2);
        }
        this.webView = (WebView) findViewById(R.id.webview);
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.setWebViewClient(new UrlWebViewClient());
        }
        WebView webView3 = this.webView;
        if (webView3 != null) {
            webView3.setFocusableInTouchMode(true);
        }
        WebSettings settings3;
        WebView webView4 = this.webView;
        if (!(webView4 == null || (settings3 = webView4.getSettings()) == null)) {
            settings3.setJavaScriptEnabled(true);
        }
        WebView webView5 = this.webView;
        if (webView5 != null) {
            webView5.setWebChromeClient(new WebChromeClient());
        }
        WebSettings settings2;
        WebView webView6 = this.webView;
        if (!(webView6 == null || (settings2 = webView6.getSettings()) == null)) {
            settings2.setUseWideViewPort(true);
        }
        WebView webView7 = this.webView;
        if (webView7 != null) {
            webView7.loadUrl(this.url);
        }
    }

    /**
     * Returns true for a target with neither host nor scheme, such as "/cart", or whose host
     * matches the app host ignoring case. Always returns false when appHost is null.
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
