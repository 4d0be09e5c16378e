/*
 * Shows one tip card as a web page inside a TipsWebView and ties that page to the hosting
 * CardDetailActivity, its bottom indicator and the comment component. The card, its position and
 * the page total arrive through the arguments bundle built by create, which onAttach reads.
 * initView wires the web view, its JS modules, its exception views, a network listener and
 * EventBus registration. loadData then loads either a cached HTML path or the card's CDN URL.
 * Shared flags (isPageLoading, isJsComplete, isVisible, isLoadFailed, isNotNet) link the WebView
 * callbacks to the fragment lifecycle, so video playback and card caching wait for JS init and
 * visibility.
 */
package com.hihonor.tips.detail.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.common.brain.HoDecisionUtil;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.component.stats.utils.ResTypeConvertUtils;
import com.hihonor.tips.common.jsbridge.AppEvent;
import com.hihonor.tips.common.jsbridge.JsInitInfoManager;
import com.hihonor.tips.common.jsbridge.module.MobileTipsModule;
import com.hihonor.tips.common.jsbridge.module.SpeakingModule;
import com.hihonor.tips.common.model.CardModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseDialogWindowActivity;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.ThemeUtils;
import com.hihonor.tips.common.widget.webview.TipsWebView;
import com.hihonor.tips.detail.DetailReportHelper;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.jsbridge.module.ExperienceModule;
import com.hihonor.tips.detail.jsbridge.module.JustGoJsModule;
import com.hihonor.tips.detail.jsbridge.module.ReferenceJsModule;
import com.hihonor.tips.detail.model.CommentModel;
import com.hihonor.tips.detail.model.CommentReportInfo;
import com.hihonor.tips.detail.ui.widget.CardDetailBottomView;
import com.hihonor.tips.detail.viewmodel.SingleCardViewModel;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewBlurCallBack;
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewScrollListener;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Optional;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;

import app.bus.EventBus;

import event.EventMessage;

/**
 * 单页宿主
 *
 */
public class SingleCardFragment extends BaseFragment<SingleCardViewModel> {

    /**
     * Script run on each page finish; it sets the document body's background to a fixed light
     * color.
     */
    private static final String CHANGE_WEB_COLOR = "javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#F2F3F6'};getSub();";

    /**
     * 文档ID-主内容区域
     */
    private static final String DOCUMENT_ID_MAIN = "main";

    /**
     * 文档ID-信息区域
     */
    private static final String DOCUMENT_ID_INFO = "info";

    /**
     * Class name of the scrolling wrapper element. Its scroll listener script is removed and added
     * again by this name on every page finish, so a reload ends up with exactly one listener.
     */
    private static final String DOCUMENT_CLASS_NAME_WRAP = "wrapContent";

    /**
     * Argument keys written by create and read back in onAttach.
     */
    private static final String KEY_CARD_MODEL = "keyCardModel";

    private static final String KEY_POS = "keyPos";

    private static final String KEY_TOTAL = "keyTotal";

    /**
     * Tells the page it is shown. It is sent on page finish while the fragment is visible, and on
     * resume once JS init is done.
     */
    private static final String POST_VISIBLE_H5 = "javascript:pageIsVisible('true')";

    /**
     * Sent on every onPause so the page knows it is no longer shown.
     */
    private static final String POST_UNVISIBLE_H5 = "javascript:pageIsVisible('false')";

    private final String TAG = SingleCardFragment.class.getSimpleName();

    /**
     * Found in setupWebView. It is null before initView runs, which is why most callers wrap it in
     * Optional or a null check.
     */
    private TipsWebView twvDetail;

    /**
     * Page count and zero-based position from the arguments. pos also identifies this page in
     * EventBus messages, and it is shown as pos + 1 (pos 2 of total 5 displays as 3 of 5).
     */
    private int total;

    private int pos;

    /**
     * Null when the fragment was built by create(pos, total) and setCurrentData has not yet been
     * called. loadData does nothing without it.
     */
    private CardModel cardModel;

    /**
     * Latest comment data from the view model's LiveData. It is handed to CommentActivity and
     * stays null until the observer has delivered a value.
     */
    private CommentModel commentData;

    private Context mContext;

    /**
     * True from onResume until onPause. It gates playVideo, the visible script sent on page
     * finish, and scroll-to-start.
     */
    private boolean isVisible;

    /**
     * Uptime taken at onPageStarted. onPageFinished subtracts it to get the reported load time,
     * e.g. a start at 1000 and a finish at 1800 reports 800 ms.
     */
    private long pageStartTime;

    private MobileTipsModule mobileTipsModule;

    private SpeakingModule speakingModule;

    private ExperienceModule experienceModule;

    private ReferenceJsModule referenceJsModule;

    /**
     * Ensures the LiveData observers are added on the first onResume only, not again on later
     * resumes.
     */
    private boolean isRegistered;

