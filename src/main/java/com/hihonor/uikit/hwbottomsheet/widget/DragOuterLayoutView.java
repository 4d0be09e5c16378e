/*
 * Hosts the sheet's content and clips everything its children draw to the view's measured bounds,
 * with the top two corners rounded and the bottom ones square. When attached directly under an
 * HwBottomSheet, it reads that sheet's corner settings and state on every draw to pick curvature
 * rounding or a plain rounded rectangle; otherwise it always uses curvature rounding.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hwbottomsheet.R;

/**
 * container of the BottomSheet
 */
public class DragOuterLayoutView extends FrameLayout {
    private int radius;

    private HwBottomSheet bottomSheet;

    private final Path clipPath = new Path();

    private RectF clipRect = new RectF();

    public DragOuterLayoutView(Context context) {
        this(context, null);
    }

    public DragOuterLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragOuterLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        radius = getResources().getDimensionPixelSize(R.dimen.hwbottomsheet_drag_view_radius);
    }

    public String getHonorWidgetName() {
        return DragOuterLayoutView.class.getName();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sheet is only found when it is the direct parent; otherwise bottomSheet stays null,
        // which selects curvature rounding in dispatchDraw.
        if (getParent() instanceof HwBottomSheet) {
            bottomSheet = (HwBottomSheet) getParent();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving here and restoring after the children draw keeps the clip from affecting anything
        // the parent draws afterwards.
        canvas.save();
        clipPath.reset();

        // Radii as x,y pairs for top-left, top-right, bottom-right and bottom-left; the zeros keep
        // the bottom corners square.
        float[] radiusMatrix = new float[] {radius, radius, radius, radius, 0f, 0f, 0f, 0f};
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Same condition CoverAlphaView uses for its cut-out: curvature rounding when there is no
        // sheet, or when round corners are on and curvature is kept on drag or the sheet is not
        // dragging.
        boolean isCurvatureRadius = bottomSheet == null || bottomSheet.isUseRoundCorner()
                && (bottomSheet.isCurvatureKeptOnDrag()
                || bottomSheet.getSheetState() != HwBottomSheet.SheetState.DRAGGING);

        if (isCurvatureRadius) {
            clipRect.set(0, 0, width, height);
            HnCurvatureRoundUtils.clipCanvasWithType(getContext(), canvas, clipPath,
                    HnCurvatureRoundUtils.getWidgetsRoundType(this), clipRect, radiusMatrix);
        } else {
            clipPath.addRoundRect(0, 0, width, height, radiusMatrix, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
