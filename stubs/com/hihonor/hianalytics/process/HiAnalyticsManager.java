// Stand-in for the device maker's analytics SDK class com.hihonor.hianalytics.process.HiAnalyticsManager:
// the analytics instances made so far, by tag.
package com.hihonor.hianalytics.process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiAnalyticsManager {
    private static final Map<String, HiAnalyticsInstance> INSTANCES = new ConcurrentHashMap<>();

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return tag == null ? null : INSTANCES.get(tag);
    }

    static void put(String tag, HiAnalyticsInstance instance) {
        INSTANCES.put(tag, instance);
    }
}
