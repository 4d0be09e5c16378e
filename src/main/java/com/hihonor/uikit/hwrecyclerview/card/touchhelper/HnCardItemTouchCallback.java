/*
 * Drag callback for card-style lists that keeps card backgrounds and the spacers between card
 * groups in step while items are dragged. After the base move handling, onMoved redraws the
 * target's background. It then asks the adapter to rebind the row just above the moved range when
 * that row's grouping against the two moved items differs. Last, it refreshes the rows just
 * outside the range. Recover animations use the card helper when the view's background is a
 * HnCardDrawable and fall back to the parent's ordinary ones otherwise. The select animation is
 * the card one for every non-null holder.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardAnimUtils;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

public abstract class HnCardItemTouchCallback extends HnOrdinaryItemTouchCallback {
    private static final String TAG = "HnCardItemTouchCallback";

    /**
     * The payload reaches the adapter's payload form of onBindViewHolder, so the adapter can tell
     * a spacer update from a full rebind.
     */
    private void notifyCardSpacerChanged(@NonNull RecyclerView.Adapter adapter, int position) {
        adapter.notifyItemChanged(position, "CardSpacerPayload");
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Animator getPlayTogetherRecoverAnimator(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder) {
        HnLogger.info(TAG, "getPlayTogetherAnimator start");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (viewHolder == null || viewHolder.itemView == null || !(adapter instanceof HnCardTypeCallBack)) {
            return super.getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
        }
        // The card type is looked up at the holder's current adapter position and chooses the
        // shape of the recover animation.
        int cardType = ((HnCardTypeCallBack) adapter).getCardType(viewHolder.getAdapterPosition());
        View targetView = viewHolder.itemView;
        if (targetView.getBackground() instanceof HnCardDrawable) {
            return HnCardAnimUtils.getNormalRecoverAnim(targetView, cardType);
        }
        return super.getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
    }

    @Nullable
    @Override
    public Interpolator getRecoverAnimatorInterpolator(@NonNull RecyclerView recyclerView) {
        return AnimationUtils.loadInterpolator(recyclerView.getContext(),
            R.anim.hwrecyclerview_cubic_bezier_interpolator_type_0_100);
    }

    /**
     * 获取选中时动画集合
     *
     * @param viewHolder 点击到的viewholder
     * @return AnimatorSet 选中时动画集合
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected AnimatorSet getSelectAnim(@Nullable RecyclerView.ViewHolder viewHolder) {
        if (viewHolder == null || viewHolder.itemView == null) {
            return null;
        }
        return HnCardAnimUtils.getNormalSelectAnim(viewHolder.itemView);
    }

    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onMoved(
        @NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder,
        int fromPos,
        @NonNull RecyclerView.ViewHolder target,
        int toPos,
        int x,
        int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HnAbsCardAdapter) || !(recyclerView instanceof HwRecyclerView)) {
            HnLogger.warning(TAG, "Invalid adapter or recyclerView");
            return;
        }

        HnAbsCardAdapter absCardAdapter = (HnAbsCardAdapter) adapter;
        // The drawable id from HwRecyclerView is passed as colorAccent to every background redraw
        // in this move.
        int colorAccent = ((HwRecyclerView) recyclerView).getCardDrawableId();

        // The target is drawn for fromPos, the slot it takes once the dragged item goes to toPos.
        HnCardEffectUtils.drawCardBackground(target.itemView, absCardAdapter, fromPos, colorAccent);

        int fromGroupId = absCardAdapter.getCardGroupId(fromPos);
        int toGroupId = absCardAdapter.getCardGroupId(toPos);
        // The row just above the moved range: 3→5 and 5→3 both give 2.
        int adjacentPos = fromPos < toPos ? fromPos - 1 : toPos - 1;
        // A range starting at position 0 has no row above it, so the spacer check is skipped.
        if (adjacentPos >= 0) {
            int adjacentGroupId = absCardAdapter.getCardGroupId(adjacentPos);
            boolean fromPosChanged = isGroupChanged(adjacentGroupId, fromGroupId);
            boolean toPosChanged = isGroupChanged(adjacentGroupId, toGroupId);

            // The spacer is rebound only when the row above differs in group from exactly one of
            // the two items; e.g. groups above=1, from=1, to=2 give false versus true, so position
            // 2 is notified.
            if (fromPosChanged != toPosChanged) {
                notifyCardSpacerChanged(adapter, adjacentPos);
            }
        }

        refreshCardBackgrounds(recyclerView, fromPos, toPos, colorAccent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void refreshCardBackgrounds(@NonNull RecyclerView recyclerView, int fromPos, int toPos, int colorAccent) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HnCardTypeCallBack)) {
            return;
        }

        HnCardTypeCallBack cardTypeCallBack = (HnCardTypeCallBack) adapter;
        // start and end are the lower and higher of the two positions, whichever way the drag
        // went.
        int start = fromPos - toPos < 0 ? fromPos : toPos;
        int end = fromPos - toPos < 0 ? toPos : fromPos;

        // Either holder can be null when that neighbour is not laid out or the position is out of
        // range.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(start - 1);
        RecyclerView.ViewHolder targetHolder = recyclerView.findViewHolderForAdapterPosition(end + 1);

        // A bound neighbour is redrawn at once, while one without a holder is marked changed so it
        // is drawn correctly on its next bind; start 0 has no neighbour above.
        if (start > 0) {
            if (holder != null) {
                HnCardEffectUtils.drawCardBackground(holder.itemView, cardTypeCallBack, start - 1, colorAccent);
            } else {
                adapter.notifyItemChanged(start - 1);
            }
        }

        // Skipped when the range already ends at the last item.
        if (end < recyclerView.getAdapter().getItemCount() - 1) {
            if (targetHolder != null) {
                HnCardEffectUtils.drawCardBackground(targetHolder.itemView, cardTypeCallBack, end + 1, colorAccent);
            } else {
                adapter.notifyItemChanged(end + 1);
            }
        }
    }

    // -1 marks an item that belongs to no card group
    private boolean isGroupChanged(int groupId1, int groupId2) {
        // Gives false whenever either id is -1, so ungrouped rows never count as a change; e.g.
        // (3,3) false, (3,4) true, (-1,4) false.
        return groupId1 != -1
            && groupId2 != -1
            && groupId2 != groupId1;
    }
}
