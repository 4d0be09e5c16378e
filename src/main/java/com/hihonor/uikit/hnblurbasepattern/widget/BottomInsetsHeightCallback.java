package com.hihonor.uikit.hnblurbasepattern.widget;

/**
 * BottomInsetsHeightCallback
 */
public interface BottomInsetsHeightCallback {

    /**
     * get bottom height
     *
     * @param bottomHeight bottom height
     */
    void onTotalBottomHeightReceived(int bottomHeight);

    /**
     * get keyboard height
     *
     * @param keyboardHeight keyboard height
     */
    void onKeyboardHeightReceived(int keyboardHeight);

    /**
     * get onNavigationHeightReceived height
     *
     * @param navigationHeight onNavigationHeightReceived height
     */
    void onNavigationHeightReceived(int navigationHeight);
}
