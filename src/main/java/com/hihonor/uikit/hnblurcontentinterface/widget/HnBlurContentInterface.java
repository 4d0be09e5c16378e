package com.hihonor.uikit.hnblurcontentinterface.widget;

/**
 * HnBlurContentInterface
 *
 */
public interface HnBlurContentInterface {
    /**
     * scrollViewBy
     *
     * @param dx dx
     * @param dy dy
     */
    void scrollViewBy(int dx, int dy);

    /**
     * setViewOverScrollListener
     *
     * @param listener listener
     */
    void setViewOverScrollListenerForScrollBar(HnOnOverScrollListener listener);

    /**
     * computeVerticalScrollOffset
     *
     * @return offset
     */
    int computeViewVerticalScrollOffset();

    /**
     * computeHorizontalScrollOffset
     *
     * @return offset
     */
    int computeViewHorizontalScrollOffset();

    /**
     * 返回最后一个可见item的下标
     *
     * @return index
     */
    default int getAdapterLastVisibleIndex() {
        return 0;
    }

    /**
     * 返回第一个可见item的下标
     *
     * @return index
     */
    default int getAdapterFirstVisibleIndex() {
        return 0;
    }

    /**
     * 返回适配器的item个数
     *
     * @return count
     */
    default int getAdapterItemCount() {
        return 0;
    }

    /**
     * 滑动适配器到指定位置
     *
     * @param index 适配器的位置index
     */
    default void scrollViewToPosition(int index) {
    }
}
