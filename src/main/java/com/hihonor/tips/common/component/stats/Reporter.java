/*
 * Static entry point for statistics reporting. bd and ha wrap an event type in a new event builder
 * and reject null with NullPointerException. init starts HA analytics only when the country code
 * is valid and the user has confirmed the statement (or this is a demo build). It then fetches the
 * address asynchronously, and the result reaches handleHaUrl through URL_CONSUMER.
 */
package com.hihonor.tips.common.component.stats;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.stats.TipsHaApi;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.stats.bd.BdEvent;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.component.stats.ha.HaEvent;
import com.hihonor.tips.common.component.stats.ha.HaEventType;
import com.hihonor.tips.common.grs.TipsGrsManager;
import com.hihonor.tips.common.utils.AppPropertyUtils;
import com.hihonor.tips.common.utils.AuthorizationUtils;

import java.util.Objects;
import java.util.function.Consumer;

import log.Logger;

/**
 * Reporter
 *
 */
public class Reporter {
    public static final String HA_VERSION = "1.0";

    /**
     * Kept as a constant so every init call passes the same consumer instance to the asynchronous
     * lookup.
     */
    private static final Consumer<String> URL_CONSUMER = Reporter::handleHaUrl;

    private Reporter() {
    }

    /**
     * 使用 BdEventType 枚举,生成BdEvent
     *
     * @param bdEventType
     *
     * @return BdEvent
     */
    public static BdEvent bd(@NonNull BdEventType bdEventType) {
        Objects.requireNonNull(bdEventType);
        return new BdEvent(bdEventType);
    }

    /**
     * 使用 HaEventType 枚举, 生成HaEvent
     *
     * @param haEventType
     *
     * @return HaEvent
     */
    public static HaEvent ha(@NonNull HaEventType haEventType) {
        Objects.requireNonNull(haEventType);
        return new HaEvent(haEventType);
    }

    /**
     * Init.
     */
    public static void init() {
        // The checks run in order and each one ends init early, so no address lookup starts unless
        // both pass.
        if (!TipsGrsManager.isValidateCountryCode()) {
            Logger.warn("fail init,invalidate country code");
            return;
        }
        if (!AuthorizationUtils.isConfirmStatementOrDemoVersion()) {
            Logger.warn("fail init,no user confirm");
            return;
        }
        TipsGrsManager.ayncGetUrl(AppPropertyUtils.GRS_SERVICE_HIANALYTICS,
                AppPropertyUtils.GRS_KEY_HIANALYTICS_URL, URL_CONSUMER);
    }

    /**
     * 用获取到的地址初始化HA上报.
     *
     * @param url the url
     */
    private static void handleHaUrl(String url) {
        // An empty or null address only logs a warning; analytics stays uninitialized until init
        // runs again and succeeds.
        if (!StringUtils.isEmptyOrNullString(url)) {
            TipsHaApi.initAnalytics(AppGlobal.getContext(), url);
        } else {
            Logger.warn("fail init,invalidate url");
        }
    }

    /**
     * 重置HA的No
     */
    public static void resetHaNo() {
        // Delegates to HaEvent, which owns the shared "no" value.
        HaEvent.resetNo();
    }

    /**
     * trigger report.
     */
    public static void triggerReport() {
        // Delegates to TipsHaApi to send the cached events once it is ready.
        TipsHaApi.reportCachedWhenReady();
    }
}
