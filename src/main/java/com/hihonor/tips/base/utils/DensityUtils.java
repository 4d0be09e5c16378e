/*
 * Converts between dp and pixels using the density of the system display metrics. Because it reads
 * Resources.getSystem(), the result follows the device display and not any per-context resource
 * configuration.
 */
package com.hihonor.tips.base.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 像素单位转化工具
 */
public final class DensityUtils {

    /**
     * 根据手机的分辨率将dp的单位转成为px(像素)
     *
     * @param dpValue dp值
     * @return 返回px
     */
    public static int dpToPx(float dpValue) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float densityRatio = displayMetrics.density;
        // Rounds to the nearest pixel: with density 2.75, 10dp gives 27.5 and returns 28.
        float actualPx = dpValue * densityRatio;
        return Math.round(actualPx);
    }

    /**
     * 根据手机的分辨率将px(像素)的单位转成为dp
     *
     * @param pxValue px值
     * @return 返回dp
     */
    public static float pxToDp(int pxValue) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float densityRatio = displayMetrics.density;
        // A zero or negative density gives 0 rather than a division by zero or a negative result.
        if (densityRatio <= 0) {
            return 0;
        }
        return (pxValue / densityRatio);
    }
}
