package com.hihonor.tips.common.widget;

/**
 * 打开搜索页面Listener
 *
 */
public interface OnOpenSearchListener {
    /**
     * onOpenBegin
     */
    default void onOpenBegin() {
    }

    /**
     * onAnimatorProgress
     */
    void onAnimatorProgress(float progress);

    /**
     * onOpenEnd
     */
    default void onOpenEnd() {
    }

    /**
     * onCloseBegin
     */
    default void onCloseBegin() {
    }

    /**
     * onCloseEnd
     */
    default void onCloseEnd() {
    }
}
