/*
 * Stand-in for the maker's UI-library HwScrollableUtil (com.hihonor.uikit.hwbottomsheet): how far a
 * scrollable view is scrolled from its start (0 at the top or left).
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

public final class HwScrollableUtil {
    private HwScrollableUtil() {
    }

    public static int getScrollableViewScrollPosition(View view, boolean vertical) {
        if (view == null) {
            return 0;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            return vertical ? list.computeVerticalScrollOffset() : list.computeHorizontalScrollOffset();
        }
        if (view instanceof AbsListView && vertical) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return 0;
            }
            View first = list.getChildAt(0);
            return list.getFirstVisiblePosition() > 0 ? Integer.MAX_VALUE : list.getPaddingTop() - first.getTop();
        }
        return vertical ? view.getScrollY() : view.getScrollX();
    }
}
