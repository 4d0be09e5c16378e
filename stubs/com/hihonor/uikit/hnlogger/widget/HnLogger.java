/*
 * Stand-in for the maker's UI-library logger (com.hihonor.uikit.hnlogger): the widget library logs
 * through it; here it writes to android.util.Log.
 */
package com.hihonor.uikit.hnlogger.widget;

import android.util.Log;

public final class HnLogger {
    private static final String DEFAULT_TAG = "HnLogger";

    private HnLogger() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(DEFAULT_TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warning(String msg) {
        Log.w(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void error(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }
}
