/*
 * Hosts the search page, where a hot-topics list and a results list are child fragments in one
 * container and are swapped with show and hide. onCreate reads a come-from flag and a hint keyword
 * from the arguments before the views exist, so contentToolbarViewResId and initView can use them
 * to pick the toolbar. Each text change runs startSearch without force and each submit runs it
 * with force. An empty query goes back to hot topics, and a non-empty one shows results only while
 * the network is connected. The last query is kept so that a later validated connection can reload
 * its results.
 */
package com.hihonor.tips.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import viewmodel.SearchViewModel;

import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.ui.BaseFragment;
import com.hihonor.tips.common.ui.BaseScreenAdapterHelper;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.ToastUtils;
import com.hihonor.tips.common.widget.toolbar.LabelSearchToolbar;
import com.hihonor.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;

import log.Logger;

import java.util.Optional;

import app.bus.EventBus;

import event.EventMessage;

/**
 * 搜索输入页面
 */
public class SearchContainerFragment extends BaseFragment<SearchViewModel> implements NetUtils.NetworkChangeListener {

    private HwSearchView hwSearchView;
    private View searchContainer;
    /**
     * Only the simple toolbar gets listeners and the search view controller; the label toolbar is
     * only shown or hidden here.
     */
    private SimpleSearchToolbar simpleToolbar;
    private LabelSearchToolbar labelToolbar;

    /**
     * bindToolbars sets this to submitQuery, so notifyQueryListener writes the query back into the
     * search view with submit set to true.
     */
    private QueryListener queryListener;
    /**
     * This is the last text passed to startSearch, kept even when that search stopped for lack of
     * network, so onNetworkChange can retry it.
     */
    private String currentQuery;

    /**
     * Both child fragments are found or created in initView and stay null if the fragment was not
     * added by then; every show and hide path checks them for null first.
     */
    private SearchHotTopicsFragment hotTopicsFragment = null;
    private SearchResultFragment resultFragment = null;
    /**
     * 定义搜索页面来源标志
     */
    private int comeFromFlag = -1;
    /**
     * This becomes null if the argument bundle has no such key, and it is then passed as the
     * toolbar hint.
     */
    private String initialKeyword = "";

    /**
     * Sets the query listener.
     *
     * @param queryListener A QueryListener.
     */
    public void setQueryListener(QueryListener queryListener) {
        this.queryListener = queryListener;
    }

    void notifyQueryListener(String query) {
        // This does nothing while no listener has been set.
        Optional.ofNullable(queryListener).ifPresent(listener -> dispatchQueryTo(query, listener));
    }

    /**
     * Sets the value of the {@code query} field.
     *
     * @param query  The value to set.
     * @param submit Whether to submit the query.
     */
    public void applyQuery(CharSequence query, boolean submit) {
        // mSearchViewController is only assigned in initView for flags 0, 1 and 2, so for flag 3,
        // or before initView, this call only logs.
        if (mSearchViewController == null) {
            Logger.warn("setQuery null");
            return;
        }
        mSearchViewController.setQuery(query, submit);
    }

    /**
     * Sets a hint for the {@code query} field of the search view that will be displayed to the user
     * when they haven't yet typed a query.
     *
     * @param hint The hint to display.
     */
    public void applyQueryHint(CharSequence hint) {
        if (mSearchViewController == null) {
            Logger.warn("setQueryHint null");
            return;
        }
        mSearchViewController.setQueryHint(hint);
    }

    /**
     * 绑定工具栏
     */
    public void bindToolbars() {
        // Each toolbar step is skipped when the simple toolbar was not found, but the query
        // listener is installed either way.
        Optional.ofNullable(simpleToolbar).ifPresent(this::bindBackClick);
        Optional.ofNullable(simpleToolbar).ifPresent(this::applyQueryHint);
        this.setQueryListener(this::submitQuery);
        Optional.ofNullable(simpleToolbar).ifPresent(this::bindQueryListener);
    }

    private void bindBackClick(SimpleSearchToolbar toolbar) {
        toolbar.setOnBackClickListener(this::onBackClicked);
    }

    private void applyQueryHint(SimpleSearchToolbar toolbar) {
        toolbar.setQueryHint(initialKeyword);
    }

    private void submitQuery(String query) {
        this.applyQuery(query, true);
    }