    /**
     * Taken from CardDetailActivity. When the host is a different activity it stays null, and the
     * blur callbacks, content padding and blur binding are all skipped.
     */
    private HnBlurBasePattern mHnBlurBasePattern;

    private String subtitle;

    /**
     * Intent number last reported by the experience module. It is "" when that module reported no
     * model, and it is used when the experience button is clicked.
     */
    private String intentNum;

    /**
     * Top container height in px, saved by setWebViewContentPadding. The one-shot layout listener
     * uses it as the progress bar's top margin; 0 means it has not been measured and no margin is
     * set.
     */
    private int mPaddingTop = 0;

    /**
     * Recomputed on every blur getContentHeight call, as the inner WebView's content height
     * converted with dpToPx.
     */
    private int mWebViewContentHeight;

    /**
     * Set when a network load finds an UNKNOWN network type. handleDetailBottomViewVisibility then
     * shows the no-network view on resume, ahead of any error state.
     */
    private boolean isNotNet = false;

    /**
     * 页面是否加载完成
     */
    private boolean isLoadFinished = false;

    /**
     * 网络变化监听
     */
    private NetUtils.NetworkChangeListener networkChangeListener = (isNetworkReady, netWorkType, isAvailable) -> {
        // Network changes are forwarded to both JS modules first. A reload happens only when the
        // network is available, JS init has not completed and the network is ready, so a page that
        // failed offline recovers by itself while a page that already finished JS init is left
        // alone.
        Optional.ofNullable(mobileTipsModule).ifPresent(module -> module.onNetChange(netWorkType, isAvailable));
        Optional.ofNullable(referenceJsModule)
            .ifPresent(referenceModule -> referenceModule.onNetChange(netWorkType, isAvailable));
        if (!isAvailable) {
            return;
        }
        if (!this.isJsComplete) {
            if (isNetworkReady) {
                loadData();
            }
        }
    };

    /**
     * HTML加载回调
     */
    private WebViewClient tipsWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null view or request is consumed by returning true, so nothing navigates.
            if (view == null || request == null) {
                return true;
            }
            return handleOverrideUrlLoading(request);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // Content is shown only when no main-frame error was recorded, so a partially
            // committed page does not cover the error view.
            super.onPageCommitVisible(view, url);
            // 内容开始显示后，未加载失败时展示页面内容
            if (!isLoadFailed) {
                Optional.ofNullable(twvDetail).ifPresent(TipsWebView::showContent); // 展示webview加载页面内容
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug("onPageFinished---webView--url={}", url);
            // Clearing isPageLoading here means that from now on handleOverrideUrlLoading routes
            // link clicks through the router instead of letting the WebView follow them. cardModel
            // is read for the load-time report.
            long pageEndTime = SystemClock.uptimeMillis();
            isPageLoading = false;
            DetailReportHelper.reportHtmlLoadTime(cardModel.getFunNum(), pageEndTime - pageStartTime);
            if (twvDetail != null) {
                twvDetail.executeJsCode(CHANGE_WEB_COLOR, null);
                if (isVisible) {
                    // 页面加载结果回调函数向web侧发送回调
                    twvDetail.executeJsCode(POST_VISIBLE_H5, null);
                }

                // Removing each script before adding it again keeps a single scroll listener and a
                // single fullscreen listener after reloads.
                twvDetail.setFontWeightScale();
                twvDetail.removeScrollListenerJavascriptByClassName(DOCUMENT_CLASS_NAME_WRAP);
                twvDetail.setScrollListenerJavaScriptByClassName(DOCUMENT_CLASS_NAME_WRAP);

                // 移除全屏切换监听脚本
                twvDetail.removeFullScreenChangeListenerJavaScript();

                // 添加全屏切换监听脚本
                twvDetail.setFullScreenChangeListenerJavaScript(twvDetail.getInnerWebView());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resetting isLoadFinished lets the chrome client apply the content padding again for
            // the new page.
            pageStartTime = SystemClock.uptimeMillis();
            isPageLoading = true;
            isLoadFinished = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures switch to the error view; failed subresources such as
            // images are ignored.
            if (view == null || request == null || error == null) {
                return;
            }
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                handleWebError();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Same main-frame rule as onReceivedError, applied to HTTP error responses.
            if (view == null || request == null || errorResponse == null) {
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                handleWebError();
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress can reach 100 more than once; the flag applies the padding only on the
            // first completion of each page load, and onPageStarted resets it.
            if (newProgress == 100 && !isLoadFinished) {
                // 页面加载完成后，为页面添加内间距
                setWebViewContentPadding(twvDetail, mHnBlurBasePattern);
                isLoadFinished = true;
            }
        }
    };

    /**
     * Walks up from the web view, testing each parent's parent, and returns the nearest ViewPager2
     * ancestor or empty. It calls getTipsWebView, so it needs setupWebView to have run. The
     * fullscreen handler uses it to block swipes.
     */
    Optional<ViewPager2> getViewPager2Opt() {
        Optional<ViewPager2> viewPager2Optional = Optional.empty();
        ViewParent parent = getTipsWebView().getParent();
        while (parent != null && parent.getParent() != null) {
            if (parent.getParent() instanceof ViewPager2) {
                viewPager2Optional = Optional.ofNullable((ViewPager2) parent.getParent());
                break;
            }
            parent = parent.getParent();
        }
        return viewPager2Optional;
    }

    @NonNull
    public static Fragment create(CardModel cardModel, int pos, int total) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CARD_MODEL, cardModel);
        bundle.putInt(KEY_POS, pos);
        bundle.putInt(KEY_TOTAL, total);
        Fragment fragment = new SingleCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    public static Fragment create(int pos, int total) {
        // Builds a fragment with no card. The card must be supplied through setCurrentData before
        // loadData has anything to load.
        return create(null, pos, total);
    }

