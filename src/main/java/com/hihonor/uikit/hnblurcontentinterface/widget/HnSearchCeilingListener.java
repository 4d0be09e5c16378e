package com.hihonor.uikit.hnblurcontentinterface.widget;

import android.view.View;

/**
 * HnSearchCeilingListener
 *
 */
public interface HnSearchCeilingListener {

    /**
     * 切换搜索框焦点时
     *
     * @param searchView searchView
     * @param hasFocus 当前是否有焦点
     */
    default void onFocusChange(View searchView, boolean hasFocus) {
    }

    /**
     * 搜索框返回按钮点击事件
     *
     * @param searchView searchView
     */
    default void searchBackOnClick(View searchView) {
    }


    /**
     * 浮层控件被点击
     *
     * @param maskLayout maskLayout
     */
    default void maskLayoutOnClick(View maskLayout) {
    }
}
