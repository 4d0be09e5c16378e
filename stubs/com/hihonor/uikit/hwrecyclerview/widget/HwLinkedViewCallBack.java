/*
 * Stand-in for the maker's UI-library HwLinkedViewCallBack (com.hihonor.uikit.hwrecyclerview): tells
 * a list about a view linked to its scrolling (an expanding app bar): its visible height and its
 * state (0 expanded, 1 expanding, 2 collapsed).
 */
package com.hihonor.uikit.hwrecyclerview.widget;

public interface HwLinkedViewCallBack {
    int linkedViewHeight();

    int linkedViewState();
}