    private ReferenceJsModule.ReferenceCallback createCallback() {
        // An outer reference with a non-empty URL opens in the external browser with from "0".
        // Every other reference, including an outer one with an empty URL, opens an in-app detail
        // page by funNum, with this card as caller plus the reference's URL and prodId.
        return model -> {
            String url = model.getUrl();
            String currentFunNum = cardModel.getFunNum();
            if (model.isOuterUrl() && !StringUtils.isEmptyOrNullString(url)) {
                // 外链 前置分享卡
                TipsRouter.getInstance().jumpOuterBrowser(getContext(), url, currentFunNum, "0");
            } else {
                // 需要跳转到其他的详情页
                String funNum = model.getFunNum();
                TipsRouter.getInstance().jumpByFunNum(getContext(), JumpBundle.newBuilder()
                    .caller(currentFunNum)
                    .url(url)
                    .funNum(funNum)
                    .type(1003)
                    .from("0")
                    .put("prodId", model.getProdId())
                    .build());
            }
        };
    }

    /**
     * Component 绑定ViewModel类型
     */
    @Override
    protected Class<SingleCardViewModel> bindViewModel() {
        return SingleCardViewModel.class;
    }

    /**
     * Left empty; the observers are added in observeDataChanged on the first resume.
     */
    @Override
    protected void observeLiveData(@NonNull SingleCardViewModel viewModel) {
    }

    /**
     * Component 获取view所在layout
     *
     * @return 返回布局文件资源id
     */
    @Override
    protected int contentViewResId() {
        return R.layout.fragment_card;
    }

    /**
     * Component 初始化view
     */
    @Override
    protected void initView(@NonNull View inflatedView) {
        // setupWebView must run first because initExceptionPage uses twvDetail, and the network
        // listener registered next may call loadData, which loads into the web view.
        setupWebView(inflatedView);
        initExceptionPage();
        registerNetChange();
        registerShortcutShowEvent();
    }

    /**
     * Component 获取数据，加载页面
     */
    @Override
    protected void loadData() {
        // Resets isLoadFailed so the next commit can show content, requests comment state and data
        // for the card, then loads from the cache path if the view model returns one, otherwise
        // from the network.
        super.loadData();
        isLoadFailed = false;
        Optional.ofNullable(cardModel).ifPresent(cardInfo -> getViewModel().ifPresent(viewModel -> {
            String funNum = cardInfo.getFunNum();
            viewModel.fetchCommentState(funNum);
            viewModel.loadCommentData(funNum);
            String path = viewModel.getCacheHtmlLoadPath(cardInfo);
            startLoadWebPage(cardInfo, path);
        }));
    }

    /**
     * Component Fragment依附的Activity
     */
    @Override
    public void onAttach(@NonNull Context context) {
        Logger.debug("{}----------onAttach-------------", TAG);
        super.onAttach(context);
        // A missing bundle, or a parcelable that is not a CardModel, leaves cardModel as it was.
        // pos and total read as 0 if absent.
        this.mContext = context;
        Bundle arguments = getArguments();
        if (arguments != null) {
            Parcelable card = arguments.getParcelable(KEY_CARD_MODEL);
            if (card instanceof CardModel) {
                cardModel = (CardModel) card;
            }
            total = arguments.getInt(KEY_TOTAL);
            pos = arguments.getInt(KEY_POS);
        }
    }

