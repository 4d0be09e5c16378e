/*
 * Supplies banner entities by combining the stored copy with a cloud fetch. Cloud results are
 * converted from response beans into entities, written to the banner store and used to invalidate
 * cached banner videos before they are emitted. A failed fetch wipes the stored banners unless it
 * is a 444 "not updated" reply.
 */
package com.hihonor.tips.common.data.repository;

import androidx.annotation.NonNull;

import app.schedulers.RxSchedulers;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.ThreadPoolUtils;
import com.hihonor.tips.common.cache.BannerVideoCacheManager;
import com.hihonor.tips.common.cache.UpdateTimeCache;
import com.hihonor.tips.common.data.bean.BannersRespBean;
import com.hihonor.tips.common.data.bean.UgRespBean;
import com.hihonor.tips.common.data.dao.DaoFactory;
import com.hihonor.tips.common.data.entity.BannerEntity;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.data.net.utils.OkHttpUtils;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import log.Logger;

/**
 * banner-data
 *
 */

public class BannerRepository {
    private static ApiService getApi() {
        return RetrofitClient.getClient().getApi(ApiService.class);
    }

    /**
     * Writes the fresh list first and then lets the video cache drop the entries it makes stale;
     * both steps run synchronously within the fetch pipeline.
     */
    private void setBannersToDb(@NonNull List<BannerEntity> banners) {
        DaoFactory.getInstance().getBannersDao().addBanners(banners);
        BannerVideoCacheManager.getInstance().clearCacheForUpdate(banners);
    }

    private void clearBannerDb() {
        // The wipe is posted to a background thread and is not awaited, so it may finish after the
        // error has reached subscribers.
        ThreadPoolUtils.executeOnBackground(() ->
                DaoFactory.getInstance().getBannersDao().clearBanners());
    }

    /**
     * clear banner video cache
     *
     * @return completable
     */
    public Completable clearBannerVideoCache() {
        // Nothing is cleared until the Completable is subscribed, and the clearing then runs on
        // the io scheduler.
        return Completable.create(emitter -> {
            BannerVideoCacheManager.getInstance().clearAllCache();
            emitter.onComplete();
        }).subscribeOn(RxSchedulers.io());
    }

    /**
     * fetch banners data from cloud
     *
     * @return observable
     */
    public Observable<List<BannerEntity>> fetchBanners() {
        return getApi().getBanners()
                .map(bannerRespBean -> {
                    List<BannersRespBean.BannerBean> bannerBeans = bannerRespBean.getBanners();
                    List<BannerEntity> banners = CollectionUtils.newArrayList();
                    for (BannersRespBean.BannerBean bannerBean : bannerBeans) {
                        banners.add(new BannerEntity(bannerBean));
                    }
                    // Because persisting happens inside map, the store is updated before
                    // downstream observers receive the list.
                    setBannersToDb(banners);
                    return banners;
                })
                .doOnSubscribe(disposable -> Logger.info("load banner from cloud start."))
                .doOnNext(b -> Logger.info("load banner from cloud success."))
                .doOnError(e -> {
                    // A 444 means the server has nothing newer, so the stored banners are kept;
                    // any other error, such as a timeout, clears them.
                    if (OkHttpUtils.isResourceNotUpdate(e)) {
                        Logger.info("load banner from cloud not update.");
                    } else {
                        clearBannerDb();
                        Logger.error("load banner from cloud fail.");
                    }
                });
    }

    /**
     * load banners from local db and cloud
     *
     * @return observable
     */
    public Observable<List<BannerEntity>> loadBanners() {
        // concat subscribes to the cloud fetch only after the local read completes. A subscriber
        // therefore gets the stored list first, then the fresh list if the fetch succeeds, or the
        // fetch error (444 included).
        return Observable.concat(getBannersFromDb(), fetchBanners())
                .doOnSubscribe(disposable -> Logger.info("load banner start."))
                .doOnNext(b -> Logger.info("load banner success."));
    }

    /**
     * load local db data
     *
     * @return observable
     */
    public Observable<List<BannerEntity>> getBannersFromDb() {
        // An absent DAO result becomes an empty list, and onErrorReturnItem turns a failed read
        // into an empty list too, so this source emits one list and completes.
        return Observable.<List<BannerEntity>>create(emitter -> {
            emitter.onNext(
                    DaoFactory.getInstance().getBannersDao().getAllBanners()
                            .orElse(CollectionUtils.newArrayList())
            );
            emitter.onComplete();
        }).onErrorReturnItem(CollectionUtils.newArrayList())
                .doOnSubscribe(disposable -> Logger.info("load banner from local start."))
                .doOnNext(bannerList -> {
                    if (CollectionUtils.isCollectionEmpty(bannerList)) {
                        // An empty result, including one produced by a failed read, resets the
                        // update time kept under the key "banner".
                        UpdateTimeCache.resetUpdateTime("banner");
                        Logger.info("load banner from local is empty.");
                    }
                    Logger.info("load banner from local success.");
                })
                .doOnError(e -> Logger.error("load banner from local fail."));
    }

    /**
     * get ug url
     *
     * @return observable
     */
    public Observable<UgRespBean> getUgUrl() {
        // Returns the API observable as it is, with no persistence or logging.
        return getApi().getUgUrl();
    }
}
