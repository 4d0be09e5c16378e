// Stand-in for the device maker's ROM API com.hihonor.android.fsm.HwFoldScreenManagerEx. A device
// folds when the framework configures a folded display area; plain Android tells neither the fold
// state nor the fold direction, so a foldable reports the full display and no vertical-inward fold.
package com.hihonor.android.fsm;

import android.content.res.Resources;

public class HwFoldScreenManagerEx {
    public static final int DISPLAY_MODE_UNKNOWN = 0;
    public static final int DISPLAY_MODE_FULL = 1;

    public static boolean isFoldable() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_foldedArea", "string", "android");
        return id != 0 && !resources.getString(id).trim().isEmpty();
    }

    public static int getDisplayMode() {
        return isFoldable() ? DISPLAY_MODE_FULL : DISPLAY_MODE_UNKNOWN;
    }

    public static boolean isVerticalInwardFoldDevice() {
        return false;
    }
}
