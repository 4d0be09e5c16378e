/*
 * Shows one legal document (the open-source licence notice, the user agreement or the privacy
 * statement) in a web view under a blurred toolbar. A static path key picks the document: the
 * static launchers set it, or the launching intent does. getRealPath turns that key into a URL
 * built from tips properties, a country code and the legal language, and loadData loads it. The
 * WebViewClient keeps links under the base URL inside the view, hands android-app links to other
 * activities and opens the rest in a browser. Main-frame errors clear the load-success flag, which
 * lets the network listener retry once connectivity returns.
 */
package com.hihonor.tips.common.component.legal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.jsbridge.AppEvent;
import com.hihonor.tips.common.jsbridge.JsInitInfoManager;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.JumpUtils;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.PropertyUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.toolbar.MenuToolbar;
import com.hihonor.tips.common.widget.webview.TipsWebView;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewBlurCallBack;
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewScrollListener;

import java.util.Locale;
import java.util.Optional;

import log.Logger;

/**
 * 法律声明界面
 *
 */
public class LegalActivity extends BaseActivity<BaseViewModel> {
    /**
     * When the launching intent carries this action, initLegalPath picks the privacy statement and
     * ignores the path extra.
     */
    private static final String ACTION_PRIVACY_STATEMENT = "com.hihonor.tips.action.PRIVACY_STATEMENT";
    /**
     * Links that start with this prefix load inside the web view. It is also the front part of the
     * agreement URL and the non-OOBE statement URL.
     */
    private static final String BASE_URL = PropertyUtils.getFromTipsProperties("TMS_SERVER_URL");

    private static final String DEFAULT_COUNTRY_CODE = "CN";

    private static final String NAME_NOTICE_LICENCE_PATH = "NOTICE_LICENCE_PATH";

    private static final String NAME_NOTICE_AGREEMENT_PATH = "NOTICE_AGREEMENT_PATH";

    private static final String NAME_NOTICE_STATEMENT_PATH = "NOTICE_STATEMENT_PATH";

    private static final String NAME_NOTICE_PATH = "NoticePath";

    private static final String NET_BASE_URL = "TMS_SERVER_URL";

    /**
     * Converts Configuration.fontScale into a percentage text zoom, and is also the zoom used when
     * resources are unavailable.
     */
    private static final int PERCENT_100 = 100;

    private static final String TMS_AGREEMENT_PARAM = "TMS_AGREEMENT_PARAM";

    private static final String TMS_AGREEMENT_VERSION = "TMS_AGREEMENT_VERSION";

    private static final String TMS_STATEMENT_PARAM = "TMS_STATEMENT_PARAM";

    private static final String TMS_STATEMENT_VERSION = "TMS_STATEMENT_VERSION";

    /**
     * Static so that startActivity can set it before the new instance exists, letting
     * getAttachBaseContext read it before initLegalPath runs. It is shared by all instances, so
     * the last writer wins.
     */
    private static String legalPath;

    /**
     * Toolbar background saved before blurring starts, so topBlurDisabled can put it back after
     * the transparent drawable replaced it.
     */
    private Drawable mDrawableToolBar;

    /**
     * Starts true. handleWebError and the offline branch of loadData set it false; loadData and
     * the JS-complete callback set it true. It decides whether content is revealed and whether a
     * network change triggers a retry.
     */
    private boolean isLoadSuccess = true;

    /**
     * Computed once in initView and reused by every retry, so a retry always reloads the same
     * document, not the page the user navigated to.
     */
    private String firstUrl;

    /**
     * Reloads only when the network state changed, is validated and the last load failed. For
     * example, connecting Wi-Fi while the no-network view is shown calls loadData again.
     */
    private NetUtils.NetworkChangeListener networkChangeListener = (isValidated, netType, isHasChange) -> {
        Logger.info("isHasChange: {}, isValidated:{}, isJsComplete:{}", isHasChange, isValidated, isLoadSuccess);
        if (!isHasChange || !isValidated || isLoadSuccess) {
            return;
        }
        loadData();
    };

    private MenuToolbar toolbar;

    private TipsWebView webView;

