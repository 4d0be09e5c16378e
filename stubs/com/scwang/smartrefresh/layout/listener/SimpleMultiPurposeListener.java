// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by Maven):
// listener.SimpleMultiPurposeListener, told of header moves and state changes; override what is needed.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class SimpleMultiPurposeListener {
    /** The content is pulled down by offset (percent of headerHeight); isDragging while the finger is down. */
    public void onHeaderMoving(RefreshLayout refreshLayout, boolean isDragging, float percent, int offset,
        int headerHeight, int maxDragHeight) {
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
