/*
 * Base class for search fragments that manages recommended keywords, the app-bar expansion state
 * and closing search in sibling pages. Recommended keywords are fetched through the view model
 * only while its LiveData holds null, on data load and after auth success. The registered observer
 * passes each value to the subclass. A locale change sets the LiveData back to null, so the next
 * load fetches again. When the fragment is shown again, it rechecks the window size and then,
 * after a delay, closes search in sibling search fragments and signals the activity.
 */
package com.hihonor.tips.search.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import viewmodel.SearchViewModel;

import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.common.ui.BaseIndexFragment;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.widget.OnOpenSearchListener;
import com.hihonor.tips.search.R;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

public abstract class BaseSearchFragment<VM extends SearchViewModel> extends BaseIndexFragment<VM> {
    /**
     * Delay in milliseconds, counted from when the fragment becomes visible, before sibling search
     * pages are dismissed and onCloseEnd is sent.
     */
    private static final int HIDE_OTHER_SEARCH_PAGE_DELAY_MILLIS = 600;

    /**
     * Height threshold in dp: a pad in multi-window mode taller than this keeps the app bar
     * expanded.
     */
    private static final float ENOUGH_HIGH_CAN_EXPAND_VALUE = 400.0f;

    /**
     * Size that was last acted on; onWindowStateUpdate compares it by value with viewSize so that
     * repeat updates with the same size do nothing.
     */
    private ViewSize viewSizeLast = new ViewSize();
    private ViewSize viewSize = new ViewSize();
    protected int toolbarSize;


    @Override
    protected void loadData() {
        super.loadData();
        // The fetch runs only when the recommend LiveData is still null, so loading twice does not
        // request twice.
        loadRecommendKeywords();
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        loadRecommendKeywords();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarSize = getResources().getDimensionPixelSize(R.dimen.toolbar_size);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (isHidden) {
            return;
        }
        // Rechecks the window size, because it may have changed while the fragment was hidden.
        getCurrentWindowState(this::onWindowStateUpdate);
        // Runs only if the view exists; with no view, no sibling search is dismissed and
        // onCloseEnd is not sent.
        getViewOpt().ifPresent(view -> view.postDelayed(() -> {
            dismissOtherFragmentSearch();
            getIndexActivity().ifPresent(OnOpenSearchListener::onCloseEnd);
        }, HIDE_OTHER_SEARCH_PAGE_DELAY_MILLIS));
    }

    @Override
    protected void observeLiveData(@NonNull VM viewModel) {
        observeRecommendKeywordsLiveData(viewModel);
    }

    protected void dispatchSearchShowing(boolean isShowing) {
        getIndexActivity().ifPresent(activity -> activity.onSearchShowing(isShowing));
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Setting the value to null makes the next load fetch again in the new language, and
        // active observers receive null through onRecommendKeywordCallback.
        resetSearchState();
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);

        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int screenHeight = ScreenUtils.getScreenHeight(getActivity());

        // 只有宽高的size和上一次记录的size不同，才需要触发update
        viewSize.setSize(screenWidth, screenHeight);
        // For example, two updates in a row at 1080x2340 both fill viewSize, but only the first
        // gets past this check.
        if (viewSizeLast.equals(viewSize)) {
            return;
        }
        viewSizeLast.setSize(viewSize.width, viewSize.height);

        // Posted to the view so the subclass changes the app bar on the UI thread after the
        // current pass; with no view nothing is applied.
        Optional.ofNullable(getView()).ifPresent(view -> view.post(() -> {
            if (!isInMultiWindowMode()) {
                onWindowMultiAppBarLayoutExpanded(true);
            } else {
                // In multi-window mode the bar stays expanded on a pad taller than 400 dp, or in a
                // window at least as tall as it is wide. For example, a 1200x700 px phone window
                // collapses it.
                if (ScreenUtils.isPad() && DensityUtils.pxToDp(screenHeight) > ENOUGH_HIGH_CAN_EXPAND_VALUE) {
                    onWindowMultiAppBarLayoutExpanded(true);
                } else if (screenHeight >= screenWidth) {
                    onWindowMultiAppBarLayoutExpanded(true);
                } else {
                    onWindowMultiAppBarLayoutExpanded(false);
                }
            }
        }));
    }

    protected abstract void onWindowMultiAppBarLayoutExpanded(boolean isExpanded);

    /**
     * True only in multi-window mode with a window wider than tall, except on a pad that is not in
     * portrait rotation, which returns false.
     */
    protected boolean isInMultiSmallHeight() {
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(getActivity());
        if (!isInMultiWindowMode()) {
            return false;
        }
        if (ScreenUtils.isPad() && !ScreenUtils.isRotationPortrait(getActivity())) {
            return false;
        }
        return metrics.widthPixels > metrics.heightPixels;
    }

    public abstract boolean dealBackPressed();

    /**
     * 关闭搜索
     */
    public abstract void dismissSearch();

    /**
     * 搜索是否正在显示
     *
     * @return isSearchShowing 搜索是否正在显示
     */
    public abstract boolean isSearchShowing();

    protected abstract void onRecommendKeywordCallback(String recommendKeyword);

    /**
     * 关闭其它页面搜索
     */
    private void dismissOtherFragmentSearch() {
        // The delayed runnable can run after detach, and getParentFragmentManager fails on a
        // fragment that is not added.
        if (!isAdded()) {
            return;
        }
        Fragment fragment;
        for (Fragment item : getParentFragmentManager().getFragments()) {
            fragment = item;
            // Skips itself and fragments that are not search fragments, then dismisses only those
            // whose search is showing.
            if (fragment == this || !(fragment instanceof BaseSearchFragment)) {
                continue;
            }
            Optional.of((BaseSearchFragment) fragment)
                    .filter(BaseSearchFragment::isSearchShowing)
                    .ifPresent(BaseSearchFragment::dismissSearch);
        }
    }

    private void loadRecommendKeywords() {
        getViewModel().ifPresent(viewModel -> {
            if (viewModel.getRecommendKeywordsLiveData().getValue() == null) {
                viewModel.getSearchRecommendKeywords();
            }
        });
    }

    private void observeRecommendKeywordsLiveData(SearchViewModel viewModel) {
        // The observer is tied to this fragment's lifecycle, so callbacks stop when it is
        // destroyed.
        viewModel.getRecommendKeywordsLiveData().observe(this, this::onRecommendKeywordCallback);
    }

    private void resetSearchState() {
        getViewModel().ifPresent(viewModel -> viewModel.getRecommendKeywordsLiveData().setValue(null));
    }

    /**
     * Mutable width and height pair with value equality, used only to detect size changes.
     */
    private static class ViewSize {
        private int width;
        private int height;

        private void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ViewSize)) {
                return false;
            }
            ViewSize viewSize = (ViewSize) other;
            return width == viewSize.width && height == viewSize.height;
        }

        @Override
        public int hashCode() {
            return Objects.hash(width, height);
        }
    }

}
