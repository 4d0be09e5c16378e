/*
 * Holds the spring-chain settings that HwSpringChainManager reads when it builds its chain and
 * again in updateSpringChainParam, so a later change has no effect until that update runs. Setters
 * return this for chaining. Damping and stiffness transfers can be custom ParamTransfer objects or
 * curve or proportional ones made by the no-argument setters. The K setters adjust only a transfer
 * of the matching kind. Drag thresholds are constants exposed through getters, with no setters.
 */
package com.hihonor.uikit.hwscrollview.widget.springchain;

import com.hihonor.dynamicanimation.CurveParamTransfer;
import com.hihonor.dynamicanimation.ParamTransfer;
import com.hihonor.dynamicanimation.ProportionalParamTransfer;

/**
 * 弹簧链参数配置
 */
public class HwSpringChainParams {
    /**
     * Control spring values used while dragging and for releases that stay within range.
     */
    private static final int DEFAULT_CONTROL_STIFFNESS = 160;
    /**
     * Values used when a release overshoots an edge and a row springs back.
     */
    private static final int DEFAULT_OVER_CONTROL_STIFFNESS = 100;
    private static final int DEFAULT_CONTROL_DAMPING = 60;
    private static final int DEFAULT_OVER_CONTROL_DAMPING = 20;
    /**
     * The manager ignores a move under 3 px while the total drag is also under 20 px.
     */
    private static final int MIN_SPRING_DELTA = 3;
    private static final int MIN_SPRING_DISTANCE = 20;

    private float controlStiffness = DEFAULT_CONTROL_STIFFNESS;
    private float overControlStiffness = DEFAULT_OVER_CONTROL_STIFFNESS;
    private float controlDamping = DEFAULT_CONTROL_DAMPING;
    private float overControlDamping = DEFAULT_OVER_CONTROL_DAMPING;
    /**
     * Both transfers default to a curve transfer built without arguments.
     */
    private ParamTransfer<Float> dampingTransfer = new CurveParamTransfer();
    private ParamTransfer<Float> stiffnessTransfer = new CurveParamTransfer();
    /**
     * Delay between springs, applied to the chain only by updateSpringChainParam.
     */
    private long delay = 0;
    /**
     * Starting values for the transfer factories; this class keeps them at 0.
     */
    private float initialStiffness = 0;
    private float initialDamping = 0;
    /**
     * Divisor for fling friction; at the default 0 the manager leaves friction unchanged.
     */
    private float kval = 0;

    /**
     * 获取delta
     *
     * @return 返回getMinSpringDelta属性的值
     */
    public int getMinSpringDelta() {
        return MIN_SPRING_DELTA;
    }

    /**
     * 获取distance
     *
     * @return 返回getMinSpringDistance属性的值
     */
    public int getMinSpringDistance() {
        return MIN_SPRING_DISTANCE;
    }

