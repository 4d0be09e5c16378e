/*
 * Stand-in for the maker's dynamic-animation library: one spring of a SpringChain. It can be set
 * to a value at once, or animated to a value with a start velocity along a SpringModel.
 */
package com.hihonor.dynamicanimation;

public class ChainSpring extends DynamicAnimation {
    private static final float VALUE_THRESHOLD = 0.5f;

    private float stiffness;

    private float damping;

    private boolean touching;

    private SpringModel model;

    public ChainSpring(float stiffness, float damping) {
        this.stiffness = stiffness;
        this.damping = damping;
    }

    public ChainSpring setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public ChainSpring setDamping(float damping) {
        this.damping = damping;
        return this;
    }

    /** While touched the spring follows the finger: it only takes values set directly. */
    public ChainSpring setTouching(boolean touching) {
        this.touching = touching;
        if (touching) {
            cancel();
        }
        return this;
    }

    public boolean isTouching() {
        return touching;
    }

    /** Jumps to a value (at rest) and reports it. */
    public ChainSpring setValue(float newValue) {
        cancel();
        value = newValue;
        velocity = 0;
        notifyUpdate();
        return this;
    }

    /** Springs from the current value to the given one, starting at the given velocity. */
    public ChainSpring animateTo(float end, float startVelocity) {
        if (touching) {
            return this;
        }
        model = new SpringModel(stiffness, damping, VALUE_THRESHOLD);
        model.snap(value);
        model.setEndPosition(end, startVelocity, -1);
        start();
        return this;
    }

    @Override
    protected boolean step(long totalTimeMs) {
        float time = totalTimeMs / 1000f;
        if (model.isAtEquilibrium(time)) {
            value = model.getEndPosition();
            velocity = 0;
            return true;
        }
        value = model.getPosition(time);
        velocity = model.getVelocity(time);
        return false;
    }
}
