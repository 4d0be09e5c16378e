package com.hihonor.uikit.hnblurcontentinterface.widget;

import android.graphics.Rect;
import android.view.View;

/**
 * HnBlurHeaderFrameLayoutListener
 *
 */
public interface HnBlurHeaderFrameLayoutListener {

    /**
     * setAroundPadding
     *
     * @param rect rect
     */
    void aroundPaddingChange(Rect rect);

    /**
     * 搜索框设置layout
     */
    void searchViewLayoutChange();
    /**
     * 设置滚动条view
     * @param listener 滚动条view
     */
    void setScrollbarView(View listener);
}
