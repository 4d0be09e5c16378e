/*
 * A FrameLayout bottom bar whose background, top-corner clipping and top divider follow its blur
 * controllers and a BottomBlurStateHelper. The constructor reads the hnTransparentNav style flag,
 * keeps the view's original background (falling back to the toolbar colour) and builds the helper.
 * setBlurControllers must supply a non-null primary controller before the first layout or draw,
 * because onLayout and dispatchDraw call it without checks. On each layout, a card or toolbar mask
 * colour is chosen depending on whether there is visible content, and the helper's empty state is
 * refreshed. Each draw clips the top corners when a radius is set, draws the children, then draws
 * the divider along the top edge if either controller asks for it.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnblurbasepattern.R;
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;

/**
 * The brief description of the class is to achieve the underlying container effect with blur effect
 */
public class HnBlurBottomContainer extends FrameLayout {
    /**
     * Initialize variable data from a value of 0.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * The primary blur controller is used to set the mask of blurred component, get the divider configuration and set
     * the control.
     */
    private HnBlurController primaryBlurController;

    /**
     * This is a slave blur controller used to get the divider configuration and it can be empty.
     */
    private HnBlurController secondaryBlurController;

    /**
     * Key Counting Logic and Value
     */
    protected int mCountableBlurState = DEFAULT_VALUE;

    /**
     * Initialize background color container
     */
    protected final Drawable mTransparentBackground = new ColorDrawable(Color.TRANSPARENT);

    /**
     * The path, rectangle and bounds are reused on every draw to avoid allocating per frame. The
     * outline provider set in dispatchDraw also reads clipPath.
     */
    private Path clipPath = new Path();

    private RectF clipRect = new RectF();

    private Rect dividerBounds = new Rect();

    /**
     * Zero means no clipping; any non-zero value also insets both ends of the divider.
     */
    private float bottomCornerRadius;

    /**
     * The original background drawable of this view.
     */
    protected Drawable mOriginalBackground;

    /**
     * The blurred background drawable of this view.
     */
    protected Drawable mBlurredBackground;

    private Drawable divider;

    private int cardBlurMaskColor;

    private int toolbarBlurMaskColor;

    private BottomBlurStateHelper blurHelper;

    /**
     * Constructor
     *
     * @param context Object
     */
    public HnBlurBottomContainer(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context Application context environment
     * @param attrs The layout file corresponding to the blur container
     */
    public HnBlurBottomContainer(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBlurBasePatternStyle);
    }

    public HnBlurBottomContainer(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The style is resolved from defStyleAttr with no default style resource. hnTransparentNav
        // defaults to true when it is not set.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.HnBlurBottomContainer, defStyleAttr, DEFAULT_VALUE);
        boolean isTransparentNav = typedArray.getBoolean(R.styleable.HnBlurBottomContainer_hnTransparentNav, true);
        typedArray.recycle();
        // After the super constructor this holds any background given in XML or style. If there is
        // none, the toolbar colour becomes both the kept original and the current background.
        mOriginalBackground = getBackground();
        mBlurredBackground = new ColorDrawable(Color.TRANSPARENT);
        if (mOriginalBackground == null) {
            mOriginalBackground = new ColorDrawable(getResources().getColor(R.color.magic_toolbar_bg));
            // blurHelper is still null here, so the overridden setBackground applies this drawable
            // rather than the transparent one.
            setBackground(mOriginalBackground);
        }
        setClickable(true);
        cardBlurMaskColor = getResources().getColor(R.color.magic_color_bg_cardview);
        toolbarBlurMaskColor = getResources().getColor(R.color.magic_toolbar_bg);
        // The helper is created last. Until then, the setBackground overrides take the normal
        // path, including the call the View constructor makes for an XML background.
        blurHelper = new BottomBlurStateHelper(context, isTransparentNav);
    }

