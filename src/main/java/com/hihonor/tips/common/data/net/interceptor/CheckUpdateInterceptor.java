/*
 * Makes each API request, except the checkUpdate and getResourceType calls, wait for a successful
 * check-update exchange for the current launch cycle. It then adds version, language and region
 * headers to the request. The check-update response is kept in an instance field and persisted to
 * shared preferences. A change of magic or doc version in it triggers a cloud resource upgrade.
 * Its per-resource update times let card, intent and banner requests be answered locally with code
 * 444 when nothing changed. A static write lock serializes the check, so concurrent requests reuse
 * one result per launch cycle.
 */
package com.hihonor.tips.common.data.net.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.cache.BannerVideoCacheManager;
import com.hihonor.tips.common.cache.HtmlZipCacheManager;
import com.hihonor.tips.common.cache.SearchCache;
import com.hihonor.tips.common.cache.UpdateTimeCache;
import com.hihonor.tips.common.data.bean.CheckUpdateReqBean;
import com.hihonor.tips.common.data.bean.CheckUpdateRespBean;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.data.net.utils.HttpRespUtils;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.upgrade.VersionUpgradeManager;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.RedDotSpUtils;
import com.hihonor.tips.common.utils.SpUtils;

import event.EventMessage;

import app.bus.EventBus;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import json.GsonHolder;

import log.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本检测拦截器
 */
public class CheckUpdateInterceptor implements Interceptor {
    private static final String TAG = "CheckUpdateInterceptor";

    /**
     * 等待时间
     */
    private static final int TIME_OUT = 10;

    /**
     * Static, so every instance in the process serializes its check-update work, while each
     * instance keeps its own cached result.
     */
    private static final ReentrantReadWriteLock REQUEST_CHECK_UPDATE_LOCK = new ReentrantReadWriteLock();

    /**
     * 启动周期，更新时间是以启动周期为单位更新一次
     */
    private volatile long lastLaunchTime;

    /**
     * 版本检测请求bean
     */
    private volatile CheckUpdateReqBean lastUpdateReqBean;

    /**
     * 版本检测结果
     */
    private volatile CheckUpdateRespBean checkUpdateRespBean;

    /**
     * 上一次版本检测结果(或者多次启动前版本检测)
     */
    private CheckUpdateRespBean lastCheckUpdateRespBean;

    /**
     * 构造
     */
    public CheckUpdateInterceptor() {
        // Loads the response persisted by an earlier run as the baseline for checkOtaUpgrade; it
        // stays null when GsonHolder yields no value.
        String responseCache = getCheckUpdateResponseCache();
        lastCheckUpdateRespBean = GsonHolder.fromJson(responseCache, CheckUpdateRespBean.class)
                .orElse(null);
    }

    /**
     * 检查OTA升级
     *
     * @param checkUpdateRespBean 版本检测结果
     */
    private void checkOtaUpgrade(@NonNull CheckUpdateRespBean checkUpdateRespBean) {
        // With no baseline bean there is nothing to compare, so no upgrade is triggered.
        if (lastCheckUpdateRespBean == null) {
            return;
        }

        String version = checkUpdateRespBean.getMagic();
        String versionLast = lastCheckUpdateRespBean.getMagic();
        String docVersion = checkUpdateRespBean.getDocVersion();
        String docVersionLast = lastCheckUpdateRespBean.getDocVersion();
        Logger.infoFormat("Version:{},VersionLast:{},docVersion:{},docVersionLast:{}", version, versionLast,
                docVersion, docVersionLast);

        // Objects.equals treats two nulls as equal; e.g. magic A to A with docVersion 1 to 2 still
        // triggers the upgrade.
        if (!Objects.equals(version, versionLast) || !Objects.equals(docVersion, docVersionLast)) {
            Logger.info("cloud resource upgrade, clean caches start");
            VersionUpgradeManager.cloudResourceUpgrade();
            Logger.info("cloud resource upgrade, clean caches complete");
        }
    }

