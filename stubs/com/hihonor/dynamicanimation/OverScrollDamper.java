/*
 * Stand-in for the maker's over-scroll damper (used by the scroll view's spring chain): the share
 * of a finger movement that still moves content pulled past its edge, falling as the pull grows:
 * stiffness / (stiffness + distance).
 */
package com.hihonor.dynamicanimation;

public class OverScrollDamper {
    private final float stiffness;

    public OverScrollDamper(float stiffness) {
        this.stiffness = stiffness;
    }

    public float getRate(float distance) {
        return stiffness / (stiffness + Math.abs(distance));
    }
}
