// Stand-in for the device maker's analytics SDK class com.hihonor.hianalytics.process.HiAnalyticsInstance:
// an analytics instance that records events in memory and logs them; onReport marks the recorded events
// of a channel (0 operation, 1 maintenance) as sent. Nothing leaves the device. getEvents lists the
// recorded events.
package com.hihonor.hianalytics.process;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";

    private final String tag;
    private final HiAnalyticsConfig operConf;
    private final HiAnalyticsConfig maintConf;
    private final List<Event> events = new ArrayList<>();
    private String handsetManufacturer;
    private String handsetBrandId;
    private String appBrandId;

    private HiAnalyticsInstance(String tag, HiAnalyticsConfig operConf, HiAnalyticsConfig maintConf) {
        this.tag = tag;
        this.operConf = operConf;
        this.maintConf = maintConf;
    }

    public void setHandsetManufacturer(String manufacturer) {
        handsetManufacturer = manufacturer;
    }

    public void setHansetBrandId(String brandId) {
        handsetBrandId = brandId;
    }

    public void setAppBrandId(String brandId) {
        appBrandId = brandId;
    }

    public synchronized void onEvent(int type, String eventId, LinkedHashMap<String, String> params) {
        events.add(new Event(type, eventId, new LinkedHashMap<>(params)));
        Log.i(TAG, tag + " event " + type + " " + eventId + " " + params);
    }

    /**
     * This stub only flags the channel's unsent events as sent and logs a summary line, whereas
     * the real analytics SDK's onReport uploads that channel's pending events to its collection
     * server.
     */
    public synchronized void onReport(int type) {
        int count = 0;
        for (Event event : events) {
            if (event.type == type && !event.sent) {
                event.sent = true;
                count++;
            }
        }
        HiAnalyticsConfig conf = type == 0 ? operConf : maintConf;
        Log.i(TAG, tag + " report " + type + ": " + count + " events, country "
            + (conf == null ? null : conf.getCountryCode()) + ", device " + handsetManufacturer + "/"
            + handsetBrandId + ", app brand " + appBrandId);
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** One recorded event. */
    public static class Event {
        public final int type;
        public final String eventId;
        public final LinkedHashMap<String, String> params;
        private boolean sent;

        Event(int type, String eventId, LinkedHashMap<String, String> params) {
            this.type = type;
            this.eventId = eventId;
            this.params = params;
        }

        public boolean isSent() {
            return sent;
        }
    }

    public static class Builder {
        private HiAnalyticsConfig operConf;
        private HiAnalyticsConfig maintConf;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            operConf = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            maintConf = config;
            return this;
        }

        /** Makes the instance for this tag, or replaces it, and keeps it in HiAnalyticsManager. */
        public HiAnalyticsInstance create(String tag) {
            HiAnalyticsInstance instance = new HiAnalyticsInstance(tag, operConf, maintConf);
            HiAnalyticsManager.put(tag, instance);
            return instance;
        }
    }
}
