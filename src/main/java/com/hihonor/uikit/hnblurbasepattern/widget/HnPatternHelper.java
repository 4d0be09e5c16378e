/*
 * Static helpers that wire scrollable views into an HnBlurBasePattern so their scroll changes
 * reach the pattern's blur controller and, when given, an HwScrollbarView. Each public bind method
 * first checks that both the view and the pattern are non-null and that the view differs from the
 * one already bound. It then records the view on the pattern, replaces the view's scroll-change
 * listener, and, for scrollbar variants, installs a per-type fast-scroll handler and shares the
 * scrollbar for safe insets. Other helpers do the following: correct a programmatic scroll by
 * watching an edge child; save and read original paddings as view tags; read system bar sizes and
 * display rotation; and call View's protected vertical scroll range reflectively.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnblurbasepattern.R;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnBlurContentInterface;
import com.hihonor.uikit.hnblurcontentinterface.widget.HnOnOverScrollListener;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwoverscrolllayout.widget.HwOverScrollLayout;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;

import hihonor.android.widget.HwSafeInsetsShareable;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helpers binding scrollable views to a blur base pattern.
 *
 * @hide
 */

public class HnPatternHelper {
    private static final String TAG = "HnPatternHelper";

    /**
     * The four PADDING_* resource ids serve as tag keys for storing a view's original paddings
     * through saveViewOriginPadding and reading them through getOriginPadding.
     */
    public static final int PADDING_LEFT = R.id.view_origin_paddingleft;

    public static final int PADDING_TOP = R.id.view_origin_paddingtop;

    public static final int PADDING_RIGHT = R.id.view_origin_paddingright;

    public static final int PADDING_BOTTOM = R.id.view_origin_paddingbottom;

    /**
     * Returned by getVerticalScrollRange whenever the range cannot be obtained.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Resolved once in the static block below and shared by every call to getVerticalScrollRange.
     * It stays null when the lookup fails.
     */
    private static Method verticalScrollRangeMethod = null;

    private HnPatternHelper(){
    }

    static {
        try {
            // The method is protected on View, so it is looked up with getDeclaredMethod and later
            // made accessible before being invoked.
            verticalScrollRangeMethod = View.class.getDeclaredMethod("computeVerticalScrollRange");
        } catch (NoSuchMethodException e) {
            verticalScrollRangeMethod = null;
            HnLogger.warning(TAG, "NoSuchMethodException computeVerticalScrollRange");
        }
    }

    /**
     * Returns false when either argument is null, so a bind call with a null argument does nothing
     * and reports failure. It also returns false when the same view is bound again, so rebinding
     * is a no-op.
     */
    private static boolean isScrollableViewChanged(View scrollableView, HnBlurBasePattern pattern) {
        if (scrollableView == null || pattern == null) {
            return false;
        }
        return pattern.getScrollableView() != scrollableView;
    }

    /**
     * Same comparison as the two-argument overload, but a null scrollbar also yields false. This
     * keeps the scrollbar bind paths from dereferencing it.
     */
    private static boolean isScrollableViewChanged(View scrollableView, HnBlurBasePattern pattern,
                                                   HwScrollbarView scrollbarView) {
        if (scrollableView == null || scrollbarView == null || pattern == null) {
            return false;
        }
        return pattern.getScrollableView() != scrollableView;
    }

    /**
     * Same comparison against the pattern's primary scrollable view, but both views and the
     * pattern must be non-null.
     */
    private static boolean isScrollableViewChanged(View scrollableView, View secondScrollableView,
                                                   HnBlurBasePattern pattern) {
        if (scrollableView == null || pattern == null || secondScrollableView == null) {
            return false;
        }
        return pattern.getScrollableView() != scrollableView;
    }

