package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.os.Build;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.touchhelper.HnCardItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

/**
 * This is basic card adapter, which can be extends for implementation recyclerview card.
 * HnAbsCardAdapter is inherited from the RecyclerView.Adapter class,
 * and implements HnCardTypeCallBack.
 *
 * @param <VH> ViewHolder
 */
public abstract class HnAbsCardAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements HnCardTypeCallBack {
    private static final String LOG_TAG = "HnAbsCardAdapter";
    private static final float ELEVATION_STEP = 0.01f;
    /**
     * Payload sent when the card spacer refreshes an item.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final String CARD_SPACER_PAYLOAD = "CardSpacerPayload";
    private HwRecyclerView recyclerView;

    /**
     * Obtains the group ID of the card, which is used to
     * determine the card layout of HwRecyclerView.
     *
     * @param position Used to query the group ID of the card.
     * @return Group ID of the card.
     */
    protected abstract int getGroupId(int position);

    /**
     * Derives the card shape from the group IDs of the neighbours: equal IDs on both sides give
     * CARD_MIDDLE, only before gives CARD_BOTTOM, only after gives CARD_TOP, neither gives
     * CARD_SINGLE. For groups A,A,B the types are TOP, BOTTOM, SINGLE.
     */
    private int computeCardType(int position) {
        // Find groupId of item;
        if (getGroupId(position) == RecyclerView.NO_ID) {
            return CARD_TRANSPARENT;
        }

        int cardType;
        int itemCount = getItemCount();
        int prevPosition = position - 1;
        int nextPosition = position + 1;
        // The first item has no predecessor, so it can only start a card or stand alone; a list of
        // one item gives CARD_SINGLE.
        if (prevPosition < 0) {
            if (nextPosition < itemCount) {
                cardType = getGroupId(position) == getGroupId(nextPosition) ? CARD_TOP : CARD_SINGLE;
            } else {
                cardType = CARD_SINGLE;
            }
        } else if (nextPosition < itemCount) {
            if (getGroupId(prevPosition) == getGroupId(position)) {
                cardType = getGroupId(position) == getGroupId(nextPosition) ? CARD_MIDDLE : CARD_BOTTOM;
            } else {
                cardType = getGroupId(position) == getGroupId(nextPosition) ? CARD_TOP : CARD_SINGLE;
            }
        } else {
            // The last item has no successor, so it can only close a card or stand alone.
            cardType = getGroupId(prevPosition) == getGroupId(position) ? CARD_BOTTOM : CARD_SINGLE;
        }
        return cardType;
    }

    /**
     * Obtains the group ID of the card, which is used to
     * determine the card layout of HwRecyclerView.
     *
     * @param position Used to query the group ID of the card.
     * @return Group ID of the card.
     */
    public final int getCardGroupId(int position) {
        return getGroupId(position);
    }

    /**
     * Returns the type of the card. Card types include
     * CARD_SINGLE, CARD_TOP, CARD_MIDDLE, CARD_BOTTOM, and TRANSPARENT.
     *
     * @param position Item position for the card.
     * @return Card type, which can be CARD_SINGLE, CARD_TOP, CARD_MIDDLE, CARD_BOTTOM, or TRANSPARENT.
     */
    @Override
    public int getCardType(int position) {
        return computeCardType(position);
    }

