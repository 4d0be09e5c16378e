package com.hihonor.uikit.hnblurcontentinterface.widget;

/**
 * HnOnOverScrollListener
 *
 */
public interface HnOnOverScrollListener {

    /**
     * onOverScrollStart
     */
    void onOverScrollStart();

    /**
     * onOverScrolled
     *
     * @param dy dy
     */
    void onOverScrolled(float dy);

    /**
     * onOverScrollEnd
     */
    void onOverScrollEnd();
}
