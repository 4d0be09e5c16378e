/*
 * Paints the sheet's shadow behind the drag view through an HnShadow built from this view's
 * attributes. The view is measured taller by twice the shadow elevation and shifted up by that
 * elevation in initTopGap, leaving room for the shadow above the sheet. Once bindSlideView has
 * supplied the drag view, a size change centers the shadow horizontally on it and sizes the shadow
 * to its width plus a margin on each side; onDraw paints at that offset.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hweffect.engine.HnShadow;

/**
 * the shadow view for the BottomSheet view
 */
public class CoverShadowView extends View {
    /**
     * Log tag.
     */
    private static final String LOG_TAG = "CoverShadowView";
    private static final int DEFAULT_OFFSET = 2;
    private View slideView;
    private float shadowLeft;
    private int elevationGap;
    private HnShadow shadow;

    public CoverShadowView(Context context) {
        this(context, null);
    }

    public CoverShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadow = new HnShadow(this, attrs, defStyleAttr, 0, false);
        // Elevation is read once, at construction, so later changes to the shadow's elevation do
        // not change the layout gap.
        elevationGap = (int) getShadowElevation();
    }

    /**
     * bind the content drag view to the shadow view
     *
     * @param dragView view
     */
    public void bindSlideView(View dragView) {
        this.slideView = dragView;
    }

    public void initTopGap(int gap) {
        // Subtracting elevationGap lifts the view so the extra height added in onMeasure sits
        // above the given top gap.
        setTranslationY(gap - elevationGap);
    }

    public float getShadowElevation() {
        return shadow.getShadowElevation();
    }

    public String getHonorWidgetName() {
        return CoverShadowView.class.getName();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only recomputes when a drag view is already bound; binding afterwards has no effect
        // until the next size change. Example: width 1080, drag view 1000 wide, elevation 20 and x
        // offset 0 give offset 20, shadowLeft 40 - 20 = 20 and shadow width 1000 + 40 = 1040.
        if (w != oldw || h != oldh) {
            if (slideView != null) {
                int offset = (int) (shadow.getShadowElevation() + shadow.getShadowOffsetX());
                shadowLeft = ((w - slideView.getMeasuredWidth()) >>> 1) - offset;
                shadow.onApplyViewSize(slideView.getMeasuredWidth() + offset * DEFAULT_OFFSET, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top - elevationGap, right, bottom - elevationGap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width follows the spec as given; height gains elevationGap above and below for the
        // shadow.
        int height = MeasureSpec.getSize(heightMeasureSpec) + 2 * elevationGap;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Shifts to shadowLeft so the shadow, sized in onSizeChanged, sits centered under the drag
        // view.
        canvas.translate(shadowLeft, 0);
        shadow.onDraw(canvas);
        canvas.restore();
    }

    public void setUsedInLauncher(boolean isUsedInLauncher) {
    }

    public void setBlur() {
        shadow.setShadowBaseType(0);
    }
}
