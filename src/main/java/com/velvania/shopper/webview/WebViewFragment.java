/*
 * Hosts a web page inside a fragment. The address comes from the "url" argument or a built-in
 * fallback and is rewritten by urlWithUserLoginSafety before setupBackButton configures the web
 * view and loads it. A progress overlay is shown while a page loads and hidden at 100%. Every link
 * the page tries to follow is handed to the app's link parser instead of loading in the view.
 * onCreate registers a back handler that walks the web view's history first and only passes the
 * press on to the activity when there is nothing left to go back to.
 */
package com.velvania.shopper.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.databinding.DataBindingUtil;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.app_modules.link.MobileLinkParser;
import com.velvania.shopper.databinding.FragmentWebviewBinding;
import com.velvania.shopper.analytics.CatalogParams;
import com.velvania.shopper.base.BaseFragment;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;

public final class WebViewFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    /**
     * Set in onCreateView before setupBackButton loads it; openUrl loads other addresses without
     * updating it.
     */
    private String url;
    private FragmentWebviewBinding binding;
    private String tag;

    public WebViewFragment() {
        tag = WebViewFragment.class.getSimpleName();
    }

    private void setupBackButton() {
        // Matches the 0–100 range WebChromeClient reports progress in.
        binding.progressBar.setMax(100);
        binding.webView.setWebViewClient(new UrlInterceptClient());
        binding.webView.setFocusableInTouchMode(true);
        WebSettings settings = binding.webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        WebSettings overviewSettings = binding.webView.getSettings();
        if (overviewSettings != null) {
            overviewSettings.setLoadWithOverviewMode(true);
        }
        WebSettings viewPortSettings = binding.webView.getSettings();
        if (viewPortSettings != null) {
            viewPortSettings.setUseWideViewPort(true);
        }
        binding.webView.setWebChromeClient(new WebChromeClient());
        Logger.INSTANCE.d(tag, "webview a\u00e7\u0131lan url -> " + url);

        // Each progress step re-shows the overlay and hides it only at 100; for example, 40 leaves
        // it visible with the bar at 40.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.frameLayout.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    binding.frameLayout.setVisibility(View.GONE);
                    Logger.INSTANCE.d(tag, "Sayfa %100 y\u00fcklendi.");
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        binding.webView.loadUrl(url);
        binding.progressBar.setProgress(0);
    }

    @Override
    public void openUrl(String url) {
        // Loads straight into the existing web view, so it needs onCreateView to have run first.
        binding.webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created enabled, so it takes back presses as soon as it is registered.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack();
                } else {
                    // Disabling first stops the dispatcher from routing the forwarded back press
                    // into this same callback again, which would otherwise loop.
                    setEnabled(false);
                    WebViewFragment.this.requireActivity().onBackPressed();
                }
            }
        };
        ComponentActivity activity = requireActivity();
        // With the fragment as owner, the callback is only active while the fragment is started
        // and is removed when it is destroyed.
        activity.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_webview, container, false);
        Bundle arguments = getArguments();
        String argumentUrl;
        // Covers both a missing bundle and a missing key; substringBefore keeps the text before
        // "/rest1", or returns its third argument when that delimiter is absent.
        if (arguments == null || (argumentUrl = arguments.getString("url")) == null) {
            // no url argument: fall back to the built-in address
            argumentUrl = kotlin.text.StringsKt.substringBefore("MEV6ZdmilMS8OaphbmpJNje4JZsT6ZpAlnfeZ2HQ6LG5I+1FsYvlN6xMPNYHr1M5", "/rest1",
                    "MEV6ZdmilMS8OaphbmpJNje4JZsT6ZpAlnfeZ2HQ6LG5I+1FsYvlN6xMPNYHr1M5");
        }
        url = argumentUrl;
        String currentUrl = url;
        url = currentUrl != null ? ExtensionKt.urlWithUserLoginSafety(currentUrl) : null;
        Logger.INSTANCE.d(tag, "url : " + url);
        // Must follow the url assignment, because setupBackButton loads url immediately.
        setupBackButton();
        return attachView(binding.getRoot());
    }

    // hands every navigation inside the page to the app's link parser instead of the web view
    public final class UrlInterceptClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.INSTANCE.d(tag, "shouldOverrideUrlLoading: " + url);
            // The overlay shows on every intercepted link, even when the page stays where it is.
            binding.frameLayout.setVisibility(View.VISIBLE);
            Logger.INSTANCE.d(tag, "Should Override \u00c7al\u0131\u015ft\u0131 : " + url);
            // If getLinkManager returns null, the link is dropped, but returning true still stops
            // the web view from loading it.
            MobileLinkParser linkParser = getLinkManager();
            if (linkParser != null) {
                linkParser.parseLink(url, CatalogParams.getDefaultParams(), false, null, "", "");
            }
            // Returning true means the web view never loads the URL itself.
            return true;
        }
    }

    public static WebViewFragment newInstance(String url) {
        return Companion.newInstance(url);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The address is stored under the "url" key that onCreateView reads; a null address makes
         * it use the fallback.
         */
        public final WebViewFragment newInstance(String url) {
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
