/*
 * A FrameLayout that treats child 0 as a header and child 1 as the content. During measure, the
 * header is padded by the side insets and the pattern's top container height. Every tagged
 * scrollable view under child 1, plus any registered non-scroll views, is then padded so content
 * starts below the header's measured height and ends above the bottom area. The HnBlurBasePattern
 * pushes changes through blurHeaderListener: side insets, the scrollbar view, and a relayout
 * request when the search view changes. The listener is added in setBlurBasePattern, re-added on
 * attach and removed on detach. Offsets are added to the padding HnPatternHelper recorded as the
 * view's origin rather than to its current padding.
 */
package com.hihonor.uikit.hnblurtoppattern.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnBlurHeaderFrameLayoutListener;
import com.hihonor.uikit.hnblurtoppattern.R;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a custom frame layout manager to apply customized padding, pass-through the padding
 * values recorded in HnBlurBasePattern to scrollable views.
 */
public class HnBlurHeaderFrameLayout extends FrameLayout {
    /**
     * 控件类型1
     */
    private static final int TYPE_PRIMARY = 1;
    /**
     * 控件类型2
     */
    private static final int TYPE_SECONDARY = 2;
    private static final String TAG = "HnBlurHeaderFrameLayout";
    private HnBlurBasePattern blurBasePattern;
    private View[] nonScrollViews;
    private boolean listViewCutModeNever;
    private Rect aroundPadding;
    /**
     * 滚动条view
     */
    private View scrollbarView;
    @SuppressWarnings("unused")
    public HnBlurHeaderFrameLayout(Context context) {
        this(context, null);
    }

