/*
 * Hosts a pager of search result list pages under a sub tab strip taken from the shared top
 * container. The strip, its accessibility and pager swiping stay off, and the adapter holds one
 * page, until a non-empty list of group ids comes back from the device card provider; then the
 * adapter grows to three pages. The keyword set through setSearchKeyword is pushed to every
 * SearchResultListFragment child, and it is pushed again once, when the first device id result
 * arrives. A bus message of type 2 with its reload flag starts the id load on the io scheduler,
 * and results are handled on the main thread. Pager moves drive the tab indicator, and tab taps
 * drive the pager.
 */
package com.hihonor.tips.search.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import viewmodel.SearchViewModel;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.bus.ThreadMode;
import com.hihonor.tips.common.provider.DeviceCardProvider;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.hihonor.tips.search.R;
import com.hihonor.uikit.hwsubtab.widget.HwSubTab;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabListener;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget;
import com.hihonor.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Optional;

import log.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.bus.EventBus;

import app.schedulers.RxSchedulers;

import event.EventMessage;

public class SearchResultFragment extends BaseFragment<SearchViewModel>
    implements HwSubTabListener {
    /**
     * Static, so one lock is shared by every instance of this class; it guards the check-then-set
     * of deviceIdsLoaded.
     */
    private static final Object loadLock = new Object();
    /**
     * Cleared and refilled on each provider result; getDeviceIds hands out this same list, so
     * callers see later refills.
     */
    private final List<String> deviceIds = CollectionUtils.newArrayList();
    private SearchResultPagerAdapter pagerAdapter;
    private com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager viewPager;
    private String keyword;
    private SimpleSearchToolbar searchToolbar;
    private HwSubTabWidget subTabWidget;
    private Disposable deviceIdsDisposable;
    /**
     * Last mode given to setSearchKeyword, kept so onDeviceIdsReceived can replay it to the pages.
     */
    private boolean searchMode = false;
    /**
     * Kept equal to the adapter's flag by assigning and passing it in one expression;
     * applySearchToPage reads it to show or hide the tab container.
     */
    private boolean showSubTab = false;
    /**
     * Starts false and is only ever set to true, so the replay in onDeviceIdsReceived happens at
     * most once per fragment.
     */
    private volatile boolean deviceIdsLoaded = false;
    /**
     * Drags update the tab indicator's offsets and settled pages select the matching tab;
     * subTabWidget is null when initView found no top container, hence the Optional.
     */
    private final HwViewPager.SimpleOnPageChangeListener pageChangeListener =
        new HwViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                Optional.ofNullable(subTabWidget)
                    .ifPresent(widget -> scrollSubTab(position, positionOffset, widget));
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Optional.ofNullable(subTabWidget)
                    .ifPresent(widget -> selectSubTab(position, widget));
            }
        };

    @Override
    protected Class<SearchViewModel> bindViewModel() {
        return SearchViewModel.class;
    }

    @Override
    protected void observeLiveData(@NonNull SearchViewModel viewModel) {

    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_search_result;
    }

    /**
     * Returns true here, so setSearchKeyword always goes on to update the pages unless a subclass
     * overrides this.
     */
    boolean isSearchEnabled() {
        return true;
    }

    /**
     * Keyword and mode are stored before the enabled check, so a later device id result can still
     * replay them; updateChildPages itself does nothing while the fragment is not added.
     */
    void setSearchKeyword(String keyword, boolean searchMode) {
        this.keyword = keyword;
        this.searchMode = searchMode;
        if (!isSearchEnabled()) {
            return;
        }
        updateChildPages(searchMode);
    }

    @NonNull
    List<String> getDeviceIds() {
        return deviceIds;
    }

    String getKeyword() {
        return keyword;
    }

    @Override
    protected void initView(@NonNull View view) {
        // Tabs are built only when a top container exists, in the order all, local, my devices,
        // with the first selected; their positions match the pager's page indexes.
        if (hwTopContainer != null) {
            mSubTabContainer = hwTopContainer.findViewById(R.id.ll_subtab_container);
            searchToolbar = hwTopContainer.findViewById(R.id.sst_search);
            subTabWidget = hwTopContainer.findViewById(R.id.st_searchType);

            // The container starts hidden and stays so until a device id result decides otherwise.
            ViewUtils.setVisible(mSubTabContainer, false);
            subTabWidget.addSubTab(
                subTabWidget.newSubTab(getResources().getString(R.string.search_result_tab_all),
                    this, StringUtils.emptyString()), true);
            subTabWidget.addSubTab(subTabWidget.newSubTab(
                    getResources().getString(R.string.search_result_tab_local), this,
                    StringUtils.emptyString()),
                false);
            subTabWidget.addSubTab(
                subTabWidget.newSubTab(getResources().getString(R.string.me_my_devices), this,
                    StringUtils.emptyString()),
                false);
        }
        viewPager = view.findViewById(R.id.vp_searchResult);
        viewPager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new SearchResultPagerAdapter(getChildFragmentManager());
        // The pager starts with a single page and swiping off; applyDeviceIds opens both up when
        // ids arrive.
        pagerAdapter.setShowSubTab(showSubTab = false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registration spans onCreate to onDestroy, longer than the view, so onOpenSearchListener
        // can run while no view exists.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        // Disposing the pending load keeps onDeviceIdsReceived from running on a destroyed
        // fragment.
        cancelDeviceIdsLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener so the destroyed view's pager stops calling back into this
        // fragment.
        Optional.ofNullable(viewPager).ifPresent(this::removePageListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("onHiddenChanged isHidden:" + hidden + ",isShowSubTab:" + showSubTab);
        // When hidden, the tabs are hidden and the pager returns to page 0, so a later show starts
        // on the first tab.
        if (hidden) {
            if (ViewUtils.isVisible(mSubTabContainer)) {
                ViewUtils.setVisible(mSubTabContainer, false);
            }
            Optional.ofNullable(viewPager).ifPresent(SearchResultFragment::resetPagePosition);
        } else {
            setBlurBasePatternParams(false);
            // Toolbar and tab widget are looked up again from the top container before being
            // passed to handleBlurCallBack.
            searchToolbar = hwTopContainer.findViewById(R.id.sst_search);
            subTabWidget = hwTopContainer.findViewById(R.id.st_searchType);
            handleBlurCallBack(searchToolbar, subTabWidget);
        }
    }

    /**
     * Delivered on the main thread; only type 2 messages with the reload flag set start a new
     * device id load, and everything else is ignored.
     */
    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void onOpenSearchListener(EventMessage message) {
        if (message == null) {
            return;
        }
        if (message.getType() != 2) {
            return;
        }
        if (message.isReload()) {
            reloadDeviceIds();
        }
    }

    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction transaction) {
        Logger.info("onSubTabSelected into:" + tab.getPosition());
        // The tab position is used directly as the page index, with a smooth scroll.
        Optional.ofNullable(viewPager).ifPresent(pager -> selectPageForTab(tab, pager));
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateUpdate(state);
        // After a window state change the first child page, if it is a RecyclerView, is scrolled
        // to the pager's current index.
        syncPageScrollPosition();
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction transaction) {
    }

    /**
     * AUTO lets the system decide; NO_HIDE_DESCENDANTS removes the widget and its tabs from
     * accessibility services while only one page exists.
     */
    private static void showSubTabForAccessibility(HwSubTabWidget widget) {
        widget.setImportantForAccessibility(HwSubTabWidget.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    private static void hideSubTabForAccessibility(HwSubTabWidget widget) {
        widget.setImportantForAccessibility(
            HwSubTabWidget.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    private static void scrollSubTab(int position, float offset, HwSubTabWidget widget) {
        widget.setSubTabScrollingOffsets(position, offset);
    }

    private static void selectSubTab(int position, HwSubTabWidget widget) {
        widget.setSubTabSelected(position);
    }

    /**
     * setScrollable toggles user swiping between pages; tab taps still move the pager through
     * setCurrentItem.
     */
    private void enablePagerScroll(com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager) {
        viewPager.setScrollable(true);
    }

    private void disablePagerScroll(com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager) {
        viewPager.setScrollable(false);
    }

    private void removePageListener(com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager) {
        pager.removeOnPageChangeListener(pageChangeListener);
    }

    private static void resetPagePosition(
        com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager) {
        pager.setCurrentItem(0);
    }

    private static void selectPageForTab(HwSubTab tab,
        com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager) {
        pager.setCurrentItem(tab.getPosition(), true);
    }

    private static boolean hasPageChild(
        com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager) {
        return pager.getChildCount() > 0;
    }

    private static View getFirstPageView(
        com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager) {
        return pager.getChildAt(0);
    }

    private static boolean isRecyclerView(View view) {
        return view instanceof RecyclerView;
    }

    private static RecyclerView asRecyclerView(View view) {
        return (RecyclerView) view;
    }

    private static void scrollToCurrentPosition(
        com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager, RecyclerView view) {
        view.scrollToPosition(pager.getCurrentItem());
    }

    private static boolean isSearchPage(Fragment fragment) {
        return fragment instanceof SearchResultListFragment;
    }

    private static SearchResultListFragment asSearchPage(Fragment fragment) {
        return (SearchResultListFragment) fragment;
    }

    /**
     * Each page gets the keyword first; the container is then found again and shown or hidden from
     * showSubTab, so a search never leaves it out of step with the device state.
     */
    private void applySearchToPage(boolean searchMode, SearchResultListFragment page) {
        page.updateKeyword(keyword, searchMode);
        mSubTabContainer = hwTopContainer.findViewById(R.id.ll_subtab_container);
        Logger.debug("startSearch isShowSubTab:" + showSubTab);
        if (showSubTab) {
            ViewUtils.setVisible(mSubTabContainer, true);
        } else {
            ViewUtils.setVisible(mSubTabContainer, false);
        }
    }

    /**
     * The disposable is null before the first load and may already be disposed after one finishes,
     * so both cases are skipped.
     */
    private void cancelDeviceIdsLoad() {
        if (deviceIdsDisposable != null && !deviceIdsDisposable.isDisposed()) {
            deviceIdsDisposable.dispose();
        }
    }

    private void loadDeviceIdsInternal() {
        Logger.debug("loadDeviceIds isShowSubTab:" + showSubTab);
        // When the router holds no provider, nothing is loaded and deviceIds and the tab state
        // keep their current values.
        ProviderRouter.getDeviceCardProvider().ifPresent(this::subscribeDeviceIds);
    }

    private void reloadDeviceIds() {
        loadDeviceIdsInternal();
    }

    /**
     * Example: a result of two ids leaves deviceIds with 2 entries, shows the container, raises
     * the adapter count to 3 and turns swiping on; a null or empty result clears the list and
     * falls back to 1 page with swiping off.
     */
    private void applyDeviceIds(List<String> result) {
        deviceIds.clear();
        Logger.debug("dealDeviceIdsImp into");
        if (CollectionUtils.isCollectionEmpty(result)) {
            ViewUtils.setVisible(mSubTabContainer, false);
            pagerAdapter.setShowSubTab(showSubTab = false);
            Optional.ofNullable(viewPager).ifPresent(this::disablePagerScroll);
            Optional.ofNullable(subTabWidget).ifPresent(SearchResultFragment::hideSubTabForAccessibility);
        } else {
            deviceIds.addAll(result);
            ViewUtils.setVisible(mSubTabContainer, true);
            pagerAdapter.setShowSubTab(showSubTab = true);
            Optional.ofNullable(viewPager).ifPresent(this::enablePagerScroll);
            Optional.ofNullable(subTabWidget).ifPresent(SearchResultFragment::showSubTabForAccessibility);
        }
    }

    /**
     * Every result updates the tabs, but only the first replays the current keyword and mode to
     * the pages; later results leave the pages as they are.
     */
    private void onDeviceIdsReceived(List<String> result) {
        applyDeviceIds(result);
        // Push the current search to the child pages only after the first device list arrives
        synchronized (loadLock) {
            if (!deviceIdsLoaded) {
                updateChildPages(searchMode);
                deviceIdsLoaded = true;
            }
        }
    }

    /**
     * A failed load is handled as an empty list, so the single-page layout applies and the
     * first-result replay still happens.
     */
    private void onDeviceIdsError(Throwable throwable) throws Throwable {
        Logger.debug("get device ids fail");
        onDeviceIdsReceived(CollectionUtils.newArrayList());
    }

    private void subscribeDeviceIds(DeviceCardProvider provider) {
        // Cancelling first means only the newest request can deliver a result.
        cancelDeviceIdsLoad();
        // defaultIfEmpty makes a source that completes without emitting still deliver an empty
        // list; the query runs on io and both callbacks run on the main thread, where they touch
        // views.
        deviceIdsDisposable = provider.getAllGrpId()
            .defaultIfEmpty(CollectionUtils.newArrayList())
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onDeviceIdsReceived, this::onDeviceIdsError);
    }

    /**
     * Example: with the pager on item 2 and a RecyclerView as its first child, that view scrolls
     * to position 2; no children or a non-RecyclerView child does nothing.
     */
    private void syncPageScrollPosition() {
        Optional<com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager> pagerOptional =
            Optional.ofNullable(viewPager);
        if (pagerOptional.isPresent()) {
            com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager pager = pagerOptional.get();
            pagerOptional
                .filter(SearchResultFragment::hasPageChild)
                .map(SearchResultFragment::getFirstPageView)
                .filter(SearchResultFragment::isRecyclerView)
                .map(SearchResultFragment::asRecyclerView)
                .ifPresent(view -> scrollToCurrentPosition(pager, view));
        }
    }

    /**
     * getChildFragmentManager throws when the fragment is not attached, hence the isAdded guard;
     * children that are not SearchResultListFragment are skipped.
     */
    private void updateChildPages(boolean searchMode) {
        if (!isAdded()) {
            return;
        }
        getChildFragmentManager().getFragments().stream()
            .filter(SearchResultFragment::isSearchPage)
            .map(SearchResultFragment::asSearchPage)
            .forEach(page -> applySearchToPage(searchMode, page));
    }

    /**
     * Page count switches between 1 and 3 with the flag, and notifyDataSetChanged makes the pager
     * add or drop pages.
     */
    private static class SearchResultPagerAdapter extends HwFragmentStatePagerAdapter {
        private boolean showSubTab;

        SearchResultPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setShowSubTab(boolean showSubTab) {
            this.showSubTab = showSubTab;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return showSubTab ? 3 : 1;
        }

        /**
         * Example: with the flag on, positions 0, 1 and 2 give (0, true, false), (1, false, false)
         * and (2, false, true); with it off, the one page gets (0, true, false).
         */
        @Override
        public Fragment getItem(int position) {
            // Only the last of the three tabs (my devices) is device-only; a single tab searches all.
            return SearchResultListFragment.newInstance(position, position == 0,
                showSubTab && position == getCount() - 1);
        }
    }
}
