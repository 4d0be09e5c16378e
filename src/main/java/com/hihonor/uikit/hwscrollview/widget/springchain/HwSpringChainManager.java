/*
 * Drives a vertical scroll view by dragging its rows: every child of the container gets a touch
 * listener and a listener on one SpringChain, and the touched row's index becomes the chain's
 * control index. Down, move and up events set or animate the control spring's value. The per-child
 * listeners turn that value into scrollBy calls or, at the edges, into row translations.
 * chainOffset is shared state holding how much of the spring value has already become scrolling.
 * On release the target is the drag end plus a projected fling distance, clamped to 0 through
 * -scrollRange, and an overshoot is handled by a follow or an inertia strategy.
 */
package com.hihonor.uikit.hwscrollview.widget.springchain;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.dynamicanimation.ChainSpring;
import com.hihonor.dynamicanimation.DynamicAnimation;
import com.hihonor.dynamicanimation.FlingModel;
import com.hihonor.dynamicanimation.SpringChain;
import com.hihonor.dynamicanimation.SpringChainListener;
import com.hihonor.dynamicanimation.interpolator.FlingInterpolator;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

/**
 * 弹簧链回弹实现
 */
public class HwSpringChainManager {
    /**
     * Stiffness handed to the OverScrollDamper that scales finger movement while the scroll view
     * sits at an edge.
     */
    private static final int DEFAULT_STIFFNESS = 1000;
    /**
     * Fling projection settings; updateSpringChainParam replaces the model's friction when kval is
     * above 0.
     */
    private static final int FLING_STIFFNESS = 1000;
    private static final float FLING_DAMPING_RATIO = .5f;
    /**
     * Limit on release velocity, in both directions, when a row already past the edge springs back
     * in endFollowOver.
     */
    private static final int MAX_FOLLOW_VELOCITY = 5000;
    /**
     * Value findPointerIndex returns when the tracked pointer is not in the event.
     */
    private static final int INVALID_POINTER_ID = -1;
    private static final String TAG = "HwSpringChainManager";
    private LinearLayout container;
    private int childCount = 0;
    private FlingInterpolator flingModel;
    private HwSpringChainParams params;
    private HwScrollView scrollView;
    private SpringChain springChain;
    private View touchedView;
    private float startRawY;
    /**
     * Chain position of the touched row at touch-down: chainOffset plus that row's translation.
     */
    private float startOffset;
    private float lastRawY;
    /**
     * Finger travel since touch-down after overscroll damping; added to startOffset to drive the
     * control spring.
     */
    private float accumulatedOffset;
    /**
     * Part of the spring value already applied as scrolling; a row's translation is the spring
     * value minus chainOffset.
     */
    private float chainOffset = 0;
    /**
     * Maximum scrollY, set from outside; stays 0 until setScrollRange is called, and bounds spring
     * values between 0 and -scrollRange.
     */
    private int scrollRange;
    private int pointerId;
    private com.hihonor.dynamicanimation.OverScrollDamper overScrollDamper;
    /**
     * Spring watched during an inertia overshoot, paired with inertiaListener;
     * removeInertiaListener clears both together.
     */
    private ChainSpring inertiaSpring;
    private DynamicAnimation.OnAnimationUpdateListener inertiaListener;

    public HwSpringChainManager(HwScrollView scrollView, LinearLayout container, HwSpringChainParams params) {
        // With a null argument nothing is stored and no touch listeners are installed, so the rows
        // get no spring behaviour.
        if (scrollView == null || container == null || params == null) {
            HnLogger.error(TAG, "HwSpringChainManager, param error");
            return;
        }
        this.container = container;
        this.scrollView = scrollView;
        this.params = params;
        createChildrenSpringChains();
    }

