/*
 * Tracks whether the bottom blur container counts as empty under gesture navigation, and passes
 * the bottom blur flag on to a HnBlurBasePattern. Gesture navigation is read from two
 * Settings.Secure integers and counts as on only when both equal 1. updateEmptyState scans the
 * container's children and stores emptyView and viewStateChanged. markViewStateChanged then
 * consumes that change flag, and isSatisfyTransparentNav combines emptyView with
 * useTransparentNav. updateTransparentNav reapplies the stored blur flag with a forced update, but
 * only while gesture navigation is on.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

class BottomBlurStateHelper {
    private static final String TAG = "YoYoBysideHelper";

    private Context context;

    private boolean useTransparentNav;

    /**
     * Starts enabled. It is only pushed to the pattern through updateBottomBlurView.
     */
    private boolean bottomBlurEnabled = true;

    /**
     * True only when the last updateEmptyState call found no visible child with nonzero height and
     * gesture navigation was on.
     */
    private boolean emptyView = false;

    private boolean viewStateChanged = false;

    public BottomBlurStateHelper(Context context, boolean useTransparentNav) {
        this.context = context;
        this.useTransparentNav = useTransparentNav;
    }

    private static boolean isDisplayIndicatorOn(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as the default 0, so it counts as off.
        return Settings.Secure.getInt(context.getContentResolver(), "display_indicator", 0) == 1;
    }

    /**
     * 判断viewState是否改变
     *
     * @param isEmptyViewHasChanged 是否改变
     * @return 是否改变
     */
    boolean markViewStateChanged(boolean isEmptyViewHasChanged) {
        // Returns true only if the flag was already set before this call, and overwrites it with
        // the argument either way. For example, once updateEmptyState has set it true, a call with
        // false returns true and clears it, and the next call with false returns false.
        if (!viewStateChanged) {
            viewStateChanged = isEmptyViewHasChanged;
            return false;
        }
        viewStateChanged = isEmptyViewHasChanged;
        HnLogger.info(TAG, "mViewStateHasChanged is " + isEmptyViewHasChanged + ", return true");
        return true;
    }

    /**
     * Set bottom blur enabled or not.
     *
     * @param bottomBlurEnabled enabled or not
     */
    public void setBottomBlurEnabled(boolean bottomBlurEnabled) {
        // Only stored here; the pattern sees the new value on the next updateTransparentNav while
        // gesture navigation is on.
        this.bottomBlurEnabled = bottomBlurEnabled;
    }

    /**
     * 设置透明导航栏
     *
     * @param hnBlurBasePattern 模糊controller
     * @param useTransparentNav 沉浸式导航是否开启
     */
    public void updateTransparentNav(HnBlurBasePattern hnBlurBasePattern, boolean useTransparentNav) {
        HnLogger.info(TAG, "useTransparentNav: " + useTransparentNav);
        this.useTransparentNav = useTransparentNav;
        // Without gesture navigation the new value is only recorded and the blur view is not
        // refreshed.
        if (isGestureNavEnabled(context)) {
            updateBottomBlurView(hnBlurBasePattern, true);
        }
    }

    private void updateBottomBlurView(HnBlurBasePattern hnBlurBasePattern, boolean forceUpdate) {
        HnPatternHelper.printDebugLog(TAG, "updateBottomBlurView mIsBottomBlurEnabled is "
            + bottomBlurEnabled + ", forceUpdate " + forceUpdate);
        if (hnBlurBasePattern != null) {
            hnBlurBasePattern.applyBlurEnabled(bottomBlurEnabled, forceUpdate);
        }
    }

    private static boolean isSecureGestureNavEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.Secure.getInt(context.getContentResolver(),
            "secure_gesture_navigation", 0) == 1;
    }

    /**
     * 判断设备是否采用透明三大金刚键,即是否TransparentNav模式
     *
     * @return true(设备采用透明三大金刚键)
     */
    public boolean isSatisfyTransparentNav() {
        HnLogger.debug(TAG, "isSatisfyTransparentNav: mUseTransparentNav " + useTransparentNav + ", mIsEmptyView " + emptyView);
        return useTransparentNav && emptyView;
    }


    /**
     * 计算子view状态
     *
     * @param coordinatorLayout 模糊容器
     */
    public void updateEmptyState(HnBlurBottomContainer coordinatorLayout) {
        if (coordinatorLayout == null) {
            return;
        }
        int childCount = coordinatorLayout.getChildCount();
        boolean isEmptyView = true;
        // With zero children the loop is skipped and the container stays empty.
        if (childCount != 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = coordinatorLayout.getChildAt(i);
                if (childView == null) {
                    continue;
                }
                int visibility = childView.getVisibility();
                int measureHeight = childView.getMeasuredHeight();
                // An INVISIBLE child with a measured height still counts as content, while a GONE
                // child or one of height zero does not. The result therefore depends on a measure
                // pass having already run.
                if (visibility != View.GONE && measureHeight != 0) {
                    HnLogger.info(TAG, "calculateChildState, visibility " + visibility + ", measureHeight " + measureHeight);
                    isEmptyView = false;
                    break;
                }
            }
        }
        updateGesNavAndViewState(isEmptyView, childCount);
    }

    private void updateGesNavAndViewState(boolean isEmptyView, int childCount) {
        boolean isGesEnable = isGestureNavEnabled(context);
        // Must run before emptyView is overwritten, because it compares the old value with the new
        // one. For example, with emptyView false, an empty container and gesture navigation on,
        // changed becomes true and emptyView becomes true. With gesture navigation off, emptyView
        // is forced to false.
        viewStateChanged = emptyView != (isEmptyView && isGesEnable);
        emptyView = isEmptyView && isGesEnable;
        HnLogger.debug(TAG, "updateGesNavAndViewState: isEmptyView is " + isEmptyView + ", isGesEnable " + isGesEnable + ", childCount " + childCount + ", changed " + viewStateChanged);
    }

    /**
     * 判断是否采用手势导航
     *
     * @param context 上下文
     * @return true(手势导航)
     */
    public static boolean isGestureNavEnabled(Context context) {
        return isSecureGestureNavEnabled(context) && isDisplayIndicatorOn(context);
    }

}
