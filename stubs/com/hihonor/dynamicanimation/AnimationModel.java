/*
 * Stand-in for the maker's dynamic-animation library: a physical motion from a start position
 * with a start velocity, sampled by time in seconds. It is at rest once both the distance to its
 * end and its speed fall under the value threshold.
 */
package com.hihonor.dynamicanimation;

public abstract class AnimationModel {
    /** Speed (per second) under which a motion counts as still, per unit of value threshold. */
    static final float VELOCITY_THRESHOLD_MULTIPLIER = 1000f / 16f;

    private static final float MAX_DURATION_MS = 20000f;

    protected float startPosition;

    protected float startVelocity;

    protected float valueThreshold;

    private float estimatedDuration = -1;

    public abstract float getPosition(float time);

    public abstract float getVelocity(float time);

    public abstract float getAcceleration(float time);

    public abstract float getEndPosition();

    public float getStartPosition() {
        return startPosition;
    }

    public void setValueThreshold(float valueThreshold) {
        this.valueThreshold = Math.abs(valueThreshold);
        changed();
    }

    public float getValueThreshold() {
        return valueThreshold;
    }

    public boolean isAtEquilibrium(float time) {
        return Math.abs(getPosition(time) - getEndPosition()) < valueThreshold
            && Math.abs(getVelocity(time)) < valueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
    }

    /** Milliseconds until the motion comes to rest (stepped in 1 ms, at most 20 s). */
    public float getEstimatedDuration() {
        if (estimatedDuration < 0) {
            float ms = 0;
            while (ms < MAX_DURATION_MS && !isAtEquilibrium(ms / 1000f)) {
                ms++;
            }
            estimatedDuration = ms;
        }
        return estimatedDuration;
    }

    /** Subclasses call this whenever the motion changes, so the duration is worked out again. */
    protected void changed() {
        estimatedDuration = -1;
    }
}
