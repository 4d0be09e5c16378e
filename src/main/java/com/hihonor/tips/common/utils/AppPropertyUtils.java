package com.hihonor.tips.common.utils;

/**
 * App-wide names: the preference stores and the analytics address keys (from tips.properties).
 */
public final class AppPropertyUtils {
    /**
     * Preferences that SpUtils.clean may wipe.
     */
    public static final String APP_SP_NAME = "tips_sp";

    /**
     * Preferences kept until the app data is cleared.
     */
    public static final String APP_SP_NAME_PERMANENT = "tips_sp_permanent";

    /**
     * Read once at class initialisation. Changes to tips.properties are not seen while the process
     * lives.
     */
    public static final String GRS_SERVICE_HIANALYTICS = PropertyUtils.getFromTipsProperties("GRS_SERVICE_HIANALYTICS");

    public static final String GRS_KEY_HIANALYTICS_URL = PropertyUtils.getFromTipsProperties("GRS_KEY_HIANALYTICS_URL");

    private AppPropertyUtils() {
    }
}
