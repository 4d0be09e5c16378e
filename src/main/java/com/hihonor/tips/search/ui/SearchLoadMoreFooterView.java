/*
 * Load-more footer for a SmartRefresh layout, built from layout_search_more. The RelativeLayout
 * serves only as the inflation parent, so the view's layout params resolve without attaching it.
 */
package com.hihonor.tips.search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.search.R;
import com.scwang.smartrefresh.layout.impl.RefreshFooterWrapper;

public class SearchLoadMoreFooterView extends RefreshFooterWrapper {

    public SearchLoadMoreFooterView(Context context) {
        this(LayoutInflater.from(context).inflate(R.layout.layout_search_more,new RelativeLayout(context),false));
    }

    private SearchLoadMoreFooterView(View wrapperView) {
        super(wrapperView);
    }
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // 没有更多数据时隐藏footer
        ViewUtils.setVisible(this.getView(), !noMoreData);
        // Returning true tells the refresh layout that this footer handles the no-more-data state.
        return true;
    }
}