    /**
     * scrollListByRatio
     *
     * @param absListView absListView
     * @param delta delta
     * @param viewDistance viewDistance
     * @param ratio ratio
     * @hide
     */
    private static void scrollListByRatio(AbsListView absListView, int delta, int viewDistance, float ratio) {
        // A ratio of exactly 0 jumps to the first item. A ratio of exactly 1 with a non-empty
        // adapter jumps to the last item. Any other ratio, or 1 with an empty or missing adapter,
        // scrolls by the pixel distance instead.
        if (Float.compare(ratio, 0.0f) == 0) {
            absListView.setSelection(0);
        } else {
            if (Float.compare(ratio, 1.0f) == 0) {
                Adapter adapter = absListView.getAdapter();
                if (adapter != null && adapter.getCount() > 0) {
                    // Returns without scrolling when no child is attached. The height used below
                    // is that of the last currently attached child.
                    View lastChild = absListView.getChildAt(absListView.getChildCount() - 1);
                    if (lastChild == null) {
                        return;
                    }
                    // This is the space left inside the padded list height after one last-child
                    // height. For example, with height 1000, padding 20 and 30, and a child of
                    // 1200, the result is -250. The item doesn't fit, so setSelectionFromTop(last,
                    // -250) shifts it up by its overflow. A result of 0 or more means it fits, and
                    // plain setSelection is enough.
                    int remainSpace = absListView.getHeight() - absListView.getPaddingTop() - absListView
                        .getPaddingBottom() - lastChild.getHeight();
                    int adapterCount = adapter.getCount() - 1;
                    if (remainSpace >= 0) {
                        absListView.setSelection(adapterCount);
                    } else {
                        selectFromTop(absListView, adapterCount, remainSpace);
                    }
                    return;
                }
            }
            // Called from the fast-scroll lambda with the vertical delta, so this is a vertical
            // pixel scroll.
            absListView.scrollListBy(viewDistance);
        }
    }

    private static void selectFromTop(AbsListView absListView, int position, int offset) {
        absListView.setSelectionFromTop(position, offset);
    }

    /**
     * schedulePostScrollRestore
     *
     * @param scrollableContent scrollable content
     * @param scrollableView scrollable view
     * @param viewDeltaX viewDeltaX
     * @param viewDeltaY viewDeltaY
     * @param ratio ratio
     * @hide
     */
    private static void schedulePostScrollRestore(HnBlurContentInterface scrollableContent, View scrollableView,
                                                  int viewDeltaX, int viewDeltaY, float ratio) {
        // The offsets are captured now. The posted runnable then subtracts any movement that
        // happened before it ran, so the net move from this snapshot is the requested delta. For
        // example, with a request of 100 at offset 500, if the content is at 530 when the runnable
        // runs, it scrolls by 70, assuming scrollViewBy moves the offset by exactly its argument.
        int lastScrollX = scrollableContent.computeViewHorizontalScrollOffset();
        int lastScrollY = scrollableContent.computeViewVerticalScrollOffset();
        scrollableView.post(() -> {
            int scrollX = scrollableContent.computeViewHorizontalScrollOffset();
            int scrollY = scrollableContent.computeViewVerticalScrollOffset();
            int offsetX = scrollX - lastScrollX;
            int offsetY = scrollY - lastScrollY;
            scrollableContent.scrollViewBy(viewDeltaX - offsetX, viewDeltaY - offsetY);
        });
    }

    /**
     * adjustScrollableViewPosition
     *
     * @param scrollableView scrollableView
     * @param scrollDelta scrollDelta
     * @hide
     */
    public static void adjustScrollableViewPosition(View scrollableView, int scrollDelta) {
        // The first child is used as the edge for a non-negative delta and the last child for a
        // negative one. Its top or bottom is read before and after the scroll to see whether the
        // content really moved by the delta.
        View edgeView = getEdgeChild(scrollableView, scrollDelta);
        int oldEdgePos = getEdgePosition(edgeView, scrollDelta);
        scrollScrollableView(scrollableView, scrollDelta);
        int newEdgePos = getEdgePosition(edgeView, scrollDelta);
        HnLogger.info(TAG, "lastPos = " + oldEdgePos + " newPos = " + newEdgePos + " delta = " + scrollDelta);
        // No correction happens when there is no edge child (MIN_VALUE) or when the edge moved by
        // exactly the delta. For example, with delta 100, top 0 before and 60 after, newDelta = 0
        // - 60 + 100 = 40, and a second scroll of 40 follows. Negative deltas are never corrected.
        if (newEdgePos != Integer.MIN_VALUE && newEdgePos - oldEdgePos != scrollDelta) {
            int newDelta = oldEdgePos - newEdgePos + scrollDelta;
            if (scrollDelta < 0) {
                return;
            }
            // HnBlurContentInterface views get the correction scroll at once. Other views, such as
            // AbsListView, get it posted to the next message loop pass.
            if (scrollableView instanceof HnBlurContentInterface) {
                scrollScrollableView(scrollableView, newDelta);
            } else {
                scrollableView.post(() -> scrollScrollableView(scrollableView, newDelta));
            }
        }
    }

