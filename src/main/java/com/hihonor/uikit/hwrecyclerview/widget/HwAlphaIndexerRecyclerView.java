/*
 * Adds an alphabetical fast-scroll index to a pinned-header RecyclerView by owning an
 * AlphaIndexScroller and forwarding touch, overlay and styling calls to it. The constructor reads
 * overlay and scroller colors from the style, then builds the scroller. Touch events go to the
 * scroller first, and the list only sees the ones it does not claim. Most public setters are
 * no-ops while fast scroll is off, because the scroller reference is then null. An adapter that
 * implements OnIndexedListener is attached to the scroller automatically.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;

/**
 * A recyclerView have an alphabetical navbar at the end.
 *
 */
public class HwAlphaIndexerRecyclerView extends PinnedHeaderRecyclerView {
    /**
     * For the number section label.
     */
    public static final String DIGIT_LABEL = "#";

    private static final String TAG = "HwAlphaIndexerRecyclerView";

    private static final int IDLE_STATE = 0;

    private static final int ACTIVE_STATE = 1;

    private static final int SLIDING_STATE = 2;

    private static final int DISMISSING_STATE = 3;

    private static final int ALIGN_START = 0;

    private static final int ALIGN_CENTER = 1;

    private static final int ALIGN_END = 2;

    private static final int ALIGN_STRETCH = 3;

    private static final int ALIGN_BASELINE = 4;

    /**
     * Colors below are set only by initAttributes and copied into the two arrays, so changing
     * these fields afterwards reaches neither array nor the scroller.
     */
    private int overlaySectionTextColor;

    private int overlaySectionBgColor;

    private int overlayBodyBgColor;

    private int alphaScrollerInactiveTextColor;

    private int alphaScrollerActiveTextColor;

    private int alphaScrollerSelectedTextColor;

    private int scrollerSlidingTextBgColor;

    /**
     * Drawable resource ids for the overlay body's gradients, read from the style and only exposed
     * through getters.
     */
    private int overlayTopGradientRes;

    private int overlayBottomGradientRes;

    /**
     * Starts true, so every constructor ends up building a scroller.
     */
    private boolean fastScrollEnabled = true;

    /**
     * Order is fixed: [0] section text color, [1] section background, [2] body background.
     */
    private int[] overlayColors = new int[3];

    /**
     * Order is fixed: [0] inactive text, [1] active text, [2] selected text, [3] sliding text
     * background; handed to each newly created scroller.
     */
    private int[] scrollerTextColors = new int[4];

    private final Context context;

    /**
     * Non-null exactly while fast scroll is enabled; toggleAlphaScroller is the only place that
     * creates or clears it.
     */
    private AlphaIndexScroller alphaScroller;

    /**
     * Kept when fast scroll is disabled, so re-enabling reattaches the same listener to the
     * scroller.
     */
    private AlphaIndexScroller.OnIndexedListener onIndexedListener;

    /**
     * Pushed to the scroller only when setFastScrollEnabled(true) runs while a scroller already
     * exists, not when a new one is created.
     */
    private boolean includeStar = false;

    /**
     * Same timing as includeStar: it reaches the scroller only through the existing-scroller
     * branch of toggleAlphaScroller.
     */
    private boolean alphaGapMark = true;

    /**
     * Only stored here and returned by isFixedSectionHeight; nothing in this class acts on it.
     */
    private boolean fixedSectionHeight = false;

    /**
     * Constructor
     *
     * @param context Takes a Context parameter.
     */
    public HwAlphaIndexerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context Takes a Context parameter.
     * @param attrs   Takes an AttributeSet parameter.
     */
    public HwAlphaIndexerRecyclerView(@NonNull Context context, AttributeSet attrs) {
        // Falls back to the library's hwRecyclerViewStyle theme attribute when inflated without an
        // explicit style.
        this(context, attrs, R.attr.hwRecyclerViewStyle);
    }

    /**
     * Constructor
     *
     * @param context      Takes a Context parameter.
     * @param attrs        Takes an AttributeSet parameter.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     *                     resource.
     */
    public HwAlphaIndexerRecyclerView(@NonNull Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before toggleAlphaScroller, because the new scroller receives
        // scrollerTextColors and those are filled here.
        initAttributes(context, attrs, defStyleAttr);

        toggleAlphaScroller(this.fastScrollEnabled);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A defStyleRes of 0 means values come from the XML attributes, then the theme style, then
        // the hard-coded color and drawable defaults below.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwAlphaIndexerRecyclerView,
                defStyleAttr,
                0);
        overlaySectionTextColor = array.getColor(
                R.styleable.HwAlphaIndexerRecyclerView_hnOverlaySectionTextColor,
                ContextCompat.getColor(getContext(), R.color.magic_text_primary_inverse));
        overlaySectionBgColor = array.getColor(
                R.styleable.HwAlphaIndexerRecyclerView_hnOverlaySectionBgColor,
                ContextCompat.getColor(getContext(),
                        R.color.alpha_overlay_section_bg_default));
        overlayBodyBgColor = array.getColor(R.styleable.HwAlphaIndexerRecyclerView_hnOverlayBodyBgColor,
                ContextCompat.getColor(getContext(),
                        R.color.alpha_overlay_body_bg_default));