    /**
     * Move card item when attach recyclerview successfully.
     *
     * @param fromPosition from position of item moved.
     * @param toPosition to position of item moved.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void moveCardItem(int fromPosition, int toPosition) {
        // Requires the adapter to be attached to an HwRecyclerView; otherwise the move is dropped
        // without notifying.
        if (recyclerView == null) {
            HnLogger.warning(LOG_TAG, "Recyclerview is null");
            return;
        }

        RecyclerView.ItemAnimator defaultItemAnimator = recyclerView.getItemAnimator();
        // Only HnCardItemAnimator receives the move range, so any other animator cancels the move
        // entirely.
        if (!(defaultItemAnimator instanceof HnCardItemAnimator)) {
            HnLogger.warning(LOG_TAG, "The itemAnimator is not HnCardItemAnimator");
            return;
        }
        ((HnCardItemAnimator) defaultItemAnimator).setChangeDuration(fromPosition, toPosition);
        // The view holder for fromPosition is lifted only when it is laid out.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(fromPosition);
        if (vh != null) {
            View itemView = vh.itemView;
            // The previous elevation is stored on the view so it can be restored after the move
            // animation.
            itemView.setTag(R.id.card_effect_item_previous_elevation, itemView.getElevation());
            // Lifts the moving item just above the highest elevation found, so it draws over the items
            // it crosses.
            float max = recyclerView.findMaxElevation(itemView) + ELEVATION_STEP;
            itemView.setElevation(max);
        }
        // The move is reported as single steps: moving 2 to 5 notifies 2→3, 3→4, 4→5; moving 5 to
        // 2 notifies 5→4, 4→3, 3→2.
        for (int i = 0; i < Math.abs(fromPosition - toPosition); i++) {
            notifyItemMoved(fromPosition + (fromPosition < toPosition ? i : -i),
                    fromPosition + (fromPosition < toPosition ? i + 1 : -(i + 1)));
        }
        // Neighbours just outside the moved range are refreshed because their card type may
        // change; at the list start this is position -1.
        notifyItemChanged(Math.min(fromPosition, toPosition) - 1);
        notifyItemChanged(Math.max(fromPosition, toPosition) + 1);
        // Every item in the moved range is refreshed, both ends included: for 2 and 5 that is 4
        // items from position 2.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition),
                Math.abs(fromPosition - toPosition) + 1);
    }

    /**
     * This method is called by RecyclerView when it starts observing this Adapter.
     *
     * @param view The RecyclerView instance which started observing this adapter.
     * @see #onDetachedFromRecyclerView(RecyclerView)
     */
    @CallSuper
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
        // Only an HwRecyclerView is kept; other views leave the previous reference in place, and
        // binding then skips the card effect.
        if (view instanceof HwRecyclerView) {
            recyclerView = (HwRecyclerView) view;
        } else {
            HnLogger.error(LOG_TAG, "The attached recyclerview is not HwRecyclerView, "
                    + "recyclerview = " + view);
        }
        super.onAttachedToRecyclerView(view);
    }

    /**
     * Called to display the view at the specified location. This method updates the card
     * background based on the card type at depending on the location
     *
     * @param holder ViewHolder which should be updated to
     *               represent the contents of the item at the given position in the data set.
     * @param position Adapter position
     */
    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (!isCardEffectEnable()) {
            HnLogger.info(LOG_TAG, "Card effect is disable.");
            return;
        }
        if (recyclerView == null) {
            HnLogger.error(LOG_TAG, "Failed to obtain HwRecyclerView.");
            return;
        }
        View holderItemView = holder.itemView;
        if (holderItemView == null) {
            return;
        }
        HnCurvatureRoundUtils.setG2Enable(holderItemView, true);
        // With the simple card effect on, every item is drawn as CARD_MIDDLE whatever its
        // grouping.
        int cardType = recyclerView.isSimpleCardEffectEnable() ? CARD_MIDDLE : getCardType(position);
        HnCardEffectUtils.drawCardBackground(holder.itemView, cardType, this, position, recyclerView.getCardDrawableId());
        // Blur is set only when the drawn background really is an HnCardDrawable.
        if (holder.itemView.getBackground() instanceof HnCardDrawable) {
            recyclerView.setItemViewBlur(holder.itemView);
        }
    }

    /**
     * This method is called by RecyclerView when it stops observing this Adapter.
     *
     * @param view The RecyclerView instance which stopped observing this adapter.
     * @see #onAttachedToRecyclerView(RecyclerView)
     */
    @CallSuper
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView view) {
        // The reference is cleared only for the view it was taken from, so detaching another view
        // leaves it intact.
        if (recyclerView == view) {
            recyclerView = null;
        }
        super.onDetachedFromRecyclerView(view);
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is examined; a spacer payload in a later position still leads to
        // a normal rebind.
        if (!payloads.isEmpty() && CARD_SPACER_PAYLOAD.equals(payloads.get(0))) {
            // A card spacer payload does not rebind the item.
            HnLogger.info(LOG_TAG, "Card spacer payload.");
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getCardPaddingStart(int position) {
        return DEFAULT_PADDING;
    }

    @Override
    public int getCardPaddingEnd(int position) {
        return DEFAULT_PADDING;
    }

    @Override
    public int getDividerPaddingStart(int position) {
        return DEFAULT_PADDING;
    }

    @Override
    public int getDividerPaddingEnd(int position) {
        return DEFAULT_PADDING;
    }

    @Override
    public int getInsetStartOffset() {
        return DEFAULT_INSETS_OFFSET;
    }

    @Override
    public int getInsetEndOffset() {
        return DEFAULT_INSETS_OFFSET;
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    @Override
    public boolean isCardEffectEnable() {
        return true;
    }

    @Override
    public boolean isApplyCardEffectByDecoration() {
        return false;
    }
}
