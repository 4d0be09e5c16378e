/*
 * Draws a rounded bubble with an arrow pointing at an anchor view or an explicit point, and works
 * out where the bubble should sit inside its parent area. A host inflates a content layout through
 * mLayoutId and inflateBubbleLayout, sets the anchor, then calls updateBubbleLayout,
 * requestUpdateLayout or requestUpdateWithoutPost. These read display size, rotation and safe
 * insets, choose a concrete arrow direction, measure the view within column, edge and anchor-space
 * limits, and then layoutArrow fixes the arrow offset, the bubble shift and the resulting offsets
 * and pivot. The outline lives in bubbleOutlinePath, is rebuilt whenever the arrow offset changes,
 * and is painted in onDraw with a fill and an optional shadow layer. Show and dismiss run paired
 * scale and alpha ValueAnimators configured from an AnimScene. On a fold display mode with an
 * active decoration region, values fetched by reflection shrink the space and shift the bubble
 * around that region.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.hnanimscene.AnimScene;
import com.hihonor.hnanimscene.ParameterInvalidException;
import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnbubble.R;
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.hihonor.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

/**
 * Implements the HnBubbleStyle builder interface, so most setters return this for chaining; the
 * BLUR_CONFIG, SOLID_CONFIG and LAYOUTS tables used below come from that interface.
 */
public class HnBubbleFrameLayout extends FrameLayout implements HnBubbleStyle {

    // 反射调用的类名与方法名
    private static final String DECO_REGION_METHOD = "getDecoRegion";
    private static final String DECO_SAFE_INSET_METHOD = "getDecoSafeInset";
    /**
     * These class and method names are resolved at runtime through HwReflectUtil, and the code
     * treats any result of the wrong type as absent: the getters further down fall back to -1 or
     * an empty Rect.
     */
    private static final String DISPLAY_DECO_REGION_CLASS = "com.hihonor.android.view.DisplayDecoRegionEx";
    private static final String LAYOUT_PARAMS_EX_CLASS = "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx";
    private static final String FOLD_SCREEN_MANAGER_CLASS = "com.hihonor.android.fsm.HwFoldScreenManagerEx";
    private static final String DISPLAY_DECO_REGION_METHOD = "getDisplayDecoRegion";
    private static final String VERTICAL_INWARD_FOLD_METHOD = "isVerticalInwardFoldDevice";
    private static final int MAX_SCREEN_EXTENT_PX = 3840;
    private static final int MIN_SCREEN_EXTENT_PX = 240;
    /**
     * The low four bits of mLayoutId select an entry of HnBubbleStyle.LAYOUTS; for example an id
     * of 0x213 decodes to family 0x200 (image), color style 0x10 (dark) and layout index 3.
     */
    private static final int LAYOUT_INDEX_MASK = 15;
    /**
     * Family values sit in bits 8 to 11 of mLayoutId; TEXT and IMAGE change how limitButtonWidths
     * and adjustCompensateViews measure, and SPECIAL narrows the column width on wide eight-column
     * screens.
     */
    private static final int LAYOUT_FAMILY_DEFAULT = 0;
    private static final int LAYOUT_FAMILY_TEXT = 256;
    private static final int LAYOUT_FAMILY_IMAGE = 512;
    private static final int LAYOUT_FAMILY_SPECIAL = 768;
    /**
     * Color style values sit in bits 4 to 7 of mLayoutId; they choose the fill color in
     * inflateBubbleLayout, the message color in setTitle and, for translucent, the lower alpha cap
     * in setBubbleAlpha.
     */
    private static final int COLOR_STYLE_DEFAULT = 0;
    private static final int COLOR_STYLE_DARK = 16;
    private static final int COLOR_STYLE_TRANSLUCENT = 32;
    private static final int SHADOW_TYPE_BLUR = 0;
    private static final int SHADOW_TYPE_SOLID = 1;
    private static final float SCALE_FROM_FACTOR = 0.75f;
    private static final float ZERO_FLOAT = 0.0f;
    /**
     * With an eight-column grid and the special layout family, a parent aspect ratio above 1.33
     * makes getColumnSuggestWidth return a fixed three-column width instead of the grid's
     * suggestion.
     */
    private static final float MAX_ASPECT_RATIO = 1.33f;
    private static final int TABLET_COLUMN_COUNT = 8;
    private static final int SHADOW_LEVEL_0 = 0;
    private static final int SHADOW_LEVEL_1 = 1;
    private static final int SHADOW_LEVEL_2 = 2;
    private static final int SHADOW_LEVEL_3 = 3;
    private static final int SHADOW_CONFIG_INDEX_2 = 2;
    private static final int SHADOW_CONFIG_INDEX_2B = 2;
    private static final int SHADOW_CONFIG_INDEX_3 = 3;
    private static final int SHADOW_CONFIG_INDEX_4 = 4;
    private static final int MAX_ALPHA = 255;
    /**
     * Fill alpha ceiling for the translucent color style, used by setBubbleAlpha in place of 255.
     */
    private static final int TRANSLUCENT_ALPHA = 229;
    /**
     * Moves between a packed ARGB int and its alpha byte: shadowColor >>> 24 extracts it and alpha
     * << 24 rebuilds a color from it, for example 0x33000000 >>> 24 gives 51.
     */
    private static final int ALPHA_SHIFT = 24;
    private static final int UNIT_VALUE = 1;
    private static final int UNSET_VALUE = -1;
    private static final float HALF_FACTOR = 0.5f;
    private static final int ZERO_INDEX = 0;
    private static final int ONE_INDEX = 1;
    private static final int TWO_INDEX = 2;
    private static final int ONE_FLAG = 1;
    private static final float PRESS_ALPHA_DELTA = 0.05f;
    private static final int ZERO_STATE = 0;
    private static final int ONE_STATE = 1;
    /**
     * Parent heights of at least 480 dp count as wide in isWideLayout, where the arrow direction
     * is chosen from the anchor's vertical third instead of by comparing free space above and
     * below.
     */
    private static final int WIDE_LAYOUT_DP = 480;
    private static final int DEFAULT_PADDING_DP = 15;
    private static final int ONE_STATE_B = 1;
    private static final String TAG = "HnBubbleFrameLayout";
    private static final int TWO_FLAG = 2;
    /**
     * Bundle keys for saved state: the superclass state is nested under instanceState and
     * arrowOffset is stored beside it, and onRestoreInstanceState expects exactly this shape.
     */
    private static final String KEY_ARROW_POSITION = "arrow_position";
    /**
     * Spring stiffness and damping for the show interpolator; the interpolator's own duration then
     * becomes mAnimShowDuration.
     */
    private static final float SHOW_STIFFNESS = 600.0f;
    private static final String KEY_INSTANCE_STATE = "instanceState";
    private static final float SHOW_DAMPING = 36.0f;
    /**
     * Reflective method names for the anchor's deco mode and the fold manager's display mode;
     * isFoldDecoActive needs both to return the expected integers.
     */
    private static final String DISPLAY_DECO_MODE_METHOD = "getDisplayDecoMode";
    private static final String DISPLAY_MODE_METHOD = "getDisplayMode";

    /**
     * When set, its layout direction decides RTL in resolveRtl; when null, this view's own layout
     * direction is used.
     */
    protected FrameLayout mDecorView;
    /**
     * View the arrow points at; its window and screen rects are re-read on each pass, it is
     * ignored for placement once setAnchorLocation is used, and isCanShowBubble requires it to be
     * visible and attached.
     */
    protected View mAnchorView;

    /**
     * Packed layout selector decoded by inflateBubbleLayout; while it is -1 nothing is inflated
     * and every child view field below stays null.
     */
    protected int mLayoutId = -1;
    /**
     * Child views looked up by id after inflation; a layout without one of these ids leaves the
     * field null, which each setter checks before use.
     */
    private HwTextView messageView;
    private HwTextView titleView;
    private HwImageView imageView;
    private HwImageView cancelButtonView;
    /**
     * Blur radius of the shadow layer in px, kept at 1 or more by setShadowElevation.
     */
    protected int mShadowElevation;
    /**
     * Full ARGB shadow color; its alpha byte is cached in shadowAlpha so fade animations can scale
     * it.
     */
    private int shadowColor;
    /**
     * Paint for the bubble body; its color switches between bubbleColor and press colors, and
     * setBubbleAlpha changes its alpha during animations.
     */
    private Paint fillPaint;
    /**
     * Base fill color; the pressed fill is blended from it and drawBubblePath resets the paint to
     * it on every rebuild.
     */
    private int bubbleColor;
    /**
     * Corner radius of the body, also subtracted from the arrow's movement range and used to place
     * the skewed arrow one radius in from the corner.
     */
    private int bubbleRadius;
    private int shadowStartColor;
    /**
     * Shadow offsets in px passed to every setShadowLayer call; only the Y value follows the
     * shadow level tables.
     */
    protected int mShadowOffsetX;
    protected int mShadowOffsetY;
    // 箭头宽度（随箭头方向取上下或左右箭头宽度）
    private int arrowSize;
    /**
     * Results of layout: mBubbleOffsetX is mirrored for RTL and counts from the right edge in that
     * case, mBubblePopOffsetX always counts from the left, and mBubbleOffsetY is the top edge.
     */
    protected int mBubbleOffsetX;
    protected int mBubbleOffsetY;
    protected int mBubblePopOffsetX;

    /**
     * Signed shift of the arrow from the middle of its edge in px; 0 centers it, and layoutArrow
     * keeps its magnitude within getArrowAvailableOffset before placement.
     */
    private int arrowOffset;
    /**
     * Offset as requested, before RTL mirroring. The style default Integer.MAX_VALUE is larger
     * than any available range, so an unset offset sends layoutArrow into adjustArrowOffset, which
     * centers the bubble on the anchor.
     */
    private int requestedArrowOffset;
    /**
     * When non-zero, layoutArrow recomputes requestedArrowOffset as this fraction of the available
     * range on every pass.
     */
    private float arrowOffsetRatio;
    private float displayDensity;
    /**
     * Decoded parts of mLayoutId, written only by inflateBubbleLayout and 0 before it runs.
     */
    private int layoutFamily;
    private int layoutIndex;
    private int colorStyle;
    /**
     * Scratch path holding just the arrow shape; it is reset, rebuilt and appended to the rounded
     * body path each time the outline changes.
     */
    private Path workPath;
    /**
     * Full bubble shape, body plus arrow, used for the fill, the shadow and the view outline; each
     * rebuild replaces it with a new Path object, so callers of getBubblePath hold a snapshot.
     */
    private Path bubbleOutlinePath;
    private Path shadowPath;
    /**
     * Paint used only to draw the shadow; its shadow layer is rebuilt by every shadow setter, by
     * setShadowParams and by setBubbleAlpha.
     */
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HwButton firstButton;
    private HwButton secondButton;
    /**
     * Containers and spacer views from the inflated layout; limitButtonWidths remeasures the
     * button container and adjustCompensateViews resizes the two spacers.
     */
    private LinearLayout buttonContainer;
    private LinearLayout textButtonContainer;
    private View centerCompensateView;
    private View buttonCompensateView;

    /**
     * True after setAnchorLocation and false after setAnchorView; it decides whether anchorX and
     * anchorY or the anchor view's rect feed every placement step.
     */
    private boolean isAnchorLocationSet;
    /**
     * Set once setBlurGrade accepts a grade; it stops setViewBlurEnable from overriding the blur
     * mask color.
     */
    private boolean isBlurGradeSet = false;

    /**
     * 气泡弹出显示开关.
     */
    protected boolean mIsShowAnim = true;
    /**
     * 箭头方向
     */
    private ArrowDirection arrowDirection = ArrowDirection.BOTTOM;
    /**
     * Direction asked for by style or caller. AUTO is resolved on each pass and START or END are
     * mapped to LEFT or RIGHT by layout direction, while arrowDirection holds the concrete result
     * used for drawing.
     */
    private ArrowDirection requestedArrowDirection;

    /**
     * Reflective handles created once at construction; decoRegionHolder and the raw values after
     * it are refreshed by refreshDecoRegions and stay as they were if the holder call returns
     * null.
     */
    private Object layoutParamsEx;
    private Object foldScreenManager;
    private Object decoRegionHolder;
    private Object decoRegionRaw;
    private Object decoSafeInsetRaw;
    private Object decoMode;
    /**
     * Filled only when the constructor context is an Activity; otherwise null is handed to the
     * LayoutParamsEx constructor.
     */
    private WindowManager.LayoutParams windowLayoutParams;

    /**
     * Snapshot refreshed by updateAnchorInfo at the start of each pass; screenRotation is a
     * Display rotation from 0 to 3 in quarter turns, and the anchor center is in window
     * coordinates.
     */
    private int displayWidth;
    private int displayHeight;
    private int screenRotation;
    private int anchorCenterX;
    private int anchorCenterY;
    private boolean isPortraitLayout;

    /**
     * 气泡左右箭头宽度
     */
    private int verticalArrowWidth;
    /**
     * 气泡上下箭头宽度
     */
    private int horizontalArrowWidth;
    /**
     * 气泡箭头高度
     */
    private int defaultArrowHeight;
    /**
     * 气泡控件内容区域左边界
     */
    private int contentLeft;
    /**
     * 气泡控件内区域右边界
     */
    private int contentRight;
    /**
     * 气泡控件内容区域上边界
     */
    private int contentTop;
    /**
     * 气泡控件内容区域下边界
     */
    private int contentBottom;

    /**
     * 气泡控件宽度
     */
    protected int mWidth;

    /**
     * 气泡控件高度
     */
    protected int mHeight;

    /**
     * 气泡方向上的最小宽度
     */
    private int verticalMinWidth;
    /**
     * Minimum width when the arrow is on the left or right; getMinWidth and onMeasure choose
     * between this and verticalMinWidth by isHorizontalArrow.
     */
    private int horizontalMinWidth;
    /**
     * 气泡固定最小高度
     */
    private int minHeight;

    private int thresholdHeight;

    /**
     * 气泡最大高度
     */
    private int verticalMaxHeight = -1;

    /**
     * 左右箭头，气泡最大宽度
     */
    private int sideMaxWidth = -1;

    /**
     * 箭头位于气泡上下边时为 true
     */
    private boolean isHorizontalArrow;

    /**
     * 气泡使用方定义的宽高
     */
    private int minWidthOverride = -1;
    private int minHeightOverride = -1;
    /**
     * When either override is not -1, parentSize comes from these instead of the display, computed
     * safe insets are zeroed unless explicit ones were set, and the update methods position the
     * view with setX and setY themselves.
     */
    private int parentWidthOverride = -1;
    private int parentHeightOverride = -1;

    /**
     * Width caps in px from style or setters; maxWidth only applies when positive, and
     * defaultWidth only becomes an exact width when it lies strictly between the minimum width and
     * the clamped width.
     */
    private int maxWidth = -1;
    private int defaultWidth = -1;

    /**
     * 绑定气泡的锚点X，Y坐标
     */
    private int anchorX = -1;
    /**
     * -1 means no point was set; layoutSkewArrowBubble tests anchorY against -1 directly when
     * choosing between the point and the anchor rect.
     */
    private int anchorY = -1;

    /**
     * 自定义气泡偏移量
     */
    private int userOffsetX = 0;
    /**
     * Caller offsets added at the end of the four straight-arrow layout methods; the skewed-arrow
     * placement does not add them.
     */
    private int userOffsetY = 0;

    /**
     * Overwritten from the Activity window's layoutInDisplayCutoutMode in getDisplayHeight; its
     * value changes which top or side inset is dropped in updateBubbleInsets and whether
     * updateParentSize subtracts the top inset.
     */
    private int cutoutMode = 0;

    // 气泡显示与消失动画
    private ValueAnimator showAlphaAnimator;
    private ValueAnimator showScaleAnimator;
    private ValueAnimator dismissAlphaAnimator;
    private ValueAnimator dismissScaleAnimator;
    /**
     * Endpoints read from the AnimScene; the dismiss animators run the same ranges reversed. If
     * the scene lookup throws before these are read, they stay 0 and the animators run from 0 to
     * 0.
     */
    private float showFromAlpha;
    private float showToAlpha;
    private float showFromScale;
    private float showToScale;
    private int showLongDuration;
    private Interpolator scaleExitInterpolator;
    private Interpolator alphaExitInterpolator;
    /**
     * Dismiss duration, copied from the scene's long duration and reapplied to the dismiss
     * animators in dismiss.
     */
    protected int mAnimDuration;
    /**
     * Show duration, taken from the spring interpolator's own duration and reapplied to the show
     * animators in show.
     */
    protected int mAnimShowDuration;
    private AnimScene animScene;
    private SpringInterpolator showInterpolator;

    /**
     * 阴影颜色的 alpha 分量
     */
    private int shadowAlpha;
    /**
     * Explicit insets set by setSafeInsets; when present they replace every rotation-based mapping
     * in updateBubbleInsets.
     */
    private boolean safeInsetsSet = false;
    private Rect safeInsets;
    /**
     * When false, computed insets are zeroed, unless explicit insets were set.
     */
    private boolean applySafeInsets = true;
    protected boolean mIsShadowEnabled;

    /**
     * Display-wide safe insets read once at construction and copied into screenSafeInsets.
     */
    private Rect displaySafeInsets;

    /**
     * 屏幕安全距离，顺序为左上右下
     */
    private int[] screenSafeInsets;

    /**
     * bubbleInsets 顺序为左上右下
     */
    private int[] bubbleInsets;
    /**
     * 窗口的宽高数组顺序为宽高
     */
    private int[] parentSize;

    /**
     * Density used for dp shadow values and stored by configureColumn; it starts as the display
     * density.
     */
    private float columnDensity;
    /**
     * Grid size given to configureColumn; used only while columnConfigured is true.
     */
    private int columnWidthPx;
    private int columnHeightPx;
    /**
     * When true, onMeasure clamps the incoming size specs through the column width and height
     * rules.
     */
    private boolean columnEnabled;
    /**
     * Values cached from the column system by getColumnSuggestWidth on each call.
     */
    private int columnCount;
    private int singleColumnWidth;
    private int columnGutter;
    private float screenAspectRatio;

    /**
     * Effective layout direction for this pass, taken from the user flag when set, otherwise from
     * resolveRtl.
     */
    private boolean isRtlLayout;
    /**
     * 用户是否设置了RTL标志
     */
    protected boolean mWhetherUserSetRtl;
    /**
     * 用户设置的RTL标志，优先级最高
     */
    protected boolean mIsRtlLayoutFromUser;
    /**
     * 气泡RTL标识
     */
    protected boolean mIsSupportRtl;
    /**
     * 用户指定的横竖屏标记
     */
    protected boolean mWhetherUserSetPortrait;
    protected boolean mIsPortraitFromUser;

    /**
     * 气泡阴影类型。
     */
    private int shadowBaseType;
    /**
     * 气泡阴影等级。
     */
    private int shadowLevel;

    /**
     * Result of one reflective fold check at construction; false whenever that call does not
     * return a Boolean or the fold manager could not be built.
     */
    private boolean verticalInwardFold = false;

