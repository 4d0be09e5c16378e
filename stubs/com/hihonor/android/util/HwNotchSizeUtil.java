// Stand-in for the device maker's ROM API com.hihonor.android.util.HwNotchSizeUtil: whether the
// built-in display has a cutout, read from the framework's cutout configuration.
package com.hihonor.android.util;

import android.content.res.Resources;

public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        return id != 0 && !resources.getString(id).trim().isEmpty();
    }

    public static boolean hasNotchInScreen(int displayId) {
        return hasNotchInScreen();
    }
}
