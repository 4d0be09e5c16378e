package com.hihonor.tips.common.router;

import android.app.Activity;
import android.net.Uri;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.StringUtils;

/**
 * Reads who launched the app and what it asked for from an outer intent
 */
public final class RouteUtils {
    private static final String KEY_CALLER = "caller";

    private static final String KEY_FUN_NUM = "funNum";

    private static final String KEY_PROD_ID = "prodId";

    private static final String KEY_TYPE = "type";

    private RouteUtils() {
    }

    /**
     * The package of the app that started the activity
     *
     * @param activity activity
     * @return package name, empty when unknown
     */
    public static String getCaller(Activity activity) {
        Uri referrer = activity.getReferrer();
        return referrer == null || referrer.getHost() == null ? StringUtils.emptyString() : referrer.getHost();
    }

    /**
     * The caller named in the intent, else the package that started the activity
     *
     * @param activity activity
     * @param safeIntent intent
     * @return caller
     */
    public static String getCaller(Activity activity, SafeIntent safeIntent) {
        String caller = safeIntent.getStringExtra(KEY_CALLER);
        // A blank caller extra counts as absent.
        return StringUtils.isEmptyOrNullString(caller) ? getCaller(activity) : caller;
    }

    public static String getFunNum(SafeIntent safeIntent) {
        // Null when the intent carries no such extra.
        return safeIntent.getStringExtra(KEY_FUN_NUM);
    }

    public static String getProdId(SafeIntent safeIntent) {
        return safeIntent.getStringExtra(KEY_PROD_ID);
    }

    public static int getType(SafeIntent safeIntent) {
        return getType(safeIntent, 0);
    }

    public static int getType(SafeIntent safeIntent, int defaultType) {
        // A missing extra gives the default; the one-argument form uses 0.
        return safeIntent.getIntExtra(KEY_TYPE, defaultType);
    }
}
