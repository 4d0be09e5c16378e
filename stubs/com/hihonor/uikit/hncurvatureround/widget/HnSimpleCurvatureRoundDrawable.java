/*
 * Stand-in for the maker's UI-library HnSimpleCurvatureRoundDrawable (com.hihonor.uikit.hncurvatureround):
 * a card background of one color (or color list) with rounded corners of one radius.
 */
package com.hihonor.uikit.hncurvatureround.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class HnSimpleCurvatureRoundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ColorStateList color;

    private float radius;

    public HnSimpleCurvatureRoundDrawable(int color, float radius) {
        this.color = ColorStateList.valueOf(color);
        this.radius = radius;
        paint.setColor(color);
    }

    public void setColor(int color) {
        setColor(ColorStateList.valueOf(color));
    }

    public void setColor(ColorStateList color) {
        this.color = color == null ? ColorStateList.valueOf(0) : color;
        onStateChange(getState());
        invalidateSelf();
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return color.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int alpha = paint.getAlpha();
        int newColor = color.getColorForState(state, color.getDefaultColor());
        paint.setColor(newColor);
        paint.setAlpha(alpha * (newColor >>> 24) / 255);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
