/*
 * RecyclerView scroll listener that calls onScrollBottom once each time a user drag brings the
 * list within its last two items. During a drag, onScrolled sets a pending flag when the last
 * laid-out child enters that zone. onScrollStateChanged then fires the callback when the list
 * starts settling or goes idle. isCanScrollFooter latches after one trigger and rearms only after
 * a scroll leaves the zone.
 */
package com.hihonor.tips.common.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnScrollBottomListener extends RecyclerView.OnScrollListener {
    private boolean isUserTouch = false;
    private boolean isCanScrollFooter = true;
    private boolean isScrollFooter = false;
    /**
     * With 20 items, a last child at position 18 or 19 counts as being at the bottom.
     */
    private static final int BOTTOM_LIMIT_COUNT = 2;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                isUserTouch = false;
                if (isScrollFooter) {
                    onScrollBottom();
                }
                isScrollFooter = false;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (isScrollFooter) {
                    onScrollBottom();
                }
                isScrollFooter = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                isUserTouch = true;
                break;
            default:
                break;
        }
    }

    /**
     * onScrolled
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scrolls with no prior drag are ignored; isUserTouch stays true through the fling after a
        // drag until the list goes idle.
        if (!isUserTouch) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int childCount = layoutManager.getChildCount();
        if (childCount <= 0) {
            return;
        }
        View lastChild = layoutManager.getChildAt(childCount - 1);
        if (lastChild == null) {
            return;
        }
        if (layoutManager.getPosition(lastChild)
            >= layoutManager.getItemCount() - BOTTOM_LIMIT_COUNT) {
            if (isCanScrollFooter) {
                isCanScrollFooter = false;
                isScrollFooter = true;
            }
        } else {
            // Leaving the bottom zone rearms the trigger for the next approach.
            isCanScrollFooter = true;
        }
    }

    public abstract void onScrollBottom();
}
