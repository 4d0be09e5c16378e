/*
 * Shows a bubble by adding this view directly to the hosting activity's decor view, positioned by
 * start and top margins taken from the inherited offsets mBubbleOffsetX and mBubbleOffsetY. show()
 * adds the view and marks it showing. It then registers a layout listener on the anchor, which
 * repositions the bubble or dismisses it once isCanShowBubble() fails, notifies the show listener
 * and calls the superclass show. dismiss() marks the bubble as dismissing and, when mIsShowAnim is
 * set, defers removal by mAnimDuration through a runnable posted to this view; otherwise it
 * removes the view at once. Removal clears both state flags, notifies the dismiss listener and
 * detaches the anchor listener. Delayed show and dismiss requests go through a separate Handler
 * and can be cancelled one by one.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnbubble.R;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;

/**
 * Initialize a HnBubbleView instance.
 */
public class HnBubbleView extends HnBubbleFrameLayout {
    private static final String TAG = "HnBubbleView";

    /**
     * bubbleView instance for bubble show or dismiss.
     */
    private HnBubbleView bubbleView = this;

    /**
     * True from the moment show() adds the view until removeBubbleView() runs; it blocks a second
     * add and a dismiss of a bubble that is not shown.
     */
    private boolean showing;

    /**
     * Set by dismiss() and cleared by removal, removeDismissAction() or a new show(); it stops
     * repeated dismiss calls while a removal is pending.
     */
    private boolean dismissing;

    /**
     * Non-null only when the constructor received an Activity; show() and dismiss() return early
     * otherwise.
     */
    private Activity activity;

    /**
     * Bound to the looper of the constructing thread; used only for delayed show and dismiss
     * requests, while post-animation removal goes through this view's own queue.
     */
    private Handler handler = new Handler();

    private Runnable dismissRunnable;

    private Runnable delayedDismissRunnable;

    private Runnable delayedShowRunnable;

    /**
     * Reused by show() and the update methods; show() replaces it with the FrameLayout params
     * already attached to the view, if there are any.
     */
    private FrameLayout.LayoutParams bubbleLayoutParams;

    /**
     * Created anew on each show() and unregistered from the anchor in removeBubbleView().
     */
    private View.OnLayoutChangeListener anchorLayoutListener;

    private OnBubbleShowListener showListener;

    private OnBubbleDismissListener dismissListener;

    /**
     * instantiate HnBubbleView
     *
     * @param context  context
     * @param layoutId layoutId
     */
    public HnBubbleView(Context context, int layoutId) {
        // Runs the single-argument constructor first, so the activity, decor view and runnables
        // exist before the layout id is stored and the layout is inflated.
        this(context);
        mLayoutId = layoutId;
        inflateBubbleLayout();
    }

    /**
     * instantiate HnBubbleView
     *
     * @param context context
     */
    public HnBubbleView(Context context) {
        this(context, null);
    }

