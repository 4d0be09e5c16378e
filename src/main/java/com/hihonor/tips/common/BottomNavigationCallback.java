package com.hihonor.tips.common;

/**
 * BottomNavigationViewCallback 状态回调
 */
public interface BottomNavigationCallback {
    /**
     * BottomNavigationView 状态回调
     *
     * @param selected selected
     */
    void onBottomNavigationViewListener(boolean selected);
}
