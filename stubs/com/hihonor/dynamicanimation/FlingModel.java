/*
 * Stand-in for the maker's dynamic-animation library: a fling slowed by friction, the velocity
 * decaying as v0 * e^(-friction * t); it comes to rest at start + v0 / friction.
 */
package com.hihonor.dynamicanimation;

public class FlingModel extends AnimationModel {
    private float friction;

    public FlingModel(float friction, float velocity) {
        this.friction = friction;
        this.startVelocity = velocity;
    }

    public FlingModel setFriction(float friction) {
        this.friction = friction;
        changed();
        return this;
    }

    public FlingModel setVelocity(float velocity) {
        this.startVelocity = velocity;
        changed();
        return this;
    }

    @Override
    public float getEndPosition() {
        return startPosition + startVelocity / friction;
    }

    @Override
    public float getPosition(float time) {
        return startPosition + startVelocity / friction * (1 - (float) Math.exp(-friction * time));
    }

    @Override
    public float getVelocity(float time) {
        return startVelocity * (float) Math.exp(-friction * time);
    }

    @Override
    public float getAcceleration(float time) {
        return -friction * getVelocity(time);
    }
}
