/*
 * Stand-in for the maker's dynamic-animation library: the friction model a fling interpolator is
 * built on (see FlingModel).
 */
package com.hihonor.dynamicanimation;

public class FrictionModel extends FlingModel {
    public FrictionModel(float friction, float velocity) {
        super(friction, velocity);
    }
}
