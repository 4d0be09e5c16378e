/*
 * Moves a dragged item view by setting its translation and, while the drag is active, lifts its
 * elevation one unit above the highest sibling so it draws over the others. The previous elevation
 * is kept in a view tag. That tag marks that the lift has already happened and holds the value
 * that clearView restores before it zeroes the translation.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

class DefaultItemTouchUIUtil implements HnItemTouchUIUtil {
    static final HnItemTouchUIUtil INSTANCE = new DefaultItemTouchUIUtil();

    /**
     * Checks every child except targetView and returns 0 when there is no other child or none has
     * a positive elevation; e.g. siblings at 2 and 4 give 4, so the dragged view is set to 5.
     */
    private static float findMaxChildElevation(RecyclerView recyclerView, View targetView) {
        float max = 0.0F;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = recyclerView.getChildAt(i);
            if (child != targetView) {
                float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
        }
        return max;
    }

    @Override
    public void onDraw(
        Canvas c,
        RecyclerView recyclerView,
        View view,
        float dX,
        float dY,
        int actionState,
        boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            Object yElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            // Only the first active frame saves and lifts; later frames find the tag and skip, so
            // the lift is not stacked on every frame.
            if (yElevation == null) {
                yElevation = ViewCompat.getElevation(view);
                float elevation = findMaxChildElevation(recyclerView, view) + 1.0F;
                ViewCompat.setElevation(view, elevation);
                view.setTag(R.id.item_touch_helper_previous_elevation, yElevation);
            }
        }

        // Translation is applied on every call, active or not, so the view follows dX and dY while
        // it settles back as well.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(
        Canvas c,
        RecyclerView recyclerView,
        View view,
        float dX,
        float dY,
        int actionState,
        boolean isCurrentlyActive) {
    }

    @Override
    public void clearView(View view) {
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        // The Float check skips the restore for a view that never got the tag, but the tag and
        // translation are still reset.
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }

        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
    }

    @Override
    public void onSelected(View view) {
    }
}
