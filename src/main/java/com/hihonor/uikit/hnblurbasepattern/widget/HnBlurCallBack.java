package com.hihonor.uikit.hnblurbasepattern.widget;

/**
 * Callbacks for switching top and bottom blur; the disabled variants highlight the matching system
 * bar, the enabled variants do not.
 */
public interface HnBlurCallBack {

    /**
     * Highlight status bar callback
     */
    void topBlurDisabled();

    /**
     * Do not highlight the status bar
     */
    void topBlurEnabled();

    /**
     * Highlight Navigation Bar
     */
    void bottomBlurDisabled();

    /**
     * Do not highlight the navigation bar
     */
    void bottomBlurEnabled();
}
