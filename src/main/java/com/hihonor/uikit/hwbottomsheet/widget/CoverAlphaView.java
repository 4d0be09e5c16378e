/*
 * Draws a translucent cover over the area around the drag view, leaving the drag view's own
 * outline uncovered. The owning sheet calls drawByParent with its canvas, an alpha and the drag
 * view. The method fades the cover color, clips out the drag view's top-rounded shape, and draws
 * this view's background into what remains. The sheet reference and the clip and night-blur flags,
 * all set through setters, decide between curvature rounding and a plain rounded rectangle, and
 * whether a thin strip along the drag view's top edge is also covered.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hwbottomsheet.R;

/**
 * The mask view at the top for the BottomSheet
 */
public class CoverAlphaView extends View {
    /**
     * Log tag.
     */
    private static final String LOG_TAG = "CoverAlphaView";
    /**
     * Mask for the alpha byte of an ARGB color; WHITE_COLOR below masks the red, green and blue
     * bytes.
     */
    private static final int BLACK_COLOR = 0xff000000;
    private static final int WHITE_COLOR = 0xffffff;
    /**
     * Height in pixels of the strip along the drag view's top edge that the cover also paints when
     * night blur is on and alpha clipping is off.
     */
    private static final int NIGHT_BLUR_GAP = 2;

    private int radius;
    private int coverColor;
    private final Path clipPath = new Path();
    private HwBottomSheet bottomSheet;
    private boolean coverAlphaClip = true;
    private boolean nightBlur = false;
    private RectF clipBounds = new RectF();
    private RectF gapRect = new RectF();

    public CoverAlphaView(Context context) {
        this(context, null);
    }

    public CoverAlphaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverAlphaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        radius = getResources().getDimensionPixelSize(R.dimen.hwbottomsheet_drag_view_radius);
        coverColor = getResources().getColor(R.color.magic_mask_thin);
    }

    /**
     * overlay alpha on cover view
     *
     * @param canvas canvas to be drawn
     * @param alpha overlay alpha value
     * @param dragView drag view to be observed
     */
    public void drawByParent(Canvas canvas, float alpha, View dragView) {
        if (getVisibility() == View.GONE) {
            return;
        }

        // The background is painted by draw(canvas) further down, so setting it here makes the
        // faded color what appears outside the clip.
        setBackgroundColor(applyAlpha(alpha, coverColor));

        canvas.save();
        clipPath.reset();

        // Corner radii as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded.
        float[] radiusMatrix = new float[] {radius, radius, radius, radius, 0f, 0f, 0f, 0f};

        // && binds tighter than ||, so curvature rounding applies when there is no sheet, or when
        // the sheet uses round corners and either keeps curvature while dragging or is not being
        // dragged.
        boolean isCurvatureRadius = bottomSheet == null
                || bottomSheet.isUseRoundCorner()
                && (bottomSheet.isCurvatureKeptOnDrag()
                || bottomSheet.getSheetState() != HwBottomSheet.SheetState.DRAGGING);
        int blurGap = !coverAlphaClip && nightBlur ? NIGHT_BLUR_GAP : 0;
        // Both branches clip with DIFFERENCE, so the drag view's area, shifted by its
        // translationY, is excluded and only its surroundings are covered.
        if (isCurvatureRadius) {
            clipBounds.set(dragView.getLeft(), dragView.getTop() + dragView.getTranslationY() + blurGap,
                    dragView.getRight(), dragView.getBottom() + dragView.getTranslationY());
            HnCurvatureRoundUtils.clipCanvasWithType(getContext(), canvas, clipPath,
                    HnCurvatureRoundUtils.getWidgetsRoundType(this), clipBounds, radiusMatrix,
                    Region.Op.DIFFERENCE);
        } else {
            clipPath.addRoundRect(dragView.getLeft(), dragView.getTop() + dragView.getTranslationY() + blurGap,
                    dragView.getRight(), dragView.getBottom() + dragView.getTranslationY(),
                    radiusMatrix, Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        }

        // The rounded cut-out starts blurGap pixels lower, which exposes a strip across the drag
        // view's top; this removes the strip's middle between the two corner radii, so the cover
        // paints only the strip's corner ends.
        if (!coverAlphaClip && nightBlur) {
            gapRect.set(dragView.getLeft() + radius, dragView.getTop() + dragView.getTranslationY(),
                    dragView.getRight() - radius, dragView.getTop() + dragView.getTranslationY() + blurGap);
            canvas.clipRect(gapRect, Region.Op.DIFFERENCE);
        }

        draw(canvas);
        canvas.restore();
    }

    /**
     * Scales only the alpha byte and keeps the RGB bytes; e.g. a base alpha of 0x80 (128) with
     * alpha 0.5 gives 64, or 0x40, shifted back into the top byte. Values outside 0 to 1, NaN
     * included, leave the color unchanged.
     */
    private int applyAlpha(float alpha, int baseColor) {
        if (Float.compare(alpha, 0.0f) >= 0 && Float.compare(alpha, 1.0f) <= 0) {
            return (WHITE_COLOR & baseColor) + ((int) (((baseColor & BLACK_COLOR) >>> 24) * alpha) << 24);
        }

        // By default, the original value is returned.
        return baseColor;
    }

    public String getHonorWidgetName() {
        return CoverAlphaView.class.getName();
    }

    public void setBottomSheet(HwBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    public void setCoverAlphaClip(boolean coverAlphaClip) {
        this.coverAlphaClip = coverAlphaClip;
    }

    /**
     * Takes effect on the next drawByParent call, where the color is faded and set as the
     * background.
     */
    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    void setNightBlur(boolean nightBule) {
        this.nightBlur = nightBule;
    }
}
