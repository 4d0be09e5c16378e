/*
 * Shows subject domains as sub-tabs over a view pager, one SubjectListFragment per domain, and
 * turns the header search box into an in-place search page. observeLiveData takes the domain list
 * from SubjectViewModel, loading it when none is cached, and initData builds the tabs; the pager
 * listener and onSubTabSelected keep tabs and pages in step and both record lastPosition. Opening
 * search runs the controller's move-up animation; its end callback swaps a SearchContainerFragment
 * into the activity's homeId container, and query text is forwarded to it. The mIsNeedShowExitAnim
 * flag blocks a second open and lets a later layout pass play the move-down animation once.
 */
package com.hihonor.tips.subject.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.android.widget.appbar.HwExpandedAppbarController;
import com.hihonor.android.widget.loader.ResLoader;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.NumberParseUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.SearchViewAnimController;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.search.ui.BaseSearchFragment;
import com.hihonor.tips.search.ui.SearchContainerFragment;
import com.hihonor.tips.subject.R;
import com.hihonor.tips.subject.viewmodel.SubjectViewModel;
import com.hihonor.tips.subject.viewmodel.model.SubjectDomainModel;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwrecyclerview.widget.HwLinkedViewCallBack;
import com.hihonor.uikit.hwrecyclerview.widget.HwOnOverScrollListener;
import com.hihonor.uikit.hwsubtab.widget.HwSubTab;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabFragmentPagerAdapter;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabListener;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.IntConsumer;

import com.alibaba.android.arouter.launcher.ARouter;
import log.Logger;

/**
 * 专题fragment
 */
