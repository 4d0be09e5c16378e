package com.hihonor.framework.common;

import android.util.Log;

/**
 * The network framework's own small logger: each call names its tag.
 */
public class Logger {
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logErrorWithCause(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }

    public static void logIssue(String tag, String msg) {
        // Issues go out at warning level and errors at error level.
        Log.w(tag, msg);
    }

    public static void logIssue(String tag, Throwable cause) {
        // Only the tag and the throwable are logged, with no message.
        Log.w(tag, cause);
    }
}