        overlayTopGradientRes = array.getResourceId(
                R.styleable.HwAlphaIndexerRecyclerView_hnOverlayBodyTopGradient,
                R.drawable.family_body_gradient_top_default);

        overlayBottomGradientRes = array.getResourceId(
                R.styleable.HwAlphaIndexerRecyclerView_hnOverlayBodyBottomGradient,
                R.drawable.family_body_gradient_bottom_default);

        overlayColors[0] = overlaySectionTextColor;
        overlayColors[1] = overlaySectionBgColor;
        overlayColors[2] = overlayBodyBgColor;

        alphaScrollerInactiveTextColor = array.getColor(
                R.styleable.HwAlphaIndexerRecyclerView_hnAlphaScrollerInactiveTextColor,
                ContextCompat.getColor(getContext(), R.color.alpha_scroller_inactive_text));
        alphaScrollerActiveTextColor = array.getColor(
                R.styleable.HwAlphaIndexerRecyclerView_hnAlphaScrollerActiveTextColor,
                ContextCompat.getColor(getContext(), R.color.alpha_scroller_active_text));
        alphaScrollerSelectedTextColor = array.getColor(
                R.styleable.HwAlphaIndexerRecyclerView_hnAlphaScrollerSelectedTextColor,
                ContextCompat.getColor(getContext(), R.color.alpha_scroller_selected_text));
        scrollerSlidingTextBgColor = array.getColor(
                R.styleable.HwAlphaIndexerRecyclerView_hnScrollerSlidingTextBgColor,
                ContextCompat.getColor(getContext(),
                        R.color.alpha_scroller_sliding_text_background));

        // Recycled after the last read; the color arrays are filled from the fields afterwards, so
        // they do not touch the TypedArray.
        array.recycle();

