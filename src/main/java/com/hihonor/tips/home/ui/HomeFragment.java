/*
 * Builds and runs the home screen. It holds a collapsing app bar with a search box, an
 * auto-looping banner, a grid of group cards, a ug card with small and large images, an optional
 * device section, and footer links. initView wires the views in a fixed order. observeLiveData
 * binds three HomeViewModel streams to the banner, ug and card views, and loadData refetches only
 * the streams that are still empty; placeholders fill the banner and grid until real data arrives.
 * Tapping the search box runs a move-up animation that pushes a SearchContainerFragment onto the
 * activity back stack, and needShowExitAnim and mIsInSearching carry that state until the
 * move-down animation ends.
 */
package com.hihonor.tips.home.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.android.widget.appbar.HwExpandedAppbarController;
import com.hihonor.android.widget.loader.ResLoader;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.base.utils.ThreadPoolUtils;
import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.bus.ThreadMode;
import com.hihonor.tips.common.CardItemDecoration;
import com.hihonor.tips.common.SearchViewAnimController;
import com.hihonor.tips.common.brain.HoDecisionUtil;
import com.hihonor.tips.common.cache.BannerVideoCacheManager;
import com.hihonor.tips.common.component.legal.LegalActivity;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.model.GroupModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseIndexActivity;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.ui.NavigationBarState;
import com.hihonor.tips.common.ui.OnLayoutSizeChangeListener;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.FeatureUtils;
import com.hihonor.tips.common.utils.RedDotSpUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.BannerIndicator;
import com.hihonor.tips.common.widget.SmoothScrollTopLayout;
import com.hihonor.tips.common.widget.TipsNoNetView;
import com.hihonor.tips.home.R;
import com.hihonor.tips.search.ui.BaseSearchFragment;
import com.hihonor.tips.search.ui.SearchContainerFragment;
import com.hihonor.tips.ui.banner.TipsBanner;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwoverscrolllayout.widget.HwLinkageViewInfoCallBack;
import com.hihonor.uikit.hwoverscrolllayout.widget.HwOnOverScrollListener;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwoverscrolllayout.widget.HwOverScrollLayout;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import app.home.cards.BannerAdapter;
import app.home.cards.GroupCardAdapter;

import analytics.Analytics;

import com.hihonor.tips.common.model.BannerModel;

import viewmodel.HomeViewModel;

import com.alibaba.android.arouter.launcher.ARouter;

import log.Logger;

import app.bus.EventBus;

import event.EventMessage;

import com.hihonor.tips.ui.banner.TipsBanner.OnItemSelectedListener;

/**
 * Acts as its own listener in three roles. As network listener it reloads on Wi-Fi. As search
 * animation listener it enters and leaves search mode. As global layout listener it is registered
 * on the search view only while an exit animation is pending, and it removes itself after the
 * first layout.
 */
