/*
 * Lays out a horizontal row of buttons. On each measure pass it compares every visible child's
 * natural width with an equal share of the content width, then picks one of three sizing
 * strategies. onMeasure measures each child once against at most the full width. It then gives
 * every child equal weight, lets every child wrap its content, or, when only some children are too
 * wide, hands off to measureStackedChildren, which sizes the children directly and records the
 * height in shared fields. That mixed path sets the stacked flag, which onLayout reads to place
 * children itself in right-to-left layouts; in all other cases LinearLayout's own layout is used.
 */
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The common button bar layout for HWCardView.
 */
public class HwCardButtonBarLayout extends LinearLayout {
    private static final int BUTTON_COUNT_LIMIT = 2;

    /**
     * Set by onMeasure when only some children exceed their share; onLayout then places children
     * with layoutChildrenRtl when the direction is right-to-left.
     */
    private boolean stacked;

    /**
     * Height reported for the mixed case: it starts from the suggested minimum height and grows to
     * the tallest re-measured child plus vertical padding.
     */
    private int stackedHeight;

    /**
     * Orders children by ascending measured width, so measureStackedChildren handles the narrow
     * ones before the wide ones; subtraction is safe for the non-negative widths views report.
     */
    private Comparator<MeasuredChild> widthComparator = new Comparator<MeasuredChild>() {
        @Override
        public int compare(MeasuredChild lhs, MeasuredChild rhs) {
            return lhs.width - rhs.width;
        }
    };

    public HwCardButtonBarLayout(Context context) {
        this(context, null);
    }

    public HwCardButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The width strategies in onMeasure assume a single row of children.
        setOrientation(HORIZONTAL);
    }

    /**
     * Method to get Honor Widget Name.
     *
     * @return Honor Widget Name.
     */
    public String getHonorWidgetName() {
        return HwCardButtonBarLayout.class.getName();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (stacked && isRtl()) {
            layoutChildrenRtl(left, top, right, bottom);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A provisional size is set first, so that getMeasuredWidth and getMeasuredHeight below
        // return the spec width and the suggested minimum height before any child is measured.
        setMeasuredDimension(widthSize, getSuggestedMinimumHeight());
        final int count = getChildCount();
        int realCount = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            realCount++;
        }

        // Equal share of the content width per visible child; with no visible children the whole
        // content width is used, which avoids dividing by zero.
        int limit;
        if (realCount == 0) {
            limit = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        } else {
            limit = (getMeasuredWidth() - getPaddingStart() - getPaddingEnd()) / realCount;
        }
        int biggerCount = 0;
        List<MeasuredChild> measuredChildren = new ArrayList<>(count);
        // Each child is measured against at most the full width to learn its natural size,
        // whatever mode the parent gave.
        int widthMeasureMode = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            child.measure(widthMeasureMode, heightMeasureSpec);
            final int childWidth = child.getMeasuredWidth();
            measuredChildren.add(new MeasuredChild(i, childWidth));
            if (childWidth > limit) {
                biggerCount++;
            }
        }
        // Example: a content width of 300 and children 50, 150 and 200 wide give a share of 100
        // and a biggerCount of 2, so neither extreme applies and the mixed path runs. With no
        // visible children both counts are 0 and the weighted branch runs.
        if (biggerCount >= realCount) {
            setChildrenWeighted(count, true);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (biggerCount == 0) {
            // When every child fits, weights are cleared so each child keeps its own wrap-content
            // width.
            setChildrenWeighted(count, false);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            stacked = true;
            stackedHeight = getMeasuredHeight();
            measureStackedChildren(measuredChildren, realCount, limit);
            // The mixed path skips LinearLayout's measurement, so the height gathered in
            // measureStackedChildren is applied directly.
            setMeasuredDimension(widthSize, stackedHeight);
        }
    }

    /**
     * Rewrites existing LinearLayout params in place. Weighted mode gives each visible child width
     * 0 and weight 1 so LinearLayout splits the width equally; unweighted mode restores
     * wrap-content with no weight.
     */
    private void setChildrenWeighted(int count, boolean weighted) {
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            LinearLayout.LayoutParams layoutParams = null;
            if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            }
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            if (weighted) {
                layoutParams.width = 0;
                layoutParams.weight = 1;
            } else {
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.weight = 0;
            }
        }
    }

    /**
     * Narrow children keep their measured width, and that width plus their margins is taken from
     * the remaining space. Each wide child gets the remaining space divided among the children not
     * yet counted as narrow, minus its own margins.
     */
    private void measureStackedChildren(List<MeasuredChild> children, int realCount, int limit) {
        Collections.sort(children, widthComparator);
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int unstackedCount = 0;
        for (MeasuredChild child : children) {
            View view = getChildAt(child.index);
            if (view == null) {
                continue;
            }
            LinearLayout.LayoutParams layoutParams = null;
            if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            }
            int margins;
            if (layoutParams != null) {
                margins = layoutParams.leftMargin + layoutParams.rightMargin;
            } else {
                margins = 0;
            }
            // Continuing the example: the 50-wide child fits, leaving 250; the 150 and 200
            // children each see 2 remaining children and get 250 / 2 = 125 minus margins. Because
            // sorting puts narrow children first, the remaining space is final before any wide
            // child is sized.
            if (child.width <= limit) {
                unstackedCount++;
                availableWidth -= child.width + margins;
            } else {
                int stackedChildrenCount = realCount - unstackedCount;
                int stackedWidth;
                if (stackedChildrenCount == 0) {
                    stackedWidth = availableWidth - margins;
                } else {
                    stackedWidth = availableWidth / stackedChildrenCount - margins;
                }
                child.width = stackedWidth;
            }
        }
        // Height is left unspecified, so each child can report whatever height it needs at its
        // narrower allotted width.
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop()
            - getPaddingBottom(), MeasureSpec.UNSPECIFIED);
        for (MeasuredChild child : children) {
            // AT_MOST lets a child that needs less than its allotment stay narrower.
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(child.width, MeasureSpec.AT_MOST);
            View view = getChildAt(child.index);
            if (view == null) {
                continue;
            }
            view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            final int childHeight = view.getMeasuredHeight();
            stackedHeight = Math.max(stackedHeight, childHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    /**
     * Places visible children leftwards from the right content edge, in child order, using their
     * measured sizes and start/end margins; children without LinearLayout params are skipped and
     * left unplaced.
     */
    private void layoutChildrenRtl(int left, int top, int right, int bottom) {
        final int count = getChildCount();
        // right and left are in parent coordinates while child.layout takes local ones, so the
        // origin is taken from their difference.
        int nextChildRight = right - left - getPaddingStart();
        int nextChildTop = getPaddingTop();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            final ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                int childRight = nextChildRight - layoutParams.getMarginStart();

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // A centered child also moves the top used for the children after it.
                if (layoutParams.gravity == Gravity.CENTER_VERTICAL) {
                    nextChildTop = getPaddingTop()
                        + (bottom - top - childHeight - getPaddingTop() - getPaddingBottom()) / 2;
                }
                child.layout(childRight - childWidth, nextChildTop, childRight, nextChildTop + childHeight);
                nextChildRight = childRight - (childWidth + layoutParams.getMarginEnd());
            }
        }
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Pairs a child index with a width. The width starts as the measured width and, for wide
     * children, is overwritten with the allotted width before the second measure.
     */
    private class MeasuredChild {
        int index;

        int width;

        MeasuredChild(int index, int width) {
            this.index = index;
            this.width = width;
        }
    }
}
