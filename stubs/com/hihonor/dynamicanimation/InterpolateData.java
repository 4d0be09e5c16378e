/*
 * Stand-in for the maker's dynamic-animation library: one sample of a physical model (time in
 * seconds, position, velocity, acceleration).
 */
package com.hihonor.dynamicanimation;

public class InterpolateData {
    public final float time;

    public final float position;

    public final float velocity;

    public final float acceleration;

    public InterpolateData(float time, float position, float velocity, float acceleration) {
        this.time = time;
        this.position = position;
        this.velocity = velocity;
        this.acceleration = acceleration;
    }
}
