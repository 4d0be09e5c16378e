package brain.client;

import android.util.Log;

/**
 * All output goes under one tag, with the caller name prefixed to each message, so filtering by
 * the tag shows every message.
 */
public class Logger {
    private static final String TAG = "BrainClient";

    /**
     * output debug log
     *
     * @param fileName  Java file name
     * @param msg       log information
     */
    public static void logDebug(String fileName, String msg) {
        Log.d(TAG, fileName + ": " + msg);
    }

    /**
     * output error log
     *
     * @param fileName  Java file name
     * @param msg       log information
     */
    public static void logError(String fileName, String msg) {
        Log.e(TAG, fileName + ": " + msg);
    }

    /**
     * output info log
     *
     * @param fileName  Java file name
     * @param msg       log information
     */
    public static void logInfo(String fileName, String msg) {
        Log.i(TAG, fileName + ": " + msg);
    }

    /**
     * output warn log
     *
     * @param fileName  Java file name
     * @param msg       log information
     */
    public static void logWarning(String fileName, String msg) {
        Log.w(TAG, fileName + ": " + msg);
    }
}