    /**
     * dispatchDraw
     *
     * @param canvas canvas
     */
    @SuppressLint("NewApi")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        clipPath.reset();
        if (Float.compare(bottomCornerRadius, 0f) != 0) {
            // Only the first four radius entries are non-zero; in Path's x/y-pair order these are
            // the top-left and top-right corners, so the bottom corners stay square.
            float[] radii = new float[]{bottomCornerRadius, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius,
                0f, 0f, 0f, 0f};
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            clipRect.set(0, 0, width, height);
            HnCurvatureRoundUtils.clipCanvasWithType(getContext(), canvas, clipPath,
                    HnCurvatureRoundUtils.getWidgetsRoundType(this), clipRect, radii);
            // The outline uses the same path that was just clipped, so clipping to the outline
            // matches the drawn shape.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setPath(clipPath);
                }
            });
            setClipToOutline(true);
        }
        super.dispatchDraw(canvas);
        // Without a secondary controller only the primary decides; with one, a request from either
        // controller draws the divider.
        if (secondaryBlurController == null) {
            if (primaryBlurController.isDrawBottomDivider()) {
                drawBottomDivider(canvas);
            }
        } else {
            if (primaryBlurController.isDrawBottomDivider() || secondaryBlurController.isDrawBottomDivider()) {
                drawBottomDivider(canvas);
            }
        }
        canvas.restore();
    }

    private void drawBottomDivider(Canvas canvas) {
        if (divider != null) {
            // The divider spans the top edge inset by the radius at both ends. For example, with
            // width 1080 and radius 24, the bounds run from 24 to 1056, and from 0 down to the
            // drawable's intrinsic height.
            dividerBounds.left = (int) bottomCornerRadius;
            dividerBounds.right = (int) (getRight() - getLeft() - bottomCornerRadius);
            dividerBounds.top = 0;
            dividerBounds.bottom = divider.getIntrinsicHeight();
            divider.setBounds(dividerBounds);
            divider.draw(canvas);
        }
    }

    public String getHonorWidgetName() {
        return HnBlurBottomContainer.class.getName();
    }

    Drawable getOriginalBackground() {
        return mOriginalBackground;
    }

    void setOriginalBackground(Drawable originalBackground) {
        mOriginalBackground = originalBackground;
    }

    BottomBlurStateHelper getYoYoBysideHelper() {
        return blurHelper;
    }

    protected void invalidateDivider() {
        // Repaints only the top strip that the divider occupies. The divider must already be set,
        // since its height is read without a null check.
        invalidate(0, 0, getMeasuredWidth(), divider.getIntrinsicHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A height equal to the padding alone means the children take no space, so the view is
        // treated like an empty card; otherwise the toolbar mask colour is used.
        if (getChildCount() == 0 || getHeight() == (getPaddingTop() + getPaddingBottom())) {
            primaryBlurController.setBottomBlurMaskColor(cardBlurMaskColor, false);
        } else {
            primaryBlurController.setBottomBlurMaskColor(toolbarBlurMaskColor, false);
        }
        // update internal empty state
        blurHelper.updateEmptyState(this);
    }

    @Override
    public void setBackground(Drawable background) {
        // Once the helper reports that transparent navigation applies, any requested background is
        // replaced by a transparent one. The null check covers calls made before the constructor
        // has created the helper.
        if (blurHelper != null && blurHelper.isSatisfyTransparentNav()) {
            super.setBackground(mTransparentBackground);
        } else {
            super.setBackground(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Mirrors setBackground: colours are ignored in favour of transparent while transparent
        // navigation applies.
        if (blurHelper != null && blurHelper.isSatisfyTransparentNav()) {
            super.setBackgroundColor(Color.TRANSPARENT);
        } else {
            super.setBackgroundColor(color);
        }
    }

    /**
     * The primary controller is required by onLayout and dispatchDraw; the secondary may be null
     * and then only the primary decides whether the divider is drawn.
     */
    protected void setBlurControllers(
            HnBlurController primaryCon, HnBlurController deputyCon) {
        this.primaryBlurController = primaryCon;
        this.secondaryBlurController = deputyCon;
    }

    protected void setBottomCornerRadius(float bottomCornerRadius) {
        this.bottomCornerRadius = bottomCornerRadius;
    }

    protected void setDivider(Drawable divider) {
        this.divider = divider;
    }
}
