/*
 * Stand-in for the maker's UI-library HwOnOverScrollListener (com.hihonor.uikit.hwrecyclerview):
 * told when a list is pulled past its first or last item, by how far, and when it is back.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

public interface HwOnOverScrollListener {
    void onOverScrollStart();

    void onOverScrolled(float distance);

    void onOverScrollEnd();
}
