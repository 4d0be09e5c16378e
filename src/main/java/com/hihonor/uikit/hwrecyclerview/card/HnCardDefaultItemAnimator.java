/*
 * Animates RecyclerView item additions, removals, moves and changes in card-styled lists by
 * sweeping a clip rectangle across the affected items, plus a scale-and-fade path for whole-card
 * groups. The animate* callbacks only queue work in the pending lists. runPendingAnimations then
 * passes removals to runRemoveAnimations and additions to runAddAnimations. Each of these sorts
 * its holders, snapshots them as CardViewInfo, peels off whole-card groups into per-item
 * AnimatorSets, and computes range offsets for the rest; one 0-to-1 ValueAnimator then drives the
 * remove or add frame listener, which also carries the copied moves and changes. The public
 * collapse, expand and dynamic appear/disappear methods set mode flags and group maps before
 * notifying the adapter, so that state is in place when RecyclerView calls back into this
 * animator. The queued and in-flight holder lists make up isRunning, and the end paths drain them
 * before calling dispatchFinishedIfIdle.
 */
package com.hihonor.uikit.hwrecyclerview.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import com.hihonor.dynamicanimation.interpolator.CardInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item animator for card styled RecyclerView items.
 */
public class HnCardDefaultItemAnimator extends SimpleItemAnimator {
    /**
     * Log tag passed to HnLogger for the error paths in this class.
     */
    private static final String TAG = "HnCardDefaultItemAnim";

    /**
     * dynamic card item appeared or disappeared
     * animator animation duration
     */
    public static final int DYNAMIC_APPEAR_OR_DISAPPEAR_DURATION = 200;

    /**
     * All card items appear and disappear
     * animator animation duration
     */
    public static final int OVERALL_APPEAR_OR_DISAPPEAR_DURATION = 150;

    /**
     * Expand card item appeared
     * animator animation duration
     */
    public static final int CARD_EXPAND_DURATION = 350;

    /**
     * Collapse card item disappeared
     * animator animation duration
     */
    public static final int CARD_COLLAPSE_DURATION = 250;

    /**
     * End scale of each item in a whole-card removal (animateRemoveView). updateAddChangeCard also
     * uses it as the animation fraction beyond which the old view is hidden, the new one shown,
     * and the full corner radii restored.
     */
    private static final float REMOVE_SCALE_END = 0.9f;

    /**
     * Compared with getCardGroupId results in the dynamic methods: when the start position returns
     * it, the range is queued as a whole-card group. runRemoveAnimations also uses it as the
     * position of a holder whose saved position tag is not an Integer.
     */
    private static final int INVALID_ID = -1;

    /**
     * In updateCardClip, once the offset is 2 or less, the drawable is switched to the card type
     * held in the view's tag.
     */
    private static final int CORNER_SNAP_OFFSET = 2;

    /**
     * invalid card type
     */
    private static final int INVALID_TYPE = -1;

    /**
     * In applyChangeClip, once the offset is 2 or less, the untagged new view gets its full corner
     * radii back.
     */
    private static final int CORNER_RESTORE_OFFSET = 2;

    /**
     * Start scale of each item in a whole-card addition; animateAddView grows it from this value
     * to 1.
     */
    private static final float ADD_SCALE_START = 0.9f;

    /**
     * Holders queued by animateRemove. runRemoveAnimations sorts them by on-screen Y, snapshots
     * them and clears the list.
     */
    private List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();

    /**
     * Holders queued by animateAdd with alpha already 0. runAddAnimations sorts them by adapter
     * position, snapshots them and clears the list.
     */
    private List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();

    /**
     * Moves queued by animateMove; each view already carries the inverse translation, and the
     * frame listeners bring it back to zero.
     */
    private List<MoveInfo> pendingMoves = new ArrayList<>();

    /**
     * Changes queued by animateChange. runPendingAnimations copies them into a fresh list before
     * any sweep starts.
     */
    private List<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Holders whose add sweep or whole-card addition is in flight. Like the three lists after it,
     * it keeps isRunning true until an end handler or endAnimation removes the entry.
     */
    private List<RecyclerView.ViewHolder> addingHolders = new ArrayList<>();

    /**
     * Holders whose move rides inside a running sweep; filled by startRemoveAnimator, or by
     * startAddAnimator when it is not skipping.
     */
    private List<RecyclerView.ViewHolder> movingHolders = new ArrayList<>();

    /**
     * Holders under the remove sweep or a whole-card removal.
     */
    private List<RecyclerView.ViewHolder> removingHolders = new ArrayList<>();

    /**
     * Both old and new holders of changes carried by a running sweep.
     */
    private List<RecyclerView.ViewHolder> changingHolders = new ArrayList<>();

    /**
     * Host list used for adapter type checks, scroll and layout state, and the blur grade. When it
     * is null, the public trigger methods log and return and recordCardGroups does nothing.
     */
    private RecyclerView recyclerView;

    /**
     * Card corner radius in pixels, read in the constructor. It stays 0 when the context is null,
     * so comparisons against it treat corners as having no height.
     */
    private float cornerRadius;

    /**
     * ValueAnimator of the add card animation
     * ValueAnimator of the remove card animation
     */
    private ValueAnimator addAnimator;

    /**
     * Driver of the remove sweep. startRemoveAnimator assigns it and endAnimator cancels it and
     * drops the reference.
     */
    private ValueAnimator removeAnimator;

    /**
     * whether the first item of the list takes part in a dynamic
     * appear or disappear
     */
    private boolean firstItemInvolved;

    /**
     * whether add or remove animations use the expand or collapse duration
     */
    private boolean expandMode;

    /**
     * Set by collapseCardItems or setCardAnimExpandType so getRemoveDuration returns the collapse
     * duration. As with expandMode, nothing in this class sets it back to false, so later removals
     * keep the longer duration.
     */
    private boolean collapseMode;

    /**
     * Makes updateCardClip apply card padding only on its first clipping call; it is never reset
     * in this class.
     */
    private boolean clipInitialized;

    /**
     * Start position to count for additions that animate as whole cards (scale and fade) instead
     * of the clip sweep. dynamicAppearCardItems and recordCardGroups fill it; runAddAnimations
     * matches keys against adapter positions and then clears it.
     */
    private Map<Integer, Integer> pendingAddGroups = new HashMap<>();

    /**
     * Start position to count for removals that animate as whole cards. dynamicDisappearCardItems
     * and recordCardGroups fill it; runRemoveAnimations matches keys against each holder's saved
     * position tag and then clears it.
     */
    private Map<Integer, Integer> pendingRemoveGroups = new HashMap<>();

    /**
     * Receives false when a sweep starts or is cancelled, and true when a remove or add sweep ends
     * normally.
     */
    private CardItemAnimatorListener animatorListener;

    /**
     * Keeps the list for the adapter, scroll and blur checks, and reads the card corner radius
     * from resources.
     */
    public HnCardDefaultItemAnimator(RecyclerView recyclerView, Context context) {
        super();
        this.recyclerView = recyclerView;
        if (context != null) {
            cornerRadius = context.getResources().getDimension(R.dimen.magic_corner_radius_listcard);
        }
    }

    /**
     * Groups removed cards with consecutive saved positions and updates
     * their offsets.
     *
     * @param cards removed cards
     */
    private void groupRemovedCards(List<CardViewInfo> cards) {
        // Walks the cards in their sorted order, growing the run [start_index, end_index] while
        // each card's saved position is one more than the run's last card. A break flushes the run
        // to updateRemoveInfo and starts a new one. Example: saved positions 4, 5, 6, 9 give runs
        // at indexes 0..2 and 3..3.
        int cards_length = cards.size();
        int start_index = -1;
        int end_index = -1;
        for (int i = 0; i < cards_length; i++) {
            if (start_index != -1) {
                RecyclerView.ViewHolder current = cards.get(i).holder;
                RecyclerView.ViewHolder pre = cards.get(end_index).holder;
                // A null holder is skipped without closing the run, so the next card is still
                // compared with the same end card.
                if (current == null || pre == null) {
                    continue;
                }
                Object currSavePosAsTag = current.itemView.getTag(R.id.save_card_item_position);
                Object preSavePosAsTag = pre.itemView.getTag(R.id.save_card_item_position);
                // If either tag is not an Integer, neither branch runs: the card does not join the
                // run and does not start a new one.
                if ((currSavePosAsTag instanceof Integer) && (preSavePosAsTag instanceof Integer)) {
                    if ((Integer) currSavePosAsTag == ((Integer) preSavePosAsTag) + 1) {
                        end_index += 1;
                    } else {
                        updateRemoveInfo(start_index, end_index, cards);
                        // rebase
                        start_index = i;
                        end_index = start_index;
                    }
                }
            } else {
                start_index = i;
                end_index = start_index;
            }
        }
        // When the last run is still just the first card (a single card, or every later card
        // skipped), the whole list is passed as one range, so trailing skipped cards still get
        // offsets.
        if (start_index == 0 && end_index == 0) {
            updateRemoveInfo(0, cards.size() - 1, cards);
        } else if (start_index != -1) {
            updateRemoveInfo(start_index, end_index, cards);
        }
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        // Ends earlier work on the holder and hides it so nothing shows before the sweep or the
        // fade reveals it. Returning true tells RecyclerView to call runPendingAnimations.
        endExistingAnimations(holder);
        holder.itemView.setAlpha(0);
        pendingAdditions.add(holder);
        return true;
    }

