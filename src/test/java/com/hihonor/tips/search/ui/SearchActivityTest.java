/*
 * Robolectric tests of the search page, opened through its ARouter route against a ContentServer.
 * setUp starts the server and opens the page, and tearDown clears the DeviceHost device list and
 * stops the server. The tests cover hot topics, the rotating query hint, paged results with
 * pull-up load-more, opening a hit, the per-device tab, search history and an empty Enter. Since
 * loading is asynchronous, each check polls with Host.waitFor. The helpers count() and results()
 * return -1 or an empty list instead of failing while a view or adapter is not yet there.
 */
package com.hihonor.tips.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.Host;
import com.hihonor.tips.StandIn;
import com.hihonor.tips.common.cache.SearchCache;
import com.hihonor.tips.common.data.bean.SearchResultRespBean.ResultsBean;
import com.hihonor.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.hihonor.tips.detail.ui.CardDetailActivity;
import com.hihonor.tips.search.R;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;

import contentserver.ContentServer;

import devicehost.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import searchadapter.SearchResultAdapter;

/**
 * The search page (/search/activity/search) against the content-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The query hint shown once loading ends must be one of these words.
     */
    private static final List<String> KEYWORDS = List.of("wifi", "battery", "night mode", "screenshot", "storage");

    private ContentServer server;

    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be running before open() so that the page's first requests reach it.
        server = StandIn.start();
        open();
    }

    private void open() throws InterruptedException {
        // Routing goes through ARouter. The intent Host recorded is checked to target
        // SearchActivity and then built with Robolectric, so each call creates a new activity.
        ARouter.getInstance().build("/search/activity/search").navigation();
        Intent intent = Host.nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Clears devices set by a test, so the next test starts with none.
        DeviceHost.setDevices(List.of());
        StandIn.stop(server);
    }

    @Test
    public void hotTopicsKeywordResultsLoadMoreAndOpeningOne() throws Exception {
        // The hot-topics list must show four items.
        assertTrue(Host.waitFor(() -> count(R.id.rc_searchHotTopics) == 4, 5000));
        assertTrue(Host.waitFor(() -> KEYWORDS.contains(String.valueOf(searchView().getQueryHint())), 5000));

        // "e" is in 22 of the stand-in's tips: a page of 20, then 2 more on pulling up at the end
        searchView().setQuery("e", true);
        // count() gives -1 while the list is hidden or has no adapter, so this passes only once 20
        // results are shown.
        assertTrue(Host.waitFor(() -> count(R.id.rv_searchResultList) == 20, 5000));
        // no devices on the device host: one page, no tabs
        assertEquals(1, pager().getAdapter().getCount());
        // Pulling up at the end asks for the next page. With 22 matches the list grows from 20 to
        // 22.
        pullUp();
        assertTrue(Host.waitFor(() -> count(R.id.rv_searchResultList) == 22, 5000));

        RecyclerView results = activity.findViewById(R.id.rv_searchResultList);
        List<ResultsBean> items = ((SearchResultAdapter) results.getAdapter()).getData();
        // Scrolling to the top binds a view holder for position 0. The wait result is ignored, so
        // an unbound holder would fail on the next line.
        results.scrollToPosition(0);
        Host.waitFor(() -> results.findViewHolderForAdapterPosition(0) != null, 1000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Host.nextStarted();
        // the first hit is a tip card (SF-...): it opens in the card pages
        assertEquals(CardDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The opened card's jumpBundle extra must carry the first item's FunNum.
        assertTrue(opened.getExtras().getString("jumpBundle").contains(items.get(0).getFunNum()));
    }

    @Test
    public void myDevicesTabSearchesOnlyTheUsersDevices() throws Exception {
        // setUp has already opened the page with no devices, so a second open() builds an activity
        // that sees these two.
        DeviceHost.setDevices(List.of("EB-100", "WT-200"));
        open();
        searchView().setQuery("charge", true);
        // With devices present the pager has three pages and the sub-tab row is visible.
        assertTrue(Host.waitFor(() -> pager().getAdapter().getCount() == 3
                && activity.findViewById(R.id.st_searchType).isShown(), 5000));
        // Page 0 lists general results, some with no product id.
        assertTrue(Host.waitFor(() -> results(0).stream().anyMatch(item -> item.getProdId() == null), 5000));

        ((HwSubTabWidget) activity.findViewById(R.id.st_searchType)).getSubTabAt(2).select();
        assertTrue(Host.waitFor(() -> !results(2).isEmpty(), 5000));
        // Every result on that tab has EB-100 as its product id.
        assertTrue(results(2).stream().allMatch(item -> "EB-100".equals(item.getProdId())));
        SearchResultListFragment myDevices = (SearchResultListFragment) pager().getAdapter().instantiateItem(pager(), 2);
        // The tab's parent fragment keeps the device ids in the order DeviceHost was given them.
        assertEquals(List.of("EB-100", "WT-200"), ((SearchResultFragment) myDevices.getParentFragment()).getDeviceIds());
    }

    @Test
    public void queryJoinsHistoryAndClearingEmptiesIt() throws Exception {
        // A search for "storage" gives one result. Clearing the box without submitting then shows
        // history with that one entry.
        searchView().setQuery("storage", true);
        assertTrue(Host.waitFor(() -> count(R.id.rv_searchResultList) == 1, 5000));
        searchView().setQuery("", false);
        assertTrue(Host.waitFor(() -> count(R.id.rc_searchHistory) == 1, 5000));
        assertEquals(List.of("storage"), SearchCache.getSearchHistory());

        // Clearing history empties the cache and hides its container.
        activity.findViewById(R.id.btn_clearHistory).performClick();
        assertTrue(SearchCache.getSearchHistory().isEmpty());
        assertFalse(activity.findViewById(R.id.cl_searchHistoryContainer).isShown());
    }

    @Test
    public void enterOnAnEmptyBoxWithTheDefaultHintSearchesNothing() throws Exception {
        // With the default hint in place there is no keyword to fall back on, so Enter on an empty
        // box has nothing to search.
        searchView().setQueryHint(activity.getString(R.string.search_view_hint));
        EditText editText = searchView().findViewById(R.id.search_src_text);
        // IME_ACTION_DONE on the text field acts as the keyboard's Enter.
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An always-false condition makes this a plain 500 ms pause; its false result is ignored.
        Host.waitFor(() -> false, 500);
        assertTrue(activity.findViewById(R.id.nsv_hotTopics).isShown());
        assertTrue(SearchCache.getSearchHistory().isEmpty());
    }

    private HwViewPager pager() {
        return activity.findViewById(R.id.vp_searchResult);
    }

    /** The results that the page at the position lists. */
    private List<ResultsBean> results(int position) {
        // A page fragment without a view yet gives null, so this returns an empty list and the
        // callers' waits keep polling.
        View page = ((Fragment) pager().getAdapter().instantiateItem(pager(), position)).getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.rv_searchResultList);
        return list == null || list.getAdapter() == null ? List.of() : ((SearchResultAdapter) list.getAdapter()).getData();
    }

    private HwSearchView searchView() {
        return ((SimpleSearchToolbar) activity.findViewById(R.id.sst_search)).getSearchView();
    }

    /** Items of a shown list, or -1. */
    private int count(int recyclerViewId) {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        return recyclerView == null || !recyclerView.isShown() || recyclerView.getAdapter() == null
            ? -1 : recyclerView.getAdapter().getItemCount();
    }

    /** Drags the result list up from its end, as a finger does to load more. */
    private void pullUp() throws InterruptedException {
        RecyclerView results = activity.findViewById(R.id.rv_searchResultList);
        // Scrolls to the last item and waits until the list cannot scroll further down, so the
        // drag starts at the end.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        Host.waitFor(() -> !results.canScrollVertically(1), 1000);
        View layout = activity.findViewById(R.id.srl_searchContainer);
        long time = SystemClock.uptimeMillis();
        // The drag starts at the horizontal centre, 80% down the layout. Ten moves of 40 px, 10 ms
        // apart, are followed by the up event at y - 400, a 400 px upward drag over 120 ms.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

}
