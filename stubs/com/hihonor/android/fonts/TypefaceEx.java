// Stand-in for the device maker's ROM API com.hihonor.android.fonts.TypefaceEx: a user font-weight
// setting exists from Android 12 (Configuration.fontWeightAdjustment).
package com.hihonor.android.fonts;

import android.os.Build;

public class TypefaceEx {
    public static boolean isSupportFontWeightVariable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
