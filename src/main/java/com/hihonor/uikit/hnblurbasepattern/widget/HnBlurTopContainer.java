/*
 * A FrameLayout that hosts the top section of a blur pattern and gives itself a card-colored
 * background when no XML or style background exists. Once a nonzero corner radius is set, it clips
 * its children's drawing and its own outline to a rounded path on every dispatchDraw.
 * getTopPattern finds the child implementing HnBlurTopPatternInterface. setTopCornerRadius only
 * stores the radius, and the next draw picks it up.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnblurbasepattern.R;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnBlurTopPatternInterface;
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * Container hosting the top pattern of a blur base pattern, with optional rounded bottom corners.
 */

public class HnBlurTopContainer extends FrameLayout {
    private static final String TAG = "HnBlurTopContainer";

    private static final int DEFAULT_VALUE = 0;

    protected int mCountableBlurState = DEFAULT_VALUE;

    /**
     * Reused on every draw instead of being allocated each frame. The outline provider set in
     * dispatchDraw reads this same path object when the outline is queried.
     */
    private Path clipPath = new Path();

    private RectF clipRect = new RectF();

    /**
     * A value of exactly 0 turns clipping off in dispatchDraw.
     */
    private float topCornerRadius;

    /**
     * Field initializers run after the FrameLayout constructor has applied attributes and the
     * default style, so this captures any background already set that way. It is null when there
     * was none.
     */
    protected Drawable mOriginalBackground = getBackground();

    /**
     * A ColorDrawable with color 0 is fully transparent.
     */
    protected Drawable mBlurredBackground = new ColorDrawable(DEFAULT_VALUE);

    public HnBlurTopContainer(Context context) {
        this(context, null);
    }

    public HnBlurTopContainer(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBlurBasePatternStyle);
    }

    public HnBlurTopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only when neither the layout attributes nor the style gave a background, this falls back
        // to the card background color, keeps it as the original, and applies it.
        if (mOriginalBackground == null) {
            mOriginalBackground = new ColorDrawable(getResources().getColor(R.color.magic_color_bg_cardview));
            setBackground(mOriginalBackground);
        }
        // Being clickable makes this layout consume touches that its children don't handle,
        // instead of handing them back up to its parent.
        setClickable(true);
    }

    @Override
    @SuppressLint("NewApi")
    protected void dispatchDraw(Canvas canvas) {
        // The save/restore pair around the children's drawing keeps the clip from affecting later
        // drawing on the same canvas.
        canvas.save();
        clipPath.reset();
        // With a zero radius, no clip is applied, and any outline provider or clip-to-outline
        // setting from an earlier draw stays as it was.
        if (Float.compare(topCornerRadius, 0f) != 0) {
            // The first four values are 0 and the last four hold the radius. In the usual
            // eight-value order (top-left, top-right, bottom-right, bottom-left pairs), only the
            // two bottom corners are rounded.
            float[] radii = new float[]{
                0, 0,
                0, 0,
                topCornerRadius, topCornerRadius,
                topCornerRadius, topCornerRadius
            };
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The clip rectangle covers the whole view in its own coordinates, using the measured
            // size.
            clipRect.set(0, 0, width, height);
            HnCurvatureRoundUtils.clipCanvasWithType(this.getContext(), canvas, clipPath,
                HnCurvatureRoundUtils.getWidgetsRoundType(this),
                clipRect, radii);
            // The provider reads clipPath when the outline is computed, so it follows whatever
            // path the clipping call left in that shared object. A new provider is installed on
            // each draw while the radius is nonzero.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setPath(clipPath);
                }
            });
            setClipToOutline(true);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public String getHonorWidgetName() {
        return HnBlurTopContainer.class.getName();
    }

    /**
     * getTopPattern
     *
     * @return the first child implementing HnBlurTopPatternInterface, or null if there is none
     */
    public HnBlurTopPatternInterface getTopPattern() {
        // Children are scanned in index order, so when several children match, the one with the
        // lowest index is returned. With no match, an error is logged and null is returned, so
        // callers must check for null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HnBlurTopPatternInterface) {
                return (HnBlurTopPatternInterface) child;
            }
        }
        HnLogger.error(TAG, "getTopPattern is null!");
        return null;
    }

    /**
     * This does not invalidate the view. The new radius takes effect on the next dispatchDraw.
     */
    protected void setTopCornerRadius(float radius) {
        this.topCornerRadius = radius;
    }
}
