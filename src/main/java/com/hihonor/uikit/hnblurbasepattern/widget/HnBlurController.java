/*
 * Decides whether a top and a bottom container should show a blurred background, based on how far
 * a bound scrollable view has scrolled and how much content is left under the bottom container.
 * setScrollableView sorts the view into a scroll type. computeScrollOffset, computeContentHeight
 * and onScrollChanged use that type to read offsets, and the update methods turn those offsets
 * into top and bottom decisions. setTopBlurred and setBottomBlurred apply a decision by swapping
 * backgrounds, toggling HnBlurSwitch instances, setting divider flags and notifying the pattern's
 * callback. bindContainers must run before any of these, because they use the pattern and both
 * containers without checking for null.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnblurbasepattern.R;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnBlurContentInterface;
import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwoverscrolllayout.widget.HwOverScrollLayout;

public class HnBlurController {
    private static final String TAG = "HnBlurController";

    /**
     * Marks "not set" for topHeightInt and userContentHeightInt, and an unknown content height
     * from computeContentHeight.
     */
    private static final int NO_VALUE = -1;

    private static final int ZERO = 0;

    private static final int ONE = 1;

    /**
     * Scroll type codes chosen by setScrollableView; they are only compared for equality, never
     * ordered.
     */
    private static final int SCROLL_VIEW_TYPE = 0;

    private static final int CONTENT_INTERFACE_TYPE = 1;

    private static final int ABS_LIST_TYPE = 2;

    private static final int NESTED_SCROLL_TYPE = 3;

    private static final int WEB_VIEW_TYPE = 4;

    private static final int OTHER_TYPE = 5;

    private static final int RECYCLER_TYPE = 6;

    private static final int OVER_SCROLL_TYPE = 7;

    private static final int TWO = 2;

    private static final int ONE_STATE = 1;

    /**
     * Last bottom decision as 1 or 0, written by the update methods.
     */
    protected int mBottomBlurStateAsInt;

    /**
     * False until updateContainerBlurState has applied a bottom state once, so its first call
     * always applies one.
     */
    protected boolean mIsBottomHasUpdated;

    protected boolean mIsTopHasUpdated;

    protected int mTopBlurStateAsInt;

    private boolean blurEnabled;

    /**
     * True only when the device supports blur, blur is enabled overall and isBottomBlurOn holds;
     * checkBottomBlurState returns false while this is false.
     */
    private boolean bottomBlurAvailable = true;

    private boolean bottomBlurEnabled = true;

    /**
     * Read once in the constructor and never refreshed.
     */
    private boolean blurAbility;

    private boolean bottomBlurred;

    private int blurType;

    private int contentHeight;

    private Context context;

    private int defaultBottomMaskColor;

    /**
     * Gap between the bottom container's top and topHeight, set in updateControllerParams and used
     * as the threshold in checkBottomBlurState.
     */
    private int fromTopToBottomDistance;

    private boolean hasDefaultBottomMaskColor;

    private boolean hasUserTemMaskColor;

    /**
     * Subtracted from scroll offsets in onScrollChanged before the top decision.
     */
    private int scrollTopDistance;

    /**
     * Two-element buffer reused for getLocationOnScreen results.
     */
    private int[] screenLocation;

    private boolean topBlurAvailable = true;

    private boolean topBlurred;

    private boolean topBlurEnabled = true;

    private int topHeight;

    /**
     * User-set top height; NO_VALUE means the measured height is used.
     */
    private int topHeightInt = -1;

    private int userContentHeightInt = -1;

    /**
     * Offset used for the bottom decision; transScrollY below is used for the top decision, and
     * the two differ only for list and content-interface views.
     */
    private int scrollY;

    private int scrollType = -1;

    private ViewGroup scrollableView;

    private View contentHeaderView;

    private HnBlurSwitch contentHeaderSwitch;

    private HnBlurTopContainer topContainer;

    private HnBlurBottomContainer bottomContainer;

    private HnBlurSwitch topBlurSwitch;

    private HnBlurSwitch bottomBlurSwitch;

    /**
     * Taken from the bottom container in bindContainers; while it reports a transparent navigation
     * state, the bottom blur is kept off.
     */
    private BottomBlurStateHelper yoYoBysideHelper;

    /**
     * Last states applied by updateContainerBlurState; setScrollableView resets them to false.
     */
    private boolean preTopBlurState;

    private boolean preBottomBlurState;

    private HnBlurContentInterface blurContent;

    private AbsListView absListView;

    private RecyclerView recyclerView;

    private HnBlurBasePattern pattern;

    private boolean drawTopDivider;

    private boolean drawBottomDivider;

    private int userTemMaskColor;

    /**
     * True makes the set*ContainerBlurred methods apply directly; false makes them count requests
     * on the container.
     */
    private boolean containerBlurMode = true;

    private int transScrollY;

    public HnBlurController(Context context) {
        this.context = context;
        blurAbility = HnBlurSwitch.isDeviceBlurAbilityOn(context);
        screenLocation = new int[TWO];
    }

    /**
     * Top blurs only when the top is available and the offset is past zero, e.g. offset 0 gives
     * false and offset 1 gives true.
     */
    private boolean shouldTopBlur(int scrollY) {
        if (!topBlurAvailable) {
            HnPatternHelper.printDebugLog(TAG, "the blur of top container is unavailable");
            return false;
        }
        return scrollY > ZERO;
    }

    /**
     * Enables or disables the bottom blur in the pattern.
     *
     * @param isBottomBlurEnabled true - enable bottom blur;
     *                            false - disable bottom blur.
     * @param isUpdateState true to apply the value even if it equals the current one.
     */
    void applyBottomBlurEnabled(boolean isBottomBlurEnabled, boolean isUpdateState) {
        // The helper gets the new value before the equality check, so it is told even when nothing
        // else changes.
        if (yoYoBysideHelper != null) {
            yoYoBysideHelper.setBottomBlurEnabled(isBottomBlurEnabled);
        }
        // A transparent navigation state makes isBottomBlurOn false, so the comparison here is
        // against the stored flag and not the effective value.
        if (isUpdateState || isBottomBlurEnabled != bottomBlurEnabled) {
            bottomBlurEnabled = isBottomBlurEnabled;
            boolean isBottomBlurOn = isBottomBlurOn();
            bottomBlurAvailable = blurAbility && blurEnabled && isBottomBlurOn;
            HnLogger.info(TAG, "setBottomBlurEnabled " + isBottomBlurEnabled + ", "
                    + "mBottomBlurOverallAvailability " + bottomBlurAvailable);
            // When bottom blur is effectively on, the state is recomputed from the scroll position
            // instead of being forced to blurred.
            if (isBottomBlurOn) {
                updateBlurState();
            } else {
                setBottomBlurred(false);
            }
        } else {
            HnLogger.warning(TAG, "The set bottom blur enable is the same as the original, "
                    + "bottomBlurEnabled = " + isBottomBlurEnabled);
        }
    }

    /**
     * Bottom blur is on only when the stored flag is true and the helper does not report a
     * transparent navigation state.
     */
    boolean isBottomBlurOn() {
        if (yoYoBysideHelper != null && yoYoBysideHelper.isSatisfyTransparentNav()) {
            return false;
        }
        return bottomBlurEnabled;
    }

    /**
     * Fills scrollY and transScrollY according to scrollType; a scroll type of -1 (never set) or
     * OTHER_TYPE falls to the last branch, which zeroes both.
     */
    protected void computeScrollOffset() {
        if (scrollType == SCROLL_VIEW_TYPE) {
            transScrollY = scrollableView.getScrollY();
            scrollY = transScrollY;
        } else if (scrollType == CONTENT_INTERFACE_TYPE) {
            // Subtracts the view's translation, e.g. offset 50 with translationY 20 gives 30.
            scrollY = blurContent.computeViewVerticalScrollOffset()
                    - (int)scrollableView.getTranslationY();
            transScrollY =scrollY;
        } else if (scrollType == ABS_LIST_TYPE) {
            View view = absListView.getChildAt(0);
            // Lists measure the top offset from the first visible child, e.g. topHeight 120 and
            // child top 100 give 20, which blurs the top.
            int top = view != null ? view.getTop() : ZERO;
            transScrollY = topHeight - top;
            scrollY = absListView.getScrollY();
        } else if (scrollType == NESTED_SCROLL_TYPE) {
            transScrollY = scrollableView.getScrollY();
            scrollY = transScrollY;
        } else if (scrollType == RECYCLER_TYPE) {
            transScrollY = recyclerView.computeVerticalScrollOffset();
            scrollY = transScrollY;
        } else if (scrollType == WEB_VIEW_TYPE) {
            // The WebView offset comes from the pattern's callback when one is set.
            if (pattern != null && pattern.getWebViewBlurCallBack() != null) {
                scrollY = pattern.getWebViewBlurCallBack().getScrollY();
            }
            transScrollY = scrollY;
        } else if (scrollType == OVER_SCROLL_TYPE) {
            transScrollY = scrollableView.getScrollY();
            scrollY = transScrollY;
        } else {
            scrollY = ZERO;
            transScrollY = ZERO;
        }
        HnPatternHelper.printDebugLog(TAG, "curTransScrollY" + transScrollY
                + "scrollY" + scrollY);
    }

    boolean isTopBlurred() {
        return topBlurred;
    }

    void updateBottomBlurAvailability() {
        // Only recomputes the flag; no blur state is applied until an update method runs.
        bottomBlurAvailable = blurAbility && blurEnabled && isBottomBlurOn();
        HnLogger.debug(TAG, "updateBottomBlurOverallAvailability: mBlurAbility " + blurAbility
                + ", , mIsBlurEnabled " + blurEnabled
                + ", mBottomBlurOverallAvailability " + bottomBlurAvailable);
    }

    protected int getBlurType() {
        return blurType;
    }

    protected boolean isBlurEnabled() {
        return blurEnabled;
    }

    protected boolean isBottomBlurEnabled() {
        return bottomBlurEnabled;
    }

    protected boolean isDeviceBlurAbilityOn() {
        return blurAbility;
    }

    protected boolean isDrawBottomDivider() {
        return drawBottomDivider;
    }

    protected boolean isDrawTopDivider() {
        return drawTopDivider;
    }

    protected boolean isTopBlurEnabled() {
        return topBlurEnabled;
    }

    /**
     * A null header is ignored. The header gets its own switch with the card background mask
     * color, built with the blurType of the moment; setBlurType does not rebuild it.
     */
    protected void setBlurContentHeader(View contentHeader) {
        if (contentHeader != null) {
            this.contentHeaderView = contentHeader;
            HnPatternHelper.printDebugLog(TAG, "setBlurContentHeader: mContentHeaderSwitch init");
            contentHeaderSwitch = new HnBlurSwitch(context, contentHeader, blurType);
            contentHeaderSwitch.setCustomizeBlurMaskColor(context.getResources()
                    .getColor(R.color.magic_color_bg_cardview));
        }
    }

    protected void setBlurEnabled(boolean enabled, boolean isUpdateState) {
        // An unchanged value leaves everything as is. Otherwise both side availabilities are
        // recomputed, and with isUpdateState false only those flags change.
        if (blurEnabled == enabled) {
            HnLogger.warning(TAG, "The set blur enable is the same as the original");
        } else {
            blurEnabled = enabled;
            topBlurAvailable = blurAbility && enabled && topBlurEnabled;
            bottomBlurAvailable = blurAbility && enabled && isBottomBlurOn();
            HnLogger.info(TAG, "setBlurEnabled " + enabled + ", "
                    + "mBottomBlurOverallAvailability " + bottomBlurAvailable);
            if (!isUpdateState) {
                HnLogger.warning(TAG, "setBlurEnabled !isUpdateState : return");
                return;
            }
            // Enabling recomputes the state from the scroll position, while disabling forces both
            // sides off.
            if (enabled) {
                updateBlurState();
            } else {
                setTopBlurred(false);
                setBottomBlurred(false);
            }
        }
    }

    protected void setBlurMaskColor(int topMaskColor, int bottomMaskColor) {
        setTopBlurMaskColor(topMaskColor);
        // The bottom color is stored as the default, not as a temporary color.
        setBottomBlurMaskColor(bottomMaskColor, false);
    }

    protected void setBlurMaskColorAlpha(float topAlpha, float bottomAlpha) {
        if (topBlurSwitch != null) {
            topBlurSwitch.setBlurMaskColorAlpha(topAlpha);
        }
        if (bottomBlurSwitch != null) {
            bottomBlurSwitch.setBlurMaskColorAlpha(bottomAlpha);
        }
    }

    protected void setBlurRect(Rect rect) {
        // Only the top switch takes an outline rect.
        if (topBlurSwitch != null) {
            topBlurSwitch.setBlurOutLine(rect);
        }
    }

    protected void setBlurType(int type) {
        // An unchanged type keeps the existing switches and the mask colors already set on them.
        if (blurType == type) {
            return;
        }
        blurType = type;
        // New switches are given the card background color on top and, on the bottom, the stored
        // default or the toolbar color resource.
        topBlurSwitch = new HnBlurSwitch(context, topContainer, blurType);
        bottomBlurSwitch = new HnBlurSwitch(context, bottomContainer, blurType);
        topBlurSwitch.setCustomizeBlurMaskColor(context.getResources()
                .getColor(R.color.magic_color_bg_cardview));
        bottomBlurSwitch.setCustomizeBlurMaskColor(getDefaultBottomMaskColor());
    }

    protected void setBlurred(boolean enabled) {
        setTopBlurred(enabled);
        // The top follows the request, but the bottom stays unblurred while the helper reports a
        // transparent navigation state.
        if (yoYoBysideHelper != null && yoYoBysideHelper.isSatisfyTransparentNav()) {
            setBottomBlurred(false);
        } else {
            setBottomBlurred(enabled);
        }
    }

    protected void setBottomBlurEnabled(boolean enabled) {
        applyBottomBlurEnabled(enabled, false);
    }

    protected void setBottomBlurMaskColor(int maskColor, boolean isTem) {
        // A temporary color, once set, replaces the default in this and every later call, e.g.
        // setting temporary red and then default blue stores blue but sends red to the switch.
        if (isTem) {
            userTemMaskColor = maskColor;
            hasUserTemMaskColor = true;
        } else {
            defaultBottomMaskColor = maskColor;
            hasDefaultBottomMaskColor = true;
        }
        if (hasUserTemMaskColor) {
            maskColor = userTemMaskColor;
        }
        if (bottomBlurSwitch != null) {
            bottomBlurSwitch.setCustomizeBlurMaskColor(maskColor);
        }
    }

    protected void setBottomBlurred(boolean enabled) {
        // The bottom blurs only when it is requested and the scrollable view is absent or visible;
        // otherwise the original background is restored.
        boolean isVisible = scrollableView == null
                || scrollableView.getVisibility() == View.VISIBLE;
        if (bottomBlurSwitch != null) {
            // The contrast flag is refreshed on each call, so it follows any change made on the
            // pattern.
            bottomBlurSwitch.setIsChildColorEnhanced(
                    pattern.isChildContrastEnhance());
        }
        HnLogger.info(TAG, "BlurSwitch--setBottomBlurred "
                + enabled + ", isVisible " + isVisible);
        if (enabled && isVisible) {
            HnPatternHelper.printDebugLog(TAG, "enable bottom view blur");
            bottomContainer.setBackground(bottomContainer.mBlurredBackground);
            if (bottomBlurSwitch != null) {
                bottomBlurSwitch.setViewBlurEnable(true);
            }
            drawBottomDivider = true;
            if (pattern.mBlurCallBack != null) {
                pattern.mBlurCallBack.bottomBlurEnabled();
            }
            pattern.invalidateDivider();
            bottomBlurred = true;
        } else {
            bottomContainer.setBackground(bottomContainer.getOriginalBackground());
            if (bottomBlurSwitch != null) {
                bottomBlurSwitch.setViewBlurEnable(false);
            }
            drawBottomDivider = false;
            if (pattern.mBlurCallBack != null) {
                pattern.mBlurCallBack.bottomBlurDisabled();
            }
            pattern.invalidateDivider();
            bottomBlurred = false;
        }
    }

    protected void setBottomContainerBlurred(boolean enabled) {
        // In counting mode, each request moves the container's counter up or down, and only a
        // transition to or from one active request changes the real blur.
        if (containerBlurMode) {
            setBottomBlurred(enabled);
        } else {
            bottomBlurred = enabled;
            bottomContainer.mCountableBlurState = enabled
                    ? bottomContainer.mCountableBlurState + 1
                    : bottomContainer.mCountableBlurState - 1;
            bottomContainer.mCountableBlurState = bottomContainer.mCountableBlurState;
            // Traced from 0: enable gives 1 and blurs; enable again gives 2 and sets only the
            // divider; disable gives 1 and clears only the divider; disable gives 0 and unblurs.
            if (bottomContainer.mCountableBlurState > 1) {
                drawBottomDivider = true;
            } else if (!enabled && bottomContainer.mCountableBlurState > 0) {
                drawBottomDivider = false;
            } else {
                setBottomBlurred(enabled);
            }
        }
    }

    protected void setContentHeight(int height) {
        // Passing NO_VALUE returns to the height computed from the view.
        userContentHeightInt = height;
    }

    protected void setScrollTopDistance(int scrollTopDis) {
        scrollTopDistance = scrollTopDis;
    }

    protected void setScrollableView(ViewGroup view) {
        scrollableView = view;
        // The previous states are reset so that updateContainerBlurState compares the new view
        // against unblurred.
        preTopBlurState = false;
        preBottomBlurState = false;
        // Typed references are cleared only for null; for other views scrollType decides which
        // reference is read.
        if (view == null) {
            absListView = null;
            recyclerView = null;
        }
        HnPatternHelper.printDebugLog(TAG, "setScrollableView" + view);
        // The instanceof checks run in order, so a view matching several types takes the first
        // match; null ends as OTHER_TYPE, and updateBlurState then returns early.
        if (scrollableView instanceof ScrollView) {
            scrollType = SCROLL_VIEW_TYPE;
        } else if (scrollableView instanceof HnBlurContentInterface) {
            scrollType = CONTENT_INTERFACE_TYPE;
            blurContent = (HnBlurContentInterface) scrollableView;
        } else if (scrollableView instanceof AbsListView) {
            scrollType = ABS_LIST_TYPE;
            absListView = (AbsListView) scrollableView;
        } else if (scrollableView instanceof NestedScrollView) {
            scrollType = NESTED_SCROLL_TYPE;
        } else if (scrollableView instanceof RecyclerView) {
            scrollType = RECYCLER_TYPE;
            recyclerView = (RecyclerView) scrollableView;
        } else if (scrollableView instanceof WebView) {
            scrollType = WEB_VIEW_TYPE;
        } else if (scrollableView instanceof HwOverScrollLayout) {
            scrollType = OVER_SCROLL_TYPE;
        }else {
            scrollType = OTHER_TYPE;
        }
        updateBlurState();
        // WebView padding is adjusted only after the blur state is applied.
        if (scrollType == WEB_VIEW_TYPE) {
            pattern.setViewPaddingParams(view, true);
        }
    }

    protected void setTopBlurEnabled(boolean enabled) {
        if (enabled == topBlurEnabled) {
            HnLogger.warning(TAG, "The set top blur enable is the same as the original");
        } else {
            topBlurEnabled = enabled;
            // Top availability needs device ability, overall enable and this flag; enabling
            // re-evaluates from the scroll position, disabling forces the top off.
            topBlurAvailable = blurAbility && blurEnabled && enabled;
            if (enabled) {
                updateBlurState();
            } else {
                setTopBlurred(false);
            }
        }
    }

    protected void setTopBlurMaskColor(int maskColor) {
        if (topBlurSwitch != null) {
            topBlurSwitch.setCustomizeBlurMaskColor(maskColor);
        }
    }

    protected void setTopBlurred(boolean enabled) {
        // The top counts as visible only when topHeight is nonzero and the scrollable view, if
        // there is one, is visible.
        boolean isVisible = scrollableView == null
                ? topHeight != ZERO
                : (scrollableView.getVisibility() == View.VISIBLE) && (topHeight != ZERO);
        if (contentHeaderSwitch != null) {
            contentHeaderSwitch.setIsChildColorEnhanced(
                    pattern.isChildContrastEnhance());
        }
        if (topBlurSwitch != null) {
            topBlurSwitch.setIsChildColorEnhanced(
                    pattern.isChildContrastEnhance());
        }
        if (enabled && isVisible) {
            HnPatternHelper.printDebugLog(TAG, "enable top view blur");
            // When a content header is registered and the pattern finds it through the view's tag,
            // the blur goes to the header switch and the header becomes transparent; otherwise the
            // top switch blurs.
            if (contentHeaderSwitch != null && contentHeaderView != null
                    && pattern.getContentHeaderFromViewTag(scrollableView) != null) {
                contentHeaderView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                contentHeaderSwitch.setViewBlurEnable(true);
                HnPatternHelper.printDebugLog(TAG, "mContentHeaderSwitch.setViewBlurEnable(true)");
            } else if (topBlurSwitch != null) {
                topBlurSwitch.setViewBlurEnable(true);
            }
            topContainer.setBackground(topContainer.mBlurredBackground);
            pattern.recordCurHeaderBlurStatus(true);
            if (pattern.mBlurCallBack != null) {
                pattern.mBlurCallBack.topBlurEnabled();
            }
            drawTopDivider = true;
            pattern.invalidateDivider();
            topBlurred = true;
        } else {
            HnPatternHelper.printDebugLog(TAG, "disable top view blur");
            // In the header path, the header gets its card-view color back, while the top
            // container's background is restored only in the other path.
            if (contentHeaderSwitch != null && contentHeaderView != null
                    && pattern.getContentHeaderFromViewTag(scrollableView) != null) {
                contentHeaderSwitch.setViewBlurEnable(false);
                contentHeaderView.setBackground(new ColorDrawable(context
                        .getResources().getColor(R.color.magic_color_bg_cardview)));
                HnPatternHelper.printDebugLog(TAG, "mContentHeaderSwitch.setViewBlurEnable(false)");
            } else {
                topContainer.setBackground(topContainer.mOriginalBackground);
                if (topBlurSwitch != null) {
                    topBlurSwitch.setViewBlurEnable(false);
                }
            }
            pattern.recordCurHeaderBlurStatus(false);
            if (pattern.mBlurCallBack != null) {
                pattern.mBlurCallBack.topBlurDisabled();
            }
            drawTopDivider = false;
            pattern.invalidateDivider();
            topBlurred = false;
        }
    }

    protected void setTopContainerBlurred(boolean enabled) {
        // Same counting scheme as setBottomContainerBlurred, applied to the top container.
        if (containerBlurMode) {
            setTopBlurred(enabled);
        } else {
            topBlurred = enabled;
            topContainer.mCountableBlurState = enabled
                    ? topContainer.mCountableBlurState + 1
                    : topContainer.mCountableBlurState - 1;
            topContainer.mCountableBlurState = topContainer.mCountableBlurState;
            if (topContainer.mCountableBlurState > 1) {
                drawTopDivider = true;
            } else if (!enabled && topContainer.mCountableBlurState > 0) {
                drawTopDivider = false;
            } else {
                setTopBlurred(enabled);
            }
        }
    }

    protected void setTopHeight(int height) {
        // NO_VALUE clears the override but keeps the current topHeight until
        // updateControllerParams measures again.
        topHeightInt = height;
        if (height != NO_VALUE) {
            topHeight = topHeightInt;
        }
        // The state is recomputed only when the height differs from the top container's measured
        // height, e.g. 120 against a measured 120 skips it.
        if (topHeight != topContainer.getMeasuredHeight()) {
            updateBlurState();
        }
    }

    /**
     * Applies both sides on every call without comparing to earlier states, skipping a side the
     * pattern has pinned; with no scrollable view it does nothing.
     */
    protected void updateBlurState() {
        if (scrollableView == null) {
            HnLogger.debug(TAG, "Scrollable View is null");
            return;
        }
        computeScrollOffset();
        if (!pattern.mIsSetTopBlurState) {
            mTopBlurStateAsInt = shouldTopBlur(transScrollY) ? 1 : 0;
            setTopBlurred(mTopBlurStateAsInt != 0);
        }
        if (pattern.mIsSetBottomBlurState) {
            HnLogger.debug(TAG, "updateBlurState: return ");
        } else {
            mBottomBlurStateAsInt = checkBottomBlurState(scrollY) ? 1 : 0;
            setBottomBlurred(mBottomBlurStateAsInt != 0);
        }
    }

    /**
     * Runs even without a scrollable view when the pattern sets mIgnoreNullScrollView; the zeroed
     * offsets then leave the top unblurred.
     */
    protected void updateContainerBlurState() {
        if (scrollableView == null && !pattern.mIgnoreNullScrollView) {
            HnLogger.debug(TAG, "Scrollable View is null");
        } else {
            HnLogger.info(TAG, "updateContainerBlurState");
            computeScrollOffset();
            if (!pattern.mIsSetTopBlurState) {
            final int currentTopState = shouldTopBlur(transScrollY) ? 1 : 0;
            // A side is applied on the first call, when its result differs from the last applied
            // state, and for the bottom also when the helper's markViewStateChanged(false) returns
            // true.
            if (!mIsTopHasUpdated || currentTopState != (preTopBlurState ? 1 : 0)) {
                mIsTopHasUpdated = true;
                preTopBlurState = currentTopState != 0;
                mTopBlurStateAsInt = currentTopState;
                setTopBlurred(currentTopState != 0);
            }
        }
        if (pattern.mIsSetBottomBlurState) {
            HnLogger.debug(TAG, "updateContainerBlurState: return");
        } else {
            final int currentBottomState = checkBottomBlurState(scrollY) ? 1 : 0;
            HnLogger.debug(TAG, "updateContainerBlurState: blurState " + (currentBottomState != 0)
                    + " , mIsBottomHasUpdated " + mIsBottomHasUpdated
                    + ", mPreBottomUpdateBlurState " + preBottomBlurState);
            if (!mIsBottomHasUpdated || currentBottomState != (preBottomBlurState ? 1 : 0)
                    || (yoYoBysideHelper != null
                    && yoYoBysideHelper.markViewStateChanged(false))) {
                mIsBottomHasUpdated = true;
                preBottomBlurState = (currentBottomState != 0);
                mBottomBlurStateAsInt = currentBottomState;
                setBottomBlurred(currentBottomState != 0);
            }
        }
        }
    }

    /**
     * Measures the top height from the registered content header or from the top container, lets a
     * user override win, and recomputes only when content height or gap changed, e.g. bottom top
     * 1800 and topHeight 200 give a gap of 1600.
     */
    protected void updateControllerParams() {
        int contentHeightInt = computeContentHeight();
        View contentHeader = pattern.getContentHeaderFromViewTag(scrollableView);
        topHeight = contentHeader == null ? topContainer.getMeasuredHeight()
                : contentHeader.getMeasuredHeight();
        if (topHeightInt != NO_VALUE) {
            topHeight = topHeightInt;
        }
        int dis = bottomContainer.getTop() - topHeight;
        if (contentHeightInt != contentHeight || dis != fromTopToBottomDistance) {
            fromTopToBottomDistance = dis;
            contentHeight = contentHeightInt;
            updateBlurState();
        }
    }

    /**
     * A user value wins. Otherwise scroll-like views use the first child's measured height, or,
     * with no child, measured height minus padding, e.g. 1000 minus 20 and 30 gives 950. WebViews
     * use the callback's height minus padding, and lists and other views give NO_VALUE.
     */
    private int computeContentHeight() {
        int contentHeightInt;
        if (userContentHeightInt != NO_VALUE) {
            contentHeightInt = userContentHeightInt;
            HnPatternHelper.printDebugLog(TAG, "mContentHeightFromUser:" + contentHeightInt);
        } else if (scrollType == CONTENT_INTERFACE_TYPE
                || scrollType == RECYCLER_TYPE) {
            contentHeightInt = HnPatternHelper.getVerticalScrollRange(scrollableView);
        } else if (scrollType == SCROLL_VIEW_TYPE
                || scrollType == NESTED_SCROLL_TYPE || scrollType == OVER_SCROLL_TYPE) {
            contentHeightInt = scrollableView.getChildCount() == ZERO
                    ? scrollableView.getMeasuredHeight() - scrollableView.getPaddingTop()
                    - scrollableView.getPaddingBottom()
                    : scrollableView.getChildAt(ZERO).getMeasuredHeight();
        } else if (scrollType == WEB_VIEW_TYPE && pattern.getWebViewBlurCallBack() != null) {
            contentHeightInt = pattern.getWebViewBlurCallBack().getContentHeight()
                    - scrollableView.getPaddingTop()
                    - scrollableView.getPaddingBottom();
            HnPatternHelper.printDebugLog(TAG, "contentHeight = " + contentHeightInt);
        } else {
            contentHeightInt = NO_VALUE;
        }
        return contentHeightInt;
    }

    /**
     * Takes separate top and bottom distances from onScrollChanged, and sends a side through the
     * container methods only when its new decision differs from the current one.
     */
    protected void setBlurred(int topDistance, int bottomDistance) {
        if (!pattern.mIsSetTopBlurState) {
            boolean nowTopBlurState = shouldTopBlur(topDistance);
            if (nowTopBlurState != topBlurred) {
                setTopContainerBlurred(nowTopBlurState);
            }
        }
        if (pattern.mIsSetBottomBlurState) {
            HnLogger.debug(TAG, "setBlurred return");
        } else {
            boolean nowBottomBlurState = checkBottomBlurState(bottomDistance);
            if (nowBottomBlurState != bottomBlurred) {
                setBottomContainerBlurred(nowBottomBlurState);
            }
        }
    }

    void setContainerBlurMode(boolean isContainerBlurMode) {
        containerBlurMode = isContainerBlurMode;
    }

    /**
     * Must run before any scroll or blur call, because those use the pattern and the containers
     * without checking for null. The helper starts with the current bottom flag.
     */
    void bindContainers(HnBlurBasePattern basePattern,
                        HnBlurTopContainer topContainer, HnBlurBottomContainer bottomContainer) {
        this.pattern = basePattern;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        if (bottomContainer != null) {
            yoYoBysideHelper = bottomContainer.getYoYoBysideHelper();
            yoYoBysideHelper.setBottomBlurEnabled(bottomBlurEnabled);
        }
    }

    /**
     * Events from another view are ignored, and so are all events while the pattern has pinned a
     * blurred state.
     */
    void onScrollChanged(View scrollableView, int newX, int newY, int oldX, int oldY) {
        if (scrollableView != this.scrollableView) {
            HnLogger.error(TAG, "not a currently scrollable view");
        } else if (pattern.mIsSetBlurState) {
            HnPatternHelper.printDebugLog(TAG, "the user has already set a blurred state");
        } else {
            View view;
            int scrollY;
            if (scrollType == SCROLL_VIEW_TYPE) {
                // The top distance subtracts scrollTopDistance, e.g. newY 300 with distance 100
                // gives top 200 and bottom 300.
                setBlurred(newY - scrollTopDistance, newY);
            } else {
                if (scrollType == CONTENT_INTERFACE_TYPE) {
                    scrollY = blurContent.computeViewVerticalScrollOffset()
                            - scrollTopDistance - (int) scrollableView.getTranslationY();
                    setBlurred(scrollY, scrollY);
                } else {
                    if (scrollType == RECYCLER_TYPE) {
                        scrollY = recyclerView.computeVerticalScrollOffset()
                                - scrollTopDistance;
                        setBlurred(scrollY, scrollY);
                    } else {
                        if (scrollType == ABS_LIST_TYPE) {
                            view = absListView.getChildAt(ZERO);
                            scrollY = view != null ? view.getTop() : ZERO;
                            // Lists use scrollTopDistance plus topHeight minus the first child's
                            // top plus newY, e.g. 0 + 120 - 100 + 0 gives 20.
                            setBlurred(scrollTopDistance + topHeight - scrollY + newY, newY);
                        } else {
                            if (scrollType == NESTED_SCROLL_TYPE) {
                                setBlurred(newY - scrollTopDistance, newY);
                            } else {
                                if (scrollType == WEB_VIEW_TYPE) {
                                    HnPatternHelper.printDebugLog(TAG, "mScrollType:WEB_VIEW"
                                            + "scrollY:" + newY);
                                    setBlurred(newY - scrollTopDistance, newY);
                                } else {
                                    // For OTHER_TYPE no branch matches, so the blur state is left
                                    // unchanged.
                                    if (scrollType == OVER_SCROLL_TYPE) {
                                        setBlurred(newY - scrollTopDistance, newY);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the toolbar color on the first call and caches it as the default, so later calls
     * skip the resource lookup.
     */
    private int getDefaultBottomMaskColor() {
        if (hasDefaultBottomMaskColor) {
            return defaultBottomMaskColor;
        }
        int defaultBottomMaskColor = context.getResources()
                .getColor(R.color.magic_toolbar_bg);
        this.defaultBottomMaskColor = defaultBottomMaskColor;
        hasDefaultBottomMaskColor = true;

        return defaultBottomMaskColor;
    }

    private boolean checkBottomBlurState(int scrollY) {
        HnPatternHelper.printDebugLog(TAG, "checkBottomBlurState scrollY = " + scrollY);
        if (!bottomBlurAvailable) {
            HnPatternHelper.printDebugLog(TAG, "the blur of bottom container is unavailable");
            return false;
        } else if (bottomContainer.getMeasuredHeight() == ZERO) {
            HnPatternHelper.printDebugLog(TAG, "the height of bottom container is 0");
            return false;
        } else {
            // A list blurs when its last visible child reaches below the bottom container's top,
            // e.g. bottom 2000, offset 0 and top 1800 give true; a list with no children gives
            // false.
            if (scrollType == ABS_LIST_TYPE) {
                ViewGroup viewGroup = absListView;
                View view = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                if (view == null) {
                    return false;
                }
                return view.getBottom() - scrollY > bottomContainer.getTop();
            }
            int offsetInParent = 0;
            // The height is recomputed here and written to the shared field that
            // updateControllerParams compares against.
            contentHeight = computeContentHeight();
            // For pattern type 1, the scrollable view's screen offset from the pattern shrinks the
            // threshold.
            if (this.scrollableView != null && pattern.mPatternType == 1) {
                scrollableView.getLocationOnScreen(screenLocation);
                int scrollableViewLocation = screenLocation[1];
                pattern.getLocationOnScreen(screenLocation);
                offsetInParent = scrollableViewLocation - screenLocation[1];
            }
            HnPatternHelper.printDebugLog(TAG, "mContentHeight = " + contentHeight
                    + "scrollY = " + scrollY + "mFromTopToBottomDistance = "
                    + fromTopToBottomDistance);
            // The content left below the offset must exceed the threshold, e.g. 2000 - 500 = 1500
            // against a gap of 1600 with offset 0 gives false.
            return (contentHeight - scrollY) > (fromTopToBottomDistance - offsetInParent);
        }
    }
}
