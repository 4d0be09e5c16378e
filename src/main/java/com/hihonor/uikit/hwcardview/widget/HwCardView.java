/*
 * Extends CardView so that, when round type 1 is chosen, a curvature-rounded drawable replaces the
 * card background, and the color and radius setters are routed to it instead of the superclass. An
 * HnShadow created in the constructor is sized in onSizeChanged and drawn in onDraw. When the
 * shadow is shown, outline clipping is turned off and dispatchDraw clips children to a rounded
 * path built on each size change. Background blur is applied through a new HnBlurSwitch on each
 * setViewBlurEnable call, using a grade from setViewBlurGrade or one picked from night mode, while
 * the drawable's alpha is saved and zeroed so the blur shows.
 */
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hncurvatureround.widget.HnSimpleCurvatureRoundDrawable;
import com.hihonor.uikit.hwcardview.R;
import com.hihonor.uikit.hweffect.engine.HnShadow;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;

/**
 * CardView that supports curvature rounded corners, shadow and background blur.
 */
public class HwCardView extends CardView {
    /**
     * Marks blurGrade and savedAlpha as not set; -1 cannot collide with a valid grade or an alpha
     * value, both of which are non-negative.
     */
    private static final int UNSET = -1;

    private static final int ROUND_TYPE_CURVATURE = 1;

    private int roundType;

    private float cornerRadius;

    private int backgroundColor;

    /**
     * Bounds and rounded path used by dispatchDraw to clip children; both are rebuilt only in
     * onSizeChanged.
     */
    private RectF roundRect = new RectF();

    private Path roundPath = new Path();

    /**
     * Non-null only after setRoundType is given the curvature type; from then on it holds the
     * background color and radius.
     */
    private HnSimpleCurvatureRoundDrawable curvatureDrawable;

    private HnShadow shadow;

    private int blurGrade = UNSET;

    private HnBlurSwitch blurSwitch;

    /**
     * Drawable alpha from before blur was enabled, kept so that disabling blur can restore it.
     */
    private int savedAlpha = UNSET;

