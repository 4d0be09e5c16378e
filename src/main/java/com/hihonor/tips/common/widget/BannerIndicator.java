/*
 * Draws a row or column of filled dots, one per cell, with the dot at selectPosition in
 * selectColor and the rest in normalColor. Colors, dot size, spacing, count and orientation come
 * from XML attributes in init, with 6 dp size and spacing as defaults. The setters can change the
 * count, orientation and selection later. onMeasure fits the view to the dots unless a dimension
 * is EXACTLY, and onDraw centers dot i at i times size plus spacing, offset by the radius.
 */
package com.hihonor.tips.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.common.R;

import java.util.Objects;

public class BannerIndicator extends View {
    /**
     * Below 2 px the radius cellSize >> 1 would be 0, so onDraw draws nothing then.
     */
    private static final int MIN_CELL_SIZE = 2;
    private final Paint paint = new Paint();
    private int normalColor;
    private int selectColor;
    private int cellSize;
    private int cellSpacing;
    private int cellCount;
    /**
     * Holds LinearLayout.HORIZONTAL or VERTICAL; the field default 0 is HORIZONTAL, which also
     * applies when no attributes are given.
     */
    private int orientation;
    // 当前位置
    private int selectPosition;

    public BannerIndicator(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private int calculateIndicatorHeight() {
        if (cellCount == 0) {
            return 0;
        }
        if (orientation == LinearLayout.HORIZONTAL) {
            return cellSize + getPaddingTop() + getPaddingBottom();
        }
        // Vertical stack of n dots and n-1 gaps, e.g. 3 dots of 6 px with 6 px gaps give 3*6 + 2*6
        // = 30 px; padding is not added on this axis.
        return cellCount * cellSize + (cellCount - 1) * cellSpacing;
    }

    private int calculateIndicatorWidth() {
        if (cellCount == 0) {
            return 0;
        }
        if (orientation == LinearLayout.HORIZONTAL) {
            return cellCount * cellSize + (cellCount - 1) * cellSpacing;
        }
        return cellSize + getPaddingStart() + getPaddingEnd();
    }

    private void init(@NonNull Context context, AttributeSet attrs) {
        int defaultCellSize = DensityUtils.dpToPx(6.0F);
        int defaultCellSpacing = DensityUtils.dpToPx(6.0F);
        if (attrs != null) {
            TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.BannerIndicator);
            normalColor =
                typedArray.getColor(R.styleable.BannerIndicator_normalColor, Color.GRAY);
            selectColor =
                typedArray.getColor(R.styleable.BannerIndicator_selectColor, Color.WHITE);
            cellSize =
                typedArray.getDimensionPixelSize(R.styleable.BannerIndicator_cellSize,
                    defaultCellSize);
            cellSpacing =
                typedArray.getDimensionPixelSize(
                    R.styleable.BannerIndicator_cellSpacing, defaultCellSpacing);
            cellCount = typedArray.getInt(R.styleable.BannerIndicator_cellCount, 0);
            orientation =
                typedArray.getInt(R.styleable.BannerIndicator_android_orientation,
                    LinearLayout.HORIZONTAL);
            // Must be recycled after reading so the framework can reuse the array.
            typedArray.recycle();
        } else {
            normalColor = Color.GRAY;
            selectColor = Color.WHITE;
            cellSize = defaultCellSize;
            // Without attributes cellCount stays 0, so nothing is drawn or measured until
            // setCellCount is called.
            cellSpacing = defaultCellSpacing;
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // 防抖动
        paint.setDither(true);
        // 设置画笔的线段端点为圆形
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(cellSize);
        paint.setColor(normalColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Objects.isNull(canvas)) {
            return;
        }
        if (cellSize < MIN_CELL_SIZE) {
            return;
        }
        if (cellCount <= 0) {
            return;
        }
        int radius = cellSize >> 1;
        for (int i = 0; i < cellCount; i++) {
            // A selectPosition outside 0..cellCount-1 matches no dot, so every dot then uses
            // normalColor.
            if (selectPosition == i) {
                paint.setColor(selectColor);
            } else {
                paint.setColor(normalColor);
            }
            // Center along the main axis: with size 6 and spacing 6 the dots sit at 3, 15 and 27
            // px; the cross-axis center is the radius, with no padding offset.
            int space = i * (cellSize + cellSpacing) + radius;
            if (orientation == LinearLayout.HORIZONTAL) {
                canvas.drawCircle(space, radius, radius, paint);
            } else {
                canvas.drawCircle(radius, space, radius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Any mode other than EXACTLY, AT_MOST included, takes the computed size without clamping
        // it to widthSize.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : calculateIndicatorWidth();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height =
            heightMode == MeasureSpec.EXACTLY ? heightSize : calculateIndicatorHeight();
        setMeasuredDimension(width, height);
    }

    /**
     * set cell count
     *
     * @param cellCount cell count
     */
    public void setCellCount(int cellCount) {
        this.cellCount = cellCount;
        // The count changes the measured size, so a new layout is requested; setPosition only
        // redraws because the size stays the same.
        requestLayout();
    }

    /**
     * set orientation
     *
     * @param orientation orientation, LinearLayout.HORIZONTAL or LinearLayout.VERTICAL.
     */
    public void setOrientation(int orientation) {
        // Other values are ignored, so orientation stays one of the two values that onDraw and the
        // size helpers handle.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            return;
        }
        this.orientation = orientation;
        requestLayout();
    }

    /**
     * set position
     *
     * @param position position
     */
    public void setPosition(int position) {
        this.selectPosition = position;
        invalidate();
    }
}
