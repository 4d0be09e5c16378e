/*
 * Maps a normalized time input to spring motion: the SpringModel position at the matching absolute
 * time is divided by the total travel to give progress. Every constructor builds or accepts a
 * model, and those that build one snap it to 0 and aim it at endPos, which defaults to 1. The end
 * threshold is either proportional to the travel or the caller's value scaled by 0.75. An optimize
 * tag can reshape the result: tail mode stretches the duration by mCurveTailDuration and hands the
 * last stretch to a tail interpolator. Rebound mode finds where the spring first settles at or
 * past 1, then continues with a second spring's model. getInterpolation calls getDuration before
 * curveReboundOptimize, and that order fills the apex time the rebound step reads.
 */
package com.hihonor.dynamicanimation.interpolator;

import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.hihonor.dynamicanimation.AnimationModel;
import com.hihonor.dynamicanimation.AnimationTarget;
import com.hihonor.dynamicanimation.FloatValueHolder;
import com.hihonor.dynamicanimation.InterpolateData;
import com.hihonor.dynamicanimation.SpringModel;
import com.hihonor.dynamicanimation.util.FloatUtils;

/**
 * <p>SpringInterpolator类，弹簧动画自定义插值器.</p>
 * <b>SpringInterpolator类能够在Curve动画的尾部支持使用指定的插值器</b><br>
 * <b>SpringInterpolator能在尾部弹簧反弹运动中支持使用指定的插值器</b>
 */
public class SpringInterpolator extends DynamicInterpolator<SpringInterpolator> {

    // 尾部优化TAG
    private static final int TRAIL_OPTIMIZE_TAG = 1;

    // 反弹优优化TAG
    private static final int REBOUND_OPTIMIZE_TAG = 2;

    // 速度小于该值近似为动画结束
    private static final float MIN_VELOCITY = 0.00001f;

    // 弹簧振幅时，计算的时间步长
    private static final float MIN_TIME_SPAN = 0.0001f;

    /**
     * Divides getDuration() into model time, and multiplies model time back into duration units
     * when getApexDuration compares against the duration.
     */
    private static final float ONE_SECOND = 1000f;

    private static final String TAG = SpringInterpolator.class.getSimpleName();

    /**
     * A cubic Bezier used for the tail in tail mode when no tail interpolator was supplied; one
     * static instance is shared by every SpringInterpolator.
     */
    private static final PathInterpolator DEFAULT_TAIL_INTERPOLATOR = new PathInterpolator(0.51f, 0.86f, 0.7f, 0.93f);

    /**
     * Passed as the time argument of each setEndPosition call in the constructors.
     */
    private static final int CURRENT_TIME = -1;

    /**
     * Extra duration added to the base duration in tail mode; it stays 0 unless the eight-argument
     * constructor sets it, and at 0 tail mode leaves the curve unchanged.
     */
    private int mCurveTailDuration;

    /**
     * Selects the reshaping in getDuration and getInterpolation: 1 for tail, 2 for rebound, and
     * any other value, including the default 0, for the plain spring.
     */
    private int mOptimizeTag;

    /**
     * Set once getApexDuration has run, so the apex search happens only on the first getDuration
     * call in rebound mode and later calls return the stored total.
     */
    private boolean mHasCalTime;

    /**
     * Model time at which the apex search stopped; curveReboundOptimize switches to the rebound
     * spring after this point.
     */
    private float mReboundTopTime;

    /**
     * The apex time converted to duration units, plus the rebound interpolator's own duration.
     */
    private float mReboundTotalTime;

    // 尾部插值器
    private Interpolator mTailInterpolator = null;

    // 反弹插值器
    private SpringInterpolator mReboundInterpolator;

