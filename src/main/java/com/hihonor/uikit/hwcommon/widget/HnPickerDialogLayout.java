/*
 * A vertical dialog container that shrinks its title, button row and card when the screen is short
 * or narrow, and puts their sizes back when it is not. After inflation it finds the three children
 * by ids given as XML attributes and saves their starting sizes. On every measure pass
 * updateLayoutSizes rewrites their LayoutParams from either the small dimensions or those saved
 * values, before the normal measure runs. Narrowness comes from display metrics, optionally
 * reduced by a safe rect and mode read reflectively; these values are cached per instance and
 * dropped on configuration change or detach.
 */
package com.hihonor.uikit.hwcommon.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hwcommon.R;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description: Picker对话框布局，在小屏幕上缩小标题、卡片和按钮
 */
public class HnPickerDialogLayout extends LinearLayout {
    private static final String ACTIVITY_THREAD_CLASS_NAME = "android.common.HwActivityThread";

    private static final String FRAMEWORK_FACTORY_CLASS_NAME = "android.common.HwFrameworkFactory";

    /**
     * A fetched safe rect equal to this sentinel is ignored, and the plain display width is used
     * instead.
     */
    private static final Rect INVALID_RECT = new Rect(-1, -1, -1, -1);

    /**
     * The same value as View.LAYOUT_DIRECTION_RTL.
     */
    private static final int LAYOUT_DIRECTION_RTL = 1;

    private static final String TAG = "HnPickerDialogLayout";

    /**
     * These methods are static and shared by all instances. A failed lookup leaves the field null,
     * and the next constructor tries again.
     */
    private static Method activityThreadMethod;

    private static Method decoSafeRectMethod;

    private static Method displayDecoModeMethod;

    private int buttonHeightSmall;

    private int buttonVerticalMarginSmall;

    private int buttonResId;

    private View buttonLayout;

    private int cardLayoutResId;

    private int cardMarginIncrease;

    private int cardPaddingDecrease;

    private View cardLayout;

    private int horizontalPaddingDecrease;

    private int originalButtonHeight;

    private int originalButtonTopMargin;

    private int originalCardPaddingLeft;

    private int originalTextHeight;

    private int originalTitleHeight;

    /**
     * A display height or adjusted width strictly below these thresholds counts as small.
     */
    private int smallHeight;

    private int smallWidth;

    private int titleHeightSmall;

    private int titleResId;

    private View titleLayout;

    /**
     * Fetched once per instance and kept across configuration changes, unlike the cached rect and
     * mode.
     */
    private Object activityThread;

    /**
     * Both this and decoSafeRect must be non-null for isScreenWidthSmall to skip the reflective
     * fetch.
     */
    private Object displayDecoMode;

    private Rect decoSafeRect;

    /**
     * Used only when it is an Integer.
     */
    private Object noncompatWidthPixels;

    public HnPickerDialogLayout(Context context) {
        this(context, null);
    }

    public HnPickerDialogLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnPickerDialogLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initReflectMethods();

        smallHeight = getResources().getDimensionPixelOffset(R.dimen.hndialog_small_height);
        smallWidth = getResources().getDimensionPixelOffset(R.dimen.hndialog_small_width);
        horizontalPaddingDecrease = getResources()
            .getDimensionPixelOffset(R.dimen.hndialog_horizontal_padding_decrease);
        titleHeightSmall = getResources().getDimensionPixelOffset(R.dimen.hndialog_title_height_small);
        cardPaddingDecrease = getResources().getDimensionPixelOffset(R.dimen.hndialog_card_padding_decrease);
        cardMarginIncrease = getResources().getDimensionPixelOffset(R.dimen.hndialog_card_margin_increase);
        buttonHeightSmall = getResources().getDimensionPixelOffset(R.dimen.hndialog_button_height_small);
        buttonVerticalMarginSmall = getResources().getDimensionPixelOffset(R.dimen.hndialog_button_vertical_margin_small);

