/*
 * Drives a hover effect that enlarges a view to TARGET_SCALE and shifts it a few dp toward the
 * cursor. onHover turns each hover event into cursor offsets, then starts the enter, move, exit or
 * delayed-reset step. Those steps share three AnimatorSets and an isZoomed flag. Each step cancels
 * or waits on the others, so only one of them controls scale and translation at a time. An
 * optional OnZoomAnimatorListener gets the zoom progress from 0 to 1 as each scale animation runs.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.hihonor.uikit.hwcommon.anim.HwCubicBezierInterpolator;

public class HnFabAnimOnHoverListener implements View.OnHoverListener {
    private static final String TAG = "HnFabAnimOnHoverListener";

    private static final float BEZIER_X1 = 0.2f;

    private static final float BEZIER_Y1 = 0f;

    private static final float BEZIER_X2 = 0.4f;

    private static final float BEZIER_Y2 = 1f;

    /**
     * The largest shift, in dp, when the cursor sits on an edge of the view.
     */
    private static final int MAX_OFFSET_FACTOR = 4;

    private static final int DEFAULT_DURATION = 250;

    private static final int RESET_DELAY = 3000;

    private static final int RESET_DURATION = 200;

    /**
     * A custom action value that onHover handles as a request for the delayed reset.
     */
    private static final int ACTION_HOVER_RESET = 0x41;

    private static final String CURSOR_ANIMATION_KEY = "cursor_animation";

    private static final float TARGET_SCALE = 1.1f;

    private Context context;

    private int duration = DEFAULT_DURATION;

    private View targetView;

    /**
     * Target translation taken from the latest hover event. It is 0 when the cursor animation
     * setting is off.
     */
    private float offsetX = 0;

    private float offsetY = 0;

    private TimeInterpolator interpolator = new HwCubicBezierInterpolator(BEZIER_X1, BEZIER_Y1, BEZIER_X2, BEZIER_Y2);

    private AnimatorSet enterAnimSet;

    private AnimatorSet exitAnimSet;

    private AnimatorSet resetAnimSet;

    private OnZoomAnimatorListener zoomListener;

    private boolean cursorAnimEnabled = true;

    /**
     * True from the start of an enter animation until an exit or reset starts. onHoverMove uses it
     * to choose between starting a zoom and moving the view directly.
     */
    private boolean isZoomed = false;


    public interface OnZoomAnimatorListener {
        void onZoomOutUpdate(float progress);
        void onZoomResetUpdate(float progress);
    }

    /**
     * A null view leaves targetView and context null, and every guard below then turns each call
     * into a no-op.
     */
    public HnFabAnimOnHoverListener(View view) {
        if (view != null) {
            targetView = view;
            context = targetView.getContext();
        } else {
            Log.e(TAG, "view is null");
        }
    }

    private void onHoverMove() {
        if (targetView == null || context == null) {
            return;
        }
        // While the enter animation runs, its update listener already eases the view toward the
        // offsets.
        if (enterAnimSet != null && enterAnimSet.isRunning()) {
            return;
        }
        // A move during exit stops the shrink and leaves the view where it is, without zooming
        // again on this event.
        if (exitAnimSet != null && exitAnimSet.isRunning()) {
            exitAnimSet.cancel();
            return;
        }
        if (resetAnimSet != null && resetAnimSet.isRunning()) {
            resetAnimSet.cancel();
        }
        if (!isZoomed) {
            startHoverEnterAnim();
        } else {
            // Already zoomed, so the view jumps straight to the new offsets instead of animating.
            targetView.setTranslationX(offsetX);
            targetView.setTranslationY(offsetY);
            targetView.invalidate();
        }
    }

    private void startDelayedReset() {
        if (targetView == null || context == null) {
            return;
        }
        AnimatorSet translateAnim = createTranslateResetAnim();
        // The slide lasts 50 ms per dp of the larger shift. For example, a 6 px shift at density 3
        // gives 2 dp and 100 ms.
        int dynamicTranslateDuration = (int) (Math.max(
                Math.abs(targetView.getTranslationX()),
                Math.abs(targetView.getTranslationY())
        ) / dpToPx(1.0f) * 50) ;
        translateAnim.setDuration(dynamicTranslateDuration);
        translateAnim.setInterpolator(interpolator);

        AnimatorSet scaleAnim = createScaleResetAnim();
        scaleAnim.setDuration(RESET_DURATION);
        scaleAnim.setInterpolator(interpolator);
        // The slide back starts at once, but the scale waits 3000 ms and then takes 200 ms.
        // isZoomed is cleared right away, so a move in that gap starts a new enter animation.
        scaleAnim.setStartDelay(RESET_DELAY);

        resetAnimSet = new AnimatorSet();
        resetAnimSet.playTogether(translateAnim, scaleAnim);
        resetAnimSet.start();
        isZoomed = false;
    }

    public int getDuration() {
        return duration;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public boolean onHover(View hoverView, MotionEvent event) {
        if (hoverView == null || context == null) {
            return false;
        }
        if (event == null) {
            return false;
        }
        // Disabled or non-clickable views get no effect, and every path returns false so other
        // handlers still see the event.
        if (!hoverView.isEnabled() || !hoverView.isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            // The system setting is read once per hover enter and reused for later moves.
            cursorAnimEnabled = isCursorAnimationEnabled();
        }
        // Only enter and move are checked against the bounds, so exit and reset still run when the
        // pointer is outside.
        if ((event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_MOVE)
                && isOutsideView(event)) {
            Log.w(TAG, "hover event is out view.");
            return false;
        }
        // Maps the cursor to -1..1 across the view and scales it by the largest shift and the
        // current scale. For example, x = 75 on a 100 px view at density 3 and scale 1 gives 12 ×
        // 0.5 = 6 px.
        float maxOffset = dpToPx(MAX_OFFSET_FACTOR)
                * ((event.getX() * 2 / targetView.getWidth()) - 1)
                * targetView.getScaleX();
        float maxOffsetY = dpToPx(MAX_OFFSET_FACTOR)
                * ((event.getY() * 2 / targetView.getHeight()) - 1)
                * targetView.getScaleY();
        offsetX = !cursorAnimEnabled ? 0 : maxOffset;
        offsetY = !cursorAnimEnabled ? 0 : maxOffsetY;
        // Any duration set from outside is replaced by the default on every hover event.
        setDuration(DEFAULT_DURATION);

        switch (event.getAction()) {
            case ACTION_HOVER_RESET:
                startDelayedReset();
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                startHoverEnterAnim();
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                onHoverMove();
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                startHoverExitAnim();
                break;
            default:
                break;
        }
        return false;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnAnimatorListener(OnZoomAnimatorListener listener) {
        this.zoomListener = listener;
    }

    /**
     * Starts a scale-up from the current scale. It does nothing if one is already running, and it
     * cancels a running exit or reset so they don't fight over the view.
     */
    public void startHoverEnterAnim() {
        if (targetView == null || context == null) {
            return;
        }
        if (enterAnimSet != null && enterAnimSet.isRunning()) {
            return;
        }
        if (exitAnimSet != null && exitAnimSet.isRunning()) {
            exitAnimSet.cancel();
        }
        if (resetAnimSet != null && resetAnimSet.isRunning()) {
            resetAnimSet.cancel();
        }

        enterAnimSet = createScaleUpAnim();
        enterAnimSet.setDuration(duration);
        enterAnimSet.setInterpolator(interpolator);
        enterAnimSet.start();

        isZoomed = true;
    }

    /**
     * Scales back to 1 and slides back to 0 together over the duration. It does nothing if an exit
     * is already running and cancels a running enter or reset.
     */
    public void startHoverExitAnim() {
        if (targetView == null || context == null) {
            return;
        }
        if (exitAnimSet != null && exitAnimSet.isRunning()) {
            return;
        }
        if (enterAnimSet != null && enterAnimSet.isRunning()) {
            enterAnimSet.cancel();
        }
        if (resetAnimSet != null && resetAnimSet.isRunning()) {
            resetAnimSet.cancel();
        }

        exitAnimSet = new AnimatorSet();
        AnimatorSet scaleAnim = createScaleResetAnim();
        AnimatorSet translateAnim = createTranslateResetAnim();
        exitAnimSet.playTogether(scaleAnim, translateAnim);
        exitAnimSet.setDuration(duration);
        exitAnimSet.setInterpolator(interpolator);
        exitAnimSet.start();

        isZoomed = false;
    }

    @NonNull
    private AnimatorSet createTranslateResetAnim() {
        // Animates from the current translation, so a reset that cuts in mid-move continues
        // smoothly from where the view is.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(
                targetView,
                "translationX",
                targetView.getTranslationX(), 0f
        );
        ObjectAnimator translateY = ObjectAnimator.ofFloat(
                targetView,
                "translationY",
                targetView.getTranslationY(),
                0f
        );
        AnimatorSet translateAnim = new AnimatorSet();
        translateAnim.playTogether(translateX, translateY);
        return translateAnim;
    }


    @NonNull
    private AnimatorSet createScaleUpAnim() {
        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(
                targetView,
                "scaleX",
                targetView.getScaleX(),
                TARGET_SCALE);
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(
                targetView,
                "scaleY",
                targetView.getScaleY(),
                TARGET_SCALE);
        // Only the X animator has this listener, so translation and progress are updated once per
        // frame. Translation grows in step with the animated fraction toward the offsets.
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @RequiresApi(Build.VERSION_CODES.Q)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percen = animation.getAnimatedFraction();
                float translationX = offsetX * percen;
                float translationY = offsetY * percen;
                targetView.setTranslationX(translationX);
                targetView.setTranslationY(translationY);
                if (zoomListener != null) {
                    // Progress is the share of the zoom reached, clamped to 0..1. A scaleX of 1.05
                    // gives 0.5.
                    float dipPerStage = Math.max(
                            Math.min((targetView.getScaleX() - 1f) / (TARGET_SCALE - 1.0f), 1), 0
                    );
                    zoomListener.onZoomOutUpdate(dipPerStage);
                }
            }
        });
        AnimatorSet enterAnimSet = new AnimatorSet();
        enterAnimSet.playTogether(scaleXAnim, scaleYAnim);
        enterAnimSet.addListener(new AnimatorListenerAdapter() {
            // Cancelling an Android animator also calls onAnimationEnd, and this flag tells the
            // two cases apart.
            private boolean isCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces the final scale on a normal end; a cancelled enter keeps its current scale.
                if (isCanceled) {
                    return;
                }
                targetView.setScaleX(TARGET_SCALE);
                targetView.setScaleY(TARGET_SCALE);
            }
        });
        return enterAnimSet;
    }

    @NonNull
    private AnimatorSet createScaleResetAnim() {
        ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(
                targetView,
                "scaleX",
                targetView.getScaleX(),
                1.0f);
        ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(
                targetView,
                "scaleY",
                targetView.getScaleY(),
                1.0f);
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (zoomListener != null) {
                    // Reverse progress, clamped to 0..1. A scaleX of 1.05 gives 0.5 here as well.
                    float dipPerStage = Math.max(
                            Math.min((TARGET_SCALE - targetView.getScaleX()) / (TARGET_SCALE - 1.0f), 1), 0
                    );
                    zoomListener.onZoomResetUpdate(dipPerStage);
                }
            }
        });
        AnimatorSet exitAnimSet = new AnimatorSet();
        exitAnimSet.playTogether(scaleXAnim, scaleYAnim);
        exitAnimSet.addListener(new AnimatorListenerAdapter() {
            private boolean isCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Likewise forces scale 1 on a normal end, but not on cancel.
                if (isCanceled) {
                    return;
                }
                targetView.setScaleX(1.0f);
                targetView.setScaleY(1.0f);
            }
        });
        return exitAnimSet;
    }

    private boolean isCursorAnimationEnabled() {
        // Treats a missing setting as on, because the default value passed is 1.
        return Settings.Global.getInt(
                context.getContentResolver(),
                CURSOR_ANIMATION_KEY,
                1
        ) == 1;
    }

    private boolean isOutsideView(@NonNull MotionEvent event) {
        return targetView == null
                || context == null
                || event.getX() < 0
                || event.getY() < 0
                || event.getX() > targetView.getWidth()
                || event.getY() > targetView.getHeight();
    }

    /**
     * Rounds half away from zero, and returns 0 without a context. For example, 4 dp at density
     * 1.5 gives 6 px.
     */
    private int dpToPx(float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        float pxValue = dpValue * scale;
        return dpValue >= 0 ? (int) (pxValue + 0.5f) : (int) (pxValue - 0.5f);
    }
}
