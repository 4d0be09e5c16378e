// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by Maven):
// impl.RefreshFooterWrapper, any view used as a footer.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class RefreshFooterWrapper implements RefreshFooter {
    private final View wrappedView;

    public RefreshFooterWrapper(View wrappedView) {
        this.wrappedView = wrappedView;
    }

    @Override
    public View getView() {
        return wrappedView;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