public class HomeFragment extends BaseSearchFragment<HomeViewModel> implements NetUtils.NetworkChangeListener,
        SearchViewAnimController.SearchAnimEndListener, ViewTreeObserver.OnGlobalLayoutListener {
    private View coordinatorLayout;

    private HwOverScrollLayout overScrollLayout;

    private SmoothScrollTopLayout scrollTopLayout;

    private View homeContainer;

    private NestedScrollView scrollContainer;

    private LinearLayout searchContainer;

    private TipsBanner banner;

    private BannerIndicator bannerIndicator;

    private HwRecyclerView cardRecyclerView;

    private View cardContainer;

    private View cardHeader;

    private TipsNoNetView noNetView;

    private View ugContainer;

    private View ugCard;

    private View ugTitle;

    private HwImageView ugSmallImage;

    private HwImageView ugLargeImage;

    private BaseFragment deviceFragment;

    private GroupCardAdapter cardAdapter;

    private BannerAdapter bannerAdapter;

    private BannerModel firstUgItem;

    private View disclaimerView;

    private View openSrcContainer;

    private View backButton;

    /**
     * Set on the first hide and never cleared here, so after one hide every later show restarts
     * the banner loop.
     */
    private boolean wasHidden = false;

    /**
     * True while the banner adapter holds placeholder items. It stops showPlaceholderBanner from
     * resetting the same placeholders again, and setBannerData clears it.
     */
    private boolean placeholderShown = false;

    private List<BannerModel> bannerData;

    /**
     * Mirrors the multi-window app bar expansion reported by onWindowMultiAppBarLayoutExpanded;
     * onDrag reads it to decide whether to shift the no-network view.
     */
    private boolean multiAppBarExpanded = false;

    /**
     * Created by initSearchContainer when search opens; until then startSearch drops every query.
     */
    private SearchContainerFragment searchFragment;

    /**
     * Reused buffer for getLocationInWindow, so the linkage-state callback does not allocate on
     * each query; index 1 holds the window y.
     */
    private final int[] locationBuffer = new int[2];

    private final SearchViewAnimController searchAnimController = new SearchViewAnimController();

    /**
     * Each text change is forwarded to the search fragment with isOutJump false and reports the
     * event handled. Submit forwards with isOutJump true and returns false, which lets SearchView
     * also run its default submit handling.
     */
    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            Logger.info("onQueryTextChange newText:" + newText);
            startSearch(newText, false);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            Logger.info("onQueryTextSubmit query:" + query);
            startSearch(query, true);
            return false;
        }
    };

    /**
     * Static, so shared by every HomeFragment instance. When it is null no device section is
     * added, and it must be set before initView runs for the section to appear.
     */
    private static Class<? extends BaseFragment> fragmentClass;

    /**
     * True from a move-up animation that actually started until the move-down animation plays.
     * While true, switchToSearchResult ignores taps, and a rebuilt view keeps the back button and
     * schedules the exit animation on its next layout.
     */
    private boolean needShowExitAnim = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        NetUtils.addListener(this, this);
    }

    @Override
    protected Class<HomeViewModel> bindViewModel() {
        return HomeViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        Logger.info("initView home into:");
        overScrollLayout = rootView.findViewById(R.id.cdl_homeRootLayout);
        homeContainer = rootView.findViewById(R.id.ll_homeContainer);

        mHwExpandedAppbarController.setActived(true);

        coordinatorLayout = getCoordinatorLayout(mHwExpandedAppbarController);
        // getCoordinatorLayout returns null when the reflective lookup fails, hence the Optional.
        Optional.ofNullable(coordinatorLayout).ifPresent(it -> it.setNestedScrollingEnabled(false));
        scrollTopLayout = rootView.findViewById(R.id.stl_home);
        // Scroll-to-top also re-expands the app bar through resetAppbarExpanded.
        scrollTopLayout.setOnScrollCallback(this::resetAppbarExpanded);

        initScrollLayout(rootView);
        initNoNet(rootView);
        initSearchHeader(rootView);
        initCards(rootView);
        initBanner(rootView);
        initDeviceFragment(rootView);
        initUg(rootView);
        initDisclaimer(rootView);
        initOpenSrc(rootView);
        initRecordsLink(rootView);
        scheduleDecision();
    }

    private void scheduleDecision() {
        // 高端机不触发决策系统
        if (DeviceUtils.isHighPhone()) {
            return;
        }
        // The first-visit check, the trigger and the saved state all run on a background thread,
        // not the UI thread.
        ThreadPoolUtils.executeOnBackground(this::triggerMainPageDecision);
    }

    @Override
    protected void loadData() {
        super.loadData();
        getViewModel().ifPresent(viewModel -> {
            if (CollectionUtils.isCollectionEmpty(viewModel.getBannerLiveData().getValue())) {
                viewModel.loadBanners();
            }
            if (CollectionUtils.isCollectionEmpty(viewModel.getGroupLiveData().getValue())) {
                viewModel.loadGroups();
            }
        });
    }

    @Override
    protected void onAuthSuccess() {
        // Reloads after authorization; loadData skips any stream that already has data.
        super.onAuthSuccess();
        loadData();
    }

    @Override
    protected void onBottomBarSizeChangeListener(int bottomBarHeight) {
        Logger.info("onBottomBarSizeChangeListener size=" + bottomBarHeight);
    }

    private void initScrollLayout(View rootView) {
        // Makes scrollContainer the body of overScrollLayout and links it to the expanded app bar.
        // Overscroll at the top is forwarded to the app bar controller, and the banner learns when
        // the body is being dragged.
        scrollContainer = rootView.findViewById(R.id.nsl_container);
        scrollContainer.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // Runs on every draw of the scroll container. A translation outside ±1 px, for
                // example -3, marks the banner as moving, while 0.5 does not, so sub-pixel offsets
                // are ignored.
                if (scrollContainer != null && banner != null) {
                    float translationY = scrollContainer.getTranslationY();
                    banner.setMoving(translationY < -1 || translationY > 1);
                }
            }
        });
        overScrollLayout.setBodyChild(scrollContainer);
        overScrollLayout.isHeadChildHideAdaptationEnable(true);
        overScrollLayout.setHeadChildScrollWithBodyChildEnable(true);
        overScrollLayout.setNestedScrollingEnabled(true);
        overScrollLayout.setLinkageViewInfoCallBack(new HwLinkageViewInfoCallBack() {
            @Override
            public boolean hasLinkageView() {
                return true;
            }

            @Override
            public int getLinkageViewState() {
                // Status 2 is reported as 1 while the layout's top edge is below the window top.
                // For example, status 2 with y = 40 returns 1, and status 2 with y = 0 returns 2;
                // any other status passes through unchanged.
                int state = mHwExpandedAppbarController.getExpandedStatus();
                overScrollLayout.getLocationInWindow(locationBuffer);
                if (state == 2 && locationBuffer[1] > 0) {
                    return 1;
                }
                return state;
            }

            @Override
            public int getLinkageViewHeight() {
                return mHwExpandedAppbarController.getCurrentVisibleHeight();
            }
        });
        overScrollLayout.setOnHwOverScrollListener(new HwOnOverScrollListener() {
            @Override
            public void onTopOverScroll(int i) {
                // Only top overscroll is forwarded, letting the app bar follow a pull-down; the
                // other three directions are ignored.
                mHwExpandedAppbarController.notifyContentOverScroll(i);
            }

            @Override
            public void onBottomOverScroll(int i) {
            }

            @Override
            public void onLeftOverScroll(int i) {
            }

            @Override
            public void onRightOverScroll(int i) {
            }
        });
    }

    private void initSearchHeader(View rootView) {
        // Binds the search view and back button to SearchViewAnimController and to the app bar
        // controller.
        mSearchView = rootView.findViewById(R.id.hsv_search);
        backButton = rootView.findViewById(R.id.iv_back);

        // needShowExitAnim is false on a first build, so the back button starts gone. On a rebuild
        // while it is true, the button stays, and the layout listener below lets onGlobalLayout
        // play the move-down animation once the search view is laid out.
        if (!needShowExitAnim) {
            backButton.setVisibility(View.GONE);
        }

        // In multi-window with a small height the app bar starts collapsed, without animation.
        if (isInMultiSmallHeight()) {
            mHwExpandedAppbarController.setExpanded(false, false);
        }

        // Disabling clip-to-padding makes content draw into the padding area; the same container
        // is registered as the app bar's blur content.
        scrollContainer.setClipToPadding(false);
        mHwExpandedAppbarController.setBlurContentView(scrollContainer);
        mHwExpandedAppbarController.setOnDragListener(dragListener);
        mHwExpandedAppbarController.setOffsetChangeListener(this::onAppbarOffsetChanged);

        Logger.info("initHeaderView into");
        // The parameter of setBlurEnabled reads inverted: false here turns the bottom blur on, and
        // true is used for the no-network layout.
        if (NetUtils.isNetworkConnected(getActivity())) {
            setBlurEnabled(false);
        }

        if (needShowExitAnim) {
            mSearchView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        View shadowView = rootView.findViewById(R.id.mask_layer);
        final SearchViewAnimController.SearchAnimBean mSearchAnimBean = new SearchViewAnimController.SearchAnimBean(
                mHwExpandedAppbarController.getToolbar(), mSearchView, shadowView, null, backButton);
        searchAnimController.initAnimation(getContext(), mSearchAnimBean, scrollContainer, mHwExpandedAppbarController);
        searchAnimController.initSearchView();
        searchAnimController.setSearchAnimEndListener(this);
        // Search can only be opened while this fragment is visible.
        searchAnimController.setCanOpenSearchCallback(this::isVisible);

        searchAnimController.setOnQueryTextListener(queryListener);
        backButton.setOnClickListener(this::onBackClick);

        searchAnimController.setOnClickOpenSearchListener(new SearchViewAnimController.OnClickOpenSearchListener() {
            // Returns true only when the magic window feature is on, the app is not in
            // multi-window, and the screen is expanded or a pad. In that case search opens as a
            // separate activity through ARouter with an in-app JumpBundle; every other case
            // returns false and leaves the click to the controller.
            @Override
            public boolean isClickOpenAnimSearch() {
                Logger.info("onClickOpenSearch 1");
                final boolean magicWindowEnabled = ScreenUtils.isMagicWindowEnabled();
                if (!magicWindowEnabled) {
                    return false;
                }
                Logger.info("onClickOpenSearch 2");
                if (!ScreenUtils.isInMultiWindow(getContext()) && (ScreenUtils.isExpandState() || ScreenUtils.isPad())) {
                    ARouter.getInstance().build("/search/activity/search")
                            .withObject("jumpBundle", JumpBundle.newBuilder().isOutJump(false).build())
                            .navigation();
                    return true;
                }
                Logger.info("onClickOpenSearch 3");
                return false;
            }

            @Override
            public void onClickSearch(View view) {
                Logger.info("onClickSearch isInMultiSmallHeight");
                switchToSearchResult();
            }
        });
    }

    @Override
    public void onLocaleChanged(Locale originLocale, Locale currentLocale) {
        super.onLocaleChanged(originLocale, currentLocale);
        getViewModel().ifPresent(viewModel -> {
            viewModel.getUgLiveData().setValue(null);
            viewModel.getBannerLiveData().setValue(null);
            viewModel.getGroupLiveData().setValue(null);
            viewModel.setExtraData(null);
        });
        Optional.ofNullable(deviceFragment).ifPresent(it -> it.onLocaleChanged(originLocale, currentLocale));
    }

    @Override
    public void bindBlurScrollView() {
        // Adds the overscroll layout to the blur binding done by the base class; setBlurEnabled
        // and onHiddenChanged call this again.
        super.bindBlurScrollView();
        HnPatternHelper.bindHwOverScrollLayout(overScrollLayout, mHnBlurPattern);
    }

    /**
     * While the app bar is dragged, this keeps the no-network view aligned with it, hides the
     * title icon unless the status is 2, and resets the blur to zero on each step.
     */
    private final HwExpandedAppbarController.OnDragListener dragListener =
            new HwExpandedAppbarController.OnDragListener() {
        private void hideIconByCurrentState(ImageView iconView) {
            int state = mHwExpandedAppbarController.getExpandedStatus();
            if (iconView.getVisibility() == View.VISIBLE && state != 2) {
                iconView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onDrag(int expandStatus, int durationY) {
            if (ViewUtils.isVisible(noNetView)) {
                int maxHeight = mHwExpandedAppbarController.getMaxVisibleHeight();
                int minHeight = mHwExpandedAppbarController.getMinVisibleHeight();
                // Worked example: min 200, max 600 and durationY 50 give fromY = (200 - 600) * 0.4
                // - 50 = -210 and fromY2 = (200 - 600 - 36) - 50 = -486. The view moves by 40% of
                // the collapse range, while its inner containers move by the full range plus 36
                // px.
                int fromY = (int) ((minHeight - maxHeight) * 0.4 - durationY);
                int fromY2 = (minHeight - maxHeight - 36) - durationY;

                if (multiAppBarExpanded) {
                    noNetView.setTranslationY(fromY);
                    ViewUtils.setTopOffset(noNetView.getTipsContainer(), fromY2);
                    ViewUtils.setTopOffset(noNetView.getNetworkBtContainer(), fromY2);
                } else {
                    // When the multi-window app bar is not expanded, the view's translation and
                    // the tips container offset return to 0.
                    noNetView.setTranslationY(0);
                    ViewUtils.setTopOffset(noNetView.getTipsContainer(), 0);
                }
            }
            Optional.ofNullable(mIconLayout)
                    .ifPresent(this::hideIconByCurrentState);
            Optional.ofNullable(mHnBlurPattern).ifPresent(it -> it.setBlurred(0, 0));
        }
    };

    private void onAppbarOffsetChanged(int collapseSize, int offset, boolean isExpand) {
        // Shows the title icon only when collapseSize is 1, the offset equals the minimum visible
        // height, the bar reports expanded and the status is 2. Every other update may hide it;
        // for example, offset 180 with a minimum height of 200 hides the icon unless the status is
        // 2.
        int minVisibleHeight = mHwExpandedAppbarController.getMinVisibleHeight();
        int state = mHwExpandedAppbarController.getExpandedStatus();
        if (collapseSize == 1 && offset == minVisibleHeight && isExpand) {
            Optional.ofNullable(mIconLayout).ifPresent(it -> showIconWhenExpanded(state, it));
        } else {
            Optional.ofNullable(mIconLayout).ifPresent(it -> hideIconWhenNotExpanded(state, it));
        }
    }

    private static void hideIconWhenNotExpanded(int state, ImageView iconView) {
        // Only turns VISIBLE into INVISIBLE and leaves status 2 alone, so layout space is kept and
        // a GONE icon stays gone.
        if (iconView.getVisibility() == View.VISIBLE && state != 2) {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    private static void showIconWhenExpanded(int state, ImageView iconView) {
        // Only turns INVISIBLE back into VISIBLE, pairing with the hide method; an icon set GONE
        // elsewhere is not shown.
        if (iconView.getVisibility() == View.INVISIBLE && state == 2) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View.OnClickListener getIconListener() {
        // Icon taps open search the same way as tapping the search box.
        return this::onIconClick;
    }

    @Override
    public boolean isSearchShowing() {
        // Backed by the base class flag that the move-up and move-down animation callbacks set.
        return mIsInSearching;
    }

    /**
     * Keeps at most one started banner video. Selecting a different holder stops the one this
     * listener started; then a video holder that is not already playing is started and remembered.
     * Non-video holders only cause the previous one to stop.
     */
    private static class BannerPlaybackListener implements OnItemSelectedListener {
        private BannerAdapter.VideoViewHolder playingHolder = null;

        @Override
        public void onItemSelected(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Selecting the same holder again leaves it untouched.
            if (playingHolder != null && playingHolder != holder) {
                playingHolder.stopVideo();
                playingHolder = null;
            }
            if (holder != playingHolder && holder instanceof BannerAdapter.VideoViewHolder) {
                BannerAdapter.VideoViewHolder videoHolder = (BannerAdapter.VideoViewHolder) holder;
                if (videoHolder.isPlaying()) {
                    return;
                }
                videoHolder.startVideo();
                playingHolder = videoHolder;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the banner auto-loop whenever the fragment starts.
        Optional.ofNullable(banner).ifPresent(TipsBanner::startLoop);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        // On show, the blur binding and callbacks are refreshed. The banner loop restarts only if
        // the fragment has been hidden at least once.
        super.onHiddenChanged(isHidden);
        Logger.info("onHiddenChanged isHidden:" + isHidden);
        if (!isHidden) {
            bindBlurScrollView();
            handleBlurCallBack(null, null);
            if (wasHidden) {
                Optional.ofNullable(banner).ifPresent(TipsBanner::startLoop);
            }
        }
        if (isHidden) {
            wasHidden = true;
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        // Re-applies every size-dependent layout after a window change: banner ratio and padding,
        // bottom scroll for a newly shown navigation bar, notch padding for each section, and the
        // ug image choice and card height. The app bar's start padding is zeroed first, then
        // adapted for a horizontal notch.
        super.onWindowStateUpdate(windowState);
        updateBannerLayout();
        // 导航条处理
        onNavigationBarShown(windowState);
        NotchAdapter.applyNotchPadding(disclaimerView, windowState);
        NotchAdapter.applyDefaultNotchPadding(openSrcContainer, windowState);
        NotchAdapter.adaptRecyclerView(cardRecyclerView, windowState, getContext());
        NotchAdapter.adaptBannerNotch(this.banner, windowState);
        NotchAdapter.applyThemeNotchPadding(ugCard, windowState);
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(this.noNetView);
        ViewUtils.setPaddingStart(mHwExpandedAppbarController.getAppbar(), 0);
        BaseScreenAdapterHelper.adaptHorizontalNotch(mHwExpandedAppbarController.getAppbar(), windowState);
        updateWindowLayout(windowState);
    }

    private void onNavigationBarShown(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        if (scrollContainer == null) {
            return;
        }
        NavigationBarState navigationBar = windowState.getNavigationBar();
        if (navigationBar.isShow()) {
            // Child 0 is the scroll content, and a height of 0 means it is not measured yet, which
            // is skipped. Example: content 3000, view height 2000 and scrollY 1000 satisfy 3000 ==
            // 1000 + 2000, so the view scrolls by the bar height 50 ms later.
            int contentHeight = scrollContainer.getChildAt(0).getMeasuredHeight();
            int scrollY = scrollContainer.getScrollY();
            int height = scrollContainer.getHeight();
            // 内容已滚动到底部时，随导航条高度继续滚动
            if (contentHeight != 0 && contentHeight == scrollY + height) {
                scrollContainer.postDelayed(() -> scrollByBar(navigationBar), 50L);
            }
        }
    }

    public void updateWindowLayout(BaseWindowStateUpdateActivity.WindowState windowState) {
        // Picks which ug image is shown, then recomputes the ug card height after the next layout.
        // A pad in multi-window chooses by width; floating and magic windows always use the small
        // image.
        if (windowState == null || getContext() == null) {
            return;
        }
        if (!windowState.getWindowLocation().isFloat() && !ScreenUtils.isInMagicWindow(getContext())) {
            // && binds tighter than ||. The condition is therefore (pad and not multi-window) or
            // (expanded, not multi-window, and not a vertical inward fold device); either gives
            // the large image.
            if (ScreenUtils.isPad() && !windowState.getWindowLocation().isInMultiWindow()
                    || ScreenUtils.isExpandStateAndNotMultiWindowMode(getContext())
                    && !ScreenUtils.isVerticalInwardFoldDevice()) {
                ViewUtils.setVisible(ugLargeImage, true);
                ViewUtils.setVisible(ugSmallImage, false);
            } else if (ScreenUtils.isPad() && windowState.getWindowLocation().isInMultiWindow()) {
                Context context = getContext();
                // Content width subtracts the maximum start padding twice, once per side. Example:
                // width 1200 and padding 48 give 1104; with screen height 2560 the threshold is
                // 853, so the large image is used. Without a context getScreenHeight returns 0,
                // the test is false and large is chosen.
                int contentWidth = ScreenUtils.getScreenWidth(context) - UiUtils.getMaxPaddingStart(context)
                        - UiUtils.getMaxPaddingStart(context);
                if (contentWidth < getScreenHeight() / 3) {
                    ViewUtils.setVisible(ugSmallImage, true);
                    ViewUtils.setVisible(ugLargeImage, false);
                } else {
                    ViewUtils.setVisible(ugLargeImage, true);
                    ViewUtils.setVisible(ugSmallImage, false);
                }
            } else {
                ViewUtils.setVisible(ugSmallImage, true);
                ViewUtils.setVisible(ugLargeImage, false);
            }
        } else {
            ViewUtils.setVisible(ugSmallImage, true);
            ViewUtils.setVisible(ugLargeImage, false);
        }
        Optional.ofNullable(ugContainer).ifPresent(this::adjustUgCardHeight);
    }

    private void adjustUgCardHeight(View view) {
        // Waits for the next global layout of the ug card, applies the height once and removes the
        // listener so later layouts don't re-run it. requestLayout makes sure such a pass happens.
        ugCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateUgCardHeight(ugCard);
                ugCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        ugCard.requestLayout();
    }

    private void updateUgCardHeight(View view) {
        // Height is derived from the content width, which is the screen width minus two maximum
        // start paddings. It is 0.41 of that width for folded phones, floating or magic windows,
        // 0.19 on expanded or pad full screens, and in pad multi-window either 0.41 for narrow
        // panes or a fixed 270 px. Example: content width 984 gives 403 px at 0.41 and 186 px at
        // 0.19, truncated by the int cast.
        Context context = getContext();
        if (context == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int contentWidth = ScreenUtils.getScreenWidth(context) - UiUtils.getMaxPaddingStart(context)
                - UiUtils.getMaxPaddingStart(context);
        if (!ScreenUtils.isFloatingMode(context) && !ScreenUtils.isInMagicWindow(context)) {
            if (ScreenUtils.isPad() && ScreenUtils.isInMultiWindow(context)) {
                if (contentWidth < getScreenHeight() / 3) {
                    layoutParams.height = (int) (contentWidth * 0.41f);
                } else {
                    layoutParams.height = 270;
                }
            } else if (!ScreenUtils.isPad() && (!ScreenUtils.isExpandStateAndNotMultiWindowMode(context)
                    || ScreenUtils.isVerticalInwardFoldDevice())) {
                layoutParams.height = (int) (contentWidth * 0.41f);
            } else {
                layoutParams.height = (int) (contentWidth * 0.19f);
            }
        } else {
            layoutParams.height = (int) (contentWidth * 0.41f);
        }
        view.setLayoutParams(layoutParams);
    }

    private void initDisclaimer(View rootView) {
        // Kept only so onWindowStateUpdate can apply notch padding to it.
        disclaimerView = rootView.findViewById(R.id.tv_disclaimer);
    }

    private void initOpenSrc(View rootView) {
        // Inflates the open-source entry once. After inflation the stub leaves the hierarchy, so a
        // later call finds null and skips, and openSrcContainer stays null when the layout has no
        // stub.
        ViewStub viewStub = rootView.findViewById(R.id.vb_open_src_entry);
        if (viewStub != null) {
            viewStub.inflate();
            openSrcContainer = rootView.findViewById(R.id.fl_opensource);
            rootView.findViewById(R.id.tv_opensource).setOnClickListener(view -> onOpenSourceClick(view));
        }
    }

    private void onOpenSourceClick(View view) {
        LegalActivity.startOpenSrc(getActivity());
    }

    private void initRecordsLink(View rootView) {
        HwTextView recordsLink = rootView.findViewById(R.id.tv_records);
        // The records link is shown and clickable only when AppInfoUtils reports a domestic app;
        // otherwise it is removed from layout.
        if (AppInfoUtils.isDomesticApp()) {
            recordsLink.setVisibility(View.VISIBLE);
            recordsLink.setOnClickListener(this::onRecordsClick);
        } else {
            recordsLink.setVisibility(View.GONE);
        }
    }

    private void initUg(View rootView) {
        // Shifts the title by the ring size on top of its own start padding, clears its background
        // and sets the header text; a tap anywhere on the ug container opens the manual page.
        ugContainer = rootView.findViewById(R.id.ll_ugContainer);
        ugCard = rootView.findViewById(R.id.cv_ug);
        ugTitle = rootView.findViewById(R.id.text_ug);
        ViewUtils.setPaddingStart(ugTitle, ugTitle.getPaddingStart() + ScreenUtils.getRingSize());
        ugTitle.setBackgroundColor(Color.TRANSPARENT);
        HwTextView titleTextView = ugTitle.findViewById(R.id.hwsubheader_title_left);
        titleTextView.setText(R.string.more_tips);

        ugSmallImage = ugContainer.findViewById(R.id.ug_home_small);
        ugLargeImage = ugContainer.findViewById(R.id.ug_home_large);
        ugContainer.setOnClickListener(this::onManualClick);
    }

    private void initDeviceFragment(View rootView) {
        // Adds the device section as a child fragment built from the static fragmentClass, which
        // needs a public no-argument constructor. Instantiation errors are logged by class name
        // only and leave the container empty. The method skips when no class is set or the
        // fragment is not attached, since getChildFragmentManager needs a host.
        if (fragmentClass == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        try {
            deviceFragment = fragmentClass.newInstance();
            int containerId = R.id.fl_deviceContainer;
            View hideContainer = rootView.findViewById(containerId);
            hideContainer.addOnLayoutChangeListener((OnLayoutSizeChangeListener) (v, left, top, right, bottom) -> {
                // When the container reports bottom 0 with a non-zero height, for example top 300
                // and bottom 0, the cards are offset by bottom - top = -300 and animated back
                // while the container fades in.
                if (bottom == 0 && top != bottom) {
                    animateFadeIn(v, bottom - top);
                }
            });
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().replace(containerId, deviceFragment).commit();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            Logger.error(e.getClass().getSimpleName());
        }
    }

    private void animateFadeIn(View view, int offset) {
        // Runs two steps one after the other. The card container's top margin goes from offset to
        // 0 over 200 ms, then the view's alpha goes from 0 to 1 over 200 ms. Alpha is zeroed first
        // so the view stays hidden during the margin step.
        view.setAlpha(0.0f);
        ValueAnimator offsetAnimator = ValueAnimator.ofInt(offset, 0);
        offsetAnimator.setDuration(200L);
        offsetAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ViewUtils.setTopMargin(cardContainer, value);
        });
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        alphaAnimator.setDuration(200L);
        animatorSet.play(alphaAnimator).after(offsetAnimator);
        animatorSet.start();
    }

    private void initNoNet(@NonNull View rootView) {
        // Starts hidden. When offline, the no-network layout replaces the home content and the
        // blur switches to its no-network mode, which pads noNetView.
        noNetView = rootView.findViewById(R.id.layout_noNet);
        noNetView.setInVisible();
        Logger.info("initNoNet into");
        if (!NetUtils.isNetworkConnected(getActivity())) {
            Logger.info("initNoNet  not network");
            showNoNetState(true);
            setBlurEnabled(true);
        }
    }

    private void initCards(View rootView) {
        // Sets up the card grid with seven placeholder items; the column count depends on the
        // screen, and simple UI mode always forces three columns.
        cardContainer = rootView.findViewById(R.id.fl_cardContainer);
        cardHeader = rootView.findViewById(R.id.htv_cardHeight);
        ViewUtils.setPaddingStart(cardHeader, cardHeader.getPaddingStart() + ScreenUtils.getRingSize());
        cardHeader.setBackgroundColor(Color.TRANSPARENT);
        HwTextView titleTextView = cardHeader.findViewById(R.id.hwsubheader_title_left);
        titleTextView.setText(R.string.home_cards_header);

        cardRecyclerView = rootView.findViewById(R.id.rv_cardItems);
        ViewUtils.setListPaddingStart(cardRecyclerView, cardRecyclerView.getPaddingStart() + ScreenUtils.getRingSize());
        cardRecyclerView.setNestedScrollingEnabled(false);

        Context context = getContext();
        if (context == null) {
            return;
        }
        int spanCount = 1;
        // 折叠态且不是多窗口、平板且不是多窗口，双列展示；其他情况，单列展示
        if (!ScreenUtils.isExpandState() && !ScreenUtils.isPad() || isInMultiWindowMode()) {
            spanCount = 1;
        } else {
            spanCount = 2;
        }

        // 简洁模式手机
        boolean isSimpleUiMode = ConfigUtils.isSimpleUiMode();
        if (isSimpleUiMode) {
            spanCount = 3;
        }
        cardRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        cardRecyclerView.setHasFixedSize(true);
        cardRecyclerView.setNestedScrollingEnabled(false);
        cardRecyclerView.setVerticalScrollBarEnabled(false);
        cardAdapter = new GroupCardAdapter(this, cardRecyclerView, isSimpleUiMode);
        cardRecyclerView.setAdapter(cardAdapter);
        cardRecyclerView.addItemDecoration(new CardItemDecoration(getContext()));
        setupCardAdapter();
    }

    private void setupCardAdapter() {
        // Fills the grid with seven references to one empty GroupModel and routes taps to
        // onCardItemClick. onGroupsChanged swaps in onGroupClick when real groups arrive, and
        // calls this again when they become empty.
        if (cardAdapter == null) {
            return;
        }
        cardAdapter.setOnItemClickListener(this::onCardItemClick);

        List<GroupModel> groupModelList = CollectionUtils.newArrayList();
        GroupModel placeholderModel = new GroupModel();
        for (int i = 0; i < 7; ++i) {
            groupModelList.add(placeholderModel);
        }
        cardAdapter.setData(groupModelList);
    }

    private void showNoNetState(boolean isNetError) {
        // Switches between the no-network view and the home content and tells the index activity
        // about the error. The content is made invisible with a height of 1 px rather than
        // removed, and gets WRAP_CONTENT back when the network returns.
        if (noNetView != null) {
            getIndexActivity().ifPresent(it -> it.updateNetBtnStatus(isNetError));
            ViewUtils.setVisible(noNetView, isNetError);
        }
        if (homeContainer != null) {
            homeContainer.setVisibility(isNetError ? View.INVISIBLE : View.VISIBLE);
            ViewUtils.setHeight(homeContainer, isNetError ? 1 : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onCardItemClick(GroupModel model, int position) {
        // Taps within the throttle window are dropped; otherwise the placeholder model is opened
        // like a real group.
        if (ThrottleUtils.isRepeatedTap(1)) {
            return;
        }
        Logger.info("onItemClick empty data");
        openCardDetail(model);
    }

    private void onGroupClick(GroupModel model, int position) {
        // Repeated taps within the throttle window are ignored. After opening the detail, a group
        // with new cards has its badge cleared. The current subject red dot count is saved as the
        // last seen one, the view model marks the group read, the local count is zeroed, and only
        // that row is redrawn.
        if (ThrottleUtils.isRepeatedTap(1)) {
            return;
        }
        Analytics.reportClick(model.getGroupNum());
        openCardDetail(model);
        if (model.getNewCardNum() > 0) { // 如果有新卡片
            RedDotSpUtils.setLastSubjectRedDotNum(RedDotSpUtils.getSubjectRedDotNum());
            getViewModel().ifPresent(viewModel -> viewModel.markGroupRead(model));
            model.setNewCardNum(0);
            refreshCardItem(position);
        }
    }

    private void scrollByBar(NavigationBarState navigationBarState) {
        // Adds the navigation bar height to the scroll position so content at the bottom stays
        // visible.
        scrollContainer.scrollBy(0, navigationBarState.height());
    }

    @Override
    protected void observeLiveData(@NonNull HomeViewModel viewModel) {
        super.observeLiveData(viewModel);
        observeSubjects(viewModel);
        observeGroups(viewModel);
        observeBanners(viewModel);
    }

    private void observeBanners(HomeViewModel viewModel) {
        // Feeds the ug live data into setBannerList, which refreshes the ug card.
        viewModel.getUgLiveData().observe(this, this::setBannerList);
    }

    private void observeSubjects(HomeViewModel viewModel) {
        // Feeds the banner live data to the banner view.
        viewModel.getBannerLiveData().observe(this, this::onBannerDataChanged);
    }

    private void observeGroups(HomeViewModel viewModel) {
        viewModel.getGroupLiveData().observe(this, this::onGroupsChanged);
    }

    private void onBannerDataChanged(List<BannerModel> bannerModels) {
        // A null or empty list shows the three placeholders. Real data hides the no-network view,
        // turns the bottom blur on, replaces the banner items and starts caching each item's
        // video.
        if (CollectionUtils.isCollectionEmpty(bannerModels)) {
            showPlaceholderBanner();
        } else {
            showNoNetState(false);
            setBlurEnabled(false);
            setBannerData(bannerModels);
            bannerModels.forEach(this::cacheBannerVideo);
        }
    }

    private void setBannerData(List<BannerModel> bannerModels) {
        // Returns to the first position and hides the banner before swapping data, then sets the
        // indicator to the adapter's item count. placeholderShown is cleared, so a later empty
        // list shows placeholders again.
        TipsBanner currentBanner = banner;
        if (currentBanner != null && bannerAdapter != null) {
            currentBanner.resetPosition();
            banner.setVisibility(View.INVISIBLE);
            bannerAdapter.setData(bannerModels);
            placeholderShown = false;
            BannerIndicator indicator = bannerIndicator;
            if (indicator == null) {
                return;
            }
            indicator.setCellCount(bannerAdapter.getItemCount());
        }
    }

    private void showPlaceholderBanner() {
        // Guarded by placeholderShown so repeated empty updates don't reset the adapter; the flag
        // is set only once the adapter has accepted the placeholders.
        if (placeholderShown) {
            return;
        }
        List<BannerModel> placeholders = createPlaceholderBanners();
        if (banner != null) {
            BannerAdapter adapter = bannerAdapter;
            if (adapter != null) {
                adapter.setData(placeholders);
                placeholderShown = true;
                BannerIndicator indicator = bannerIndicator;
                if (indicator == null) {
                    return;
                }
                indicator.setCellCount(bannerAdapter.getItemCount());
            }
        }
    }

    private List<BannerModel> createPlaceholderBanners() {
        // Three references to one empty BannerModel give the banner and the indicator three cells.
        List<BannerModel> placeholders = CollectionUtils.newArrayList();
        BannerModel placeholder = new BannerModel();
        placeholders.add(placeholder);
        placeholders.add(placeholder);
        placeholders.add(placeholder);
        return placeholders;
    }

    private void cacheBannerVideo(BannerModel bannerModel) {
        // Hands a video to the cache manager keyed by the item's funNum, with the item's cache
        // tag; items without a video URL or funNum are skipped.
        if (bannerModel == null) {
            return;
        }
        String videoUrlInternal = bannerModel.getVideoUrl();
        if (TextUtils.isEmpty(videoUrlInternal)) {
            Logger.warn("videoUrlInternal is empty, cache dismiss");
            return;
        }
        String funNum = bannerModel.getFunNum();
        if (TextUtils.isEmpty(funNum)) {
            return;
        }
        BannerVideoCacheManager.getInstance()
                .cacheBannerVideo(funNum, videoUrlInternal, bannerModel.getVideoCacheTag());
    }

    private void setBannerList(List<BannerModel> bannerModels) {
        // Keeps the latest ug list and refreshes the ug card from it.
        bannerData = bannerModels;
        updateUgVisibility(bannerModels);
    }

    private void onGroupsChanged(List<GroupModel> groupModels) {
        // Keeps groups whose total is above zero, then drops the group numbered "41". If nothing
        // remains, the placeholders return. Otherwise the error state and blur are cleared and the
        // grid shows the real groups with onGroupClick as handler. Example: totals 3, 0 and 5,
        // where the 5 belongs to group "41", leave one card.
        List<GroupModel> validGroups = filterValidGroups(groupModels);
        validGroups.removeIf(it -> isSpecialGroup(it));

        if (CollectionUtils.isCollectionEmpty(validGroups)) {
            setupCardAdapter();
            return;
        }
        // 控制页面显示卡片数据
        showNoNetState(false);
        setBlurEnabled(false);
        cardAdapter.setData(validGroups);
        cardAdapter.setOnItemClickListener(this::onGroupClick);
    }

    private List<GroupModel> filterValidGroups(List<GroupModel> groupModels) {
        // Null or empty input yields a new empty list; otherwise only groups with a positive total
        // are kept.
        if (CollectionUtils.isCollectionEmpty(groupModels)) {
            return CollectionUtils.newArrayList();
        }
        return groupModels.stream().filter(HomeFragment::hasTotal).collect(Collectors.toList());
    }

    private static boolean hasTotal(GroupModel it) {
        return it.getTotal() > 0;
    }

    private static boolean isSpecialGroup(GroupModel it) {
        return it.getGroupNum().equals("41");
    }

    private void onBannerItemClick(RecyclerView.ViewHolder holder, int position) {
        // Maps the clicked position to its adapter item; a position without an item does nothing.
        Optional.ofNullable(bannerAdapter)
                .flatMap(adapter -> adapter.getItem(position))
                .ifPresent(this::onBannerClick);
    }

    private static void onBannerItemSelected(TipsBanner banner, RecyclerView.ViewHolder holder, boolean selected) {
        // Active-state callback from the banner: a video holder starts when it becomes active and
        // stops when it leaves; other holders are ignored.
        if (holder instanceof BannerAdapter.VideoViewHolder) {
            BannerAdapter.VideoViewHolder videoHolder = (BannerAdapter.VideoViewHolder) holder;
            if (selected) {
                videoHolder.startVideo();
            } else {
                videoHolder.stopVideo();
            }
        }
    }

    private void initBanner(View rootView) {
        // Connects the banner to the overscroll layout, to its click, selection and page
        // callbacks, and to a fresh adapter; the indicator follows the page changes.
        banner = rootView.findViewById(R.id.tips_banner);
        banner.setOverScrollLayout(overScrollLayout);
        bannerIndicator = rootView.findViewById(R.id.banner_indicator);
        // In right-to-left layouts the banner mirrors itself and the indicator is flipped
        // horizontally with scaleX -1.
        if (UiUtils.isMirrorLayoutDirection(getContext())) {
            banner.setMirror(true);
            bannerIndicator.setScaleX(-1);
        }

        banner.setOnItemClickListener(this::onBannerItemClick);
        banner.setOnItemSelectedListener(new BannerPlaybackListener());
        banner.registerPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Remembers the previous scroll state, so the coordinator scroll is reset only when a
            // user drag ends, that is on a change from DRAGGING to SETTLING or IDLE. Scrolls that
            // never enter DRAGGING are not affected.
            private int scrollState = ViewPager2.SCROLL_STATE_IDLE;

            @Override
            public void onPageSelected(int position) {
                onBannerPageChanged(position);
                Optional.ofNullable(bannerIndicator)
                        .ifPresent(it -> it.setPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if ((state == ViewPager2.SCROLL_STATE_SETTLING || state == ViewPager2.SCROLL_STATE_IDLE)
                        && scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                    ViewUtils.resetScroll(coordinatorLayout);
                }
                scrollState = state;
            }
        });

        banner.setOnItemActiveListener(HomeFragment::onBannerItemSelected);

        bannerAdapter = new BannerAdapter();
        banner.setAdapter(bannerAdapter);
        // With magic window enabled the banner starts invisible.
        if (ScreenUtils.isMagicWindowEnabled()) {
            banner.setVisibility(View.INVISIBLE);
        }
    }

    private void onBannerPageChanged(int position) {
        // Sets the banner's accessibility description to the selected item's description;
        // positions without an item are skipped.
        if (bannerAdapter == null || banner == null) {
            return;
        }
        bannerAdapter.getItem(position).ifPresent(this::setBannerDescription);
    }

    private void setBannerDescription(BannerModel bannerModel) {
        banner.setContentDescription(bannerModel.getDescription());
    }

    private void onBannerClick(@NonNull BannerModel bannerModel) {
        // Jump type "1", compared case-insensitively and null-tolerantly, opens the URL in an
        // external browser. Any other type routes by funNum inside the app with type 1001 and the
        // item's funNum as caller.
        if (ThrottleUtils.isRepeatedTap(1)) {
            return;
        }
        if (StringUtils.equalsIgnoreCaseNullable(bannerModel.getJumpType(), "1")) {
            TipsRouter.getInstance().jumpOuterBrowser(getContext(), bannerModel.getUrl(), bannerModel.getFunNum(), "17");
        } else {
            JumpBundle jumpBundle = JumpBundle.newBuilder()
                    .url(bannerModel.getUrl())
                    .funNum(bannerModel.getFunNum())
                    .from("12")
                    .type(1001)
                    .caller(bannerModel.getFunNum())
                    .build();
            TipsRouter.getInstance().jumpByFunNum(getContext(), jumpBundle);
        }
    }

    private void updateUgVisibility(List<BannerModel> bannerModels) {
        // firstUgItem is always the first item, and it is what onManualClick opens. With several
        // items, images are matched by the funNum values ug-home_small and ug-home_large, ignoring
        // case. The card is shown if any item has a URL; for example, two items where only the
        // large one has a URL still show it.
        if (CollectionUtils.isCollectionEmpty(bannerModels)) {
            firstUgItem = null;
            // banner 为空时不显示ug
            ViewUtils.setVisible(ugContainer, false);
            return;
        }
        firstUgItem = bannerModels.get(0);
        boolean hasImage = false;
        if (bannerModels.size() == 1) {
            loadImage(ugSmallImage, firstUgItem.getImageUrl());
            loadImage(ugLargeImage, firstUgItem.getImageUrl());
            // With one item, its image goes into both views, and visibility follows whether it has
            // a link URL, not an image URL.
            hasImage = !TextUtils.isEmpty(firstUgItem.getUrl());
        } else {
            for (BannerModel bannerModel : bannerModels) {
                if ("ug-home_small".equalsIgnoreCase(bannerModel.getFunNum())) {
                    loadImage(ugSmallImage, bannerModel.getImageUrl());
                }
                if ("ug-home_large".equalsIgnoreCase(bannerModel.getFunNum())) {
                    loadImage(ugLargeImage, bannerModel.getImageUrl());
                }
                if (!hasImage && !TextUtils.isEmpty(bannerModel.getUrl())) {
                    hasImage = true;
                }
            }
        }
        if (!hasImage) {
            ViewUtils.setVisible(ugContainer, false);
            return;
        }
        ViewUtils.setVisible(ugContainer, true);
    }

    private void loadImage(HwImageView imageView, String imageUrl) {
        // Glide loads the URL with the banner placeholder for both loading and error, at the
        // image's original size, because Integer.MIN_VALUE is Glide's original-size value.
        BaseRequestOptions<RequestOptions> baseOptions = new RequestOptions();
        int placeholderRes = R.drawable.placeholder_banner;
        RequestOptions options = baseOptions.error(placeholderRes).placeholder(placeholderRes)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        Glide.with(imageView).load(imageUrl).apply(options).into(imageView);
    }

    private void onManualClick(View view) {
        // Opens the manual page for the first ug item; with no item the bundle carries a null
        // funNum and url.
        if (ThrottleUtils.isRepeatedTap(1)) {
            return;
        }
        Analytics.reportClick("ug-home");
        JumpBundle jumpBundle = JumpBundle.newBuilder()
                .from("12")
                .type(1001)
                .caller("na")
                .funNum(firstUgItem == null ? null : firstUgItem.getFunNum())
                .url(firstUgItem == null ? null : firstUgItem.getUrl())
                .build();
        ARouter.getInstance().build("/detail/activity/manual")
                .withObject("jumpBundle", jumpBundle)
                .navigation(getActivity());
    }

    private void refreshCardItem(int position) {
        // Redraws only the given row; nothing happens before an adapter is attached.
        Optional.ofNullable(cardRecyclerView)
                .flatMap(view -> Optional.ofNullable(view.getAdapter()))
                .ifPresent(it -> it.notifyItemChanged(position));
    }

    private void openCardDetail(GroupModel model) {
        // The whole group model travels in the JumpBundle under the key "group".
        JumpBundle jumpBundle = JumpBundle.newBuilder()
                .put("group", model)
                .from("12")
                .build();
        ARouter.getInstance().build("/detail/activity/cardDetail")
                .withObject("jumpBundle", jumpBundle)
                .navigation(getActivity());
    }

    @Override
    public boolean getLoadAppbarLayout() {
        return true;
    }

    private void resetAppbarExpanded() {
        // Called by the scroll-to-top layout: resets the coordinator's scroll and expands the app
        // bar with animation.
        ViewUtils.resetScroll(coordinatorLayout);
        Optional.ofNullable(mHwExpandedAppbarController).ifPresent(it -> it.setExpanded(true, true));
    }

    private void onBackClick(View v) {
        // Throttled, so a double tap does not dismiss twice.
        if (ThrottleUtils.isRepeatedTap(1)) {
            return;
        }
        Logger.info("ivBack setOnClickListener");
        dismissSearch();
    }

    private void onIconClick(View v) {
        switchToSearchResult();
    }

    private void switchToSearchResult() {
        // Ignored while an exit animation is pending. needShowExitAnim is set only if the
        // controller reports that the move-up animation started, and the index activity's network
        // button is hidden at that point.
        if (needShowExitAnim) {
            Logger.info("mIsNeedShowExitAnim = " + needShowExitAnim);
            return;
        }
        if (searchAnimController.startMoveUpAnim()) {
            getIndexActivity().ifPresent(it -> it.updateNetBtnStatus(false));
            needShowExitAnim = true;
        }
    }

    private void initSearchContainer() {
        // Replaces the homeId container in the activity's fragment manager with a new search
        // fragment, seeded with the current query hint as keyword. The transaction goes on the
        // back stack, so popping it returns to the home content. executePendingTransactions runs
        // it at once, so searchFragment is attached before queries arrive. Nothing happens when
        // the fragment is detached.
        if (isAdded() && getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            searchFragment = new SearchContainerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("come_from_flag", 0);
            bundle.putString("com_from_keyword", (String) mSearchView.getQueryHint());
            searchFragment.setArguments(bundle);
            // The search fragment writes queries back into the search box through the controller.
            searchFragment.setQueryListener(searchAnimController::setQuery);
            Logger.info("initSearchContainer rootId:" + homeId);
            transaction.replace(homeId, searchFragment);
            transaction.addToBackStack(":manual:prefs");
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            return;
        }
        Logger.info("initSearchContainer isAdded");
    }

    @Override
    protected void onWindowMultiAppBarLayoutExpanded(boolean isExpand) {
        multiAppBarExpanded = isExpand;
    }

    @Override
    public boolean dealBackPressed() {
        Logger.info("dealBackPressed isSearchShowing:" + mIsInSearching);
        if (isSearchShowing()) {
            dismissSearch();
            return true;
        }
        return false;
    }

    @Override
    public void dismissSearch() {
        // Clears focus and text without submitting, then asks the BaseActivity to pop back to its
        // entry fragment.
        Optional.ofNullable(mSearchView).ifPresent(HomeFragment::resetSearchView);
        Logger.info("dismissSearch isAdded");
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).popToEnterFragment();
        }
    }

    private static void resetSearchView(HwSearchView it) {
        it.clearFocus();
        it.setQuery(StringUtils.emptyString(), false);
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleCardUpdate(EventMessage message) {
        if (message == null) {
            return;
        }
        if (message.getCode() == 8 && message.isSuccess()) {
            getViewModel().ifPresent(viewModel -> viewModel.getGroupLiveData().setValue(CollectionUtils.newArrayList()));
            loadData();
        }
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleGroupView(EventMessage message) {
        if (message == null) {
            return;
        }
        if (message.getCode() != 12) {
            return;
        }
        GroupModel cardModel;
        int index = 0;
        for (GroupModel model : cardAdapter.getData()) {
            if (StringUtils.equalsNullable(model.getGroupNum(), message.getContent())
                    && model.getNewCardNum() > 0) {
                cardModel = model;
                cardModel.setNewCardNum(0);
                cardAdapter.notifyItemChanged(index);
                break;
            }
            index += 1;
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void setAppbarHeaderContentView(LayoutInflater inflater, View view) {
        super.setAppbarHeaderContentView(inflater, view);
        mHwExpandedAppbarController.setTitle(getString(R.string.title_discover));
        View searchView = inflater.inflate(R.layout.home_searchview_layout, null);
        mHwExpandedAppbarController.setupFollowHeaderView(searchView);
        mHwExpandedAppbarController.setupScrollableView(view.findViewById(R.id.nsl_container));
        searchContainer = view.findViewById(R.id.ll_searchContainer);
        searchContainer.setAccessibilityTraversalAfter(
                ResLoader.getInstance().getIdentifier(getActivity(), "id", "collapsing_toolbar"));
        Optional.ofNullable(searchContainer).ifPresent(this::setSearchBackgroundColor);
        Logger.info("setHeaderContentView into");
    }

    /**
     * Used when leaving search to set a plain card background color, while entering search applies
     * the same color as a tint; without a context nothing changes.
     */
    private void setSearchBackground(LinearLayout searchContainer) {
        Context context = getContext();
        if (context != null) {
            searchContainer.setBackgroundColor(context.getResources().getColor(
                    R.color.magic_color_bg_cardview));
        }
    }

    @Override
    public void onNetworkChange(boolean isAvailable, NetUtils.NetWorkType netWorkType, boolean isWifi) {
        if (isWifi && isAvailable) {
            loadData();
            showNoNetState(false);
            if (!isSearchShowing()) {
                setBlurEnabled(false);
            }
        }
    }


    @Override
    public void onMoveUpAnimEnd(Animator animation) {
        Logger.info("onMoveUpAnimEnd mIsNeedShowExitAnim1 = " + needShowExitAnim);

        initSearchContainer();
        setBlurBasePatternParams(false);

        // Optional.of needs a non-null backButton; initSearchHeader assigns it before any search
        // animation can run.
        Optional.of(backButton)
                .ifPresent(HomeFragment::restoreVisibility);

        mIsInSearching = true;
        Optional.ofNullable(scrollTopLayout)
                .ifPresent(HomeFragment::blockSmoothScroll);

        Optional.ofNullable(searchContainer)
                .ifPresent(this::setSearchBackgroundTint);

        dispatchSearchShowing(mIsInSearching);
        Reporter.bd(BdEventType.SEARCH_CLICK).putFrom("0").report();

        Optional.ofNullable(banner)
                .ifPresent(TipsBanner::stopLoop);
        Optional.ofNullable(banner)
                .ifPresent(HomeFragment::resumeBanner);
    }

    @Override
    public void onMoveDownAnimStart(Animator animation) {
        Logger.info("onMoveDownAnimStart mIsNeedShowExitAnim1 = " + needShowExitAnim);
    }

    private static void blockSmoothScroll(SmoothScrollTopLayout it) {
        // Intercepts smooth scrolling and stops any fling already running.
        it.setInterceptSmoothScroll(true);
        it.stopFlingScroll();
    }

    private static void allowSmoothScroll(SmoothScrollTopLayout fragment) {
        fragment.setInterceptSmoothScroll(false);
    }

    private static void resumeBanner(TipsBanner it) {
        it.setPaused(false);
    }

    private static void pauseBanner(TipsBanner it) {
        it.setPaused(true);
    }

    private static void restoreVisibility(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onGlobalLayout() {
        Logger.info("onGlobalLayout mIsNeedShowExitAnim = " + needShowExitAnim);

        if (needShowExitAnim) {
            Optional.of(backButton)
                    .ifPresent(HomeFragment::showView);

            mSearchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            searchAnimController.startMoveDownAnim();
            needShowExitAnim = false;
        }
    }

    private static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoveDownAnimEnd(Animator animation) {
        Logger.info("onMoveDownAnimEnd mIsNeedShowExitAnim = " + needShowExitAnim);

        mIsInSearching = false;
        Optional.ofNullable(scrollTopLayout)
                .ifPresent(HomeFragment::allowSmoothScroll);

        Optional.ofNullable(searchContainer)
                .ifPresent(this::setSearchBackground);

        dispatchSearchShowing(mIsInSearching);

        // Paused here and unpaused on entering search; the loop itself is restarted by onStart,
        // onHiddenChanged and updateBannerLayout.
        Optional.ofNullable(banner)
                .ifPresent(HomeFragment::pauseBanner);
        Optional.of(backButton)
                .ifPresent(HomeFragment::hideView);

        needShowExitAnim = false;
    }

    @Override
    public void onRecommendKeywordCallback(String keyword) {
        Logger.info("onRecommendKeywordCallback keyword = " + keyword);

        // An empty keyword leaves the current hint in place.
        if (!TextUtils.isEmpty(keyword)) {
            searchAnimController.setQueryHint(keyword);
        }
    }

    private int getScreenHeight() {
        // Reads the real display metrics and takes widthPixels when the rotation is 90 or 270
        // degrees, heightPixels otherwise. It returns 0 without a context or window manager, which
        // turns the width-threshold tests false.
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        int height = 0;
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm == null) {
            return height;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int rotation = display.getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            height = metrics.widthPixels;
        } else {
            height = metrics.heightPixels;
        }
        return height;
    }

    private void setSearchBackgroundTint(LinearLayout searchBackground) {
        searchBackground.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(
                R.color.magic_color_bg_cardview)));
    }

    private void setSearchBackgroundColor(LinearLayout searchBackground) {
        searchBackground.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    private void onRecordsClick(View v) {
        // Opening the records page is left to the view model.
        getViewModel().ifPresent(HomeViewModel::openRecords);
    }

    private void setBlurEnabled(boolean blurEnabled) {
        // true means the no-network layout: the bottom blur turns off and the blur pattern pads
        // noNetView. false turns the bottom blur on, installs a logging bottom navigation callback
        // on the index activity and re-runs the blur callback. Without a blur pattern nothing
        // changes.
        if (mHnBlurPattern == null) {
            Logger.warn("setBottomBlurEnabled mHnBlurPattern null");
            return;
        }
        Logger.info("setBottomBlurEnabled isNetData:" + blurEnabled);

        mHnBlurPattern.setBottomBlurEnabled(!blurEnabled);
        bindBlurScrollView();
        if (blurEnabled) {
            mHnBlurPattern.setPaddingForView(noNetView);
        } else {
            if (getActivity() instanceof BaseIndexActivity) {
                BaseIndexActivity activity = (BaseIndexActivity) getActivity();
                activity.setBottomNavigationCallback(HomeFragment::logBottomBlur);
            }
            handleBlurCallBack(null, null);
        }
    }

    private static void logBottomBlur(boolean isShowBlur) {
        Logger.info("setBottomBlurEnabled isSubjectExist:" + isShowBlur);
    }

    private void updateBannerLayout() {
        // Page padding is the ring size plus the theme's default start padding, set only when it
        // differs. Multi-page is reset to false first, so only the pad branch outside multi-window
        // turns it on.
        if (banner == null || getContext() == null) {
            return;
        }
        banner.setMultiPageEnabled(false);
        int defaultPadding = UiUtils.getThemeDimenAttr(getContext(), R.attr.hwtips_defaultPaddingStart, 0);
        int padding = ScreenUtils.getRingSize() + defaultPadding;
        if (banner.getPagePadding() != padding) {
            banner.setPagePadding(padding);
        }

        // The ratio depends on the window: none for floating or magic windows, 0.5 for an expanded
        // screen outside multi-window that is not a vertical inward fold device, 0.7 on pads, none
        // on other phones. The loop restarts afterwards.
        if (ScreenUtils.isFloatingMode(getContext()) || ScreenUtils.isInMagicWindow(getContext())) {
            banner.setRatioEnabled(false);
        } else if (ScreenUtils.isExpandState() && !isInMultiWindowMode() && !ScreenUtils.isVerticalInwardFoldDevice()) {
            banner.setRatioEnabled(true);
            banner.setRatio(0.5f);
        } else if (ScreenUtils.isPad()) {
            if (!isInMultiWindowMode()) {
                banner.setMultiPageEnabled(true);
            }
            banner.setRatioEnabled(true);
            banner.setRatio(0.7f);
        } else {
            banner.setRatioEnabled(false);
        }
        banner.startLoop();
    }

    private void triggerMainPageDecision() {
        // Fires the main-page trigger only on the first visit: the visited state is checked, the
        // trigger is sent, then the state is saved so later launches return early.
        if (FeatureUtils.isHaveVisited(getContext())) {
            Logger.info("Tips have had been visited");
            return;
        }
        new HoDecisionUtil(getContext()).executeTrigger("com.hihonor.tips.MAIN_PAGE_OPENED", null, null, null, -1L);
        FeatureUtils.saveVisitedState(getContext());
    }

    /**
     * Gets coordinator layout.
     *
     * @param controller the controller
     * @return coordinator layout
     */
    public View getCoordinatorLayout(HwExpandedAppbarController controller) {
        // Reads the controller's private mCoordinatorLayout by reflection. getDeclaredField
        // searches only the runtime class, not its superclasses, so a controller subclass takes
        // the error path. Returns null for a null controller or any reflection failure; callers
        // wrap it in Optional or pass it to ViewUtils.resetScroll.
        View relayoutContainer = null;
        if (controller == null) {
            Logger.warn("getCoordinatorLayout null");
            return relayoutContainer;
        }
        Class controllerClass = controller.getClass();
        try {
            Field layout = controllerClass.getDeclaredField("mCoordinatorLayout");
            layout.setAccessible(true);
            relayoutContainer = (View) layout.get(controller);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            Logger.error("getCoordinatorLayout err");
        }
        return relayoutContainer;
    }

    private void startSearch(String query, boolean isOutJump) {
        // Queries are dropped until initSearchContainer has created the search fragment.
        Optional.ofNullable(searchFragment).ifPresent(it -> searchIn(query, isOutJump, it));
    }

    private static void searchIn(String query, boolean isOutJump, SearchContainerFragment searchFragment) {
        searchFragment.startSearch(query, isOutJump);
    }
}
