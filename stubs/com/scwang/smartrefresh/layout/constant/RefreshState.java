// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by Maven):
// constant.RefreshState, the states of a pull on the layout.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum also holds refresh states such as Refreshing, which this stub leaves out.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    PullUpToLoad,
    ReleaseToLoad,
    PullUpCanceled,
    Loading,
    LoadFinish
}