    /**
     * Returns true when a result for this launch cycle exists, either reused or freshly fetched,
     * and false when the network call produced no response. Reuse needs a stored result, an equal
     * request bean and the same launch time, so a locale or config change within one launch sends
     * a new request.
     */
    private boolean checkUpdate(long launchTime) {
        CheckUpdateReqBean checkUpdateReqBean = createCheckUpdateReqBean(launchTime);
        if (checkUpdateRespBean != null && checkUpdateReqBean.equals(lastUpdateReqBean)
                && lastLaunchTime == launchTime) {
            return true;
        }
        // The cache clearing for a doc-language change runs before the request, so it happens even
        // when the request then fails.
        handleDocLangChanged(checkUpdateReqBean.getLang());

        // The result is read right after this call, so the call is expected to complete
        // synchronously; a failure leaves no result in this cycle and the previous value untouched.
        CheckUpdateRespBean[] response = new CheckUpdateRespBean[1];
        RetrofitClient.getClient().getApi(ApiService.class).checkUpdate(checkUpdateReqBean).blockingSubscribe(checkUpdateRespBean -> {
            response[0] = checkUpdateRespBean;
        }, throwable -> Logger.error("check update request fail"));
        // response[0] == null，表示检查更新请求失败
        if (response[0] == null) {
            Logger.warn("checkUpdate api request fail, response is null");
            return false;
        } else {
            checkUpdateRespBean = response[0];
            // 设置基础信息
            ConfigUtils.getConfig().setCloudDocVersion(checkUpdateRespBean.getDocVersion());
            ConfigUtils.getConfig().setCloudMagic(checkUpdateRespBean.getMagic());
            ConfigUtils.getConfig().setUpdateTimes(checkUpdateRespBean.getUpdateTimes());
            ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
            Logger.infoFormat("app config:product={};rom_ver={};doc_ver={};cloud_rom={};cloud_doc_ver={}",
                    config.getProductRegion(), config.getMagic(), config.getDocVersion(), config.getCloudMagic(),
                    config.getCloudDocVersion());
        }
        // Must run before setCheckUpdateResponseCache, which replaces the baseline with this
        // response.
        checkOtaUpgrade(checkUpdateRespBean);
        setCheckUpdateResponseCache(checkUpdateRespBean);
        // Listeners are notified only after the new result has been persisted.
        EventBus.getInstance().post(new EventMessage(17));
        // Recorded only after the steps above, so a later call reuses the result only once all of
        // them have run.
        lastUpdateReqBean = checkUpdateReqBean;
        lastLaunchTime = launchTime;
        // 加载一次资源类型映射
        loadResourceTypeMapping();
        return true;
    }

    /**
     * Builds the request from the app config plus device region and system locale.
     * ConfigUtils.initConfig runs when the launch time differs from the last successful one, so it
     * runs again after a failed check, since lastLaunchTime advances only on success.
     */
    private CheckUpdateReqBean createCheckUpdateReqBean(long launchTime) {
        // 不一致说明是一次新的启动周期，先初始化配置
        if (lastLaunchTime != launchTime) {
            ConfigUtils.initConfig();
        }
        CheckUpdateReqBean checkUpdateReqBean = new CheckUpdateReqBean();
        ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        checkUpdateReqBean.setProductRegion(config.getProductRegion());
        checkUpdateReqBean.setMagic(config.getMagic());
        checkUpdateReqBean.setLang(config.getLanguage());
        checkUpdateReqBean.setDocVersion(config.getDocVersion());
        checkUpdateReqBean.setRoRegion(DeviceUtils.getRoConfigHwRegion());
        checkUpdateReqBean.setRoCountry(DeviceUtils.getRoHwCountry());
        checkUpdateReqBean.setSysLang(LanguageMapUtils.getSysLocale().getLanguage());
        checkUpdateReqBean.setCountry(LanguageMapUtils.getSysLocale().getCountry());
        checkUpdateReqBean.setScript(LanguageMapUtils.getSysLocale().getScript());
        return checkUpdateReqBean;
    }

