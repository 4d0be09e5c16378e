package com.hihonor.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * Holds a page's scrolling content. It tells when the content has come back to its top, and it
 * can hold the content still (no touches reach it) while something lies over the page.
 */
public class SmoothScrollTopLayout extends FrameLayout {
    private boolean isInterceptSmoothScroll;

    private Runnable onScrollCallback;

    private int lastScrollY;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = this::onContentScrolled;

    public SmoothScrollTopLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmoothScrollTopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isIntercept whether the content is held still
     */
    public void setInterceptSmoothScroll(boolean isIntercept) {
        isInterceptSmoothScroll = isIntercept;
    }

    /**
     * @param callback run each time the content comes back to its top
     */
    public void setOnScrollCallback(Runnable callback) {
        onScrollCallback = callback;
    }

    /**
     * Stops the content where it is when it is still flinging.
     */
    public void stopFlingScroll() {
        View content = getChildAt(0);
        // Only a NestedScrollView child can be stopped. Any other child keeps moving.
        if (content instanceof NestedScrollView) {
            ((NestedScrollView) content).fling(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While holding, every touch is taken from the content, even mid-gesture.
        return isInterceptSmoothScroll || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While holding, touches are consumed here, so they reach neither the content nor views
        // beneath.
        return isInterceptSmoothScroll || super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window-wide scroll changes arrive here, not only this content's. The callback fires only
        // for content scrolled back to 0 from below.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, while getViewTreeObserver still returns the observer it was added
        // to.
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    private void onContentScrolled() {
        View content = getChildAt(0);
        if (content == null) {
            return;
        }
        int scrollY = content.getScrollY();
        // 120 → 0 runs the callback. 0 → 0 does not, so it fires once per arrival at the top.
        if (scrollY == 0 && lastScrollY > 0 && onScrollCallback != null) {
            onScrollCallback.run();
        }
        // Updated even without a callback, so setting one later does not fire on a stale value.
        lastScrollY = scrollY;
    }
}