    /**
     * A valid card type tag on the old holder keeps the new holder visible
     * and swaps the card type of its background.
     */
    @Override
    public boolean animateChange(
        RecyclerView.ViewHolder oldHolder,
        RecyclerView.ViewHolder newHolder,
        int fromLeft,
        int fromTop,
        int toLeft,
        int toTop) {
        // The tag holds a card type stored elsewhere; the cast expects an Integer whenever the tag
        // is non-null.
        Object updateItemTypeAsTag = oldHolder.itemView.getTag(R.id.update_item_card_type);
        int cardTypeOfOldItem = INVALID_TYPE;
        if (updateItemTypeAsTag != null) {
            cardTypeOfOldItem = (int) updateItemTypeAsTag;
        }
        boolean isValidCardTypeOfOldItem = cardTypeOfOldItem != INVALID_TYPE;
        if (newHolder != null) {
            // For the same holder with a tagged type, the tag and the drawable swap values. The
            // drawable keeps drawing the old type during the animation, and the tag keeps the new
            // type for applyChangeClip and updateCardClip to restore later. Example: tag 3 with
            // drawable type 0 becomes tag 0 with drawable type 3.
            if (oldHolder == newHolder && isValidCardTypeOfOldItem) {
                Drawable drawable = newHolder.itemView.getBackground();
                if (drawable instanceof HnCardDrawable) {
                    HnCardDrawable cardDrawable = (HnCardDrawable) drawable;
                    int cardTypeOfNewItem = cardDrawable.getCardType();
                    newHolder.itemView.setTag(R.id.update_item_card_type, cardTypeOfNewItem);
                    cardDrawable.setCardType(cardTypeOfOldItem);
                }
            } else {
                // Any other pairing clears the tag so an earlier type is not applied to the new
                // view.
                newHolder.itemView.setTag(R.id.update_item_card_type, null);
            }
            // A distinct pair, or the same holder with a tagged type, is queued as a change. The
            // same holder without a tag falls through to animateMove below.
            if (oldHolder != newHolder || isValidCardTypeOfOldItem) {
                float prevTranslationX = oldHolder.itemView.getTranslationX();
                float prevTranslationY = oldHolder.itemView.getTranslationY();
                // endExistingAnimations can zero the translation of a pending move, so the values
                // read just above are put back afterwards.
                endExistingAnimations(oldHolder);
                // The delta subtracts the old view's current translation so the new view starts
                // where the old one is drawn. Example: top 100 to 40 with translationY 10 gives
                // deltaY -70, so the new view starts at translationY 70, which is y 110, the same
                // as the old view.
                int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
                int deltaY = (int) (toTop - fromTop - prevTranslationY);
                // Recover prev translation after canceling animation.
                oldHolder.itemView.setTranslationX(prevTranslationX);
                oldHolder.itemView.setTranslationY(prevTranslationY);
                oldHolder.itemView.setAlpha(1);
                endExistingAnimations(newHolder);
                newHolder.itemView.setTranslationX(-deltaX);
                newHolder.itemView.setTranslationY(-deltaY);
                // Without a tagged type the new view stays invisible until the frame listeners or
                // the end handlers show it. With one it is visible at once.
                if (!isValidCardTypeOfOldItem) {
                    newHolder.itemView.setAlpha(0);
                }else {
                    newHolder.itemView.setAlpha(1);
                }
                pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
                return true;
            }
        }
        // A null newHolder, or the same holder without a tagged type, is handled as a plain move.
        return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
    }

    @Override
    public boolean animateMove(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // The view's current translation is added to the start, so an interrupted move continues
        // from where it is drawn. The view is then offset back by the delta, and the frame
        // listeners animate its Y translation to zero.
        final View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endExistingAnimations(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // With no net movement the move is reported finished at once, and false tells RecyclerView
        // nothing was queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // Queued without touching alpha, so the item stays visible until the remove sweep or the
        // whole-card fade hides it.
        endExistingAnimations(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                             @NonNull List<Object> payloads) {
        // Non-empty payloads let RecyclerView keep the same holder, which produces the oldHolder
        // == newHolder case in animateChange. Otherwise the superclass decides.
        return !payloads.isEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }

    /**
     * collapse card item disappeared
     *
     * @param start_index start item pos
     * @param count       item count
     */
    public void collapseCardItems(int start_index, int count) {
        if (recyclerView == null) {
            HnLogger.error(TAG, "collapseCardItems mRecyclerView is null");
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HnAbsCardAdapter)) {
            HnLogger.error(TAG, "collapseCardItems adapter is not HnAbsCardAdapter");
            return;
        }
        // Cancels any running sweep first, so the new removal does not start while an earlier
        // sweep still owns the views.
        endAnimator();
        // While the list is scrolling or inside a layout pass, nothing is notified: the request is
        // dropped, not deferred.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
            || recyclerView.isComputingLayout()) {
            return;
        }
        // Set before notifying so getRemoveDuration already returns the collapse duration when the
        // remove sweep is built.
        collapseMode = true;
        adapter.notifyItemRangeRemoved(start_index, count);
        // Marks the item just above the range as changed. That change reaches animateChange and is
        // carried by the remove sweep's frames.
        adapter.notifyItemChanged(start_index - 1);
    }