    private void bindQueryListener(SimpleSearchToolbar toolbar) {
        toolbar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                SearchContainerFragment.this.startSearch(newText, false);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchContainerFragment.this.startSearch(query, true);
                // Returning false leaves the SearchView's own submit handling in place, while text
                // changes are reported as handled.
                return false;
            }
        });
    }

    private static void showDefaultResults(SearchResultFragment fragment) {
        // Clears the results list by giving it an empty keyword without forcing.
        fragment.setSearchKeyword(StringUtils.emptyString(), false);
    }

    private static void dispatchQueryTo(String query, QueryListener listener) {
        listener.onQuery(query);
    }

    @Override
    protected Class<SearchViewModel> bindViewModel() {
        return SearchViewModel.class;
    }

    @Override
    public int contentToolbarViewResId() {
        Logger.info("contentToolbarViewResId mIsFrom:" + comeFromFlag);
        // Flag 3 returns -1 instead of the toolbar layout, and initView then only makes the label
        // toolbar visible.
        if (comeFromFlag == 3) {
            return -1;
        }
        return R.layout.searchview_toolbar_layout;
    }

    @Override
    protected int contentViewResId() {
        return com.hihonor.tips.search.R.layout.fragment_search;
    }

    @Override
    protected void initView(@NonNull View view) {
        searchContainer = view.findViewById(com.hihonor.tips.search.R.id.fl_searchContainer);
        // The fragments are set up before the top container lookup, so the content area works even
        // when that container is missing. Results is added first, then hot topics, and
        // showHotTopicsPage hides results.
        ensureResultFragment();
        ensureHotTopicsFragment();
        showHotTopicsPage();

        View hwTopContainer = this.hwTopContainer;
        if (hwTopContainer == null) {
            Logger.warn("initView hwTopContainer null");
            return;
        }
        hwSearchView = hwTopContainer.findViewById(com.hihonor.tips.search.R.id.hsv_search);
        hwSearchView.setScreenReaderFocusable(true);
        hwSearchView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        simpleToolbar = hwTopContainer.findViewById(com.hihonor.tips.search.R.id.sst_search);
        labelToolbar = this.hwTopContainer.findViewById(com.hihonor.tips.search.R.id.mtb_manualSearchToolbar);
        if (simpleToolbar == null) {
            Logger.warn("initView flSearchLayout null");
            return;
        }
        // Flags 0 to 2 use the simple toolbar, focus its search view and bind the listeners. Flag
        // 3 shows the label toolbar and leaves the controller unset. Any other value, including
        // the default -1, changes nothing here.
        switch (comeFromFlag) {
            case 0, 2, 1 -> {
                ViewUtils.setVisible(simpleToolbar, true);
                ViewUtils.setVisible(labelToolbar, false);
                mSearchView = simpleToolbar.getSearchView();
                simpleToolbar.requestSearchViewFocus();
                mSearchViewController = simpleToolbar.getSearchViewController();
                Logger.info("initView home mSearchViewController");
                bindToolbars();
            }
            // 手动调用搜索组件
            case 3 -> {
                ViewUtils.setVisible(simpleToolbar, false);
                ViewUtils.setVisible(labelToolbar, true);
                Logger.info("initView manul mSearchViewController");
            }
        }
    }

    @Override
    protected void observeLiveData(@NonNull SearchViewModel viewModel) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetUtils.addListener(this, this);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without the flag behaves like
            // flag 0. With no bundle at all, the flag stays -1.
            comeFromFlag = bundle.getInt("come_from_flag");
            initialKeyword = bundle.getString("com_from_keyword");
        }
        Logger.info("onCreate mIsFrom:" + comeFromFlag);
    }

    @Override
    public void onNetworkChange(boolean isConnect, NetUtils.NetWorkType type, boolean isValidated) {
        // Results are reloaded only when the network is connected and validated and the last query
        // is non-empty. force is false, so nothing is posted to the event bus again.
        if (isConnect) {
            if (isValidated) {
                boolean queryNotEmpty = !TextUtils.isEmpty(currentQuery);
                // 判断 如果 当前输入非空
                if (queryNotEmpty) {
                    showSearchResults(currentQuery, false);
                }
            }
        }
    }

    private void ensureHotTopicsFragment() {
        if (!isAdded()) {
            // 未绑定
            return;
        }
        // A child fragment already registered under this tag, such as one the child fragment
        // manager restored, is reused instead of adding a duplicate.
        final Fragment fragmentById = getChildFragmentManager().findFragmentByTag("searchHotTopics");
        if (fragmentById instanceof SearchHotTopicsFragment) {
            hotTopicsFragment = (SearchHotTopicsFragment) fragmentById;
            return;
        }
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hotTopicsFragment = new SearchHotTopicsFragment();
        ft.add(com.hihonor.tips.search.R.id.fl_searchContainer, hotTopicsFragment, "searchHotTopics");
        // commitAllowingStateLoss schedules the add and does not throw if the state was already
        // saved; later show and hide transactions run after it in order.
        ft.commitAllowingStateLoss();
    }

    private void ensureResultFragment() {
        if (!isAdded()) {
            // 未绑定
            return;
        }
        final Fragment fragmentById = getChildFragmentManager().findFragmentByTag("searchResult");
        if (fragmentById instanceof SearchResultFragment) {
            resultFragment = (SearchResultFragment) fragmentById;
            return;
        }
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        resultFragment = new SearchResultFragment();
        ft.add(com.hihonor.tips.search.R.id.fl_searchContainer, resultFragment, "searchResult");
        ft.commitAllowingStateLoss();
    }

    private void showChildFragment(@NonNull Fragment fragment) {
        if (!isAdded()) {
            // 未绑定
            return;
        }
        // Each show or hide is a separate transaction, so a page switch commits two.
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    private void hideChildFragment(@NonNull Fragment fragment) {
        if (!isAdded()) {
            // 未绑定
            return;
        }
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    private void showHotTopicsPage() {
        if (hotTopicsFragment != null) {
            Logger.info("inSearchHotTopicsPage showFragment:" + currentQuery);
            showChildFragment(hotTopicsFragment);
        }
        if (resultFragment != null) {
            Logger.info("inSearchHotTopicsPage hideFragment:" + currentQuery);
            hideChildFragment(resultFragment);
        }
    }

    /**
     * force goes on to the results fragment. The keyword is set right after the show is committed,
     * which runs asynchronously.
     */
    private void showSearchResults(String query, boolean force) {
        if (resultFragment != null) {
            showChildFragment(resultFragment);
            resultFragment.setSearchKeyword(query, force);
        }
        if (hotTopicsFragment != null) {
            hideChildFragment(hotTopicsFragment);
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateUpdate(state);
        // Only flag 0 adapts to a horizontal notch, while the bottom navigation and vertical notch
        // adaptations run for every flag.
        if (comeFromFlag == 0) {
            BaseScreenAdapterHelper.adaptHorizontalNotch(searchContainer, state);
        }
        // 搜索界面页面需要 适配底部导航栏 安全区域
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(searchContainer, state);
        // 搜索界面页 顶部搜索视图 需要适配 垂直方向的 异型屏避让
        BaseScreenAdapterHelper.adaptVerticalNotchDefault(simpleToolbar, state, 0);
    }

    /**
     * 处理用户的查询搜索
     *
     * @param query 用户输入内容
     */
    public void startSearch(String query, boolean force) {
        // For example, typing "wifi" calls startSearch("wifi", false): currentQuery becomes
        // "wifi", nothing is posted, and if the network is down a toast appears and the pages stay
        // as they were. Pressing search then calls startSearch("wifi", true), which posts
        // EventMessage(4, "wifi") before the network check.
        currentQuery = query;
        boolean isEmpty = TextUtils.isEmpty(query);
        if (isEmpty) {
            showHotTopicsPage();
            // Along with showing hot topics, this resets the hidden results list to an empty
            // keyword.
            Optional.ofNullable(resultFragment).ifPresent(SearchContainerFragment::showDefaultResults);
        } else {
            if (force) {
                EventBus.getInstance().post(new EventMessage(4, query));
            }
            if (!NetUtils.isNetworkConnected(getContext())) {
                ToastUtils.shortToast(getContext(), com.hihonor.tips.search.R.string.no_network_connection_prompt);
                return;
            }
            showSearchResults(query, force);
        }
    }

    private void onBackClicked(View v) {
        FragmentActivity activity = getActivity();
        Logger.info("initView setOnClickListener:" + comeFromFlag);
        // Flags 0 and 1 pop back through BaseActivity and flag 2 exits through SearchActivity.
        // Flag 3, or an activity of another type, does nothing.
        switch (comeFromFlag) {
            case 0, 1 -> {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).popToEnterFragment();
                }
            }
            case 2 -> {
                if (activity instanceof SearchActivity) {
                    ((SearchActivity) activity).exitSearch();
                }
            }
        }
    }

    /**
     * An interface that can be used to receive a callback from the Fragment once
     * a search is triggered
     */
    public interface QueryListener {
        /**
         * A callback that will pass through the query
         *
         * @param query the value that will be passed to the callback
         */
        void onQuery(String query);
    }
}
