/*
 * Draws a row or column of page dots, or a "current/total" page label, and crossfades the
 * highlighted dot when the page changes. Setup happens in initData, which the constructors do not
 * call: it reads style attributes, then loads either dot dimensions, paints and fade parameters,
 * or the text paint. Measuring, resizing and setPageCount all go through refreshLayout, which
 * recomputes dot centers or the text origin and then calls setCurrentPageImmediate to place the
 * selected dot or rebuild the label. onDraw only reads that cached geometry.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.hnanimscene.ParameterInvalidException;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwdotspageindicator.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

import java.util.Locale;

/**
 * The Indicator class.
 */
public class HwDotsIndicator extends View {
    /**
     * Tag
     *
     */
    private static final String TAG = "HwDotsIndicator";

    private static final float DOUBLE_FACTOR = 2f;

    private static final float HALF_FACTOR = 0.5f;

    // 动画默认值
    private static final int DEFAULT_DURATION = 150;

    private static final float DEFAULT_FROM_ALPHA = 0.0f;

    private static final float DEFAULT_TO_ALPHA = 1.0f;

    private static final int MAX_ALPHA = 255;

    private static final int ORIENTATION_VERTICAL = 1;

    /**
     * The HORIZONTAL.
     *
     */
    private static final int ORIENTATION_HORIZONTAL = 0;

    /**
     * When false, dot order stays left to right even under an RTL locale or layout; read in
     * updateSelectedPosition.
     */
    private boolean rtlEnable = true;

    /**
     * Fixed thickness across the dot axis, from resources; zero or less makes initDimens fall back
     * to default margins.
     */
    private int totalHeight;

    private int dotSize;

    private int selectedDotSize;

    private int dotGap;

    /**
     * Space before the selected dot on the cross axis; in vertical mode this is horizontal space
     * despite the name.
     */
    protected int mTopMargin;

    protected int mBottomMargin;

    /**
     * Center of each dot along the axis, one entry per page, rebuilt in layoutHorizontal or
     * layoutVertical; only the array for the current direction is filled.
     */
    private float[] horizontalCenters;

    private float[] verticalCenters;

    private float selectedX;

    private float selectedY;

    /**
     * Center of the dot selected before the last page change, drawn fading out during a crossfade.
     */
    private float previousSelectedX;

    private float previousSelectedY;

    /**
     * Cross-axis coordinate shared by all dots: centerY is used in horizontal mode, centerX in
     * vertical mode.
     */
    private float centerX;

    private float centerY;

    protected Paint mUnselectedPaint;

    /**
     * The mSelectedPaint.
     *
     */
    protected Paint mSelectedPaint;

    /**
     * The mPreviousSelectedPaint.
     *
     */
    protected Paint mPreviousSelectedPaint;

    /**
     * The mUnselectedColour.
     *
     */
    protected int mUnselectedColour;

    /**
     * The mSelectedColour.
     *
     */
    protected int mSelectedColour;

    private Interpolator interpolator;

    private float fromAlpha;

    private float toAlpha;

    private int duration;

    /**
     * Page selected before the last setSelectedPage call; used to place the fading-out dot.
     */
    private int previousPage;

    /**
     * Latest animator value between fromAlpha and toAlpha; drawSelected scales both dot alphas
     * with it.
     */
    private float animatedValue;

    private ValueAnimator animator;

    private float dotRadius;

    /**
     * Dot mode when true, page-number text mode when false; fixed in initData and decides which
     * fields are ever set up.
     */
    private boolean showAsDot;

    private Paint textPaint;

    private float textSize;

    private int numTextColor;

    private float textX;

    private float textY;

    private Paint.FontMetrics fontMetrics;

    private float textHeight;

    private String pageText;

    /**
     * 0 horizontal, 1 vertical; must be final before initDimens, which picks its dimension set
     * from it.
     */
    private int scrollDirection;

    /**
     * The mPageCount.
     *
     */
    protected int mPageCount = 0;

    /**
     * The mCurrentPage.
     *
     */
    protected int mCurrentPage;

