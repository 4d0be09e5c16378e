/*
 * Null-tolerant string helpers. They treat null, empty and the literal "null" as empty, convert
 * between underscore-separated and camel-case names, compare strings, take bounded substrings,
 * format and upper-case, normalize to NFKC, and extract the last segment of a URI. Case and format
 * operations fix Locale.ENGLISH, so the output does not change with the device language.
 */
package com.hihonor.tips.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.Normalizer;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Objects;

import log.Logger;

/**
 * 字符串工具类
 */

public final class StringUtils {

    public static boolean containsText(@Nullable String text, @Nullable String searched) {
        return Objects.isNull(text) || Objects.isNull(searched) ? false : text.contains(searched);
    }


    /**
     * Lowercases the text, splits it on "_" and capitalizes each part after the first, so
     * "USER_ID_KEY" becomes "userIdKey". Empty parts add nothing, so "A__B" gives "aB" and "_A"
     * gives "A". Empty input returns "".
     */
    @Nullable
    public static String toCamelCase(@Nullable String source) {
        if (TextUtils.isEmpty(source)) {
            return emptyString();
        }
        StringBuilder builder = newStringBuilder();
        String lowerString = source.toLowerCase(Locale.ENGLISH);
        String[] split = lowerString.split("_");
        // String.split drops trailing empty parts, so an input made only of underscores, like
        // "___", yields no parts and returns "".
        if (split.length <= 0) {
            return emptyString();
        }
        builder.append(split[0]);
        for (int i = 1; i < split.length; i++) {
            builder.append(capitalize(split[i]));
        }
        return builder.toString();
    }

    /**
     * Puts "_" before each ASCII capital and then upper-cases everything, so "userIdKey" becomes
     * "USER_ID_KEY". A leading capital also gets one, so "UserId" becomes "_USER_ID". Capitals
     * outside A-Z get no underscore.
     */
    @Nullable
    public static String toConstantCase(@Nullable String source) {
        if (TextUtils.isEmpty(source)) {
            return emptyString();
        }
        StringBuilder builder = newStringBuilder();
        char[] charArray = source.toCharArray();
        for (char c : charArray) {
            if (c >= 'A' && c <= 'Z') {
                builder.append("_");
            }
            builder.append(c);
        }
        String resultString = builder.toString();
        return resultString.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Upper-cases only the first char and leaves the rest as is, so "id" gives "Id" and "iD" gives
     * "ID".
     */
    private static String capitalize(String source) {
        if (TextUtils.isEmpty(source)) {
            return emptyString();
        }
        StringBuilder builder = new StringBuilder(source);
        String firstSegment = builder.substring(0, 1);
        String upperString = firstSegment.toUpperCase(Locale.ENGLISH);
        int startIndex = 0;
        builder.replace(startIndex, startIndex + 1, upperString);
        return builder.toString();
    }

    /**
     * Two nulls are equal. Otherwise the first argument's equals decides, so a String and a
     * StringBuilder with the same text compare as unequal.
     */
    public static boolean equalsNullable(@Nullable CharSequence text1, @Nullable CharSequence text2) {
        return text1 != null ? text1.equals(text2) : Objects.isNull(text2);
    }

    /**
     * 不区分大小写，检查字符串是否相等
     *
     * @param text1 字符串1
     * @param text2 字符串2
     * @return 是否相等
     */
    public static boolean equalsIgnoreCaseNullable(@Nullable String text1, @Nullable String text2) {
        return text1 != null ? text1.equalsIgnoreCase(text2) : Objects.isNull(text2);
    }

    /**
     * A format that is empty or "null" gives "". A mismatched argument, such as "%d" with "x", or
     * a missing argument throws an IllegalFormatException and also yields "". Example:
     * formatSafe("%d items", 3) gives "3 items".
     */
    @NonNull
    public static String formatSafe(@Nullable String format, @Nullable Object... args) {
        boolean isEmptyOrNullString = isEmptyOrNullString(format);
        if (isEmptyOrNullString) {
            return emptyString();
        }
        try {
            return String.format(Locale.ENGLISH, format, args);
        } catch (IllegalFormatException ex) {
            Logger.error("string format error.");
            return emptyString();
        }
    }

    public static String getUriLastSegment(@Nullable String uri) {
        boolean isEmptyOrNullString = isEmptyOrNullString(uri);
        if (isEmptyOrNullString) {
            return emptyString();
        }
        return Uri.parse(uri).getLastPathSegment();
    }


    public static boolean isEmptyOrNullString(@Nullable String str) {
        // The "null" test ignores case, so "NULL" and "Null" also count as empty.
        return isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * 判断CharSequence是否是空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        // contentEquals compares against any CharSequence, so an empty StringBuilder also counts
        // as empty.
        return Objects.isNull(str) || "".contentEquals(str);
    }


    @NonNull
    public static StringBuilder newStringBuilder() {
        return new StringBuilder(32);
    }

    /**
     * @param input
     * @return normalized text in NFKC form, or an empty string when the input is null, empty or "null"
     */
    @NonNull
    public static String normalizeNfkc(@Nullable String input) {
        if (isEmptyOrNullString(input)) {
            return emptyString();
        }
        // Text already in NFKC form is returned as the same instance. Otherwise compatibility
        // characters fold, so fullwidth "Ａ" becomes "A" and the ligature "ﬁ" becomes "fi".
        boolean isNormalized = Normalizer.isNormalized(input, Normalizer.Form.NFKC);
        return isNormalized ? input : Normalizer.normalize(input, Normalizer.Form.NFKC);
    }

    public static boolean startsWithText(@Nullable String text, @Nullable String searched) {
        return Objects.isNull(text) || Objects.isNull(searched) ? false : text.startsWith(searched);
    }

    /**
     * An empty source, a start not below the end, a negative start or a start past the length all
     * give "". An end past the length is clamped, so ("hello", 1, 10) gives "ello", and ("hello",
     * 5, 6) gives "".
     */
    @NonNull
    public static String substringSafe(@Nullable String src, int startIndex, int endIndex) {
        boolean isEmpty = isEmpty(src);
        if (isEmpty) {
            return "";
        }
        if (startIndex >= endIndex || startIndex < 0 || startIndex > src.length()) {
            return "";
        }
        if (endIndex > src.length()) {
            return src.substring(startIndex);
        }
        return src.substring(startIndex, endIndex);
    }

    @NonNull
    public static String toUpperSafe(@Nullable String input) {
        boolean isEmpty = isEmpty(input);
        if (isEmpty) {
            return emptyString();
        }
        // Locale.ENGLISH keeps the plain mapping of "i" to "I" on devices set to languages such as
        // Turkish.
        return input.toUpperCase(Locale.ENGLISH);
    }

    @NonNull
    public static String emptyString() {
        return "";
    }

}
