/*
 * Lazily builds and caches one HnBlurParametersEx instance per integer code through reflection, so
 * each code's object is created at most once after a successful construction. Each getter checks
 * its static field, tries the int constructor if the field is null, and returns
 * DISABLE_HNBLURPARAMETERSEX whenever the field is still null. That fallback is built eagerly at
 * class load with null parameter types and arguments. A failed construction leaves the field null,
 * so the next call to the same getter tries again.
 */
package com.hihonor.uikit.hnblurswitch.widget;

import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;

/**
 * contrastEnhance
 *
 */
public class HnContrastEnhanceParams {
    /**
     * HN_TEXT_TERTIARY_LIGHT
     */
    private static final int HN_TEXT_TERTIARY_LIGHT = 304;
    /**
     * HN_TEXT_TERTIARY_DARK
     */
    private static final int HN_TEXT_TERTIARY_DARK = 305;
    /**
     * HN_ICON_SECONDARY
     */
    private static final int HN_ICON_SECONDARY = 306;
    /**
     * HN_ICON_TERTIARY
     */
    private static final int HN_ICON_TERTIARY = 307;
    /**
     * HN_TEXT_SECONDARY_LIGHT
     */
    private static final int HN_TEXT_SECONDARY_LIGHT = 308;
    /**
     * HN_TEXT_SECONDARY_DARK
     */
    private static final int HN_TEXT_SECONDARY_DARK = 309;

    /**
     * Class name
     */
    private static final String PARAMETERS_EX_CLASS_NAME = "com.hihonor.android.view.HnBlurParametersEx";

    /**
     * Disable Params
     */
    public static final Object DISABLE_HNBLURPARAMETERSEX = HwReflectUtil.getConstructedInstance(PARAMETERS_EX_CLASS_NAME, null, null);

    /**
     * Each of these six fields caches the instance for one code. Each stays null until its getter
     * builds it successfully.
     */
    private static Object sTextTertiaryLight;

    private static Object sTextTertiaryDark;

    private static Object sIconSecondary;

    private static Object sIconTertiary;

    private static Object sTextSecondaryLight;

    private static Object sTextSecondaryDark;

    /**
     * sIconSecondary
     *
     * @return hwBlurParametersEx
     */
    public static Object getsIconSecondary() {
        // The int passed to the constructor is the matching code constant above; this pattern is
        // the same in every getter.
        if (sIconSecondary == null) {
            sIconSecondary = HwReflectUtil.getConstructedInstance(PARAMETERS_EX_CLASS_NAME, new Class[] {
                int.class,
            }, new Object[] {HN_ICON_SECONDARY});

        }
        // Callers receive the fallback rather than null when reflection produced nothing. The
        // cached field remains null in that case.
        return (sIconSecondary == null) ? DISABLE_HNBLURPARAMETERSEX : sIconSecondary;
    }

    /**
     * sIconTertiary
     *
     * @return hwBlurParametersEx
     */
    public static Object getsIconTertiary() {
        if (sIconTertiary == null) {
            sIconTertiary = HwReflectUtil.getConstructedInstance(PARAMETERS_EX_CLASS_NAME,
                    new Class[] {
                        int.class,
                    }, new Object[] {HN_ICON_TERTIARY});
        }
        // Same lazy build and fallback as getsIconSecondary, keyed by HN_ICON_TERTIARY.
        return (sIconTertiary == null) ? DISABLE_HNBLURPARAMETERSEX : sIconTertiary;
    }


    /**
     * sTextSecondaryDark
     *
     * @return hwBlurParametersEx
     */
    public static Object getsTextSecondaryDark() {
        if (sTextSecondaryDark == null) {
            sTextSecondaryDark = HwReflectUtil.getConstructedInstance(PARAMETERS_EX_CLASS_NAME,
                    new Class[] {
                        int.class,
                    }, new Object[] {HN_TEXT_SECONDARY_DARK});
        }
        // Same lazy build and fallback, keyed by HN_TEXT_SECONDARY_DARK.
        return (sTextSecondaryDark == null) ? DISABLE_HNBLURPARAMETERSEX : sTextSecondaryDark;
    }

    /**
     * sTextSecondaryLight
     *
     * @return hwBlurParametersEx
     */
    public static Object getsTextSecondaryLight() {
        if (sTextSecondaryLight == null) {
            sTextSecondaryLight = HwReflectUtil.getConstructedInstance(PARAMETERS_EX_CLASS_NAME,
                    new Class[] {
                        int.class,
                    }, new Object[] {HN_TEXT_SECONDARY_LIGHT});
        }

        // Same lazy build and fallback, keyed by HN_TEXT_SECONDARY_LIGHT.
        return (sTextSecondaryLight == null) ? DISABLE_HNBLURPARAMETERSEX : sTextSecondaryLight;
    }

    /**
     * sTextTertiaryDark
     *
     * @return hwBlurParametersEx
     */
    public static Object getsTextTertiaryDark() {
        if (sTextTertiaryDark == null) {
            sTextTertiaryDark = HwReflectUtil.getConstructedInstance(PARAMETERS_EX_CLASS_NAME,
                    new Class[] {
                        int.class,
                    }, new Object[] {HN_TEXT_TERTIARY_DARK});
        }
        // Same lazy build and fallback, keyed by HN_TEXT_TERTIARY_DARK.
        return (sTextTertiaryDark == null) ? DISABLE_HNBLURPARAMETERSEX : sTextTertiaryDark;
    }


    /**
     * sTextTertiaryLight
     *
     * @return hwBlurParametersEx
     */
    public static Object getsTextTertiaryLight() {
        if (sTextTertiaryLight == null) {
            sTextTertiaryLight = HwReflectUtil.getConstructedInstance(PARAMETERS_EX_CLASS_NAME,
                    new Class[] {
                        int.class,
                    }, new Object[] {HN_TEXT_TERTIARY_LIGHT});
        }
        // Same lazy build and fallback, keyed by HN_TEXT_TERTIARY_LIGHT.
        return (sTextTertiaryLight == null) ? DISABLE_HNBLURPARAMETERSEX : sTextTertiaryLight;
    }

}
