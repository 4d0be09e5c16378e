/*
 * Stand-in for the maker's UI-library HwVibrateUtil (com.hihonor.uikit.hwcommon): haptic feedback.
 * The ROM's vibrator kinds (the numbered haptic types) are not on this device, so every type is
 * played as the platform's clock-tick feedback on the view.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.view.HapticFeedbackConstants;
import android.view.View;

public final class HwVibrateUtil {
    private HwVibrateUtil() {
    }

    /** Kind of vibrator the ROM reports; there is no such report here. */
    public static String getVibratorNum() {
        return "unsupport";
    }

    public static boolean vibratorEx(View view, int type, int flags) {
        return view != null && view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }
}