    /**
     * 构造函数，构造SpringInterpolator, 使用给定的valueHolder和DefaultConstant.DEFAULT_STIFFNESS,
     * DefaultConstant.DEFAULT_DAMPING.
     *
     * @param valueHolder 动画target
     */
    public SpringInterpolator(FloatValueHolder valueHolder) {
        // The base receives a null model; the spring model is built below and installed through
        // setModel.
        super(valueHolder, null);
        SpringModel model = new SpringModel(SpringInterpolator.DefaultConstant.DEFAULT_STIFFNESS,
                SpringInterpolator.DefaultConstant.DEFAULT_DAMPING, getValueThreshold());
        // The threshold scales with the travel from start 0 to end 1, so here it equals
        // SpringModel.DEFAULT_VALUE_THRESHOLD.
        model.setValueThreshold(Math.abs(1 - 0) * SpringModel.DEFAULT_VALUE_THRESHOLD);
        // The start is snapped to 0 before the end is set, so model positions are offsets from the
        // start, which getInterpolation divides by the travel.
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(SpringInterpolator.DefaultConstant.INITIAL_FINAL_POSITION,
                SpringInterpolator.DefaultConstant.INITIAL_FINAL_VELOCITY,
                CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数, 构造SpringInterpolator， 使用默认的AnimationTarget和DefaultConstant.DEFAULT_STIFFNESS,
     * DefaultConstant.DEFAULT_DAMPING.
     */
    public SpringInterpolator() {
        this(new FloatValueHolder(DefaultConstant.INITIAL_POSITION));
    }

    /**
     * 构造函数, 构造SpringInterpolator， 使用给定的动画target,弹簧刚度，弹簧摩擦力系数.
     *
     * @param valueHolder 动画target
     * @param stiffness   弹簧刚度
     * @param damping     弹簧摩擦力系数
     */
    public SpringInterpolator(FloatValueHolder valueHolder, float stiffness, float damping) {
        super(valueHolder, null);
        SpringModel model = new SpringModel(stiffness, damping, getValueThreshold());
        model.setValueThreshold(Math.abs(1 - 0) * SpringModel.DEFAULT_VALUE_THRESHOLD);
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(SpringInterpolator.DefaultConstant.INITIAL_FINAL_POSITION,
                SpringInterpolator.DefaultConstant.INITIAL_FINAL_VELOCITY,
                CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数, 构造SpringInterpolator， 使用默认的AnimationTarget和给定的弹簧刚度，弹簧摩擦力系数.
     *
     * @param stiffness 弹簧刚度
     * @param damping   弹簧摩擦力系数
     */
    public SpringInterpolator(float stiffness, float damping) {
        this(new FloatValueHolder(DefaultConstant.INITIAL_POSITION), stiffness, damping);
    }

    /**
     * 构造函数, 构造SpringInterpolator， 使用给定的动画target,弹簧刚度，弹簧摩擦力系数.
     *
     * @param valueHolder 动画target
     * @param stiffness   弹簧刚度
     * @param damping     弹簧摩擦力系数
     * @param endPos      最终位置，相对于起始位置为0
     */
    public SpringInterpolator(FloatValueHolder valueHolder, float stiffness, float damping, float endPos) {
        super(valueHolder, null);
        SpringModel model = new SpringModel(stiffness, damping, getValueThreshold());
        // For example, endPos 2 gives twice SpringModel.DEFAULT_VALUE_THRESHOLD, and endPos 0
        // gives a threshold of 0.
        model.setValueThreshold(Math.abs(endPos - 0) * SpringModel.DEFAULT_VALUE_THRESHOLD);
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(endPos, SpringInterpolator.DefaultConstant.INITIAL_FINAL_VELOCITY,
                CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数, 构造SpringInterpolator， 使用默认的AnimationTarget和给定的弹簧刚度，弹簧摩擦力系数.
     *
     * @param stiffness 弹簧刚度
     * @param damping   弹簧摩擦力系数
     * @param endPos    最终位置，相对于起始位置为0
     */
    public SpringInterpolator(float stiffness, float damping, float endPos) {
        this(new FloatValueHolder(DefaultConstant.INITIAL_POSITION), stiffness, damping, endPos);
    }

    /**
     * 构造函数, 构造SpringInterpolator， 使用给定的动画target,弹簧刚度，弹簧摩擦力系数.
     *
     * @param valueHolder  动画target
     * @param stiffness    弹簧刚度
     * @param damping      弹簧摩擦力系数
     * @param endPos       最终位置，相对于起始位置为0
     * @param initVelocity 初速度
     */
    public SpringInterpolator(FloatValueHolder valueHolder, float stiffness, float damping, float endPos,
        float initVelocity) {
        super(valueHolder, null);
        SpringModel model = new SpringModel(stiffness, damping, getValueThreshold());
        model.setValueThreshold(Math.abs(endPos - 0) * SpringModel.DEFAULT_VALUE_THRESHOLD);
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(endPos, initVelocity, CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数, 构造SpringInterpolator，使用默认的AnimationTarget和给定的弹簧刚度，弹簧摩擦力系数.
     *
     * @param stiffness    弹簧刚度
     * @param damping      弹簧摩擦力系数
     * @param endPos       最终位置，相对于起始位置为0
     * @param initVelocity 初速度
     */
    public SpringInterpolator(float stiffness, float damping, float endPos, float initVelocity) {
        this(new FloatValueHolder(DefaultConstant.INITIAL_POSITION), stiffness, damping, endPos, initVelocity);
    }

    /**
     * 构造函数, 构造SpringInterpolator， 使用给定的动画target,弹簧刚度，弹簧摩擦力系数.
     *
     * @param valueHolder    动画target
     * @param stiffness      弹簧刚度
     * @param damping        弹簧摩擦力系数
     * @param endPos         最终位置，相对于起始位置为0
     * @param initVelocity   初速度
     * @param valueThreshold 动画结束阈值
     */
    public SpringInterpolator(FloatValueHolder valueHolder, float stiffness, float damping, float endPos,
        float initVelocity, float valueThreshold) {
        super(valueHolder, null);
        // The caller's threshold is scaled by 0.75, as in setValueThreshold; for example, 0.01
        // becomes 0.0075.
        SpringModel model = new SpringModel(stiffness, damping,
                SpringInterpolator.DefaultConstant.THRESHOLD_SCALE * valueThreshold);
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(endPos, initVelocity, CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数, 构造SpringInterpolator， 使用默认的AnimationTarget和给定的弹簧刚度，弹簧摩擦力系数.
     *
     * @param stiffness      弹簧刚度
     * @param damping        弹簧摩擦力系数
     * @param endPos         最终位置，相对于起始位置为0
     * @param initVelocity   初速度
     * @param valueThreshold 动画阈值
     */
    public SpringInterpolator(float stiffness, float damping, float endPos, float initVelocity, float valueThreshold) {
        this(new FloatValueHolder(DefaultConstant.INITIAL_POSITION), stiffness, damping, endPos, initVelocity,
                valueThreshold);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用默认的AnimationTarget和给定的弹簧参数、优化标志及尾部插值器.
     *
     * @param stiffness           弹簧刚度
     * @param damping             弹簧摩擦力系数
     * @param endPos              最终位置，相对于起始位置为0
     * @param initVelocity        初速度
     * @param valueThreshold      动画阈值
     * @param optimizeTag         优化标志
     * @param tailInterpolator    插值器
     * @param curveTailCutDuraiton 曲线尾部裁剪时长
     */
    public SpringInterpolator(float stiffness, float damping, float endPos, float initVelocity, float valueThreshold,
        int optimizeTag, Interpolator tailInterpolator, int curveTailCutDuraiton) {
        this(stiffness, damping, endPos, initVelocity, valueThreshold);
        mOptimizeTag = optimizeTag;
        mTailInterpolator = tailInterpolator;
        mCurveTailDuration = curveTailCutDuraiton;
        // The tail interpolator is reused as the rebound spring when it is a SpringInterpolator;
        // otherwise a default spring is created, so mReboundInterpolator is non-null after this
        // constructor.
        mReboundInterpolator = toReboundInterpolator(tailInterpolator);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用给定的优化标志和插值器.
     *
     * @param stiffness  弹簧刚度
     * @param damping    弹簧摩擦力系数
     * @param optimize   优化标志，关联具体插值器要裁剪尾部还是反弹
     * @param interpolator 插值器
     */
    public SpringInterpolator(float stiffness, float damping, int optimize, Interpolator interpolator) {
        this(stiffness, damping);
        mOptimizeTag = optimize;
        // mTailInterpolator stays null and mCurveTailDuration stays 0 here, so in tail mode the
        // duration equals the base duration and curveTailOptimize returns its input unchanged.
        mReboundInterpolator = toReboundInterpolator(interpolator);
    }

    /**
     * Returns the given interpolator itself, with its own model and duration, when it is a
     * SpringInterpolator; any other value, null included, yields a new spring with stiffness 621
     * and damping 50.
     */
    private static SpringInterpolator toReboundInterpolator(Interpolator interpolator) {
        if (interpolator instanceof SpringInterpolator) {
            return (SpringInterpolator) interpolator;
        }
        return new SpringInterpolator(621, 50);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用给定的动画target,弹簧刚度，弹簧摩擦力系数.
     *
     * @param valueHolder    动画target
     * @param stiffness      弹簧刚度
     * @param damping        弹簧摩擦力系数
     * @param endPos         最终位置，相对于起始位置为0
     * @param initVelocity   初速度
     * @param valueThreshold 动画结束阈值
     * @param dampingRatio   第一峰值振幅与初始振幅的直接比例部分.
     */
    public SpringInterpolator(FloatValueHolder valueHolder, float stiffness, float damping, float endPos,
        float initVelocity, float valueThreshold, float dampingRatio) {
        super(valueHolder, null);
        SpringModel model = new SpringModel(stiffness, damping,
                SpringInterpolator.DefaultConstant.THRESHOLD_SCALE * valueThreshold, dampingRatio);
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(endPos, initVelocity, CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用默认的AnimationTarget和给定的弹簧参数.
     *
     * @param stiffness      弹簧刚度
     * @param damping        弹簧摩擦力系数
     * @param endPos         最终位置，相对于起始位置为0
     * @param initVelocity   初速度
     * @param valueThreshold 动画阈值
     * @param dampingRatio   第一峰值振幅与初始振幅的直接比例部分.
     */
    public SpringInterpolator(float stiffness, float damping, float endPos, float initVelocity, float valueThreshold,
        float dampingRatio) {
        this(new FloatValueHolder(DefaultConstant.INITIAL_POSITION), stiffness, damping, endPos, initVelocity,
                valueThreshold, dampingRatio);
    }

    /**
     * 构造函数，构造SpringModel时，可以通过attribute在xml中配置弹簧刚度，弹簧摩擦力系数.
     *
     * @param attrs 属性
     */
    public SpringInterpolator(AttributeSet attrs) {
        super(new FloatValueHolder(DefaultConstant.INITIAL_POSITION), null);
        float stiffness = SpringInterpolator.DefaultConstant.DEFAULT_STIFFNESS;
        float damping = SpringInterpolator.DefaultConstant.DEFAULT_DAMPING;
        float endPos = SpringInterpolator.DefaultConstant.DEFAULT_END_POSITION;
        float initVelocity = SpringInterpolator.DefaultConstant.INITIAL_FINAL_VELOCITY;
        float valueThreshold = 0;
        // Attributes are matched by exact name, so a later duplicate overrides an earlier one, and
        // unrecognized names are only logged.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (SpringInterpolator.DefaultConstant.STIFFNESS.equals(attrs.getAttributeName(i))) {
                stiffness = attrs.getAttributeFloatValue(i, DefaultConstant.DEFAULT_STIFFNESS);
            } else if (SpringInterpolator.DefaultConstant.DAMPING.equals(attrs.getAttributeName(i))) {
                damping = attrs.getAttributeFloatValue(i, DefaultConstant.DEFAULT_DAMPING);
            } else if (SpringInterpolator.DefaultConstant.END_POSITION.equals(attrs.getAttributeName(i))) {
                endPos = attrs.getAttributeFloatValue(i, SpringInterpolator.DefaultConstant.DEFAULT_END_POSITION);
            } else if (SpringInterpolator.DefaultConstant.INITIAL_VELOCITY.equals(attrs.getAttributeName(i))) {
                initVelocity = attrs.getAttributeFloatValue(i, SpringInterpolator.DefaultConstant.INITIAL_FINAL_VELOCITY);
            } else if (SpringInterpolator.DefaultConstant.VALUE_THRESHOLD.equals(attrs.getAttributeName(i))) {
                // 0 also serves as the "not set" value; see the check below.
                valueThreshold = attrs.getAttributeFloatValue(i, 0);
            } else {
                Log.d(TAG, " attributeName:" + attrs.getAttributeName(i));
            }
        }
        Log.d(TAG, " stiffness:" + stiffness + " damping:" + damping + " endPos:" + endPos + " velocity:"
                + initVelocity + " valueThreshold:" + valueThreshold);
        // A threshold of 0, whether the attribute is absent or set to 0, is replaced by one
        // proportional to endPos; any other value is scaled by 0.75, so 0.04 becomes 0.03.
        if (valueThreshold == SpringInterpolator.DefaultConstant.DEFAULT_VALUE_THRESHOLD) {
            valueThreshold = Math.abs(endPos - 0) * SpringModel.DEFAULT_VALUE_THRESHOLD;
        } else {
            valueThreshold = SpringInterpolator.DefaultConstant.THRESHOLD_SCALE * valueThreshold;
        }
        SpringModel model = new SpringModel(stiffness, damping, valueThreshold);
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(endPos, initVelocity, CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用给定的动画target和SpringModel.
     *
     * @param valueHolder 动画target
     * @param model       给定的SpringModel
     * @param <K>         泛型定义
     */
    public <K> SpringInterpolator(FloatValueHolder valueHolder, SpringModel model) {
        // The same model is passed both to the base constructor and to setModel, and no snap or
        // end position is applied to it.
        super(valueHolder, model);
        setModel(model);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用给定的动画target和DefaultConstant.DEFAULT_STIFFNESS,
     * DefaultConstant.DEFAULT_DAMPING.
     *
     * @param target 动画属性
     * @param <K>    泛型定义
     */
    public <K> SpringInterpolator(AnimationTarget<K> target) {
        super(target, null);
        // Unlike the FloatValueHolder constructors, the AnimationTarget constructors keep the
        // threshold from getValueThreshold() and do not rescale it by travel.
        SpringModel model = new SpringModel(SpringInterpolator.DefaultConstant.DEFAULT_STIFFNESS,
                SpringInterpolator.DefaultConstant.DEFAULT_DAMPING, getValueThreshold());
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(SpringInterpolator.DefaultConstant.INITIAL_FINAL_POSITION,
                SpringInterpolator.DefaultConstant.INITIAL_FINAL_VELOCITY,
                CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用给定的动画target,弹簧刚度，弹簧摩擦力系数.
     *
     * @param target    动画target
     * @param stiffness 弹簧刚度
     * @param damping   弹簧摩擦力系数
     * @param <K>       泛型定义
     */
    public <K> SpringInterpolator(AnimationTarget<K> target, float stiffness, float damping) {
        super(target, null);
        SpringModel model = new SpringModel(stiffness, damping, getValueThreshold());
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(SpringInterpolator.DefaultConstant.INITIAL_FINAL_POSITION,
                SpringInterpolator.DefaultConstant.INITIAL_FINAL_VELOCITY,
                CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用给定的动画target,弹簧刚度，弹簧摩擦力系数.
     *
     * @param target    动画target
     * @param stiffness 弹簧刚度
     * @param damping   弹簧摩擦力系数
     * @param endPos    最终位置
     * @param <K>       泛型定义
     */
    public <K> SpringInterpolator(AnimationTarget<K> target, float stiffness, float damping, float endPos) {
        super(target, null);
        SpringModel model = new SpringModel(stiffness, damping, getValueThreshold());
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(endPos, SpringInterpolator.DefaultConstant.INITIAL_FINAL_VELOCITY,
                CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用给定的动画target,弹簧刚度，弹簧摩擦力系数.
     *
     * @param target       动画target
     * @param stiffness    弹簧刚度
     * @param damping      弹簧摩擦力系数
     * @param endPos       最终位置
     * @param initVelocity 初始速度
     * @param <K>          泛型定义
     */
    public <K> SpringInterpolator(AnimationTarget<K> target, float stiffness, float damping, float endPos,
        float initVelocity) {
        super(target, null);
        SpringModel model = new SpringModel(stiffness, damping, getValueThreshold());
        model.snap(SpringInterpolator.DefaultConstant.INITIAL_POSITION);
        model.setEndPosition(endPos, initVelocity, CURRENT_TIME);
        setModel(model);
    }

    /**
     * 构造函数，构造SpringInterpolator， 使用给定的动画target和SpringModel.
     *
     * @param target 动画target
     * @param model  给定的SpringModel
     * @param <K>    泛型定义
     */
    public <K> SpringInterpolator(AnimationTarget<K> target, SpringModel model) {
        super(target, model);
        setModel(model);
    }

    /**
     * 设置动画阈值.
     *
     * @param valueThreshold 动画阈值
     * @return 返回当前实例，方便链式调用
     */
    @Override
    public SpringInterpolator setValueThreshold(float valueThreshold) {
        AnimationModel model = getModel();
        // If no model is installed yet, the call does nothing and the given threshold is dropped.
        if (model == null) {
            return this;
        }
        model.setValueThreshold(SpringInterpolator.DefaultConstant.THRESHOLD_SCALE * valueThreshold);
        return this;
    }

    /**
     * 更新插值模型的插值数据.
     *
     * @param time 当前时间百分比
     * @return 插值计算的结果
     */
    public InterpolateData getInterpolateData(float time) {
        // 算出当前插值时间的绝对时间
        float absoluteTime = time * getDuration() / SpringInterpolator.ONE_SECOND;
        // absoluteTime is the fraction times getDuration() divided by 1000; for example, 0.25 with
        // a duration of 400 gives 0.1. In rebound or tail mode the stretched duration is used.
        float position = getModel().getPosition(absoluteTime);
        float velocity = getModel().getVelocity(absoluteTime);
        float acceleration = getModel().getAcceleration(absoluteTime);
        return new InterpolateData(absoluteTime, position, velocity, acceleration);
    }

    @Override
    public float getDuration() {
        // Tail mode lengthens the base duration by mCurveTailDuration. Rebound mode runs the apex
        // search on the first call and returns the stored total afterwards. Any other tag uses the
        // base duration.
        if (mOptimizeTag == TRAIL_OPTIMIZE_TAG) {
            return curveTailCutDuraiton();
        } else if (mOptimizeTag == REBOUND_OPTIMIZE_TAG) {
            if (!mHasCalTime) {
                return getApexDuration();
            } else {
                return mReboundTotalTime;
            }
        } else {
            return super.getDuration();
        }
    }

    /**
     * curve 尾部优化后动画时长
     *
     * @return curve尾部优化后动画时长
     */
    public float curveTailCutDuraiton() {
        // For example, a base of 300 plus a tail of 100 gives 400.
        return super.getDuration() + mCurveTailDuration;
    }

    /**
     * 获取动画实际位移距离.
     *
     * @return 动画实际位移距离.
     */
    @Override
    public float getEndOffset() {
        // Constructors that build the model snap its start to 0, so in those cases this equals
        // endPos.
        return getModel().getEndPosition() - getModel().getStartPosition();
    }

    /**
     * 计算插值.
     *
     * @param input 系统时间戳按照动画时长归一化后的值
     * @return 插值计算的结果
     */
    @Override
    public float getInterpolation(float input) {
        // The base call runs first, before the input-1 shortcut, so it sees every input.
        super.getInterpolation(input);
        // 如果动画已经到终点，直接返回1.0 对应的插值器结果
        if (Float.compare(input, 1) == 0) {
            // Input 1 returns exactly 1 without sampling the model, so the end value holds even if
            // the spring has not settled.
            return 1;
        }
        // 算出当前插值时间的绝对时间
        float absoluteTime = input * getDuration() / SpringInterpolator.ONE_SECOND;
        // In rebound mode, the getDuration call above also fills mReboundTopTime, which
        // curveReboundOptimize below relies on.
        float animatedPosition = getModel().getPosition(absoluteTime);
        // Only logs; the result is computed the same way whether or not the spring is at rest.
        if (getModel().isAtEquilibrium(absoluteTime)) {
            Log.i(TAG, "done at" + absoluteTime);
        }
        float totalDiff = getModel().getEndPosition() - getModel().getStartPosition();
        float valueDiff = animatedPosition;
        float curValue;
        // totalDiffLimit adds the magnitude of the first extremum to the travel, giving a nonzero
        // divisor when start and end coincide.
        float totalDiffLimit = totalDiff + (getModel() instanceof SpringModel ? Math
                .abs(((SpringModel)getModel()).getFirstExtremumX()) : 0);
        if (FloatUtils.isNearZero(totalDiff)) {
            // For example, with travel 0 and an extremum of 0.2, position 0 gives 1 and position
            // -0.1 gives (−0.1 + 0.2) / 0.2 = 0.5, so the rest position maps to 1.
            curValue = (valueDiff + totalDiffLimit) / totalDiffLimit;
        } else {
            // For example, travel 2 and position 1.5 give 0.75; overshoot past the end gives
            // values above 1.
            curValue = valueDiff / totalDiff;
        }
        if (mOptimizeTag == TRAIL_OPTIMIZE_TAG) {
            // curve intrepolator优化插值器
            curValue = curveTailOptimize(curValue, input);
        } else if (mOptimizeTag == REBOUND_OPTIMIZE_TAG) {
            // 反弹优化插值器
            curValue = curveReboundOptimize(absoluteTime, curValue);
        }
        return curValue;
    }

    /**
     * Runs only in rebound mode, where mReboundInterpolator is set by the optimize constructors;
     * other constructors leave it null.
     */
    private float getApexDuration() {
        // The search is capped by the base duration, not by the extended rebound total.
        float duration = super.getDuration();
        float absoluteTime = 0.001f; // 跳过1ms
        float animatedPosition = getModel().getPosition(0.001f);
        float curVelocity = getModel().getVelocity(0.001f);
        // Steps forward until the position has reached 1 and the velocity has fallen below
        // MIN_VELOCITY, or until the time in duration units reaches the base duration.
        while (animatedPosition < 1 || curVelocity >= MIN_VELOCITY) {
            absoluteTime += MIN_TIME_SPAN; // 0.1ms步长
            animatedPosition = getModel().getPosition(absoluteTime);
            curVelocity = getModel().getVelocity(absoluteTime);
            if (absoluteTime * ONE_SECOND >= duration) {
                break; // 超过duration时停止
            }
        }
        // Storing the result here makes later getDuration calls return mReboundTotalTime instead
        // of searching again.
        mHasCalTime = true;
        mReboundTopTime = absoluteTime;
        // For example, a stop at 0.25 with a rebound duration of 400 gives 0.25 × 1000 + 400 =
        // 650.
        mReboundTotalTime = absoluteTime * ONE_SECOND + mReboundInterpolator.getDuration();
        return mReboundTotalTime;
    }

    // 两段式动画优化（先curve后阻尼）
    private float curveReboundOptimize(float absoluteTime, float input) {
        float t = input;
        // Before the apex, the normalized spring progress is kept unchanged.
        if (absoluteTime <= mReboundTopTime) {
            t = input;
        } else if (absoluteTime > mReboundTopTime) {
            // After the apex, progress starts from the main model's raw position at the apex and
            // closes the remaining gap to 1 with the rebound spring's position, timed from the
            // apex. For example, 0.9 at the apex and 0.5 from the rebound spring give 0.95.
            float remainProgress = getModel().getPosition(mReboundTopTime);
            t = remainProgress + (1 - remainProgress) * mReboundInterpolator
                    .getModel().getPosition(absoluteTime - mReboundTopTime);
        }
        return t;
    }

    // curve动画插值不做优化，时长超过数值以后的动画进行插值优化
    private float curveTailOptimize(float curveInput, float input) {
        // ratio is the share of the extended duration taken by the base curve; for example, 300
        // over 400 gives 0.75, and a ratio of 1 means no tail time was added.
        float ratio = super.getDuration() / getDuration();
        if (ratio == 1) {
            return curveInput;
        }
        // curvePart is the raw model position at the end of the base duration; once progress
        // reaches it, the tail interpolator takes over.
        float curveT = super.getDuration() / ONE_SECOND;
        float curvePart = getModel().getPosition(curveT);
        if (curveInput >= curvePart) {
            // Rescales the part of the input past ratio to 0..1; for example, input 0.875 with
            // ratio 0.75 gives 0.5, and the tail output then fills the gap between curvePart and
            // 1.
            float percent = (input - ratio) / (1 - ratio);
            if (mTailInterpolator == null) {
                // The default tail is assigned on first use and kept for later calls.
                mTailInterpolator = SpringInterpolator.DEFAULT_TAIL_INTERPOLATOR;
            }
            float realCurve = mTailInterpolator.getInterpolation(percent);
            curveInput = curvePart + (1 - curvePart) * realCurve;
        }
        return curveInput;
    }

    /**
     * Holds the defaults used by the constructors and the XML attribute names.
     */
    private static class DefaultConstant {
        static final float INITIAL_POSITION = 0.0f;

        static final float INITIAL_FINAL_POSITION = 1.0f;

        static final float INITIAL_FINAL_VELOCITY = 0.0f;

        static final float DEFAULT_STIFFNESS = 800f;

        static final float DEFAULT_DAMPING = 15f;

        static final float DEFAULT_END_POSITION = 1.0f;

        /**
         * Attribute names that the AttributeSet constructor matches.
         */
        static final String STIFFNESS = "stiffness";

        static final String DAMPING = "damping";

        static final String END_POSITION = "endPos";

        static final String INITIAL_VELOCITY = "velocity";

        static final String VALUE_THRESHOLD = "valueThreshold";

        /**
         * 阈值的倍数.
         */
        static final float THRESHOLD_SCALE = 0.75f;

        /**
         * 默认阈值.
         */
        static final float DEFAULT_VALUE_THRESHOLD = 0;
    }
}
