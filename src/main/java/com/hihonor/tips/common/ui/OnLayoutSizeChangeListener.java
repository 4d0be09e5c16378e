package com.hihonor.tips.common.ui;

import android.view.View;

/**
 * A layout-change listener that is told the new and old size of the view instead of its bounds.
 */
@FunctionalInterface
public interface OnLayoutSizeChangeListener extends View.OnLayoutChangeListener {
    void onLayoutSizeChange(View view, int width, int height, int oldWidth, int oldHeight);

    @Override
    default void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // left 0, right 1080 gives width 1080. A pure move keeps new and old sizes equal.
        onLayoutSizeChange(view, right - left, bottom - top, oldRight - oldLeft, oldBottom - oldTop);
    }
}
