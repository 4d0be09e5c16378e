/*
 * Shows one domain's subject items in a staggered grid inside a parent SubjectFragment, loading
 * pages through SubjectListViewModel and switching between loading, no-network, load-error and
 * list views. initView finds the views and builds the adapter in handleData. initData reads the
 * arguments and starts the first load when the view model holds no items. observeLiveData then
 * feeds results into the adapter and routes failures by type. Reaching the bottom of the list
 * triggers loadMore, while network recovery or auth success reloads when the adapter is empty.
 * Loaded items and two load flags are saved across recreation and replayed into the view model
 * when it is observed.
 */
package com.hihonor.tips.subject.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.model.LoadDataFailureModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.ui.NavigationBarState;
import com.hihonor.tips.common.utils.JumpUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.widget.AnimatorUtils;
import com.hihonor.tips.common.widget.LazyBaseFragment;
import com.hihonor.tips.common.widget.OnScrollBottomListener;
import com.hihonor.tips.common.widget.TipsLayoutManager;
import com.hihonor.tips.common.widget.TipsNoNetView;
import com.hihonor.tips.subject.R;
import com.hihonor.tips.subject.viewmodel.SubjectListViewModel;
import com.hihonor.tips.subject.viewmodel.model.SubjectItemModel;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;
import java.util.Optional;
import java.util.function.IntConsumer;

import json.GsonHolder;
import log.Logger;

public class SubjectListFragment extends LazyBaseFragment<SubjectListViewModel> {
    public static final String ARG_KEY_DOMAIN_CODE = "domainCode";

    public static final String ARG_KEY_DOMAIN_NAME = "domainName";

    public static final String ARG_KEY_POSITION = "position";

    /**
     * Domain code used when the arguments carry no domain code entry.
     */
    private static final String DEFAULT_DOMAIN_CODE_VALUE = "suggestion";

    private static final String IS_LOAD_ALL_COMPLETE = "isLoadAllComplete";

    private static final String IS_LOAD_MORE_FAILED = "isLoadMoreFailed";

    /**
     * Delay in milliseconds before scrolling the list by the navigation bar height in
     * onWindowStateUpdate.
     */
    private static final int SCROLL_DELAY = 50;

    private static final int SPAN_TWO = 2;

    private static final String STATE_KEY_SUBJECT_ITEMS = "subjectItems";

    private static final String TAG = "SubjectListFragment";

    /**
     * Set by the adapter's reload click and read by loadFailed, which runs handleClickReload when
     * the retry finds no network; handleClickReload resets it.
     */
    private boolean isClickReload = false;

    private View flLoading;

    private String domainCode;

    private String domainName;

    private StaggeredGridLayoutManager gridLayoutManager;

    /**
     * Restored from saved state in onCreate and applied to the adapter built later in handleData.
     */
    private boolean isLoadAllComplete = false;

    /**
     * Set when a reload click fails without network and cleared when the network returns; onResume
     * uses it to decide whether the parent shows its no-network bar.
     */
    private boolean isLoadMoreFailed = false;

    /**
     * Starts at 1 for the first layout manager; changeRecyclerLayoutManager switches it between 1
     * and 2.
     */
    private int layoutSpanCount = 1;

    private View loadErrorView;

