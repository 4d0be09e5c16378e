/*
 * Stand-in for the maker's UI-library HwClickEffectEntry (com.hihonor.uikit.hwcommon): the look of a
 * view's press effect (color and corner radius).
 */
package com.hihonor.uikit.hwcommon.widget;

public class HwClickEffectEntry {
    private int color;

    private float cornerRadius;

    public HwClickEffectEntry(int color) {
        this.color = color;
    }

    public int getClickEffectColor() {
        return color;
    }

    public float getClickEffectCornerRadius() {
        return cornerRadius;
    }

    public void setClickEffectCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
