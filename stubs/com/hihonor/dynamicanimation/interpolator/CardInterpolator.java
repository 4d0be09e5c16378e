/*
 * Stand-in for the maker's card animation curve (used by the card item animator and the card
 * layout): a cubic bezier that starts fast and eases out, (0.4, 0) (0.2, 1).
 */
package com.hihonor.dynamicanimation.interpolator;

import android.view.animation.PathInterpolator;

public class CardInterpolator extends PathInterpolator {
    public CardInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
