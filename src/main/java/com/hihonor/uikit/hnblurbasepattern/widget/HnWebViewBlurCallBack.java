package com.hihonor.uikit.hnblurbasepattern.widget;

/**
 * HnWebViewBlurCallBack
 *
 * @hide
 */
public interface HnWebViewBlurCallBack {
    /**
     * getScrollY
     *
     * @return int
     */
    public int getScrollY();

    /**
     * setPadding
     *
     * @param left left
     * @param top top
     * @param right right
     * @param bottom bottom
     */
    public void setPadding(int left, int top, int right, int bottom);

    /**
     * getContentHeight
     *
     * @return int
     */
    public int getContentHeight();

}
