/*
 * Sends all app logging to android.util.Log under the tag "Tips". Most members forward to one of
 * the four level methods, so a change to a level or to formatting is made in one place. Messages
 * that carry arguments pass through format, which fills "{}" marks in order. The Throwable
 * overloads skip formatting and pass the exception to Log, which prints its stack trace.
 */
package log;

import android.util.Log;

/**
 * The app's logger: every message goes to android.util.Log under one tag. Messages given with
 * arguments are formats: each "{}" takes the next argument, in order.
 */
public final class Logger {
    private static final String TAG = "Tips";

    private Logger() {
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    /**
     * A call such as error("msg", e) resolves to this overload rather than the varargs one,
     * because Java picks a fixed-arity match first, so the stack trace is kept.
     */
    public static void error(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void d(String msg, Object... args) {
        debug(msg, args);
    }

    public static void i(String msg, Object... args) {
        info(msg, args);
    }

    public static void w(String msg, Object... args) {
        warn(msg, args);
    }

    public static void e(String msg, Object... args) {
        error(msg, args);
    }

    /**
     * This passes no arguments, so format returns the text as given, and any "{}" in it is printed
     * literally.
     */
    public static void notice(String msg) {
        info(msg);
    }

    public static void log(String msg) {
        info(msg);
    }

    /**
     * The given tag becomes a text prefix, so log("Net", "timeout") writes "Net: timeout" under
     * the "Tips" tag.
     */
    public static void log(String tag, String msg) {
        info("{}: {}", tag, msg);
    }

    public static void print(String msg) {
        info(msg);
    }

    public static void errorMessage(String msg) {
        error(msg);
    }

    public static void infoFormat(String format, Object... args) {
        info(format, args);
    }

    public static void infoWithArgs(String format, Object... args) {
        info(format, args);
    }

    public static void logFormat(String format, Object... args) {
        info(format, args);
    }

    public static void errorFormat(String format, Object... args) {
        error(format, args);
    }

    public static void errorWithArgs(String format, Object... args) {
        error(format, args);
    }

    public static void errorWithCause(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    public static void errorWithException(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    public static void errorWithThrowable(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    public static void logException(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    public static void logThrowable(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    /**
     * Puts the arguments in place of the "{}" marks, first to last. Marks left over stay as they
     * are; arguments left over are dropped.
     */
    static String format(String msg, Object... args) {
        // A null message becomes the text "null", and a message with no arguments is returned
        // unchanged.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder builder = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            // For example, "a {} b {}" with the single argument 1 finds a mark at 2, appends "a 1"
            // and moves from to 4. The loop then ends, and the tail " b {}" is added, giving "a 1
            // b {}".
            int mark = msg.indexOf("{}", from);
            if (mark < 0) {
                break;
            }
            // A null argument is appended as "null".
            builder.append(msg, from, mark).append(arg);
            from = mark + 2;
        }
        return builder.append(msg.substring(from)).toString();
    }
}