    /**
     * Gap in px between the anchor edge and the arrow tip; it is subtracted from the free space
     * and added to each placement.
     */
    private int arrowPointSpace;
    /**
     * Margin kept between the bubble and the parent edges, on top of the safe insets.
     */
    private int bubbleEdgeSpace;
    /**
     * bubbleOffsetLimit and skewBubbleOffsetLimit bound the zones near the left and right edges
     * where the arrow switches to the skewed corner form or to a side arrow; arrowOffsetLimit
     * keeps the arrow clear of the rounded corners.
     */
    private int bubbleOffsetLimit;
    private int skewBubbleOffsetLimit;
    private int arrowOffsetLimit;
    /**
     * Extra touch margin in px added on every side of the cancel button through a TouchDelegate.
     */
    private int hotRectPlus;
    private boolean arrowInCenter;
    /**
     * Set during direction resolution when the anchor lies in an edge zone; layoutArrow then uses
     * the skewed corner arrow, and resetArrowState clears it after each pass.
     */
    private boolean arrowAligned = false;
    /**
     * Only meaningful with arrowAligned: true puts the skewed arrow at the left corner, false at
     * the right corner.
     */
    private boolean arrowOnStart = false;
    /**
     * Offsets of the arrow outline relative to its start point, loaded from dimension resources;
     * the vertical set shapes top and bottom arrows, the horizontal set left and right arrows.
     */
    private int verticalBezierControlX1;
    private int verticalBezierControlY1;
    private int verticalBezierControlX2;
    private int verticalBezierControlY2;
    private int verticalBezierControlX3;
    private int verticalBezierControlY3;
    private int verticalBezierTargetX1;
    private int verticalBezierTargetY1;
    private int verticalBezierTargetX2;
    private int verticalBezierTargetY2;
    private int verticalBezierTargetX3;
    private int verticalBezierTargetY3;
    private int verticalBezierTargetX4;
    private int verticalBezierTargetY4;
    private int verticalBezierTargetX5;
    private int verticalBezierTargetY5;
    private int horizontalBezierControlX1;
    private int horizontalBezierControlY1;
    private int horizontalBezierControlX2;
    private int horizontalBezierControlY2;
    private int horizontalBezierControlX3;
    private int horizontalBezierControlY3;
    private int horizontalBezierTargetX1;
    private int horizontalBezierTargetY1;
    private int horizontalBezierTargetX2;
    private int horizontalBezierTargetY2;
    private int horizontalBezierTargetX3;
    private int horizontalBezierTargetY3;
    private int horizontalBezierTargetX4;
    private int horizontalBezierTargetY4;
    private int horizontalBezierTargetX5;
    private int horizontalBezierTargetY5;
    /**
     * Offsets for the skewed arrow that sits at a body corner, used by drawSkewTopArrow and
     * drawSkewBottomArrow.
     */
    private int skewVerticalBezierControlX1;
    private int skewVerticalBezierControlY1;
    private int skewVerticalBezierControlX2;
    private int skewVerticalBezierControlY2;
    private int skewVerticalBezierControlX3;
    private int skewVerticalBezierControlY3;
    private int skewVerticalBezierTargetX1;
    private int skewVerticalBezierTargetY1;
    private int skewVerticalBezierTargetX2;
    private int skewVerticalBezierTargetY2;
    private int skewVerticalBezierTargetX3;
    private int skewVerticalBezierTargetY3;
    private int skewVerticalBezierTargetX4;
    private int skewVerticalBezierTargetY4;
    private int skewVerticalBezierTargetX5;
    private int skewVerticalBezierTargetY5;
    /**
     * How far the bubble is moved from being centered on the anchor so that an offset arrow still
     * meets the anchor and the body stays inside the parent; reset to 0 after each pass.
     */
    private int horizontalBubbleShift;
    private int verticalBubbleShift;
    /**
     * Overlay color for the pressed state; blended with bubbleColor without blur, used directly at
     * low alpha with blur.
     */
    private int clickEffectColor;
    /**
     * Mode passed to the color filter in blendColors when computing the pressed fill.
     */
    private PorterDuff.Mode colorBlendMode = PorterDuff.Mode.SRC_OVER;
    /**
     * The context given to the constructor, used for system services, resources and inflation,
     * while getContext() returns whatever wrapWithBubbleTheme produced.
     */
    private Context context;

    /**
     * When set, isPortrait compares window width and height instead of reading the rotation.
     */
    private boolean activityEmbedded;

    private HnBlurSwitch blurSwitch;
    private boolean blurStatus;
    /**
     * -1 means no grade chosen; setViewBlurEnable then picks a day or night default.
     */
    private int blurGrade = -1;
    /**
     * Factor on the fill alpha that applies only while blur is on.
     */
    private float backgroundAlpha = 0.0f;
    private HwColumnSystem columnSystem;
    private boolean columnConfigured;

    /**
     * Sticky flags set by needsTopShiftCheck and needsBottomShiftCheck; once set, the deco
     * correction stays in force on later passes until adjustArrowOffset clears it.
     */
    private boolean needsTopShift = false;
    private boolean needsBottomShift = false;

    /**
     * True on an active fold deco display when, at rotation 0, the anchor center lies in the
     * bottom deco band, or at rotation 3 the bubble falls in the deco area; adjustArrowOffset then
     * subtracts the deco width from the room on the left.
     */
    private boolean needsLeftDecoShift() {
        if (isFoldDecoActive() && anchorCenterY > displayHeight - getDecoHeight() && screenRotation == 0) {
            return true;
        }
        return isFoldDecoActive() && screenRotation == 3 && isBubbleInDecoArea();
    }

    /**
     * Right-side counterpart: rotation 1 with the anchor center in the bottom deco band, or
     * rotation 2 with the bubble in the deco area, makes adjustArrowOffset subtract the deco width
     * from the room on the right.
     */
    private boolean needsRightDecoShift() {
        if (isFoldDecoActive() && screenRotation == 1 && anchorCenterY > displayHeight - getDecoHeight()) {
            return true;
        }
        return isFoldDecoActive() && screenRotation == 2 && isBubbleInDecoArea();
    }

    /**
     * Delegates with no attribute set, so all defaults come from the hnBubbleStyle theme attribute
     * and the default widget style.
     */
    public HnBubbleFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Asks HwWidgetInstantiator for a device-specific class name and builds that class; returns
     * null when the created object is not an HnBubbleFrameLayout.
     */
    public static HnBubbleFrameLayout instantiate(Context context) {
        Class defaultClass = HnBubbleFrameLayout.class;
        String className = HwWidgetInstantiator.getDeviceClassName(context, defaultClass,
                HwWidgetInstantiator.getCurrentType(context, 1, 1));
        Object object = HwWidgetInstantiator.instantiate(context, className, defaultClass);
        if (object instanceof HnBubbleFrameLayout) {
            return (HnBubbleFrameLayout) object;
        }
        return null;
    }