    /**
     * Create a HwCardView.
     *
     * @param context context.
     */
    public HwCardView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Create a HwCardView.
     *
     * @param context context.
     * @param attrs attrs.
     */
    public HwCardView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwCardViewStyle);
    }

    /**
     * Create a HwCardView.
     *
     * @param context context.
     * @param attrs attrs.
     * @param defStyleAttr defStyleAttr.
     */
    public HwCardView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // The theme-wrapped context goes to CardView so its default styles resolve; wrapWithTheme
        // is static because no instance exists yet inside super().
        super(wrapWithTheme(context, defStyleAttr), attrs, defStyleAttr);

        shadow = new HnShadow(this, attrs, defStyleAttr, 0);
        // With a shadow shown, outline clipping is disabled, and dispatchDraw clips children to
        // roundPath instead.
        if (shadow.isShowShadow()) {
            setClipToOutline(false);
        }
        TypedArray cardViewStyle = context.obtainStyledAttributes(attrs, R.styleable.HnCurvatureRoundCardViewStyle);
        int roundType = cardViewStyle.getInteger(R.styleable.HnCurvatureRoundCardViewStyle_roundType, 0);
        TypedArray cardAttr = context.obtainStyledAttributes(attrs, R.styleable.CardView);
        // Radius and color are read before setRoundType because the curvature drawable is built
        // from them.
        cornerRadius = cardAttr.getDimensionPixelSize(R.styleable.CardView_cardCornerRadius, 0);
        backgroundColor = cardAttr.getColor(R.styleable.CardView_cardBackgroundColor, 0);
        setRoundType(roundType);
        cardViewStyle.recycle();
        cardAttr.recycle();
    }

    /**
     * Creates a HwCardView based on device type and context.
     *
     * @param context context.
     * @return the new HwCardView.
     */
    @Nullable
    public static HwCardView instantiate(@NonNull Context context) {
        // Picks a device-specific class name and creates that class reflectively; null is returned
        // if the resulting object is not an HwCardView.
        int cardViewInstantiateType = HwWidgetInstantiator.getCurrentType(context, 1, 1);
        String className = HwWidgetInstantiator.getDeviceClassName(context, HwCardView.class, cardViewInstantiateType);
        Object object = HwWidgetInstantiator.instantiate(context, className, HwCardView.class);
        return object instanceof HwCardView ? (HwCardView) object : null;
    }

    @Override
    public void setCardBackgroundColor(@Nullable ColorStateList color) {
        // The curvature drawable has replaced the background CardView set, so the color goes to it
        // instead.
        if (curvatureDrawable != null) {
            curvatureDrawable.setColor(color);
            return;
        }
        super.setCardBackgroundColor(color);
    }

    @Override
    public void setCardBackgroundColor(int color) {
        if (curvatureDrawable != null) {
            curvatureDrawable.setColor(ColorStateList.valueOf(color));
            return;
        }
        super.setCardBackgroundColor(color);
    }

    @Override
    public float getRadius() {
        if (curvatureDrawable != null) {
            return curvatureDrawable.getRadius();
        } else {
            return super.getRadius();
        }
    }

    @Override
    public void setRadius(float radius) {
        if (shadow != null && shadow.isShowShadow()) {
            // The shadow radius is truncated to whole pixels, so 12.7 becomes 12; the null check
            // covers calls made before the constructor has created the shadow.
            shadow.setCornerRadius((int) radius);
        }
        if (curvatureDrawable != null) {
            if (radius != curvatureDrawable.getRadius()) {
                curvatureDrawable.setRadius(radius);
            }
        } else {
            super.setRadius(radius);
        }
    }

    /**
     * Set the round type for this CardView.
     *
     * @param roundType roundType.
     */
    public void setRoundType(int roundType) {
        this.roundType = roundType;
        // Only the curvature type creates the drawable, and only once; other values store the type
        // and leave any existing drawable in place.
        if (this.roundType == ROUND_TYPE_CURVATURE) {
            if (curvatureDrawable == null) {
                curvatureDrawable = new HnSimpleCurvatureRoundDrawable(backgroundColor, cornerRadius);
                setBackgroundDrawable(curvatureDrawable);
            }
        }
    }

    /**
     * Enable the background blur for this CardView.
     *
     * @param enable whether the background blur is enabled.
     */
    public void setViewBlurEnable(boolean enable) {
        Context context = getContext();
        if (context == null || !HnBlurSwitch.isDeviceBlurAbilityOn(context)) {
            return;
        }
        // When no valid grade is set, one is chosen from the night-mode bits of the current
        // configuration: one value in night mode, another otherwise.
        if (blurGrade == UNSET) {
            int currentMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
            blurGrade = currentMode == Configuration.UI_MODE_NIGHT_YES ? 106 : 102;
        }
        if (curvatureDrawable != null) {
            if (enable) {
                // Alpha is saved only the first time, so a repeated enable does not overwrite it
                // with the 0 set below and later restore a transparent background.
                if (savedAlpha == UNSET) {
                    savedAlpha = curvatureDrawable.getAlpha();
                }
                curvatureDrawable.setAlpha(0);
            } else {
                if (savedAlpha != UNSET) {
                    curvatureDrawable.setAlpha(savedAlpha);
                    savedAlpha = UNSET;
                }
            }
            curvatureDrawable.invalidateSelf();
        }
        // A new switch is built on every call, so a grade set through setViewBlurGrade takes
        // effect at the next call here.
        blurSwitch = new HnBlurSwitch(context, this, blurGrade);
        if (enable) {
            // The mask color is applied only when enabling.
            int blurMaskColor = context.getResources().getColor(R.color.magic_card_bg);
            blurSwitch.setCustomizeBlurMaskColor(blurMaskColor);
        }
        blurSwitch.setViewBlurEnable(enable);
    }

    /**
     * Set the background blur grade for this CardView.
     *
     * @param blurGrade the blur grade, from 100 to 107.
     */
    public void setViewBlurGrade(int blurGrade) {
        // Values outside 100 to 107 clear the grade, so the next setViewBlurEnable falls back to
        // the night-mode default.
        if (blurGrade >= 100 && blurGrade <= 107) {
            this.blurGrade = blurGrade;
        } else {
            this.blurGrade = UNSET;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Zero and unchanged sizes are skipped. As a result, roundPath stays empty until the view
        // has a real size and keeps the radius that was current at the last size change.
        if (width == 0 || height == 0 || (width == oldw && height == oldh)) {
            return;
        }

        shadow.onApplyViewSize(width, height);
        roundRect.set(0, 0, width, height);

        // The path covers the full view bounds, with the radius from getRadius, which reads the
        // curvature drawable when one exists.
        HnCurvatureRoundUtils.getRoundPathWithType(getContext(), roundPath, HnCurvatureRoundUtils
            .getWidgetsRoundType(this), roundRect, getRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadow is drawn after the card's own content and before children, since dispatchDraw
        // runs after onDraw.
        shadow.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadow.isShowShadow()) {
            int width = getWidth();
            int height = getHeight();
            // Before onSizeChanged has built roundPath the view has no size, so children are drawn
            // unclipped.
            if (width == 0 || height == 0) {
                super.dispatchDraw(canvas);
                return;
            }
            // save and restore keep the clip from affecting later drawing on the same canvas.
            canvas.save();
            canvas.clipPath(roundPath);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    protected boolean isEnableG2InDefault() {
        return true;
    }

    /**
     * Method to get Honor Widget Name.
     *
     * @return Honor Widget Name.
     */
    public String getHonorWidgetName() {
        return HwCardView.class.getName();
    }

    /**
     * Applies the HwCardView theme for the given style attribute to the caller's context.
     */
    private static Context wrapWithTheme(Context context, int defStyleAttr) {
        return HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HwCardView);
    }
}
