/*
 * Abstract base activity that builds every screen through a fixed onCreate sequence. Orientation
 * and window flags are set first, then ARouter injection and event-bus registration, the layout,
 * initViewBefore, the blur container and toolbar lookup, and finally the typed ViewModel with its
 * failure and LiveData observers. loadData runs once, on the first onStart. Web video full screen
 * is tracked through lastSystemUiOptions: enableFullScreen saves the decor view flags and overlays
 * the video on baseView, and disableFullscreen restores them. While those flags are saved,
 * window-state updates, orientation and navigation-bar immersion take the video path instead of
 * the normal one.
 */
package com.hihonor.tips.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.ThemeUtils;
import com.hihonor.tips.common.utils.ToastUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurTopContainer;

import app.bus.EventBus;
import event.EventMessage;
import io.reactivex.rxjava3.disposables.Disposable;
import log.Logger;
import io.reactivex.rxjava3.core.Completable;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * Activity 基类
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends BaseDialogWindowActivity
        implements ToastAble {

    /**
     * Toolbar returned by bindToolbar; stays null when the subclass binds none, so every use below
     * goes through a null check or Optional.
     */
    private HwToolbar toolbar;

    /**
     * Guards loadData so it runs only on the first onStart of this instance, not again when the
     * activity returns from the background.
     */
    private boolean isStarted;

    /**
     * Delay in milliseconds before the navigation bar is hidden a second time after entering full
     * screen.
     */
    private static final int DELAY_HIDE_NAVIGATION = 500;

    /**
     * Sentinel for lastSystemUiOptions meaning no video is in full screen;
     * isVideoFullScreenShowing compares against it.
     */
    private static final int UNKNOWN_UI_OPTIONS = -1;

    /**
     * Top padding of baseView saved on entering full screen and put back on leaving it, since full
     * screen sets it to 0.
     */
    private int paddingTop;

    /**
     * Pending delayed navigation hide; disposed before a new one is scheduled and when leaving
     * full screen.
     */
    private Disposable hideNavigationDisposable;
    /**
     * Decor view system UI flags saved by enableFullScreen; any value other than
     * UNKNOWN_UI_OPTIONS means full screen video is showing.
     */
    private int lastSystemUiOptions = UNKNOWN_UI_OPTIONS;
    /**
     * Created in initViewModel at the end of onCreate and null before that, which is why
     * getViewModelOpt returns an Optional.
     */
    private VM viewModel;
    /**
     * Set by handleLandscapeVideoView and cleared by disableFullscreen; both notch adapters act
     * only while it is true.
     */
    private boolean isVideoFullLan;
    /**
     * Video view currently overlaid on baseView by enableFullScreen; null when no video is full
     * screen.
     */
    private View webVideoView;

    /**
     * Inflated only when isNeedBlurToolbar is true and loadToolbarContainerLayoutId is positive,
     * then placed in the blur top container.
     */
    protected View mHwToolBarContainer;

    /**
     * Looked up in initContentView; the top container is used there without a null check, while
     * the public helpers below guard all three against null.
     */
    protected HnBlurTopContainer mHnBlurTopContainer;
    protected HnBlurBasePattern mBlurPattern;
    protected HnBlurBottomContainer mHnBlurBottomContainer;

    /**
     * Runs on window-state updates while video is full screen. On a non-expanded, non-magic-window
     * screen that needs to cover the notch, landscape is forced again if the video was marked
     * landscape; otherwise only the video's top margin is cleared.
     */
    private void adaptNotchVideoView() {
        if (webVideoView == null) {
            return;
        }
        if (!ScreenUtils.isExpandState() && !ScreenUtils.isMagicWindowEnabled()
                && ScreenUtils.isNeedToCoverNotch(webVideoView.getContext())) {
            if (!ScreenUtils.isExpandState() && (isVideoFullLan)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            ViewUtils.setViewMarginTop(webVideoView, 0);
        }
    }

    /**
     * Applies the status bar height as margin to the landscape video. Each early return skips a
     * case where that offset is not wanted: no video, expanded screen, portrait rotation, video
     * not marked landscape, or no notch to cover.
     */
    private void adaptNotchVideoViewLan() {
        if (webVideoView == null) {
            return;
        }
        if (ScreenUtils.isExpandState()) {
            return;
        }
        if (ScreenUtils.isRotationPortrait(webVideoView.getContext())) {
            return;
        }
        if (!isVideoFullLan) {
            return;
        }
        if (!ScreenUtils.isNeedToCoverNotch(webVideoView.getContext())) {
            return;
        }
        ViewUtils.setViewMargin(webVideoView, ScreenUtils.getStatusBarHeight(), 0);
    }

    /**
     * Expanded screens (except vertical inward fold devices) and pads may rotate freely; every
     * other device is fixed with NOSENSOR.
     */
    private void adaptScreenOrientation() {
        // 视频全屏控制旋转
        if (isVideoFullScreenShowing()) {
            return;
        }
        // 设置旋转
        if ((ScreenUtils.isExpandState() && !ScreenUtils.isVerticalInwardFoldDevice()) || ScreenUtils.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        }
    }

    /**
     * Disposes the delayed hide only if one exists and is still live, so calling it again is a
     * no-op.
     */
    private void disposedHideNavigation() {
        Optional.ofNullable(hideNavigationDisposable).filter(b -> !b.isDisposed())
                .ifPresent(Disposable::dispose);
    }

    /**
     * 隐藏导航
     */
    private void hideNavigationBar() {
        // Reapplies the same immersive flags that enableFullScreen sets; it is run from the
        // delayed Completable on the main thread.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 初始化 内容容器
     */
    private void initContentView() {
        // This view is used without a null check, so every content layout must provide
        // view_blur_top_container; it is placed before content_frame in accessibility traversal
        // order.
        mHnBlurTopContainer = findViewById(R.id.view_blur_top_container);
        mHnBlurTopContainer.setAccessibilityTraversalBefore(R.id.content_frame);
        mBlurPattern = (HnBlurBasePattern) findViewById(R.id.view_blur_pattern);

        mHnBlurBottomContainer = (HnBlurBottomContainer) findViewById(R.id.view_blur_bottom_container);
        // Toolbar setup runs before initView so subclasses can already use the toolbar and
        // containers inside initView.
        initToolbar();
        initView();
    }

    private void initToolbar() {
        int containerLayoutId = loadToolbarContainerLayoutId();
        // The blur header is inflated only when the subclass opts in and supplies a positive
        // layout id; the default -1 disables it.
        if (isNeedBlurToolbar() && containerLayoutId > 0) {
            mHwToolBarContainer = getLayoutInflater().inflate(containerLayoutId, null);
            setContentHeaderView(mHwToolBarContainer);
        }
        // A bound toolbar gets the theme action bar height and notch padding, is installed as the
        // action bar, and receives the card background colour.
        bindToolbar().ifPresent(t -> {
            toolbar = t;
            resetToolbarSize();
            BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(toolbar);
            ThemeUtils.replaceActionBar(this, toolbar);
            toolbar.setBackgroundColor(UiUtils.getThemeColor(this, R.color.magic_color_bg_cardview));
        });
    }

    /**
     * Runs after initContentView so that observers registered in observeLiveData find the views
     * already set up; ViewModelProvider keyed on this activity returns the same instance across
     * configuration recreation.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(bindViewModel());
        // With the activity as lifecycle owner, onViewModelFailure is only called while the
        // activity is at least started.
        viewModel.getFailureLiveData().observe(this, this::onViewModelFailure);
        observeLiveData(viewModel);
    }


    /**
     * Forwards the window state only to BaseFragment instances that still have a context; other
     * fragments and detached ones are skipped.
     */
    private void notifyFragmentWindowStateUpdate(@NonNull WindowState windowAreaState) {
        getSupportFragmentManager().getFragments().stream()
                .filter(BaseFragment.class::isInstance)
                .filter(it -> Objects.nonNull(it.getContext()))
                .map(it -> (BaseFragment) it)
                .forEach(fragment -> fragment.onWindowStateUpdate(windowAreaState));
    }

    private void resetToolbarSize() {
        // Uses the theme's actionBarSize as the toolbar height, passing 0 as the default value for
        // the attribute lookup.
        int actionBarSize = UiUtils.getThemeDimenAttr(this, android.R.attr.actionBarSize, 0);
        ViewUtils.setViewHeight(toolbar, actionBarSize);
    }

    /**
     * Re-applied on every window-state update; a no-op when no toolbar was bound.
     */
    private void screenAdaptToolbar() {
        if (null == toolbar) {
            return;
        }
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(toolbar);
        resetToolbarSize();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every activity context is wrapped through getAttachBaseContext, so subclasses can
        // override how the locale is applied.
        super.attachBaseContext(getAttachBaseContext(newBase));
    }

    /**
     * A positive id is inflated with setContentView; zero or a negative value makes onCreate call
     * joinContentView(null) instead.
     */
    @LayoutRes
    protected abstract int contentViewResId();

    /**
     * 重写toolbarContainerLayoutId
     */
    protected int loadToolbarContainerLayoutId() {
        // Default -1 means no blur toolbar container is inflated; see initToolbar.
        return -1;
    }

    /**
     * Return true to stop onWindowStateUpdate from applying the top status bar adaptation to
     * baseView.
     */
    protected boolean disallowInterceptAdaptStatusBar() {
        return false;
    }

    /**
     * ViewModel class that initViewModel asks ViewModelProvider to create or reuse.
     */
    protected abstract Class<VM> bindViewModel();

    /**
     * 初始化 View
     */
    protected abstract void initView();

    /**
     * 初始化 数据前置
     */
    protected void initViewBefore() {
    }

    /**
     * 子类如不重写，则不使用评论同款规范
     */
    public boolean isNeedBlurToolbar() {
        return false;
    }

    public boolean isNeedCheckAccountState() {
        return true;
    }

    /**
     * 权限部分登录成功回调
     */
    protected void onAuthSuccess() {
        // Called from handleAuthSuccess; the default only logs the class name.
        Logger.i("auth success in {}", this.getClass().getSimpleName());
    }
    /**
     * 绑定 toolbar
     *
     * @return toolbar
     */
    protected Optional<HwToolbar> bindToolbar() {
        // The default binds no toolbar, leaving toolbar null and all toolbar helpers inert.
        return Optional.empty();
    }

    /**
     * A convenience method to disable full screen
     *
     * @param view layout view which will be rendered on activity
     */
    public void disableFullscreen(View view) {
        // Returns when no flags were saved, so the decor view is never set to the sentinel -1.
        if (lastSystemUiOptions == UNKNOWN_UI_OPTIONS || view == null) {
            return;
        }
        Optional.ofNullable(hideNavigationDisposable).ifPresent(Disposable::dispose);
        Optional.ofNullable(toolbar).ifPresent(t -> t.setVisibility(View.VISIBLE));
        Window window = this.getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setAttributes(windowLayoutParams);
        // Restores the flags captured by enableFullScreen, then resets the sentinel so
        // isVideoFullScreenShowing is false before the orientation and window updates below.
        window.getDecorView().setSystemUiVisibility(lastSystemUiOptions);
        lastSystemUiOptions = UNKNOWN_UI_OPTIONS;
        isVideoFullLan = false;
        // Pads and expanded screens may rotate freely; unlike adaptScreenOrientation, vertical
        // inward fold devices are not excluded here.
        if (ScreenUtils.isPad() || ScreenUtils.isExpandState()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        // Puts baseView back into the accessibility tree, removes the overlay video and restores
        // the padding saved on entry.
        if (baseView != null) {
            baseView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            baseView.removeView(view);
            ViewUtils.setViewPaddingTop(baseView, paddingTop);
        }
        // Only expanded screens get a fresh window-state pass after leaving full screen.
        if (ScreenUtils.isExpandState()) {
            notifyWindowStateUpdate();
        }
        webVideoView = null;
    }

    /**
     * A convenience method to enter full screen
     *
     * @param view layout view which will be rendered on activity
     */
    public void enableFullScreen(View view) {
        // baseView hosts the overlay, so a missing baseView or a null view leaves everything
        // unchanged.
        if (baseView == null || view == null) {
            return;
        }
        webVideoView = view;
        Optional.ofNullable(toolbar).ifPresent(t -> t.setVisibility(View.GONE));
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setAttributes(layoutParams);
        View decorView = window.getDecorView();
        // Saving the current flags lets disableFullscreen restore them and also marks full screen
        // as showing.
        lastSystemUiOptions = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Cancels any earlier delayed hide so that only one is pending.
        disposedHideNavigation();
        // Top padding is saved and then set to 0 so the video fills the window from its top edge.
        paddingTop = baseView.getPaddingTop();
        ViewUtils.setViewPaddingTop(baseView, 0);
        // 延时再次隐藏导航栏
        hideNavigationDisposable = Completable.complete().delay(DELAY_HIDE_NAVIGATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::hideNavigationBar);
        // The video fills baseView over a black backdrop, and baseView with its descendants is
        // hidden from accessibility while it is shown.
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setBackgroundColor(Color.BLACK);
        baseView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        baseView.addView(view, layoutParams1);
    }

    /**
     * init context for change locale
     *
     * @param context context
     * @return {@code Context}
     */
    protected Context getAttachBaseContext(@NonNull Context context) {
        // The default wraps the context through LanguageMapUtils; override this to change how the
        // locale is applied.
        return LanguageMapUtils.updateContextLocale(context);
    }

    @NonNull
    protected Optional<VM> getViewModelOpt() {
        // Empty until initViewModel has run in onCreate.
        return Optional.ofNullable(viewModel);
    }

    @BusReceiver
    public void handleAuthSuccess(EventMessage message) {
        // Null events are ignored; only messages with code 9 reach onAuthSuccess, and any other
        // code posted on the bus is dropped.
        if (null == message) {
            return;
        }
        if (message.getCode() == 9) {
            onAuthSuccess();
        }
    }

    protected void handleFloatWindowLaunch() {
        // On an ACTION_MAIN launch (compared null-tolerantly), the activity opens the index screen
        // in a new task with the caller attached, then finishes itself.
        if (StringUtils.equalsNullable(getIntent().getAction(), Intent.ACTION_MAIN)) {
            JumpBundle fromToast = JumpBundle.newBuilder().caller(RouteUtils.getCaller(this)).build();
            TipsRouter.getInstance().jumpToIndexNewTask(this, fromToast);
            finish();
        }
    }

    /**
     * handle landscape video view
     *
     * @param view layout view which will be rendered on activity
     */
    public void handleLandscapeVideoView(View view) {
        // The flag is set even for a null view, so later window updates keep the landscape notch
        // handling and the orientation request below still runs.
        isVideoFullLan = true;
        Optional.ofNullable(view).ifPresent(v -> {
            if (!ScreenUtils.isExpandState() && !ScreenUtils.isMagicWindowEnabled()
                    && ScreenUtils.isNeedToCoverNotch(v.getContext())) {
                //横屏时，刘海需要减去状态栏部分，才贴刘海对齐内容
                ViewUtils.setViewMargin(v, ScreenUtils.getStatusBarHeight(), 0);
            } else {
                ViewUtils.setViewMarginTop(v, 0);
            }
        });
        // Expanded screens keep their current orientation; all others are forced to landscape.
        if (ScreenUtils.isExpandState()) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * locale change handler
     *
     * @param sysLocale sys locale
     * @param curLocale change locale
     */
    public void handleLocaleChanged(@NonNull Locale sysLocale, @NonNull Locale curLocale) {
        // Public entry point that delegates to the overridable onLocaleChanged.
        onLocaleChanged(sysLocale, curLocale);
    }

    @Override
    protected void immersiveNavigationBar() {
        Logger.d("TimmersiveNavigationBar slg="+isVideoFullScreenShowing());
        // While full screen video is showing, the base class immersion is skipped so the flags set
        // by enableFullScreen stay in place.
        if(isVideoFullScreenShowing()){
            return;
        }
        super.immersiveNavigationBar();
    }

    protected boolean isVideoFullScreenShowing() {
        // True between enableFullScreen and disableFullscreen, because it depends on whether flags
        // were saved.
        return lastSystemUiOptions != UNKNOWN_UI_OPTIONS;
    }

    /**
     * load common data，onStart 时调用
     */
    protected abstract void loadData();

    /**
     * listen live data update.
     */
    protected abstract void observeLiveData(@NonNull VM model);

    /**
     * on failure
     */
    protected void onViewModelFailure(FailureModel failureModel) {
    }

    /**
     * locale change
     *
     * @param sysLocale sys locale
     * @param curLocale change locale
     */
    protected void onLocaleChanged(Locale sysLocale, Locale curLocale) {
        // Only top-level fragments from the support manager are visited; each BaseFragment gets
        // the change and all others are ignored.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.onLocaleChanged(sysLocale, curLocale);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale curLocale = LanguageMapUtils.getLocaleFromContext(this);
        Locale appLocale = LanguageMapUtils.getAppLocale();
        // The change is forwarded with the system locale and the new current one only when the
        // context locale differs from the app locale.
        if (LanguageMapUtils.isSameLocale(curLocale, appLocale)) {
            return;
        }
        handleLocaleChanged(LanguageMapUtils.getSysLocale(), curLocale);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation and window flags are applied before super.onCreate, ahead of the layout
        // being set.
        adaptScreenOrientation();
        setViewFlags(this);
        super.onCreate(savedInstanceState);
        // ARouter injection and bus registration happen before the layout is set; onDestroy
        // unregisters the bus to match.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        int layoutId = contentViewResId();
        if (layoutId > 0) {
            setContentView(layoutId);
        } else {
            joinContentView(null);
        }
        // initViewBefore runs before any view lookup, and initContentView runs before
        // initViewModel so observers can reach the views.
        initViewBefore();
        initContentView();
        initViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isStarted) {
            loadData();
            isStarted = true;
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull WindowState windowAreaState) {
        super.onWindowStateUpdate(windowAreaState);
        // Status bar adaptation is skipped when the subclass disallows it.
        if (!disallowInterceptAdaptStatusBar()) {
            BaseScreenAdapterHelper.adaptTopSystemStatusBar(baseView, windowAreaState);
        }
        // During full screen video the top padding is set to 0 again after the status bar
        // adaptation above, then the notch margins are re-applied.
        if (isVideoFullScreenShowing()) {
            ViewUtils.setViewPaddingTop(baseView, 0);
            adaptNotchVideoView();
            adaptNotchVideoViewLan();
        }
        // Runs on every update; adaptScreenOrientation itself returns early while full screen
        // video is showing.
        adaptScreenOrientation();
        screenAdaptToolbar();
        // Fragments are notified last, after the activity has adapted its own views.
        notifyFragmentWindowStateUpdate(windowAreaState);
    }

    /**
     * pop to enter fragment
     */
    public void popToEnterFragment() {
        // Pops the back stack up to and including the entry named :manual:prefs; an
        // IllegalStateException (for example after state is saved) is logged instead of thrown.
        try {
            getSupportFragmentManager().popBackStack(":manual:prefs",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            Logger.e("popToEnterFragment IllegalStateException revertToInitialFragment");
        }
    }

    /**
     * remove content bottom view
     *
     * @param layoutId int
     */
    public void removeBottomView(int layoutId) {
        // Clears every child of the bottom container; logs and returns if the container was not
        // found.
        if (mHnBlurBottomContainer == null) {
            Logger.w("removeBottomView null");
            return;
        }
        mHnBlurBottomContainer.removeAllViews();
    }

    /**
     * remove content header view
     */
    public void removeHeaderView() {
        if (mHnBlurTopContainer == null) {
            Logger.d("removeHeaderView null");
            return;
        }
        mHnBlurTopContainer.removeAllViews();
    }

    /**
     * set content bottom view
     *
     * @param layoutId int
     */
    public void setContentBottomView(int layoutId) {
        // Inflated without a parent, so the root's XML layout params are not applied; the
        // container keeps at most this one child.
        View view = getLayoutInflater().inflate(layoutId, null);
        if (null != mHnBlurBottomContainer) {
            mHnBlurBottomContainer.removeAllViews();
            if (view != null) {
                mHnBlurBottomContainer.addView(view);
            }
        }
    }

    /**
     * set content bottom view
     *
     * @param contentView updated view
     */
    public void setContentBottomView(View contentView) {
        // Replaces any existing children; a null view just empties the container.
        if (null != mHnBlurBottomContainer) {
            mHnBlurBottomContainer.removeAllViews();
            if (contentView != null) {
                mHnBlurBottomContainer.addView(contentView);
            }
        }
    }

    /**
     * set content header view
     *
     * @param view updated view
     */
    public void setContentHeaderView(View view) {
        // Replaces the header content; initToolbar uses this to place the blur toolbar container.
        if (null != mHnBlurTopContainer) {
            mHnBlurTopContainer.removeAllViews();
            if (view != null) {
                mHnBlurTopContainer.addView(view);
            }
        }
    }

    /**
     * set top view padding
     *
     * @param rootView int
     */
    protected void setPaddingForView(View rootView) {
        // No-op unless both the blur pattern and the view exist; otherwise delegates to the
        // pattern's setPaddingForView.
        if (mBlurPattern != null && rootView != null) {
            mBlurPattern.setPaddingForView(rootView);
        }
    }

    /**
     * Called from onCreate before super.onCreate: content is laid out behind transparent status
     * and navigation bars and into the short-edge cutout area.
     */
    public void setViewFlags(Activity activity) {
        if (activity == null) {
            Logger.d("setViewFlags null");
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Night mode leaves out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so status bar icons stay light;
        // both branches keep the stable and layout-fullscreen flags.
        if (ThemeUtils.isNightMode(this)) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * 控制显示or隐藏Bottom容器.
     *
     * @param isShow 是否显示
     */
    public void showOrHideBottomContainer(final boolean isShow) {
        // The visibility change is posted to the view's message queue after the animation is
        // cleared, then the container is invalidated.
        if (null != mHnBlurBottomContainer) {
            mHnBlurBottomContainer.clearAnimation();
            mHnBlurBottomContainer.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setViewVisibility(mHnBlurBottomContainer, isShow);
                    mHnBlurBottomContainer.postInvalidate();
                }
            });
        }
    }

    /**
     * 控制显示or隐藏HwToolBar
     *
     * @param isShow 是否显示
     */
    public void showOrHideHwToolBar(boolean isShow) {
        // No effect when no toolbar was bound.
        Optional.ofNullable(toolbar).ifPresent(t -> {
            if (isShow) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 控制显示or隐藏top容器
     *
     * @param isShow 是否显示
     */
    public void showOrHideTopContainer(final boolean isShow) {
        // Same posting pattern as showOrHideBottomContainer, applied to the top container.
        if (null != mHnBlurTopContainer) {
            mHnBlurTopContainer.clearAnimation();
            mHnBlurTopContainer.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setViewVisibility(mHnBlurTopContainer, isShow);
                    mHnBlurTopContainer.postInvalidate();
                }
            });
        }
    }

    @Override
    public void showToast(@NonNull CharSequence toast) {
        // Both showToast overloads show a short toast with this activity as context.
        ToastUtils.shortToast(this, toast);
    }

    @Override
    protected void unImmersiveNavigationBar() {
        // Skipped during full screen video, matching immersiveNavigationBar.
        if(isVideoFullScreenShowing()){
            return;
        }
        super.unImmersiveNavigationBar();
    }

    @Override
    public void showToast(@StringRes int text) {
        ToastUtils.shortToast(this, text);
    }
}