    /**
     * dynamic card item appeared
     *
     * @param start_index start item pos
     * @param count       item count
     */
    public void dynamicAppearCardItems(int start_index, int count) {
        if (recyclerView == null) {
            HnLogger.error(TAG, "dynamicAppearCardItems mRecyclerView is null");
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HnAbsCardAdapter)) {
            HnLogger.error(TAG, "dynamicAppearCardItems adapter is not HnAbsCardAdapter");
            return;
        }
        // Cancels a running sweep before the new insert is recorded, as in collapseCardItems.
        endAnimator();
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
            || recyclerView.isComputingLayout()) {
            return;
        }
        // Reset on every call, and set again below when the range starts at position 0.
        firstItemInvolved = false;
        HnAbsCardAdapter cardAdapter = (HnAbsCardAdapter) adapter;
        // Group ids of the first and last positions of the range and of their outer neighbours
        // decide whether the range forms whole cards.
        int curGroupId = cardAdapter.getCardGroupId(start_index);
        int preGroupId = cardAdapter.getCardGroupId(start_index - 1);
        int lastGroupId = cardAdapter.getCardGroupId(start_index + count - 1);
        int nextGroupId = cardAdapter.getCardGroupId(start_index + count);
        if (curGroupId == INVALID_ID) {
            // Insert only, card items animate as all card items appear.
            pendingAddGroups.put(start_index, count);
        } else if (curGroupId != preGroupId && lastGroupId != nextGroupId) {
            // Insert a new card item into the middle, a whole card item
            // records an animation group.
            pendingAddGroups.put(start_index, count);
        }
        // RecyclerView later calls animateAdd for the new holders, then runPendingAnimations,
        // which reads pendingAddGroups.
        adapter.notifyItemRangeInserted(start_index, count);
        // At the top there is no item above, so the item right after the range is marked changed
        // instead. firstItemInvolved changes how the add sweep treats changes and shifts.
        if (start_index == 0) {
            firstItemInvolved = true;
            adapter.notifyItemChanged(start_index + count);
        } else {
            adapter.notifyItemChanged(start_index - 1);
        }
    }

    /**
     * dynamic card item disappeared
     *
     * @param start_index start item pos
     * @param count       item count
     */
    public void dynamicDisappearCardItems(int start_index, int count) {
        if (recyclerView == null) {
            HnLogger.error(TAG, "dynamicDisappearCardItems mRecyclerView is null");
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HnAbsCardAdapter)) {
            HnLogger.error(TAG, "dynamicDisappearCardItems adapter is not HnAbsCardAdapter");
            return;
        }
        // Cancels a running sweep before the new removal is recorded.
        endAnimator();
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
            || recyclerView.isComputingLayout()) {
            return;
        }
        // Reset on every call, and set again below when the range starts at position 0.
        firstItemInvolved = false;
        HnAbsCardAdapter cardAdapter = (HnAbsCardAdapter) adapter;
        // Same group-id test as dynamicAppearCardItems, read before the adapter is notified of the
        // removal.
        int curGroupId = cardAdapter.getCardGroupId(start_index);
        int preGroupId = cardAdapter.getCardGroupId(start_index - 1);
        int lastGroupId = cardAdapter.getCardGroupId(start_index + count - 1);
        int nextGroupId = cardAdapter.getCardGroupId(start_index + count);
        // Example: groups 1, 2, 2, 3 with start 1 and count 2 give cur 2, pre 1, last 2, next 3,
        // so the two items are queued as one whole-card group.
        if (curGroupId == INVALID_ID) {
            // Remove only, card items animate as all card items disappear.
            pendingRemoveGroups.put(start_index, count);
        } else if (curGroupId != preGroupId && lastGroupId != nextGroupId) {
            // Remove a part of items, a whole card item records an animation
            // group.
            pendingRemoveGroups.put(start_index, count);
        }
        // RecyclerView later calls animateRemove for these holders. runRemoveAnimations matches
        // them through their saved position tags, not adapter positions.
        adapter.notifyItemRangeRemoved(start_index, count);
        // At the top, position start_index after the removal is the first item that followed the
        // range, and that item is marked changed.
        if (start_index == 0) {
            firstItemInvolved = true;
            adapter.notifyItemChanged(start_index);
        } else {
            adapter.notifyItemChanged(start_index - 1);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        final View view = item.itemView;
        // Stops any ViewPropertyAnimator on this item's view.
        view.animate().cancel();
        // Running card animators are cancelled before the references are dropped. Their listeners
        // still run on end.
        endAnimator();
        // The references are dropped even when endAnimator left them alone because nothing was
        // queued or in flight.
        removeAnimator = null;
        addAnimator = null;
        // The list is scanned backwards so removing by index does not shift entries not yet
        // visited. A pending move is undone by clearing its pre-applied translation.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = pendingMoves.get(i);
            if (moveInfo.holder == item) {
                item.itemView.setTranslationY(0);
                item.itemView.setTranslationX(0);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        // Clears this holder from any pending change, resets its view and reports that side
        // finished.
        removeChangeForHolder(pendingChanges, item);
        // A queued removal or addition is made opaque again before being reported finished;
        // animateAdd set additions to alpha 0.
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1);
            dispatchAddFinished(item);
        }
        // Removes the holder from the in-flight lists so isRunning can become false. The finished
        // dispatch for in-flight work comes from the animators' end handlers.
        removingHolders.remove(item);
        addingHolders.remove(item);
        changingHolders.remove(item);
        movingHolders.remove(item);
        dispatchFinishedIfIdle();
    }

    @Override
    public void endAnimations() {
        // Queued work is finished without animation: moves lose their translation, removals are
        // reported as they are, additions become opaque, and changes are cleared one holder at a
        // time.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = pendingMoves.get(i);
            View target = item.holder.itemView;
            target.setTranslationY(0);
            target.setTranslationX(0);
            dispatchMoveFinished(item.holder);
            pendingMoves.remove(i);
        }
        // Removals were never made transparent by animateRemove, so they are dispatched without
        // touching alpha.
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingRemovals.get(i);
            dispatchRemoveFinished(item);
            pendingRemovals.remove(i);
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingAdditions.get(i);
            View target = item.itemView;
            target.setAlpha(1);
            dispatchAddFinished(item);
            pendingAdditions.remove(i);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo item = pendingChanges.get(i);
            // clearChangeHolders nulls both sides of each entry, so the list can be cleared in one
            // call afterwards.
            clearChangeHolders(item);
        }
        pendingChanges.clear();
        // Anything still in flight is cancelled. On Android, cancelling a ValueAnimator also runs
        // its onAnimationEnd, which dispatches finished for the sweep's holders.
        if (isRunning()) {
            finishPendingAnimations();
        }
    }

    /**
     * Stops a ValueAnimator,include collapse or expand animation.
     */
    public void endAnimator() {
        // Acts only while isRunning reports queued or in-flight holders. A field that still points
        // at a finished animator is left as it is.
        if (isRunning()) {
            if (addAnimator != null && addAnimator.isRunning()) {
                // cancel runs onAnimationCancel and then onAnimationEnd, so the sweep's end
                // handler finishes its holders and clears its lists before the field is nulled.
                addAnimator.cancel();
                addAnimator = null;
            }
            if (removeAnimator != null && removeAnimator.isRunning()) {
                removeAnimator.cancel();
                removeAnimator = null;
            }
        }
    }

    /**
     * expand card item appeared
     *
     * @param start_index start item pos
     * @param count       item count
     */
    public void expandCardItems(int start_index, int count) {
        if (recyclerView == null) {
            HnLogger.error(TAG, "expandCardItems mRecyclerView is null");
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HnAbsCardAdapter)) {
            HnLogger.error(TAG, "expandCardItems adapter is not HnAbsCardAdapter");
            return;
        }
        // Cancels a running sweep before the insert is recorded.
        endAnimator();
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
            || recyclerView.isComputingLayout()) {
            return;
        }
        // Set before notifying so getAddDuration already returns the expand duration when the add
        // sweep is built; it stays set afterwards.
        expandMode = true;
        adapter.notifyItemRangeInserted(start_index, count);
        // Marks the item just above the inserted range as changed, so its change is carried by the
        // add sweep.
        adapter.notifyItemChanged(start_index - 1);
    }

    @Override
    public long getAddDuration() {
        // Only the clip sweep in startAddAnimator reads this. Whole-card groups use
        // OVERALL_APPEAR_OR_DISAPPEAR_DURATION.
        return expandMode ? CARD_EXPAND_DURATION : DYNAMIC_APPEAR_OR_DISAPPEAR_DURATION;
    }

    @Override
    public long getRemoveDuration() {
        // Only the clip sweep in startRemoveAnimator reads this. Whole-card removals use
        // OVERALL_APPEAR_OR_DISAPPEAR_DURATION.
        return collapseMode ? CARD_COLLAPSE_DURATION : DYNAMIC_APPEAR_OR_DISAPPEAR_DURATION;
    }

    @Override
    public boolean isRunning() {
        // Counts both queued and in-flight holders. The ValueAnimator fields are not checked, so a
        // sweep counts as running only through the holders it put into the in-flight lists.
        return (!pendingAdditions.isEmpty()
                || !pendingChanges.isEmpty()
                || !pendingMoves.isEmpty()
                || !pendingRemovals.isEmpty()
                || !movingHolders.isEmpty()
                || !removingHolders.isEmpty()
                || !addingHolders.isEmpty()
                || !changingHolders.isEmpty()
        );
    }

    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean changesPending = !pendingChanges.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            // nothing to animate
            return;
        }
        // Moves and changes are copied into new lists owned by the sweeps started below, so later
        // animate* calls can refill the pending lists while these run.
        List<MoveInfo> moves = new ArrayList<>();
        moves.addAll(pendingMoves);
        pendingMoves.clear();
        List<ChangeInfo> changes = new ArrayList<>();
        changes.addAll(pendingChanges);
        pendingChanges.clear();
        // Removals start first. When additions also run, the add pass is told to skip moves and
        // changes, so only the remove sweep animates them.
        if (removalsPending) {
            runRemoveAnimations(moves, changes);
        }
        if (additionsPending) {
            runAddAnimations(moves, changes, removalsPending);
        }
        // With only moves or changes queued, nothing is animated: views jump to their final place
        // and are reported finished.
        if (!removalsPending && !additionsPending) {
            animateChangesAndMoves(changes, moves);
        }
    }

    /**
     * Switches both the add and remove sweeps to the longer expand and collapse durations; neither
     * flag is reset later in this class.
     */
    public void setCardAnimExpandType() {
        expandMode = true;
        collapseMode = true;
    }

    /**
     * Set CardItemAnimatorListener
     *
     * @param animatorListener Animator Listener
     */
    public void setCardItemAnimatorListener(CardItemAnimatorListener animatorListener) {
        // Stored as given; a null listener simply turns off the card callbacks.
        this.animatorListener = animatorListener;
    }

    /**
     * Interpolator of a fresh ValueAnimator, created lazily by endExistingAnimations, shared
     * across instances, and set on each view's ViewPropertyAnimator before its animations are
     * ended.
     */
    private static TimeInterpolator DEFAULT_INTERPOLATOR;

    /**
     * offset info of card holder
     */
    private static class MoveInfo {
        /**
         * Positions recorded by animateMove; fromX and fromY already include the translation the
         * view had at that moment. The frame listeners use only the Y values.
         */
        private RecyclerView.ViewHolder holder;

        private int fromX;

        private int fromY;

        private int toX;

        private int toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Old and new holder of one change with their layout positions. clearChangeHolder nulls each
     * side as it is finished, and removeChangeForHolder drops an entry once both sides are null.
     */
    private static class ChangeInfo {
        /**
         * holder of old card item
         */
        private RecyclerView.ViewHolder oldHolder;

        /**
         * holder of new card item
         */
        private RecyclerView.ViewHolder newHolder;

        private int fromX;

        private int fromY;

        private int toX;

        private int toY;

        private ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                   int fromX, int fromY, int toX, int toY) {
            this(oldHolder, newHolder);
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

        @Override
        public String toString() {
            return "ChangeInfo{" +
                    "oldHolder=" + oldHolder +
                    ", newHolder=" + newHolder +
                    ", fromX=" + fromX +
                    ", fromY=" + fromY +
                    ", toX=" + toX +
                    ", toY=" + toY +
                    '}';
        }
    }


    /**
     * Per-item state for the clip sweep. Height and Y are captured at creation, before any frame
     * moves or clips the view. startOffset, totalOffset and clipped are filled by updateRemoveInfo
     * or updateAddInfo for items that are not in a whole-card group.
     */
    private class CardViewInfo {
        /**
         * ViewHolder of the card item from recyclerView
         */
        private RecyclerView.ViewHolder holder;

        /**
         * Height of the card itemView
         */
        private int height;

        /**
         * Total offset when the card item animates, i.e.,
         * height of the animated card items
         */
        private int totalOffset;

        /**
         * offset at which the card item starts to animate
         */
        private int startOffset;

        /**
         * whether to clipCard the current card item
         */
        private boolean clipped;

        /**
         * card itemView y when the info was recorded
         */
        private float originY;

        /**
         * A null holder keeps height and originY at 0, so it takes no room in the offset sums.
         */
        private CardViewInfo(RecyclerView.ViewHolder holder) {
            this.holder = holder;
            if(holder != null) {
                this.height = holder.itemView.getHeight();
                this.originY = holder.itemView.getY();
            } else {
                HnLogger.error(TAG, "CardViewInfo: view is null.");
            }
        }
    }

    /**
     * card item animator listener
     */
    public interface CardItemAnimatorListener {
        /**
         * card animator finished
         *
         * @param completed true finished false not
         */
        void onCardAnimFinished(boolean completed);
    }

    /**
     * Passes the card type to HnCardEffectUtils, which adjusts the item's padding for it.
     */
    private void applyCardPadding(View itemView, int cardType) {
        HnCardEffectUtils.adjustCardPadding(itemView, cardType);
    }

    /**
     * Builds a blur helper only when the list is an HwRecyclerView whose blur grade is not -1.
     * Otherwise it returns null, which callers pass straight to initBlurSwitch.
     */
    private HnBlurSwitch createBlurSwitch(View itemView) {
        HnBlurSwitch blurSwitch = null;
        if (itemView != null && recyclerView != null &&
                recyclerView instanceof HwRecyclerView) {
            int blurLevel = ((HwRecyclerView) recyclerView).getViewBlurGrade();
            if (blurLevel == -1) {
                return null;
            }
            blurSwitch = new HnBlurSwitch(itemView.getContext(), itemView,
                    blurLevel);
        }
        return blurSwitch;
    }

    /**
     * Each move goes from its inverse offset to zero as fraction runs from 0 to 1, using
     * translation -(1 - fraction) * dy. Example: fromY 300, toY 200 at fraction 0.25 gives dy
     * -100, v -75 and translationY 75.
     */
    private void updateRemoveMoveFrame(List<CardViewInfo> cards, List<ChangeInfo> changes,
                                       List<MoveInfo> moves, float fraction) {
        if (moves.size() > 0) {
            for (MoveInfo move : moves) {
                float dy = move.toY - move.fromY;
                float v = (1 - fraction) * dy;
                move.holder.itemView.setTranslationY(-v);
                // If there are no change animation run, the translationY of
                // item needs setting.
                if (changes.size() == 0 && v >= 0) {
                    // Removed cards get fraction * dy. With several moves, the last move in the
                    // list sets their final value for the frame.
                    for (CardViewInfo card : cards) {
                        if (card == null || card.holder == null || card.holder.itemView == null) {
                            continue;
                        }
                        card.holder.itemView.setTranslationY(fraction * dy);
                    }
                }
            }
        }
    }

    /**
     * Reports start for every holder of the remove sweep, including moves and changes, and sends
     * false to the card listener. The end handler sends true later.
     */
    private void notifyRemoveStarting(List<CardViewInfo> cards, List<MoveInfo> moves,
                                      List<ChangeInfo> changes) {
        for (CardViewInfo card : cards) {
            dispatchRemoveStarting(card.holder);
        }
        for (MoveInfo move : moves) {
            dispatchMoveStarting(move.holder);
        }
        for (ChangeInfo change : changes) {
            dispatchChangeStarting(change.oldHolder, true);
            dispatchChangeStarting(change.newHolder, false);
        }
        if (animatorListener != null) {
            animatorListener.onCardAnimFinished(false);
        }
    }

    /**
     * Frame callback of the remove sweep. The animated value runs from 0 to 1 and is turned into a
     * pixel offset within each card's range.
     */
    private class RemoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private List<CardViewInfo> cardInfos;
        private List<MoveInfo> moveInfos;
        private List<ChangeInfo> changeInfos;

        RemoveUpdateListener(List<CardViewInfo> cardInfos,
                             List<MoveInfo> moveInfos, List<ChangeInfo> changeInfos) {
            this.cardInfos = cardInfos;
            this.moveInfos = moveInfos;
            this.changeInfos = changeInfos;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float val = (float) animation.getAnimatedValue();
            // animation offset processing of card
            for (int i = 0; i < cardInfos.size(); i++) {
                CardViewInfo card = cardInfos.get(i);
                if (card == null || card.holder == null || card.holder.itemView == null) {
                    continue;
                }
                // The card starts to shrink once the offset passes its startOffset. Example: a
                // range with heights 100 then 60 (top to bottom) gives startOffsets 60 and 0 and
                // totalOffset 160. At value 0.5 the offset is 80, which hides the bottom card and
                // clips the top one to 100 - 80 + 60 = 80.
                int offset = (int) ((float) card.totalOffset * val);
                if (offset >= card.startOffset) {
                    // Once the offset passes the card's full height, the card is hidden and its
                    // clip dropped.
                    if (offset >= card.startOffset + card.height) {
                        // hide non-first views
                        card.holder.itemView.setAlpha(0f);
                        card.holder.itemView.setClipBounds(null);
                    } else {
                        // the offset is clipped to a rectangle
                        Rect clipRect = new Rect(0, 0,
                                card.holder.itemView.getWidth(),
                                card.height - offset + card.startOffset);
                        // For the first card of a removal at the top of the list, clipping stops
                        // once no more than a corner radius of height is left, so the previous
                        // frame's clip stays in place.
                        if (firstItemInvolved && i == 0
                                && clipRect.bottom <= cornerRadius) {
                            continue;
                        }
                        card.holder.itemView.setClipBounds(clipRect);
                        Drawable cardDrawable = card.holder.itemView.getBackground();
                        boolean isHnCard = cardDrawable instanceof HnCardDrawable;
                        // Each frame attaches a freshly built blur helper to the card drawable
                        // before it is clipped.
                        if (isHnCard) {
                            ((HnCardDrawable) cardDrawable).initBlurSwitch(
                                    createBlurSwitch(card.holder.itemView));
                        }
                        // Only ranges marked clipped (last card of type 3) also clip the
                        // drawable's rounded rectangle and the card listed before it.
                        if (card.clipped && isHnCard) {
                            ((HnCardDrawable) cardDrawable).clipRoundRect(clipRect.bottom,
                                    false, false);
                            clipRemovedCard(cardInfos, clipRect.bottom, i);
                            // When less than a corner radius of the range is left, every change
                            // swaps to its new view and is clipped by that remainder. Example:
                            // totalOffset 160, offset 150 and radius 24 give moveOffset 10, and
                            // applyChangeClip clips by 14.
                            if(card.totalOffset - offset < cornerRadius) {
                                int moveOffset = card.totalOffset - offset;
                                for (ChangeInfo changeInfo : changeInfos) {
                                    changeInfo.oldHolder.itemView.setAlpha(0);
                                    changeInfo.newHolder.itemView.setAlpha(1);
                                    applyChangeClip(changeInfo, moveOffset);
                                }
                            }
                        }
                    }
                }
            }
            // change animation processing
            updateRemoveChangeFrame(cardInfos, changeInfos, val);
            // move animation processing
            updateRemoveMoveFrame(cardInfos, changeInfos, moveInfos, val);
        }
    }

    /**
     * Frame callback of the add sweep. It mirrors the remove listener but reveals each card from
     * its top edge down, and it leaves moves and changes alone when skipMoveAndChange is set
     * because a remove sweep drives them.
     */
    private class AddUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Makes the one-off applyChangeClip call with offset -1 happen only on the first frame
         * past 0.
         */
        private boolean changeStarted;

        private List<CardViewInfo> cardInfos;

        private List<MoveInfo> moveInfos;

        private List<ChangeInfo> changeInfos;

        /**
         * Copied from hasRemoveAnimator in runAddAnimations.
         */
        private boolean skipMoveAndChange;

        AddUpdateListener(List<CardViewInfo> cardInfos,
                          List<MoveInfo> moveInfos, List<ChangeInfo> changeInfos, boolean skip) {
            this.cardInfos = cardInfos;
            this.moveInfos = moveInfos;
            this.changeInfos = changeInfos;
            this.skipMoveAndChange = skip;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float val = (float) animation.getAnimatedValue();
            for (int i = 0; i < cardInfos.size(); i++) {
                CardViewInfo card = cardInfos.get(i);
                if (card == null || card.holder == null || card.holder.itemView == null) {
                    continue;
                }
                // animation offset processing of card
                int offset = (int) ((float) card.totalOffset * val);
                // Example: a range with heights 100 then 60 gives startOffsets 0 and 100 and
                // totalOffset 160. At value 0.5 the offset is 80, which shows the first card down
                // to y 80 and leaves the second card untouched, still transparent from animateAdd.
                if (offset >= card.startOffset) {
                    if (offset >= card.startOffset + card.height) {
                        // show non-final views
                        card.holder.itemView.setAlpha(1f);
                        card.holder.itemView.setClipBounds(null);
                    } else {
                        // the offset is clipped to a rectangle
                        card.holder.itemView.setAlpha(1f);
                        Rect clipRect = new Rect(0, 0,
                                card.holder.itemView.getWidth(),
                                offset - card.startOffset);
                        card.holder.itemView.setClipBounds(clipRect);
                        Drawable cardDrawable = card.holder.itemView.getBackground();
                        boolean isHnCard = cardDrawable instanceof HnCardDrawable;
                        if (isHnCard) {
                            ((HnCardDrawable) cardDrawable).initBlurSwitch(
                                    createBlurSwitch(card.holder.itemView));
                        }
                        if (card.clipped && isHnCard) {
                            ((HnCardDrawable) cardDrawable).clipRoundRect(clipRect.bottom,
                                    false, false);
                            // The card listed before this one gets its rounded rectangle clipped
                            // by whatever part of a corner radius the reveal has not yet covered.
                            clipAddedCard(cardInfos, clipRect.bottom, i);
                        }
                    }
                }
            }
            // On the first frame past 0, each tagged new view gets its stored card type and
            // padding at once through offset -1. Untagged views are left unchanged by that call.
            if (!changeStarted && val != 0 && changeInfos.size() > 0) {
                for (ChangeInfo changeInfo : changeInfos) {
                    applyChangeClip(changeInfo, INVALID_TYPE);
                }
                changeStarted = true;
            }
            // change animation processing
            if (!skipMoveAndChange && changeInfos.size() > 0) {
                // The offset passed is the first card's totalOffset scaled by the value, which is
                // how far the first range has been revealed.
                updateAddChangeFrame(cardInfos, changeInfos, val,
                        (int) ((float) cardInfos.get(0).totalOffset * val));
            }
            // move animation processing
            if (!skipMoveAndChange && moveInfos.size() > 0) {
                // Each move goes from -dy to 0 through dy * (val - 1). Added cards laid out below
                // the move's target Y are shifted by the same amount.
                for (MoveInfo info : moveInfos) {
                    int dy = info.toY - info.fromY;
                    View view = info.holder.itemView;
                    float v = dy * (val - 1);
                    view.setTranslationY(v);
                    for (CardViewInfo card : cardInfos) {
                        if (card == null || card.holder == null) {
                            continue;
                        }
                        if (info.toY < card.originY) {
                            card.holder.itemView.setTranslationY(v);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same run splitting as groupRemovedCards, but using adapter positions where that method uses
     * the saved position tag. A final run is always flushed, with no special case for a run made
     * of the first card alone.
     */
    private void groupAddedCards(List<CardViewInfo> cards) {
        int cards_length = cards.size();
        int start_index = -1;
        int end_index = -1;
        for (int i = 0; i < cards_length; i++) {
            if (start_index != -1) {
                RecyclerView.ViewHolder current = cards.get(i).holder;
                RecyclerView.ViewHolder pre = cards.get(end_index).holder;
                // A null holder is skipped without closing the run.
                if (current == null || pre == null) {
                    continue;
                }
                if (current.getAdapterPosition() == pre.getAdapterPosition() + 1) {
                    end_index += 1;
                } else {
                    updateAddInfo(start_index, end_index, cards);
                    // rebase
                    start_index = i;
                    end_index = start_index;
                }
            } else {
                start_index = i;
                end_index = start_index;
            }
        }
        if (start_index != -1) {
            updateAddInfo(start_index, end_index, cards);
        }
    }

    /**
     * Gives the range's cards startOffsets counted from the bottom, so the sweep removes the
     * bottom card first, and gives every card the range's summed height plus the clipped flag.
     * Bounds that are reversed or past the list are logged and ignored.
     */
    private void updateRemoveInfo(int start_index, int end_index, List<CardViewInfo> cards) {
        if (start_index > end_index || end_index >= cards.size()) {
            HnLogger.error(TAG, "updateSavedRemoveInfo: index is invalid.");
            return;
        }
        int totalOffset = 0;
        for (int index = end_index; index >= start_index; index--) {
            cards.get(index).startOffset = totalOffset;
            totalOffset += cards.get(index).height;
        }
        // The last card of the range decides whether the range is clipped
        // as a bottom card.
        boolean isBottom = isBottomCard(cards.get(end_index));
        for (int index = start_index; index <= end_index; index++) {
            cards.get(index).totalOffset = totalOffset;
            cards.get(index).clipped = isBottom;
        }
    }

    /**
     * Snapshots the sorted removals, records preference-adapter groups, hands whole-card groups to
     * per-item scale-and-fade animations, and sends the remaining cards to the clip sweep.
     */
    private void runRemoveAnimations(List<MoveInfo> moves, List<ChangeInfo> changes) {
        // Sorted by on-screen Y, so list order follows visual order for group matching and run
        // splitting.
        pendingRemovals.sort(HnCardDefaultItemAnimator::compareByY);
        List<CardViewInfo> cardInfos = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            cardInfos.add(new CardViewInfo(holder));
        }
        // Must run before pendingRemovals is cleared; for a PreferenceGroupAdapter it adds groups
        // derived from the drawables' card types.
        recordCardGroups(pendingRemovals, true);
        pendingRemovals.clear();
        if (pendingRemoveGroups.size() > 0) {
            List<List<CardViewInfo>> removeGroups = new ArrayList<>();
            // A group starts at the card whose saved position is a key and takes the next count -
            // 1 cards in sorted order, bounded by the list size. Example: key 3 with count 2 at
            // index 1 takes indexes 1 and 2.
            for (int index = 0; index < cardInfos.size(); index++) {
                if (cardInfos.get(index).holder == null) {
                    continue;
                }
                Object savePosAsTag = cardInfos.get(index).holder.itemView
                        .getTag(R.id.save_card_item_position);
                int position = savePosAsTag instanceof Integer ?
                        (Integer) savePosAsTag : INVALID_ID;
                if (!pendingRemoveGroups.containsKey(position)) {
                    continue;
                }
                if (pendingRemoveGroups.get(position) == null) {
                    continue;
                }
                List<CardViewInfo> group = new ArrayList<>();
                group.add(cardInfos.get(index));
                for (int subIndex = index + 1;
                     subIndex < pendingRemoveGroups.get(position) + index; subIndex++) {
                    if (subIndex >= 0 && subIndex < cardInfos.size()) {
                        group.add(cardInfos.get(subIndex));
                    }
                }
                removeGroups.add(group);
            }
            // Cleared after matching, so keys that found no holder do not carry over into a later
            // pass.
            pendingRemoveGroups.clear();

            for (List<CardViewInfo> group : removeGroups) {
                // setRemoveOffsets starts the per-item animations, and the group is then removed
                // from the sweep's list so those cards are not clipped as well.
                setRemoveOffsets(group);
                // removeAll returns false only when no element was removed; this is logged and the
                // pass continues.
                if (!cardInfos.removeAll(group)) {
                    HnLogger.error(TAG, "animateRemoveItems："
                            + "remove group items is fail");
                }
                group.clear();
            }
        }
        // Cards left over get run offsets before the single sweep starts.
        groupRemovedCards(cardInfos);
        startRemoveAnimator(cardInfos, moves, changes);
    }

    /**
     * Cancel path of the add sweep: every added card is shown in full with no clip or offset,
     * moved views return to their layout spot, and the listener gets false.
     */
    private void restoreCardsAndMoves(List<CardViewInfo> cards, List<MoveInfo> moves) {
        for (CardViewInfo card : cards) {
            // show non-final views
            card.holder.itemView.setAlpha(1);
            card.holder.itemView.setClipBounds(null);
            card.holder.itemView.setTranslationY(0);
        }
        for (MoveInfo move : moves) {
            move.holder.itemView.setTranslationX(0);
            move.holder.itemView.setTranslationY(0);
        }
        if (animatorListener != null) {
            animatorListener.onCardAnimFinished(false);
        }
    }

    /**
     * Reshapes the old view of one change during the add sweep. Past fraction 0.9 the new view
     * replaces it. Only drawables of type 0 or 3 are handled: the last two radii are zeroed, the
     * rounded rectangle is clipped, and past 0.9 full radii return (all four for type 0, the last
     * two for type 3).
     */
    private void updateAddChangeCard(ChangeInfo changeInfo, int offset,
                                     float fraction) {
        View oldView = changeInfo.oldHolder.itemView;
        View newView = changeInfo.newHolder.itemView;
        if (fraction > REMOVE_SCALE_END) {
            oldView.setAlpha(0);
            newView.setAlpha(1);
        }
        Drawable drawable = oldView.getBackground();
        if (!(drawable instanceof HnCardDrawable)) {
            return;
        }
        HnCardDrawable cardDrawable = (HnCardDrawable) drawable;
        int cardType = cardDrawable.getCardType();
        if (cardType != 3 &&
                cardType != 0) {
            return;
        }
        if (cardType == 0) {
            cardDrawable.setCornerRadii(cornerRadius, cornerRadius,
                    0.0f, 0.0f);
        } else if (cardType == 3) {
            cardDrawable.setCornerRadii(0.0f, 0.0f, 0.0f,
                    0.0f);
        }
        cardDrawable.initBlurSwitch(createBlurSwitch(oldView));
        // Example: radius 24 and offset 10 give a clip of 14. Once the offset reaches the radius
        // the clip is 0.
        if (offset < cornerRadius) {
            int clipOffset = (int) (cornerRadius - offset);
            cardDrawable.clipRoundRect(clipOffset, true, true);
        } else {
            cardDrawable.clipRoundRect(0, true, true);
        }

        if (fraction > REMOVE_SCALE_END) {
            if (cardType == 0) {
                cardDrawable.setCornerRadii(cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius);
            } else if (cardType == 3) {
                cardDrawable.setCornerRadii(0.0f, 0.0f, cornerRadius,
                        cornerRadius);
            }
        }
    }

    /**
     * Applies the card type stored in the view's tag; the caller must already have checked that
     * the tag is a non-null Integer, as applyChangeClip does. Offset -1 applies padding and type
     * at once. Otherwise padding is applied once per animator, the rounded rectangle is clipped by
     * radius - offset, and the type is switched at offset 2 or less.
     */
    private void updateCardClip(View itemView, int offset) {
        int cardType = (int) itemView.getTag(R.id.update_item_card_type);
        Drawable drawable = itemView.getBackground();
        if (!(drawable instanceof HnCardDrawable)) {
            return;
        }
        HnCardDrawable cardDrawable = (HnCardDrawable) drawable;
        if (offset == -1) {
            applyCardPadding(itemView, cardType);
            cardDrawable.setCardType(cardType);
            return;
        }
        if (!clipInitialized) {
            applyCardPadding(itemView, cardType);
            clipInitialized = true;
        }
        cardDrawable.initBlurSwitch(createBlurSwitch(itemView));
        int clipOffset = (int) (cornerRadius - offset);
        cardDrawable.clipRoundRect(clipOffset, true, false);
        if (offset <= CORNER_SNAP_OFFSET) {
            cardDrawable.setCardType(cardType);
        }
    }

    /**
     * True only when the holder's background is an HnCardDrawable with card type 3.
     * updateRemoveInfo and updateAddInfo use this to set the clipped flag of a range.
     */
    private boolean isBottomCard(CardViewInfo card) {
        if (card.holder != null && card.holder.itemView != null) {
            Drawable drawable = card.holder.itemView.getBackground();
            if (drawable instanceof HnCardDrawable) {
                HnCardDrawable cardDrawable = (HnCardDrawable) drawable;
                return cardDrawable.getCardType() == 3;
            }
        }
        return false;
    }

    /**
     * Translates both views of every change whose Y differs, then reshapes. With firstItemInvolved
     * and the first range revealed by at least a corner radius, the first change simply swaps to
     * its new view. Otherwise the last change's old view is reshaped by updateAddChangeCard.
     */
    private void updateAddChangeFrame(List<CardViewInfo> cards, List<ChangeInfo> changes,
                                      float fraction, int targetOffset) {
        if (changes.isEmpty()) {
            return;
        }
        for (ChangeInfo info : changes) {
            if (info.fromY != info.toY) {
                float dy = info.toY - info.fromY;
                float v = dy * fraction;
                // For a PreferenceGroupAdapter the roles are swapped: the new view runs from 0 to
                // dy and the old view from -dy to 0. Otherwise the new view runs from -dy to 0 and
                // the old view from 0 to dy. Example: dy 50 at fraction 0.4 gives v 20, so by
                // default the new view is at -30 and the old view at 20.
                if (recyclerView != null
                        && recyclerView.getAdapter() instanceof androidx.preference.PreferenceGroupAdapter) {
                    info.newHolder.itemView.setTranslationY(v);
                    info.oldHolder.itemView.setTranslationY(v - dy);
                } else {
                    info.newHolder.itemView.setTranslationY(v - dy);
                    info.oldHolder.itemView.setTranslationY(v);
                }
                // At the top of the list, added cards are not shifted with the change.
                if (firstItemInvolved) {
                    continue;
                }
                for (CardViewInfo card : cards) {
                    if (card == null || card.holder == null) {
                        continue;
                    }
                    // Only added cards laid out below the change's target Y move with the new
                    // view.
                    if (card.originY <= info.toY) {
                        continue;
                    }
                    card.holder.itemView.setTranslationY(v - dy);
                }
            }
        }
        if (firstItemInvolved && (targetOffset >= cornerRadius)) {
            changes.get(0).oldHolder.itemView.setAlpha(0);
            changes.get(0).newHolder.itemView.setAlpha(1);
        } else {
            updateAddChangeCard(changes.get(changes.size() - 1), targetOffset, fraction);
        }
    }

    /**
     * For a PreferenceGroupAdapter only, scans the sorted holders and records runs of consecutive
     * saved positions as whole-card groups, based on the drawable's card type. Type 0 closes a run
     * or records itself alone, type 1 opens a run, type 2 extends one, type 3 closes and records
     * it, and any other type keeps a consecutive run open without extending it.
     */
    private void recordCardGroups(List<RecyclerView.ViewHolder> cards, boolean isRemove) {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getAdapter() instanceof androidx.preference.PreferenceGroupAdapter) {
            int start_index = -1;
            int end_index = -1;
            for (int i = 0; i < cards.size(); i++) {
                RecyclerView.ViewHolder current = cards.get(i);
                if (current == null || current.itemView == null) {
                    continue;
                }
                Object savePosAsTag = current.itemView.getTag(R.id.save_card_item_position);
                if (!(savePosAsTag instanceof Integer)) {
                    continue;
                }
                Drawable drawable = current.itemView.getBackground();
                // A holder with no background starts a run at its position and, when it is the
                // only holder, is recorded as a one-item group. It then falls through to the
                // instanceof check and is skipped.
                if (drawable == null) {
                    start_index = (int) savePosAsTag;
                    end_index = start_index;
                    if (cards.size() == 1) {
                        recordPendingGroup(start_index, end_index - start_index + 1,
                            isRemove);
                    }
                }
                if (!(drawable instanceof HnCardDrawable)) {
                    continue;
                }
                int cardType = ((HnCardDrawable) drawable).getCardType();
                if (cardType == 0) {
                    // Example: saved positions 5, 6, 7 with types 1, 2, 3 record a group at 5 with
                    // count 3. The type-3 step checks end 6 + 1 == 7 and records 7 - 5 + 1.
                    if (start_index != -1 && end_index + 1 == (int) savePosAsTag) {
                        recordPendingGroup(start_index,
                            (int) savePosAsTag - start_index + 1, isRemove);
                    } else {
                        recordPendingGroup((int) savePosAsTag, 1, isRemove);
                    }
                    // The run state is reset after type 0 whether or not a run was open.
                    start_index = end_index = -1;
                } else if (cardType == 1) {
                    if (start_index != -1 && end_index + 1 == (int) savePosAsTag) {
                        end_index = (int) savePosAsTag;
                    } else {
                        start_index = (int) savePosAsTag;
                        end_index = start_index;
                    }
                } else if (cardType == 2) {
                    // A type 2 that does not continue the current run discards the run instead of
                    // opening a new one.
                    if (start_index != -1 && end_index + 1 == (int) savePosAsTag) {
                        end_index = (int) savePosAsTag;
                    } else {
                        start_index = end_index = -1;
                    }
                } else if (cardType == 3) {
                    if (start_index != -1 && end_index + 1 == (int) savePosAsTag) {
                        recordPendingGroup(start_index,
                            (int) savePosAsTag - start_index + 1, isRemove);
                    }
                    start_index = end_index = -1;
                } else {
                    // Unknown types keep the run only when they directly follow it; end_index is
                    // not advanced.
                    if (start_index == -1 || end_index + 1 != (int) savePosAsTag) {
                        start_index = end_index = -1;
                    }
                }
            }
        }
    }

    /**
     * Sends a group to the remove or add map; an existing entry with the same start is replaced.
     */
    private void recordPendingGroup(int start_index, int count, boolean isRemove) {
        if (isRemove) {
            pendingRemoveGroups.put(start_index, count);
        } else {
            pendingAddGroups.put(start_index, count);
        }
    }

    /**
     * When less than a corner radius of this card is still visible, the card listed before it in
     * the sorted list gets its rounded rectangle clipped by the missing part of the radius.
     * Example: radius 24 and visible height 20 clip the previous card by 4.
     */
    private void clipRemovedCard(List<CardViewInfo> cards, int offset, int index) {
        if (offset < cornerRadius && index - 1 >= 0) {
            RecyclerView.ViewHolder preCard = cards.get(index - 1).holder;
            if (preCard == null || preCard.itemView == null) {
                return;
            }
            Drawable drawable = preCard.itemView.getBackground();
            if (drawable instanceof HnCardDrawable) {
                HnCardDrawable cardDrawable = (HnCardDrawable) drawable;
                cardDrawable.initBlurSwitch(createBlurSwitch(preCard.itemView));
                int clipOffset = (int) (cornerRadius - offset);
                cardDrawable.clipRoundRect(clipOffset, true, false);
            }
        }
    }

    /**
     * Gives startOffsets from the top down, so the sweep reveals the top card first, and gives
     * every card in the range the same summed totalOffset and clipped flag. Bounds that are
     * reversed or past the list are logged and ignored.
     */
    private void updateAddInfo(int start_index, int end_index, List<CardViewInfo> cards) {
        if (start_index > end_index || end_index >= cards.size()) {
            HnLogger.error(TAG, "updateSavedAddInfo: index is invalid.");
            return;
        }
        int totalOffset = 0;
        for (int index = start_index; index <= end_index; index++) {
            cards.get(index).startOffset = totalOffset;
            totalOffset += cards.get(index).height;
        }
        // The last card of the range decides whether the range is clipped
        // as a bottom card.
        boolean isBottom = isBottomCard(cards.get(end_index));
        for (int index = start_index; index <= end_index; index++) {
            cards.get(index).totalOffset = totalOffset;
            cards.get(index).clipped = isBottom;
        }
    }

    /**
     * Reports start for the added cards and for the moves and changes, even when skip leaves those
     * to the remove sweep, then sends false to the card listener.
     */
    private void notifyAddStarting(List<CardViewInfo> cards, List<MoveInfo> moves,
                                   List<ChangeInfo> changes) {
        for (CardViewInfo card : cards) {
            dispatchAddStarting(card.holder);
        }
        for (MoveInfo move : moves) {
            dispatchMoveStarting(move.holder);
        }
        for (ChangeInfo change : changes) {
            dispatchChangeStarting(change.oldHolder, true);
            dispatchChangeStarting(change.newHolder, false);
        }
        if (animatorListener != null) {
            animatorListener.onCardAnimFinished(false);
        }
    }

    /**
     * dy is fromY - toY: the new view goes from dy to 0 and the old view from 0 to -dy. Once the
     * new view is within a corner radius of its place, the views swap. Example: fromY 200 and toY
     * 100 at fraction 0.8 give dy 100 and v 80, so the new view is at 20 and, with radius 24, the
     * swap happens.
     */
    private void updateRemoveChangeFrame(List<CardViewInfo> cards, List<ChangeInfo> changes, float fraction) {
        if(changes.isEmpty()) {
            return;
        }
        for (int i = 0; i < changes.size(); i++) {
            ChangeInfo info = changes.get(i);
            if (info.fromY != info.toY) {
                float dy = info.fromY - info.toY;
                float v = dy * fraction;
                info.newHolder.itemView.setTranslationY(dy - v);
                info.oldHolder.itemView.setTranslationY(-v);
                if (Math.abs(dy - v) <= cornerRadius) {
                    info.oldHolder.itemView.setAlpha(0);
                    info.newHolder.itemView.setAlpha(1);
                }
                // Except at the top of the list, removed cards laid out below the change's start Y
                // move with the old view.
                if (!firstItemInvolved) {
                   for (CardViewInfo card : cards) {
                       if (card == null || card.holder == null || card.holder.itemView == null) {
                           continue;
                       }
                       if (card.originY > info.fromY) {
                           card.holder.itemView.setTranslationY(-v);
                       }
                   }
                }
            }
        }
    }

    /**
     * remove card single item and start animation
     *
     * @param holder               removed holder
     * @param toPivotY             toPivotY
     */
    private void animateRemoveView(RecyclerView.ViewHolder holder, int toPivotY) {
        final View view = holder.itemView;
        // Tracked in removingHolders so isRunning stays true until this set's end listener removes
        // the holder.
        removingHolders.add(holder);
        view.setPivotX(view.getWidth() / 2);
        // The pivot is in the item's own coordinates; setRemoveOffsets chooses it so every item of
        // a group shrinks toward the group's common centre.
        view.setPivotY(toPivotY);
        Animator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, REMOVE_SCALE_END);
        Animator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, REMOVE_SCALE_END);
        CardInterpolator cardInterpolator = new CardInterpolator();
        animatorX.setInterpolator(cardInterpolator);
        animatorY.setInterpolator(cardInterpolator);
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0f);
        alphaAnimator.setInterpolator(cardInterpolator);
        // A local AnimatorSet that hides the field of the same name, so endAnimator does not reach
        // it; cancelItemAnimations stops only the view's ViewPropertyAnimator.
        AnimatorSet removeAnimator = new AnimatorSet();
        removeAnimator.playTogether(animatorX, animatorY, alphaAnimator);
        removeAnimator.setDuration(OVERALL_APPEAR_OR_DISAPPEAR_DURATION);
        removeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha and scale are set back to 1 before the holder is reported finished and
                // removed from tracking.
                animation.removeAllListeners();
                view.setAlpha(1);
                view.setScaleX(1);
                view.setScaleY(1);
                dispatchRemoveFinished(holder);
                removingHolders.remove(holder);
                dispatchFinishedIfIdle();
            }
        });
        removeAnimator.start();
    }

    /**
     * Runs one 0-to-1 ValueAnimator with the remove duration over every remaining card; moves and
     * changes are animated inside its frames. With no cards left, moves and changes are finished
     * at once and an error is logged.
     */
    private void startRemoveAnimator(List<CardViewInfo> cards, List<MoveInfo> moves,
                                     List<ChangeInfo> changes) {
        if (cards == null || cards.isEmpty()) {
            animateChangesAndMoves(changes, moves);
            HnLogger.error(TAG, "animateRemoveImpl removals isEmpty");
            return;
        }

        // Registers every holder in the in-flight lists so isRunning stays true for the whole
        // sweep.
        for (CardViewInfo card : cards) {
            removingHolders.add(card.holder);
        }
        for (MoveInfo info : moves) {
            movingHolders.add(info.holder);
        }
        for (ChangeInfo info : changes) {
            changingHolders.add(info.oldHolder);
            changingHolders.add(info.newHolder);
        }
        TimeInterpolator interpolator = new CardInterpolator();
        // Kept in the field so endAnimator can cancel it from endAnimation or the public trigger
        // methods.
        removeAnimator = ValueAnimator.ofFloat(0f, 1f);
        removeAnimator.setDuration(getRemoveDuration());
        removeAnimator.setInterpolator(interpolator);
        RemoveUpdateListener removeUpdateListener =
                new RemoveUpdateListener(cards, moves, changes);
        removeAnimator.addUpdateListener(removeUpdateListener);
        removeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyRemoveStarting(cards, moves, changes);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the lifecycle listeners, finishes every holder of this sweep, then
                // empties the lists handed over by runPendingAnimations.
                animation.removeAllListeners();
                endRemoveAnimations(cards, moves, changes);
                cards.clear();
                moves.clear();
                changes.clear();
                dispatchFinishedIfIdle();
                if (animatorListener != null) {
                    animatorListener.onCardAnimFinished(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel resets only move translations and tells the listener false.
                // onAnimationEnd follows and finishes the holders.
                resetMovedHolders(moves);
                if (animatorListener != null) {
                    animatorListener.onCardAnimFinished(false);
                }
            }
        });
        removeAnimator.start();
    }

    /**
     * Returns -1 when a is higher on screen than b, and 0 otherwise.
     */
    private static int compareByY(RecyclerView.ViewHolder a, RecyclerView.ViewHolder b) {
        if (a.itemView.getY() < b.itemView.getY()) {
            return -1;
        }
        return 0;
    }

    /**
     * Counterpart of runRemoveAnimations for additions, keyed by adapter position.
     * hasRemoveAnimator is passed on as skip, so a remove sweep running at the same time keeps
     * control of moves and changes.
     */
    private void runAddAnimations(List<MoveInfo> moves, List<ChangeInfo> changes,
                                  boolean hasRemoveAnimator) {
        // Sorted by adapter position so groups and runs follow list order.
        pendingAdditions.sort(HnCardDefaultItemAnimator::compareByAdapterPosition);
        List<CardViewInfo> cardInfos = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            cardInfos.add(new CardViewInfo(holder));
        }
        // Must run before pendingAdditions is cleared; for a PreferenceGroupAdapter it adds groups
        // from saved position tags and card types.
        recordCardGroups(pendingAdditions, false);
        pendingAdditions.clear();
        if (pendingAddGroups.size() > 0) {
            List<List<CardViewInfo>> addGroups = new ArrayList<>();
            for (int index = 0; index < cardInfos.size(); index++) {
                if (cardInfos.get(index).holder == null) {
                    continue;
                }
                // Keys come from dynamicAppearCardItems start positions or from recordCardGroups
                // saved positions, and are compared with the holder's current adapter position.
                int adapterPosition = cardInfos.get(index).holder.getAdapterPosition();
                if (!pendingAddGroups.containsKey(adapterPosition)) {
                    continue;
                }
                if (pendingAddGroups.get(adapterPosition) == null) {
                    continue;
                }
                List<CardViewInfo> group = new ArrayList<>();
                group.add(cardInfos.get(index));
                // The group takes the next count - 1 cards in sorted order, bounded by the list
                // size.
                for (int subIndex = index + 1;
                     subIndex < pendingAddGroups.get(adapterPosition) + index; subIndex++) {
                    if (subIndex >= 0 && subIndex < cardInfos.size()) {
                        group.add(cardInfos.get(subIndex));
                    }
                }
                addGroups.add(group);
            }
            pendingAddGroups.clear();
            // Each group fades in on its own and is taken out of the sweep's list; the group list
            // is then emptied.
            for (List<CardViewInfo> group : addGroups) {
                setAddOffsets(group);
                if (!cardInfos.removeAll(group)) {
                    HnLogger.error(TAG, "animateAddItems："
                            + "remove group items is fail");
                }
                group.clear();
            }
        }
        // Cards left over get run offsets before the single sweep starts.
        groupAddedCards(cardInfos);
        startAddAnimator(cardInfos, moves, changes, hasRemoveAnimator);
    }

    /**
     * Starts a separate scale-and-fade for each item of a whole-card group, with pivots chosen so
     * the group shrinks about its combined centre. Example: heights 100 and 60 give totalHeight
     * 160, so the first pivot is 80 and the second is 80 - 100 = -20, the same point in the second
     * item's coordinates.
     */
    private void setRemoveOffsets(List<CardViewInfo> group) {
        int totalHeight = 0;
        for (CardViewInfo subCard : group) {
            if (subCard.holder != null) {
                totalHeight += subCard.holder.itemView.getHeight();
            }
        }
        int height = 0;
        for (int subIndex = 0; subIndex < group.size(); subIndex++) {
            if (subIndex == 0) {
                animateRemoveView(group.get(subIndex).holder, totalHeight / 2);
            } else {
                // When the previous holder is null, this item gets no animation and the previous
                // height is not counted.
                if (group.get(subIndex - 1).holder != null) {
                    height += group.get(subIndex - 1).holder.itemView.getHeight();
                    animateRemoveView(group.get(subIndex).holder,
                        totalHeight / 2 - height);
                }
            }
        }
    }

    /**
     * Returns -1 when a's adapter position is lower than b's, and 0 otherwise.
     */
    private static int compareByAdapterPosition(RecyclerView.ViewHolder a, RecyclerView.ViewHolder b) {
        if (a.getAdapterPosition() < b.getAdapterPosition()) {
            return -1;
        }
        return 0;
    }

    /**
     * Same structure as startRemoveAnimator with the add duration. With skip set, moves and
     * changes are not registered here, and an empty card list does not finish them, because the
     * remove pass owns them.
     */
    private void startAddAnimator(List<CardViewInfo> cards, List<MoveInfo> moves,
                                  List<ChangeInfo> changes, boolean skip) {
        if (cards == null || cards.isEmpty()) {
            if (!skip) {
                animateChangesAndMoves(changes, moves);
            }
            HnLogger.error(TAG, "animateAddImpl additions isEmpty");
            return;
        }

        for (CardViewInfo card : cards) {
            addingHolders.add(card.holder);
        }
        // Moves and changes are tracked only when this sweep animates them.
        if (!skip) {
            for (MoveInfo info : moves) {
                movingHolders.add(info.holder);
            }
            for (ChangeInfo info : changes) {
                changingHolders.add(info.oldHolder);
                changingHolders.add(info.newHolder);
            }
        }
        TimeInterpolator interpolator = new CardInterpolator();
        // Kept in the field so endAnimator can cancel it.
        addAnimator = ValueAnimator.ofFloat(0f, 1f);
        addAnimator.setDuration(getAddDuration());
        addAnimator.setInterpolator(interpolator);
        AddUpdateListener addUpdateListener =
                new AddUpdateListener(cards, moves, changes, skip);
        addAnimator.addUpdateListener(addUpdateListener);
        addAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyAddStarting(cards, moves, changes);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                // Finishes the added cards plus the moves and changes. With skip set, the remove
                // sweep's end handler finishes the same moves and changes as well.
                endAddAnimations(cards, moves, changes);
                cards.clear();
                moves.clear();
                changes.clear();
                dispatchFinishedIfIdle();
                if (animatorListener != null) {
                    animatorListener.onCardAnimFinished(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel shows every card and resets moves through restoreCardsAndMoves.
                // onAnimationEnd then follows and finishes the holders.
                restoreCardsAndMoves(cards, moves);
            }
        });
        addAnimator.start();
    }

    /**
     * Add counterpart of setRemoveOffsets: the pivots place every item's scale centre at the
     * group's combined middle. Example: heights 80 and 80 give pivots 80 and 0.
     */
    private void setAddOffsets(List<CardViewInfo> group) {
        int totalHeight = 0;
        for (CardViewInfo subCard : group) {
            if (subCard.holder != null) {
                // item height added to totalHeight
                totalHeight += subCard.holder.itemView.getHeight();
            }
        }
        int height = 0;
        for (int subIndex = 0; subIndex < group.size(); subIndex++) {
            if (subIndex == 0) {
                animateAddView(group.get(subIndex).holder, totalHeight / 2);
            } else {
                if (group.get(subIndex - 1).holder != null) {
                    height += group.get(subIndex - 1).holder.itemView.getHeight();
                    animateAddView(group.get(subIndex).holder, totalHeight / 2 - height);
                }
            }
        }
    }

    /**
     * Grows an item of a whole-card group from scale 0.9 to 1 and fades it from 0 to 1 around the
     * given pivot with its own AnimatorSet, tracked in addingHolders until its end listener runs.
     */
    private void animateAddView(RecyclerView.ViewHolder holder, int toPivotY) {
        final View view = holder.itemView;
        addingHolders.add(holder);
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(toPivotY);
        Animator animatorX = ObjectAnimator.ofFloat(view, "scaleX", ADD_SCALE_START, 1);
        Animator animatorY = ObjectAnimator.ofFloat(view, "scaleY", ADD_SCALE_START, 1);
        CardInterpolator cardInterpolator = new CardInterpolator();
        animatorX.setInterpolator(cardInterpolator);
        animatorY.setInterpolator(cardInterpolator);
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(cardInterpolator);
        // A local AnimatorSet that hides the field of the same name, so endAnimator does not
        // cancel it.
        AnimatorSet addAnimator = new AnimatorSet();
        addAnimator.playTogether(animatorX, animatorY, alphaAnimator);
        addAnimator.setDuration(OVERALL_APPEAR_OR_DISAPPEAR_DURATION);
        addAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                dispatchAddFinished(holder);
                addingHolders.remove(holder);
                dispatchFinishedIfIdle();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel restores full alpha and scale; onAnimationEnd then dispatches finished
                // and drops the holder from tracking.
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        addAnimator.start();
    }

    /**
     * Clips the rounded rectangle of the card listed before the given one by whatever part of a
     * corner radius the reveal has not yet covered. Unlike clipRemovedCard, it also runs with a
     * clip of 0 once the offset reaches the radius.
     */
    private void clipAddedCard(List<CardViewInfo> cards, int offset, int index) {
        if (index - 1 >= 0) {
            RecyclerView.ViewHolder preCard = cards.get(index - 1).holder;
            if (preCard == null || preCard.itemView == null) {
                return;
            }
            Drawable drawable = preCard.itemView.getBackground();
            if (drawable instanceof HnCardDrawable) {
                HnCardDrawable cardDrawable = (HnCardDrawable) drawable;
                cardDrawable.initBlurSwitch(createBlurSwitch(preCard.itemView));
                if (offset < cornerRadius) {
                    int clipOffset = (int) (cornerRadius - offset);
                    cardDrawable.clipRoundRect(clipOffset, true, true);
                } else {
                    cardDrawable.clipRoundRect(0, true, true);
                }
            }
        }
    }
    /**
     * Tagged new views go to updateCardClip. For untagged ones, offset -1 does nothing; otherwise
     * a type 0 or 3 drawable has its last two radii zeroed and its rounded rectangle clipped by
     * radius - offset, and at offset 2 or less its full radii return. Example: radius 24 and
     * offset 10 give a clip of 14.
     */
    private void applyChangeClip(ChangeInfo changeInfo, int offset) {
        View view = changeInfo.newHolder != null ? changeInfo.newHolder.itemView : null;
        if (view != null && view.getTag(R.id.update_item_card_type) != null
                && (int) view.getTag(R.id.update_item_card_type) != INVALID_TYPE) {
            updateCardClip(view, offset);
        } else {
            if (view == null) {
                return;
            }
            if (offset == -1) {
                return;
            }
            Drawable drawable = view.getBackground();
            if (!(drawable instanceof HnCardDrawable)) {
                return;
            }
            HnCardDrawable cardDrawable = (HnCardDrawable) drawable;
            int cardType = cardDrawable.getCardType();
            if (cardType != 3 &&
                    cardType != 0) {
                return;
            }
            if (cardType == 0) {
                cardDrawable.setCornerRadii(cornerRadius, cornerRadius,
                        0.0f, 0.0f);
            } else if (cardType == 3) {
                cardDrawable.setCornerRadii(0.0f, 0.0f, 0.0f,
                        0.0f);
            }
            cardDrawable.initBlurSwitch(createBlurSwitch(view));
            int clipOffset = (int) (cornerRadius - offset);
            cardDrawable.clipRoundRect(clipOffset, true, false);
            if (offset <= CORNER_RESTORE_OFFSET) {
                if (cardType == 0) {
                    cardDrawable.setCornerRadii(cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius);
                } else if (cardType == 3) {
                    cardDrawable.setCornerRadii(0.0f, 0.0f, cornerRadius,
                            cornerRadius);
                }
            }
        }
    }

    /**
     * Finishes both sides of a change; afterwards both fields are null.
     */
    private void clearChangeHolders(ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) {
            clearChangeHolder(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
            clearChangeHolder(changeInfo, changeInfo.newHolder);
        }
    }

    /**
     * Matches the holder against newHolder first, nulls that side, resets the view's alpha and
     * translation, and reports it finished with the old or new flag. Returns false when the holder
     * belongs to neither side.
     */
    private boolean clearChangeHolder(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        boolean oldItem = false;
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        item.itemView.setAlpha(1f);
        item.itemView.setTranslationX(0f);
        item.itemView.setTranslationY(0f);
        dispatchChangeFinished(item, oldItem);
        return true;
    }

    /**
     * Undoes the Y and X translations of moves when the remove sweep is cancelled.
     */
    private void resetMovedHolders(List<MoveInfo> moves) {
        for (MoveInfo move : moves) {
            move.holder.itemView.setTranslationX(0f);
            move.holder.itemView.setTranslationY(0f);
        }
    }

    /**
     * Restores every swept card and both views of every change to alpha 1 with no clip or offset,
     * clears the new view's card type tag, and reports each holder finished before removing it
     * from the in-flight lists. Moved views are only dispatched; a full run has already brought
     * their translation to zero.
     */
    private void endRemoveAnimations(List<CardViewInfo> cards, List<MoveInfo> moves, List<ChangeInfo> changes) {
        for (CardViewInfo card : cards) {
            card.holder.itemView.setAlpha(1f);
            card.holder.itemView.setClipBounds(null);
            card.holder.itemView.setTranslationY(0);
            dispatchRemoveFinished(card.holder);
            removingHolders.remove(card.holder);
        }
        for (MoveInfo info : moves) {
            dispatchMoveFinished(info.holder);
            movingHolders.remove(info.holder);
        }
        for (ChangeInfo info : changes) {
            info.oldHolder.itemView.setAlpha(1f);
            info.oldHolder.itemView.setTranslationX(0f);
            info.oldHolder.itemView.setTranslationY(0f);
            dispatchChangeFinished(info.oldHolder, true);
            changingHolders.remove(info.oldHolder);

            info.newHolder.itemView.setAlpha(1f);
            info.newHolder.itemView.setTranslationX(0f);
            info.newHolder.itemView.setTranslationY(0f);
            info.newHolder.itemView.setTag(R.id.update_item_card_type, null);
            dispatchChangeFinished(info.newHolder, false);
            changingHolders.remove(info.newHolder);

        }
    }

    /**
     * Like endRemoveAnimations, except added cards are not reset, because a full run's last frame
     * already shows them unclipped at alpha 1.
     */
    private void endAddAnimations(List<CardViewInfo> cards, List<MoveInfo> moves, List<ChangeInfo> changes) {
        for (CardViewInfo card : cards) {
            dispatchAddFinished(card.holder);
            addingHolders.remove(card.holder);
        }
        for (MoveInfo info : moves) {
            dispatchMoveFinished(info.holder);
            movingHolders.remove(info.holder);
        }
        for (ChangeInfo info : changes) {
            info.oldHolder.itemView.setAlpha(1f);
            info.oldHolder.itemView.setTranslationX(0f);
            info.oldHolder.itemView.setTranslationY(0f);
            dispatchChangeFinished(info.oldHolder, true);
            changingHolders.remove(info.oldHolder);

            info.newHolder.itemView.setAlpha(1f);
            info.newHolder.itemView.setTranslationX(0f);
            info.newHolder.itemView.setTranslationY(0f);
            info.newHolder.itemView.setTag(R.id.update_item_card_type, null);
            dispatchChangeFinished(info.newHolder, false);
            changingHolders.remove(info.newHolder);
        }
    }

    /**
     * Scans backwards; an entry is dropped only once both of its sides have been cleared.
     */
    private void removeChangeForHolder(List<ChangeInfo> changeInfos, RecyclerView.ViewHolder holder) {
        for (int i = changeInfos.size() - 1; i >= 0; i--) {
            ChangeInfo change = changeInfos.get(i);
            if (clearChangeHolder(change, holder)) {
                if (change.oldHolder == null && change.newHolder == null) {
                    changeInfos.remove(change);
                }
            }
        }
    }

    /**
     * Finishes changes and moves without animation: views return to alpha 1 and zero offset, new
     * views lose their card type tag, and each holder is reported finished. Both lists are
     * emptied, then idle is checked.
     */
    private void animateChangesAndMoves(List<ChangeInfo> changes, List<MoveInfo> moves) {
        if (changes.size() > 0) {
            for (ChangeInfo change : changes) {
                RecyclerView.ViewHolder oldHolder = change.oldHolder;
                View view = oldHolder == null ? null : oldHolder.itemView;
                View newView = change.newHolder == null ? null
                        : change.newHolder.itemView;
                if (view != null) {
                    view.setAlpha(1f);
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                    dispatchChangeFinished(change.oldHolder, true);
                }
                if (newView != null) {
                    newView.setAlpha(1f);
                    newView.setTranslationX(0f);
                    newView.setTranslationY(0f);
                    newView.setTag(R.id.update_item_card_type, null);
                    dispatchChangeFinished(change.newHolder, false);
                }
            }
            changes.clear();
        }
        if (moves.size() > 0) {
            for (MoveInfo move : moves) {
                RecyclerView.ViewHolder holder = move.holder;
                View view = holder == null ? null : holder.itemView;
                if (view != null) {
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                    dispatchMoveFinished(move.holder);
                }
            }
            moves.clear();
        }
        dispatchFinishedIfIdle();
    }

    /**
     * Stops the ViewPropertyAnimator of each holder's view, from the end of the list backwards.
     */
    private void cancelItemAnimations(List<RecyclerView.ViewHolder> holders) {
        for (int i = holders.size() - 1; i >= 0; i--) {
            holders.get(i).itemView.animate().cancel();
        }
    }

    /**
     * Cancels the card sweeps and view animations. The end handlers do the finished dispatch, and
     * the final idle check covers whatever is left.
     */
    private void finishPendingAnimations() {
        endAnimator();
        cancelItemAnimations(removingHolders);
        cancelItemAnimations(movingHolders);
        cancelItemAnimations(addingHolders);
        cancelItemAnimations(changingHolders);
        dispatchFinishedIfIdle();
    }

    /**
     * Gives the view's ViewPropertyAnimator the default interpolator, clears queued work for the
     * holder through endAnimation, and cancels the card sweeps. Because endAnimation also calls
     * endAnimator, queuing any item cancels a running sweep.
     */
    private void endExistingAnimations(RecyclerView.ViewHolder item) {
        if (DEFAULT_INTERPOLATOR == null) {
            DEFAULT_INTERPOLATOR = new ValueAnimator().getInterpolator();
        }
        item.itemView.animate().setInterpolator(DEFAULT_INTERPOLATOR);
        endAnimation(item);
        endAnimator();
    }

    /**
     * Reports all animations finished to RecyclerView only once every queued and in-flight list is
     * empty.
     */
    void dispatchFinishedIfIdle() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
