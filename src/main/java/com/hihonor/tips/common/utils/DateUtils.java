/*
 * Compares and produces epoch millisecond times using calendar dates in the system default time
 * zone.
 */
package com.hihonor.tips.common.utils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Optional;

/**
 * @see {@link Date } 和 {@link LocalDateTime} 相关的工具类
 */
public class DateUtils {

    private DateUtils() {
        // ignore
    }

    /**
     * 判断两个当前毫秒数是否是同一天
     * @param oldDate 旧的毫秒数
     * @param currentDate 当前毫秒数
     * @return 是否是同一天
     */
    public static boolean isSameDay(long oldDate, long currentDate) {
        // Both times become local dates in the default zone and are compared for equality; for
        // example, 23:59 and 00:01 on the next day give false.
        return Optional.of(new Date(oldDate))
            .map(Date::toInstant)
            .map(i -> LocalDateTime.ofInstant(i, ZoneId.systemDefault()))
            .map(LocalDateTime::toLocalDate)
            .filter(date -> Optional.of(new Date(currentDate))
                .map(Date::toInstant)
                .map(i -> LocalDateTime.ofInstant(i, ZoneId.systemDefault()))
                .map(LocalDateTime::toLocalDate)
                .filter(date::equals)
                .isPresent())
            .isPresent();
    }

    /**
     * 获取当前毫秒数
     * @return 当前毫秒数
     */
    public static long getCurrentMilliTime() {
        // Equivalent to the current epoch milliseconds, since the round trip through the default
        // zone cancels out.
        return LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

}
