/*
 * Keeps a blur pattern's top container in step with horizontal paging of an HwViewPager and, when
 * a sub-tab widget is given, with clicks on its tabs. Each onPageScrolled call hides the top
 * divider while the page is displaced. It then works out which page the swipe leaves and which it
 * enters. When exactly one of the two has a content header and the page without one has its blur
 * paused, it moves the blur rectangle's right edge with the swipe. The scroll state from
 * onPageScrollStateChanged and the pixel offset of the previous frame shape that distance. Sub-tab
 * selection sets the same edge in one step, and only while click smooth scrolling is off.
 */
package com.hihonor.uikit.hnblurtoppattern.widget;

import android.graphics.drawable.ColorDrawable;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwsubtab.widget.HwSubTab;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

/**
 * HnBlurPageChangeListener, As a listener class for pages to slide
 *
 */
public class HnBlurPageChangeListener implements HwViewPager.OnPageChangeListener {
    private static final String TAG = "HnBlurPageChangeListener";

    /**
     * viewPager
     */
    private HwViewPager viewPager;

    /**
     * blurPattern
     */
    private HnBlurBasePattern blurPattern;

    /**
     * isScrollPending
     */
    private boolean isScrollPending = false;

    /**
     * startPosition
     */
    private int startPosition;

    /**
     * endPosition
     */
    private int endPosition;

    /**
     * positionOffsetSum
     */
    private float positionOffsetSum;

    /**
     * scrollState
     */
    private int scrollState;

    /**
     * HwSubTabWidget
     */
    private HwSubTabWidget subTabWidget;

    /**
     * mIsSmoothScroll
     */
    private boolean isSmoothScroll = true;

    /**
     * init with -1
     */
    private int lastPixelOffset = -1;

    private boolean isBlurPaused = false;

    /**
     * HnBlurPageChangeListener
     *
     * @param viewPager viewPager
     * @param blurPattern blurPattern
     */
    public HnBlurPageChangeListener(HwViewPager viewPager, HnBlurBasePattern blurPattern) {
        // Passes no sub-tab widget, so no selection listener is installed and only page scrolls
        // move the blur edge.
        this(viewPager, blurPattern, null);
    }

