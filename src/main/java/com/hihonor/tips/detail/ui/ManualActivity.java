/*
 * Hosts the tips manual home page in a web view, with a search toolbar and search fragment laid
 * over it. Loading starts in loadData, which opens the URL carried in the injected jump bundle or
 * fetches one from the view model. The web view client, the network listener and the JS callbacks
 * then keep the shared isPageLoadException, isReceivedErrorRunning and isJsComplete flags in step,
 * so an error page is shown or a reload happens when the network returns. Link taps inside the
 * page are never followed by the web view; they pass through a debounced stream and open as
 * separate detail pages via the router. Blur callbacks swap the toolbar backgrounds as the page
 * scrolls.
 */
package com.hihonor.tips.detail.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import animation.OpenSearchAnimatorAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ThreadPoolUtils;
import com.hihonor.tips.common.jsbridge.AppEvent;
import com.hihonor.tips.common.jsbridge.JsInitInfoManager;
import com.hihonor.tips.common.model.BrowserReportInfo;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.ThemeUtils;
import com.hihonor.tips.common.utils.ToastUtils;
import com.hihonor.tips.common.widget.toolbar.BaseSearchToolbar;
import com.hihonor.tips.common.widget.toolbar.LabelSearchToolbar;
import com.hihonor.tips.common.widget.webview.TipsWebView;
import com.hihonor.tips.detail.DetailReportHelper;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.jsbridge.model.UgHomeItemNavigation;
import com.hihonor.tips.detail.jsbridge.module.UgHomeJsModule;
import com.hihonor.tips.detail.viewmodel.ManualViewModel;
import com.hihonor.tips.search.ui.SearchContainerFragment;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewBlurCallBack;
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewScrollListener;
import com.hihonor.uikit.hnlogger.widget.HnLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import log.Logger;

/**
 * 提示指导动态入口界面
 */
@Route(path = "/detail/activity/manual")
public class ManualActivity extends BaseActivity<ManualViewModel> {
    private static final String TAG = "ManualActivity";

    /**
     * Debounce window in milliseconds for in-page link taps: a tap opens a detail page only after
     * 200 ms pass with no further tap, so two taps 100 ms apart open only the second URL.
     */
    private static final int UG_HOME_ITEM_QUICK_CLICK_TIMEOUT = 200;

    /**
     * Injected by ARouter under the key jumpBundle and may be null, so every reader either returns
     * early or falls back to a default.
     */
    @Autowired(name = "jumpBundle")
    JumpBundle jumpBundle;

    private LabelSearchToolbar searchToolbar;

    private TipsWebView wvManualHome;

    // 搜索页
    private SearchContainerFragment searchFragment;

    /**
     * Subscription of the debounced link-tap stream; it is created at most once, on the first
     * visible commit of a page that loaded without error, and disposed in onDestroy.
     */
    private Disposable manualMenuClickDisposable;

    private View flManualSearchContainer;
    private View flWebViewContainer;

    /**
     * Function number reported by the loaded page's document info; used as caller for detail
     * jumps, with the jump bundle's value as fallback when the page gave none.
     */
    private String funNum;

    /**
     * Starts true, so the page counts as failed until a load begins cleanly; the network listener
     * reloads only while this is true, and onPageCommitVisible shows content and wires tap
     * handling only while it is false.
     */
    private boolean isPageLoadException = true;
    /**
     * Set once the page's JS reports completion; before that, connection-type changes are stored
     * but not pushed to the page.
     */
    private boolean isJsComplete;
    /**
     * Marks that a resource error arrived since the last loadUrl call, so onPageStarted does not
     * clear isPageLoadException for a load that has already failed.
     */
    private boolean isReceivedErrorRunning = false;

    private final NetUtils.NetworkChangeListener onNetworkChangeListener =
            (isConnected, workType, isInfoStateChanged) -> {
                // Only react when the network info actually changed; notifications that carry the
                // same state are ignored.
                if (!isInfoStateChanged) {
                    return;
                }
                // The connection type is sent on before the connectivity check, so the page hears
                // about a disconnect too.
                notifyConnectionTypeChange(workType);
                if (!isConnected) {
                    return;
                }
                // Reload only after a failed or offline load; a page that loaded fine is left
                // alone when the network comes back.
                if (isPageLoadException) {
                    loadData();
                }
            };

