/*
 * Shows one page in a TipsWebView: initView wires the web view's retry and network-settings
 * buttons, loadData checks connectivity and asks the view model for the detail using the bundle's
 * url and function number, and the detail live data either shows the no-data view or loads the
 * detail's CDN url. The loading live data drives the progress bar and any view model failure shows
 * the error view. Back steps through the web history first, then either reopens the index as a new
 * task or finishes normally.
 */
package com.hihonor.tips.detail.ui;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.widget.webview.TipsWebView;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.viewmodel.DetailViewModel;

import java.util.Optional;

/**
 * Shows one resource (banner, subject, manual section, or any page url) opened by
 * {@link TipsRouter#jumpByFunNum}: the bundle's url when it has one, else the resource's page
 * looked up by its function number.
 */
@Route(path = TipsRouter.PATH_DETAIL)
public class DetailActivity extends BaseActivity<DetailViewModel> {
    /**
     * Can be null; each read goes through Optional or a null check.
     */
    @Autowired(name = "jumpBundle")
    JumpBundle jumpBundle;

    private TipsWebView webView;

    /**
     * Who opened the page, as its jump bundle says (Activity has its own getCaller() since API 35)
     *
     * @return caller
     */
    public String getCallerByJumpBundle() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getCaller).orElse(StringUtils.emptyString());
    }

    public String getFrom() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getFrom).orElse(StringUtils.emptyString());
    }

    public int getType() {
        return Optional.ofNullable(jumpBundle).map(JumpBundle::getType).orElse(0);
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_detail;
    }

    @Override
    protected Class<DetailViewModel> bindViewModel() {
        return DetailViewModel.class;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.twv_detail);
        webView.bindLifecycle(getLifecycle());
        // Retry simply reruns loadData, so connectivity is checked again before any request.
        webView.setErrorRetryClickListener(view -> loadData());
        webView.setNetworkSettingClickListener(view -> TipsRouter.getInstance().jumpWifiSetting(this));
    }

    @Override
    protected void loadData() {
        // Offline, the no-network view is shown and the view model is not asked at all.
        if (!NetUtils.isNetworkConnected(this)) {
            webView.showNoNetView();
            return;
        }
        // Null is passed for a url or function number that the bundle lacks, or for both when
        // there is no bundle.
        getViewModelOpt().ifPresent(model -> model.loadData(jumpBundle,
                Optional.ofNullable(jumpBundle).map(JumpBundle::getUrl).orElse(null),
                Optional.ofNullable(jumpBundle).map(JumpBundle::getFunNum).orElse(null)));
    }

    @Override
    protected void observeLiveData(@NonNull DetailViewModel model) {
        model.getLoadingLiveData().observe(this, webView::setShowProgressBar);
        model.getDetailLiveData().observe(this, detail -> {
            // A detail without a title keeps the current title.
            if (!StringUtils.isEmptyOrNullString(detail.getTitle())) {
                setTitle(detail.getTitle());
            }
            // An empty or null CDN url shows the no-data view and nothing is loaded.
            if (StringUtils.isEmptyOrNullString(detail.getCdnUrl())) {
                webView.showNoDataView();
                return;
            }
            webView.showContent();
            webView.loadUrl(detail.getCdnUrl());
        });
    }

    @Override
    protected void onViewModelFailure(FailureModel failureModel) {
        // Every failure shows the same error view, whose retry calls loadData.
        webView.showErrorView();
    }

    @Override
    public void onBackPressed() {
        // Web history comes first, so back walks pages inside the web view before leaving.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // An outer launch that asked for it goes back to the index instead of the caller.
        if (jumpBundle != null && jumpBundle.isBackHome()) {
            TipsRouter.getInstance().jumpToIndexNewTask(this, jumpBundle);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