    public HnBubbleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBubbleStyle);
    }

    /**
     * Static because it runs inside the super constructor call before any field exists; it wraps
     * the context with the bubble theme for the given style attribute.
     */
    private static Context wrapWithBubbleTheme(Context context, int styleAttr) {
        return HwWidgetCompat.wrapContext(context, styleAttr, R.style.Theme_Magic_HnBubble);
    }

    /**
     * Order matters here: the paints and paths must exist before readStyleAttributes, which may
     * call setArrowOffset and setArrowDirectionInternal and so rebuild the outline, and the shadow
     * layer uses values that step has just read.
     */
    public HnBubbleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapWithBubbleTheme(context, defStyleAttr), attrs, defStyleAttr);
        this.context = context;
        // 获取像素密度
        displayDensity = getResources().getDisplayMetrics().density;
        // 初始化画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // 初始化箭头路径
        workPath = new Path();
        // 初始化气泡路径
        bubbleOutlinePath = new Path();
        shadowPath = new Path();
        // 构建列控制类
        columnSystem = new HwColumnSystem(context);
        columnSystem.setColumnType(16);
        // While false, refreshColumn configures the grid from the context alone until
        // configureColumn supplies valid sizes.
        columnConfigured = false;
        columnSystem.updateConfigation(context);

        // View groups skip onDraw by default; the bubble body and shadow are painted there, so
        // drawing must be enabled.
        setWillNotDraw(false);
        readStyleAttributes(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(bubbleColor);
        shadowPaint.setColor(0);
        // The first shadow uses a fixed start color from resources; later shadow setters use
        // shadowColor instead.
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, shadowStartColor);
        // Safe-inset arrays must exist before any layout pass, the animators need the scene
        // values, and the deco managers need the Activity window, so all three run at
        // construction.
        initSafeInsets();
        initAnimators();
        initDecoManagers();
    }

    /**
     * Builds the four animators once. Show animators use the spring interpolator, dismiss
     * animators reverse the same ranges with the scene's exit interpolators. Scale updates change
     * both axes around the pivot set during layout; alpha updates go through setBubbleAlpha.
     */
    private void initAnimators() {
        getParameters();
        showInterpolator = new SpringInterpolator(SHOW_STIFFNESS, SHOW_DAMPING);
        mAnimShowDuration = (int) showInterpolator.getDuration();
        showScaleAnimator = ValueAnimator.ofFloat(showFromScale, showToScale);
        showScaleAnimator.setDuration(mAnimShowDuration);
        showScaleAnimator.setInterpolator(showInterpolator);
        showScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
            }
        });
        showAlphaAnimator = ValueAnimator.ofFloat(showFromAlpha, showToAlpha);
        showAlphaAnimator.setDuration(mAnimShowDuration);
        showAlphaAnimator.setInterpolator(showInterpolator);
        showAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setBubbleAlpha(value);
                // setBubbleAlpha only changes paint state, which the view system does not track,
                // so a redraw is requested explicitly.
                postInvalidate();
            }
        });

        // 退出动画
        dismissScaleAnimator = ValueAnimator.ofFloat(showToScale, showFromScale);
        // Durations are set again in dismiss and show, so a changed duration field takes effect on
        // the next run.
        dismissScaleAnimator.setDuration(mAnimDuration);
        dismissScaleAnimator.setInterpolator(scaleExitInterpolator);
        dismissScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
            }
        });
        dismissAlphaAnimator = ValueAnimator.ofFloat(showToAlpha, showFromAlpha);
        dismissAlphaAnimator.setDuration(mAnimDuration);
        dismissAlphaAnimator.setInterpolator(alphaExitInterpolator);
        dismissAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setBubbleAlpha(value);
                postInvalidate();
            }
        });
    }

    /**
     * Arrays are indexed left, top, right, bottom; screenSafeInsets starts from the display-wide
     * insets, and refreshDecoRegions may later overwrite its top and bottom from window insets.
     */
    private void initSafeInsets() {
        // 计算屏幕上下左右的安全距离
        displaySafeInsets = HwDisplaySizeUtil.getDisplaySafeInsets();
        screenSafeInsets = new int[4];
        bubbleInsets = new int[4];
        parentSize = new int[2];
        screenSafeInsets[0] = displaySafeInsets.left;
        screenSafeInsets[1] = displaySafeInsets.top;
        screenSafeInsets[2] = displaySafeInsets.right;
        screenSafeInsets[3] = displaySafeInsets.bottom;
    }

    /**
     * Creates the reflective helpers used for deco queries and reads the fold flag once; later
     * passes only read these objects.
     */
    private void initDecoManagers() {
        if (context instanceof Activity) {
            windowLayoutParams = ((Activity) context).getWindow().getAttributes();
        }
        // Constructed even when windowLayoutParams is null because the context is not an Activity.
        layoutParamsEx = HwReflectUtil.getConstructedInstance(LAYOUT_PARAMS_EX_CLASS,
                new Class[]{WindowManager.LayoutParams.class}, new Object[]{windowLayoutParams});
        foldScreenManager = HwReflectUtil.getConstructedInstance(FOLD_SCREEN_MANAGER_CLASS, null, null);
        if (foldScreenManager != null) {
            Object verticalInward = HwReflectUtil.callMethod(foldScreenManager,
                    VERTICAL_INWARD_FOLD_METHOD, null, null, FOLD_SCREEN_MANAGER_CLASS);
            // Anything other than a Boolean result, including null, counts as not folding and is
            // logged.
            if (verticalInward instanceof Boolean) {
                verticalInwardFold = (Boolean) verticalInward;
            } else {
                verticalInwardFold = false;
                HnLogger.error(TAG, " No reflection successful.");
            }
        }
    }

    /**
     * Reads show and dismiss parameters from the named AnimScene. A ParameterInvalidException is
     * logged and stops the sequence, so values read before it stay set while later ones keep their
     * defaults of 0 or null, mAnimDuration included.
     */
    private void getParameters() {
        try {
            animScene = new AnimScene(context, "anim_bubble_show_and_dismiss");
            showFromAlpha = (Float) animScene.getParameter("bubble", "bubbleAnim", "fromAlpha",
                    AnimScene.TypeValue.TYPE_FLOAT);
            showToAlpha = (Float) animScene.getParameter("bubble", "bubbleAnim", "toAlpha", AnimScene.TypeValue.TYPE_FLOAT);
            showFromScale = (Float) animScene.getParameter("bubble", "bubbleAnim", "fromScale",
                    AnimScene.TypeValue.TYPE_FLOAT);
            showToScale = (Float) animScene.getParameter("bubble", "bubbleAnim", "toScale", AnimScene.TypeValue.TYPE_FLOAT);
            showLongDuration = (Integer) animScene.getParameter("bubble", "bubbleAnim", "longDuration",
                    AnimScene.TypeValue.TYPE_INT);
            scaleExitInterpolator = (Interpolator) animScene.getParameter("bubble", "bubbleAnim", "scaleExitInterpolator",
                    AnimScene.TypeValue.TYPE_INTERPOLATOR);
            alphaExitInterpolator = (Interpolator) animScene.getParameter("bubble", "bubbleAnim", "alphaExitInterpolator",
                    AnimScene.TypeValue.TYPE_INTERPOLATOR);
            // Dismiss uses the same long duration as configured for the scene.
            mAnimDuration = showLongDuration;
        } catch (ParameterInvalidException exception) {
            HnLogger.error(TAG, exception.getMessage());
        }
    }

    /**
     * Reads the HnBubble styleable with Widget_Magic_HnBubble as fallback style, then loads fixed
     * dimensions that no attribute overrides. Runs only from the constructor.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attr = context.obtainStyledAttributes(attrs,
                R.styleable.HnBubble, defStyleAttr, R.style.Widget_Magic_HnBubble);
        Resources resources = getResources();
        shadowStartColor = resources.getColor(R.color.shadow_paint_start_color);
        columnDensity = resources.getDisplayMetrics().density;
        // 获取箭头方向
        requestedArrowDirection = ArrowDirection.getDirection(attr.getInt(R.styleable.HnBubble_hnArrowDirection,
                ArrowDirection.AUTO.nativeInt));
        // 箭头偏移量
        requestedArrowOffset = attr.getDimensionPixelOffset(R.styleable.HnBubble_hnArrowOffset, Integer.MAX_VALUE);
        // 箭头偏移的百分比
        arrowOffsetRatio = attr.getFloat(R.styleable.HnBubble_hnArrowOffsetRatio, 0.0f);
        // 获取气泡填充颜色
        bubbleColor = attr.getColor(R.styleable.HnBubble_hnBubbleColor,
                resources.getColor(R.color.magic_color_tooltips_bg));
        // 获取最大宽度与默认宽度
        maxWidth = attr.getDimensionPixelOffset(R.styleable.HnBubble_hnBubbleMaxWidth, -1);
        defaultWidth = attr.getDimensionPixelOffset(R.styleable.HnBubble_hnBubbleDefaultWidth, -1);
        arrowInCenter = attr.getBoolean(R.styleable.HnBubble_hnArrowInCenter, false);
        arrowPointSpace = attr.getDimensionPixelSize(R.styleable.HnBubble_hnArrowPointSpace,
                resources.getDimensionPixelSize(R.dimen.hnbubble_arrow_point_space));

        if (arrowInCenter) {
            setArrowOffset(0);
        }
        columnEnabled = attr.getBoolean(R.styleable.HnBubble_hnColumnEnabled, true);
        mIsSupportRtl = attr.getBoolean(R.styleable.HnBubble_hnSupportRTL, true);
        mIsShadowEnabled = attr.getBoolean(R.styleable.HnBubble_hnShadowEnabled, true);
        shadowLevel = attr.getInt(R.styleable.HnBubble_hnShadowLevel, 2);
        shadowBaseType = attr.getInt(R.styleable.HnBubble_hnShadowBaseType, 0);
        // Shadow defaults come from row 2 of BLUR_CONFIG, matching the default shadowLevel of 2:
        // column 1 is the blur radius in dp, column 0 the Y offset in dp and column 2 a color
        // resource; dpToPxOffset truncates rather than rounds.
        mShadowElevation = attr.getDimensionPixelOffset(R.styleable.HnBubble_hnShadowElevation,
                dpToPxOffset(BLUR_CONFIG[2][1], columnDensity));
        mShadowOffsetX = attr.getDimensionPixelOffset(R.styleable.HnBubble_hnShadowOffsetX, 0);
        mShadowOffsetY = attr.getDimensionPixelOffset(R.styleable.HnBubble_hnShadowOffsetY,
                dpToPxOffset(BLUR_CONFIG[2][0], columnDensity));
        shadowColor = attr.getColor(R.styleable.HnBubble_hnShadowColor,
                resources.getColor(BLUR_CONFIG[2][2]));
        // The unsigned shift keeps the alpha byte non-negative for opaque colors; 0xFF000000 >>>
        // 24 gives 255, whereas a signed shift would give -1.
        shadowAlpha = shadowColor >>> ALPHA_SHIFT;
        // The TypedArray is released here; everything read after this point comes from plain
        // resources.
        attr.recycle();
        bubbleRadius = resources.getDimensionPixelOffset(R.dimen.hnbubble_bubble_radius);
        arrowOffsetLimit = resources.getDimensionPixelSize(R.dimen.hnbubble_arrow_offset_limit_value);
        bubbleOffsetLimit = resources.getDimensionPixelSize(R.dimen.hnbubble_bubble_offset_limit_value);
        skewBubbleOffsetLimit = resources.getDimensionPixelSize(R.dimen.hnbubble_skew_bubble_offset_limit_value);
        verticalArrowWidth = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_arrow_width);
        horizontalArrowWidth = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_arrow_width);
        defaultArrowHeight = resources.getDimensionPixelSize(R.dimen.hnbubble_default_arrow_height);
        bubbleEdgeSpace = resources.getDimensionPixelSize(R.dimen.hnbubble_bubble_edge_space);
        verticalMinWidth = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_min_width);
        horizontalMinWidth = resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_min_width);
        minHeight = resources.getDimensionPixelSize(R.dimen.hnbubble_min_height);
        thresholdHeight = resources.getDimensionPixelSize(R.dimen.hnbubble_threshold_height);
        hotRectPlus = resources.getDimensionPixelSize(R.dimen.hnbubble_hot_rect_plus);
        clickEffectColor = resources.getColor(R.color.magic_clickeffic_default_color);
        loadBezierDimens(resources);
        loadSkewBezierDimens(resources);
        // Only a concrete direction is applied now; AUTO is left for the first layout pass, which
        // needs anchor and screen data.
        if (requestedArrowDirection != null && requestedArrowDirection != ArrowDirection.AUTO) {
            setArrowDirectionInternal(requestedArrowDirection);
        }
    }

    /**
     * Loads sixteen vertical and sixteen horizontal arrow offsets; the draw*Path methods add or
     * subtract them from the arrow start point depending on which edge carries the arrow.
     */
    private void loadBezierDimens(Resources resources) {
        verticalBezierControlX1 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x1);
        verticalBezierControlY1 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y1);
        verticalBezierControlX2 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x2);
        verticalBezierControlY2 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y2);
        verticalBezierControlX3 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_x3);
        verticalBezierControlY3 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_control_offset_y3);
        verticalBezierTargetX1 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x1);
        verticalBezierTargetY1 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y1);
        verticalBezierTargetX2 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x2);
        verticalBezierTargetY2 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y2);
        verticalBezierTargetX3 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x3);
        verticalBezierTargetY3 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y3);
        verticalBezierTargetX4 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x4);
        verticalBezierTargetY4 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y4);
        verticalBezierTargetX5 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_x5);
        verticalBezierTargetY5 = resources.getDimensionPixelSize(R.dimen.hnbubble_vertical_bezier_target_offset_y5);
        horizontalBezierControlX1 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x1);
        horizontalBezierControlY1 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y1);
        horizontalBezierControlX2 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x2);
        horizontalBezierControlY2 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y2);
        horizontalBezierControlX3 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_x3);
        horizontalBezierControlY3 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_control_offset_y3);
        horizontalBezierTargetX1 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x1);
        horizontalBezierTargetY1 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y1);
        horizontalBezierTargetX2 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x2);
        horizontalBezierTargetY2 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y2);
        horizontalBezierTargetX3 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x3);
        horizontalBezierTargetY3 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y3);
        horizontalBezierTargetX4 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x4);
        horizontalBezierTargetY4 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y4);
        horizontalBezierTargetX5 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_x5);
        horizontalBezierTargetY5 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_horizontal_bezier_target_offset_y5);
    }

    /**
     * Loads the sixteen skewed arrow offsets, mirrored in use by adding them at the start corner
     * and subtracting them at the end corner.
     */
    private void loadSkewBezierDimens(Resources resources) {
        skewVerticalBezierControlX1 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x1);
        skewVerticalBezierControlY1 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y1);
        skewVerticalBezierControlX2 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x2);
        skewVerticalBezierControlY2 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y2);
        skewVerticalBezierControlX3 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_x3);
        skewVerticalBezierControlY3 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_control_offset_y3);
        skewVerticalBezierTargetX1 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x1);
        skewVerticalBezierTargetY1 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y1);
        skewVerticalBezierTargetX2 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x2);
        skewVerticalBezierTargetY2 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y2);
        skewVerticalBezierTargetX3 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x3);
        skewVerticalBezierTargetY3 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y3);
        skewVerticalBezierTargetX4 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x4);
        skewVerticalBezierTargetY4 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y4);
        skewVerticalBezierTargetX5 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_x5);
        skewVerticalBezierTargetY5 =
                resources.getDimensionPixelSize(R.dimen.hnbubble_skew_vertical_bezier_target_offset_y5);
    }

    @Override
    public HnBubbleFrameLayout setAnchorLocation(int x, int y) {
        // Takes precedence over the anchor view until setAnchorView is called; the point is used
        // directly as the anchor center and as the arrow target edge.
        isAnchorLocationSet = true;
        anchorX = x;
        anchorY = y;
        return this;
    }

    @Override
    public HnBubbleFrameLayout setAnchorView(View view) {
        // Clears the point mode so the next pass reads this view's window and screen rects.
        mAnchorView = view;
        isAnchorLocationSet = false;
        return this;
    }

    /**
     * 设置气泡执行显示隐藏动画。
     *
     * @param show true ： 显示隐藏动画
     *             <p>
     *             false: 不执行动画
     *             </p>
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setIsShowAnim(boolean show) {
        // Read by show, dismiss and updateBubbleShowParams; when false those end the animators
        // instead of running them.
        mIsShowAnim = show;
        return this;
    }

    /*
     * 是否执行显示隐藏动画。
     */
    public boolean isShowAnim() {
        return mIsShowAnim;
    }

    /**
     * 设置气泡阴影半径。
     *
     * @param radius 气泡阴影半径
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setShadowElevation(int radius) {
        // Clamps to at least 1 px, so 0 or a negative radius becomes 1, then rebuilds the shadow
        // layer and redraws.
        mShadowElevation = Math.max(radius, 1);
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, shadowColor);
        invalidate();
        return this;
    }

    /**
     * 获取气泡阴影半径。
     *
     * @return 返回气泡阴影半径。
     */
    @Override
    public int getShadowElevation() {
        return mShadowElevation;
    }

    /**
     * 是否显示气泡阴影。
     *
     * @param isShadowEnabled true : 显示阴影
     *                        <p>
     *                        false : 不显示阴影
     *                        </p>
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setShowShadow(boolean isShadowEnabled) {
        // Read in onDraw; when false no shadow path is drawn at all.
        mIsShadowEnabled = isShadowEnabled;
        invalidate();
        return this;
    }

    /**
     * 获取是否显示气泡阴影。
     *
     * @return true: 显示阴影
     * <p>
     * false : 不显示阴影
     * </p>
     */
    @Override
    public boolean isShowShadow() {
        return mIsShadowEnabled;
    }

    /**
     * 设置气泡阴影颜色。
     *
     * @param shadowColor 阴影颜色
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, shadowColor);
        // Keeps shadowAlpha in step so fade animations scale the alpha of the new color.
        shadowAlpha = this.shadowColor >>> ALPHA_SHIFT;
        invalidate();
        return this;
    }

    /**
     * 设置阴影类型
     *
     * @param baseType 0：模糊类型，1：实色类型
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setShadowBaseType(int baseType) {
        // Values 0 to 2 are accepted, and setShadowParams treats 1 as the solid table and every
        // other accepted value as the blur table.
        if (baseType < 0 || baseType > 2) {
            throw new IllegalArgumentException("BaseType not valid");
        }
        shadowBaseType = baseType;
        // Re-applies the current level so the new base type takes effect at once.
        setShadowParams(shadowLevel);
        return this;
    }

    /**
     * 设置阴影级别
     *
     * @param level 阴影的等级，取值范围为 BLUR_CONFIG 的下标
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setShadowLevel(int level) {
        // Valid levels are the row indices of BLUR_CONFIG, so 0 to BLUR_CONFIG.length - 1.
        if (level < 0 || level >= BLUR_CONFIG.length) {
            throw new IllegalArgumentException("Level not valid");
        }
        shadowLevel = level;
        setShadowParams(level);
        return this;
    }

    /**
     * 设置阴影参数
     *
     * @param level 阴影等级
     */
    private void setShadowParams(int level) {
        // Each row holds the Y offset in dp, the blur radius in dp and a color resource; for
        // example at density 3 a row starting with 2 and 8 yields a 6 px offset and a 24 px
        // radius. The X offset is left unchanged.
        if (shadowBaseType != 1) {
            mShadowOffsetY = (int) (BLUR_CONFIG[level][0] * columnDensity);
            mShadowElevation = (int) (BLUR_CONFIG[level][1] * columnDensity);
            shadowColor = getResources().getColor(BLUR_CONFIG[level][2]);
        } else {
            mShadowOffsetY = (int) (SOLID_CONFIG[level][0] * columnDensity);
            mShadowElevation = (int) (SOLID_CONFIG[level][1] * columnDensity);
            shadowColor = getResources().getColor(SOLID_CONFIG[level][2]);
        }
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, shadowColor);
        shadowAlpha = shadowColor >>> ALPHA_SHIFT;
    }

    /**
     * 设置X方向气泡阴影偏移距离。
     *
     * @param shadowOffsetX 气泡X方向上的阴影偏移
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setShadowOffsetX(int shadowOffsetX) {
        mShadowOffsetX = shadowOffsetX;
        // Uses the argument directly for the layer; no redraw is requested, so the change appears
        // on the next draw.
        shadowPaint.setShadowLayer(mShadowElevation, shadowOffsetX, mShadowOffsetY, shadowColor);
        return this;
    }

    /**
     * 设置Y方向气泡阴影偏移距离。
     *
     * @param shadowOffsetY 气泡Y方向上的阴影偏移
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setShadowOffsetY(int shadowOffsetY) {
        mShadowOffsetY = shadowOffsetY;
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, shadowOffsetY, shadowColor);
        return this;
    }

    /**
     * 获取气泡X方向上的阴影偏移。
     *
     * @return 返回气泡X方向上的阴影偏移
     */
    @Override
    public int getShadowOffsetX() {
        return mShadowOffsetX;
    }

    /**
     * 获取气泡Y方向上的阴影偏移。
     *
     * @return 返回气泡Y方向上的阴影偏移
     */
    @Override
    public int getShadowOffsetY() {
        return mShadowOffsetY;
    }

    /**
     * 设置气泡箭头的偏移量，单位为像素。
     *
     * @param offset 箭头偏移量，单位px。
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setArrowOffset(int offset) {
        // Stores the unmirrored request and applies a mirrored value when RTL support is on for a
        // top or bottom arrow, so 20 px becomes -20 px; the next layoutArrow pass recomputes the
        // final offset from the stored request.
        requestedArrowOffset = offset;
        setArrowOffsetInternal(isRtlLayout && mIsSupportRtl && isHorizontalArrow ? -offset : offset);
        return this;
    }

    /**
     * Each offset change rebuilds the outline from the current size, direction and edges, so size
     * and direction must already be up to date when this is called.
     */
    private void setArrowOffsetInternal(int offset) {
        arrowOffset = offset;
        drawBubblePath();
        invalidate();
    }

    /**
     * 设置箭头偏移量占可用偏移量的比例。
     *
     * @param ratio 比例系数
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setArrowOffsetRatio(float ratio) {
        arrowOffsetRatio = ratio;
        // Clears the pixel request so the ratio alone decides; layoutArrow recomputes the pixel
        // value from the ratio on each pass.
        requestedArrowOffset = 0;
        // For example an available range of 156 px and a ratio of 0.5 gives 78 px, truncated
        // toward zero.
        int offset = (int) (getArrowAvailableOffset() * ratio);
        setArrowOffsetInternal(isRtlLayout && mIsSupportRtl && isHorizontalArrow ? -offset : offset);
        return this;
    }

    /**
     * 获取箭头偏移量，单位px。
     *
     * @return 箭头偏移量，单位px。
     */
    @Override
    public int getArrowOffset() {
        return arrowOffset;
    }

    /**
     * 设置气泡是否支持RTL状态。
     *
     * @param isSupportRTL true： RTL模式
     *                     <p>
     *                     false: LTR模式
     *                     </p>
     * @return 返回HnBubbleStyle当前对象。
     */
    @Override
    public HnBubbleFrameLayout setSupportRTL(boolean isSupportRTL) {
        // Takes effect on the next layout pass; no relayout is triggered here.
        mIsSupportRtl = isSupportRTL;
        return this;
    }

    /**
     * 设置气泡箭头方向。
     *
     * @param direction 气泡指向方向
     * @return 返回HnBubbleStyle当前对象。
     */
    @Override
    public HnBubbleFrameLayout setArrowDirection(ArrowDirection direction) {
        // A null direction leaves both the requested and the concrete direction unchanged.
        if (direction == null) {
            return this;
        }

        // START and END are stored as the concrete direction, with no arrow padding, until
        // resolveStartEndArrowDirection maps them to LEFT or RIGHT on the next pass.
        requestedArrowDirection = direction;
        // 按照指定的方向布局
        if (direction != ArrowDirection.AUTO) {
            setArrowDirectionInternal(direction);
        }

        return this;
    }

    /**
     * 获取气泡锚点View。
     *
     * @return 锚点View
     */
    @Override
    public View getAnchorView() {
        return mAnchorView;
    }

    /**
     * 获取气泡箭头方向。
     *
     * @return ArrowDirection 箭头方向
     */
    @Override
    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    /**
     * 获取气泡半径。
     */
    @Override
    public int getBubbleRadius() {
        return bubbleRadius;
    }

    /**
     * 设置气泡填充颜色。
     *
     * @param color 填充颜色
     * @return 返回HnBubbleStyle当前对象
     */
    @Override
    public HnBubbleFrameLayout setBubbleColor(int color) {
        bubbleColor = color;
        fillPaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * 获取气泡填充颜色。
     *
     * @return 返回气泡填充颜色
     */
    @Override
    public int getBubbleColor() {
        return bubbleColor;
    }

    /**
     * 获取气泡内消息区域的TextView，可用于设置消息文本内容等
     *
     * @return 气泡内消息区域的TextView
     */
    public HwTextView getBubbleMessageView() {
        return messageView;
    }

    /**
     * 获取气泡内标题区域的TextView，可用于设置消息文本内容等
     *
     * @return 气泡内标题区域的TextView
     */
    public HwTextView getBubbleTitleView() {
        return titleView;
    }

    /**
     * 获取气泡内的ImageView，可用于设置图片内容等
     *
     * @return 气泡内的ImageView
     */
    public HwImageView getBubbleImageView() {
        return imageView;
    }

    /**
     * 设置箭头靠近气泡边缘时斜箭头区域的阈值
     *
     * @param length 长度 px
     */
    public void setHorizontalArrowThreshold(int length) {
        // Sets skewBubbleOffsetLimit, the limit that separates the side-arrow zone from the
        // skewed-arrow zone near each edge.
        skewBubbleOffsetLimit = length;
    }

    /**
     * 设置气泡和指向偏移的阈值
     *
     * @param length 长度 px
     */
    public void setSkewArrowThreshold(int length) {
        // Sets bubbleOffsetLimit, the inner limit of the skewed-arrow zone near each edge.
        bubbleOffsetLimit = length;
    }

    @Override
    public HnBubbleFrameLayout setBubbleOffsetX(int offsetX) {
        // Added only by the four straight-arrow layout methods on the next pass.
        userOffsetX = offsetX;
        return this;
    }

    @Override
    public HnBubbleFrameLayout setBubbleOffsetY(int offsetY) {
        userOffsetY = offsetY;
        return this;
    }

    /**
     * 获取气泡X方向偏移。
     */
    @Override
    public int getBubbleOffsetX() {
        return userOffsetX;
    }

    /**
     * 获取气泡Y方向偏移。
     */
    @Override
    public int getBubbleOffsetY() {
        return userOffsetY;
    }

    public HwImageView getCancelButtonView() {
        return cancelButtonView;
    }

    /**
     * 设置气泡内的图片。
     *
     * @param resId 图片资源id
     * @return 返回HnBubbleStyle当前对象。
     */
    public HnBubbleFrameLayout setImage(int resId) {
        // Ignored when the inflated layout has no image view, including when nothing was inflated;
        // otherwise the image is made visible.
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(getResources().getDrawable(resId));
        }
        return this;
    }

    /**
     * 设置气泡内的图片。
     *
     * @param drawable 图片drawable
     * @return 返回HnBubbleStyle当前对象。
     */
    public HnBubbleFrameLayout setImage(Drawable drawable) {
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * 设置气泡内的消息区域文本内容。
     *
     * @param message 消息区域的文本
     * @return 返回HnBubbleStyle当前对象。
     */
    public HnBubbleFrameLayout setMessage(CharSequence message) {
        if (messageView == null) {
            return this;
        }
        // A null or empty message hides the view instead of showing empty text.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(message);
        }
        return this;
    }

    /**
     * 设置消息内容区域颜色。
     *
     * @param color 消息内容颜色
     * @return 返回HnBubbleStyle当前对象。
     */
    @Override
    public HnBubbleFrameLayout setMessageColor(int color) {
        if (messageView != null) {
            messageView.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置气泡内的标题区域文本内容。
     *
     * @param title 标题文本内容
     * @return 返回HnBubbleStyle当前对象。
     */
    public HnBubbleFrameLayout setTitle(CharSequence title) {
        if (titleView == null) {
            return this;
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
            // A visible title switches the message to a secondary text color, dark or light by
            // color style; clearing the title later does not restore the earlier message color.
            if (colorStyle == COLOR_STYLE_DARK) {
                setMessageColor(getResources().getColor(R.color.magic_color_text_secondary_dark));
            } else {
                setMessageColor(getResources().getColor(R.color.magic_color_text_secondary));
            }
        }

        return this;
    }

    /**
     * 设置气泡内的第一个button。
     *
     * @param title    按钮文本内容
     * @param listener 点击事件关联的 OnClickListener
     * @return 返回当前对象。
     */
    public HnBubbleFrameLayout setFirstButton(CharSequence title, OnClickListener listener) {
        if (firstButton == null) {
            return this;
        }
        // Both a non-empty title and a listener are required to show the button; otherwise it is
        // hidden and its listener cleared. The container is made visible here but never hidden.
        if (!TextUtils.isEmpty(title) && listener != null) {
            buttonContainer.setVisibility(VISIBLE);
            firstButton.setVisibility(VISIBLE);
            firstButton.setText(title);
            firstButton.setOnClickListener(listener);
        } else {
            firstButton.setVisibility(GONE);
            firstButton.setOnClickListener(null);
        }
        // Also hides the other button when its text is empty, so a button never shown stays gone.
        hideEmptyButtons();
        return this;
    }

    /**
     * 设置气泡内的第二个button。
     *
     * @param title    按钮文本内容
     * @param listener 第二个按钮关联的 OnClickListener
     * @return 返回当前对象。
     */
    public HnBubbleFrameLayout setSecondButton(CharSequence title, OnClickListener listener) {
        if (secondButton == null) {
            return this;
        }
        if (!TextUtils.isEmpty(title) && listener != null) {
            buttonContainer.setVisibility(VISIBLE);
            secondButton.setVisibility(VISIBLE);
            secondButton.setText(title);
            secondButton.setOnClickListener(listener);
        } else {
            secondButton.setVisibility(GONE);
            secondButton.setOnClickListener(null);
        }
        hideEmptyButtons();
        return this;
    }

    // 根据列规范计算气泡建议宽度
    @Override
    public int getColumnSuggestWidth() {
        // Needs parentSize to hold the parent size from updateAnchorInfo; the ratio and the cached
        // grid values are recomputed on every call.
        screenAspectRatio = (float) parentSize[0] / parentSize[1];
        columnCount = columnSystem.getTotalColumnCount();
        columnGutter = columnSystem.getGutter();
        singleColumnWidth = (int) columnSystem.getSingleColumnWidth();
        // For example eight columns, a ratio of 1.5, the special family, 100 px columns and 24 px
        // gutters give 3 * 100 + 2 * 24 = 348 px.
        if (columnCount == TABLET_COLUMN_COUNT && screenAspectRatio > MAX_ASPECT_RATIO
                && layoutFamily == LAYOUT_FAMILY_SPECIAL) {
            return singleColumnWidth * 3 + columnGutter * 2;
        }
        // Otherwise the grid is re-laid for the parent size, minus the deco width when the bubble
        // falls in the deco area, and the grid's suggested width is returned.
        if (isBubbleInDecoArea()) {
            columnSystem.updateConfigation(getContext(), parentSize[0] - getDecoWidth(), parentSize[1],
                    displayDensity);
        } else {
            columnSystem.updateConfigation(getContext(), parentSize[0], parentSize[1], displayDensity);
        }
        return columnSystem.getSuggestWidth();
    }

    /**
     * 设置RTL标识。用户设置的RTL标志优先级最高
     *
     * @param rtl true： RTL模式 false: LTR模式
     * @return 返回当前对象
     */
    public HnBubbleFrameLayout setIsRtlLayout(boolean rtl) {
        // Once called, the user flag wins over the decor view's direction on every later pass.
        mWhetherUserSetRtl = true;
        mIsRtlLayoutFromUser = rtl;
        return this;
    }

    public HwButton getFirstButton() {
        return firstButton;
    }

    public HwButton getSecondButton() {
        return secondButton;
    }

    public Path getBubblePath() {
        return bubbleOutlinePath;
    }

    public void setMinWidth(int minWidth) {
        // Read in onMeasure; -1 restores the arrow-dependent default minimum.
        minWidthOverride = minWidth;
    }

    public void setMinHeight(int minHeight) {
        // Read in onMeasure, which then writes the result into the minHeight field, so
        // getMinHeight reports the override after the next measure.
        minHeightOverride = minHeight;
    }

    @Override
    public int getMinHeight() {
        return minHeight;
    }

    @Override
    public int getMinWidth() {
        // Top and bottom arrows use verticalMinWidth, left and right arrows horizontalMinWidth.
        return isHorizontalArrow ? verticalMinWidth : horizontalMinWidth;
    }

    public void setParentWidthAndHeight(int parentWidth, int parentHeight) {
        // Consulted by updateParentSize and updateBubbleInsets only when at least one of the two
        // differs from -1.
        parentWidthOverride = parentWidth;
        parentHeightOverride = parentHeight;
    }

    public void setSafeInsets(Rect safeInsets) {
        // An explicit rect replaces every rotation-based mapping in updateBubbleInsets; a null
        // rect falls back to that mapping.
        safeInsetsSet = true;
        this.safeInsets = safeInsets;
    }

    public void setApplySafeInsets(boolean isSafeInsets) {
        applySafeInsets = isSafeInsets;
    }

    public void setIsPressed(boolean pressed) {
        // Without blur the fill becomes the blend of bubble and click colors; with blur the body
        // is transparent when released and shows the click color at alpha 12 out of 255 when
        // pressed.
        if (!blurStatus) {
            if (pressed) {
                // Each pressed call blends on a new 1x1 bitmap.
                int color = blendColors(bubbleColor, clickEffectColor, colorBlendMode);
                fillPaint.setColor(color);
            } else {
                fillPaint.setColor(bubbleColor);
            }
        } else {
            if (pressed) {
                fillPaint.setColor(clickEffectColor);
                fillPaint.setAlpha(12);
            } else {
                fillPaint.setAlpha(0);
            }
        }
        invalidate();
    }

    protected void setBackgroundAlpha(float alpha) {
        // Only affects fill alpha while blur is on, through setBubbleAlpha.
        backgroundAlpha = alpha;
    }

    public void setConfigChangeWhetherRebuild(boolean rebuild) {
        // When true, updateParentSize uses display width and height as reported instead of
        // ordering them by orientation.
        rebuildOnConfigChange = rebuild;
    }

    private boolean rebuildOnConfigChange = false;

    public HnBubbleFrameLayout setArrowPointSpace(int arrowPointSpacePx) {
        // Takes effect on the next pass; no relayout is triggered.
        arrowPointSpace = arrowPointSpacePx;
        return this;
    }

    public int getArrowPointSpace() {
        return arrowPointSpace;
    }

    public void setArrowInCenter(boolean isArrowInCenter) {
        // Only true has an effect, resetting the offset to 0; false leaves the current offset as
        // it is.
        if (isArrowInCenter) {
            setArrowOffset(0);
        }
    }

    public HnBubbleFrameLayout setBubbleEdgeSpace(int space) {
        // Takes effect on the next pass, both in the space limits and in placement.
        bubbleEdgeSpace = space;
        return this;
    }

    public void setWhetherPortrait(boolean isPortrait) {
        // Once called, this flag overrides the rotation-based isPortrait check on every later
        // pass.
        mWhetherUserSetPortrait = true;
        mIsPortraitFromUser = isPortrait;
    }

    /**
     * 根据配置更新气泡视图。
     *
     * @param withAnimation 是否播放显示动画
     */
    protected void updateBubbleLayout(boolean withAnimation) {
        // Full pass: deco regions are refreshed before measuring because direction choice and size
        // limits query them, and the final step needs the measured size.
        refreshDecoRegions();
        updateAndMeasureBubble();
        updateBubbleShowParams(withAnimation);
    }

    protected void updateAndMeasureBubble() {
        // Order: anchor and display snapshot, then insets, then direction, then measurement that
        // depends on the direction, then spacer sizing, which measures again.
        updateAnchorInfo();
        updateBubbleInsets();
        // AUTO picks any side; a fixed top or bottom arrow only checks the skewed corner zones;
        // otherwise START and END are mapped, and a fixed left or right arrow is left as is.
        if (requestedArrowDirection == ArrowDirection.AUTO) {
            resolveAutoArrowDirection();
        } else if (isHorizontalArrow) {
            resolveVerticalArrowSide();
        } else {
            resolveStartEndArrowDirection();
        }
        computeBubbleBounds();
        adjustCompensateViews();
    }

    /**
     * Derives side and vertical limits from the free space between the anchor and the parent
     * edges, then measures this view: at most the clamped size or exactly the default width, and
     * again with an exact height when the content reaches the vertical limit.
     */
    private void computeBubbleBounds() {
        // 气泡控件的最小宽度
        int minWidth = isHorizontalArrow ? verticalMinWidth : horizontalMinWidth;
        // Reset so clampBubbleWidth only applies a side limit for left and right arrows.
        sideMaxWidth = -1;
        // Default vertical limit: parent height minus top and bottom insets and two edge spaces,
        // for example 2000 - 80 - 40 - 2 * 24 = 1832.
        verticalMaxHeight = parentSize[1] - bubbleInsets[1] - bubbleInsets[3] - bubbleEdgeSpace * 2;
        if (arrowDirection == ArrowDirection.LEFT) {
            int arrowLeft = isAnchorLocationSet ? anchorX : (int) mAnchorRectOnScreen.right;
            // A left arrow puts the bubble right of the anchor, so its width is bounded by the
            // room from the anchor's right edge; for example 1080 - 300 - 8 - 0 - 24 = 748.
            sideMaxWidth = parentSize[0] - arrowLeft - arrowPointSpace - bubbleInsets[2] - bubbleEdgeSpace;
            // At rotation 1 with the anchor center in the bottom deco band, the deco width is
            // removed from that room as well.
            if (isFoldDecoActive() && screenRotation == 1 && anchorCenterY > displayHeight - getDecoHeight()) {
                sideMaxWidth =
                        parentSize[0] - arrowLeft - arrowPointSpace -
                                bubbleInsets[2] - bubbleEdgeSpace - getDecoWidth();
            }
        } else if (arrowDirection == ArrowDirection.RIGHT) {
            int arrowRight = isAnchorLocationSet ? anchorX : (int) mAnchorRectOnScreen.left;
            // A right arrow puts the bubble left of the anchor, so its width is bounded by the
            // room up to the anchor's left edge.
            sideMaxWidth = arrowRight - arrowPointSpace - bubbleInsets[0] - bubbleEdgeSpace;
            if (isFoldDecoActive() && (screenRotation == 0 && anchorCenterY > displayHeight - getDecoHeight() ||
                    screenRotation == 3 && isBubbleInDecoArea())) {
                sideMaxWidth =
                        arrowRight - arrowPointSpace - bubbleInsets[0] - bubbleEdgeSpace - getDecoWidth();
            }
        }

        if (arrowDirection == ArrowDirection.TOP) {
            int arrowTop = isAnchorLocationSet ? anchorY : (int) mAnchorRectOnScreen.bottom;
            // A top arrow puts the bubble below the anchor, so its height is bounded by the room
            // under the anchor; at rotations 0 and 1 on an active deco display the deco height is
            // removed too.
            verticalMaxHeight = parentSize[1] - arrowTop - arrowPointSpace - bubbleInsets[3] - bubbleEdgeSpace;
            if (isFoldDecoActive() && (screenRotation == 0 || screenRotation == 1)) {
                verticalMaxHeight = parentSize[1] - arrowTop - arrowPointSpace - bubbleInsets[3] - bubbleEdgeSpace
                        - getDecoHeight();
            }
        } else if (arrowDirection == ArrowDirection.BOTTOM) {
            int arrowBottom = isAnchorLocationSet ? anchorY : (int) mAnchorRectOnScreen.top;
            // A bottom arrow puts the bubble above the anchor; at rotations 2 and 3 on an active
            // deco display, when the bubble stays clear of the deco area, the deco height is
            // removed from the room above.
            verticalMaxHeight = arrowBottom - arrowPointSpace - bubbleInsets[1] - bubbleEdgeSpace;
            if (isFoldDecoActive() && (screenRotation == 3 || screenRotation == 2) && !isBubbleInDecoArea()) {
                verticalMaxHeight = arrowBottom - arrowPointSpace - bubbleInsets[1] - bubbleEdgeSpace - getDecoHeight();
            }
        }
        // 获取到气泡的最大宽高
        int measuredWidth = clampBubbleWidth(parentSize[0]);
        int measuredHeight = clampBubbleHeight(parentSize[1]);
        // 如果设置了默认宽度，则根据默认宽度首先measure
        int widthSpec;
        // For example with a minimum of 120 and a clamped width of 600, a default of 400 gives
        // exactly 400, while a default of 700 falls back to at most 600.
        if (defaultWidth > minWidth && defaultWidth < measuredWidth) {
            widthSpec = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST);
        }
        measure(widthSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST));
        // 如果气泡超出了最大高度，则按照最大高度measure
        if (verticalMaxHeight > 0 && getMeasuredHeight() >= verticalMaxHeight) {
            measure(widthSpec, MeasureSpec.makeMeasureSpec(verticalMaxHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 根据测量结果更新气泡位置与箭头
     */
    protected void updateBubbleShowParams(boolean withAnimation) {
        // Must follow a measure: the measured size feeds button limiting, the arrow offset and
        // placement. The arrow state is reset afterwards so the next pass starts unaligned and
        // unshifted.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        limitButtonWidths();
        layoutArrow();
        // 清理状态
        resetArrowState();
        // Ending an unstarted animator jumps it to its end value, so without animation the bubble
        // appears at full scale and alpha at once.
        if (withAnimation && mIsShowAnim) {
            showScaleAnimator.start();
            showAlphaAnimator.start();
        } else {
            showScaleAnimator.end();
            showAlphaAnimator.end();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        // Re-applies the column grid, from configureColumn sizes if set or else from the new
        // configuration.
        super.onConfigurationChanged(config);
        refreshColumn(context);
    }

    /**
     * Anchor bounds in window coordinates, used for centers and placement; the screen-coordinate
     * rect below is read only by computeBubbleBounds.
     */
    protected RectF mAnchorRectF;
    protected RectF mAnchorRectOnScreen = new RectF();

    /**
     * 获取锚点 View 在窗口中的 RectF
     *
     * @param anchorView 锚点 View
     * @return RectF View 对应范围的 RectF
     */
    protected RectF getViewWindowLocation(View anchorView) {
        // A null anchor logs and yields an empty rect at the origin, so placement then targets
        // point 0,0.
        if (anchorView == null) {
            HnLogger.error(TAG, "you need set an anchor view");
            return new RectF();
        }
        int[] vis = new int[2];
        anchorView.getLocationInWindow(vis);
        return new RectF(vis[0], vis[1], vis[0] + anchorView.getWidth(),
                vis[1] + anchorView.getHeight());
    }

    /**
     * 获取锚点 View 在屏幕上的 RectF
     *
     * @param anchorView 锚点 View
     * @return RectF View 对应范围的 RectF
     */
    protected RectF getViewScreenLocation(View anchorView) {
        // Same as the window variant but in screen coordinates, with the same empty-rect result
        // for a null anchor.
        if (anchorView == null) {
            HnLogger.error(TAG, "you need set an anchor view");
            return new RectF();
        }
        int[] vis = new int[2];
        anchorView.getLocationOnScreen(vis);
        return new RectF(vis[0], vis[1], vis[0] + anchorView.getWidth(),
                vis[1] + anchorView.getHeight());
    }

    private boolean resolveRtl() {
        // The decor view's direction, when one is set, decides over this view's own direction.
        if (mDecorView != null) {
            return mDecorView.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        } else {
            return mDecorView == null && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        }
    }

    /**
     * 将 dp 尺寸转换为 px 尺寸（四舍五入）。
     *
     * @param dpValue 需要转换的长度。
     * @param density 像素密度。
     * @return 转换之后的长度。
     */
    protected int dpToPx(int dpValue, float density) {
        // Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * density + 0.5f);
    }

    protected int dpToPxOffset(int dpValue, float density) {
        // Truncates: 10 dp at density 2.75 gives 27, where dpToPx gives 28.
        return (int) (dpValue * density);
    }

    private boolean isAnchorInDecoRight(int bubbleMinLeft, int skewBubbleMinLeft) {
        // Deco variant of the left skewed-arrow zone test: the deco width is taken off the anchor
        // center before comparing, at rotation 0 with the anchor in the bottom deco band or at
        // rotation 3 with the bubble in the deco area.
        if (isFoldDecoActive()
                && screenRotation == 0
                && anchorCenterY > displayHeight - getDecoHeight()
                && (anchorCenterX - getDecoWidth()) >= skewBubbleMinLeft
                && (anchorCenterX - getDecoWidth()) <= bubbleMinLeft) {
            return true;
        }
        return isFoldDecoActive()
                && screenRotation == 3
                && isBubbleInDecoArea()
                && (anchorCenterX - getDecoWidth()) >= skewBubbleMinLeft
                && (anchorCenterX - getDecoWidth()) <= bubbleMinLeft;
    }

    private boolean needsBottomShiftCheck(int skewBubbleMinLeft, int skewBubbleMaxRight) {
        // Applies at rotation 0 or 1 when this view's bottom reaches the bottom deco band while
        // the anchor center is above it and outside the skewed zones; a true result also sets
        // needsBottomShift for later passes.
        if (isFoldDecoActive()
                && getBottom() >= displayHeight - getDecoHeight()
                && screenRotation == 0
                && anchorCenterY <= displayHeight - getDecoHeight()
                && (anchorCenterX < skewBubbleMinLeft || anchorCenterX > skewBubbleMaxRight)) {
            needsBottomShift = true;
            return true;
        }
        if (isFoldDecoActive()
                && getBottom() >= displayHeight - getDecoHeight()
                && screenRotation == 1
                && anchorCenterY <= displayHeight - getDecoHeight()
                && (anchorCenterX < skewBubbleMinLeft || anchorCenterX > skewBubbleMaxRight)) {
            needsBottomShift = true;
            return true;
        }
        return false;
    }

    private boolean needsTopShiftCheck(int skewBubbleMinLeft, int skewBubbleMaxRight) {
        // Applies at rotation 3 when the anchor top minus the arrow gap, or at rotation 2 when the
        // anchor center, lies below the deco height while the view top is too; a true result also
        // sets needsTopShift for later passes.
        if (isFoldDecoActive()
                && getTop() >= getDecoHeight()
                && screenRotation == 3
                && mAnchorRectF.top - arrowPointSpace >= getDecoHeight()
                && (anchorCenterX < skewBubbleMinLeft || anchorCenterX > skewBubbleMaxRight)) {
            needsTopShift = true;
            return true;
        }
        if (isFoldDecoActive()
                && getTop() >= getDecoHeight()
                && screenRotation == 2
                && anchorCenterY >= getDecoHeight()
                && (anchorCenterX < skewBubbleMinLeft || anchorCenterX > skewBubbleMaxRight)) {
            needsTopShift = true;
            return true;
        }
        return false;
    }

    private boolean isCenterInDecoRange(int rangeStart, int rangeEnd) {
        // Deco variant of the right skewed-arrow zone test: the range is moved left by the deco
        // width, at rotation 1 with the anchor in the bottom deco band or at rotation 2 with the
        // bubble in the deco area.
        if (isFoldDecoActive()
                && screenRotation == 1
                && anchorCenterY > displayHeight - getDecoHeight()
                && (anchorCenterX >= rangeStart - getDecoWidth())
                && (anchorCenterX <= rangeEnd - getDecoWidth())) {
            return true;
        }
        return isFoldDecoActive()
                && screenRotation == 2
                && isBubbleInDecoArea()
                && (anchorCenterX >= rangeStart - getDecoWidth())
                && anchorCenterX <= rangeEnd - getDecoWidth();
    }

    public void configureColumn(int widthPx, int heightPx, float density) {
        // Valid sizes switch the grid to them; invalid input turns off an earlier configuration
        // and falls back to the context. Either change relayouts every descendant, while invalid
        // input with nothing configured does nothing.
        if (isColumnConfigValid(widthPx, heightPx, density)) {
            columnConfigured = true;
            columnWidthPx = widthPx;
            columnHeightPx = heightPx;
            columnDensity = density;
            refreshColumn(getContext());
            requestLayoutRecursive(this);
        } else if (columnConfigured) {
            columnConfigured = false;
            refreshColumn(getContext());
            requestLayoutRecursive(this);
        }
    }

    private boolean isColumnConfigValid(int widthPx, int heightPx, float density) {
        // All three values must be positive; zero or negative input counts as invalid.
        return widthPx > 0 && heightPx > 0 && density > ZERO_FLOAT;
    }

    private void refreshColumn(Context context) {
        if (columnConfigured) {
            updateColumnConfig(context);
        } else {
            resetColumnConfig(context);
        }
    }

    private void updateColumnConfig(Context context) {
        columnSystem.setColumnType(16);
        columnSystem.updateConfigation(context, columnWidthPx, columnHeightPx, columnDensity);
    }

    private void resetColumnConfig(Context context) {
        columnSystem.setColumnType(16);
        columnSystem.updateConfigation(context);
    }

    private void requestLayoutRecursive(ViewGroup container) {
        // Only leaves are requested: a group with children is not requested itself, an empty group
        // is; requestLayout still travels up the parent chain from each leaf.
        int childCount = container.getChildCount();
        if (childCount == ZERO_INDEX) {
            container.requestLayout();
            container.invalidate();
            return;
        }
        for (int index = ZERO_INDEX; index < childCount; index++) {
            View child = container.getChildAt(index);
            if (child instanceof ViewGroup) {
                requestLayoutRecursive((ViewGroup) child);
            } else if (child != null) {
                child.requestLayout();
                child.invalidate();
            }
        }
    }

    /**
     * Half the free length along the arrow's edge minus the corner radius and the limit; for
     * example width 400, arrow 40, radius 16 and limit 8 give (400 - 40) / 2 - 16 - 8 = 156. It
     * relies on mWidth and mHeight from the last updateBubbleShowParams.
     */
    private int getArrowAvailableOffset() {
        if (isHorizontalArrow) {
            return (mWidth - verticalArrowWidth) / 2 - bubbleRadius
                    - arrowOffsetLimit;
        }
        return (mHeight - horizontalArrowWidth) / 2
                - bubbleRadius - arrowOffsetLimit;
    }

    /**
     * With two visible buttons where at least one truncates its text, remeasures to learn the
     * second button's natural width, then caps widths: both at half when both truncate or both are
     * at least half wide, otherwise the narrower keeps its width and the other gets the rest.
     */
    private void limitButtonWidths() {
        if (firstButton == null || secondButton == null) {
            return;
        }
        if (firstButton.getVisibility() == GONE || secondButton.getVisibility() == GONE) {
            return;
        }

        boolean firstButtonEllipsized = isTextEllipsized(firstButton);
        boolean secondButtonEllipsized = isTextEllipsized(secondButton);

        if (!firstButtonEllipsized && !secondButtonEllipsized) {
            return;
        }

        int firstButtonWidth = firstButton.getMeasuredWidth();
        // Hiding the first button lets the remeasure report the second button's width without
        // sharing the row; it is shown again after the measurement.
        firstButton.setVisibility(GONE);

        int availableWidth;
        // The room for buttons depends on the family: the text column's width for the image
        // family, the bubble width for the text family, and otherwise the bubble width minus a
        // margin that is larger when the cancel button is visible.
        if (layoutFamily == LAYOUT_FAMILY_IMAGE) {
            availableWidth = textButtonContainer.getMeasuredWidth() -
                    getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_horizontal);
        } else if (layoutFamily == LAYOUT_FAMILY_TEXT) {
            availableWidth = mWidth -
                    getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin);
        } else {
            availableWidth = cancelButtonView != null && cancelButtonView.getVisibility() == VISIBLE
                    ? mWidth - getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_vertical2)
                    : mWidth - getResources().getDimensionPixelSize(R.dimen.hnbubble_button_total_margin_vertical);
        }

        int widthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(buttonContainer.getMeasuredHeight(), MeasureSpec.EXACTLY);
        buttonContainer.measure(widthSpec, heightSpec);

        secondButtonEllipsized = isTextEllipsized(secondButton);
        int secondButtonWidth = secondButton.getMeasuredWidth();

        firstButton.setVisibility(VISIBLE);

        int containerWidth = buttonContainer.getMeasuredWidth();
        int halfWidth = containerWidth / 2;

        // For example with a 400 px container, a 150 px first button and a 300 px second button
        // not both truncated, the second button is capped at 400 - 150 = 250.
        if ((firstButtonEllipsized && secondButtonEllipsized) ||
                (firstButtonWidth >= halfWidth && secondButtonWidth >= halfWidth)) {
            secondButton.setMaxWidth(halfWidth);
            firstButton.setMaxWidth(halfWidth);
        } else if (firstButtonWidth < secondButtonWidth) {
            secondButton.setMaxWidth(containerWidth - firstButtonWidth);
        } else {
            firstButton.setMaxWidth(containerWidth - secondButtonWidth);
        }
    }

    private boolean isTextEllipsized(TextView textView) {
        // Without a text layout, for example before the first measure, nothing counts as
        // truncated; only the last line's ellipsis count is checked.
        Layout textLayout = textView.getLayout();
        if (textLayout == null) {
            return false;
        }
        int lineCount = textLayout.getLineCount();
        if (lineCount <= 0) {
            return false;
        }
        int lastLineIndex = lineCount - 1;
        return textLayout.getEllipsisCount(lastLineIndex) > 0;
    }

    /**
     * Maps the screen safe insets into the bubble's frame by rotation: index i takes
     * screenSafeInsets[(i + rotation) % 4], so at rotation 1 the left entry takes the top inset
     * and the bottom entry takes the left inset.
     */
    private void updateBubbleInsets() {
        if (safeInsetsSet && safeInsets != null) {
            bubbleInsets[0] = safeInsets.left;
            bubbleInsets[1] = safeInsets.top;
            bubbleInsets[2] = safeInsets.right;
            bubbleInsets[3] = safeInsets.bottom;
            return;
        }
        if (applySafeInsets && parentWidthOverride == -1 && parentHeightOverride == -1) {
            // 按屏幕旋转方向把屏幕安全距离映射为气泡安全距离
            switch (screenRotation) {
                case 0:
                    for (int i = 0; i < 4; i++) {
                        bubbleInsets[i] = screenSafeInsets[i];
                    }
                    // With cutout mode 2 the top inset is dropped at rotation 0, and the bottom
                    // inset at rotation 2.
                    if (cutoutMode == 2) {
                        bubbleInsets[1] = 0;
                    }
                    break;
                case 1:
                    for (int i = 0; i < 4; i++) {
                        bubbleInsets[i] = screenSafeInsets[(i + 1) % 4];
                    }
                    // At rotations 1 and 3 the side carrying the rotated top inset is dropped
                    // unless cutout mode is 1 or 3.
                    if (cutoutMode != 3 && cutoutMode != 1) {
                        bubbleInsets[0] = 0;
                    }
                    break;
                case 2:
                    for (int i = 0; i < 4; i++) {
                        bubbleInsets[i] = screenSafeInsets[(i + 2) % 4];
                    }
                    if (cutoutMode == 2) {
                        bubbleInsets[3] = 0;
                    }
                    break;
                case 3:
                    for (int i = 0; i < 4; i++) {
                        bubbleInsets[i] = screenSafeInsets[(i + 3) % 4];
                    }
                    if (cutoutMode != 3 && cutoutMode != 1) {
                        bubbleInsets[2] = 0;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Explicitly disabled insets, or a parent size override, mean no inset at all.
            for (int i = 0; i < 4; i++) {
                bubbleInsets[i] = 0;
            }
        }
    }

    /**
     * Orients the display size by the portrait flag unless rebuildOnConfigChange is set, then
     * takes the top inset off the height in portrait or the width in landscape for some cutout
     * modes; for example landscape 2400 by 1080 with mode 0 and a 100 px top inset gives 2300 by
     * 1080.
     */
    private void updateParentSize() {
        if (parentWidthOverride == -1 && parentHeightOverride == -1) {
            if (rebuildOnConfigChange) {
                parentSize[0] = displayWidth;
                parentSize[1] = displayHeight;
            } else if (isPortraitLayout) {
                parentSize[0] = Math.min(displayWidth, displayHeight);
                parentSize[1] = Math.max(displayWidth, displayHeight);
            } else {
                parentSize[0] = Math.max(displayWidth, displayHeight);
                parentSize[1] = Math.min(displayWidth, displayHeight);
            }
            if (cutoutMode == 2) {
                if (isPortraitLayout) {
                    parentSize[1] -= bubbleInsets[1];
                } else if (!isVerticalInwardFold() || getDisplayMode() != 2) {
                    parentSize[0] -= bubbleInsets[1];
                }
            } else if (cutoutMode == 0 && !isPortraitLayout && (!isVerticalInwardFold() || getDisplayMode() != 2)) {
                parentSize[0] -= bubbleInsets[1];
            }
            return;
        }
        parentSize[0] = parentWidthOverride;
        parentSize[1] = parentHeightOverride;
    }

    /**
     * Fetches current window insets and asks the reflective helpers for the deco region, its safe
     * inset and the anchor's deco mode. With no region holder, earlier values are kept. On an
     * active fold deco display the top and bottom screen insets are then replaced from those
     * window insets.
     */
    private void refreshDecoRegions() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowInsets windowInsets;
        // WindowMetrics supply insets from API level R; older levels use the root window insets,
        // which can be null before attachment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowInsets = windowManager.getCurrentWindowMetrics().getWindowInsets();
        } else {
            windowInsets = getRootWindowInsets();
        }
        decoRegionHolder = HwReflectUtil.callMethod(layoutParamsEx, DISPLAY_DECO_REGION_METHOD,
                new Class[]{WindowInsets.class}, new Object[]{windowInsets}, LAYOUT_PARAMS_EX_CLASS);
        if (decoRegionHolder == null) {
            return;
        }
        decoRegionRaw = HwReflectUtil.callMethod(decoRegionHolder, DECO_REGION_METHOD, null, null,
                DISPLAY_DECO_REGION_CLASS);
        decoSafeInsetRaw = HwReflectUtil.callMethod(decoRegionHolder, DECO_SAFE_INSET_METHOD, null, null,
                DISPLAY_DECO_REGION_CLASS);
        // Invoked without a receiver object, passing the anchor view as the only argument.
        decoMode = HwReflectUtil.callMethod(null, DISPLAY_DECO_MODE_METHOD, new Class[]{View.class},
                new Object[]{mAnchorView}, LAYOUT_PARAMS_EX_CLASS);
        if (isFoldDecoActive() && windowInsets != null) {
            updateInsetsFromWindow(windowInsets);
        }
    }

    /**
     * Takes a fresh snapshot of display size, rotation, anchor rects, direction and orientation,
     * then derives the anchor center and the parent size from it.
     */
    private void updateAnchorInfo() {
        displayWidth = getDisplayWidth(context);
        displayHeight = getDisplayHeight(context);
        screenRotation = getScreenRotate(context);
        mAnchorRectF = getViewWindowLocation(mAnchorView);
        mAnchorRectOnScreen = getViewScreenLocation(mAnchorView);
        // A user-set direction or orientation wins over the detected one.
        isRtlLayout = mWhetherUserSetRtl ? mIsRtlLayoutFromUser : resolveRtl();
        isPortraitLayout = mWhetherUserSetPortrait ? mIsPortraitFromUser : isPortrait();
        if (isAnchorLocationSet) {
            anchorCenterX = anchorX;
        } else {
            // Center is the middle of the window rect, truncated: left 100 and right 251 give 351
            // / 2 = 175.
            anchorCenterX = (int) (mAnchorRectF.right + mAnchorRectF.left) / 2;
        }
        if (isAnchorLocationSet) {
            anchorCenterY = anchorY;
        } else {
            anchorCenterY = (int) (mAnchorRectF.bottom + mAnchorRectF.top) / 2;
        }
        updateParentSize();
    }

    /**
     * Splits the width into zones: for example with width 1080, no insets, skew limit 24 and
     * bubble limit 48, x = 10 gives a left arrow, x = 30 a skewed arrow at the start, x = 500 a
     * top or bottom arrow, x = 1040 a skewed arrow at the end and x = 1070 a right arrow.
     */
    private void resolveAutoArrowDirection() {
        int bubbleMinLeft = bubbleOffsetLimit + bubbleInsets[0];
        int skewBubbleMinLeft = bubbleInsets[0] + skewBubbleOffsetLimit;
        int bubbleMaxRight = parentSize[0] - bubbleOffsetLimit - bubbleInsets[2];
        int skewBubbleMinRight = parentSize[0] - skewBubbleOffsetLimit - bubbleInsets[2];
        if (anchorCenterX >= skewBubbleMinLeft && anchorCenterX <= bubbleMinLeft ||
                isAnchorInDecoRight(bubbleMinLeft, skewBubbleMinLeft)) {
            arrowAligned = true;
            arrowOnStart = true;
        } else if (anchorCenterX >= bubbleMaxRight && anchorCenterX <= skewBubbleMinRight ||
                isCenterInDecoRange(bubbleMaxRight, skewBubbleMinRight)) {
            arrowAligned = true;
            arrowOnStart = false;
        } else if (anchorCenterX < skewBubbleMinLeft || isLeftDecoOverflow(skewBubbleMinLeft)) {
            setArrowDirectionInternal(ArrowDirection.LEFT);
            return;
        } else if (anchorCenterX > skewBubbleMinRight || isRightDecoOverflow(skewBubbleMinRight)) {
            setArrowDirectionInternal(ArrowDirection.RIGHT);
            return;
        }

        // On a wide parent an anchor in the upper third gets a top arrow, which puts the bubble
        // below it; anything lower gets a bottom arrow.
        if (isWideLayout(parentSize[1])) {
            if (anchorCenterY < parentSize[1] / 3) {
                setArrowDirectionInternal(ArrowDirection.TOP);
            } else {
                setArrowDirectionInternal(ArrowDirection.BOTTOM);
            }
        } else {
            // A top or bottom arrow kept from an earlier pass is re-applied, anything else starts
            // as bottom, before the free space comparison below.
            if (isHorizontalArrow) {
                setArrowDirectionInternal(arrowDirection);
            } else {
                setArrowDirectionInternal(ArrowDirection.BOTTOM);
            }
            float topSpaceAnchorPointRemain = mAnchorRectF.top - bubbleInsets[1] - bubbleEdgeSpace;
            float bottomSpaceAnchorPointRemain = parentSize[1] - mAnchorRectF.bottom - bubbleEdgeSpace;
            // On an active deco display with the bubble outside the deco area, the deco height is
            // removed from the room above at rotations 2 and 3, or below at rotations 0 and 1.
            if (!isBubbleInDecoArea() && isFoldDecoActive()) {
                if (screenRotation == 3 || screenRotation == 2) {
                    topSpaceAnchorPointRemain = mAnchorRectF.top - getDecoHeight() - bubbleEdgeSpace;
                } else if (screenRotation == 0 || screenRotation == 1) {
                    bottomSpaceAnchorPointRemain =
                            parentSize[1] - mAnchorRectF.bottom - getDecoHeight() - bubbleEdgeSpace;
                }
            }
            // The arrow goes toward whichever side gives the bubble more room: 300 px above and
            // 900 px below gives a top arrow, placing the bubble under the anchor. With no room
            // above under a bottom arrow, the direction stays bottom.
            if (topSpaceAnchorPointRemain > 0 && arrowDirection == ArrowDirection.BOTTOM) {
                if (topSpaceAnchorPointRemain < bottomSpaceAnchorPointRemain) {
                    setArrowDirectionInternal(ArrowDirection.TOP);
                } else {
                    setArrowDirectionInternal(ArrowDirection.BOTTOM);
                }
            } else if (bottomSpaceAnchorPointRemain > 0 && arrowDirection == ArrowDirection.TOP) {
                if (topSpaceAnchorPointRemain < bottomSpaceAnchorPointRemain) {
                    setArrowDirectionInternal(ArrowDirection.TOP);
                } else {
                    setArrowDirectionInternal(ArrowDirection.BOTTOM);
                }
            }
        }
    }

    /**
     * Fixed top or bottom arrow: only decides whether the anchor sits in a skewed corner zone;
     * outside both zones the centered arrow is kept.
     */
    private void resolveVerticalArrowSide() {
        int bubbleMinLeft = bubbleOffsetLimit + bubbleInsets[0];
        int skewBubbleMinLeft = bubbleInsets[0] + skewBubbleOffsetLimit;
        int bubbleMaxRight = parentSize[0] - bubbleOffsetLimit - bubbleInsets[2];
        int skewBubbleMinRight = parentSize[0] - skewBubbleOffsetLimit - bubbleInsets[2];
        if (anchorCenterX >= skewBubbleMinLeft && anchorCenterX <= bubbleMinLeft) {
            arrowAligned = true;
            arrowOnStart = true;
        } else if (anchorCenterX >= bubbleMaxRight && anchorCenterX <= skewBubbleMinRight) {
            arrowAligned = true;
            arrowOnStart = false;
        }
    }

    /**
     * Maps START and END by effective layout direction: in RTL with support on, START becomes
     * RIGHT and END becomes LEFT; fixed LEFT and RIGHT are left untouched.
     */
    private void resolveStartEndArrowDirection() {
        if (isRtlLayout && mIsSupportRtl) {
            if (requestedArrowDirection == ArrowDirection.START) {
                setArrowDirectionInternal(ArrowDirection.RIGHT);
            } else if (requestedArrowDirection == ArrowDirection.END) {
                setArrowDirectionInternal(ArrowDirection.LEFT);
            }
        } else {
            if (requestedArrowDirection == ArrowDirection.START) {
                setArrowDirectionInternal(ArrowDirection.LEFT);
            } else if (requestedArrowDirection == ArrowDirection.END) {
                setArrowDirectionInternal(ArrowDirection.RIGHT);
            }
        }
    }

    private boolean isLeftDecoOverflow(int skewBubbleMinLeft) {
        // On an active deco display, a left arrow is also used when the anchor, after taking off
        // the deco width, falls left of the skewed zone at rotation 0 in the bottom band or at
        // rotation 3 in the top band.
        if (isFoldDecoActive()
                && screenRotation == 0
                && anchorCenterY > displayHeight - getDecoHeight()
                && anchorCenterX - getDecoWidth() < skewBubbleMinLeft) {
            return true;
        }
        return isFoldDecoActive()
                && screenRotation == 3
                && anchorCenterY < getDecoHeight()
                && anchorCenterX - getDecoWidth() <= skewBubbleMinLeft;
    }

    private boolean isRightDecoOverflow(int skewBubbleMinRight) {
        // Right-side counterpart: rotation 1 with the anchor in the bottom deco band, or rotation
        // 2 in the top band, with the anchor past the skewed zone moved left by the deco width.
        if (isFoldDecoActive()
                && screenRotation == 1
                && anchorCenterY > displayHeight - getDecoHeight()
                && anchorCenterX >= skewBubbleMinRight - getDecoWidth()) {
            return true;
        }
        return isFoldDecoActive()
                && screenRotation == 2
                && anchorCenterY < getDecoHeight()
                && anchorCenterX >= skewBubbleMinRight - getDecoWidth();
    }

    private boolean isWideLayout(int parentHeight) {
        // For example at density 3 the 480 dp threshold is 1440 px.
        int wideLayoutPx = dpToPx(WIDE_LAYOUT_DP, context.getResources().getDisplayMetrics().density);
        return parentHeight >= wideLayoutPx;
    }

    /**
     * Applies in turn the column suggestion (only when not wider than the input), maxWidth and
     * sideMaxWidth, skipping any limit that is not positive; input 1080, suggestion 600 and
     * maxWidth 500 give 500. Calling it also re-lays the column grid.
     */
    private int clampBubbleWidth(int measuredWidth) {
        int actualWidth = measuredWidth;
        int columnSuggestWidth = getColumnSuggestWidth();
        if (columnSuggestWidth >= 0 && columnSuggestWidth <= actualWidth) {
            actualWidth = columnSuggestWidth;
        }
        if (maxWidth > 0 && actualWidth > maxWidth) {
            actualWidth = maxWidth;
        }
        if (sideMaxWidth > 0 && actualWidth > sideMaxWidth) {
            actualWidth = sideMaxWidth;
        }
        return actualWidth;
    }

    private int clampBubbleHeight(int measuredHeight) {
        // Caps at verticalMaxHeight when that is positive and never returns less than minHeight,
        // so minHeight wins over a smaller cap.
        int actualHeight = measuredHeight;
        if (verticalMaxHeight > 0 && actualHeight > verticalMaxHeight) {
            actualHeight = verticalMaxHeight;
        }
        return Math.max(actualHeight, minHeight);
    }

    /**
     * Stores the concrete direction and the matching arrow width, then pads the arrow side by the
     * arrow height so children stay inside the body.
     */
    private void setArrowDirectionInternal(ArrowDirection direction) {
        arrowDirection = direction;
        if (direction == ArrowDirection.BOTTOM || direction == ArrowDirection.TOP) {
            isHorizontalArrow = true;
            arrowSize = verticalArrowWidth;
        } else {
            isHorizontalArrow = false;
            arrowSize = horizontalArrowWidth;
        }
        // setArrowPadding sets all four paddings, so any other padding on this view is replaced.
        setArrowPadding(defaultArrowHeight);
    }

    private void setArrowPadding(int padding) {
        switch (arrowDirection) {
            case LEFT:
                setPadding(padding, 0, 0, 0);
                break;
            case TOP:
                setPadding(0, padding, 0, 0);
                break;
            case RIGHT:
                setPadding(0, 0, padding, 0);
                break;
            case BOTTOM:
                setPadding(0, 0, 0, padding);
                break;
            default:
                setPadding(0, 0, 0, 0);
                break;
        }
    }

    /**
     * Skewed arrows use their own placement and skip offset math. Otherwise the requested offset,
     * or ratio, is mirrored for RTL, reduced by adjustArrowOffset when out of range, the bubble
     * shift is computed, and the direction-specific method sets position and pivot.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void layoutArrow() {
        computeBubbleEdges();
        if (arrowAligned) {
            layoutSkewArrowBubble();
            drawSkewBubblePath();
            return;
        }
        int arrowAvailableOffset = getArrowAvailableOffset();
        // A non-zero ratio replaces any pixel request on every pass, since the available range
        // depends on the current size.
        if (Float.compare(arrowOffsetRatio, ZERO_FLOAT) != 0) {
            requestedArrowOffset = (int) (arrowOffsetRatio * arrowAvailableOffset);
        }
        if (Math.abs(requestedArrowOffset) > arrowAvailableOffset) {
            adjustArrowOffset();
        } else {
            int newArrowOffset = requestedArrowOffset;
            boolean isRtlArrow = isRtlLayout && mIsSupportRtl && isHorizontalArrow;
            if (isRtlArrow) {
                newArrowOffset = -requestedArrowOffset;
            }
            // For a centered request the shift is computed first, then the arrow is drawn opposite
            // to it so it still meets the anchor, and arrowOffset is set back to 0 for the pivot.
            // A bubble pushed 30 px right has its arrow drawn 30 px left of center.
            if (newArrowOffset == 0) {
                computeArrowOffset();
                setArrowOffsetInternal(newArrowOffset
                        - (isHorizontalArrow ? horizontalBubbleShift : verticalBubbleShift));
                arrowOffset = newArrowOffset;
            } else {
                // For an explicit offset the arrow is drawn there first, then the shift moves the
                // bubble so the tip lands on the anchor: offset 40 gives shift -40, and the tip at
                // width/2 + 40 meets the anchor center.
                setArrowOffsetInternal(newArrowOffset);
                computeArrowOffset();
            }
        }
        switch (arrowDirection) {
            case LEFT:
                layoutLeftArrow();
                break;
            case TOP:
                layoutTopArrow();
                break;
            case RIGHT:
                layoutRightArrow();
                break;
            case BOTTOM:
                layoutBottomArrow();
                break;
            default:
                break;
        }
    }

    /**
     * Places a body corner at the anchor: the start case puts the left edge one radius left of the
     * anchor center but at least edge space plus inset from the parent edge (anchor 30, radius 16,
     * edge 24 gives 24); the end case mirrors this on the right. The pivot sits at that corner.
     */
    private void layoutSkewArrowBubble() {
        if (arrowOnStart) {
            mBubblePopOffsetX = Math.max(anchorCenterX - bubbleRadius, bubbleEdgeSpace + bubbleInsets[0]);
            if (isRtlLayout) {
                mBubbleOffsetX = parentSize[0] - mBubblePopOffsetX - mWidth;
            } else {
                mBubbleOffsetX = mBubblePopOffsetX;
            }
            setPivotX(bubbleRadius);
        } else {
            int rightSpace = parentSize[0] - anchorCenterX - bubbleRadius;
            int minRightSpace = bubbleEdgeSpace + bubbleInsets[2];
            mBubblePopOffsetX = parentSize[0] - Math.max(rightSpace, minRightSpace) - mWidth;
            if (isRtlLayout) {
                mBubbleOffsetX = Math.max(rightSpace, minRightSpace);
            } else {
                mBubbleOffsetX = mBubblePopOffsetX;
            }
            setPivotX(mWidth - bubbleRadius);
        }
        if (arrowDirection == ArrowDirection.TOP) {
            // A top arrow puts the bubble below the anchor bottom plus the gap; otherwise it sits
            // above the anchor top by its height plus the gap.
            mBubbleOffsetY = anchorY == -1 ? (int) mAnchorRectF.bottom : anchorY;
            mBubbleOffsetY += arrowPointSpace;
            setPivotY(0);
        } else {
            mBubbleOffsetY = anchorY == -1 ? (int) mAnchorRectF.top : anchorY;
            mBubbleOffsetY -= mHeight;
            mBubbleOffsetY -= arrowPointSpace;
            setPivotY(mHeight);
        }
    }

    /**
     * Only for the image family with a visible image: when title, message and button heights
     * together are shorter than the image, two spacer views get heights that center the text
     * against the image; the bubble is then measured again because the spacers change its size.
     */
    private void adjustCompensateViews() {
        if (layoutFamily != LAYOUT_FAMILY_IMAGE) {
            return;
        }
        View imageView = this.imageView;
        if (imageView == null || imageView.getVisibility() != VISIBLE) {
            return;
        }

        int imageHeight = imageView.getMeasuredHeight();

        int titleHeight = 0;
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            titleHeight = titleView.getMeasuredHeight()
                    + getResources().getDimensionPixelSize(R.dimen.hnbubble_text_vertical_margin);
        }

        int messageHeight = 0;
        if (messageView != null && messageView.getVisibility() == VISIBLE) {
            messageHeight = messageView.getMeasuredHeight();
        }

        int buttonVerticalMargin = 0;
        int buttonContentHeight = 0;
        if (firstButton != null && firstButton.getVisibility() == VISIBLE) {
            buttonVerticalMargin =
                    getResources().getDimensionPixelSize(R.dimen.hnbubble_button_container_vertical_margin);
            // The button's measured height includes its container margins, so they are taken off
            // here and added back in the total below.
            buttonContentHeight = firstButton.getMeasuredHeight() - buttonVerticalMargin * 2;
        }

        int totalContentHeight = titleHeight + messageHeight + buttonContentHeight + buttonVerticalMargin * 2;
        if (totalContentHeight >= imageHeight || centerCompensateView == null || buttonCompensateView == null) {
            if (centerCompensateView != null && buttonCompensateView != null) {
                centerCompensateView.setVisibility(GONE);
                buttonCompensateView.setVisibility(GONE);
            }
        } else {
            // 文本内容低于图片高度时，用补偿 View 使内容垂直居中
            int gapHeight = imageHeight - totalContentHeight;
            // For example image 200, content 120 and margin 8 give a gap of 80, a center spacer of
            // (80 + 16) / 2 = 48 and a button spacer of 48 - 16 = 32, never below 0.
            int compensationHeight = (gapHeight + buttonVerticalMargin * 2) / 2;

            LinearLayout.LayoutParams centerParams =
                    (LinearLayout.LayoutParams) centerCompensateView.getLayoutParams();
            centerParams.height = compensationHeight;
            centerCompensateView.setVisibility(VISIBLE);
            centerCompensateView.setLayoutParams(centerParams);

            LinearLayout.LayoutParams buttonParams =
                    (LinearLayout.LayoutParams) buttonCompensateView.getLayoutParams();
            int adjustedHeight = compensationHeight - buttonVerticalMargin * 2;
            buttonParams.height = adjustedHeight <= 0 ? 0 : adjustedHeight;
            buttonCompensateView.setVisibility(VISIBLE);
            buttonCompensateView.setLayoutParams(buttonParams);
        }

        // Spacer heights change the content height, so bounds and measurement are redone with
        // them.
        computeBubbleBounds();
    }

    /**
     * The bubble starts the arrow gap right of the anchor's right edge and is centered vertically
     * on the anchor plus the shift; the pivot sits on the left edge at the arrow's height, so
     * scaling grows from the arrow.
     */
    private void layoutLeftArrow() {
        int anchorRight = isAnchorLocationSet ? anchorX : (int) mAnchorRectF.right;
        mBubblePopOffsetX = anchorRight + horizontalBubbleShift + arrowPointSpace
                + userOffsetX;
        if (isRtlLayout) {
            // In RTL the X offset counts from the right edge: parent width minus anchor right
            // minus bubble width, shift and gap.
            mBubbleOffsetX = parentSize[0] - anchorRight - mWidth
                    - horizontalBubbleShift - arrowPointSpace + userOffsetX;
        } else {
            mBubbleOffsetX = mBubblePopOffsetX;
        }
        mBubbleOffsetY = anchorCenterY - mHeight / 2
                + verticalBubbleShift + userOffsetY;
        setPivotX(0);
        setPivotY(mHeight / 2 + arrowOffset);
    }

    /**
     * The bubble is centered horizontally on the anchor plus the shift and starts the arrow gap
     * below the anchor; the pivot is the arrow position on the top edge.
     */
    private void layoutTopArrow() {
        mBubblePopOffsetX = anchorCenterX - mWidth / 2
                + horizontalBubbleShift + userOffsetX;
        if (isRtlLayout) {
            mBubbleOffsetX = parentSize[0] - anchorCenterX
                    - mWidth / 2 - horizontalBubbleShift + userOffsetX;
        } else {
            mBubbleOffsetX = mBubblePopOffsetX;
        }
        mBubbleOffsetY = isAnchorLocationSet ? anchorY : (int) mAnchorRectF.bottom;
        mBubbleOffsetY += verticalBubbleShift + arrowPointSpace + userOffsetY;
        setPivotX(mWidth / 2 + arrowOffset);
        setPivotY(0);
    }

    /**
     * The bubble ends the arrow gap left of the anchor's left edge; the pivot sits on the right
     * edge at the arrow's height.
     */
    private void layoutRightArrow() {
        int anchorLeft = isAnchorLocationSet ? anchorX : (int) mAnchorRectF.left;
        mBubblePopOffsetX = anchorLeft - mWidth + horizontalBubbleShift - arrowPointSpace
                + userOffsetX;
        if (isRtlLayout) {
            // In RTL the X offset counts from the right edge to the bubble's right side, parent
            // width minus anchor left plus the gap.
            mBubbleOffsetX = parentSize[0] - anchorLeft
                    - horizontalBubbleShift + arrowPointSpace + userOffsetX;
        } else {
            mBubbleOffsetX = mBubblePopOffsetX;
        }
        mBubbleOffsetY = anchorCenterY - mHeight / 2
                + verticalBubbleShift + userOffsetY;
        setPivotX(mWidth);
        setPivotY(mHeight / 2 + arrowOffset);
    }

    /**
     * The bubble ends the arrow gap above the anchor top; for example anchor top 800, height 150
     * and gap 8 give Y = 642. The pivot is the arrow position on the bottom edge.
     */
    private void layoutBottomArrow() {
        mBubblePopOffsetX = anchorCenterX - mWidth / 2
                + horizontalBubbleShift + userOffsetX;
        if (isRtlLayout) {
            mBubbleOffsetX = parentSize[0] - anchorCenterX
                    - mWidth / 2 - horizontalBubbleShift + userOffsetX;
        } else {
            mBubbleOffsetX = mBubblePopOffsetX;
        }
        mBubbleOffsetY = isAnchorLocationSet ? anchorY : (int) mAnchorRectF.top;
        mBubbleOffsetY += -mHeight + verticalBubbleShift - arrowPointSpace + userOffsetY;
        setPivotX(mWidth / 2 + arrowOffset);
        setPivotY(mHeight);
    }

    /**
     * Body rectangle inside the view, leaving the arrow height on the arrow side: a bottom arrow
     * on a 400 by 150 view with a 12 px arrow gives a body from 0,0 to 400,138.
     */
    private void computeBubbleEdges() {
        contentLeft = arrowDirection == ArrowDirection.LEFT ? defaultArrowHeight : 0;
        contentTop = arrowDirection == ArrowDirection.TOP ? defaultArrowHeight : 0;
        contentRight = mWidth - (arrowDirection == ArrowDirection.RIGHT ? defaultArrowHeight : 0);
        contentBottom = mHeight - (arrowDirection == ArrowDirection.BOTTOM ? defaultArrowHeight : 0);
    }

    /**
     * Runs after each placement so flags and shifts from one pass do not leak into the next
     * direction choice.
     */
    private void resetArrowState() {
        arrowAligned = false;
        arrowOnStart = false;
        horizontalBubbleShift = 0;
        verticalBubbleShift = 0;
    }

    /**
     * Computes how far the bubble moves so an offset arrow still meets the anchor, plus a
     * correction to stay inside the parent, testing left before right and top before bottom. Width
     * 400, offset 0, anchor 150 and edge 24 give a left overflow of 150 - 200 - 24 = -74, so the
     * shift is 74.
     */
    private void computeArrowOffset() {
        if (isHorizontalArrow) {
            int arrowToStart = mWidth / 2 + arrowOffset;
            int leftOverflow = anchorCenterX - arrowToStart - bubbleInsets[0] - bubbleEdgeSpace;
            int rightOverflow = parentSize[0] - anchorCenterX - (mWidth - arrowToStart) - bubbleInsets[2]
                    - bubbleEdgeSpace;
            horizontalBubbleShift = -arrowOffset;
            if (leftOverflow < 0) {
                horizontalBubbleShift += -leftOverflow;
            } else if (rightOverflow < 0) {
                horizontalBubbleShift += rightOverflow;
            }
        } else {
            int arrowToTop = mHeight / 2 + arrowOffset;
            int topOverflow = anchorCenterY - arrowToTop - bubbleInsets[1] - bubbleEdgeSpace;
            int bottomOverflow = parentSize[1] - anchorCenterY - (mHeight - arrowToTop) - bubbleInsets[3]
                    - bubbleEdgeSpace;
            if (topOverflow < 0) {
                // Vertical counterpart for left and right arrows: the shift cancels the arrow
                // offset and adds the top or bottom overflow.
                verticalBubbleShift = -topOverflow - arrowOffset;
            } else if (bottomOverflow < 0) {
                verticalBubbleShift = bottomOverflow - arrowOffset;
            } else {
                verticalBubbleShift = -arrowOffset;
            }
        }
    }

    /**
     * Used when the requested offset is out of range: centers the bubble on the anchor and, if a
     * side overflows, shifts the bubble back inside and moves the arrow the other way, limited to
     * the available range. A left overflow of -50 with 156 available gives arrow -50 and shift 50;
     * an overflow of -200 gives arrow -156 and shift 200.
     */
    private void adjustArrowOffset() {
        int arrowAvailableOffset = getArrowAvailableOffset();
        if (isHorizontalArrow) {
            int bubbleLeftOffset = anchorCenterX - mWidth / 2 - bubbleInsets[0] - bubbleEdgeSpace;
            int bubbleRightOffset = parentSize[0] - anchorCenterX - mWidth / 2 - bubbleInsets[2] - bubbleEdgeSpace;
            // On an active deco display the deco width is removed from the room on the affected
            // side before testing overflow.
            if (needsLeftDecoShift()) {
                bubbleLeftOffset = anchorCenterX - (getDecoRegion().right - getDecoRegion().left) - mWidth / 2
                        - bubbleInsets[0] - bubbleEdgeSpace;
            } else if (needsRightDecoShift()) {
                bubbleRightOffset = parentSize[0] - anchorCenterX - mWidth / 2 - bubbleInsets[2] - bubbleEdgeSpace
                        - (getDecoRegion().right - getDecoRegion().left);
            }
            if (bubbleLeftOffset < 0) {
                if (bubbleLeftOffset + arrowAvailableOffset < 0) {
                    setArrowOffsetInternal(-arrowAvailableOffset);
                } else {
                    setArrowOffsetInternal(bubbleLeftOffset);
                }
                horizontalBubbleShift = -bubbleLeftOffset;
            } else if (bubbleRightOffset < 0) {
                if (bubbleRightOffset + arrowAvailableOffset < 0) {
                    setArrowOffsetInternal(arrowAvailableOffset);
                } else {
                    setArrowOffsetInternal(-bubbleRightOffset);
                }
                horizontalBubbleShift = bubbleRightOffset;
            } else {
                setArrowOffsetInternal(0);
                horizontalBubbleShift = 0;
            }
        } else {
            int bubbleTopOffset = anchorCenterY - mHeight / 2 - bubbleInsets[1] - bubbleEdgeSpace;
            int bubbleBottomOffset = parentSize[1] - anchorCenterY - mHeight / 2 - bubbleInsets[3]
                    - bubbleEdgeSpace;
            // Along the bottom deco band the room below loses the deco height; the sticky flag is
            // cleared once the anchor center itself is inside the band on the near side of either
            // edge limit.
            if (needsBottomShiftCheck(bubbleInsets[0] + skewBubbleOffsetLimit,
                    parentSize[0] - skewBubbleOffsetLimit - bubbleInsets[2]) || needsBottomShift) {
                bubbleBottomOffset =
                        parentSize[1] - anchorCenterY - mHeight / 2 - bubbleInsets[3] - bubbleEdgeSpace
                                - getDecoHeight();
                if (anchorCenterY > displayHeight - getDecoHeight() &&
                        anchorCenterX >= skewBubbleOffsetLimit + bubbleInsets[0]) {
                    needsBottomShift = false;
                }
                if (anchorCenterY > displayHeight - getDecoHeight() &&
                        anchorCenterX <= parentSize[0] - skewBubbleOffsetLimit - bubbleInsets[2]) {
                    needsBottomShift = false;
                }
            }
            // Same for the top deco band, cleared once the anchor top minus the gap is above the
            // deco height.
            if (needsTopShiftCheck(bubbleInsets[0] + skewBubbleOffsetLimit,
                    parentSize[0] - skewBubbleOffsetLimit - bubbleInsets[2]) || needsTopShift) {
                bubbleTopOffset = anchorCenterY - mHeight / 2 - bubbleInsets[1] - bubbleEdgeSpace
                        - getDecoHeight();
                if (mAnchorRectF.top - arrowPointSpace < getDecoHeight() &&
                        anchorCenterX >= skewBubbleOffsetLimit + bubbleInsets[0]) {
                    needsTopShift = false;
                }
                if (mAnchorRectF.top - arrowPointSpace < getDecoHeight() &&
                        anchorCenterX <= parentSize[0] - skewBubbleOffsetLimit - bubbleInsets[2]) {
                    needsTopShift = false;
                }
            }
            if (bubbleTopOffset < 0) {
                if (bubbleTopOffset + arrowAvailableOffset < 0) {
                    setArrowOffsetInternal(-arrowAvailableOffset);
                } else {
                    setArrowOffsetInternal(bubbleTopOffset);
                }
                verticalBubbleShift = -bubbleTopOffset;
            } else if (bubbleBottomOffset < 0) {
                if (bubbleBottomOffset + arrowAvailableOffset < 0) {
                    setArrowOffsetInternal(arrowAvailableOffset);
                } else {
                    setArrowOffsetInternal(-bubbleBottomOffset);
                }
                verticalBubbleShift = bubbleBottomOffset;
            } else {
                setArrowOffsetInternal(0);
                verticalBubbleShift = 0;
            }
        }
    }

    /**
     * Start coordinate of the arrow along its edge: half the length minus half the arrow width
     * plus the body start, plus arrowOffset when it lies in range. Width 400, arrow 40, offset 30
     * and contentLeft 0 give 200 - 20 + 30 = 210; an out-of-range offset gives 180.
     */
    private int getReferencePosition() {
        int arrowOffsetLimitInitial = getArrowAvailableOffset();
        int startEndArrowPosition;
        if (Math.abs(arrowOffset) > arrowOffsetLimitInitial || arrowOffset == 0) {
            startEndArrowPosition =
                    (isHorizontalArrow ? mWidth : mHeight) / 2
                            - arrowSize / 2 + (isHorizontalArrow ? contentLeft : contentTop);
        } else {
            startEndArrowPosition =
                    (isHorizontalArrow ? mWidth : mHeight) / 2
                            - arrowSize / 2 + arrowOffset
                            + (isHorizontalArrow ? contentLeft : contentTop);
        }
        return startEndArrowPosition;
    }

    /**
     * Traces the arrow outward from the left body edge through three curves joined by two lines;
     * every x subtracts an offset because the tip lies left of contentLeft, and the shape ends
     * back on the edge.
     */
    private void drawLeftPath(int arrowOffsetInt) {
        workPath.moveTo(contentLeft, arrowOffsetInt);
        workPath.quadTo(contentLeft, arrowOffsetInt + horizontalBezierControlY1,
                contentLeft - horizontalBezierTargetX1, arrowOffsetInt
                        + horizontalBezierTargetY1);
        workPath.lineTo(contentLeft - horizontalBezierTargetX2, arrowOffsetInt
                + horizontalBezierTargetY2);
        workPath.quadTo(contentLeft - horizontalBezierControlX2,
                arrowOffsetInt + horizontalBezierControlY2,
                contentLeft - horizontalBezierTargetX3, arrowOffsetInt
                        + horizontalBezierTargetY3);
        workPath.lineTo(contentLeft - horizontalBezierTargetX4, arrowOffsetInt
                + horizontalBezierTargetY4);
        workPath.quadTo(contentLeft - horizontalBezierControlX3,
                arrowOffsetInt + horizontalBezierControlY3, contentLeft,
                arrowOffsetInt + horizontalBezierTargetY5);
    }

    /**
     * Same shape for the top edge: x values add to the start position and y values go up from
     * contentTop.
     */
    private void drawTopPath(int arrowOffsetInt) {
        workPath.moveTo(arrowOffsetInt, contentTop);
        workPath.quadTo(arrowOffsetInt + verticalBezierControlX1, contentTop,
                arrowOffsetInt + verticalBezierTargetX1, contentTop
                        - verticalBezierTargetY1);
        workPath.lineTo(arrowOffsetInt + verticalBezierTargetX2, contentTop
                - verticalBezierTargetY2);
        workPath.quadTo(arrowOffsetInt + verticalBezierControlX2, contentTop
                - verticalBezierControlY2, arrowOffsetInt
                + verticalBezierTargetX3, contentTop - verticalBezierTargetY3);
        workPath.lineTo(arrowOffsetInt + verticalBezierTargetX4, contentTop
                - verticalBezierTargetY4);
        workPath.quadTo(arrowOffsetInt + verticalBezierControlX3, contentTop,
                arrowOffsetInt + verticalBezierTargetX5, contentTop);
    }

    /**
     * Mirror of the left arrow on the right edge: x values add because the tip lies right of
     * contentRight.
     */
    private void drawRightPath(int arrowOffsetInt) {
        workPath.moveTo(contentRight, arrowOffsetInt);
        workPath.quadTo(contentRight, arrowOffsetInt
                + horizontalBezierControlY1, contentRight
                + horizontalBezierTargetX1, arrowOffsetInt
                + horizontalBezierTargetY1);
        workPath.lineTo(contentRight + horizontalBezierTargetX2, arrowOffsetInt
                + horizontalBezierTargetY2);
        workPath.quadTo(contentRight + horizontalBezierControlX2,
                arrowOffsetInt + horizontalBezierControlY2, contentRight
                        + horizontalBezierTargetX3, arrowOffsetInt
                        + horizontalBezierTargetY3);
        workPath.lineTo(contentRight + horizontalBezierTargetX4, arrowOffsetInt
                + horizontalBezierTargetY4);
        workPath.quadTo(contentRight + horizontalBezierControlX3,
                arrowOffsetInt + horizontalBezierControlY3, contentRight,
                arrowOffsetInt + horizontalBezierTargetY5);
    }

    /**
     * Same shape for the bottom edge: y values go down from contentBottom.
     */
    private void drawBottomPath(int arrowOffsetInt) {
        workPath.moveTo(arrowOffsetInt, contentBottom);
        workPath.quadTo(arrowOffsetInt + verticalBezierControlX1,
                contentBottom, arrowOffsetInt + verticalBezierTargetX1,
                contentBottom + verticalBezierTargetY1);
        workPath.lineTo(arrowOffsetInt + verticalBezierTargetX2,
                contentBottom + verticalBezierTargetY2);
        workPath.quadTo(arrowOffsetInt + verticalBezierControlX2,
                contentBottom + verticalBezierControlY2, arrowOffsetInt
                        + verticalBezierTargetX3, contentBottom
                        + verticalBezierTargetY3);
        workPath.lineTo(arrowOffsetInt + verticalBezierTargetX4,
                contentBottom + verticalBezierTargetY4);
        workPath.quadTo(arrowOffsetInt + verticalBezierControlX3,
                contentBottom, arrowOffsetInt + verticalBezierTargetX5,
                contentBottom);
    }

    /**
     * The skewed arrow starts one corner radius in from the body edge instead of at the reference
     * position; at the start corner it extends rightward with added offsets, at the end corner
     * leftward with subtracted ones.
     */
    private void drawSkewTopArrow() {
        if (arrowOnStart) {
            int mBubbleMaxLeft = contentLeft + bubbleRadius;
            workPath.moveTo(mBubbleMaxLeft, contentTop);
            workPath.quadTo(mBubbleMaxLeft + skewVerticalBezierControlX1,
                    contentTop,
                    mBubbleMaxLeft + skewVerticalBezierTargetX1,
                    contentTop - skewVerticalBezierTargetY1);
            workPath.lineTo(mBubbleMaxLeft + skewVerticalBezierTargetX2,
                    contentTop - skewVerticalBezierTargetY2);
            workPath.quadTo(
                    mBubbleMaxLeft + skewVerticalBezierControlX2,
                    contentTop - skewVerticalBezierControlY2,
                    mBubbleMaxLeft + skewVerticalBezierTargetX3,
                    contentTop - skewVerticalBezierTargetY3);
            workPath.lineTo(mBubbleMaxLeft + skewVerticalBezierTargetX4,
                    contentTop - skewVerticalBezierTargetY4);
            workPath.quadTo(mBubbleMaxLeft + skewVerticalBezierControlX3,
                    contentTop, mBubbleMaxLeft + skewVerticalBezierTargetX5,
                    contentTop);
        } else {
            int mBubbleMaxRight = contentRight - bubbleRadius;
            workPath.moveTo(mBubbleMaxRight, contentTop);
            workPath.quadTo(mBubbleMaxRight - skewVerticalBezierControlX1,
                    contentTop,
                    mBubbleMaxRight - skewVerticalBezierTargetX1,
                    contentTop - skewVerticalBezierTargetY1);
            workPath.lineTo(mBubbleMaxRight - skewVerticalBezierTargetX2,
                    contentTop - skewVerticalBezierTargetY2);
            workPath.quadTo(
                    mBubbleMaxRight - skewVerticalBezierControlX2,
                    contentTop - skewVerticalBezierControlY2,
                    mBubbleMaxRight - skewVerticalBezierTargetX3,
                    contentTop - skewVerticalBezierTargetY3);
            workPath.lineTo(mBubbleMaxRight - skewVerticalBezierTargetX4,
                    contentTop - skewVerticalBezierTargetY4);
            workPath.quadTo(mBubbleMaxRight - skewVerticalBezierControlX3,
                    contentTop,
                    mBubbleMaxRight - skewVerticalBezierTargetX5,
                    contentTop);
        }
    }

    /**
     * Bottom-edge version of the skewed arrow, with y values below contentBottom.
     */
    private void drawSkewBottomArrow() {
        if (arrowOnStart) {
            int mBubbleMaxLeft = contentLeft + bubbleRadius;
            workPath.moveTo(mBubbleMaxLeft, contentBottom);
            workPath.quadTo(mBubbleMaxLeft + skewVerticalBezierControlX1,
                    contentBottom,
                    mBubbleMaxLeft + skewVerticalBezierTargetX1,
                    contentBottom + skewVerticalBezierTargetY1);
            workPath.lineTo(mBubbleMaxLeft + skewVerticalBezierTargetX2,
                    contentBottom + skewVerticalBezierTargetY2);
            workPath.quadTo(
                    mBubbleMaxLeft + skewVerticalBezierControlX2,
                    contentBottom + skewVerticalBezierControlY2,
                    mBubbleMaxLeft + skewVerticalBezierTargetX3,
                    contentBottom + skewVerticalBezierTargetY3);
            workPath.lineTo(mBubbleMaxLeft + skewVerticalBezierTargetX4,
                    contentBottom + skewVerticalBezierTargetY4);
            workPath.quadTo(mBubbleMaxLeft + skewVerticalBezierControlX3,
                    contentBottom,
                    mBubbleMaxLeft + skewVerticalBezierTargetX5,
                    contentBottom);
        } else {
            int mBubbleMaxRight = contentRight - bubbleRadius;
            workPath.moveTo(mBubbleMaxRight, contentBottom);
            workPath.quadTo(mBubbleMaxRight - skewVerticalBezierControlX1,
                    contentBottom,
                    mBubbleMaxRight - skewVerticalBezierTargetX1,
                    contentBottom + skewVerticalBezierTargetY1);
            workPath.lineTo(mBubbleMaxRight - skewVerticalBezierTargetX2,
                    contentBottom + skewVerticalBezierTargetY2);
            workPath.quadTo(
                    mBubbleMaxRight - skewVerticalBezierControlX2,
                    contentBottom + skewVerticalBezierControlY2,
                    mBubbleMaxRight - skewVerticalBezierTargetX3,
                    contentBottom + skewVerticalBezierTargetY3);
            workPath.lineTo(mBubbleMaxRight - skewVerticalBezierTargetX4,
                    contentBottom + skewVerticalBezierTargetY4);
            workPath.quadTo(mBubbleMaxRight - skewVerticalBezierControlX3,
                    contentBottom,
                    mBubbleMaxRight - skewVerticalBezierTargetX5,
                    contentBottom);
        }
    }

    /**
     * Rebuilds the full outline: the arrow goes into workPath, then a new rounded body rect from
     * HnCurvatureRoundUtils gets the arrow appended. The color reset also replaces any press color
     * or alpha set earlier on fillPaint.
     */
    private void drawBubblePath() {
        fillPaint.setColor(bubbleColor);
        workPath.reset();
        int position = getReferencePosition();
        switch (arrowDirection) {
            case LEFT:
                drawLeftPath(position);
                break;
            case TOP:
                drawTopPath(position);
                break;
            case RIGHT:
                drawRightPath(position);
                break;
            case BOTTOM:
                drawBottomPath(position);
                break;
            default:
                break;
        }
        // Closing the arrow makes it a filled region that joins the body along the shared edge.
        workPath.close();

        RectF rectF = new RectF(contentLeft, contentTop, contentRight, contentBottom);
        int roundType = HnCurvatureRoundUtils.getWidgetsRoundType(this);
        bubbleOutlinePath = HnCurvatureRoundUtils.getRoundPathWithType(context,
                null, roundType, rectF, bubbleRadius);
        bubbleOutlinePath.addPath(workPath);
    }

    /**
     * Any direction other than top receives the bottom skewed arrow.
     */
    private void drawSkewBubblePath() {
        fillPaint.setColor(bubbleColor);
        workPath.reset();
        if (arrowDirection == ArrowDirection.TOP) {
            drawSkewTopArrow();
        } else {
            drawSkewBottomArrow();
        }
        workPath.close();

        RectF rectF = new RectF(contentLeft, contentTop, contentRight, contentBottom);
        int roundType = HnCurvatureRoundUtils.getWidgetsRoundType(this);
        bubbleOutlinePath = HnCurvatureRoundUtils.getRoundPathWithType(context,
                null, roundType, rectF, bubbleRadius);
        bubbleOutlinePath.addPath(workPath);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 气泡绘制
        if (canvas == null) {
            return;
        }
        // The outline provider exposes the bubble path for the view's outline; Outline.setPath is
        // called only at API level R and later.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (outline != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(bubbleOutlinePath);
                }
            }
        });
        super.onDraw(canvas);
        // With blur on, the bubble area is clipped out so the shadow is drawn only outside the
        // shape; with blur off the shadow is drawn in full and then covered by the fill.
        if (mIsShadowEnabled && shadowPath != null && blurStatus) {
            canvas.save();
            canvas.clipOutPath(bubbleOutlinePath);
            canvas.drawPath(bubbleOutlinePath, shadowPaint);
            canvas.restore();
        } else if (mIsShadowEnabled) {
            canvas.drawPath(bubbleOutlinePath, shadowPaint);
        }
        // Fill style and a 0.1 px stroke are set on every draw, replacing the plain fill style set
        // at construction.
        fillPaint.setStrokeWidth(0.1f);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(bubbleOutlinePath, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent is told not to clip children or padding, so the shadow layer, which can
        // extend past this view's bounds, is not cut off.
        super.onLayout(changed, left, top, right, bottom);
        ViewParent pv = getParent();
        if (pv instanceof ViewGroup) {
            ((ViewGroup) pv).setClipChildren(false);
            ((ViewGroup) pv).setClipToPadding(false);
        }
    }

    /**
     * With columns on, the incoming size limits are clamped by the column and height rules while
     * keeping their modes. The result is then raised to the minimum width and height: a measured
     * 90 by 40 with minimums 120 by 48 becomes 120 by 48.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (columnEnabled) {
            refreshColumn(context);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int measuredWidth = MeasureSpec.makeMeasureSpec(clampBubbleWidth(widthSize), widthMode);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            super.onMeasure(measuredWidth, MeasureSpec.makeMeasureSpec(clampBubbleHeight(heightSize), heightMode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        int realSpecWidth = getMeasuredWidth();
        int realSpecHeight = getMeasuredHeight();
        int specWidth = isHorizontalArrow ? verticalMinWidth : horizontalMinWidth;
        specWidth = minWidthOverride == -1 ? specWidth
                : minWidthOverride;
        int specHeight = minHeightOverride == -1 ? minHeight
                : minHeightOverride;
        // The field takes the effective minimum, so an override set earlier persists in minHeight.
        minHeight = specHeight;
        if (realSpecWidth < specWidth || realSpecHeight < specHeight) {
            realSpecWidth = realSpecWidth < specWidth ? specWidth
                    : realSpecWidth;
            realSpecHeight = realSpecHeight < specHeight ? specHeight
                    : realSpecHeight;
            setMeasuredDimension(realSpecWidth, realSpecHeight);
            if (isHorizontalArrow && realSpecWidth < specWidth
                    || !isHorizontalArrow && realSpecHeight < minHeight) {
                setArrowOffsetInternal(0);
            }
        }
    }

    /**
     * Ends a running dismiss first, then starts the show pair only if it is not already running,
     * so repeated calls do not restart it. With animation off the show animators are ended at full
     * scale and alpha and the shadow layer is restored with the full shadow color.
     */
    public void show() {
        interruptExitAnim();
        if (mIsShowAnim && !isShowAnimRunning()) {
            showScaleAnimator.setDuration(mAnimShowDuration);
            showAlphaAnimator.setDuration(mAnimShowDuration);
            showScaleAnimator.start();
            showAlphaAnimator.start();
        } else if (!mIsShowAnim) {
            showScaleAnimator.end();
            showAlphaAnimator.end();
            shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY, shadowColor);
        }
    }

    /**
     * 停止弹出动画。
     * <p>如果正在执行动画，会停止运行。</p>
     */
    public void interruptEnterAnim() {
        // Ending jumps the animators to their end values rather than leaving them midway.
        if (showAlphaAnimator != null && showAlphaAnimator.isRunning()) {
            showAlphaAnimator.end();
        }
        if (showScaleAnimator != null && showScaleAnimator.isRunning()) {
            showScaleAnimator.end();
        }
    }

    /**
     * 停止消失动画。
     * <p>如果正在执行动画，会停止运行。</p>
     */
    public void interruptExitAnim() {
        if (dismissAlphaAnimator != null && dismissAlphaAnimator.isRunning()) {
            dismissAlphaAnimator.end();
        }
        if (dismissScaleAnimator != null && dismissScaleAnimator.isRunning()) {
            dismissScaleAnimator.end();
        }
    }

    /**
     * Mirror of show: ends the enter animation, then starts the exit pair unless already running;
     * with animation off, ending them jumps straight to the scene's starting scale and alpha.
     */
    public void dismiss() {
        interruptEnterAnim();
        if (mIsShowAnim && !isDismissAnimRunning()) {
            dismissScaleAnimator.setDuration(mAnimDuration);
            dismissAlphaAnimator.setDuration(mAnimDuration);
            dismissScaleAnimator.start();
            dismissAlphaAnimator.start();
        } else if (!mIsShowAnim) {
            dismissScaleAnimator.end();
            dismissAlphaAnimator.end();
        }
    }

    /**
     * Either animator of the pair still running counts as running.
     */
    protected boolean isDismissAnimRunning() {
        return dismissAlphaAnimator.isRunning() || dismissScaleAnimator.isRunning();
    }

    protected boolean isShowAnimRunning() {
        return showAlphaAnimator.isRunning() || showScaleAnimator.isRunning();
    }

    public void requestUpdateLayout() {
        // Measures now but posts the placement step to the view's message queue, so it runs on a
        // later main-thread turn.
        updateAndMeasureBubble();
        post(this::postLayoutUpdate);
    }

    /**
     * Same as requestUpdateLayout but done at once; unlike updateBubbleLayout it does not refresh
     * deco regions and never animates.
     */
    public void requestUpdateWithoutPost() {
        updateAndMeasureBubble();
        updateBubbleShowParams(false);
        // With a parent override the view places itself using the left-based X, without RTL
        // mirroring.
        if (parentWidthOverride != -1 || parentHeightOverride != -1) {
            setX(mBubblePopOffsetX);
            setY(mBubbleOffsetY);
        }
    }

    private void postLayoutUpdate() {
        updateBubbleShowParams(false);
        if (parentWidthOverride != -1 || parentHeightOverride != -1) {
            setX(mBubblePopOffsetX);
            setY(mBubbleOffsetY);
        }
    }

    public boolean isCanShowBubble() {
        // A point anchor is always showable; a view anchor must exist, be visible and be attached
        // to a window.
        if (isAnchorLocationSet) {
            return true;
        }
        if (mAnchorView == null || mAnchorView.getVisibility() != View.VISIBLE
                || !mAnchorView.isAttachedToWindow()) {
            HnLogger.error(TAG, "anchor view is null or view is gone,do not show bubble");
            return false;
        }
        return true;
    }

    /**
     * 根据动画进度更新气泡背景、阴影与子 View 的透明度
     *
     * @param alphaPercent 透明比例
     */
    protected void setBubbleAlpha(float alphaPercent) {
        // Scales the fill alpha by progress and, with blur on, by backgroundAlpha: default style,
        // progress 0.5 and no blur give 127, and the translucent style caps at 229. Shadow alpha
        // and every child's view alpha follow the same progress.
        int endAlpha;
        if (colorStyle == COLOR_STYLE_TRANSLUCENT) {
            endAlpha = TRANSLUCENT_ALPHA;
        } else {
            endAlpha = MAX_ALPHA;
        }
        float viewAlpha = (getBlurStatus() ? backgroundAlpha : 1.0f);
        int colorAlpha = (int) (endAlpha * alphaPercent * viewAlpha);
        if (colorAlpha >= endAlpha) {
            colorAlpha = endAlpha;
        }
        fillPaint.setAlpha(colorAlpha);
        // 更新阴影的alpha
        shadowPaint.setShadowLayer(mShadowElevation, mShadowOffsetX, mShadowOffsetY,
                (int) (shadowAlpha * alphaPercent) << ALPHA_SHIFT);
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).setAlpha(alphaPercent);
        }
    }

    /**
     * 按指定混合模式计算按压态颜色
     */
    private int blendColors(int mBubbleColor, int mClickEffectColor, PorterDuff.Mode mColorBlendMode) {
        // Composites the colors on a 1x1 bitmap, bubble first and click color over it, then draws
        // the bitmap onto itself through a transparent color filter in the chosen mode and reads
        // back that pixel.
        Paint bubblePaint = new Paint();
        Paint clickEffectPaint = new Paint();
        bubblePaint.setColor(mBubbleColor);
        bubblePaint.setStyle(Paint.Style.FILL);

        clickEffectPaint.setColor(mClickEffectColor);
        clickEffectPaint.setStyle(Paint.Style.FILL);

        Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawRect(0, 0, 1, 1, bubblePaint);
        canvas.drawRect(0, 0, 1, 1, clickEffectPaint);

        PorterDuffColorFilter cf = new PorterDuffColorFilter(Color.TRANSPARENT, mColorBlendMode);
        bubblePaint.setColorFilter(cf);
        canvas.drawBitmap(image, 0, 0, bubblePaint);

        return image.getPixel(0, 0);
    }

    /**
     * 扩大 view 在父 View 上的点击区域
     */
    private void expandTouchArea(final View view, final int top, final int bottom,
                                 final int left, final int right) {
        // Posted to the parent so the hit rect is read after layout; a parent holds one touch
        // delegate, so this replaces any earlier one there.
        if (view.getParent() instanceof View) {
            final View parent = (View) view.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    view.setEnabled(true);
                    view.getHitRect(rect);
                    rect.top -= top;
                    rect.bottom += bottom;
                    rect.left -= left;
                    rect.right += right;
                    TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                    parent.setTouchDelegate(touchDelegate);
                }
            });
        }
    }

    private void hideEmptyButtons() {
        // Buttons with empty text are hidden; a button with text is left as it is.
        if (firstButton != null && TextUtils.isEmpty(firstButton.getText())) {
            firstButton.setVisibility(GONE);
        }
        if (secondButton != null && TextUtils.isEmpty(secondButton.getText())) {
            secondButton.setVisibility(GONE);
        }
    }

    /**
     * Only at API level R and later. In rotations 0 and 2 the top inset is the largest of the
     * system window, status bar and cutout tops; in rotations 1 and 3 the cutout is ignored. The
     * bottom is always the navigation bar bottom, and left and right stay from the display safe
     * insets.
     */
    private void updateInsetsFromWindow(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
            Insets navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
            Insets cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout());
            Insets systemWindowInsets = insets.getSystemWindowInsets();
            int rotation = 0;
            if (context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    rotation = windowManager.getDefaultDisplay().getRotation();
                }
            }
            if (rotation != 0 && rotation != 2) {
                if (rotation == 1) {
                    screenSafeInsets[1] = Math.max(systemWindowInsets.top, statusBarInsets.top);
                    screenSafeInsets[3] = navigationBarInsets.bottom;
                } else if (rotation == 3) {
                    screenSafeInsets[1] = Math.max(systemWindowInsets.top, statusBarInsets.top);
                    screenSafeInsets[3] = navigationBarInsets.bottom;
                }
            } else {
                screenSafeInsets[1] = Math.max(systemWindowInsets.top,
                        Math.max(statusBarInsets.top, cutoutInsets.top));
                screenSafeInsets[3] = navigationBarInsets.bottom;
            }
        }
    }

    /**
     * Needs the fold flag, display mode 2 and deco mode 1 together; the display mode is queried by
     * reflection on every call.
     */
    private boolean isFoldDecoActive() {
        return isVerticalInwardFold() && getDisplayMode() == 2 && getDecoMode() == 1;
    }

    private boolean isVerticalInwardFold() {
        return verticalInwardFold;
    }

    /**
     * True on an active deco display when the anchor center is in the bottom band at rotations 0
     * and 1, or at rotations 2 and 3 when a bottom arrow's bubble would reach the top band, a top
     * arrow's anchor ends inside it, or a right-arrow bubble is taller than the band or its anchor
     * starts within it.
     */
    private boolean isBubbleInDecoArea() {
        if (isFoldDecoActive()) {
            if (anchorCenterY > displayHeight - getDecoHeight()) {
                if (screenRotation == 0 || screenRotation == 1) {
                    return true;
                }
            }
            if (arrowDirection == ArrowDirection.BOTTOM
                    && mAnchorRectF.top - arrowPointSpace - bubbleEdgeSpace - minHeight < getDecoHeight()) {
                if (screenRotation == 3 || screenRotation == 2) {
                    return true;
                }
            }
            if (arrowDirection == ArrowDirection.TOP && mAnchorRectF.bottom < getDecoHeight()) {
                if (screenRotation == 3 || screenRotation == 2) {
                    return true;
                }
            }
            if (arrowDirection == ArrowDirection.RIGHT) {
                if (screenRotation == 3 || screenRotation == 2) {
                    if (getMeasuredHeight() > getDecoHeight()) {
                        return true;
                    }
                    if (mAnchorRectF.top - bubbleEdgeSpace < getDecoHeight()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the region twice; with no region reported the empty rect gives 0, so the deco
     * subtractions have no effect.
     */
    private int getDecoHeight() {
        return getDecoRegion().bottom - getDecoRegion().top;
    }

    /**
     * Width of the deco region, 0 when no region is reported.
     */
    private int getDecoWidth() {
        return getDecoRegion().right - getDecoRegion().left;
    }

    /**
     * Any result that is not an Integer, null included, becomes -1, which never satisfies
     * isFoldDecoActive.
     */
    private int getDecoMode() {
        if (decoMode instanceof Integer) {
            return (Integer) decoMode;
        }
        HnLogger.error(TAG, "DecoMode is illegal.");
        return -1;
    }

    /**
     * Returns a new empty Rect when no region is reported, so callers can read its sides without
     * null checks.
     */
    private Rect getDecoRegion() {
        if (decoRegionRaw instanceof Rect) {
            return (Rect) decoRegionRaw;
        }
        HnLogger.error(TAG, "DecoMode is illegal.");
        return new Rect();
    }

    /**
     * Maps side 0 to the left inset, 1 to bottom, 2 to right and 3 to top; any other side gives 0,
     * and a missing inset rect gives -1.
     */
    private int getDecoSafeInset(int side) {
        if (decoSafeInsetRaw instanceof Rect) {
            Rect decoSafeInset = (Rect) decoSafeInsetRaw;
            int inset = 0;
            if (side == 0) {
                inset = decoSafeInset.left;
            } else if (side == 1) {
                inset = decoSafeInset.bottom;
            } else if (side == 2) {
                inset = decoSafeInset.right;
            } else if (side == 3) {
                inset = decoSafeInset.top;
            }
            return inset;
        }
        HnLogger.error(TAG, "DecoSafeInset is illegal.");
        return -1;
    }

    /**
     * Queries the fold manager on each call; a missing manager or a non-Integer result gives -1.
     */
    private int getDisplayMode() {
        if (foldScreenManager == null) {
            HnLogger.error(TAG, "mHwFoldScreenManagerEx is null.");
            return -1;
        }
        Object displayMode = HwReflectUtil.callMethod(foldScreenManager, DISPLAY_MODE_METHOD, null, null,
                FOLD_SCREEN_MANAGER_CLASS);
        if (displayMode instanceof Integer) {
            return (Integer) displayMode;
        }
        HnLogger.error(TAG, "DisplayMode can not instanceof Integer.");
        return -1;
    }

    @Override
    public int getAnimDuration() {
        return mAnimDuration;
    }

    protected boolean getBlurStatus() {
        return blurStatus;
    }

    protected void setBlurStatus(boolean blurStatus) {
        this.blurStatus = blurStatus;
    }

    protected HnBlurSwitch getBlurSwitch() {
        return blurSwitch;
    }

    public int getCutoutMode() {
        return cutoutMode;
    }

    public void setCutoutMode(int cutoutMode) {
        this.cutoutMode = cutoutMode;
    }

    /**
     * Also refreshes cutoutMode from the Activity window. From API level R the current window
     * bounds are used, otherwise display metrics; a null context gives 0.
     */
    protected int getDisplayHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (context instanceof Activity) {
            cutoutMode = ((Activity) context).getWindow().getAttributes().layoutInDisplayCutoutMode;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                return windowManager.getCurrentWindowMetrics().getBounds().height();
            }
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same sources as getDisplayHeight for the width, without touching cutoutMode.
     */
    protected int getDisplayWidth(Context context) {
        if (context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                return windowManager.getCurrentWindowMetrics().getBounds().width();
            }
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public String getHonorWidgetName() {
        return HnBubbleFrameLayout.class.getName();
    }

    /**
     * Rotation of the default display in quarter turns; 0 when there is no context or window
     * manager.
     */
    public int getScreenRotate(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                return windowManager.getDefaultDisplay().getRotation();
            }
        }
        return 0;
    }

    /**
     * Decodes mLayoutId, inflates the chosen layout into this view, sets the fill color for the
     * color style, then looks up child views by id; ids absent from that layout leave their fields
     * null. Nothing happens while mLayoutId is -1.
     */
    protected void inflateBubbleLayout() {
        if (mLayoutId != -1) {
            layoutFamily = mLayoutId & 0xf00;
            colorStyle = mLayoutId & 0xf0;
            layoutIndex = mLayoutId & LAYOUT_INDEX_MASK;
            View.inflate(context, HnBubbleStyle.LAYOUTS[layoutIndex], this);
            if (colorStyle == COLOR_STYLE_DEFAULT) {
                setBubbleColor(getResources().getColor(R.color.magic_color_tooltips_bg));
            } else if (colorStyle == COLOR_STYLE_DARK) {
                setBubbleColor(getResources().getColor(R.color.magic_color_tooltips_bg_dark));
            } else if (colorStyle == COLOR_STYLE_TRANSLUCENT) {
                setBubbleColor(getResources().getColor(R.color.magic_color_tooltips_bg_translucent));
            }
            messageView = (HwTextView) findViewById(R.id.hnbubble_message);
            titleView = (HwTextView) findViewById(R.id.hnbubble_title);
            imageView = (HwImageView) findViewById(R.id.hnbubble_image);
            firstButton = (HwButton) findViewById(R.id.hnbubble_first_button);
            secondButton = (HwButton) findViewById(R.id.hnbubble_second_button);
            buttonContainer = (LinearLayout) findViewById(R.id.hnbubble_button_container);
            textButtonContainer = (LinearLayout) findViewById(R.id.hnbubble_text_button_container);
            cancelButtonView = (HwImageView) findViewById(R.id.hnbubble_cancel_button);
            centerCompensateView = findViewById(R.id.hnbubble_center_compensate_view);
            buttonCompensateView = findViewById(R.id.hnbubble_button_compensate_view);
        }
    }

    /**
     * For an embedded activity the window shape decides, so 1200 by 1600 counts as portrait;
     * otherwise rotations 0 and 2 count as portrait.
     */
    public boolean isPortrait() {
        if (activityEmbedded) {
            return displayWidth <= displayHeight;
        }
        return screenRotation == 0 || screenRotation == 2;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Accepts the Bundle built by onSaveInstanceState: restores arrowOffset, defaulting to -1,
        // and hands the nested state to the superclass. A bad parcel is logged and the rest is
        // skipped; a non-Bundle state goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            try {
                if (bundle.containsKey(KEY_ARROW_POSITION)) {
                    arrowOffset = bundle.getInt(KEY_ARROW_POSITION, -1);
                }
                Parcelable superState = bundle.getParcelable(KEY_INSTANCE_STATE);
                if (superState != null) {
                    super.onRestoreInstanceState(superState);
                }
            } catch (BadParcelableException exception) {
                HnLogger.error(TAG, "Parcelable, onRestoreInstanceState error");
            }
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state and arrowOffset in one Bundle; a parcel error is logged and
        // the partly filled Bundle is still returned.
        Bundle bundle = new Bundle();
        try {
            bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());
            bundle.putInt(KEY_ARROW_POSITION, arrowOffset);
        } catch (BadParcelableException exception) {
            HnLogger.error(TAG, "Parcelable, onSaveInstanceState error");
        }
        return bundle;
    }

    public void setActivityIsEmbedded(boolean isEmbedded) {
        // Changes how isPortrait decides orientation on the next pass.
        activityEmbedded = isEmbedded;
    }

    public void setBlurGrade(int grade) {
        // Grades 100 to 107 inclusive create a new blur switch and re-apply the current blur
        // state; any other value only resets the grade to -1, leaving an existing switch in place.
        if (100 <= grade && grade <= 107) {
            blurGrade = grade;
            blurSwitch = new HnBlurSwitch(getContext(), this, blurGrade);
            isBlurGradeSet = true;
            setViewBlurEnable(getBlurStatus());
            return;
        }
        blurGrade = -1;
    }

    public HnBubbleFrameLayout setCancelButton(View.OnClickListener listener) {
        // Shows the cancel button with its listener and widens its touch area by hotRectPlus on
        // every side; ignored when the layout has none.
        if (cancelButtonView == null) {
            return this;
        }
        cancelButtonView.setVisibility(VISIBLE);
        cancelButtonView.setOnClickListener(listener);
        expandTouchArea(cancelButtonView, hotRectPlus, hotRectPlus, hotRectPlus, hotRectPlus);
        return this;
    }

    public void setClickEffectColor(int color) {
        // Used on the next setIsPressed call.
        clickEffectColor = color;
    }

    public void setColorBlendMode(PorterDuff.Mode mode) {
        // Used on the next pressed blend; has no effect while blur is on.
        colorBlendMode = mode;
    }

    /**
     * Returns early, leaving blurStatus unchanged, when the device lacks blur or the outline class
     * lacks setAlpha(float). Otherwise records the state, picks a night or day grade if none is
     * set, creates the switch once, and on enabling sets clipping and, without an explicit grade,
     * the mask color.
     */
    public void setViewBlurEnable(boolean enable) {
        if (!HnBlurSwitch.isDeviceBlurAbilityOn(getContext())) {
            return;
        }
        if (!HwReflectUtil.confirmMethodExsit("setAlpha", new Class[]{float.class},
                "com.hihonor.android.graphics.BlurOutlineEx")) {
            return;
        }
        setBlurStatus(enable);
        int uiMode = getContext().getResources().getConfiguration().uiMode;
        int nightMode = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (blurGrade == -1) {
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                blurGrade = 105;
            } else {
                blurGrade = 101;
            }
        }
        if (blurSwitch == null) {
            blurSwitch = new HnBlurSwitch(getContext(), this, blurGrade);
        }
        if (enable) {
            blurSwitch.setNeedClipToOutLine(false);
            blurSwitch.setBlurOnlyClip(true);
            if (!isBlurGradeSet) {
                blurSwitch.setCustomizeBlurMaskColor(context.getResources().getColor(R.color.magic_color_tooltips_bg));
            }
        }
        blurSwitch.setViewBlurEnable(enable);
        setColorContrastEnhance(enable);
    }

    /**
     * Applies the same contrast setting to title, message, cancel button and image, skipping any
     * the layout lacks.
     */
    private void setColorContrastEnhance(boolean enable) {
        if (blurSwitch == null) {
            return;
        }
        if (titleView != null) {
            blurSwitch.setColorContrastEnhance(titleView, enable);
        }
        if (messageView != null) {
            blurSwitch.setColorContrastEnhance(messageView, enable);
        }
        if (cancelButtonView != null) {
            blurSwitch.setColorContrastEnhance(cancelButtonView, enable);
        }
        if (imageView != null) {
            blurSwitch.setColorContrastEnhance(imageView, enable);
        }
    }

    @Override
    public HnBubbleFrameLayout setDefaultWidth(int width) {
        // Used as an exact width on the next computeBubbleBounds when it lies strictly between the
        // minimum and the clamped width.
        defaultWidth = width;
        return this;
    }

    @Override
    public HnBubbleFrameLayout setMaxWidth(int width) {
        // Applied by clampBubbleWidth on the next measure; a value of 0 or below disables the cap.
        maxWidth = width;
        return this;
    }

    public void setBlurPaintPercentage(float percentage) {
    }

    public void setBluredPressPaintPercentage(float percentage) {
    }
}
