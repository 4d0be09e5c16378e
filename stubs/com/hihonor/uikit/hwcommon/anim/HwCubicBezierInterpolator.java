/*
 * Stand-in for the maker's UI-library HwCubicBezierInterpolator (com.hihonor.uikit.hwcommon): a
 * cubic bezier curve from (0,0) to (1,1) with two control points.
 */
package com.hihonor.uikit.hwcommon.anim;

import android.view.animation.PathInterpolator;

public class HwCubicBezierInterpolator extends PathInterpolator {
    public HwCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