        // A resource id of 0 means the attribute was not given, and getOriginWidgetsInfo then
        // skips that lookup.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HnPickerDialogLayout);
        titleResId = a.getResourceId(R.styleable.HnPickerDialogLayout_hnPickerTitle, 0);
        cardLayoutResId = a.getResourceId(R.styleable.HnPickerDialogLayout_hnPickerCardLayout, 0);
        buttonResId = a.getResourceId(R.styleable.HnPickerDialogLayout_hnPickerButton, 0);
        a.recycle();
    }

    public String getHonorWidgetName() {
        return HnPickerDialogLayout.class.getName();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dropping the cached rect and mode makes the next width check read them afresh for the
        // new configuration.
        displayDecoMode = null;
        decoSafeRect = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        displayDecoMode = null;
        decoSafeRect = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation ends, so the ids are resolved and the original sizes
        // saved here, before any measure pass shrinks them.
        getOriginWidgetsInfo();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;

        // 1. Get initial padding
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // 2. Apply offset if the screen width is small
        if (isScreenWidthSmall()) {
            // In LTR the left padding drops and the right padding grows by
            // horizontalPaddingDecrease; in RTL the signs flip. For example, LTR padding of 24/24
            // with a decrease of 8 is laid out as 16/32.
            paddingLeft -= rtl ? (-horizontalPaddingDecrease) : horizontalPaddingDecrease;
            paddingRight += rtl ? (-horizontalPaddingDecrease) : horizontalPaddingDecrease;
            setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
        }

        // 3. Execute super layout
        super.onLayout(changed, left, top, right, bottom);

        // 4. Restore original padding if offset was applied
        if (isScreenWidthSmall()) {
            // Undoes the same shift so the stored padding is back at its start value; without
            // this, each layout pass would shift it again.
            paddingLeft += rtl ? (-horizontalPaddingDecrease) : horizontalPaddingDecrease;
            paddingRight -= rtl ? (-horizontalPaddingDecrease) : horizontalPaddingDecrease;
            setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Adjust width measurement for small screens
        if (isScreenWidthSmall()) {
            // Children are measured against a width grown by the decrease on both sides. For
            // example, a 300px spec with a decrease of 8 becomes 316 in the same mode.
            originalWidth += horizontalPaddingDecrease + horizontalPaddingDecrease;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(originalWidth, widthMode);
        }

        // The LayoutParams must change before super.onMeasure so the new title, button and card
        // sizes apply in this same pass.
        updateLayoutSizes();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int finalWidth = getMeasuredWidth();
        if (isScreenWidthSmall()) {
            // Removes the extra width again, so a measured 316 in the example reports 300.
            finalWidth -= horizontalPaddingDecrease + horizontalPaddingDecrease;
        }

        setMeasuredDimension(finalWidth, getMeasuredHeight());
    }

    private void initReflectMethods() {
        if (activityThreadMethod == null) {
            try {
                activityThreadMethod = HwReflectUtil.getMethod("getHwActivityThread",
                    null, Class.forName(FRAMEWORK_FACTORY_CLASS_NAME));
            } catch (ClassNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        if (decoSafeRectMethod == null) {
            try {
                decoSafeRectMethod = HwReflectUtil.getMethod("getDecoSafeRect",
                    null, Class.forName(ACTIVITY_THREAD_CLASS_NAME));
            } catch (ClassNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        if (displayDecoModeMethod == null) {
            try {
                displayDecoModeMethod = HwReflectUtil.getMethod("getDisplayDecoMode",
                    null, Class.forName(ACTIVITY_THREAD_CLASS_NAME));
            } catch (ClassNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * If any of the three children is absent, this logs and returns, and updateLayoutSizes then
     * leaves the layout untouched.
     */
    private void getOriginWidgetsInfo() {
        if (titleResId != 0) {
            this.titleLayout = findViewById(titleResId);
        }
        if (cardLayoutResId != 0) {
            this.cardLayout = findViewById(cardLayoutResId);
        }
        if (buttonResId != 0) {
            this.buttonLayout = findViewById(buttonResId);
        }
        if (titleLayout == null || cardLayout == null || buttonLayout == null) {
            Log.e(TAG, "mTitleLayout or mCardLayout or mButtonLayout is null");
            return;
        }
        // These heights may be pixel sizes or the MATCH_PARENT/WRAP_CONTENT constants; either one
        // is saved and written back as is.
        originalTitleHeight = titleLayout.getLayoutParams().height;
        originalCardPaddingLeft = cardLayout.getPaddingLeft();
        ViewGroup.LayoutParams layoutParams = buttonLayout.getLayoutParams();
        originalButtonHeight = layoutParams.height;
        if (layoutParams instanceof MarginLayoutParams) {
            // If the button's params carry no margins, originalButtonTopMargin stays 0.
            originalButtonTopMargin = ((MarginLayoutParams) layoutParams).topMargin;
        }
        if (!(buttonLayout instanceof ViewGroup)) {
            return;
        }
        ViewGroup buttonViewGroup = (ViewGroup) buttonLayout;
        // Only the first TextView child's height is saved, and the restore later gives that height
        // to every TextView child.
        for (int i = 0; i < buttonViewGroup.getChildCount(); i++) {
            View childView = buttonViewGroup.getChildAt(i);
            if (childView instanceof TextView) {
                originalTextHeight = childView.getLayoutParams().height;
                break;
            }
        }
    }

    private boolean isScreenHeightSmall() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Uses the raw display height, with no safe-rect adjustment.
        return displayMetrics.heightPixels < smallHeight;
    }

    private boolean isScreenWidthSmall() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // With both cached values present, no reflection runs, and the cached rect, mode and width
        // decide the result.
        if (displayDecoMode != null && decoSafeRect != null) {
            int screenWidth = displayMetrics.widthPixels;
            if (decoSafeRect != null && !decoSafeRect.equals(INVALID_RECT)
                && (displayDecoMode instanceof Integer) && (Integer) displayDecoMode == 1
                && noncompatWidthPixels instanceof Integer) {
                screenWidth = (Integer) noncompatWidthPixels - decoSafeRect.left - decoSafeRect.right;
                Log.i(TAG, "adjust width pixel, decor:" + decoSafeRect);
            }
            return screenWidth < smallWidth;
        }
        // The static invoke runs only while activityThread is null, so a failed invoke is retried
        // on the next call.
        if (activityThread == null && activityThreadMethod != null) {
            try {
                activityThread = activityThreadMethod.invoke(null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, "getActivityThread failed: " + e.getLocalizedMessage());
            }
        }
        // If any method or the thread is missing, the cache stays null, and every call repeats
        // these checks and falls back to widthPixels.
        if (activityThread != null && decoSafeRectMethod != null && displayDecoModeMethod != null) {
            try {
                decoSafeRect = (Rect) decoSafeRectMethod.invoke(activityThread);
                displayDecoMode = displayDecoModeMethod.invoke(activityThread);
                noncompatWidthPixels = HwReflectUtil.getObject(displayMetrics,
                    "noncompatWidthPixels", DisplayMetrics.class);
                Log.i(TAG, "noncompatWidthPixel:" + noncompatWidthPixels);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, "getActivityThread failed: " + e.getLocalizedMessage());
            }
        }
        // The adjusted width applies only when the rect is not INVALID_RECT, the mode is the
        // Integer 1, and the reflected width is an Integer. For example, 1080 with rect left 40
        // and right 40 gives 1000, which is then compared with smallWidth.
        int screenWidth = displayMetrics.widthPixels;
        if (decoSafeRect != null && !decoSafeRect.equals(INVALID_RECT) && (displayDecoMode instanceof Integer)
            && (Integer) displayDecoMode == 1 && noncompatWidthPixels instanceof Integer) {
            screenWidth = (Integer) noncompatWidthPixels - decoSafeRect.left - decoSafeRect.right;
            Log.i(TAG, "adjust width pixel, decor:" + decoSafeRect);
        }
        return screenWidth < smallWidth;
    }

    /**
     * Height and width are judged separately, so each branch only rewrites the params it owns. The
     * params objects are changed in place without requesting layout, which relies on onMeasure
     * calling this just before the children are measured.
     */
    private void updateLayoutSizes() {
        if (titleLayout == null || cardLayout == null || buttonLayout == null) {
            Log.e(TAG, "mTitleLayout or mCardLayout or mButtonLayout is null");
            return;
        }

        // 处理高度相关布局
        if (isScreenHeightSmall()) {
            // A short screen gets the small title height, and the button row loses its top margin.
            titleLayout.getLayoutParams().height = titleHeightSmall;
            if (buttonLayout.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) buttonLayout.getLayoutParams()).topMargin = 0;
            }
            buttonLayout.getLayoutParams().height = buttonHeightSmall;
            // Each text child fills the button row minus the margin at top and bottom. For
            // example, a 40px row with 4px margins gives a 32px text height and a corner radius of
            // 16.
            int textSize = buttonHeightSmall - buttonVerticalMarginSmall - buttonVerticalMarginSmall;
            if (buttonLayout instanceof ViewGroup) {
                ViewGroup buttonViewGroup = (ViewGroup) buttonLayout;
                for (int i = 0; i < buttonViewGroup.getChildCount(); i++) {
                    View child = buttonViewGroup.getChildAt(i);
                    if (child instanceof TextView) {
                        child.getLayoutParams().height = textSize;
                        applyCornerRadius(child.getBackground(), (float) (textSize / 2.0));
                    }
                }
            }
        } else {
            // Restoring the saved values undoes an earlier small-height pass once the screen is no
            // longer short.
            titleLayout.getLayoutParams().height = originalTitleHeight;
            if (buttonLayout.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) buttonLayout.getLayoutParams()).topMargin = originalButtonTopMargin;
            }
            buttonLayout.getLayoutParams().height = originalButtonHeight;
            if (buttonLayout instanceof ViewGroup) {
                ViewGroup buttonViewGroup = (ViewGroup) buttonLayout;
                for (int i = 0; i < buttonViewGroup.getChildCount(); i++) {
                    View child = buttonViewGroup.getChildAt(i);
                    if (child instanceof TextView) {
                        child.getLayoutParams().height = originalTextHeight;
                        applyCornerRadius(child.getBackground(), (float) (originalTextHeight / 2.0));
                    }
                }
            }
        }

        // 处理宽度相关布局
        if (isScreenWidthSmall()) {
            // Both horizontal paddings come from the saved left padding, so the card has equal
            // left and right padding in either branch.
            cardLayout.setPadding(originalCardPaddingLeft - cardPaddingDecrease,
                cardLayout.getPaddingTop(), originalCardPaddingLeft - cardPaddingDecrease,
                cardLayout.getPaddingBottom());
            if (buttonLayout.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) cardLayout.getLayoutParams()).leftMargin = cardMarginIncrease;
                ((MarginLayoutParams) cardLayout.getLayoutParams()).rightMargin = cardMarginIncrease;
            }
        } else {
            cardLayout.setPadding(originalCardPaddingLeft, cardLayout.getPaddingTop(),
                originalCardPaddingLeft, cardLayout.getPaddingBottom());
            if (buttonLayout.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) cardLayout.getLayoutParams()).leftMargin = 0;
                ((MarginLayoutParams) cardLayout.getLayoutParams()).rightMargin = 0;
            }
        }
    }

    /**
     * Only GradientDrawable states inside a StateListDrawable are rounded; any other drawable,
     * including null, is left as it is.
     */
    private void applyCornerRadius(Drawable drawable, float radius) {
        if (drawable instanceof StateListDrawable) {
            StateListDrawable stateList = (StateListDrawable) drawable;
            for (int j = 0; j < stateList.getStateCount(); j++) {
                Drawable stateDrawable = stateList.getStateDrawable(j);
                if (stateDrawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) stateDrawable;
                    gradientDrawable.setCornerRadius(radius);
                }
            }
        }
    }
}
