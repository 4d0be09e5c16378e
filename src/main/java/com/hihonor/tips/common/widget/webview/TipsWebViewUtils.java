package com.hihonor.tips.common.widget.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Settings every TipsWebView page needs: script for the JS bridge, DOM storage, videos the page
 * starts itself; local files stay closed until a cached page is loaded.
 */
public final class TipsWebViewUtils {
    private TipsWebViewUtils() {
    }

    public static void initWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the page's JS bridge.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // This lets the page start its videos without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // File and content access stay off here. Loading a cached page has to switch them on
        // separately.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }
}
