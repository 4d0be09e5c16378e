package com.hihonor.uikit.hnblurcontentinterface.widget;

import android.view.View;

/**
 * HnBlurTopPatternInterface
 *
 */
public interface HnBlurTopPatternInterface {
    /**
     * setSearchView
     *
     * @param searchViewId searchViewId
     */
    void setSearchView(int searchViewId);

    /**
     * getSearchView
     *
     * @return SearchView
     */
    View getSearchView();

    /**
     * 设置浮层容器
     *
     * @param maskOverlayView maskOverlayView
     */
    void setMaskLayout(View maskOverlayView);

    /**
     * 设置搜索控件的动画
     *
     * @param supportAnim - 是否支持搜索框动画效果
     * @param maskLayout 浮层容器
     * @param onSearchCeilingListener - 搜索框监听器
     */
    void setSearchCeilingAnim(boolean supportAnim, View maskLayout,
            HnSearchCeilingListener onSearchCeilingListener);
}
