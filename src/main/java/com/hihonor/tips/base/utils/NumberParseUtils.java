/*
 * Parses any object into float, int or long. It turns the object into text with String.valueOf,
 * hands that to the standard parser, and on NumberFormatException logs and returns a default,
 * which is 0 unless one is given. A null argument becomes the text "null", so it also falls back
 * to the default.
 */
package com.hihonor.tips.base.utils;

import log.Logger;

public final class NumberParseUtils {
    /**
     * Only writes a fixed message to the error log; no count is kept.
     */
    private static void incrementErrorCount() {
        Logger.error("NumberFormatException");
    }

    /**
     * 安全获取Float,支持-Float.MAX_VALUE ~ Float.MAX_VALUE
     *
     * @param floatValue 待解析的对象
     */
    public static float floatValue(Object floatValue) {
        return floatValue(floatValue, 0.0f);
    }

    /**
     * 安全获取Float,支持-Float.MAX_VALUE ~ Float.MAX_VALUE
     *
     * @param floatValue             待解析的对象
     * @param defaultForInvalidInput 解析失败时返回的默认值
     * @return 解析结果，解析失败时返回默认值
     */
    public static float floatValue(Object floatValue, float defaultForInvalidInput) {
        String wrappingString = String.valueOf(floatValue);
        float v;
        try {
            // Float.parseFloat trims whitespace and accepts forms such as "1.5f", "NaN" or
            // "Infinity". Text beyond float range, like "1e40", gives Infinity rather than the
            // default.
            v = Float.parseFloat(wrappingString);
        } catch (NumberFormatException e) {
            incrementErrorCount();
            v = defaultForInvalidInput;
        }
        return v;
    }

    /**
     * 安全获取Integer,支持Integer.MIN_VALUE ~ Integer.MAX_VALUE
     *
     * @param integerValue 待解析的对象
     */
    public static int intValue(Object integerValue) {
        return intValue(integerValue, 0);
    }

    /**
     * 安全获取Integer,支持Integer.MIN_VALUE ~ Integer.MAX_VALUE
     *
     * @param integerValue           待解析的对象
     * @param defaultForInvalidInput 解析失败时返回的默认值
     * @return 解析结果，解析失败时返回默认值
     */
    public static int intValue(Object integerValue, int defaultForInvalidInput) {
        String wrappingString = String.valueOf(integerValue);
        int v;
        try {
            // Parsing is strict: intValue(12L) gives 12, but intValue(3.5) sees "3.5" and returns
            // the default. The same happens for " 7" with a space, or for 3000000000L, which is
            // outside the int range.
            v = Integer.parseInt(wrappingString);
        } catch (NumberFormatException e) {
            incrementErrorCount();
            v = defaultForInvalidInput;
        }
        return v;
    }


    /**
     * 安全获取long,支持Long.MIN_VALUE ~ Long.MAX_VALUE
     *
     * @param longValue 待解析的对象
     */
    public static long longValue(Object longValue) {
        return longValue(longValue, 0);
    }

    /**
     * 安全获取long,支持Long.MIN_VALUE ~ Long.MAX_VALUE
     *
     * @param longValue              待解析的对象
     * @param defaultForInvalidInput 解析失败时返回的默认值
     * @return 解析结果，解析失败时返回默认值
     */
    public static long longValue(Object longValue, long defaultForInvalidInput) {
        String wrappingString = String.valueOf(longValue);
        long v;
        try {
            // As with intValue, a Double such as 2.0 becomes "2.0" and falls back to the default,
            // because Long.parseLong accepts no decimal point.
            v = Long.parseLong(wrappingString);
        } catch (NumberFormatException e) {
            incrementErrorCount();
            v = defaultForInvalidInput;
        }
        return v;
    }

    public static int minInt(int size1, int size2) {
        return size1 < size2 ? size1 : size2;
    }
}
