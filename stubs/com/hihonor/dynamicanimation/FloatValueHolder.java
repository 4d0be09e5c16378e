/*
 * Stand-in for the maker's dynamic-animation library: a bare float an animation can run on when no
 * object property is involved.
 */
package com.hihonor.dynamicanimation;

public class FloatValueHolder {
    private float value;

    public FloatValueHolder(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
