/*
 * Hosts a draggable bottom sheet over a main content view, with exactly three children: the main
 * content at index 0, a cover shadow inserted at index 1, and the sheet at index 2, which wraps
 * the drag view with an indicator. Touches pass from dispatchTouchEvent and onInterceptTouchEvent
 * to onTouchEvent, which feeds HwViewDragHelper; its DragCallback reports each move to onDragMoved
 * and each release to computeSettleTarget, which picks the top to settle at. The shared state is
 * sheetState, slideOffset, sheetHeight and maxSlideHeight: onMeasure derives the sizes,
 * computeTopForOffset turns offsets into tops, and onLayout places the sheet there. The needed
 * order is: constructor (attributes, with optional overrides from create), addView wrapping the
 * drag view, onFinishInflate binding views, then the first dispatchDraw starting the entry
 * animation. Keyboard changes, navigation insets and window blur adjust padding and state around
 * this flow.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwbottomsheet.R;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;
import com.hihonor.uikit.hwwidgetsafeinsets.widget.HwWidgetSafeInsets;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * container used in bottom sheet scene
 */
public class HwBottomSheet extends ViewGroup {
    /**
     * The platform resource type and name below are looked up in the "android" package by
     * readSystemMetrics to get the status bar height in pixels.
     */
    private static final String TAG = "HwBottomSheet";
    private static final String RESOURCE_TYPE_DIMEN = "dimen";
    private static final String RESOURCE_STATUS_BAR_HEIGHT = "status_bar_height";
    private static final String ANDROID_PACKAGE = "android";
    /**
     * Fraction of the display height given to the sheet on a tablet in portrait: with
     * displayHeight 2000 and a base gap of 0, applyHeightGapInternal yields a gap of 2000 - 1600 =
     * 400 px.
     */
    private static final float NAV_HEIGHT_SCALE = 0.8f;
    /**
     * Release velocity at or above which computeSettleTarget treats a fling as strong: upward
     * flings go fully open and downward flings skip the anchor.
     */
    private static final int DEFAULT_VELOCITY_THRESHOLD = 7000;
    /**
     * True from onFirstDraw until the drag helper next reports state 0; while set, moves are
     * reported through onSheetFirstSlideIn instead of onSheetSlide.
     */
    private boolean animatingOnCreate;
    /**
     * Blur progress given to the main content when it is attached to a window; the drag view gets
     * 1.0 instead.
     */
    private static final float MIN_BLUR_PROGRESS = 0.01f;
    /**
     * Class and method names of platform extension APIs reached by reflection in applyBlurFlags
     * and dispatchDraw; when a class is absent the blur setup is logged and skipped.
     */
    private static final String LAYOUT_PARAMS_EX_CLASS = "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx";
    private static final String VIEW_EX_CLASS = "com.hihonor.android.view.ViewEx";
    private static final String WINDOW_MANAGER_EX_CLASS = "com.hihonor.android.view.WindowManagerEx";
    private static final String ADD_HW_FLAGS_METHOD = "addHwFlags";
    private static final String SET_BLUR_ENABLED_METHOD = "setBlurEnabled";
    private static final String SET_BLUR_STYLE_METHOD = "setBlurStyle";
    private static final String SET_BLUR_CORNER_RADIUS_METHOD = "setBlurCornerRadius";
    /**
     * Window flag added through addHwFlags on the extended layout params when blur is set up; its
     * meaning is defined by the platform, not by this class.
     */
    private static final int BLUR_FLAG_VALUE = 0x02000000;
    private static final String GET_BLUR_FEATURE_ENABLED_METHOD = "getBlurFeatureEnabled";
    private static final String SET_BLUR_PROGRESS_METHOD = "setBlurProgress";
    /**
     * Binder transaction code sent to the SurfaceFlinger service in isMultiHdrEnabled; a reply of
     * 1 disables blur setup.
     */
    private static final int MULTI_HDR_TRANSACTION_CODE = 7102;
    /**
     * Column type passed to each HwColumnSystem this class creates.
     */
    private static final int COLUMN_TYPE_BOTTOM_SHEET = 4;
    /**
     * checkMeasureSpec refuses to measure unless the container holds exactly this many children.
     */
    private static final int RESTRICTED_CHILD_NUM = 3;
    /**
     * Initial capacity only; the listener list grows as needed.
     */
    private static final int LISTENER_CAPACITY = 5;
    /**
     * Status bar height in pixels, 0 if the platform dimen is missing; used as the height gap in
     * resolver mode and as the base gap in full-screen mode.
     */
    private int statusBarHeight = 0;
    private int velocityThreshold = DEFAULT_VELOCITY_THRESHOLD;
    /**
     * Fraction of the available width given to the sheet when the column width is not used; kept
     * in (0, 1] by setSheetWidthPercent.
     */
    private float sheetWidthPercent = 1.0f;
    private HwColumnSystem columnSystem;
    /**
     * Sheet width in pixels from the column system, raised to a breakpoint by updateSheetWidth;
     * used by measureChildAt only while column mode is on.
     */
    private int sheetWidth;
    /**
     * Anchor position as a fraction of maxSlideHeight; onMeasure overwrites it from anchorHeight
     * whenever that height is positive and below maxSlideHeight.
     */
    private float anchorPoint = 1.0f;
    /**
     * While true, onLayout rebuilds cover views, alpha and offset from sheetState, and
     * setSheetStateInternal applies a state at once instead of animating; cleared at the end of
     * each layout.
     */
    private boolean layoutDirty = true;
    private boolean enableLayerType = true;
    private boolean enableSpringOver = true;

    private boolean usedInLauncher = false;
    private boolean usedInResolver = false;
    private boolean manualSheetHeight = false;
    private boolean coverAlphaClip;
    /**
     * True only when all seven indicator drawable ids were supplied; selects the custom indicator
     * path that swaps animated drawables while dragging.
     */
    private boolean hasCustomIndicator;
    private boolean indicateEnable = true;
    private boolean indicateClick = true;
    private boolean useHiddenToolbar = false;
    private boolean enableOutsideClose = true;
    private boolean enableMinibarClick = true;
    private boolean enableMinibar = true;
    private boolean enableColumn;
    private boolean enableAnchor = true;
    private boolean allowAnchorLandscapePhone = false;
    private boolean allowAnchorLandscapeTablet = false;
    private int anchorHeight = 0;
    private boolean minibarIndicatorVisible = false;
    private boolean isAnimateWhenExit = true;
    private boolean isAnimateWhenCreate = true;
    /**
     * Raw touch switch from setTouchEnabled; isTouchEnabled() combines it with enabled state,
     * slidable view and sheet state.
     */
    private boolean isTouchEnabled;
    /**
     * Set when onInterceptTouchEvent decides the current gesture is not a sheet drag;
     * dispatchTouchEvent then skips its own move handling until the next ACTION_DOWN.
     */
    private boolean interceptedTouch;
    /**
     * True while a nested scrollable child owns the vertical movement; makes onInterceptTouchEvent
     * abort the drag helper and decline, and is reset on each down and release.
     */
    private boolean scrollIntercepted = false;
    /**
     * Despite its name, set on ACTION_DOWN when the touch starts outside the sheet with outside
     * close enabled; a release outside then collapses the sheet.
     */
    private boolean touchStartInside = false;
    /**
     * Whether blur is currently on for the main content; dispatchDraw toggles it when progress
     * reaches or leaves 0.
     */
    private boolean isBlurApplied = true;
    /**
     * Set by applyBlurFlags for the main content; only then does dispatchDraw drive blur progress
     * each frame.
     */
    private boolean isBlurPending = false;

    /**
     * Dimming shadow inserted as child 1 by addCoverShadowView; moved together with the sheet by
     * the drag helper as its secondary view.
     */
    private CoverShadowView coverShadowView;
    private ScrollChildListener scrollChildListener;
    /**
     * Sheet top at the previous move, compared with the new top to tell upward from downward drags
     * for indicator animation.
     */
    private int lastOffsetPosition;

    private IndicateView indicateView;

    /**
     * Each drawable id starts at -1 (none) and is read from attributes; the matching drawable
     * field is loaded in initIndicatorDrawables and shown while crossing thresholds.
     */
    private int upToMiddleDrawableResId = -1;
    private Drawable UP_TO_MIDDLE_ANIM_DRAWABLE;

    private int middleToDownDrawableResId = -1;
    private Drawable MIDDLE_TO_DOWN_ANIM_DRAWABLE;

    private int downToMiddleDrawableResId = -1;
    private Drawable DOWN_TO_MIDDLE_ANIM_DRAWABLE;

    private int middleToUpDrawableResId = -1;
    private Drawable MIDDLE_TO_UP_ANIM_DRAWABLE;
    /**
     * Height reserved for the indicator: the dimen value (0 when the indicator is off) or, with
     * custom drawables, the tallest of the seven.
     */
    private int indicatorHeight;

    private int upIndicatorResId = -1;
    private int middleIndicatorResId = -1;
    private int downIndicatorResId = -1;

    private int scrollableViewResId = -1;
    private int miniBarResId = -1;
    private int dragContentResId = -1;
    private int dragViewResId = -1;
    private int mainContentResId = -1;

    /**
     * Created in initialize before any touch or layout; the methods that assume it is non-null run
     * only after construction.
     */
    @NonNull
    private HwViewDragHelper dragHelper;
    /**
     * When set, the first onFirstDraw is posted to the message queue instead of run inside
     * dispatchDraw.
     */
    private boolean springInterpolatorDisabled = false;
    private float dampingFactor = DEFAULT_DAMPING_FACTOR;
    private SheetClickListener clickListener;
    private CloseTempListener closeTempListener;

    /**
     * Sets the helper's spring flag and separately records whether the spring is disabled, which
     * only changes how the first draw starts the entry animation.
     */
    public void springInterpolatorEnable(boolean isEnabled, boolean disable) {
        if (dragHelper != null) {
            dragHelper.useSpring = isEnabled;
        }
        springInterpolatorDisabled = disable;
    }

    /**
     * Shortcut that marks the spring disabled exactly when it is turned off.
     */
    public void springInterpolatorEnable(boolean isEnabled) {
        springInterpolatorEnable(isEnabled, !isEnabled);
    }

    public boolean isSpringInterpolatorEnable() {
        return dragHelper.useSpring;
    }

    /**
     * Animation types passed to the drag helper as the last argument of settleToOffset;
     * setSheetStateWithDuration and collapse pass these values through a parameter named duration.
     */
    public static final int ANIMATE_TYPE_CHANGE_STATE = 0;
    public static final int ANIMATE_TYPE_FIRST_SHOW = 1;
    public static final int ANIMATE_TYPE_HIDDEN = 2;
    public static final int ANIMATE_TYPE_BOUNCE_BACK = 3;

    public static final int ANIMATE_TYPE_FIRST_SHOW_HALF = 4;

    /**
     * Context from the constructor, used for resources, metrics, settings and the column system.
     */
    private Context context;

    /**
     * Offset above which a downward release with no anchor step settles fully open instead of
     * closing; with the default 1.0 only an offset above 1 does so.
     */
    private float slideOffsetThreshold = 1.0f;
    /**
     * State the sheet had when a drag started; onSaveInstanceState saves it instead of DRAGGING.
     */
    private SheetState stateBeforeDrag = SheetState.COLLAPSED;
    private View dragView;
    private View scrollableView;
    private View miniBarView;
    private View dragContentView;
    private View mainContentView;
    /**
     * Offsets at which the custom indicator switches animation: 0.98 counts as fully open and 0.02
     * as nearly closed.
     */
    private static final float FULLY_EXPANDED_THRESHOLD = 0.98f;
    private static final float NEARLY_HIDDEN_THRESHOLD = 0.02f;
    /**
     * Minibar fade factor in onDragMoved: minibar alpha is 1 - 7 × offset, so it reaches 0 once
     * the offset passes 1/7.
     */
    private static final int SEVEN_UNITS = 7;
    private static final float FULL_SCALE_ALT = 1.0f;
    private static final float HALF_SCALE = 0.5f;
    private static final int EIGHT_UNITS = 8;
    private static final int TWELVE_UNITS = 12;
    /**
     * Pixel values of the 559 dp and 899 dp column breakpoints, recomputed by each
     * updateSheetWidth for the current density.
     */
    private int COLUMN_BREAKPOINT_SMALL_PX;
    private int COLUMN_BREAKPOINT_LARGE_PX;
    /**
     * Always child 2, reassigned in addCoverShadowView and checkMeasureSpec; it is the wrapper
     * holding the drag view, and the only view the drag helper captures.
     */
    private View slidableView;
    private DragOuterLayoutView dragOuterLayoutView;
    /**
     * Position of the previous event, updated on every move so handleTouchMove sees per-event
     * deltas.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * ACTION_DOWN position from onInterceptTouchEvent; used to test whether the gesture started in
     * the scrollable view and to measure total movement against the touch slop.
     */
    private float initialTouchX;
    private float initialTouchY;
    /**
     * False while a finger is down on the sheet, true after cancel, up or pointer up; isTouchUp
     * returns its inverse.
     */
    private boolean touchUp = true;
    /**
     * Bounce-back decision from the last down or move in onTouchEvent; onViewReleased then settles
     * with ANIMATE_TYPE_BOUNCE_BACK.
     */
    private boolean outsideTouchFlag = false;
    /**
     * Actually tracks the first dispatchDraw: before it, updateSlideOffsetFromState keeps the
     * offset at 0 so the entry animation starts from the bottom.
     */
    private boolean firstLayoutDone = false;
    private final List<SheetSlideListener> sheetSlideListeners = new ArrayList<>(LISTENER_CAPACITY);
    /**
     * Navigation padding last added to the content bottom, so applyNavigationPadding adds only the
     * difference.
     */
    private int lastNavigationPadding;
    private HwWidgetSafeInsets safeInsets = new HwWidgetSafeInsets(this);
    /**
     * Height in pixels of the collapsed minibar strip, -1 until readAttributes; onMeasure replaces
     * it with the minibar's measured height once a minibar view exists.
     */
    private int sheetHeight = -1;
    private int indicatorColor;
    private int dragViewColor;
    private int coverAlphaColor;

    /**
     * Not a child view: it is inflated separately, laid out in onLayout and drawn by dispatchDraw
     * over the children.
     */
    private CoverAlphaView coverAlphaView;

    /**
     * Drag content top padding before the minibar height was added, so
     * setDragContentExtraTopPadding can re-add a new height without accumulating.
     */
    private int dragContentTopPadding = 0;
    private boolean enableKeyboardListen = true;

    private KeyBoardListenerHelper keyBoardHelper;
    private static final int NO_VALUE = -1;
    /**
     * Keyboard height from the last handled report, -1 before the first; handleKeyboardVisibility
     * ignores reports that repeat it.
     */
    private int lastKeyboardHeight = NO_VALUE;

    private boolean fixedMinibar = false;
    private boolean enableSlideClose = true;

    /**
     * Travel in pixels between offset 0 and offset 1, set in onMeasure; computeTopForOffset and
     * offsetFromHeight scale by it.
     */
    private int maxSlideHeight;
    /**
     * Despite the names, expandedTop holds the top at offset 0 (lowest resting position) and
     * hiddenTop the top at offset 1 (fully open); dispatchDraw derives its 0..1 progress from
     * them.
     */
    private int expandedTop;
    private int hiddenTop;
    private static final int NO_RESOURCE_ID = -1;
    private static final float DEFAULT_DAMPING_FACTOR = 0.4f;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final float DEFAULT_ANCHOR_POINT = 1.0f;
    private SlideVelocityListener slideVelocityListener;
    /**
     * Current state; READ by most methods and changed only through applySheetState, plus direct
     * writes in readAttributes, checkMeasureSpec and onRestoreInstanceState.
     */
    private SheetState sheetState = SheetState.COLLAPSED;
    /**
     * Position as a fraction of maxSlideHeight: 0 at the minibar position, 1 fully open, the
     * anchor point in between, and negative when hidden below the minibar.
     */
    private float slideOffset;
    /**
     * State saved when the keyboard expanded the sheet, restored on keyboard hide unless the state
     * was changed in the meantime.
     */
    private SheetState stateBeforeKeyboard = null;
    private int lastBottomPadding;
    /**
     * Set by user drags and non-animated state changes; tells handleKeyboardVisibility not to
     * restore the pre-keyboard state.
     */
    private boolean stateChangedDuringKeyboard = false;
    private boolean keyboardOutside = false;
    private boolean rememberKeyboardState = true;
    /**
     * Bottom padding currently added to the drag content for the keyboard, removed again when the
     * keyboard hides.
     */
    private int keyboardPaddingDelta = NO_VALUE;
    private boolean useRoundCorner = true;
    private boolean curvatureKeptOnDrag = false;
    /**
     * Space in pixels between the top of the fully open sheet and the container top; added to the
     * sheet's bottom padding and subtracted from maxSlideHeight.
     */
    private int heightGap;
    private static final int ORIENTATION_LANDSCAPE = 2;
    private static final String NAME_CONSTANTS_CLASS = "com.hihonor.uikit.hncompatibletools.utils.NameConstants";
    private static final String CLASS_NAME_SYSTEMPROPERTIESEX = "CLASS_NAME_SYSTEMPROPERTIESEX";
    private static String SYSTEM_PROPERTIES_EX_CLASS = "com.hihonor.android.os.SystemPropertiesEx";
    /**
     * Static and reassigned by each instance's initialize; isEnableAnchor and
     * applyHeightGapInternal read it.
     */
    private static boolean IS_TABLET;
    /**
     * Display height in pixels from the default display; when 0, the tablet gap falls back to
     * fixed dp values.
     */
    private int displayHeight = 0;
    private boolean enableTouchOutside = true;
    /**
     * Set when the sheet is being closed to hidden; dispatchDraw then fades the cover shadow with
     * progress, and syncMinibarVisibility clears it.
     */
    private boolean hiddenByForce = false;

