package com.hihonor.tips.common.widget;

import android.content.Context;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The grid of the subject lists: a staggered grid of the given number of columns.
 */
public class TipsLayoutManager extends StaggeredGridLayoutManager {
    public TipsLayoutManager(Context context, int spanCount, int orientation) {
        // spanCount is the number of columns for a vertical grid and of rows for a horizontal one.
        super(spanCount, orientation);
    }
}