    /**
     * Only the available case is handled; losing the network changes nothing here. On recovery it
     * reloads if nothing was shown yet, otherwise it rebinds the existing items.
     */
    private NetUtils.NetworkChangeListener onNetworkChangeListener = new NetUtils.NetworkChangeListener() {
        @Override
        public void onNetworkChange(boolean isAvailable, NetUtils.NetWorkType netWorkType, boolean isNetChangeOpt) {
            if (isAvailable) {
                isLoadMoreFailed = false;
                showParentNoNetBar(false);
                // The adapter is null until handleData has run in initView.
                if (subjectAdapter == null) {
                    return;
                }
                if (subjectAdapter.isEmpty()) {
                    startLoadSubjectData();
                } else {
                    subjectAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private TipsNoNetView noNetView;

    private int currentPosition;

    private HwRecyclerView rvItems;

    /**
     * Items restored from saved state. While non-empty, the items observer replaces the adapter
     * data instead of appending; startLoadSubjectData clears it.
     */
    private List<SubjectItemModel> saveStateSubjectItemModels;

    /**
     * Display height in pixels, taken in onCreate and used by handleClickReload to scroll one
     * screen down.
     */
    private int screenHeight;

    private SubjectAdapter subjectAdapter;

    /**
     * Passes the list and this page's position to the parent's blur listener; does nothing when
     * the parent is not a SubjectFragment.
     */
    private void bindScrollView() {
        getParentSubjectFragment().ifPresent(parentFragment -> parentFragment.setBlurViewListener(rvItems, currentPosition));
    }

    /**
     * The floating or magic-window check comes first, so those modes keep one column even on an
     * expanded screen. Two columns apply when the screen is expanded, not in multi-window and not
     * a vertical inward-fold device, or when the pad helper asks for a double span count. The
     * change is skipped until the list, layout manager and adapter exist.
     */
    private void changeRecyclerLayoutManager(BaseWindowStateUpdateActivity.WindowState windowState) {
        if (rvItems == null || gridLayoutManager == null || subjectAdapter == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (ScreenUtils.isFloatingMode(context) || ScreenUtils.isInMagicWindow(context)) {
            layoutSpanCount = 1;
        } else if ((ScreenUtils.isExpandStateAndNotMultiWindowMode(context) && !ScreenUtils.isVerticalInwardFoldDevice())
                || BaseScreenAdapterHelper.isPadDoubleSpanCount(context, windowState)) {
            layoutSpanCount = 2;
        } else {
            layoutSpanCount = 1;
        }
        gridLayoutManager.setSpanCount(layoutSpanCount);
    }

    public static SubjectListFragment getInstance() {
        return new SubjectListFragment();
    }

    /**
     * Empty when there is no parent or it is another fragment type, so every parent call in this
     * class becomes a no-op.
     */
    private Optional<SubjectFragment> getParentSubjectFragment() {
        return Optional.ofNullable(getParentFragment())
                .filter(fragment -> fragment instanceof SubjectFragment)
                .map(fragment -> (SubjectFragment) fragment);
    }

    /**
     * Handles a reload tap that hit no network while items are shown: marks load-more as failed,
     * shows the parent's no-network bar and clears the pending click.
     */
    private void handleClickReload() {
        isLoadMoreFailed = true;
        showParentNoNetBar(true);
        // The listener removes itself before scrolling, so the scroll by one screen height happens
        // once, after the next layout pass.
        rvItems.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rvItems.scrollBy(0, screenHeight);
            }
        });
        isClickReload = false;
    }

    /**
     * Builds the layout manager with the current span count, creates the adapter and wires its
     * listeners. A restored all-loaded state is applied before the adapter is attached, and the
     * parent is then asked to report the bottom bar size.
     */
    private void handleData() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        gridLayoutManager = new TipsLayoutManager(context, layoutSpanCount, RecyclerView.VERTICAL);
        rvItems.setLayoutManager(gridLayoutManager);
        subjectAdapter = new SubjectAdapter(this, gridLayoutManager);
        subjectAdapter.setReloadClickListener(v -> {
            isClickReload = true;
            startLoadSubjectData();
        });
        initListener();
        if (isLoadAllComplete) {
            subjectAdapter.loadAllComplete();
        }
        rvItems.setAdapter(subjectAdapter);
        measureBottomBarSize(this::onBottomBarSizeChangeListener);
    }

    private void initListener() {
        subjectAdapter.setOnItemClickListener(item -> {
            TipsRouter.getInstance().jumpByFunNum(getActivity(), JumpBundle.newBuilder()
                    .funNum(item.getFunNum()).url(item.getTargetUrl()).from("12").build());
            // Change animations are switched off before every item is marked changed, so the
            // full-range rebind does not animate each item.
            if (rvItems.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) rvItems.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            subjectAdapter.notifyItemRangeChanged(0, subjectAdapter.getItemCount());
        });
        subjectAdapter.setOnExperienceClickListener((item, experienceItemModel) -> {
            Activity activity = getActivity();
            JumpUtils.parseValidIntentFromUri(activity, experienceItemModel.getForwardIntent())
                    .ifPresent(intent -> JumpUtils.startActivity(activity, intent));
            // Reports the experience click with the item's fun number, the experience title and
            // this page's domain code.
            Reporter.bd(BdEventType.SUBJECT_LIST_EXPERIENCE).putId(item.getFunNum())
                    .putTitle(experienceItemModel.getItemTitle())
                    .putFrom(domainCode).report();
        });
        rvItems.addOnScrollListener(new OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                // Loads more unless an adapter exists and says all items are loaded; a null
                // adapter also leads to loadMore.
                if (!Optional.ofNullable(subjectAdapter)
                        .filter(SubjectAdapter::isAllLoadComplete).isPresent()) {
                    loadMore();
                }
            }

            public void onScrollStateChanged(@NonNull HwRecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(@NonNull HwRecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * True when the visible extent plus the scroll offset reaches the scroll range. Example: an
     * extent of 1000, an offset of 3000 and a range of 4000 gives true. An unmeasured view gives
     * false.
     */
    private boolean isSlideToBottom(HwRecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.getMeasuredHeight() == 0) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * NOT_NET goes to loadFailed and SERVER_ERROR to loadError; other failure types are ignored.
     */
    private void loadDataFailureListener(LoadDataFailureModel failureModel) {
        if (failureModel == null) {
            return;
        }
        switch (failureModel.getFailureType()) {
            case NOT_NET:
                loadFailed();
                break;
            case SERVER_ERROR:
                loadError();
                break;
            default:
                break;
        }
    }

    /**
     * With items already shown only the adapter's load-more state fails; with none, the full-page
     * error view replaces the loading view.
     */
    private void loadError() {
        if (!subjectAdapter.isEmpty()) {
            subjectAdapter.loadFail();
        } else {
            showLoadErrorView(true);
        }
    }

    /**
     * With items shown a pending reload click is handled before the adapter fails its load-more
     * state; with none, the full-page no-network view is shown.
     */
    private void loadFailed() {
        if (!subjectAdapter.isEmpty()) {
            if (isClickReload) {
                handleClickReload();
            }
            subjectAdapter.loadFail();
        } else {
            showNoNetView(true);
        }
    }

    /**
     * Checks the network first so no request is sent while offline.
     */
    private void loadMore() {
        if (!NetUtils.isNetworkValidated(getContext())) {
            loadFailed();
        } else {
            startLoadSubjectData();
        }
    }

    private void measureBottomBarSize(@Nullable IntConsumer sizeChangeConsumer) {
        getParentSubjectFragment().ifPresent(fragment -> fragment.measureBottomBarSize(sizeChangeConsumer));
    }

    /**
     * Without saved JSON the restored list stays null. A parse failure is only logged, which also
     * leaves it null and lets the page load from the network.
     */
    private void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isLoadMoreFailed = savedInstanceState.getBoolean(IS_LOAD_MORE_FAILED, false);
            isLoadAllComplete = savedInstanceState.getBoolean(IS_LOAD_ALL_COMPLETE, false);
            final String subjectsJson = savedInstanceState.getString(STATE_KEY_SUBJECT_ITEMS, null);
            if (TextUtils.isEmpty(subjectsJson)) {
                return;
            }
            try {
                saveStateSubjectItemModels = GsonHolder.getGson().fromJson(subjectsJson, new TypeToken<List<SubjectItemModel>>() {
                }.getType());
            } catch (JsonParseException e) {
                Logger.error("JsonParseException:subjectsJson");
            }
        }
    }

    private void showLoadErrorView(boolean show) {
        if (show) {
            flLoading.setVisibility(View.GONE);
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            loadErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Showing resets alpha to 1 because an earlier hide left it faded to 0. Hiding also hides the
     * no-network view and fades the loading view out, setting it GONE when the fade ends.
     */
    private void showLoadingView(boolean onShow) {
        if (onShow) {
            flLoading.setVisibility(View.VISIBLE);
            flLoading.setAlpha(1f);
        } else {
            noNetView.setVisibility(View.GONE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(flLoading, "alpha", 1f, 0f);
            objectAnimator.addListener(new AnimatorUtils.DefaultAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    flLoading.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Showing the full-page no-network view hides the parent's no-network bar, so both are never
     * shown together by this call.
     */
    private void showNoNetView(boolean show) {
        if (show) {
            flLoading.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            showParentNoNetBar(false);
        } else {
            noNetView.setVisibility(View.GONE);
        }
    }

    private void showParentNoNetBar(boolean onShow) {
        getParentSubjectFragment().ifPresent(fragment -> {
            fragment.showNoNetSnackBar(onShow);
        });
    }

    /**
     * Clears the restored list so the next result follows the normal append-or-replace rule, hides
     * both error views, then asks the view model to load this domain.
     */
    private void startLoadSubjectData() {
        saveStateSubjectItemModels = null;
        showNoNetView(false);
        showLoadErrorView(false);
        getViewModel().ifPresent(viewModel -> viewModel.loadSubjects(domainCode));
    }

    @Override
    protected Class<SubjectListViewModel> bindViewModel() {
        return SubjectListViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_subject_list;
    }

    /**
     * Without arguments domainCode stays null. A load starts only when the items LiveData holds no
     * value, so items the view model already has are not fetched again.
     */
    @Override
    protected void initData() {
        super.initData();
        getViewModel().ifPresent(viewModel -> {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                domainName = bundle.getString(ARG_KEY_DOMAIN_NAME, "");
                domainCode = bundle.getString(ARG_KEY_DOMAIN_CODE, DEFAULT_DOMAIN_CODE_VALUE);
                currentPosition = bundle.getInt(ARG_KEY_POSITION, 0);
            }
            if (viewModel.getSubjectItemsLiveData().getValue() == null) {
                startLoadSubjectData();
            }
        });
    }

    @Override
    protected void initView(@NonNull View contentView) {
        noNetView = contentView.findViewById(R.id.tips_no_net);
        noNetView.setVisibility(View.GONE);
        loadErrorView = contentView.findViewById(R.id.load_error);
        // Gravity is set only when the error view already has FrameLayout parameters.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadErrorView.getLayoutParams();
        if (params != null) {
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        loadErrorView.setLayoutParams(params);
        loadErrorView.setVisibility(View.GONE);
        noNetView.setNetworkBtnClickListener(v -> TipsRouter.getInstance().jumpWifiSetting(getContext()));
        flLoading = contentView.findViewById(R.id.fl_loading);
        flLoading.setVisibility(View.GONE);
        rvItems = contentView.findViewById(R.id.rv_items);
        rvItems.setAutoScrollEnable(true);
        rvItems.enableOverScroll(true);
        rvItems.enablePhysicalFling(true);
        rvItems.setTryToSpringBackEnable(true);
        rvItems.setScrollTopEnable(false);
        loadErrorView.setOnClickListener(v -> {
            showLoadErrorView(false);
            startLoadSubjectData();
        });
        // handleData needs rvItems, so it must stay after the list is found.
        handleData();
        bindScrollView();
    }

    /**
     * Reads the position this early so the blur binding in initView already has it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            currentPosition = bundle.getInt(ARG_KEY_POSITION, 0);
        }
    }

    /**
     * Same reload rule as network recovery: load when empty, otherwise rebind the shown items.
     */
    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        if (subjectAdapter == null) {
            return;
        }
        if (subjectAdapter.isEmpty()) {
            startLoadSubjectData();
            Logger.info("auth success,reload data in SubjectListFragment");
        } else {
            subjectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the parent's bottom bar size as a margin on the no-network view and as bottom
     * padding on the list and the loading view.
     */
    void onBottomBarSizeChangeListener(int size) {
        ViewUtils.updateBottomMargin(noNetView, size);
        ViewUtils.updateBottomPadding(rvItems, size);
        ViewUtils.updateBottomPadding(flLoading, size);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        restoreInstanceState(savedInstanceState);
        // The listener is registered with this fragment as its owner.
        NetUtils.addListener(this, onNetworkChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getViewModel().ifPresent(SubjectListViewModel::clear);
    }

    /**
     * When load-more has failed, the parent bar is shown only if the full-page no-network view is
     * not visible, so the two never appear together.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLoadMoreFailed) {
            showParentNoNetBar(!ViewUtils.isVisible(noNetView));
        } else {
            showParentNoNetBar(false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (outState == null) {
            return;
        }
        // State is saved only once the adapter exists. The all-loaded flag comes from the adapter,
        // not from the field restored at creation.
        super.onSaveInstanceState(outState);
        if (subjectAdapter != null) {
            outState.putString(STATE_KEY_SUBJECT_ITEMS, GsonHolder.toJson(subjectAdapter.getSubjectItemModels()));
            outState.putBoolean(IS_LOAD_MORE_FAILED, isLoadMoreFailed);
            outState.putBoolean(IS_LOAD_ALL_COMPLETE, subjectAdapter.isAllLoadComplete());
        }
    }

    /**
     * When the navigation bar is shown while the list sits at its bottom, the list scrolls by the
     * bar height after a short delay so the last items stay visible; the span count is then
     * recomputed and every item rebound.
     */
    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        NavigationBarState navBarState = windowState.getNavigationBar();
        if (navBarState.isShow() && isSlideToBottom(rvItems)) {
            rvItems.postDelayed(() -> {
                rvItems.scrollBy(0, navBarState.height());
            }, SCROLL_DELAY);
        }
        changeRecyclerLayoutManager(windowState);
        Optional.ofNullable(subjectAdapter).ifPresent(SubjectAdapter::notifyDataSetChanged);
    }

    /**
     * Reports that this domain's page was switched to, using the domain name.
     */
    public void reportSwitch() {
        Reporter.bd(BdEventType.SUBJECT_TOP_VIEW).putType(domainName).report();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Rebinds the parent's blur listener to this list whenever the page becomes the visible
        // one.
        if (!isHidden() && isMenuVisible()) {
            bindScrollView();
        }
    }

    @Override
    protected void observeLiveData(@NonNull SubjectListViewModel viewModel) {
        viewModel.getSubjectItemsLiveData().observe(this, subjectItems -> {
            showLoadingView(false);
            if (CollectionUtils.isCollectionEmpty(subjectItems)) {
                Logger.warn("domain exists but server no data.");
            } else {
                // Appends when the view model's start exceeds 10 and no restored items are
                // pending; otherwise replaces. Example: replaying 20 restored items sets start to
                // 20, but the restored list is non-empty, so setData replaces. A later page, after
                // startLoadSubjectData cleared the list, is appended.
                if (viewModel.getStart() > 10 && CollectionUtils.isCollectionEmpty(saveStateSubjectItemModels)) {
                    subjectAdapter.addData(subjectItems);
                } else {
                    subjectAdapter.setData(subjectItems);
                }
                // The emitted list is emptied here, so the same list object arriving again takes
                // the empty branch above.
                subjectItems.clear();
                showLoadErrorView(false);
                getParentSubjectFragment().ifPresent(fragment -> {
                    int currentPage = fragment.getCurrentSelectedIndex();
                    // Only the page selected in the parent rebinds the blur listener.
                    if (currentPosition == currentPage) {
                        bindScrollView();
                    }
                });
            }
        });
        // True shows the loading view at full alpha; false fades it out.
        viewModel.getSubjectStartRemoteDataLiveData().observe(this, onRefresh -> showLoadingView(onRefresh));
        viewModel.getSubjectItemsAllLoadCompleteLiveData().observe(this, loadAllComplete ->
                Optional.ofNullable(subjectAdapter).ifPresent(SubjectAdapter::loadAllComplete));
        viewModel.getFailureLiveData().observe(this, model -> {
            if (!(model instanceof LoadDataFailureModel)) {
                return;
            }
            loadDataFailureListener((LoadDataFailureModel) model);
        });
        // Replays restored items through the items observer above. Start is set to the restored
        // count first, and because the restored list is still non-empty the observer replaces the
        // data rather than appending.
        if (!CollectionUtils.isCollectionEmpty(saveStateSubjectItemModels)) {
            viewModel.setSubjectLoadStart(saveStateSubjectItemModels.size());
            viewModel.getSubjectItemsLiveData().setValue(saveStateSubjectItemModels);
        }
    }

}