    private static final int BLUR_MODE_ONE = 1;
    private static final int BLUR_STYLE_LIGHT = 8;
    private static final int BLUR_STYLE_DARK = 9;
    private static final int BLUR_STYLE_MAIN_CONTENT_LIGHT = 0x67;
    private static final int BLUR_STYLE_MAIN_CONTENT_DARK = 0x6B;
    private static final int BLUR_CORNER_RADIUS_DP = 16;

    /**
     * Default minibar heights in dp: 24 in launcher mode, 0 with manual height or hidden toolbar,
     * 48 otherwise.
     */
    private static final int DEFAULT_SHEET_HEIGHT_DP = 48;
    private static final int LAUNCHER_SHEET_HEIGHT_DP = 24;
    private static final int ZERO_SHEET_HEIGHT_DP = 0;
    private boolean displayFullScreen = false;
    private boolean displayInDesktop = false;
    private boolean enableSafeBottom = true;
    private boolean adjustNavigationHeight = false;
    private boolean enableSafeHorizontal = true;
    /**
     * Static attribute overrides keyed by styleable index, filled by create and cleared at the end
     * of the next readAttributes, so they affect one inflation only.
     */
    private static Map<Integer, Object> CONFIG_OVERRIDES = new HashMap<Integer, Object>();
    private static final String SLIDING_STATE_KEY = "sliding_state";

    private int maxInt(int a, int b) {
        return a <= b ? b : a;
    }

    /**
     * Looks up a dimen by name in the platform package; returns 0 when any argument is null or the
     * resource does not exist.
     */
    private int getDimensionByName(Context context, String dimen, String name) {
        int value = 0;
        if (context != null && dimen != null && name != null) {
            int id = context.getResources().getIdentifier(name, dimen, ANDROID_PACKAGE);
            if (id > 0) {
                value = context.getResources().getDimensionPixelSize(id);
            }
        }
        return value;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        safeInsets.updateWindowInsets(windowInsets);
        return super.onApplyWindowInsets(windowInsets);
    }

    /**
     * Entry point for host code that receives insets itself; without an Activity context no
     * keyboard helper exists and the call does nothing.
     */
    public void onApplyWindowInsetsForKeyboard(View view, WindowInsets windowInsets) {
        if (keyBoardHelper != null) {
            keyBoardHelper.dispatchInsets(view, windowInsets);
        }
    }

    /**
     * Runs after readAttributes so the drawable ids and indicateEnable are known;
     * updateSheetHeight relies on the indicatorHeight computed here.
     */
    private void initIndicatorDrawables(Context context, Resources resources) {
        if (context == null) {
            return;
        }
        hasCustomIndicator = hasIndicatorDrawables();
        if (!hasCustomIndicator) {
            // Built-in indicator: height comes from the dimen, or 0 when the indicator is off so
            // no space is reserved.
            indicatorHeight = indicateEnable ? (int) getResources().getDimension(R.dimen.hwbottomsheet_indicate_height) : 0;
            downIndicatorResId = R.drawable.hwbottomsheet_indicate_down;
            upIndicatorResId = R.drawable.hwbottomsheet_indicate_up;
            middleIndicatorResId = R.drawable.hwbottomsheet_indicate_middle;
            UP_TO_MIDDLE_ANIM_DRAWABLE = context.getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
            MIDDLE_TO_DOWN_ANIM_DRAWABLE = context.getDrawable(R.drawable.hwbottomsheet_middle_down_anim);
            DOWN_TO_MIDDLE_ANIM_DRAWABLE = context.getDrawable(R.drawable.hwbottomsheet_dowm_middle_anim);
            MIDDLE_TO_UP_ANIM_DRAWABLE = context.getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
        } else {
            UP_TO_MIDDLE_ANIM_DRAWABLE = getResources().getDrawable(upToMiddleDrawableResId);
            MIDDLE_TO_DOWN_ANIM_DRAWABLE = getResources().getDrawable(middleToDownDrawableResId);
            DOWN_TO_MIDDLE_ANIM_DRAWABLE = getResources().getDrawable(downToMiddleDrawableResId);
            MIDDLE_TO_UP_ANIM_DRAWABLE = getResources().getDrawable(middleToUpDrawableResId);
            // Must run after the four animated drawables are assigned, since getMaxIndicatorHeight
            // reads them.
            indicatorHeight = getMaxIndicatorHeight();
        }
    }

    /**
     * Returns the largest intrinsic height over the four transition drawables and three static
     * ones, so any of them fits in the indicator view.
     */
    private int getMaxIndicatorHeight() {
        int maxHeight = maxInt(UP_TO_MIDDLE_ANIM_DRAWABLE.getIntrinsicHeight(),
                MIDDLE_TO_DOWN_ANIM_DRAWABLE.getIntrinsicHeight());
        maxHeight = maxInt(maxHeight, DOWN_TO_MIDDLE_ANIM_DRAWABLE.getIntrinsicHeight());
        maxHeight = maxInt(maxHeight, MIDDLE_TO_UP_ANIM_DRAWABLE.getIntrinsicHeight());
        maxHeight = maxInt(maxHeight, getResources().getDrawable(downIndicatorResId).getIntrinsicHeight());
        maxHeight = maxInt(maxHeight, getResources().getDrawable(middleIndicatorResId).getIntrinsicHeight());
        maxHeight = maxInt(maxHeight, getResources().getDrawable(upIndicatorResId).getIntrinsicHeight());
        return maxHeight;
    }

    /**
     * Only custom indicators animate while dragging; a smaller top than last time means the sheet
     * moved up.
     */
    private void updateIndicatorOnMove(int top) {
        if (!indicateEnable) {
            return;
        }
        if (!hasCustomIndicator) {
            return;
        }
        if (top < lastOffsetPosition) {
            updateIndicatorOnMoveUp();
        } else {
            updateIndicatorOnMoveDown();
        }
        lastOffsetPosition = top;
    }

    // 中点到上点的滑动;
    private void updateIndicatorOnMoveUp() {
        // Moving up: at offset 0.98 or more shows MIDDLE_TO_DOWN, while between 0.02 and the
        // anchor (0.5 without anchors) shows UP_TO_MIDDLE; with anchor 0.4 and offset 0.3 the
        // second is picked.
        float downPosition = isEnableAnchor() ? getAnchorPoint() : HALF_SCALE;
        updateIndicatorDrawables(slideOffset >= FULLY_EXPANDED_THRESHOLD,
                slideOffset >= NEARLY_HIDDEN_THRESHOLD && slideOffset < downPosition, MIDDLE_TO_DOWN_ANIM_DRAWABLE,
                UP_TO_MIDDLE_ANIM_DRAWABLE);
    }

    // 中点到下点的滑动;
    private void updateIndicatorOnMoveDown() {
        // Moving down: offset in (0.5, 0.98] shows DOWN_TO_MIDDLE, and offset at or below 0.02
        // shows MIDDLE_TO_UP; between 0.02 and 0.5 nothing changes.
        updateIndicatorDrawables(Float.compare(slideOffset, FULLY_EXPANDED_THRESHOLD) <= 0 && slideOffset > HALF_SCALE,
                Float.compare(slideOffset, NEARLY_HIDDEN_THRESHOLD) <= 0, DOWN_TO_MIDDLE_ANIM_DRAWABLE, MIDDLE_TO_UP_ANIM_DRAWABLE);
    }

    /**
     * Register the slide and status change listener for the Sheet
     *
     * @param listener SheetSlideListener
     */
    public void addSheetSlideListener(SheetSlideListener listener) {
        // Null is ignored; the same listener added twice is stored twice and notified twice.
        synchronized (sheetSlideListeners) {
            if (listener != null) {
                sheetSlideListeners.add(listener);
            }
        }
    }

    /**
     * Remove the slide and status change listener of the Sheet
     *
     * @param listener SheetSlideListener
     */
    public void removeSheetSlideListener(SheetSlideListener listener) {
        // Removes only the first matching entry.
        synchronized (sheetSlideListeners) {
            if (listener != null) {
                sheetSlideListeners.remove(listener);
            }
        }
    }

    /**
     * Recomputes the top padding from the saved original, so calling it again with a new height
     * replaces the old extra padding; skipped when the minibar is fixed.
     */
    private void setDragContentExtraTopPadding(int padding) {
        if (dragContentView == null) {
            return;
        }
        if (isFixedMinibar()) {
            return;
        }
        dragContentView.setPadding(dragContentView.getPaddingLeft(), dragContentTopPadding + padding,
                dragContentView.getPaddingRight(), dragContentView.getPaddingBottom());
    }

    public float getDampingFactor() {
        // Reads from the helper when present so values set on it are reported.
        return dragHelper != null ? dragHelper.getDragDampingFactor() : dampingFactor;
    }

    /**
     * Stored only when the helper exists; since initialize creates it, this applies after
     * construction.
     */
    public void setDampingFactor(@FloatRange(from = 0.0, to = 1.0) float factor) {
        if (dragHelper != null) {
            dragHelper.setDragDampingFactor(factor);
            dampingFactor = factor;
        }
    }

    private boolean isHiddenByForce() {
        return hiddenByForce;
    }

    /**
     * Return the layout that wraps the drag view.
     *
     * @return DragOuterLayoutView
     */
    public View getDragOuterLayoutView() {
        return dragOuterLayoutView;
    }

