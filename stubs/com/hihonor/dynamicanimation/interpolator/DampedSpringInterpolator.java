/*
 * Stand-in for the maker's dynamic-animation library: a spring interpolator that does not
 * overshoot; its damping is raised to at least critical damping (2 * sqrt(stiffness)).
 */
package com.hihonor.dynamicanimation.interpolator;

public class DampedSpringInterpolator extends SpringInterpolator {
    public DampedSpringInterpolator(float stiffness, float damping, float endPos, float initVelocity,
        float valueThreshold) {
        super(stiffness, Math.max(damping, 2f * (float) Math.sqrt(stiffness)), endPos, initVelocity,
            valueThreshold);
    }
}
