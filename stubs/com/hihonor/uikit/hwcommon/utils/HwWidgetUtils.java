/*
 * Stand-in for the maker's UI-library HwWidgetUtils (com.hihonor.uikit.hwcommon): builds a view's
 * press effect: the theme's control highlight color drawn as a rounded shape while pressed.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.hihonor.uikit.hwcommon.widget.HwClickEffectEntry;

public final class HwWidgetUtils {
    private static final int FADE_DURATION = 100;

    private HwWidgetUtils() {
    }

    public static HwClickEffectEntry getClickEffectEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.colorControlHighlight});
        int color = array.getColor(0, 0x1F000000);
        array.recycle();
        return new HwClickEffectEntry(color);
    }

    public static Drawable getHwAnimatedGradientDrawable(Context context, HwClickEffectEntry entry) {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(entry.getClickEffectColor());
        pressed.setCornerRadius(entry.getClickEffectCornerRadius());
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
        drawable.setEnterFadeDuration(FADE_DURATION);
        drawable.setExitFadeDuration(FADE_DURATION);
        return drawable;
    }
}
