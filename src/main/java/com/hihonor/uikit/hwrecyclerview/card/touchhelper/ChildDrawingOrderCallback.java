package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ChildDrawingOrderCallback implements RecyclerView.ChildDrawingOrderCallback {
    final HnItemTouchHelper itemTouchHelper;

    ChildDrawingOrderCallback(HnItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * Draws the overdrawn child last so it stays on top of the others.
     *
     * @param childCount childCount
     * @param index drawing iteration index
     * @return index of the child to draw at this iteration
     */
    @Override
    public int onGetChildDrawingOrder(int childCount, int index) {
        View overdrawChild = this.itemTouchHelper.overdrawChild;
        if (overdrawChild == null) {
            return index;
        }
        // -1 means the index is not cached yet; it is looked up once and stored so later calls in
        // the same pass avoid indexOfChild.
        int topChildIndex = this.itemTouchHelper.overdrawChildPosition;
        if (topChildIndex == -1) {
            topChildIndex = this.itemTouchHelper.recyclerView.indexOfChild(overdrawChild);
            this.itemTouchHelper.overdrawChildPosition = topChildIndex;
        }
        // The last drawing slot goes to the overdrawn child so it draws on top.
        if (index == childCount - 1) {
            return topChildIndex;
        }
        // Indices at or past the overdrawn child shift by one to fill its freed slot, e.g. with 4
        // children and top 1 the order is 0, 2, 3, 1.
        return index < topChildIndex ? index : index + 1;
    }
}
