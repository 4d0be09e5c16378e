/*
 * Flexbox layout manager whose height can be capped. Once a non-zero fixedHeight is set, measuring
 * passes it as an AT_MOST spec in place of the parent's height spec. Vertical scrolling is always
 * refused.
 */
package com.hihonor.tips.search.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * 高度是定死的
 *
 */
public class SearchHistoryLayoutManager  extends FlexboxLayoutManager {
    /**
     * Zero means no cap; a positive pixel value becomes the maximum height.
     */
    private int fixedHeight = 0;

    SearchHistoryLayoutManager(Context context) {
        super(context);
    }

    void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        super.setMeasuredDimension(
            childrenBounds,
            wSpec,
            fixedHeight != 0 ? View.MeasureSpec.makeMeasureSpec(fixedHeight, View.MeasureSpec.AT_MOST) : hSpec
        );
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
