/*
 * Stand-in for the maker's UI-library HwWidgetSafeInsets (com.hihonor.uikit.hwwidgetsafeinsets):
 * keeps a view's own padding and the display-cutout insets from its window insets, and gives the
 * part of the cutout insets that lies over the view.
 */
package com.hihonor.uikit.hwwidgetsafeinsets.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class HwWidgetSafeInsets {
    private final View view;

    private final Rect originPadding = new Rect();

    private final Rect cutoutInsets = new Rect();

    private boolean avoidCutout = true;

    public HwWidgetSafeInsets(View view) {
        this.view = view;
    }

    /** Whether the view keeps out of the display cutout (android:layoutInDisplayCutoutMode never opts out). */
    public void parseHwDisplayCutout(Context context, AttributeSet attrs) {
        avoidCutout = attrs == null
            || attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layoutInDisplayCutoutMode", 0) != 3;
    }

    public void updateOriginPadding(int left, int top, int right, int bottom) {
        originPadding.set(left, top, right, bottom);
    }

    public Rect getOriginPadding() {
        return new Rect(originPadding);
    }

    public void updateWindowInsets(WindowInsets insets) {
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            cutoutInsets.setEmpty();
        } else {
            cutoutInsets.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                cutout.getSafeInsetBottom());
        }
    }

    /** The cutout insets on the sides where the given view touches the window's edges. */
    public Rect getDisplaySafeInsets(View target) {
        Rect result = new Rect();
        if (!avoidCutout || target == null || target.getRootView() == null) {
            return result;
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        View root = target.getRootView();
        result.left = Math.max(0, cutoutInsets.left - location[0]);
        result.top = Math.max(0, cutoutInsets.top - location[1]);
        result.right = Math.max(0, cutoutInsets.right - (root.getWidth() - location[0] - target.getWidth()));
        result.bottom = Math.max(0, cutoutInsets.bottom - (root.getHeight() - location[1] - target.getHeight()));
        return result;
    }
}