    /**
     * scrollScrollableView
     *
     * @param scrollableView scrollableView
     * @param scrollDelta scrollDelta
     * @hide
     */
    public static void scrollScrollableView(View scrollableView, int scrollDelta) {
        // The sign is flipped: a positive delta scrolls content toward its start, so child tops
        // move down by the delta. Views of any other type are left untouched.
        if (scrollableView instanceof HnBlurContentInterface) {
            ((HnBlurContentInterface) scrollableView).scrollViewBy(0, -scrollDelta);
        } else if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).scrollListBy(-scrollDelta);
        }
    }

    /**
     * getEdgeChild
     *
     * @param view view
     * @param scrollDelta scrollDelta
     * @hide
     */
    private static View getEdgeChild(@NonNull View view, int scrollDelta) {
        View edgeView = null;
        // Returns null for a view that is not a ViewGroup or that has no children.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int viewCount = viewGroup.getChildCount();
            if (viewCount <= 0) {
                return edgeView;
            }
            edgeView = (scrollDelta < 0) ? viewGroup.getChildAt(viewCount - 1) : viewGroup.getChildAt(0);
        }
        return edgeView;
    }

    /**
     * getEdgePosition
     *
     * @param childView childView
     * @param scrollDelta scrollDelta
     * @return int
     * @hide
     */
    private static int getEdgePosition(View childView, int scrollDelta) {
        // MIN_VALUE signals that there is no edge child, and adjustScrollableViewPosition then
        // skips correction. The edge read is the bottom for a negative delta and the top
        // otherwise, matching the child chosen by getEdgeChild.
        if (childView == null) {
            return Integer.MIN_VALUE;
        }
        if (scrollDelta < 0) {
            return childView.getBottom();
        } else {
            return childView.getTop();
        }
    }

    /**
     * notifyBlurScroll
     *
     * @param blurController blurController
     * @param scrollableView scrollableView
     * @param scrollX scrollX
     * @param scrollY scrollY
     * @param oldScrollX oldScrollX
     * @param oldScrollY oldScrollY
     * @hide
     */
    private static void notifyBlurScroll(HnBlurController blurController, View scrollableView, int scrollX, int scrollY,
        int oldScrollX, int oldScrollY) {
        blurController.onScrollChanged(scrollableView, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    /**
     * notifyBlurScroll
     *
     * @param blurController blurController
     * @param scrollbarView scrollbarView
     * @param scrollableView scrollableView
     * @param scrollX scrollX
     * @param scrollY scrollY
     * @param oldScrollX oldScrollX
     * @param oldScrollY oldScrollY
     * @hide
     */
    private static void notifyBlurScroll(HnBlurController blurController, HwScrollbarView scrollbarView,
        View scrollableView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The blur controller is notified first, then the scrollbar, with identical arguments.
        blurController.onScrollChanged(scrollableView, scrollX, scrollY, oldScrollX, oldScrollY);
        scrollbarView.onScrollChanged(scrollableView, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    /**
     * addSharedScrollbar
     *
     * @param scrollableView scrollableView
     * @param scrollbarView scrollbarView
     * @hide
     */
    private static void addSharedScrollbar(View scrollableView, HwScrollbarView scrollbarView) {
        // Views that don't implement HwSafeInsetsShareable get no shared view registered.
        if (scrollableView instanceof HwSafeInsetsShareable) {
            ((HwSafeInsetsShareable) scrollableView).addSharedView(scrollbarView, 1);
        }
    }

    /**
     * scrollVerticallyBy
     *
     * @param smoothScrollView smoothScrollView
     * @param deltaX deltaX
     * @param deltaY deltaY
     * @param ratio ratio
     * @hide
     */
    private static void scrollVerticallyBy(ScrollView smoothScrollView, int deltaX, int deltaY,
        float ratio) {
        // Scrolls with ScrollView's animated smoothScrollBy using the fast-scroll deltas.
        smoothScrollView.smoothScrollBy(deltaX, deltaY);
    }

    /**
     * bindScrollView
     *
     * @param verticalScrollView verticalScrollView
     * @param pattern pattern
     * @return boolean true bind success
     */
    public static boolean bindScrollView(ScrollView verticalScrollView, HnBlurBasePattern pattern) {
        // Without a scrollbar, this binds only the blur controller listeners. It returns true only
        // when a new, non-null view was bound.
        if (!isScrollableViewChanged(verticalScrollView, pattern)) {
            return false;
        }
        bindScrollableViewListeners(verticalScrollView, pattern);
        return true;
    }

    /**
     * bindScrollView
     *
     * @param verticalScrollView verticalScrollView
     * @param pattern pattern
     * @param scrollbarView scrollbarView
     * @return boolean true bind success
     */
    public static boolean bindScrollView(ScrollView verticalScrollView, HnBlurBasePattern pattern,
        HwScrollbarView scrollbarView) {
        // Delegates with needHighlight set to true, as the other two-argument scrollbar overloads
        // also do.
        return bindScrollView(verticalScrollView, pattern, scrollbarView, true);
    }

    /**
     * bindScrollView
     *
     * @param verticalScrollView verticalScrollView
     * @param pattern pattern
     * @param scrollbarView scrollbarView
     * @param needHighlight needHighlight
     * @return boolean true bind success
     */
    public static boolean bindScrollView(ScrollView verticalScrollView, HnBlurBasePattern pattern,
                                          HwScrollbarView scrollbarView, boolean needHighlight) {
        if (!isScrollableViewChanged(verticalScrollView, pattern, scrollbarView)) {
            return false;
        }
        bindScrollbarListeners(verticalScrollView, pattern, scrollbarView, needHighlight);
        // Fast-scroll drags from the scrollbar become smooth scrolls of the ScrollView.
        scrollbarView.setOnFastScrollListener((deltaX, deltaY, ratio) ->
            scrollVerticallyBy(verticalScrollView, deltaX, deltaY, ratio));
        addSharedScrollbar(verticalScrollView, scrollbarView);
        return true;
    }

    /**
     * bindNestedScrollView
     *
     * @param nestedScrollView nestedScrollView
     * @param pattern pattern
     * @return boolean true bind success
     */
    public static boolean bindNestedScrollView(NestedScrollView nestedScrollView, HnBlurBasePattern pattern) {
        if (!isScrollableViewChanged(nestedScrollView, pattern)) {
            return false;
        }
        bindScrollableViewListeners(nestedScrollView, pattern);
        return true;
    }

    /**
     * bindListView
     *
     * @param listView listView
     * @param pattern pattern
     * @return boolean true bind success
     */
    public static boolean bindListView(AbsListView listView, HnBlurBasePattern pattern) {
        if (!isScrollableViewChanged(listView, pattern)) {
            return false;
        }
        bindScrollableViewListeners(listView, pattern);
        return true;
    }

    /**
     * bindListView
     *
     * @param listView listView
     * @param pattern pattern
     * @param scrollbarView scrollbarView
     * @return boolean true bind success
     */
    public static boolean bindListView(AbsListView listView, HnBlurBasePattern pattern, HwScrollbarView scrollbarView) {
        return bindListView(listView, pattern, scrollbarView, true);
    }

    /**
     * bindListView
     *
     * @param listView listView
     * @param pattern pattern
     * @param scrollbarView scrollbarView
     * @param needHighlight needHighlight
     * @return boolean true bind success
     */
    public static boolean bindListView(AbsListView listView, HnBlurBasePattern pattern,
                                        HwScrollbarView scrollbarView, boolean needHighlight) {
        if (!isScrollableViewChanged(listView, pattern, scrollbarView)) {
            return false;
        }
        bindScrollbarListeners(listView, pattern, scrollbarView, needHighlight);
        // Fast-scroll drags are mapped through scrollListByRatio, so the jump to the first or last
        // item happens at ratios 0 and 1.
        scrollbarView.setOnFastScrollListener((deltaX, deltaY, ratio) ->
            scrollListByRatio(listView, deltaX, deltaY, ratio));
        addSharedScrollbar(listView, scrollbarView);
        return true;
    }

    /**
     * bindWebView
     *
     * @param webView webView
     * @param pattern pattern
     * @return boolean true bind success
     */
    public static boolean bindWebView(WebView webView, HnBlurBasePattern pattern) {
        if (!isScrollableViewChanged(webView, pattern)) {
            return false;
        }
        bindScrollableViewListeners(webView, pattern);
        return true;
    }

    /**
     * bindScrollableViews
     *
     * @param scrollableView  the first scrollableView
     * @param secondScrollableView the second scrollableView
     * @param pattern   Pattern
     */
    public static void bindScrollableViews(View scrollableView, View secondScrollableView,
                                            HnBlurBasePattern pattern) {
        // Unlike the single-view binds, there is no null or already-bound check here, and both
        // controllers get container blur mode false. Each view's scroll and overscroll events go
        // only to its own controller: the first view's to the primary and the second view's to the
        // second.
        HnBlurController blurController = pattern.getBlurController();
        HnBlurController secondBlurController = pattern.getSecondBlurController();
        blurController.setContainerBlurMode(false);
        secondBlurController.setContainerBlurMode(false);
        pattern.setScrollableViews(scrollableView, secondScrollableView);
        // setOnScrollChangeListener replaces any listener the view already had, because a View
        // keeps only one.
        scrollableView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX,
            oldScrollY) -> HnPatternHelper.notifyBlurScroll(blurController, view, scrollX, scrollY,
            oldScrollX, oldScrollY));
        secondScrollableView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX,
            oldScrollY) -> HnPatternHelper.notifyBlurScroll(secondBlurController, view, scrollX, scrollY,
            oldScrollX, oldScrollY));
        // Overscroll does nothing at start. During and at the end of overscroll, the controller is
        // notified with all coordinates zero.
        if (scrollableView instanceof HnBlurContentInterface) {
            ((HnBlurContentInterface) scrollableView).setViewOverScrollListenerForScrollBar(
                new HnOnOverScrollListener() {
                    @Override
                    public void onOverScrollStart() {
                    }

                    @Override
                    public void onOverScrolled(float vel) {
                        blurController.onScrollChanged(scrollableView, 0, 0, 0, 0);
                    }

                    @Override
                    public void onOverScrollEnd() {
                        blurController.onScrollChanged(scrollableView, 0, 0, 0, 0);
                    }
                });
        }
        if (secondScrollableView instanceof HnBlurContentInterface) {
            ((HnBlurContentInterface) secondScrollableView).setViewOverScrollListenerForScrollBar(
                new HnOnOverScrollListener() {
                    @Override
                    public void onOverScrollStart() {
                    }

                    @Override
                    public void onOverScrolled(float vel) {
                        secondBlurController.onScrollChanged(secondScrollableView, 0, 0, 0, 0);
                    }

                    @Override
                    public void onOverScrollEnd() {
                        secondBlurController.onScrollChanged(secondScrollableView, 0, 0, 0, 0);
                    }
                });
        }
    }

    /**
     * bindRecyclerView
     *
     * @param recyclerView recyclerView
     * @param pattern pattern
     * @return boolean true bind success
     */
    public static boolean bindRecyclerView(View recyclerView, HnBlurBasePattern pattern) {
        // The plain variant requires a RecyclerView subclass. The scrollbar variant below checks
        // for HnBlurContentInterface instead.
        if (!(recyclerView instanceof RecyclerView)) {
            HnLogger.error(TAG, "The view is not RecyclerView, view = " + recyclerView);
            return false;
        }
        if (!isScrollableViewChanged(recyclerView, pattern)) {
            return false;
        }
        bindScrollableViewListeners(recyclerView, pattern);
        return true;
    }

    /**
     * bindRecyclerView
     *
     * @param recyclerView recyclerView
     * @param pattern pattern
     * @param scrollbarView scrollbar view
     * @return boolean true bind success
     */
    public static boolean bindRecyclerView(View recyclerView, HnBlurBasePattern pattern,
                                            HwScrollbarView scrollbarView) {
        return bindRecyclerView(recyclerView, pattern, scrollbarView, true);
    }

    /**
     * bindRecyclerView
     *
     * @param recyclerView recyclerView
     * @param pattern pattern
     * @param scrollbarView scrollbar view
     * @param needHighlight needHighlight
     * @return boolean true bind success
     */
    public static boolean bindRecyclerView(View recyclerView, HnBlurBasePattern pattern,
                                            HwScrollbarView scrollbarView, boolean needHighlight) {
        // HnBlurContentInterface is required because fast scrolling here uses its offset and
        // scrollViewBy methods.
        if (!(recyclerView instanceof HnBlurContentInterface)) {
            HnLogger.error(TAG, "The scrollableView is not HwRecyclerView, scrollableView = " + recyclerView);
            return false;
        }
        if (!isScrollableViewChanged(recyclerView, pattern, scrollbarView)) {
            return false;
        }
        bindScrollbarListeners(recyclerView, pattern, scrollbarView, needHighlight);
        HnBlurContentInterface scrollableContent = ((HnBlurContentInterface) recyclerView);
        // Fast-scroll drags go through schedulePostScrollRestore, which applies the delta on the
        // next message loop pass, corrected for movement in between.
        scrollbarView.setOnFastScrollListener(
            (deltaX, deltaY, ratio) ->
                schedulePostScrollRestore(scrollableContent, recyclerView, deltaX, deltaY, ratio));
        addSharedScrollbar(recyclerView, scrollbarView);
        return true;
    }

    /**
     * bindHwOverScrollLayout
     *
     * @param scrollableView scrollableView
     * @param pattern pattern
     * @return boolean true bind success
     */
    public static boolean bindHwOverScrollLayout(HwOverScrollLayout scrollableView,
                                                   HnBlurBasePattern pattern) {
        if (!isScrollableViewChanged(scrollableView, pattern)) {
            return false;
        }
        bindScrollableViewListeners(scrollableView, pattern);
        return true;
    }

    /**
     * bindNormalView
     *
     * @param scrollableView scrollableView
     * @param pattern pattern
     * @return boolean true bind success
     */
    public static boolean bindNormalView(View scrollableView, HnBlurBasePattern pattern) {
        // This only records the view on the pattern. No listeners are set, and the blur
        // controller's container mode is not changed.
        if (!isScrollableViewChanged(scrollableView, pattern)) {
            return false;
        }
        pattern.setScrollableView(scrollableView);
        return true;
    }

    /**
     * bindScrollableViewListeners
     *
     * @param scrollableView scrollableView
     * @param pattern pattern
     */
    private static void bindScrollableViewListeners(View scrollableView, HnBlurBasePattern pattern) {
        HnBlurController blurController = pattern.getBlurController();
        // Container blur mode is switched on for every single-view bind that goes through this
        // method or bindScrollbarListeners.
        blurController.setContainerBlurMode(true);
        pattern.setScrollableView(scrollableView);
        // WebViews get no scroll-change listener here. HnWebViewScrollListener can instead feed
        // their JavaScript-reported scroll positions to the controller.
        if (!(scrollableView instanceof WebView)) {
            scrollableView.setOnScrollChangeListener((view, scrollX, scrollY,
                oldScrollX, oldScrollY) -> HnPatternHelper.notifyBlurScroll(blurController, view,
                scrollX, scrollY, oldScrollX, oldScrollY));
        }
        // Overscroll notifies the blur controller with all-zero coordinates both while it is
        // happening and when it ends.
        if (scrollableView instanceof HnBlurContentInterface) {
            ((HnBlurContentInterface) scrollableView).setViewOverScrollListenerForScrollBar(
                new HnOnOverScrollListener() {
                    @Override
                    public void onOverScrollStart() {
                    }

                    @Override
                    public void onOverScrolled(float vel) {
                        blurController.onScrollChanged(scrollableView, 0, 0, 0, 0);
                    }

                    @Override
                    public void onOverScrollEnd() {
                        blurController.onScrollChanged(scrollableView, 0, 0, 0, 0);
                    }
                });
        }
    }

    /**
     * bindScrollbarListeners
     *
     * @param scrollableView scrollableView
     * @param pattern pattern
     * @param scrollbarView scrollbarView
     * @param needHighlight needHighlight
     */
    private static void bindScrollbarListeners(View scrollableView, HnBlurBasePattern pattern,
                                               HwScrollbarView scrollbarView, boolean needHighlight) {
        HnBlurController blurController = pattern.getBlurController();
        blurController.setContainerBlurMode(true);
        pattern.setScrollableView(scrollableView);
        pattern.setScrollbarView(scrollbarView);
        // The scrollbar learns its target view, and the highlight flag is passed along, before the
        // scroll listener is installed.
        scrollbarView.setScrollableView(scrollableView, needHighlight);
        // The listener set here forwards each scroll to both the blur controller and the
        // scrollbar. It replaces any scroll-change listener the view had.
        scrollableView.setOnScrollChangeListener((view, scrollX, scrollY,
                oldScrollX, oldScrollY) -> HnPatternHelper.notifyBlurScroll(blurController, scrollbarView, view,
                scrollX, scrollY, oldScrollX, oldScrollY));
        if (scrollableView instanceof HnBlurContentInterface) {
            ((HnBlurContentInterface) scrollableView).setViewOverScrollListenerForScrollBar(
                new HnOnOverScrollListener() {
                    @Override
                    public void onOverScrollStart() {
                    }

                    // During overscroll, the scrollbar and then the blur controller are notified.
                    // At the end, only the blur controller is notified.
                    @Override
                    public void onOverScrolled(float vel) {
                        scrollbarView.onScrollChanged(scrollableView, 0, 0, 0, 0);
                        blurController.onScrollChanged(scrollableView, 0, 0, 0, 0);
                    }

                    @Override
                    public void onOverScrollEnd() {
                        blurController.onScrollChanged(scrollableView, 0, 0, 0, 0);
                    }
                });
        }
    }

    /**
     * getStatusBarHeight
     *
     * @param context context
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        // The framework dimension is looked up by name in the android package. When it is absent,
        // 0 is returned. The value is the resource size, whether or not the bar is shown.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * getNavigationBarHeight
     *
     * @param context context
     * @return int
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        // Same lookup as getStatusBarHeight, for the navigation bar dimension, with 0 when it is
        // absent.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * checkPaddingChanged
     *
     * @param view view
     * @param paddingLeft paddingLeft
     * @param paddingTop paddingTop
     * @param paddingRight paddingRight
     * @param paddingBottom paddingBottom
     * @return boolean true view paddings has Changed
     */
    public static boolean checkPaddingChanged(View view, int paddingLeft, int paddingTop,
                                               int paddingRight, int paddingBottom) {
        // Returns true at the first side that differs, checked as left, top, right, bottom. It
        // returns false only when all four match.
        if (view.getPaddingLeft() != paddingLeft) {
            return true;
        }

        if (view.getPaddingTop() != paddingTop) {
            return true;
        }

        if (view.getPaddingRight() != paddingRight) {
            return true;
        }

        if (view.getPaddingBottom() != paddingBottom) {
            return true;
        }

        return false;
    }

    /**
     * saveViewOriginPadding
     *
     * @param view view
     */
    public static void saveViewOriginPadding(View view) {
        // A null view is logged and ignored.
        if (view == null) {
            HnLogger.error(TAG, "saveViewOriginPadding: view is null");
            return;
        }
        // Each side is stored only when its tag is still empty, so repeated calls keep the first
        // values seen. Call clearOriginPadding to capture new ones.
        if (view.getTag(PADDING_LEFT) == null) {
            view.setTag(PADDING_LEFT, view.getPaddingLeft());
            HnLogger.info(TAG, "saveViewOriginPadding: left" + view.getPaddingLeft() + ", view=" + view);
        }

        if (view.getTag(PADDING_TOP) == null) {
            view.setTag(PADDING_TOP, view.getPaddingTop());
            HnLogger.info(TAG, "saveViewOriginPadding: top" + view.getPaddingTop() + ", view=" + view);
        }

        if (view.getTag(PADDING_RIGHT) == null) {
            view.setTag(PADDING_RIGHT, view.getPaddingRight());
            HnLogger.info(TAG, "saveViewOriginPadding: right" + view.getPaddingRight() + ", view=" + view);
        }

        if (view.getTag(PADDING_BOTTOM) == null) {
            view.setTag(PADDING_BOTTOM, view.getPaddingBottom());
            HnLogger.info(TAG, "saveViewOriginPadding: bottom" + view.getPaddingBottom() + ", view=" + view);
        }
    }

    /**
     * clearOriginPadding
     *
     * @param view view
     */
    public static void clearOriginPadding(View view) {
        // All four padding tags are reset to null, so the next saveViewOriginPadding records the
        // current paddings.
        if (view == null) {
            HnLogger.error(TAG, "clearOriginPadding: view is null");
            return;
        }
        if (view.getTag(PADDING_LEFT) != null) {
            view.setTag(PADDING_LEFT, null);
        }

        if (view.getTag(PADDING_TOP) != null) {
            view.setTag(PADDING_TOP, null);
        }

        if (view.getTag(PADDING_RIGHT) != null) {
            view.setTag(PADDING_RIGHT, null);
        }

        if (view.getTag(PADDING_BOTTOM) != null) {
            view.setTag(PADDING_BOTTOM, null);
        }
    }

    /**
     * getOriginPadding
     *
     * @param view view
     * @param id padding id
     * @return int padding value
     */
    public static int getOriginPadding(View view, int id) {
        // Returns 0 when nothing was saved under the id or the tag holds a non-Integer. A saved 0
        // and a missing value therefore look the same.
        Object object = view.getTag(id);
        if (object instanceof Integer) {
            return (Integer) object;
        }

        return 0;
    }

    /**
     * getVerticalScrollRange
     *
     * @param mView mView
     * @return int
     */
    protected static int getVerticalScrollRange(View mView) {
        // Returns -1 for a null view, when the method could not be found, when the call throws the
        // access or invocation exceptions caught here, or when the result is not an Integer.
        if (mView == null) {
            return INVALID_VALUE;
        }
        AccessibleObject accessibleMethod = verticalScrollRangeMethod;
        if (accessibleMethod != null) {
            try {
                // Accessibility is set on the shared Method on every call before invoking it on
                // the given view.
                accessibleMethod.setAccessible(true);
                Object obj = verticalScrollRangeMethod.invoke(mView);
                if (obj instanceof Integer) {
                    return (int) obj;
                }
            } catch (IllegalAccessException e) {
                HnLogger.warning(TAG, "IllegalAccessException computeVerticalScrollRange");
            } catch (InvocationTargetException e) {
                HnLogger.warning(TAG, "InvocationTargetException computeVerticalScrollRange");
            }
        }
        return INVALID_VALUE;
    }

    /**
     * getScreenRotate
     *
     * @param context context
     * @return int value
     */
    public static int getScreenRotate(Context context) {
        // The result is one of the display's rotation constants. It falls back to 0 when the
        // context is null or no window manager is returned.
        int rotate = 0;
        if (context == null) {
            return rotate;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            rotate = display.getRotation();
        }
        return rotate;
    }

    /**
     * printDebugLog
     *
     * @param tag tag
     * @param log string log
     */
    public static void printDebugLog(String tag, String log) {
        // Routes through HnLogger at debug level with the caller's own tag.
        HnLogger.debug(tag, log);
    }
}
