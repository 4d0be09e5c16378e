// Stand-in for the device maker's com.hihonor.android.widget.effect.engine.HwShadowEngine: draws a soft
// shadow around a view, outside its bounds (its parent must not clip it).
package com.hihonor.android.widget.effect.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class HwShadowEngine {
    public enum ShadowType {
        Large(24, 8);

        private final int blurDp;
        private final int offsetYDp;

        ShadowType(int blurDp, int offsetYDp) {
            this.blurDp = blurDp;
            this.offsetYDp = offsetYDp;
        }
    }

    private static final int SHADOW_COLOR = Color.argb(40, 0, 0, 0);

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HwShadowEngine(View view, ShadowType type) {
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        paint.setColor(SHADOW_COLOR);
        paint.setShadowLayer(type.blurDp * density, 0, type.offsetYDp * density, SHADOW_COLOR);
    }

    public boolean isEnable() {
        return true;
    }

    public void renderShadow(Canvas canvas) {
        canvas.save();
        canvas.clipOutRect(0, 0, view.getWidth(), view.getHeight());
        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paint);
        canvas.restore();
    }
}