    /**
     * Set this view slide away about close this view.
     *
     * @param isShrinkToBottom true close this view, false shrink to minimum.
     */
    public void setIsShrinkToBottom(boolean isShrinkToBottom) {
        // The flag is inverted: shrinking to the bottom means no minibar to rest on.
        boolean shrinkVal = !isShrinkToBottom;
        setEnableMinibar(shrinkVal);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Runs from wrapDragView during inflation, before bindViews; adds horizontal insets, bottom
     * padding (navigation height, a fixed 300 px matched in measureChildAt and onMeasure, and the
     * bottom dimen) and the minibar height on top when the minibar is not fixed.
     */
    private void setDragContentPadding(View view) {
        if (dragContentView == null) {
            int left = isEnableSafeHorizontal() ? (int) getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_left) : 0;
            int right = isEnableSafeHorizontal() ? (int) getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_right) : 0;
            int bottom = 0;
            bottom += isAdjustNavigationHeight() ? navigationHeight : 0;
            bottom += 300;
            bottom += isEnableSafeBottom() ? (int) getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_bottom) : 0;
            int top = (isFixedMinibar() ? 0 : sheetHeight);
            // The content is looked up inside the drag view being wrapped, because bindViews has
            // not run yet.
            if (dragContentView == null && dragContentResId != NO_RESOURCE_ID) {
                dragContentView = view.findViewById(dragContentResId);
            }
            if (dragContentView == null) {
                HnLogger.warning(TAG, "setDragContentPadding: Find a null mDragContentView!");
                // Without a content id the padding goes to the drag view, which also becomes the
                // content view for later padding and alpha changes.
                if (this.dragView != null) {
                    HnLogger.info(TAG, "set safe padding for mDragView");
                    setDragContentView(this.dragView);
                    dragContentTopPadding = this.dragView.getPaddingTop();
                    this.dragView.setPadding(this.dragView.getPaddingLeft() + left, this.dragView.getPaddingTop() + top,
                            this.dragView.getPaddingRight() + right, this.dragView.getPaddingBottom() + bottom);
                } else if (view != null) {
                    HnLogger.info(TAG, "set safe padding for dragView");
                    setDragContentView(view);
                    dragContentTopPadding = view.getPaddingTop();
                    view.setPadding(view.getPaddingLeft() + left, view.getPaddingTop() + top,
                            view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
                }
            } else {
                dragContentTopPadding = dragContentView.getPaddingTop();
                HnLogger.info(TAG, "set safe padding for mDragContentView, isFixedMinibar() = " + isFixedMinibar());
                dragContentView.setPadding(dragContentView.getPaddingLeft() + left, dragContentView.getPaddingTop() + top,
                        dragContentView.getPaddingRight() + right, dragContentView.getPaddingBottom() + bottom);
            }
        }
    }

    private void setDragContentView(View dragView) {
        dragContentView = dragView;
    }

    /**
     * Only on the first call with a minibar id: an indicator on the minibar grows its top padding
     * and a fixed height by indicatorHeight (48 px plus 16 becomes 64), otherwise the minibar gets
     * indicatorHeight as top margin so it sits below the indicator.
     */
    private void setMinibarLayoutParams(View dragView) {
        if (miniBarView == null) {
            if (miniBarResId != NO_RESOURCE_ID) {
                miniBarView = dragView.findViewById(miniBarResId);
                if (miniBarView == null) {
                    HnLogger.warning(TAG, "setMinibarLayoutParams: Find a null mMiniBarView!");
                    return;
                }
                if (minibarIndicatorVisible) {
                    miniBarView.setPadding(miniBarView.getPaddingLeft(), miniBarView.getPaddingTop() + indicatorHeight,
                            miniBarView.getPaddingRight(), miniBarView.getPaddingBottom());
                    ViewGroup.LayoutParams params = miniBarView.getLayoutParams();
                    // Only a fixed height grows; MATCH_PARENT and WRAP_CONTENT are negative and
                    // stay as they are.
                    if (params.height >= 0) {
                        params.height = params.height + indicatorHeight;
                    }
                    miniBarView.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = miniBarView.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
                        if (mp.topMargin != indicatorHeight) {
                            mp.topMargin = indicatorHeight;
                            miniBarView.setLayoutParams(mp);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        notifyConfigurationChanged();
    }

    /**
     * Recomputes the column width and re-applies the minibar rule; onLayout and onMeasure also
     * call it when the display rotation changes.
     */
    public void notifyConfigurationChanged() {
        refreshColumnSystem();
        syncMinibarVisibility();
    }

    /**
     * Updates the cached orientation that isEnableAnchor reads before refreshing; the comparison
     * always ends with orientation equal to the new value.
     */
    public void notifyConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            HnLogger.error(TAG, "notifyConfigurationChanged, newConfig is null!");
            return;
        }
        int orientationTemp = newConfig.orientation;
        if (orientation == -1 || orientation != orientationTemp) {
            orientation = orientationTemp;
        }
        notifyConfigurationChanged();
        dragHelper.updateConfiguration();
    }

    /**
     * HIDDEN with the minibar enabled becomes COLLAPSED and visible; COLLAPSED with the minibar
     * disabled becomes HIDDEN and invisible; other states are left alone.
     */
    private void syncMinibarVisibility() {
        if (enableMinibar && sheetState == SheetState.HIDDEN) {
            applySheetState(SheetState.COLLAPSED);
            hiddenByForce = false;
            if (coverShadowView != null) {
                coverShadowView.setAlpha(1.0f);
            }
            if (slidableView != null) {
                slidableView.setVisibility(VISIBLE);
                requestLayout();
            }
        } else if (!enableMinibar && sheetState == SheetState.COLLAPSED) {
            applySheetState(SheetState.HIDDEN);
            if (slidableView != null) {
                slidableView.setVisibility(INVISIBLE);
                requestLayout();
            }
        }
    }

    /**
     * The minibar shares SheetClickListener, so a tap opens the sheet as the state rules there
     * decide.
     */
    private void setMiniBarView(View miniBarView) {
        if (miniBarView == null) {
            return;
        }
        this.miniBarView = miniBarView;
        if (enableMinibarClick) {
            miniBarView.setOnClickListener(clickListener);
        }
    }

    /**
     * Called when the sheet should close but slide close is off, so the listener can close the
     * host instead.
     */
    private void notifyCloseTemp() {
        if (closeTempListener != null) {
            closeTempListener.onCloseTemp();
        }
    }

    /**
     * Releases the previous drag view and stores its padding as the origin padding for inset
     * handling; the new one is clickable but not focusable so it absorbs taps without taking
     * focus.
     */
    private void setDragView(View dragView) {
        if (this.dragView != null) {
            this.dragView.setOnClickListener(null);
            this.dragView.setClickable(false);
            safeInsets.updateOriginPadding(this.dragView.getPaddingLeft(), this.dragView.getPaddingTop(),
                    this.dragView.getPaddingRight(), this.dragView.getPaddingBottom());
        } else {
            HnLogger.error(TAG, "mDragView is null!");
        }
        this.dragView = dragView;
        if (dragView != null) {
            dragView.setClickable(true);
            dragView.setFocusable(false);
            dragView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Runs on attach so inset padding is computed from the drag view's padding at that time.
     */
    private void saveDragViewOriginPadding() {
        if (dragView == null) {
            return;
        }
        safeInsets.updateOriginPadding(dragView.getPaddingLeft(), dragView.getPaddingTop(),
                dragView.getPaddingRight(), dragView.getPaddingBottom());
    }

    /**
     * read system metrics
     */
    private void readSystemMetrics() {
        statusBarHeight = getDimensionByName(context, RESOURCE_TYPE_DIMEN, RESOURCE_STATUS_BAR_HEIGHT);
        // get screen height here
        DisplayMetrics defaultDisplay = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(defaultDisplay);
        displayHeight = defaultDisplay.heightPixels;
    }

    /**
     * onSaveInstanceState for rotate
     *
     * @return sheet state
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // DRAGGING is never saved: a sheet dragged from ANCHORED during rotation saves ANCHORED,
        // so the restored sheet rests in a valid state.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putSerializable(SLIDING_STATE_KEY,
                sheetState == SheetState.DRAGGING ? stateBeforeDrag : sheetState);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Serializable savedState = bundle.getSerializable(SLIDING_STATE_KEY);
            // Missing or unknown saved values fall back to COLLAPSED; a valid state is re-checked
            // against the minibar rule, so COLLAPSED with the minibar disabled becomes HIDDEN.
            if (savedState == null) {
                sheetState = SheetState.COLLAPSED;
            } else if (savedState instanceof SheetState) {
                sheetState = (SheetState) savedState;
                syncMinibarVisibility();
            } else {
                sheetState = SheetState.COLLAPSED;
            }
            superState = bundle.getParcelable("superState");
            // Without a saved super state the method returns before calling super.
            if (superState == null) {
                HnLogger.warning(TAG, "Superstate is null!");
                return;
            }
        } else {
            superState = null;
        }
        super.onRestoreInstanceState(superState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            HnLogger.warning(TAG, "dispatchTouchEvent:Parameter motionEvent is null!");
            return false;
        }
        int action = motionEvent.getActionMasked();
        // Marks the touch as released before anything else, so later checks see the finger lifted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            touchUp = true;
        }
        // A release outside the sheet, after a touch that also started outside, collapses an open
        // sheet when exit animation and outside close are enabled.
        if (isAnimateWhenExit() && action == MotionEvent.ACTION_UP && isOutsideSheet(motionEvent) && enableOutsideClose) {
            if (sheetState != SheetState.COLLAPSED && sheetState != SheetState.HIDDEN && touchStartInside) {
                touchStartInside = false;
                setSheetState(SheetState.COLLAPSED);
                return super.dispatchTouchEvent(motionEvent);
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchStartInside = isOutsideSheet(motionEvent) && enableOutsideClose;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            touchStartInside = false;
        }
        // True unless onInterceptTouchEvent has given up on this gesture; a new down always passes
        // so the decision is made afresh.
        boolean isIntercepted = !interceptedTouch || action == MotionEvent.ACTION_DOWN;
        if (isIntercepted && isTouchEnabled()) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = x;
                    touchDownY = y;
                    // Each gesture starts with the sheet owning vertical moves until
                    // handleTouchMove hands them to a scrolling child.
                    scrollIntercepted = false;
                    return super.dispatchTouchEvent(motionEvent);
                }
                case MotionEvent.ACTION_MOVE: {
                    return handleTouchMove(x, y, motionEvent);
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // After a child scrolled, the helper is put back to state 0 so it does not
                    // keep a drag that never reached it.
                    if (scrollIntercepted) {
                        dragHelper.setDragState(0);
                        scrollIntercepted = false;
                    }
                    return super.dispatchTouchEvent(motionEvent);
                }
                default: {
                    return super.dispatchTouchEvent(motionEvent);
                }
            }
        } else {
            // don't intercept
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (isEnabled() && isTouchEnabled()) {
            int action = motionEvent.getActionMasked();
            boolean shouldBounceBack = false;
            if (action == MotionEvent.ACTION_DOWN || motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                touchUp = false;
                // Bounce back when slide close is off and either anchors are off or the sheet is
                // at or below the anchor, so the sheet returns instead of closing.
                if (!isEnableSlideClose() && (!isEnableAnchor() || Float.compare(slideOffset, anchorPoint) <= 0)) {
                    shouldBounceBack = true;
                }
                outsideTouchFlag = shouldBounceBack;
            }
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // A user drag counts as a state change, so hiding the keyboard will not restore
                // the state saved when it appeared.
                stateChangedDuringKeyboard = true;
            }
            dragHelper.processTouchEvent(motionEvent, shouldBounceBack);
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Outside means above the sheet top or left or right of it; points below its bottom count as
     * inside, and with no sheet nothing is outside.
     */
    private boolean isOutsideSheet(MotionEvent motionEvent) {
        if (slidableView == null) {
            return false;
        }
        if (motionEvent.getY() < slidableView.getTop()) {
            return true;
        }
        if (motionEvent.getX() < slidableView.getLeft() || motionEvent.getX() > slidableView.getRight()) {
            return true;
        }
        return false;
    }

    /**
     * {@link HwViewDragHelper.Callback}
     */
    private class DragCallback extends HwViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Gestures already given up by onInterceptTouchEvent cannot start a drag.
            if (interceptedTouch) {
                return false;
            }
            // Only capture the slidable view
            return view == slidableView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A hidden sheet is INVISIBLE, so children are shown again before it moves.
            HwBottomSheet.this.makeChildrenVisible();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Runs when the helper reports state 0 and derives the state from the final offset: at
            // least 1 is EXPANDED, exactly 0 is COLLAPSED (HIDDEN without minibar), below 0 is
            // HIDDEN, and anything else ANCHORED or EXPANDED.
            if (dragHelper != null && dragHelper.getViewDragState() == 0) {
                animatingOnCreate = false;
                // With maxSlideHeight 1000 and the top 500 px above the offset-0 top, the offset
                // is 0.5, which lands in the ANCHORED branch when anchors are allowed.
                slideOffset = offsetFromHeight(slidableView.getTop());
                if (Float.compare(slideOffset, 1.0f) >= 0) {
                    applySheetState(SheetState.EXPANDED);
                } else if (Float.compare(slideOffset, 0.0f) == 0) {
                    if (!HwBottomSheet.this.isEnableMinibar()) {
                        applySheetState(SheetState.HIDDEN);
                        slidableView.setVisibility(INVISIBLE);
                    } else {
                        applySheetState(SheetState.COLLAPSED);
                    }
                } else if (Float.compare(slideOffset, 0.0f) < 0) {
                    applySheetState(SheetState.HIDDEN);
                    slidableView.setVisibility(INVISIBLE);
                } else if (isEnableAnchor()) {
                    applySheetState(SheetState.ANCHORED);
                } else {
                    applySheetState(SheetState.EXPANDED);
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            HwBottomSheet.this.onDragMoved(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xVel, float yVel) {
            if (releasedChild == null) {
                HnLogger.warning(TAG, "onViewReleased: Parameter releasedChild is null!");
                return;
            }
            SlideResult result = computeSettleTarget(-yVel);
            if (dragHelper != null) {
                dragHelper.settleCapturedViewAt(releasedChild.getLeft(), result.position,
                        outsideTouchFlag ? ANIMATE_TYPE_BOUNCE_BACK : ANIMATE_TYPE_CHANGE_STATE);
            }
            invalidate();
            if (result.closeTemp) {
                notifyCloseTemp();
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == null) {
                HnLogger.warning(TAG, "clampViewPositionHorizontal: Parameter child is null!");
                return left;
            }
            final int leftBound = getPaddingLeft();
            final int rightBound = getWidth() - child.getWidth() - getPaddingRight();
            if (left < leftBound) {
                left = leftBound;
            } else if (left >= rightBound) {
                left = rightBound;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBoundMinimum = HwBottomSheet.this.computeTopForOffset(0.0f);
            final int topBoundMaximum = HwBottomSheet.this.computeTopForOffset(1.0f);
            int newTop = Math.max(top, topBoundMaximum);
            newTop = Math.min(newTop, topBoundMinimum);
            return newTop;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return maxSlideHeight;
        }
    }

    /**
     * Send Slide callback method
     *
     * @param view Sliding View
     */
    private void notifySheetSlide(View view) {
        dispatchSheetSlide(view, false);
    }

    private void notifySheetFirstSlide(View view) {
        dispatchSheetSlide(view, true);
    }

    /**
     * Cross-fades minibar and content; the drag container's indicator follows the content alpha
     * and shows only while the minibar is fully transparent; a view at alpha exactly 0 becomes
     * GONE so it takes no touches.
     */
    private void updateViewAlpha(float miniBarAlpha, float contentViewAlpha) {
        // A fixed minibar never fades, and without both views nothing is changed.
        if (isFixedMinibar()) {
            return;
        }
        if (miniBarView == null || dragContentView == null) {
            return;
        }
        if (coverAlphaView != null) {
            coverAlphaView.setAlpha(contentViewAlpha);
        }
        if (coverShadowView != null) {
            coverShadowView.setAlpha(contentViewAlpha);
        }
        miniBarView.setAlpha(miniBarAlpha);
        dragContentView.setAlpha(contentViewAlpha);
        if (!minibarIndicatorVisible && indicateEnable && indicateView != null) {
            indicateView.setAlpha(contentViewAlpha);
        }
        if (miniBarAlpha == 0f) {
            miniBarView.setVisibility(View.GONE);
            if (!minibarIndicatorVisible && indicateEnable && indicateView != null) {
                // indicator show
                indicateView.setVisibility(VISIBLE);
            }
        } else {
            miniBarView.setVisibility(VISIBLE);
            if (!minibarIndicatorVisible && indicateEnable && indicateView != null) {
                // indicator hide
                indicateView.setVisibility(View.GONE);
            }
        }
        if (contentViewAlpha == 0f) {
            dragContentView.setVisibility(View.GONE);
        } else {
            dragContentView.setVisibility(VISIBLE);
        }
    }

    /**
     * Send Status Change Callback method
     *
     * @param view  Sliding View
     * @param from  old state
     * @param state new state
     */
    private void dispatchStateChanged(View view, SheetState from, SheetState state) {
        synchronized (sheetSlideListeners) {
            for (SheetSlideListener listener : sheetSlideListeners) {
                listener.onSheetStateChanged(view, from, state);
            }
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * Send a message to call back the slide view
     *
     * @param view  Sliding View
     * @param state whether it is the first slide in
     */
    private void dispatchSheetSlide(View view, boolean state) {
        synchronized (sheetSlideListeners) {
            for (SheetSlideListener listener : sheetSlideListeners) {
                if (state) {
                    listener.onSheetFirstSlideIn(view, slideOffset);
                } else {
                    listener.onSheetSlide(view, slideOffset);
                }
            }
        }
    }

    /**
     * Starts a gesture: clears the given-up flag, records the start point, and reports whether it
     * lies in the drag view; otherwise the sheet does not intercept.
     */
    private boolean handleTouchDown(MotionEvent motionEvent) {
        interceptedTouch = false;
        initialTouchX = motionEvent.getX();
        initialTouchY = motionEvent.getY();
        return isPointInView(dragView, (int) initialTouchX, (int) initialTouchY);
    }

    /**
     * Decides for each move whether a nested scrollable child or the sheet gets it, using
     * per-event deltas; horizontal moves and gestures that did not start in the scrollable view go
     * to children unchanged.
     */
    private boolean handleTouchMove(float x, float y, MotionEvent motionEvent) {
        float dx = x - touchDownX;
        float dy = y - touchDownY;
        touchDownX = x;
        touchDownY = y;
        if (HwBottomSheet.this.isHorizontalDominant(dx, dy)
                || !isPointInView(scrollableView, (int) initialTouchX, (int) initialTouchY)) {
            return super.dispatchTouchEvent(motionEvent);
        }
        // Finger moving down: a list scrolled away from its start, or a listener scroll below 0,
        // keeps the gesture with the child; once the child is back at its start the sheet takes
        // over.
        if (dy > 0) {
            if (HwScrollableUtil.getScrollableViewScrollPosition(scrollableView, true) > 0) {
                scrollIntercepted = true;
                return super.dispatchTouchEvent(motionEvent);
            }
            if (scrollChildListener != null && scrollChildListener.getScrollY() < 0) {
                scrollIntercepted = true;
                return super.dispatchTouchEvent(motionEvent);
            }
            // On takeover the children get a cancel, and this event is rewritten to ACTION_DOWN so
            // the helper starts a fresh drag from here.
            if (scrollIntercepted) {
                MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
                motionEvent.setAction(MotionEvent.ACTION_DOWN);
            }
            scrollIntercepted = false;
            return onTouchEvent(motionEvent);
        } else if (dy < 0) {
            if (Float.compare(slideOffset, DEFAULT_ANCHOR_POINT) < 0) {
                scrollIntercepted = false;
                return onTouchEvent(motionEvent);
            }
            // On the first handoff to the child while the helper is in state 1, tracking is reset
            // and the event is rewritten to ACTION_DOWN so the child starts its scroll cleanly.
            if (!scrollIntercepted && dragHelper.getViewDragState() == 1) {
                dragHelper.resetTouchTracking();
                motionEvent.setAction(MotionEvent.ACTION_DOWN);
            }
            scrollIntercepted = true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /*
     * Check whether the touch point in view
     */
    private boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] locations = new int[2];
        getLocationOnScreen(locations);
        int[] viewLocations = new int[2];
        view.getLocationOnScreen(viewLocations);
        boolean a = (locations[0] + x >= viewLocations[0]) && (locations[0] + x < viewLocations[0] + view.getWidth());
        boolean b = (locations[1] + y >= viewLocations[1]) && (locations[1] + y < viewLocations[1] + view.getHeight());
        return a && b;
    }

    private boolean isHorizontalDominant(float dx, float dy) {
        return Math.abs(dx) > Math.abs(dy);
    }

    /**
     * Get whether indicator is shown on the minibar
     *
     * @return boolean
     */
    public boolean isMiniBarIndicatorVisible() {
        return minibarIndicatorVisible;
    }

    /**
     * Content alpha while dragging: offset divided by anchor, so anchor 0.5 and offset 0.25 give
     * 0.5; above the anchor it exceeds 1, and with anchor 0 it is 0.
     */
    private float getExpandRatio() {
        return (Float.compare(anchorPoint, 0) != 0) ? slideOffset / anchorPoint : 0;
    }

    /**
     * Get CoverAlphaView
     *
     * @return View coveralpha
     */
    public View getCoverAlphaView() {
        return coverAlphaView;
    }

    /**
     * Get CoverShadowView
     *
     * @return View coverShadow
     */
    public CoverShadowView getCoverShadowView() {
        return coverShadowView;
    }

    /**
     * Update the view opacities according to the current state
     */
    private void updateAlphaForState() {
        float minBarAlpha = 1.0f;
        float contentAlpha = 0.0f;
        switch (sheetState) {
            case ANCHORED:
            case EXPANDED:
                contentAlpha = 1.0f;
                minBarAlpha = 0.0f;
                break;
            case HIDDEN:
                minBarAlpha = 0.0f;
                break;
            default:
                break;
        }
        updateViewAlpha(minBarAlpha, contentAlpha);
    }

    /**
     * Reads the build characteristics property through a reflected system-properties class and
     * reports true only for "tablet"; before API 31 the class name may be replaced by a constant
     * read from a compatibility class; any reflection failure means false.
     */
    private static boolean isTabletDevice() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            Object classNameOfSystemPropertiesEx = HwReflectUtil.getObject(
                    null, CLASS_NAME_SYSTEMPROPERTIESEX, NAME_CONSTANTS_CLASS);
            if (classNameOfSystemPropertiesEx instanceof String) {
                SYSTEM_PROPERTIES_EX_CLASS = (String) classNameOfSystemPropertiesEx;
            }
        }
        try {
            Class clazz = Class.forName(SYSTEM_PROPERTIES_EX_CLASS);
            Method method = clazz.getMethod("get", String.class, String.class);
            String deviceInfo = (String) method.invoke(null, "ro.build.characteristics", "");
            return "tablet".equals(deviceInfo);
        } catch (ClassNotFoundException e) {
            HnLogger.error(TAG, "Can't get class for SystemPropertiesEx.");
        } catch (NoSuchMethodException e) {
            HnLogger.error(TAG, "Can't get method for SystemPropertiesEx.");
        } catch (IllegalAccessException | InvocationTargetException e) {
            HnLogger.error(TAG, "Can't get access for SystemPropertiesEx.");
        }
        return false;
    }

    /**
     * Rounds to the nearest pixel: 8 dp at density 2.75 gives 22.0 + 0.5, truncated to 22.
     */
    private int dpToPx(int dp) {
        return (int) (dp * (getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Default for the height-gap attribute: 40 dp in launcher mode, the status bar height in
     * resolver mode, 8 dp otherwise; applyHeightGapInternal may raise it later.
     */
    private int getDefaultHeightGap() {
        if (isUsedInLauncher()) {
            return dpToPx(40);
        } else if (isUsedInResolverMode()) {
            return statusBarHeight;
        }
        return dpToPx(8);
    }

    /**
     * Prefers the display rotation, since it changes before the configuration does; without a
     * display it falls back to the configuration orientation.
     */
    private int getOrientation() {
        // use display rotation to detect orientation
        if (getDisplay() != null) {
            switch (getDisplay().getRotation()) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    return Configuration.ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    return Configuration.ORIENTATION_LANDSCAPE;
                default:
                    break;
            }
        }
        if (context != null) {
            return context.getResources().getConfiguration().orientation;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * init column system
     */
    private void initColumnSystem() {
        columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(COLUMN_TYPE_BOTTOM_SHEET);
        columnSystem.updateConfigation(context);
        sheetWidth = columnSystem.getSuggestWidth();
        updateSheetWidth();
    }

    private void refreshColumnSystem() {
        if (columnSystem == null) {
            columnSystem = new HwColumnSystem(context);
        }
        columnSystem.setColumnType(COLUMN_TYPE_BOTTOM_SHEET);
        columnSystem.updateConfigation(context);
        sheetWidth = columnSystem.getSuggestWidth();
        updateSheetWidth();
    }

    private void updateSheetWidth() {
        //将列系统的宽度计算断点值映射到sheet宽度的映射关过程，
        //由于断点值是按照dp给出，还需要将断点值转化为px再与
        //sheet宽度进行比较
        COLUMN_BREAKPOINT_SMALL_PX = dpToPx(559);
        COLUMN_BREAKPOINT_LARGE_PX = dpToPx(899);

        // getHeight() is 0 before the first layout, so the value passed here depends on when the
        // method runs.
        HwColumnSystem cs = new HwColumnSystem(context, COLUMN_TYPE_BOTTOM_SHEET);
        float density = context.getResources().getDisplayMetrics().density;
        COLUMN_BREAKPOINT_LARGE_PX = cs.updateConfigation(context, COLUMN_BREAKPOINT_LARGE_PX, getHeight(), density);

        boolean isAC8 = (columnSystem.getTotalColumnCount() == EIGHT_UNITS) && sheetWidth < COLUMN_BREAKPOINT_SMALL_PX;
        boolean isAC12 = (columnSystem.getTotalColumnCount() == TWELVE_UNITS) && sheetWidth < COLUMN_BREAKPOINT_LARGE_PX;
        if (isAC8) {
            // 8列屏态，宽度小于小断点需按小断点宽度展示
            sheetWidth = COLUMN_BREAKPOINT_SMALL_PX;
        } else if (isAC12) {
            // 12列屏态，宽度小于大断点需按大断点宽度展示
            sheetWidth = COLUMN_BREAKPOINT_LARGE_PX;
        } else {
            // 其他情况直接支持断点宽度直接展示
            sheetWidth = columnSystem.getSuggestWidth();
        }
    }

    /**
     * Picks where a released sheet settles from the upward velocity and current offset, and
     * whether to notify the close-temp listener; also sets hiddenByForce when the target is offset
     * 0 and no minibar exists.
     */
    private SlideResult computeSettleTarget(float velocity) {
        boolean shouldShowMinimum = false;
        boolean isForceFinish = velocity <= -velocityThreshold;
        boolean notifyFromOutside = velocity >= velocityThreshold;
        if (slideVelocityListener != null) {
            boolean canFling = Math.abs(velocity) >= velocityThreshold;
            slideVelocityListener.onSlide(Math.abs(velocity), canFling);
        }
        int target;
        // Uses the configuration orientation, not the cached field that isEnableAnchor reads; in
        // landscape without anchors the anchor is treated as 1.0.
        int orientation = getResources().getConfiguration().orientation;
        boolean noAnchorAndMinibar = (orientation == ORIENTATION_LANDSCAPE) && !isEnableAnchor();
        float effectiveAnchor = noAnchorAndMinibar ? DEFAULT_ANCHOR_POINT : anchorPoint;
        // Upward release at or below the anchor: a strong fling opens fully, otherwise the sheet
        // stops at the anchor when allowed; above the anchor any upward release opens fully.
        if (Float.compare(velocity, 0.f) > 0 && Float.compare(slideOffset, effectiveAnchor) <= 0) {
            if (notifyFromOutside) {
                target = computeTopForOffset(DEFAULT_ANCHOR_POINT);
            } else {
                if (isEnableAnchor()) {
                    target = computeTopForOffset(effectiveAnchor);
                } else {
                    target = computeTopForOffset(1.0f);
                }
            }
        } else if (Float.compare(velocity, 0.f) > 0 && Float.compare(slideOffset, effectiveAnchor) > 0) {
            target = computeTopForOffset(DEFAULT_ANCHOR_POINT);
        } else if (Float.compare(velocity, 0.f) < 0 && Float.compare(Math.abs(velocity), 0f) != 0 && Float.compare(slideOffset, effectiveAnchor) >= 0) {
            if (isEnableAnchor() && !isForceFinish) {
                if (Float.compare(slideOffset, slideOffsetThreshold) <= 0) {
                    target = computeTopForOffset(effectiveAnchor);
                } else {
                    target = computeTopForOffset(1.0f);
                }
            } else {
                if (isEnableSlideClose()) {
                    if (Float.compare(slideOffset, slideOffsetThreshold) <= 0) {
                        target = computeTopForOffset(0.0f);
                    } else {
                        target = computeTopForOffset(1.0f);
                    }
                } else {
                    if (isEnableAnchor()) {
                        target = computeTopForOffset(effectiveAnchor);
                    } else {
                        target = computeTopForOffset(1.0f);
                        shouldShowMinimum = true;
                    }
                }
            }
        } else if (Float.compare(velocity, 0.f) < 0 && Float.compare(Math.abs(velocity), 0f) != 0 && Float.compare(slideOffset, effectiveAnchor) < 0) {
            if (isEnableSlideClose()) {
                if (Float.compare(slideOffset, slideOffsetThreshold) <= 0) {
                    target = computeTopForOffset(0.0f);
                } else {
                    target = computeTopForOffset(1.0f);
                }
            } else {
                if (isEnableAnchor()) {
                    target = computeTopForOffset(effectiveAnchor);
                } else {
                    target = computeTopForOffset(1.0f);
                }
                shouldShowMinimum = true;
            }
        } else {
            // No velocity: the nearest stop wins; with anchor 0.5, offsets from 0.75 open fully,
            // from 0.25 go to the anchor, and below that close (or open fully with close-temp when
            // slide close is off).
            if (Float.compare(slideOffset, (effectiveAnchor + 1.0f) / 2.0f) >= 0) {
                target = computeTopForOffset(1.0f);
            } else if (Float.compare(slideOffset, effectiveAnchor / 2.0f) >= 0) {
                if (isEnableAnchor()) {
                    target = computeTopForOffset(effectiveAnchor);
                } else {
                    target = computeTopForOffset(1.0f);
                }
            } else {
                if (isEnableSlideClose()) {
                    target = computeTopForOffset(0.0f);
                } else {
                    target = computeTopForOffset(1.0f);
                    shouldShowMinimum = true;
                }
            }
        }
        if (!isEnableMinibar()) {
            if (target == computeTopForOffset(0.0f)) {
                hiddenByForce = true;
            }
        }
        return new SlideResult(target, shouldShowMinimum);
    }

    /**
     * Target top in pixels plus whether onViewReleased should notify the close-temp listener.
     */
    private class SlideResult {
        int position;
        boolean closeTemp;

        public SlideResult(int topPosition, boolean shouldCloseTemp) {
            position = topPosition;
            closeTemp = shouldCloseTemp;
        }
    }

    /**
     * Shows the static custom image for resting states only; HIDDEN and DRAGGING keep whatever
     * image is shown.
     */
    private void updateIndicatorImage() {
        if (indicateEnable && null != indicateView && hasCustomIndicator) {
            switch (sheetState) {
                case COLLAPSED:
                    indicateView.setImageResource(upIndicatorResId);
                    break;
                case ANCHORED:
                    indicateView.setImageResource(middleIndicatorResId);
                    break;
                case EXPANDED:
                    indicateView.setImageResource(downIndicatorResId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The first drawable wins when both conditions hold; a drawable already shown is not
     * restarted, so repeated moves do not restart its animation.
     */
    private void updateIndicatorDrawables(boolean showFirst, boolean showSecond, Drawable first, Drawable second) {
        if (indicateView != null && showFirst && indicateView.getDrawable() != first) {
            startIndicatorAnimation(first);
        } else if (indicateView != null && showSecond && indicateView.getDrawable() != second) {
            startIndicatorAnimation(second);
        }
    }

    private void startIndicatorAnimation(Drawable drawable) {
        if (indicateView != null && drawable != null) {
            indicateView.setImageDrawable(drawable);
            if (drawable instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) drawable).start();
            }
            return;
        }
        HnLogger.warning(TAG, "startIndicatorAnimation: Indicate View or Indicator Drawable is null!!");
    }

    /**
     * An override is used only when present and of the expected type; otherwise the typed-array
     * value or default applies. The other get...Override helpers follow the same rule.
     */
    private int getResourceIdOverride(TypedArray ta, int attributeId, int defaultId) {
        return CONFIG_OVERRIDES != null && CONFIG_OVERRIDES.containsKey(attributeId)
                && CONFIG_OVERRIDES.get(attributeId) instanceof Integer ? (Integer) CONFIG_OVERRIDES.get(attributeId)
                : ta.getResourceId(attributeId, defaultId);
    }

    private boolean hasIndicatorDrawables() {
        boolean hasTwoTypeIndicator =
                upToMiddleDrawableResId != NO_RESOURCE_ID && middleToDownDrawableResId != NO_RESOURCE_ID;
        hasTwoTypeIndicator = hasTwoTypeIndicator && downToMiddleDrawableResId != NO_RESOURCE_ID
                && middleToUpDrawableResId != NO_RESOURCE_ID;
        hasTwoTypeIndicator = hasTwoTypeIndicator && upIndicatorResId != NO_RESOURCE_ID
                && middleIndicatorResId != NO_RESOURCE_ID && downIndicatorResId != NO_RESOURCE_ID;
        return hasTwoTypeIndicator;
    }

    private boolean getBooleanOverride(TypedArray ta, int attributeId, boolean defaultId) {
        return CONFIG_OVERRIDES != null && CONFIG_OVERRIDES.containsKey(attributeId)
                && CONFIG_OVERRIDES.get(attributeId) instanceof Boolean ? (Boolean) CONFIG_OVERRIDES.get(attributeId)
                : ta.getBoolean(attributeId, defaultId);
    }

    private int getDimensionOverride(TypedArray ta, int attributeId, int defaultId) {
        return CONFIG_OVERRIDES != null && CONFIG_OVERRIDES.containsKey(attributeId)
                && CONFIG_OVERRIDES.get(attributeId) instanceof Integer ? (Integer) CONFIG_OVERRIDES.get(attributeId)
                : ta.getDimensionPixelSize(attributeId, defaultId);
    }

    /**
     * The attribute integer indexes SheetState.values(); this matches because each stateValue
     * equals its ordinal.
     */
    private SheetState getStateOverride(TypedArray ta, int attributeId, SheetState defaultState) {
        return CONFIG_OVERRIDES != null && CONFIG_OVERRIDES.containsKey(attributeId)
                && CONFIG_OVERRIDES.get(attributeId) instanceof SheetState ? (SheetState) CONFIG_OVERRIDES.get(attributeId)
                : SheetState.values()[ta.getInt(attributeId, defaultState.getStateValue())];
    }

    /**
     * Runs on a dirty layout: cover views first so alpha can be applied to them, then the offset
     * from state, which layoutChildAt uses right after.
     */
    private void refreshLayoutState() {
        addCoverShadowView();
        initCoverAlphaView(getContext());
        updateAlphaForState();
        updateSlideOffsetFromState();
        updateIndicatorImage();
    }

    /**
     * Inserts the shadow at index 1, between main content and sheet, so the sheet becomes child 2;
     * an existing shadow stops it, so there is only one.
     */
    private void addCoverShadowView() {
        if (coverShadowView != null) {
            return;
        }
        coverShadowView = (CoverShadowView)
                LayoutInflater.from(getContext()).inflate(R.layout.hwbottomsheet_shadow_cover, null, false);
        coverShadowView.setUsedInLauncher(usedInLauncher);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(coverShadowView, FLAG_ONE, params);
        if (dragHelper != null) {
            dragHelper.setSecondaryView(coverShadowView);
        }
        slidableView = getChildAt(FLAG_TWO);
        if (slidableView != null) {
            coverShadowView.bindSlideView(slidableView);
        }
    }

    /**
     * Before the first draw with entry animation the offset stays 0, so the sheet starts at the
     * bottom and onFirstDraw animates it to its state.
     */
    private void updateSlideOffsetFromState() {
        if (isAnimateWhenCreate() && !firstLayoutDone) {
            // Initialize offset value when created
            slideOffset = 0.0f;
        } else {
            if (sheetState == SheetState.EXPANDED) {
                slideOffset = 1.0f;
            } else if (sheetState == SheetState.ANCHORED) {
                slideOffset = anchorPoint;
            } else if (sheetState == SheetState.HIDDEN) {
                // With a minibar, HIDDEN sits one minibar height below offset 0: sheetHeight 144
                // and maxSlideHeight 1440 give -0.1; without a minibar the offset-0 top is already
                // the hidden position.
                int bottomPos = computeTopForOffset(0.0f);
                if (isEnableMinibar()) {
                    bottomPos += sheetHeight;
                }
                slideOffset = offsetFromHeight(bottomPos);
            } else {
                slideOffset = 0.0f;
            }
        }
        if (indicateView != null) {
            indicateView.setOffset(slideOffset);
        }
    }

    /**
     * Inverse of computeTopForOffset: offset-0 top 1800, top 1080 and maxSlideHeight 1440 give
     * 0.5; before measurement (travel 0) it returns 0.
     */
    private float offsetFromHeight(int top) {
        final int topEdge = computeTopForOffset(0.0f);
        if (maxSlideHeight == 0) {
            return 0.0f;
        }
        return (float) (topEdge - top) / maxSlideHeight;
    }

    /**
     * The animated flag only controls whether the change counts as a user change for keyboard
     * handling.
     */
    private void setSheetStateAnimated(SheetState state, boolean shouldDoAnimation) {
        setSheetStateInternal(state, shouldDoAnimation, 0);
    }

    /**
     * The duration value is passed on as the animation type of settleToOffset.
     */
    private void setSheetStateWithDuration(SheetState state, int duration) {
        setSheetStateInternal(state, false, duration);
    }

    /**
     * Applies a requested state: checks canChangeState, stops a settle in progress (helper state
     * 2), and either sets the state at once while layout is dirty or animates to the matching
     * offset.
     */
    private void setSheetStateInternal(SheetState state, boolean animate, int duration) {
        if (!canChangeState(state)) {
            return;
        }
        if (!animate) {
            stateChangedDuringKeyboard = true;
        }
        if (dragHelper.getViewDragState() == 2) {
            dragHelper.abort();
        }
        // While layout is dirty the next onLayout positions the sheet from the new state, so no
        // animation is needed.
        if (layoutDirty) {
            applySheetState(state);
        } else {
            // A hidden sheet is INVISIBLE and must be shown before it animates in.
            if (sheetState == SheetState.HIDDEN) {
                slidableView.setVisibility(VISIBLE);
                requestLayout();
            }
            switch (state) {
                case COLLAPSED:
                    // COLLAPSED without a minibar means closing: hidden when slide close is
                    // allowed, otherwise the listener is asked to close and the sheet stays.
                    if (isEnableMinibar()) {
                        settleToOffset(0.0f, 0, duration);
                    } else {
                        if (isEnableSlideClose()) {
                            animateToHidden();
                        } else {
                            notifyCloseTemp();
                        }
                    }
                    break;
                case ANCHORED:
                    settleToOffset(anchorPoint, 0, duration);
                    break;
                case HIDDEN:
                    animateToHidden();
                    break;
                case EXPANDED:
                    settleToOffset(DEFAULT_ANCHOR_POINT, 0, duration);
                    break;
                default:
                    break;
            }
        }
    }

    public void setSheetState(SheetState state) {
        setSheetStateInternal(state, false, 0);
    }

    /**
     * Get Sheet status
     *
     * @return current SheetState
     */
    public SheetState getSheetState() {
        return sheetState;
    }

    /**
     * Get the percentage of the current sliding offset to the total offset
     *
     * @return float value
     */
    public float getSlideOffset() {
        return slideOffset;
    }

    /**
     * Sheet state definition:Expanded,Collapse,Half-Expressed,Closed,Dragging
     */
    public enum SheetState {
        /**
         * Expand all.
         */
        EXPANDED(0),
        /**
         * collapse as a minibar.
         */
        COLLAPSED(1),
        /**
         * Expand a half.
         */
        ANCHORED(2),

        /**
         * hidden all.
         */
        HIDDEN(3),

        /**
         * dragging.
         */
        DRAGGING(4);

        /**
         * Equal to the ordinal, which getStateOverride relies on when turning an attribute integer
         * into a state.
         */
        private final int stateValue;

        SheetState(int value) {
            stateValue = value;
        }

        public int getStateValue() {
            return stateValue;
        }
    }

    /**
     * Rejects a request only when the view is disabled and already in that state, or the state is
     * null or DRAGGING, or a drag is in progress, or the layout is clean but no sheet view exists.
     */
    private boolean canChangeState(SheetState state) {
        boolean isEnabled = isEnabled() || (sheetState != state);
        if (!isEnabled) {
            return false;
        }
        boolean needChange = isEnabled && state != null && state != SheetState.DRAGGING;
        if (layoutDirty || slidableView != null) {
            if (sheetState == SheetState.DRAGGING) {
                needChange = false;
            }
        } else {
            needChange = false;
        }
        return needChange;
    }

    /**
     * Offset 0 is the minibar position (or the container bottom without a minibar) and each unit
     * moves up by maxSlideHeight: height 2000, sheetHeight 144 and travel 1500 give 1856 at 0,
     * 1106 at 0.5 and 356 at 1.
     */
    private int computeTopForOffset(float offset) {
        int top;
        top = isEnableMinibar()
                ? (getMeasuredHeight() - getPaddingBottom() - sheetHeight)
                : (getMeasuredHeight() - getPaddingBottom());
        return top - (int) (offset * maxSlideHeight);
    }

    /**
     * Moves the sheet and cover shadow together toward the offset's top with the given animation
     * type; returns false when disabled, without a sheet view, or when the helper declines.
     */
    boolean settleToOffset(float offset, int settleMode, int animateType) {
        if (!isEnabled() || slidableView == null) {
            return false;
        }
        if (dragHelper.slideViewWithSecondary(slidableView, slidableView.getLeft(),
                computeTopForOffset(offset), animateType, coverShadowView)) {
            makeChildrenVisible();
            postInvalidateOnAnimation();
            return true;
        }
        return false;
    }

    /**
     * Shows INVISIBLE children only; GONE ones stay gone, and the loop stops at the first null
     * child.
     */
    private void makeChildrenVisible() {
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);
            if (child == null) {
                return;
            }
            if (child.getVisibility() == View.INVISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Interface definition for scroll child listener
     */
    public interface ScrollChildListener {
        int getScrollY();
    }

    /**
     * Interface definition for slide velocity callback
     */
    public interface SlideVelocityListener {
        void onSlide(float velocity, boolean onFling);
    }

    /**
     * Interface definition for close temp callback
     */
    public interface CloseTempListener {
        void onCloseTemp();
    }

    /**
     * BottomSheet slide and status change listener.
     */
    public interface SheetSlideListener {
        /**
         * Called when a state change occurs.
         *
         * @param bottomSheet The sheet view
         * @param previous    Previous status
         * @param newState    New state
         */
        void onSheetStateChanged(View bottomSheet, SheetState previous, SheetState newState);

        /**
         * Called for slide content.
         *
         * @param bottomSheet       The sheet view
         * @param moveDistanceFloat Content to slider moving value(0--1)
         */
        void onSheetSlide(View bottomSheet, float moveDistanceFloat);

        /**
         * Called while the sheet slides in for the first time; calls onSheetSlide by default.
         *
         * @param bottomSheet       The sheet view
         * @param moveDistanceFloat Content to slider moving value(0--1)
         */
        default void onSheetFirstSlideIn(View bottomSheet, float moveDistanceFloat) {
            onSheetSlide(bottomSheet, moveDistanceFloat);
        }
    }

    /**
     * Generate the default layout params.
     *
     * @return {@link HwBottomSheet.LayoutParams}
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    /**
     * generate parameters for Layout.
     *
     * @param p See {@link LayoutParams}
     * @return HwBottomSheet.LayoutParams
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Binds views after inflation; findViewById finds the original drag view inside its wrapper.
     * The drag view is bound first so the content can fall back to it, and the cover shadow is
     * added last, bringing the child count to three.
     */
    private void bindViews() {
        if (dragViewResId != NO_RESOURCE_ID) {
            setDragView(findViewById(dragViewResId));
        } else {
            HnLogger.error(TAG, "mDragViewResId is null!");
        }
        if (dragContentResId != NO_RESOURCE_ID) {
            setDragContentView(findViewById(dragContentResId));
        } else {
            setDragContentView(dragView);
        }
        if (scrollableViewResId != NO_RESOURCE_ID) {
            setScrollableView(findViewById(scrollableViewResId));
        }
        if (miniBarResId != NO_RESOURCE_ID) {
            setMiniBarView(findViewById(miniBarResId));
        }
        if (mainContentResId != NO_RESOURCE_ID) {
            setMainContentView(findViewById(mainContentResId));
        }
        if (!isUsedInLauncher()) {
            setDragViewBackgroundColor(dragViewColor);
        }
        addCoverShadowView();
        initCoverAlphaView(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        saveDragViewOriginPadding();
        layoutDirty = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        layoutDirty = true;
    }

    @Override
    public void computeScroll() {
        HwViewDragHelper helper = dragHelper;
        if (helper == null) {
            return;
        }
        if (helper.useForcedFinalY) {
            if (helper.pendingAnimType == ANIMATE_TYPE_FIRST_SHOW) {
                helper.forcedFinalY = computeTopForOffset(1.0f);
            } else {
                helper.forcedFinalY = Integer.MIN_VALUE;
            }
        }
        // Keeps posting frames while the helper says it is still settling; a disabled container
        // aborts the animation.
        if (dragHelper.continueSettlingWithPost(true)) {
            if (!isEnabled()) {
                dragHelper.abort();
                return;
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float progress = Math.min(Math.max(0.0f,
                (expandedTop - (slidableView.getTop() + slidableView.getTranslationY())) / (expandedTop - hiddenTop)),
                1.0f);
        if (coverAlphaView == null) {
            initCoverAlphaView(getContext());
        }
        // The cover alpha view is drawn after the children, so it covers them.
        if (coverAlphaView != null) {
            coverAlphaView.drawByParent(canvas, progress, slidableView);
        }
        // With main content blur, progress 0 turns blur off and any other progress turns it back
        // on and updates its strength.
        if (isBlurPending) {
            if (Float.compare(progress, 0.0f) == 0 && isBlurApplied) {
                try {
                    Class viewExClass = Class.forName(VIEW_EX_CLASS);
                    HwReflectUtil.callMethod(null, SET_BLUR_ENABLED_METHOD, new Class[]{View.class, boolean.class},
                            new Object[]{mainContentView, Boolean.FALSE}, viewExClass);
                    isBlurApplied = false;
                } catch (ClassNotFoundException e) {
                    HnLogger.error(TAG, e.getMessage());
                }
            }
            if (Float.compare(progress, 0.0f) != 0) {
                if (!isBlurApplied) {
                    try {
                        Class viewExClass = Class.forName(VIEW_EX_CLASS);
                        HwReflectUtil.callMethod(null, SET_BLUR_ENABLED_METHOD, new Class[]{View.class, boolean.class},
                                new Object[]{mainContentView, Boolean.TRUE}, viewExClass);
                        isBlurApplied = true;
                    } catch (ClassNotFoundException e) {
                        HnLogger.error(TAG, e.getMessage());
                    }
                }
                HwReflectUtil.callMethod(null, SET_BLUR_PROGRESS_METHOD, new Class[]{View.class, float.class},
                        new Object[]{mainContentView, progress}, WINDOW_MANAGER_EX_CLASS);
            }
        }
        // During a forced close the shadow fades with the sheet.
        if (coverShadowView != null && isHiddenByForce()) {
            coverShadowView.setAlpha(progress);
        }
        // The first draw starts the entry animation, posted when the spring is disabled.
        if (!firstLayoutDone) {
            firstLayoutDone = true;
            if (!springInterpolatorDisabled) {
                onFirstDraw();
            } else {
                post(() -> onFirstDraw());
            }
        }
    }

    /**
     * Runs after the first layout, so layoutDirty is false and the state request animates from
     * offset 0 with ANIMATE_TYPE_FIRST_SHOW; without entry animation only the shadow is attached
     * to the helper.
     */
    private void onFirstDraw() {
        if (isAnimateWhenCreate()) {
            animatingOnCreate = true;
            setSheetStateWithDuration(sheetState, ANIMATE_TYPE_FIRST_SHOW);
        } else {
            dragHelper.setSecondaryView(coverShadowView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int paramLeft, int paramTop, int right, int bottom) {
        int currentOrientation = getOrientation();
        if (orientation == -1) {
            orientation = currentOrientation;
        } else if (orientation != currentOrientation) {
            HnLogger.info(TAG, "orientation changed! last is " + orientation + ", now is " + currentOrientation);
            orientation = currentOrientation;
            notifyConfigurationChanged();
        }
        if (layoutDirty) {
            refreshLayoutState();
        }
        int childCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            layoutChildAt(i, left, top);
        }
        // Runs after layout so cutout insets replace the drag view's side padding.
        applyDragViewSafePadding();
        layoutDirty = false;
        if (coverAlphaView != null) {
            coverAlphaView.layout(paramLeft, paramTop, right, bottom);
        }
        // Cached for dispatchDraw, which runs for every frame of a settle.
        expandedTop = computeTopForOffset(0.0f);
        hiddenTop = computeTopForOffset(1.0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh || w != oldw) {
            layoutDirty = true;
        }
    }

    /**
     * Sets the side padding to the cutout insets, replacing what was there, or to 0 when
     * horizontal insets are off.
     */
    private void applyDragViewSafePadding() {
        if (dragView != null) {
            Rect rect = safeInsets.getDisplaySafeInsets(dragView);
            int left = isEnableSafeHorizontal() ? rect.left : 0;
            int right = isEnableSafeHorizontal() ? rect.right : 0;
            dragView.setPadding(left, dragView.getPaddingTop(), right, dragView.getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentOrientation = getOrientation();
        if (orientation == -1) {
            orientation = currentOrientation;
        } else if (orientation != currentOrientation) {
            orientation = currentOrientation;
            notifyConfigurationChanged();
        }
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (!checkMeasureSpec(widthMeasureSpec, heightMeasureSpec)) {
            HnLogger.error(TAG, "measure spec checked fail return");
            setMeasuredDimension(widthSize, heightSize);
            return;
        }
        final int widthAvailable = widthSize - getPaddingLeft() - getPaddingRight();
        final int heightAvailable = heightSize - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            measureChildAt(i, widthAvailable, heightAvailable);

            // The minibar lives inside the sheet, so only after child 2 is measured does
            // sheetHeight reflect this pass; it replaces any value from setSheetHeight.
            if (miniBarView != null) {
                if (minibarIndicatorVisible) {
                    sheetHeight = miniBarView.getMeasuredHeight();
                } else {
                    sheetHeight = miniBarView.getMeasuredHeight() + indicatorHeight;
                }
            }
            if (getChildAt(i) == slidableView) {
                // Travel is the sheet height minus minibar, gap and 300 px: 2300 - 144 - 22 - 300
                // = 1834; anchorHeight 917 then gives anchorPoint 0.5.
                if (!isEnableMinibar()) {
                    maxSlideHeight = slidableView.getMeasuredHeight() - heightGap - 300;
                } else {
                    maxSlideHeight = slidableView.getMeasuredHeight() - sheetHeight - heightGap - 300;
                }
                if (anchorHeight > 0 && anchorHeight < maxSlideHeight) {
                    anchorPoint = ((float) anchorHeight) / maxSlideHeight;
                    if (indicateView != null) {
                        indicateView.setAnchor(anchorPoint);
                    }
                }
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Measures one child; a GONE child 0 and children without this class's LayoutParams are
     * skipped.
     */
    private void measureChildAt(int index, int widthAvailable, int heightAvailable) {
        View child = getChildAt(index);
        if (child == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        boolean invisible = (child.getVisibility() == View.GONE);
        if (invisible && index == 0) {
            return;
        }
        if (!(layoutParams instanceof LayoutParams)) {
            return;
        }
        int heightGapTmp = heightGap;
        LayoutParams lp = (LayoutParams) layoutParams;
        if (child == slidableView) {
            // The bottom padding is changed by the difference between the new and previous gap, so
            // repeated measures do not pile up: a gap changing from 22 to 60 adds 38.
            child.setPaddingRelative(child.getPaddingStart(), child.getPaddingTop(),
                    child.getPaddingEnd(), child.getPaddingBottom() - lastBottomPadding + heightGapTmp);
            lastBottomPadding = heightGap;
            int currentColumn = columnSystem != null ? columnSystem.getTotalColumnCount() : 0;
            // the sheet follows the column width unless the screen has only four columns
            int sheetWidthTemp = (isEnableColumn() && currentColumn != 4)
                    ? sheetWidth : (int) (widthAvailable * getSheetWidthPercent());
            horizontalOffset = (widthAvailable - sheetWidthTemp) / 2;
            widthAvailable = sheetWidthTemp;
        }
        // The sheet is measured 300 px taller than the space left after its top margin.
        int actualHeightAvailable =
                (child == slidableView) ? (heightAvailable - lp.topMargin + 300) : heightAvailable;
        int actualWidthMeasureSpec = makeWidthSpec(lp, widthAvailable);
        int actualHeightMeasureSpec = makeHeightSpec(lp, actualHeightAvailable);

        child.measure(actualWidthMeasureSpec, actualHeightMeasureSpec);
    }

    /**
     * WRAP_CONTENT (-2) measures at most the available width, MATCH_PARENT (-1) exactly it, and
     * any other value exactly itself.
     */
    private int makeWidthSpec(LayoutParams lp, int availableSpace) {
        int width = lp.width;
        if (width == -2) {
            return MeasureSpec.makeMeasureSpec(availableSpace, MeasureSpec.AT_MOST);
        } else if (width == -1) {
            return MeasureSpec.makeMeasureSpec(availableSpace, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }

    /**
     * A weight strictly between 0 and 1 overrides any height except WRAP_CONTENT: 2000 available
     * and weight 0.6 give exactly 1200.
     */
    private int makeHeightSpec(LayoutParams lp, int exactLength) {
        int height = lp.height;
        if (height == -2) {
            return MeasureSpec.makeMeasureSpec(exactLength, MeasureSpec.AT_MOST);
        } else {
            if (lp.weight > 0 && lp.weight < 1) {
                height = (int) (exactLength * lp.weight);
            } else if (height == -1) {
                height = exactLength;
                HnLogger.info(TAG, "Do Nothing default height = height!");
            } else {
                height = lp.height;
            }
            return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
    }

    /**
     * Every child starts at the top padding except the sheet, placed at its offset top; only the
     * sheet gets the centering offset, and top margins are not applied.
     */
    private void layoutChildAt(int childIndex, int paddingLeft, int paddingTop) {
        View child = getChildAt(childIndex);
        if (child == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (!(layoutParams instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) layoutParams;
        int childTop = paddingTop;
        if (child == slidableView) {
            // the current offset determines the top position of slidableView
            childTop = computeTopForOffset(slideOffset);
        }
        // Runs for each child with the same value, keeping the shadow's gap in line with the sheet
        // top.
        if (coverShadowView != null) {
            coverShadowView.initTopGap(computeTopForOffset(slideOffset));
        }
        int childBottom = childTop + child.getMeasuredHeight();
        int childLeft = paddingLeft + lp.leftMargin + (child == slidableView ? horizontalOffset : 0);
        int childRight = childLeft + child.getMeasuredWidth();
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    /**
     * Requires three children and definite width and height specs, rebinds child 2 as the sheet,
     * uses it as drag view when none was bound, and forces HIDDEN when it is not VISIBLE.
     */
    private boolean checkMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        int childNum = getChildCount();
        if (childNum != RESTRICTED_CHILD_NUM) {
            HnLogger.error(TAG, "childNum != RESTRICTED_CHILD_NUM  childNum: " + childNum);
            return false;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The value is not 'AT_MOST' nor 'EXACTLY',this is not we desired.
        if (widthMode != MeasureSpec.EXACTLY && widthMode != MeasureSpec.AT_MOST) {
            HnLogger.error(TAG, "checkMeasureSpec: Width must have an exact value or match parent.");
            return false;
        }
        if (heightMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.AT_MOST) {
            HnLogger.error(TAG, "checkMeasureSpec: Height must have an exact value or match parent");
            return false;
        }
        slidableView = getChildAt(FLAG_TWO);
        if (slidableView == null) {
            // The child at index 2 is null, that is not we desired.
            HnLogger.error(TAG, "mSlidableView = null");
            return false;
        }
        // If mDragView has not been bind in onFinishInflate method, bind it.
        if (dragView == null) {
            setDragView(slidableView);
        }
        if (slidableView.getVisibility() != VISIBLE) {
            sheetState = SheetState.HIDDEN;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            HnLogger.warning(TAG, "onInterceptTouchEvent:Parameter motionEvent is null!");
            return false;
        }
        if (!isTouchEnabled() || scrollIntercepted) {
            dragHelper.abort();
            return false;
        }
        // With outside touches blocked, touches outside an open sheet are taken so they do not
        // reach the main content.
        if (!enableTouchOutside && isOutsideSheet(motionEvent)
                && getSheetState() != SheetState.HIDDEN && getSheetState() != SheetState.COLLAPSED) {
            return true;
        }
        final int action = motionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A down outside the drag view gives up the gesture, which also stops
                // dispatchTouchEvent from handling its moves.
                if (!handleTouchDown(motionEvent)) {
                    dragHelper.resetTouchTracking();
                    interceptedTouch = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!shouldInterceptVertical(motionEvent)) {
                    dragHelper.resetTouchTracking();
                    interceptedTouch = true;
                    return false;
                }
                return dragHelper.shouldInterceptTouchEvent(motionEvent);
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A release while the helper is in state 1 goes to the helper here so the sheet
                // still settles.
                if (dragHelper.getViewDragState() == 1) {
                    dragHelper.processTouchEvent(motionEvent, false);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(motionEvent);
    }

    /**
     * Returns false only when horizontal movement exceeds the touch slop and is larger than
     * vertical: slop 24, dx 30 and dy 10 give false.
     */
    private boolean shouldInterceptVertical(MotionEvent motionEvent) {
        final float dx = Math.abs(motionEvent.getX() - initialTouchX);
        final float dy = Math.abs(motionEvent.getY() - initialTouchY);
        return !(dx > dragHelper.getTouchSlop()) || !(dx > dy);
    }

    /**
     * A plain color background gets the new color; another drawable is tinted with SRC_ATOP so its
     * shape stays; no background gets a new color drawable.
     */
    public void setDragViewBackgroundColor(@ColorInt int color) {
        if (dragContentView == null) {
            return;
        }
        if (dragContentView.getBackground() instanceof ColorDrawable) {
            dragContentView.setBackgroundColor(color);
        } else {
            if (dragContentView.getBackground() != null) {
                dragContentView.getBackground().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            } else {
                dragContentView.setBackground(new ColorDrawable(color));
            }
        }
    }

    /**
     * Order matters: orientation, tablet flag and metrics feed readAttributes and the height gap;
     * the helper needs the spring and damping attributes; indicator height must be known before
     * updateSheetHeight.
     */
    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;
        orientation = getOrientation();
        IS_TABLET = isTabletDevice();
        readSystemMetrics();
        setClipChildren(false);
        readAttributes(context, attrs);
        if (enableLayerType) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        safeInsets.parseHwDisplayCutout(context, attrs);
        isTouchEnabled = true;
        clickListener = new SheetClickListener();
        dragHelper = HwViewDragHelper.create(this, 1.0f, new DragCallback(), context, enableSpringOver);
        dragHelper.setDragDampingFactor(dampingFactor);
        initIndicatorDrawables(context, context.getResources());
        updateSheetHeight(sheetHeight);
        applyHeightGapInternal(heightGap);
        initColumnSystem();
        initKeyboardHelper(context);
    }

    /**
     * Only a changed height updates padding and requests layout.
     */
    private void setNavigationHeight(int navigationHeight) {
        if (this.navigationHeight == navigationHeight) {
            return;
        }
        this.navigationHeight = navigationHeight;
        applyNavigationPadding();
        requestLayout();
    }

    /**
     * Adds only the change since last time: from 0 to 120 adds 120, then 120 to 90 adds -30; with
     * navigation adjustment off the total returns to 0.
     */
    private void applyNavigationPadding() {
        int keyPadding = -lastNavigationPadding + (isAdjustNavigationHeight() ? navigationHeight : 0);
        lastNavigationPadding = isAdjustNavigationHeight() ? navigationHeight : 0;
        if (dragContentView == null) {
            if (dragView != null) {
                setDragContentView(dragView);
                dragView.setPadding(dragView.getPaddingLeft(), dragView.getPaddingTop(),
                        dragView.getPaddingRight(), dragView.getPaddingBottom() + keyPadding);
            }
        } else {
            dragContentView.setPadding(dragContentView.getPaddingLeft(), dragContentView.getPaddingTop(),
                    dragContentView.getPaddingRight(), dragContentView.getPaddingBottom() + keyPadding);
        }
    }

    /**
     * Reads the styled attributes, using create overrides for some; without attributes the
     * overrides are only cleared.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            clearConfigOverrides();
            return;
        }
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HwBottomSheet);
        dragViewResId = getResourceIdOverride(ta, R.styleable.HwBottomSheet_hwDragView, NO_RESOURCE_ID);
        scrollableViewResId = ta.getResourceId(R.styleable.HwBottomSheet_hwScrollableView, NO_RESOURCE_ID);
        miniBarResId = getResourceIdOverride(ta, R.styleable.HwBottomSheet_hwMinbarView, NO_RESOURCE_ID);
        dragContentResId = getResourceIdOverride(ta, R.styleable.HwBottomSheet_hwDragContentView, NO_RESOURCE_ID);
        mainContentResId = ta.getResourceId(R.styleable.HwBottomSheet_hwMainContentView, NO_RESOURCE_ID);
        usedInLauncher = ta.getBoolean(R.styleable.HwBottomSheet_hwUsedInLauncher, false);
        usedInResolver = ta.getBoolean(R.styleable.HwBottomSheet_hwUsedInResolver, false);
        manualSheetHeight = ta.getBoolean(R.styleable.HwBottomSheet_hwEnableManualSheetHeight, false);
        displayInDesktop = ta.getBoolean(R.styleable.HwBottomSheet_hwDisplayInDesktop, false);
        displayFullScreen = ta.getBoolean(R.styleable.HwBottomSheet_hwDisplayFullScreen, false);
        fixedMinibar = getBooleanOverride(ta, R.styleable.HwBottomSheet_hwFixedMinibar, false);
        enableAnchor = getBooleanOverride(ta, R.styleable.HwBottomSheet_hwEnableAnchor, true);
        allowAnchorLandscapePhone = ta.getBoolean(R.styleable.HwBottomSheet_hwAllowAnchorLandscapePhone, false);
        allowAnchorLandscapeTablet = ta.getBoolean(R.styleable.HwBottomSheet_hwAllowAnchorLandscapeTablet, false);
        enableMinibar = getBooleanOverride(ta, R.styleable.HwBottomSheet_hwEnableMinibar, true);
        enableColumn = getBooleanOverride(ta, R.styleable.HwBottomSheet_hwEnableColumn, false);
        coverAlphaClip = ta.getBoolean(R.styleable.HwBottomSheet_hwCoverAlphaClip, true);
        enableSafeBottom = ta.getBoolean(R.styleable.HwBottomSheet_hwEnableSafeBottom, true);
        adjustNavigationHeight = ta.getBoolean(R.styleable.HwBottomSheet_hwAdjustNavigation, false);
        enableSafeHorizontal =
                getBooleanOverride(ta, R.styleable.HwBottomSheet_hwEnableSafeHorizontal, true);
        anchorPoint = ta.getFloat(R.styleable.HwBottomSheet_hwAnchorPoint, DEFAULT_ANCHOR_POINT);
        slideOffsetThreshold = ta.getFloat(R.styleable.HwBottomSheet_hwSlideOffsetThreshold, DEFAULT_ANCHOR_POINT);
        indicateEnable = getBooleanOverride(ta, R.styleable.HwBottomSheet_hwIndicateEnable, true);
        indicateClick = ta.getBoolean(R.styleable.HwBottomSheet_hwIndicateClick, true);
        useHiddenToolbar = ta.getBoolean(R.styleable.HwBottomSheet_hwUseHiddenToolbar, false);
        enableOutsideClose = ta.getBoolean(R.styleable.HwBottomSheet_hwEnableOutsideClose, true);
        enableMinibarClick = ta.getBoolean(R.styleable.HwBottomSheet_hwEnableMinibarClick, true);
        enableKeyboardListen = ta.getBoolean(R.styleable.HwBottomSheet_hwEnableKeyboardListen, true);
        enableTouchOutside = ta.getBoolean(R.styleable.HwBottomSheet_hwEnableTouchOutside, true);
        dampingFactor = ta.getFloat(R.styleable.HwBottomSheet_hwDampingFactor, DEFAULT_DAMPING_FACTOR);

        final int defaultSheetHeight = isUsedInLauncher() ? LAUNCHER_SHEET_HEIGHT_DP :
                (manualSheetHeight || isUseHiddenToolbar() ? ZERO_SHEET_HEIGHT_DP : DEFAULT_SHEET_HEIGHT_DP);
        heightGap = getDimensionOverride(ta, R.styleable.HwBottomSheet_hwHeightGap, getDefaultHeightGap());
        sheetHeight = getDimensionOverride(ta, R.styleable.HwBottomSheet_hwSheetHeight, dpToPx(defaultSheetHeight));
        anchorHeight = ta.getDimensionPixelSize(R.styleable.HwBottomSheet_hwAnchorHeight, 0);
        minibarIndicatorVisible = ta.getBoolean(R.styleable.HwBottomSheet_hwMinibarIndicatorVisible, false);
        sheetState = getStateOverride(ta, R.styleable.HwBottomSheet_hwInitialState, SheetState.COLLAPSED);
        // Initial states that cannot be reached become EXPANDED: COLLAPSED without a minibar,
        // ANCHORED without anchors.
        if (sheetState == SheetState.COLLAPSED && !isEnableMinibar()) {
            sheetState = SheetState.EXPANDED;
        } else if (sheetState == SheetState.ANCHORED && !isEnableAnchor()) {
            sheetState = SheetState.EXPANDED;
        }
        if ((getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE)
                && anchorPoint < 1.0f) {
            if (sheetState == SheetState.ANCHORED && !isEnableAnchor()) {
                sheetState = SheetState.EXPANDED;
            }
        }
        upToMiddleDrawableResId = ta.getResourceId(R.styleable.HwBottomSheet_hwIndicateUpToMiddleDrawable, NO_RESOURCE_ID);
        middleToDownDrawableResId = ta.getResourceId(R.styleable.HwBottomSheet_hwIndicateMiddleToDownDrawable, NO_RESOURCE_ID);
        downToMiddleDrawableResId = ta.getResourceId(R.styleable.HwBottomSheet_hwIndicateDownToMiddleDrawable, NO_RESOURCE_ID);
        middleToUpDrawableResId = ta.getResourceId(R.styleable.HwBottomSheet_hwIndicateMiddleToUpDrawable, NO_RESOURCE_ID);
        upIndicatorResId = ta.getResourceId(R.styleable.HwBottomSheet_hwIndicateUpDrawable, NO_RESOURCE_ID);
        middleIndicatorResId = ta.getResourceId(R.styleable.HwBottomSheet_hwIndicateMiddleDrawable, NO_RESOURCE_ID);
        downIndicatorResId = ta.getResourceId(R.styleable.HwBottomSheet_hwIndicateDownDrawable, NO_RESOURCE_ID);
        dragViewColor = ta.getColor(R.styleable.HwBottomSheet_hwDragViewColor, getResources().getColor(R.color.magic_card_bg));
        indicatorColor = ta.getColor(R.styleable.HwBottomSheet_hwIndicatorColor, getResources().getColor(R.color.bottom_sheet_indicate_view_color));
        coverAlphaColor = ta.getColor(R.styleable.HwBottomSheet_hwCoverAlphaColor, getResources().getColor(R.color.magic_mask_thin));
        enableLayerType = ta.getBoolean(R.styleable.HwBottomSheet_hwEnableLayerType, true);
        enableSpringOver = ta.getBoolean(R.styleable.HwBottomSheet_hwEnableSpringOver, true);
        ta.recycle();
        // Cleared after use so the next sheet inflated does not see these values.
        clearConfigOverrides();
    }

    private void clearConfigOverrides() {
        if (CONFIG_OVERRIDES != null) {
            CONFIG_OVERRIDES.clear();
        }
    }

    /**
     * Adds the bottom dimen when turned on and subtracts it when turned off, so toggling returns
     * to the original padding; applySafeHorizontalPadding does the same for the sides.
     */
    private void applySafeBottomPadding() {
        final int padding = ((int) (isEnableSafeBottom()
                ? getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_bottom)
                : -getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_bottom)));
        if (dragContentView == null) {
            if (dragView != null) {
                setDragContentView(dragView);
                dragView.setPadding(dragView.getPaddingLeft(), dragView.getPaddingTop(),
                        dragView.getPaddingRight(), dragView.getPaddingBottom() + padding);
            }
        } else {
            dragContentView.setPadding(dragContentView.getPaddingLeft(), dragContentView.getPaddingTop(),
                    dragContentView.getPaddingRight(), dragContentView.getPaddingBottom() + padding);
        }
    }

    private void applySafeHorizontalPadding() {
        final int paddingLeft = ((int) (isEnableSafeHorizontal()
                ? getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_left)
                : -getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_left)));
        final int paddingRight = ((int) (isEnableSafeHorizontal()
                ? getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_right)
                : -getResources().getDimension(R.dimen.hwbottomsheet_safe_padding_right)));
        if (dragContentView == null) {
            if (dragView != null) {
                setDragContentView(dragView);
                dragView.setPadding(dragView.getPaddingLeft() + paddingLeft, dragView.getPaddingTop(),
                        dragView.getPaddingRight() + paddingRight, dragView.getPaddingBottom());
            }
        } else {
            dragContentView.setPadding(dragContentView.getPaddingLeft() + paddingLeft, dragContentView.getPaddingTop(),
                    dragContentView.getPaddingRight() + paddingRight, dragContentView.getPaddingBottom());
        }
    }

    /**
     * Only an Activity context gets a keyboard helper; its bottom inset sets the navigation height
     * and its keyboard events go to handleKeyboardVisibility.
     */
    private void initKeyboardHelper(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity mActivity = (Activity) context;
        keyBoardHelper = new KeyBoardListenerHelper(mActivity, usedInLauncher, enableKeyboardListen);
        keyBoardHelper.setBottomInsetListener(new KeyBoardListenerHelper.BottomInsetListener() {
            @Override
            public void onBottomInset(int bottom) {
                setNavigationHeight(bottom);
            }
        });
        keyBoardHelper.setOnKeyBoardChangeListener(this::handleKeyboardVisibility);
    }

    /**
     * Opens the sheet and pads its content while the keyboard is shown, then removes the padding
     * and may restore the earlier state.
     */
    private void handleKeyboardVisibility(boolean visible, int height) {
        if (!isEnableKeyboardListen()) {
            return;
        }
        // Skips a first report of height 0 and any report repeating the last height.
        if (lastKeyboardHeight == NO_VALUE && height == 0 || lastKeyboardHeight == height) {
            return;
        }
        if (visible) {
            if (getSheetState() == SheetState.ANCHORED || getSheetState() == SheetState.EXPANDED
                    || (getSheetState() == SheetState.COLLAPSED && isEnableMinibar())) {
                // While the keyboard resizes, the earlier padding is subtracted: 800 then 900 adds
                // 800 and then 100; keyboardOutside adds none.
                int paddingBefore = (lastKeyboardHeight > 0 && height > 0) ? Math.max(keyboardPaddingDelta, 0) : 0;
                if (isKeyboardOutside()) {
                    keyboardPaddingDelta = 0;
                } else {
                    keyboardPaddingDelta = height;
                }
                stateBeforeKeyboard = getSheetState();
                // Animated, so this expansion is not counted as a user change.
                setSheetStateAnimated(SheetState.EXPANDED, true);
                if (dragContentView != null) {
                    dragContentView.setPaddingRelative(
                            dragContentView.getPaddingStart(), dragContentView.getPaddingTop(),
                            dragContentView.getPaddingEnd(),
                            dragContentView.getPaddingBottom() + keyboardPaddingDelta - paddingBefore);
                }
            }
        } else {
            if (dragContentView != null) {
                dragContentView.setPaddingRelative(
                        dragContentView.getPaddingStart(), dragContentView.getPaddingTop(),
                        dragContentView.getPaddingEnd(), dragContentView.getPaddingBottom() - keyboardPaddingDelta);
            }
            if (!stateChangedDuringKeyboard) {
                if (stateBeforeKeyboard != null && rememberKeyboardState) {
                    setSheetStateAnimated(stateBeforeKeyboard, true);
                }
                // 保持键盘弹出之前的状态
                stateBeforeKeyboard = null;
            } else {
                // 保持键盘收起之前的状态
                stateBeforeKeyboard = getSheetState();
            }
            keyboardPaddingDelta = 0;
        }
        lastKeyboardHeight = height;
        stateChangedDuringKeyboard = false;
    }

    /**
     * Copies the overrides into the static map and inflates the layout; the sheet constructed by
     * that inflation reads them.
     */
    public static HwBottomSheet create(Context context, int resId, Map<Integer, Object> config) {
        if (CONFIG_OVERRIDES != null) {
            CONFIG_OVERRIDES.clear();
        }
        CONFIG_OVERRIDES = new HashMap<Integer, Object>(config);
        return (HwBottomSheet) LayoutInflater.from(context).inflate(resId, null);
    }

    @Nullable
    public static HwBottomSheet instantiate(@NonNull Context context) {
        Object object = HwWidgetInstantiator.instantiate(context,
                HwWidgetInstantiator.getDeviceClassName(context, HwBottomSheet.class,
                        HwWidgetInstantiator.getCurrentType(context, 1, 1)), HwBottomSheet.class);
        if (object instanceof HwBottomSheet) {
            return (HwBottomSheet) object;
        }
        return null;
    }

    public String getHonorWidgetName() {
        return HwBottomSheet.class.getName();
    }

    /**
     * constructor
     *
     * @param context context
     */
    public HwBottomSheet(@NonNull Context context) {
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs   AttributeSet used to init
     */
    public HwBottomSheet(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     *
     * @param context  context
     * @param attrs    AttributeSet used to init
     * @param defStyle Style used to init
     */
    public HwBottomSheet(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private boolean isUsedInResolverMode() {
        return usedInResolver;
    }

    /**
     * Whether the sheet is used in the launcher scene.
     *
     * @return is used in launcher
     */
    public boolean isUsedInLauncher() {
        return usedInLauncher;
    }

    /**
     * Set BottomSheet's height.
     *
     * @param height sheet height.
     */
    public void setSheetHeight(int height) {
        // The value is clamped by updateSheetHeight and replaced by the measured minibar height
        // when a minibar exists.
        updateSheetHeight(height);
        requestLayout();
    }

    public int getSheetHeight() {
        return sheetHeight;
    }

    /**
     * Keeps the height at least the indicator height and the default dp height: a request of 0
     * with indicator 36 and 48 dp at density 3 yields 144; only a changed value updates the
     * content padding.
     */
    private void updateSheetHeight(int height) {
        final int defaultHeight = isUsedInLauncher() ? LAUNCHER_SHEET_HEIGHT_DP :
                (manualSheetHeight || isUseHiddenToolbar() ? ZERO_SHEET_HEIGHT_DP : DEFAULT_SHEET_HEIGHT_DP);
        int minimumHeight = Math.max(height, indicatorHeight);
        minimumHeight = Math.max(minimumHeight, dpToPx(defaultHeight));
        final int heightTemp = minimumHeight;

        if (sheetHeight != heightTemp) {
            sheetHeight = heightTemp;
            // Add the height of minibar area to the drag content view as extra top padding
            setDragContentExtraTopPadding(sheetHeight);
        }
    }

    /**
     * Set the gap between the top of the expanded sheet and the top of the container.
     *
     * @param gap height gap.
     */
    public void setHeightGap(int gap) {
        // Requests layout only when the resulting gap changed.
        int lastHeightGap = heightGap;
        applyHeightGapInternal(gap);
        if (heightGap != lastHeightGap) {
            requestLayout();
        }
    }

    /**
     * Launcher mode takes the gap as given; otherwise the gap is at least a computed default: on a
     * tablet in portrait with display 2560, 2560 - 2048 = 512, so a request of 100 becomes 512.
     */
    private void applyHeightGapInternal(int gap) {
        if (isUsedInLauncher()) {
            heightGap = gap;
            return;
        }
        int defaultHeightGap;
        defaultHeightGap = isDisplayFullScreen() ? statusBarHeight : 0;
        if (!isUsedInResolverMode()) {
            if (IS_TABLET && orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (displayHeight != 0) {
                    defaultHeightGap = displayHeight - (int) ((displayHeight - defaultHeightGap) * NAV_HEIGHT_SCALE);
                } else {
                    defaultHeightGap += isDisplayInDesktop() ? dpToPx(40) : dpToPx(8);
                }
            } else {
                defaultHeightGap += isDisplayInDesktop() ? dpToPx(40) : dpToPx(8);
            }
        }
        final int temp = Math.max(defaultHeightGap, gap);
        heightGap = temp;
    }

    /**
     * Set shield transparency trim parameter.
     *
     * @param clip Shield quality parameter. if true (default value)
     */
    public void setCoverAlphaClip(boolean clip) {
        coverAlphaClip = clip;
        if (coverAlphaView != null) {
            coverAlphaView.setCoverAlphaClip(coverAlphaClip);
        }
    }

    public void setCoverAlphaColor(@ColorInt int color) {
        coverAlphaColor = color;
        if (coverAlphaView != null) {
            coverAlphaView.setCoverColor(color);
        }
    }

    /**
     * Set whether to display the minibar.
     *
     * @param enableMinibar Whether to display, if true (default value)
     */
    public void setEnableMinibar(boolean enableMinibar) {
        // Re-applies the minibar rule at once, which may hide a collapsed sheet or bring back a
        // hidden one.
        if (this.enableMinibar == enableMinibar) {
            return;
        }
        this.enableMinibar = enableMinibar;
        syncMinibarVisibility();
    }

    /**
     * Set minibar fixed param.
     *
     * @param fixed Whether the minibar is fixed or not
     */
    public void setFixedMinibar(boolean fixed) {
        // isFixedMinibar also needs a minibar view, so this flag alone does nothing without one.
        fixedMinibar = fixed;
    }

    /**
     * Get minibar fixed param
     *
     * @return isFixedMinibar true-fixed param,false- not.
     */
    public boolean isFixedMinibar() {
        return fixedMinibar && miniBarView != null;
    }

    /**
     * Set whether sliding down may close the BottomSheet
     *
     * @param enableSlideClose whether sliding down may close
     */
    public void setEnableSlideClose(boolean enableSlideClose) {
        this.enableSlideClose = enableSlideClose;
    }

    /**
     * Set param that BottomSheet can slide into a anchor point
     *
     * @param enableAnchor BottomSheet can slide into a anchor point
     */
    public void setEnableAnchor(boolean enableAnchor) {
        // In landscape isEnableAnchor also needs the phone or tablet landscape flag.
        this.enableAnchor = enableAnchor;
    }

    public void setAllowAnchorLandscapePhone(boolean allowAnchorLandscapePhone) {
        this.allowAnchorLandscapePhone = allowAnchorLandscapePhone;
    }

    public void setAllowAnchorLandscapeTablet(boolean allowAnchorLandscapeTablet) {
        this.allowAnchorLandscapeTablet = allowAnchorLandscapeTablet;
    }

    /**
     * Get minibar enable param
     *
     * @return isEnableMinibar true-enable param,false- not.
     */
    public boolean isEnableMinibar() {
        return enableMinibar;
    }

    /**
     * Get whether BottomSheet follows the column system width
     *
     * @return whether column width is used
     */
    public boolean isEnableColumn() {
        return enableColumn;
    }

    /**
     * Get whether sliding down may close the BottomSheet.
     *
     * @return isEnableSlideClose true,false- not.
     */
    public boolean isEnableSlideClose() {
        // without a close listener the sheet is always closable
        if (closeTempListener == null) {
            return true;
        }
        return isEnableMinibar() || enableSlideClose;
    }

    /**
     * Whether the sheet width follows the column system.
     *
     * @param enableColumn Whether to enable
     */
    public void setEnableColumn(boolean enableColumn) {
        this.enableColumn = enableColumn;
    }

    /**
     * Set whether the indicator is shown on the minibar.
     *
     * @param isIndicatorVisible Whether the indicator can be displayed on minibar.
     */
    public void setMiniBarIndicatorVisible(boolean isIndicatorVisible) {
        // Minibar padding and margin were set during addView; later changes affect only
        // measurement and alpha handling.
        minibarIndicatorVisible = isIndicatorVisible;
    }

    /**
     * Show or hide the end animation.
     *
     * @param animateWhenExit Whether to have the exit animation
     */
    public void setAnimateWhenExit(boolean animateWhenExit) {
        isAnimateWhenExit = animateWhenExit;
    }

    /**
     * Show or hide the creation animation.
     *
     * @param animateWhenCreate Whether to enable creation animation
     */
    public void setAnimateWhenCreate(boolean animateWhenCreate) {
        isAnimateWhenCreate = animateWhenCreate;
    }

    /**
     * Set whether to listen to keyboard changes.
     *
     * @param enableKeyboardListen Whether to enable keyboard listening
     */
    public void setEnableKeyboardListen(boolean enableKeyboardListen) {
        this.enableKeyboardListen = enableKeyboardListen;
    }

    /**
     * Set whether touches outside the sheet are passed through.
     *
     * @param enableTouchOutside Whether touches outside the sheet are passed through
     */
    public void setEnableTouchOutside(boolean enableTouchOutside) {
        this.enableTouchOutside = enableTouchOutside;
    }

    public void setKeyboardOutside(boolean keyboardOutside) {
        this.keyboardOutside = keyboardOutside;
    }

    public void setRememberKeyboardState(boolean rememberKeyboardState) {
        this.rememberKeyboardState = rememberKeyboardState;
    }

    public boolean isRememberKeyboardState() {
        return rememberKeyboardState;
    }

    public void setEnableSafeBottom(boolean enableSafeBottom) {
        // Only a real change adjusts padding, keeping the add and subtract steps balanced.
        if (this.enableSafeBottom != enableSafeBottom) {
            this.enableSafeBottom = enableSafeBottom;
            applySafeBottomPadding();
            requestLayout();
        }
    }

    public void setEnableSafeHorizontal(boolean enableSafeHorizontal) {
        if (this.enableSafeHorizontal != enableSafeHorizontal) {
            this.enableSafeHorizontal = enableSafeHorizontal;
            applySafeHorizontalPadding();
            requestLayout();
        }
    }

    public void setAdjustNavigationHeight(boolean adjustNavigationHeight) {
        if (this.adjustNavigationHeight != adjustNavigationHeight) {
            this.adjustNavigationHeight = adjustNavigationHeight;
            applyNavigationPadding();
            requestLayout();
        }
    }

    /**
     * Layout params with weight support.
     */
    public static class LayoutParams extends MarginLayoutParams {
        float weight;
        private static final int[] WEIGHT_ATTRS = new int[]{android.R.attr.layout_weight};

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
            weight = 0;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            weight = 0;
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height);
            this.weight = weight;
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
            weight = 0;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            weight = 0;
        }

        public LayoutParams(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            weight = 0;
            TypedArray weightedAttr = context.obtainStyledAttributes(attrs, WEIGHT_ATTRS);
            if (weightedAttr != null) {
                weight = weightedAttr.getFloat(0, 0);
                weightedAttr.recycle();
            }
        }

        public LayoutParams(HwBottomSheet.LayoutParams source) {
            super(source);
            weight = 0;
        }

    }

    /**
     * Set the drag view by its resource id
     *
     * @param dragView resource id of the drag view
     */
    private void setDragView(int dragView) {
        // Stores the id and rebinds by lookup; an id that finds nothing leaves the drag view null.
        dragViewResId = dragView;
        setDragView(findViewById(dragView));
    }

    /**
     * Set the scrollable view
     *
     * @param view Scroll View Container
     */
    public void setScrollableView(View view) {
        scrollableView = view;
    }

    /**
     * Set the main content view
     *
     * @param mainContent main content view
     */
    public void setMainContentView(View mainContent) {
        this.mainContentView = mainContent;
    }

    /**
     * Set the scrollable view by its resource id
     *
     * @param resId Resource ID
     */
    public void setScrollableViewId(int resId) {
        // The id -1 stores nothing new; any other id replaces the view, possibly with null if not
        // found.
        scrollableViewResId = resId;
        if (scrollableViewResId != NO_RESOURCE_ID) {
            View view = findViewById(resId);
            setScrollableView(view);
        }
    }

    public ScrollChildListener getScrollChildListener() {
        return scrollChildListener;
    }

    public void setScrollChildListener(ScrollChildListener listener) {
        scrollChildListener = listener;
    }

    /**
     * Set the slide velocity listener.
     *
     * @param slideVelocity is slideVelocity
     */
    public void setSlideVelocityListener(SlideVelocityListener slideVelocity) {
        slideVelocityListener = slideVelocity;
    }

    public SlideVelocityListener getSlideVelocityListener() {
        return slideVelocityListener;
    }

    public void setCloseTempListener(CloseTempListener listener) {
        closeTempListener = listener;
    }

    public CloseTempListener getCloseTempListener() {
        return closeTempListener;
    }

    /**
     * Set whether touch is enabled
     *
     * @param touchEnabled  Whether touch is enabled
     */
    public void setTouchEnabled(boolean touchEnabled) {
        isTouchEnabled = touchEnabled;
    }

    /**
     * Recomputes the reserved height, but the wrapper layout chosen in addView stays as it was.
     */
    public void setIndicateEnable(boolean enable) {
        if (indicateEnable != enable) {
            indicateEnable = enable;
            if (hasIndicatorDrawables()) {
                indicatorHeight = getMaxIndicatorHeight();
            } else {
                indicatorHeight = indicateEnable ? (int) getResources().getDimension(R.dimen.hwbottomsheet_indicate_height) : 0;
            }
            requestLayout();
        }
    }

    public void setIndicatorColor(@ColorInt int color) {
        indicatorColor = color;
        if (indicateView != null) {
            indicateView.setColor(color);
        }
    }

    /**
     * The indicator's layout params must be FrameLayout params for this cast.
     */
    public void setIndicatorMarginTop(int marginTop) {
        View view = indicateView;
        if (view != null) {
            ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, marginTop, 0, 0);
            indicateView.setLayoutParams(params);
        }
    }

    public IndicateView getIndicateView() {
        return indicateView;
    }

    public void setUseRoundCorner(boolean useRoundCorner) {
        this.useRoundCorner = useRoundCorner;
    }

    public boolean isUseRoundCorner() {
        return useRoundCorner;
    }

    /**
     * Whether the curvature-rounded corners stay while the sheet is dragged; otherwise the cover
     * and the drag container drop their rounded clip during a drag.
     */
    public void setCurvatureKeptOnDrag(boolean kept) {
        curvatureKeptOnDrag = kept;
    }

    public boolean isCurvatureKeptOnDrag() {
        return curvatureKeptOnDrag;
    }

    /**
     * Turns on recomputing the first-show end position in computeScroll each frame.
     */
    public void setNeedUpdateHeightInAnimation(boolean needUpdate) {
        if (dragHelper != null) {
            dragHelper.useForcedFinalY = needUpdate;
        }
    }

    public boolean isUseHiddenToolbar() {
        return useHiddenToolbar;
    }

    /**
     * Whether the multi HDR display mode is on
     *
     * @return true if multi HDR is on
     */
    private boolean isMultiHdrEnabled() {
        boolean isMultiHdrEnabled;
        int aodConfig = Settings.System.getInt(context.getContentResolver(),
                "hn_memc_switch", 0);
        boolean aodConfigVal = aodConfig == 1;
        int apsReso = Settings.Global.getInt(context.getContentResolver(),
                "aps_display_resolution", 0);
        if (aodConfigVal && apsReso == 3) {
            HnLogger.info(TAG, HwBottomSheet.this + " isMultiHdrStatusOn begin");
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int multiHdrResult = -1;
            try {
                data.writeInterfaceToken("android.ui.ISurfaceComposer");
                Object obj = HwReflectUtil.callMethod(null, "getService",
                        new Class[]{String.class}, new Object[]{"SurfaceFlinger"},
                        "android.os.ServiceManager");
                if (obj instanceof IBinder) {
                    if (!((IBinder) obj).transact(MULTI_HDR_TRANSACTION_CODE, data, reply, 0)) {
                        HnLogger.error(TAG, HwBottomSheet.this + " isMultiHdrStatusOn error!");
                    }
                } else {
                    HnLogger.error(TAG, HwBottomSheet.this + " getService error!");
                }
            } catch (RemoteException e) {
                HnLogger.error(TAG, HwBottomSheet.this
                        + " isMultiHdrStatusOn RemoteException on notify screen rotation animation end");
            } finally {
                multiHdrResult = reply.readInt();
                HnLogger.info(TAG, HwBottomSheet.this + " isMultiHdrStatusOn PWDualMEMC: " + multiHdrResult);
                if (data != null) {
                    data.recycle();
                }
                reply.recycle();
            }
            isMultiHdrEnabled = (multiHdrResult == 1);
        } else {
            isMultiHdrEnabled = false;
        }
        return isMultiHdrEnabled;
    }

    public void setDragViewBlurFlags(Context context, WindowManager.LayoutParams lp) {
        setDragViewBlurFlags(context, lp, null, null);
    }

    /**
     * Enable blur for the drag view
     *
     * @param context Activity Context
     * @param lp window LayoutParams
     * @param window Window
     * @param configuration Activity Configuration
     */
    public void setDragViewBlurFlags(Context context, WindowManager.LayoutParams lp,
                                     Window window, Configuration configuration) {
        // Picks the dark or light style from night mode and switches the shadow to blur before
        // applying flags to the drag view.
        if (lp == null || context == null) {
            return;
        }
        // 多媒体Hdr打开时，关闭背景模糊
        if (isMultiHdrEnabled()) {
            return;
        }
        Configuration config = configuration == null ? context.getResources().getConfiguration() : configuration;
        boolean isDrawerDarkBlur = (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        int blurStyle;
        if (isDrawerDarkBlur) {
            blurStyle = BLUR_STYLE_DARK;
        } else {
            blurStyle = BLUR_STYLE_LIGHT;
        }
        if (dragView == null) {
            return;
        }
        if (coverShadowView != null) {
            coverShadowView.setBlur();
        }
        applyBlurFlags(dragView, lp, blurStyle, true, isDrawerDarkBlur, window);
    }

    public void setMainContentBlurFlags(Context context, WindowManager.LayoutParams lp) {
        setMainContentBlurFlags(context, lp, null, null);
    }

    /**
     * Enable blur for the main content view
     *
     * @param context Activity Context
     * @param lp window LayoutParams
     * @param window Window
     * @param configuration Activity Configuration
     */
    public void setMainContentBlurFlags(Context context, WindowManager.LayoutParams lp, Window window,
                                        Configuration configuration) {
        // Uses the main content styles; applyBlurFlags then marks blur pending so dispatchDraw
        // controls it, and hides the cover alpha view.
        if (lp == null || context == null) {
            return;
        }
        // 多媒体Hdr打开时，关闭背景模糊
        if (isMultiHdrEnabled()) {
            return;
        }
        Configuration config = configuration == null ? context.getResources().getConfiguration() : configuration;
        boolean isDrawerDarkBlur = (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        int blurStyle;
        if (isDrawerDarkBlur) {
            blurStyle = BLUR_STYLE_MAIN_CONTENT_DARK;
        } else {
            blurStyle = BLUR_STYLE_MAIN_CONTENT_LIGHT;
        }
        if (mainContentView == null) {
            return;
        }
        applyBlurFlags(mainContentView, lp, blurStyle, false, isDrawerDarkBlur, window);
    }

    /**
     * Applies platform blur by reflection only when the platform reports the feature: wraps the
     * layout params, adds the flag and style, enables blur on the view, and applies the params if
     * a window was given; a reflection failure is logged.
     */
    private void applyBlurFlags(View view, WindowManager.LayoutParams lp, int blurStyle,
                                boolean isMinHideModify, boolean isDrawerDarkBlur,
                                Window window) {
        try {
            Object object = HwReflectUtil.callMethod(null, GET_BLUR_FEATURE_ENABLED_METHOD, null,
                    null, WINDOW_MANAGER_EX_CLASS);
            if (!(object instanceof Boolean) || !((Boolean) object).booleanValue()) {
                return;
            }

            Class lpExClass = Class.forName(LAYOUT_PARAMS_EX_CLASS);
            Constructor constructor = lpExClass.getConstructor(WindowManager.LayoutParams.class);
            constructor.setAccessible(true);
            Object lpExObj = constructor.newInstance(lp);

            HwReflectUtil.callMethod(lpExObj, ADD_HW_FLAGS_METHOD,
                    new Class[]{int.class}, new Object[]{BLUR_FLAG_VALUE}, lpExClass);
            HwReflectUtil.callMethod(lpExObj, SET_BLUR_STYLE_METHOD,
                    new Class[]{int.class}, new Object[]{blurStyle}, lpExClass);

            Class viewExClass = Class.forName(VIEW_EX_CLASS);
            HwReflectUtil.callMethod(null, SET_BLUR_ENABLED_METHOD, new Class[]{View.class, boolean.class},
                    new Object[]{view, true}, viewExClass);

            if (window != null) {
                window.setAttributes(lp);
            }

            if (isMinHideModify) {
                HwReflectUtil.callMethod(null, SET_BLUR_CORNER_RADIUS_METHOD,
                        new Class[]{View.class, int.class, int.class},
                        new Object[]{view, BLUR_CORNER_RADIUS_DP, BLUR_CORNER_RADIUS_DP}, viewExClass);
            }
            // The background is removed so the blur shows through.
            view.setBackground(null);
            final View finalView = view;
            // Blur progress, mask color and (for main content) blur mode are set on each attach,
            // because they act on a view in a window.
            view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    float value = MIN_BLUR_PROGRESS;
                    if (isMinHideModify) {
                        value = 1.0f;
                    }
                    HwReflectUtil.callMethod(null, SET_BLUR_PROGRESS_METHOD,
                            new Class[]{View.class, float.class}, new Object[]{finalView, value}, WINDOW_MANAGER_EX_CLASS);
                    HwReflectUtil.callMethod(null, "setMaskColorEnabled", new Class[]{View.class, boolean.class},
                            new Object[]{finalView, true}, WINDOW_MANAGER_EX_CLASS);
                    if (!isMinHideModify) {
                        HwReflectUtil.callMethod(null, "setBlurMode", new Class[]{View.class, int.class},
                                new Object[]{finalView, BLUR_MODE_ONE}, WINDOW_MANAGER_EX_CLASS);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });

            if (!isMinHideModify) {
                isBlurPending = true;
            }

            if (!isMinHideModify && coverAlphaView != null) {
                coverAlphaView.setVisibility(View.GONE);
            }
            if (isMinHideModify && coverAlphaView != null) {
                coverAlphaView.setNightBlur(isDrawerDarkBlur);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InstantiationException | InvocationTargetException e) {
            HnLogger.error(TAG, "add blur failed: " + e);
        }
    }

    /**
     * Called for every position the helper reports: saves the state before the drag, enters
     * DRAGGING, updates the offset and indicator, fades views, and notifies listeners.
     */
    private void onDragMoved(int top) {
        if (sheetState != SheetState.DRAGGING) {
            stateBeforeDrag = sheetState;
        }
        applySheetState(SheetState.DRAGGING);
        slideOffset = offsetFromHeight(top);
        if (indicateEnable) {
            updateIndicatorOnMove(top);
        }
        if (indicateView != null) {
            indicateView.setOffset(slideOffset);
        }
        float expandRatio = getExpandRatio();
        // Minibar alpha is 1 - 7 × offset, floored at 0: offset 0.1 gives 0.3.
        float minbarSlideThreshold = slideOffset * SEVEN_UNITS;
        if (minbarSlideThreshold > FULL_SCALE_ALT) {
            minbarSlideThreshold = FULL_SCALE_ALT;
        }
        updateViewAlpha(FULL_SCALE_ALT - minbarSlideThreshold, expandRatio);
        if (animatingOnCreate) {
            notifySheetFirstSlide(slidableView);
        } else {
            notifySheetSlide(slidableView);
        }
    }

    /**
     * Same-state requests do nothing; otherwise listeners get old and new state, and the content
     * is tappable only while collapsed with a minibar so a tap opens the sheet.
     */
    private void applySheetState(SheetState state) {
        SheetState previousState = sheetState;
        if (previousState == state) {
            return;
        }
        sheetState = state;
        dispatchStateChanged(this, previousState, state);
        if (dragContentView == null) {
            return;
        }
        if (state == SheetState.COLLAPSED && isEnableMinibar()) {
            dragContentView.setOnClickListener(clickListener);
        } else {
            dragContentView.setOnClickListener(null);
            dragContentView.setClickable(false);
        }
    }

    /**
     * Shared by minibar, indicator and content: taps on an anchored sheet do nothing; collapsed
     * opens to the anchor or fully; other states step down only when indicator clicks are allowed.
     */
    private class SheetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isEnabled() && isTouchEnabled()) {
                if (sheetState != SheetState.ANCHORED) {
                    if (sheetState == SheetState.COLLAPSED && isEnableAnchor()) {
                        setSheetState(SheetState.ANCHORED);
                    } else if (sheetState == SheetState.COLLAPSED && !isEnableAnchor()) {
                        setSheetState(HwBottomSheet.SheetState.EXPANDED);
                    } else if (sheetState == HwBottomSheet.SheetState.EXPANDED && isEnableAnchor()) {
                        if (!indicateClick) {
                            return;
                        }
                        setSheetState(HwBottomSheet.SheetState.ANCHORED);
                    } else {
                        if (!indicateClick) {
                            return;
                        }
                        // Without a minibar, stepping down closes the sheet or asks the close-temp
                        // listener.
                        if (isEnableMinibar()) {
                            setSheetState(HwBottomSheet.SheetState.COLLAPSED);
                        } else {
                            if (isEnableSlideClose()) {
                                animateToHidden();
                            } else {
                                notifyCloseTemp();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflated without a parent and never added as a child; it is laid out in onLayout and drawn
     * from dispatchDraw.
     */
    private void initCoverAlphaView(Context context) {
        if (coverAlphaView != null) {
            return;
        }
        coverAlphaView = (CoverAlphaView)
                LayoutInflater.from(getContext()).inflate(R.layout.hwbottomsheet_light_alpha_cover, null, false);
        coverAlphaView.setCoverColor(coverAlphaColor);
        coverAlphaView.setCoverAlphaClip(coverAlphaClip);
        coverAlphaView.setBottomSheet(this);
    }

    /**
     * Chooses the plain drag container when the indicator is off, otherwise the layout with the
     * indicator; any other root type yields null.
     */
    private DragOuterLayoutView inflateIndicateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return null;
        }
        View indicateLayout;
        if (!indicateEnable) {
            indicateLayout = inflater.inflate(R.layout.hwbottomsheet_drag_container_layout, null);
        } else {
            indicateLayout = inflater.inflate(R.layout.hwbottomsheet_indicate_layout, null);
        }
        if (indicateLayout instanceof DragOuterLayoutView) {
            return (DragOuterLayoutView) indicateLayout;
        }
        HnLogger.warning(TAG, "inflateIndicateLayout: Inflater might be null!");
        return null;
    }

    /**
     * Configures the indicator, minibar and content padding before putting the drag view at index
     * 0 of the wrapper, which then stands in for it.
     */
    private DragOuterLayoutView wrapDragView(View dragView) {
        DragOuterLayoutView outerLayout = inflateIndicateLayout();

        if (outerLayout == null) {
            HnLogger.warning(TAG, "inflateDragView: indicator's layout might be null!");
            return null;
        }
        if (indicateEnable) {
            indicateView = (IndicateView) outerLayout.findViewById(R.id.sheet_indicate);
            if (indicateView != null) {
                indicateView.setBottomSheet(this);
                indicateView.setColor(indicatorColor);
                indicateView.setOnClickListener(clickListener);
                if (hasCustomIndicator) {
                    indicateView.getLayoutParams().height = indicatorHeight;
                }
                indicateView.setUserIndicator(hasCustomIndicator);
                indicateView.setAnchor(anchorPoint);
            }
        }

        setMinibarLayoutParams(dragView);
        setDragContentPadding(dragView);

        outerLayout.addView(dragView, 0);
        return outerLayout;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == null || params == null) {
            HnLogger.warning(TAG, "addView: Parameters are null!");
            return;
        }
        if (child.getId() == dragViewResId) {
            dragOuterLayoutView = wrapDragView(child);
            if (dragOuterLayoutView == null) {
                HnLogger.warning(TAG, "addView: indicator's layout might be null!");
                return;
            }
            // default support float layer
            HnCurvatureRoundUtils.setG2Enable(this, true);
            super.addView(dragOuterLayoutView, params);
        } else if (child.getId() == mainContentResId) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(),
                    child.getPaddingRight(), child.getPaddingBottom() + sheetHeight);
            super.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }

    /**
     * collapse BottomSheet
     *
     * @return whether the sheet may be closed
     */
    public boolean collapse() {
        if (getSheetState() == SheetState.COLLAPSED || getSheetState() == SheetState.HIDDEN) {
            return true;
        }
        setSheetStateWithDuration(SheetState.COLLAPSED, ANIMATE_TYPE_HIDDEN);
        return isEnableSlideClose();
    }

    /**
     * Collapse hidden BottomSheet, forced collapse hidden
     */
    public void collapseByForce() {
        animateToHidden();
    }

    /**
     * The target offset works out to 0, the offset-0 top: the container bottom without a minibar,
     * the minibar position with one; onViewDragStateChanged then picks HIDDEN or COLLAPSED.
     */
    private void animateToHidden() {
        hiddenByForce = true;
        int wholeMaxHeight = computeTopForOffset(0.0f);
        settleToOffset(offsetFromHeight(wholeMaxHeight), 0, ANIMATE_TYPE_HIDDEN);
    }

    /**
     * Get Height Gap
     *
     * @return int value
     */
    public int getHeightGap() {
        return heightGap;
    }

    /**
     * set anchor position, update indicator anchor line.
     *
     * @param anchorPoint offset value between 0 and 1.
     */
    public void setAnchorPoint(float anchorPoint) {
        // Offsets of 0 or less and above 1 are ignored; marking layout dirty makes the next layout
        // place the sheet for the new anchor.
        float min = 0.0f;
        float max = 1.0f;
        if (anchorPoint <= min || Float.compare(anchorPoint, max) > 0) {
            return;
        }
        if (indicateView != null) {
            indicateView.setAnchor(anchorPoint);
        }
        this.anchorPoint = anchorPoint;
        layoutDirty = true;
        requestLayout();
    }

    /**
     * set anchor position with height, update indicator anchor line.
     *
     * @param anchorHeight anchor height
     */
    public void setAnchorHeight(int anchorHeight) {
        // Converted at once only when it fits the current travel; otherwise onMeasure converts it
        // after the next measure.
        this.anchorHeight = anchorHeight;
        if (anchorHeight > 0 && anchorHeight < maxSlideHeight) {
            this.anchorPoint = ((float) anchorHeight) / maxSlideHeight;
            if (indicateView != null) {
                indicateView.setAnchor(anchorPoint);
            }
        }
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    public int getAnchorHeight() {
        return anchorHeight;
    }

    /**
     * Whether the anchor state is allowed in the current orientation
     *
     * @return whether anchor is enabled
     */
    public boolean isEnableAnchor() {
        // In landscape the anchor also needs the landscape flag for this device type; the cached
        // orientation field decides.
        if (orientation == ORIENTATION_LANDSCAPE) {
            return IS_TABLET ? isAllowAnchorLandscapeTablet()
                    : isAllowAnchorLandscapePhone();
        }
        return enableAnchor;
    }

    public boolean isAllowAnchorLandscapePhone() {
        return enableAnchor && allowAnchorLandscapePhone;
    }

    public boolean isAllowAnchorLandscapeTablet() {
        return enableAnchor && allowAnchorLandscapeTablet;
    }

    /**
     * Set the fling velocity threshold
     *
     * @param threshold velocity threshold
     */
    public void setVelocityThreshold(int threshold) {
        this.velocityThreshold = threshold;
    }

    public int getVelocityThreshold() {
        return velocityThreshold;
    }

    /**
     * set sheet width ,between 0 and 1.
     *
     * @param ratio percent
     */
    public void setSheetWidthPercent(float ratio) {
        float min = 0.0f;
        float max = 1.0f;
        if (Float.compare(ratio, min) > 0 && Float.compare(ratio, max) <= 0) {
            sheetWidthPercent = ratio;
            requestLayout();
        }
    }

    public float getSheetWidthPercent() {
        // In column mode the percentage is ignored and the full width is used.
        return isEnableColumn() ? 1.0f : sheetWidthPercent;
    }

    public boolean isAnimateWhenCreate() {
        return isAnimateWhenCreate;
    }

    public boolean isAnimateWhenExit() {
        return isAnimateWhenExit;
    }

    /**
     * False when disabled, without a sheet view, with touch off, or while hidden.
     */
    public boolean isTouchEnabled() {
        boolean shouldInterceptTouch = false;
        if (isEnabled()) {
            shouldInterceptTouch = isTouchEnabled && slidableView != null;
        }
        return shouldInterceptTouch && sheetState != HwBottomSheet.SheetState.HIDDEN;
    }

    /**
     * Returns the inverse of touchUp, so it is true while a finger is down on the sheet.
     */
    boolean isTouchUp() {
        return !touchUp;
    }

    public void dispatchG2Curvature(boolean isUseG2Curvature,
                                    final float outerRadius, final float innerRadius) {
        // 浮层和局部圆角联动
        if (dragOuterLayoutView != null) {
            HnCurvatureRoundUtils.setG2Enable(dragOuterLayoutView, isUseG2Curvature, outerRadius, innerRadius);
        }
    }

    public boolean isDisplayInDesktop() {
        return displayInDesktop;
    }

    public boolean isDisplayFullScreen() {
        return displayFullScreen;
    }

    public boolean isEnableSafeHorizontal() {
        return enableSafeHorizontal;
    }

    public boolean isEnableSafeBottom() {
        return enableSafeBottom;
    }

    public boolean isEnableKeyboardListen() {
        return enableKeyboardListen;
    }

    public boolean isKeyboardOutside() {
        return keyboardOutside;
    }

    public boolean isIndicateEnable() {
        return indicateEnable;
    }

    public boolean isAdjustNavigationHeight() {
        return adjustNavigationHeight;
    }

    public boolean isEnableTouchOutside() {
        return enableTouchOutside;
    }

    /**
     * Bottom inset from the keyboard helper, applied as content padding when navigation adjustment
     * is on.
     */
    private int navigationHeight;
    /**
     * Left shift that centers the sheet, computed in measureChildAt and used in layoutChildAt.
     */
    private int horizontalOffset;
    /**
     * -1 until initialize reads it; later updated on rotation in layout, measure and
     * notifyConfigurationChanged.
     */
    private int orientation = -1;
}
