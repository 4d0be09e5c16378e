/*
 * Rejects repeated taps. For each integer key it remembers the uptime of the last accepted event
 * and refuses events that arrive within a given window. Views are keyed by their hashCode and
 * resource ids by their value, both in one static map. The convenience methods only choose an 800
 * ms or 300 ms window.
 */
package com.hihonor.tips.base.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;

/**
 * 节流工具类
 *
 */
public class ThrottleUtils {
    /**
     *
     * 默认的防抖间隔
     */
    public static final long MINIMUM_CLICK_DELTA_MILLISECONDS = 800L;

    /**
     * 防抖间隔-300ms
     */
    public static final long THROTTLE_300_MILLISECONDS = 300L;

    /**
     * Holds the last accepted uptime per key. Entries are added or overwritten but never removed.
     */
    private static final Map<Integer, Long> TIMESTAMPS = CollectionUtils.newHashMap();

    // 找到时间戳
    private static long findLastTimestamp(int viewId) {
        for (Map.Entry<Integer, Long> entry : TIMESTAMPS.entrySet()) {
            if (viewId == NumberParseUtils.intValue(entry.getKey())) {
                return entry.getValue();
            }
        }
        // -1 marks a key that has never been seen.
        return -1L;
    }

    // 把时间戳放入
    private static void putTimestamp(int viewId, long timestamp) {
        TIMESTAMPS.put(viewId, timestamp);
    }

    /**
     * 功能描述 id是否重复
     *
     * @param id id
     * @param validDelta 有效时间差
     * @return boolean 是否重复
     */
    public static boolean isRepeatedId(int id, long validDelta) {
        // uptimeMillis is monotonic, so the difference is not disturbed by changes to the wall
        // clock.
        long now = SystemClock.uptimeMillis();
        long lastTime = findLastTimestamp(id);
        // Example with an 800 ms window: a call at 1000 is accepted and stores 1000. A call at
        // 1500 differs by 500, counts as repeated and leaves 1000 stored. A call at 1800 differs
        // by exactly 800 and is still repeated. A call at 1801 is accepted and stores 1801.
        boolean canTrigger = lastTime == -1L || ((now - lastTime) > validDelta);
        if (canTrigger) {
            putTimestamp(id, now);
            return false;
        }
        return true;
    }

    /**
     * 功能描述 view是否重复
     *
     * @param view view
     * @param validDelta 有效时间差
     * @return boolean 是否重复
     */
    public static boolean isRepeatedView(View view, long validDelta) {
        if (view == null) {
            return false;
        }
        return isRepeatedId(view.hashCode(), validDelta);
    }

    public static boolean isRepeatedClick(View view) {
        if (view == null) {
            return false;
        }
        return isRepeatedView(view, MINIMUM_CLICK_DELTA_MILLISECONDS);
    }

    public static boolean isRepeatedTap(int resId) {
        return isRepeatedId(resId, THROTTLE_300_MILLISECONDS);
    }

    public static boolean isRepeatedViewTap(View view) {
        if (view == null) {
            return false;
        }
        return isRepeatedView(view, THROTTLE_300_MILLISECONDS);
    }
}
