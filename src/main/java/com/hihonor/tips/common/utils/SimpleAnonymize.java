/*
 * Masks text that could identify a user before it is logged or reported. Runs of 6 to 13 digits
 * become six asterisks, the three characters before each '@' are starred, and up to ten characters
 * after each "address" are starred. filterSensitiveContent chains these steps with numbers first,
 * and the ForShort and ForLong variants first cut input to 8 or 15 characters. Each step
 * NFKC-normalizes its own input and returns an empty string for null input.
 */
package com.hihonor.tips.common.utils;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主要用来进行简单的匿名化处理，使敏感信息无法被轻易识别
 *
 */
public class SimpleAnonymize {
    /**
     * 默认不明字符
     */
    private static final char DEFAULT_ANONYMOUS_CHAR = '*';

    /**
     * 邮箱地址替换长度
     */
    private static final int EMAIL_ANONYMOUS_LENGTH = 3;

    /**
     * 起始无效索引
     */
    private static final int DEFAULT_INDEX = -1;

    /**
     * 前台地址简单处理匹配正则字节数
     */
    private static final int ADDRESS_ANONYMOUS_LENGTH = 10;

    /**
     * 地址（仅针对前台文章）处理匹配字段
     */
    private static final String ADDRESS_TAG = "address";

    /**
     * 邮箱地址（仅针对前台文章）处理匹配字段
     */
    private static final String EMAIL_TAG = "@";

    /**
     * Exclusive upper bound for isValidType, so only types 1 to 9999 pass.
     */
    private static final int TYPE_REM = 10000;

    /**
     * 匹配字段用以异常处理替换
     */
    private static final String MASK_ASTERISK = "******";

    /**
     * Matches greedy digit runs of 6 to 13. A 15-digit run matches its first 13 digits and leaves
     * the last 2 unmasked; runs of 5 digits or fewer are left alone.
     */
    private static final String REGEX_PHONE_NUMBER = "[0-9]{6,13}";

    /**
     * 用于写入数据埋点或其他外部日志中的字段（出参），日志最大长度为8
     */
    private static final int UN_TRUST_CONTENT_MAX_LENGTH_SHORT = 8;

    /**
     * 用于写入数据埋点或其他外部日志中的字段（出参），日志最大长度为15
     */
    private static final int UN_TRUST_CONTENT_MAX_LENGTH_LONG = 15;

    private SimpleAnonymize() {
    }

    /**
     * 用于写入数据埋点或其他外部日志中的字段（出参）
     * 这里对包名字段处理分为两种：
     * 1、能获取到应用信息的包名，直接清洗敏感信息。
     * 2、其他包名，截取前8位后清洗敏感信息。
     *
     * @param appPackageName 字段内容
     * @return 屏蔽敏感或含意不清字符
     */
    @NonNull
    public static String correctPackageName(String appPackageName) {
        if (StringUtils.isEmptyOrNullString(appPackageName)) {
            return StringUtils.emptyString();
        }
        // Package names that resolve to app info are filtered at full length; any other name is
        // cut to 8 characters before filtering.
        return AppInfoUtils.getAppInfo(appPackageName).isPresent()
                ? filterSensitiveContent(appPackageName)
                : filterSensitiveContentForShort(appPackageName);
    }

