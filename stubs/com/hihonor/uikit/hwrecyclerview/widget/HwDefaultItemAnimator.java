/*
 * Stand-in for the maker's UI-library HwDefaultItemAnimator (com.hihonor.uikit.hwrecyclerview):
 * androidx's DefaultItemAnimator whose move and change animations take the interpolators a
 * subclass gives, and whose change may skip the fade-in of the new item.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class HwDefaultItemAnimator extends DefaultItemAnimator {
    /** Interpolator of change animations; null keeps the default one. */
    protected Interpolator getChangeAnimatorInterpolator() {
        return null;
    }

    /** Interpolator of move animations; null keeps the default one. */
    protected Interpolator getMoveAnimatorInterpolator() {
        return null;
    }

    /** Whether a changed item fades from the old view to the new one. */
    protected boolean isNeedAlphaTransitionWhenChange() {
        return true;
    }

    @Override
    public boolean animateMove(@NonNull RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        boolean pending = super.animateMove(holder, fromX, fromY, toX, toY);
        Interpolator interpolator = getMoveAnimatorInterpolator();
        if (pending && interpolator != null) {
            holder.itemView.animate().setInterpolator(interpolator);
        }
        return pending;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
        int fromX, int fromY, int toX, int toY) {
        boolean pending = super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        Interpolator interpolator = getChangeAnimatorInterpolator();
        if (interpolator != null) {
            oldHolder.itemView.animate().setInterpolator(interpolator);
            if (newHolder != null) {
                newHolder.itemView.animate().setInterpolator(interpolator);
            }
        }
        if (newHolder != null && newHolder != oldHolder && !isNeedAlphaTransitionWhenChange()) {
            newHolder.itemView.setAlpha(1f);
        }
        return pending;
    }
}