    public HnBlurHeaderFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBlurBasePatternStyle);
    }

    public HnBlurHeaderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * instantiate HnBlurHeaderFrameLayout
     *
     * @param context context
     * @return HnBlurHeaderFrameLayout
     */
    public static HnBlurHeaderFrameLayout instantiate(Context context) {
        // Both the current and default type arguments are TYPE_PRIMARY. The method returns null if
        // the instantiated object is not this class.
        int widgetType = HwWidgetInstantiator.getCurrentType(context, TYPE_PRIMARY, TYPE_PRIMARY);
        String className = HwWidgetInstantiator.getDeviceClassName(context, HnBlurHeaderFrameLayout.class, widgetType);
        Object widget = HwWidgetInstantiator.instantiate(context, className, HnBlurHeaderFrameLayout.class);
        if (widget instanceof HnBlurHeaderFrameLayout) {
            return (HnBlurHeaderFrameLayout) widget;
        }
        return null;
    }

    public String getHonorWidgetName() {
        return HnBlurHeaderFrameLayout.class.getName();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration when setBlurBasePattern has already
        // added the listener.
        if (blurBasePattern != null) {
            blurBasePattern.removeBlurHeaderFrameLayoutListener(blurHeaderListener);
            blurBasePattern.addBlurHeaderFrameLayoutListener(blurHeaderListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurBasePattern != null) {
            // Unregisters the listener so the pattern no longer calls into a detached layout;
            // onAttachedToWindow registers it again.
            blurBasePattern.removeBlurHeaderFrameLayoutListener(blurHeaderListener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With fewer than two children neither the header nor the scrollbar margins are touched,
        // and the frame lays out normally.
        if (getChildCount() >= 2) {
            // contentHeaderChild is at position 0.
            final View contentHeaderChild = getChildAt(0);
            if (contentHeaderChild != null) {
                // Pins the header to x 0 at its measured width while keeping its current top and
                // bottom.
                contentHeaderChild.layout(0, contentHeaderChild.getTop(), contentHeaderChild.getMeasuredWidth(), contentHeaderChild.getBottom());
            }
            if (scrollbarView != null && aroundPadding != null) {
                ViewGroup.LayoutParams params = scrollbarView.getLayoutParams();
                // Margins are set before super.onLayout, so FrameLayout positions the scrollbar
                // with them in this same pass.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    marginParams.rightMargin = aroundPadding.right;
                    marginParams.leftMargin = aroundPadding.left;
                }
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        HnPatternHelper.printDebugLog(TAG, "onMeasure: mAroundPadding=" + aroundPadding);
        if (getChildCount() >= 2) {
            // contentHeaderChild is at position 0, and can handle padding.
            final View contentHeaderChild = getChildAt(0);
            if (contentHeaderChild != null) {
                int paddingLeft = aroundPadding != null ? aroundPadding.left : 0;
                int paddingRight = aroundPadding != null ? aroundPadding.right : 0;
                // The top padding comes from the pattern, so a later change there only takes
                // effect after a new measure, for example through searchViewLayoutChange.
                int paddingTop = blurBasePattern != null ? blurBasePattern.getTopContainerHeight()
                    : 0;
                contentHeaderChild.setPadding(paddingLeft, paddingTop, paddingRight,
                    contentHeaderChild.getPaddingBottom());
                HnPatternHelper.printDebugLog(TAG, "onMeasure: contentHeaderChild paddingLeft=" + paddingLeft
                    + ", paddingRight=" + paddingRight + ", paddingTop" + paddingTop);
                // remeasure the contentHeaderChild with the passed paddingTop defined in the
                // blurBasePattern.
                contentHeaderChild.setTranslationZ(0.01f);
                contentHeaderChild.measure(widthMeasureSpec, contentHeaderChild.getMeasuredHeight());
            }
            // contentListChild is at position 1
            final View contentListChild = getChildAt(1);
            // Walks child 1 and its whole subtree, collecting every view the pattern has tagged.
            List<View> scrollableViews = findScrollViewsByTag(contentListChild);

            if (contentHeaderChild != null) {
                HnPatternHelper.printDebugLog(TAG, "onMeasure: findScrollViewsByTag finish contentHeaderChild"
                    + ".getMeasuredHeight()=" + contentHeaderChild.getMeasuredHeight());
            }
            // The header's measured height becomes the top offset, so content starts just below
            // the header.
            if (scrollableViews != null && !scrollableViews.isEmpty() && contentHeaderChild != null) {
                // refresh the padding of all the scrollable views.
                for (View scrollableView : scrollableViews) {
                    HnPatternHelper.printDebugLog(TAG, "onMeasure: scrollableViews= " + scrollableView);
                    HnPatternHelper.saveViewOriginPadding(scrollableView);
                    changeNextChildPadding(scrollableView,
                        contentHeaderChild.getMeasuredHeight());
                }
            }
            if (nonScrollViews != null && nonScrollViews.length != 0 && contentHeaderChild != null) {
                for (View view : nonScrollViews) {
                    HnPatternHelper.printDebugLog(TAG, "onMeasure: nonScrollView=" + view);
                    HnPatternHelper.saveViewOriginPadding(view);
                    changeNextChildPadding(view, contentHeaderChild.getMeasuredHeight());
                }
            }
        }
        // Runs last so the frame measures its children with the padding just applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * setBlurBasePattern
     *
     * @param blurBasePattern blurBasePattern
     */
    public void setBlurBasePattern(HnBlurBasePattern blurBasePattern) {
        // A null argument logs an error and keeps any pattern set earlier.
        if (blurBasePattern == null) {
            HnLogger.error(TAG, "setBlurBasePattern is null");
            return;
        }
        this.blurBasePattern = blurBasePattern;
        this.blurBasePattern.addBlurHeaderFrameLayoutListener(blurHeaderListener);
    }

    /**
     * setListViewCutModeNever
     *
     * @param cutModeNever cutModeNever
     */
    public void setListViewCutModeNever(boolean cutModeNever) {
        // When true, list views are padded like any other view instead of having their horizontal
        // insets moved to their parent.
        listViewCutModeNever = cutModeNever;
    }

    /**
     * Non scrollable views that also need to add extra scrollableViewPaddingBottom Eg: indicatorViews.
     *
     * @param nonScrollViews nonScrollViews
     */
    public void setNonScrollViewPadding(View... nonScrollViews) {
        // The array is kept as given. Passing no views yields an empty array, which onMeasure
        // skips.
        this.nonScrollViews = nonScrollViews;
    }

    private void changeNextChildPadding(View nextChild, int topPaddingForNextChild) {
        if (nextChild == null || blurBasePattern == null) {
            HnLogger.error(TAG, "changeNextChildPadding: view=" + nextChild + ", " + "mBlurBasePattern=" + blurBasePattern);
            return;
        }
        int originLeft = HnPatternHelper.getOriginPadding(nextChild, HnPatternHelper.PADDING_LEFT);
        // Worked example: origin padding left 16 with aroundPadding.left 24 gives 40. A header
        // height of 200 with origin top 8 gives targetTop 208.
        int curLeft = aroundPadding != null ? originLeft + aroundPadding.left : originLeft;
        int curTop = HnPatternHelper.getOriginPadding(nextChild, HnPatternHelper.PADDING_TOP);
        int targetTop = topPaddingForNextChild + curTop;
        int originRight = HnPatternHelper.getOriginPadding(nextChild, HnPatternHelper.PADDING_RIGHT);
        int curRight = aroundPadding != null ? originRight + aroundPadding.right : originRight;
        int curBottom = HnPatternHelper.getOriginPadding(nextChild, HnPatternHelper.PADDING_BOTTOM);
        // A value of -1 means no explicit bottom padding, so the bottom container height is used
        // instead. For example, height 120 plus origin bottom 0 gives 120.
        int targetBottom = (blurBasePattern.getScrollableViewPaddingBottom() != -1
            ? blurBasePattern.getScrollableViewPaddingBottom()
            : blurBasePattern.getBottomContainerHeight()) + curBottom;
        HnPatternHelper.printDebugLog(TAG, "changeNextChildPadding: originPaddingLeft=" + originLeft
            + ", originPaddingTop=" + curTop + ", newPaddingTop=" + topPaddingForNextChild
            + ", originPaddingRight=" + originRight + ", originPaddingBottom=" + curBottom);
        HnPatternHelper.printDebugLog(TAG, "changeNextChildPadding:paddingTop:" + targetTop + "paddingLeft:" + curLeft
            + ", paddingRight=" + curRight + ", view=" + nextChild);
        HnPatternHelper.printDebugLog(TAG, "checkPaddingChanged="
            + HnPatternHelper.checkPaddingChanged(nextChild, curLeft, targetTop, curRight, targetBottom));
        // Padding is only reset when it differs, which avoids an extra layout request from
        // setPadding on every measure pass.
        if (HnPatternHelper.checkPaddingChanged(nextChild, curLeft, targetTop, curRight, targetBottom)) {
            nextChild.getPaddingTop();

            // For an AbsListView, the horizontal insets go onto its parent and the list keeps zero
            // horizontal padding, so only the top and bottom are applied to the list itself.
            if (nextChild instanceof AbsListView && !listViewCutModeNever) {
                ((View) nextChild.getParent()).setPadding(curLeft, 0, curRight, 0);
                nextChild.setPadding(0, targetTop, 0, targetBottom);
            } else {
                nextChild.setPadding(curLeft, targetTop, curRight, targetBottom);
            }
        }
        // Turning off clipping lets content scroll into the padded header and bottom regions
        // rather than being cut off at the padding edge.
        if (nextChild instanceof ViewGroup) {
            ((ViewGroup) nextChild).setClipToPadding(false);
        }
    }

    private List<View> findScrollViewsByTag(View rootView) {
        List<View> scrollableViews = new ArrayList<>();
        collectScrollViews(rootView, scrollableViews);
        return scrollableViews;
    }

    private void collectScrollViews(View view, List<View> scrollableViews) {
        // Visits a view before its children, so both a tagged view and any tagged descendants are
        // collected. Without a pattern the tree is still walked, but nothing is added.
        if (blurBasePattern != null && blurBasePattern.getContentHeaderFromViewTag(view)
            != null) {
            scrollableViews.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                collectScrollViews(child, scrollableViews);
            }
        }
    }

    /**
     * Shared by setBlurBasePattern, onAttachedToWindow and onDetachedFromWindow, so the same
     * instance is added and removed each time.
     */
    private HnBlurHeaderFrameLayoutListener blurHeaderListener = new HnBlurHeaderFrameLayoutListener() {

        @Override
        public void aroundPaddingChange(Rect rect) {
            HnPatternHelper.printDebugLog(TAG, "aroundPaddingChange: aroundPadding=" + rect);
            // Stored without requesting a layout, so the new insets apply on the next measure and
            // layout pass.
            aroundPadding = rect;
        }

        @Override
        public void searchViewLayoutChange() {
            if (blurBasePattern != null) {
                HnPatternHelper.printDebugLog(TAG,
                        "searchViewLayoutChange requestLayout TopContainerHeight="
                                + blurBasePattern.getTopContainerHeight());
            }
            // Requests a layout so onMeasure reads the updated top container height and pads the
            // views again.
            requestLayout();
        }

        @Override
        public void setScrollbarView(View view) {
            // Stored only; its margins are updated in the next onLayout, and only when
            // aroundPadding is set and there are at least two children.
            HnBlurHeaderFrameLayout.this.scrollbarView = view;
            HnPatternHelper.printDebugLog(TAG, "setScrollbarView: mScrollbarView=" + scrollbarView);
        }
    };
}
