/*
 * Stand-in for the maker's dynamic-animation library (com.hihonor.dynamicanimation): a float
 * property of an object that an animation drives, with the smallest change of it that shows.
 */
package com.hihonor.dynamicanimation;

public abstract class AnimationTarget<K> {
    private final String name;

    private final float minimumVisibleChange;

    protected AnimationTarget(String name, float minimumVisibleChange) {
        this.name = name;
        this.minimumVisibleChange = minimumVisibleChange;
    }

    public String getName() {
        return name;
    }

    public float getMinimumVisibleChange() {
        return minimumVisibleChange;
    }

    public abstract float getValue(K object);

    public abstract void setValue(K object, float value);
}
