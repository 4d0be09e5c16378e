/*
 * Hosts a blurred top container, a blurred bottom container, an optional mask container and one
 * content view, and pads the content's scrollable views so their items scroll under both bars.
 * Children are sorted by type in instantiateChild as they are added. Once both containers exist,
 * they are bound to one HnBlurController, or to two when the layout is not single-scrollable, and
 * those controllers hold the blur state. Window insets arrive through a listener on the activity's
 * decor view and become per-side avoidance values in BlurInsetsHolder. Those values are applied as
 * padding on the next measure, and onLayout then re-scrolls the list so the first visible item
 * stays in place.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnblurbasepattern.R;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnBlurHeaderFrameLayoutListener;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnSearchCeilingListener;
import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: The base pattern of the bature for blur
 * <p>
 */
public class HnBlurBasePattern extends ViewGroup {
    /**
     * Rotation codes compared against HnPatternHelper.getScreenRotate in updateInsetsForRotation
     * and updateBlurInsets. Code 3 is handled like landscape, except that the cutout inset is
     * added on the right side instead of the left.
     */
    private static final int BOTTOM_ROTATION_SIDE = 3;

    private static final int LANDSCAPE_ROTATION = 1;

    private static final int UPSIDE_DOWN_ROTATION = 2;

    public static final float CONTENT_HEADER_TRANSLATION_Z = 0.01f;

    public static final int DEFAULT_TYPE = 0;

    /**
     * Values of mShowStatusBarMode. In rotations 1 and 3, STATUS_MODE_SHOW takes the larger of the
     * system-window and status-bar top insets, SCREEN_MODE_TWO forces the top inset to 0, and this
     * default keeps the plain system-window top.
     */
    private static final int DEFAULT_STATUS_MODE = 0;

    private static final int STATUS_MODE_SHOW = 1;

    /**
     * Alpha used for both the top and bottom mask colors when the style does not set
     * hnTopMaskColorAlpha or hnBottomMaskColorAlpha.
     */
    private static final float DEFAULT_MASK_ALPHA = 0.82f;

    /**
     * Window modes compared against getWindowMode results. isSupportedWindowMode returns true only
     * for a valid mode that equals neither of these two, and isSplitWindow returns true only when
     * the mode equals FREEFORM_WINDOW_MODE.
     */
    private static final int FREEFORM_WINDOW_MODE = 102;

    private static final int SPLIT_WINDOW_MODE = 105;

    /**
     * Returned by getWindowMode when no mode can be read. As -1 it also marks
     * mScrollableViewPaddingTop as unset, so the top padding is derived from the top container's
     * measured height.
     */
    public static final int INVALID_VALUE = -1;

    private static final String ACTIVITY_CLASS_NAME = "android.app.Activity";

    /**
     * Class and method resolved by name in getWindowMode. The method is called with no receiver
     * and with the Activity as its only argument, and it is expected to return an Integer.
     */
    private static final String ACTIVITY_MANAGER_EX_CLASS_NAME = "com.hihonor.android.app.ActivityManagerEx";

    private static final String GET_ACTIVITY_WINDOW_MODE_METHOD = "getActivityWindowMode";

    /**
     * mPatternType value that collapses the top container to 0x0 in onMeasure, keeps each
     * scrollable view's own top padding, and turns off the anchor-based scroll correction.
     */
    public static final int LARGE_TITLE_TYPE = 1;

    private static final String TAG = "HnBlurBasePattern";

    private static final int PORTRAIT_ROTATION = 0;  // 不需要旋转。    实际角度：0

    private static final int SCREEN_MODE_DEFAULT = 0;

    /**
     * Written by setShowStatusBarLandscape: true stores 1, which equals STATUS_MODE_SHOW, and
     * false stores 2. After either call the default mode 0 cannot be restored.
     */
    private static final int SCREEN_MODE_ONE = 1;
    private static final int SCREEN_MODE_TWO = 2;
    /**
     * Either DEFAULT_TYPE or LARGE_TITLE_TYPE. onMeasure, setViewPaddingParams and the anchor
     * logic branch on it.
     */
    protected int mPatternType = 0;
    boolean mIgnoreNullScrollView;
    protected HnBlurCallBack mBlurCallBack;

    /**
     * Set to true when the caller fixes the blur state, through setApplyUserBlurState or the
     * posted setBlurred. While mIsSetBlurState is true, updateCountableBlurStates leaves the
     * containers' counts untouched. setScrollableView clears all three flags.
     */
    protected boolean mIsSetBlurState;

    protected boolean mIsSetTopBlurState;

    protected boolean mIsSetBottomBlurState;
    protected HnWebViewBlurCallBack mWebViewBlurCallBack;
    private int mBlurType;
    private int mDefaultBlurType;
    private boolean mBlurEnabled;
    private boolean mBottomUseTransparentNav;
    /**
     * Read once from attributes, before createBlurControllers runs. When it is true,
     * mSecondBlurController stays null and setScrollableViews returns at once, which is why the
     * second controller is null-checked elsewhere.
     */
    private boolean mIsSingleScrollable;
    private boolean mForbidDrawTopDivider;
    /**
     * -1 means the top padding of scrollable views follows the top container's measured height.
     * Any other value is used as is and is also passed to the controller as its top height.
     */
    private int mScrollableViewPaddingTop = -1;
    /**
     * -1 means the bottom padding of scrollable views follows the bottom container's measured
     * height. Otherwise this fixed value is used.
     */
    private int mScrollableViewPaddingBottom = -1;
    /**
     * Key into mFragmentInfoMap that selects the current content header. It is changed by
     * setCurFragmentPosition, or by the content_header_id tag of a newly set scrollable view.
     */
    private int mCurFragmentPosition = 0;
    /**
     * Only read in the landscape and rotation-3 branches when the top inset is computed.
     */
    private int mShowStatusBarMode = DEFAULT_STATUS_MODE;
    /**
     * Created on the first add. Null entries are skipped when notifying, and removal is by object
     * equality.
     */
    private List<HnBlurHeaderFrameLayoutListener> mBlurHeaderListeners;
    private HnContainerMeasuredCallBack mContainerMeasuredCallBack;
    private boolean mAvoidSplitBar = false;
    private boolean mNeedAvoidHorizontal = true;
    private boolean mNeedAvoidHorizontalWhenSplit = true;
    private boolean mNeedAvoidVertical = true;
    private boolean mAvoidLeft = true;
    private boolean mAvoidTop = true;
    private boolean mAvoidRight = true;
    private boolean mAvoidBottom = true;
    private boolean mManualBottomPadding = false;
    private boolean mMaskAvoidTopContainer = false;
    private boolean mMaskAvoidBottomContainer = false;
    /**
     * Makes the top container keep its own top padding instead of the inset. computeAroundPadding
     * resets it to false on every inset dispatch, so it must be set again after insets arrive to
     * have any effect.
     */
    private boolean mEnableTopContainerOriginPadding = false;
    private boolean mAvoidWaterfall = true;
    private boolean mScrollBarNeedAvoidRight = true;
    private boolean mChildContrastEnhance;

    private BottomInsetsHeightCallback mBottomInsetsHeightCallback;
    private Context mContext;
    private HnBlurController mBlurController;
    private HnBlurController mSecondBlurController;
    private View mScrollableView;// can be a scroller view
    private View mSecondScrollableView;// can be a scroller view
    private View mContentView;

    private View mPaddingContentView;

    private View mPaddingView;//the view which need adjust top padding.
    private View mScrollbarView;//the view which need adjust right margin.

    private float mTopCornerRadius;
    private float mBottomCornerRadius;
    private Drawable mBlurDivider;
    private int mTopBlurMaskColor;
    private float mTopMaskColorAlpha;
    private int mBottomBlurMaskColor;
    private float mBottomMaskColorAlpha;
    /**
     * Read once at construction. They are used only while mBlurInsets is null, as the top and
     * bottom container padding when vertical avoidance is on.
     */
    private int mStatusBarHeight;
    private int mNavigationBarHeight;

    /**
     * Last effective insets. syncBlurRectFromInsets compares against it so that requestLayout runs
     * only when an inset actually changes.
     */
    private Rect mBlurRect;
    private BottomBlurStateHelper mNavBarHelper;

    private Rect mDividerRect = new Rect();
    /**
     * Maps a drawing pass to a child index: key 0 is the content, 1 the bottom container, 2 the
     * top container and 3 the mask. So content is drawn first and the mask last, whatever order
     * the children were added in. Indices are captured when each child is added.
     */
    private Map<Integer, Integer> mChildDrawingOrderMap = new HashMap<Integer, Integer>();
    /**
     * Fragment or header id to HnBlurFragmentInfo. Entries come from addFragmentContentHeaderInfo,
     * and the map is cleared in onDetachedFromWindow, so headers must be registered again after
     * reattaching.
     */
    private Map<Integer, HnBlurFragmentInfo> mFragmentInfoMap = new HashMap<Integer, HnBlurFragmentInfo>();

    private View mAnchorView;//saved anchor item view.
    private int mAnchorPosition;//the adapter position of anchor view.
    private int mAnchorChildTop;//the childtop of anchor item view.

    /**
     * Top padding of mScrollableView before the first adjustment, and the latest one applied.
     * Their difference is the distance the list is shifted in setScrollableViewPosition.
     */
    private int mOriginalScrollablePaddingTop;
    private int mLastScrollablePaddingTop;
    /**
     * Size accumulators reset at the start of each onMeasure. measureChildView raises them to the
     * largest child plus margins.
     */
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    private int mMeasuredState;

    /**
     * Null until registerInsetsListener or computeAroundPadding creates it. While it is null, the
     * padding updates fall back to each view's existing padding and to the status and navigation
     * bar heights.
     */
    private BlurInsetsHolder mBlurInsets;

    /**
     * When true, the content view's left and right padding are forced to 0 regardless of insets.
     */
    private boolean mClearContentViewPaddingH = false;

    /**
     * The final padding of ScrollView has been adjusted.
     */
    private boolean mIsAdjustScrollableViewPosition = false;
    /**
     * Read from attributes before registerInsetsListener runs. When false, no decor-view listener
     * is installed and insets reach this view only if computeAroundPadding is called directly.
     */
    private boolean mEnableWindowInsetsListener = true;

    private boolean mSearchViewAutoHide = false;
    private boolean mEnableScrollAdjust = true;
    private View mCurContentHeader;
    private HnBlurTopContainer mTopContainer;
    private HnBlurBottomContainer mBottomContainer;
    private HnBlurMaskContainer mMaskContainer;
    private LayoutInflater mLayoutInflater;

    /**
     * Construction method of HnBlurBasePattern
     *
     * @param context is the context of this view
     */
    public HnBlurBasePattern(Context context) {
        this(context, null);
    }

