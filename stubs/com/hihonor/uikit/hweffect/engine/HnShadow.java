/*
 * Stand-in for the maker's UI-library HnShadow (com.hihonor.uikit.hweffect): draws a soft shadow under
 * a view, a rounded rectangle of the view's size with a blurred shadow layer as large as the view's
 * elevation.
 */
package com.hihonor.uikit.hweffect.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HnShadow {
    private static final int SHADOW_COLOR = 0x33000000;

    private final View view;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final boolean showShadow;

    private int width;

    private int height;

    private int cornerRadius;

    private int baseType;

    public HnShadow(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(view, attrs, defStyleAttr, defStyleRes, view.getElevation() > 0);
    }

    public HnShadow(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean showShadow) {
        this.view = view;
        this.showShadow = showShadow;
        paint.setColor(Color.TRANSPARENT);
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public float getShadowElevation() {
        return view.getElevation();
    }

    public float getShadowOffsetX() {
        return 0f;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    /** 0 casts the shadow around the view; other types cast it below. */
    public void setShadowBaseType(int type) {
        baseType = type;
    }

    public void onApplyViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onDraw(Canvas canvas) {
        float elevation = getShadowElevation();
        if (!showShadow || elevation <= 0 || width <= 0 || height <= 0) {
            return;
        }
        paint.setShadowLayer(elevation, getShadowOffsetX(), baseType == 0 ? 0 : elevation / 2, SHADOW_COLOR);
        canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, paint);
    }
}