    /**
     * instantiate HnBubbleView
     *
     * @param context context
     * @param attrs   attrs
     */
    public HnBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBubbleStyle);
    }

    /**
     * instantiate HnBubbleView
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without an Activity, initBubble() is skipped and the runnables, params and decor view
        // stay unset; later show or dismiss calls stop at the activity check.
        if (context instanceof Activity) {
            activity = (Activity) context;
            initBubble();
        } else {
            HnLogger.error(TAG, "context needs to be the activity itself");
        }
    }

    /**
     * Each runnable created here removes itself from this view's queue after running; the decor
     * view is cached as the parent the bubble is added to.
     */
    private void initBubble() {
        bubbleLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(bubbleLayoutParams);
        mDecorView = (FrameLayout) activity.getWindow().getDecorView();
        // Runs after the animation delay to actually detach the bubble.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                removeBubbleView();
                removeCallbacks(this);
            }
        };

        delayedDismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
                removeCallbacks(this);
            }
        };

        delayedShowRunnable = new Runnable() {
            @Override
            public void run() {
                show();
                removeCallbacks(this);
            }
        };
    }

    /**
     * instantiate HnBubbleView using HwWidgetInstantiator.
     *
     * @param context Context
     * @return HnBubbleView object.
     */
    public static HnBubbleView instantiate(Context context) {
        // Resolves a device-specific class name and instantiates it; the result is null when the
        // created object is not an HnBubbleView.
        String bubbleClassName = HwWidgetInstantiator.getDeviceClassName(context, HnBubbleView.class,
                HwWidgetInstantiator.getCurrentType(context, 1, 1));
        Object bubble = HwWidgetInstantiator.instantiate(context, bubbleClassName, HnBubbleView.class);

        if (bubble instanceof HnBubbleView) {
            return (HnBubbleView) bubble;
        }
        return null;
    }

    /**
     * Set bubble mAlpha value.
     *
     * @param alpha mAlpha
     */
    @Override
    protected void setBubbleAlpha(float alpha) {
        super.setBubbleAlpha(alpha);
        // The blur outline alpha follows the bubble alpha only when a blur switch exists and blur
        // is active.
        if (getBlurSwitch() != null && getBlurStatus()) {
            getBlurSwitch().setBlurOutlineAlpha(alpha);
        }
    }

    /**
     * Show the bubble view with animator.
     */
    @Override
    public void show() {
        // Guard order: an already shown bubble or a missing activity, then isCanShowBubble(), then
        // a running show animation.
        if (showing || activity == null) {
            HnLogger.error(TAG, "bubble is showing or context is null");
            return;
        }
        if (!isCanShowBubble()) {
            return;
        }
        if (isShowAnimRunning()) {
            HnLogger.warning(TAG, "the bubble is showing");
            return;
        }
        // Offsets are recomputed before being read; for example offsets (40, 120) become a start
        // margin of 40 and a top margin of 120 inside the decor view.
        updateBubbleLayout(false);
        if (null != bubbleView.getLayoutParams() && bubbleView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            bubbleLayoutParams = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
        }
        bubbleLayoutParams.setMarginStart(mBubbleOffsetX);
        bubbleLayoutParams.topMargin = mBubbleOffsetY;
        bubbleView.setLayoutParams(bubbleLayoutParams);
        // showing is set only after the add, and dismissing is reset so a new dismiss() is
        // accepted.
        mDecorView.addView(bubbleView);
        showing = true;
        dismissing = false;
        anchorLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Repositioning is posted to this view's queue instead of changing layout params
                // inside the anchor's layout callback.
                HnBubbleView.this.post(() -> updateLayout());
            }

            private void updateLayout() {
                if (!isCanShowBubble()) {
                    dismiss();
                    return;
                }
                updateBubbleLayout(false);
                bubbleLayoutParams.setMarginStart(mBubbleOffsetX);
                bubbleLayoutParams.topMargin = mBubbleOffsetY;
                bubbleView.setLayoutParams(bubbleLayoutParams);
            }
        };
        // Without an anchor no listener is registered, so the bubble keeps its position until
        // updateBubble() is called.
        if (mAnchorView != null) {
            mAnchorView.addOnLayoutChangeListener(anchorLayoutListener);
        }
        // The show listener fires before the superclass show runs.
        if (showListener != null) {
            showListener.onShown();
        }
        super.show();
    }

    /**
     * Dismiss the bubble view with animator.
     */
    @Override
    public void dismiss() {
        if (!showing || activity == null) {
            HnLogger.error(TAG, "the bubble is not displayed or the context is null");
            return;
        }
        // A dismiss already scheduled or animating is not restarted.
        if (dismissing || isDismissAnimRunning()) {
            HnLogger.warning(TAG, "the bubble is dismissing");
            return;
        }

        dismissing = true;
        // With mIsShowAnim set, the view stays attached for mAnimDuration (for example 250 ms)
        // while super.dismiss() runs; otherwise it is removed first.
        if (mIsShowAnim) {
            postDelayed(dismissRunnable, mAnimDuration);
        } else {
            removeBubbleView();
        }
        super.dismiss();
    }

    /**
     * if touchX and touchY is out of the bubble view, dismiss the bubble.
     *
     * @param x touchX
     * @param y touchY
     */
    public void setTouchOutsideDismiss(float x, float y) {
        // The bounds are in the parent's coordinates, so x and y must be given in the decor view's
        // space; bounds (100,200)-(300,260) contain (150,230) and keep the bubble, while (50,230)
        // dismisses it.
        RectF rectF = new RectF(getLeft(), getTop(), getRight(), getBottom());
        if (!rectF.contains(x, y)) {
            dismiss();
        }
    }

    /**
     * Update the bubble position with the given extra offset.
     *
     * @param x X offset
     * @param y Y offset
     */
    public void updateBubble(int x, int y) {
        if (!isCanShowBubble()) {
            dismiss();
            return;
        }
        updateBubbleLayout(false);
        // With mBubbleOffsetX 40 and x 10, the start margin becomes 50; the extra offset is not
        // stored, so the next anchor layout change resets it.
        bubbleLayoutParams.setMarginStart(mBubbleOffsetX + x);
        bubbleLayoutParams.topMargin = mBubbleOffsetY + y;
        setLayoutParams(bubbleLayoutParams);
    }

    /**
     * Update the bubble position.
     */
    public void updateBubble() {
        if (!isCanShowBubble()) {
            dismiss();
            return;
        }
        updateBubbleLayout(false);
        bubbleLayoutParams.setMarginStart(mBubbleOffsetX);
        bubbleLayoutParams.topMargin = mBubbleOffsetY;
        setLayoutParams(bubbleLayoutParams);
    }

    /**
     * If bubble is showing, return true.
     *
     * @return boolean - return false if not showing or return true if showing
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * Get honor widget name.
     *
     * @return honor widget name
     */
    @Override
    public String getHonorWidgetName() {
        return HnBubbleView.class.getName();
    }

    /**
     * Resets both flags so show() can run again, then notifies the dismiss listener and
     * unregisters the anchor listener.
     */
    private void removeBubbleView() {
        mDecorView.removeView(bubbleView);
        dismissing = false;
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        if (mAnchorView != null && anchorLayoutListener != null) {
            mAnchorView.removeOnLayoutChangeListener(anchorLayoutListener);
        }
    }

    /**
     * Remove scheduled bubble dismissal behavior
     */
    public void removeDismissAction() {
        // Cancels only the pending post-animation removal; showing stays true and the view remains
        // attached.
        removeCallbacks(dismissRunnable);
        dismissing = false;
    }

    /**
     * remove bubble dismissDelay handler
     */
    public void removeDismissDelayAction() {
        // Affects only requests made by dismissDelay(), not a dismiss that has already started.
        handler.removeCallbacks(delayedDismissRunnable);
    }

    /**
     * remove bubble showDelay handler
     */
    public void removeShowDelayAction() {
        handler.removeCallbacks(delayedShowRunnable);
    }

    /**
     * Dismiss the bubble after waitTime
     *
     * @param waitTime delay time in Millis
     */
    public void dismissDelay(int waitTime) {
        // The dismiss still passes through every guard in dismiss() when it runs.
        handler.postDelayed(delayedDismissRunnable, waitTime);
    }

    /**
     * Show the bubble with delay
     *
     * @param waitTime delay time in Millis
     */
    public void showDelay(int waitTime) {
        handler.postDelayed(delayedShowRunnable, waitTime);
    }

    public void setOnBubbleDismissListener(OnBubbleDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnBubbleShowListener(OnBubbleShowListener listener) {
        this.showListener = listener;
    }

    /**
     * OnBubbleDismissListener
     */
    public interface OnBubbleDismissListener {
        /**
         * invoke when bubble dismiss complete
         */
        void onDismissed();
    }

    /**
     * OnBubbleShowListener
     */
    public interface OnBubbleShowListener {
        /**
         * invoke when bubble show.
         */
        void onShown();
    }
}
