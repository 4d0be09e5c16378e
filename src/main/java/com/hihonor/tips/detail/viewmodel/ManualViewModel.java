/*
 * Backs the manual page. It inherits comment handling, fetches recommended search keywords and
 * posts one of them, picked at random, and exposes the UG URL request from the banner repository.
 * Keyword fetch failures are only logged, and no value is posted for them.
 */
package com.hihonor.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import search.SearchRepository;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.bean.RecommendKeywordsRespBean;
import com.hihonor.tips.common.data.bean.UgRespBean;
import com.hihonor.tips.common.data.repository.BannerRepository;

import java.security.SecureRandom;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import log.Logger;

import app.schedulers.RxSchedulers;

/**
 * manual info
 *
 */
public class ManualViewModel extends BaseCommentViewModel {
    @NonNull
    private final SearchRepository searchRepository;
    @NonNull
    private final BannerRepository bannerRepository;
    @NonNull
    private final MutableLiveData<String> recommendKeywordsLiveData = new MutableLiveData<>();

    /**
     * constructor
     *
     * @param application context
     */
    public ManualViewModel(@NonNull Application application) {
        super(application);
        this.searchRepository = new SearchRepository();
        this.bannerRepository = new BannerRepository();
    }

    /**
     * Picks a uniformly random index in [0, size) with SecureRandom; with three keywords, for
     * example, the index is 0, 1 or 2. A null or empty list yields an empty string, so observers
     * then receive "" rather than no value.
     */
    @NonNull
    private String functionRandomRecommendKeywords(@NonNull RecommendKeywordsRespBean recommendKeywordsRespBean) {
        List<String> keywords = recommendKeywordsRespBean.getResults();
        if (CollectionUtils.isCollectionEmpty(keywords)) {
            return StringUtils.emptyString();
        }
        return keywords.get(new SecureRandom().nextInt(keywords.size()));
    }

    /**
     * getRecommendKeywordsLiveData
     *
     * @return live data
     */
    @NonNull
    public MutableLiveData<String> getRecommendKeywordsLiveData() {
        return recommendKeywordsLiveData;
    }

    /**
     * getSearchRecommendKeywords
     */
    public void getSearchRecommendKeywords() {
        // The chosen keyword is posted to recommendKeywordsLiveData, and an error is only logged.
        autoRecyclerDisposable(searchRepository.getRecommendKeywords()
                .map(this::functionRandomRecommendKeywords)
                .subscribeOn(RxSchedulers.io())
                .subscribe(recommendKeywordsLiveData::postValue,
                        throwable -> Logger.warn("search recommend keywords fetch exception")));
    }

    /**
     * Get Ug url
     *
     * @return UgUrl Resp
     */
    public Observable<UgRespBean> getUgUrl() {
        // Returns the repository's observable without subscribing it, so the caller chooses the
        // schedulers and owns the disposal.
        return bannerRepository.getUgUrl();
    }
}
