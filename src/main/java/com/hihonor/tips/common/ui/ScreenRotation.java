/*
 * Maps a Surface rotation constant onto four values and answers simple orientation questions about
 * it.
 */
package com.hihonor.tips.common.ui;

import android.view.Surface;

/**
 * Display rotation of the window, in the four Surface steps.
 */
public enum ScreenRotation {
    R_0, R_90, R_180, R_270;

    /**
     * @param surfaceRotation Surface.ROTATION_0 .. ROTATION_270
     */
    public static ScreenRotation from(int surfaceRotation) {
        switch (surfaceRotation) {
            case Surface.ROTATION_90:
                return R_90;
            case Surface.ROTATION_180:
                return R_180;
            case Surface.ROTATION_270:
                return R_270;
            // Any other number, ROTATION_0 included, gives R_0.
            default:
                return R_0;
        }
    }

    /**
     * Holds for R_0 and R_180, the display's natural orientation and its upside-down turn.
     */
    public boolean isPortrait() {
        return this == R_0 || this == R_180;
    }

    public boolean isR90() {
        return this == R_90;
    }

    public boolean isR270() {
        return this == R_270;
    }
}
