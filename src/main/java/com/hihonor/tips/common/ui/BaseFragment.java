/*
 * Base fragment that builds its view along one of two paths and wires a view model, event-bus
 * registration and blur containers around it. getLoadAppbarLayout chooses the path. With it,
 * onCreateView inflates a layout from HwExpandedAppbarController and puts the subclass content
 * inside it. Without it, onCreateView inflates contentViewResId directly and fills the blur top
 * and bottom containers with optional header and bottom layouts. The blur views are looked up in
 * the view tree the container belongs to, not in the fragment's own view. onViewCreated then calls
 * the subclass initView, creates the view model from vmOwner and runs loadData, while window-state
 * and locale changes are passed down through child BaseFragments.
 */
package com.hihonor.tips.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.appbar.HwExpandedAppbarController;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.SearchViewController;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;
import com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Optional;

import log.Logger;

import app.bus.EventBus;

import event.EventMessage;

/**
 * BaseFragment
 *
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment implements ToastAble {
    /**
     * HnBlurBasePattern
     */
    protected HnBlurBasePattern mHnBlurPattern;
    /**
     * HnBlurBottomContainer
     */
    protected HnBlurBottomContainer hwBottomContainer;
    /**
     * HnBlurTopContainer
     */
    protected HnBlurTopContainer hwTopContainer;
    /**
     * HwBottomNavigationView
     */
    protected HwBottomNavigationView hwBottomNavigationView;
    /**
     * HwExpandedAppbarController
     */
    protected HwExpandedAppbarController mHwExpandedAppbarController;
    /**
     * HwToolbar
     */
    protected HwToolbar mHwToolbar;
    /**
     * SearchViewController
     */
    protected SearchViewController mSearchViewController;
    /**
     * HwSearchView
     */
    protected HwSearchView mSearchView;
    /**
     * ImageView
     */
    protected ImageView mIconLayout;
    /**
     * View
     */
    protected View mAppBarView;
    /**
     * View
     */
    protected View mSubTabContainer;
    /**
     * homeId
     */
    protected int homeId;
    /**
     * mIsInSearching
     */
    protected boolean mIsInSearching = false;

    /**
     * Set in onCreate only when the host activity is a BaseActivity. Otherwise it stays null,
     * toasts and window-state requests do nothing, and isInMultiWindowMode returns false.
     */
    @Nullable
    private BaseActivity baseActivity;

    /**
     * Null until onViewCreated runs initViewModel, so getViewModel is empty before then.
     */
    @Nullable
    private VM viewModel;

    /**
     * Scope the view model is taken from. onCreate sets it to this fragment, and
     * setVmOwnerActivity switches it to the host activity.
     */
    @Nullable
    private ViewModelStoreOwner vmOwner;

    /**
     *
     * 构造方法
     */
    public BaseFragment() {
    }

    /**
     * Reads the toolbar's declared field mIcon2View by reflection. It returns null when there is
     * no toolbar, when the field does not exist or cannot be read, or when its value is not an
     * ImageView. Errors are logged, not thrown.
     */
    private ImageView getIconLayout() {
        ImageView actionView = null;
        if (mHwToolbar == null) {
            Logger.w("getIconLayout null");
            return null;
        }
        Class<?> aClass = mHwToolbar.getClass();
        Field field;
        try {
            field = aClass.getDeclaredField("mIcon2View");
            field.setAccessible(true);
            Object obj = field.get(mHwToolbar);
            if (obj instanceof ImageView) {
                actionView = (ImageView) obj;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.e("getIconLayout err");
        }
        return actionView;
    }

    /**
     * Views are searched from container.getRootView(), the top of the hierarchy the container is
     * attached to, so they come from the host layout rather than this fragment's view. The tab and
     * container ids are resolved by name in the activity's package at runtime. Each field is
     * assigned only when the found view has the expected type, so a missing view leaves the
     * earlier value in place.
     */
    private void initBlurBasePatternView(ViewGroup container) {
        if (container == null || container.getRootView() == null) {
            Logger.w("setBlurBasePatternParams parent is null");
            return;
        }
        final Optional<FragmentActivity> activityOpt = getActivityOpt();
        activityOpt.ifPresent(activity -> {
            int idTabs = activity.getResources().getIdentifier(
                    "hbnvTabs", "id", activity.getPackageName());
            // Only stored for subclasses here. getIdentifier yields 0 when the package has no id
            // resource by that name.
            homeId = activity.getResources()
                    .getIdentifier("fl_container", "id",
                            activity.getPackageName());
            View viewBlurPattern = container.getRootView().findViewById(R.id.view_blur_pattern);
            View bottomNavigationView = container.getRootView().findViewById(idTabs);
            View bottomContainer = container.getRootView().findViewById(R.id.view_blur_bottom_container);
            View topContainer = container.getRootView().findViewById(R.id.view_blur_top_container);
            if (viewBlurPattern instanceof HnBlurBasePattern) {
                mHnBlurPattern = (HnBlurBasePattern) viewBlurPattern;
            }
            if (bottomNavigationView instanceof HwBottomNavigationView) {
                hwBottomNavigationView = (HwBottomNavigationView) bottomNavigationView;
            }
            if (bottomContainer instanceof HnBlurBottomContainer) {
                hwBottomContainer = (HnBlurBottomContainer) bottomContainer;
            }
            if (topContainer instanceof HnBlurTopContainer) {
                hwTopContainer = (HnBlurTopContainer) topContainer;
            }
        });
    }

    protected abstract Class<VM> bindViewModel();

    /**
     * contentViewResId
     *
     * @return int
     */
    @LayoutRes
    protected abstract int contentViewResId();

    /**
     * contentToolbarViewResId
     *
     * @return int contentToolbarViewResId
     */
    public int contentToolbarViewResId() {
        // -1 means no header layout. setNormalHeaderContentView skips any value of 0 or less.
        return -1;
    }

    /**
     * contentBottomViewResId
     *
     * @return int contentBottomViewResId
     */
    public int contentBottomViewResId() {
        // -1 means no bottom layout. setNormalBottomContentView skips any value of 0 or less.
        return -1;
    }

    private void initViewModel() {
        // ViewModelProvider returns the instance the owner already holds for this class, if any.
        // With the activity as owner, sibling fragments binding the same class therefore share one
        // view model. The failure observer is tied to the view lifecycle and ignores null values.
        viewModel = new ViewModelProvider(vmOwner).get(bindViewModel());
        viewModel.getFailureLiveData().observe(getViewLifecycleOwner(), failure -> Optional.ofNullable(failure)
                .ifPresent(this::onViewModelFailure));
        observeLiveData(viewModel);
    }

    private void notifyFragmentWindowStateUpdate(BaseWindowStateUpdateActivity.WindowState state) {
        // getChildFragmentManager throws when the fragment is not attached, hence the guard.
        if (!isAdded()) {
            return;
        }
        // Only direct children are reached here. Each child's default onWindowStateUpdate calls
        // this method again, so a state reaches every BaseFragment in the subtree.
        getChildFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof BaseFragment)
                .map(fragment -> (BaseFragment) fragment)
                .forEach(fragment -> fragment.onWindowStateUpdate(state));
    }

    private void setNormalBottomContentView() {
        int layoutId = contentBottomViewResId();
        if (layoutId <= 0) {
            return;
        }
        // Inflated without a parent. If no bottom container was found, the inflated view is simply
        // discarded.
        View bottomView = getLayoutInflater().inflate(layoutId, null);
        if (hwBottomContainer != null) {
            hwBottomContainer.removeAllViews();
            if (bottomView != null) {
                hwBottomContainer.addView(bottomView);
            }
        }
    }


    /**
     * 绑定模糊滚动视图
     */
    public void bindBlurScrollView() {
        // Uses the same flag that chose the layout in onCreateView: pattern type 1 with the
        // appbar, 0 without.
        setBlurBasePatternParams(getLoadAppbarLayout());
    }

    /**
     * getActivityOpt
     *
     * @return Optional<FragmentActivity>
     */
    protected Optional<FragmentActivity> getActivityOpt() {
        return Optional.ofNullable(getActivity());
    }

    /**
     * 适配语言多国语言方法attachBaseContext
     * @param context 上下文
     * @return 要适配的上下文内容
     */
    protected Context getAttachBaseContext(Context context) {
        // Applied in onAttach before the base class sees the context, so the fragment runs with
        // the locale-adjusted context.
        return LanguageMapUtils.updateContextLocale(context);
    }

    /**
     * 获取基本Activity
     * @return 界面实体数据
     */
    @NonNull
    protected Optional<BaseActivity> getBaseActivity() {
        return Optional.ofNullable(baseActivity);
    }

    /**
     * 获取当前窗口状态
     *
     * @param callback OnWindowStateCallback
     */
    protected void getCurrentWindowState(BaseWindowStateUpdateActivity.OnWindowStateCallback callback) {
        // If the host is not a BaseActivity, the callback is never invoked.
        getBaseActivity().ifPresent(activity -> activity.getCurrentWindowState(callback));
    }

    /**
     * 是否加载Appbar布局
     * @return 是否加载Appbar布局
     */
    public boolean getLoadAppbarLayout() {
        // Read on its own in onCreateView, in the blur callbacks and in bindBlurScrollView. A
        // value that changed after the view was built would make the callbacks style the
        // containers of the other layout path.
        return false;
    }

    /**
     * getViewModel
     *
     * @return vm
     */
    @NonNull
    protected Optional<VM> getViewModel() {
        return Optional.ofNullable(viewModel);
    }

    /**
     * getViewOpt
     *
     * @return Optional<View>
     */
    public Optional<View> getViewOpt() {
        return Optional.ofNullable(getView());
    }

    /**
     * 获取图标监听
     *
     * @return OnClickListener
     */
    public View.OnClickListener getIconListener() {
        // Passed as the search icon's click listener in the appbar path. The default null leaves
        // the icon without a listener.
        return null;
    }

    /**
     * 处理认证成功数据
     * @param event event
     */
    @BusReceiver()
    public void handleAuthSuccess(EventMessage event) {
        // Called through the event bus between onCreate and onDestroy. Only events of type 9 lead
        // to onAuthSuccess, and others are ignored.
        if (event == null) {
            return;
        }
        int type = event.getType();
        if (type == 9) {
            onAuthSuccess();
        }
    }

    /**
     * handleBlurCallBack
     *
     * @param mSimpleSearchToolbar toolbar
     * @param mStSearchType 搜索类型
     */
    public void handleBlurCallBack(SimpleSearchToolbar mSimpleSearchToolbar,
                                   HwSubTabWidget mStSearchType) {
        if (!isAdded()) {
            return;
        }
        if (mHnBlurPattern == null) {
            Logger.w("handleBlurView mHnBlurPattern null");
            return;
        }
        // Replaces any callback already set on the blur pattern, which comes from the host layout
        // and may be shared. Top events act only without the appbar and bottom events only with
        // it. Enabling sets a fully transparent ColorDrawable (0) so the blur shows through.
        // Disabling restores the card background colour.
        mHnBlurPattern.setBlurCallBack(new HnBlurCallBack() {
            @Override
            public void topBlurEnabled() {
                if (!getLoadAppbarLayout()) {
                    Logger.d("handleBlurCallBack topBlurEnabled no appbar");
                    if (hwTopContainer != null) {
                        hwTopContainer.setBackground(new ColorDrawable(0));
                    }
                    if (mSimpleSearchToolbar != null) {
                        mSimpleSearchToolbar.setBackground(new ColorDrawable(0));
                    } else {
                        Logger.w("handleBlurCallBack topBlurEnabled flSearchLayout null");
                    }
                    if (mStSearchType != null) {
                        mStSearchType.setBackground(new ColorDrawable(0));
                    } else {
                        Logger.w("handleBlurCallBack topBlurEnabled stSearchType null");
                    }
                }
            }

            @Override
            public void topBlurDisabled() {
                if (!getLoadAppbarLayout()) {
                    // getResources on a fragment throws when it has no context, so each colour
                    // lookup first checks getContext.
                    if (hwTopContainer != null && getContext() != null) {
                        hwTopContainer.setBackground(new ColorDrawable(getResources()
                                .getColor(R.color.magic_color_bg_cardview)));
                    }
                    Logger.d("handleBlurCallBack topBlurDisabled no appbar");
                    if (mSimpleSearchToolbar != null && getContext() != null) {
                        mSimpleSearchToolbar.setBackground(new ColorDrawable(getResources()
                                .getColor(R.color.magic_color_bg_cardview)));
                    } else {
                        Logger.w("handleBlurCallBack topBlurDisabled flSearchLayout null");
                    }
                    if (mStSearchType != null && getContext() != null) {
                        mStSearchType.setBackground(new ColorDrawable(getResources()
                                .getColor(R.color.magic_color_bg_cardview)));
                    } else {
                        Logger.w("handleBlurCallBack topBlurDisabled stSearchType null");
                    }
                }
            }

            @Override
            public void bottomBlurEnabled() {
                // Only in the appbar layout do these bottom views sit under the blur; in the plain
                // path the top containers do instead.
                if (getLoadAppbarLayout()) {
                    Logger.d("handleBlurCallBack bottomBlurEnabled is appbar:");
                    if (hwBottomNavigationView != null) {
                        hwBottomNavigationView.setBackground(new ColorDrawable(0));
                    }
                    if (hwBottomContainer != null) {
                        hwBottomContainer.setBackground(new ColorDrawable(0));
                    }
                }
            }

            @Override
            public void bottomBlurDisabled() {
                if (getLoadAppbarLayout()) {
                    Logger.d("handleBlurCallBack bottomBlurDisabled is appbar:");
                    if (hwBottomNavigationView != null && getContext() != null) {
                        hwBottomNavigationView
                                .setBackground(new ColorDrawable(getResources()
                                        .getColor(R.color.magic_color_bg_cardview)));
                    }
                    if (hwBottomContainer != null && getContext() != null) {
                        hwBottomContainer
                                .setBackground(new ColorDrawable(getResources()
                                        .getColor(R.color.magic_color_bg_cardview)));
                    }
                }
            }
        });
    }

    /**
     * isInMultiWindowMode
     *
     * @return boolean
     */
    protected boolean isInMultiWindowMode() {
        // Returns false when there is no BaseActivity host.
        return getBaseActivity()
            .map(Activity::isInMultiWindowMode)
            .orElse(false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the current state once the activity exists, so this fragment and its children
        // get an initial state without waiting for a change.
        getCurrentWindowState(this::onWindowStateUpdate);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Wraps the context with the mapped locale before the base class stores it.
        super.onAttach(getAttachBaseContext(context));
    }

    /**
     * onAuthSuccess
     */
    protected void onAuthSuccess() {
        Logger.i("auth success in {}", getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy and lets handleAuthSuccess receive bus events.
        EventBus.getDefault().register(this);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
        // By default the view model is scoped to this fragment. setVmOwnerActivity must run after
        // this line, and before onViewCreated, to take effect.
        vmOwner = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView;
        if (getLoadAppbarLayout()) {
            // Appbar path: the controller supplies layout variant 2, and
            // setAppbarHeaderContentView places contentViewResId inside it.
            mHwExpandedAppbarController = new HwExpandedAppbarController(getActivity());
            rootView = inflater.inflate(mHwExpandedAppbarController.getLayoutRes(2), container, false);
            setAppbarHeaderContentView(inflater, rootView);
            // A null container, or one without a root, only logs, so the blur fields stay unset
            // and the blur-related methods return early.
            initBlurBasePatternView(container);

        } else {
            rootView = inflater.inflate(contentViewResId(), container, false);
            // Must run before the header and bottom setters, because they add views only when the
            // top and bottom containers have been found.
            initBlurBasePatternView(container);
            setNormalHeaderContentView();
            setNormalBottomContentView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * onHiddenChanged
     *
     * @param hidden 隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * onLocaleChanged
     *
     * @param oldLocale 旧地区
     * @param newLocale new地区
     */
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        if (!isAdded()) {
            return;
        }
        // Same recursive forwarding as window states. The base implementation only passes the
        // change to child BaseFragments.
        getChildFragmentManager().getFragments().stream()
            .filter(fragment -> fragment instanceof BaseFragment)
            .map(fragment -> (BaseFragment) fragment)
            .forEach(fragment -> fragment.onLocaleChanged(oldLocale, newLocale));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initViewModel, so views exist when observeLiveData attaches
        // observers. loadData runs last, after all observers are in place.
        initView(view);
        initViewModel();
        loadData();
    }

    /**
     * 要加载的数据
     */
    protected void loadData() {
    }

    /**
     * 实体监听数据
     * @param vm viewmodel
     */
    protected abstract void observeLiveData(@NonNull VM vm);

    /**
     * onViewModelFailure
     *
     * @param failure failure
     */
    protected void onViewModelFailure(@NonNull FailureModel failure) {
    }

    /**
     * 界面状态更新
     *
     * @param state state
     */
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        // Overrides should call super, or child fragments stop receiving window states.
        notifyFragmentWindowStateUpdate(state);
    }

    /**
     * 清除底部视图
     */
    public void removeBottomViews() {
        if (hwBottomContainer != null) {
            hwBottomContainer.removeAllViews();
        }
    }

    /**
     *
     * initView
     *
     * @param parent parent
     */
    protected abstract void initView(@NonNull View parent);

    /**
     * setAppbarHeaderContentView
     *
     * @param inflater 解析布局
     * @param view 视图
     */
    public void setAppbarHeaderContentView(LayoutInflater inflater, View view) {
        // The toolbar taken from the controller becomes the activity's action bar. Without an
        // activity, no action bar, search icon or dropdown blur is set up.
        mHwExpandedAppbarController.setContentView(contentViewResId(), view);
        mHwToolbar = mHwExpandedAppbarController.getToolbar();
        Optional.ofNullable(getActivity()).ifPresent(activity -> {
            activity.setActionBar(mHwToolbar);
            ActionBarEx.setEndIcon(activity.getActionBar(),
                    mHwToolbar,
                    true,
                    ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ic_search,
                            activity.getTheme()),
                    getIconListener());
            // Fetched after setEndIcon, so the lookup sees the toolbar as it is after the search
            // icon has been configured.
            mIconLayout = getIconLayout();
            // mIconLayout comes from getIconLayout, which can return null, so it is checked
            // before use.
            if (mIconLayout != null) {
                mIconLayout.setContentDescription(getResources().getString(R.string.des_search));
                ViewUtils.setHorizontalPadding(mIconLayout,
                        getResources().getDimensionPixelSize(
                                R.dimen.magic_dimens_element_horizontal_middle_2));
            }
            ActionBarEx.setDropdownBlurEnabled(mHwToolbar, true);
        });
        mAppBarView = mHwExpandedAppbarController.getAppbar();
        if (mAppBarView != null) {
            // Colour is resolved through the activity's theme, so it follows the current light or
            // dark mode.
            mAppBarView.setBackgroundColor(UiUtils.getThemeColor(getActivity(), R.color.magic_color_bg_cardview));
        }

    }

    /**
     * setBlurBasePatternParams
     *
     * @param hasLayout hasLayout
     */
    public void setBlurBasePatternParams(boolean hasLayout) {
        if (mHnBlurPattern == null) {
            Logger.w("setBlurBasePatternParams mHnBlurPattern null");
            return;
        }
        // Clears the content's horizontal padding and selects pattern type 1 when hasLayout is
        // true, 0 otherwise.
        mHnBlurPattern.setClearContentViewPaddingH(true);
        mHnBlurPattern.setPatternType(hasLayout ? 1 : 0);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * setNormalHeaderContentView
     */
    public void setNormalHeaderContentView() {
        int layoutId = contentToolbarViewResId();
        // Logs a warning and leaves the top container untouched when no header layout is given.
        if (layoutId <= 0) {
            Logger.w("setNormalHeaderContentView no need search header");
            return;
        }
        View headerView = getLayoutInflater()
                .inflate(layoutId, null);
        // If no top container was found, the inflated header is discarded.
        if (hwTopContainer != null) {
            hwTopContainer.removeAllViews();
            if (headerView != null) {
                hwTopContainer.addView(headerView);
            }
        }
    }

    /**
     * setTopBottomBlurEnabled
     *
     * @param blurEnabled blurEnabled
     */
    public void setTopBottomBlurEnabled(boolean blurEnabled) {
        if (mHnBlurPattern == null) {
            Logger.w("setTopBlurEnabled mHnBlurPattern null");
            return;
        }
        // Top and bottom blur are always switched together with the same flag.
        mHnBlurPattern.setBottomBlurEnabled(blurEnabled);
        mHnBlurPattern.setTopBlurEnabled(blurEnabled);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * scrollContentTop
     */
    public void scrollContentTop() {
    }

    /**
     * setVmOwnerActivity
     */
    protected void setVmOwnerActivity() {
        // If the host was not a BaseActivity, this sets the owner to null.
        vmOwner = baseActivity;
    }

    @Override
    public void showToast(@NonNull CharSequence msg) {
        // Silently dropped when there is no BaseActivity host.
        getBaseActivity().ifPresent(activity -> activity.showToast(msg));
    }

    @Override
    public void showToast(int resId) {
        // Delegates to the host's showToast, or does nothing without a BaseActivity host.
        getBaseActivity().ifPresent(activity -> activity.showToast(resId));
    }

}
