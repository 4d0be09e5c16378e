// Stand-in for the device maker's ROM API com.hihonor.android.view.WindowManagerEx: its LayoutParamsEx
// lets a window draw into the display cutout and the curved side areas, which plain Android does
// with layoutInDisplayCutoutMode "always".
package com.hihonor.android.view;

import android.view.WindowManager;

public class WindowManagerEx {
    public static class LayoutParamsEx {
        public static final int LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1;

        private final WindowManager.LayoutParams params;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public static void setDisplayCutoutModeAlways(WindowManager.LayoutParams params) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        }

        public void setDisplaySideMode(int mode) {
            if (mode == LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS) {
                setDisplayCutoutModeAlways(params);
            }
        }
    }
}