        scrollerTextColors[0] = alphaScrollerInactiveTextColor;
        scrollerTextColors[1] = alphaScrollerActiveTextColor;
        scrollerTextColors[2] = alphaScrollerSelectedTextColor;
        scrollerTextColors[3] = scrollerSlidingTextBgColor;
    }

    /**
     * Cancels the pending dismissal of the overlay.
     */
    public void cancelDismissOverlay() {
        // Does nothing while fast scroll is off; postDismissOverlay and refreshDismissOverlay
        // follow the same guard.
        if (!fastScrollEnabled || alphaScroller == null) {
            return;
        }
        alphaScroller.cancelDismissOverlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the scroller claims the event, the parent is asked not to intercept the gesture and
        // the event is consumed here. It never reaches the RecyclerView, so the list does not
        // scroll under a drag on the index bar.
        if (alphaScroller != null && alphaScroller.onInterceptTouchEvent(ev)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the alpha index scroller.
     *
     * @return alphaScroller
     */
    public AlphaIndexScroller getAlphaScroller() {
        return alphaScroller;
    }

    @Override
    public String getHonorWidgetName() {
        return HwAlphaIndexerRecyclerView.class.getName();
    }

    public int getOverlayBottomGradientRes() {
        return overlayBottomGradientRes;
    }

    /**
     * getOverlayColor
     *
     * @return overlayColors
     */
    public int[] getOverlayColor() {
        // Returns the view's own array rather than a copy, so a caller writing into it changes the
        // stored overlay colors.
        return overlayColors;
    }

    public int getOverlayTopGradientRes() {
        return overlayTopGradientRes;
    }

    public int getOverlayTopMargin() {
        // Reports 0 while fast scroll is disabled, rather than a margin.
        if (alphaScroller == null) {
            return 0;
        }
        return alphaScroller.getOverlayTopMargin();
    }

    protected boolean isAlphaScrollerReduce() {
        // Only call this while fast scroll is enabled; with no scroller there is no null check
        // here.
        return alphaScroller.isAlphaScrollerReduce();
    }

    public boolean isFixedSectionHeight() {
        return fixedSectionHeight;
    }

    public boolean isPointInsideAlphaScroller(float x, float y) {
        if (alphaScroller == null) {
            return false;
        }
        return alphaScroller.isTouchInBounds(x, y);
    }

    void scrollToIndex(int targetPosition) {
        if (alphaScroller == null) {
            return;
        }
        // Only the scroller's current letter is updated from the adapter position; this method
        // does not scroll the list.
        alphaScroller.updateCurrentLetterFromPosition(targetPosition);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Schedules the dismissal of the overlay.
     */
    public void postDismissOverlay() {
        if (!fastScrollEnabled || alphaScroller == null) {
            return;
        }

        alphaScroller.postDismissOverlay();
    }

    /**
     * Refreshes the dismissal of the overlay.
     */
    public void refreshDismissOverlay() {
        if (!fastScrollEnabled || alphaScroller == null) {
            return;
        }

        alphaScroller.refreshDismissOverlay();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Registered before super.setAdapter. It only sticks if a scroller exists, since
        // setOverLayIndexerListener ignores the listener otherwise.
        if (adapter instanceof AlphaIndexScroller.OnIndexedListener) {
            setOverLayIndexerListener((AlphaIndexScroller.OnIndexedListener) adapter);
        }

        super.setAdapter(adapter);
    }

    /**
     * When the FastScroll initial letter is gapped, set whether to display a gap identifier.
     *
     * @param gapMark Whether to display a gap identifier.
     */
    public void setAlphaGapMark(boolean gapMark) {
        this.alphaGapMark = gapMark;
    }

    /**
     * Sets whether to enable quick sliding.
     *
     * @param fastScrollEnable Takes a boolean parameter.
     */
    public void setFastScrollEnabled(boolean fastScrollEnable) {
        // Calling this with true when a scroller already exists re-applies includeStar,
        // alphaGapMark and dynamic properties instead of creating a new scroller.
        this.fastScrollEnabled = fastScrollEnable;
        toggleAlphaScroller(this.fastScrollEnabled);
    }

    public void setFixedSectionHeight(boolean fixedSectionHeight) {
        this.fixedSectionHeight = fixedSectionHeight;
    }

    /**
     * Sets whether to include star sign.
     *
     * @param includeStar Takes a boolean parameter.
     */
    public void setIncludeStar(boolean includeStar) {
        this.includeStar = includeStar;
    }

    /**
     * Extension interface of quick sliding, whereby you can register a listener based on
     * AlphaScroller.
     *
     * @param listener Takes an AlphaIndexScroller.OnIndexedListener parameter.
     */
    public void setOverLayIndexerListener(AlphaIndexScroller.OnIndexedListener listener) {
        // While fast scroll is disabled, the listener is neither applied nor remembered, so a
        // later re-enable will not attach it.
        if (alphaScroller != null) {
            alphaScroller.setOnIndexedListener(listener);
            this.onIndexedListener = listener;
        }
    }

    public void setOverlayEndMargin(int margin) {
        if (alphaScroller == null) {
            return;
        }
        alphaScroller.setOverlayEndMargin(margin);
    }

    public void setOverlayTopMargin(int topMargin) {
        if (alphaScroller == null) {
            return;
        }
        alphaScroller.setOverlayTopMargin(topMargin);
    }

    /**
     * setSelectedTextColor
     *
     * @param color color
     */
    public void setSelectedTextColor(@ColorInt int color) {
        if (alphaScroller != null) {
            alphaScroller.setSelectedTextColor(color);
        }
    }

    /**
     * Sets whether the quick sliding bar is aligned with the top of the RecyclerView.
     *
     * @param topAlign Takes a Boolean parameter.
     */
    public void setTopAlign(boolean topAlign) {
        if (alphaScroller == null) {
            return;
        }
        alphaScroller.setTopAlign(topAlign);
    }

    /**
     * Sets whether to vibrate while sliding.
     *
     * @param vibrateEnabled Takes a boolean parameter.
     */
    public void setVibrateEnabled(boolean vibrateEnabled) {
        if (alphaScroller != null) {
            alphaScroller.setVibrateEnabled(vibrateEnabled);
        }
    }

    /**
     * Updates the alphaScroller parameters.
     */
    public void updateAlphaScroller() {
        // Re-runs the scroller's section position setup, then its drawing properties for this
        // view; skipped while fast scroll is off.
        if (fastScrollEnabled && alphaScroller != null) {
            alphaScroller.initSectionPosition();
            alphaScroller.initOnDrawProp(this);
        }
    }

    private void toggleAlphaScroller(boolean enabled) {
        if (enabled) {
            // A fresh scroller gets only the text colors. includeStar, gap mark and dynamic
            // properties are applied only in the else branch, on a later enable call.
            if (alphaScroller == null) {
                alphaScroller = new AlphaIndexScroller(getContext(), this);
                alphaScroller.setScrollerTextColor(scrollerTextColors);
            } else {
                alphaScroller.setIncludeStar(includeStar);
                alphaScroller.useDefaultGap(alphaGapMark);
                alphaScroller.initDynamicProp(getContext());
            }
            // Runs on both branches, so a remembered listener survives a disable/enable cycle.
            alphaScroller.setOnIndexedListener(onIndexedListener);
        } else {
            // The scroller is removed as an item decoration before the reference is dropped. The
            // remembered listener and color arrays stay for a later re-enable.
            removeItemDecoration(alphaScroller);
            alphaScroller = null;
        }
    }
}
