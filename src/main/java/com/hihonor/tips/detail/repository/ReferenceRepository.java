/*
 * Caches related-tip references per product region and function number in a static concurrent map
 * shared by every instance, and invalidates that cache whenever the current configuration changes.
 * The configuration is reduced to a tag string that is held under a read-write lock.
 * getReferencesFromCache emits a cached entity or completes empty. loadReferences asks the server,
 * keeps only the first returned reference, stamps it with the region and product list, and stores
 * it under the same key that the cache lookup reads. checkFunNumExist separately maps a batch
 * resource query to the function numbers the server returned.
 */
package com.hihonor.tips.detail.repository;

import com.google.gson.JsonParseException;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.bean.ReferenceReqBean;
import com.hihonor.tips.common.data.bean.ReferenceRespBean;
import com.hihonor.tips.common.data.bean.ResourceRespBatchBean;
import com.hihonor.tips.common.data.bean.ResourceRespBean;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.data.repository.ResourceRepository;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.db.entity.ReferenceEntity;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.core.Observable;

import json.GsonHolder;

import log.Logger;

/**
 * 相关技巧数据处理类
 */
public class ReferenceRepository {
    /**
     * Guards only configTag; referenceMap relies on its own concurrency instead.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    private static final int DEFAULT_SIZE = 16;

    private static final String DIVIDER = "/";

    /**
     * Keys have the form productRegion/funNum. Being static, entries survive across repository
     * instances until the config changes.
     */
    private static ConcurrentHashMap<String, ReferenceEntity> referenceMap = new ConcurrentHashMap<>(DEFAULT_SIZE);

    /**
     * Holds the config snapshot that the cached entries belong to; it is empty when the config is
     * missing or invalid.
     */
    private static String configTag;

    private ResourceRepository resourceRepository;

    static {
        // Records the config at class load, so the first cache lookup compares against it rather
        // than against null.
        setConfigTag(generateConfigTag(ConfigUtils.getConfig()));
        clearCache();
    }

    /**
     * 构造方法
     */
    public ReferenceRepository() {
        resourceRepository = new ResourceRepository();
    }

    /**
     * Returns true only when the config moved on. It clears every entry and then stores the new
     * tag, so the next call sees the same config and can use the cache again.
     */
    private boolean checkForClearCache() {
        boolean isSameConfig = isSameConfig();
        if (!isSameConfig) {
            Logger.info("config change, clear reference cache.");
            clearCache();
            setConfigTag(generateConfigTag(ConfigUtils.getConfig()));
        }

        return !isSameConfig;
    }

    private static void clearCache() {
        referenceMap.clear();
    }

    /**
     * Joins launch time, language, cloud magic and doc version with "/". For example, L, en, M and
     * V give "L/en/M/V"; a change to any one part makes a different tag.
     */
    private static String generateConfigTag(ConfigUtils.ConfigEntity configEntity) {
        if (configEntity == null || !configEntity.isValid()) {
            return StringUtils.emptyString();
        }

        return StringUtils.newStringBuilder().append(ConfigUtils.getLaunchTime()).append(DIVIDER)
                .append(configEntity.getLanguage()).append(DIVIDER)
                .append(configEntity.getCloudMagic()).append(DIVIDER)
                .append(configEntity.getCloudDocVersion()).toString();
    }

    /**
     * For example, region R and funNum F give the key "R/F".
     */
    private String generateReferenceKey(String productRegion, String funNum) {
        return productRegion + DIVIDER + funNum;
    }

    /**
     * The magic value comes from the config at request time, next to the caller's region, funNum
     * and product list.
     */
    private ReferenceReqBean generateReferenceReqBean(String productRegion, List<String> prodList, String funNum) {
        ConfigUtils.ConfigEntity configEntity = ConfigUtils.getConfig();
        ReferenceReqBean.ReqBean reqParam = new ReferenceReqBean.ReqBean();
        reqParam.setProductRegion(productRegion);
        reqParam.setMagic(configEntity.getCloudMagic());
        reqParam.setFunNum(funNum);
        ReferenceReqBean referenceReqBean = new ReferenceReqBean();
        referenceReqBean.setQueryParam(reqParam);
        referenceReqBean.setProdList(prodList);
        return referenceReqBean;
    }

    private static ApiService getApi() {
        return RetrofitClient.getClient()
            .getApi(ApiService.class);
    }