    /**
     * set smooth scroll
     *
     * @param isSmooth isSmooth
     */
    public void setClickSmoothScroll(boolean isSmooth) {
        // When false, onSubTabSelected jumps the blur edge straight to its end value. When true,
        // which is the default, the sub-tab listener does nothing and the edge is left to
        // onPageScrolled.
        isSmoothScroll = isSmooth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (blurPattern != null) {
            // The divider is suppressed whenever the page is displaced by at least one pixel, and
            // drawn again once the offset returns to 0.
            blurPattern.setForbidDrawTopDivider(positionOffsetPixels > 0);
            updateBlurRect(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        HnLogger.info(TAG, "onPageSelected position = " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept for updateBlurRect, which clamps the offset only while this value is 2.
        scrollState = state;
        HnLogger.info(TAG, "onPageScrollStateChanged: state=" + state);
    }

    /**
     * HnBlurPageChangeListener
     *
     * @param viewPager viewPager
     * @param blurPattern blurPattern
     * @param subTabWidget subTabWidget
     */
    public HnBlurPageChangeListener(HwViewPager viewPager, HnBlurBasePattern blurPattern, HwSubTabWidget subTabWidget) {
        this.viewPager = viewPager;
        this.blurPattern = blurPattern;
        this.subTabWidget = subTabWidget;
        // Without a sub-tab widget no selection listener is registered.
        if (this.subTabWidget == null) {
            return;
        }
        this.subTabWidget.setOnSubTabChangeListener(new HwSubTabWidget.OnSubTabChangeListener() {
            // Both start at the pager's current item when this constructor runs; the selection and
            // unselection callbacks overwrite them with tab positions.
            int subTabPosition = viewPager.getCurrentItem();
            int lastSubTabPosition = viewPager.getCurrentItem();
            @Override
            public void onSubTabSelected(HwSubTab sunTab) {
                if (sunTab != null) {
                    HnLogger.info(TAG, "onSubTabSelected: sunTab=" + sunTab.getPosition());
                }
                // With smooth click scrolling the pager scrolls and onPageScrolled moves the edge,
                // so nothing is done here.
                if (isSmoothScroll) {
                    return;
                }
                HnLogger.info(TAG, "onSubTabSelected: mIsSmoothScroll is false");
                if (sunTab != null) {
                    // A null tab keeps the previously recorded position.
                    subTabPosition = sunTab.getPosition();
                }
                if (blurPattern != null) {
                    boolean hasCollapsingHeader = blurPattern.isHasContentHeader(subTabPosition);
                    boolean isBlurPause = blurPattern.getHeaderBlurStatus(subTabPosition);
                    blurPattern.isHasContentHeader(lastSubTabPosition);
                    blurPattern.getHeaderBlurStatus(lastSubTabPosition);
                    // Only a page whose header blur is paused gets its edge reset. With a header
                    // the right edge becomes 1 pixel; without one it spans the full measured
                    // width, for example 1080.
                    if (!isBlurPause) {
                        return;
                    }
                    if (hasCollapsingHeader) {
                        blurPattern.setBlurRectRightForTopContainer(1);
                    } else {
                        blurPattern.setBlurRectRightForTopContainer(blurPattern.getMeasuredWidth());
                    }
                }
            }

            @Override
            public void onSubTabUnselected(HwSubTab sunTab) {
                if (sunTab != null) {
                    lastSubTabPosition = sunTab.getPosition();
                    HnLogger.info(TAG, "onSubTabUnselected: subTab=" + sunTab.getPosition());
                }
            }

            @Override
            public void onSubTabReselected(HwSubTab sunTab) {
            }
        });
    }

    private void updateHeaderPositions(int position, float positionOffset) {
        // An offset of exactly 0 or 1 means the pager rests on a page, so the previous sum and
        // positions are kept.
        if ((positionOffset <= 0f) || (positionOffset >= 1f)) {
            return;
        }
        // Compares the continuous scroll position with the last one. Position 1 at offset 0.3
        // gives 1.3: after 1.2 the swipe moves right, so start is 1 and end is 2; after 1.4 it
        // moves left, so start is 2 and end is 1. An equal sum leaves both positions unchanged.
        final float nowSum = positionOffset + position;
        boolean directionIsRight = nowSum > positionOffsetSum;
        boolean directionIsLeft = nowSum < positionOffsetSum;
        positionOffsetSum = nowSum;
        if (directionIsRight) {
            startPosition = position;
        } else if (directionIsLeft) {
            startPosition = position + 1;
        }
        if (directionIsRight) {
            endPosition = position + 1;
        } else if (directionIsLeft) {
            endPosition = position;
        }
    }

    private void updateBlurRect(int position, float positionOffset, int positionOffsetPixels) {
        int currentScrollOffsetDistance = positionOffsetPixels;
        // While the state is 2 and a previous frame exists, the distance never grows past the last
        // frame's offset. For example, last 250 and now 300 gives 250.
        if (scrollState == 2 && lastPixelOffset != -1) {
            currentScrollOffsetDistance = Math.min(positionOffsetPixels, lastPixelOffset);
        }
        updateHeaderPositions(position, positionOffset);
        // At zero distance nothing changes, and lastPixelOffset keeps its old value.
        if (currentScrollOffsetDistance <= 0) {
            return;
        }
        if (blurPattern != null) {
            boolean isStartPositionHasHeaderView = blurPattern.isHasContentHeader(startPosition);
            boolean isEndPositionHasHeaderView = blurPattern.isHasContentHeader(endPosition);
            boolean startPositionIsBlurPause = blurPattern.getHeaderBlurStatus(startPosition);
            boolean endPositionIsBlurPause = blurPattern.getHeaderBlurStatus(endPosition);
            // Heading into a page whose blur is paused clears the container background to a fully
            // transparent colour.
            if (endPositionIsBlurPause && blurPattern.getTopContainer() != null) {
                blurPattern.getTopContainer().setBackground(new ColorDrawable(0));
            }
            if (!isStartPositionHasHeaderView && isEndPositionHasHeaderView) {
                blurPattern.getContentHeader(endPosition);
                if (blurPattern.getTopContainer() != null && startPositionIsBlurPause) {
                    // The right edge shrinks as the swipe advances: a width of 1080 and a distance
                    // of 300 give 780.
                    int distance = blurPattern.getMeasuredWidth() - currentScrollOffsetDistance;
                    blurPattern.setBlurRectRightForTopContainer(distance);
                }
            }
            if (isStartPositionHasHeaderView && !isEndPositionHasHeaderView) {
                blurPattern.getContentHeader(startPosition);
                if (blurPattern.getTopContainer() != null && endPositionIsBlurPause) {
                    int distance = blurPattern.getMeasuredWidth() - currentScrollOffsetDistance;
                    blurPattern.setBlurRectRightForTopContainer(distance);
                }
            }
        }
        // The raw offset is saved, not the clamped distance, for the next frame's comparison.
        lastPixelOffset = positionOffsetPixels;
    }
}
