/*
 * Builds the hover visuals and mouse-pointer icons for views. The `setHoverEnable` overloads fill
 * in a default radius and colour, then build a `StateListDrawable` with an `HnHoveredDrawable` for
 * the enabled+hovered state and layer it above the view's existing background. A view tag stops
 * that from happening twice on the same view. The pointer-icon helpers look up a `PointerIcon`
 * type constant by field name and request an animated icon through `HwReflectUtil`, falling back
 * to the arrow icon. Default colours follow the night-mode bits of the configuration's uiMode.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.text.Layout;
import android.view.InputDevice;
import android.view.PointerIcon;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwcommon.R;
import com.hihonor.uikit.hwcommon.drawable.HnHoveredDrawable;

public class HnHoverUtil {
    public static final int DEAFULT_CURSOR_COLOR_DARK = 0x61FFFFFF;

    public static final int DEAFULT_CURSOR_COLOR_LIGHT = 0x61000000;

    public static final int DEFAULT_CORNER_RADIUS = 8;

    public static final int DEFAULT_HOVER_COLOR_DARK = 0x0DFFFFFF;

    public static final int DEFAULT_HOVER_COLOR_LIGHT = 0x07000000;

    public static final int DEAFULT_HOVER_COLOR_DEFAULT = 0x0DFFFFFF;

    public static final int DEAFULT_PRESS_COLOR_DARK = 0x26FFFFFF;

    public static final int DEAFULT_PRESS_COLOR_LIGHT = 0x14000000;

    /**
     * Uses the vendor animation type with a scale factor of 1 and forwards the two colours and the
     * size unchanged.
     */
    public static PointerIcon getAnimateAnimationIcon(@NonNull View view, int color1, int color2, int width, int height) {
        return loadVendorAnimationIcon(view, "TYPE_VENDOR_ANIMATION", 1, color1, color2, width, height);
    }

    /**
     * Same as the animation icon, but the caller supplies the float factor `f` instead of 1.
     */
    public static PointerIcon getAnimateFabIcon(@NonNull View view, float f, int color1, int color2, int width, int height) {
        return loadVendorAnimationIcon(view, "TYPE_VENDOR_ANIMATION", f, color1, color2, width, height);
    }

    public static PointerIcon getAnimateTextIcon(@NonNull View view) {
        // The first two int arguments are 0 and the last two both get the day/night cursor colour,
        // the order HnHoveredLayout also passes (sizes, then colours).
        return loadVendorAnimationIcon(view, "TYPE_VENDOR_TEXT", 1, 0, 0, getDefaultCursorColor(view.getContext())
            , getDefaultCursorColor(view.getContext()));
    }

    /**
     * Any masked uiMode value other than `UI_MODE_NIGHT_YES`, including undefined, yields the
     * light cursor colour.
     */
    public static int getDefaultCursorColor(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                ? DEAFULT_CURSOR_COLOR_DARK : DEAFULT_CURSOR_COLOR_LIGHT;
    }

    /**
     * Unlike the cursor and press colours, this has three cases: an undefined night mode gets
     * `DEAFULT_HOVER_COLOR_DEFAULT` rather than the light value.
     */
    public static int getDefaultHoverColor(Context context) {
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return DEFAULT_HOVER_COLOR_DARK;
            case Configuration.UI_MODE_NIGHT_NO:
                return DEFAULT_HOVER_COLOR_LIGHT;
            default:
                return DEAFULT_HOVER_COLOR_DEFAULT;
        }
    }

    public static int getDefaultPressColor(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                ? DEAFULT_PRESS_COLOR_DARK : DEAFULT_PRESS_COLOR_LIGHT;
    }

    /**
     * Returns the pixel height of the text line at vertical coordinate `focus`. It returns -1 for
     * a null view, a missing layout, or a `focus` below the view's height.
     */
    public static int getLineHeight(EditText editText, float focus) {
        if (editText == null) {
            return -1;
        }
        int lineIndexForY = getLineIndexForY(editText, focus);
        Layout layout2 = editText.getLayout();
        if (lineIndexForY >= 0 && layout2 != null) {
            // Bottom minus top of the same line, so any line spacing the layout adds is counted.
            return layout2.getLineBottom(lineIndexForY) - layout2.getLineTop(lineIndexForY);
        }
        return -1;
    }

    public static StateListDrawable getStateListDrawable(Context context, float radius, int color, Rect rect) {
        return getStateListDrawable(context, radius, color, rect, false);
    }

    /**
     * An absent "cursor_animation" setting defaults to 1, so animation counts as on unless another
     * value is stored; a null context gives false.
     */
    public static boolean isCursorAnimOn(Context context) {
        return context != null
                && 1 == Settings.Global.getInt(context.getContentResolver(), "cursor_animation", 1);
    }

    /**
     * Scans every input device ID and returns true if any non-virtual external device's name
     * contains "Mouse"; the loop keeps going after a match.
     */
    public static boolean isTouchPadConnected() {
        boolean connected = false;
        for (int i : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(i);
            if (device != null) {
                if (!device.isVirtual() && device.isExternal() && device.getName() != null) {
                    if ((device.getName().contains("Mouse"))) {
                        connected = true;
                    }
                }
            }
        }
        return connected;
    }

    public static void refreshPointer(View view) {
        // Passes a null target and the view to `update` on `PointerIcon`; the returned value is
        // discarded.
        HwReflectUtil.callMethod(null, "update", new Class[]{View.class}, new Object[]{view}, PointerIcon.class);
    }

    public static void setHoverEnable(View view) {
        // The 8 dp default radius is converted to pixels, e.g. density 3.0 gives 24.
        float density = view.getContext().getResources().getDisplayMetrics().density;
        setHoverEnable(view, DEFAULT_CORNER_RADIUS * density);
    }

    // Resolves the vendor icon type constant by reflection; falls back to the system arrow icon.
    private static PointerIcon loadVendorIcon(@NonNull View view, String fieldName, int color1, int color2) {
        int iconType;
        try {
            iconType = (Integer) PointerIcon.class.getField(fieldName).get(null);
        } catch (Exception e) {
            return PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW);
        }
        Object result = HwReflectUtil.callMethod(null,
            "getAnimateIcon",
            new Class[]{View.class, int.class, int.class, int.class},
            new Object[]{view, Integer.valueOf(iconType), Integer.valueOf(color1), Integer.valueOf(color2)},
            PointerIcon.class);
        // Any non-`PointerIcon` result, including null, also ends in the arrow icon.
        if (result instanceof PointerIcon) {
            return (PointerIcon) result;
        }
        return PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW);
    }

    // Resolves the vendor icon type constant by reflection; falls back to the system arrow icon.
    private static PointerIcon loadVendorAnimationIcon(@NonNull View view, String fieldName, float f, int color1,
            int color2, int width, int height) {
        int iconType;
        try {
            iconType = (Integer) PointerIcon.class.getField(fieldName).get(null);
        } catch (Exception e) {
            return PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW);
        }
        // The `Class` array must match the argument order: view, icon type, float factor, then
        // four ints.
        Object result = HwReflectUtil.callMethod(null,
            "getAnimateIcon",
            new Class[]{View.class, int.class, float.class, int.class, int.class, int.class, int.class},
            new Object[]{view, Integer.valueOf(iconType), Float.valueOf(f), Integer.valueOf(color1),
                Integer.valueOf(color2), Integer.valueOf(width), Integer.valueOf(height)},
            PointerIcon.class);
        if (result instanceof PointerIcon) {
            return (PointerIcon) result;
        }
        return PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW);
    }

    public static void setHoverEnable(View view, float radius, int color) {
        // Delegates with a null rect, which `getStateListDrawable` hands to
        // `HnHoveredDrawable.setRect`.
        setHoverEnable(view, radius, color, null);
    }

    public static void setHoverEnable(View view, float radius, int color, boolean forceDrawBackground) {
        setHoverEnable(view, radius, color, null, forceDrawBackground);
    }

    public static void setHoverEnable(View view, float radius, int color, Rect rect) {
        // A disabled view is not tagged, so calling again after enabling it still installs the
        // hover drawable.
        if (view == null || !view.isEnabled()) {
            return;
        }
        // Once tagged, later calls do nothing even with a different radius or colour.
        if (!claimHoverEnable(view)) {
            return;
        }
        setHoverEnable(view, getStateListDrawable(view.getContext(), radius, color, rect));
    }

    public static void setIconHeight(PointerIcon pointerIcon, int height) {
        // Calls `setHeight` on the given icon instance by reflection; nothing is returned.
        HwReflectUtil.callMethod(pointerIcon, "setHeight", new Class[]{int.class}, new Object[]{Integer.valueOf(height)},
            PointerIcon.class);
    }

    public static void setHoverEnable(View view, int color) {
        // Same 8 dp default radius as the single-argument overload, with a caller-chosen colour.
        setHoverEnable(view, view.getContext().getResources().getDisplayMetrics().density
                * DEFAULT_CORNER_RADIUS, color);
    }

    public static void setHoverEnable(View view, float radius) {
        setHoverEnable(view, radius, getDefaultHoverColor(view.getContext()));
    }

    /**
     * This overload checks neither the tag nor the enabled state, so each call wraps the current
     * background in another layer.
     */
    public static void setHoverEnable(View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }
        Drawable background = view.getBackground();
        // Clearing first detaches the old background from the view so it can be reused as a layer.
        view.setBackground(null);
        if (background != null) {
            // Detaching may hide the old background, so it is made visible again; restart=false
            // avoids restarting its animation.
            background.setVisible(true, false);
        }
        Drawable[] drawableArr;
        if (background == null) {
            drawableArr = new Drawable[]{drawable};
        } else {
            // The hover drawable comes last, so it draws on top of the original background.
            drawableArr = new Drawable[]{background, drawable};
        }
        view.setBackground(new LayerDrawable(drawableArr));
    }

    public static void setHoverEnable(View view, float radius, int color, Rect rect, boolean forceDrawBackground) {
        if (view == null || !view.isEnabled()) {
            return;
        }
        if (!claimHoverEnable(view)) {
            return;
        }
        setHoverEnable(view, getStateListDrawable(view.getContext(), radius, color, rect, forceDrawBackground));
    }

    // Marks the view as hover-enabled; returns false if it already was.
    private static boolean claimHoverEnable(View view) {
        // A tag of `Boolean.FALSE` or any non-Boolean value is treated as unclaimed and
        // overwritten with TRUE.
        int tagKey = R.id.isHoverEnabled;
        Object tag = view.getTag(tagKey);
        if (tag instanceof Boolean) {
            if (((Boolean) tag).booleanValue()) {
                return false;
            }
        }
        view.setTag(tagKey, Boolean.TRUE);
        return true;
    }

    private static int getLineIndexForY(EditText editText, float y) {
        if (editText == null || editText.getLayout() == null) {
            return -1;
        }
        // Negative y is clamped to 0. A y beyond the height returns -1, and y equal to the height
        // is clamped to height-1. Adding `scrollY` converts view coordinates to layout
        // coordinates, e.g. height 100, scrollY 40, y 100 gives 99+40=139.
        float max = Math.max(0.0f, y);
        if (max > editText.getHeight()) {
            return -1;
        }
        return editText.getLayout().getLineForVertical((int) (Math.min(editText.getHeight() - 1, max) + editText.getScrollY()));
    }

    public static StateListDrawable getStateListDrawable(Context context, float radius, int color, Rect rect,
            boolean forceDrawBackground) {
        // Only the enabled+hovered state is registered; in every other state the list draws
        // nothing.
        StateListDrawable stateListDrawable = new StateListDrawable();
        HnHoveredDrawable hoveredDrawable = new HnHoveredDrawable(context, radius, color);
        hoveredDrawable.setIsForceDrawBackground(forceDrawBackground);
        hoveredDrawable.setRect(rect);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_hovered}, hoveredDrawable);
        // Fades in over 100 ms when hover starts and out over 50 ms when it ends.
        stateListDrawable.setEnterFadeDuration(100);
        stateListDrawable.setExitFadeDuration(50);
        return stateListDrawable;
    }
}
