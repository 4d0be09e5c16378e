/*
 * Hosts the search screen. initView places a SearchContainerFragment into the container layout.
 * loadData requests recommended keywords, posts EventMessage(2, true) and hands any searchWord
 * from the injected jumpBundle to that fragment. Each value the keywords LiveData emits is
 * forwarded as the fragment's query hint. Back presses go through exitSearch, and a locale change
 * clears the keywords before the activity is recreated.
 */
package com.hihonor.tips.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.search.R;

import java.util.Locale;
import java.util.Optional;

import app.bus.EventBus;

import event.EventMessage;

import log.Logger;

import viewmodel.SearchViewModel;

/**
 * search页面的activity
 *
 */
@Route(path = "/search/activity/search")
public class SearchActivity extends BaseActivity<SearchViewModel> {
    /**
     * Created in initView and null until then, so each use checks it first.
     */
    private SearchContainerFragment searchFragment;

    @Autowired(name = "jumpBundle")
    JumpBundle jumpBundle;

    @Override
    protected int contentViewResId() {
        return R.layout.activity_search;
    }

    /**
     * Fetches only while the LiveData holds null. Auth success and repeated loads therefore make
     * no new request once keywords exist. Resetting the value to null on a locale change allows
     * the fetch again.
     */
    private static void loadRecommendKeywordsIfEmpty(SearchViewModel viewModel) {
        if (viewModel.getRecommendKeywordsLiveData().getValue() == null) {
            viewModel.getSearchRecommendKeywords();
        }
    }

    /**
     * Observer callback. Null or empty keywords are ignored, and so is any keyword that arrives
     * before the fragment exists.
     */
    private void forwardSearchKeyword(String query) {
        if (searchFragment != null && !TextUtils.isEmpty(query)) {
            searchFragment.applyQueryHint(query);
        }
    }

    private static void clearRecommendKeywords(SearchViewModel viewModel) {
        viewModel.getRecommendKeywordsLiveData().setValue(null);
    }

    private void clearViewModelRecommendKeywords() {
        getViewModelOpt().ifPresent(SearchActivity::clearRecommendKeywords);
    }

    private void loadRecommendKeywords() {
        getViewModelOpt().ifPresent(SearchActivity::loadRecommendKeywordsIfEmpty);
    }

    @Override
    protected void observeLiveData(@NonNull SearchViewModel viewModel) {
        viewModel.getRecommendKeywordsLiveData().observe(this, this::forwardSearchKeyword);
    }

    @Override
    protected Class<SearchViewModel> bindViewModel() {
        return SearchViewModel.class;
    }

    @Override
    public boolean isNeedBlurToolbar() {
        return false;
    }

    @Override
    protected Optional<HwToolbar> bindToolbar() {
        return Optional.empty();
    }

    @Override
    protected void initView() {
        View container = findViewById(R.id.fl_searchContainer);
        Logger.info("search initView into:");
        searchFragment = new SearchContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("come_from_flag", 2);
        searchFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(container.getId(), searchFragment);
        // Commits synchronously, so searchFragment is attached before loadData or the observer
        // reach it. State loss is tolerated if the activity has already saved its state.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void loadData() {
        loadRecommendKeywords();
        EventBus.getInstance().post(new EventMessage(2, true));
        if (jumpBundle == null) {
            return;
        }

        // For example, searchWord "wifi" leads to applyQuery("wifi", true) on the fragment. An
        // empty word stops here.
        final String searchKey = jumpBundle.getString("searchWord");
        if (StringUtils.isEmptyOrNullString(searchKey)) {
            return;
        }
        final SearchContainerFragment searchContainerFragment = this.searchFragment;
        if (searchContainerFragment != null) {
            searchContainerFragment.applyQuery(searchKey, true);
        }
    }

    @Override
    protected boolean disallowInterceptAdaptStatusBar() {
        return true;
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        loadRecommendKeywords();
    }

    public void exitSearch() {
        //当前不是外链跳转，关闭当前页面，当前是外链跳转，跳转到主页
        if (jumpBundle == null || jumpBundle.isOutJump()) {
            TipsRouter.getInstance().jumpToIndexNewTask(this);
        } else {
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        exitSearch();
    }

    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Clearing before recreate leaves the LiveData null, so the null check in
        // loadRecommendKeywordsIfEmpty fetches keywords again.
        clearViewModelRecommendKeywords();
        recreate();
    }
}
