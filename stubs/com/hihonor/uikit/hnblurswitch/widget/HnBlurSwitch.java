/*
 * Stand-in for the maker's UI-library HnBlurSwitch (com.hihonor.uikit.hnblurswitch): turns the
 * ROM's background blur of a view on and off. The blur exists only where the ROM offers it
 * (WindowManagerEx.getBlurFeatureEnabled, ViewEx.setBlurEnabled, reached by reflection); elsewhere
 * the switch keeps its settings and the widgets keep their plain backgrounds.
 */
package com.hihonor.uikit.hnblurswitch.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;

public class HnBlurSwitch {
    private static final String WINDOW_MANAGER_EX_CLASS = "com.hihonor.android.view.WindowManagerEx";

    private static final String VIEW_EX_CLASS = "com.hihonor.android.view.ViewEx";

    private final Context context;

    private final View view;

    private final int blurType;

    private boolean blurEnabled;

    private int maskColor;

    private float maskColorAlpha = 1f;

    private float outlineAlpha = 1f;

    private Path outlinePath;

    private Rect outlineRect;

    private boolean blurOnlyClip;

    private boolean needClipToOutline = true;

    private boolean childColorEnhanced;

    public HnBlurSwitch(Context context, View view, int blurType) {
        this.context = context;
        this.view = view;
        this.blurType = blurType;
    }

    /** Whether this device's ROM can blur behind views. */
    public static boolean isDeviceBlurAbilityOn(Context context) {
        return Boolean.TRUE.equals(HwReflectUtil.callMethod(null, "getBlurFeatureEnabled", null, null,
            WINDOW_MANAGER_EX_CLASS));
    }

    /**
     * Whether a theme package restyles the app (blur is then left off). There is no theme engine
     * outside the maker's ROM, so no package is themed here.
     */
    public static boolean isPackageInTheme(Resources resources, String packageName) {
        return false;
    }

    public void setViewBlurEnable(boolean enable) {
        blurEnabled = enable;
        if (isDeviceBlurAbilityOn(context)) {
            HwReflectUtil.callMethod(null, "setBlurEnabled", new Class[] {View.class, boolean.class},
                new Object[] {view, enable}, VIEW_EX_CLASS);
        }
    }

    public boolean isViewBlurEnable() {
        return blurEnabled;
    }

    public void setCustomizeBlurMaskColor(int color) {
        maskColor = color;
    }

    public void setBlurMaskColorAlpha(float alpha) {
        maskColorAlpha = alpha;
    }

    public void setBlurOutLine(Rect rect) {
        outlineRect = rect == null ? null : new Rect(rect);
        outlinePath = null;
    }

    public void setBlurOutLine(Path path) {
        outlinePath = path;
        outlineRect = null;
    }

    public void setBlurOutLine(int left, int top, int right, int bottom) {
        setBlurOutLine(new Rect(left, top, right, bottom));
    }

    /** Alpha of the blurred area inside the outline (follows a fading view). */
    public void setBlurOutlineAlpha(float alpha) {
        outlineAlpha = alpha;
    }

    public void setBlurOnlyClip(boolean onlyClip) {
        blurOnlyClip = onlyClip;
    }

    public void setNeedClipToOutLine(boolean needClip) {
        needClipToOutline = needClip;
    }

    public void setIsChildColorEnhanced(boolean enhanced) {
        childColorEnhanced = enhanced;
    }

    /** Contrast enhancement of a child over the blur: only with the ROM's blur on. */
    public void setColorContrastEnhance(View child, boolean enable) {
        if (child != null && blurEnabled && isDeviceBlurAbilityOn(context)) {
            HwReflectUtil.callMethod(null, "setColorContrastEnhance", new Class[] {View.class, boolean.class},
                new Object[] {child, enable}, VIEW_EX_CLASS);
        }
    }
}
