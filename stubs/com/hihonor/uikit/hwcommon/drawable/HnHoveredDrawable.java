/*
 * Stand-in for the maker's UI-library HnHoveredDrawable (com.hihonor.uikit.hwcommon): the mouse-hover
 * highlight, a rounded rectangle of one color over the bounds (or over a given rectangle).
 */
package com.hihonor.uikit.hwcommon.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class HnHoveredDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;

    private Rect rect;

    private boolean forceDrawBackground;

    public HnHoveredDrawable(Context context, float radius, int color) {
        this.radius = radius;
        paint.setColor(color);
    }

    public void setRect(Rect rect) {
        this.rect = rect;
        invalidateSelf();
    }

    /** Draw even where the bounds are empty and a rectangle was given (e.g. a zero-size view). */
    public void setIsForceDrawBackground(boolean force) {
        this.forceDrawBackground = force;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect area = rect != null ? rect : getBounds();
        if (area.isEmpty() || (!forceDrawBackground && getBounds().isEmpty())) {
            return;
        }
        canvas.drawRoundRect(new RectF(area), radius, radius, paint);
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
