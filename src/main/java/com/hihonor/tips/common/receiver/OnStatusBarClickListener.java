package com.hihonor.tips.common.receiver;

/**
 * The user tapped the status bar.
 */
public interface OnStatusBarClickListener {
    /**
     * Called on the thread that delivers the broadcast. For a receiver registered without a
     * handler, that is the main thread.
     */
    void onStatusBarClick();
}
