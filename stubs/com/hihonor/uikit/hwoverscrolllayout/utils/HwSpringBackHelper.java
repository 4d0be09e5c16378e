/*
 * Stand-in for the maker's UI-library HwSpringBackHelper (com.hihonor.uikit.hwoverscrolllayout): a
 * Scroller-like helper that brings over-scrolled content back along a spring (SpringModel) and
 * damps finger movement the further the content is pulled.
 */
package com.hihonor.uikit.hwoverscrolllayout.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.hihonor.dynamicanimation.SpringModel;

public class HwSpringBackHelper {
    private static final int AXIS_X = 1;

    private static final float STIFFNESS = 228f;

    private static final float DAMPING = 30f;

    private static final float VALUE_THRESHOLD = 0.5f;

    private SpringModel model;

    private int axis;

    private long startTime;

    private int currX;

    private int currY;

    private boolean finished = true;

    /** Springs from start to end on one axis (1 horizontal, 2 vertical). */
    public void startScroll(int start, int end, int axis) {
        start(start, end, 0, axis);
    }

    /** Lets content at an edge fly on with the fling's velocity and spring back to end. */
    public void overFlingX(View view, int end, float velocity, long duration) {
        start(view.getScrollX(), end, velocity, AXIS_X);
    }

    public void overFlingY(View view, int end, float velocity, long duration) {
        start(view.getScrollY(), end, velocity, AXIS_X + 1);
    }

    private void start(int start, int end, float velocity, int axis) {
        this.axis = axis;
        model = new SpringModel(STIFFNESS, DAMPING, VALUE_THRESHOLD);
        model.snap(start);
        model.setEndPosition(end, velocity, -1);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        setCurrent(start);
        finished = false;
    }

    /** Moves to the current time; false once the spring had already come to rest. */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        float time = (AnimationUtils.currentAnimationTimeMillis() - startTime) / 1000f;
        if (model.isAtEquilibrium(time)) {
            setCurrent(Math.round(model.getEndPosition()));
            finished = true;
        } else {
            setCurrent(Math.round(model.getPosition(time)));
        }
        return true;
    }

    private void setCurrent(int value) {
        if (axis == AXIS_X) {
            currX = value;
            currY = 0;
        } else {
            currY = value;
            currX = 0;
        }
    }

    public int getCurrX() {
        return currX;
    }

    public int getCurrY() {
        return currY;
    }

    public boolean isFinished() {
        return finished;
    }

    public void abortAnimation() {
        finished = true;
    }

    /**
     * Share of a finger movement that still moves content already pulled overScrolled pixels past
     * its edge: (1 - overScrolled / size)^2 of it.
     */
    public float getDynamicCurvedRateDelta(int size, float delta, float overScrolled) {
        if (size <= 0) {
            return delta;
        }
        float rest = Math.max(0f, 1f - Math.abs(overScrolled) / size);
        return delta * rest * rest;
    }
}
