/*
 * Stand-in for the maker's UI-library HnSearchViewCeilingAnimation (com.hihonor.uikit.hnblurtoppattern):
 * moves a header up until its search view reaches the top ("ceiling"), with the sub tab and the
 * bound content following, the header's other parts fading out, the mask and back button fading
 * in; and back down again.
 */
package com.hihonor.uikit.hnblurtoppattern.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

public class HnSearchViewCeilingAnimation {
    private static final long DURATION = 350L;

    private final View headerView;

    private final View subTabView;

    private final AnimationParams params;

    private boolean moved;

    public HnSearchViewCeilingAnimation(View headerView, AnimationParams params) {
        this(headerView, null, params);
    }

    public HnSearchViewCeilingAnimation(View headerView, View subTabView, AnimationParams params) {
        this.headerView = headerView;
        this.subTabView = subTabView;
        this.params = params;
    }

    /** Distance the header moves: from its top to its search view's top. */
    private float distance() {
        if (params.searchView == null || headerView == null) {
            return 0;
        }
        int[] header = new int[2];
        int[] search = new int[2];
        headerView.getLocationInWindow(header);
        params.searchView.getLocationInWindow(search);
        return Math.max(0, search[1] - header[1] - headerView.getTranslationY() + params.searchView.getTranslationY());
    }

    /** The animation up (true) or down (false); null when already there. */
    public Animator getWholeMoveAnimator(boolean moveUp) {
        if (moveUp == moved) {
            return null;
        }
        float distance = distance();
        ValueAnimator animator = ValueAnimator.ofFloat(moved ? 1f : 0f, moveUp ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new PathInterpolator(0.2f, 0f, 0.2f, 1f));
        animator.addUpdateListener(animation -> apply((float) animation.getAnimatedValue(), distance));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisible(params.backImage, true);
                setVisible(params.maskView, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                moved = moveUp;
                setVisible(params.backImage, moveUp);
                setVisible(params.maskView, moveUp);
            }
        });
        return animator;
    }

    public void setStatusWithoutMoveAnimator(boolean moveUp) {
        moved = moveUp;
        apply(moveUp ? 1f : 0f, distance());
        setVisible(params.backImage, moveUp);
        setVisible(params.maskView, moveUp);
    }

    /** Lays the moved state out again for the new size. */
    public void onConfigurationChanged() {
        if (headerView != null) {
            headerView.post(() -> setStatusWithoutMoveAnimator(moved));
        }
    }

    private void apply(float progress, float distance) {
        float offset = -distance * progress;
        for (View view : new View[] {headerView, subTabView, params.bindedView}) {
            if (view != null) {
                view.setTranslationY(offset);
            }
        }
        if (params.backImage != null) {
            params.backImage.setAlpha(progress);
        }
        if (params.maskView != null) {
            params.maskView.setAlpha(progress);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The views the animation moves or fades: the search view, the mask over the content, the back
     * button and the content bound to the header.
     */
    public static class AnimationParams {
        final View searchView;

        final View maskView;

        final ImageView backImage;

        final View bindedView;

        public AnimationParams(View searchView, View maskView, ImageView backImage, View bindedView) {
            this.searchView = searchView;
            this.maskView = maskView;
            this.backImage = backImage;
            this.bindedView = bindedView;
        }
    }
}
