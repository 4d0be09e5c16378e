/*
 * Stand-in for the maker's UI-library HwOverScrollCheckListener (com.hihonor.uikit.hwoverscrolllayout):
 * lets the app say when the layout's content is at each edge, and which way it scrolls
 * (HwOverScrollLayout.OVERSCROLL_*).
 */
package com.hihonor.uikit.hwoverscrolllayout.widget;

public interface HwOverScrollCheckListener {
    boolean isTopEdgeReached();

    boolean isBottomEdgeReached();

    boolean isLeftEdgeReached();

    boolean isRightEdgeReached();

    int setChildViewScrollDirection();
}
