/*
 * Stores per-function-number update timestamps in shared preferences under a key built from the
 * configured language and the function number, so each language tracks its own times. A missing
 * key reads as 0, and a reset writes that same 0.
 */
package com.hihonor.tips.common.cache;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.SpUtils;

/**
 * 卡片数据更新时间缓存
 *
 */
public class UpdateTimeCache {
    private UpdateTimeCache() {
    }

    /**
     * 得到缓存的接口更新时间
     *
     * @param funNum 控制该接口请求频率的功能号
     * @return 缓存的更新时间，不存在时为0
     */
    public static long getUpdateTime(String funNum) {
        String spName = getUpdateTimeSpName(funNum);
        return SpUtils.getQuery().getLong(spName, 0L);
    }

    /**
     * 取得更新时间缓存的sp名
     * 设计时间缓存与语言相关联
     *
     * @param funNum 要得到的更新时间的功能号
     * @return sp名
     */
    private static String getUpdateTimeSpName(String funNum) {
        // The function number goes through StringUtils.toUpperSafe before joining, and language en
        // gives a key starting with checkUpdateTime_en_, so a language change reads different
        // stored times.
        return "checkUpdateTime_" + ConfigUtils.getConfig().getLanguage() + "_"
                + StringUtils.toUpperSafe(funNum);
    }

    /**
     * 将时间戳缓存到本机
     *
     * @param funNum 要存储的功能号
     * @param time   时间戳
     */
    public static void putUpdateTime(String funNum, long time) {
        String spName = getUpdateTimeSpName(funNum);
        SpUtils.getEditor().putLong(spName, time).apply();
    }

    /**
     * 将功能号的更新时间重置为0
     *
     * @param funNum 功能号
     */
    public static void resetUpdateTime(String funNum) {
        String spName = getUpdateTimeSpName(funNum);
        SpUtils.getEditor().putLong(spName, 0L).apply();
    }
}