    /**
     * 敏感信息清洗
     * 隐藏地址的敏感搜索结果
     *
     * @param content 字段内容
     * @return 屏蔽敏感或含意不清字符
     */
    public static String filterAddress(String content) {
        if (StringUtils.isEmptyOrNullString(content)) {
            return StringUtils.emptyString();
        }
        String newContent = StringUtils.normalizeNfkc(content);
        // Case-insensitive literal match, so "Address" and "ADDRESS" are both found. All offsets
        // are collected before any masking; this works because replaceChar keeps the string
        // length, so later offsets still line up.
        Pattern pattern = Pattern.compile(ADDRESS_TAG, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(newContent);
        List<Integer> starts = CollectionUtils.newArrayList();
        List<Integer> ends = CollectionUtils.newArrayList();
        while (matcher.find()) {
            starts.add(matcher.start());
            ends.add(matcher.end());
        }
        int len = ends.size();
        for (int i = 0; i < len; i++) {
            // Masking starts one character after the keyword, skipping a separator such as ':',
            // and covers ten characters; if the next keyword begins sooner, the mask stops there.
            // For "address: 12 High St" the keyword ends at 7, so indexes 8 to 17 are starred.
            int start = ends.get(i) + 1;
            int end = start + ADDRESS_ANONYMOUS_LENGTH;
            if (i < len - 1 && starts.get(i + 1) - start < ADDRESS_ANONYMOUS_LENGTH) {
                end = starts.get(i + 1);
            }
            newContent = replaceChar(newContent, DEFAULT_ANONYMOUS_CHAR, start, end);
        }
        return newContent;
    }

    /**
     * 敏感信息清洗
     * 隐藏邮箱的敏感搜索结果
     *
     * @param content 字段内容
     * @return 屏蔽敏感或含意不清字符
     */
    public static String filterEmail(String content) {
        if (StringUtils.isEmptyOrNullString(content)) {
            return StringUtils.emptyString();
        }
        String newContent = StringUtils.normalizeNfkc(content);
        Pattern pattern = Pattern.compile(EMAIL_TAG);
        Matcher matcher = pattern.matcher(newContent);
        int lastEnd = DEFAULT_INDEX;
        while (matcher.find()) {
            int end = matcher.start();
            int start = end - EMAIL_ANONYMOUS_LENGTH;
            if (start <= lastEnd) {
                start = lastEnd + 1;
            }
            newContent = replaceChar(newContent, DEFAULT_ANONYMOUS_CHAR, start, end);
            lastEnd = end;
        }
        return newContent;
    }

    /**
     * 调用清洗方法对敏感搜索结果信息进行清洗
     *
     * @param content 清洗之前的内容
     * @return 清洗之后的内容
     */
    @NonNull
    public static String filterSensitiveContent(String content) {
        // Digit masking runs first and is the only step that can change the length; the email and
        // address steps then compute their offsets on its output.
        String newContent = filterSuspiciousNumbers(content);
        newContent = filterEmail(newContent);
        return filterAddress(newContent);
    }

    /**
     * 用于写入数据埋点或其他外部日志中的字段（出参）
     * 截取前15位后清洗敏感信息，
     * 截取前8位的处理见 {@link SimpleAnonymize#filterSensitiveContentForShort}
     *
     * @param content 字段内容
     * @return 屏蔽敏感或含意不清字符
     */
    @NonNull
    public static String filterSensitiveContentForLong(String content) {
        return filterSensitiveContent(maxContentLengthLong(content));
    }

    /**
     * 用于写入数据埋点或其他外部日志中的字段（出参）
     * 截取前8位后清洗敏感信息，
     * 截取前15位的处理见 {@link SimpleAnonymize#filterSensitiveContentForLong}
     *
     * @param content 字段内容
     * @return 屏蔽敏感或含意不清字符
     */
    public static String filterSensitiveContentForShort(String content) {
        return filterSensitiveContent(maxContentLengthShort(content));
    }

    /**
     * 调用替换方法对可疑数字字符串进行替换
     *
     * @param content 清洗之前的内容
     * @return 清洗之后的内容
     */
    @NonNull
    public static String filterSuspiciousNumbers(String content) {
        if (content == null) {
            return StringUtils.emptyString();
        }

        String newContent = StringUtils.normalizeNfkc(content);
        Pattern pattern = Pattern.compile(REGEX_PHONE_NUMBER);
        Matcher matcher = pattern.matcher(newContent);
        // The matcher keeps scanning the original normalized text while each match is replaced
        // everywhere in the working copy. For "call 13812345678", the 11-digit run becomes
        // "******", giving "call ******".
        while (matcher.find()) {
            String phone = matcher.group();
            newContent = newContent.replace(phone, MASK_ASTERISK);
        }

        return newContent;
    }

    /**
     * 获取指定最大长度内容（字符串为空不会处理）
     * "截取字符时，（无论中英文）一个字符计算长度为1"，
     * 例如："荣耀手机AndroidPlatform" => "荣耀手机Android" (length=15)
     *
     * @param str       字符串内容
     * @param maxLength 指定最大长度
     * @return 截取后的内容
     */
    public static String maxContentLength(String str, int maxLength) {
        return StringUtils.substringSafe(str, 0, maxLength);
    }

    /**
     * 获取指定最大长度为{@link #UN_TRUST_CONTENT_MAX_LENGTH_LONG}内容（字符串为空不会处理）
     *
     * @param str 字符串内容
     * @return 截取后的内容
     */
    public static String maxContentLengthLong(String str) {
        if (StringUtils.isEmptyOrNullString(str)) {
            return StringUtils.emptyString();
        }

        // Strings of at most 15 characters pass through untouched; longer ones are cut to their
        // first 15.
        return str.length() <= UN_TRUST_CONTENT_MAX_LENGTH_LONG
            ? str
            : maxContentLength(str, UN_TRUST_CONTENT_MAX_LENGTH_LONG);
    }

    /**
     * 获取指定最大长度为{@link #UN_TRUST_CONTENT_MAX_LENGTH_SHORT}内容（字符串为空不会处理）
     *
     * @param str 字符串内容
     * @return 截取后的内容
     */
    public static String maxContentLengthShort(String str) {
        if (StringUtils.isEmptyOrNullString(str)) {
            return StringUtils.emptyString();
        }

        // Strings of at most 8 characters pass through untouched; longer ones are cut to their
        // first 8.
        return str.length() <= UN_TRUST_CONTENT_MAX_LENGTH_SHORT
            ? str
            : maxContentLength(str, UN_TRUST_CONTENT_MAX_LENGTH_SHORT);
    }

    /**
     * 将目标位置字符替换为其它字符
     *
     * @param content     原内容
     * @param replaceChar 将要替换的字符
     * @param start       起始位置
     * @param end         结束位置
     * @return 替换后的内容
     */
    private static String replaceChar(
            String content, char replaceChar, int start, int end) {
        if (StringUtils.isEmptyOrNullString(content)) {
            return content;
        }
        // 起始索引处理
        if (start < 0) {
            start = 0;
        }
        // The range is clamped to the string: start is raised to 0 and end lowered to the length.
        // An empty or inverted range returns the content unchanged. Characters are overwritten in
        // place, so the result always has the input's length.
        if (end >= content.length()) {
            end = content.length();
        }
        if (start >= end) {
            return content;
        }
        // 核心处理
        StringBuilder newContentBuilder = new StringBuilder(content);
        while (start < end) {
            newContentBuilder.setCharAt(start, replaceChar);
            start++;
        }
        return newContentBuilder.toString();
    }

    public static boolean isValidType(int type) {
        return type > 0 && type < TYPE_REM;
    }
}
