/*
 * Stand-in for the maker's dynamic-animation library: the base of the physics interpolators. It
 * maps an animation's time fraction onto the model's motion over the model's own duration.
 */
package com.hihonor.dynamicanimation.interpolator;

import android.view.animation.Interpolator;

import com.hihonor.dynamicanimation.AnimationModel;
import com.hihonor.dynamicanimation.AnimationTarget;
import com.hihonor.dynamicanimation.FloatValueHolder;

public abstract class DynamicInterpolator<T extends DynamicInterpolator<T>> implements Interpolator {
    /** Smallest visible change of a bare value (the interpolators run from 0 to 1). */
    private static final float MIN_VISIBLE_CHANGE_VALUE = 0.001f;

    private static final float THRESHOLD_MULTIPLIER = 0.75f;

    private final float minimumVisibleChange;

    private AnimationModel model;

    DynamicInterpolator(FloatValueHolder valueHolder, AnimationModel model) {
        this.minimumVisibleChange = MIN_VISIBLE_CHANGE_VALUE;
        this.model = model;
    }

    <K> DynamicInterpolator(AnimationTarget<K> target, AnimationModel model) {
        this.minimumVisibleChange = target.getMinimumVisibleChange();
        this.model = model;
    }

    abstract T setValueThreshold(float valueThreshold);

    public float getValueThreshold() {
        return minimumVisibleChange * THRESHOLD_MULTIPLIER;
    }

    public AnimationModel getModel() {
        return model;
    }

    public void setModel(AnimationModel model) {
        this.model = model;
    }

    /** Duration of the motion in milliseconds. */
    public float getDuration() {
        return model.getEstimatedDuration();
    }

    public float getEndOffset() {
        return model.getEndPosition() - model.getStartPosition();
    }

    protected float getDeltaX() {
        return getEndOffset();
    }

    @Override
    public float getInterpolation(float input) {
        float time = input * getDuration() / 1000f;
        return (model.getPosition(time) - model.getStartPosition()) / getDeltaX();
    }
}
