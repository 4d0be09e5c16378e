/*
 * Base drag callback that allows drag only: swiping is turned off and onSwiped is a final no-op.
 * On entering the drag state it clears the pressed look and starts a select animation. clearView
 * clears the pressed look again before the base cleanup. The class also supplies the recover
 * animation, interpolator, a fixed 250 ms duration and the drop-target threshold. Subclasses
 * change the look by overriding getSelectAnim and getPlayTogetherRecoverAnimator.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Build;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardAnimUtils;

public abstract class HnOrdinaryItemTouchCallback extends HnItemTouchHelper.Callback {
    private static final String TAG = "HnOrdinaryItemTouchCallback";

    private static final float CHOOSE_DROP_THRESHOLD = 0.8F;

    /**
     * Final and empty, like the final false from isItemViewSwipeEnabled, so subclasses cannot turn
     * swipe handling back on.
     */
    @Override
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @CallSuper
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        HnLogger.info(TAG, "clearView start");
        // The pressed state is dropped before the base cleanup so the item does not stay
        // highlighted after the drop.
        viewHolder.itemView.setPressed(false);
        super.clearView(recyclerView, viewHolder);
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Animator getPlayTogetherRecoverAnimator(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder) {
        HnLogger.info(TAG, "getPlayTogetherAnimator start");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (viewHolder == null || viewHolder.itemView == null) {
            return super.getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
        }
        return HnCardAnimUtils.getOrdinaryRecoverAnim(viewHolder.itemView);
    }

    @Nullable
    @Override
    public Interpolator getRecoverAnimatorInterpolator(@NonNull RecyclerView recyclerView) {
        // A new interpolator is loaded from resources on each call.
        return AnimationUtils.loadInterpolator(recyclerView.getContext(),
            R.anim.hwrecyclerview_cubic_bezier_interpolator_type_0_100);
    }

    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        HnLogger.info(TAG, "onSelectedChanged start viewHolder = " + viewHolder + " actionState = " + actionState);
        // 2 is the drag action state
        if (actionState == 2
            && viewHolder != null
            && viewHolder.itemView != null) {
            // The pressed look from the long press is removed before the select animation starts,
            // and the base handling runs after the animation has begun.
            viewHolder.itemView.setPressed(false);
            // getSelectAnim is the subclass hook; a null result just skips the animation.
            AnimatorSet selectAnimSet = getSelectAnim(viewHolder);
            if (selectAnimSet != null) {
                selectAnimSet.start();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 获取选中时动画集合
     *
     * @param viewHolder 点击到的viewholder
     * @return AnimatorSet 选中时动画集合
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected AnimatorSet getSelectAnim(@Nullable RecyclerView.ViewHolder viewHolder) {
        if (viewHolder == null || viewHolder.itemView == null) {
            return null;
        }
        return HnCardAnimUtils.getOrdinarySelectAnim(viewHolder.itemView);
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx,
        float animateDy) {
        // Every animation type gets 250 ms, whatever the distance or kind.
        return 250L;
    }

    @Override
    public float getChooseDropTargetThreshold() {
        return CHOOSE_DROP_THRESHOLD;
    }
}
