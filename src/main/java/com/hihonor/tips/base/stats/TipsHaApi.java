/*
 * Sends analytics events through one HiAnalytics instance tagged "HnMagicManual". initAnalytics
 * builds that instance with identical operate and maintenance configs that turn off IMEI and UDID,
 * then has both channels report. Until getInstanceByTag finds the instance, reportEvent puts
 * events in a static queue of at most 50 entries guarded by cacheLock. The first reportEvent that
 * finds the instance sends the whole queue in order and then sends its own event, so the arrival
 * order is kept. initAnalytics itself leaves the queue untouched.
 */
package com.hihonor.tips.base.stats;

import android.content.Context;
import android.os.Build;

import com.hihonor.hianalytics.process.HiAnalyticsConfig;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.hianalytics.process.HiAnalyticsManager;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Optional;

import log.Logger;

public class TipsHaApi {

    /**
     * Each value is passed as the int type argument to onEvent and onReport: OPERATE is 0 and
     * MAINTENANCE is 1.
     */
    public enum ReportType {
        OPERATE(0), MAINTENANCE(0x1);
        private int val;

        ReportType(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }


    /**
     * Holds one event until the analytics instance exists. The constructor copies params into a
     * new LinkedHashMap, so later edits to the caller's map do not change the queued event, and
     * the key order is kept.
     */
    private static class CachedEvent {
        private ReportType reportType;
        private String eventName;
        private LinkedHashMap<String, String> params;

        CachedEvent(ReportType reportType, String eventName, LinkedHashMap<String, String> params) {
            this.reportType = reportType;
            this.eventName = eventName;
            this.params = CollectionUtils.newLinkedHashMap();
            this.params.putAll(params);

        }

        /**
         * These static accessors take the event as an argument and are read by flushCache when it
         * drains the queue.
         */
        static LinkedHashMap<String, String> getParams(CachedEvent cachedEvent) {
            return cachedEvent.params;
        }

        static String getEventName(CachedEvent cachedEvent) {
            return cachedEvent.eventName;
        }

        static ReportType getReportType(CachedEvent cachedEvent) {
            return cachedEvent.reportType;
        }
    }

    /**
     * Events queued first-in first-out. The list is read and changed only inside synchronized
     * blocks on cacheLock.
     */
    private static final LinkedList<CachedEvent> eventCache = new LinkedList<>();

    private static final Object cacheLock = new Object();

    /**
     * 加入待发送的缓存
     *
     * @param reportType 上报类型 {@link ReportType}
     * @param eventName  上报事件名称
     * @param params     需要上报的参数
     */
    private static void enqueueEvent(ReportType reportType, String eventName, LinkedHashMap<String, String> params) {
        synchronized (cacheLock) {
            eventCache.add(new CachedEvent(reportType, eventName, params));
            // Keeps the newest 50 events. Adding the 51st polls off the oldest, so 60 events
            // queued before init leave events 11 through 60.
            if (eventCache.size() > 50) {
                eventCache.poll();
            }
        }
    }

    /**
     * init HiAnalytics
     */
    public static void initAnalytics(Context context, String countryCode) {
        String countryCode2 = countryCode;
        HiAnalyticsConfig operateConfig = new HiAnalyticsConfig.Builder().setCountryCode(countryCode2).setEnableImei(false).setEnableUdid(false).build();
        HiAnalyticsConfig maintenanceConfig = new HiAnalyticsConfig.Builder().setCountryCode(countryCode2).setEnableImei(false).setEnableUdid(false).build();
        // create is given the same tag that reportEvent and reportCachedWhenReady later look up
        // with getInstanceByTag.
        HiAnalyticsInstance instance =
                new HiAnalyticsInstance.Builder(context).setOperConf(operateConfig).setMaintConf(maintenanceConfig).create("HnMagicManual");

        instance.setHandsetManufacturer(Build.MANUFACTURER);
        instance.setHansetBrandId(Build.BRAND);
        instance.setAppBrandId("2");
        Logger.info("HiAnalyticsInstance refresh config success");
        // This only starts reporting on the two channels; queued events go out on the next
        // successful reportEvent.
        reportCachedWhenReady();
    }

    /**
     * 上报运营和维测
     *
     * @param instance
     */
    private static void reportOperateAndMaintenance(HiAnalyticsInstance instance) {
        instance.onReport(ReportType.OPERATE.getValue());
        instance.onReport(ReportType.MAINTENANCE.getValue());
    }


    public static void reportEvent(ReportType reportType, String eventName, LinkedHashMap<String, String> params) {
        // A null type, an event name that is empty or "null" in any case, or a null or empty
        // params map is logged and dropped, and is not queued.
        if (reportType == null || StringUtils.isEmptyOrNullString(eventName) || CollectionUtils.isMapEmpty(params)) {
            Logger.warn("onStreamEvent.null param");
            return;
        }
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag("HnMagicManual");
        if (instance != null) {
            // Draining the queue before sendEvent puts older cached events ahead of the new one.
            flushCache(instance);
            sendEvent(reportType, eventName, params, instance);
        } else {
            enqueueEvent(reportType, eventName, params);
        }
    }

    /**
     * 上报方法
     *
     * @param reportType
     * @param eventName
     * @param params
     * @param instance
     */
    private static void sendEvent(ReportType reportType, String eventName, LinkedHashMap<String, String> params, HiAnalyticsInstance instance) {
        instance.onEvent(reportType.getValue(), eventName, params);
    }

    /**
     * 清空缓存事件
     *
     * @param instance
     */
    private static void flushCache(HiAnalyticsInstance instance) {
        // The whole drain holds cacheLock, so an enqueue from another thread cannot slip in
        // between the sends.
        synchronized (cacheLock) {
            CachedEvent event;
            while ((event = eventCache.poll()) != null) {
                sendEvent(CachedEvent.getReportType(event), CachedEvent.getEventName(event), CachedEvent.getParams(event), instance);
            }
        }
    }

    /**
     * HA初始化完成后再上报
     */
    public static void reportCachedWhenReady() {
        // Does nothing when no instance with the tag exists yet.
        Optional.ofNullable(HiAnalyticsManager.getInstanceByTag("HnMagicManual"))
                .ifPresent(TipsHaApi::reportOperateAndMaintenance);
    }
}
