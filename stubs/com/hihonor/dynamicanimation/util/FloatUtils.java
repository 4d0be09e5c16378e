/*
 * Stand-in for the maker's dynamic-animation float helper (imported by SpringInterpolator).
 */
package com.hihonor.dynamicanimation.util;

public final class FloatUtils {
    private static final float EPSILON = 1e-6f;

    private FloatUtils() {
    }

    public static boolean isNearZero(float value) {
        return Math.abs(value) < EPSILON;
    }
}
