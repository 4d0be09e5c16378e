/*
 * Animates a progress bar from its shown value to each reported value over 200 ms, and cancels any
 * earlier animator first so only one writes progress at a time. When the target reaches 100, a
 * listener hides the bar and resets it to 0 once that final animation ends on its own.
 */
package com.hihonor.tips.common.widget.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Moves a page-load progress bar smoothly to each new progress value and hides it once the page
 * is complete. The running animator is kept in the bar's tag.
 */
public final class ProgressBarAnimHelper {
    private static final int PROGRESS_DURATION = 200;

    private static final int COMPLETE = 100;

    private ProgressBarAnimHelper() {
    }

    public static void interceptWebViewProgressChange(ProgressBar progressBar, int newProgress) {
        if (progressBar == null) {
            return;
        }
        // Cancelling here also marks an unfinished animator headed for 100 as cancelled, so its
        // listener leaves the bar visible.
        cancelProgressBarAnimator(progressBar);
        progressBar.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), newProgress);
        animator.setDuration(PROGRESS_DURATION);
        if (newProgress >= COMPLETE) {
            animator.addListener(new AnimatorListenerAdapter() {
                // onAnimationEnd fires after a cancel as well, so this flag stops a cancelled
                // finish from hiding the bar. For example, a reload reporting 10 before 100 is
                // reached keeps the bar visible.
                private boolean isCancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isCancelled) {
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                    }
                }
            });
        }
        // Kept so that the next call, or cancelProgressBarAnimator, can find and stop this
        // animator.
        progressBar.setTag(animator);
        animator.start();
    }

    public static void cancelProgressBarAnimator(ProgressBar progressBar) {
        // Bars with no tag, or with a tag that is not an Animator, are left alone.
        if (progressBar != null && progressBar.getTag() instanceof Animator) {
            ((Animator) progressBar.getTag()).cancel();
            progressBar.setTag(null);
        }
    }
}
