package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.hihonor.dynamicanimation.interpolator.DampedSpringInterpolator;
import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.hnanimscene.ParameterInvalidException;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwbottomsheet.R;

import java.util.Arrays;

class HwViewDragHelper {

    /**
     * Idle state: There are no moving views.
     */
    public static final int STATE_IDLE = 0;

    /**
     * Dragging state: someone is dragging the view directly.
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * Settling state: the action of moving views programmatically.
     */
    public static final int STATE_SETTLING = 2;

    private static final String TAG = "HwViewDragHelper";
    private static final int INVALID_POINTER = -1;
    private static final int EDGE_SIZE_DP = 20;
    private static final int EDGE_RIGHT_FLAG = 0x2;
    private static final int EDGE_HORIZONTAL_MASK = 0x3;
    private static final float DEFAULT_DRAG_RATIO = 0.5f;
    private static final float DEFAULT_TOUCH_RATIO = 0.3f;
    private static final float DEFAULT_SETTLE_RATIO = 0.4f;
    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int SNAP_DURATION_FACTOR = 4;
    private static final int VELOCITY_UNITS_PER_SECOND = 1000;
    private static final int DIRECTION_HORIZONTAL = 1;
    private static final int EDGE_LEFT = 1;
    private static final int DURATION_BASE = 256;
    private static final int EDGE_RIGHT = 2;
    private static final int EDGE_TOP = 4;
    private static final int EDGE_BOTTOM = 8;

    private static final int SPRING_ITERATIONS = 15;
    private static final int DIRECTION_VERTICAL = 2;
    private static final int SPRING_MIN = 3;
    private static final int DEFAULT_SCROLL_DURATION = 500;
    private static final float DEFAULT_INTERPOLATOR_MIDPOINT = 0.5f;

    // AnimScene
    private static final String ANIMATOR_DURATION_SCALE_KEY = "animator_duration_scale";
    private static final String ANIM_SCENE_KEY = "bottomsheet";
    private static final String FLING_KEY = "fling";
    private static final String STIFFNESS_KEY = "stiffness";
    private static final String DAMPING_KEY = "damping";
    private static final String VALUE_THRESHOLD_KEY = "valueThreshold";
    private static final String APPEAR_ALL_KEY = "appearall";
    private static final String APPEAR_HALF_KEY = "appearhalf";
    private static final String HIDDEN_KEY = "hidden";
    private static final String BOUNCE_KEY = "bounce";

    /**
     * Static and shared by all helpers; each create call with a context overwrites it.
     */
    private static float sAnimatorDurationScale = 1.0f;

    // Current drag state; idle, dragging or settling
    private int viewDragState = STATE_IDLE;

    private final ViewGroup parentView;

    // Current drag view being dragged and moved.
    private View capturedView;

    // The second current view being move with the capturedView
    private View secondaryView;

    // The active pointer currently dragging the captured view.
    private int activePointerId = INVALID_POINTER;

    private float[] lastX;
    private float[] lastY;
    private float[] initialX;
    private float[] initialY;
    private int[] edgesTouched;
    private int[] edgesDragStarted;
    private int[] edgesLocked;
    private int activePointers;
    private float dragDampingFactor = 0.4f;
    private int touchSlop;
    private float minFlingVelocity;
    private float maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private int edgeSize;
    private Scroller scroller;
    private boolean releasing;
    private final Callback callback;
    private SpringInterpolator springInterpolator;
    private Interpolator firstHalfInterpolator;
    private Interpolator secondHalfInterpolator;
    private boolean useSpringSettle = true;
    /**
     * Integer.MIN_VALUE means no forced end point is set. It is cleared again once a forced settle
     * finishes.
     */
    int forcedFinalY = Integer.MIN_VALUE;
    int pendingAnimType = INVALID_POINTER;
    boolean useSpring = true;
    boolean useForcedFinalY = false;
    private AnimScene animScene;

    private final Runnable settleStopRunnable = new Runnable() {
        @Override
        public void run() {
            setDragState(STATE_IDLE);
        }
    };

    // The scroll interpolator is used when calculating how the capturedView should animate
    // while its scrolling.
    private final Interpolator scrollInterpolator = new Interpolator() {
        private static final float MIDPOINT = 0.5F;
        // hard-coded first and second half interpolators ratio
        private static final float FIRST_HALF_SCALE = 0.95F;
        private static final float SECOND_HALF_SCALE = 1.0F - FIRST_HALF_SCALE;

        @Override
        public float getInterpolation(float position) {
            // Fields are read on every frame, so changing useSpring or springInterpolator affects
            // a scroll that is already running.
            if (useSpring && springInterpolator != null) {
                return springInterpolator.getInterpolation(position);
            }

            // Without the bezier halves the progress stays 0, and the view holds its start
            // position until the scroll ends.
            if (firstHalfInterpolator == null || secondHalfInterpolator == null) {
                return 0;
            } else if (position < MIDPOINT) {
                // The first half of the time covers 95% of the distance. Example: position 0.25
                // maps to firstHalf(0.5) * 0.95.
                return firstHalfInterpolator.getInterpolation(position / MIDPOINT) * FIRST_HALF_SCALE;
            } else {
                // The second half covers the last 5%. Example: position 0.75 maps to
                // secondHalf(0.5) * 0.05 + 0.95.
                return secondHalfInterpolator.getInterpolation((position - MIDPOINT)
                        / (1.0f - MIDPOINT)) * SECOND_HALF_SCALE + FIRST_HALF_SCALE;
            }
        }
    };

    /**
     * The abstract <b>HwViewDragHelper</b>.
     */
    public abstract static class Callback {
        /**
         * Called the HwBottomSheet's <b>state</b> is changed.
         *
         * @param state the new state
         */
        public void onViewDragStateChanged(int state) {
        }

        /**
         * Called the captured view's position has changed
         *
         * @param changedView the view who's position is changed
         * @param left new left position
         * @param top new top position
         * @param dx Horizontal change caused since the last call back
         * @param dy Vertical change caused since the last call back
         */
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        /**
         * Called the HwBottomSheet's capturedView is captured
         *
         * @param capturedChild the HwBottomSheet's capturedView
         * @param activePointerId the active pointerId
         */
        public void onViewCaptured(View capturedChild, int activePointerId) {
        }

        /**
         * Called when the user releases the captured view.
         *
         * @param releasedChild the captured child view now being released/ended it's drag.
         * @param xVel the child's x velocity
         * @param yVel the child's y velocity
         */
        public void onViewReleased(View releasedChild, float xVel, float yVel) {
        }

        /**
         * Returns the index of the child to check at the given position, allowing children to be
         * searched in an order different from their order in views.
         *
         * @param childIndex the index
         * @return childIndex the child's position
         */
        public int getOrderedChildIndex(int childIndex) {
            return childIndex;
        }

        /**
         * Return value like below:
         * i > 0 : vertical scroll range is available.
         * i <= 0: no view vertical scroll range available.
         *
         * @param child capturedView
         * @return a view vertical scroll range
         */
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        /**
         * Return value like below:
         * i > 0 : horizontal scroll range is available.
         * i <= 0: no view horizontal scroll range available.
         *
         * @param child capturedView.
         * @return a view horizontal scroll range.
         */
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        /**
         * Called when the user's input indicates the HwBottomSheet start to trying to drag.
         *
         * @param child capturedView.
         * @param activePointerId the active pointerId.
         * @return true if the view may be captured for dragging.
         */
        public abstract boolean tryCaptureView(View child, int activePointerId);

        /**
         * Called when the user starts a drag from one of the tracked edges.
         *
         * @param edgeFlags the direction of the edge
         * @param pointerId the pointerId
         */
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }

        /**
         * Called when calculates that the user's input touch the drag edge.
         *
         * @param edgeFlags the edge-sensitive region in EDGE_SIZE.
         * @param pointerId the pointerId.
         */
        public void onEdgeTouched(int edgeFlags, int pointerId) {
        }

        /**
         * Called when a drag from an edge moves more across than along the edge direction.
         *
         * @param edgeFlags the edge that may be locked
         * @return true:lock, false:unlock
         */
        public boolean onEdgeLock(int edgeFlags) {
            return false;
        }

