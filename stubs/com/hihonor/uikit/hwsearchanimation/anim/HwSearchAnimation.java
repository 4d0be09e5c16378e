/*
 * Stand-in for the maker's UI-library HwSearchAnimation (com.hihonor.uikit.hwsearchanimation): opening
 * a search under an expanding app bar: the bar collapses, the search view moves up to the top of
 * the bar, the mask and the back button fade in (and the reverse when closing).
 */
package com.hihonor.uikit.hwsearchanimation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.google.android.material.appbar.AppBarLayout;
import com.hihonor.android.widget.appbar.HwExpandedAppbarController;

public class HwSearchAnimation {
    private static final long DURATION = 300L;

    private final HwExpandedAppbarController controller;

    private final AppBarLayout appbar;

    private final AnimationParams params;

    private boolean opened;

    public HwSearchAnimation(HwExpandedAppbarController controller, AppBarLayout appbar, AnimationParams params) {
        this.controller = controller;
        this.appbar = appbar;
        this.params = params;
    }

    /** Distance the search view moves up: from its top to the app bar's top. */
    private float distance() {
        if (params.searchView == null || appbar == null) {
            return 0;
        }
        int[] bar = new int[2];
        int[] search = new int[2];
        appbar.getLocationInWindow(bar);
        params.searchView.getLocationInWindow(search);
        return Math.max(0, search[1] - params.searchView.getTranslationY() - bar[1]);
    }

    /** The opening (true) or closing (false) animation; null when already in that state. */
    public Animator getAnimator(boolean open) {
        if (open == opened) {
            return null;
        }
        float distance = distance();
        ValueAnimator animator = ValueAnimator.ofFloat(opened ? 1f : 0f, open ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new PathInterpolator(0.2f, 0f, 0.2f, 1f));
        animator.addUpdateListener(animation -> apply((float) animation.getAnimatedValue(), distance));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (open && controller != null) {
                    controller.setExpanded(false, true);
                }
                setVisible(params.maskView, true);
                setVisible(params.backView, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                opened = open;
                setVisible(params.maskView, open);
                setVisible(params.backView, open);
            }
        });
        return animator;
    }

    public void setStatusWithoutAnimator(boolean open) {
        opened = open;
        apply(open ? 1f : 0f, distance());
        setVisible(params.maskView, open);
        setVisible(params.backView, open);
    }

    private void apply(float progress, float distance) {
        for (View view : new View[] {params.searchView, params.followView}) {
            if (view != null) {
                view.setTranslationY(-distance * progress);
            }
        }
        if (params.maskView != null) {
            params.maskView.setAlpha(progress);
        }
        if (params.backView != null) {
            params.backView.setAlpha(progress);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The views of the search animation: the search view (or the layout holding it), the mask over
     * the content, a view that moves with the search view, and the back button.
     */
    public static class AnimationParams {
        final View searchView;

        final View maskView;

        final View followView;

        final View backView;

        /** The list under the search is not moved here; the caller fades it with the animation. */
        public AnimationParams(View searchView, View maskView, View followView, View backView, View scrollView) {
            this.searchView = searchView;
            this.maskView = maskView;
            this.followView = followView;
            this.backView = backView;
        }
    }
}