public class SubjectFragment extends BaseSearchFragment<SubjectViewModel>
    implements HwSubTabListener, SearchViewAnimController.SearchAnimEndListener,
    ViewTreeObserver.OnGlobalLayoutListener, SearchViewAnimController.SearchAnimUpdateListener {
    private static final String TAG = "SubjectFragment";


    /**
     * Bundle key under which onSaveInstanceState stores the snack bar's visibility; onCreate reads
     * it back and uses GONE when the key is missing.
     */
    private static final String STATE_KEY_NET_SNACK_BAR_VISIBILITY = "netSnackBarVisibility";

    /**
     * Marks that no domain tab has been selected yet; getCurrentSelectedIndex returns it until
     * initData or a selection callback sets a real index.
     */
    private static final int POSITION_UNKNOWN = -1;
    /**
     * Passed to setOffscreenPageLimit so that neighbouring domain pages are kept rather than
     * rebuilt on every swipe.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 3;
    private com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager vpSubjects;

    private View noNetSnackBar;
    /**
     * Starts INVISIBLE and is overwritten in onCreate from saved state, so a restored fragment
     * shows the bar as it was when saved.
     */
    private int noNetSnackBarVisibility = View.INVISIBLE;

    private SubjectSearchView mSearchView;
    private HwSubTabFragmentPagerAdapter mSubTabHnPagerAdapter;

    /**
     * True until the first page selection; onPageSelected uses it to skip reportSwitch for the
     * initial page and then clears it.
     */
    private boolean isFirstVisited = true;

    /**
     * Created anew by initSearchContainer each time search opens; startSearch does nothing while
     * it is null.
     */
    private SearchContainerFragment searchFragment;

    /**
     * Set from the default-selected domain in initData, from onSubTabSelected and from
     * onPageSelected; setBlurViewListener compares it to skip binding the same page twice.
     */
    private int lastPosition = POSITION_UNKNOWN;
    private SearchViewAnimController mSearchViewAnimController = new SearchViewAnimController();
    /**
     * Set only when startMoveUpAnim reports that it started; while set, further opens are ignored.
     * onGlobalLayout and onMoveDownAnimEnd both clear it.
     */
    private boolean mIsNeedShowExitAnim = false;

    /**
     * Offset type last reported by the appbar listener, which only stores type 1; once it is 1,
     * onWindowStateUpdate re-runs the icon check.
     */
    private int mOffsetType;
    /**
     * Lets hideSubTabsLayout change the search view's margin only once, even if the tabs are
     * rebuilt.
     */
    private boolean mIsNeedSetMargin = true;

    /**
     * A one-element array, so the anonymous listeners in setBlurViewListener can write the latest
     * appbar offset and linkedViewState and handleOffsetAction can read it.
     */
    private final int[] offsetContent = {0};

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_subject_content;
    }

    @Override
    protected Class<SubjectViewModel> bindViewModel() {
        return SubjectViewModel.class;
    }

    @Override
    protected void onWindowMultiAppBarLayoutExpanded(boolean isExpanded) {
        // SubjectFragment用不到，为空方法就好
    }

    @Override
    public void scrollContentTop() {
        // SubjectFragment用不到
    }

    @Override
    protected void onRecommendKeywordCallback(String hotWord) {
        // Uses a recommended hot word as the search hint; an empty word keeps the current hint.
        // initSearchContainer later passes this hint on to the search page.
        if (mSearchViewAnimController != null && !TextUtils.isEmpty(hotWord)) {
            mSearchViewAnimController.setQueryHint(hotWord);
        }
    }

    @Override
    protected void initView(@NonNull View root) {
        // The order matters. initContentView builds the pager adapter on the sub-tab widget, and
        // initSearchView hands vpSubjects to the animation controller, so the pager must exist
        // before the search view is wired.
        initBlurBasePattern();
        initContentView(root);
        initSearchView(root);
        initData();
    }

    private void initBlurBasePattern() {
        // Turns on the blur pattern for the normal browsing state. onMoveUpAnimEnd turns these
        // params off and onMoveDownAnimEnd turns them back on.
        setBlurBasePatternParams(true);
        setTopBottomBlurEnabled(true);
        handleBlurCallBack(null, null);
    }

    private void initContentView(View rootView) {
        vpSubjects = rootView.findViewById(R.id.vp_subjects);
        vpSubjects.setAccessibilityTraversalAfter(R.id.fragment_subject_relative);
        vpSubjects.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // mSearchView must already have been created by setAppbarHeaderContentView. The adapter
        // ties the child fragment manager, the pager and the sub-tab widget together, so each
        // added sub-tab becomes a page.
        mSubTabHnPagerAdapter = new HwSubTabFragmentPagerAdapter(getChildFragmentManager(), vpSubjects,
            mSearchView.hwSubTabWidget());
        vpSubjects.addOnPageChangeListener(onPageChangeCallback);
        noNetSnackBar = rootView.findViewById(R.id.noNetSnackBarView);
        noNetSnackBar.setClickable(true);
        noNetSnackBar.setVisibility(noNetSnackBarVisibility);
        // The snack bar's end area opens the system Wi-Fi settings.
        noNetSnackBar.findViewById(R.id.ll_end).setOnClickListener(v -> {
            TipsRouter.getInstance().jumpWifiSetting(getContext());
        });
        // If the view is built while an exit animation is still pending, a layout listener is
        // registered so onGlobalLayout can run the move-down animation once the views are laid
        // out.
        if (mIsNeedShowExitAnim) {
            mSearchView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    // In a small-height multi-window the appbar starts collapsed, with no animation.
    if (isInMultiSmallHeight()) {
            mHwExpandedAppbarController.setExpanded(false, false);
        }
        mHwExpandedAppbarController.setActived(true);
        // The centred icon starts hidden; from here on handleOffsetAction and the drag listener
        // below decide when it shows.
        Optional.ofNullable(mIconLayout)
                .ifPresent(view -> view.setVisibility(View.INVISIBLE));
        mHwExpandedAppbarController.setOnDragListener(new HwExpandedAppbarController.OnDragListener() {
            public void onDrag(int y, int dragDirection) {
                // An expanded status of 0 counts as expanded; dragging into that state hides the
                // icon again if it is showing.
                boolean isExpanded = mHwExpandedAppbarController.getExpandedStatus() == 0;
                Optional.ofNullable(mIconLayout)
                        .ifPresent(view -> {
                            if (isExpanded && ViewUtils.isVisible(view)) {
                                        mIconLayout.setVisibility(View.INVISIBLE);
                                    }
                                });
            }
        });
    }

    private void initData() {
        isFirstVisited = true;
    }

    private void initSearchContainer() {
        // Skipped when the fragment is not attached, because the activity's fragment manager is
        // needed below.
        if (!isAdded()) {
            return;
        }
        final FragmentManager manager = getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        searchFragment = new SearchContainerFragment();
        final Bundle args = new Bundle();
        args.putInt("come_from_flag", 1);
        // The current query hint, which may be a recommended hot word, is passed to the search
        // page as its keyword.
        args.putString("com_from_keyword", (String) mSearchView.hwSearchView().getQueryHint());
        searchFragment.setArguments(args);

        // A query chosen inside the search page is written back into the header search field.
        searchFragment.setQueryListener((query) -> {
            mSearchViewAnimController.setQuery(query);
        });
        transaction.replace(homeId, searchFragment);
        // The replacement goes on the back stack so it can be undone with a pop.
        transaction.addToBackStack(":manual:prefs");
        // Allows the commit even after state has been saved; executePendingTransactions then runs
        // it at once, so searchFragment is attached before query callbacks reach it.
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    private void initSearchView(@NonNull View rootView) {
        View searchLayout = rootView.findViewById(R.id.ll_search_layout);
        // The controller animates the toolbar, the search field and the back arrow, and is also
        // given the pager, the appbar controller and the search layout.
        SearchViewAnimController.SearchAnimBean searchAnimBean =
            new SearchViewAnimController.SearchAnimBean(mHwExpandedAppbarController.getToolbar(),
                mSearchView.hwSearchView(), null, null, mSearchView.backImageView());
        mSearchViewAnimController.initAnimation(getContext(), searchAnimBean, vpSubjects,
            mHwExpandedAppbarController, searchLayout);
        mSearchViewAnimController.initSearchView();
        mSearchViewAnimController.setSearchAnimEndListener(this);
        mSearchViewAnimController.setSearchAnimUpdateListener(this);
        // Search may open only while this fragment is visible.
        mSearchViewAnimController.setCanOpenSearchCallback(this::isVisible);
        // Both submits and every text change go to the search container; returning false leaves
        // the default SearchView handling in place.
        mSearchViewAnimController.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startSearch(query, true);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                startSearch(query, false);
                return false;
            }
        });
        mSearchViewAnimController.setOnClickOpenSearchListener(new SearchViewAnimController.OnClickOpenSearchListener() {
            @Override
            public boolean isClickOpenAnimSearch() {
                // Returns true when the click was handled by starting a separate search activity,
                // false when the in-place animation should run. With magic window off it is always
                // false. With it on, a pad always uses the activity; otherwise the activity is
                // used only in the expanded state outside multi-window.
                if (!ScreenUtils.isMagicWindowEnabled()) {
                    return false;
                }
                // 魔术窗在折叠屏大屏折叠态或展开态，只跳转搜索页面，不将收起态的搜索页切换上来
                if (!ScreenUtils.isInMultiWindow(getContext()) && ScreenUtils.isExpandState() || ScreenUtils.isPad()) {
                    ARouter.getInstance()
                        .build("/search/activity/search")
                        .withObject("jumpBundle", JumpBundle.newBuilder()
                            .isOutJump(false)
                            .build())
                        .navigation();
                    return true;
                }
                return false;
            }

            @Override
            public void onClickSearch(View view) {
                switchToSearchResult();
            }
        });

    }

    private void startSearch(String query, boolean isSubmit) {
        Optional.ofNullable(searchFragment).ifPresent(v -> v.startSearch(query, isSubmit));
    }

    private void switchToSearchResult() {
        // Ignores a second open while one is pending. The flag is set only if the animation really
        // starts, so a refused start can be retried.
        if (mIsNeedShowExitAnim) {
            Logger.info("mIsNeedShowExitAnim = " + mIsNeedShowExitAnim);
            return;
        }
        if (mSearchViewAnimController.startMoveUpAnim()) {
            mIsNeedShowExitAnim = true;
        }
    }


    @Override
    public View.OnClickListener getIconListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToSearchResult();
            }
        };
    }

    /**
     * Links a page's recycler view to the blur pattern and the expanded appbar. It returns early
     * when either controller is missing, or when the pattern's tag already holds this recycler
     * view at the same lastPosition. The tag is set at the end to record this binding.
     */
    public void setBlurViewListener(HwRecyclerView recyclerView, int position) {
        if (recyclerView == null || mHwExpandedAppbarController == null) {
            return;
        }
        if (mHnBlurPattern == null) {
            return;
        }
        if ((mHnBlurPattern.getTag() != null) && (mHnBlurPattern.getTag().equals(recyclerView))
            && (lastPosition == position)) {
            return;
        }
        HnPatternHelper.bindRecyclerView(recyclerView, mHnBlurPattern);
        // Each binding replaces the appbar offset listener. Only type 1 offsets are stored, and
        // they drive the centred icon.
        mHwExpandedAppbarController.setOffsetChangeListener(
            new HwExpandedAppbarController.OnOffsetChangeListener() {
                @Override
                public void onOffsetChange(int type, int offset, boolean isChange) {
                    if (type == 1) {
                        offsetContent[0] = offset;
                        mOffsetType = type;
                        handleOffsetAction();
                    }
                }
            });
        recyclerView.setLinkedViewCallBack(new HwLinkedViewCallBack() {
            @Override
            public int linkedViewHeight() {
                return mHwExpandedAppbarController.getCurrentVisibleHeight();
            }

            @Override
            public int linkedViewState() {
                // Reports 1 in place of 0 while the appbar offset is non-zero: status 0 with
                // offset 12 gives 1, status 0 with offset 0 gives 0, and other statuses pass
                // through unchanged.
                int current = mHwExpandedAppbarController.getExpandedStatus();
                if (current == 0 && offsetContent[0] != 0) {
                    return 1;
                }
                return current;
            }
        });
        recyclerView.setOverScrollListener(new HwOnOverScrollListener() {
            @Override
            public void onOverScrollStart() {
            }

            @Override
            public void onOverScrolled(float v) {
                // Over-scroll distance is truncated to int and forwarded to the appbar, then reset
                // to 0 when the over-scroll ends.
                mHwExpandedAppbarController.notifyContentOverScroll((int) v);
            }

            @Override
            public void onOverScrollEnd() {
                mHwExpandedAppbarController.notifyContentOverScroll(0);
            }
        });
        mHnBlurPattern.setTag(recyclerView);
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // 语言切换时清空专题领域数据
        getViewModel().ifPresent(model -> model.getSubjectDomainsLiveData().setValue(null));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            noNetSnackBarVisibility =
                savedInstanceState.getInt(STATE_KEY_NET_SNACK_BAR_VISIBILITY, View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once the view exists; otherwise onCreate's default applies on restore.
        if (noNetSnackBar != null) {
            outState.putInt(STATE_KEY_NET_SNACK_BAR_VISIBILITY, noNetSnackBar.getVisibility());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setAppbarHeaderContentView(LayoutInflater inflater, View collapsingToolbar) {
        super.setAppbarHeaderContentView(inflater, collapsingToolbar);
        // Builds the header search view that initView depends on. The back arrow stays hidden
        // unless an exit animation is pending.
        mSearchView = new SubjectSearchView(getActivity());
        if (!mIsNeedShowExitAnim) {
               Optional.of(mSearchView.backImageView()).ifPresent(view ->
                view.setVisibility(View.GONE));
        }
        mHwExpandedAppbarController.setupFollowHeaderView(mSearchView);
        // The collapsing toolbar id is looked up by name at runtime, so screen readers reach the
        // search layout after the toolbar.
        mSearchView.getSearchLayout()
            .setAccessibilityTraversalAfter(ResLoader.getInstance()
                .getIdentifier(getActivity(), "id",
                    "collapsing_toolbar"));
        mSearchView.hwSubTabWidget().setAccessibilityTraversalAfter(R.id.fragment_subject_relative);
        mHwExpandedAppbarController.setTitle(getString(R.string.title_popular));
        mSearchView.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onBottomBarSizeChangeListener(int bottomBarSize) {
        if (!isAdded()) {
            return;
        }
        // Forwards the bottom bar size to each SubjectListFragment currently held by the child
        // fragment manager.
        final List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SubjectListFragment) {
                ((SubjectListFragment) fragment).onBottomBarSizeChangeListener(bottomBarSize);
            }
        }
    }

    @Override
    protected void observeLiveData(@NonNull final SubjectViewModel model) {
        super.observeLiveData(model);
        final List<SubjectDomainModel> subjectDomainModels = model.getSubjectDomainsLiveData().getValue();
        // A non-empty cached list builds the tabs at once. Otherwise an observer is registered and
        // a load is started; empty or null emissions are ignored.
        if (!CollectionUtils.isCollectionEmpty(subjectDomainModels)) {
            initData(subjectDomainModels);
        } else {
            model.getSubjectDomainsLiveData().observe(this, models -> {
                if (!CollectionUtils.isCollectionEmpty(models)) {
                    initData(models);
                }
            });
            model.loadSubjectDomainsAndCacheDefaultSubjects();
        }
    }

    private void initData(List<SubjectDomainModel> models) {

        // Rebuilds all sub-tabs. Null entries are skipped, but "position" is the index within
        // models, so in [A, null, C] C gets position 2. lastPosition ends at the last
        // default-selected domain.
        if (mSearchView.hwSubTabWidget() == null) {
            return;
        }
        mSearchView.hwSubTabWidget().removeAllSubTabs();
        final int size = models.size();
        for (int i = 0; i < size; ++i) {
            final SubjectDomainModel domain = models.get(i);
            if (domain == null) {
                continue;
            }
            final boolean isSelected = domain.isDefaultSelect();
            final SubjectListFragment fragment = SubjectListFragment.getInstance();
            final Bundle args = new Bundle();
            args.putString("domainName", domain.getDomainName());
            args.putString("domainCode", domain.getDomainCode());
            args.putInt("position", i);
            mSubTabHnPagerAdapter.addSubTab(
                mSearchView.hwSubTabWidget().newSubTab(domain.getDomainName()),
                fragment, args, isSelected);
            if (isSelected) {
                lastPosition = i;
            }
        }
        // The size check counts null entries too. With exactly one domain the tab strip is hidden.
        if (models.size() == 1) {
            Logger.warn("domains count = 1,hide subTabsLayout");
            hideSubTabsLayout();
        }
        // Once the tabs exist, the pager becomes the appbar's scrollable view and blur content.
        mHwExpandedAppbarController.setupScrollableView(vpSubjects);
        mHwExpandedAppbarController.setBlurContentView(vpSubjects);
    }

    private void handleOffsetAction() {
        // The threshold is half the icon layout's height, or 10dp when there is no icon layout.
        int distance = DensityUtils.dpToPx(10.0f);
        if (mIconLayout != null) {
            distance = mIconLayout.getHeight() / 2;
            mIconLayout.clearAnimation();
        }
        int dragMaxHeight = mSearchView.hwSearchView().getHeight();
        // Example: a search field 120px high and a 40px icon give a threshold of 20. An offset of
        // 100 leaves 20, which is within the threshold, so the icon shows; an offset of 90 leaves
        // 30, so it stays hidden.
        boolean isCenterVis = dragMaxHeight - offsetContent[0] <= distance;
        Optional.ofNullable(mIconLayout)
                .ifPresent(view -> {
                    view.setVisibility(isCenterVis ? View.VISIBLE : View.INVISIBLE);
                    mIconLayout.invalidate();
                });
    }

    private void hideSubTabsLayout() {
        if (mSearchView.hwSubTabWidget() == null) {
            return;
        }
        mSearchView.hwSubTabWidget().setVisibility(View.GONE);
        if (mIsNeedSetMargin) {
            // 所有子栏目中仅为1，隐藏tabLayout，则需要toolbar紧挨下面的卡片，调整一下margin
            int margin = DensityUtils.dpToPx(4.0f);
            ViewUtils.adjustMargin(mSearchView, margin);
            mIsNeedSetMargin = false;
        }
    }

    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
        if (tab == null) {
            return;
        }
        final int position = tab.getPosition();
        // Jumps the pager to the tab without smooth scrolling; a null tab is ignored.
        Optional.ofNullable(vpSubjects).ifPresent(vp -> vp.setCurrentItem(position, false));
        lastPosition = position;
        Logger.debug("-onSubTabSelected--lastPosition={}", lastPosition);
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {

    }

    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {

    }

    void showNoNetSnackBar(boolean isNeedShow) {
        // No-op until the view has been built.
        if (noNetSnackBar == null) {
            return;
        }
        if (!isNeedShow) {
            noNetSnackBar.setVisibility(View.GONE);
        } else {
            noNetSnackBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateUpdate(state);
        // Re-applies notch and ring-size insets after a window change, resets the search view
        // offset to 0, and re-checks the icon once offsets have been seen.
        ViewUtils.adaptRingSize(vpSubjects, ScreenUtils.getRingSize());
        BaseScreenAdapterHelper.adaptNotch(noNetSnackBar);
        ViewUtils.adaptRingSize(noNetSnackBar, ScreenUtils.getRingSize());

        BaseScreenAdapterHelper.adaptNotch(mSearchView.hwSubTabWidget());
        ViewUtils.adaptRingSize(mSearchView.hwSubTabWidget(), ScreenUtils.getRingSize());
        ViewUtils.adjustOffset(mSearchView, 0);
        if (mOffsetType == 1) {
            handleOffsetAction();
        }
    }

    @Override
    public void onMoveUpAnimEnd(Animator animation) {
        // Marks search as showing, swaps in the search container, switches the pattern params off,
        // shows the back arrow, hides the tabs and tints the header background.
        mIsInSearching = true;
        initSearchContainer();
        setBlurBasePatternParams(false);
        Optional.of(mSearchView.backImageView())
            .ifPresent(view -> view.setVisibility(View.VISIBLE));
        Optional.of(mSearchView.hwSubTabWidget()).ifPresent(v -> v.setVisibility(View.GONE));
        setTopBottomBlurEnabled(true);
        dispatchSearchShowing(true);
        mSearchView.setBackgroundTintList(ColorStateList.valueOf((getResources().getColor(R.color.magic_color_bg_cardview))));
    }

    @Override
    public void onMoveUpAnimStart(Animator animator) {
        // The pager is hidden while the search box moves up.
        vpSubjects.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMoveDownAnimEnd(Animator animator) {
        // Reverses onMoveUpAnimEnd: shows the pager, restores the blur params, hides the back
        // arrow, shows the tabs and clears the pending-exit flag.
        mIsInSearching = false;
        vpSubjects.setVisibility(View.VISIBLE);
        dispatchSearchShowing(false);
        setBlurBasePatternParams(true);
        setTopBottomBlurEnabled(true);
        mIsNeedShowExitAnim = false;
        Optional.of(mSearchView.backImageView()).ifPresent(view -> view.setVisibility(View.GONE));
        Optional.of(mSearchView.hwSubTabWidget()).ifPresent(v -> v.setVisibility(View.VISIBLE));
        mSearchView.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview));
    }

    @Override
    public void onMoveDownAnimStart(Animator animator) {
        // DownAnim动画开始时，不需要其他额外动作，空实现
    }

    @Override
    public void onGlobalLayout() {
        Logger.info("onGlobalLayout mIsNeedShowExitAnim = " + mIsNeedShowExitAnim);
        // Runs only while an exit animation is pending. The listener is removed and the flag
        // cleared, so the move-down animation plays once.
        if (mIsNeedShowExitAnim) {
            Optional.of(mSearchView.backImageView())
                .ifPresent(view -> view.setVisibility(View.VISIBLE));
            Optional.of(mSearchView.hwSubTabWidget()).ifPresent(v -> v.setVisibility(View.GONE));
            mSearchView.hwSearchView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mSearchViewAnimController.startMoveDownAnim();
            mIsNeedShowExitAnim = false;
        }
    }

    private final HwViewPager.OnPageChangeListener onPageChangeCallback =
        new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator following the swipe offset.
                Optional.ofNullable(mSearchView.hwSubTabWidget())
                    .ifPresent(v -> v.setSubTabScrollingOffsets(position, positionOffset));
            }

            @Override
            public void onPageSelected(int position) {
                lastPosition = position;
                Optional.ofNullable(mSearchView.hwSubTabWidget())
                    .ifPresent(v -> v.setSubTabSelected(position));
                if (mSubTabHnPagerAdapter != null) {
                    Optional.ofNullable(mSubTabHnPagerAdapter.getItem(position)).ifPresent(fragment -> {
                        // The first page selected is not reported; later switches call
                        // reportSwitch. isFirstVisited is cleared only when the adapter returns a
                        // fragment.
                        if (!isFirstVisited && fragment instanceof SubjectListFragment) {
                            ((SubjectListFragment) fragment).reportSwitch();
                        }
                        isFirstVisited = false;
                    });
                }
                Logger.debug("onPageSelected--lastPosition={}", lastPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

    @Override
    public boolean isSearchShowing() {
        return mIsInSearching;
    }

    @Override
    public boolean dealBackPressed() {
        // While search is showing, back dismisses it and the press is consumed.
        if (isSearchShowing()) {
            dismissSearch();
            return true;
        }
        return false;
    }

    public int getCurrentSelectedIndex() {
        // Returns -1 until a tab has been selected.
        return lastPosition;
    }

    @Override
    public void onAnimUpdate(@NonNull ValueAnimator animator) {
        // The animated value, converted to a float, becomes the tab strip's alpha as the search
        // box animates.
        float interpolatedTime = NumberParseUtils.floatValue(animator.getAnimatedValue());
        if (mSearchView.hwSubTabWidget() != null) {
            mSearchView.hwSubTabWidget().setAlpha(BigDecimal.valueOf(interpolatedTime).floatValue());
        }
    }

    @Override
    public void measureBottomBarSize(@Nullable final IntConsumer listener) {
        super.measureBottomBarSize(listener);
    }

    @Override
    public boolean getLoadAppbarLayout() {
        return true;
    }

    @Override
    public void dismissSearch() {
        // Clears focus and empties the query without submitting it. Only a BaseActivity host is
        // then asked to pop back to the entry fragment.
        Optional.ofNullable(mSearchView.hwSearchView()).ifPresent(v -> {
            v.clearFocus();
            v.setQuery(StringUtils.emptyString(), false);
        });
        Logger.info("dismissSearch isAdded");
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)getContext();
            activity.popToEnterFragment();
        }
    }

}
