/*
 * Manages the offline HTML zip cache for one card. cacheCard waits one second and then asks the
 * cache repository to store the card's zip, and getCacheHtmlLoadPath asks it for the card's local
 * load path. Both do nothing, or return an empty string, when the card, its funNum or its paths
 * are missing or the config disables caching. The class also replaces the inherited comment-state
 * LiveData with its own instance.
 */
package com.hihonor.tips.detail.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.repository.HtmlZipCacheRepository;
import com.hihonor.tips.common.model.CardModel;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.db.entity.CommentStateEntity;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

import log.Logger;

/**
 * single card view model
 *
 */
public class SingleCardViewModel extends BaseCommentViewModel {
    /**
     * The delay, in seconds, between a cacheCard call and the start of caching.
     */
    private static final int BEGIN_CACHE_DELAYED_SECOND = 1;

    @NonNull
    private final HtmlZipCacheRepository htmlZipCacheRepository = new HtmlZipCacheRepository();

    /**
     * This field hides the base class's protected field of the same name. Because the getter is
     * overridden and fetchCommentState posts through the getter, comment state lands here and the
     * base field is never posted to.
     */
    @NonNull
    private final MutableLiveData<CommentStateEntity> commentStateLiveData = new MutableLiveData<CommentStateEntity>();

    /**
     * constructor
     *
     * @param application context
     */
    public SingleCardViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Cache card
     *
     * @param cardModel cardModel
     */
    public void cacheCard(CardModel cardModel) {
        // Caching needs all three of funNum, the zip URL and the HTML path, and returns silently
        // if any is null or empty.
        if (cardModel == null) {
            return;
        }

        String funNum = cardModel.getFunNum();
        if (TextUtils.isEmpty(funNum)) {
            return;
        }

        String zipUrl = cardModel.getZipPath();
        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }

        String htmlPath = cardModel.getHtmlZipPath();
        if (TextUtils.isEmpty(htmlPath)) {
            return;
        }

        // The caching switch is read from config on every call, so a config change applies to the
        // next call.
        if (!ConfigUtils.getConfig().isHasCache()) {
            Logger.debug("config disable cache function");
            return;
        }

        // Observable.timer emits on RxJava's computation scheduler by default, so cacheHtmlZip is
        // called on that thread after the one-second delay. Any error is logged with the funNum.
        autoRecyclerDisposable(Observable.timer(BEGIN_CACHE_DELAYED_SECOND, TimeUnit.SECONDS)
                .subscribe(aLong -> htmlZipCacheRepository.cacheHtmlZip(zipUrl, funNum, htmlPath,
                        cardModel.getPublishTime()), throwable -> Logger.error("Cache failed : {}", funNum)));
    }

    /**
     * get cache path
     *
     * @param cardModel cardModel
     * @return path
     */
    public String getCacheHtmlLoadPath(CardModel cardModel) {
        // Unlike cacheCard, this needs no zip URL. funNum, the HTML path and the publish time are
        // passed together to the repository to resolve the path.
        if (cardModel == null) {
            return StringUtils.emptyString();
        }

        String funNum = cardModel.getFunNum();
        if (TextUtils.isEmpty(funNum)) {
            return StringUtils.emptyString();
        }

        String htmlPath = cardModel.getHtmlZipPath();
        if (TextUtils.isEmpty(htmlPath)) {
            return StringUtils.emptyString();
        }

        if (!ConfigUtils.getConfig().isHasCache()) {
            return StringUtils.emptyString();
        }

        return htmlZipCacheRepository.getCacheHtmlLoadPath(funNum, htmlPath, cardModel.getPublishTime());
    }

    /**
     * getCommentStateLiveData
     *
     * @return comment state info
     */
    @Override
    public MutableLiveData<CommentStateEntity> getCommentStateLiveData() {
        return commentStateLiveData;
    }
}
