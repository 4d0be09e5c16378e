/*
 * Static helpers that build or start property animations on a View: alpha fades that toggle
 * visibility, and vertical moves driven by a ValueAnimator. With AUTO_DURATION, the two vertical
 * helpers take their length from the distance, at one millisecond per dp travelled. They differ
 * only in writing translationY or the absolute Y. The fades start from the view's current alpha,
 * so an interrupted fade carries on without a jump.
 */
package com.hihonor.tips.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.NumberParseUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

public class AnimatorUtils {
    /**
     * Sentinel meaning the duration is derived from distance; any other value, 0 included, is used
     * as given.
     */
    private static final int AUTO_DURATION = -1;

    /**
     * 透明度渐变工具
     *
     * @param context      context
     * @param set          animatorSet
     * @param target       target
     * @param isVisibleAni true: fade out, false: fade in
     * @return animator
     */

    public static ObjectAnimator getAlphaAnimation(Context context, Animator set, View target,
        boolean isVisibleAni) {
        // With any null input it returns an animator with no target that runs alpha from 0 to 0,
        // so the result is never null.
        if (context == null || set == null || target == null) {
            return ObjectAnimator.ofFloat(null, "alpha", 0, 0);
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "alpha",
            isVisibleAni ? 1 : 0, isVisibleAni ? 0 : 1);
        // Takes the total duration of the passed animator, which counts its start delay and
        // repeats, so the fade spans the same time.
        anim.setDuration(set.getTotalDuration());
        anim.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in));
        return anim;
    }

    public static void goneViewAlpha(View view, long duration) {
        if (view == null) {
            return;
        }
        goneViewAlpha(view, duration, null);
    }

    public static void linearScrollY(View view, float startY, float endY) {
        linearScrollY(view, startY, endY, AUTO_DURATION);
    }

    public static void linearTranslationY(View target, float startY, float endY,
        long duration) {
        if (target != null && startY != endY) {
            float px = DensityUtils.dpToPx(1.0F);
            // Guards the division below, which would throw ArithmeticException on a zero divisor.
            if (px == 0) {
                return;
            }
            float totalY = Math.abs(startY - endY);
            BigDecimal totalYDecimal = new BigDecimal(totalY);
            BigDecimal pxDecimal = new BigDecimal(px);
            // Pixels travelled divided by pixels per dp gives dp, used as milliseconds: moving 300
            // px at 3 px per dp gives 100 ms, and HALF_UP turns 301 px into 100 ms.
            long totalDuration = totalYDecimal.divide(pxDecimal, RoundingMode.HALF_UP).longValue();
            long realDuration = duration == AUTO_DURATION ? totalDuration : duration;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startY, endY);
            valueAnimator.setDuration(realDuration);
            valueAnimator.addUpdateListener(animation -> {
                float value = NumberParseUtils.floatValue(animation.getAnimatedValue());
                // Moves the view relative to its laid-out position, whereas linearScrollY sets the
                // absolute Y.
                target.setTranslationY(value);
            });
            valueAnimator.start();
        }
    }

    public static void visibleViewAlpha(View view, long duration) {
        if (view == null) {
            return;
        }
        // Made visible before the fade so the rising alpha shows; starting from getAlpha lets a
        // half-faded view continue instead of jumping.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator
            .ofFloat(view, "alpha", view.getAlpha(), 1f)
            .setDuration(duration)
            .start();
    }

    public static void goneViewAlpha(View view, long duration,
        DefaultAnimatorListener listener) {
        if (view == null) {
            return;
        }
        ObjectAnimator anim = ObjectAnimator
            .ofFloat(view, "alpha", view.getAlpha(), 0f)
            .setDuration(duration);
        anim.addListener(new DefaultAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only once the fade ends, then the caller's listener is told; a
                // cancelled animator also reaches onAnimationEnd, so the view ends GONE then too.
                view.setVisibility(View.GONE);
                Optional.ofNullable(listener).ifPresent(l -> l.onAnimationEnd(animation));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Forces VISIBLE at start so a view that was already GONE still shows while it
                // fades out.
                view.setVisibility(View.VISIBLE);
                Optional.ofNullable(listener).ifPresent(l -> l.onAnimationStart(animation));
            }
        });
        anim.start();
    }

    /**
     * y方向线性平移动画
     *
     * @param target   更改的view
     * @param duration 时长
     */
    public static void linearScrollY(View target, float startY, float endY,
        long duration) {
        linearScrollY(target, startY, endY, duration, null);
    }

    public static void linearScrollY(View target, float startY, float endY, long duration,
        Animator.AnimatorListener listener) {
        // A null target or equal start and end starts no animation, so an attached listener gets
        // no callback either.
        if (target != null && startY != endY) {
            float px = DensityUtils.dpToPx(1.0F);
            if (px == 0) {
                return;
            }
            float totalY = Math.abs(startY - endY);
            BigDecimal totalYDecimal = new BigDecimal(totalY);
            BigDecimal pxDecimal = new BigDecimal(px);
            long totalDuration = totalYDecimal.divide(pxDecimal, RoundingMode.HALF_UP).longValue();
            long realDuration = duration == AUTO_DURATION ? totalDuration : duration;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startY, endY);
            valueAnimator.setDuration(realDuration);
            valueAnimator.addUpdateListener(animation -> {
                float value = NumberParseUtils.floatValue(animation.getAnimatedValue());
                target.setY(value);
            });
            if (listener != null) {
                valueAnimator.addListener(listener);
            }
            valueAnimator.start();
        }
    }

    private AnimatorUtils() {
        // do nothing
    }

    /**
     * No-op bodies for all four callbacks, so subclasses override only the events they need, as
     * goneViewAlpha does with start and end.
     */
    public abstract static class DefaultAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