    /**
     * Needs a non-null checkUpdateRespBean, which holds once requestCheckUpdateSuccess has
     * returned true. Magic and docVersion come from the cloud response; lang and productRegion
     * come from the local config.
     */
    private Request getBaseHeaderRequest(Request originRequest) {
        return originRequest.newBuilder()
                .header("magic", checkUpdateRespBean.getMagic())
                .header("lang", ConfigUtils.getConfig().getLanguage())
                .header("docVersion", checkUpdateRespBean.getDocVersion())
                .header("productRegion", ConfigUtils.getConfig().getProductRegion()).build();
    }

    private String getCheckUpdateResponseCache() {
        return SpUtils.getQuery().getString("checkUpdateResponse", "{}");
    }

    /**
     * 语言切换时清除 html 缓存、视频缓存和搜索缓存
     *
     * @param lang lang
     */
    private void handleDocLangChanged(String lang) {
        // The doc language is kept in the permanent preferences and is rewritten only after a
        // change is detected and the three caches are cleared.
        String oldLanguage = SpUtils.getQueryPermanent().getString("doc_language", "");
        if (!StringUtils.equalsNullable(lang, oldLanguage)) {
            Logger.infoFormat("{}:clear cache.when doc lang changed", TAG);
            HtmlZipCacheManager.getInstance().clearHtmlCacheDir();
            BannerVideoCacheManager.getInstance().clearAllCache();
            SearchCache.clear();
            SpUtils.getEditorPermanent().putString("doc_language", lang).apply();
        }
    }

    /**
     * banners 接口处理
     *
     * @param chain chain
     * @return response
     * @throws IOException 异常
     */
    private Response interceptApiBanners(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String metaName = "banner";
        // A server time of 0 never short-circuits; e.g. server 5 and cached 5 give a local 444
        // answer with no network call.
        long metaVersion = checkUpdateRespBean.getUpdateTime(metaName);
        long oldMetaVersion = UpdateTimeCache.getUpdateTime(metaName);
        if (metaVersion != 0 && metaVersion == oldMetaVersion) {
            return HttpRespUtils.response(chain.request(), 444, "banner need not check update");
        }

        Response originResponse = chain.proceed(getBaseHeaderRequest(originRequest));

        // The cached time advances only on HTTP 200, so a failed fetch is retried on the next
        // request.
        if (originResponse.code() == 200) {
            UpdateTimeCache.putUpdateTime(metaName, metaVersion);
        }
        return originResponse;
    }

    /**
     * 资源接口处理
     *
     * @param chain chain
     * @param metaName metaName
     * @return response
     * @throws IOException 异常
     */
    private Response interceptApiResource(Chain chain, String metaName) throws IOException {
        Request originRequest = chain.request();

        // Uses the same update-time gate as the banner handler, keyed by the metaName passed in,
        // which is card or intent.
        long metaVersion = checkUpdateRespBean.getUpdateTime(metaName);
        long oldMetaVersion = UpdateTimeCache.getUpdateTime(metaName);

        if (metaVersion != 0 && metaVersion == oldMetaVersion) {
            return HttpRespUtils.response(chain.request(), 444, metaName + " need not check update");
        }

        Response originResponse = chain.proceed(getBaseHeaderRequest(originRequest));

        if (originResponse.code() == 200) {
            UpdateTimeCache.putUpdateTime(metaName, metaVersion);
        }
        return originResponse;
    }

    /**
     * 主题接口处理
     *
     * @param chain chain
     * @return response
     * @throws IOException 异常
     */
    private Response interceptApiSubjects(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String metaName = "subject";
        long metaVersion = checkUpdateRespBean.getUpdateTime(metaName);
        long oldMetaVersion = UpdateTimeCache.getUpdateTime(metaName);

        // Unlike cards, intents and banners, subjects are always fetched; the update time only
        // decides whether the red dot is shown.
        Response originResponse = chain.proceed(getBaseHeaderRequest(originRequest));

        if (originResponse.code() == 200 && metaVersion != oldMetaVersion) {
            // The red dot needs both times to be known; e.g. cached 0 and server 7 just records 7,
            // while cached 5 and server 7 also sets the dot.
            if (oldMetaVersion != 0 && metaVersion != 0) {
                RedDotSpUtils.needShowSubjectRedDot(true);
            }
            UpdateTimeCache.putUpdateTime(metaName, metaVersion);
        }
        return originResponse;
    }