    /**
     * The mIsTurnedPages.
     *
     */
    protected boolean mIsTurnedPages = false;

    /**
     * The mIsAutoPlay.
     *
     */
    protected boolean mIsAutoPlay;

    /**
     * assign the scroll-orientation of dots
     *
     */
    protected boolean mIsForcedVertical = false;

    /**
     * Constructor
     *
     * @param context Context
     */
    public HwDotsIndicator(@NonNull Context context) {
        this(context, null);
    };

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HwDotsIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * Leaves initData to subclasses; until it runs, no paints, dimensions or animation parameters
     * are set.
     */
    public HwDotsIndicator(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped with the indicator theme before it reaches View, so getContext()
        // and style lookups resolve against that theme.
        super(wrapWithTheme(context, defStyleAttr), attrs, defStyleAttr);
    }

    private static Context wrapWithTheme(Context baseContext, int defStyle) {
        return HwWidgetCompat.wrapContext(baseContext, defStyle, R.style.Theme_Magic_HwDotsPageIndicator);
    }

    /**
     * The locale counts as RTL when its language code contains any of a fixed set of codes, or
     * when this view's layout direction is RTL; either source alone is enough.
     */
    private boolean isRtlLanguage() {
        String language = Locale.getDefault().getLanguage();
        boolean isCompatRtl = language.contains(new Locale("ar").getLanguage())
                || language.contains(new Locale("fa").getLanguage())
                || language.contains("iw");

        boolean isExtend = language.contains(new Locale("ug").getLanguage())
                || language.contains("ur");
        return isCompatRtl || isExtend || isLayoutRtl();
    }

    public boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * getHonorWidgetName
     *
     */
    public String getHonorWidgetName() {
        return HwDotsIndicator.class.getName();
    }

    /**
     * getScrollDirection
     *
     */
    public int getScrollDirection() {
        return scrollDirection;
    }

