/*
 * Stand-in for the maker's UI-library HwLinkageViewInfoCallBack (com.hihonor.uikit.hwoverscrolllayout):
 * tells an HwOverScrollLayout about a view linked to its scrolling (an expanding app bar): whether
 * there is one, its state (HwOverScrollLayout.LINKAGEVIEW_*) and its visible height.
 */
package com.hihonor.uikit.hwoverscrolllayout.widget;

public interface HwLinkageViewInfoCallBack {
    boolean hasLinkageView();

    int getLinkageViewState();

    int getLinkageViewHeight();
}
