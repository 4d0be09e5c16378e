package com.hihonor.tips.ui.banner;

import android.content.Context;
import android.util.Log;

/**
 * Banner tool class
 *
 */
class BannerUtils {
    /**
     * Integer parsing, prevent errors
     *
     * @param value Numerical value that needs to be parsed
     * @param defaultValue Default value after parsing errors
     * @return Parsed number
     */
    static int parseIntOrDefault(String value, int defaultValue) {
        try {
            // String.valueOf turns null into a text that fails parsing, so a null value yields
            // defaultValue instead of throwing.
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            logDebug("NumberFormatException");
            return defaultValue;
        }
    }

    /**
     * Pixel conversion, convert dp to pixels
     *
     * @param context Context
     * @param dp dp values that need to be converted to pixels
     * @return Converted pixel values
     */
    static int dpToPx(Context context, float dp) {
        // A null context gives 0 rather than throwing.
        if (context == null) {
            return 0;
        }
        // Density scales dp to pixels, e.g. 8dp at density 2.75 gives 22px after rounding.
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /**
     * Debug log
     *
     * @param message Logs that need to be printed
     */
    static void logDebug(String message) {
        Log.d("TipsBanner", String.valueOf(message));
    }
}