    /**
     * 按请求路径分发：接口版本未变化时直接返回，否则添加 magic,docVersion,lang,productRegion 请求头后继续请求
     *
     * @param chain chain
     * @return response
     * @throws IOException 异常
     */
    @NonNull
    private Response interceptRequestPath(@NonNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        String requestPath = chain.request().url().encodedPath();
        // Paths are matched exactly against the encoded path, so any other form falls through to
        // the default branch, which only adds headers.
        switch (requestPath) {
            case "/magic-tips-service/query/v1/getCards":
                return interceptApiResource(chain, "card");
            case "/magic-tips-service/query/v1/intents":
                return interceptApiResource(chain, "intent");
            case "/magic-tips-service/query/v1/banners":
                return interceptApiBanners(chain);
            case "/magic-tips-service/query/v1/subjects":
                return interceptApiSubjects(chain);
            default:
                return chain.proceed(getBaseHeaderRequest(originRequest));
        }
    }

    /**
     * 加载一次资源类型映射
     */
    private void loadResourceTypeMapping() {
        // The mapping is fetched again when the server time changed, is 0, or ResourceManager has
        // no cached copy. The new time is stored only through the completion callback.
        long metaVersion = checkUpdateRespBean.getUpdateTime("restype");
        long oldMetaVersion = UpdateTimeCache.getUpdateTime("restype");
        if (metaVersion != 0 && metaVersion == oldMetaVersion && ResourceManager.getInstance().isCached()) {
            Logger.info("resourceTypeMapping is not updated, no need to request");
            return;
        }
        ResourceManager.getInstance()
                .fetchResourceTypeMapping(() -> UpdateTimeCache.putUpdateTime("restype", metaVersion));
    }

    /**
     * Retries a 10 ms tryLock until it wins or the call is cancelled. The winner runs checkUpdate
     * while holding the lock, so threads that were waiting then find the fresh result and reuse
     * it.
     */
    private boolean requestCheckUpdateSuccess(Chain chain) {
        try {
            // 获取不到锁时重试，直至请求被取消
            do {
                if (REQUEST_CHECK_UPDATE_LOCK.writeLock().tryLock(TIME_OUT, TimeUnit.MILLISECONDS)) {
                    if (chain.call().isCanceled()) {
                        return false;
                    }
                    return checkUpdate(ConfigUtils.getLaunchTime());
                }
            } while (!chain.call().isCanceled());
        } catch (InterruptedException e) {
            // An interrupt while waiting counts as failure and leads to the 444 response.
            return false;
        } finally {
            // Unlocks only when this thread holds the lock, which covers the returns inside the
            // loop.
            if (REQUEST_CHECK_UPDATE_LOCK.writeLock().isHeldByCurrentThread()) {
                REQUEST_CHECK_UPDATE_LOCK.writeLock().unlock();
            }
        }
        return false;
    }

    private void setCheckUpdateResponseCache(CheckUpdateRespBean checkUpdateRespBean) {
        lastCheckUpdateRespBean = checkUpdateRespBean;
        SpUtils.getEditor().putString("checkUpdateResponse", GsonHolder.toJson(lastCheckUpdateRespBean)).apply();
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        String requestPath = originRequest.url().encodedPath();
        // These paths skip the check-update gate and the extra headers; checkUpdate issues the
        // checkUpdate call itself.
        if (TextUtils.isEmpty(requestPath) || "/magic-tips-service/query/v1/checkUpdate".equals(requestPath)
                || "/magic-tips-service/query/v1/getResourceType".equals(requestPath)) {
            return chain.proceed(originRequest);
        }

        // 请求检测更新接口
        if (!requestCheckUpdateSuccess(chain)) {
            // A failed or cancelled check is answered locally with 444 and never reaches the
            // server.
            return HttpRespUtils.response(chain.request(), 444, "not check update");
        }

        return interceptRequestPath(chain);
    }
}
