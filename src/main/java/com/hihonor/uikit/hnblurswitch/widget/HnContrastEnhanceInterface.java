package com.hihonor.uikit.hnblurswitch.widget;

/**
 * HnContrastEnhanceInterface
 *
 */
public interface HnContrastEnhanceInterface {
    /**
     * doChildColorEnhance
     *
     * @param beEnhanced boolean
     */
    void doChildColorEnhance(boolean beEnhanced);
}