    @Override
    public void onResume() {
        Logger.debug("{}---------onResume---------", TAG);
        super.onResume();
        // Restores the visible state first (no network, error or content), then refreshes the
        // indicator, and only then marks the page visible.
        handleDetailBottomViewVisibility();
        setIndicatorViewData();
        isVisible = true;

        // 注：页面中视频的缓存和播放，都会在Js初始化完成回调之后进行。
        if (isJsComplete) {
            cacheCard();
            playVideo();
            if (twvDetail != null) {
                // 页面加载结果回调函数向web侧发送回调
                twvDetail.executeJsCode(POST_VISIBLE_H5, null);
                if (!isDialogShow) {
                    twvDetail.setIsScrollToStart(true);
                }
            }
        }

        // 调用TalkBack说话逻辑
        if (twvDetail != null) {
            HwTextView loadStatusTextView = twvDetail.findViewById(R.id.load_info);
            HwTextView textNoLang = twvDetail.findViewById(R.id.txt_no_lang);
            if (loadStatusTextView != null) {
                setSpeakContent(loadStatusTextView, loadStatusTextView.getText().toString());
            } else if (textNoLang != null) {
                setSpeakContent(textNoLang, textNoLang.getText().toString());
            } else {
                String speakTemplate = mContext.getString(R.string.detail_speak_content);
                if (getActivity() != null && getActivity() instanceof CardDetailActivity) {
                    CardDetailActivity activity = (CardDetailActivity) getActivity();
                    CardDetailBottomView indicatorView = activity.getCardDetailBottomView();
                    setSpeakContent(indicatorView.indicatorLayout(),
                        String.format(LanguageMapUtils.getAppLocale(), speakTemplate, pos + 1, cardModel.getTitle(),
                            total));
                }
            }
        }

        // Reports a visit to the decision helper on every resume, not only the first.
        reportVisited(cardModel.getFunNum());

        if (!isRegistered) {
            observeDataChanged();
            isRegistered = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isVisible is cleared before the page is notified. When speaking is enabled the page is
        // reloaded, and video stops whether or not a web view exists.
        isVisible = false;
        Optional.ofNullable(twvDetail).ifPresent(webview -> {
            // 开启朗读时，刷新当前页面内容
            if (speakingModule != null && speakingModule.isEnableSpeak()) {
                twvDetail.reload();
            }
            twvDetail.setIsScrollToStart(false);
            // 页面加载结果回调函数向web侧发送回调
            twvDetail.executeJsCode(POST_UNVISIBLE_H5, null);
        });
        stopVideo();
    }

    @Override
    public void onDestroyView() {
        // Destroys the web view and removes the EventBus registration made in
        // registerShortcutShowEvent.
        super.onDestroyView();
        twvDetail.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 响应评论组件发出的EventMessage
     */
    @BusReceiver
    public void handleCommentMessage(EventMessage eventMessage) {
        // Only type 19 messages carrying the experience-click key and a value equal to this
        // fragment's pos are handled, so the other pages in the pager ignore them. The value is
        // cast to int.
        if (eventMessage.getType() != 19) {
            return;
        }

        if (StringUtils.equalsNullable(eventMessage.getKey(), "comment_experience_click_event")) {
            int position = (int) eventMessage.getValue();
            if (position == pos) {
                handleExperienceButtonEvent();
            }
        }
    }

    /**
     * Updated by handleDialogShowOrClose and read by onResume to decide on scroll-to-start.
     */
    private boolean isDialogShow;

    /**
     * 接收对话框的开启和关闭状态
     *
     * @param eventMessage 对话框状态事件消息
     */
    @BusReceiver
    public void handleDialogShowOrClose(EventMessage eventMessage) {
        // Handles only type 6 messages. Scroll-to-start is on only when the dialog is closed and
        // the page is visible. Opening a dialog stops video; closing it calls playVideo, which
        // still checks mobile-net permission and visibility.
        if (eventMessage == null) {
            return;
        }
        if (eventMessage.getType() != 6) {
            return;
        }
        isDialogShow = eventMessage.isShow();
        Optional.ofNullable(twvDetail).ifPresent(mTipsWebView -> {
            if (!isDialogShow && isVisible) {
                mTipsWebView.setIsScrollToStart(true);
            } else {
                mTipsWebView.setIsScrollToStart(false);
            }
        });
        if (isDialogShow) {
            stopVideo();
        } else {
            playVideo();
        }
    }

    public boolean canGoBack() {
        // false when the web view is not created yet.
        return Optional.ofNullable(twvDetail).map(TipsWebView::canGoBack).orElse(false);
    }

    public void goBack() {
        Optional.ofNullable(twvDetail).ifPresent(TipsWebView::goBack);
    }

    /**
     * 体验按钮点击后处理逻辑
     */
    private void handleExperienceButtonEvent() {
        // Passes the last intentNum reported by the experience module, which may be "".
        experienceModule.invokeIntent(intentNum);
    }

    /**
     * Opens the comment screen with 0, using from, type and caller from CardDetailActivity (null,
     * 0 and null under any other host). When first is true it also sends a praise for the card's
     * funNum ("" without a card) and reports "1".
     */
    public void handleLikeButtonEvent(boolean first) {
        String from = null;
        int type = 0;
        String caller = null;
        if (getActivity() != null && getActivity() instanceof CardDetailActivity) {
            CardDetailActivity activity = (CardDetailActivity) getActivity();
            from = activity.getFrom();
            type = activity.getType();
            caller = activity.getCallerByJumpBundle();

        }
        CommentActivity.jumpToComment(getContext(), commentData, 0, from, type, caller);
        if (first) {
            String funNum = Optional.ofNullable(cardModel).map(CardModel::getFunNum).orElse(StringUtils.emptyString());
            getViewModel().ifPresent(model -> model.praise(funNum));
            DetailReportHelper.reportClickCommentBtn(new CommentReportInfo(funNum, "1"));
        }
    }

    /**
     * Mirrors handleLikeButtonEvent, but opens the comment screen with 1, sends unlike and reports
     * "0".
     */
    public void handleUnlikeButtonEvent(boolean first) {
        String from = null;
        int type = 0;
        String caller = null;
        if (getActivity() != null && getActivity() instanceof CardDetailActivity) {
            CardDetailActivity activity = (CardDetailActivity) getActivity();
            from = activity.getFrom();
            type = activity.getType();
            caller = activity.getCallerByJumpBundle();
        }
        CommentActivity.jumpToComment(getContext(), commentData, 1, from, type, caller);
        if (first) {
            String funNum = Optional.ofNullable(cardModel).map(CardModel::getFunNum).orElse(StringUtils.emptyString());
            getViewModel().ifPresent(model -> model.unlike(funNum));

            DetailReportHelper.reportClickCommentBtn(new CommentReportInfo(funNum, "0"));
        }
    }

    private void setupWebView(@NonNull View inflatedView) {
        twvDetail = inflatedView.findViewById(R.id.twv_detail);
        // Binding the web view to this fragment's lifecycle happens before any loading.
        twvDetail.bindLifecycle(getLifecycle());

        // 支持全屏播放视频
        twvDetail.setSupportFullscreenVideo(true);
        if (getActivity() != null && getActivity() instanceof CardDetailActivity) {
            CardDetailActivity activity = (CardDetailActivity) getActivity();
            mHnBlurBasePattern = activity.hnBlurBasePattern();
        }

        // With a blur pattern, the callback supplies the page scroll Y through a JS query and the
        // content height, and a JS interface named AndroidInterface relays page scrolling to the
        // pattern.
        if (mHnBlurBasePattern != null) {
            mHnBlurBasePattern.setWebViewBlurCallBack(new HnWebViewBlurCallBack() {
                @Override
                public void setPadding(int l, int t, int r, int b) {
                }

                @Override
                public int getScrollY() {
                    twvDetail.setGetScrollYJavaScript(twvDetail.getInnerWebView());
                    return twvDetail.getPageScrollY();
                }

                @Override
                public int getContentHeight() {
                    mWebViewContentHeight = twvDetail.dpToPx(twvDetail.getInnerWebView().getContentHeight());
                    Logger.debug("getContentHeight,height={}", mWebViewContentHeight);
                    return mWebViewContentHeight;
                }
            });
            mHnBlurBasePattern.setPaddingForView(twvDetail.getInnerWebView());
            twvDetail.getInnerWebView()
                .addJavascriptInterface(
                    new HnWebViewScrollListener(getActivity(), mHnBlurBasePattern, twvDetail.getInnerWebView()),
                    "AndroidInterface");
            Logger.info("HnBlurController-addJavascriptInterface-webView=" + twvDetail.getInnerWebView().hashCode());
        }

        mobileTipsModule = new MobileTipsModule();
        experienceModule = new ExperienceModule(getActivity());
        speakingModule = new SpeakingModule();

        // 4G接口回调后检查缓存策略
        mobileTipsModule.setMobileNetCallback(() -> {
            if (!isLoadFromCache) {
                cacheCard();
            }
        });
        // 体验按钮回调处理
        experienceModule.setIntentNotify(intentModel -> {
            // Stores the intent number, then posts the experience visibility event for this pos:
            // true only when an intent model exists and is available.
            String intentNum = intentModel != null ? intentModel.getIntentNum() : "";
            this.intentNum = intentNum;
            Logger.debug("{}------intentNum={}", TAG, intentNum);
            if (intentModel != null && intentModel.isAvailable()) {
                EventBus.getDefault()
                    .post(new EventMessage(18, pos, "comment_experience_visibility_event", true));
            } else {
                EventBus.getDefault()
                    .post(new EventMessage(18, pos, "comment_experience_visibility_event", false));
            }
        });
        referenceJsModule = new ReferenceJsModule();
        JustGoJsModule justGoJsModule = new JustGoJsModule(this::dealDarkModeChange);

        // Product region comes from CardDetailActivity's prodId, or "" under any other host.
        referenceJsModule.setProductRegion(getProdId());
        referenceJsModule.setReferenceCallback(createCallback());
        twvDetail.enableJsModule(mobileTipsModule, experienceModule, referenceJsModule, justGoJsModule,
            speakingModule);
        // When JS init completes on a page that is already visible, caching and playback start
        // right away. Otherwise onResume starts them later.
        twvDetail.setJsCompleteCallback(() -> {
            isJsComplete = true;
            if (isVisible) {
                cacheCard();
                playVideo();
            }
        });
        twvDetail.setDocumentInfoCallback(documentInfo -> {
            subtitle = documentInfo.getSubtitle();
            Logger.info("receive documentInfo");
        });
        // Params that are not valid JSON become null and the action is ignored. On
        // fullscreenchange the view toggles fullscreen, blocks pager swipes while fullscreen, and
        // hides or shows the activity's top and bottom containers.
        twvDetail.setElementActionCallback(elementAction -> {
            String event = elementAction.getEvent();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(elementAction.getParams());
            } catch (JSONException ignored) {
                jsonObject = null;
            }
            if (event.equals("fullscreenchange") && jsonObject != null) {
                boolean isFullScreen = jsonObject.optBoolean("isFullScreen");
                twvDetail.setFullScreenMode(isFullScreen);
                getViewPager2Opt().ifPresent(viewPager2 -> viewPager2.setUserInputEnabled(!isFullScreen));
                if (getActivity() != null && getActivity() instanceof CardDetailActivity) {
                    CardDetailActivity activity = (CardDetailActivity) getActivity();
                    activity.showOrHideTopContainer(!isFullScreen);
                    activity.showOrHideBottomContainer(!isFullScreen);
                }
            }
        });

        // Runs once on the first layout and then removes itself. If mPaddingTop is still 0 at that
        // point, no progress bar margin is set.
        twvDetail.getInnerWebView()
            .getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mPaddingTop != 0) {
                        twvDetail.setProgressBarMargin(0, mPaddingTop, 0, 0);
                    }
                    twvDetail.getInnerWebView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        // Both clients are attached last, after every module and callback is in place.
        twvDetail.setWebViewClient(tipsWebViewClient);
        twvDetail.setWebChromeClient(mWebChromeClient);
    }

