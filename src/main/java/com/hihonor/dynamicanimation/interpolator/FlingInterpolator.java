/*
 * Runs a friction-based fling as an interpolator. A FrictionModel is built from the given friction
 * and initial velocity, and getInterpolateData samples it at the absolute time derived from a time
 * fraction, returning position, velocity and acceleration together. Thresholds set later through
 * setValueThreshold are scaled by 0.75 before they reach the model.
 */
package com.hihonor.dynamicanimation.interpolator;

import com.hihonor.dynamicanimation.AnimationProperties;
import com.hihonor.dynamicanimation.FrictionModel;
import com.hihonor.dynamicanimation.InterpolateData;

/**
 * <p>FlingInterpolator类，基于摩擦力模型的动画自定义插值器.</p>
 */
public class FlingInterpolator extends DynamicInterpolator<FlingInterpolator> {

    /**
     * 构造函数, 构造器.
     *
     * @param friction 摩擦力
     * @param velocity 初速度
     */
    public FlingInterpolator(float friction, float velocity) {
        super(AnimationProperties.x, new FrictionModel(friction, velocity));
        // Applies the inherited threshold unscaled; only later calls to setValueThreshold apply
        // the 0.75 factor.
        getModel().setValueThreshold(getValueThreshold());
    }

    /**
     * 设置动画阈值.
     *
     * @param valueThreshold 动画阈值
     * @return 返回当前实例，方便链式调用
     */
    @Override
    FlingInterpolator setValueThreshold(float valueThreshold) {
        // For example, 0.02 reaches the model as 0.015.
        getModel().setValueThreshold(valueThreshold * FlingInterpolator.DefaultConstant.THRESHOLD_SCALE);
        return this;
    }

    @Override
    protected float getDeltaX() {
        // Reports the full end offset as the delta.
        return getEndOffset();
    }

    /**
     * 更新插值模型的插值数据.
     *
     * @param time 当前时间百分比
     * @return 插值计算的结果
     */
    public InterpolateData getInterpolateData(float time) {
        // 算出当前插值时间的绝对时间
        float absoluteTime = time * getDuration() / 1000.0f;
        // absoluteTime is the fraction times getDuration() divided by 1000; for example, 0.5 with
        // a duration of 800 gives 0.4, and all three model queries use that same time.
        float position = getModel().getPosition(absoluteTime);
        float velocity = getModel().getVelocity(absoluteTime);
        float acceleration = getModel().getAcceleration(absoluteTime);
        return new InterpolateData(absoluteTime, position, velocity, acceleration);
    }

    private static class DefaultConstant {
        /**
         * 阈值的倍数.
         */
        static final float THRESHOLD_SCALE = 0.75f;
    }
}
