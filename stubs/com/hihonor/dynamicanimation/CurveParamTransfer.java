/*
 * Stand-in for the maker's dynamic-animation library: a parameter that falls off with the square
 * of the distance from the controlling spring: value / (1 + k * distance^2).
 */
package com.hihonor.dynamicanimation;

public class CurveParamTransfer implements ParamTransfer<Float> {
    private float k;

    public CurveParamTransfer() {
        this(0);
    }

    public CurveParamTransfer(float k) {
        this.k = k;
    }

    public void setK(float k) {
        this.k = k;
    }

    @Override
    public Float transfer(Float controlValue, int distance) {
        return controlValue / (1 + k * distance * distance);
    }
}
