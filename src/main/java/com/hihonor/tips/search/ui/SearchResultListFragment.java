/*
 * Shows one page of search results for a keyword, loaded 20 at a time through a pull-up footer. A
 * keyword comes from updateKeyword or, on resume, from the parent SearchResultFragment.
 * startSearch resets paging, shows the loading view and asks SearchResultViewModel for results at
 * offset loadedCount. onSearchResult appends new items without duplicates, switches between the
 * loading, empty and list views, and decides whether more pages may load. Dragging, pulling up or
 * the list moving down hides the keyboard and posts the keyword event once for each new keyword.
 * newInstance stores page position, hot-word and device-only flags in the arguments, and onCreate
 * reads them back.
 */
package com.hihonor.tips.search.ui;

import searchmodel.SearchResult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import searchviewmodel.SearchResultViewModel;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.BaseRecyclerViewAdapter;
import com.hihonor.tips.common.data.bean.SearchResultRespBean.ResultsBean;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.SoftKeyBoardManager;
import com.hihonor.tips.common.utils.TalkBackUtils;
import com.hihonor.tips.common.utils.ToastUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.search.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import log.Logger;
import app.bus.EventBus;
import event.EventMessage;
import tracking.SearchTracker;
import searchadapter.SearchResultAdapter;

public class SearchResultListFragment extends BaseFragment<SearchResultViewModel> {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARGS_ONLY_DEVICE = "argsOnlyDevice";

    private static final String ARGS_SHOW_HOT = "argsShowHot";

    private static final String ARGS_PAGE_POSITION = "argsPagePosition";

    private boolean onlyDevice;

    private boolean showHot;

    private int pagePosition;

    @Nullable
    private SearchResultAdapter adapter;

    @Nullable
    private SmartRefreshLayout refreshLayout;

    @Nullable
    private HwProgressBar loadingProgress;

    /**
     * Offset sent with each request: 0 for the first page, otherwise the adapter's item count when
     * loadMore ran.
     */
    private int loadedCount = 0;

    /**
     * Keyword last posted on the event bus; reportKeywordIfChanged posts only when keyword differs
     * from it.
     */
    @Nullable
    private String lastKeyword = null;

    /**
     * Keyword of the current results; startSearch compares against it to skip repeat searches, and
     * updateKeyword empties it when clearing.
     */
    private String keyword;

    @Nullable
    private View loadingView;

    @Nullable
    private View noResultView;

    @Nullable
    private HwRecyclerView resultList;

