package com.hihonor.tips.common.ui;

/**
 * Implemented by views that react to horizontal padding changes; the default ignores them.
 */
public interface AdaptHorizontalScreenAble {
    /**
     * 横向调整
     *
     * @param start 左侧 padding
     * @param end   右侧 padding
     */
    default void onPadding(int start, int end) {

    }
}
