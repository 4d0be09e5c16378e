/*
 * Stand-in for the maker's UI-library HnComplexColorCompat (com.hihonor.uikit.hniconvectordrawable):
 * a paint color that is a plain color, a color state list or a gradient shader (the maker's copy of
 * androidx ComplexColorCompat, which it inflates with), whose color list can be replaced.
 */
package com.hihonor.uikit.hniconvectordrawable.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;

import androidx.core.content.res.ComplexColorCompat;
import androidx.core.content.res.ResourcesCompat;

public final class HnComplexColorCompat {
    private final Shader shader;

    private ColorStateList colorStateList;

    private int color;

    private HnComplexColorCompat(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    static HnComplexColorCompat from(int color) {
        return new HnComplexColorCompat(null, null, color);
    }

    /** A copy whose color can be changed apart from the original's; null for null. */
    static HnComplexColorCompat copyOf(HnComplexColorCompat original) {
        return original == null ? null
            : new HnComplexColorCompat(original.shader, original.colorStateList, original.color);
    }

    /** Reads a color, color state list or gradient resource. */
    public static HnComplexColorCompat inflate(Resources resources, int resId, Resources.Theme theme) {
        ComplexColorCompat complexColor = ComplexColorCompat.inflate(resources, resId, theme);
        if (complexColor.isGradient()) {
            return new HnComplexColorCompat(complexColor.getShader(), null, 0);
        }
        ColorStateList list = ResourcesCompat.getColorStateList(resources, resId, theme);
        return list == null ? from(complexColor.getColor())
            : new HnComplexColorCompat(null, list, list.getDefaultColor());
    }

    public Shader getShader() {
        return shader;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Replaces the color list (and the color with its default). */
    public void serColorStateList(ColorStateList list) {
        colorStateList = list;
        if (list != null) {
            color = list.getDefaultColor();
        }
    }

    public boolean isGradient() {
        return shader != null;
    }

    public boolean isStateful() {
        return shader == null && colorStateList != null && colorStateList.isStateful();
    }

    /** Picks the color for the state; true when it changed. */
    public boolean onStateChanged(int[] stateSet) {
        if (isStateful()) {
            int newColor = colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor());
            if (newColor != color) {
                color = newColor;
                return true;
            }
        }
        return false;
    }

    /** Whether painting with this shows anything. */
    public boolean willDraw() {
        return isGradient() || color != 0;
    }
}
