/*
 * Stand-in for the maker's dynamic-animation library: a parameter that falls off in proportion to
 * the distance from the controlling spring: value / (1 + k * distance).
 */
package com.hihonor.dynamicanimation;

public class ProportionalParamTransfer implements ParamTransfer<Float> {
    private float k;

    public ProportionalParamTransfer(float k) {
        this.k = k;
    }

    public void setK(float k) {
        this.k = k;
    }

    @Override
    public Float transfer(Float controlValue, int distance) {
        return controlValue / (1 + k * Math.abs(distance));
    }
}
