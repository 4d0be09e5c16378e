package com.hihonor.uikit.hnblurbasepattern.widget;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * Receives scroll positions from a WebView's JavaScript and forwards them to the blur controller.
 *
 * @hide
 */
public class HnWebViewScrollListener {
    private static final String TAG = "HnWebViewScrollListener";

    private HnBlurBasePattern pattern;

    private WebView webView;

    private Activity activity;

    /**
     * HnWebViewScrollListener
     *
     * @param activity activity
     * @param pattern Pattern
     * @param webView webView
     */
    public HnWebViewScrollListener(Activity activity, HnBlurBasePattern pattern, WebView webView) {
        this.pattern = pattern;
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * onScroll
     *
     * @param scrollY scrollY
     * @hide
     */
    @JavascriptInterface
    public void onScroll(int scrollY) {
        HnLogger.debug(TAG, "onScroll scrollY = " + scrollY);
        if (pattern == null || pattern.getBlurController() == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        // The density is read on the calling thread, before the hop to the UI thread.
        float density = pattern.getResources().getDisplayMetrics().density;
        // JavaScript interface calls arrive off the UI thread, so the controller is updated on the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scroll value from the page is multiplied by density to get pixels. For
                // example, 100 at density 3.0 becomes 300. The -1 values fill the coordinates that
                // are not reported.
                pattern.getBlurController().onScrollChanged(webView, -1, (int) (scrollY * density), -1, -1);
            }
        });
    }
}