    private final android.webkit.WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (isLoadSuccess) {
                Optional.ofNullable(webView).ifPresent(view1 -> webView.showContent());
            }
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            // After each page load, the scroll and full-screen scripts are removed and then set
            // again, and the inner web view is bound to the blur pattern.
            super.onPageFinished(view, s);
            if (webView == null) {
                return;
            }
            webView.setFontWeightScale();
            webView.removeScrollListenerJavascript();
            webView.setScrollListenerJavaScript(view);
            webView.removeFullScreenChangeListenerJavaScript();
            webView.setFullScreenChangeListenerJavaScript(webView.getInnerWebView());
            HnPatternHelper.bindWebView(webView.getInnerWebView(), mBlurPattern);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // With any null argument it only logs; super is not called and the load-success flag
            // is left unchanged.
            if (view == null || request == null || error == null) {
                Logger.error("param error.");
                return;
            }
            super.onReceivedError(view, request, error);
            Logger.info("onReceivedError:{}", error.getDescription());
            // Only a main-frame failure switches the screen; failed subresources are just logged.
            if (request.isForMainFrame()) {
                handleWebError(error.getErrorCode());
            }
        }

        @Override
        public void onReceivedHttpError(
            WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (view == null || request == null || errorResponse == null) {
                Logger.error("param error.");
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            Logger.info("onReceivedHttpError:{}", errorResponse.getStatusCode());
            if (request.isForMainFrame()) {
                handleWebError(errorResponse.getStatusCode());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (view == null || request == null) {
                Logger.error("view or request null.");
                return true;
            }
            if (request.getUrl() != null && StringUtils.startsWithText(request.getUrl().toString(), BASE_URL)) {
                Logger.debug("Load view from net in tips app");
                updateWebViewLoad(true);
                return false;
            }
            Optional<Intent> optIntent = generateIntent(request);
            if (optIntent.isPresent()) {
                updateWebViewLoad(false);
                JumpUtils.startActivity(LegalActivity.this, optIntent.get());
            } else {
                updateWebViewLoad(true);
                startBrowser(request.getUrl());
            }
            return true;
        }
    };

    private void finishOldLegalActivity() {
        // Finishes every other live instance whose class name matches, so only the instance being
        // attached stays open.
        AppGlobal.getAliveActivities()
            .forEach(activity -> {
                if (isLegalActivity(activity) && activity != this) {
                    activity.finish();
                }
            });
    }

    private Optional<Intent> generateIntent(WebResourceRequest request) {
        return Optional.ofNullable(request)
            .map(WebResourceRequest::getUrl)
            .map(Uri::toString)
            .filter(url -> url.startsWith("android-app://"))
            .flatMap(uri -> JumpUtils.parseValidIntentFromUri(this, uri));
    }

    private int getHideNavigationFlag(int originFlags) {
        // Only these two bits change and all other flags pass through. For example, origin flags 0
        // during OOBE become HIDE_NAVIGATION|IMMERSIVE; outside OOBE both bits are cleared.
        int flags;
        if (DeviceUtils.isInOobeOrOtaPhase(this)) {
            flags = originFlags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            flags = originFlags & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return flags;
    }

    private String getNotOobeStatementUrl() {
        // The property is a format template filled in order with the fixed country code "CN", the
        // legal language and the statement version property.
        String urlStatement = PropertyUtils.getFromTipsProperties(TMS_STATEMENT_PARAM);
        return StringUtils.formatSafe(BASE_URL + urlStatement,
            DEFAULT_COUNTRY_CODE,
            LanguageMapUtils.getLegalLang(),
            PropertyUtils.getFromTipsProperties(TMS_STATEMENT_VERSION));
    }

    private String getOobeStatementUrl() {
        // During OOBE the statement comes from its own template, formatted with only the legal
        // language in lower case.
        String language = LanguageMapUtils.getLegalLang().toLowerCase(Locale.ENGLISH);
        return StringUtils.formatSafe(PropertyUtils.getFromTipsProperties(NAME_NOTICE_STATEMENT_PATH), language);
    }

    private String getRealPath() {
        // Matches legalPath case-insensitively. The licence template is returned unformatted, and
        // an unknown or null key gives an empty string.
        if (StringUtils.equalsIgnoreCaseNullable(legalPath, NAME_NOTICE_LICENCE_PATH)) {
            return PropertyUtils.getFromTipsProperties(NAME_NOTICE_LICENCE_PATH);
        } else if (StringUtils.equalsIgnoreCaseNullable(legalPath, NAME_NOTICE_AGREEMENT_PATH)) {
            String urlAgreement = PropertyUtils.getFromTipsProperties(TMS_AGREEMENT_PARAM);

            return StringUtils.formatSafe(BASE_URL + urlAgreement,
                DEFAULT_COUNTRY_CODE,
                LanguageMapUtils.getLegalLang(),
                PropertyUtils.getFromTipsProperties(TMS_AGREEMENT_VERSION));
        } else if (StringUtils.equalsIgnoreCaseNullable(legalPath, NAME_NOTICE_STATEMENT_PATH)) {
            return DeviceUtils.isInOobeOrOtaPhase(this) ? getOobeStatementUrl() : getNotOobeStatementUrl();
        } else {
            return StringUtils.emptyString();
        }
    }

    private int getSystemFontScale() {
        // For example, fontScale 1.5 gives 150; the cast truncates any fraction. Null resources
        // give 100.
        return Optional.ofNullable(getResources())
            .map(Resources::getConfiguration)
            .map(config -> (int) (config.fontScale * PERCENT_100))
            .orElse(PERCENT_100);
    }

    private void handleWebError(int errorCode) {
        // Only ERROR_HOST_LOOKUP shows the no-network view. WebView error constants are negative
        // while HTTP status codes are positive, so HTTP errors always show the generic error view.
        isLoadSuccess = false;
        Optional.ofNullable(webView).ifPresent(view -> {
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                view.showNoNetView();
            } else {
                view.showErrorView();
            }
        });
    }

    private void initActionBar() {
        // The toolbar lives in the blur top container. Share and shortcut controls are hidden, the
        // title starts empty, and the back button finishes the activity.
        toolbar = mHnBlurTopContainer.findViewById(R.id.menuToolbar);
        toolbar.showShareButton(false);
        toolbar.showShortcutButton(false);
        toolbar.setTitle(StringUtils.emptyString());
        toolbar.findViewById(R.id.iv_shortcut).setVisibility(View.GONE);
        toolbar.setOnBackClickListener(view -> finish());
    }

    private void initBlurPattern() {
        // Uses both webView and toolbar, so both fields must already be assigned when initView
        // calls this.
        webView.getInnerWebView().addJavascriptInterface(
            new HnWebViewScrollListener(this, mBlurPattern, webView.getInnerWebView()),
            "AndroidInterface");
        mBlurPattern.setPaddingForView(webView.getInnerWebView());
        mDrawableToolBar = toolbar.getBackground();
        // Enabling either blur makes the toolbar transparent, and disabling the top blur restores
        // the saved background. Disabling the bottom blur changes nothing.
        mBlurPattern.setBlurCallBack(new HnBlurCallBack() {
            @Override
            public void bottomBlurDisabled() {
            }

            @Override
            public void bottomBlurEnabled() {
                toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void topBlurDisabled() {
                toolbar.setBackground(mDrawableToolBar);
            }

            @Override
            public void topBlurEnabled() {
                toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        });
        mBlurPattern.setWebViewBlurCallBack(new HnWebViewBlurCallBack() {
            @Override
            public int getContentHeight() {
                // The web view reports its content height in dp, and the blur pattern expects
                // pixels.
                return webView.dpToPx(webView.getInnerWebView().getContentHeight());
            }

            @Override
            public int getScrollY() {
                // Asks the page script for its scroll position before returning the view's value.
                webView.setGetScrollYJavaScript(webView.getInnerWebView());
                return webView.getScrollY();
            }

            @Override
            public void setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
                // Only the top and bottom padding are forwarded, converted from pixels to dp; left
                // and right padding are dropped.
                webView.setPadding(webView.pxToDp(topPadding), webView.pxToDp(bottomPadding));
            }
        });
    }

    private void initLegalPath() {
        // The privacy action wins over any extra. An absent or empty path extra falls back to the
        // licence notice.
        SafeIntent intent = getIntent();
        if (StringUtils.equalsNullable(intent.getAction(), ACTION_PRIVACY_STATEMENT)) {
            legalPath = NAME_NOTICE_STATEMENT_PATH;
            return;
        }
        legalPath = intent.getStringExtra(NAME_NOTICE_PATH);
        if (TextUtils.isEmpty(legalPath)) {
            legalPath = NAME_NOTICE_LICENCE_PATH;
        }
    }

    private boolean isLegalActivity(Activity it) {
        // Compares exact class names, so an instance of a subclass would not match.
        if (it == null) {
            return false;
        }
        return StringUtils.equalsNullable(it.getClass().getName(), LegalActivity.class.getName());
    }

    private void registerNetChange() {
        NetUtils.addListener(this, networkChangeListener);
    }

    private void showOrHideNaviBackButton() {
        Optional.ofNullable(getWindow())
            .map(Window::getDecorView)
            .ifPresent(decorView -> decorView.setSystemUiVisibility(
                getHideNavigationFlag(decorView.getSystemUiVisibility())));
    }

    private static void startActivity(Activity activity, String legalPath) {
        // A null activity is logged and ignored.
        if (activity == null) {
            Logger.error("activity could not be null!");
            return;
        }

        // The static field and the extra carry the same key. The static one is read at attach
        // time, and the extra is read later by initLegalPath.
        LegalActivity.legalPath = legalPath;
        JumpUtils.startActivityNoPkgName(activity,
            new Intent(activity, LegalActivity.class).putExtra(NAME_NOTICE_PATH, legalPath));
    }

    /**
     * 启动用户协议界面
     *
     */
    public static void startAgreement(Activity activity) {
        startActivity(activity, NAME_NOTICE_AGREEMENT_PATH);
    }

    private void startBrowser(Uri url) {
        if (url == null) {
            Logger.error("uri null!");
            return;
        }

        JumpUtils.startActivityNoPkgName(this, new Intent(Intent.ACTION_VIEW, url));
    }

    /**
     * 启动开源声明界面
     *
     */
    public static void startOpenSrc(Activity activity) {
        startActivity(activity, NAME_NOTICE_LICENCE_PATH);
    }

    /**
     * 启动声明界面
     *
     */
    public static void startStatement(Activity activity) {
        startActivity(activity, NAME_NOTICE_STATEMENT_PATH);
    }

    private void updateActivityTitle(final String title) {
        Optional.ofNullable(toolbar).ifPresent(view -> view.setTitle(title));
    }

    private void updateWebViewLoad(boolean isLoadNet) {
        // The progress bar is shown only for in-view network loads; it is hidden when the first
        // load starts and when an intent is launched.
        webView.setShowProgressBar(isLoadNet);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before super, so older instances are finished before this one gets its context.
        finishOldLegalActivity();
        super.attachBaseContext(newBase);
    }

    @Override
    protected Optional<HwToolbar> bindToolbar() {
        // initActionBar must fill the toolbar field first. Optional.of throws if the layout has no
        // view with this id.
        initActionBar();
        HwToolbar tipsToolbar = findViewById(R.id.menuToolbar);
        return Optional.of(tipsToolbar);
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_leagal;
    }

    @Override
    protected Context getAttachBaseContext(Context base) {
        if (StringUtils.equalsNullable(legalPath, NAME_NOTICE_LICENCE_PATH)) {
            return super.getAttachBaseContext(base);
        }

        Locale targetLocale = LanguageMapUtils.getLegalLocale();
        Logger.info("set legal activity lang:{}", targetLocale);
        return LanguageMapUtils.updateContextLocale(base, targetLocale);
    }

    @Override
    protected void initView() {
        // Order matters here: the web view is found before initBlurPattern uses it, and
        // initLegalPath runs before the title check and getRealPath read legalPath.
        webView = findViewById(R.id.tips_webview);
        initBlurPattern();
        webView.bindLifecycle(getLifecycle());
        int color = UiUtils.getThemeColorAttr(this, android.R.attr.colorBackground, 0);
        webView.setBackgroundColor(color);

        webView.setWebViewClient(webViewClient);
        initLegalPath();
        if (StringUtils.equalsIgnoreCaseNullable(NAME_NOTICE_LICENCE_PATH, legalPath)) {
            // Only the licence notice gets a fixed title. It is posted to the view's queue and set
            // through the null-checked toolbar field.
            webView.post(() -> updateActivityTitle(getString(R.string.open_source_licensing)));
        }

        if (DeviceUtils.isInOobeOrOtaPhase(this)) {
            // Appends an OOBE marker to the user agent so served pages can tell they are shown
            // during setup.
            webView.getWebSettings().setUserAgentString(
                webView.getWebSettings().getUserAgentString().concat(" tipsoobe/true"));
        }

        webView.setJsCompleteCallback(() -> isLoadSuccess = true);

        webView.getWebSettings().setTextZoom(getSystemFontScale());

        firstUrl = getRealPath();
        // Hides the progress bar before loadData starts the first load.
        updateWebViewLoad(false);

        registerNetChange();

        webView.setErrorRetryClickListener(view -> loadData());

        webView.setNetworkSettingClickListener(view -> TipsRouter.getInstance().jumpWifiSetting(this));
    }

    @Override
    protected void loadData() {
        // A network URL with an unknown network type shows the no-network view and marks the load
        // failed. Non-network URLs, such as the licence template, load even when offline.
        if (URLUtil.isNetworkUrl(firstUrl) && NetUtils.getNetWorkType(this) == NetUtils.NetWorkType.UNKNOWN) {
            isLoadSuccess = false;
            Optional.ofNullable(webView).ifPresent(TipsWebView::showNoNetView);
            return;
        }
        isLoadSuccess = true;
        Optional.ofNullable(webView).ifPresent(view -> view.loadUrl(firstUrl));
    }

    @Override
    protected int loadToolbarContainerLayoutId() {
        return R.layout.toolbar_layout;
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
    }

    @Override
    protected void onBaseWindowDialogShowListener(boolean isShowing) {
        super.onBaseWindowDialogShowListener(isShowing);
        // Scroll-to-start is turned off while a window dialog is showing and turned back on when
        // it closes.
        Optional.ofNullable(webView).ifPresent(view -> view.setIsScrollToStart(!isShowing));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web view history first and leaves the activity only when there is no page
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Recreating rebuilds the context through getAttachBaseContext, so the legal locale is
        // applied again.
        recreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            Logger.error("onOptionsItemSelected,null param");
            return false;
        }
        // The home item closes the activity, the same as the toolbar back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("JavadocMethod")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the navigation bar is hidden again after returning to the
        // activity during OOBE.
        showOrHideNaviBackButton();
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        // Adjusts the web view and toolbar for notches and folding states; bottom navigation and
        // notch adaptation are skipped during OOBE. It then sends the new runtime and platform
        // info to the page through the JS bridge, if one is present.
        super.onWindowStateUpdate(windowState);
        // 适配通用刘海屏安全区
        BaseScreenAdapterHelper.adaptNotch(webView);
        // 适配折叠屏双态
        BaseScreenAdapterHelper.adaptHorizontalNotch(webView, windowState);
        BaseScreenAdapterHelper.adaptHorizontalNotchDefault(toolbar, windowState, toolbar.getPaddingLeft());
        // 适配底部系统导航栏
        if (!DeviceUtils.isInOobeOrOtaPhase(this)) {
            BaseScreenAdapterHelper.adaptBottomSystemNavigation(webView, windowState);
            BaseScreenAdapterHelper.adaptBottomNotch(webView, windowState);
        }
        webView.getJsBridgeOpt().ifPresent(jsApi -> {
            // 重新加载动态内容，主要是窗口大小相关的内容
            JsInitInfoManager.getInstance().loadRuntimeInfo(jsApi, this);
            // 刷新前端web页面
            jsApi.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
        });
    }

    @Override
    public boolean isNeedBlurToolbar() {
        return true;
    }

    @Override
    public boolean isNeedCheckAccountState() {
        return false;
    }
}
