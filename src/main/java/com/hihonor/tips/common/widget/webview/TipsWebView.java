/*
 * Wraps a WebView in a FrameLayout that also holds a thin progress bar and lazily created
 * no-network, error and no-data views, and switches among them through the show methods. Page
 * loads go through loadUrl, which adds app headers and loads only when the user is authorized or
 * the URL is a local file or a terms or privacy page. Two inner clients sit between the WebView
 * and optional caller-supplied clients. They drive the progress bar, report main-frame load
 * failures, handle fullscreen video and rebuild the WebView after a renderer crash, then forward
 * most events to the caller's clients. A TipsJsBridge built in the constructor carries
 * native-to-page calls, and bindLifecycle must be called so the ON_CREATE, ON_START, ON_STOP and
 * ON_DESTROY handlers register callbacks and release the WebView.
 */
package com.hihonor.tips.common.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.hihonor.android.fonts.TypefaceEx;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.ha.HaEventType;
import com.hihonor.tips.common.jsbridge.AppEvent;
import com.hihonor.tips.common.jsbridge.JsInitInfoManager;
import com.hihonor.tips.common.jsbridge.JsMethod;
import com.hihonor.tips.common.jsbridge.TipsJsBridge;
import com.hihonor.tips.common.jsbridge.bean.NativeOperate;
import com.hihonor.tips.common.jsbridge.bean.UserAction;
import com.hihonor.tips.common.jsbridge.callback.DocumentInfoCallback;
import com.hihonor.tips.common.jsbridge.callback.JSElementActionCallBack;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;
import com.hihonor.tips.common.jsbridge.callback.JsCompleteCallback;
import com.hihonor.tips.common.jsbridge.callback.UserActionCallback;
import com.hihonor.tips.common.jsbridge.module.JsModule;
import com.hihonor.tips.common.provider.LegalProvider;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.receiver.OnStatusBarClickListener;
import com.hihonor.tips.common.receiver.StatusBarClickReceiver;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.ThemeUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.TipsNoNetView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;

import log.Logger;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * 提供WebView状态控制
 *
 */
public class TipsWebView extends FrameLayout implements JsBridge, LifecycleObserver {
    private static final String TAG = "TipsWebView";

    /**
     * Substrings checked by isLegalUrl; a URL containing either one may load before the user has
     * been authorized.
     */
    private static final String AGREEMENT_HTML_FEATURE = "terms.htm";
    private static final String PRIVACY_STATEMENT_HTML_FEATURE =
            "privacy-statement.htm";

    // 全屏状态的事件：如：点击视频全屏出现回调：onShowCustomView，通过该值获取视频的宽高
    private static final String EVENT_FULL_SCREEN = "full-screen";
    // 视频高度
    private static final String STR_VIDEO_HEIGHT = "videoHeight";
    // 视频宽度
    private static final String STR_VIDEO_WIDTH = "videoWidth";

    // 网页滚动到开始位置
    private static final String OPERATION_SCROLL_TO_START_SMOOTHLY = "scrollToStartSmoothly";

    // dom对象类型，如：iframe / document
    private static final String DOM_TYPE_SCROLL = "document";

    /**
     * Secure-settings key read by setFontWeightScale; FONT_WEIGHT_DEFAULT_VALUE is used when the
     * setting is absent.
     */
    private static final String FONT_WEIGHT_FIELD = "font_weight_scale";

    /**
     * 默认的字体权重
     */
    private static final int FONT_WEIGHT_DEFAULT_VALUE = 100;

    /**
     * Added before the cast to int so that getProgressBarHeight rounds to the nearest pixel
     * instead of truncating.
     */
    private static final double ROUND = 0.5;
    /**
     * Upper bound for the page-load duration sent by reportErrorEvent; longer values are reported
     * as 0. For example, if no page has started, pageStartTime is still 0, so any uptime over
     * 600000 ms is reported as 0.
     */
    private static final long MAX_TOTAL_TIME_MS = 600_000;
    /**
     * Progress bar height in dp, converted to pixels by getProgressBarHeight.
     */
    private static final int DP_PROGRESS_BAR_HEIGHT = 2;
    @NonNull
    private static final Map<String, String> WEB_HEADER = CollectionUtils.newHashMap();
    private static final String SCHEMA_FILE_PREFIX = "FILE://";

    static {
        WEB_HEADER.put("X-App-Id",
                AppInfoUtils.getAppId());
        WEB_HEADER.put("X-App-Version",
                AppInfoUtils.getAppVersionName());
    }

    /**
     * Snapshot of the WebView state, refreshed in onPageFinished; onWebViewCrashImp restores it
     * into the replacement WebView after a renderer crash.
     */
    private final Bundle webViewState = new Bundle();
    /**
     * Created in the constructor after initWebView, so it is added as a child after the WebView
     * and drawn above it.
     */
    private final HwProgressBar progressBar;
    private View noDataView;
    /**
     * Layout resource for the no-data view; 0 means unset, and showNoDataView then falls back to
     * R.layout.view_no_data. It is read only on first inflation.
     */
    private int layoutNoData;
    private View errorView;
    /**
     * Layout resource for the error view; 0 means unset, and showErrorView then falls back to
     * R.layout.view_load_error. It is read only on first inflation.
     */
    private int layoutError;
    private Consumer<View> errorShowAction;
    /**
     * Optional hooks, each run with the view that has just become visible every time the matching
     * show method runs.
     */
    private Consumer<View> noDataShowAction;
    private Consumer<View> noNetShowAction;
    private Consumer<View> contentShowAction;
    /**
     * Attached to the error view only when showErrorView first inflates it, so it must be set
     * before the first error is shown.
     */
    private View.OnClickListener errorRetryClickListener;
    /**
     * When null, the no-network view's button opens Wi-Fi settings through TipsRouter instead.
     */
    private View.OnClickListener networkSettingClickListener;
    private TipsJsBridge jsBridge;
    private TipsNoNetView noNetView;
    /**
     * Caller-supplied clients that InnerWebChromeClient and InnerWebViewClient forward to. They
     * are not installed on the WebView; the inner clients call them.
     */
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private WebView webView;
    // 判断是否从file目录加载的WebView，如果是，就打开File的权限
    private boolean isLoadFromFile;

    /**
     * 是否显示加载进度条
     */
    private boolean isShowProgressBar = true;

    private boolean isFullScreenMode;

    /**
     * Callback of the custom view currently shown fullscreen; handleHideCustomView notifies it
     * when leaving fullscreen.
     */
    private WebChromeClient.CustomViewCallback webCustomViewCallback;

