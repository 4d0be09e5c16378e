/*
 * Stand-in for the maker's UI-library HwColumnSystem (com.hihonor.uikit.hwcolumnsystem): the
 * responsive column grid. A window under 600 dp wide has 4 columns, under 840 dp 8, else 12, with
 * 16 dp (4 columns) or 24 dp margins and gutters. The column type picks how many columns a widget
 * should span: full width for content, and for floating widgets (dialogs, bubbles, bottom sheets)
 * all 4 columns, 6 of 8, or 8 of 12.
 */
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    /** Content spanning the whole grid. */
    public static final int TYPE_CONTENT = 0;

    private static final int SMALL_WIDTH_DP = 600;

    private static final int LARGE_WIDTH_DP = 840;

    private int columnType;

    private int totalColumns = 4;

    private float density = 1f;

    private int margin;

    private int gutter;

    private float singleColumnWidth;

    public HwColumnSystem(Context context) {
        this(context, TYPE_CONTENT);
    }

    public HwColumnSystem(Context context, int columnType) {
        this.columnType = columnType;
        updateConfigation(context);
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    /** Lays the grid out on the window's display; returns the suggested width. */
    public int updateConfigation(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return updateConfigation(context, metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    /** Lays the grid out on a width in pixels; returns the suggested width. */
    public int updateConfigation(Context context, int widthPx, int heightPx, float density) {
        this.density = density > 0 ? density : 1f;
        float widthDp = widthPx / this.density;
        totalColumns = widthDp < SMALL_WIDTH_DP ? 4 : widthDp < LARGE_WIDTH_DP ? 8 : 12;
        int spacingDp = totalColumns == 4 ? 16 : 24;
        margin = Math.round(spacingDp * this.density);
        gutter = margin;
        singleColumnWidth = Math.max(0f, (widthPx - 2f * margin - (totalColumns - 1) * gutter) / totalColumns);
        return getSuggestWidth();
    }

    public int getTotalColumnCount() {
        return totalColumns;
    }

    public int getGutter() {
        return gutter;
    }

    public int getMargin() {
        return margin;
    }

    public float getSingleColumnWidth() {
        return singleColumnWidth;
    }

    /** Width of the given number of columns with the gutters between them. */
    public int getColumnWidth(int columns) {
        if (columns <= 0) {
            return 0;
        }
        return Math.round(columns * singleColumnWidth + (columns - 1) * gutter);
    }

    public int getSuggestWidth() {
        if (columnType == TYPE_CONTENT) {
            return getColumnWidth(totalColumns);
        }
        return getColumnWidth(totalColumns == 4 ? 4 : totalColumns == 8 ? 6 : 8);
    }
}
