/*
 * Stand-in for the maker's UI-library HwViewPager (com.hihonor.uikit.hwviewpager): androidx's
 * ViewPager with HwPagerAdapter adapters, paging that can be switched off (setScrollable), and
 * page turns by mouse wheel through the generic event detector.
 */
package com.hihonor.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.uikit.hwunifiedinteract.widget.HwGenericEventDetector;

public class HwViewPager extends ViewPager {
    /** Share of a page a drag must pass to turn it (ViewPager's own rule). */
    private static final float PAGE_THRESHOLD = 0.6f;

    private boolean scrollable = true;

    private HwGenericEventDetector genericEventDetector;

    public HwViewPager(@NonNull Context context) {
        super(context);
    }

    public HwViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public String getHonorWidgetName() {
        return HwViewPager.class.getName();
    }

    protected HwGenericEventDetector createGenericEventDetector() {
        return new HwGenericEventDetector(getContext());
    }

    @Override
    public HwPagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof HwPagerAdapter ? (HwPagerAdapter) adapter : null;
    }

    /** Whether a finger drag may turn pages. */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    /** Whether the last page leads round to the first; this pager stops at its ends. */
    public boolean isSupportLoop() {
        return false;
    }

    public float getPageThreshold() {
        return PAGE_THRESHOLD;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (genericEventDetector == null) {
            genericEventDetector = createGenericEventDetector();
            genericEventDetector.setOnScrollListener((vertical, horizontal, motionEvent) -> turnPage(
                horizontal != 0 ? horizontal : -vertical));
        }
        return genericEventDetector.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    private boolean turnPage(float direction) {
        HwPagerAdapter adapter = getAdapter();
        if (!scrollable || adapter == null || direction == 0) {
            return false;
        }
        int target = getCurrentItem() + (direction > 0 ? 1 : -1);
        if (target < 0 || target >= adapter.getCount()) {
            return false;
        }
        setCurrentItem(target, true);
        return true;
    }

    /**
     * Told of page scrolls, selections and scroll-state changes.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * An OnPageChangeListener with empty methods to override.
     */
    public static class SimpleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener
        implements OnPageChangeListener {
    }
}
