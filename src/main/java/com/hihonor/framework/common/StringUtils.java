/*
 * String helpers for masking, UTF-8 decoding, locale-independent formatting and lowercasing, plus
 * a substring that returns "" instead of throwing, delegating to SafeString when the framework's
 * class loader can load it.
 */
package com.hihonor.framework.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class StringUtils {
    private static boolean safeStringAvailable;

    public static String maskOddChars(String in) {
        if (TextUtils.isEmpty(in)) {
            return in;
        }
        char[] chars = in.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            // Every odd index is masked, so "abcd" becomes "a*c*" and a one-character string is
            // unchanged.
            if (i % 2 != 0) {
                chars[i] = '*';
            }
        }

        return new String(chars);
    }


    public static String bytesToString(byte[] data) {
        if (null == data) {
            return "";
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logIssue("StringUtils.byte2str error: UnsupportedEncodingException", e);
            return "";
        }
    }

    // check whether that the specified class can be loaded
    private static boolean isClassLoadable(String className) {
        // Loading through the anchor's class loader checks the loader that loaded this framework;
        // a null loader counts as not loadable.
        ClassLoader cl = ClassLoaderAnchor.class.getClassLoader();
        if (cl == null) {
            return false;
        }
        try {
            cl.loadClass(className);
            synchronized (StringUtils.class) {
                safeStringAvailable = true;
                return true;
            }
        } catch (ClassNotFoundException e) {
            // not available, return directly
        }
        return false;
    }

    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // Locale.ROOT keeps digits and separators the same whatever the device locale.
        return String.format(Locale.ROOT, format, args);
    }

    public static String safeSubstring(String s, int from) {
        // The loadability check runs again on every call before any slicing.
        if (isClassLoadable("com.hihonor.framework.common.SafeString")) {
            return SafeString.substring(s, from);
        } else {
            // Empty input or a start outside 0..length gives ""; a start equal to the length also
            // gives "", so "abc" with 3 or 4 both return "".
            if (!TextUtils.isEmpty(s) && s.length() >= from && from >= 0) {
                try {
                    return s.substring(from);
                } catch (Exception e) {
                    return "";
                }

            }
        }
        return "";
    }

    public static String toLower(String s) {
        return s == null ? s : s.toLowerCase(Locale.ROOT);
    }
}
