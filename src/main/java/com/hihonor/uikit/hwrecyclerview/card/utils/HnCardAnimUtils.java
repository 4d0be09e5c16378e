/*
 * Builds the press and release animations for list cards whose background is an HnCardDrawable,
 * combining scale and translationZ changes on the view with corner-shape animations taken from the
 * drawable. getNormalSelectAnim shrinks the card, then grows it slightly and lifts it, while a
 * select corner animation sets the drawable's card type to -1 when it starts. getNormalRecoverAnim
 * returns scale to 1 and Z to 0. When the drawable's type differs from the target, it also plays a
 * release corner animation that adjusts padding through HnCardEffectUtils.adjustCardPadding as it
 * starts and stores the target type when it ends. Each scale and Z animator reads its start value
 * from the view when it is built, so a set should be created just before it is started.
 */
package com.hihonor.uikit.hwrecyclerview.card.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hihonor.dynamicanimation.DynamicAnimation;
import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;

/**
 * HnCardAnimUtils
 */
public class HnCardAnimUtils {
    /**
     * 释放触发的动画时长
     */
    public static final int NORMAL_RECOVER_DURATION = 250;

    /**
     *  单卡释放触发的动画时长
     */
    public static final int SINGLE_CARD_GROUP_RECOVER_DURATION = 200;

    /**
     * 点击触发的缩小动画时长
     */
    private static final int ZOOM_IN_DURATION = 150;

    /**
     * 点击触发的放大动画时长及其延迟
     */
    private static final int ZOOM_OUT_DURATION = 50;

    /**
     * Stiffness and damping for the SpringInterpolator in getSingleCardGroupRecoverAnim; the
     * animator durations there come from the interpolator's getDuration, not from a fixed
     * constant.
     */
    private static final float SPRING_STIFFNESS = 300.0F;

    private static final float SPRING_DAMPING = 30.0F;

    /**
     * 点击触发放大缩小的缩放比
     */
    private static final float ZOOM_OUT_SCALE = 1.03F;

    /**
     * Scale reached while the card is pressed, and also the dip the single-card release passes
     * through before it returns to 1.
     */
    private static final float  ZOOM_IN_SCALE = 0.97F;

    /**
     * 设置卡片z轴高度，Z轴的形变放大
     */
    private static final float CARD_ELEVATION = 15.0F;

    private static final String TAG = "HnCardAnimUtils";

    private HnCardAnimUtils() {
    }