    /**
     * The read lock lets concurrent readers see the value last written by setConfigTag.
     */
    private static String getConfigTag() {
        try {
            LOCK.readLock().lock();
            return configTag;
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Compares the stored tag with one freshly built from the current config, ignoring case.
     */
    private boolean isSameConfig() {
        return StringUtils.equalsIgnoreCaseNullable(getConfigTag(), generateConfigTag(ConfigUtils.getConfig()));
    }

    /**
     * Round-trips the bean through JSON so that fields with matching names land in
     * ReferenceEntity. A parse failure yields an empty entity instead of an error.
     */
    private ReferenceEntity parseReferenceEntity(ReferenceRespBean.ReferenceBean reference) {
        try {
            String json = GsonHolder.toJson(reference);
            return GsonHolder.getGson().fromJson(json, ReferenceEntity.class);
        } catch (JsonParseException e) {
            Logger.error("convert to ReferenceEntity failed.{}", e.getClass().getSimpleName());
            return new ReferenceEntity();
        }
    }

    /**
     * Only the first reference is used. A null or empty list, or a null first element, gives a
     * fresh empty entity, so loadReferences always has an object to stamp and cache.
     */
    private ReferenceEntity parseReferencesFromRespBean(ReferenceRespBean referenceRespBean) {
        return Optional.ofNullable(referenceRespBean.getReferencesList())
                .filter(list -> !CollectionUtils.isCollectionEmpty(list))
                .map(list -> list.get(0))
                .map(this::parseReferenceEntity)
                .orElseGet(ReferenceEntity::new);

    }

    private static void setConfigTag(String newConfigTag) {
        try {
            LOCK.writeLock().lock();
            configTag = newConfigTag;
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * 查询引用的 funNum 列表
     *
     * @param funNumList 引用的 funNum 列表
     * @return 当前服务器存在的 funNum
     */
    public Observable<List<String>> checkFunNumExist(List<String> funNumList) {
        // Null or empty input completes without emitting and sends no request.
        if (CollectionUtils.isCollectionEmpty(funNumList)) {
            return Observable.empty();
        }
        Observable<ResourceRespBatchBean> observable = resourceRepository.getResourceByFunNum(funNumList);
        // Each batch response becomes the funNums of the resources it contains, or an empty list
        // when it has none.
        return observable.map(resourceRespBatchBean -> {
            Collection<ResourceRespBean> resourceRespBeans = resourceRespBatchBean.getResourceList();
            if (CollectionUtils.isCollectionEmpty(resourceRespBeans)) {
                return CollectionUtils.newArrayList();
            }
            return resourceRespBeans.stream()
                    .map(ResourceRespBean::getFunNum)
                    .collect(Collectors.toList());
        });
    }

    /**
     * 获取相关技巧
     *
     * @param productRegion 产品形态+版本
     * @param prodList 产品列表信息
     * @param funNum 功能号
     * @return 相关数据
     */
    public Observable<ReferenceEntity> getReferencesFromCache(String productRegion, List<String> prodList,
            String funNum) {
        if (StringUtils.isEmptyOrNullString(productRegion) || StringUtils.isEmptyOrNullString(funNum)) {
            Logger.warn("productRegion is null ({}) or funNum is null ({})",
                    StringUtils.isEmptyOrNullString(productRegion), StringUtils.isEmptyOrNullString(funNum));

            return Observable.empty();
        }

        // The checks run at subscription, not at call time. Every miss completes without onNext,
        // so subscribers just see an empty stream.
        return Observable.create(emitter -> {
            if (checkForClearCache()) {
                Logger.info("config change, will get reference from server.");
                emitter.onComplete();
                return;
            }

            String referenceKey = generateReferenceKey(productRegion, funNum);
            // Missing keys complete empty.
            if (!referenceMap.containsKey(referenceKey)) {
                Logger.info("reference is not cached, will get reference from server.");
                emitter.onComplete();
                return;
            }

            // The get can still return null if the map is cleared between containsKey and get,
            // because ConcurrentHashMap stores no null values.
            ReferenceEntity referenceEntity = referenceMap.get(referenceKey);
            if (referenceEntity == null) {
                Logger.info("reference get from cache is null, will get reference from server.");
                emitter.onComplete();
                return;
            }

            // A cached entry fetched for a different set of products counts as a miss.
            if (!isSameProdList(referenceEntity.getProdIdList(), prodList)) {
                Logger.info("the prodList is change, will get reference from server.");
                emitter.onComplete();
                return;
            }

            Logger.info("reference get from cache success.");

            emitter.onNext(referenceEntity);
            emitter.onComplete();
        });
    }

    /**
     * 判断前款列表是否一致
     *
     * @param prodIdList 列表1
     * @param otherProdIdList 列表2
     * @return true：一致，false：不一致
     */
    public boolean isSameProdList(List<String> prodIdList, List<String> otherProdIdList) {
        // Two null or empty lists match; only one empty does not. Otherwise mutual containment
        // ignores order and duplicates, so [a,b,a] and [b,a] match.
        if (CollectionUtils.isCollectionEmpty(prodIdList) && CollectionUtils.isCollectionEmpty(otherProdIdList)) {
            return true;
        }
        if (CollectionUtils.isCollectionEmpty(prodIdList) || CollectionUtils.isCollectionEmpty(otherProdIdList)) {
            return false;
        }

        return prodIdList.containsAll(otherProdIdList) && otherProdIdList.containsAll(prodIdList);
    }

    /**
     * 获取相关技巧
     *
     * @param productRegion 产品形态+版本
     * @param prodList 产品列表信息
     * @param funNum 功能号
     * @return 相关数据
     */
    public Observable<ReferenceEntity> loadReferences(String productRegion, List<String> prodList, String funNum) {
        if (StringUtils.isEmptyOrNullString(productRegion) || StringUtils.isEmptyOrNullString(funNum)) {
            Logger.warn("productRegion is null ({}) or funNum is null ({})",
                    StringUtils.isEmptyOrNullString(productRegion), StringUtils.isEmptyOrNullString(funNum));

            return Observable.empty();
        }

        // The request object is kept because its product list is stamped on the entity, which
        // makes later isSameProdList checks compare against what was actually sent.
        ReferenceReqBean reqParam = generateReferenceReqBean(productRegion, prodList, funNum);
        Observable<ReferenceRespBean> observable = getApi().getReferences(reqParam);

        return observable.map(referenceRespBean -> {
            ReferenceEntity referenceEntity = parseReferencesFromRespBean(referenceRespBean);
            referenceEntity.setProductRegion(productRegion);
            referenceEntity.setProdIdList(reqParam.getProdList());
            // Overwrites any earlier entry for the same region and funNum.
            referenceMap.put(generateReferenceKey(productRegion, funNum), referenceEntity);
            Logger.info("cached references");
            return referenceEntity;
        });
    }
}
