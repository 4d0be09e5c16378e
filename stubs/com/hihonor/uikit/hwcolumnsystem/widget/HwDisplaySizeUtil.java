/*
 * Stand-in for the maker's UI-library HwDisplaySizeUtil (com.hihonor.uikit.hwcolumnsystem): the
 * display's safe insets (the parts taken by a notch or rounded corners). The ROM reports them
 * through WindowManagerEx; where it does not, the display has none.
 */
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.graphics.Rect;

import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;

public final class HwDisplaySizeUtil {
    private HwDisplaySizeUtil() {
    }

    public static Rect getDisplaySafeInsets() {
        Object insets = HwReflectUtil.callMethod(null, "getDisplaySafeInsets", null, null,
            "com.hihonor.android.view.WindowManagerEx");
        return insets instanceof Rect ? (Rect) insets : new Rect();
    }
}
