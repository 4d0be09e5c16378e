/*
 * Stand-in for the maker's UI-library HwScrollView (com.hihonor.uikit.hwscrollview): a ScrollView
 * that knows the vertical speed of the last finger movement, and whether content under its
 * padding (under blurred bars) counts as seen when a child asks to be scrolled into view.
 */
package com.hihonor.uikit.hwscrollview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

public class HwScrollView extends ScrollView {
    private static final int VELOCITY_UNITS = 1000;

    private VelocityTracker velocityTracker;

    private float velocityY;

    private boolean paddingAreaVisible = true;

    public HwScrollView(@NonNull Context context) {
        super(context);
    }

    public HwScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwScrollView.class.getName();
    }

    /** Vertical speed in pixels per second at the last touch event. */
    public float getVelocityY() {
        return velocityY;
    }

    public void setPaddingAreaVisibleToUser(boolean visible) {
        paddingAreaVisible = visible;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
            velocityY = 0;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
        velocityY = velocityTracker.getYVelocity();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (paddingAreaVisible) {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
        Rect padded = new Rect(rect);
        padded.top -= getPaddingTop();
        padded.bottom += getPaddingBottom();
        return super.computeScrollDeltaToGetChildRectOnScreen(padded);
    }
}
