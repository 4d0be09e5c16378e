/*
 * Stand-in for the maker's dynamic-animation library: view properties an interpolator can be
 * bound to (only the x position is used here).
 */
package com.hihonor.dynamicanimation;

import android.view.View;

public final class AnimationProperties {
    /** The view's x position in pixels. */
    public static final AnimationTarget<View> x = new AnimationTarget<View>("x", 1f) {
        @Override
        public float getValue(View view) {
            return view.getX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setX(value);
        }
    };

    private AnimationProperties() {
    }
}