    /**
     * Construction method of HnBlurBasePattern
     *
     * @param context is the context of this view
     * @param attrs is the parameters of the view
     */
    public HnBlurBasePattern(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBlurBasePatternStyle);
    }

    /**
     * Construction method of HnBlurBasePattern
     *
     * @param context is the context of this view
     * @param attrs is the parameters of the view
     * @param defStyleAttr is the default style
     */
    public HnBlurBasePattern(Context context, AttributeSet attrs, int defStyleAttr) {
        // Order matters here. initAttributes sets mContext and mIsSingleScrollable, which
        // registerInsetsListener and createBlurControllers then read.
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        registerInsetsListener();
        mLayoutInflater = LayoutInflater.from(context);
        createBlurControllers();
    }

    /**
     * updateTransparentNav
     *
     * @param useTransparentNav 是否透明底部导航条
     */
    public void useTransparentNav(boolean useTransparentNav) {
        // mNavBarHelper comes from the bottom container, so this call has no effect before an
        // HnBlurBottomContainer has been added.
        if (mNavBarHelper != null) {
            mNavBarHelper.updateTransparentNav(this, useTransparentNav);
        }
    }

    /**
     * Builds an instance from the class name HwWidgetInstantiator picks for the device type. It
     * returns null when the created object is not an HnBlurBasePattern.
     */
    public static HnBlurBasePattern instantiate(Context context) {
        int currentType = HwWidgetInstantiator.getCurrentType(context, 1, 1);
        String className = HwWidgetInstantiator.getDeviceClassName(context, HnBlurBasePattern.class, currentType);
        Object instance = HwWidgetInstantiator.instantiate(context, className, HnBlurBasePattern.class);
        if (instance instanceof HnBlurBasePattern) {
            return (HnBlurBasePattern) instance;
        }
        return null;
    }

    /**
     * applyBlurEnabled
     *
     * @param blurEnabled 底部是否模糊
     * @param refresh 是否刷新
     */
    void applyBlurEnabled(boolean blurEnabled, boolean refresh) {
        // With refresh false, applyBottomBlurEnabled is asked not to refresh immediately. Nothing
        // happens before the controller exists.
        if (mBlurController != null) {
            mBlurController.applyBottomBlurEnabled(blurEnabled, refresh);
        }
    }

    /**
     * 更新底部container的padding
     */
    private void updateBottomContainerPadding() {
        // Builds the bottom container padding. The top padding is always kept. With insets, left,
        // right and bottom come from the per-side avoidance values. Without insets, the existing
        // left and right are kept and the bottom is the navigation bar height when vertical
        // avoidance is on. mManualBottomPadding then restores the container's own bottom padding
        // in both cases.
        Rect bottomContainerPadding = new Rect();
        if (mBottomContainer == null) {
            HnLogger.warning(TAG, "setBottomContainerPadding," + "mBottomContainer is null.");
            return;
        }
        bottomContainerPadding.top = mBottomContainer.getPaddingTop();

        if (mBlurInsets != null) {
            bottomContainerPadding.left = mBlurInsets.getLeftInset();
            bottomContainerPadding.right = mBlurInsets.getRightInset();
            bottomContainerPadding.bottom = mBlurInsets.getBottomInset();
        } else {
            bottomContainerPadding.left = mBottomContainer.getPaddingLeft();
            bottomContainerPadding.right = mBottomContainer.getPaddingRight();
            if (mNeedAvoidVertical) {
                bottomContainerPadding.bottom = mNavigationBarHeight;
            } else {
                bottomContainerPadding.bottom = mBottomContainer.getPaddingBottom();
            }
        }

        if (mManualBottomPadding) {
            bottomContainerPadding.bottom = mBottomContainer.getPaddingBottom();
        }

        // setPadding is called only when HnPatternHelper reports a difference, so repeated
        // measures with the same insets do not reset the padding.
        if (HnPatternHelper.checkPaddingChanged(mBottomContainer, bottomContainerPadding.left, bottomContainerPadding.top, bottomContainerPadding.right, bottomContainerPadding.bottom)) {
            mBottomContainer.setPadding(bottomContainerPadding.left, bottomContainerPadding.top,
                    bottomContainerPadding.right, bottomContainerPadding.bottom);
        }
        HnPatternHelper.printDebugLog(TAG, "BottomContainer:"
                + "paddingLeft:" + bottomContainerPadding.left
                + "paddingTop:" + bottomContainerPadding.top
                + "paddingRight:" + bottomContainerPadding.right
                + "paddingBottom:" + bottomContainerPadding.bottom);
    }

    /**
     * 更新contentview的padding
     */
    private void updateContentViewPadding() {
        // The content view keeps its own top and bottom padding and only takes horizontal insets.
        // For example, a left cutout inset of 80 gives paddingLeft 80 unless
        // mClearContentViewPaddingH forces 0.
        Rect contentViewPadding = new Rect();
        if (mPaddingContentView == null) {
            HnLogger.warning(TAG, "setContentViewPadding," + "mPaddingContentView is null.");
            return;
        }
        contentViewPadding.top = mPaddingContentView.getPaddingTop();
        contentViewPadding.bottom = mPaddingContentView.getPaddingBottom();

        if (mBlurInsets != null) {
            contentViewPadding.left = mBlurInsets.getLeftInset();
            contentViewPadding.right = mBlurInsets.getRightInset();
        } else {
            contentViewPadding.left = mPaddingContentView.getPaddingLeft();
            contentViewPadding.right = mPaddingContentView.getPaddingRight();
        }

        if (mClearContentViewPaddingH) {
            contentViewPadding.left = 0;
            contentViewPadding.right = 0;
        }
        if (HnPatternHelper.checkPaddingChanged(mPaddingContentView, contentViewPadding.left, contentViewPadding.top, contentViewPadding.right, contentViewPadding.bottom)) {
            mPaddingContentView.setPadding(contentViewPadding.left, contentViewPadding.top,
                    contentViewPadding.right, contentViewPadding.bottom);
        }
        HnPatternHelper.printDebugLog(TAG, "ContentView:"
                + "paddingLeft:" + contentViewPadding.left
                + "paddingTop:" + contentViewPadding.top
                + "paddingRight:" + contentViewPadding.right
                + "paddingBottom:" + contentViewPadding.bottom);
    }

    /**
     * Update top padding
     */
    private void updateTopContainerPadding() {
        // The top container keeps its bottom padding. Its top is the top inset, or its own padding
        // when mEnableTopContainerOriginPadding is set. Without insets, the top is the status bar
        // height when vertical avoidance is on.
        Rect topContainerPadding = new Rect();
        if (mTopContainer == null) {
            HnLogger.warning(TAG, "setTopContainerPadding," + "mTopContainer is null.");
            return;
        }
        topContainerPadding.bottom = mTopContainer.getPaddingBottom();

        if (mBlurInsets != null) {
            topContainerPadding.left = mBlurInsets.getLeftInset();
            if (mEnableTopContainerOriginPadding) {
                topContainerPadding.top = mTopContainer.getPaddingTop();
            } else {
                topContainerPadding.top = mBlurInsets.getTopInset();
            }
            topContainerPadding.right = mBlurInsets.getRightInset();
        } else {
            topContainerPadding.left = mTopContainer.getPaddingLeft();
            if (mNeedAvoidVertical) {
                topContainerPadding.top = mStatusBarHeight;
            } else {
                topContainerPadding.top = mTopContainer.getPaddingTop();
            }
            topContainerPadding.right = mTopContainer.getPaddingRight();
        }

        if (HnPatternHelper.checkPaddingChanged(mTopContainer, topContainerPadding.left, topContainerPadding.top, topContainerPadding.right, topContainerPadding.bottom)) {
            mTopContainer.setPadding(topContainerPadding.left, topContainerPadding.top,
                    topContainerPadding.right, topContainerPadding.bottom);
        }
        HnPatternHelper.printDebugLog(TAG, "TopContainer:"
                + "paddingLeft:" + topContainerPadding.left
                + "paddingTop:" + topContainerPadding.top
                + "paddingRight:" + topContainerPadding.right
                + "paddingBottom:" + topContainerPadding.bottom);
    }

    private void updateCountableBlurStates() {
        // Recomputes the count-style blur state of both containers from zero, adding each
        // controller's top and bottom state as ints. For example, two controllers that both report
        // top state 1 leave mCountableBlurState at 2. This is skipped while the caller fixes the
        // blur state.
        if (mIsSetBlurState) {
            return;
        }
        mTopContainer.mCountableBlurState = 0;
        mBottomContainer.mCountableBlurState = 0;

        mBlurController.updateContainerBlurState();
        mBlurController.updateControllerParams();
        // update params
        mTopContainer.mCountableBlurState = mTopContainer.mCountableBlurState + mBlurController.mTopBlurStateAsInt;
        mBottomContainer.mCountableBlurState = mBottomContainer.mCountableBlurState + mBlurController.mBottomBlurStateAsInt;

        if (mSecondBlurController != null) {
            mSecondBlurController.updateContainerBlurState();
            mSecondBlurController.updateControllerParams();
            // update params
            mTopContainer.mCountableBlurState = mTopContainer.mCountableBlurState + mSecondBlurController.mTopBlurStateAsInt;
            mBottomContainer.mCountableBlurState = mBottomContainer.mCountableBlurState + mSecondBlurController.mBottomBlurStateAsInt;
        }
    }

    private void setClipToPaddingInner(View scrollableView) {
        if (scrollableView instanceof ViewGroup) {
            // With transparent gesture navigation outside a theme package, clipping to padding is
            // turned off so content shows under the bar. Otherwise the view clips only when
            // neither blur is enabled nor the device blur ability is on.
            if (mBottomUseTransparentNav && BottomBlurStateHelper.isGestureNavEnabled(mContext) && !HnBlurSwitch.isPackageInTheme(mContext.getResources(), mContext.getPackageName())) {
                ((ViewGroup) scrollableView).setClipToPadding(false);
            } else {
                boolean isNeedSetFalse = isBlurEnabled() || HnBlurSwitch.isDeviceBlurAbilityOn(mContext);
                ((ViewGroup) scrollableView).setClipToPadding(!isNeedSetFalse);
            }
        }
    }

    protected boolean isCurHasContentHeader() {
        // True when the current fragment position has a registered info entry that reports a
        // fragment header view.
        return (getCurContentHeader() != null);
    }

    protected View getCurContentHeader() {
        return getContentHeader(mCurFragmentPosition);
    }

    /**
     * 记录当前contentheader的blur状态
     *
     * @param isBlur 是否设置了blur状态
     */
    protected void recordCurHeaderBlurStatus(boolean isBlur) {
        // Does nothing when the current position has no entry. The flag is read back through
        // getHeaderBlurStatus.
        if (mFragmentInfoMap != null && mFragmentInfoMap.containsKey(mCurFragmentPosition)) {
            HnBlurFragmentInfo info = mFragmentInfoMap.get(mCurFragmentPosition);
            if (info == null) {
                return;
            }
            info.setBlur(isBlur);
        }
    }

    /**
     * invalidateDivider
     */
    protected void invalidateDivider() {
        // Invalidates the strip just below the current header, as tall as the divider drawable:
        // the tagged content header, or else the top container. This is the same area
        // drawTopDivider paints, without its horizontal inset.
        View currentContentHeader = getContentHeaderFromViewTag(mScrollableView);
        if (currentContentHeader == null) {
            currentContentHeader = mTopContainer;
        }
        invalidate(currentContentHeader.getLeft(), currentContentHeader.getBottom(), currentContentHeader.getRight(), currentContentHeader.getBottom() + mBlurDivider.getIntrinsicHeight());
        mBottomContainer.invalidateDivider();
    }

    /**
     * 设置设设定当前scrollableview的position
     *
     * @param currentScrollable (ListView,RecyclerView)
     */
    private void setScrollableViewPosition(View currentScrollable) {
        // Runs from onLayout after the scrollable view's top padding changed. The flag is cleared
        // first, so each padding change is corrected at most once.
        HnLogger.info(TAG, "mIsSearchViewAutoHide = " + mSearchViewAutoHide);
        mIsAdjustScrollableViewPosition = false;

        // An anchor whose adapter position is at or beyond the item count is out of date, so the
        // method returns without scrolling. A ListView with no adapter also returns early.
        if (currentScrollable instanceof ListView) {
            ListView listView = (ListView) currentScrollable;
            if (listView.getAdapter() == null) {
                return;
            }
            int count = listView.getAdapter().getCount();
            if ((mAnchorView != null) && listView.indexOfChild(mAnchorView) != -1) {
                int postion = listView.getPositionForView(mAnchorView);
                if (postion >= count) {
                    HnLogger.error(TAG, "positionForView = " + postion + " listviewCount = " + count + " The position of anchor view is greater than itemcount");
                    return;
                }
            }
        } else if (currentScrollable instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) currentScrollable;
            if ((mAnchorView != null) && recyclerView.indexOfChild(mAnchorView) != -1) {
                RecyclerView.ViewHolder rvPosition = recyclerView.getChildViewHolder(mAnchorView);
                if (rvPosition != null) {
                    int adapterPosition = rvPosition.getAdapterPosition();
                    if (recyclerView.getAdapter() == null) {
                        return;
                    }
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    if (adapterPosition >= itemCount) {
                        HnLogger.error(TAG, "rvPosition = " + adapterPosition + " itemCount = " + itemCount + " The position of anchor view is greater than itemcount");
                        return;
                    }
                }
            }
        }
        // Example: padding top went from 0 to 240 with the anchor still at top 20, so the delta is
        // 240 and the list is moved by 240. If the anchor already moved to 260, the correction is
        // 0. Auto-hiding search views skip this step.
        if (!mSearchViewAutoHide) {
            /* saved the current record anchor child position */
            int deltaDistance = mLastScrollablePaddingTop - mOriginalScrollablePaddingTop;
            int finalScroll = calculateAnchorDelta(deltaDistance);
            HnPatternHelper.adjustScrollableViewPosition(currentScrollable, finalScroll);
        }
    }

    /**
     * add list listener
     *
     * @param listener current status click listener
     */
    public void addBlurHeaderFrameLayoutListener(HnBlurHeaderFrameLayoutListener listener) {

        // The list is created on the first add. The same listener can be added more than once.
        if (mBlurHeaderListeners == null) {
            mBlurHeaderListeners = new ArrayList<>();
        }
        mBlurHeaderListeners.add(listener);
    }

    /**
     * 向底部container添加view
     *
     * @param view 添加的view
     */
    public void addBottomView(View view) {
        // Requires the bottom container to have been added already.
        mBottomContainer.addView(view);
    }

    /**
     * 当使用headerholder来关联fragment时，会调用该函数
     *
     * @param position 需要记录的position，一般为fragment或header的id
     * @param blurArea 需要关联的view
     */
    public void addFragmentContentHeaderInfo(int position, View blurArea) {
        // A later call with the same position replaces the earlier header.
        if (mFragmentInfoMap != null) {
            HnPatternHelper.printDebugLog(TAG, "addFragmentContentHeaderInfo position=" + position + ", blurArea=" + blurArea);
            mFragmentInfoMap.put(position, new HnBlurFragmentInfo(position, blurArea));
        }
    }

    public void addTopView(View view) {
        mTopContainer.addView(view);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Converts foreign params to this class's LayoutParams before adding, so the casts in
        // onLayout and measureChildView cannot fail.
        super.addView(child, index, !(params instanceof HnBlurBasePattern.LayoutParams) ? generateLayoutParams(params) : params);
        // Runs after the child is attached, so indexOfChild in instantiateChild finds it.
        instantiateChild(child);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof HnBlurBasePattern.LayoutParams;
    }

    public void clearBottomView() {
        // Only clears when there are children, which avoids a needless removeAllViews.
        if (mBottomContainer.getChildCount() != 0) {
            mBottomContainer.removeAllViews();
        }
    }

    public void clearTopView() {
        if (mTopContainer.getChildCount() != 0) {
            mTopContainer.removeAllViews();
        }
    }

    /**
     * computeAroundPadding
     *
     * @param windowInsets 加载blurview的activity的window windowinsets
     */
    public void computeAroundPadding(WindowInsets windowInsets) {
        // Turns the window insets into per-side values in mBlurInsets, applies the split-bar
        // adjustment, updates mBlurRect and notifies header listeners. The stored values are
        // applied to padding on the next measure.
        mEnableTopContainerOriginPadding = false;
        int screenRotate = HnPatternHelper.getScreenRotate(mContext);
        if (mBlurInsets == null) {
            mBlurInsets = new BlurInsetsHolder();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets stableInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
            Insets naviBarInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
            Insets cutOutInsets = windowInsets.getInsets(WindowInsets.Type.displayCutout());
            Insets ime = windowInsets.getInsets(WindowInsets.Type.ime());
            Insets systemWindowInsets = windowInsets.getSystemWindowInsets();
            // Keyboard height is the IME inset minus the navigation bar, floored at 0. Example:
            // IME bottom 900 and nav 120 give keyboard 780 and total 900. With the IME hidden, IME
            // bottom 0 gives keyboard 0 and total 120.
            if (mBottomInsetsHeightCallback != null) {
                int navigationBarHeight = naviBarInsets.bottom;
                int insetsBottom = ime.bottom;
                int keyboardHeight = Math.max(0, insetsBottom - navigationBarHeight);
                HnPatternHelper.printDebugLog(TAG, "navigationBarHeight = " + navigationBarHeight + ", insetsBottom = " + insetsBottom + ", keyboardHeight = " + keyboardHeight);
                mBottomInsetsHeightCallback.onNavigationHeightReceived(navigationBarHeight);
                mBottomInsetsHeightCallback.onKeyboardHeightReceived(keyboardHeight);
                mBottomInsetsHeightCallback.onTotalBottomHeightReceived(navigationBarHeight + keyboardHeight);
            }
            HnPatternHelper.printDebugLog(TAG, "SDK version >= R, computeAroundPadding"
                    + ", screenRotate = " + screenRotate + ", naviBarInsets = " + naviBarInsets
                    + ", cutOutInsets = " + cutOutInsets + ", statusInsets = " + windowInsets.getInsets(WindowInsets.Type.statusBars())
                    + ", SystemWindowInsets = " + systemWindowInsets + ", windowInsets = " + windowInsets
                    + ", getStatusBarHeight = " + HnPatternHelper.getStatusBarHeight(mContext));

            updateInsetsForRotation(screenRotate, stableInsets, naviBarInsets, cutOutInsets, systemWindowInsets, windowInsets);
        } else {
            // Before API R there are no typed insets, so the system window insets are used for
            // every side and the keyboard height is always reported as 0.
            int left = windowInsets.getSystemWindowInsetLeft();
            int top = windowInsets.getSystemWindowInsetTop();
            int right = windowInsets.getSystemWindowInsetRight();
            int bottom = windowInsets.getSystemWindowInsetBottom();
            if (mBottomInsetsHeightCallback != null) {
                HnPatternHelper.printDebugLog(TAG, "navigationBarHeight = " + bottom + ", keyboardHeight = 0");
                mBottomInsetsHeightCallback.onNavigationHeightReceived(bottom);
                mBottomInsetsHeightCallback.onKeyboardHeightReceived(0);
                mBottomInsetsHeightCallback.onTotalBottomHeightReceived(bottom + 0);
            }
            HnPatternHelper.printDebugLog(TAG, "SDK version < R, computeAroundPadding"
                    + ", screenRotate:" + screenRotate
                    + ", left = " + left + ", top = " + top + ", right = " + right + ", bottom = " + bottom);
            updateBlurInsets(screenRotate, left, top, right, bottom);
        }
        // Order: the split-bar top adjustment must happen before syncBlurRectFromInsets, so that
        // the layout request and the listeners see the final top value.
        adjustStatusBarInset();
        syncBlurRectFromInsets();
        notifyAroundPaddingChange();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Children are drawn first, so the divider is painted over them. With two controllers,
        // either one asking for the divider is enough, unless drawing is forbidden.
        super.dispatchDraw(canvas);
        if (mBlurController == null) {
            return;
        }
        if (null == mSecondBlurController) {
            if (mBlurController.isDrawTopDivider() && (!mForbidDrawTopDivider)) {
                drawTopDivider(canvas);
            }
        } else {
            if (mBlurController.isDrawTopDivider() && (!mForbidDrawTopDivider) || mSecondBlurController.isDrawTopDivider() && (!mForbidDrawTopDivider)) {
                drawTopDivider(canvas);
            }
        }
    }

    /**
     * 获取bordercontroller
     *
     * @return 返回controller
     */
    HnBlurController getBlurController() {
        // Package-private access for helpers that drive the primary controller directly.
        return mBlurController;
    }

    public int getBlurType() {
        // Reads from the controller, not from mBlurType, so it reflects later setBlurType calls.
        return mBlurController.getBlurType();
    }

    public int getBottomContainerHeight() {
        return mBottomContainer.getMeasuredHeight();
    }

    public BottomInsetsHeightCallback getBottomInsetsHeightCallback() {
        return mBottomInsetsHeightCallback;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Consulted only because initAttributes enables child drawing order. Passes without an
        // entry in the map fall back to the default order.
        if ((mChildDrawingOrderMap != null) && mChildDrawingOrderMap.containsKey(i)) {
            return mChildDrawingOrderMap.get(i);
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    /**
     * 根据position得到一个headerView
     *
     * @param position 传入的id
     * @return headerview
     */
    public View getContentHeader(int position) {
        // Returns null when the position is unknown, the entry is null, or the entry does not
        // report a fragment header view.
        if (mFragmentInfoMap != null && mFragmentInfoMap.containsKey(position)) {
            HnBlurFragmentInfo info = mFragmentInfoMap.get(position);
            if (info != null && info.isFragmentHeadView()) {
                return info.getBlurArea();
            }
        }
        return null;
    }

    /**
     * 通过滑动的listview or recyclerview中的itemview View.tag语句获取当前的headerview
     *
     * @param view item
     * @return contentheaderview
     */
    public View getContentHeaderFromViewTag(View view) {
        // The tag must hold an Integer position, because it is cast directly. A missing tag or a
        // null view gives null.
        if (view == null) {
            return null;
        } else if (view.getTag(R.id.content_header_id) != null) {
            return getContentHeader((Integer) view.getTag(R.id.content_header_id));
        } else {
            return null;
        }
    }

    public boolean getHeaderBlurStatus(int position) {
        // Unknown positions and null entries both read as not blurred.
        if (mFragmentInfoMap != null && mFragmentInfoMap.containsKey(position)) {
            HnBlurFragmentInfo info = mFragmentInfoMap.get(position);
            if (info == null) {
                return false;
            }
            return info.isBlur();
        }
        return false;
    }

    public String getHonorWidgetName() {
        return HnBlurBasePattern.class.getName();
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public int getPatternType() {
        return mPatternType;
    }

    public View getScrollableView() {
        return mScrollableView;
    }

    public int getScrollableViewPaddingBottom() {
        return mScrollableViewPaddingBottom;
    }

    public boolean getSearchViewAutoHide() {
        return mSearchViewAutoHide;
    }

    /**
     * 获取bodercontroller2
     *
     * @return 返回controller2
     */
    HnBlurController getSecondBlurController() {
        return mSecondBlurController;
    }

    public View getTopContainer() {
        return mTopContainer;
    }

    public int getTopContainerHeight() {
        return mTopContainer.getMeasuredHeight();
    }

    public HnWebViewBlurCallBack getWebViewBlurCallBack() {
        return mWebViewBlurCallBack;
    }

    protected void instantiateChild(View child) {
        // Each container type replaces the reference it feeds. Any other child becomes the content
        // view, and it also becomes the padding target when none was set. The drawing-order slot
        // records the child's current index.
        if (child instanceof HnBlurTopContainer) {
            mTopContainer = (HnBlurTopContainer) child;
            mTopContainer.setTopCornerRadius(mTopCornerRadius);
            mChildDrawingOrderMap.put(2, indexOfChild(mTopContainer));
            // Called here and again when the mask arrives, so the mask is attached whichever of
            // the two is added first.
            setMaskLayout(mMaskContainer);
        } else if (child instanceof HnBlurBottomContainer) {
            mBottomContainer = (HnBlurBottomContainer) child;
            mNavBarHelper = mBottomContainer.getYoYoBysideHelper();
            mBottomContainer.setDivider(mBlurDivider);
            mBottomContainer.setBottomCornerRadius(mBottomCornerRadius);
            mBottomContainer.setBlurControllers(mBlurController, mSecondBlurController);
            mChildDrawingOrderMap.put(1, indexOfChild(mBottomContainer));
        } else if (child instanceof HnBlurMaskContainer) {
            mMaskContainer = (HnBlurMaskContainer) child;
            mChildDrawingOrderMap.put(3, indexOfChild(mMaskContainer));
            // setMaskLayout方法必须在mMaskContainer赋值后调用
            setMaskLayout(mMaskContainer);
        } else {
            mContentView = child;
            if (mContentView != null) {
                mChildDrawingOrderMap.put(0, indexOfChild(mContentView));
            }

            if (mPaddingContentView == null) {
                mPaddingContentView = mContentView;
            }
        }

        // Binding waits until both containers exist. After that, every later addView rebinds the
        // controllers and pushes the stored blur type, enabled flag, colors and alphas again.
        if (mTopContainer == null || mBottomContainer == null) {
            /*topContainer or bottomContainer is null */
            HnLogger.info(TAG, "TopContainer is null or BottomContainer is null");
            return;
        }
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            View decorView = window.getDecorView();
            // The resource id is looked up by name in another package. When it resolves, the decor
            // view carries the bottom container under that id for code that reads the tag.
            int viewId = getResources().getIdentifier("blur_bottom_pattern_id", "id", "androidhnext");
            HnPatternHelper.printDebugLog(TAG, "viewId:" + viewId);
            if (viewId > 0) {
                decorView.setTag(viewId, mBottomContainer);
            }
        }
        mBlurController.bindContainers(this, mTopContainer, mBottomContainer);
        mBlurController.setBlurType(mBlurType);
        mBlurController.setBlurEnabled(mBlurEnabled, false);
        mBlurController.setBlurMaskColor(mTopBlurMaskColor, mBottomBlurMaskColor);
        mBlurController.setBlurMaskColorAlpha(mTopMaskColorAlpha, mBottomMaskColorAlpha);

        // The second controller exists only when not single-scrollable, so the same flag guards
        // this block.
        if (!mIsSingleScrollable) {
            mSecondBlurController.bindContainers(this, mTopContainer, mBottomContainer);
            mSecondBlurController.setBlurType(mBlurType);
            mSecondBlurController.setBlurEnabled(mBlurEnabled, false);
            mSecondBlurController.setBlurMaskColor(mTopBlurMaskColor, mBottomBlurMaskColor);
            mSecondBlurController.setBlurMaskColorAlpha(mTopMaskColorAlpha, mBottomMaskColorAlpha);
        }
    }

    public boolean isAvoidSplitBar() {
        return mAvoidSplitBar;
    }

    public boolean isAvoidWaterfall() {
        return mAvoidWaterfall;
    }

    public boolean isBlurEnabled() {
        // Delegates to the primary controller. This field is also consulted by
        // setClipToPaddingInner.
        return mBlurController.isBlurEnabled();
    }

    public boolean isBottomBlurEnabled() {
        return mBlurController.isBottomBlurEnabled();
    }

    public boolean isChildContrastEnhance() {
        return mChildContrastEnhance;
    }

    public boolean isDeviceBlurAbilityOn() {
        return mBlurController.isDeviceBlurAbilityOn();
    }

    public boolean isEnableScrollAdjust() {
        return mEnableScrollAdjust;
    }

    public boolean isHasContentHeader(int position) {
        return (getContentHeader(position) != null);
    }

    public boolean isMaskAvoidBottomContainer() {
        return mMaskAvoidBottomContainer;
    }

    public boolean isNeedAvoidHorizontal() {
        return mNeedAvoidHorizontal;
    }

    public boolean isNeedAvoidHorizontalWhenSplit() {
        return mNeedAvoidHorizontalWhenSplit;
    }

    public boolean isNeedAvoidTop() {
        return mAvoidTop;
    }

    public boolean isNeedAvoidVertical() {
        return mNeedAvoidVertical;
    }

    public boolean isTopBlurEnabled() {
        return mBlurController.isTopBlurEnabled();
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBlurController != null) {
            // Marks both sides of the primary controller as not yet updated, so they are refreshed
            // after the configuration change.
            mBlurController.mIsTopHasUpdated = false;
            mBlurController.mIsBottomHasUpdated = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Header registrations are dropped, so getContentHeader returns null for every position
        // until they are added again.
        if (mFragmentInfoMap != null) {
            mFragmentInfoMap.clear();
        }
        HnPatternHelper.printDebugLog(TAG, "onDetachedFromWindow");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child starts at the left padding plus its left margin with its measured width.
        // Only the vertical position depends on the child's role.
        final int count = getChildCount();
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getPaddingRight();
        // parentBottom is the height inside the bottom padding, so the bottom container's bottom
        // edge lands there. Example: height 2400, no padding, container height 200 gives top 2200.
        int parentBottom = b - t - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (HnBlurBasePattern.LayoutParams) child.getLayoutParams();
                final int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childLeft = parentLeft + lp.leftMargin;
                int childTop;
                if (child == mBottomContainer) {
                    childTop = parentBottom - height - lp.bottomMargin;
                } else if (child == mMaskContainer) {
                    // The mask starts below the search view plus the top container's top padding
                    // when a search view exists. Otherwise it starts below the whole top container
                    // when it avoids it, or at the top.
                    if (mTopContainer.getTopPattern() != null && mTopContainer.getTopPattern().getSearchView() != null) {
                        int searchViewHeight = mTopContainer.getTopPattern().getSearchView().getMeasuredHeight();
                        childTop = parentTop + searchViewHeight + lp.topMargin + mTopContainer.getPaddingTop();
                    } else if (!mMaskAvoidTopContainer) {
                        childTop = parentTop + lp.topMargin;
                    } else {
                        childTop = parentTop + lp.topMargin + mTopContainer.getMeasuredHeight();
                    }
                    if (mMaskAvoidBottomContainer) {
                        // Shortens the mask by the bottom container's height so that it stops
                        // above it.
                        height = height - mBottomContainer.getMeasuredHeight();
                    }

                } else {

                    childTop = parentTop + lp.topMargin;
                }
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
        // Bottom blur availability is refreshed after every layout, once positions are final.
        if (mBottomContainer != null && mBlurController != null) {
            mBlurController.updateBottomBlurAvailability();
        }

        if (mBottomContainer != null && mSecondBlurController != null) {
            mSecondBlurController.updateBottomBlurAvailability();
        }

        // Assumes both containers and the primary controller exist, because they are dereferenced
        // without checks.
        updateCountableBlurStates();
        HnLogger.info(TAG, "mEnableScrollAdjust = " + mEnableScrollAdjust + " mIsAdjustScrollableViewPosition = " + mIsAdjustScrollableViewPosition);
        // setViewPaddingParams arms this flag when the scrollable view's top padding changes, so
        // the scroll correction runs in the layout pass that follows.
        if (mEnableScrollAdjust && mIsAdjustScrollableViewPosition) {
            setScrollableViewPosition(mScrollableView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scrollTopHeight = 0;
        mMeasuredWidth = 0;
        mMeasuredHeight = 0;
        mMeasuredState = 0;

        // Keeps the previous top height, so a change can be detected after remeasuring. The top
        // container must already be added, because it is dereferenced here.
        scrollTopHeight = mTopContainer.getMeasuredHeight();
        if (mPatternType == LARGE_TITLE_TYPE) {
            // The large-title type measures the top container as 0x0. Only the scrollbar margin is
            // updated from insets.
            mTopContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            setScrollbarRightMargin();
        } else {
            // 先更新container padding
            updateTopContainerPadding();
            measureChildView(mTopContainer, widthMeasureSpec, heightMeasureSpec);
        }

        // With derived top padding, a change in top height changes the scrollable views' padding,
        // so they are asked to lay out again.
        if (mScrollableViewPaddingTop == INVALID_VALUE && mTopContainer.getMeasuredHeight() != scrollTopHeight) {
            if (mScrollableView != null) {
                mScrollableView.requestLayout();
            }
            if (mSecondScrollableView != null) {
                mSecondScrollableView.requestLayout();
            }
        }
        // The bottom container is padded and measured before measureAndPadChildren, because
        // scrollable bottom padding reads its measured height.
        updateBottomContainerPadding();
        measureChildView(mBottomContainer, widthMeasureSpec, heightMeasureSpec);

        measureAndPadChildren(widthMeasureSpec, heightMeasureSpec);

        // 底部container尺寸变化时重新测量子view
        if (mPatternType == LARGE_TITLE_TYPE) {
            // In the large-title type, the bottom container is measured again after the content.
            // If its size changed, the children are padded and measured again with the new height.
            int oldBottomWidth = mBottomContainer.getMeasuredWidth();
            int oldBottomHeight = mBottomContainer.getMeasuredHeight();
            measureChildView(mBottomContainer, widthMeasureSpec, heightMeasureSpec);
            int newBottomWidth = mBottomContainer.getMeasuredWidth();
            int newBottomHeight = mBottomContainer.getMeasuredHeight();
            boolean isNeedReMeasure = (oldBottomWidth != newBottomWidth) || (oldBottomHeight != newBottomHeight);
            if (isNeedReMeasure) {
                measureAndPadChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // Own padding and the suggested minimums are applied after the largest child has been
        // recorded.
        mMeasuredWidth += getPaddingLeft() + getPaddingRight();
        mMeasuredHeight += getPaddingTop() + getPaddingBottom();
        mMeasuredHeight = Math.max(mMeasuredHeight, getSuggestedMinimumHeight());
        mMeasuredWidth = Math.max(mMeasuredWidth, getSuggestedMinimumWidth());

        // The combined child state is shifted for the height, so resolveSizeAndState reports
        // MEASURED_STATE_TOO_SMALL for each dimension.
        setMeasuredDimension(resolveSizeAndState(mMeasuredWidth, widthMeasureSpec, mMeasuredState),
                resolveSizeAndState(mMeasuredHeight, heightMeasureSpec, mMeasuredState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    public void removeBlurHeaderFrameLayoutListener(@NonNull HnBlurHeaderFrameLayoutListener listener) {
        if (mBlurHeaderListeners != null) {
            // Removes the first equal listener, and does nothing if it was never added.
            mBlurHeaderListeners.remove(listener);
        }
    }

    @Override
    public void removeView(View view) {
        // Only removeView clears this reference. Without it, onMeasure would keep padding and
        // measuring the detached view.
        if (view == mContentView) {
            mContentView = null;
        }
        super.removeView(view);
    }

    /**
     * 设置用户是否自己设置域虚化状态
     *
     * @param isApply 是否应用用户自己的或系统控件的模糊状态
     */
    public void setApplyUserBlurState(boolean isApply) {
        HnLogger.info(TAG, "setApplyUserBlurState isApply = " + isApply);
        // All three user flags follow isApply. Clearing them asks the controller to recompute its
        // blur state right away.
        mIsSetBlurState = isApply;
        mIsSetTopBlurState = isApply;
        mIsSetBottomBlurState = isApply;
        if (!isApply) {
            mBlurController.updateBlurState();
        }
    }

    public void setAvoidSplitBar(boolean isAvoidSplitBar) {
        mAvoidSplitBar = isAvoidSplitBar;
    }

    public void setAvoidWaterfall(boolean avoidWaterfall) {
        this.mAvoidWaterfall = avoidWaterfall;
    }

    /**
     * 设置模糊化回调函数
     *
     * @param blurCallBack 回调函数
     */
    public void setBlurCallBack(HnBlurCallBack blurCallBack) {
        mBlurCallBack = blurCallBack;
    }

    public void setBlurEnabled(boolean isEnable) {
        // Stored as well as applied, so instantiateChild can push the same value when the
        // controllers are bound again.
        mBlurEnabled = isEnable;
        mBlurController.setBlurEnabled(isEnable, true);
    }

    /**
     * 设置模糊色彩
     *
     * @param color 需要支持模糊化色彩
     */
    public void setBlurMaskColor(int color) {
        // One color for both sides. The stored fields keep later rebinding consistent.
        mTopBlurMaskColor = color;
        mBottomBlurMaskColor = color;
        mBlurController.setTopBlurMaskColor(color);
        mBlurController.setBottomBlurMaskColor(color, true);
    }

    /**
     * setBlurRect
     *
     * @param blurRect blur区域
     */
    public void setBlurRect(Rect blurRect) {
        mBlurController.setBlurRect(blurRect);
    }

    /**
     * 设置顶部container的模糊区域
     *
     * @param blurRectRight 传入右边的坐标
     */
    public void setBlurRectRightForTopContainer(int blurRectRight) {
        // The blur rect spans from the left edge to the given right edge and is as tall as the
        // measured top container. Example: right 540 with top height 300 gives (0,0,540,300).
        int topHeight = mTopContainer.getMeasuredHeight();
        Rect blurRect = new Rect(0, 0, blurRectRight, topHeight);
        mBlurController.setBlurRect(blurRect);
    }

    public void setBlurRect(int left, int top, int right, int bottom) {
        Rect blurRect = new Rect(left, top, right, bottom);
        mBlurController.setBlurRect(blurRect);
    }

    public void setBlurType(int blurType) {
        mBlurController.setBlurType(blurType);
    }

    public void setBlurred(final boolean isApply) {
        // Posted to the view's message queue, so the flag and blur change take effect after the
        // current frame's work rather than during the call.
        post(() -> applyBlurred(isApply));
    }

    public void setBlurred(int topBlurred, int bottomBlurred) {
        mBlurController.setBlurred(topBlurred, bottomBlurred);
    }

    public void setBottomBlurEnabled(boolean isEnable) {
        // A transparent navigation bar, when its conditions are met, always disables bottom blur,
        // whatever value is passed.
        if (mNavBarHelper != null && mNavBarHelper.isSatisfyTransparentNav()) {
            applyBlurEnabled(false, false);
        } else {
            applyBlurEnabled(isEnable, false);
        }
    }

    public void setBottomBlurMaskColor(int bottomBlurMaskColor) {
        mBottomBlurMaskColor = bottomBlurMaskColor;
        mBlurController.setBottomBlurMaskColor(bottomBlurMaskColor, true);
    }

    public void setBottomBlurred(final boolean isBottomBlurEnabled) {
        post(() -> applyBottomBlurred(isBottomBlurEnabled));
    }

    public void setBottomInsetsHeightCallback(BottomInsetsHeightCallback callback) {
        mBottomInsetsHeightCallback = callback;
    }

    public void setBottomMaskColorAlpha(float bottomMaskColorAlpha) {
        // The top alpha is passed unchanged, so only the bottom alpha changes.
        mBottomMaskColorAlpha = bottomMaskColorAlpha;
        mBlurController.setBlurMaskColorAlpha(mTopMaskColorAlpha, bottomMaskColorAlpha);
    }

    public void setBottomOriginalBackground(Drawable background) {
        mBottomContainer.setBackground(background);
        mBottomContainer.setOriginalBackground(background);
    }

    public void setClearContentViewPaddingH(boolean isClear) {
        mClearContentViewPaddingH = isClear;
    }

    public void setContainerMeasuredCallBack(HnContainerMeasuredCallBack containerMeasuredCallBack) {
        mContainerMeasuredCallBack = containerMeasuredCallBack;
    }

    /**
     * 设定强制更改模糊化控制器中的contenthight参数
     *
     * @param contentHeight 传入内容高度，设为-1，则为设为非法内容高度，使模糊化控制器得到实际测量高度
     */
    public void setContentHeight(int contentHeight) {
        // Per the existing note, -1 makes the controller fall back to the measured content height.
        mBlurController.setContentHeight(contentHeight);
    }

    /**
     * setContentView
     *
     * @param layoutResID 传入布局资源id
     */
    public void setContentView(int layoutResID) {
        // Inflated without a root, so the layout's own root params are dropped and MATCH_PARENT is
        // used instead.
        View contentView = mLayoutInflater.inflate(layoutResID, null);
        setContentView(contentView);
    }

    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Set before addView. instantiateChild then sets it again to the same view and, if none
        // exists yet, uses it as the padding target.
        mContentView = view;
        addView(view, params);
    }

    /**
     * 当菜单栏需要变化时，该函数被调用
     *
     * @param position 当前的position
     */
    public void setCurFragmentPosition(int position) {
        // Resolves the header for the new position and hands it to both controllers. The header is
        // null when the position has no registered fragment header.
        mCurFragmentPosition = position;
        mCurContentHeader = getCurContentHeader();
        mBlurController.setBlurContentHeader(mCurContentHeader);
        if (mSecondBlurController != null) {
            mSecondBlurController.setBlurContentHeader(mCurContentHeader);
        }

        HnPatternHelper.printDebugLog(TAG, "setCurFragmentPosition: mCurFragmentPosition=" + mCurFragmentPosition);
    }

    public void setEnableScrollAdjust(boolean isAdjust) {
        HnLogger.info(TAG, "setEnableScrollAdjust = " + isAdjust);
        mEnableScrollAdjust = isAdjust;
    }

    public void setEnableTopContainerOriginPadding(boolean bool) {
        mEnableTopContainerOriginPadding = bool;
    }

    /**
     * 设置不绘制分割线
     *
     * @param isDontDraw true：不绘制 false：绘制top分割线
     */
    public void setForbidDrawTopDivider(boolean isDontDraw) {
        // The divider area is invalidated right away, so the new setting shows in the next draw.
        mForbidDrawTopDivider = isDontDraw;
        invalidateDivider();
    }

    public void setIgnoreNullScrollView(boolean ignoreNullScrollView) {
        this.mIgnoreNullScrollView = ignoreNullScrollView;
    }

    public void setManualBottomPadding(boolean manualBottomPadding) {
        mManualBottomPadding = manualBottomPadding;
    }

    public void setMaskAvoidBottomContainer(boolean maskAvoidBottomContainer) {
        mMaskAvoidBottomContainer = maskAvoidBottomContainer;
    }

    public void setMaskAvoidTopContainer(boolean maskAvoidTopContainer) {
        mMaskAvoidTopContainer = maskAvoidTopContainer;
    }

    public void setMaskColorAlpha(float maskAlpha) {
        mTopMaskColorAlpha = maskAlpha;
        mBottomMaskColorAlpha = maskAlpha;
        mBlurController.setBlurMaskColorAlpha(maskAlpha, maskAlpha);
    }

    protected void setMaskLayout(View maskLayout) {
        if (mTopContainer == null || mTopContainer.getTopPattern() == null || maskLayout == null) {
            return;
        }
        mTopContainer.getTopPattern().setMaskLayout(maskLayout);
    }

    /**
     * 设置避让边界，传入四个边界的布尔值
     *
     * @param avoidLeft 是否避让左侧
     * @param avoidTop 是否避让上侧
     * @param avoidRight 是否避让右侧
     * @param avoidBottom 是否避让下侧
     */
    public void setNeedAvoid(boolean avoidLeft, boolean avoidTop, boolean avoidRight, boolean avoidBottom) {
        // These flags are combined with the global horizontal and vertical flags in
        // BlurInsetsHolder. A side gets its inset only when both flags are true.
        mAvoidLeft = avoidLeft;
        mAvoidTop = avoidTop;
        mAvoidRight = avoidRight;
        mAvoidBottom = avoidBottom;
    }

    /**
     * setNeedAvoidHorizontal
     *
     * @param isNeedAvoidHorizontal 设置是否需要横向避让屏幕边界
     */
    public void setNeedAvoidHorizontal(boolean isNeedAvoidHorizontal) {
        mNeedAvoidHorizontal = isNeedAvoidHorizontal;
        // Overwrites all four per-side flags. Top and bottom are set back to true, so earlier
        // vertical choices are lost.
        setNeedAvoid(mNeedAvoidHorizontal, true, mNeedAvoidHorizontal, true);
    }

    /**
     * 设置分屏模式下左右是否避让
     *
     * @param needAvoidHorizontalWhenSplit 是否需要避让
     */
    public void setNeedAvoidHorizontalWhenSplit(boolean needAvoidHorizontalWhenSplit) {
        mNeedAvoidHorizontalWhenSplit = needAvoidHorizontalWhenSplit;
    }

    /**
     * 设置是否避让顶部
     *
     * @param isNeedAvoidTop 是否需要避让顶部
     */
    public void setNeedAvoidTop(boolean isNeedAvoidTop) {
        // Resets left, right and bottom to true and leaves mNeedAvoidVertical unchanged. The top
        // inset therefore still needs both that flag and this one.
        setNeedAvoid(true, isNeedAvoidTop, true, true);
    }

    public void setNeedAvoidVertical(boolean isNeedAvoidVertical) {
        mNeedAvoidVertical = isNeedAvoidVertical;
        // Also resets left and right to true. The last of these setters called decides every side.
        setNeedAvoid(true, mNeedAvoidVertical, true, mNeedAvoidVertical);
    }

    /**
     * 使用contentview的padding场景
     *
     * @param paddingContentView 需要设置padding的contentview
     */
    public void setPaddingContentView(View paddingContentView) {
        // The new view receives the old view's current padding before it becomes the target, so
        // insets already applied are not lost until the next measure.
        if (mPaddingContentView != null && paddingContentView != null) {
            paddingContentView.setPadding(mPaddingContentView.getPaddingLeft(), mPaddingContentView.getPaddingTop(),
                    mPaddingContentView.getPaddingRight(), mPaddingContentView.getPaddingBottom());
        }
        mPaddingContentView = paddingContentView;
    }

    /**
     * 设置需要添加顶部padding的view
     *
     * @param paddingView paddingView
     */
    public void setPaddingForView(View paddingView) {
        mPaddingView = paddingView;
        // Pads the view immediately from the containers' current measured heights.
        // measureAndPadChildren pads it again later, unless it is also the scrollable view.
        setViewPaddingParams(paddingView);
    }

    public void setPatternType(int patternType) {
        mPatternType = patternType;
    }

    public void setScrollBarNeedAvoidRight(boolean scrollBarNeedAvoidRight) {
        mScrollBarNeedAvoidRight = scrollBarNeedAvoidRight;
    }

    public void setScrollTopDistance(int scrollTopDistance) {
        mBlurController.setScrollTopDistance(scrollTopDistance);
    }

    /**
     * 设置滑动view，一般为ListView或RecyclerView
     *
     * @param contentScrollableView scrollview
     */
    public void setScrollableView(View contentScrollableView) {
        // Setting the same view again is ignored, so the blur-state flags are kept in that case.
        if (mScrollableView == contentScrollableView) {
            return;
        }

        // 清空部分参数
        mIsSetBlurState = false;
        mIsSetTopBlurState = false;
        mIsSetBottomBlurState = false;

        mScrollableView = contentScrollableView;
        // A content_header_id tag switches the current fragment header and first clears any top
        // blur carried over from the previous view.
        if (mScrollableView != null && mScrollableView.getTag(R.id.content_header_id) != null) {
            if (mBlurController.isTopBlurred()) {
                mBlurController.setTopBlurred(false);
            }
            setCurFragmentPosition((Integer) mScrollableView.getTag(R.id.content_header_id));
        }

        // A null view detaches the controller and returns before any layout request.
        if (mScrollableView == null) {
            mBlurController.setScrollableView(null);
            return;
        }
        // Requests layout so the next measure applies the top and bottom container padding to the
        // new view.
        mScrollableView.requestLayout();

        // Only ViewGroups get clip settings and are bound to the controller. Other views are
        // stored and padded but not tracked for blur.
        if (mScrollableView instanceof ViewGroup) {
            ViewGroup scrollableView = (ViewGroup) mScrollableView;
            setClipToPaddingInner(scrollableView);
            mBlurController.setScrollableView(scrollableView);
        }
        if (mScrollableView instanceof HwScrollView) {
            ((HwScrollView) mScrollableView).setPaddingAreaVisibleToUser(false);
        }
    }

    public void setScrollableViewPaddingBottom(int scrollableViewPaddingBottom) {
        mScrollableViewPaddingBottom = scrollableViewPaddingBottom;
    }

    public void setScrollableViewPaddingTop(int scrollableViewPaddingTop) {
        mScrollableViewPaddingTop = scrollableViewPaddingTop;
        mBlurController.setTopHeight(scrollableViewPaddingTop);
    }

    /**
     * 设置两个滑动view，需根据isSingleScrollView判断参数传入是否合法
     *
     * @param contentScrollableView 第一个滑动view（第一个在前面）
     * @param contentScrollableView2 第二个滑动view
     */
    public void setScrollableViews(View contentScrollableView, View contentScrollableView2) {
        // Ignored in single-scrollable mode, where the second controller does not exist. Unlike
        // setScrollableView, the user blur-state flags are not cleared here.
        if (mIsSingleScrollable) {
            return;
        }
        // Only a change in either view triggers the rebinding below.
        if (mScrollableView == contentScrollableView && mSecondScrollableView == contentScrollableView2) {
            return;
        }

        mScrollableView = contentScrollableView;
        if (mScrollableView != null) {
            mScrollableView.requestLayout();
            if (mScrollableView.getTag(R.id.content_header_id) != null) {
                if (mBlurController.isTopBlurred()) {
                    mBlurController.setTopBlurred(false);
                }
                setCurFragmentPosition((Integer) mScrollableView.getTag(R.id.content_header_id));
            }
        }

        mSecondScrollableView = contentScrollableView2;
        if (mSecondScrollableView != null) {
            mSecondScrollableView.requestLayout();
        }

        if (mScrollableView instanceof ViewGroup) {
            ViewGroup firstScrollableView = (ViewGroup) mScrollableView;
            setClipToPaddingInner(firstScrollableView);
            mBlurController.setScrollableView(firstScrollableView);
        }

        if (mSecondScrollableView instanceof ViewGroup) {
            ViewGroup secondScrollableView = (ViewGroup) mSecondScrollableView;
            setClipToPaddingInner(secondScrollableView);
            mSecondBlurController.setScrollableView(secondScrollableView);
        }

        if (mScrollableView instanceof HwScrollView) {
            ((HwScrollView) mScrollableView).setPaddingAreaVisibleToUser(false);
        }
        if (mSecondScrollableView instanceof HwScrollView) {
            ((HwScrollView) mSecondScrollableView).setPaddingAreaVisibleToUser(false);
        }
    }

    /**
     * 设置scrollbar view
     *
     * @param scrollbarView param
     */
    protected void setScrollbarView(View scrollbarView) {
        // Stores the view, which measure pads and the large-title type gives a right margin, and
        // passes it to every header listener.
        mScrollbarView = scrollbarView;
        notifyScrollbarView();
    }

    /**
     * 用于搜索栏吸顶
     *
     * @param bottomIsVisible param
     * @param satelliteView param
     */
    public void setSearchCeilingAnim(boolean bottomIsVisible, View satelliteView) {
        // Exits early when the top container has no top pattern. Otherwise it continues with no
        // listener.
        if (mTopContainer.getTopPattern() == null) {
            HnLogger.error(TAG, "setSearchCeilingAnim: mTopContainer.getTopPattern() is null");
            return;
        }
        setSearchCeilingAnim(bottomIsVisible, satelliteView, null);
    }

    /**
     * 用于搜索栏吸顶
     *
     * @param bottomIsVisible param
     * @param satelliteView param
     * @param listener param
     */
    public void setSearchCeilingAnim(boolean bottomIsVisible, View satelliteView, HnSearchCeilingListener listener) {
        if (mTopContainer.getTopPattern() == null) {
            HnLogger.error(TAG, "setSearchCeilingAnim: mTopContainer.getTopPattern() is null");
            return;
        }
        // Starts the ceiling animation on the top pattern first, then hooks the search view's
        // layout changes.
        mTopContainer.getTopPattern().setSearchCeilingAnim(bottomIsVisible, satelliteView, listener);

        View searchView = mTopContainer.getTopPattern().getSearchView();
        if (searchView == null) {
            HnLogger.error(TAG, "setSearchCeilingAnim: mTopContainer.getTopPattern().getSearchView() is null");
            return;
        }
        // Each call adds another layout-change listener to the search view. Every layout of the
        // search view notifies all header listeners.
        searchView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                notifySearchViewLayoutChange();
            }
        });
    }

    /**
     * 设置搜索栏
     *
     * @param searchViewId searchview
     */
    public void setSearchView(int searchViewId) {
        // Silently ignored when the top container has no top pattern.
        if (mTopContainer.getTopPattern() == null) {
            return;
        }
        mTopContainer.getTopPattern().setSearchView(searchViewId);
    }

    public void setSearchViewAutoHide(boolean searchViewAutoHide) {
        HnLogger.info(TAG, "setSearchViewAutoHide= " + searchViewAutoHide);
        mSearchViewAutoHide = searchViewAutoHide;
    }

    /**
     * 设置横屏时是否显示状态栏
     *
     * @param isLanShow param
     */
    public void setShowStatusBarLandscape(boolean isLanShow) {
        // The new mode takes effect at the next inset dispatch, because it is only read inside
        // computeAroundPadding.
        if (isLanShow) {
            mShowStatusBarMode = SCREEN_MODE_ONE;
        } else {
            mShowStatusBarMode = SCREEN_MODE_TWO;
        }
    }

    public void setTopBlurEnabled(boolean isEnable) {
        mBlurController.setTopBlurEnabled(isEnable);
    }

    /**
     * 设置顶部模糊色彩
     *
     * @param topBlurMaskColor param
     */
    public void setTopBlurMaskColor(int topBlurMaskColor) {
        mTopBlurMaskColor = topBlurMaskColor;
        // Unlike setBlurMaskColor, only the top color changes.
        mBlurController.setTopBlurMaskColor(topBlurMaskColor);
    }

    public void setTopBlurred(final boolean enabled) {
        // Posted like setBlurred, so mIsSetTopBlurState becomes true only when the runnable runs.
        post(() -> applyTopBlurred(enabled));
    }

    public void setTopMaskColorAlpha(float topMaskColorAlpha) {
        mTopMaskColorAlpha = topMaskColorAlpha;
        // The stored bottom alpha is passed unchanged, so only the top alpha changes.
        mBlurController.setBlurMaskColorAlpha(topMaskColorAlpha, mBottomMaskColorAlpha);
    }

    public void setTopOriginalBackground(Drawable originalBackground) {
        mTopContainer.setBackground(originalBackground);
        // Also stored as the original background, for the container to restore later.
        mTopContainer.mOriginalBackground = originalBackground;
    }

    protected void setViewPaddingParams(final View scrollableView, boolean setDirectly) {
        // Pads a scrollable view so its content starts below the top container and ends above the
        // bottom container. A null view does nothing.
        if (scrollableView == null) {
            return;
        }
        // The view's starting padding is saved through HnPatternHelper before it is overwritten.
        HnPatternHelper.saveViewOriginPadding(scrollableView);
        int viewPaddingLeft = scrollableView.getPaddingLeft();
        int viewPaddingRight = scrollableView.getPaddingRight();
        int viewPaddingTop;
        // The large-title type keeps the view's own top. Otherwise the top is the fixed value or,
        // when unset (-1), the top container's height. Example: top container 280 gives paddingTop
        // 280.
        if (mPatternType == LARGE_TITLE_TYPE) {
            viewPaddingTop = scrollableView.getPaddingTop();
        } else {
            if (mScrollableViewPaddingTop == INVALID_VALUE) {
                viewPaddingTop = mTopContainer.getMeasuredHeight();
            } else {
                viewPaddingTop = mScrollableViewPaddingTop;
            }
        }
        int viewPaddingBottom;
        if (mScrollableViewPaddingBottom == -1) {
            viewPaddingBottom = mBottomContainer.getMeasuredHeight();
        } else {
            viewPaddingBottom = mScrollableViewPaddingBottom;
        }

        HnPatternHelper.printDebugLog(TAG, "setViewPaddingParams:" + "paddingTop:" + viewPaddingTop
                + "paddingBottom:" + viewPaddingBottom);
        // setDirectly forces the write even when the padding is unchanged. The web view callback
        // receives the same four values.
        if (HnPatternHelper.checkPaddingChanged(scrollableView, viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom) || setDirectly) {
            int tmpOriginalPaddingTop = scrollableView.getPaddingTop();
            scrollableView.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
            if (mWebViewBlurCallBack != null) {
                mWebViewBlurCallBack.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
            }
            // The first adjustment of the main scrollable view records its previous top and the
            // first child as anchor. Later ones only update the last top, until onLayout clears
            // the flag.
            if (mPatternType != LARGE_TITLE_TYPE && scrollableView == mScrollableView) {
                mLastScrollablePaddingTop = viewPaddingTop;
                if (!mIsAdjustScrollableViewPosition) {
                    mOriginalScrollablePaddingTop = tmpOriginalPaddingTop;
                    mIsAdjustScrollableViewPosition = true;
                    saveAnchorInfo();
                }
            }
        }
        // Clip-to-padding is reapplied even when the padding did not change, so it tracks the
        // current blur settings.
        setClipToPaddingInner(scrollableView);
    }

    public void setWebViewBlurCallBack(HnWebViewBlurCallBack webViewBlurCallBack) {
        HnPatternHelper.printDebugLog(TAG, "setWebViewBlurCallBack callBack = " + webViewBlurCallBack);
        this.mWebViewBlurCallBack = webViewBlurCallBack;
    }

    /**
     * Setup the anchor view, generally use by fragment to save the anchor view in onPause.
     *
     * @param position the adapter position of the first visible item.
     */
    public void setupAnchorPosition(int position) {
        HnLogger.info(TAG, "setupAnchorPosition:" + position);
        // Only acts between a padding change and the next layout, and only for RecyclerView. The
        // anchor is replaced only if the item for that adapter position is currently a direct
        // child.
        if (mIsAdjustScrollableViewPosition) {
            //When scrollpadding has adjusted, now the absolute position of the anchor view must has changed.
            //Find and record the new anchor for adjust padding in onLayout.
            if (mScrollableView instanceof RecyclerView) {
                //check the item view is representing the adapter position
                RecyclerView.ViewHolder rvPosition = ((RecyclerView) (mScrollableView)).findViewHolderForAdapterPosition(position);
                if (rvPosition != null && rvPosition.itemView.getParent() == mScrollableView) {
                    mAnchorView = rvPosition.itemView;
                    mAnchorChildTop = mAnchorView.getTop();
                    mAnchorPosition = position;
                    HnLogger.info(TAG, "Anchor holder:" + rvPosition + " mAnchorChildTop:" + mAnchorChildTop);
                }
            }
        }
    }

    private void applyBottomBlurred(final boolean isBottomBlur) {
        HnLogger.info(TAG, "post setBottomBlurred isBlurred= " + isBottomBlur);
        // Marks the bottom state as set by the caller before applying it. A satisfied transparent
        // navigation bar still forces bottom blur off.
        mIsSetBottomBlurState = true;
        if (mBlurController != null) {
            if (mNavBarHelper != null && mNavBarHelper.isSatisfyTransparentNav()) {
                mBlurController.setBottomBlurred(false);
            } else {
                mBlurController.setBottomBlurred(isBottomBlur);
            }
        }
    }

    private void applyTopBlurred(final boolean enabled) {
        mIsSetTopBlurState = true;
        mBlurController.setTopBlurred(enabled);
    }

    private void applyBlurred(final boolean isBlurred) {
        mIsSetBlurState = true;
        mBlurController.setBlurred(isBlurred);
    }

    private void notifySearchViewLayoutChange() {
        if (mBlurHeaderListeners != null) {
            // Iterates by index over the size read at the start. Null listeners are skipped.
            int listenerSize = mBlurHeaderListeners.size();
            for (int index = 0; index < listenerSize; index++) {
                HnBlurHeaderFrameLayoutListener blurHeaderFrameLayoutListener = mBlurHeaderListeners.get(index);
                if (blurHeaderFrameLayoutListener != null) {
                    blurHeaderFrameLayoutListener.searchViewLayoutChange();
                }
            }
        }
    }

    /**
     * adjustStatusBarInset
     */
    private void adjustStatusBarInset() {
        // Applies only when split-bar avoidance is on and isFreeformWindow reports true. The top
        // is raised to at least the status bar height, so a top of 0 with a status bar of 96
        // becomes 96.
        if (!mAvoidSplitBar) {
            return;
        }
        if (!isFreeformWindow(mContext)) {
            return;
        }
        mBlurInsets.setTop(Math.max(mBlurInsets.getTopInset(), HnPatternHelper.getStatusBarHeight(mContext)));
    }

    /**
     * 创建Blur管理类
     */
    private void createBlurControllers() {
        // The second controller is created only when not single-scrollable. That null or non-null
        // state is what the other methods check.
        mBlurController = new HnBlurController(mContext);
        if (!mIsSingleScrollable) {
            mSecondBlurController = new HnBlurController(mContext);
        }
    }

    private void notifyScrollbarView() {
        if (null != mBlurHeaderListeners) {
            int listenerSize = mBlurHeaderListeners.size();
            for (int i = 0; i < listenerSize; i++) {
                HnBlurHeaderFrameLayoutListener headerFrameLayoutListener = mBlurHeaderListeners.get(i);
                if (null != headerFrameLayoutListener) {
                    headerFrameLayoutListener.setScrollbarView(mScrollbarView);
                }
            }
        }
    }

    private void measureAndPadChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // The callback runs before any padding is computed, at a point where the top and bottom
        // containers have already been measured.
        if (mContainerMeasuredCallBack != null) {
            mContainerMeasuredCallBack.onFinishMeasure();
        }

        // The padding view is skipped when it is the scrollable view, which is padded two lines
        // below.
        if (mPaddingView != mScrollableView) {
            setViewPaddingParams(mPaddingView);
        }
        setViewPaddingParams(mScrollbarView);
        setViewPaddingParams(mScrollableView);
        setViewPaddingParams(mSecondScrollableView);

        // The content is padded and measured only after the scrollable views inside it have their
        // new padding, so that pass sees the final values.
        if (mContentView != null) {
            updateContentViewPadding();
            measureChildView(mContentView, widthMeasureSpec, heightMeasureSpec);
        }

        if (mMaskContainer != null) {
            measureChildView(mMaskContainer, widthMeasureSpec, heightMeasureSpec);
        }

        // Keeps the last top padding in sync with the view after measure.
        if (mScrollableView != null) {
            mLastScrollablePaddingTop = mScrollableView.getPaddingTop();
        }
    }

    /**
     * notifyAroundPaddingChange
     */
    private void notifyAroundPaddingChange() {
        // Listeners receive a new Rect holding the effective insets, with avoided sides already
        // zeroed.
        if (mBlurHeaderListeners != null) {
            int listenerSize = mBlurHeaderListeners.size();
            for (int index = 0; index < listenerSize; index++) {
                HnBlurHeaderFrameLayoutListener headerFrameLayoutListener = mBlurHeaderListeners.get(index);
                if (headerFrameLayoutListener != null) {
                    headerFrameLayoutListener.aroundPaddingChange(mBlurInsets.getInsetsRect());
                }
            }
        }
    }

    /**
     * Exact comparison with FREEFORM_WINDOW_MODE.
     */
    private boolean isFreeformMode(int windowMode) {
        return windowMode == FREEFORM_WINDOW_MODE;
    }

    private boolean isFreeformWindow(Context context) {
        // Passes checkInMutilWindowMode true, so an activity not in multi-window mode reads as
        // INVALID_VALUE and this returns false.
        return isSupportedWindowMode(getWindowMode(context, true));
    }

    private boolean isSplitWindow(Context context) {
        // Also uses the multi-window check. Returns true only for mode FREEFORM_WINDOW_MODE.
        return isFreeformMode(getWindowMode(context, true));
    }

    private boolean isSupportedWindowMode(int windowMode) {
        // False for INVALID_VALUE, FREEFORM_WINDOW_MODE and SPLIT_WINDOW_MODE, and true for any
        // other mode.
        return windowMode != INVALID_VALUE && windowMode != FREEFORM_WINDOW_MODE
            && windowMode != SPLIT_WINDOW_MODE;

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // 获取默认模糊效果
        this.mContext = context;
        // Night mode picks a different default blur type. The attribute hnBlurType still overrides
        // it below.
        int flagNight = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mContext.getResources().getConfiguration();
        if (flagNight == Configuration.UI_MODE_NIGHT_YES) {
            mDefaultBlurType = 104;
        } else {
            mDefaultBlurType = 100;
        }
        // The style attribute, or else the library's default style, supplies every value. The
        // TypedArray is recycled as soon as all fields have been read.
        TypedArray attrBlurPattern = context.obtainStyledAttributes(attrs, R.styleable.HnBlurBasePattern, defStyle, R.style.Widget_Magic_HnBlurBasePattern);
        //圆角
        mBottomCornerRadius = attrBlurPattern.getDimension(R.styleable.HnBlurBasePattern_hnBottomCornerRadius, 0);
        mTopCornerRadius = attrBlurPattern.getDimension(R.styleable.HnBlurBasePattern_hnTopCornerRadius, 0);
        mBlurDivider = attrBlurPattern.getDrawable(R.styleable.HnBlurBasePattern_hnBlurDivider);
        mTopBlurMaskColor = attrBlurPattern.getColor(R.styleable.HnBlurBasePattern_hnTopBlurMaskColor,
                getResources().getColor(R.color.magic_toolbar_bg));
        mTopMaskColorAlpha = attrBlurPattern.getFloat(R.styleable.HnBlurBasePattern_hnTopMaskColorAlpha,
                DEFAULT_MASK_ALPHA);
        mBottomBlurMaskColor = attrBlurPattern.getColor(R.styleable.HnBlurBasePattern_hnBottomBlurMaskColor,
                getResources().getColor(R.color.magic_toolbar_bg));
        mBottomMaskColorAlpha = attrBlurPattern.getFloat(R.styleable.HnBlurBasePattern_hnBottomMaskColorAlpha,
                DEFAULT_MASK_ALPHA);
        mBlurType = attrBlurPattern.getInt(R.styleable.HnBlurBasePattern_hnBlurType, mDefaultBlurType);
        mBlurEnabled = attrBlurPattern.getBoolean(R.styleable.HnBlurBasePattern_hnBlurEnabled, true);
        mBottomUseTransparentNav = attrBlurPattern.getBoolean(R.styleable.HnBlurBasePattern_hnBottomUseTranNav, false);
        // Defaults to single-scrollable, so the second controller exists only when a layout sets
        // this attribute to false.
        mIsSingleScrollable = attrBlurPattern.getBoolean(R.styleable.HnBlurBasePattern_hnIsSingleScrollable, true);
        mIgnoreNullScrollView = attrBlurPattern.getBoolean(R.styleable.HnBlurBasePattern_hnIgnoreNullScrollView, false);
        mAvoidSplitBar = attrBlurPattern.getBoolean(R.styleable.HnBlurBasePattern_hnAvoidSplitBar, false);
        mEnableWindowInsetsListener = attrBlurPattern.getBoolean(R.styleable.HnBlurBasePattern_hnEnableWindowInsetsListener, true);
        mAvoidWaterfall = attrBlurPattern.getBoolean(R.styleable.HnBlurBasePattern_hnAvoidWaterfall, true);
        mChildContrastEnhance = attrBlurPattern.getBoolean(R.styleable.HnBlurBasePattern_hnChildContrastEnhance, true);
        attrBlurPattern.recycle();
        mStatusBarHeight = HnPatternHelper.getStatusBarHeight(context);
        mNavigationBarHeight = HnPatternHelper.getNavigationBarHeight(context);

        // Required for getChildDrawingOrder to be called at all.
        setChildrenDrawingOrderEnabled(true);
    }

    // 此为左右上下避让
    private void registerInsetsListener() {
        // Installed only for an Activity context with the listener enabled. It replaces any
        // listener already set on that decor view, and it creates the inset holder up front.
        OnApplyWindowInsetsListener applyWindowInsetsListener = (v, windowInsets) -> onApplyWindowInsets(v, windowInsets);
        if (mEnableWindowInsetsListener && mContext instanceof Activity) {
            mBlurInsets = new BlurInsetsHolder();
            ((Activity) mContext).getWindow().getDecorView()
                    .setOnApplyWindowInsetsListener(applyWindowInsetsListener);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default children fill the parent.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public HnBlurBasePattern.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Wraps any params as margin params for this layout. Foreign margins are kept when the
        // source already has them.
        return new LayoutParams(lp);
    }

    protected void setViewPaddingParams(final View scrollableView) {
        setViewPaddingParams(scrollableView, false);
    }

    private void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // GONE children are measured as 0x0 and do not add to the size, but their measured state
        // is still combined.
        if (child.getVisibility() == GONE) {
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        } else {
            // No space is reserved for other children, because every child overlays the full area
            // and the containers are pinned in onLayout.
            measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
            final HnBlurBasePattern.LayoutParams lp = (HnBlurBasePattern.LayoutParams) child.getLayoutParams();
            mMeasuredWidth = Math.max(mMeasuredWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            mMeasuredHeight = Math.max(mMeasuredHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        mMeasuredState = combineMeasuredStates(mMeasuredState, child.getMeasuredState());
    }

    private WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        // Returns the insets unchanged, so they are not consumed here.
        computeAroundPadding(windowInsets);
        return windowInsets;
    }

    private void drawTopDivider(Canvas canvas) {
        //这里需要获取rect，但是已经通过打tag存储了，直接通过函数获取。
        View contentHeader = getContentHeaderFromViewTag(mScrollableView);

        // With no tagged header, the divider sits under the top container, inset by the top corner
        // radius on both sides. Example: left 0, right 1080, radius 24 gives the divider 24 to
        // 1056.
        float offsetX = 0;
        boolean hasContentHeader = contentHeader != null;
        if (!hasContentHeader) {
            contentHeader = mTopContainer;
            offsetX = mTopCornerRadius;
        }
        if (mBlurDivider != null && contentHeader != null) {
            mDividerRect.left = (int) (contentHeader.getLeft() + offsetX);
            mDividerRect.right = (int) (contentHeader.getRight() - offsetX);
            mDividerRect.top = contentHeader.getBottom();
            mDividerRect.bottom = contentHeader.getBottom() + mBlurDivider.getIntrinsicHeight();
            mBlurDivider.setBounds(mDividerRect);
            mBlurDivider.draw(canvas);
        }
    }

    private void setScrollbarRightMargin() {
        // Runs only in the large-title type, before the content is measured, so the new right
        // margin is used in the same measure pass.
        if (mScrollbarView == null || mBlurInsets == null) {
            return;
        }
        ViewGroup.LayoutParams scrollbarLayout = mScrollbarView.getLayoutParams();
        if (scrollbarLayout instanceof ViewGroup.MarginLayoutParams) {
            int scrollBarRightPadding = mScrollBarNeedAvoidRight ? mBlurInsets.getRightInset() : 0;
            ((ViewGroup.MarginLayoutParams) scrollbarLayout).rightMargin = scrollBarRightPadding;
        }
    }

    private int getWindowMode(Context context) {
        return getWindowMode(context, false);
    }

    private int getWindowMode(Context context, boolean checkInMutilWindowMode) {
        // Returns INVALID_VALUE for a non-Activity context, and, when the check is asked for, for
        // an activity not in multi-window mode. Otherwise the window mode is read by a reflective
        // static call.
        int activityWindowMode = INVALID_VALUE;
        //通用实现
        if (!(context instanceof Activity)) {
            return activityWindowMode;
        }
        Activity activity = (Activity) context;
        if (checkInMutilWindowMode && !activity.isInMultiWindowMode()) {
            return activityWindowMode;
        }
        try {
            Class<?> activityClass = Class.forName(ACTIVITY_CLASS_NAME);
            Class<?>[] paramsTwo = {activityClass};
            Object temp = HwReflectUtil.callMethod(null, GET_ACTIVITY_WINDOW_MODE_METHOD, paramsTwo, new Object[]{activity}, ACTIVITY_MANAGER_EX_CLASS_NAME);
            // Any result that is not an Integer leaves INVALID_VALUE.
            if (temp instanceof Integer) {
                activityWindowMode = (Integer) temp;
            }
        } catch (ClassNotFoundException exception) {
            // 反射失败时返回无效值
        }
        return activityWindowMode;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void updateInsetsForRotation(int screenRotate, Insets statusInsets, Insets naviBarInsets, Insets cutoutInsets,
            Insets systemWindowInsets, WindowInsets windowInsets) {

        // Builds the per-side insets from the API R inset types. Waterfall side insets are used
        // when avoidance is on. Cutout insets on the left or right count only when horizontal
        // avoidance is allowed for split windows, or when isFreeformWindow is false.
        boolean isFreeForm = isFreeformWindow(mContext);
        int displaySideLeft = 0, displaySideRight = 0; // 左右挖空区域
        boolean needCheckCutoutInsets = mNeedAvoidHorizontalWhenSplit || !isFreeForm;
        boolean isSupportWaterfallScreen = isAvoidWaterfall(); //是否支持左右挖空屏

        if (isSupportWaterfallScreen) { //支持左右挖空屏（水滴屏）
            Rect waterFallRect = getWaterfallRect(windowInsets);
            if (waterFallRect != null) {
                displaySideLeft = waterFallRect.left;
                displaySideRight = waterFallRect.right;
            }
            HnLogger.debug(TAG, "waterfallRect = " + waterFallRect);
        }
        switch (screenRotate) {
            // Portrait and upside-down: the sides come only from the waterfall edges. The top is
            // the largest of the system, status and cutout tops, so a cutout of 110 under a status
            // bar of 96 gives 110.
            case PORTRAIT_ROTATION: // 仅仅处理水滴屏，其他避让被视为需要
            case UPSIDE_DOWN_ROTATION:
                mBlurInsets.setLeft(displaySideLeft);
                mBlurInsets.setRight(displaySideRight);
                mBlurInsets.setBottom(naviBarInsets.bottom);
                int topInset1 = Math.max(statusInsets.top, cutoutInsets.top);
                mBlurInsets.setTop(Math.max(systemWindowInsets.top, topInset1));
                break;
            // Landscape: the right takes the larger of the navigation bar and waterfall, and the
            // left may take the cutout. Example: nav right 0, waterfall right 0 and cutout left
            // 120 give left 120 when cutout checking applies.
            case LANDSCAPE_ROTATION:// 避让状态结、水滴屏、导航面板
                if (mShowStatusBarMode == STATUS_MODE_SHOW) {
                    mBlurInsets.setTop(Math.max(systemWindowInsets.top, statusInsets.top));
                } else if (mShowStatusBarMode == SCREEN_MODE_TWO) {
                    mBlurInsets.setTop(0);
                } else {
                    mBlurInsets.setTop(systemWindowInsets.top);
                }
                int simpleRight = Math.max(naviBarInsets.right, displaySideRight);
                mBlurInsets.setRight(simpleRight);
                mBlurInsets.setBottom(naviBarInsets.bottom);
                int simpleLeft = displaySideLeft;
                if (needCheckCutoutInsets) {
                    simpleLeft = Math.max(cutoutInsets.left, simpleLeft);
                }
                mBlurInsets.setLeft(simpleLeft);
                break;
            // Rotation 3 mirrors landscape, with the cutout on the right: nav right 0 and cutout
            // right 120 give right 120.
            case BOTTOM_ROTATION_SIDE: // 逆向全屏 仅仅处理水滴屏，其他避让被视为需要
                mBlurInsets.setLeft(displaySideLeft);
                if (mShowStatusBarMode == STATUS_MODE_SHOW) {
                    mBlurInsets.setTop(Math.max(systemWindowInsets.top, statusInsets.top));
                } else if (mShowStatusBarMode == SCREEN_MODE_TWO) {
                    mBlurInsets.setTop(0);
                } else {
                    mBlurInsets.setTop(systemWindowInsets.top);
                }
                mBlurInsets.setBottom(naviBarInsets.bottom);
                int simpleRightTwo = Math.max(naviBarInsets.right, displaySideRight);
                if (needCheckCutoutInsets) {
                    simpleRightTwo = Math.max(simpleRightTwo, cutoutInsets.right);
                }
                mBlurInsets.setRight(simpleRightTwo);
                break;
            default:
                break;
        }
        // 顶部避让为0时，在该窗口模式下使用状态栏高度
        if (mBlurInsets.getTopInset() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isSplitWindow(mContext)) {
            mBlurInsets.setTop(HnPatternHelper.getStatusBarHeight(mContext));
        }
    }

    private Rect getWaterfallRect(WindowInsets resultWindowInsets) {
        // Reads the waterfall safe insets in two reflective steps. Every failure path returns an
        // empty Rect, so the caller never receives null.
        if (resultWindowInsets == null) {
            HnLogger.warning(TAG, "getWaterFallRect, windowInsets is null!");
            return new Rect();
        }
        Method methodGetDisplaySideRegion = HwReflectUtil.getMethod("getDisplaySideRegion", new Class[]{WindowInsets.class}, "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
        if (methodGetDisplaySideRegion == null) {
            HnLogger.warning(TAG, "getWaterFallRect, methodGetDisplaySideRegion is null!");
            return new Rect();
        }
        Object resultDisplaySideRegionEx = HwReflectUtil.invokeMethod(null, methodGetDisplaySideRegion, new Object[]{resultWindowInsets});
        if (resultDisplaySideRegionEx == null) {
            HnLogger.warning(TAG, "getWaterFallRect, resultDisplaySideRegionEx is null!");
            return new Rect();
        }

        Method methodGetSafeInsets = HwReflectUtil.getMethod("getSafeInsets", null, "com.hihonor.android.view.DisplaySideRegionEx");
        if (methodGetSafeInsets == null) {
            HnLogger.warning(TAG, "getWaterFallRect, methodGetSafeInsets is null!");
            return new Rect();
        }

        Object resultRect = HwReflectUtil.invokeMethod(resultDisplaySideRegionEx, methodGetSafeInsets, null);

        if (!(resultRect instanceof Rect)) {
            HnLogger.warning(TAG, "getWaterFallRect, resultRect not instanceof Rect!");
            return new Rect();
        }

        return (Rect) resultRect;
    }

    private void updateBlurInsets(int screenRotate, int left, int top, int right, int bottom) {
        // The pre-R fallback has no cutout or waterfall data. Portrait and upside-down drop the
        // horizontal sides, and landscape and rotation 3 take them from the system window insets.
        switch (screenRotate) {
            case PORTRAIT_ROTATION:
            case UPSIDE_DOWN_ROTATION:
                mBlurInsets.setLeft(0);
                mBlurInsets.setRight(0);
                mBlurInsets.setBottom(bottom);
                mBlurInsets.setTop(top);
                break;
            case LANDSCAPE_ROTATION:// 避让状态结、水滴屏、导航面板
                if (mShowStatusBarMode == STATUS_MODE_SHOW) {
                    mBlurInsets.setTop(top);
                } else if (mShowStatusBarMode == SCREEN_MODE_TWO) {
                    mBlurInsets.setTop(0);
                } else {
                    mBlurInsets.setTop(top);
                }
                mBlurInsets.setRight(right);
                mBlurInsets.setBottom(bottom);
                mBlurInsets.setLeft(left);
                break;
            case BOTTOM_ROTATION_SIDE: // 逆向全屏 仅仅处理水滴屏，其他避让被视为需要
                mBlurInsets.setLeft(0);
                if (mShowStatusBarMode == STATUS_MODE_SHOW) {
                    mBlurInsets.setTop(top);
                } else if (mShowStatusBarMode == SCREEN_MODE_TWO) {
                    mBlurInsets.setTop(0);
                } else {
                    mBlurInsets.setTop(top);
                }
                mBlurInsets.setBottom(bottom);
                mBlurInsets.setRight(right);
                break;
            default:
                break;
        }
    }

    /**
     * checkAnchorPosition
     *
     * @param curDeltaDistance int
     * @return anchor's delta
     */
    private int calculateAnchorDelta(int curDeltaDistance) {
        // The anchor is consumed here, so each saved anchor is used at most once. With no anchor,
        // nothing is scrolled.
        HnLogger.info(TAG, "checkAnchorPosition: delta:" + curDeltaDistance);
        View anchor = mAnchorView;
        mAnchorView = null;
        if (anchor == null) {
            HnLogger.info(TAG, "checkAnchorPosition: anchor is null, don't scroll.");
            return 0;
        }
        View scrollView = mScrollableView;
        ViewParent anchorParent = anchor.getParent();
        // A detached anchor or one rebound to another item falls back to the plain padding delta.
        if (anchorParent != scrollView) {
            HnLogger.info(TAG, "anchor has detached!");
            return curDeltaDistance;
        }
        if (scrollView instanceof RecyclerView) {
            RecyclerView.ViewHolder rvPosition = ((RecyclerView) scrollView).getChildViewHolder(anchor);
            if (rvPosition != null) {
                int currentPosition = rvPosition.getAdapterPosition();
                if (mAnchorPosition != currentPosition) {
                    HnLogger.info(TAG, "Binding position has changed, prev:" + mAnchorPosition + " now:" + currentPosition);
                    //View anchor has been re-binded to different item, keep same position if has scrolled.
                    return curDeltaDistance;
                }
            }
        } else if (scrollView instanceof ListView) {
            ListView lv = (ListView) scrollView;
            int position = lv.getPositionForView(anchor);
            if (mAnchorPosition != position) {
                HnLogger.info(TAG, "Binding position has changed, prev:" + mAnchorPosition + " now:" + position);
                return curDeltaDistance;
            }
        }
        // Subtracts how far the anchor already moved on its own. Example: delta 240 with the
        // anchor moving from 20 to 200 gives a correction of 60.
        int anchorTop = anchor.getTop();
        int anchorChange = anchorTop - mAnchorChildTop;
        HnLogger.info(TAG, "anchor change:" + anchorChange);
        return curDeltaDistance - anchorChange;
    }

    /**
     * saveAnchorInfo
     */
    private void saveAnchorInfo() { //record the first child as anchor view
        // Records the first child of a ViewGroup scrollable view, its top, and for RecyclerView or
        // ListView its adapter position. Empty or non-group views leave the previous anchor
        // unchanged.
        if (!(mScrollableView instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) mScrollableView;
        if (vg.getChildCount() <= 0) {
            return;
        }
        mAnchorView = vg.getChildAt(0);
        mAnchorChildTop = mAnchorView.getTop();
        HnLogger.info(TAG, "anchorView: " + mAnchorView);
        if (mScrollableView instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) mScrollableView).getChildViewHolder(mAnchorView);
            if (holder != null) {
                mAnchorPosition = holder.getAdapterPosition();
            }
            HnLogger.info(TAG, "recyclerView holder:" + holder + " anchorPosition:" + mAnchorPosition);
        } else if (mScrollableView instanceof ListView) {
            mAnchorPosition = ((ListView) mScrollableView).getPositionForView(mAnchorView);
            HnLogger.info(TAG, "listview anchorPosition:" + mAnchorPosition);
        }
    }

    private void syncBlurRectFromInsets() {
        // Copies the effective insets and requests layout only when one of the four sides changed,
        // so repeated dispatches with the same insets cause no extra layout pass.
        if (mBlurRect == null) {
            mBlurRect = new Rect();
        }
        if (mBlurRect.left != mBlurInsets.getLeftInset() || mBlurRect.top != mBlurInsets.getTopInset()
                || mBlurRect.right != mBlurInsets.getRightInset() || mBlurRect.bottom != mBlurInsets.getBottomInset()) {
            mBlurRect.left = mBlurInsets.getLeftInset();
            mBlurRect.top = mBlurInsets.getTopInset();
            mBlurRect.right = mBlurInsets.getRightInset();
            mBlurRect.bottom = mBlurInsets.getBottomInset();
            requestLayout();
        }
    }

    /**
     * 记录四周的避让距离
     */
    private final class BlurInsetsHolder {

        /**
         * Holds the raw insets. Each getter returns a side only when both the global axis flag and
         * that side's flag are set. Example: left 80 with mAvoidLeft false reads as 0.
         */
        private Rect rect = new Rect();

        private int getBottomInset() {
            return (mNeedAvoidVertical && mAvoidBottom) ? rect.bottom : 0;
        }

        private int getLeftInset() {
            return (mNeedAvoidHorizontal && mAvoidLeft) ? rect.left : 0;
        }

        private void setBottom(int bottom) {
            rect.bottom = bottom;
        }

        private void setLeft(int left) {
            rect.left = left;
        }

        private void setRight(int right) {
            rect.right = right;
        }

        private void setTop(int top) {
            rect.top = top;
        }

        private int getRightInset() {
            return (mNeedAvoidHorizontal && mAvoidRight) ? rect.right : 0;
        }

        private int getTopInset() {
            return (mNeedAvoidVertical && mAvoidTop) ? rect.top : 0;

        }

        private Rect getInsetsRect() {
            // A new Rect on each call, so callers cannot change the stored insets through it.
            return new Rect(getLeftInset(), getTopInset(), getRightInset(), getBottomInset());

        }
    }

    /**
     * HnBlurBasePattern ViewGroup.LayoutParams
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * @param c Context
         * @param attrs AttributeSet
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            // Reads the standard margin attributes from XML. No extra attributes are defined here.
            super(c, attrs);
        }

        /**
         * @param width int
         * @param height int
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * @param source ViewGroup.LayoutParams
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * @param source ViewGroup.MarginLayoutParams
         */
        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