    /**
     * Receives every touch from dispatchTouchEvent so that vertical drags can be detected.
     */
    private GestureDetector gestureDetector;
    /**
     * Non-null while a fullscreen video view is shown; handleShowCustomView uses it to refuse a
     * second request, and handleHideCustomView clears it.
     */
    private View webCustomView;
    /**
     * Last vertical page offset delivered to the callback in setGetScrollYJavaScript; it stays 0
     * until the first value arrives.
     */
    private int mScrollY = 0;
    /**
     * Controls both native fullscreen handling in the chrome client and the landscape check for
     * user actions registered in onCreate. It is read when each event arrives, so it can be
     * changed at any time.
     */
    private boolean isSupportFullscreen;
    /**
     * Overlay inside the fullscreen view, found by initMobileTipsView and shown or hidden by
     * handleMobileTipsWhenFullScreen.
     */
    private View mobileTipsContainer;

    /**
     * Registered in onStart and removed in onStop, so a status bar tap scrolls the page to the top
     * only while the lifecycle is started and the screen is not in magic-window mode.
     */
    private OnStatusBarClickListener onStatusBarClickListener = () -> {
        // 小窗状态下，不滚动
        if (ScreenUtils.isInMagicWindow(getContext())) {
            return;
        }
        // 其他状态下，回到起始位置
        scrollToStartSmoothly();
    };

    /**
     * When false, scrollToStartSmoothly does nothing, which also turns off the scroll on a status
     * bar tap.
     */
    private boolean mIsScrollToStart = true;

    public TipsWebView(@NonNull Context context) {
        this(context, null);
    }

