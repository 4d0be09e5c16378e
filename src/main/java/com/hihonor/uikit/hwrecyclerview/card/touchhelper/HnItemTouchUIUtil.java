package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drawing hooks for a dragged item view: onDraw and onDrawOver draw it at its offset dX and dY
 * during each frame, clearView resets it when the interaction ends, and onSelected runs when it is
 * picked up.
 */
public interface HnItemTouchUIUtil {
    /**
     * onDraw
     *
     * @param c c
     * @param recyclerView recyclerView
     * @param view view
     * @param dX dX
     * @param dY dY
     * @param actionState actionState
     * @param isCurrentlyActive isCurrentlyActive
     */
    void onDraw(
            Canvas c,
            RecyclerView recyclerView,
            View view,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive);

    /**
     * onDrawOver
     *
     * @param c c
     * @param recyclerView recyclerView
     * @param view view
     * @param dX dX
     * @param dY dY
     * @param actionState actionState
     * @param isCurrentlyActive isCurrentlyActive
     */
    void onDrawOver(
            Canvas c,
            RecyclerView recyclerView,
            View view,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive);

    /**
     * clearView
     *
     * @param view view
     */
    void clearView(View view);

    /**
     * onSelected
     *
     * @param view view
     */
    void onSelected(View view);
}
