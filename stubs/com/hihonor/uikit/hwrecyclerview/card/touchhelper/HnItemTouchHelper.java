/*
 * Stand-in for the maker's UI-library HnItemTouchHelper (com.hihonor.uikit.hwrecyclerview): androidx
 * ItemTouchHelper that draws the dragged item above the others (through the in-tree
 * ChildDrawingOrderCallback) and lets its Callback add a recover animation when an item is let go.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class HnItemTouchHelper extends ItemTouchHelper {
    RecyclerView recyclerView;

    View overdrawChild;

    int overdrawChildPosition = -1;

    public HnItemTouchHelper(@NonNull Callback callback) {
        super(callback);
        callback.helper = this;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView view) {
        super.attachToRecyclerView(view);
        recyclerView = view;
        if (view != null) {
            view.setChildDrawingOrderCallback(new ChildDrawingOrderCallback(this));
        }
    }

    /**
     * ItemTouchHelper.Callback with the library's recover animation and drop-target threshold.
     */
    public abstract static class Callback extends ItemTouchHelper.Callback {
        private static final float DEFAULT_CHOOSE_DROP_THRESHOLD = 0.5f;

        private HnItemTouchHelper helper;

        /** Animation played with the item's return to its place when it is let go; null for none. */
        @Nullable
        public Animator getPlayTogetherRecoverAnimator(@NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder) {
            return null;
        }

        /** Interpolator of the recover animation; null keeps the animator's own. */
        @Nullable
        public Interpolator getRecoverAnimatorInterpolator(@NonNull RecyclerView recyclerView) {
            return null;
        }

        /** Share of a target the dragged item must cover before it is chosen as the drop place. */
        public float getChooseDropTargetThreshold() {
            return DEFAULT_CHOOSE_DROP_THRESHOLD;
        }

        @Override
        public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return getChooseDropTargetThreshold();
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (helper != null && viewHolder != null && actionState == ACTION_STATE_DRAG) {
                helper.overdrawChild = viewHolder.itemView;
                helper.overdrawChildPosition = -1;
                if (helper.recyclerView != null) {
                    helper.recyclerView.invalidate();
                }
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (helper != null && helper.overdrawChild == viewHolder.itemView) {
                helper.overdrawChild = null;
                helper.overdrawChildPosition = -1;
            }
            Animator recover = getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
            if (recover != null) {
                Interpolator interpolator = getRecoverAnimatorInterpolator(recyclerView);
                if (interpolator != null) {
                    recover.setInterpolator(interpolator);
                }
                recover.start();
            }
        }
    }
}