    public TipsWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order fixes the child stacking: the WebView is added first and the progress bar above
     * it, so views added later at index 1 sit between the two. initWebView also has to run first
     * because refreshDarkModeState inside it reads the WebView's settings.
     */
    public TipsWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
        initWebView();
        progressBar =
                new HwProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        initProgressBar();
        initJsBridge();
    }

    /**
     * Converts DP_PROGRESS_BAR_HEIGHT to pixels, rounding half up. At density 2.75, 2.75*2+0.5 =
     * 6.0, giving 6 px; at density 3, 6.5 truncates to 6 px.
     */
    private int getProgressBarHeight() {
        return (int) (getContext().getResources().getDisplayMetrics().density * DP_PROGRESS_BAR_HEIGHT + ROUND);
    }

    /**
     * Called by loadUrl just before loading. File access is turned on for file URLs and turned off
     * again for any later non-file URL.
     */
    private void handleFileAccess() {
        if (isLoadFromFile) {
            getWebSettings().setAllowFileAccess(true);
        } else {
            getWebSettings().setAllowFileAccess(false);
        }
    }

    /**
     * Leaves fullscreen. It resets the background to the theme's colorBackground, hides the custom
     * view, tells WebView through the stored callback, asks a hosting BaseActivity to leave
     * fullscreen, and clears webCustomView so that a later request is accepted. The background
     * reset happens even when no custom view is showing.
     */
    private void handleHideCustomView() {
        setBackgroundColor(UiUtils.getThemeColorAttr(getContext(),
                android.R.attr.colorBackground, 0));

        if (webCustomView == null) {
            return;
        }
        webCustomView.setVisibility(View.GONE);

        Optional.ofNullable(webCustomViewCallback)
                .ifPresent(WebChromeClient.CustomViewCallback::onCustomViewHidden);

        Optional.ofNullable(getContext())
                .filter(context -> context instanceof BaseActivity)
                .map(context -> (BaseActivity) context)
                .ifPresent(activity -> {
                    activity.disableFullscreen(webCustomView);
                });

        // Clearing the reference is what lets handleShowCustomView accept the next fullscreen
        // request.
        webCustomView = null;
    }

    /**
     * Enters fullscreen for a video view passed in by onShowCustomView. Each refusal calls
     * onCustomViewHidden on the incoming callback, telling WebView that the view was not kept.
     */
    private void handleShowCustomView(@NonNull View view,
            @NonNull WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused while one is shown.
        if (webCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // 多窗口和全窗口模式下不可全屏，NOP
        if (ScreenUtils.isInMultiWindow(getContext())
                || ScreenUtils.isFloatingMode(getContext())
                || ScreenUtils.isFullWindowMode(getContext())) {
            callback.onCustomViewHidden();
            return;
        }

        // 非全屏状态下，先全屏
        this.webCustomView = view;
        this.webCustomViewCallback = callback;

        // The play and back overlay is inflated into the fullscreen view before the activity
        // switches, so the controls are already in place.
        initMobileTipsView();

        // Posted so the activity switch runs on a later pass of the UI thread; it reads
        // webCustomView at that time, after the assignment above.
        post(() -> {
            Optional.ofNullable(getContext())
                    .filter(context -> context instanceof BaseActivity)
                    .map(context -> (BaseActivity) context)
                    .ifPresent(activity -> {
                        activity.enableFullScreen(webCustomView);
                    });
        });
    }

    /**
     * Handles a page user action whose id is full-screen (case ignored), and only when the context
     * is a BaseActivity. It switches to landscape when the reported video is wider than it is
     * tall: width 1920 with height 1080 triggers it, while 1080 by 1920 or a square video does
     * not.
     */
    private void handleVideoFullScreen(@NonNull UserAction action) {
        if (!StringUtils.equalsIgnoreCaseNullable(action.getId(), EVENT_FULL_SCREEN)) {
            return;
        }

        Context context = getContext();
        if (!(context instanceof BaseActivity)) {
            return;
        }


        // Size args that cannot be read as ints throw; the exception is only logged, and
        // orientation is left unchanged.
        try {
            int videoHeight = action.getArgs().get(STR_VIDEO_HEIGHT).getAsInt();
            int videoWidth = action.getArgs().get(STR_VIDEO_WIDTH).getAsInt();
            // 保证视频宽大于高
            if (videoWidth > videoHeight) {
                BaseActivity activity = (BaseActivity) context;
                // Posted; the view handed to the activity is whatever webCustomView holds when the
                // task runs.
                post(() -> {
                    activity.handleLandscapeVideoView(webCustomView);
                });
            }
        } catch (UnsupportedOperationException e) {
            Logger.error("get video width or height UnsupportedOperationException");
        } catch (Exception e) {
            Logger.error("get video width or height Exception");
        }


    }

    /**
     * Builds a detector used only to spot vertical drags. Its result is ignored by
     * dispatchTouchEvent, so it never consumes events.
     */
    private void initGestureDetector(@NonNull Context context) {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Reset on every down event, so the parent is asked at most once per gesture.
            boolean isDisallowIntercept = false;
            @Override
            public boolean onDown(MotionEvent e) {
                isDisallowIntercept = false;
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
                // 水平滑动距离小于垂直滑动距离时，禁止父布局拦截，防止嵌套滑动冲突
                if (!isDisallowIntercept && Math.abs(distanceX) < Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isDisallowIntercept = true;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Creates the bridge and hands this view to it through injectNativeObject; bindLifecycle later
     * ties the bridge to a lifecycle.
     */
    private void initJsBridge() {
        jsBridge = new TipsJsBridge();
        jsBridge.injectNativeObject(this);
    }

    /**
     * Adds the mobile-data playback tip overlay into the fullscreen view, but only when that view
     * is a FrameLayout. Otherwise no overlay is added and mobileTipsContainer keeps its previous
     * value.
     */
    private void initMobileTipsView() {
        if (!(webCustomView instanceof FrameLayout)) {
            return;
        }

        FrameLayout container = (FrameLayout) webCustomView;

        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole fullscreen view.
        View tipsView = LayoutInflater.from(getContext()).inflate(R.layout.view_mobile_tips,
                container, true);
        View ivPlay = tipsView.findViewById(R.id.ivPlay);
        mobileTipsContainer = webCustomView.findViewById(R.id.rl_mobile_tip_container);

        // Play button, in this order: hide the overlay, record that mobile-network playback is
        // allowed, then post true to the shared mobile-network switch live data.
        ivPlay.setOnClickListener(v -> {
            // 1. 隐藏全屏提示
            handleMobileTipsWhenFullScreen(false);

            // 2. 设置允许非wifi播放
            JsInitInfoManager.getPlatformInfo().setAllowMobileNet(true);

            // 3. 发送开播事件
            JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().postValue(true);
        });

        View back = tipsView.findViewById(R.id.iv_mobile_tips_back);
        // The back button leaves fullscreen directly through handleHideCustomView, whether or not
        // isSupportFullscreen is set.
        back.setOnClickListener(v -> {
            handleHideCustomView();
        });
        // pad状态栏避让
        if (ScreenUtils.isPad()) {
            // On tablets the back button's top margin is set to the status bar height so that the
            // bar does not cover it.
            ViewUtils.setTopMargin(back, ScreenUtils.getStatusBarHeight());
        }
    }

    /**
     * The bar spans the full width at the frame's top (FrameLayout default gravity) and stays
     * hidden until a page starts while isShowProgressBar is true.
     */
    private void initProgressBar() {
        progressBar.setIndeterminate(false);
        LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getProgressBarHeight());
        progressBar.setLayoutParams(progressBarLayoutParams);
        addView(progressBar);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Creates and configures the inner WebView; onWebViewCrashImp also uses it to build a
     * replacement. Dark mode follows the current night mode, the card background color is applied,
     * and the wrapping clients are installed through TipsWebViewUtils.initWebView before the view
     * is added as the newest child.
     */
    private void initWebView() {
        Context context = getContext();
        webView = new WebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshDarkModeState();
        int colorWebViewBackground = context.getResources()
                .getColor(R.color.magic_color_bg_cardview, context.getTheme());
        // setBackgroundColor is overridden to post the color to the WebView, so this call and the
        // next line both color the WebView; the direct call applies the color at once.
        setBackgroundColor(colorWebViewBackground);
        webView.setBackgroundColor(colorWebViewBackground);
        // These locals are the wrapping clients; the webViewClient and webChromeClient fields hold
        // the caller's delegates.
        InnerWebViewClient webViewClient = new InnerWebViewClient();
        InnerWebChromeClient webChromeClient = new InnerWebChromeClient();
        TipsWebViewUtils.initWebView(webView, webViewClient, webChromeClient);
        addView(webView);
    }

    /**
     * Substring match, not an exact path check: terms.html and any URL containing
     * privacy-statement.htm also qualify.
     */
    private boolean isLegalUrl(String url) {
        return StringUtils.containsText(url, PRIVACY_STATEMENT_HTML_FEATURE)
                || StringUtils.containsText(url, AGREEMENT_HTML_FEATURE);
    }

    // 重新创建WebView并恢复保存的状态
    private void onWebViewCrashImp() {
        // The new WebView is added as the last child. restoreState then loads the state saved at
        // the most recent onPageFinished, which is an empty bundle if no page has finished yet.
        initWebView();
        restoreState(webViewState);
    }

    private void noNetButtonClickListener(View v) {
        // networkSettingClickListener is read at click time, so it can be set after the no-network
        // view exists.
        if (networkSettingClickListener == null) {
            TipsRouter.getInstance().jumpWifiSetting(getContext());
        } else {
            networkSettingClickListener.onClick(v);
        }
    }

    /**
     * 关联android生命周期
     *
     * @param lifecycle 生命周期
     */
    public void bindLifecycle(Lifecycle lifecycle) {
        // Without a lifecycle none of the annotated handlers run, so this class does not register
        // status bar callbacks or destroy the WebView.
        if (lifecycle == null) {
            Logger.warn("lifecycle is null,WebView no bind lifecycle,Possible memory leak");
            return;
        }
        // Adding the observer is what drives onCreate, onStart, onStop and onDestroy. A lifecycle
        // that is already past CREATED replays the missed events to the new observer.
        lifecycle.addObserver(this);
        Optional.ofNullable(jsBridge)
                .ifPresent(bridge -> bridge.bindLifeCycle(lifecycle));
    }

    /**
     * 调用js里的方法
     *
     * @param jsMethod 调用方法的信息类
     * @param args     参数
     */
    @Override
    public void callJsMethod(JsMethod jsMethod, @Nullable Object args) {
        // Each of these callJs methods passes straight through to the bridge and does nothing when
        // no bridge exists.
        getJsBridgeOpt().ifPresent(bridge -> bridge.callJsMethod(jsMethod, args));
    }

    /**
     * 调用js里的方法
     *
     * @param jsMethod      调用方法的信息类
     * @param args          参数
     * @param valueCallback 回调
     */
    @Override
    public void callJsMethod(JsMethod jsMethod, @Nullable Object args,
            @Nullable ValueCallback<String> valueCallback) {
        getJsBridgeOpt().ifPresent(bridge -> bridge.callJsMethod(jsMethod, args, valueCallback));
    }

    /**
     * 调用js的回调方法
     *
     * @param callName js里的回调方法名
     * @param args     参数
     * @param cbId     回调id
     */
    @Override
    public void callJsWithCallbackIndex(String callName, @Nullable Object args, int cbId) {
        getJsBridgeOpt().ifPresent(bridge -> bridge.callJsWithCallbackIndex(callName, args, cbId));
    }

    /**
     * 事件有关的js调用
     *
     * @param appEvent 事件类型
     * @param params   参数
     */
    @Override
    public void callJsWithEvent(AppEvent appEvent, @Nullable Object params) {
        getJsBridgeOpt().ifPresent(bridge -> bridge.callJsWithEvent(appEvent, params));
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public WebBackForwardList copyBackForwardList() {
        return webView.copyBackForwardList();
    }

    /**
     * The detector sees the event before children do, so the parent-intercept request is made
     * early; the dispatch result itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Optional.ofNullable(gestureDetector)
                .ifPresent(detector -> detector.onTouchEvent(ev));

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Truncates rather than rounds: 3 dp at density 2.75 is 8.25, so 8 px, unlike the rounding in
     * getProgressBarHeight.
     */
    public int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void enableJsModule(JsModule... jsModules) {
        if (jsBridge == null) {
            return;
        }
        jsBridge.enableJsModule(jsModules);
    }

    /**
     * 执行Js代码
     *
     * @param script 代码片段
     */
    @Override
    public void executeJsCode(String script, @Nullable ValueCallback<String> callback) {
        getJsBridgeOpt().ifPresent(bridge -> bridge.executeJsCode(script, callback));
    }

    @Override
    public Set<String> getAllSupportActions() {
        // Returns a new empty set when there is no bridge, never null.
        return getJsBridgeOpt()
                .map(TipsJsBridge::getAllSupportActions)
                .orElse(CollectionUtils.newHashSet());
    }

    @NonNull
    public WebView getInnerWebView() {
        return webView;
    }

    /**
     * 获取jsBridge，用于需要手动添加的接口
     *
     * @return jsBridge
     */
    public Optional<TipsJsBridge> getJsBridgeOpt() {
        return Optional.ofNullable(jsBridge);
    }

    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    public int getPageScrollY() {
        // This is the value cached by setGetScrollYJavaScript, not read from the WebView, so it is
        // stale until that script's callback fires.
        return mScrollY;
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    @NonNull
    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    public void goBack() {
        webView.goBack();
    }

    public void handleMobileTipsWhenFullScreen(boolean show) {
        // Has no effect until initMobileTipsView has found the overlay in a fullscreen view.
        Optional.ofNullable(mobileTipsContainer)
                .ifPresent(container -> container.setVisibility(show ? VISIBLE : GONE));
    }

    public boolean isLoadFromFile() {
        return isLoadFromFile;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void loadUrl(String url) {
        // 空的url设置isLoadFromFile为false，不加载
        if (StringUtils.isEmptyOrNullString(url)) {
            isLoadFromFile = false;
            return;
        }
        isLoadFromFile = url.toUpperCase(Locale.ENGLISH).startsWith(SCHEMA_FILE_PREFIX);
        // If the user is not yet authorized, the legal provider's authorization check is started
        // and not awaited. Its result is only logged, and onErrorComplete turns a failure into
        // normal completion so that subscribe gets no error.
        if (!UserAuthManager.isAuthSuccess()) {
            ProviderRouter.<LegalProvider>getLegalProvider()
                .ifPresent(
                    legalProvider -> {
                        legalProvider
                            .userAuthCheck()
                            .doOnNext(
                                isGrant -> Logger.debug("check auth is grant.{}", isGrant))
                            .doOnError(
                                throwable -> Logger.error("check auth fail",
                                    throwable))
                            .onErrorComplete()
                            .subscribe();
                    }
                );
        }
        // 已授权、file文件或者合规链接直接打开
        if (UserAuthManager.isAuthSuccess() || isLoadFromFile || isLegalUrl(url)) {
            // File access is set before the load so that the setting matches the URL about to
            // load.
            handleFileAccess();
            // Posted to the WebView's queue, so the load starts after this method returns;
            // WEB_HEADER goes with the request.
            webView.post(() -> webView.loadUrl(url, WEB_HEADER));
        } else {
            showErrorView();
        }
    }

    /**
     * Loads runtime info into the bridge when the context is an Activity, then registers a
     * user-action callback for video fullscreen. isSupportFullscreen is checked each time an
     * action arrives, not when the callback is registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // 注册全局监听
        Optional.ofNullable(getContext())
                .filter(context -> context instanceof Activity)
                .map(context -> (Activity) context)
                .ifPresent(activity -> {
                    JsInitInfoManager.getInstance().loadRuntimeInfo(jsBridge, activity);
                });

        // 添加 UserAction callback
        getJsBridgeOpt().ifPresent(bridge -> bridge.addUserActionCallback(action -> {
            if (action == null || !isSupportFullscreen) {
                return;
            }

            // 视频全屏
            handleVideoFullScreen(action);
        }));
    }

    /**
     * Tears down in order: stop the progress animation, drop the bridge callbacks, detach and
     * destroy the WebView, then remove this view from its parent. The WebView is destroyed only
     * while it still has a ViewGroup parent.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ProgressBarAnimHelper.cancelProgressBarAnimator(progressBar);
        getJsBridgeOpt().ifPresent(TipsJsBridge::removeAllCallbacks);
        Optional.ofNullable(webView.getParent())
                .filter(parent -> parent instanceof ViewGroup)
                .map(parent -> (ViewGroup) parent)
                .ifPresent(viewGroup -> {
                    // The WebView is removed from the hierarchy before stopLoading and destroy run
                    // on it.
                    viewGroup.removeView(webView);
                    webView.removeAllViews();
                    webView.stopLoading();
                    webView.destroy();
                });

        Optional.ofNullable(this.getParent())
                .filter(parent -> parent instanceof ViewGroup)
                .map(parent -> (ViewGroup) parent)
                .ifPresent(viewGroup -> {
                    viewGroup.removeView(TipsWebView.this);
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        StatusBarClickReceiver.register(onStatusBarClickListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        StatusBarClickReceiver.unRegister(onStatusBarClickListener);
    }

    /**
     * Inverse of dpToPx, without truncation: 8 px at density 2.75 is about 2.91 dp.
     */
    public float pxToDp(int px) {
        return px / getResources().getDisplayMetrics().density;
    }

    public void refreshDarkModeState() {
        // Lets WebView darken pages while the app is in night mode; initWebView calls it, and it
        // can be called again after a theme change.
        getWebSettings().setAlgorithmicDarkeningAllowed(ThemeUtils.isNightMode(getContext()));
    }

    public void reload() {
        webView.reload();
    }

    public void removeFullScreenChangeListenerJavaScript() {
        // Removes the listener that setFullScreenChangeListenerJavaScript stored in
        // window.tipsFullScreenChangeListener. If none was stored, the fallback is a new function
        // that matches no registered listener, so nothing is removed.
        getJsBridgeOpt().ifPresent(bridge -> {
            String script = "window.removeEventListener('fullscreenchange', window.tipsFullScreenChangeListener || "
                    + "function(event) { "
                    + "if (document.fullscreenElement) {"
                    + "   var argsValue = {args:JSON.stringify({params:JSON.stringify({isFullScreen:true}),"
                    + "       event:\"fullscreenchange\"}),index:\"\", methodName:\"onElementAction\"};"
                    + "   window.nativeSdk.invoke(JSON.stringify(argsValue));"
                    + "   window.nativeSdk.log(\"enter fullscreen mode.\"); "
                    + "} else {"
                    + "   var argsValue1 = {args:JSON.stringify({params:JSON.stringify({isFullScreen:false}),"
                    + "       event:\"fullscreenchange\"}),index:\"\", methodName:\"onElementAction\"};"
                    + "   window.nativeSdk.invoke(JSON.stringify(argsValue1));"
                    + "   window.nativeSdk.log(\"Leaving fullscreen mode.\"); "
                    + "}},{passive:true});";

            bridge.executeJsCode(script, null);
        });
    }

    /**
     * 移除window的滚动回调
     */
    public void removeScrollListenerJavascript() {
        // Removes the window scroll listener stored in window.tipsScrollListener; as above, the
        // inline fallback function matches nothing.
        getJsBridgeOpt().ifPresent(bridge -> {
            String removeListener = "window.removeEventListener('scroll', window.tipsScrollListener || "
                    + "function() { "
                    + "var scrollY = window.scrollY | window.pageYOffset;"
                    + "    AndroidInterface.onScroll(scrollY);},{passive:true});";
            bridge.executeJsCode(removeListener, null);
        });
    }

    /**
     * 根据className移除滚动回调
     *
     * @param className div类型
     */
    public void removeScrollListenerJavascriptByClassName(String className) {
        // Removes the listener kept on the first element with the given class, looked up through
        // element.tipsScrollListener set by setScrollListenerJavaScriptByClassName.
        getJsBridgeOpt().ifPresent(bridge -> {
            String removeScrollListener =
                    "var element = document.getElementsByClassName('" + className + "')[0];"
                            + "element.removeEventListener('scroll', element.tipsScrollListener || "
                            + "function() {"
                            + "var scrollY = element.scrollTop ;"
                            + "AndroidInterface.onScroll(scrollY);},{passive:true});";

            bridge.executeJsCode(removeScrollListener, null);
        });
    }

    public void restoreState(Bundle inState) {
        if (inState != null) {
            webView.restoreState(inState);
        }
    }

    public void saveState(Bundle outState) {
        // onPageFinished calls this with webViewState; a host can also call it to save into its
        // own bundle. Null bundles are ignored.
        if (outState != null) {
            webView.saveState(outState);
        }
    }

    /**
     * 平滑滚动到开始位置
     */
    public void scrollToStartSmoothly() {
        if (!mIsScrollToStart) {
            return;
        }
        // Asks the page to scroll its document to the start through a NATIVE_OPERATE_DOM event
        // instead of scrolling the WebView natively.
        NativeOperate operate = new NativeOperate();
        operate.setOperate(OPERATION_SCROLL_TO_START_SMOOTHLY);
        operate.setDomType(DOM_TYPE_SCROLL);
        callJsWithEvent(AppEvent.NATIVE_OPERATE_DOM, operate);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so that only the inner WebView is colored, posted to its queue. The frame
        // keeps its own background, and calls made before webView exists are dropped.
        if (webView == null) {
            return;
        }
        webView.post(() -> webView.setBackgroundColor(color));
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        // Same as setBackgroundColor: the resource is applied to the inner WebView on its queue,
        // and calls made before it exists are dropped.
        if (webView == null) {
            return;
        }
        webView.post(() -> webView.setBackgroundResource(resid));
    }

    public void setContentShowAction(Consumer<View> action) {
        // Null is ignored, so an action cannot be cleared through this setter; the other setters
        // below follow the same rule.
        if (action == null) {
            return;
        }
        contentShowAction = action;
    }

    /**
     * 设置Web暗黑模式
     *
     * @param darkMode 是否开启暗黑模式
     */
    public void setDarkMode(boolean darkMode) {
        WebSettings settings = getWebSettings();
        // Unlike refreshDarkModeState, the value comes from the caller rather than the current
        // night mode, and a later refreshDarkModeState call replaces it.
        settings.setAlgorithmicDarkeningAllowed(darkMode);
    }

    /**
     * 设置获取html类型文档的回调
     *
     * @param callback 文档内容变动回调
     */
    public void setDocumentInfoCallback(DocumentInfoCallback callback) {
        if (callback == null) {
            return;
        }

        Optional.ofNullable(jsBridge)
                .ifPresent(bridge -> bridge.addDocumentInfoCallback(callback));
    }

    /**
     * 设置element回调
     *
     * @param callBack 回调
     */
    public void setElementActionCallback(JSElementActionCallBack callBack) {
        if (callBack == null) {
            return;
        }

        Optional.ofNullable(jsBridge)
                .ifPresent(bridge -> bridge.addElementActionCallback(callBack));
    }

    /**
     * 重新加载页面监听
     *
     * @param clickListener 点击事件
     */
    public void setErrorRetryClickListener(View.OnClickListener clickListener) {
        if (clickListener == null) {
            return;
        }
        errorRetryClickListener = clickListener;
    }

    public void setErrorView(@LayoutRes int layoutRes) {
        // 0 is ignored. A layout set after the error view was first shown has no effect, because
        // showErrorView inflates only once.
        if (layoutRes == 0) {
            return;
        }
        layoutError = layoutRes;
    }

    public void setErrorViewShowAction(Consumer<View> action) {
        if (action == null) {
            return;
        }
        errorShowAction = action;
    }

    /**
     * 页面中设置fontWeightScale
     */
    public void setFontWeightScale() {
        Context context = getContext();

        // Skipped when the font system has no variable weight support. With the setting absent,
        // the page's fontWidgetScaleChanged receives the string '100'.
        if (!TypefaceEx.isSupportFontWeightVariable() || context == null) {
            return;
        }
        // 设置字体粗细自定义
        String javaScript = "javascript:fontWidgetScaleChanged('"
                + Settings.Secure.getInt(context.getContentResolver(), FONT_WEIGHT_FIELD,
                FONT_WEIGHT_DEFAULT_VALUE) + "')";

        executeJsCode(javaScript, null);
    }

    public void setFullScreenChangeListenerJavaScript(WebView webView) {
        // Registers a page listener, kept in window.tipsFullScreenChangeListener so it can be
        // removed later. It reports entering or leaving document fullscreen through
        // window.nativeSdk.invoke as an onElementAction call with event fullscreenchange and
        // isFullScreen true or false. The payload is nested JSON: params is stringified inside
        // args, and args is stringified again inside the outer object.
        getJsBridgeOpt().ifPresent(bridge -> {
            String jsCode = "window.addEventListener('fullscreenchange', window.tipsFullScreenChangeListener = "
                    + "function(event) { "
                    + "if (document.fullscreenElement) {"
                    + "   var argsValue = {args:JSON.stringify({params:JSON.stringify({isFullScreen:true}),"
                    + "       event:\"fullscreenchange\"}),index:\"\", methodName:\"onElementAction\"};"
                    + "   window.nativeSdk.invoke(JSON.stringify(argsValue));"
                    + "   window.nativeSdk.log(\"enter fullscreen mode.\"); "
                    + "} else {"
                    + "   var argsValue1 = {args:JSON.stringify({params:JSON.stringify({isFullScreen:false}),"
                    + "       event:\"fullscreenchange\"}),index:\"\", methodName:\"onElementAction\"};"
                    + "   window.nativeSdk.invoke(JSON.stringify(argsValue1));"
                    + "   window.nativeSdk.log(\"Leaving fullscreen mode.\"); "
                    + "}},{passive:true});";

            bridge.executeJsCode(jsCode, null);
        });
    }

    public void setFullScreenMode(boolean isFullScreenMode) {
        this.isFullScreenMode = isFullScreenMode;
    }

    /**
     * H5 获取滚动距离y
     *
     * @param webView webView
     */
    public void setGetScrollYJavaScript(WebView webView) {
        // Asks the page for its vertical offset and stores the answer in mScrollY asynchronously.
        // The script's last expression is the value passed to the callback.
        getJsBridgeOpt().ifPresent(bridge -> {
            String getScrollY = "javascript:var mscrollY = window.scrollY | window.pageYOffset ; mscrollY;";
            bridge.executeJsCode(getScrollY, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!StringUtils.isEmpty(value)) {
                        try {
                            // Example: '123.5' parses to 123.5 and is truncated to 123. Empty
                            // results are skipped, and unparsable ones are logged while the
                            // previous value is kept.
                            mScrollY = (int) Double.parseDouble(value);
                            Logger.debug("onReceiveValue mScrollY = " + mScrollY);
                        } catch (Exception e) {
                            Logger.error("onReceiveValue,{}", e.getMessage());
                        }
                    }
                }
            });
        });

    }

    public void setIsScrollToStart(boolean isScrollToStart) {
        this.mIsScrollToStart = isScrollToStart;
    }

    /**
     * 设置执行是否执行完成的回调
     *
     * @param callback 回调接口
     */
    public void setJsCompleteCallback(JsCompleteCallback callback) {
        if (callback == null) {
            return;
        }

        Optional.ofNullable(jsBridge)
                .ifPresent(bridge -> bridge.addJsCompleteCallback(callback));
    }

    /**
     * 点击“去设置”的监听
     *
     * @param clickListener 点击事件
     */
    public void setNetworkSettingClickListener(View.OnClickListener clickListener) {
        if (clickListener == null) {
            return;
        }
        networkSettingClickListener = clickListener;
    }

    public void setNoDataView(@LayoutRes int layoutRes) {
        if (layoutRes == 0) {
            return;
        }
        layoutNoData = layoutRes;
    }

    public void setNoDataViewShowAction(Consumer<View> action) {
        if (action == null) {
            return;
        }
        noDataShowAction = action;
    }

    public void setNoNetViewMargin(int left, int top, int right, int bottom) {
        // Works only after showNoNetView has created the view and its FrameLayout params; earlier
        // calls are ignored.
        if (noNetView == null || !(noNetView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) noNetView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        noNetView.setLayoutParams(params);
    }

    public void setNoNetViewShowAction(Consumer<View> action) {
        if (action == null) {
            return;
        }
        noNetShowAction = action;
    }

    public void setPadding(float newPaddingTop, float newPaddingBottom) {
        // Puts padding-top and padding-bottom in px in front of the body's existing inline style,
        // keeping the old declarations after them. For example, 24f and 16f produce
        // padding-top:24.0px;padding-bottom:16.0px; followed by the old style.
        String javaScript = "var body = document.getElementsByTagName('body')[0]; "
                + "var style = body.getAttribute('style'); if (style == null) { style = '';}"
                + "var newStyle = \"padding-top:" + newPaddingTop + "px;"
                + "padding-bottom:" + newPaddingBottom + "px;\" + style;"
                + "body.setAttribute('style', newStyle);";

        getJsBridgeOpt().ifPresent(bridge -> bridge.executeJsCode(javaScript, null));
    }

    public void setPaddingBottomByDocumentId(String documentId, float newPaddingBottom) {
        // Sets bottom padding on the element with the given id inside an immediately invoked
        // function, so the element variable stays out of global scope.
        String javaScript = "javascript:(function() {var element = document.getElementById('"
                + documentId + "');element.style.paddingBottom = '" + newPaddingBottom + "px';})()";

        getJsBridgeOpt().ifPresent(bridge -> {
            bridge.executeJsCode(javaScript, null);
        });
    }

    public void setPaddingTopByDocumentId(String documentId, float newPaddingTop) {
        // Same as setPaddingBottomByDocumentId, but for the top padding.
        String javaScript = "javascript:(function() {var element = document.getElementById('"
                + documentId + "');element.style.paddingTop = '" + newPaddingTop + "px';})()";

        getJsBridgeOpt().ifPresent(bridge -> bridge.executeJsCode(javaScript, null));
    }

    public void setProgressBarMargin(int left, int top, int right, int bottom) {
        // Margins are in pixels and apply to the FrameLayout params that initProgressBar gave the
        // bar.
        if (!(progressBar.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        progressBar.setLayoutParams(params);
    }

    /**
     * 设置window的滚动回调
     *
     * @param webView webView
     */
    public void setScrollListenerJavaScript(WebView webView) {
        getJsBridgeOpt().ifPresent(bridge -> {
            // Registers a window scroll listener, saved in window.tipsScrollListener for
            // removeScrollListenerJavascript, that passes the vertical offset to
            // AndroidInterface.onScroll. The bitwise OR of scrollY and pageYOffset always yields
            // an integer.
            String jsCode = "window.addEventListener('scroll', window.tipsScrollListener = "
                    + "function() { "
                    + "var scrollY = window.scrollY | window.pageYOffset;"
                    + "    AndroidInterface.onScroll(scrollY);},{passive:true});";
            bridge.executeJsCode(jsCode, null);
        });
    }

    /**
     * 根据className设置滚动回调
     *
     * @param className div类型
     */
    public void setScrollListenerJavaScriptByClassName(String className) {
        getJsBridgeOpt().ifPresent(bridge -> {
            // Same idea for the first element with the given class: its scrollTop is reported, and
            // the listener is kept on element.tipsScrollListener for later removal.
            String jsCode = "var element = document.getElementsByClassName('" + className + "')[0];"
                    + "element.addEventListener('scroll', element.tipsScrollListener = "
                    + "function() {"
                    + "var scrollY = element.scrollTop ;"
                    + "AndroidInterface.onScroll(scrollY);},{passive:true});";

            bridge.executeJsCode(jsCode, null);
        });
    }

    /**
     * 动态设置是否打开progress bar
     *
     * @param isFlag isFlag
     */
    public void setShowProgressBar(boolean isFlag) {
        isShowProgressBar = isFlag;
        // Also applies the flag to the bar right away, so turning it on in the middle of a load
        // shows the bar before the next onPageStarted.
        ViewUtils.setVisible(progressBar, isShowProgressBar);
    }

    public void setSupportFullscreenVideo(boolean isSupportFullscreen) {
        this.isSupportFullscreen = isSupportFullscreen;
    }

    public void setUserActionCallback(UserActionCallback userActionCallback) {
        if (userActionCallback == null) {
            return;
        }

        Optional.ofNullable(jsBridge)
                .ifPresent(bridge -> bridge.addUserActionCallback(userActionCallback));
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // Null is accepted here and clears the delegate, unlike setWebViewClient, which ignores
        // null.
        this.webChromeClient = webChromeClient;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        if (webViewClient == null) {
            return;
        }
        this.webViewClient = webViewClient;
    }

    public void showContent() {
        getInnerWebView().setVisibility(View.VISIBLE);
        // Showing content hides the no-network, error and no-data views.
        Optional.ofNullable(noNetView).ifPresent(view -> view.setVisibility(View.GONE));
        Optional.ofNullable(errorView).ifPresent(view -> view.setVisibility(View.GONE));
        Optional.ofNullable(noDataView).ifPresent(view -> view.setVisibility(View.GONE));
        // The content action receives the inner WebView, not this frame.
        Optional.ofNullable(contentShowAction)
                .ifPresent(action -> action.accept(getInnerWebView()));
    }

    /**
     * Shows the error view and hides the WebView and the other overlays. On first use the view is
     * inflated from layoutError, or from the default layout when none is set, and added at index 1
     * so it sits above the WebView and below the progress bar.
     */
    public void showErrorView() {
        if (errorView == null) {
            if (layoutError == 0) {
                setErrorView(R.layout.view_load_error);
            }

            errorView = LayoutInflater.from(getContext()).inflate(layoutError, this, false);
            addView(errorView, 1);

            // The retry listener is attached only here, on first inflation.
            Optional.ofNullable(errorRetryClickListener)
                .ifPresent(listener -> errorView.setOnClickListener(listener));
        }

        Optional.ofNullable(noNetView).ifPresent(view -> view.setVisibility(View.GONE));
        Optional.ofNullable(noDataView).ifPresent(view -> view.setVisibility(View.GONE));
        getInnerWebView().setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        Optional.ofNullable(errorShowAction)
                .ifPresent(action -> action.accept(errorView));
    }

    /**
     * Shows the no-data view, inflating it on first use from layoutNoData or the default layout at
     * index 1, and hides the WebView and the other overlays.
     */
    public void showNoDataView() {
        if (noDataView == null) {
            if (layoutNoData == 0) {
                setNoDataView(R.layout.view_no_data);
            }

            noDataView = LayoutInflater.from(getContext()).inflate(layoutNoData, this, false);
            addView(noDataView, 1);
        }

        Optional.ofNullable(noNetView).ifPresent(view -> view.setVisibility(View.GONE));
        Optional.ofNullable(errorView).ifPresent(view -> view.setVisibility(View.GONE));
        getInnerWebView().setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        Optional.ofNullable(noDataShowAction)
            .ifPresent(action -> action.accept(noDataView));
    }

    /**
     * Creates the no-network view on first use at index 1. Its button goes through
     * noNetButtonClickListener, which reads networkSettingClickListener on each click.
     */
    public void showNoNetView() {
        if (noNetView == null) {
            noNetView = new TipsNoNetView(getContext());
            addView(noNetView, 1);
            noNetView.setNetworkBtnClickListener(v -> noNetButtonClickListener(v));
        }

        Optional.ofNullable(errorView).ifPresent(view -> view.setVisibility(View.GONE));
        Optional.ofNullable(noDataView).ifPresent(view -> view.setVisibility(View.GONE));
        getInnerWebView().setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);

        Optional.ofNullable(noNetShowAction)
                .ifPresent(action -> action.accept(noNetView));
    }

    public void stopLoading() {
        webView.stopLoading();
    }


    /**
     * Wraps the caller's chrome client. Void callbacks run the default behavior first and then
     * forward. Boolean callbacks give the delegate the first chance and fall back to the default
     * when the delegate returns false or is absent.
     */
    private class InnerWebChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            if (webChromeClient != null) {
                webChromeClient.onCloseWindow(window);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // A null message is reported as handled and does not reach the delegate.
            if (consoleMessage == null) {
                return true;
            }

            if (webChromeClient != null
                    && webChromeClient.onConsoleMessage(consoleMessage)) {
                return true;
            }

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
            if (webChromeClient != null
                && webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) {
                return true;
            }

            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
            if (webChromeClient != null) {
                webChromeClient.onGeolocationPermissionsHidePrompt();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            if (webChromeClient != null) {
                webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        /**
         * 结束全屏
         */
        @Override
        public void onHideCustomView() {
            // Fullscreen teardown happens before the delegate is told, and only while fullscreen
            // video support is on.
            super.onHideCustomView();

            // 全屏标志打开时，处理全屏
            if (isSupportFullscreen) {
                handleHideCustomView();
            }

            if (webChromeClient != null) {
                webChromeClient.onHideCustomView();
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {
            if (webChromeClient != null
                && webChromeClient.onJsAlert(view, url, message, result)) {
                return true;
            }

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message,
            JsResult result) {
            if (webChromeClient != null
                && webChromeClient.onJsBeforeUnload(view, url, message, result)) {
                return true;
            }

            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
            if (webChromeClient != null
                && webChromeClient.onJsConfirm(view, url, message, result)) {
                return true;
            }

            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
            if (webChromeClient != null
                && webChromeClient.onJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);
            if (webChromeClient != null) {
                webChromeClient.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
            if (webChromeClient != null) {
                webChromeClient.onPermissionRequestCanceled(request);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // ProgressBarAnimHelper handles the animation; the delegate still receives every
            // progress value, even when the bar is turned off.
            if (isShowProgressBar) {
                ProgressBarAnimHelper.interceptWebViewProgressChange(progressBar, newProgress);
            }

            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (webChromeClient != null) {
                webChromeClient.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            if (webChromeClient != null) {
                webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
            if (webChromeClient != null) {
                webChromeClient.onRequestFocus(view);
            }
        }

        /**
         * 开始播放全屏
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Null arguments are dropped before the default handler, the fullscreen handling and
            // the delegate.
            if (view == null || callback == null) {
                return;
            }

            super.onShowCustomView(view, callback);

            if (isSupportFullscreen) {
                handleShowCustomView(view, callback);
            }

            if (webChromeClient != null) {
                webChromeClient.onShowCustomView(view, callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
            if (webChromeClient != null
                && webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }

            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    /**
     * Wraps the caller's WebViewClient and adds load timing, main-frame error reporting, state
     * saving and crash recovery around the forwarded callbacks.
     */
    private class InnerWebViewClient extends WebViewClient {
        /**
         * 页面开始时间
         */
        private long pageStartTime = 0;

        /**
         * Reports a failed load only for the main frame and only for network URLs as judged by
         * URLUtil.isNetworkUrl, so subresource errors and file or data URLs are skipped.
         */
        private void reportErrorEvent(@NonNull WebResourceRequest request,
                @Nullable WebResourceResponse response,
                @Nullable WebResourceError error) {
            if (!request.isForMainFrame()) {
                return;
            }

            Uri url = request.getUrl();
            if (url == null || !URLUtil.isNetworkUrl(url.toString())) {
                return;
            }

            // Random UUID with its hyphens removed, which leaves 32 hex characters, used to tag
            // this report.
            String requestId = UUID.randomUUID().toString().replaceAll("[-]+", "");
            // Time since onPageStarted, kept non-negative by abs. Example: a page started at 10000
            // ms that fails at 13500 ms gives 3500; anything over MAX_TOTAL_TIME_MS becomes 0.
            long totalTime = Math.abs(SystemClock.uptimeMillis() - pageStartTime);
            if (totalTime > MAX_TOTAL_TIME_MS) {
                totalTime = 0;
            }

            String errorCode = StringUtils.emptyString();
            String errorMsg = StringUtils.emptyString();

            // The HTTP status and reason come from the response. A resource error replaces them
            // with its own code and description, though each caller passes only one of the two.
            if (response != null) {
                errorCode = String.valueOf(response.getStatusCode());
                errorMsg = response.getReasonPhrase();
            }

            if (error != null) {
                errorCode = String.valueOf(error.getErrorCode());
                errorMsg = String.valueOf(error.getDescription());
            }

            // Headers default to an empty map, so with no response the CDN source is reported as
            // unknown and the download size as 0.
            Map<String, String> respHeaders = Optional.ofNullable(response)
                    .map(WebResourceResponse::getResponseHeaders)
                    .orElse(CollectionUtils.newHashMap());

            // Web网页探测数据上报
            Reporter.ha(HaEventType.NET_RES_CALL)
                    .putRequestId(requestId)
                    .putResourcePath(Optional.ofNullable(url.getPath()).orElse(StringUtils.emptyString()))
                    .putProtocol(url.getScheme())
                    .putDomain(Optional.ofNullable(url.getHost()).orElse(StringUtils.emptyString()))
                    .putCdnFacility(respHeaders.getOrDefault("dl-from", "unknown"))
                    .putNetworkState(NetUtils.getNetWorkType(AppGlobal.getContext()).getType())
                    .putConnectValidated(NetUtils.isNetworkValidated(AppGlobal.getContext()) ? "1" : "0")
                    .putVersion("1.0")
                    .putModel(ConfigUtils.getConfig().getProductRegion())
                    .putLanguage(ConfigUtils.getConfig().getLanguage())
                    .putRomVersion(ConfigUtils.getConfig().getCloudDocVersion())
                    .putAppVersion(AppInfoUtils.getAppVersionName())
                    .putProbeTime(String.valueOf(System.currentTimeMillis()))
                    .putTotalTime(String.valueOf(totalTime))
                    .putSizeDownload(respHeaders.getOrDefault("Content-Length", "0"))
                    .putErrorCode(errorCode)
                    .putErrorMsg(errorMsg)
                    .report();
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            if (webViewClient != null) {
                webViewClient.onFormResubmission(view, dontResend, resend);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (webViewClient != null) {
                webViewClient.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (webViewClient != null) {
                webViewClient.onPageCommitVisible(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // State is saved before forwarding, so every finished page refreshes the snapshot used
            // after a renderer crash.
            saveState(webViewState);
            super.onPageFinished(view, url);
            if (webViewClient != null) {
                webViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Starts the timer that reportErrorEvent reads.
            pageStartTime = SystemClock.uptimeMillis();
            // The bar is only made visible here; hiding it during the load is left to
            // ProgressBarAnimHelper.
            if (isShowProgressBar) {
                ViewUtils.setVisible(progressBar,true);
            }

            if (webViewClient != null) {
                webViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            if (webViewClient != null) {
                webViewClient.onReceivedClientCertRequest(view, request);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
            WebResourceError error) {
            // Null arguments skip the default handling, the report and the delegate.
            if (view == null || request == null || error == null) {
                return;
            }

            super.onReceivedError(view, request, error);
            reportErrorEvent(request, null, error);
            if (webViewClient != null) {
                webViewClient.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            if (webViewClient != null) {
                webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
            // Null arguments skip the default handling, the report and the delegate, just as in
            // onReceivedError.
            if (view == null || request == null || errorResponse == null) {
                return;
            }

            super.onReceivedHttpError(view, request, errorResponse);
            reportErrorEvent(request, errorResponse, null);
            if (webViewClient != null) {
                webViewClient.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm,
            @Nullable String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            if (webViewClient != null) {
                webViewClient.onReceivedLoginRequest(view, realm, account, args);
            }
        }

        /**
         * Final and not forwarded, so the delegate never sees SSL errors; this method only logs
         * when both the handler and the error are present.
         */
        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
            if (handler == null || error == null) {
                return;
            }

            Logger.warn("onReceivedSslError, will handle by Aegis WebViewSSLCheck");
        }

        /**
         * Drops the crashed WebView, builds a replacement and restores the saved state. Returning
         * true tells the system that the crash was handled, so the app process keeps running.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // 释放崩溃WebView的资源
            Optional.ofNullable(view).ifPresent(crashedView -> {
                // 移除Crashed webView
                Optional.ofNullable(crashedView.getParent())
                        .filter(parent -> parent instanceof ViewGroup)
                        .map(parent -> (ViewGroup) parent)
                        .ifPresent(viewGroup -> {
                            viewGroup.removeView(crashedView);
                        });

                // 释放资源
                crashedView.removeAllViews();
                crashedView.destroy();
            });

            // Runs even when view is null, so a replacement WebView is added in every case.
            onWebViewCrashImp();
            return true;
        }

        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
            SafeBrowsingResponse callback) {
            super.onSafeBrowsingHit(view, request, threatType, callback);
            if (webViewClient != null) {
                webViewClient.onSafeBrowsingHit(view, request, threatType, callback);
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            if (webViewClient != null) {
                webViewClient.onScaleChanged(view, oldScale, newScale);
            }
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            if (webViewClient != null) {
                webViewClient.onUnhandledKeyEvent(view, event);
            }
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view,
            WebResourceRequest request) {
            // Left entirely to the delegate; null lets the WebView load the request normally.
            return Optional.ofNullable(webViewClient)
                    .map(client -> client.shouldInterceptRequest(view, request))
                    .orElse(null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null request is treated as handled, so no navigation takes place.
            if (request == null) {
                return true;
            }

            if (webViewClient != null) {
                if (webViewClient.shouldOverrideUrlLoading(view, request)) {
                    return true;
                }
            }
            // The default returns false, letting the WebView load the URL itself when the delegate
            // declines.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
