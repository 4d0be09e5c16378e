/*
 * Shows two sections under the search box: a grid of hot topics and a wrapping list of past
 * keywords. Both sections come from SearchHotTopicsViewModel LiveData, whose observers show or
 * hide each container and pass the data to the adapters. Hot topics are requested from loadData
 * only while their list is empty; loadData runs after auth success and on the first network
 * callback that reports a connection. History is reloaded on resume, on an active type 2 bus
 * message and after a type 4 message saves a keyword. Tapping a topic routes by its function
 * number, and tapping a keyword sends it to the parent SearchContainerFragment.
 */
package com.hihonor.tips.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.bus.ThreadMode;
import com.hihonor.tips.common.cache.SearchCache;
import com.hihonor.tips.common.data.bean.HotTopicsRespBean.HotTopicsBean;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.hihonor.tips.search.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import adapter.HistoryAdapter;
import adapter.HotTopicsAdapter;

import app.bus.EventBus;

import event.EventMessage;

import log.Logger;

import tracking.SearchTracker;

import viewmodel.SearchHotTopicsViewModel;

/**
 * 搜索热门话题及搜索历史的fragment
 *
 */
public class SearchHotTopicsFragment extends BaseFragment<SearchHotTopicsViewModel> {
    /**
     * Held in a field so one listener instance is registered in onCreate.
     */
    private final NetUtils.NetworkChangeListener networkListener = this::onNetworkChanged;
    private HwRecyclerView historyRecyclerView;
    private HwRecyclerView hotTopicsRecyclerView;
    private HistoryAdapter historyAdapter;
    private HotTopicsAdapter hotTopicsAdapter;
    private NestedScrollView nestedScrollView;
    private SearchHistoryLayoutManager historyLayoutManager;
    private View hotTopicsContainer;
    private View hotTopicsLabel;
    private View historyContainer;
    /**
     * Read in initView and handed to the hot-topics padding helper on every window state update.
     */
    private int maxPaddingStart;
    private SimpleSearchToolbar searchToolbar;

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_search_hot_topics;
    }

    @Override
    protected Class<SearchHotTopicsViewModel> bindViewModel() {
        return SearchHotTopicsViewModel.class;
    }

    private static void recordSearchKeyword(String keyword,SearchHotTopicsViewModel viewModel) {
        viewModel.addSearchHistory(keyword);
    }

    /**
     * Adds the keyword, then reloads history so the observer redraws the list. Empty keywords are
     * dropped, and without a view model neither step runs.
     */
    private void saveSearchKeyword(String keyword) {
        if(TextUtils.isEmpty(keyword)){
            return;
        }
        getViewModel().ifPresent(viewModel -> recordSearchKeyword(keyword,viewModel));
        getViewModel().ifPresent(SearchHotTopicsViewModel::loadSearchHistory);
    }

    /**
     * Recomputes the grid's column count for the current window and redraws every item. It does
     * nothing before initHotTopics has set the RecyclerView.
     */
    private void updateHotTopicsLayout() {
        RecyclerView rv = hotTopicsRecyclerView;
        if (rv == null) {
            return;
        }
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanCount(calcSpanCount());
        }
        Optional.ofNullable(hotTopicsRecyclerView.getAdapter()).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
    }

    private static boolean isSearchFragment(Fragment fragment) {
        return fragment instanceof SearchContainerFragment;
    }

    private static SearchContainerFragment asSearchFragment(Fragment fragment) {
        return (SearchContainerFragment) fragment;
    }

    private Optional<SearchContainerFragment> getSearchFragment() {
        // Present only when the parent fragment is a SearchContainerFragment. Otherwise it is
        // empty, and a history click is only tracked.
        return Optional.ofNullable(getParentFragment()).filter(SearchHotTopicsFragment::isSearchFragment).map(SearchHotTopicsFragment::asSearchFragment);
    }

    /**
     * Multi-window mode always gives one column. Two columns are used when the screen is expanded
     * on a device that is not a vertical inward fold, or on a pad that is not in portrait. For
     * example, a landscape pad outside multi-window gets 2.
     */
    private int calcSpanCount() {
        int spanCount = 1;
        if (isInMultiWindowMode()) {
            return spanCount;
        }
        if ((ScreenUtils.isExpandState() && !ScreenUtils.isVerticalInwardFoldDevice()) || (ScreenUtils.isPad() && !ScreenUtils.isRotationPortrait(getActivity()))) {
            spanCount = 2;
        }
        return spanCount;
    }

    private void loadHotTopicsIfEmpty(SearchHotTopicsViewModel viewModel) {
        // Only an empty topic list triggers loadHotTopics. Later loadData calls from auth or
        // network events make no request once topics are loaded.
        if (CollectionUtils.isCollectionEmpty(viewModel.getHotTopicsLiveData().getValue())) {
            viewModel.loadHotTopics();
        }
    }

    @Override
    protected void loadData() {
        getViewModel().ifPresent(this::loadHotTopicsIfEmpty);
    }

    private void initHotTopics(View view) {
        hotTopicsContainer = view.findViewById(R.id.cl_searchHotTopicsContainer);
        ViewUtils.setVisible(hotTopicsContainer, false);
        hotTopicsLabel = view.findViewById(R.id.tv_searchHotTopicsLabel);
        hotTopicsRecyclerView = view.findViewById(R.id.rc_searchHotTopics);
        int spanCount = 1;
        // Initial column count: two when not in multi-window and either expanded or a landscape
        // pad. calcSpanCount recomputes it on window changes.
        if (!isInMultiWindowMode() && (ScreenUtils.isExpandState() || (ScreenUtils.isPad() && !ScreenUtils.isRotationPortrait(getActivity())))) {
            spanCount = 2;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        hotTopicsRecyclerView.setLayoutManager(layoutManager);
        hotTopicsRecyclerView.setHasFixedSize(true);
        hotTopicsRecyclerView.setNestedScrollingEnabled(false);
        hotTopicsRecyclerView.setVerticalScrollBarEnabled(false);
        hotTopicsAdapter = new HotTopicsAdapter(getActivity());
        hotTopicsRecyclerView.setAdapter(hotTopicsAdapter);
        hotTopicsAdapter.setOnItemClickListener(this::onHotTopicClick);
    }

    private void initHistory(View view) {
        historyContainer = view.findViewById(R.id.cl_searchHistoryContainer);
        ViewUtils.setVisible(historyContainer, false);
        historyRecyclerView = view.findViewById(R.id.rc_searchHistory);
        // The first attached item sets the list's height cap; see HistoryAttachListener.
        historyRecyclerView.addOnChildAttachStateChangeListener(new HistoryAttachListener());
        view.findViewById(R.id.btn_clearHistory).setOnClickListener(this::onClearHistoryClick);

        historyLayoutManager = new SearchHistoryLayoutManager(getActivity());
        // Items flow in rows and wrap to new lines, and the custom manager lets the list be capped
        // to three rows.
        historyLayoutManager.setFlexDirection(FlexDirection.ROW);
        historyLayoutManager.setFlexWrap(FlexWrap.WRAP);
        historyLayoutManager.setRecycleChildrenOnDetach(true);
        historyRecyclerView.setLayoutManager(historyLayoutManager);
        historyAdapter = new HistoryAdapter(requireActivity());
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);
    }

    @Override
    protected void initView(@NonNull View view) {
        maxPaddingStart = UiUtils.getMaxPaddingStart(getContext());
        nestedScrollView = view.findViewById(R.id.nsv_hotTopics);
        nestedScrollView.setNestedScrollingEnabled(false);
        initHistory(view);
        initHotTopics(view);
        // Binds the scroll view to the blur pattern held by the base class. onHiddenChanged binds
        // it again each time the fragment is shown.
        HnPatternHelper.bindNestedScrollView(nestedScrollView, mHnBlurPattern);
    }

    private void onHotTopicClick(HotTopicsBean data, int position) {
        // Repeated taps on the grid inside the throttle window are dropped before tracking or
        // routing.
        if (ThrottleUtils.isRepeatedViewTap(hotTopicsRecyclerView)) {
            return;
        }
        SearchTracker.trackHotTopicClick(data);
        // The bundle carries the topic's function number and CDN URL, and the literal "11" goes
        // into its from field.
        JumpBundle jumpBundle = JumpBundle.newBuilder()
                .funNum(data.getFunNum())
                .url(data.getCdnUrl())
                .from("11")
                .build();
        TipsRouter.getInstance().jumpByFunNum(getActivity(), jumpBundle);
    }

    private void onClearHistoryClick(View view) {
        getViewModel().ifPresent(SearchHotTopicsViewModel::clearSearchHistory);
        // Empties the list at once instead of waiting for LiveData; passing null hides the
        // container and clears the adapter.
        updateHistory(null);
    }

    private static void searchInFragment(String keyword, SearchContainerFragment fragment) {
        fragment.notifyQueryListener(keyword);
    }

    private void onHistoryItemClick(String item, int position) {
        // The keyword goes to the parent's query listener and is then tracked.
        getSearchFragment().ifPresent(fragment -> searchInFragment(item, fragment));
        SearchTracker.trackHistoryClick(item);
    }

    private void onNetworkChanged(boolean isAvailable, NetUtils.NetWorkType netWorkType, boolean isFirst) {
        // Loads only on the first callback that reports an available network; later changes and
        // offline reports are ignored.
        if (!isFirst || !isAvailable) {
            return;
        }
        loadData();
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        loadData();
    }

    private static void setHotTopicsData(List list, HotTopicsAdapter ad) {
        ad.setData(list);
    }

    /**
     * Empty data hides the section but leaves the adapter's earlier items in place. Non-empty data
     * shows the section and replaces the adapter data when the adapter exists.
     */
    private void updateHotTopics(List list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            ViewUtils.setVisible(hotTopicsContainer, false);
            return;
        }
        ViewUtils.setVisible(hotTopicsContainer, true);
        Optional.ofNullable(hotTopicsAdapter).ifPresent(adapter -> setHotTopicsData(list, adapter));
    }


    private static void clearHistoryLiveData(SearchHotTopicsViewModel viewModel) {
        viewModel.getSearchHistoryLiveData().setValue(null);
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Nulling the history makes its observer hide the section. loadSearchHistory on resume or
        // on the type 2 event fills it again.
        getViewModel().ifPresent(SearchHotTopicsFragment::clearHistoryLiveData);
    }

    /**
     * Before initHistory has created the adapter, this only hides the container. Empty data hides
     * the section and clears the adapter with null; other data shows the section and replaces the
     * adapter's items.
     */
    private void updateHistory(List<String> data) {
        if (historyAdapter == null) {
            ViewUtils.setVisible(historyContainer, false);
            return;
        }

        if (CollectionUtils.isCollectionEmpty(data)) {
            ViewUtils.setVisible(historyContainer, false);
            historyAdapter.setData(null);
        } else {
            ViewUtils.setVisible(historyContainer, true);
            historyAdapter.setData(data);
        }
    }

    private void observeHotTopics(@NonNull SearchHotTopicsViewModel viewModel) {
        viewModel.getHotTopicsLiveData().observe(this, this::updateHotTopics);
    }

    private void observeHistory(@NonNull SearchHotTopicsViewModel viewModel) {
        viewModel.getSearchHistoryLiveData().observe(this, this::updateHistory);
    }

    @Override
    protected void observeLiveData(@NonNull SearchHotTopicsViewModel viewModel) {
        observeHotTopics(viewModel);
        observeHistory(viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus registration here is undone in onDestroy.
        NetUtils.addListener(this, networkListener);
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search cache is cleared each time the view is destroyed, including when the fragment
        // itself survives.
        SearchCache.clear();
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateUpdate(state);
        // Grid columns are recomputed first. Then the history container, the topics label and the
        // topic items get the helpers' notch padding, with maxPaddingStart used for the items.
        updateHotTopicsLayout();
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(historyContainer);
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(hotTopicsLabel);
        BaseScreenAdapterHelper.adaptNotchAndRing(hotTopicsAdapter,maxPaddingStart);
    }

    @BusReceiver
    public void recordSearchKeywordToHistory(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        if (eventMessage.getType() != 4) {
            return;
        }
        saveSearchKeyword(eventMessage.getContent());
    }


    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onOpenSearchListener(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        if (eventMessage.getType() != 2) {
            return;
        }
        if (!eventMessage.isActive()) {
            return;
        }
        getViewModel().ifPresent(SearchHotTopicsViewModel::loadSearchHistory);
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewModel().ifPresent(SearchHotTopicsViewModel::loadSearchHistory);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("onHiddenChanged isHidden:"+hidden);
        // When the fragment is shown again, the toolbar is looked up in the base class's top
        // container. If that container is null, the previously found toolbar is kept. The blur
        // pattern is then reset, rebound to the scroll view and applied to the toolbar.
        if(!hidden){

            if (hwTopContainer != null) {
                searchToolbar = hwTopContainer.findViewById(R.id.sst_search);
            }
            setBlurBasePatternParams(false);
            HnPatternHelper.bindNestedScrollView(nestedScrollView, mHnBlurPattern);
            handleBlurCallBack(searchToolbar,null);
        }
    }

    /**
     * Removes itself on the first attach, so the cap is computed once, from that first item's
     * measured height.
     */
    private class HistoryAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        /**
         * 8dp converted to pixels, used as the gap above, between and below the three rows.
         */
        private final int itemSpacing = DensityUtils.dpToPx(8.0f);

        HistoryAttachListener(){

        }

        private void removeSelf(HwRecyclerView recyclerView) {
           recyclerView.removeOnChildAttachStateChangeListener(HistoryAttachListener.this);
        }

        private static void applyFixedHeight(int height, SearchHistoryLayoutManager layoutManager) {
            layoutManager.setFixedHeight(height);
        }

        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // 历史记录最多展示三行，高度按首个子项计算
            int spanCount = 3;
            int heightVertical = itemSpacing;
            // Three rows plus four gaps. With a 40px item and 24px spacing, the cap is 40*3 + 24*4
            // = 216px.
            int childFixedHeight = view.getMeasuredHeight() * spanCount + heightVertical * (spanCount + 1);
            Optional.ofNullable(historyRecyclerView).ifPresent(this::removeSelf);
            Optional.ofNullable(historyLayoutManager).ifPresent(layoutManager -> applyFixedHeight(childFixedHeight, layoutManager));
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {

        }
    }
}