    private void setSpeakContent(View view, String content) {
        // Requests accessibility focus, then sets the description that TalkBack reads.
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        view.setContentDescription(content);
    }

    /**
     * Called when load progress first reaches 100 and when the bottom indicator's layout changes.
     * The container heights are in px and are converted with pxToDp before they are applied as
     * padding on the "main" and "info" document elements.
     */
    private void setWebViewContentPadding(TipsWebView tipsWebView, HnBlurBasePattern hnBlurBasePattern) {
        if (tipsWebView == null || hnBlurBasePattern == null) {
            Logger.warn("setWebViewContentPadding fail, WebView or HnBlurBasePattern is null");
            return;
        }
        // 保存顶部内容高度值，后续用于设置进度条边距
        mPaddingTop = mHnBlurBasePattern.getTopContainerHeight();
        // 添加顶部内间距值
        twvDetail.setPaddingTopByDocumentId(DOCUMENT_ID_MAIN,
            twvDetail.pxToDp(mHnBlurBasePattern.getTopContainerHeight()));
        // 添加底部内间距值
        twvDetail.setPaddingBottomByDocumentId(DOCUMENT_ID_INFO,
            twvDetail.pxToDp(mHnBlurBasePattern.getBottomContainerHeight()));
    }

    /**
     * 处理webError
     */
    private void handleWebError() {
        // isLoadFailed keeps onPageCommitVisible and onResume on the error view until loadData
        // clears it. The load info text is then announced for TalkBack.
        isLoadFailed = true;
        Optional.ofNullable(twvDetail).ifPresent(TipsWebView::showErrorView); // 展示SDK的错误页面
        if (twvDetail != null) {
            HwTextView loadInfo = twvDetail.findViewById(R.id.load_info);
            if (loadInfo != null) {
                setSpeakContent(loadInfo, loadInfo.getText().toString());
            }
        }
    }