    /**
     * 设置控件的阻尼
     *
     * @param controlDamping 控件阻尼
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setControlDamping(float controlDamping) {
        this.controlDamping = controlDamping;
        return this;
    }

    /**
     * 设置控件的刚度
     *
     * @param controlStiffness 控件刚度，默认160
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setControlStiffness(float controlStiffness) {
        this.controlStiffness = controlStiffness;
        return this;
    }

    /**
     * 设置阻尼曲线渐变
     *
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setCurveDampingTransfer() {
        // Replaces any current damping transfer, custom ones included, so call it before
        // setCurveDampingTransferK.
        this.dampingTransfer = new CurveParamTransfer(initialDamping);
        return this;
    }

    /**
     * 设置阻尼渐变幅度
     *
     * @param dampingTransferK 阻尼渐变幅度
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setCurveDampingTransferK(float dampingTransferK) {
        // Ignored when the damping transfer is not a curve transfer, e.g. after
        // setProportionalDampingTransfer.
        if (dampingTransfer instanceof CurveParamTransfer) {
            ((CurveParamTransfer) this.dampingTransfer).setK(dampingTransferK);
        }
        return this;
    }

    /**
     * 设置刚度曲线渐变
     *
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setCurveStiffnessTransfer() {
        // Replaces any current stiffness transfer, so call it before setCurveStiffnessTransferK.
        this.stiffnessTransfer = new CurveParamTransfer(initialStiffness);
        return this;
    }

    /**
     * 设置刚度渐变幅度
     *
     * @param stiffnessTransferK 刚度渐变幅度
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setCurveStiffnessTransferK(float stiffnessTransferK) {
        // Ignored unless the stiffness transfer is a curve transfer.
        if (stiffnessTransfer instanceof CurveParamTransfer) {
            ((CurveParamTransfer) this.stiffnessTransfer).setK(stiffnessTransferK);
        }
        return this;
    }

    /**
     * 设置阻尼渐变曲线
     *
     * @param dampingTransfer 自定义的阻尼渐变曲线
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setDampingTransfer(ParamTransfer<Float> dampingTransfer) {
        // A later setCurveDampingTransfer or setProportionalDampingTransfer overwrites this.
        this.dampingTransfer = dampingTransfer;
        return this;
    }

    /**
     * 设置每个弹簧之间的参数传递时延
     *
     * @param delay 参数传递延迟，默认0
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    /**
     * 设置k值
     *
     * @param kval 取值范围大于0.0
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setKval(float kval) {
        // The manager uses kval only when it is above 0, so 0 or a negative value leaves the fling
        // friction unchanged.
        this.kval = kval;
        return this;
    }

    /**
     * 设置越界回弹时，控件的阻尼
     *
     * @param overControlDamping 控件过界回弹阻尼
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setOverControlDamping(float overControlDamping) {
        this.overControlDamping = overControlDamping;
        return this;
    }

    /**
     * 设置越界回弹时，控件的刚度
     *
     * @param overControlStiffness 控件过界回弹刚度，默认100
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setOverControlStiffness(float overControlStiffness) {
        this.overControlStiffness = overControlStiffness;
        return this;
    }

    /**
     * 设置阻尼等比渐变
     *
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setProportionalDampingTransfer() {
        // Replaces any current damping transfer, so call it before
        // setProportionalDampingTransferK.
        this.dampingTransfer = new ProportionalParamTransfer(initialDamping);
        return this;
    }

    /**
     * 设置阻尼渐变幅度
     *
     * @param dampingTransferK 阻尼渐变幅度
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setProportionalDampingTransferK(float dampingTransferK) {
        // Ignored when the damping transfer is not proportional, e.g. the default curve transfer.
        if (dampingTransfer instanceof ProportionalParamTransfer) {
            ((ProportionalParamTransfer) this.dampingTransfer).setK(dampingTransferK);
        }
        return this;
    }

    /**
     * 设置刚度等比渐变
     *
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setProportionalStiffnessTransfer() {
        // Replaces any current stiffness transfer, so call it before
        // setProportionalStiffnessTransferK.
        this.stiffnessTransfer = new ProportionalParamTransfer(initialStiffness);
        return this;
    }

    /**
     * 设置刚度渐变幅度
     *
     * @param stiffnessTransferK 刚度渐变幅度
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setProportionalStiffnessTransferK(float stiffnessTransferK) {
        // Ignored unless the stiffness transfer is proportional.
        if (stiffnessTransfer instanceof ProportionalParamTransfer) {
            ((ProportionalParamTransfer) this.stiffnessTransfer).setK(stiffnessTransferK);
        }
        return this;
    }

    /**
     * 设置刚度渐变曲线
     *
     * @param stiffnessTransfer 自定义的刚度渐变曲线
     * @return 返回该HwSpringChainParams实例
     */
    public HwSpringChainParams setStiffnessTransfer(ParamTransfer<Float> stiffnessTransfer) {
        // A later setCurveStiffnessTransfer or setProportionalStiffnessTransfer overwrites this.
        this.stiffnessTransfer = stiffnessTransfer;
        return this;
    }

    /**
     * 获取ControlStiffness
     *
     * @return 返回float控件刚度
     */
    public float getControlStiffness() {
        return controlStiffness;
    }

    /**
     * 获取ControlDamping
     *
     * @return 返回float控件阻尼
     */
    public float getControlDamping() {
        return controlDamping;
    }

    /**
     * 获取OverControlStiffness
     *
     * @return 返回float过界回弹刚度
     */
    public float getOverControlStiffness() {
        return overControlStiffness;
    }

    /**
     * 获取OverControlDamping
     *
     * @return 返回float过界回弹阻尼
     */
    public float getOverControlDamping() {
        return overControlDamping;
    }

    /**
     * 获取DampingTransfer
     *
     * @return 返回阻尼渐变曲线
     */
    public ParamTransfer<Float> getDampingTransfer() {
        return dampingTransfer;
    }

    /**
     * 获取StiffnessTransfer
     *
     * @return 返回刚度渐变曲线
     */
    public ParamTransfer<Float> getStiffnessTransfer() {
        return stiffnessTransfer;
    }

    /**
     * 获取delay
     *
     * @return 返回delay时延
     */
    public long getDelay() {
        return delay;
    }

    /**
     * 获取kval
     *
     * @return 返回kval
     */
    public float getKval() {
        return kval;
    }
}
