/*
 * Stand-in for the maker's dynamic-animation library: an animation of one float value driven frame
 * by frame (android.animation.TimeAnimator) that reports each new value and velocity to its update
 * listeners. Also holds the view properties animations can target.
 */
package com.hihonor.dynamicanimation;

import android.animation.TimeAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicAnimation {
    /** The view's horizontal scale. */
    public static final ViewProperty SCALE_X = new ViewProperty("scaleX", 1f / 500f) {
        @Override
        public float getValue(View view) {
            return view.getScaleX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
        }
    };

    protected float value;

    protected float velocity;

    private final List<OnAnimationUpdateListener> updateListeners = new ArrayList<>();

    private TimeAnimator animator;

    public float getValue() {
        return value;
    }

    public float getVelocity() {
        return velocity;
    }

    public void addUpdateListener(OnAnimationUpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    public void removeUpdateListener(OnAnimationUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Starts the frame loop; each frame calls {@link #step(long)} until it reports the end. */
    protected void start() {
        cancel();
        TimeAnimator frames = new TimeAnimator();
        frames.setTimeListener((timeAnimator, totalTime, deltaTime) -> {
            boolean done = step(totalTime);
            notifyUpdate();
            if (done && animator == timeAnimator) {
                cancel();
            }
        });
        animator = frames;
        frames.start();
    }

    /**
     * Moves value and velocity to the given time since the start (milliseconds).
     *
     * @return true when the animation has come to rest
     */
    protected abstract boolean step(long totalTimeMs);

    protected void notifyUpdate() {
        for (OnAnimationUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onAnimationUpdate(this, value, velocity);
        }
    }

    /**
     * Receives each new value of a running animation.
     */
    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    /**
     * A float property of a view.
     */
    public abstract static class ViewProperty extends AnimationTarget<View> {
        ViewProperty(String name, float minimumVisibleChange) {
            super(name, minimumVisibleChange);
        }
    }
}