    /**
     * 初始化各异常页面
     */
    private void initExceptionPage() {
        // Showing content reveals both the comment button and the indicator. The error, no-data
        // and no-network views hide only the comment button.
        Consumer<View> contentAction = view -> {
            EventBus.getDefault()
                .post(new EventMessage(18, pos, "comment_commentbutton_visibility_event", true));
            EventBus.getDefault()
                .post(new EventMessage(18, pos, "comment_indicator_layout_visibility_event", true));
        };
        Consumer<View> exceptionAction = view -> {
            EventBus.getDefault()
                .post(new EventMessage(18, pos, "comment_commentbutton_visibility_event", false));
        };
        twvDetail.setContentShowAction(contentAction);
        twvDetail.setErrorViewShowAction(exceptionAction);
        twvDetail.setNoDataViewShowAction(exceptionAction);
        twvDetail.setNoNetViewShowAction(exceptionAction);

        // Retry is throttled against repeated clicks before it reloads.
        twvDetail.setErrorRetryClickListener(view -> {
            if (!ThrottleUtils.isRepeatedClick(twvDetail)) {
                loadData();
            }
        });
        twvDetail.setNetworkSettingClickListener(view -> TipsRouter.getInstance().jumpWifiSetting(getActivity()));
    }

    /**
     * 判断当前网络显示异常状态View
     */
    private void showNoNetView() {
        // Under CardDetailActivity, the no-network view's bottom margin is set 10 ms later to the
        // theme padding plus the indicator height, e.g. 48 + 120 gives 168 px. The TypedArray is
        // recycled right after its single read.
        Optional.ofNullable(twvDetail).ifPresent(mTipsWebView -> {
            mTipsWebView.showNoNetView();
            if (getActivity() != null && getActivity() instanceof CardDetailActivity) {
                CardDetailActivity activity = (CardDetailActivity) getActivity();
                CardDetailBottomView bottomView = activity.getCardDetailBottomView();
                TypedArray a = activity.obtainStyledAttributes(new int[] {R.attr.hwtips_defaultPaddingBottomFixed});
                float paddingBottom = a.getDimension(0, 0);
                a.recycle();
                mTipsWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        float indicatorHeight = bottomView.indicatorLayout().getHeight();
                        float bottom = paddingBottom + indicatorHeight;
                        mTipsWebView.setNoNetViewMargin(0, 0, 0, (int) bottom);
                    }
                }, 10);
            }
        });
    }

    /**
     * Precedence is no network, then load failure, then content.
     */
    private void handleDetailBottomViewVisibility() {
        if (isNotNet) {
            showNoNetView();
        } else if (isLoadFailed) {
            Optional.ofNullable(twvDetail).ifPresent(TipsWebView::showErrorView); // 展示SDK的错误页面
        } else {
            Optional.ofNullable(twvDetail).ifPresent(TipsWebView::showContent); // 展示webview加载页面内容
        }
    }

    /**
     * 是否从缓存加载
     */
    private boolean isLoadFromCache;

    /**
     * 是否加载失败
     */
    private boolean isLoadFailed;

    /**
     * 是否正在加载页面
     */
    private boolean isPageLoading;

    /**
     * 是否完成Js调用初始化
     */
    private boolean isJsComplete;

    /**
     * 开始加载web页面
     *
     * @param cardInfo 数据model
     * @param path 缓存页面路径，为空时从网络加载
     */
    private void startLoadWebPage(@NonNull CardModel cardInfo, String path) {
        // With an empty path the page loads from the CDN with file access off. An UNKNOWN network
        // type shows the no-network view and stops before loading. A non-empty path enables file
        // access and loads the cached file. isPageLoading is set before loadUrl so redirects
        // during the initial load are not routed.
        if (twvDetail == null) {
            return;
        }
        if (StringUtils.isEmptyOrNullString(path)) {
            // 禁用本地文件读取
            twvDetail.getWebSettings().setAllowFileAccess(false);
            Logger.debug("load from net {}", cardInfo.getFunNum());
            isLoadFromCache = false;
            // 接口返回为无网络状态
            if (NetUtils.getNetWorkType(getContext()) == NetUtils.NetWorkType.UNKNOWN) {
                isNotNet = true;
                showNoNetView();
                return;
            }
            isNotNet = false;
            isPageLoading = true;
            twvDetail.loadUrl(cardInfo.getCdnUrl());
            Logger.debug("{}-----url={}", TAG, cardInfo.getCdnUrl());
        } else {
            twvDetail.getWebSettings().setAllowFileAccess(true);
            Logger.debug("load from cache {}", cardInfo.getFunNum());
            isLoadFromCache = true;
            isPageLoading = true;
            twvDetail.loadUrl(path);
            Logger.debug("{}-----url={}", TAG, path);
        }
    }

    /**
     * ********************************************** link to MobileTipsModule
     * ***********************************************
     */
    private void cacheCard() {
        // Caches only when the mobile module allows mobile-net use and a card is set.
        if (mobileTipsModule == null) {
            return;
        }
        if (mobileTipsModule.canUseMobileNet() && cardModel != null) {
            getViewModel().ifPresent(viewModel -> viewModel.cacheCard(cardModel));
        }
    }

    private void playVideo() {
        if (mobileTipsModule == null) {
            return;
        }
        // Plays only when mobile-net use is allowed and the page is visible.
        if (mobileTipsModule.canUseMobileNet()) {
            if (!isVisible) {
                return;
            }
            mobileTipsModule.playVideo();
        }
    }

    private void stopVideo() {
        if (mobileTipsModule == null) {
            return;
        }
        mobileTipsModule.stopVideo();
    }

    private void registerNetChange() {
        // The listener is registered against this fragment.
        NetUtils.addListener(this, networkChangeListener);
    }

    /**
     * 授权成功后重新加载当前页面
     */
    @Override
    protected void onAuthSuccess() {
        // After authorization succeeds, the whole load runs again: the comment requests and the
        // page itself.
        super.onAuthSuccess();
        loadData();
    }

    private void setIndicatorViewData() {
        if (getActivity() != null && getActivity() instanceof CardDetailActivity) {
            CardDetailActivity activity = (CardDetailActivity) getActivity();
            CardDetailBottomView indicatorView = activity.getCardDetailBottomView();
            // The indicator is updated 50 ms later with total and pos + 1.
            indicatorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    indicatorView.setBottomIndicator(total, pos + 1);
                }
            }, 50);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // When this fragment is not hidden and its menu is visible, the inner WebView is bound to
        // the blur pattern. Layout changes of the bottom view then re-apply the content padding
        // for this page.
        super.setMenuVisibility(menuVisible);
        // 未隐藏且菜单可见时，绑定WebView并设置布局变化时的内间距回调
        if (!isHidden() && isMenuVisible() && mHnBlurBasePattern != null) {
            HnPatternHelper.bindWebView(getTipsWebView().getInnerWebView(), mHnBlurBasePattern);
            if (getActivity() != null && getActivity() instanceof CardDetailActivity) {
                CardDetailActivity activity = (CardDetailActivity) getActivity();
                CardDetailBottomView indicatorView = activity.getCardDetailBottomView();
                indicatorView.setLayoutChanged(() -> {
                    setWebViewContentPadding(twvDetail, mHnBlurBasePattern);
                });
            }
        }
    }

    /**
     * getter singleCard的webview对象
     *
     * @return TipsWebView对象
     */
    public TipsWebView getTipsWebView() {
        return twvDetail;
    }

    private String getProdId() {
        return getActivityOpt().filter(activity -> activity instanceof CardDetailActivity)
            .map(activity -> (CardDetailActivity) activity)
            .map(CardDetailActivity::getProdId)
            .orElseGet(StringUtils::emptyString);
    }

    private void reportVisited(String funNum) {
        HoDecisionUtil hoDecisionUtil = new HoDecisionUtil(getContext());
        hoDecisionUtil.reportToDecision(funNum);
    }

    /**
     * While the initial page is loading, URLs are left to the WebView. After that every URL is
     * consumed: non-inner ones open in the external browser, and inner ones open through
     * jumpByFunNum, with from derived from this card's funNum.
     */
    private boolean handleOverrideUrlLoading(@NonNull WebResourceRequest request) {
        if (isPageLoading) {
            return false;
        }
        String url = request.getUrl().toString();
        String funNum = Optional.ofNullable(cardModel).map(CardModel::getFunNum).orElse(StringUtils.emptyString());
        String from = ResTypeConvertUtils.getFromByPageFunNum(funNum);
        if (!ReferenceJsModule.isInnerUrl(url)) {
            // 处理点击单页中外链地址跳转
            TipsRouter.getInstance().jumpOuterBrowser(getContext(), url, funNum, from);
            return true;
        }
        TipsRouter.getInstance()
            .jumpByFunNum(getContext(), JumpBundle.newBuilder().url(url).caller(funNum).from(from).build());
        return true;
    }

    /**
     * Reports the click with status "1" in night mode and "0" otherwise, then asks the base
     * activity to apply the dark mode change.
     */
    private void dealDarkModeChange() {
        Reporter.bd(BdEventType.CLICK_JUST_GO)
            .putId(cardModel.getFunNum())
            .putType("0")
            .putStatus(ThemeUtils.isNightMode(getContext()) ? "1" : "0")
            .report();
        getBaseActivity().ifPresent(BaseDialogWindowActivity::darkModeChange);
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        if (twvDetail == null) {
            return;
        }
        twvDetail.getJsBridgeOpt().ifPresent(bridge -> {
            JsInitInfoManager.getInstance().loadRuntimeInfo(bridge, getActivity());
            bridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
        });
    }

    private void registerShortcutShowEvent() {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
    }

    private void observeDataChanged() {
        // Comment state is forwarded to the bottom view only under CardDetailActivity. Comment
        // data is kept in commentData for the comment screen.
        getViewModel().ifPresent(viewModel -> {
            // 监听评论状态
            viewModel.getCommentStateLiveData().observe(getViewLifecycleOwner(), commentStateEntity -> {
                if (getActivity() == null || !(getActivity() instanceof CardDetailActivity)) {
                    return;
                }
                CardDetailActivity activity = (CardDetailActivity) getActivity();
                CardDetailBottomView indicatorView = activity.getCardDetailBottomView();
                indicatorView.setCommentData(commentStateEntity);
            });

            // 监听评论数据
            viewModel.getCommentLiveData().observe(getViewLifecycleOwner(), data -> commentData = data);
        });
    }

    /**
     * Replaces the card and refreshes its comment state and data, but does not load the page;
     * loadData does that.
     */
    public void setCurrentData(CardModel cardModel) {
        this.cardModel = cardModel;
        Optional.ofNullable(cardModel).ifPresent(cardInfo -> getViewModel().ifPresent(viewModel -> {
            String funNum = cardInfo.getFunNum();
            viewModel.fetchCommentState(funNum);
            viewModel.loadCommentData(funNum);
        }));
    }
}