        /**
         * Restrict the horizontal motion of the dragged view.
         *
         * @param child the capturedView.
         * @param left new horizontal position for the capturedView's left
         * @param dx proposed change in position for left
         * @return the new horizontal position
         */
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        /**
         * Restrict the vertical motion of the dragged view.
         *
         * @param child the capturedView.
         * @param newTop new vertical position for the capturedView's top
         * @param dy proposed change in position for top
         * @return int the new vertical position
         */
        public int clampViewPositionVertical(View child, int newTop, int dy) {
            return 0;
        }
    }

    /**
     * Constructor to get a HwViewDragHelper.
     *
     * @param context the application's context
     * @param parentView contain the dragged view
     * @param callback  the HwViewDragHelper callback
     */
    private HwViewDragHelper(@NonNull Context context, @NonNull ViewGroup parentView, @NonNull Callback callback) {
        // Init fields handling settle scrolling.
        scroller = new Scroller(context, scrollInterpolator);

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.parentView = parentView;
        this.callback = callback;

        // Rounded to the nearest pixel. Example: density 2.75 gives 2.75 * 20 + 0.5 = 55.5, so
        // edgeSize is 55.
        edgeSize = (int) (context.getResources().getDisplayMetrics().density * EDGE_SIZE_DP + 0.5f);

        try {
            animScene = new AnimScene(parentView.getContext(), "bottomsheet_mq");
        } catch (ParameterInvalidException exception) {
            HnLogger.error(TAG, exception.getMessage());
        }
    }

    /**
     * Get a HwViewDragHelper that settles with {@link SpringInterpolator}.
     *
     * @param parentView Parent view to support
     * @param sensitivity Multiplier for how sensitive the helper should be about detecting the
     *            start of a drag. Larger values are more sensitive. 1.0f is normal.
     * @param callback Callback to provide information about the drag.
     * @param instance the application's context, using to get the system configuration
     *            ANIMATOR_DURATION_SCALE_KEY
     * @return HwViewDragHelper instance
     * @see ViewGroup
     */
    public static HwViewDragHelper create(@NonNull ViewGroup parentView, float sensitivity,
                                          @NonNull Callback callback, Context instance) {
        return create(parentView, sensitivity, callback, instance, true);
    }

    /**
     * Get a HwViewDragHelper.
     *
     * @param parentView Parent view to support dragging in
     * @param sensitivity Multiplier for how sensitive the helper should be about detecting the
     * start of a drag. Larger values are more sensitive. 1.0f is normal.
     * @param callback Callback to provide information about the drag.
     * @param instance the application's context, using to get the system configuration
     * ANIMATOR_DURATION_SCALE_KEY.
     * @param useSpringSettle true: settle with {@link SpringInterpolator};
     * false: settle with {@link DampedSpringInterpolator}.
     * @return HwViewDragHelper instance
     * @see ViewGroup
     */
    public static HwViewDragHelper create(@NonNull ViewGroup parentView, float sensitivity, @NonNull Callback callback,
                                          Context instance, boolean useSpringSettle) {
        HwViewDragHelper helper = create(parentView, callback);
        helper.useSpringSettle = useSpringSettle;
        // Larger sensitivity gives a smaller slop. Example: sensitivity 2 halves a slop of 24 to
        // 12. Zero is treated as 1.
        final float scale = Float.compare(sensitivity, 0.0f) == 0 ? 1.0f : 1 / sensitivity;
        helper.touchSlop = (int) (helper.touchSlop * scale);

        if (instance != null) {
            sAnimatorDurationScale = Settings.Global.getFloat(instance.getContentResolver(),
                    ANIMATOR_DURATION_SCALE_KEY, 1.0f);
        } else {
            sAnimatorDurationScale = 1.0f;
        }

        return helper;
    }

    /**
     * Re-reads the fling velocities and edge size for a new configuration (the density may have
     * changed). The touch slop keeps the sensitivity it was created with.
     */
    public void updateConfiguration() {
        final Context context = parentView.getContext();
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        edgeSize = (int) (context.getResources().getDisplayMetrics().density * EDGE_SIZE_DP + 0.5f);
    }

    /**
     * Set drag damping parameter
     *
     * @param damp float dragging distance's damping, value between 0.0 and 1.0.
     */
    void setDragDampingFactor(@FloatRange(from = 0f, to = 1f) float damp) {
        // Multiplies downward moves only: 1 leaves them undamped, 0 stops downward dragging.
        dragDampingFactor = damp;
    }

    /**
     * Get dragging distance's damping.
     *
     * @return float dragging distance's damping
     */
    float getDragDampingFactor() {
        return dragDampingFactor;
    }

    /**
     * The position is recorded before the capture attempt so edgesTouched is filled in for
     * handlePointerDownSimpleEdges.
     */
    private void handleTouchDown(MotionEvent ev) {
        final float actionDownX = ev.getX();
        final float actionDownY = ev.getY();
        final int pointerId = ev.getPointerId(0);
        final View touchedView = findTopChildUnder((int) actionDownX, (int) actionDownY);

        recordInitialPosition(actionDownX, actionDownY, pointerId);
        tryCaptureViewForPointer(touchedView, pointerId);
        handlePointerDownSimpleEdges(pointerId);
    }

    private boolean dragCapturedViewNoDamping(MotionEvent ev) {
        return dragCapturedView(ev, false);
    }

    private boolean dragCapturedView(MotionEvent ev, boolean damp) {
        // The capturedView being dragged didn't change. Someone changed our activePointerIndex,
        // or we don't have one at all.
        final int activeIndex = ev.findPointerIndex(activePointerId);
        if (activeIndex == -1) {
            return false;
        }
        final float y = ev.getY(activeIndex);
        if (!isValidPointerFloats(activePointerId, lastX, lastY)) {
            return false;
        }
        // Only the vertical axis is dragged: the left edge is passed back unchanged with dx 0, so
        // the view never moves sideways here. Only downward moves (dy > 0) are damped. Example: dy
        // 50 with factor 0.4 moves the view 20 px.
        float dy = y - lastY[activePointerId];
        if (damp && Float.compare(dy, 0.0f) > 0) {
            dy *= dragDampingFactor;
        }
        // The cast truncates. A 0.9 px move shifts the view 0 px while lastY still advances, so
        // fractions of a pixel are dropped and not carried over.
        final int top = capturedView.getTop() + (int) dy;
        applyDragPosition(capturedView.getLeft(), top, 0, (int) dy);
        updateLastTouch(ev);
        return true;
    }

    private void dispatchViewReleased(float xVel, float yVel) {
        // The releasing flag brackets the callback. settleCapturedViewAt and flingCapturedView
        // work only while it is set.
        releasing = true;
        callback.onViewReleased(capturedView, xVel, yVel);
        releasing = false;

        // If the callback started neither a settle nor a new capture, the helper goes idle, which
        // also drops the captured view.
        if (viewDragState == STATE_DRAGGING) {
            // onViewReleased didn't call a method that would have changed this. Go ahead and idle.
            setDragState(STATE_IDLE);
        }
    }

    private void applyDragPosition(int l, int t, int dx, int dy) {
        int clampedX = l;
        int clampedY = t;
        final int oldLeft = capturedView.getLeft();
        final int oldTop = capturedView.getTop();
        if (dy != 0) {
            // Drag vertically, clamp top position by Callback.
            clampedY = callback.clampViewPositionVertical(capturedView, t, dy);
            capturedView.offsetTopAndBottom(clampedY - oldTop);
            if (secondaryView != null) {
                secondaryView.offsetTopAndBottom(clampedY - oldTop);
            }
        }
        if (dx != 0) {
            // Drag horizontally, clamp left position by Callback.
            clampedX = callback.clampViewPositionHorizontal(capturedView, l, dx);
            capturedView.offsetLeftAndRight(clampedX - oldLeft);
            if (secondaryView != null) {
                secondaryView.offsetLeftAndRight(clampedX - oldLeft);
            }
        }

        // If dragged, callback onViewPositionChanged by normal.
        if (dx != 0 || dy != 0) {
            final int clampedDx = clampedX - oldLeft;
            final int clampedDy = clampedY - oldTop;
            callback.onViewPositionChanged(capturedView,
                    clampedX, clampedY, clampedDx, clampedDy);
        }
    }

    private void handlePointerUp(MotionEvent ev, int pointerUpIndex) {
        final int pointerId = ev.getPointerId(pointerUpIndex);
        // Only a lift of the active pointer during a drag looks for a replacement pointer still
        // over the captured view. If none is found, the view is released with the tracked
        // velocity.
        if (pointerId == activePointerId && viewDragState == STATE_DRAGGING) {
            // Try to hand the capture over to another pointer over the captured view.
            int newActivePointer = INVALID_POINTER;
            final int pointerCount = ev.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                final int id = ev.getPointerId(i);
                if (id == activePointerId) {
                    // This one's going away, skip.
                    continue;
                }

                final float x = ev.getX(i);
                final float y = ev.getY(i);
                final View childViews = findTopChildUnder((int) x, (int) y);
                // tryCaptureViewForPointer has already moved activePointerId to the new pointer,
                // so this records the new owner.
                if (childViews == capturedView && tryCaptureViewForPointer(capturedView, id)) {
                    newActivePointer = activePointerId;
                    break;
                }
            }

            if (newActivePointer == INVALID_POINTER) {
                // No other pointer took over, release the view with the tracked velocity.
                flingWithVelocityTracker();
            }
        }
        // The lifted pointer's slots are cleared in every case, after any release has read them.
        clearPointerState(pointerId);
    }

    /**
     * Extra pointers are always recorded. When idle they may capture the child under them.
     * Otherwise they take over only if they land inside the captured view, and elsewhere they are
     * logged and ignored.
     */
    private void handlePointerDown(MotionEvent ev, int actionIndex) {
        final float x = ev.getX(actionIndex);
        final float y = ev.getY(actionIndex);
        final int pointerId = ev.getPointerId(actionIndex);
        recordInitialPosition(x, y, pointerId);

        if (viewDragState == STATE_IDLE) {
            // Try to capture in view idle state.
            final View childViews = findTopChildUnder((int) x, (int) y);
            tryCaptureViewForPointer(childViews, pointerId);
            handlePointerDownSimpleEdges(pointerId);
        } else if (isPointInView(capturedView, (int) x, (int) y)) {
            // Capture the held view directly.
            tryCaptureViewForPointer(capturedView, pointerId);
        } else {
            HnLogger.warning(TAG, "doActionPointerDown: Wrong State");
            return;
        }
    }

    private void updateLastTouch(MotionEvent ev) {
        final int pointerCount = ev.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            final float x = ev.getX(i);
            final float y = ev.getY(i);
            final int pointerId = ev.getPointerId(i);
            // If pointerId is illegal stop recording
            if (!isValidPointerFloats(pointerId, lastX, lastY)) {
                // Pointers after the first out-of-range ID in this event are not updated either.
                break;
            }
            lastX[pointerId] = x;
            lastY[pointerId] = y;
        }
    }

    /**
     * Only the array slots are zeroed, and only when every array can hold the ID. The pointer's
     * bit in activePointers stays set.
     */
    private void clearPointerState(int pointerId) {
        if (isValidPointerFloats(pointerId, initialX, initialY, lastX, lastY)
                && isValidPointerInts(pointerId, edgesTouched, edgesDragStarted, edgesLocked)) {
            initialX[pointerId] = 0;
            initialY[pointerId] = 0;
            lastX[pointerId] = 0;
            lastY[pointerId] = 0;
            edgesTouched[pointerId] = 0;
            edgesDragStarted[pointerId] = 0;
            edgesLocked[pointerId] = 0;
        }
    }

    private boolean isValidPointerFloats(int pointerId, float[]... pointers) {
        if (pointers == null) {
            return false;
        }
        for (float[] pointer : pointers) {
            if (pointer == null) {
                return false;
            }
            if (pointerId > pointer.length - 1 || pointerId < 0) {
                return false;
            }
        }
        return true;
    }

    private boolean isValidPointerInts(int pointerId, int[]... pointers) {
        if (pointers == null) {
            return false;
        }
        for (int[] pointer : pointers) {
            if (pointer == null) {
                return false;
            }
            if (pointerId > pointer.length - 1 || pointerId < 0) {
                return false;
            }
        }
        return true;
    }

    private boolean slideViewWithDefaults(int finalLeft, int finalTop, int xVel, int yVel) {
        return slideViewAt(finalLeft, finalTop, xVel, yVel, 0);
    }

    private void recordInitialPosition(float x, float y, int pointerId) {
        // The per-pointer arrays are indexed by pointer ID and grow to pointerId + 1, keeping
        // earlier values. All seven are replaced together so they always share one length.
        if (initialX == null || initialX.length <= pointerId) {
            float[] imx = new float[pointerId + 1];
            float[] imy = new float[pointerId + 1];
            float[] lmx = new float[pointerId + 1];
            float[] lmy = new float[pointerId + 1];
            int[] edges = new int[pointerId + 1];
            int[] edgeDragsStarted = new int[pointerId + 1];
            int[] edgeDragsLocked = new int[pointerId + 1];
            if (initialX != null) {
                System.arraycopy(initialX, 0, imx, 0, initialX.length);
                System.arraycopy(initialY, 0, imy, 0, initialY.length);
                System.arraycopy(lastX, 0, lmx, 0, lastX.length);
                System.arraycopy(lastY, 0, lmy, 0, lastY.length);
                System.arraycopy(edgesLocked, 0, edgeDragsLocked, 0, edgesLocked.length);
                System.arraycopy(this.edgesTouched, 0, edges, 0, this.edgesTouched.length);
                System.arraycopy(edgesDragStarted, 0, edgeDragsStarted, 0, edgesDragStarted.length);
            }

            initialX = imx;
            initialY = imy;
            lastX = lmx;
            lastY = lmy;
            edgesLocked = edgeDragsLocked;
            edgesTouched = edges;
            edgesDragStarted = edgeDragsStarted;
        }

        if (!isValidPointerFloats(pointerId, initialX, initialY, lastX, lastY)) {
            return;
        }
        if (!isValidPointerInts(pointerId, edgesTouched, edgesDragStarted, edgesLocked)) {
            return;
        }
        initialX[pointerId] = x;
        lastX[pointerId] = x;
        initialY[pointerId] = y;
        lastY[pointerId] = y;
        edgesTouched[pointerId] = computeEdgeFlags((int) x, (int) y);

        // Marks the pointer as down. Clearing a single pointer's state does not unset this bit;
        // only resetTouchTracking clears it.
        activePointers |= 1 << pointerId;
    }

    boolean tryCaptureViewForPointer(View toCapture, int pointerId) {
        // Already captured for pointer.
        if (toCapture == capturedView && activePointerId == pointerId) {
            return true;
        }
        // If defined capturedView and tryCaptureView, capture this view and return true.
        if (toCapture != null && callback.tryCaptureView(toCapture, pointerId)) {
            // activePointerId is set before captureChildView, which sets it again.
            activePointerId = pointerId;
            captureChildView(toCapture, pointerId);
            return true;
        }
        return false;
    }

    private void checkEdgeDrags(float dx, float dy, int pointerId) {
        if (!isValidPointerInts(pointerId, edgesDragStarted)) {
            return;
        }
        int edgesStarted = 0;
        if (shouldStartEdgeDrag(dx, dy, pointerId, EDGE_LEFT)) {
            edgesStarted |= EDGE_LEFT;
        }
        if (shouldStartEdgeDrag(dx, dy, pointerId, EDGE_RIGHT)) {
            edgesStarted |= EDGE_RIGHT;
        }
        // For top and bottom the arguments are swapped, so the first parameter of
        // shouldStartEdgeDrag is always the distance across the edge.
        if (shouldStartEdgeDrag(dy, dx, pointerId, EDGE_TOP)) {
            edgesStarted |= EDGE_TOP;
        }
        if (shouldStartEdgeDrag(dy, dx, pointerId, EDGE_BOTTOM)) {
            edgesStarted |= EDGE_BOTTOM;
        }

        if (edgesStarted != 0) {
            callback.onEdgeDragStarted(edgesStarted, pointerId);
            // Started edges accumulate, so the callback is told about each edge only once per
            // pointer.
            edgesDragStarted[pointerId] |= edgesStarted;
        }
    }

    private boolean shouldStartEdgeDrag(float dx, float dy, int pointerId, int dragEdge) {
        if (!isValidPointerInts(pointerId, edgesTouched, edgesLocked, edgesDragStarted)) {
            return false;
        }
        final float absDx = Math.abs(dx);
        final float absDy = Math.abs(dy);
        final boolean dragged = absDx > touchSlop || absDy > touchSlop;

        final boolean dragsStarted =
                (edgesDragStarted[pointerId] & dragEdge) == dragEdge
                || (edgesLocked[pointerId] & dragEdge) == dragEdge;
        // An edge qualifies if this pointer went down inside it, or if it is tracked at all,
        // whatever the down position was.
        final boolean edgeAllowed = (edgesTouched[pointerId] & dragEdge) == dragEdge
                || (edgesTracked & dragEdge) != 0;

        if (dragged && edgeAllowed && !dragsStarted) {
            // A drag running mostly along the edge is one whose across-edge distance is under half
            // of the along-edge distance. The callback may lock that edge for this pointer, and a
            // locked edge never starts a drag until the pointer state is cleared.
            if (absDx < absDy * DEFAULT_INTERPOLATOR_MIDPOINT && callback.onEdgeLock(dragEdge)) {
                edgesLocked[pointerId] |= dragEdge;
                return false;
            }
            // Movement across the edge must itself pass the touch slop. Each edge starts at most
            // once per pointer.
            return absDx > touchSlop && (edgesDragStarted[pointerId] & dragEdge) == 0;
        }
        return false;
    }

    private boolean exceedsTouchSlop(View childView, float dx, float dy) {
        if (childView == null) {
            return false;
        }
        boolean checkVertical = callback.getViewVerticalDragRange(childView) > 0;
        boolean checkHorizontal = callback.getViewHorizontalDragRange(childView) > 0;

        if (checkHorizontal && checkVertical) {
            // Axes count only when the callback gives them a positive drag range. With neither,
            // the slop is never exceeded.
            return dx * dx + dy * dy > touchSlop * touchSlop;
        } else if (checkHorizontal) {
            return Math.abs(dx) > touchSlop;
        } else if (checkVertical) {
            return Math.abs(dy) > touchSlop;
        }
        return false;
    }

    /**
     * Check if the given pointer ID represents a pointer that is currently down (to the best
     * of the HwViewDragHelper's knowledge).
     *
     * @param pointerId the pointerId.
     * @return true : is pressed; false : is not pressed.
     */
    public boolean isPointerDown(int pointerId) {
        return (activePointers & 1 << pointerId) != 0;
    }

    /**
     * Process a touch event without damping downward drags.
     *
     * @param ev MotionEvent.
     */
    public void processTouchEventSimple(MotionEvent ev) {
        processTouchEvent(ev, false);
    }

    /**
     * Check whether this HwViewDragHelper wants to intercept the current gesture. Pass the
     * MotionEvents received by the parent view's onInterceptTouchEvent to this method.
     *
     * @param ev MotionEvent
     * @return true Whether HwViewDragHelper wants to intercept the current gesture.
     */
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            HnLogger.error(TAG, "shouldInterceptTouchEvent: Motion event is null!");
            return false;
        }

        // While settling this returns false without sampling, so no touch state is kept for a
        // gesture that starts during a settle.
        if (viewDragState == STATE_SETTLING) {
            HnLogger.error(TAG, "shouldInterceptTouchEvent: STATE_SETTLING!");
            return false;
        }

        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();
        // A new gesture drops all previous pointer and velocity state before this event is
        // sampled.
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset during down action.
            resetTouchTracking();
        }

        addVelocitySample(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleInterceptDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                tryCaptureOnMove(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDownIntercept(ev, actionIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                clearPointerState(ev.getPointerId(actionIndex));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchTracking();
                break;
            default:
                break;
        }
        // Interception is requested only once a view has been captured and dragging has started.
        return viewDragState == STATE_DRAGGING;
    }

    private void handleInterceptDown(MotionEvent ev) {
        final float actionDownX = ev.getX();
        final float actionDownY = ev.getY();
        final int pointerId = ev.getPointerId(0);
        final View touchedView = findTopChildUnder((int) actionDownX, (int) actionDownY);

        recordInitialPosition(actionDownX, actionDownY, pointerId);
        if (viewDragState == STATE_SETTLING && touchedView == capturedView) {
            tryCaptureViewForPointer(touchedView, pointerId);
        }

        handlePointerDownSimpleEdges(pointerId);
    }

    private void tryCaptureOnMove(MotionEvent ev) {
        if (initialY == null || initialX == null) {
            return;
        }

        final int pointerCount = ev.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            final int pointerId = ev.getPointerId(i);
            // If pointerId is illegal, stop recording.
            if (!isValidPointerFloats(pointerId, initialX, initialY)) {
                // Returns rather than breaks, so lastX and lastY are not updated for this event.
                return;
            }

            final float x = ev.getX(i);
            final float y = ev.getY(i);
            final float dx = x - initialX[pointerId];
            final float dy = y - initialY[pointerId];
            final View childView = findTopChildUnder((int) x, (int) y);
            // The slop test uses the total displacement since the down event, on only the axes the
            // callback gives a drag range.
            final boolean dragged = exceedsTouchSlop(childView, dx, dy);
            if (dragged) {
                final int oldTop = childView.getTop();
                final int clampedTop = callback.clampViewPositionVertical(childView,
                        oldTop + (int) dy, (int) dy);
                final int oldLeft = childView.getLeft();
                final int clampedLeft = callback.clampViewPositionHorizontal(childView,
                        oldLeft + (int) dx, (int) dx);
                final int horizontalDragRange = callback.getViewHorizontalDragRange(childView);
                final int verticalDragRange = callback.getViewVerticalDragRange(childView);
                // Asks the callback where the child would go. If it would not move on either axis,
                // the scan stops without capturing or checking edges for the remaining pointers.
                final boolean toCaptureXMin = clampedLeft != oldLeft && horizontalDragRange >= 0;
                final boolean toCaptureYMin = clampedTop != oldTop && verticalDragRange >= 0;

                // The callback allows no movement on either axis.
                if (!toCaptureXMin && !toCaptureYMin) {
                    break;
                }
            }
            checkEdgeDrags(dx, dy, pointerId);
            if (viewDragState == STATE_DRAGGING) {
                break;
            }

            if (dragged && tryCaptureViewForPointer(childView, pointerId)) {
                break;
            }
        }
        updateLastTouch(ev);
    }

    private void handlePointerDownIntercept(MotionEvent ev, int actionIndex) {
        final float pointerDownX = ev.getX(actionIndex);
        final float pointerDownY = ev.getY(actionIndex);
        final int pointerId = ev.getPointerId(actionIndex);

        recordInitialPosition(pointerDownX, pointerDownY, pointerId);
        if (viewDragState == STATE_IDLE) {
            handlePointerDownSimpleEdges(pointerId);
        } else if (viewDragState == STATE_SETTLING) {
            final View childView = findTopChildUnder((int) pointerDownX, (int) pointerDownY);
            if (childView == capturedView) {
                tryCaptureViewForPointer(childView, pointerId);
            }
        } else {
            HnLogger.warning(TAG, "interceptActionPointerDown: Wrong drag view state!");
        }
    }

    /**
     * Process a touch event received by the parent view and move the captured view along
     * with it.
     *
     * @param ev The MotionEvent.
     * @param isAdd whether downward drags are damped by the drag damping factor
     */
    public void processTouchEvent(MotionEvent ev, boolean isAdd) {
        if (ev == null) {
            HnLogger.warning(TAG, "processTouchEvent: Parameter motionEvent is null");
            return;
        }
        final int action = ev.getActionMasked();
        // Reset happens before the sample is added so the new gesture's velocity starts with its
        // own down event.
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset during down action
            resetTouchTracking();
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        dispatchTouchAction(ev, isAdd);
    }

    private void dispatchTouchAction(MotionEvent ev, boolean dragFlag) {
        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                processMoveEvent(ev, dragFlag);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown(ev, actionIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev, actionIndex);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel releases the view with zero velocity instead of the tracked one.
                if (viewDragState == STATE_DRAGGING) {
                    dispatchViewReleased(0.0F, 0.0F);
                }
                resetTouchTracking();
                break;
            case MotionEvent.ACTION_UP:
                // The fling must run before resetTouchTracking, which recycles the velocity
                // tracker it reads.
                if (viewDragState == STATE_DRAGGING) {
                    flingWithVelocityTracker();
                }
                resetTouchTracking();
                break;
            default:
                break;
        }
    }

    private void processMoveEvent(MotionEvent ev, boolean dragFlag) {
        // With the bezier settle (useSpring false) a move can grab the view while it is still
        // settling. With the spring settle, moves during settling only go through the capture
        // checks below.
        if (viewDragState == STATE_DRAGGING || (viewDragState == STATE_SETTLING && !useSpring)) {
            dragCapturedView(ev, dragFlag);
        } else {
            // Check to see if any pointer is now over topChild.
            final int pointerCount = ev.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                final int pointerId = ev.getPointerId(i);
                final float x = ev.getX(i);
                final float y = ev.getY(i);
                // If pointerId is illegal stop recording
                if (!isValidPointerFloats(pointerId, lastX, lastY)) {
                    break;
                }

                // Only vertical travel counts when deciding to capture from a move, so horizontal
                // edges can never start from here.
                final float dx = 0.0F;
                // Displacement is measured from the down point, not the last event. It is damped
                // the same way as a drag, so the slop test sees the damped distance. Example: dy
                // 40 with factor 0.4 becomes 16.
                float dy = y - initialY[pointerId];
                if (dragFlag && Float.compare(dy, 0.0f) > 0) {
                    dy *= dragDampingFactor;
                }

                checkEdgeDrags(dx, dy, pointerId);
                if (viewDragState == STATE_DRAGGING) {
                    break;
                }

                final View childView = findTopChildUnder((int) x, (int) y);
                if (exceedsTouchSlop(childView, dx, dy)
                        && tryCaptureViewForPointer(childView, pointerId)) {
                    break;
                }
            }
        }
    }

    /**
     * Velocities are in pixels per second and capped at maxFlingVelocity. After clamping,
     * magnitudes below minFlingVelocity become 0. Example: with min 50 and max 4000, -5000 becomes
     * -4000 and 30 becomes 0.
     */
    private void flingWithVelocityTracker() {
        velocityTracker.computeCurrentVelocity(VELOCITY_UNITS_PER_SECOND, maxFlingVelocity);
        final float yVel = clampVelocityFloat(velocityTracker.getYVelocity(activePointerId),
                minFlingVelocity, maxFlingVelocity);
        final float xVel = clampVelocityFloat(velocityTracker.getXVelocity(activePointerId),
                minFlingVelocity, maxFlingVelocity);
        dispatchViewReleased(xVel, yVel);
    }

    /**
     * Settle the captured view to the given position with the fling animation type.
     * Only valid inside a call to {@link Callback#onViewReleased(View, float, float)}.
     *
     * @param finalLeft the final left position of the captured view
     * @param finalTop the final top position of the captured view
     * @return true if a settle animation was started
     */
    public boolean smoothSlideTo(int finalLeft, int finalTop) {
        return settleCapturedViewAt(finalLeft, finalTop, 0);
    }

    private boolean slideViewAt(int finalLeft, int finalTop, int xVel,
                                int yVel, int animType) {
        if (useForcedFinalY) {
            pendingAnimType = animType;
        }

        if (capturedView == null) {
            HnLogger.warning(TAG, "slideViewAt: mCapturedView is null!");
            return false;
        }

        final int startLeft = capturedView.getLeft();
        final int startTop = capturedView.getTop();
        final int dlx = finalLeft - startLeft;
        final int dly = finalTop - startTop;
        // A zero-distance request goes idle at once and stops any running scroll, returning false.
        if (dlx == 0 && dly == 0) {
            setDragState(STATE_IDLE);
            scroller.abortAnimation();
            return false;
        }

        float duration = 0.0f;
        // If building the spring fails, the interpolator from the previous settle is kept. If
        // there was none, the duration is 0.
        if (useSpring) {
            setupSettleAnimation(yVel, dly, animType);
            if (springInterpolator != null) {
                duration = springInterpolator.getModel().getEstimatedDuration();
            }
        } else {
            // The bezier halves are loaded lazily on the first non-spring settle and then reused.
            if (firstHalfInterpolator == null || secondHalfInterpolator == null) {
                final Context context = capturedView.getContext();
                firstHalfInterpolator = AnimationUtils.loadInterpolator(context, R.anim.hwbottomsheet_cubic_bezier_interpolator_1);
                secondHalfInterpolator = AnimationUtils.loadInterpolator(context, R.anim.hwbottomsheet_cubic_bezier_interpolator_2);
            }
            duration = DEFAULT_SCROLL_DURATION;
        }
        // The system animator duration scale stretches or shortens every settle. A scale of 0
        // gives a zero-length scroll that finishes on the first computeScrollOffset.
        duration *= sAnimatorDurationScale;

        // The scroller always runs in scroll mode here. scrollInterpolator turns its time fraction
        // into progress, so the curve depends on useSpring and the interpolators prepared just
        // above.
        scroller.startScroll(startLeft, startTop, dlx, dly, (int) duration);
        setDragState(STATE_SETTLING);
        return true;
    }

    private void handlePointerDownSimpleEdges(int pointerId) {
        if (pointerId >= 0 && pointerId < edgesTouched.length) {
            // Only edges that were both touched and tracked are reported.
            final int edgesBeingTouched = edgesTouched[pointerId] & edgesTracked;
            if (edgesBeingTouched != 0) {
                callback.onEdgeTouched(edgesBeingTouched, pointerId);
            }
        }
    }

    private void setupSettleAnimation(int velY, int dy, int animType) {
        int stiffness = 0;
        int damping = 0;
        float valueThreshold = 0.0f;

        try {
            if (animScene != null) {
                // animType selects a parameter set: 0 fling, 1 appearall, 2 hidden, 3 bounce, 4
                // appearhalf. Any other type, or a missing scene, uses stiffness 600, damping 40
                // and threshold 0.001.
                if (animType == 0) {
                    stiffness = (int) animScene.getParameter(ANIM_SCENE_KEY, FLING_KEY, STIFFNESS_KEY, AnimScene.TypeValue.TYPE_INT);
                    damping = (int) animScene.getParameter(ANIM_SCENE_KEY, FLING_KEY, DAMPING_KEY, AnimScene.TypeValue.TYPE_INT);
                    valueThreshold = (float) animScene.getParameter(ANIM_SCENE_KEY, FLING_KEY, VALUE_THRESHOLD_KEY, AnimScene.TypeValue.TYPE_FLOAT);
                } else if (animType == 1) {
                    stiffness = (int) animScene.getParameter(ANIM_SCENE_KEY, APPEAR_ALL_KEY, STIFFNESS_KEY, AnimScene.TypeValue.TYPE_INT);
                    damping = (int) animScene.getParameter(ANIM_SCENE_KEY, APPEAR_ALL_KEY, DAMPING_KEY, AnimScene.TypeValue.TYPE_INT);
                    valueThreshold = (float) animScene.getParameter(ANIM_SCENE_KEY, APPEAR_ALL_KEY, VALUE_THRESHOLD_KEY, AnimScene.TypeValue.TYPE_FLOAT);
                } else if (animType == 2) {
                    stiffness = (int) animScene.getParameter(ANIM_SCENE_KEY, HIDDEN_KEY, STIFFNESS_KEY, AnimScene.TypeValue.TYPE_INT);
                    damping = (int) animScene.getParameter(ANIM_SCENE_KEY, HIDDEN_KEY, DAMPING_KEY, AnimScene.TypeValue.TYPE_INT);
                    valueThreshold = (float) animScene.getParameter(ANIM_SCENE_KEY, HIDDEN_KEY, VALUE_THRESHOLD_KEY, AnimScene.TypeValue.TYPE_FLOAT);
                } else if (animType == 3) {
                    stiffness = (int) animScene.getParameter(ANIM_SCENE_KEY, BOUNCE_KEY, STIFFNESS_KEY, AnimScene.TypeValue.TYPE_INT);
                    damping = (int) animScene.getParameter(ANIM_SCENE_KEY, BOUNCE_KEY, DAMPING_KEY, AnimScene.TypeValue.TYPE_INT);
                    valueThreshold = (float) animScene.getParameter(ANIM_SCENE_KEY, BOUNCE_KEY, VALUE_THRESHOLD_KEY, AnimScene.TypeValue.TYPE_FLOAT);
                } else if (animType == 4) {
                    stiffness = (int) animScene.getParameter(ANIM_SCENE_KEY, APPEAR_HALF_KEY, STIFFNESS_KEY, AnimScene.TypeValue.TYPE_INT);
                    damping = (int) animScene.getParameter(ANIM_SCENE_KEY, APPEAR_HALF_KEY, DAMPING_KEY, AnimScene.TypeValue.TYPE_INT);
                    valueThreshold = (float) animScene.getParameter(ANIM_SCENE_KEY, APPEAR_HALF_KEY, VALUE_THRESHOLD_KEY, AnimScene.TypeValue.TYPE_FLOAT);
                } else {
                    stiffness = 600;
                    damping = 40;
                    valueThreshold = 0.001f;
                }
            } else {
                HnLogger.warning(TAG, "mAnimScene is null!");
                stiffness = 600;
                damping = 40;
                valueThreshold = 0.001f;
            }
            // With no distance to travel the raw velocity is passed unchanged, which avoids
            // dividing by zero.
            int initialVelocity = velY;
            if (dy != 0) {
                // The velocity is expressed per pixel of travel because the spring runs on a 0..1
                // range. Integer division truncates toward zero: velY 1200, dy 400 gives 3; velY
                // 300, dy 400 gives 0. A velocity against the direction of travel gives a negative
                // value.
                initialVelocity = velY / dy;
            }

            // The spring targets 1.0 because scrollInterpolator returns a progress fraction, not
            // pixels.
            if (useSpringSettle) {
                springInterpolator = new SpringInterpolator(stiffness,
                        damping, 1.0F, initialVelocity, valueThreshold);
            } else {
                springInterpolator = new DampedSpringInterpolator(stiffness,
                        damping, 1.0F, initialVelocity, valueThreshold);
            }

        } catch (ParameterInvalidException exception) {
            HnLogger.error(TAG, "can't get parameter: " + exception.getMessage());
        }
    }

    /**
     * If a HwBottomSheet has been captured, this method can be called by methods outside the
     * HwViewDragHelper to settle the HwBottomSheet to a new final position.
     * Only valid inside a call to {@link Callback#onViewReleased(View, float, float)}.
     *
     * @param finalLeft Final left position of capturedView.
     * @param finalTop Final top position of capturedView.
     * @param animType the animate type
     * @return true if animation should continue through resume, false if the animation is finished
     */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop, int animType) {
        // Only works inside onViewReleased, while the velocity tracker still holds the gesture.
        if (!releasing) {
            HnLogger.warning(TAG, "Cannot settleCapturedViewAt outside of a call to Callback"
                    + "#onViewReleased");
            return false;
        }

        // Unlike a release, the raw tracker velocities are used here, without the minimum-velocity
        // cut.
        return slideViewAt(finalLeft, finalTop, (int) velocityTracker.getXVelocity(activePointerId),
                (int) velocityTracker.getYVelocity(activePointerId), animType);
    }

    /**
     * Fling the captured view with the tracked velocity within the given bounds.
     * Only valid inside a call to {@link Callback#onViewReleased(View, float, float)}.
     *
     * @param minLeft minimum left position of the captured view
     * @param minTop minimum top position of the captured view
     * @param maxLeft maximum left position of the captured view
     * @param maxTop maximum top position of the captured view
     */
    public void flingCapturedView(int minLeft, int minTop, int maxLeft, int maxTop) {
        if (!releasing) {
            HnLogger.warning(TAG, "Cannot flingCapturedView outside of a call to Callback"
                    + "#onViewReleased");
            return;
        }
        // The state is set before the fling starts. Scroller.fling runs its own deceleration and
        // does not use scrollInterpolator.
        setDragState(STATE_SETTLING);
        scroller.fling(capturedView.getLeft(), capturedView.getTop(),
                (int) velocityTracker.getXVelocity(activePointerId),
                (int) velocityTracker.getYVelocity(activePointerId),
                minLeft, maxLeft, minTop, maxTop);
    }

    /**
     * If a HwBottomSheet has been captured, this method can be called by methods outside the
     * HwViewDragHelper to settle the HwBottomSheet to a new final position with second view.
     * <p>The secondView follow the capturedView animation</p>
     *
     * @param child drag view which will settle to a new position with second view
     * @param finalLeft Final left position of capturedView
     * @param finalTop Final top position of capturedView
     * @param animType the animate type
     * @param secondView second view which will follow the drag view to a position together
     * @return true if animation should continue through resume, false if the animation is finished
     */
    public boolean slideViewWithSecondary(@NonNull View child, int finalLeft, int finalTop, int animType, View secondView) {
        // Takes over the captured view directly. It skips tryCaptureView, onViewCaptured and the
        // parent check, and no pointer owns the view.
        activePointerId = INVALID_POINTER;
        capturedView = child;
        secondaryView = secondView;
        boolean isSlide = slideViewAt(finalLeft, finalTop, 0, 0, animType);

        // setDragState clears capturedView only when the state actually changes. If the helper was
        // already idle, the view assigned above would otherwise stay captured after a
        // zero-distance slide.
        if (!isSlide && viewDragState == STATE_IDLE && capturedView != null) {
            capturedView = null;
        }
        return isSlide;
    }

    /**
     * Set the view that moves together with the captured view.
     *
     * @param secondView the view following the captured view
     */
    public void setSecondaryView(View secondView) {
        secondaryView = secondView;
    }

    /**
     * Move a settling captured view straight to the scroller's final position and go idle.
     */
    public void continueSettling() {
        boolean keepGoing = true;
        if (capturedView == null) {
            return;
        }
        if (viewDragState == STATE_SETTLING) {
            keepGoing = scroller.computeScrollOffset();
            // Uses the final position, not the current one, so the view jumps straight to the end
            // of the settle.
            final int finalLeft = scroller.getFinalX();
            final int finalTop = scroller.getFinalY();
            final int dx = finalLeft - capturedView.getLeft();
            final int dy = finalTop - capturedView.getTop();
            // If the scroller has already stopped and the view is not at the final Y, nothing is
            // moved and the state stays STATE_SETTLING.
            if (!keepGoing && dy != 0) {
                HnLogger.warning(TAG, "continueSettling return true, "
                        + "isContinueScrolling = false, deltaY = " + dy);
                return;
            }
            offsetCapturedView(finalLeft, finalTop, dx, dy);
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
        }
    }

    /**
     * Move the settling captured view to the scroller's current position.
     *
     * @param shouldPost whether going idle is posted to the parent view instead of done at once
     * @return true if animation should continue through resume, false if the animation is finished
     */
    public boolean continueSettlingWithPost(boolean shouldPost) {
        if (capturedView == null) {
            return false;
        }
        if (viewDragState != STATE_SETTLING) {
            return false;
        }
        boolean keepGoing = scroller.computeScrollOffset();
        int finalLeft = scroller.getCurrX();
        int finalTop = scroller.getCurrY();
        int dx = finalLeft - capturedView.getLeft();
        int dy = finalTop - capturedView.getTop();
        if (useForcedFinalY) {
            // Rescale the progress so the view ends at the forced final position.
            final int start = scroller.getStartY();
            final int end = scroller.getFinalY();
            final int re = finalTop - start;
            final int ra = end - start;
            if (forcedFinalY != Integer.MIN_VALUE && end != forcedFinalY && ra != 0) {
                final float ratio = (float) (re) / ra;
                // Rescales the scroller's progress onto the forced end point. Example: start 100,
                // scroller end 500, current 300 gives ratio 200 / 400 = 0.5; with forcedFinalY 700
                // the top becomes 100 + 0.5 * 600 = 400. A zero travel (ra == 0) or no forced
                // value leaves the scroller's own position.
                finalTop = start + (int) (ratio * (forcedFinalY - start));
            }
            dy = finalTop - capturedView.getTop();
        }

        // The scroller has stopped but the view is not at its position. abort() resets tracking
        // and goes idle, yet this returns true, so callers cannot rely on the return value alone
        // for the state.
        if (!keepGoing && dy != 0) {
            abort();
            HnLogger.warning(TAG, "continueSettling return true, "
                    + "isContinueScrolling = false, deltaY = " + dy);
            return true;
        }

        offsetCapturedView(finalLeft, finalTop, dx, dy);

        int realFinalY = useForcedFinalY ? forcedFinalY : scroller.getFinalY();
        // When the view has reached the (possibly forced) end point, the settle is finished early
        // even if the scroller still reports motion.
        boolean finishAnimation = finalLeft == scroller.getFinalX()
                && finalTop == realFinalY;
        if (keepGoing && finishAnimation) {
            // Close enough. The interpolator/scroller might think we're still moving.
            scroller.abortAnimation();
            if (useForcedFinalY) {
                forcedFinalY = Integer.MIN_VALUE;
            }
            keepGoing = !scroller.isFinished();
        }
        if (!keepGoing) {
            // When posting, the view stays in STATE_SETTLING until the parent's message queue runs
            // settleStopRunnable. Any setDragState before then removes it.
            if (!shouldPost) {
                setDragState(STATE_IDLE);
            } else {
                parentView.post(settleStopRunnable);
            }
        }
        return viewDragState == STATE_SETTLING;
    }

    /**
     * Call this at the *end* of your {@link ViewGroup#onInterceptTouchEvent(MotionEvent)} method and
     * at the end of your {@link ViewGroup#onTouchEvent(MotionEvent)} method.The HwViewDragHelper does
     * not know when the input stream stops unless it see an up or cancel event.
     */
    public void resetTouchTracking() {
        // Only gesture data is reset; the drag state and captured view are left unchanged.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        if (initialX == null) {
            return;
        }
        // The arrays keep their size and are zeroed in place.
        Arrays.fill(initialX, 0.0f);
        Arrays.fill(initialY, 0.0f);
        Arrays.fill(lastX, 0.0f);
        Arrays.fill(lastY, 0.0f);
        Arrays.fill(edgesTouched, 0);
        Arrays.fill(edgesDragStarted, 0);
        Arrays.fill(edgesLocked, 0);
        activePointers = 0;
        activePointerId = INVALID_POINTER;
    }

    /**
     * Capture the given child view with the given pointer ID. The callback will be involved.
     * This will put HwViewDragHelper into state STATE_DRAGGING immediately.
     *
     * @param childView Child view to capture and drag.
     * @param activePointerId Pointer to capture with.
     */
    public void captureChildView(View childView, int activePointerId) {
        if (childView == null) {
            HnLogger.warning(TAG, "captureChildView: Parameter childView is null");
            return;
        }
        // The view must be a direct child of parentView; deeper descendants are rejected.
        if (childView.getParent() != parentView) {
            HnLogger.warning(TAG, "captureChildView: Parameter must be a descendant of the"
                        + " HwViewDragHelper's tracked parent view (" + parentView + ")");
            return;
        }

        this.activePointerId = activePointerId;
        // The callback runs before capturedView is updated, so getCapturedView still returns the
        // previous view inside it.
        callback.onViewCaptured(childView, activePointerId);
        capturedView = childView;
        setDragState(STATE_DRAGGING);
    }

    /**
     * Abort the HwBottomSheetDialog gesture interactions, remove callbacks to the abandoned
     * gesture.
     */
    public void abort() {
        resetTouchTracking();
        if (viewDragState == STATE_SETTLING) {
            // Scroller.abortAnimation moves the current position to the final one, so the callback
            // below reports the jump to the end point. The view itself is not offset here.
            final int oldX = scroller.getCurrX();
            final int oldY = scroller.getCurrY();
            scroller.abortAnimation();
            final int newX = scroller.getCurrX();
            final int newY = scroller.getCurrY();
            callback.onViewPositionChanged(capturedView, newX, newY, newX - oldX, newY - oldY);
        }
        setDragState(STATE_IDLE);
    }

    /**
     * Check if the captured view is under the given coordinates.
     *
     * @param x X position to test against.
     * @param y Y position to test against.
     * @return  true : Yes, this view is captured; false : No, this view is not captured.
     */
    public boolean isCapturedViewAt(int x, int y) {
        return isPointInView(capturedView, x, y);
    }

    /**
     * Check if the given point lies within the bounds of the given view.
     *
     * @param view view to test against
     * @param x X position to test against
     * @param y Y position to test against
     * @return true if the point is inside the view
     */
    public boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }

        // Bounds are half-open: a view spanning 0 to 100 contains x 0 but not x 100.
        final boolean isHorizontal = x >= view.getLeft() && x < view.getRight();
        final boolean isVertical = y >= view.getTop() && y < view.getBottom();
        return isHorizontal && isVertical;
    }

    /**
     * Check if any pointer tracked in the current HwViewDragHelper's state is dragging in the
     * direction provided by the user.
     *
     * @param direction Combination of direction flags.
     * @return true: yes, some point is dragging;  false: no, no point is dragging.
     */
    public boolean isDraggingAnyPointer(int direction) {
        // Every slot is checked, but isDraggingInDirection ignores pointers whose down bit is
        // clear.
        final int indexCount = initialX.length;
        for (int i = 0; i < indexCount; i++) {
            if (isDraggingInDirection(direction, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An offset the capturedView.
     *
     * @param x1 the captured HwBottomSheetDialog current left
     * @param y1 the captured HwBottomSheetDialog current top
     * @param dx1  offset the HwBottomSheetDialog from the left
     * @param dy1 offset the HwBottomSheetDialog from the top
     */
    private void offsetCapturedView(int x1, int y1, int dx1, int dy1) {
        // Nothing moves and no callback fires when both offsets are zero.
        if (dx1 == 0 && dy1 == 0) {
            return;
        }

        if (dy1 != 0) {
            capturedView.offsetTopAndBottom(dy1);
            if (secondaryView != null) {
                secondaryView.offsetTopAndBottom(dy1);
            }
        }
        if (dx1 != 0) {
            capturedView.offsetLeftAndRight(dx1);
            if (secondaryView != null) {
                secondaryView.offsetLeftAndRight(dx1);
            }
        }
        // x1 and y1 are reported as given; they are expected to match the view after the offsets
        // above.
        callback.onViewPositionChanged(capturedView, x1, y1, dx1, dy1);
    }

    /**
     * Check if the given pointer is dragging past the touch slop in the given direction.
     *
     * @param direction combination of direction flags
     * @param pointerId the pointer ID to check
     * @return true if the pointer is dragging in the direction
     */
    public boolean isDraggingInDirection(int direction, int pointerId) {
        if (!isPointerDown(pointerId)) {
            return false;
        }
        final boolean checkHorizontal = (direction & DIRECTION_HORIZONTAL) == DIRECTION_HORIZONTAL;
        final boolean checkVertical = (direction & DIRECTION_VERTICAL) == DIRECTION_VERTICAL;
        if (!isValidPointerFloats(pointerId, lastX, initialX, lastY, initialY)) {
            return false;
        }
        final float dx = lastX[pointerId] - initialX[pointerId];
        final float dy = lastY[pointerId] - initialY[pointerId];

        if (checkHorizontal && checkVertical) {
            // Both axes use the straight-line distance. Example: dx 6 and dy 8 give 100, which
            // passes a slop of 8 because 100 > 64.
            return dx * dx + dy * dy > touchSlop * touchSlop;
        } else if (checkHorizontal) {
            return Math.abs(dx) > touchSlop;
        } else if (checkVertical) {
            return Math.abs(dy) > touchSlop;
        }
        return false;
    }

    /**
     * Check if any of the edges specified were initially touched in the currently active gesture.
     * If there is not currently a gesture active,or if no edges are specified, then this method
     * will return false.
     *
     * @param directions  flag IDs to indicate which edges composition {@link #EDGE_LEFT},
     * {@link #EDGE_TOP}, {@link #EDGE_RIGHT}, {@link #EDGE_BOTTOM}.
     * @return true if the edges were touched earlier in the current gesture
     */
    public boolean isEdgeTouchedAny(int directions) {
        final int count = edgesTouched.length;
        for (int i = 0; i < count; i++) {
            if (isEdgeTouched(directions, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if any of the edges specified were initially touched by the pointer with the specified ID.
     * If there is not currently a gesture active, or if no edges are specified, then this method
     * will return false.
     *
     * @param directions  flag IDs to indicate which edges composition {@link #EDGE_LEFT},
     * {@link #EDGE_TOP}, {@link #EDGE_RIGHT}, {@link #EDGE_BOTTOM}.
     * @param pointerId the pointer ID to get the edge flag with
     * @return true if the edges were touched earlier in the current gesture
     */
    public boolean isEdgeTouched(int directions, int pointerId) {
        if (!isValidPointerInts(pointerId, edgesTouched)) {
            return false;
        }
        // Edges count only for a pointer still marked down.
        return isPointerDown(pointerId) && (edgesTouched[pointerId] & directions) != 0;
    }

    private void dispatchTouchActionDefault(MotionEvent ev) {
        dispatchTouchAction(ev, false);
    }

    private void processMoveEventDefault(MotionEvent ev) {
        processMoveEvent(ev, false);
    }

    private int computeEdgeFlags(int startX, int startY) {
        int edgeFlags = 0;

        // Example: with edgeSize 55 and right 1080, an x above 1025 sets EDGE_RIGHT. A parent
        // narrower than twice the edge size can flag both sides at once.
        if (startX < parentView.getLeft() + edgeSize) {
            edgeFlags |= EDGE_LEFT;
        }
        if (startX > parentView.getRight() - edgeSize) {
            edgeFlags |= EDGE_RIGHT;
        }

        if (startY < parentView.getTop() + edgeSize) {
            edgeFlags |= EDGE_TOP;
        }
        if (startY > parentView.getBottom() - edgeSize) {
            edgeFlags |= EDGE_BOTTOM;
        }
        return edgeFlags;
    }

    /**
     * Find the topmost child of the parent view under the given point.
     *
     * @param x X position to test against
     * @param y Y position to test against
     * @return the topmost child under the point, or null
     */
    public View findTopChildUnder(int x, int y) {
        final int childCount = parentView.getChildCount();
        // Children are checked from the last index down, so the topmost drawn child wins. The
        // callback may remap the order.
        for (int i = childCount - 1; i >= 0; i--) {
            final View childView = parentView.getChildAt(callback.getOrderedChildIndex(i));
            // A null child ends the search with no result, even if lower children would match.
            if (null == childView) {
                HnLogger.warning(TAG, "findTopChildUnder: Child view is null！");
                return null;
            }

            // Find views that contain the x and y coordinates.
            final boolean horizontalContainmentOfTouch = x >= childView.getLeft()
                    && x < childView.getRight();
            final boolean verticalContainmentOfTouch = y >= childView.getTop()
                    && y < childView.getBottom();
            if (horizontalContainmentOfTouch && verticalContainmentOfTouch) {
                return childView;
            }
        }
        return null;
    }

    private int computeSettleDuration(View child, int dx, int dy, int xVel, int yVel) {
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final int clampedXVel = clampVelocityOrZero(xVel, (int) minFlingVelocity, (int) maxFlingVelocity);
        final int clampedYVel = clampVelocityOrZero(yVel, (int) minFlingVelocity, (int) maxFlingVelocity);
        final int absXVel = Math.abs(clampedXVel);
        final int absYVel = Math.abs(clampedYVel);
        final int addedVel = absXVel + absYVel;
        final int addedDistance = absDx + absDy;

        // Weight each axis by velocity when it has one, otherwise by distance.
        final float xWeight = computeRatio(clampedXVel, absXVel, addedVel, absDx, addedDistance);
        // Each axis is weighted by its share of velocity, or by its share of distance when its
        // velocity was cut to 0.
        final float yWeight = computeRatio(clampedYVel, absYVel, addedVel, absDy, addedDistance);
        return (int) (computeAxisDuration(callback.getViewHorizontalDragRange(child), dx, clampedXVel) * xWeight
                + computeAxisDuration(callback.getViewHorizontalDragRange(child), dy, clampedYVel) * yWeight);
    }

    private float computeRatio(int model, int xVel, int divisorX,
                               int distanceX, int divisorTotal) {
        if (divisorX == 0) {
            divisorX = 1;
        }
        if (divisorTotal == 0) {
            divisorTotal = 1;
        }
        // Example: velocities 1000 and 3000 give weights 0.25 and 0.75. With no velocity,
        // distances 300 and 100 give 0.75 and 0.25. Zero divisors are replaced by 1.
        return model != 0 ? (float) xVel / divisorX : (float) distanceX / divisorTotal;
    }

    private void addVelocitySample(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * The edges that are tracked for edge touches and edge drags.
     * @see #setEdgesTracked(int)
     */
    private int edgesTracked;

    /**
     * Settings for which edges of the view to track.
     *
     * @param edgeFlags the flag is EDGE_LEFT, EDGE_TOP, EDGE_RIGHT, EDGE_BOTTOM
     */
    public void setEdgesTracked(int edgeFlags) {
        edgesTracked = edgeFlags;
    }

    /**
     * Retrieve the capturedView this HwViewDragHelper is currently dragging, or null if no view is
     * captured.
     *
     * @return The capturedView this HwViewDragHelper is currently dragging or null if no
     * view is captured
     */
    public View getCapturedView() {
        return capturedView;
    }

    /**
     * Set drag state. There are three state types, can be STATE_IDLE,
     * STATE_DRAGGING, STATE_SETTLING, You can also get the type through {@link #getViewDragState()}
     *
     * @param state the drag state
     */
    void setDragState(int state) {
        if (viewDragState != state) {
            viewDragState = state;
            // Going idle always drops the captured view. Callers that still need it must read it
            // before this point.
            if (state == STATE_IDLE) {
                capturedView = null;
            }
            callback.onViewDragStateChanged(state);
        }
        // This runs on every call, even when the state is unchanged, so any state change cancels
        // an idle transition posted by continueSettlingWithPost.
        parentView.removeCallbacks(settleStopRunnable);
    }

    /**
     * Retrieve the pointerId of the drag view being captured.
     *
     * @return the pointerId.
     */
    public int getActivePointerId() {
        return activePointerId;
    }

    /**
     * Retrieve the views' current drag state, there are three kind of the view present state
     * and you can set the drag state
     * by calling {@link #setDragState(int)}
     * <p>Return the state is one the STATE_IDLE, STATE_DRAGGING or STATE_SETTLING</p>
     *
     * @return drag state
     */
    public int getViewDragState() {
        return viewDragState;
    }

    /**
     * MinFlingVelocity is the dragged view minimum fling threshold.
     *
     * @return minFlingVelocity
     */
    public float getMinFlingVelocity() {
        return minFlingVelocity;
    }

    /**
     * Set the minimum fling velocity; smaller released velocities are treated as zero.
     *
     * @param minFlingVelocity The Threshold velocity for minimum fling
     */
    public void setMinFlingVelocity(float minFlingVelocity) {
        this.minFlingVelocity = minFlingVelocity;
    }

    /**
     * Get the size of the edge-sensitive region in pixels.
     *
     * @return edgeSize
     */
    public int getEdgeSize() {
        return edgeSize;
    }

    /**
     * For finding the HwViewDragHelper touch slop.
     *
     * @return the HwViewDragHelper touch slop
     */
    public int getTouchSlop() {
        return touchSlop;
    }

    /**
     * New a HwViewDragHelper instance
     *
     * @param view contain the dragged view
     * @param callback the HwViewDragHelper callback
     * @return a HwViewDragHelper instance
     */
    public static HwViewDragHelper create(@NonNull ViewGroup view, @NonNull Callback callback) {
        return new HwViewDragHelper(view.getContext(), view, callback);
    }

    private int clampVelocityOrZero(int velocity, int minFlingVelocity,
                                    int maxFlingVelocity) {
        int absVelocity = Math.abs(velocity);

        if (absVelocity > maxFlingVelocity) {
            return velocity < 0 ? -maxFlingVelocity : maxFlingVelocity;
        } else if (absVelocity < minFlingVelocity) {
            return 0;
        }

        return velocity;
    }

    private float clampVelocityFloat(float velocity, float minFlingVelocity,
                                     float maxFlingVelocity) {
        float absVelocity = Math.abs(velocity);

        if (absVelocity > maxFlingVelocity) {
            return velocity < 0 ? -maxFlingVelocity : maxFlingVelocity;
        } else if (absVelocity < minFlingVelocity) {
            return 0;
        }

        return velocity;
    }

    private int computeAxisDuration(int dragRange, int delta, int absVelocity) {
        if (delta == 0) {
            return 0;
        }
        final int width = parentView.getWidth();
        final int halfWidth = width / 2;
        // Distance is measured as a share of the parent's width, capped at 1. A zero width counts
        // as a full width.
        final float distanceRatio = width == 0 ? 1.0f
                : Math.abs(delta) / (float) width;

        // Example: width 1080 and delta 540 give ratio 0.5, influence sin(0) = 0, so the result is
        // 540.
        final float distanceInfluenceForSnapDuration = halfWidth
                + halfWidth * distanceInfluenceForSnapDuration(
                        distanceRatio <= 1.0f ? distanceRatio : 1.0f);

        final int duration;
        final int velocity = Math.abs(absVelocity);
        if (velocity > 0) {
            // Example: 540 at velocity 2000 gives 4 * round(270) = 1080 ms, later capped to 600.
            duration = SNAP_DURATION_FACTOR * Math.round(
                    Math.abs(distanceInfluenceForSnapDuration / velocity) * VELOCITY_UNITS_PER_SECOND);
        } else {
            // Without velocity, the time grows with the share of the drag range. Example: delta
            // 540, range 1000 gives 1.54 * 256 = 394 ms.
            final float ratio = dragRange != 0 ? (float) Math.abs(delta) / dragRange + 1
                    : 1;
            duration = (int) (ratio * DURATION_BASE);
        }
        return Math.min(duration, MAX_SETTLE_DURATION);
    }

    private float distanceInfluenceForSnapDuration(float ratio) {
        float current = ratio;
        // The ratio is shifted to -0.5..0.5 and scaled by 0.3 * pi / 2. Example: ratio 1 gives
        // sin(0.236), about 0.233, so the result stays within halfWidth * (1 ± 0.233).
        current -= DEFAULT_DRAG_RATIO;
        // Center the values about 0.
        current *= DEFAULT_TOUCH_RATIO * Math.PI / 2;
        return (float) Math.sin(current);
    }
}