    /**
     * createSelectCornerAnim
     * 卡片缩放圆角动画
     *
     * @param view container
     * @return Drawable corner animator
     */
    @Nullable
    private static ObjectAnimator createSelectCornerAnim(@NonNull View view) {
        // Returns null when the background is not an HnCardDrawable or its type is already 0, so
        // callers must allow for a missing corner animation.
        Drawable drawable = view.getBackground();
        if (!(drawable instanceof HnCardDrawable)) {
            return null;
        }
        // mutate() keeps the type and corner changes on this view's drawable instead of on state
        // shared with other drawables loaded from the same resource.
        final HnCardDrawable cardDrawable = (HnCardDrawable) drawable.mutate();
        // 类型 0 为单卡，已是单卡圆角时无需动画
        if (cardDrawable.getCardType() == 0) {
            return null;
        }
        // The select corner animation is built toward type 0, the single-card shape the early
        // return above checks for.
        ObjectAnimator cornerAnim = cardDrawable.getSelectCornerAnim(0);
        cornerAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(TAG,  "CornerAnim start.");
                // Setting the type to -1 at the start means a later createReleaseCornerAnim sees a
                // change for any target other than -1, so it runs its own corner animation and
                // padding adjustment.
                cardDrawable.setCardType(-1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return cornerAnim;
    }

    /**
     * getNormalRecoverAnim
     * 点击卡片后的 回弹动画
     *
     * @param view container
     * @param targetType target
     * @return AnimatorSet
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AnimatorSet getNormalRecoverAnim(@NonNull View view, int targetType) {
        Drawable drawable = view.getBackground();
        if (!(drawable instanceof HnCardDrawable)) {
            return null;
        }
        // The 250 ms scale and Z recovery is always present; the corner animation joins it only
        // when the drawable's type differs from targetType.
        AnimatorSet conSet = getOrdinaryRecoverAnim(view);
        ObjectAnimator cornerAnim = createReleaseCornerAnim(view, targetType);
        if (cornerAnim != null) {
            // The corner change gets the same 33_33 interpolator resource that the recovery uses
            // for Z, so both follow one easing curve.
            cornerAnim.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(),
                    R.anim.hwrecyclerview_cubic_bezier_interpolator_type_33_33));
            conSet.playTogether(cornerAnim);
        }
        return conSet;
    }

    /**
     * getNormalSelectAnim
     * 点击卡片时的 动画
     *
     * @param view container
     * @return AnimatorSet
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AnimatorSet getNormalSelectAnim(@NonNull View view) {
        Drawable drawable = view.getBackground();
        if (!(drawable instanceof HnCardDrawable)) {
            return null;
        }
        // 缩小
        AnimatorSet zoomOutSet = getZoomInAnim(view);
        // The first phase shrinks the view to 0.97 through getZoomInAnim, plays the select corner
        // animation with it, and lasts 150 ms.
        zoomOutSet.playTogether(createSelectCornerAnim(view));
        zoomOutSet.setDuration(ZOOM_IN_DURATION);

        // 放大
        AnimatorSet zoomInSet = getZoomOutAnim(view);
        // The second phase grows the view to 1.03 and lifts translationZ to 15 over 50 ms, after a
        // 50 ms pause.
        zoomInSet.setDuration(ZOOM_OUT_DURATION);
        zoomInSet.setStartDelay(ZOOM_OUT_DURATION);

        // Played in sequence, a press takes 150 + 50 + 50 = 250 ms in total.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(zoomOutSet, zoomInSet);
        return set;
    }

    /**
     * getOrdinaryRecoverAnim
     * 常规默认的 回弹动画
     *
     * @param view container
     * @return AnimatorSet
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AnimatorSet getOrdinaryRecoverAnim(@NonNull View view) {
        // Start values are read from the view now, so the recovery begins from whatever scale and
        // Z the view has when this set is built, for example 1.03 and 15 after a full press.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1);
        ObjectAnimator zAnim = ObjectAnimator.ofFloat(view, "translationZ", view.getTranslationZ(), 0);

        Interpolator commonInter = AnimationUtils.loadInterpolator(view.getContext(),
                R.anim.hwrecyclerview_cubic_bezier_interpolator_type_33_33);
        // Scale eases with the 0_100 interpolator resource while Z uses 33_33; setDuration then
        // gives all three animators the 250 ms NORMAL_RECOVER_DURATION.
        Interpolator scaleInter = AnimationUtils.loadInterpolator(view.getContext(),
                R.anim.hwrecyclerview_cubic_bezier_interpolator_type_0_100);
        scaleXAnim.setInterpolator(scaleInter);
        scaleYAnim.setInterpolator(scaleInter);
        zAnim.setInterpolator(commonInter);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleXAnim, scaleYAnim, zAnim);
        scaleSet.setDuration(NORMAL_RECOVER_DURATION);
        return scaleSet;
    }

    /**
     * Lifts only translationZ, from its current value to 15 over 200 ms, with no scale change and
     * no corner animation; this method never returns null.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AnimatorSet getOrdinarySelectAnim(@NonNull View view) {
        ObjectAnimator elevationAnim = ObjectAnimator.ofFloat(view, "translationZ", view.getTranslationZ(),
                CARD_ELEVATION);
        AnimatorSet selectAnimatorSet = new AnimatorSet();
        selectAnimatorSet.playTogether(elevationAnim);
        selectAnimatorSet.setDuration(SINGLE_CARD_GROUP_RECOVER_DURATION);
        return selectAnimatorSet;
    }

    /**
     * getSingleCardGroupRecoverAnim
     * 释放触发的动画
     *
     * @param view container
     * @return AnimatorSet
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AnimatorSet getSingleCardGroupRecoverAnim(@NonNull View view) {
        Drawable drawable = view.getBackground();
        if (!(drawable instanceof HnCardDrawable)) {
            return null;
        }
        // Three keyframes take the view from its current scale down to 0.97 and back to 1, so a
        // release dips once more before it settles.
        ObjectAnimator extraScaleAnim = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(),
                ZOOM_IN_SCALE, 1);
        ObjectAnimator extraScaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(),
                ZOOM_IN_SCALE, 1);
        // One SpringInterpolator drives both scale axes, and each scale animator's duration is the
        // spring's computed duration cast to int. The Z drop to 0 uses a fixed 200 ms, so the set
        // ends when the longer of the two finishes.
        SpringInterpolator spring = new SpringInterpolator(
                DynamicAnimation.SCALE_X, SPRING_STIFFNESS, SPRING_DAMPING, 1);
        extraScaleAnim.setInterpolator(spring);
        extraScaleAnim.setDuration((int) spring.getDuration());

        extraScaleYAnim.setInterpolator((spring));
        extraScaleYAnim.setDuration((int) spring.getDuration());
        ObjectAnimator singleCardElevation = ObjectAnimator.ofFloat(view, "translationZ",
                view.getTranslationZ(),  0);
        singleCardElevation.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(),
                R.anim.hwrecyclerview_cubic_bezier_interpolator_type_33_33));
        singleCardElevation.setDuration(SINGLE_CARD_GROUP_RECOVER_DURATION);
        AnimatorSet extraZoomSet = new AnimatorSet();
        extraZoomSet.playTogether(extraScaleAnim, extraScaleYAnim, singleCardElevation);
        return extraZoomSet;
    }

    /**
     * getZoomInAnim
     * 点击缩小的动画
     *
     * @param view container
     * @return AnimatorSet
     */
    public static AnimatorSet getZoomInAnim(@NonNull View view) {
        // Shrinks both axes to 0.97 from their current values and sets no duration, which leaves
        // it to the caller; getNormalSelectAnim uses 150 ms.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), ZOOM_IN_SCALE);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), ZOOM_IN_SCALE);
        AnimatorSet zoomInAnimatorSet = new AnimatorSet();
        zoomInAnimatorSet.playTogether(scaleXAnim, scaleYAnim);
        zoomInAnimatorSet.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(),
                R.anim.hwrecyclerview_cubic_bezier_interpolator_type_33_33));
        return zoomInAnimatorSet;
    }

    /**
     * getZoomOutAnim
     * 点击放大的动画
     *
     * @param view container
     * @return AnimatorSet
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AnimatorSet getZoomOutAnim(@NonNull View view) {
        // Grows to 1.03 and lifts translationZ to 15 with no duration of its own;
        // getNormalSelectAnim sets 50 ms with a 50 ms delay.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), ZOOM_OUT_SCALE);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), ZOOM_OUT_SCALE);
        ObjectAnimator elevationView = ObjectAnimator.ofFloat(view, "translationZ",
                view.getTranslationZ(), CARD_ELEVATION);
        AnimatorSet zoomInAnimatorSet = new AnimatorSet();
        zoomInAnimatorSet.playTogether(scaleXAnim, scaleYAnim, elevationView);
        zoomInAnimatorSet.setInterpolator(AnimationUtils.loadInterpolator(view.getContext(),
                R.anim.hwrecyclerview_cubic_bezier_interpolator_type_33_33));
        return zoomInAnimatorSet;
    }

    /**
     * Returns null when there is no card drawable or the drawable already has targetType, so an
     * unchanged shape gets no corner animation and no padding change.
     */
    @Nullable
    private static ObjectAnimator createReleaseCornerAnim(@NonNull final View view, final int targetType) {
        Drawable drawable = view.getBackground();
        if (!(drawable instanceof HnCardDrawable)) {
            return null;
        }
        final HnCardDrawable cardDrawable = (HnCardDrawable) drawable.mutate();
        if (cardDrawable.getCardType() == targetType) {
            return null;
        }
        ObjectAnimator cornerAnim = cardDrawable.getReleaseCornerAnim(targetType);
        cornerAnim.addListener(new Animator.AnimatorListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAnimationStart(Animator animation) {
                HnLogger.info(TAG, "ReleaseCornerAnim start targetType = " + targetType);
                // Padding moves to the target type's layout as soon as the corner change begins,
                // while the drawable's stored type is only updated in onAnimationEnd.
                HnCardEffectUtils.adjustCardPadding(view, targetType);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HnLogger.info(TAG, "ReleaseCornerAnim end targetType = " + targetType
                        + " current type = " + cardDrawable.getCardType());
                // Once targetType is recorded here, a later createReleaseCornerAnim with the same
                // type on this view returns null.
                cardDrawable.setCardType(targetType);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return cornerAnim;
    }
}
