// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by Maven):
// api.RefreshFooter, the view shown below the content while more is loaded.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Told whether there is no more to load; true when the footer shows that itself. */
    boolean setNoMoreData(boolean noMoreData);
}
