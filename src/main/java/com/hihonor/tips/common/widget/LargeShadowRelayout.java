/*
 * A FrameLayout that paints a large shadow from HwShadowEngine beneath its own drawing. After each
 * layout it turns off child clipping in its parent, so the shadow can reach past its bounds.
 */
package com.hihonor.tips.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.hihonor.android.widget.effect.engine.HwShadowEngine;

public class LargeShadowRelayout extends FrameLayout {

    HwShadowEngine mShadowEngine;

    public LargeShadowRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowEngine = new HwShadowEngine(this, HwShadowEngine.ShadowType.Large);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow is rendered before super.onDraw so this view's own drawing lands on top of
        // it.
        mShadowEngine.renderShadow(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewParent viewParent = getParent();
        // Only when the engine is enabled; the instanceof check already rules out a null parent.
        if (mShadowEngine.isEnable() && viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).setClipChildren(false);
        }
    }
}
