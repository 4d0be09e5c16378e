package com.hihonor.uikit.hnblurbasepattern.widget;

/**
 * Callback notified when a container has finished measuring.
 */

public interface HnContainerMeasuredCallBack {

    /**
     * Called when measuring has finished.
     */
    void onFinishMeasure();
}
