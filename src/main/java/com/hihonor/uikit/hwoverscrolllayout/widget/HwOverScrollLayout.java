/*
 * Wraps one scrollable body view, with an optional head view and an optional linkage callback, in
 * a FrameLayout. Once the body reaches an edge, the layout takes over the drag, shifts its own
 * scroll position with a damped pull, and springs back on release. dispatchTouchEvent routes each
 * gesture: ACTION_DOWN catches any running animation, and ACTION_MOVE goes through handleMove to
 * the vertical, horizontal or linkage dispatchers. Those dispatchers start an overscroll by
 * cancelling the children, continue it through handleVerticalDelta or handleHorizontalMoveDelta,
 * or hand the gesture back to the body by injecting a fresh ACTION_DOWN. On release computeScroll
 * animates from HwSpringBackHelper, then from flingScroller, and finally snaps to the origin when
 * pendingReset is set. A fling seen by the GestureDetector is replayed in FlingRunnable, which
 * offers scroll to a nested parent and turns leftover speed into an over-fling when the body hits
 * an edge.
 */
package com.hihonor.uikit.hwoverscrolllayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwoverscrolllayout.utils.HwSpringBackHelper;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HwOverScrollLayout extends FrameLayout implements NestedScrollingChild2 {
    /**
     * OverScroll flag of horizontal scrolling.
     */
    public static final int OVERSCROLL_HORIZONTAL = 0;
    /**
     * OverScroll flag of vertical scrolling
     */
    public static final int OVERSCROLL_VERTICAL = 1;
    /**
     * OverScroll flag of linkage view expanded
     */
    public static final int LINKAGEVIEW_EXPANDED = 0;
    /**
     * OverScroll flag of linkage view expanding
     */
    public static final int LINKAGEVIEW_EXPANDING = 1;
    /**
     * OverScroll flag of linkage view collapsed
     */
    public static final int LINKAGEVIEW_COLLAPSED = 2;
    private static final String LOG_TAG = "HwOverScrollLayout";

    /**
     * Passed as both numeric arguments to HwWidgetInstantiator.getCurrentType in instantiate.
     */
    private static final int DEFAULT_SCROLL_DIRECTION = 1;

    /**
     * Used in updateBodyTouchRect, where multiplying an inset by density * 160 and dividing by 160
     * turns a dp inset into pixels.
     */
    private static final float BASE_DENSITY_DPI = 160.0f;

    private static final int DEFAULT_ANIMATION_DURATION = 250;

    /**
     * Same value as View.OVER_SCROLL_NEVER; applied to the body when it is adopted, so the body
     * draws no edge effect of its own while this layout moves instead.
     */
    private static final int OVER_SCROLL_NEVER = 2;

    private static final int DEFAULT_NESTED_MODE = 2;

    private static final int OVER_SCROLL_ALWAYS = 2;

    /**
     * Sentinel stored in activePointerId between gestures; set on ACTION_UP and ACTION_CANCEL by
     * resetTouchAndSpringBack.
     */
    private static final int NO_POINTER_ID = -1;

    private static final boolean DEFAULT_ENABLED = true;
    /**
     * control linking view listener
     */
    private HwLinkageViewInfoCallBack linkageCallBack;

    /**
     * overScroll Horizontal and Vertical check or not
     */
    private boolean horizontal;

    /**
     * Resolved once in ensureScrollDirection. At most one of horizontal and vertical is true, and
     * both stay false when a check listener returns a value other than the two OVERSCROLL
     * constants.
     */
    private boolean vertical;

    /**
     * height or width of the layout along the scroll direction
     */
    private float scrollExtent;

    /**
     * the boolean flag of whether overScroll of top has happened
     */
    private boolean topOverScrolling;

    /**
     * the boolean flag of whether overScroll of bottom has happened
     */
    private boolean bottomOverScrolling;

    /**
     * the boolean flag of whether overScroll of left has happened
     */
    private boolean leftOverScrolling;

    /**
     * the boolean flag of whether overScroll of right has happened
     */
    private boolean rightOverScrolling;

    /**
     * the boolean flag of whether overScroll of top can happen
     */
    private boolean topOverScrollEnable = true;

    /**
     * the boolean flag of whether overScroll of bottom can happen
     */
    private boolean bottomOverScrollEnable = true;

    /**
     * the boolean flag of whether overScroll of left can happen
     */
    private boolean leftOverScrollEnable = true;

    /**
     * the boolean flag of whether overScroll of right can happen
     */
    private boolean rightOverScrollEnable = true;

    /**
     * Determine whether the top side can withdraw the rebound or not after overScroll happens.
     */
    private boolean topOverFlingEnable = true;

    /**
     * Determine whether the bottom side can withdraw the rebound or not after overScroll happens.
     */
    private boolean bottomOverFlingEnable = true;

    /**
     * Determine whether the left side can withdraw the rebound or not after overScroll happens.
     */
    private boolean leftOverFlingEnable = true;

    /**
     * Determine whether the right side can withdraw the rebound or not after overScroll happens.
     */
    private boolean rightOverFlingEnable = true;

    /**
     * Determine whether the headChild should do hide or show
     */
    private boolean headChildHideAdaptation = true;

    /**
     * height of the headChild when fully shown
     */
    private int headChildHeight;

    /**
     * First onFling velocity of the gesture along the resolved axis. ACTION_DOWN clears it to 0,
     * and startEdgeRebound reads it to size the spline distances.
     */
    private float flingVelocity = 0;

    /**
     * the scrollable child that overscrolls
     */
    private View bodyChild;

    /**
     * optional head view
     */
    private View headChild;

    /**
     * callback to decide whether vertical or horizontal
     */
    private HwOverScrollCheckListener overScrollCheckListener;

    /**
     * callback to indicate whether overScroll or not
     */
    private HwOnOverScrollListener overScrollListener;

    /**
     * Insets in dp trimmed from the body's on-screen bounds. A DOWN landing in the trimmed border
     * sets touchInBody false, and the moves of that gesture then pass straight to the children.
     */
    private Rect bodyChildTouchInsets = new Rect(0, 0, 0, 0);

    /**
     * mark if head view scroll with body view
     */
    private boolean headChildScrollWithBody;

    /**
     * Created in onAttachedToWindow, so it is null before attachment and dispatchTouchEvent then
     * skips it.
     */
    private GestureDetector gestureDetector;

    /**
     * Replays the body's fling per frame on nestedFlingScroller; stopped on every ACTION_DOWN.
     */
    private FlingRunnable flingRunnable;

    /**
     * edge toward which the last fling started
     */
    private FlingStartEdgeDirection flingStartEdge;

    /**
     * When true, dispatchTouchEvent skips all of its routing and behaves like a plain FrameLayout.
     */
    private boolean disallowIntercept;

    /**
     * Recomputed on each ACTION_DOWN from the raw touch point and the body's on-screen bounds.
     */
    private boolean touchInBody;

    /**
     * Raw Y of the previous move sample. A value of 0 means no sample yet, so the next move only
     * records its position instead of applying a delta.
     */
    private float lastTouchY;
    /**
     * View-relative X of the previous move sample, with the same 0 convention as lastTouchY.
     */
    private float lastTouchX;
    /**
     * Raw Y of ACTION_DOWN; the origin for the vertical touch-slop test.
     */
    private float downRawY;
    /**
     * View-relative X of ACTION_DOWN; the origin for the horizontal touch-slop test.
     */
    private float downX;
    /**
     * Raw Y at which a synthetic DOWN last restarted the child's gesture; compared with the
     * release point in updateEdgeFlags.
     */
    private int lastDownRawY;
    /**
     * View-relative X at which a synthetic DOWN last restarted the child's gesture; compared with
     * the release point in updateEdgeFlags.
     */
    private int lastDownX;

    private ViewConfiguration viewConfiguration;
    /**
     * Set once the finger travels past the touch slop from the down point. updateSlopState stops
     * changing either flag after one is set, and handleActionDown clears each only when its offset
     * is zero.
     */
    private boolean verticalSlopExceeded;
    private boolean horizontalSlopExceeded;
    /**
     * False after a synthetic ACTION_DOWN has been sent to the children. While it stays false, the
     * gesture's final ACTION_UP is rewritten to ACTION_CANCEL.
     */
    private boolean cancelSent = true;
    /**
     * Set when a DOWN catches a running animation, so the next computeScroll pass returns before
     * the pending-reset step.
     */
    private boolean skipNextScroll;
    /**
     * Set on release so that computeScroll, once both scrollers are idle, zeroes the offset and
     * clears every edge flag; a DOWN that catches an animation clears it.
     */
    private boolean pendingReset;
    /**
     * Set when a DOWN interrupts a running animation; cleared by the next delta step of either
     * axis.
     */
    private boolean settling;

    /**
     * Current overscroll offsets passed to scrollTo. A negative verticalDelta shifts the content
     * down for a top overscroll and a positive one up for a bottom overscroll; horizontalDelta
     * works the same way for left and right.
     */
    private int horizontalDelta;
    private int verticalDelta;
    private NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Buffers reused on every fling frame by consumeScrollDelta, so no array is allocated per
     * frame.
     */
    private final int[] nestedScrollConsumed = new int[2];
    private final int[] nestedScrollOffset = new int[2];

    /**
     * Simulates the body's fling starting from 0 so FlingRunnable can read its speed and travel;
     * it never moves this layout directly.
     */
    private OverScroller nestedFlingScroller;
    /**
     * Guards notifyOverScrollReset so the four zero callbacks go out once per pull-back; the delta
     * handlers clear it when an overscroll returns to the origin.
     */
    private boolean edgeResetDone;
    /**
     * Set the first time ensureScrollDirection runs and never cleared in this class, so the axis
     * chosen for the first body stays in force.
     */
    private boolean directionResolved;

    /**
     * Pointer id taken from ACTION_DOWN. Synthetic events are built, and cancels sent, only for
     * events whose action pointer matches it.
     */
    private int activePointerId = NO_POINTER_ID;

    /**
     * Body's over-scroll mode captured by setBodyChild before it is forced to OVER_SCROLL_NEVER;
     * restored when head scrolling with the body is turned off.
     */
    private int originalOverScrollMode;

    private int scrollBarWidth;
    private EdgeAnimator edgeAnimator;
    /**
     * Carries the edge-rebound steps queued by startEdgeScroll; computeScroll reads it only after
     * the spring-back helper has finished.
     */
    private OverScroller flingScroller;
    /**
     * Produces the damped drag step, the release spring-back and the over-fling; computeScroll
     * gives it priority over flingScroller.
     */
    private HwSpringBackHelper springBackHelper;

    public HwOverScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Runs on ACTION_UP and ACTION_CANCEL. It forgets the pointer, starts a spring from the
     * current offset, and sets pendingReset so that computeScroll zeroes the offset and clears the
     * edge flags once both scrollers stop.
     */
    private void resetTouchAndSpringBack() {
        activePointerId = NO_POINTER_ID;
        pendingReset = true;
        startSpringBack();
    }

    /**
     * Setup an {@code HwOverScrollLayout} object from proper class
     * that aligned with the current device type from instantiate class
     *
     * @param context instance of {@code android.content.Context} class
     * @return {@code HwOverScrollLayout}
     */
    @Nullable
    public static HwOverScrollLayout instantiate(@NonNull Context context) {
        // Asks HwWidgetInstantiator for the class name that matches the current device and builds
        // it; any result that is not an HwOverScrollLayout yields null.
        Object instance = HwWidgetInstantiator.instantiate(context,
                HwWidgetInstantiator.getDeviceClassName(context, HwOverScrollLayout.class,
                        HwWidgetInstantiator.getCurrentType(context, DEFAULT_SCROLL_DIRECTION, DEFAULT_SCROLL_DIRECTION)),
                HwOverScrollLayout.class);
        if (instance instanceof HwOverScrollLayout) {
            return (HwOverScrollLayout) instance;
        }
        return null;
    }

    /**
     * constructor.
     *
     * @param context context
     * @param attrs attrs
     */
    public HwOverScrollLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Creates the scrollers, animators and nested-scroll helper before any touch can arrive.
        initialize();
    }

    /**
     * constructor.
     *
     * @param context context
     * @param attrs attrs
     * @param attr integer
     */
    public HwOverScrollLayout(@NonNull Context context, AttributeSet attrs, int attr) {
        super(context, attrs, attr);
        initialize();
    }

    /**
     * get scrollBarWide.
     *
     * @return scrollBarWide y
     * @deprecated there is no use
     */
    @Deprecated
    public int getScrollBarWide() {
        return scrollBarWidth;
    }

    /**
     * set scrollBarWide.
     *
     * @param scrollBarWide ScrollBar Width
     * @deprecated there is no use
     */
    @Deprecated
    public void setScrollBarWide(int scrollBarWide) {
        scrollBarWidth = scrollBarWide;
    }

    /**
     * set the bodyTouchRect
     *
     * @param rect bodyTouchRect
     */
    public void setBodyChildTouchInsets(Rect rect) {
        // A null rect is ignored. The rect is stored by reference, so later changes to it take
        // effect at the next ACTION_DOWN.
        if (rect == null) {
            return;
        }
        bodyChildTouchInsets = rect;
    }

    /**
     * get the bodyTouchRect
     *
     * @return bodyTouchRect
     */
    public Rect getBodyChildTouchInsets() {
        return bodyChildTouchInsets;
    }

    /**
     * get the boolean flag of whether overScroll of top can happen or not
     *
     * @return whether topEdge can overScroll
     */
    public boolean isTopOverScrollEnable() {
        return topOverScrollEnable;
    }

    /**
     * Set whether topEdge can overScroll or not
     *
     * @param topOverScrollEnable the boolean flag of whether overScroll of top can happen
     */
    public void setTopOverScrollEnable(boolean topOverScrollEnable) {
        this.topOverScrollEnable = topOverScrollEnable;
    }

    /**
     * get the boolean flag of whether overScroll of bottom can happen or not
     *
     * @return whether bottomEdge can overScroll
     */
    public boolean isBottomOverScrollEnable() {
        return bottomOverScrollEnable;
    }

    /**
     * Set whether bottomEdge can overScroll or not
     *
     * @param bottomOverScrollEnable the boolean flag of whether overScroll of bottom can happen
     */
    public void setBottomOverScrollEnable(boolean bottomOverScrollEnable) {
        this.bottomOverScrollEnable = bottomOverScrollEnable;
    }

    /**
     * get the boolean flag of whether overScroll of left can happen or not
     *
     * @return whether leftEdge can overScroll
     */
    public boolean isLeftOverScrollEnable() {
        return leftOverScrollEnable;
    }

    /**
     * Set whether leftEdge can overScroll or not
     *
     * @param leftOverScrollEnable the boolean flag of whether overScroll of left can happen
     */
    public void setLeftOverScrollEnable(boolean leftOverScrollEnable) {
        this.leftOverScrollEnable = leftOverScrollEnable;
    }

    /**
     * Set whether rightEdge can overScroll or not
     *
     * @param rightOverScrollEnable the boolean flag of whether overScroll of right can happen
     */
    public void setRightOverScrollEnable(boolean rightOverScrollEnable) {
        this.rightOverScrollEnable = rightOverScrollEnable;
    }

    /**
     * Get the the boolean flag of whether overScroll of right can happen or not
     *
     * @return whether right can overScroll
     */
    public boolean isRightOverScrollEnable() {
        return rightOverScrollEnable;
    }

    /**
     * Get the boolean flag of whether topEdge can fling after overscrolling or not
     *
     * @return whether topEdge can fling after overscrolling
     */
    public boolean isTopOverFlingEnable() {
        return topOverFlingEnable;
    }

    /**
     * Set whether topEdge can fling after overscrolling or not
     *
     * @param topOverFlingEnable the boolean flag of whether topEdge can fling after overscrolling
     */
    public void setTopOverFlingEnable(boolean topOverFlingEnable) {
        this.topOverFlingEnable = topOverFlingEnable;
    }

    /**
     * Get the boolean flag of whether bottomEdge can fling after overscrolling or not
     *
     * @return whether bottomEdge can fling after overscrolling
     */
    public boolean isBottomOverFlingEnable() {
        return bottomOverFlingEnable;
    }

    /**
     * Set whether bottomEdge can fling after overscrolling or not
     *
     * @param bottomOverFlingEnable the boolean flag of whether bottomEdge can fling after overscrolling
     */
    public void setBottomOverFlingEnable(boolean bottomOverFlingEnable) {
        this.bottomOverFlingEnable = bottomOverFlingEnable;
    }

    /**
     * Get the boolean flag of whether leftEdge can fling after overscrolling or not
     *
     * @return whether leftEdge can fling after overscrolling
     */
    public boolean isLeftOverFlingEnable() {
        return leftOverFlingEnable;
    }

    /**
     * Set whether leftEdge can fling after overscrolling or not
     *
     * @param leftOverFlingEnable the boolean flag of whether leftEdge can fling after overscrolling.
     */
    public void setLeftOverFlingEnable(boolean leftOverFlingEnable) {
        this.leftOverFlingEnable = leftOverFlingEnable;
    }

    /**
     * Get the boolean flag of whether rightEdge can fling after overscrolling or not
     *
     * @return whether rightEdge can fling after overscrolling
     */
    public boolean isRightOverFlingEnable() {
        return rightOverFlingEnable;
    }

    /**
     * Set whether rightEdge can fling after overscrolling or not
     *
     * @param rightOverFlingEnable the boolean flag of whether rightEdge can fling after overscrolling
     */
    public void setRightOverFlingEnable(boolean rightOverFlingEnable) {
        this.rightOverFlingEnable = rightOverFlingEnable;
    }

    /**
     * set headChild`s headChildHideAdaptation.
     *
     * @param adaptation headChild`s adaptationEnable
     */
    public void isHeadChildHideAdaptationEnable(boolean adaptation) {
        headChildHideAdaptation = adaptation;
    }

    /**
     * set the boolean flag of whether the HeadChild can scroll with BodyChild body
     * or not.Use this method to switch the body child`s scroll mode between OVER_SCROLL_NEVER and its original mode.
     *
     * @param scrollWithBody the boolean flag of whether the HeadChild can scroll with BodyChild
     */
    public void setHeadChildScrollWithBodyChildEnable(boolean scrollWithBody) {
        // Enabling requires a body child. Disabling also needs one, as the body's mode is restored.
        if (bodyChild == null) {
            HnLogger.error(LOG_TAG, "please add a bodyView first!");
            return;
        }
        // The flag alone changes nothing during a drag; applyBodyOverScrollMode reads it on every
        // move to decide whether this layout handles the gesture at all.
        headChildScrollWithBody = scrollWithBody;
        if (scrollWithBody) {
            bodyChild.setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            bodyChild.setOverScrollMode(originalOverScrollMode);
        }
    }

    /**
     * get the boolean flag of whether the HeadChild can scroll with BodyChild body or not.
     *
     * @return scrollWithBody
     */
    public boolean getHeadChildScrollWithBodyChildEnable() {
        return headChildScrollWithBody;
    }

    /**
     * Set headChild and its height(pixel)
     *
     * @param headChild View that inherits from{@link View}
     * @param headChildHeight the headChild`s .xml:layout_height
     */
    public void setHeadChild(View headChild, int headChildHeight) {
        if (headChild == null) {
            HnLogger.warning(LOG_TAG, "setHeadChild: you add a null view");
            return;
        }
        // headChildHeight is compared with headChild.getHeight() to decide whether the head is
        // fully expanded, so it must equal the laid-out pixel height.
        this.headChild = headChild;
        this.headChildHeight = headChildHeight;
    }

    /**
     * Set headChild.This method can use to setHeadChild whose height is WRAP_CONTENT
     *
     * @param headChild View that inherits from{@link View}
     */
    public void setHeadChild(View headChild) {
        if (headChild == null) {
            HnLogger.warning(LOG_TAG, "setHeadChild: you add a null view");
            return;
        }
        this.headChild = headChild;
        // If the headChild`s layout size is WRAP_CONTENT, we can obtain the headChild`s height when we have already measured the headChild.
        headChild.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Measured with UNSPECIFIED for both specs, the head takes its natural size, and that size
        // becomes the expanded height.
        headChildHeight = this.headChild.getMeasuredHeight();
    }

    /**
     * get headChild.
     *
     * @return HeadChild
     */
    public View getHeadChild() {
        return headChild;
    }

    /**
     * Set the linkage view info callback.
     *
     * @param callBack the linkage view info callback
     */
    public void setLinkageViewInfoCallBack(HwLinkageViewInfoCallBack callBack) {
        linkageCallBack = callBack;
    }

    /**
     * get the linkage view info callback
     *
     * @return the linkage view info callback
     */
    public HwLinkageViewInfoCallBack getLinkageViewInfoCallBack() {
        return linkageCallBack;
    }

    /**
     * Set bodyChild.
     *
     * @param bodyChild View
     */
    public void setBodyChild(View bodyChild) {
        if (bodyChild == null) {
            HnLogger.warning(LOG_TAG, "setBodyChild: you add a null view");
            return;
        }
        this.bodyChild = bodyChild;
        // The current mode is saved before it is forced to OVER_SCROLL_NEVER, so
        // setHeadChildScrollWithBodyChildEnable(false) can restore it.
        originalOverScrollMode = bodyChild.getOverScrollMode();
        this.bodyChild.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * get bodyChild View.
     *
     * @return BodyChild
     */
    public View getBodyChild() {
        return bodyChild;
    }

    /**
     * Set whether this layout skips its own touch handling.
     *
     * @param disableIntercept disableIntercept
     */
    public void setDisallowInterceptTouchEvent(boolean disableIntercept) {
        this.disallowIntercept = disableIntercept;
    }

    /**
     * Register a listener for overscrolling.
     *
     * @param listener Register listener for overscrolling
     */
    public void setOnHwOverScrollListener(HwOnOverScrollListener listener) {
        this.overScrollListener = listener;
    }

    /**
     * Get listener for overscrolling.
     *
     * @return Register listener for overscrolling
     */
    public HwOnOverScrollListener getOnHwOverScrollListener() {
        return this.overScrollListener;
    }

    /**
     * Set the check listener
     *
     * @param checkListener the listener đeterine whether vertical or horizontal
     */
    public void setHwOverScrollCheckListener(HwOverScrollCheckListener checkListener) {
        overScrollCheckListener = checkListener;
    }

    /**
     * Get the check listener
     *
     * @return checkListener hasn`t register return null
     */
    public HwOverScrollCheckListener getOverScrollCheckListener() {
        return overScrollCheckListener;
    }

    /**
     * get honor widget name.
     *
     * @return HwOverScrollLayout class name
     */
    public String getHonorWidgetName() {
        return HwOverScrollLayout.class.getName();
    }

    @Override
    protected void onFinishInflate() {
        // Scans the inflated children and adopts the last one that is a list, ScrollView,
        // RecyclerView, ViewPager or HorizontalScrollView as the body; any other child is only
        // logged.
        int bodyTmp = getChildCount();
        for (int i = 0; i < bodyTmp; i++) {
            View bodyViewTmp = getChildAt(i);
            if (bodyViewTmp instanceof AbsListView || bodyViewTmp instanceof ScrollView
                    || bodyViewTmp instanceof RecyclerView) {
                bodyChild = bodyViewTmp;
            } else if (bodyViewTmp instanceof ViewPager || bodyViewTmp instanceof HorizontalScrollView) {
                bodyChild = bodyViewTmp;
            } else {
                HnLogger.error(LOG_TAG, "invalid view");
            }
        }
        if (bodyChild != null) {
            bodyChild.setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            HnLogger.warning(LOG_TAG, "onFinishInflate: can't find bodyChild, "
                    + "if you need a bodyChild, please add one with method");
        }
        if (headChild == null) {
            HnLogger.warning(LOG_TAG, "onFinishInflate: if you need a subChild, please add one with method");
        }
        super.onFinishInflate();
    }

    @Override
    public void computeScroll() {
        // Spring-back takes priority. While it runs, the offset follows it and listeners receive
        // its distance, and the pass ends there.
        if (springBackHelper.computeScrollOffset()) {
            scrollTo(springBackHelper.getCurrX(), springBackHelper.getCurrY());
            postInvalidate();
            if (overScrollListener != null) {
                notifySpringBackOverScroll();
            }
            return;
        }
        // Only after the spring-back finishes does a running flingScroller, fed by the
        // edge-rebound steps, drive the offset.
        if (flingScroller.computeScrollOffset()) {
            scrollTo(flingScroller.getCurrX(), flingScroller.getCurrY());
            postInvalidate();
            if (overScrollListener != null) {
                notifyFlingOverScroll();
            }
            return;
        }
        // Consumes the flag set by handleActionDown, ending this pass before the reset step runs.
        if (skipNextScroll) {
            skipNextScroll = false;
            return;
        }
        // With both scrollers idle, a pending reset removes any leftover offset and clears every
        // edge flag, so the next gesture starts without a stale overscroll state.
        if (pendingReset) {
            resetScrollToOrigin();
            topOverScrolling = false;
            bottomOverScrolling = false;
            leftOverScrolling = false;
            rightOverScrolling = false;
            pendingReset = false;
        }
    }

    /**
     * Enable or disable nested scrolling for this view.
     *
     * @param enabled whether nested scrolling is enabled
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The View constructor may call this before initialize runs, so the helper is created on
        // demand here and initialize keeps it. A new NestedScrollingChildHelper starts disabled,
        // so FlingRunnable dispatches nothing to a parent until this is called with true.
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Whether nested scrolling is enabled for this view.
     *
     * @return whether nested scrolling is enabled
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.isNestedScrollingEnabled();
        }
        return false;
    }

    /**
     * Begin a nested scroll along the given axes.
     *
     * @param axes Flags
     * @param type the type of input
     * @return whether a cooperating parent was found
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.startNestedScroll(axes, type);
        }
        return false;
    }

    /**
     * Stop a nested scroll in progress for the given input type.
     *
     * @param type the type of input
     */
    @Override
    public void stopNestedScroll(int type) {
        if (nestedScrollingHelper != null) {
            nestedScrollingHelper.stopNestedScroll(type);
        }
    }

    /**
     * Whether this view has a nested scrolling parent for the given input type.
     *
     * @param type the type of input
     * @return true or not has an ancestor view
     */
    @Override
    public boolean hasNestedScrollingParent(int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.hasNestedScrollingParent(type);
        }
        return false;
    }

    /**
     * Dispatch one step of a nested scroll.
     *
     * @param dxConsumed x
     * @param dyConsumed y
     * @param dxUnconsumed ux
     * @param dyUnconsumed uy
     * @param offsetInWindow offsetInWindow
     * @param type type
     * @return dispatchNestedScroll true or false
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
        @Nullable int[] offsetInWindow, int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    offsetInWindow, type);
        }
        return false;
    }

    /**
     * Dispatch one step of a nested scroll before this view consumes any of it.
     *
     * @param dx dx
     * @param dy dy
     * @param consumed consumed
     * @param offsetWindow offsetInWindow
     * @param type type
     * @return dispatchNestedPreScroll true or false
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetWindow,
        int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetWindow, type);
        }
        return false;
    }

    /**
     * dispatchTouchEvent, OverScroll controlling
     *
     * @param motionEvent motionEvent
     * @return super.dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            HnLogger.warning(LOG_TAG, "dispatchTouchEvent: event is null");
            return false;
        }
        // With interception off, none of the routing below runs and events go to the children
        // unchanged.
        if (!disallowIntercept) {
            if (gestureDetector != null) {
                // The detector sees every event before routing, so onFling can fire for gestures
                // that this layout consumes.
                gestureDetector.onTouchEvent(motionEvent);
            }
            // Go back to normal scrollview mode if bodyChild is null.
            if (bodyChild == null) {
                return super.dispatchTouchEvent(motionEvent);
            }
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A true result means an overscroll in flight was caught. The DOWN is consumed
                    // here and never reaches the children.
                    if (handleActionDown(motionEvent)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // A second finger going down or up restarts delta tracking, so the jump
                    // between pointers is not applied as drag distance.
                    resetTouchOffsets();
                    break;
                case MotionEvent.ACTION_MOVE:
                    return handleMove(motionEvent);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The spring-back starts first. updateEdgeFlags then decides whether the
                    // children, which were given a synthetic DOWN, should still receive the real
                    // release.
                    resetTouchAndSpringBack();
                    updateEdgeFlags(motionEvent);
                    // If the child's gesture was restarted and is still at the edge it was pulled
                    // against, the release reaches it as CANCEL, so the child does not treat it as
                    // a click or a fling.
                    if (!cancelSent) {
                        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        cancelSent = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every event keeps this layout as the touch target even when no child takes the
        // DOWN, so later moves still arrive and can drive an overscroll.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The detector only feeds FlingGestureListener; its return values are ignored by
        // dispatchTouchEvent.
        gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());
    }

    private void initialize() {
        viewConfiguration = ViewConfiguration.get(getContext());
        springBackHelper = new HwSpringBackHelper();
        flingScroller = new OverScroller(getContext());
        flingRunnable = new FlingRunnable();
        edgeAnimator = new EdgeAnimator();
        nestedFlingScroller = new OverScroller(getContext());
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
    }

    /**
     * Called only from handleMove after headChild was checked to be non-null. A top overscroll
     * continues only while the head is fully expanded or adaptation is off, and a bottom one
     * always continues. When the delta handler returns false because the offset reached zero, the
     * same move is re-sent to the children as a fresh DOWN followed by a MOVE.
     */
    private boolean dispatchVerticalMove(MotionEvent event) {
        if (vertical) {
            boolean headExpanded = headChild.getHeight() == headChildHeight;
            boolean headFlag = !headChildHideAdaptation || headExpanded;
            if (headFlag && topOverScrolling) {
                return handleVerticalDelta(event) || super.dispatchTouchEvent(convertToVerticalMove(event));
            }
            if (bottomOverScrolling) {
                return handleVerticalDelta(event) || super.dispatchTouchEvent(convertToVerticalMove(event));
            }
            return handleVerticalOverScroll(event);
        } else if (horizontal) {
            if (leftOverScrolling || rightOverScrolling) {
                return handleHorizontalMoveDelta(event) || super.dispatchTouchEvent(convertToHorizontalMove(event));
            } else {
                return handleHorizontalDown(event);
            }
        }
        return false;
    }

    /**
     * Reached only when linkageCallBack is non-null and reports a linkage view. A held top
     * overscroll continues while the linkage is expanded or the layout is still offset, and a
     * bottom one while it is collapsed or offset; otherwise the move is checked for a new
     * overscroll start.
     */
    private boolean dispatchLinkageMove(MotionEvent event) {
        if (vertical) {
            if ((linkageCallBack.getLinkageViewState() == HwOverScrollLayout.LINKAGEVIEW_EXPANDED
                    || hasVerticalScrollOffset())
                    && topOverScrolling) {
                return handleVerticalDelta(event) || super.dispatchTouchEvent(convertToVerticalMove(event));
            }
            if ((linkageCallBack.getLinkageViewState() == HwOverScrollLayout.LINKAGEVIEW_COLLAPSED
                    || hasVerticalScrollOffset())
                    && bottomOverScrolling) {
                return handleVerticalDelta(event) || super.dispatchTouchEvent(convertToVerticalMove(event));
            }
            return handleVerticalOverScroll(event);
        } else if (horizontal) {
            if (leftOverScrolling || rightOverScrolling) {
                return handleHorizontalMoveDelta(event) || super.dispatchTouchEvent(convertToHorizontalMove(event));
            } else {
                return handleHorizontalDown(event);
            }
        }
        return false;
    }

    private boolean handleActionDown(MotionEvent motionEvent) {
        // The first pointer of the gesture becomes the tracked one for synthetic DOWN and CANCEL
        // events.
        activePointerId = motionEvent.getPointerId(0);
        cancelSent = true;
        // Any edge rebound and nested fling from the previous gesture stop before the new one is
        // measured.
        edgeAnimator.cancel();
        flingRunnable.stopFling();
        flingVelocity = 0;
        downRawY = motionEvent.getRawY();
        // Zero marks both tracks as empty, so the first move only records a position.
        lastTouchY = 0;
        downX = motionEvent.getX();
        lastTouchX = 0;

        // Detect springBack or Fling happens, Get the scroll position(x, y) and abort animation
        if (!springBackHelper.isFinished()) {
            verticalDelta = springBackHelper.getCurrY();
            horizontalDelta = springBackHelper.getCurrX();
        } else {
            verticalDelta = flingScroller.getCurrY();
            horizontalDelta = flingScroller.getCurrX();
        }
        // Decides once per gesture whether moves go through overscroll handling or straight to the
        // children.
        updateBodyTouchRect(bodyChild, motionEvent);
        // A slop flag is cleared only at rest on its axis. While an offset is held, dragging
        // continues without waiting for the slop again.
        if (verticalDelta == 0) {
            verticalSlopExceeded = false;
        }
        if (horizontalDelta == 0) {
            horizontalSlopExceeded = false;
        }
        // A non-zero offset means the finger caught a spring-back mid-way. That offset becomes the
        // starting delta, the edge flags follow its sign, and both scrollers halt so computeScroll
        // stops moving the layout under the finger.
        if (horizontalDelta != 0 || verticalDelta != 0) {
            settling = true;
            skipNextScroll = true;
            pendingReset = false;
            resetFlingState();
            markOverScrollEdges();
            springBackHelper.abortAnimation();
            flingScroller.abortAnimation();
        }
        // With a linkage view, a top or bottom flag that no longer matches the linkage state at
        // zero offset is dropped before being tested below.
        clearFlagsAtOrigin();
        boolean vOver = topOverScrolling || bottomOverScrolling;
        boolean hOver = leftOverScrolling || rightOverScrolling;
        // While an overscroll is held, the DOWN is consumed, so the children never see this
        // gesture begin.
        if (vOver || hOver) {
            return true;
        }
        // Resolve the scroll direction from bodyChild once
        ensureScrollDirection();
        return false;
    }

    private boolean handleMove(MotionEvent event) {
        // Touches that started outside the inset body area, or with no body, are left entirely to
        // the children.
        if (!touchInBody || bodyChild == null) {
            return super.dispatchTouchEvent(event);
        }
        // Without a head, the linkage callback alone picks the dispatcher; the head-related gating
        // below does not apply.
        if (headChild == null) {
            if (linkageCallBack == null || !linkageCallBack.hasLinkageView()) {
                return dispatchHorizontalMove(event) || super.dispatchTouchEvent(event);
            }
            return dispatchLinkageMove(event) || super.dispatchTouchEvent(event);
        }

        // With a head but head-scroll-with-body off, this layout does not overscroll and passes
        // the move through.
        if (!applyBodyOverScrollMode()) {
            return super.dispatchTouchEvent(event);
        }

        if (linkageCallBack != null && linkageCallBack.hasLinkageView()) {
            boolean headExpanded = headChild.getHeight() == headChildHeight;
            // With a linkage view, the linkage dispatcher is used unless the axis is vertical,
            // adaptation is on, the linkage is expanded and the head is not fully shown; in that
            // case the children get the move directly.
            if (!vertical || !headChildHideAdaptation || linkageCallBack.getLinkageViewState()
                    != HwOverScrollLayout.LINKAGEVIEW_EXPANDED || headExpanded) {
                return dispatchLinkageMove(event) || super.dispatchTouchEvent(event);
            }
            return super.dispatchTouchEvent(event);
        }
        return dispatchVerticalMove(event) || super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when head-scroll-with-body is on, forcing the body's mode to the
     * OVER_SCROLL_ALWAYS constant. Otherwise it puts back originalOverScrollMode if the body
     * currently has that constant, and returns false so handleMove passes moves through.
     */
    private boolean applyBodyOverScrollMode() {
        if (headChildScrollWithBody) {
            if (bodyChild.getOverScrollMode() != OVER_SCROLL_ALWAYS) {
                bodyChild.setOverScrollMode(OVER_SCROLL_ALWAYS);
            }
            return true;
        }
        if (bodyChild.getOverScrollMode() == OVER_SCROLL_ALWAYS) {
            bodyChild.setOverScrollMode(originalOverScrollMode);
        }
        return false;
    }

    /**
     * Receives flings from gestureDetector and, when no overscroll is held, records the edge the
     * fling heads for and starts the nested-fling replay.
     */
    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                HnLogger.warning(LOG_TAG, "onFling: event first or event second is null");
                return false;
            }
            // Only the first fling of a gesture is kept, since ACTION_DOWN resets this field to 0.
            if (flingVelocity == 0) {
                // Vertical scroll uses velocityY; horizontal scroll uses velocityX.
                flingVelocity = vertical ? velocityY : velocityX;
            }
            boolean hOverScrolling = leftOverScrolling || rightOverScrolling;
            boolean vOverScrolling = topOverScrolling || bottomOverScrolling;
            // Fling bookkeeping starts only when no overscroll is held, and a ViewPager body gets
            // none.
            if (!vOverScrolling && !hOverScrolling) {
                if (bodyChild instanceof ViewPager) {
                    return false;
                }
                // The axis counts as horizontal only when both the travel and the speed are larger
                // along X. A positive velocity means the content moves toward the start edge; for
                // example, velocityY 1200 records TOP.
                boolean isHorizontalScrolling = Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY());
                boolean isVelocity = Math.abs(velocityX) > Math.abs(velocityY);
                if (isHorizontalScrolling && isVelocity) {
                    if (velocityX > 0) {
                        flingStartEdge = FlingStartEdgeDirection.LEFT;
                    } else {
                        flingStartEdge = FlingStartEdgeDirection.RIGHT;
                    }
                } else {
                    if (velocityY > 0) {
                        flingStartEdge = FlingStartEdgeDirection.TOP;
                    } else {
                        flingStartEdge = FlingStartEdgeDirection.BOTTOM;
                    }
                }
                // Calculate the required parameters of FlingCurve
                if (touchInBody) {
                    flingRunnable.startNestedFling(velocityX, velocityY);
                    FlingCurve.initPhysics(getContext(), vertical ? (int) velocityY : (int) velocityX);
                }
            }
            // Returning false leaves the event unconsumed; dispatchTouchEvent ignores the result
            // anyway.
            return false;
        }
    }

    /**
     * Replays the body's fling once per animation frame. While the body is away from an edge it
     * only tracks the simulated position. Once an edge is reached, the remaining travel is offered
     * to a nested parent, and if none takes it the current speed starts an over-fling of this
     * layout.
     */
    private class FlingRunnable implements Runnable {
        /**
         * Marks startTime and elapsedTime as not yet recorded.
         */
        private static final long NO_TIME = -1L;
        private int lastScrollY;
        private boolean stopped;
        /**
         * Signed start velocity on the fling axis; its sign restores the direction in
         * applyFlingVelocity.
         */
        private float flingVelocity;
        /**
         * Defers startNestedScroll until the first frame that reaches an edge.
         */
        private boolean nestedStartPending;
        private long startTime = NO_TIME;
        private long elapsedTime = NO_TIME;

        /**
         * The first recorded frame sets startTime and the second sets elapsedTime as the gap
         * between them; later calls change nothing. For example, frames at 1000 ms and 1016 ms
         * give 16. If the edge is reached on the first frame, elapsedTime is still NO_TIME.
         */
        private void recordTime() {
            if (startTime == NO_TIME) {
                startTime = System.currentTimeMillis();
            } else if (elapsedTime == NO_TIME) {
                elapsedTime = System.currentTimeMillis() - startTime;
            }
        }

        private void resetTiming() {
            nestedStartPending = false;
            startTime = NO_TIME;
            elapsedTime = NO_TIME;
        }

        @Override
        public void run() {
            // A stopped or finished replay ends the nested scroll and clears the timing so the
            // next fling starts fresh.
            if (stopped || !nestedFlingScroller.computeScrollOffset()) {
                resetTiming();
                stopNestedScroll(0);
                return;
            }

            boolean reachEdge;
            if (vertical) {
                // Edges are read from the real body, or from the check listener, not from the
                // simulated scroller.
                reachEdge = isAtBottomEdge() || isAtTopEdge();
            } else if (horizontal) {
                reachEdge = isAtLeftEdge() || isAtRightEdge();
            } else {
                reachEdge = false;
                HnLogger.error(LOG_TAG, "invalid scroll");
            }
            float velocity = nestedFlingScroller.getCurrVelocity();
            // Below the platform minimum fling speed there is nothing worth passing on, so the
            // replay ends without an over-fling.
            if (velocity <= viewConfiguration.getScaledMinimumFlingVelocity()) {
                stopNestedScroll(0);
                return;
            }

            recordTime();
            if (reachEdge) {
                int newY = nestedFlingScroller.getCurrY();
                // While a nested parent keeps consuming, the replay continues frame by frame and
                // no over-fling starts.
                if (consumeScrollDelta(newY)) {
                    lastScrollY = newY;
                    postOnAnimation(this);
                    return;
                }
                lastScrollY = newY;
                // No parent took the travel, so the nested scroll ends and the remaining speed
                // becomes an over-fling of this layout.
                stopNestedScroll(0);
                applyFlingVelocity(velocity, elapsedTime);
            } else {
                // Not at an edge yet, so only the simulated position is tracked for the next
                // frame's delta.
                lastScrollY = nestedFlingScroller.getCurrY();
                postOnAnimation(this);
            }
        }

        /**
         * The fling runs from 0 with an unbounded range on the active axis, so only the scroller's
         * deceleration ends it.
         */
        private void startNestedFling(float velocityX, float velocityY) {
            stopped = false;
            if (vertical) {
                // Only vertical flings start a nested scroll, and only lazily, once an edge is
                // reached.
                nestedStartPending = true;
                lastScrollY = 0;
                flingVelocity = velocityY;
                nestedFlingScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            }
            if (horizontal) {
                flingVelocity = velocityX;
                nestedFlingScroller.fling(0, 0,(int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            }
            // Each run re-posts itself for the next frame until one of its stop conditions holds.
            postOnAnimation(this);
        }

        /**
         * Horizontal flings and disabled nested scrolling never reach a parent.
         */
        private boolean consumeScrollDelta(int newY) {
            if (horizontal) {
                return false;
            }
            if (!isNestedScrollingEnabled()) {
                return false;
            }
            if (nestedStartPending) {
                startNestedScroll(View.SCROLL_AXIS_VERTICAL, 0);
                nestedStartPending = false;
            }
            // The sign of the step picks the dispatch. For example, lastScrollY 100 and newY 80
            // give 20, which is offered first as a pre-scroll; -20 goes out as unconsumed scroll
            // unless the linkage is expanded; and 0 keeps the replay alive while any parent
            // exists.
            int scrollDelta = lastScrollY - newY;
            if (scrollDelta > 0) {
                nestedScrollConsumed[0] = 0;
                nestedScrollConsumed[1] = 0;
                return dispatchNestedPreScroll(0, scrollDelta, nestedScrollConsumed, nestedScrollOffset, 0);
            } else if (scrollDelta < 0) {
                boolean nonLinkage = linkageCallBack == null || linkageCallBack.getLinkageViewState() != HwOverScrollLayout.LINKAGEVIEW_EXPANDED;
                if (nonLinkage && dispatchNestedScroll(0, 0, 0, scrollDelta, null, 0)) {
                    return true;
                }
            } else {
                return hasNestedScrollingParent(0);
            }
            return false;
        }

        /**
         * An over-fling only happens when there is no head child or the head scrolls with the
         * body. getCurrVelocity gives a magnitude, so the sign of the start velocity is put back;
         * for example, 900 with a start of -3000 becomes -900.
         */
        private void applyFlingVelocity(float v, long duration) {
            boolean nonByHead = headChild == null || headChildScrollWithBody;
            if (nonByHead) {
                float flingVelocity = Math.abs(v) * Math.signum(this.flingVelocity);
                startFling(flingVelocity, duration);
            }
        }

        /**
         * Makes the next run exit at once and ends any nested scroll started by this fling.
         */
        private void stopFling() {
            stopped = true;
            resetTiming();
            stopNestedScroll(0);
        }
    }

    private MotionEvent convertToVerticalMove(MotionEvent event) {
        // Events whose action pointer is not the tracked one pass through unchanged.
        if (event.getPointerId(event.getActionIndex()) != activePointerId) {
            return event;
        }
        // Reset the vertical tracking before handing the gesture back to the child.
        lastTouchY = 0;
        verticalDelta = 0;
        if (overScrollListener != null) {
            notifyOverScrollReset();
        }
        // The synthetic DOWN has the same time and position as this move, so the child starts a
        // fresh gesture exactly where the finger is and sees no jump.
        MotionEvent downEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(),
                MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), event.getMetaState());
        downEvent.setLocation(event.getX(), event.getY());

        // Restart the child's gesture from the current position.
        cancelSent = false;
        // Sent through the superclass, so this class's routing does not see its own synthetic
        // event.
        super.dispatchTouchEvent(downEvent);
        downEvent.recycle();

        // Continue the original event as a move.
        event.setAction(MotionEvent.ACTION_MOVE);
        // Remembered so that updateEdgeFlags can tell at release which way the finger moved after
        // the child took over.
        lastDownRawY = (int) event.getRawY();
        return event;
    }

    private MotionEvent convertToHorizontalMove(MotionEvent event) {
        if (event.getPointerId(event.getActionIndex()) != activePointerId) {
            return event;
        }
        // Reset the horizontal tracking before handing the gesture back to the child.
        lastTouchX = 0;
        horizontalDelta = 0;
        if (overScrollListener != null) {
            notifyOverScrollReset();
        }
        MotionEvent downEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(),
                MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), event.getMetaState());
        downEvent.setLocation(event.getX(), event.getY());

        // Restart the child's gesture from the current position.
        cancelSent = false;
        super.dispatchTouchEvent(downEvent);
        downEvent.recycle();

        // Continue the original event as a move.
        event.setAction(MotionEvent.ACTION_MOVE);
        // Remembered so that updateEdgeFlags can tell at release which way the finger moved after
        // the child took over.
        lastDownX = (int) event.getX();
        return event;
    }

    private boolean handleHorizontalMoveDelta(MotionEvent event) {
        clearSettlingFlag();
        // The first sample after a reset only records its position and consumes the event.
        if (lastTouchX == 0) {
            lastTouchX = event.getX();
            return true;
        }
        // A finger moving right gives a negative raw delta, which grows a left overscroll; the
        // helper damps it according to how far the layout is already offset.
        float delta = lastTouchX - event.getX();
        // According to the touch moved distance, compute scrolling distance, and scroll to the position
        delta = computeScrollDelta(delta, horizontalDelta);
        horizontalDelta += (int) delta;
        lastTouchX = event.getX();

        // Valid the deltaX
        if (leftOverScrolling && horizontalDelta > 0) {
            horizontalDelta = 0;
        }
        if (rightOverScrolling && horizontalDelta < 0) {
            horizontalDelta = 0;
        }

        scrollAndDispatch(horizontalDelta, verticalDelta);
        // Only an offset pulled back exactly to zero, with a single edge flag set, ends the
        // overscroll; otherwise the move stays consumed.
        boolean resetLeft = leftOverScrolling && !rightOverScrolling && horizontalDelta == 0;
        boolean resetRight = rightOverScrolling && !leftOverScrolling && horizontalDelta == 0;
        if (!resetLeft && !resetRight) {
            return true;
        }

        // When scrolling is in the opposite direction to finger moving
        lastTouchX = 0;
        rightOverScrolling = false;
        leftOverScrolling = false;
        if (overScrollListener != null) {
            // Re-arms notifyOverScrollReset for the next pull-back.
            if (edgeResetDone) {
                edgeResetDone = false;
            }
        }
        // Keeps consuming only when the body cannot scroll in either direction; otherwise it
        // returns false, and the caller restarts the child's gesture from this move.
        boolean scrollHandled = hasHorizontalRange();
        return !scrollHandled;
    }

    /**
     * Zeroing both positions makes the next move of either axis act as a first sample.
     */
    private void resetTouchOffsets() {
        lastTouchY = 0;
        lastTouchX = 0;
    }

    /**
     * Callers check that the listener is non-null first. Each edge receives 0 once, and the flag
     * blocks repeats until a delta handler clears it.
     */
    private void notifyOverScrollReset() {
        if (edgeResetDone) {
            return;
        }
        edgeResetDone = true;
        overScrollListener.onLeftOverScroll(0);
        overScrollListener.onRightOverScroll(0);
        overScrollListener.onTopOverScroll(0);
        overScrollListener.onBottomOverScroll(0);
    }

    /**
     * Each axis is zeroed separately; requestLayout and the zero callbacks run only for an axis
     * that was actually offset.
     */
    private void resetScrollToOrigin() {
        if (Math.abs(getScrollX()) > 0) {
            scrollBy(-getScrollX(), 0);
            requestLayout();
            notifyOverScrollZero();
        }
        if (Math.abs(getScrollY()) > 0) {
            scrollBy(0, -getScrollY());
            requestLayout();
            notifyOverScrollZero();
        }
    }

    /**
     * The helper starts from the current offset of the resolved axis; nothing starts when no axis
     * is resolved. invalidate schedules computeScroll, which drives the animation.
     */
    private void startSpringBack() {
        if (vertical) {
            springBackHelper.startScroll(getScrollY(), 0, 2);
            invalidate();
        } else if (horizontal) {
            springBackHelper.startScroll(getScrollX(), 0, 1);
            invalidate();
        }
    }

    /**
     * Checks each horizontal move for the start of an overscroll. On a start it records the
     * position, sets the edge flag and sends the move to the children as CANCEL so they drop the
     * gesture. Otherwise it refreshes both flags and the position and returns false, so handleMove
     * lets the children have the move.
     */
    private boolean handleHorizontalDown(MotionEvent event) {
        updateSlopState(event.getX(), event.getRawY());
        if (lastTouchX == 0) {
            lastTouchX = event.getX();
            return false;
        }
        boolean leftFlag = canStartLeftOverScroll(event.getX());
        if (!leftOverScrolling && leftFlag) {
            lastTouchX = event.getX();
            leftOverScrolling = leftFlag;
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            return true;
        }
        leftOverScrolling = leftFlag;
        boolean rightFlag = canStartRightOverScroll(event.getX());
        if (!rightOverScrolling && rightFlag) {
            lastTouchX = event.getX();
            rightOverScrolling = rightFlag;
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            return true;
        }
        rightOverScrolling = rightFlag;
        lastTouchX = event.getX();
        return false;
    }

    /**
     * A held left overscroll stays on. A new one needs the edge enabled, the slop exceeded, the
     * finger moving right and the body at its left edge.
     */
    private boolean canStartLeftOverScroll(float currentX) {
        if (leftOverScrolling) {
            return true;
        }
        boolean touchSlopExceeded = leftOverScrollEnable && horizontalSlopExceeded;
        if (!touchSlopExceeded) {
            return false;
        }
        return lastTouchX - currentX < 0 && isAtLeftEdge();
    }

    /**
     * A held right overscroll stays on. A new one needs the edge enabled, the slop exceeded, the
     * finger moving left and the body at its right edge.
     */
    private boolean canStartRightOverScroll(float currentX) {
        if (rightOverScrolling) {
            return true;
        }
        boolean touchSlopExceeded = rightOverScrollEnable && horizontalSlopExceeded;
        if (!touchSlopExceeded) {
            return false;
        }
        return lastTouchX - currentX > 0 && isAtRightEdge();
    }

    /**
     * Applies one damped vertical drag step to the offset. It returns true while the overscroll
     * continues, and false when the offset is back at zero and the caller should hand the gesture
     * back to the children.
     */
    private boolean handleVerticalDelta(MotionEvent event) {
        clearSettlingFlag();
        // The first sample after a reset only records its position and consumes the event.
        if (lastTouchY == 0) {
            lastTouchY = event.getRawY();
            return true;
        }
        // Compute the scrolling distance, and scroll to the position.
        float distance = lastTouchY - event.getRawY();
        // A finger moving down gives a negative distance, which deepens a top overscroll; the
        // helper damps it using the layout height and the current offset.
        distance = computeScrollDelta(distance, verticalDelta);
        verticalDelta += (int) distance;
        lastTouchY = event.getRawY();

        // Linkage-driven flag clearing runs before the clamp, so a dropped flag does not also
        // clamp the offset.
        clearFlagsBeyondOrigin();

        // Valid the deltaY.
        if (topOverScrolling && verticalDelta > 0) {
            verticalDelta = 0;
        }
        if (bottomOverScrolling && verticalDelta < 0) {
            verticalDelta = 0;
        }

        scrollAndDispatch(horizontalDelta, verticalDelta);
        // Only an offset pulled back exactly to zero, with a single edge flag set, ends the
        // overscroll.
        boolean scrollUpOpposite = topOverScrolling && !bottomOverScrolling && verticalDelta == 0;
        boolean scrollDownOpposite = bottomOverScrolling && !topOverScrolling && verticalDelta == 0;
        if (!scrollUpOpposite && !scrollDownOpposite) {
            return true;
        }

        // When scrolling is in the opposite direction to finger moving.
        lastTouchY = 0;
        topOverScrolling = false;
        bottomOverScrolling = false;
        if (overScrollListener != null) {
            // Re-arms notifyOverScrollReset for the next pull-back.
            if (edgeResetDone) {
                edgeResetDone = false;
            }
        }

        boolean dispatchHappened = linkageCallBack != null && linkageCallBack.hasLinkageView();
        // With a linkage view and a body that cannot scroll either way, the children get a CANCEL
        // and false is returned.
        if (dispatchHappened && isAtBottomEdge() && isAtTopEdge()) {
            if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
            }
            return false;
        }
        // When the body cannot scroll either way, the gesture stays here; otherwise the children
        // get a CANCEL, and the false result makes the caller restart their gesture.
        if (!isBodyOverScrollBlocked()) {
            return true;
        }
        if (event.getPointerId(event.getActionIndex()) == activePointerId) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * True when the body is not pinned at both edges, that is, when it still has content to scroll
     * in some direction.
     */
    private boolean isBodyOverScrollBlocked() {
        return !isAtBottomEdge() || !isAtTopEdge();
    }

    /**
     * Checks each vertical move for the start of an overscroll. It mirrors handleHorizontalDown
     * but adds linkage and head-child vetoes. A vetoed start is still sent on as MOVE and
     * consumed, and the flag stays off.
     */
    private boolean handleVerticalOverScroll(MotionEvent event) {
        updateSlopState(event.getX(), event.getRawY());
        if (lastTouchY == 0) {
            lastTouchY = event.getRawY();
            return false;
        }
        boolean topOver = canStartTopOverScroll(event.getRawY());
        // A positive offset means the layout is still pushed toward the bottom, so a top
        // overscroll cannot start on top of it.
        if (getScrollY() > 0) {
            topOver = false;
        }
        if (!topOverScrolling && topOver) {
            lastTouchY = event.getRawY();
            topOverScrolling = topOver;
            event.setAction(MotionEvent.ACTION_CANCEL);
            // A top overscroll may start only while the linkage view is expanded; otherwise the
            // move goes to the children unchanged.
            if (linkageCallBack != null && linkageCallBack.hasLinkageView()) {
                if (linkageCallBack.getLinkageViewState() != HwOverScrollLayout.LINKAGEVIEW_EXPANDED) {
                    topOverScrolling = false;
                    event.setAction(MotionEvent.ACTION_MOVE);
                }
            }
            // The head must be fully shown before the top edge can overscroll, so the children can
            // first scroll it open.
            if (!isHeadChildExpanded()) {
                topOverScrolling = false;
                event.setAction(MotionEvent.ACTION_MOVE);
            }
            // The children get the event either as CANCEL, ending their gesture because this
            // layout now owns it, or as MOVE when the start was vetoed.
            super.dispatchTouchEvent(event);
            return true;
        }
        topOverScrolling = topOver;
        boolean bottomOver = canStartBottomOverScroll(event.getRawY());
        if (!bottomOverScrolling && bottomOver) {
            lastTouchY = event.getRawY();
            bottomOverScrolling = bottomOver;
            event.setAction(MotionEvent.ACTION_CANCEL);
            if (linkageCallBack != null && linkageCallBack.hasLinkageView()) {
                if (linkageCallBack.getLinkageViewState() != HwOverScrollLayout.LINKAGEVIEW_COLLAPSED) {
                    bottomOverScrolling = false;
                    event.setAction(MotionEvent.ACTION_MOVE);
                }
            }
            // With adaptation on, the head must be collapsed before the bottom edge can
            // overscroll.
            if (headChildHideAdaptation) {
                if (!isHeadChildCollapsed()) {
                    bottomOverScrolling = false;
                    event.setAction(MotionEvent.ACTION_MOVE);
                }
            }
            super.dispatchTouchEvent(event);
            return true;
        }
        bottomOverScrolling = bottomOver;
        lastTouchY = event.getRawY();
        return false;
    }

    /**
     * A held top overscroll stays on. A new one needs the edge enabled, the slop exceeded, the
     * finger moving down and the body at its top.
     */
    private boolean canStartTopOverScroll(float currentY) {
        if (topOverScrolling) {
            return true;
        }
        boolean touchSlopExceeded = topOverScrollEnable && verticalSlopExceeded;
        if (!touchSlopExceeded) {
            return false;
        }
        return lastTouchY - currentY < 0 && isAtTopEdge();
    }

    /**
     * A held bottom overscroll stays on. A new one needs the edge enabled, the slop exceeded, the
     * finger moving up and the body at its bottom.
     */
    private boolean canStartBottomOverScroll(float currentY) {
        if (bottomOverScrolling) {
            return true;
        }
        boolean touchSlopExceeded = bottomOverScrollEnable && verticalSlopExceeded;
        if (!touchSlopExceeded) {
            return false;
        }
        return lastTouchY - currentY > 0 && isAtBottomEdge();
    }

    private boolean isHeadChildExpanded() {
        // A missing head counts as expanded, so it never vetoes a top overscroll.
        return headChild == null || headChild.getHeight() == headChildHeight;
    }

    private boolean isHeadChildCollapsed() {
        // Counts as collapsed when there is no head, when the body is not at its bottom edge, or
        // when the head height is zero or less.
        return headChild == null || !isAtBottomEdge() || headChild.getHeight() <= 0;
    }

    private boolean hasVerticalScrollOffset() {
        return getScrollY() != 0;
    }

    /**
     * With a linkage view, a top flag is dropped once the offset is zero or positive and the
     * linkage is not expanded, and a bottom flag once the offset is zero or negative and the
     * linkage is not collapsed.
     */
    private void clearFlagsBeyondOrigin() {
        if (linkageCallBack != null && linkageCallBack.hasLinkageView()) {
            if (linkageCallBack.getLinkageViewState() !=
                HwOverScrollLayout.LINKAGEVIEW_EXPANDED && getScrollY() >= 0) {
                topOverScrolling = false;
            }
            if (linkageCallBack.getLinkageViewState() !=
                HwOverScrollLayout.LINKAGEVIEW_COLLAPSED && getScrollY() <= 0) {
                bottomOverScrolling = false;
            }
        }

    }

    /**
     * Only the resolved axis is tested. For example, if the scaled slop is 24, a down at rawY 500
     * and a move to 530 travel 30, which sets verticalSlopExceeded.
     */
    private void updateSlopState(float rawDx, float rawDy) {
        if (verticalSlopExceeded || horizontalSlopExceeded) {
            return;
        }
        if (vertical) {
            verticalSlopExceeded = Math.abs(rawDy - downRawY) >= viewConfiguration.getScaledTouchSlop();
        } else if (horizontal) {
            horizontalSlopExceeded = Math.abs(rawDx - downX) >= viewConfiguration.getScaledTouchSlop();
        } else {
            HnLogger.warning(LOG_TAG, "can not scroll");
        }
    }

    /**
     * Reports the spring-back distance to every edge the body currently touches; a body pinned at
     * both ends gets the same value on both.
     */
    private void notifySpringBackOverScroll() {
        if (overScrollListener == null || springBackHelper == null) {
            return;
        }
        if (isAtLeftEdge()) {
            overScrollListener.onLeftOverScroll(Math.abs(springBackHelper.getCurrX()));
        }
        if (isAtRightEdge()) {
            overScrollListener.onRightOverScroll(Math.abs(springBackHelper.getCurrX()));
        }
        if (isAtTopEdge()) {
            overScrollListener.onTopOverScroll(Math.abs(springBackHelper.getCurrY()));
        }
        if (isAtBottomEdge()) {
            overScrollListener.onBottomOverScroll(Math.abs(springBackHelper.getCurrY()));
        }
    }

    /**
     * Unlike the other notifiers, this one follows the edge flags, not the body's edge state.
     */
    private void notifyFlingOverScroll() {
        if (overScrollListener == null) {
            return;
        }
        if (leftOverScrolling) {
            overScrollListener.onLeftOverScroll(Math.abs(flingScroller.getCurrX()));
        }
        if (rightOverScrolling) {
            overScrollListener.onRightOverScroll(Math.abs(flingScroller.getCurrX()));
        }
        if (topOverScrolling) {
            overScrollListener.onTopOverScroll(Math.abs(flingScroller.getCurrY()));
        }
        if (bottomOverScrolling) {
            overScrollListener.onBottomOverScroll(Math.abs(flingScroller.getCurrY()));
        }
    }

    /**
     * Sends 0 to every edge the body currently touches, after resetScrollToOrigin removed an axis
     * offset.
     */
    private void notifyOverScrollZero() {
        if (overScrollListener == null) {
            return;
        }
        if (isAtLeftEdge()) {
            overScrollListener.onLeftOverScroll(0);
        }
        if (isAtRightEdge()) {
            overScrollListener.onRightOverScroll(0);
        }
        if (isAtTopEdge()) {
            overScrollListener.onTopOverScroll(0);
        }
        if (isAtBottomEdge()) {
            overScrollListener.onBottomOverScroll(0);
        }
    }

    private void clearSettlingFlag() {
        if (settling) {
            settling = false;
        }
    }

    private void resetFlingState() {
    }

    /**
     * Used when there is neither a head child nor a linkage view, and handles both axes without
     * any head or linkage vetoes.
     */
    private boolean dispatchHorizontalMove(MotionEvent event) {
        if (vertical) {
            if (topOverScrolling || bottomOverScrolling) {
                return handleVerticalDelta(event) || super.dispatchTouchEvent(convertToVerticalMove(event));
            } else {
                return handleVerticalOverScroll(event);
            }
        } else if (horizontal) {
            if (leftOverScrolling || rightOverScrolling) {
                return handleHorizontalMoveDelta(event) || super.dispatchTouchEvent(convertToHorizontalMove(event));
            } else {
                return handleHorizontalDown(event);
            }
        }
        return false;
    }

    /**
     * Moves the layout to the absolute offsets, then reports the new distance to the listener.
     */
    private void scrollAndDispatch(int hDelta, int vDelta) {
        scrollTo(hDelta, vDelta);
        dispatchOverScrollProgress();
    }

    /**
     * Reports the absolute scroll of each axis to every edge the body touches; for example,
     * getScrollY of -40 reports 40 to the top edge.
     */
    private void dispatchOverScrollProgress() {
        if (overScrollListener == null) {
            return;
        }
        if (isAtLeftEdge()) {
            overScrollListener.onLeftOverScroll(Math.abs(getScrollX()));
        }
        if (isAtRightEdge()) {
            overScrollListener.onRightOverScroll(Math.abs(getScrollX()));
        }
        if (isAtTopEdge()) {
            overScrollListener.onTopOverScroll(Math.abs(getScrollY()));
        }
        if (isAtBottomEdge()) {
            overScrollListener.onBottomOverScroll(Math.abs(getScrollY()));
        }
    }

    /**
     * Drops top and bottom flags that no longer match the linkage state at zero offset; called on
     * each DOWN so a stale flag does not consume the gesture.
     */
    private void clearFlagsAtOrigin() {
        if (linkageCallBack != null && linkageCallBack.hasLinkageView()) {
            if (linkageCallBack.getLinkageViewState() !=
                HwOverScrollLayout.LINKAGEVIEW_EXPANDED && getScrollY() == 0 && topOverScrolling) {
                topOverScrolling = false;
            }
            if (linkageCallBack.getLinkageViewState() !=
                HwOverScrollLayout.LINKAGEVIEW_COLLAPSED && getScrollY() == 0 && bottomOverScrolling) {
                bottomOverScrolling = false;
            }
        }
    }

    /**
     * The sign of a caught offset names the edge being overscrolled. For example, a spring-back
     * caught at y = 40 marks bottom, and one at x = -25 marks left. A zero offset on an axis only
     * logs.
     */
    private void markOverScrollEdges() {
        if (verticalDelta > 0 && !bottomOverScrolling) {
            bottomOverScrolling = true;
        } else if (verticalDelta < 0 && !topOverScrolling) {
            topOverScrolling = true;
        } else {
            HnLogger.error(LOG_TAG, "scroll failed");
        }
        if (horizontalDelta > 0 && !rightOverScrolling) {
            rightOverScrolling = true;
        } else if (horizontalDelta < 0 && !leftOverScrolling) {
            leftOverScrolling = true;
        } else {
            HnLogger.error(LOG_TAG, "invalid scroll");
        }
    }

    /**
     * Rounds the damped step away from zero, so any movement counts as at least one pixel; for
     * example, 2.3 becomes 3 and -2.3 becomes -3.
     */
    private int computeScrollDelta(float delta, float overscrollDistance) {
        float curvedRateDistance = springBackHelper.getDynamicCurvedRateDelta(getHeight(), delta, overscrollDistance);
        int compareDistance = Float.compare(curvedRateDistance, 0.0f);
        return (int) (compareDistance >= 0 ? Math.ceil(curvedRateDistance) : -Math.ceil(Math.abs(curvedRateDistance)));
    }

    /**
     * Shrinks the body's on-screen bounds by the dp insets and tests the raw touch point. For
     * example, at density 3 a top inset of 10 removes 30 pixels. In RTL the left and right insets
     * swap sides.
     */
    private void updateBodyTouchRect(View bodyView, MotionEvent event) {
        int[] location = {0, 0};
        bodyView.getLocationOnScreen(location);
        float density = getContext().getResources().getDisplayMetrics().density;
        float baseDpi = density * BASE_DENSITY_DPI;
        RectF bodyTouchRect = new RectF(location[0] + ((bodyChildTouchInsets.left * baseDpi) / BASE_DENSITY_DPI),
                location[1] + ((bodyChildTouchInsets.top * baseDpi) / BASE_DENSITY_DPI), location[0]
                + bodyView.getWidth() - ((bodyChildTouchInsets.right * baseDpi) / BASE_DENSITY_DPI),
                location[1] + bodyView.getHeight() - ((bodyChildTouchInsets.bottom * baseDpi) / BASE_DENSITY_DPI));
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            bodyTouchRect.set(location[0] + ((bodyChildTouchInsets.right * baseDpi) / BASE_DENSITY_DPI),
                    location[1] + ((bodyChildTouchInsets.top * baseDpi) / BASE_DENSITY_DPI), location[0]
                    + bodyView.getWidth() - ((bodyChildTouchInsets.left * baseDpi) / BASE_DENSITY_DPI),
                    location[1] + bodyView.getHeight() - ((bodyChildTouchInsets.bottom * baseDpi) / BASE_DENSITY_DPI));
        }
        touchInBody = bodyTouchRect.contains(event.getRawX(), event.getRawY());
    }

    /**
     * A check listener, when set, decides the edge for all four sides; otherwise
     * canScrollVertically(1) asks whether the body can still scroll its content downward.
     */
    private boolean isAtBottomEdge() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isBottomEdgeReached();
        }
        return !bodyChild.canScrollVertically(1);
    }

    private boolean isAtTopEdge() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isTopEdgeReached();
        }
        return !bodyChild.canScrollVertically(-1);
    }

    private boolean isAtLeftEdge() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isLeftEdgeReached();
        }
        return !bodyChild.canScrollHorizontally(-1);
    }

    private boolean isAtRightEdge() {
        if (overScrollCheckListener != null) {
            return overScrollCheckListener.isRightEdgeReached();
        }
        return !bodyChild.canScrollHorizontally(1);
    }

    /**
     * True when the body can scroll in at least one horizontal direction.
     */
    private boolean hasHorizontalRange() {
        return !(isAtLeftEdge() && isAtRightEdge());
    }

    /**
     * For the resolved axis, compares the release point with where the child's gesture was
     * restarted. If the finger moved away from an edge the body can still scroll toward,
     * cancelSent is set so the real release reaches the child.
     */
    private void updateEdgeFlags(MotionEvent event) {
        if (vertical) {
            if (event.getRawY() - lastDownRawY < 0) {
                if (!cancelSent && !isAtTopEdge()) {
                    cancelSent = true;
                }
            } else if (event.getRawY() - lastDownRawY > 0) {
                if (!cancelSent && !isAtBottomEdge()) {
                    cancelSent = true;
                }
            } else {
                HnLogger.warning(LOG_TAG, "invalid event");
            }
        }
        if (horizontal) {
            if (event.getX() - lastDownX < 0) {
                if (!cancelSent && !isAtLeftEdge()) {
                    cancelSent = true;
                }
            } else if (event.getX() - lastDownX > 0) {
                if (!cancelSent && !isAtRightEdge()) {
                    cancelSent = true;
                }
            } else {
                HnLogger.error(LOG_TAG, "invalid event");
            }
        }
    }

    /**
     * Runs on the first DOWN that holds no overscroll, and records the layout height or width as
     * the extent along the chosen axis.
     */
    private void ensureScrollDirection() {
        if (directionResolved) {
            return;
        }
        boolean[] direction = resolveScrollDirection();
        horizontal = direction[0];
        vertical = direction[1];
        directionResolved = true;
        if (vertical) {
            scrollExtent = getHeight();
            return;
        }
        scrollExtent = getWidth();
    }

    /**
     * A check listener's choice takes precedence. Otherwise the direction is inferred from the
     * body's type. RecyclerView follows its layout manager's orientation, and with a missing or
     * unknown manager it falls back to vertical.
     */
    private boolean[] resolveScrollDirection() {
        if (overScrollCheckListener != null) {
            int direction = overScrollCheckListener.setChildViewScrollDirection();
            horizontal = direction == OVERSCROLL_HORIZONTAL;
            vertical = direction == OVERSCROLL_VERTICAL;
        } else {
            View scrollable = bodyChild;
            if (scrollable instanceof AbsListView || scrollable instanceof ScrollView) {
                vertical = true;
                horizontal = false;
            } else if (scrollable instanceof WebView) {
                vertical = true;
                horizontal = false;
            } else if (scrollable instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) scrollable;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int orientation = -1;
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                } else {
                    orientation = RecyclerView.VERTICAL;
                }
                horizontal = orientation == RecyclerView.HORIZONTAL;
                vertical = orientation == RecyclerView.VERTICAL;
            } else if (scrollable instanceof HorizontalScrollView) {
                horizontal = true;
                vertical = false;
            } else if (scrollable instanceof ViewPager) {
                horizontal = true;
                vertical = false;
            } else {
                vertical = true;
                horizontal = false;
            }
        }
        return new boolean[]{horizontal, vertical};
    }

    /**
     * Converts target coordinates into offsets from the scroller's current final position.
     */
    private void startEdgeScrollWithDuration(int finalX, int finalY, int duration) {
        startFlingScroll(finalX - flingScroller.getFinalX(), finalY - flingScroller.getFinalY(), duration);
    }

    /**
     * The arguments are offsets: OverScroller.startScroll moves from the scroller's current final
     * position by them, so successive rebound steps chain without waiting for the previous one to
     * finish.
     */
    private void startEdgeScroll(int finalX, int finalY) {
        flingScroller.startScroll(flingScroller.getFinalX(), flingScroller.getFinalY(), finalX, finalY);
        invalidate();
    }

    private void startFlingScroll(int finalX, int finalY, int duration) {
        flingScroller.startScroll(flingScroller.getFinalX(), flingScroller.getFinalY(), finalX, finalY, duration);
        invalidate();
    }

    /**
     * An over-fling starts only when the body sits at the edge the fling was heading toward and
     * that edge allows over-fling; invalidate runs either way so computeScroll picks up the
     * helper's animation.
     */
    private void startFling(float velocity, long deltaTime) {
        if (vertical) {
            boolean currentTopEdge = flingStartEdge == FlingStartEdgeDirection.TOP;
            boolean currentBottomEdge = flingStartEdge == FlingStartEdgeDirection.BOTTOM;
            boolean canFlingTop = topOverFlingEnable && isAtTopEdge() && currentTopEdge;
            boolean canFlingBottom = bottomOverFlingEnable && isAtBottomEdge() && currentBottomEdge;
            if (canFlingTop || canFlingBottom) {
                springBackHelper.overFlingY(this, 0, velocity, deltaTime);
            }
            invalidate();
        } else {
            boolean currentLeftEdge = flingStartEdge == FlingStartEdgeDirection.LEFT;
            boolean currentRightEdge = flingStartEdge == FlingStartEdgeDirection.RIGHT;
            boolean canFlingLeft = leftOverFlingEnable && isAtLeftEdge() && currentLeftEdge;
            boolean canFlingRight = rightOverFlingEnable && isAtRightEdge() && currentRightEdge;
            if (canFlingLeft || canFlingRight) {
                springBackHelper.overFlingX(this, 0, velocity, deltaTime);
            }
            invalidate();
        }
    }

    /**
     * Chooses a rebound edge from the body's edge state and flingStartEdge; linkage views force
     * the horizontal branch, and the check there is on the right edge.
     */
    private void startEdgeAnimation(float edgeVelocity) {
        boolean focusEnd = linkageCallBack != null && linkageCallBack.hasLinkageView();
        if (vertical && !focusEnd) {
            if (isAtTopEdge()) {
                boolean opt = flingStartEdge == FlingStartEdgeDirection.TOP;
                if (topOverFlingEnable && opt) {
                    edgeAnimator.startEdgeRebound(edgeVelocity, EdgeDirection.TOP);
                }
            } else {
                boolean opt = flingStartEdge == FlingStartEdgeDirection.BOTTOM;
                if (bottomOverFlingEnable && opt) {
                    edgeAnimator.startEdgeRebound(edgeVelocity, EdgeDirection.BOTTOM);
                }
            }
        } else {
            if (!isAtRightEdge()) {
                boolean opt = flingStartEdge == FlingStartEdgeDirection.LEFT;
                if (rightOverFlingEnable && opt) {
                    edgeAnimator.startEdgeRebound(edgeVelocity, EdgeDirection.LEFT);
                }
            } else {
                boolean opt = flingStartEdge == FlingStartEdgeDirection.RIGHT;
                if (leftOverFlingEnable && opt) {
                    edgeAnimator.startEdgeRebound(edgeVelocity, EdgeDirection.RIGHT);
                }
            }
        }
    }

    /**
     * Converts a target into an offset; for example, a final position of -30 with target 0 queues
     * a step of +30.
     */
    private void scrollToEdgeOffset(int finalX, int finalY) {
        startEdgeScroll(finalX - flingScroller.getFinalX(), finalY - flingScroller.getFinalY());
    }

    /**
     * Precomputes a normalized fling spline once, then scales it by the distance and duration
     * derived from a velocity, the screen density and the platform scroll friction. Every table
     * and result is static, so all layouts in the process share the last computed values.
     */
    private static class FlingCurve {
        private static final float SPLINE_START_POSITION = 0.175f;
        private static final float SPLINE_END_POSITION = 0.35000002f;
        private static final int SPLINE_SIZE = 100;
        private static final float SPLINE_CUBIC = 3.0f;
        private static final float SPLINE_EPSILON = 1.0E-5f;
        private static final float SPLINE_EXPONENT = 2.0f;
        private static final float MAX_FLING_VELOCITY = 2000.0f;
        private static final float MAX_FLING_DISTANCE = 1000.0f;
        private static final float DECELERATION_FACTOR = 0.78f;
        private static final float GRAVITY_EARTH_FACTOR = 0.84f;
        private static final float BASE_DENSITY_DPI = 160.0f;
        private static final float INFLECTION_POINT = 0.35f;
        /**
         * INFLECTION_RATIO is a compile-time constant, so its value is already inlined when this
         * initializer runs even though it is declared below.
         */
        private static final float DECELERATION_RATE = (float) (Math.log(DECELERATION_FACTOR)
                / Math.log(HwOverScrollLayout.FlingCurve.INFLECTION_RATIO));
        private static final float INFLECTION_RATIO = 0.9f;
        /**
         * Zero until initPhysics runs. getSplineLog divides by it, so initPhysics must be called
         * before the distance and duration formulas are used.
         */
        private static float physicalCoefficient;
        private static final float UNIT = 1.0f;
        private static final float HALF = 0.5f;
        private static final float INCHES_PER_METER = 39.37f;
        private static float scrollFriction = ViewConfiguration.getScrollFriction();
        private static final float[] splinePosition = new float[SPLINE_SIZE + 1];
        private static final float[] splineDistance = new float[SPLINE_SIZE + 1];
        private static final float[] distanceCoeffs = new float[SPLINE_SIZE + 1];
        private static final float[] velocityCoeffs = new float[SPLINE_SIZE + 1];
        private static int flingDuration;
        private static int flingDistance;

        // Static block initialization formulas
        static {
            // For each of the 100 sample points, bisection on [0, 1] finds where the cubic curve
            // hits alpha within 1e-5. The lower bounds carry over between samples because alpha
            // only grows.
            float xMin = 0.0f;
            float yMin = 0.0f;
            for (int i = 0; i < SPLINE_SIZE; i++) {
                float alpha = (float) i / (float) SPLINE_SIZE;
                float xMax = HwOverScrollLayout.FlingCurve.UNIT;
                float x;
                float tx;
                while (true) {
                    x = xMin + (xMax - xMin) / HwOverScrollLayout.FlingCurve.SPLINE_EXPONENT;
                    tx = HwOverScrollLayout.FlingCurve.SPLINE_CUBIC
                            * x * (HwOverScrollLayout.FlingCurve.UNIT - x);
                    float coef =
                            HwOverScrollLayout.FlingCurve.SPLINE_START_POSITION * (HwOverScrollLayout.FlingCurve.UNIT - x)
                            + HwOverScrollLayout.FlingCurve.SPLINE_END_POSITION * x;
                    float calcAlpha = tx * coef + x * x * x;
                    if (Math.abs(calcAlpha - alpha) < HwOverScrollLayout.FlingCurve.SPLINE_EPSILON) {
                        break;
                    }
                    if (calcAlpha > alpha) {
                        xMax = x;
                    } else {
                        xMin = x;
                    }
                }

                // Evaluates the companion cubic at the root found above, giving the normalized
                // position for this sample.
                HwOverScrollLayout.FlingCurve.splinePosition[i] = tx * ((HwOverScrollLayout.FlingCurve.UNIT - x) *
                        HwOverScrollLayout.FlingCurve.HALF + x) + x * x * x;

                // The second bisection swaps the roles of the two cubics to fill the normalized
                // distance table.
                float yMax = HwOverScrollLayout.FlingCurve.UNIT;
                while (true) {
                    float y = yMin + (yMax - yMin) / HwOverScrollLayout.FlingCurve.SPLINE_EXPONENT;
                    float ty = HwOverScrollLayout.FlingCurve.SPLINE_CUBIC
                            * y * (HwOverScrollLayout.FlingCurve.UNIT - y);
                    float dydX = ty * ((HwOverScrollLayout.FlingCurve.UNIT - y)
                            * HwOverScrollLayout.FlingCurve.HALF + y) + y * y * y;
                    if (Math.abs(dydX - alpha) < HwOverScrollLayout.FlingCurve.SPLINE_EPSILON) {
                        HwOverScrollLayout.FlingCurve.splineDistance[i] = ty
                                * (HwOverScrollLayout.FlingCurve.SPLINE_START_POSITION * (HwOverScrollLayout.FlingCurve.UNIT - y)
                                + HwOverScrollLayout.FlingCurve.SPLINE_END_POSITION * y) + y * y * y;
                        break;
                    }
                    if (dydX > alpha) {
                        yMax = y;
                        continue;
                    }
                    yMin = y;
                }
            }
            // Both curves end at 1, so the last slot of each table is set directly.
            HwOverScrollLayout.FlingCurve.splineDistance[SPLINE_SIZE] = HwOverScrollLayout.FlingCurve.UNIT;
            HwOverScrollLayout.FlingCurve.splinePosition[SPLINE_SIZE] = HwOverScrollLayout.FlingCurve.UNIT;
        }

        private static float[] getVelocityCoeffs() {
            return velocityCoeffs;
        }

        /**
         * Log of the velocity relative to friction times the physical coefficient; the sign of the
         * velocity is dropped.
         */
        private static double getSplineLog(int velocity) {
            return Math.log(Math.abs(velocity) * HwOverScrollLayout.FlingCurve.INFLECTION_POINT /
                    (HwOverScrollLayout.FlingCurve.scrollFriction * HwOverScrollLayout.FlingCurve.physicalCoefficient));
        }

        /**
         * Recomputes flingDuration for the velocity and returns the normalized distance table
         * multiplied by it; for example, a duration of 800 turns an entry of 0.5 into 400.
         */
        private static float[] getSplineDistances(int splineVelocity) {
            flingDuration = getFlingDuration(splineVelocity);
            float[] newSplineDistance = new float[splineDistance.length];
            for (int index = 0; index < splineDistance.length; index++) {
                newSplineDistance[index] = ((flingDuration) * splineDistance[index]);
            }
            return newSplineDistance;
        }

        /**
         * Total fling distance in pixels, from the spline log scaled by DECELERATION_RATE /
         * (DECELERATION_RATE - 1).
         */
        private static int getFlingDistance(int velocity) {
            double splineLog = getSplineLog(velocity);
            return (int) (HwOverScrollLayout.FlingCurve.scrollFriction * HwOverScrollLayout.FlingCurve.physicalCoefficient *
                    Math.exp(HwOverScrollLayout.FlingCurve.DECELERATION_RATE / (HwOverScrollLayout.FlingCurve.DECELERATION_RATE - 1.0) * splineLog));
        }

        /**
         * Fling duration in milliseconds, from the spline log divided by DECELERATION_RATE - 1.
         */
        private static int getFlingDuration(int velocity) {
            double splineLog = getSplineLog(velocity);
            return (int) (Math.exp(splineLog / (HwOverScrollLayout.FlingCurve.DECELERATION_RATE - 1.0)) * 1000.0);
        }

        /**
         * Always be called in fling gesture to calculate the physical curve parameters
         *
         * @param context Context
         * @param velocity fling velocity
         */
        private static void initPhysics(Context context, int velocity) {
            // 386.0878 is the earth's gravity in inches per second squared
            physicalCoefficient = context.getResources().getDisplayMetrics().density
                    * HwOverScrollLayout.FlingCurve.BASE_DENSITY_DPI * 386.0878f
                    * HwOverScrollLayout.FlingCurve.GRAVITY_EARTH_FACTOR;
            // Both results are stored in the shared statics that the segment loop below scales by.
            flingDuration = getFlingDuration(velocity);
            flingDistance = getFlingDistance(velocity);
            for (int i = 0; i < SPLINE_SIZE; i++) {
                float start = (float) i / (float) SPLINE_SIZE;
                float end = (float) (i + 1) / (float) SPLINE_SIZE;
                float startDistance = splinePosition[i];
                float endDistance = splinePosition[i + 1];
                // The slope of each 1 % segment of the position curve; for example, i = 10 divides
                // the rise from slot 10 to slot 11 by 0.01.
                float velocityCoeff = (endDistance - startDistance) / (end - start);
                float distanceCoeff = startDistance + (i / SPLINE_SIZE - start) * velocityCoeff;

                distanceCoeffs[i] = distanceCoeff * flingDistance;
                // Slope times distance divided by duration in milliseconds, times 1000, gives a
                // speed in pixels per second for this segment.
                velocityCoeffs[i] = velocityCoeff * flingDistance / flingDuration * 1000.0f;
            }
        }

        /**
         * Inserts the speed into a descending copy of the velocity table and returns its rank,
         * moved to the closer neighbour. For example, with [500, 300, 100, ...] and 320, the list
         * becomes [500, 320, 300, ...]: 320 lands at 1, and because 20 to 300 is smaller than 180
         * to 500, 1 is returned.
         */
        private static int findNearestIndex(int velocity) {
            List<Float> tempList = new ArrayList<>(velocityCoeffs.length + 1);
            for (float velocityCoeff : velocityCoeffs) {
                tempList.add(velocityCoeff);
            }
            float v = Math.abs(velocity);
            tempList.add(v);
            Collections.sort(tempList, Collections.reverseOrder());
            int index = tempList.indexOf(v);
            if (index <= 0) {
                return 0;
            }
            if (index >= tempList.size() - 1) {
                return velocityCoeffs.length - 1;
            }
            float larger = tempList.get(index - 1);
            float smaller = tempList.get(index + 1);
            return Math.abs(larger - v) < Math.abs(smaller - v) ? (index - 1) : index;
        }

        private static float[] getDistanceCoeffs() {
            return distanceCoeffs;
        }
    }

    /**
     * Plays a short rebound after a fling. It sizes the rebound from the spline tables and the
     * current speed, feeds each positive step to flingScroller toward the chosen edge, and finally
     * queues a scroll back to offset zero.
     */
    private class EdgeAnimator implements Runnable {
        private static final float SPRING_RATIO = 0.1f;
        private float animationRange;
        private float animationDistance;
        private EdgeDirection edgeDirection;
        private boolean cancelled;

        @Override
        public void run() {
            // The animated total is 10 % of the range; for example, a range of 300 animates from 0
            // to 30.
            ValueAnimator animator = ValueAnimator.ofInt(0, (int) (animationRange * SPRING_RATIO));
            // The further the remaining distance exceeds the range, the stronger the deceleration
            // of the interpolator.
            animator.setInterpolator(new DecelerateInterpolator(animationDistance / animationRange + 1.0f));

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int lastValue = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null) {
                        HnLogger.warning(LOG_TAG, "onAnimationUpdate: animation is null");
                        return;
                    }
                    Object value = animation.getAnimatedValue();
                    if (value != null) {
                        int intValue = (Integer) value;
                        // Values are turned into per-frame increments, so only the new part of
                        // each step is queued.
                        int delta = intValue - lastValue;
                        lastValue = intValue;
                        if (delta > 0) {
                            applyReboundOffset(delta);
                        }
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Queues a scroll from the accumulated offset back to 0, undoing the rebound.
                    scrollToEdgeOffset(0, 0);
                }
            });
            // Duration in milliseconds is 10 % of the remaining spline distance; for example, 2400
            // gives 240.
            long animDuration = (long) (animationDistance * SPRING_RATIO);
            animator.setDuration(animDuration);
            animator.start();
        }

        /**
         * Runs synchronously on the caller's thread: it picks the table slot nearest to the
         * current speed and measures how much distance and range remain from there to the end.
         */
        private void startEdgeRebound(float speed, EdgeDirection direction) {
            cancelled = false;
            edgeDirection = direction;
            float[] allDistances = HwOverScrollLayout.FlingCurve.getSplineDistances((int) flingVelocity);
            float[] allVelocities = HwOverScrollLayout.FlingCurve.getDistanceCoeffs();
            int index = HwOverScrollLayout.FlingCurve.findNearestIndex((int) speed);
            // An out-of-range index leaves the values from the previous rebound in place.
            if (index >= 0 && index < allDistances.length && index < allVelocities.length) {
                animationDistance = allDistances[allDistances.length - 1] - allDistances[index];
                animationRange = allVelocities[allVelocities.length - 1 - 1] - allVelocities[index];
            }
            run();
        }

        /**
         * TOP and LEFT steps are negative and BOTTOM and RIGHT steps positive, matching the sign
         * convention of the offsets.
         */
        private void applyReboundOffset(int distance) {
            if (cancelled) {
                return;
            }
            switch (edgeDirection) {
                case TOP:
                    startEdgeScroll(0, -distance);
                    break;
                case BOTTOM:
                    startEdgeScroll(0, distance);
                    break;
                case LEFT:
                    startEdgeScroll(-distance, 0);
                    break;
                case RIGHT:
                    startEdgeScroll(distance, 0);
                    break;
                default:
                    break;
            }
        }

        /**
         * Only makes later update steps skip their offset; the end listener still queues the
         * return to zero.
         */
        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Recorded in onFling from the dominant axis and the sign of the velocity. startFling and
     * startEdgeAnimation act only when it matches the edge the body has reached.
     */
    public enum FlingStartEdgeDirection {
        /**
         * Flag to indicate that fling start at top edge
         */
        TOP,
        /**
         * Flag to indicate that fling start at bottom edge
         */
        BOTTOM,
        /**
         * Flag to indicate that fling start at left edge
         */
        LEFT,
        /**
         * Flag to indicate that fling start at right edge
         */
        RIGHT
    }

    /**
     * Picks the sign of each rebound step in applyReboundOffset.
     */
    private enum EdgeDirection {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }
}