    /**
     * Original backgrounds captured in setBlurCallBack, so topBlurDisabled can restore them after
     * blur made them transparent.
     */
    private Drawable mTopContainerDrawable;
    private Drawable mToolBarDrawable;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered with the activity as owner, so network changes can push the connection type
        // to the page and trigger a reload.
        NetUtils.addListener(this, onNetworkChangeListener);
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_manual;
    }

    @Override
    protected void initView() {
        // setBlurCallBack runs last because its web view callbacks use wvManualHome, which
        // initWebView assigns.
        initSearchContainer();
        initWebView();
        setBlurCallBack();
    }

    @Override
    protected Class<ManualViewModel> bindViewModel() {
        return ManualViewModel.class;
    }

    @Override
    protected Optional<HwToolbar> bindToolbar() {
        // The toolbar lives inside the blur top container; without that container searchToolbar
        // stays unassigned and the toolbar setup is skipped.
        if (mHnBlurTopContainer != null) {
            searchToolbar = mHnBlurTopContainer.findViewById(R.id.mtb_manualSearchToolbar);
            showOrHideHwToolBar(true);
            initToolbar(searchToolbar);
        }
        return Optional.of(searchToolbar);
    }

    @Override
    protected int loadToolbarContainerLayoutId() {
        return R.layout.searchview_toolbar_layout;
    }

    @Override
    protected boolean disallowInterceptAdaptStatusBar() {
        return true;
    }

    @Override
    public boolean isNeedBlurToolbar() {
        return true;
    }

    /**
     * Adds the search fragment synchronously and connects it to the toolbar: queries picked in the
     * fragment are written back into the toolbar, and the toolbar's open and close animations
     * change the web view's scroll-to-start setting and report the search opening.
     */
    private void initSearchContainer() {
        flManualSearchContainer = findViewById(R.id.fl_manualSearchContainer);
        searchFragment = new SearchContainerFragment();
        Bundle bundle = new Bundle();
        // The come_from_flag value is handed to the fragment as-is.
        bundle.putInt("come_from_flag", 3);
        searchFragment.setArguments(bundle);
        searchFragment.setQueryListener(query -> Optional.ofNullable(searchToolbar)
                .ifPresent(toolbar -> ((BaseSearchToolbar) toolbar).setQuery(query)));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(flManualSearchContainer.getId(), searchFragment);
        // Committed immediately, allowing state loss, so the fragment is attached before the
        // toolbar listeners can call into it.
        fragmentTransaction.commitNowAllowingStateLoss();
        Optional.ofNullable(searchToolbar)
                .ifPresent(toolbar -> toolbar.setOnClickOpenSearchListener(oldSearchToolbar -> {
                    // Returns true only after launching the standalone search activity itself:
                    // magic window must be enabled, and the device must be a pad or in expanded
                    // state outside multi-window; every other case returns false.
                    if (!ScreenUtils.isMagicWindowEnabled()) {
                        return false;
                    }
                    if ((!ScreenUtils.isInMultiWindow(this) && ScreenUtils.isExpandState())
                            || ScreenUtils.isPad()) {
                        ARouter.getInstance().build("/search/activity/search")
                                .withObject("jumpBundle",
                                        JumpBundle.newBuilder()
                                                .isOutJump(false)
                                                .build())
                                .navigation();
                        return true;
                    }
                    return false;
                }));
        Optional.ofNullable(searchToolbar).ifPresent(
                toolbar -> ((BaseSearchToolbar) toolbar).addOpenSearchAnimatorListener(
                        new OpenSearchAnimatorAdapter(flWebViewContainer, flManualSearchContainer) {
                            @Override
                            public void onCloseBegin() {
                                super.onCloseBegin();
                                // Closing passes false, which tells the web view to scroll to
                                // start; see setCanScrollToStart for the inversion.
                                setCanScrollToStart(false);
                            }

                            @Override
                            public void onOpenBegin() {
                                super.onOpenBegin();
                                setCanScrollToStart(true);
                                DetailReportHelper.reportUgHomeOpenSearch();
                            }
                        }));
    }

    /**
     * Both query callbacks only forward text and return false: typing runs startSearch with false,
     * submitting runs it with true.
     */
    private void initToolbar(LabelSearchToolbar toolbar) {
        toolbar.alwaysShowBackIcon(true);
        toolbar.setTitle(R.string.more_tips);
        toolbar.setOnBackClickListener(v -> onBackPressed());
        ((BaseSearchToolbar) toolbar).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                Optional.ofNullable(searchFragment)
                        .ifPresent(searchContainerFragment ->
                                searchContainerFragment.startSearch(newText, false));
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Optional.ofNullable(searchFragment)
                        .ifPresent(searchContainerFragment ->
                                searchContainerFragment.startSearch(query, true));
                return false;
            }
        });
    }

    /**
     * Sets up the page web view: lifecycle binding, JS-completion and document-info callbacks, the
     * JS module for navigation and offline toasts, retry on the error view, a scroll bridge for
     * the blur pattern, and the custom client.
     */
    private void initWebView() {
        flWebViewContainer = findViewById(R.id.fl_manualWebViewContainer);
        Lifecycle lifecycle = getLifecycle();
        wvManualHome = findViewById(R.id.wv_manualHome);
        wvManualHome.bindLifecycle(lifecycle);
        // The callback's work is posted to the main thread, where it hides the progress bar,
        // clears the load error flag and allows platform info to be pushed to the page.
        wvManualHome.setJsCompleteCallback(() -> ThreadPoolUtils.executeOnMainThread(() -> {
            wvManualHome.setShowProgressBar(false);
            onUnHomeLoadSuccess();
            isJsComplete = true;
        }));
        wvManualHome.setDocumentInfoCallback(documentInfo -> {
            // Dark mode is used only when the page asks for forced dark and the system is in night
            // mode; any other combination turns it off.
            if (documentInfo.isForceDarkMode() && ThemeUtils.isNightMode(ManualActivity.this)) {
                wvManualHome.setDarkMode(true);
            } else {
                wvManualHome.setDarkMode(false);
            }
            // Stored for later detail jumps as well as being reported here.
            funNum = documentInfo.getFunNum();
            BrowserReportInfo reportInfo = new BrowserReportInfo();
            reportInfo.setCaller(getCallerByJumpBundle());
            // The type falls back to 1001 when no jump bundle is present.
            reportInfo.setType(String.valueOf(getType()));
            reportInfo.setTitle(Optional.ofNullable(searchToolbar)
                    .map(toolbar -> toolbar.getTitle().toString())
                    .orElse(""));
            reportInfo.setProductRegion(ConfigUtils.getConfig().getProductRegion());
            reportInfo.setFunNum(funNum);
            reportInfo.setFrom(getFrom());
            DetailReportHelper.reportContentBrowseInfo(reportInfo, "03");
        });
        wvManualHome.enableJsModule(new UgHomeJsModule(this::dealUgHomeItemNavigation, () -> {
            // The offline callback skips the toast once the activity is finishing or destroyed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            ToastUtils.shortToast(this, R.string.no_network_connection_prompt);
        }));
        wvManualHome.setErrorRetryClickListener(v -> loadUgHome());
        setPaddingForView(wvManualHome.getInnerWebView());
        // Exposes the blur pattern's scroll listener to page scripts under the name
        // AndroidInterface; onPageFinished installs the matching script.
        wvManualHome.getInnerWebView().addJavascriptInterface(
                new HnWebViewScrollListener(this, mBlurPattern, wvManualHome.getInnerWebView()),
                "AndroidInterface");
        setupWebViewClient();
    }

    private void setupWebViewClient() {
        wvManualHome.setWebViewClient(new ManualWebViewClient());
    }

    private int getType() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getType).orElse(1001);
    }

    private String getFrom() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getFrom).orElse(StringUtils.emptyString());
    }

    @Override
    protected void loadData() {
        loadUgHome();
    }

    /**
     * Returns early without a web view or jump bundle. Offline, it shows the no-network view and
     * flags an exception so a reconnect retries. Online, it refreshes the search hint, then loads
     * the bundle URL or, when that is empty, the CDN URL fetched from the view model.
     */
    void loadUgHome() {
        if (wvManualHome == null) {
            return;
        }
        if (jumpBundle == null) {
            return;
        }
        String url = jumpBundle.getUrl();
        boolean isNetworkConnected = NetUtils.isNetworkConnected(this);
        if (!isNetworkConnected) {
            wvManualHome.showNoNetView();
            isPageLoadException = true;
            return;
        }
        loadRecommendKeywords();
        if (StringUtils.isEmptyOrNullString(url)) {
            // The URL request runs on the shared pool scheduler, and its result is handled on the
            // main thread, where the web view is touched.
            getViewModelOpt().ifPresent(model -> model.getUgUrl()
                    .subscribeOn(ThreadPoolUtils.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ugRespBean -> {
                        String cdnUrl = ugRespBean.getCdnUrl();
                        if (!StringUtils.isEmptyOrNullString(cdnUrl)) {
                            wvManualHome.loadUrl(cdnUrl);
                            // Each new load clears the error marker so onPageStarted can clear
                            // isPageLoadException again.
                            isReceivedErrorRunning = false;
                        } else {
                            // An empty CDN URL counts as a failed load, so a later reconnect
                            // retries.
                            wvManualHome.showNoDataView();
                            isPageLoadException = true;
                        }
                    }, throwable -> handleWebError()));
        } else {
            wvManualHome.loadUrl(url);
            isReceivedErrorRunning = false;
        }
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        // Authorization success triggers a fresh load.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search; the page is left only when no search is showing.
        if (searchToolbar != null && searchToolbar.isInSearching()) {
            searchToolbar.dismissSearch();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onBaseWindowDialogShowListener(boolean isShownDialog) {
        super.onBaseWindowDialogShowListener(isShownDialog);
        // While a dialog is shown, setCanScrollToStart gets true, so the web view receives false
        // for scroll-to-start.
        setCanScrollToStart(isShownDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeHeaderView();
        // Stops the link-tap stream, so debounced URLs no longer reach this activity.
        Optional.ofNullable(manualMenuClickDisposable)
                .ifPresent(Disposable::dispose);
    }

    @Override
    protected void onLocaleChanged(Locale newLocale, Locale oldLocale) {
        super.onLocaleChanged(newLocale, oldLocale);
        // A locale change closes the page instead of reloading it in place.
        finish();
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // Re-applies notch and navigation-bar padding to the toolbar and web view container, then
        // pushes refreshed runtime and platform info to the page when a JS bridge exists.
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(searchToolbar);
        BaseScreenAdapterHelper.adaptVerticalNotchDefault(searchToolbar, windowState, 0);
        BaseScreenAdapterHelper.adaptNotch(flWebViewContainer);
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(flWebViewContainer, windowState);
        Optional.<TipsWebView>ofNullable(wvManualHome)
                .flatMap(TipsWebView::getJsBridgeOpt)
                .ifPresent(bridge -> {
                    JsInitInfoManager.getInstance().loadRuntimeInfo(bridge, ManualActivity.this);
                    bridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
                });
    }

    @Override
    protected void observeLiveData(@NonNull ManualViewModel model) {
        observeRecommendKeywordsLiveData(model);
    }

    private void observeRecommendKeywordsLiveData(ManualViewModel model) {
        // Each recommended keyword update becomes the toolbar's query hint; loadUgHome requests
        // new keywords on every online load.
        model.getRecommendKeywordsLiveData()
                .observe(this, queryHint -> Optional.ofNullable(searchToolbar)
                        .ifPresent(toolbar -> ((BaseSearchToolbar) toolbar).setQueryHint(queryHint)));
    }

    /**
     * Receives the debounced link taps; empty or null URLs are dropped.
     */
    private void loadDetail(String url) {
        if (StringUtils.isEmptyOrNullString(url)) {
            return;
        }
        loadDetailUrlImp(url);
    }

    private void loadDetailUrlImp(String url) {
        // The page's own function number wins; the bundle's is used only while the page has
        // reported none.
        if (TextUtils.isEmpty(funNum) && jumpBundle != null) {
            funNum = jumpBundle.getFunNum();
        }
        // Detail pages open through the router with the tapped URL, the function number as caller
        // and a from value of 2.
        TipsRouter.getInstance().jumpByFunNum(this, JumpBundle.newBuilder()
                .url(url)
                .caller(funNum)
                .from("2")
                .build());
    }

    /**
     * Called from the JS completion callback; marks the page as loaded, so a reconnect no longer
     * reloads it.
     */
    public void onUnHomeLoadSuccess() {
        isPageLoadException = false;
    }

    /**
     * Shared by the URL request failure and by main-frame web errors: flags the load as failed, so
     * the next reconnect reloads, and shows the error view.
     */
    private void handleWebError() {
        isPageLoadException = true;
        Optional.ofNullable(wvManualHome).ifPresent(TipsWebView::showErrorView);
    }

    /**
     * Passes the inverse to the web view: true here means setIsScrollToStart(false), as when
     * search opens or a dialog shows.
     */
    private void setCanScrollToStart(boolean isCanScrollToStart) {
        Optional.ofNullable(wvManualHome).ifPresent(webView -> webView.setIsScrollToStart(!isCanScrollToStart));
    }

    private String getCallerByJumpBundle() {
        return Optional.ofNullable(jumpBundle)
                .map(JumpBundle::getCaller)
                .orElse(StringUtils.emptyString());
    }

    /**
     * False when the toolbar is absent; the tap stream uses this to drop URLs while search covers
     * the page.
     */
    public boolean isSearchShowing() {
        return Optional.ofNullable(searchToolbar).map(BaseSearchToolbar::isInSearching).orElse(false);
    }

    private void loadRecommendKeywords() {
        getViewModelOpt().ifPresent(ManualViewModel::getSearchRecommendKeywords);
    }

    /**
     * A non-null type is always stored in the shared platform info, but it is pushed to the page
     * only after JS completion; a null type is ignored.
     */
    private void notifyConnectionTypeChange(NetUtils.NetWorkType workType) {
        if (workType == null) {
            return;
        }
        JsInitInfoManager.getPlatformInfo().setConnectionType(workType.name());
        if (!isJsComplete) {
            return;
        }
        Optional.ofNullable(wvManualHome)
                .flatMap(TipsWebView::getJsBridgeOpt)
                .ifPresent(bridge -> {
                    JsInitInfoManager.getInstance().loadRuntimeInfo(bridge, ManualActivity.this);
                    bridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
                });
    }

    /**
     * Only group-opening navigations are reported, with their navigation title; the rest are
     * ignored.
     */
    private void dealUgHomeItemNavigation(UgHomeItemNavigation ugHomeItemNavigation) {
        if (ugHomeItemNavigation == null) {
            return;
        }
        if (ugHomeItemNavigation.isOpenGroup()) {
            DetailReportHelper.reportUgHomeGroupBrowse(ugHomeItemNavigation.getNaviTitle());
        }
    }

    /**
     * Captures the current top container and toolbar backgrounds, then lets the blur pattern swap
     * them: transparent while top blur is on, and the captured drawables when it is off.
     */
    private void setBlurCallBack() {
        mTopContainerDrawable = mHnBlurTopContainer.getBackground();
        mToolBarDrawable = ((View) searchToolbar).getBackground();
        mBlurPattern.setBlurCallBack(new HnBlurCallBack() {
            @Override
            public void topBlurDisabled() {
                mHnBlurTopContainer.setBackground(mTopContainerDrawable);
                ((View) searchToolbar).setBackground(mToolBarDrawable);
            }

            @Override
            public void topBlurEnabled() {
                // A ColorDrawable with color 0 is fully transparent, so the blur shows through
                // both views.
                mHnBlurTopContainer.setBackground(new ColorDrawable(0));
                ((View) searchToolbar).setBackground(new ColorDrawable(0));
            }

            @Override
            public void bottomBlurEnabled() {
                HnLogger.info(TAG, "bottomBlurEnabled");
            }

            @Override
            public void bottomBlurDisabled() {
            }
        });
        mBlurPattern.setWebViewBlurCallBack(new HnWebViewBlurCallBack() {
            @Override
            public int getContentHeight() {
                // The web view's content height is converted with dpToPx before the blur pattern
                // uses it.
                return wvManualHome.dpToPx(wvManualHome.getInnerWebView().getContentHeight());
            }

            @Override
            public int getScrollY() {
                // Triggers the page's scroll-position script, then returns the value held by
                // getPageScrollY.
                wvManualHome.setGetScrollYJavaScript(wvManualHome.getInnerWebView());
                return wvManualHome.getPageScrollY();
            }

            @Override
            public void setPadding(int left, int top, int right, int bottom) {
                // Only the top and bottom padding reach the web view, converted from px to dp;
                // left and right are ignored.
                wvManualHome.setPadding(wvManualHome.pxToDp(top), wvManualHome.pxToDp(bottom));
            }
        });
    }

    /**
     * Keeps the load flags in step with web view events, and routes every navigation request into
     * the debounced tap stream instead of loading it in place.
     */
    private class ManualWebViewClient extends WebViewClient {
        /**
         * Emitter of the tap stream; it stays null until the stream is subscribed, so taps before
         * the first clean commit are dropped.
         */
        private ObservableEmitter<String> urlEmitter = null;

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Content is shown and the tap stream wired only when no load error is flagged.
            if (!isPageLoadException) {
                Optional.ofNullable(wvManualHome).ifPresent(TipsWebView::showContent);
                // Built once: subscribing runs setEmitter on an io thread, and URLs are delivered
                // on the main thread, dropped while search is showing, and opened through
                // loadDetail.
                if (manualMenuClickDisposable == null) {
                    // Clicked urls are emitted here and throttled against quick repeated clicks
                    manualMenuClickDisposable =
                            Observable.create(this::setEmitter)
                                    .debounce(UG_HOME_ITEM_QUICK_CLICK_TIMEOUT,
                                            TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .filter(this::isSearchHidden)
                                    .subscribe(detailUrl -> openDetail(ManualActivity.this, detailUrl),
                                            this::logCommitVisibleError);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (wvManualHome != null) {
                // Applies the font weight scale, then installs the scroll-listener script and
                // binds the web view to the blur pattern once the page finishes.
                wvManualHome.setFontWeightScale();
            }
            wvManualHome.setScrollListenerJavaScript(view);
            HnPatternHelper.bindWebView(wvManualHome.getInnerWebView(), mBlurPattern);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load counts as clean unless an error has already arrived since the last
            // loadUrl.
            if (!isReceivedErrorRunning) {
                isPageLoadException = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error view; subresource failures still set the
            // error marker below.
            if (request.isForMainFrame()) {
                handleWebError();
            }
            isReceivedErrorRunning = true;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                handleWebError();
            }
            isReceivedErrorRunning = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Always returns true, so the web view never follows links itself; offline taps are
            // dropped, and online taps go to the emitter when it exists.
            if (!NetUtils.isNetworkConnected(ManualActivity.this)) {
                return true;
            }
            Optional.ofNullable(urlEmitter).ifPresent(emitter -> emitRequestUrl(request, emitter));
            return true;
        }

        /**
         * Called when the stream is subscribed; keeps the emitter for shouldOverrideUrlLoading.
         */
        private void setEmitter(ObservableEmitter<String> emitter) throws Throwable {
            this.urlEmitter = emitter;
        }

        private void logCommitVisibleError(Throwable throwable) throws Throwable {
            // Errors of the tap stream are only logged; the stream ends with the error, so later
            // taps are not opened.
            Logger.error("onPageCommitVisible Observable exception");
        }

        private void emitRequestUrl(WebResourceRequest request, ObservableEmitter<String> emitter) {
            emitter.onNext(request.getUrl().toString());
        }

        private boolean isSearchHidden(String url) throws Throwable {
            return !ManualActivity.this.isSearchShowing();
        }

        private void openDetail(ManualActivity manualActivity, String url) throws Throwable {
            manualActivity.loadDetail(url);
        }
    }
}
