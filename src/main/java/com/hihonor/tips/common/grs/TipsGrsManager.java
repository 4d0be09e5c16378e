/*
 * Resolves server addresses for the platform API, resource and CDN keys through GrsUtils, using
 * service and key names read from the tips properties. It also holds the GrsBaseInfo, which
 * records the app name and the service country. init builds that info from the device country code
 * and falls back to a local country map when the code or its source is UNKNOWN. It then stores the
 * info under a read-write lock and saves it through GrsUtils. Each lookup comes in two forms: a
 * synchronous call that returns the string, and an asynchronous one that wraps the same lookup in
 * an Observable or passes the result to a callback.
 */
package com.hihonor.tips.common.grs;

import androidx.annotation.NonNull;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.local.model.CountryCodeBean;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.PropertyUtils;

import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

import io.reactivex.rxjava3.core.Observable;

import grs.GrsUtils;

import log.Logger;

public final class TipsGrsManager {

    /**
     * Read once, when the class is loaded.
     */
    public static final String DEFAULT_API_BASE_URL = PropertyUtils.getFromTipsProperties("PLATFORM_BASE_URL");

    public static final String DEFAULT_API_BASE_URL_TEST = PropertyUtils.getFromTipsProperties("PLATFORM_BASE_TEST_URL");

    private static final String COUNTRY_SOURCE_LOCAL_MAP = "LOCAL_MAP";

    private static final String UNKNOWN_VALUE = "UNKNOWN";

    private static final String GRS_APP_NAME = PropertyUtils.getFromTipsProperties("GRS_APP_NAME");

    private static final String GRS_SERVICE_PLATFORM_API =
            PropertyUtils.getFromTipsProperties("GRS_SERVICE_PLATFORM_API");

    private static final String KEY_PLATFORM_API =
            PropertyUtils.getFromTipsProperties("GRS_KEY_TIPS_PLATFORM_API_URL");

    private static final String KEY_RES = PropertyUtils.getFromTipsProperties("GRS_KEY_RES_URL");

    private static final String KEY_CDN = PropertyUtils.getFromTipsProperties("GRS_KEY_CDN_URL");

    /**
     * Guards reads and writes of baseInfo.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    private static GrsBaseInfo baseInfo;

    /**
     * Set by init to true when the final country code is anything other than UNKNOWN; it stays
     * false until init runs.
     */
    private static boolean isCountryCode = false;

    private TipsGrsManager() {
    }

    public static Observable<String> ayncCdnAddress() {
        return ayncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_CDN);
    }

    /**
     * Delegates directly, so the callback gets whatever GrsUtils delivers, without the
     * empty-string normalisation that ayncServerAddress applies.
     */
    public static void ayncGetUrl(String serviceName, String resource, Consumer<String> callback) {
        GrsUtils.fetchUrlAsync(serviceName, resource, callback);
    }

    public static Observable<String> ayncNetApiAddress() {
        return ayncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_PLATFORM_API);
    }

    public static Observable<String> ayncResourceAddress() {
        return ayncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_RES);
    }

    public static Observable<String> ayncServerAddress(String serviceName, String resource) {
        // The lookup runs on each subscription, on the subscribing thread unless a scheduler is
        // applied. If fetchUrl throws, Observable.create sends the exception to onError.
        return Observable.create(emitter -> {
            String netApi = GrsUtils.fetchUrl(serviceName, resource);
            // A null or empty result is emitted as the empty string because RxJava forbids null
            // items, so a successful lookup always yields exactly one item and then completes.
            if (StringUtils.isEmptyOrNullString(netApi)) {
                emitter.onNext(StringUtils.emptyString());
            } else {
                emitter.onNext(netApi);
            }
            emitter.onComplete();
        });
    }

    @NonNull
    private static GrsBaseInfo genGrsBaseInfo() {
        CountryCodeBean countryCodeBean = GrsUtils.getCountryCodeBean(AppGlobal.getContext());
        String countryCode = countryCodeBean.getCountryCode();
        String countrySource = countryCodeBean.getCountrySource();
        GrsBaseInfo baseInfo = new GrsBaseInfo();
        baseInfo.setAppName(GRS_APP_NAME);
        baseInfo.setCountrySource(countrySource);
        baseInfo.setSerCountry(countryCode);
        // The comparison ignores case, so a code of "unknown" with any source triggers the local
        // mapping, and so does a valid code whose source is UNKNOWN.
        if (StringUtils.equalsIgnoreCaseNullable(UNKNOWN_VALUE, countryCode)
                || StringUtils.equalsIgnoreCaseNullable(UNKNOWN_VALUE, countrySource)) {
            return mapCountryCode(baseInfo);
        }
        return baseInfo;
    }

    public static String getCdnAddress() {
        return syncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_CDN);
    }

    public static GrsBaseInfo getGrsBaseInfo() {
        try {
            LOCK.readLock().lock();
            return baseInfo;
        } finally {
            LOCK.readLock().unlock();
        }
    }

    public static void init() {
        GrsBaseInfo grsBaseInfo = genGrsBaseInfo();
        setGrsBaseInfo(grsBaseInfo);
        // Checked after the mapping step, so a code recovered from the local map counts as valid;
        // if the map has no entry, the code stays UNKNOWN and this is false.
        isCountryCode = !StringUtils.equalsIgnoreCaseNullable(UNKNOWN_VALUE,
                grsBaseInfo.getSerCountry());
        Logger.info("grs country code validate:{}", isCountryCode);
        // Persists the final base info, mapped or not, with the application context.
        GrsUtils.saveGrsBaseInfo(AppGlobal.getContext(), grsBaseInfo);
    }

    public static boolean isValidateCountryCode() {
        return isCountryCode;
    }

    private static GrsBaseInfo mapCountryCode(GrsBaseInfo baseInfo) {
        // Looks up the ro country property first and tries the region property only when the first
        // maps to nothing. If both miss, the info is returned unchanged, still holding its UNKNOWN
        // values.
        String region = PropertyUtils.getFromGrsMapCountryProperties(
                DeviceUtils.getRoHwCountry());
        if (StringUtils.isEmptyOrNullString(region)) {
            region = PropertyUtils.getFromGrsMapCountryProperties(
                    DeviceUtils.getRoConfigHwRegion());
        }
        if (!StringUtils.isEmptyOrNullString(region)) {
            // Marks the source as LOCAL_MAP so the country is known to come from the properties
            // mapping and not from GrsUtils.
            baseInfo.setCountrySource(COUNTRY_SOURCE_LOCAL_MAP);
            baseInfo.setSerCountry(region);
        }
        return baseInfo;
    }

    private static void setGrsBaseInfo(GrsBaseInfo baseInfo) {
        try {
            LOCK.writeLock().lock();
            // Qualified with the class name because the parameter shadows the static field.
            TipsGrsManager.baseInfo = baseInfo;
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    public static String syncNetApiAddress() {
        return syncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_PLATFORM_API);
    }

    public static String syncResourceAddress() {
        return syncServerAddress(GRS_SERVICE_PLATFORM_API, KEY_RES);
    }

    /**
     * Returns the GrsUtils result as it is, which may be null or empty, unlike the asynchronous
     * form.
     */
    public static String syncServerAddress(String serviceName, String resource) {
        return GrsUtils.fetchUrl(serviceName, resource);
    }
}