    /**
     * initData
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr defStyleAttr
     */
    protected void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values resolve from XML first, then from the default style attribute; the trailing 0
        // means no fallback style resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwDotsPageIndicator, defStyleAttr, 0);
        int orientation = typedArray
                .getInt(R.styleable.HwDotsPageIndicator_hnOrientation, ORIENTATION_HORIZONTAL);
        // A forced vertical setting overrides whatever orientation the XML gives.
        if (mIsForcedVertical) {
            scrollDirection = ORIENTATION_VERTICAL;
        } else {
            scrollDirection = orientation;
        }
        mIsAutoPlay = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwIsAutoPlay, false);
        // Colors are read before initDimens or initNumTextPaint because both build their paints
        // from them.
        mUnselectedColour = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwUnselectedDotColor, ContextCompat.getColor(getContext(), R.color.magic_control_normal_3));
        mSelectedColour = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwSelectedDotColor, ContextCompat.getColor(getContext(), R.color.magic_accent));
        showAsDot = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwIsShowAsDot, true);
        numTextColor = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwNumTextColor, ContextCompat.getColor(getContext(), R.color.magic_selector_text_secondary));
        typedArray.recycle();
        // Only one mode's setup runs, so dot fields stay unset in text mode and text fields stay
        // unset in dot mode.
        if (showAsDot) {
            initDimens();
            loadAnimConfig();
        } else {
            initNumTextPaint();
        }
    }

    /**
     * isScrollHorizontal
     *
     */
    protected boolean isScrollHorizontal() {
        return ORIENTATION_HORIZONTAL == scrollDirection;
    }

    /**
     * onDraw
     *
     * @param canvas canvas
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // With no pages nothing is drawn, not even a label.
        if (mPageCount <= 0) {
            return;
        }
        if (showAsDot) {
            // Unselected dots go first so the larger selected dot covers the one beneath it.
            drawUnselected(canvas);
            drawSelected(canvas);
        } else {
            drawNumText(canvas);
        }
    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec width Measure Spec
     * @param heightMeasureSpec height Measure Spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In vertical mode "height" below means the thickness across the dot column, which becomes
        // the measured width.
        final boolean isHorizontal = isScrollHorizontal();
        int desiredHeight = getDesiredHeight();
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // AT_MOST caps the thickness at the available cross-axis size, EXACTLY takes that size as
        // given, and UNSPECIFIED keeps the desired value.
        switch (specHeightMode) {
            case MeasureSpec.AT_MOST:
                // Calculate the height
                if (isHorizontal) {
                    desiredHeight = Math.min(specHeightSize, desiredHeight);
                } else {
                    desiredHeight = Math.min(specWidthSize, desiredHeight);
                }
                break;
            case MeasureSpec.EXACTLY:
                // Set the desired height as a special value
                if (isHorizontal) {
                    desiredHeight = specHeightSize;
                } else {
                    desiredHeight = specWidthSize;
                }
                break;
            default:
                break;
        }

        // The along-axis dimension receives the incoming measure spec value unchanged; only the
        // cross axis uses desiredHeight.
        setMeasuredDimension(isHorizontal ? widthMeasureSpec : desiredHeight,
                isHorizontal ? desiredHeight : heightMeasureSpec);
        // At measure time getWidth and getHeight still report the previous layout size, so
        // onSizeChanged recomputes once the new size is known.
        refreshLayout();
    }

    /**
     * onSizeChanged
     *
     * @param w width
     * @param h height
     * @param oldw oldWidth
     * @param oldh oldHeight
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Dot centers depend on getWidth or getHeight, so geometry is rebuilt for the new size.
        setMeasuredDimension(w, h);
        refreshLayout();
    }

    /**
     * Single entry point for geometry: dot layout by direction, or text layout; each ends by
     * repositioning the selection.
     */
    private void refreshLayout() {
        if (showAsDot) {
            if (isScrollHorizontal()) {
                layoutHorizontal();
            } else {
                layoutVertical();
            }
        } else {
            layoutNumText();
        }
    }

    /**
     * Loads one of two dimension sets by scroll direction, so scrollDirection must already be
     * decided.
     */
    private void initDimens() {
        Resources resources = getResources();

        if (isScrollHorizontal()) {
            dotSize = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_dot_size);
            dotGap = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_gap);
            selectedDotSize = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_default_selected_dot_size);

            totalHeight = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_total_height);
        } else {
            dotSize = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_vertical_dot_size);
            dotGap = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_vertical_gap);
            selectedDotSize = resources
                    .getDimensionPixelSize(R.dimen.hwdotspageindicator_vertical_selected_dot_size);

            totalHeight = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_vertical_total_height);
        }

        // 如果未设置Page_indicator 的总高度，则使用默认的上下边距
        if (totalHeight <= 0) {
            // 横向dots的上下边距默认为M，竖向dots的左右边距默认为M
            mTopMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);
            mBottomMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_m);
        } else {
            // Spare thickness is split evenly: totalHeight 24 with selectedDotSize 8 gives margins
            // of 8 each, and 25 gives 8.5, truncated to 8.
            mTopMargin = (int) ((totalHeight - selectedDotSize) / DOUBLE_FACTOR);
            mBottomMargin = (int) ((totalHeight - selectedDotSize) / DOUBLE_FACTOR);
        }
        // Unselected dots use this radius; the selected dot is drawn with selectedDotSize / 2
        // instead.
        dotRadius = dotSize / DOUBLE_FACTOR;
        mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnselectedPaint.setColor(mUnselectedColour);

        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(mSelectedColour);

        // Starts with the selected color; only its alpha changes during a crossfade.
        mPreviousSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPreviousSelectedPaint.setColor(mSelectedColour);
    }

    /**
     * Text mode uses the fixed total height and L margins; the typeface is created from a font
     * family name stored in resources.
     */
    private void initNumTextPaint() {
        Resources resources = getResources();

        textSize = resources.getDimensionPixelSize(R.dimen.magic_text_size_body2);

        totalHeight = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_total_height);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(numTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Typeface typeface = Typeface.create(getResources().getString(R.string.magic_text_font_family_regular),
                Typeface.NORMAL);
        textPaint.setTypeface(typeface);

        fontMetrics = textPaint.getFontMetrics();
        // Full glyph box height from the top and bottom metrics, used for both desired height and
        // baseline placement.
        textHeight = fontMetrics.bottom - fontMetrics.top;

        //页码模式下使用L的页码上下边距
        mTopMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
        mBottomMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_margin_l);
    }

    /**
     * Reads four fade parameters from a named animation scene; if any lookup throws, all four are
     * overwritten with defaults, so scene and default values are never mixed.
     */
    private void loadAnimConfig() {
        try {
            AnimScene animScene = new AnimScene(getContext(), "anim_dots_page_indicator");
            fromAlpha = (float) animScene.getParameter("dots", "alpha",
                    "fromAlpha", AnimScene.TypeValue.TYPE_FLOAT);
            toAlpha = (float) animScene.getParameter("dots", "alpha",
                    "toAlpha", AnimScene.TypeValue.TYPE_FLOAT);
            duration = (int) animScene.getParameter("dots", "alpha",
                    "duration", AnimScene.TypeValue.TYPE_INT);
            interpolator = (Interpolator) animScene.getParameter("dots", "alpha",
                    "interpolator", AnimScene.TypeValue.TYPE_INTERPOLATOR);
        } catch (ParameterInvalidException exception) {
            HnLogger.error(TAG, "can't get parameter: " + exception.getMessage());
            fromAlpha = DEFAULT_FROM_ALPHA;
            toAlpha = DEFAULT_TO_ALPHA;
            duration = DEFAULT_DURATION;
            interpolator = AnimationUtils
                    .loadInterpolator(getContext(), android.R.interpolator.fast_out_slow_in);
        }
    }

    /**
     * Cross-axis thickness: padding plus both margins plus either the selected dot size or the
     * text height; adding 0.5 before the int cast rounds to nearest, so 19.6 becomes 20.
     */
    private int getDesiredHeight() {
        int height = mTopMargin + mBottomMargin;

        if (showAsDot) {
            height = height + selectedDotSize;

        } else {
            height = height + (int) (textHeight + HALF_FACTOR);
        }
        return getPaddingTop() + height + getPaddingBottom();
    }

    /**
     * Length of the dot run along the axis: every dot, the extra size of the one selected dot, and
     * the gaps between neighbours. For 3 pages, dotSize 6, selectedDotSize 8 and dotGap 4: 18 + 2
     * + 8 = 28; one page gives just selectedDotSize.
     */
    private int getDesiredWidth() {
        return mPageCount * dotSize + (selectedDotSize - dotSize) + (mPageCount - 1) * dotGap;
    }

    private void layoutHorizontal() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // Centers the run inside the padding, then steps half a selected dot inward for the first
        // center. With width 100, no padding and the run of 28: start = 36 + 4 = 40, giving
        // centers 40, 50, 60, and the last dot's edge lands at 64, the run's end.
        float start = paddingLeft + (getWidth() - getPaddingRight() - paddingLeft - getDesiredWidth()) / DOUBLE_FACTOR
                + selectedDotSize / DOUBLE_FACTOR;
        horizontalCenters = new float[mPageCount];
        for (int index = 0; index < mPageCount; index++) {
            horizontalCenters[index] = start + (dotSize + dotGap) * index;
        }
        // The cross-axis center sits midway through margins plus selected dot, measured from the
        // top padding.
        centerY = paddingTop + (selectedDotSize + mTopMargin + mBottomMargin) / DOUBLE_FACTOR;

        // The center array was just rebuilt, so the selected and previous positions are re-read
        // from it.
        setCurrentPageImmediate();
    }

    private void layoutVertical() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // Same computation as layoutHorizontal, using height and top/bottom padding along the
        // axis; getDesiredWidth gives the run length in either direction.
        float start = paddingTop + (getHeight() - getPaddingBottom() - paddingTop - getDesiredWidth()) / DOUBLE_FACTOR
                + selectedDotSize / DOUBLE_FACTOR;
        verticalCenters = new float[mPageCount];
        for (int index = 0; index < mPageCount; index++) {
            verticalCenters[index] = start + (dotSize + dotGap) * index;
        }
        // Here the cross axis is horizontal, yet the top and bottom margins pad it.
        centerX = paddingLeft + (selectedDotSize + mTopMargin + mBottomMargin) / DOUBLE_FACTOR;

        setCurrentPageImmediate();
    }

    private void layoutNumText() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // Middle of the content width; the paint's CENTER alignment makes textX the middle of the
        // label.
        textX = paddingLeft + (getWidth() - getPaddingRight() - paddingLeft) / DOUBLE_FACTOR;
        // Baseline: the band's middle plus half the glyph height gives the glyph bottom, and
        // subtracting fontMetrics.bottom moves up to the baseline, centering the text vertically.
        textY = paddingTop + (textHeight + mTopMargin + mBottomMargin) / DOUBLE_FACTOR + textHeight / DOUBLE_FACTOR
                - fontMetrics.bottom;

        setCurrentPageImmediate();
    }

    /**
     * Draws every dot, including the one under the selected position.
     */
    private void drawUnselected(Canvas canvas) {
        if (canvas == null) {
            HnLogger.warning(TAG, "drawUnselected, the canvas is null.");
            return;
        } else {
            for (int index = 0; index < mPageCount; index++) {
                if (isScrollHorizontal()) {
                    canvas.drawCircle(horizontalCenters[index], centerY, dotRadius, mUnselectedPaint);
                } else {
                    canvas.drawCircle(centerX, verticalCenters[index], dotRadius, mUnselectedPaint);
                }
            }
        }
    }

    private void drawSelected(Canvas canvas) {
        if (canvas == null) {
            HnLogger.warning(TAG, "drawSelected, the canvas is null.");
            return;
        }

        /* 如果发生滑动，则分别绘制滑动前和滑动后的图像 */
        if (!mIsTurnedPages || animator == null || !animator.isRunning()) {
            // Without a running page-turn animation only the current dot is drawn, and alpha is
            // reset to full in case a crossfade left it lower.
            mSelectedPaint.setAlpha(MAX_ALPHA);
            if (isScrollHorizontal()) {
                canvas.drawCircle(selectedX, centerY, selectedDotSize / DOUBLE_FACTOR,
                        mSelectedPaint);
            } else {
                canvas.drawCircle(centerX, selectedY, selectedDotSize / DOUBLE_FACTOR,
                        mSelectedPaint);
            }
        } else {
            // The old dot fades out while the new one fades in: with animatedValue 0.4 the
            // previous dot gets alpha 153 and the new one 102.
            int previousValue = (int) (MAX_ALPHA * (1 - animatedValue));
            mPreviousSelectedPaint.setAlpha(previousValue);

            int tempValue = (int) (MAX_ALPHA * (animatedValue));
            mSelectedPaint.setAlpha(tempValue);

            if (isScrollHorizontal()) {
                canvas.drawCircle(previousSelectedX, centerY, selectedDotSize / DOUBLE_FACTOR,
                        mPreviousSelectedPaint);

                canvas.drawCircle(selectedX, centerY, selectedDotSize / DOUBLE_FACTOR,
                        mSelectedPaint);
            } else {
                canvas.drawCircle(centerX, previousSelectedY, selectedDotSize / DOUBLE_FACTOR,
                        mPreviousSelectedPaint);

                canvas.drawCircle(centerX, selectedY, selectedDotSize / DOUBLE_FACTOR,
                        mSelectedPaint);
            }
        }
    }

    /**
     * Text mode rebuilds the label; dot mode computes a mirrored index that updateSelectedPosition
     * uses for RTL order.
     */
    protected void setCurrentPageImmediate() {
        if (!showAsDot) {
            // Under RTL the numbers swap: page index 1 of 5 reads "5/2" instead of "2/5".
            if (isRtlLanguage()) {
                pageText = mPageCount + "/" + (mCurrentPage + 1);
            } else {
                pageText = (mCurrentPage + 1) + "/" + mPageCount;
            }
        } else {
            if (mPageCount > 0) {
                // Mirrored index: with 5 pages and page 1 this is 3.
                int newPosition = mPageCount - 1 - mCurrentPage;
                updateSelectedPosition(newPosition, isScrollHorizontal() ? horizontalCenters : verticalCenters);
            }
        }

    }

    /**
     * setPageCount
     *
     * @param pageCount PageCount
     */
    public void setPageCount(int pageCount) {
        // Only a changed count does any work. Geometry is rebuilt at once, requestLayout
        // remeasures, which runs refreshLayout again, and invalidate redraws.
        if (pageCount != mPageCount && mPageCount >= 0) {
            mPageCount = pageCount;
            refreshLayout();
            requestLayout();
            invalidate();
        }
    }

    /**
     * setRtlEnable
     *
     * @param enable enable
     */
    public void setRtlEnable(boolean enable) {
        // Read by updateSelectedPosition the next time the selection is repositioned.
        rtlEnable = enable;
        invalidate();
    }

    /**
     * setScrollDirection
     *
     * @param direction direction
     */
    public void setScrollDirection(int direction) {
        scrollDirection = direction;
    }

    /**
     * setSelectedPage
     *
     * @param currentPage Current Page
     */
    public void setSelectedPage(int currentPage) {
        // A repeat of the current page, or any call while there are no pages, is ignored and
        // leaves previousPage unchanged.
        if (currentPage == mCurrentPage || mPageCount == 0) {
            return;
        }
        // Saved before overwriting so the crossfade can draw the old dot.
        previousPage = mCurrentPage;
        mCurrentPage = currentPage;
        setCurrentPageImmediate();
        invalidate();
    }

    /**
     * Sets the selected and previous centers from the current direction's array; the guard keeps
     * earlier positions when an index falls outside the array.
     */
    private void updateSelectedPosition(int position, float[] centers) {
        if (position < 0 || position >= centers.length || mCurrentPage < 0 || mCurrentPage >= centers.length) {
            return;
        }
        float selectedCenter;
        // In RTL the mirrored index is used, so page 0 lights the last dot; with 5 pages, page 1
        // uses centers[3].
        if (rtlEnable && isRtlLanguage()) {
            selectedCenter = centers[position];
        } else {
            selectedCenter = centers[mCurrentPage];
        }
        if (isScrollHorizontal()) {
            selectedX = selectedCenter;
        } else {
            selectedY = selectedCenter;
        }
        // The previous center changes only after a real page change and while previousPage fits
        // the current count; it is mirrored the same way in RTL.
        if (previousPage != mCurrentPage && previousPage < mPageCount) {
            int newPreviousPage = mPageCount - 1 - previousPage;
            float previousCenter;
            if (rtlEnable && isRtlLanguage()) {
                previousCenter = centers[newPreviousPage];
            } else {
                previousCenter = centers[previousPage];
            }
            if (isScrollHorizontal()) {
                previousSelectedX = previousCenter;
            } else {
                previousSelectedY = previousCenter;
            }
        }

    }

    /**
     * Define and run the Animation.
     *
     */
    public void startDotsAnimation() {
        // Each call builds a new animator running from fromAlpha to toAlpha with the loaded
        // duration and interpolator. Each update stores the value and redraws; the end listener
        // clears mIsTurnedPages so drawSelected goes back to one full-alpha dot.
        animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsTurnedPages = false;
                invalidate();
                HnLogger.info(TAG, "onAnimationEnd. ");
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    private void drawNumText(Canvas canvas) {
        if (canvas == null) {
            HnLogger.warning(TAG, "drawNumText, the canvas is null.");
            return;
        }

        // pageText and textY come from the last layout; textY is the text baseline.
        canvas.drawText(pageText, textX, textY, textPaint);
    }
}
