/*
 * Stand-in for the maker's dynamic-animation library: a row of springs where one, the control
 * spring, is moved by the caller and every other spring follows its neighbour on the control side.
 * A follower's stiffness and damping come from the control values through the transfers, by its
 * distance from the control spring.
 */
package com.hihonor.dynamicanimation;

import java.util.ArrayList;
import java.util.List;

public class SpringChain {
    private static final float DEFAULT_STIFFNESS = 228f;

    private static final float DEFAULT_DAMPING = 30f;

    private final List<DynamicAnimation> springs = new ArrayList<>();

    private int listenerCount;

    private int controlIndex;

    private float controlStiffness = DEFAULT_STIFFNESS;

    private float controlDamping = DEFAULT_DAMPING;

    private ParamTransfer<Float> stiffnessTransfer = new CurveParamTransfer();

    private ParamTransfer<Float> dampingTransfer = new CurveParamTransfer();

    private long delay;

    private boolean enabled = true;

    private long[] lastFollowTimes;

    private SpringChain(int count) {
        lastFollowTimes = new long[count];
        for (int i = 0; i < count; i++) {
            ChainSpring spring = new ChainSpring(DEFAULT_STIFFNESS, DEFAULT_DAMPING);
            int index = i;
            spring.addUpdateListener((animation, value, velocity) -> onSpringUpdate(index, value, velocity));
            springs.add(spring);
        }
    }

    public static SpringChain create(int count) {
        return new SpringChain(count);
    }

    public SpringChain setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** Gives the next spring (in order of calls) its listener. */
    public SpringChain addSpringListener(SpringChainListener listener) {
        if (listenerCount < springs.size()) {
            ((ChainSpring) springs.get(listenerCount++)).addUpdateListener(listener);
        }
        return this;
    }

    public SpringChain setControlIndex(int index) {
        if (index >= 0 && index < springs.size()) {
            controlIndex = index;
            applyParams();
        }
        return this;
    }

    public SpringChain setControlStiffness(float stiffness) {
        controlStiffness = stiffness;
        applyParams();
        return this;
    }

    public SpringChain setControlDamping(float damping) {
        controlDamping = damping;
        applyParams();
        return this;
    }

    public SpringChain setStiffnessTransfer(ParamTransfer<Float> transfer) {
        stiffnessTransfer = transfer;
        applyParams();
        return this;
    }

    public SpringChain setDampingTransfer(ParamTransfer<Float> transfer) {
        dampingTransfer = transfer;
        applyParams();
        return this;
    }

    /** Least time in milliseconds between two re-targets of one follower. */
    public SpringChain setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public ChainSpring getControlSpring() {
        return (ChainSpring) springs.get(controlIndex);
    }

    /** The spring the caller drives (the control spring). */
    public ChainSpring getController() {
        return getControlSpring();
    }

    public List<DynamicAnimation> getSprings() {
        return springs;
    }

    public void cancel() {
        for (DynamicAnimation spring : springs) {
            spring.cancel();
        }
    }

    private void applyParams() {
        for (int i = 0; i < springs.size(); i++) {
            int distance = Math.abs(i - controlIndex);
            ((ChainSpring) springs.get(i))
                .setStiffness(stiffnessTransfer.transfer(controlStiffness, distance))
                .setDamping(dampingTransfer.transfer(controlDamping, distance));
        }
    }

    private void onSpringUpdate(int index, float value, float velocity) {
        if (index <= controlIndex) {
            follow(index - 1, value, velocity);
        }
        if (index >= controlIndex) {
            follow(index + 1, value, velocity);
        }
    }

    private void follow(int follower, float value, float velocity) {
        if (follower < 0 || follower >= springs.size() || follower == controlIndex) {
            return;
        }
        ChainSpring spring = (ChainSpring) springs.get(follower);
        if (!enabled) {
            spring.setValue(value);
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (now - lastFollowTimes[follower] < delay && spring.isRunning()) {
            return;
        }
        lastFollowTimes[follower] = now;
        spring.animateTo(value, velocity);
    }
}