    /**
     * 创建链
     */
    public void createChildrenSpringChains() {
        if (container == null || scrollView == null) {
            HnLogger.error(TAG, "createChildrenSpringChains, mScrollLayout or mHwScrollView is null");
            return;
        }
        // With splitting off, multi-touch events go to the row that got the first pointer instead
        // of being spread over several rows.
        container.setMotionEventSplittingEnabled(false);
        childCount = container.getChildCount();
        flingModel = new FlingInterpolator(FLING_STIFFNESS, FLING_DAMPING_RATIO);
        // One spring per child; the child count is read only here, so rows added later get neither
        // a spring nor a listener unless this method runs again.
        springChain = SpringChain.create(childCount).setEnabled(true);
        // Delay is not applied here; only updateSpringChainParam sets it.
        springChain.setControlStiffness(params.getControlStiffness()).setControlDamping(params.getControlDamping());
        springChain.setDampingTransfer(params.getDampingTransfer()).setStiffnessTransfer(params.getStiffnessTransfer());
        overScrollDamper = new com.hihonor.dynamicanimation.OverScrollDamper(DEFAULT_STIFFNESS);
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child == null || springChain == null) {
                continue;
            }
            // Every row routes its touches through the same handler, which never consumes them.
            child.setOnTouchListener((view, motionEvent) -> onRowTouch(view, motionEvent));
            springChain.addSpringListener(new SpringChainListener() {
                @Override
                public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                    int viewIndex = container.indexOfChild(child);
                    // Rows other than the touched one just follow the chain, offset by what has
                    // already been scrolled.
                    if (touchedView == null || touchedView != child) {
                        child.setTranslationY(value - chainOffset);
                        return;
                    }
                    // Scroll view at its top and value above 0: there is nothing left to scroll,
                    // so chainOffset resets to 0 and the row itself is translated.
                    if (scrollView.getScrollY() == 0 && value > 0) {
                        chainOffset = 0;
                        child.setTranslationY(value - chainOffset);
                        return;
                    }
                    int scrollRange = HwSpringChainManager.this.scrollRange;
                    // Same at the far end: with scrollRange 800 and value -850, chainOffset
                    // becomes -800 and the row moves by -50.
                    if (scrollView.getScrollY() == scrollRange && value < -scrollRange) {
                        chainOffset = -scrollRange;
                        child.setTranslationY((int) (value - chainOffset));
                        return;
                    }
                    // Otherwise the change since the last update is scrolled: chainOffset -100 and
                    // value -130 scroll by 30.
                    scrollView.scrollBy(0, (int) (chainOffset - value));
                    // A translation left over from an edge is folded back through moveSiblings
                    // before chainOffset advances, because moveSiblings reads the old chainOffset.
                    if (Float.compare(child.getTranslationY(), 0) != 0) {
                        moveSiblings(child, viewIndex, value);
                    }
                    chainOffset = value;
                }
            });
        }
    }

    /**
     * 设置滚动范围
     *
     * @param range 滚动范围
     */
    public void setScrollRange(int range) {
        // Read by every edge test and by the clamping in endToPos; it must match the scroll view's
        // maximum scrollY for the edge branches to trigger.
        scrollRange = range;
    }

    /**
     * 重新设置弹簧链参数
     */
    public void updateSpringChainParam() {
        // Reapplies all chain parameters, including the delay that creation leaves out.
        if (springChain != null) {
            springChain.setControlStiffness(params.getControlStiffness()).setControlDamping(params.getControlDamping())
                    .setDampingTransfer(params.getDampingTransfer()).setStiffnessTransfer(params.getStiffnessTransfer())
                    .setDelay(params.getDelay());
        }
        float kval = params.getKval();
        // Friction is controlDamping divided by kval, e.g. 60 / 2 = 30; with the default kval of 0
        // the fling model keeps its friction.
        if (flingModel != null && kval > 0) {
            ((FlingModel) flingModel.getModel()).setFriction(params.getControlDamping() / kval);
        }
    }

    private boolean onRowTouch(View view, MotionEvent event) {
        return handleRowTouch(view, event);
    }

    private void onRowDown(View view, MotionEvent event) {
        // Only the first pointer of this event is tracked; move and up ignore events that lack it.
        pointerId = event.getPointerId(0);
        startOffset = chainOffset + view.getTranslationY();
        touchedView = view;

        startRawY = event.getRawY();
        lastRawY = startRawY;
        accumulatedOffset = 0.0f;
        int follower = container.indexOfChild(touchedView);
        // Stops any release animation and inertia watch so the touched row takes control from its
        // current position.
        removeInertiaListener();
        springChain.cancel();
        springChain.setControlIndex(follower).getControlSpring().setValue(startOffset);
        springChain.getController().setTouching(true);
    }

    private void onRowMove(View view, MotionEvent event) {
        if (event.findPointerIndex(pointerId) == INVALID_POINTER_ID) {
            return;
        }
        float curY = event.getRawY();
        float deltaY = curY - lastRawY;
        lastRawY = curY;

        // Both thresholds must hold to skip: under 20 px in total and under 3 px in this event.
        // lastRawY is already updated, so a skipped event's delta is dropped.
        if (Math.abs(curY - startRawY) < params.getMinSpringDistance()
                && Math.abs(deltaY) < params.getMinSpringDelta()) {
            return;
        }

        float rowOffset = accumulatedOffset + deltaY;
        final int scrollRange = this.scrollRange;

        // Apply scaling factors to over-scrolling
        if ((scrollView.getScrollY() == 0 && rowOffset > 0)
                || (scrollView.getScrollY() == scrollRange && rowOffset < 0)) {
            // At an edge, movement further out is scaled by a rate the damper derives from the
            // total drag distance.
            deltaY *= overScrollDamper.getRate(Math.abs(curY - startRawY));
            rowOffset = accumulatedOffset + deltaY;
        }

        accumulatedOffset = rowOffset;
        // The control target is the row's start position plus the damped travel; the spring
        // listeners then scroll or translate.
        springChain.getControlSpring().setValue(accumulatedOffset + startOffset);
    }

    /**
     * Zeroes the touched row's translation and shifts each other row by chainOffset - value, the
     * amount just passed to scrollBy; it must run before chainOffset is updated.
     */
    private void moveSiblings(View view, int index, float value) {
        if (view == null) {
            return;
        }
        float offset = value;
        view.setTranslationY(0);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (i == index) {
                continue;
            }
            View v = container.getChildAt(i);
            if (v != null) {
                v.setTranslationY(v.getTranslationY() + chainOffset - offset);
            }
        }
    }

    private boolean handleRowTouch(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int action = event.getAction();
        int[] mLocation = new int[] {0, 0};
        view.getLocationOnScreen(mLocation);

        int pointerIndex = event.getActionIndex();
        // Pointer-down and pointer-up are handled only for pointer id 0, and other ids return at
        // once; CANCEL ends the drag like UP.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onRowDown(view, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerId(pointerIndex) != 0) {
                    return false;
                }
                onRowDown(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(pointerIndex) != 0) {
                    return false;
                }
                onRowUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // fall
            case MotionEvent.ACTION_UP:
                onRowUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onRowMove(view, event);
                break;
            default:
                HnLogger.info(TAG, "handleRowTouch default");
                break;
        }
        // Returns false so the row's own click and touch handling still runs.
        return false;
    }

    private void onRowUp(MotionEvent event) {
        // The release counts only if the pointer captured at touch-down is in this event.
        if (event.findPointerIndex(pointerId) != INVALID_POINTER_ID) {
            float flingEndY = 0;
            float velocityY = scrollView.getVelocityY();
            int velocityYInt = (int) velocityY;
            // The velocity is truncated to int, so a magnitude below 1 adds no fling distance.
            if (velocityYInt == 0) {
                HnLogger.error(TAG, "handleRowTouch ACTION_UP velocity is zero.");
            } else {
                flingEndY = ((FlingModel) flingModel.getModel()).setVelocity(velocityY).getEndPosition();
            }
            // The target is where the finger left the chain plus the projected fling distance.
            float dest = accumulatedOffset + startOffset + flingEndY;
            springChain.getController().setTouching(false);
            endToPos(dest, velocityYInt);
        }
        lastRawY = 0;
    }

    private void endToPos(float dest, int velocityYInt) {
        HnLogger.info(TAG, "endToPos, dest " + dest + " velocity " + velocityYInt + " mScrollRange " + scrollRange);
        float destPos = dest;
        // Clamps to 0 through -scrollRange; e.g. with range 800, dest 150 gives 0 and dest -900
        // gives -800.
        if (destPos > 0) {
            // Over Top, Then destPos = 0
            destPos = 0;
        } else if (destPos < -scrollRange) {
            // Over Bottom,Then destPos = -scrollRange
            destPos = -scrollRange;
        } else {
            HnLogger.info(TAG, "endToPos, destPos is not changed");
        }
        removeInertiaListener();
        springChain.cancel();
        // Unclamped targets animate straight there with the normal parameters.
        if (destPos == dest) {
            // Inner end
            springChain.setControlDamping(params.getControlDamping()).setControlStiffness(params.getControlStiffness())
                    .getControlSpring().animateTo(destPos, velocityYInt);
            return;
        }
        // True when dest was above 0; spring 0 is then watched, otherwise the last spring.
        boolean overBottom = destPos < dest;
        // up from the last,down from the first
        int observerNum = overBottom ? 0 : (springChain.getSprings().size() - 1);

        // If the watched row is already past destPos it springs back at once; otherwise the fling
        // runs and control switches when that row crosses destPos.
        if ((overBottom && container.getChildAt(observerNum).getTranslationY() + chainOffset > destPos)
            || (!overBottom && container.getChildAt(observerNum).getTranslationY() + chainOffset < destPos)) {
            // use follow the finger handle over
            endFollowOver(observerNum, destPos, velocityYInt);
        } else {
            // use inertia dynamic handle
            endInertiaOver(observerNum, destPos, dest, velocityYInt, overBottom);
        }
    }

    private void endFollowOver(int observerNum, float destPos, int velocityYInt) {
        // use follow the finger handle over
        HnLogger.info(TAG, "endToPos, use follow handle over, observerNum " + observerNum);
        // Clamped to plus or minus 5000, e.g. 7200 becomes 5000.
        int velocity = velocityYInt;
        // Higher speed limit: 5000
        if (velocity > MAX_FOLLOW_VELOCITY) {
            velocity = MAX_FOLLOW_VELOCITY;
        }
        // Lower speed limit: -5000
        if (velocity < -MAX_FOLLOW_VELOCITY) {
            velocity = -MAX_FOLLOW_VELOCITY;
        }
        // Control moves to the watched edge row, which springs to destPos with the overshoot
        // stiffness and damping.
        springChain.setControlIndex(observerNum)
            .setControlDamping(params.getOverControlDamping())
            .setControlStiffness(params.getOverControlStiffness());
        springChain.getControlSpring().animateTo(destPos, velocity);
    }

    private void endInertiaOver(int observerNum, float destPos, float dest, int velocityYInt, boolean overBottom) {
        HnLogger.info(TAG, "endToPos, use inertia over, observerNum " + observerNum);
        float destPosCopy = destPos;
        int observerNumCopy = observerNum;
        boolean overDirection = overBottom;
        ChainSpring observerSpring = (ChainSpring) springChain.getSprings().get(observerNum);
        inertiaListener = new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                // Once the watched spring reaches destPos, the listener detaches first so this
                // runs once; the fling stops and that row takes over at its current velocity.
                if ((overDirection && value >= destPosCopy) || (!overDirection && value <= destPosCopy)) {
                    removeInertiaListener();
                    springChain.cancel();

                    springChain.setControlIndex(observerNumCopy)
                            .setControlDamping(params.getOverControlDamping())
                            .setControlStiffness(params.getOverControlStiffness());
                    springChain.getControlSpring().animateTo(destPosCopy, velocity);
                }
            }
        };
        inertiaSpring = observerSpring;
        observerSpring.addUpdateListener(inertiaListener);
        springChain.setControlDamping(params.getControlDamping());
        springChain.setControlStiffness(params.getControlStiffness());
        // The fling itself aims at the unclamped dest under the normal parameters.
        springChain.getControlSpring().animateTo(dest, velocityYInt);
    }

    /**
     * Can run when nothing is attached; it still clears both fields.
     */
    private void removeInertiaListener() {
        if (inertiaSpring != null && inertiaListener != null) {
            inertiaSpring.removeUpdateListener(inertiaListener);
        }
        inertiaSpring = null;
        inertiaListener = null;
    }
}