    private int maxPaddingStart;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Reacts only at the start of a finger drag, not to fling or settle states.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                UiUtils.hideInputMethod(getActivity());
                reportKeywordIfChanged();
            }
        }
    };

    private ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        private float lastTranslationY = 0;

        @Override
        public void onDraw() {
            if (resultList == null) {
                return;
            }
            final float curTranslationY = resultList.getTranslationY();
            // Fires only when translation goes from 0 or less to above 0, so one pull triggers
            // once. For example, 0 to 12 triggers, but 12 to 20 does not.
            final boolean scrollUp = curTranslationY > 0 && lastTranslationY <= 0;
            if (scrollUp) {
                UiUtils.hideInputMethod(getActivity());
                reportKeywordIfChanged();
            }
            lastTranslationY = curTranslationY;
        }
    };

    /**
     * 创建一个SearchResultListFragment实例
     *
     * @param pagePosition 结果页面编号，由上层传入
     * @param showHot      是否显示热词
     * @param onlyDevice   是否仅限设备
     * @return SearchResultListFragment
     */
    static SearchResultListFragment newInstance(int pagePosition, boolean showHot, boolean onlyDevice) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGS_ONLY_DEVICE, onlyDevice);
        bundle.putBoolean(ARGS_SHOW_HOT, showHot);
        bundle.putInt(ARGS_PAGE_POSITION, pagePosition);
        SearchResultListFragment fragment = new SearchResultListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 更新搜索关键词
     *
     * @param keyword           搜索词
     * @param isRecommendSearch 为 true 时即使关键词未变也重新检索
     */
    void updateKeyword(@NonNull String keyword, boolean isRecommendSearch) {
        // When the fragment is not resumed or the keyword is empty, the list is cleared and
        // keyword emptied, so the same keyword later is not skipped as a repeat.
        if (isResumed() && !TextUtils.isEmpty(keyword)) {
            startSearch(keyword, isRecommendSearch);
        } else {
            Optional.ofNullable(adapter).ifPresent(BaseRecyclerViewAdapter::clear);
            this.keyword = StringUtils.emptyString();
            hideAllStatusViews();
        }
    }

    private void startSearch(String keyword, boolean isRecommendSearch) {
        // A recommend search bypasses the repeat check, so tapping the same recommended word
        // searches again.
        if (!isRecommendSearch && TextUtils.equals(keyword, this.keyword)) {
            // 避免重复检索
            return;
        }
        // Offline, only a toast is shown; the old results and keyword stay as they were.
        if (!NetUtils.isNetworkConnected(getContext())) {
            ToastUtils.shortToast(getContext(), R.string.no_network_connection_prompt);
            return;
        }
        // A new search starts from page one: the list is emptied, load-more is allowed again and
        // the offset is back to 0.
        if (adapter != null) {
            adapter.setData(null);
        }
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        loadedCount = 0;
        showLoadingView();
        // Must be set before requestData, because requestSearch reads this field.
        this.keyword = keyword;
        requestData();
        mHnBlurPattern.setTopMaskColorAlpha(1f);
        //页面不可见时不需要更新虚化
        if (!isHidden() && isMenuVisible()) {
            bindBlurPattern();
        }
    }

    private void bindBlurPattern() {
        if (mHnBlurPattern != null) {
            HnPatternHelper.bindRecyclerView(resultList, mHnBlurPattern);
        }
    }

    @Override
    protected void observeLiveData(@NonNull SearchResultViewModel viewModel) {
        viewModel.getSearchResultLiveData().observe(this, this::onSearchResult);
    }

    @Override
    protected Class<SearchResultViewModel> bindViewModel() {
        return SearchResultViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_search_result_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        maxPaddingStart = UiUtils.getMaxPaddingStart(getContext());
        // init SmartRefreshLayout
        refreshLayout = view.findViewById(R.id.srl_searchContainer);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout,
                @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // Entering pull-up-to-load counts as user scrolling, so it hides the keyboard and
                // reports the keyword like a drag does.
                if (newState == RefreshState.PullUpToLoad) {
                    UiUtils.hideInputMethod(getActivity());
                    reportKeywordIfChanged();
                }
            }
        });

        // init loadMoreView 自定义加载更多布局
        SearchLoadMoreFooterView loadMoreFooterView = new SearchLoadMoreFooterView(getActivity());
        loadingProgress = (HwProgressBar) loadMoreFooterView.getView().findViewById(R.id.pb_loading);
        refreshLayout.setRefreshFooter(loadMoreFooterView);

        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);

        // find loading view and no result view
        loadingView = view.findViewById(R.id.ll_search_loading);
        noResultView = view.findViewById(R.id.ll_no_search_result);

        // init list
        resultList = view.findViewById(R.id.rv_searchResultList);
        resultList.addOnScrollListener(scrollListener);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setHasFixedSize(true);
        resultList.setNestedScrollingEnabled(true);
        resultList.setVerticalScrollBarEnabled(false);
        adapter = new SearchResultAdapter(this, showHot);
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        resultList.getViewTreeObserver().addOnDrawListener(drawListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            onlyDevice = arguments.getBoolean(ARGS_ONLY_DEVICE);
            showHot = arguments.getBoolean(ARGS_SHOW_HOT);
            pagePosition = arguments.getInt(ARGS_PAGE_POSITION);
            Logger.info("onCreate searchResultPagePosition:" + pagePosition);
        }
        // Moves the loading and no-result views up by the keyboard height while it shows, and back
        // to 0 when it hides.
        SoftKeyBoardManager.setListener(getActivity(), new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide() {
                ViewUtils.setBottomOffset(noResultView, 0);
                ViewUtils.setBottomOffset(loadingView, 0);
            }

            @Override
            public void keyBoardShow(int height) {
                ViewUtils.setBottomOffset(noResultView, height);
                ViewUtils.setBottomOffset(loadingView, height);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Searches only while the parent has search enabled; the parent's keyword goes through
        // startSearch, which skips it if unchanged.
        if (!isParentSearchVisible()) {
            return;
        }
        getParentSearchFragment().ifPresent(this::searchFromParent);
    }

    @Override
    protected void onViewModelFailure(@NonNull FailureModel failureModel) {
        // Only failures with code 51 are handled here; others are ignored by this method.
        if (failureModel.getWhat() == 51) {
            // A failed later page keeps the items already shown; the empty view appears only when
            // nothing was loaded.
            if (loadedCount == 0 && isAdapterEmpty()) {
                // 没有数据才显示异常状态
                showEmptyView();
            }
            Optional.ofNullable(refreshLayout).ifPresent(SmartRefreshLayout::finishLoadMore);
            if (!NetUtils.isNetworkConnected(getContext())) {
                ToastUtils.shortToast(getContext(), R.string.no_network_connection_prompt);
            }
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);

        // 刷新 NoResultUi noResultView 边距
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPadding(noResultView);
        // 刷新 ResultList 耳纹刘海屏边距
        BaseScreenAdapterHelper.adaptNotchAndRing(adapter, maxPaddingStart);
    }

    private SearchResultFragment asSearchResultFragment(Fragment fragment) {
        return (SearchResultFragment) fragment;
    }

    private boolean isSearchResultFragment(Fragment fragment) {
        return (fragment instanceof SearchResultFragment);
    }

    private String getAppPackageName() {
        return AppGlobal.getContext().getPackageName();
    }

    private void postCheckAutoLoad() {
        if (resultList == null) {
            return;
        }
        resultList.post(this::loadMoreIfNotScrollable);
    }

    /**
     * Loads the next page only when the list cannot scroll either way, meaning a full page of
     * items fits on screen and the user has no way to pull up.
     */
    private void loadMoreIfNotScrollable() {
        if (resultList.canScrollVertically(1)) {
            // 当前可向下滑动，无需触发自动加载
            return;
        }
        if (resultList.canScrollVertically(-1)) {
            // 当前可向上滑动，无需触发自动加载
            return;
        }
        loadMore();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        loadMore();
    }

    private Optional<SearchResultFragment> getParentSearchFragment() {
        return Optional.ofNullable(getParentFragment())
            .filter(this::isSearchResultFragment)
            .map(this::asSearchResultFragment);
    }

    private boolean isAdapterEmpty() {
        return adapter != null && adapter.isEmpty();
    }

    private void hideAllStatusViews() {
        ViewUtils.setVisible(loadingView, false);
        ViewUtils.setVisible(noResultView, false);
        ViewUtils.setVisible(refreshLayout, false);
    }

    private void onItemClick(ResultsBean resultItem, int position) {
        // Repeated taps on the list within the throttle window are dropped.
        if (ThrottleUtils.isRepeatedViewTap(resultList)) {
            return;
        }
        SearchTracker.reportResultClick(keyword, resultItem, getAppPackageName(), position);
        // Posts the same event with the current keyword that reportKeywordIfChanged posts, then
        // opens the item by its function number, CDN URL and product id.
        EventBus.getInstance().post(new EventMessage(4, keyword));
        TipsRouter.getInstance().jumpByFunNum(
            getActivity(),
            JumpBundle.newBuilder().funNum(resultItem.getFunNum())
                .url(resultItem.getCdnUrl())
                .from("10")
                .put("prodId", resultItem.getProdId())
                .build());
    }

    private void searchFromParent(SearchResultFragment fragment) {
        startSearch(fragment.getKeyword(), false);
    }

    private boolean isParentSearchVisible() {
        return getParentSearchFragment()
            .map(SearchResultFragment::isSearchEnabled)
            .orElse(false);
    }

    private void requestSearch(SearchResultViewModel viewModel) {
        // The device id list from the parent is sent only for device-only or hot-word pages;
        // otherwise devices is null.
        List<String> devices = (onlyDevice || showHot) ? getParentKeywords() : null;
        viewModel.search(keyword, onlyDevice, devices, loadedCount);
    }

    private List<String> getParentKeywords() {
        // With no SearchResultFragment parent the list is empty, not null.
        return getParentSearchFragment().map(SearchResultFragment::getDeviceIds)
            .orElse(CollectionUtils.newArrayList());
    }

    private void requestData() {
        getViewModel().ifPresent(this::requestSearch);
    }

    private void showLoadMoreEnd() {
        Optional.ofNullable(refreshLayout).ifPresent(currentRefreshLayout -> currentRefreshLayout.setNoMoreData(true));
    }

    private void loadMore() {
        // Offline, the footer animation is ended so the pull-up indicator does not stay open.
        if (!NetUtils.isNetworkConnected(getContext())) {
            ToastUtils.shortToast(getContext(), R.string.no_network_connection_prompt);
            Optional.ofNullable(refreshLayout).ifPresent(SmartRefreshLayout::finishLoadMore);
            return;
        }
        // Fewer than 20 items means the last page has already arrived. For example, with 20 items
        // the next request uses offset 20.
        int productSize = Optional.ofNullable(adapter).map(BaseRecyclerViewAdapter::getItemCount).orElse(0);
        if (productSize < 20) {
            // 页面实际数据小于 20 时，不请求后续页
            return;
        }
        loadedCount = productSize;
        // Footer progress shown here is hidden again at the start of onSearchResult.
        ViewUtils.setVisibleAnimated(loadingProgress, true);
        requestData();
    }

    private void showEmptyView() {
        ViewUtils.setVisible(noResultView, true);
        TalkBackUtils.sendViewFocused(noResultView);
        ViewUtils.setVisible(refreshLayout, false);
        ViewUtils.setVisible(loadingView, false);
    }

    private void showResultList() {
        ViewUtils.setVisible(refreshLayout, true);
        ViewUtils.setVisible(noResultView, false);
        ViewUtils.setVisible(loadingView, false);
    }

    private void showLoadingView() {
        ViewUtils.setVisible(loadingView, true);
        ViewUtils.setVisible(noResultView, false);
        ViewUtils.setVisible(refreshLayout, false);
    }

    private void reportKeywordIfChanged() {
        if (!TextUtils.equals(keyword, lastKeyword)) {
            EventBus.getInstance().post(new EventMessage(4, keyword));
            lastKeyword = keyword;
        }
    }

    private void onSearchResult(SearchResult result) {
        ViewUtils.setVisibleAnimated(loadingProgress, false);
        // The result is tagged with the package name and page position before tracking reports it.
        result.setPackageName(getAppPackageName());
        result.setPagePosition(pagePosition);
        SearchTracker.reportSearchResult(result);
        List<ResultsBean> resultItems = result.getItems();
        // 检索结果为空
        if (CollectionUtils.isCollectionEmpty(resultItems)) {
            // An empty first page shows the empty view; an empty later page only marks the end of
            // data.
            if (loadedCount == 0) {
                showEmptyView();
            } else {
                showLoadMoreEnd();
            }
            Optional.ofNullable(refreshLayout).ifPresent(SmartRefreshLayout::finishLoadMoreWithNoMoreData);
            return;
        }
        showResultList();
        // 有检索结果
        Optional.ofNullable(adapter).ifPresent(currentAdapter -> appendDistinct(resultItems, currentAdapter));
        Optional.ofNullable(refreshLayout).ifPresent(SearchResultListFragment::finishLoadMore);
        // For example, a page of 12 ends the footer after 200 ms and sets no-more-data 400 ms
        // later; a page of 20 checks whether auto-loading is needed.
        if (resultItems.size() < 20) {
            // 单页个数不足20，禁止再加载
            Optional.ofNullable(refreshLayout).ifPresent(this::enableLoadMoreDelayed);
        } else {
            // 单页个数等于20，尝试检查是否需要触发自动加载，若页面可滚动，则只在上滑时触发
            postCheckAutoLoad();
        }
    }

    /**
     * Ends the footer animation after 200 ms.
     */
    private static void finishLoadMore(SmartRefreshLayout currentRefreshLayout) {
        // 清除上拉加载
        currentRefreshLayout.finishLoadMore(200);
    }

    private void enableLoadMoreDelayed(SmartRefreshLayout currentRefreshLayout) {
        // Sets the no-more-data flag 400 ms later.
        currentRefreshLayout.postDelayed(this::enableLoadMore, 400);
    }

    private void enableLoadMore() {
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Adds the new items to the list from getData, then sets a list with duplicates removed.
     * Duplicates are judged by ResultsBean.equals, and the first occurrence keeps its place, so
     * items repeated across pages show once.
     */
    private static void appendDistinct(List<ResultsBean> newItems, SearchResultAdapter adapter) {
        List<ResultsBean> items = adapter.getData();
        items.addAll(newItems);
        List<ResultsBean> resultItems = items.stream().distinct().collect(Collectors.toList());
        adapter.setData(resultItems);
    }
}
