/*
 * Draws a bottom background for a two-column grid whose item count is odd, filling the empty
 * right-hand cell beside the last card. onDraw only acts with a GridLayoutManager; with any other
 * layout manager it logs an error and draws nothing. The drawable and the gap between columns are
 * loaded once in the constructor.
 */
package com.hihonor.tips.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.tips.common.utils.UiUtils;

import log.Logger;

/**
 * 使用方法：recycleView.addItemDecoration(new CardItemDecoration(context));
 */
public class CardItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * variable context: Context.
     */
    private Context context;

    /**
     * variable mCardMiddle: int.
     */
    private int mCardMiddle;

    /**
     * variable mBottomDrawable:   Drawable.
     */
    private Drawable mBottomDrawable;

    /**
     * 构造函数.
     */
    public CardItemDecoration(Context context) {
        this.context = context;
        // Gap between the two columns, read from a theme attribute and falling back to 0 when the
        // attribute is missing.
        mCardMiddle = UiUtils.getThemeDimenAttr(context, R.attr.hwtips_defaultMiddleSpace, 0);
        mBottomDrawable = context.getResources().getDrawable(R.drawable.card_detail_bottom);
    }

    /**
     * 重写onDraw
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int endWidth = parent.getWidth();
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int count = layoutManager.getItemCount();
            int spanCount = layoutManager.getSpanCount();
            // 当是最后一个且是双列时 给最后一个item增加底部ln
            if (spanCount == 2 && count % 2 == 1) {
                // Fills the whole canvas with the card background colour before the drawable is
                // painted.
                canvas.drawColor(context.getColor(R.color.magic_color_bg_cardview));
                View childView = parent.getChildAt(count - 1);
                if (childView == null) {
                    Logger.error("child is null");
                    return;
                }
                // Starts the drawable half a gap right of the centre: with a width of 1080 and a
                // gap of 24, left is (1080 + 24) / 2 = 552.
                int left = (endWidth + mCardMiddle) >> 1;
                Rect rect = new Rect(left, childView.getTop(), endWidth, childView.getBottom());
                mBottomDrawable.setBounds(rect);
                mBottomDrawable.draw(canvas);
            }
        } else {
            // Reached for any layout manager that is not a GridLayoutManager, including none.
            Logger.error("wrong with LayoutManager");
        }
    }
}
