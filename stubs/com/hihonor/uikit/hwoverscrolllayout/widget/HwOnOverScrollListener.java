/*
 * Stand-in for the maker's UI-library HwOnOverScrollListener (com.hihonor.uikit.hwoverscrolllayout):
 * told how far (in pixels) an HwOverScrollLayout is pulled past each of its edges.
 */
package com.hihonor.uikit.hwoverscrolllayout.widget;

public interface HwOnOverScrollListener {
    void onTopOverScroll(int distance);

    void onBottomOverScroll(int distance);

    void onLeftOverScroll(int distance);

    void onRightOverScroll(int distance);
}
