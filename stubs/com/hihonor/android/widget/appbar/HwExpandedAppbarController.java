// Stand-in for the device maker's com.hihonor.android.widget.appbar.HwExpandedAppbarController: a page
// layout with a collapsing app bar (pinned HwToolbar, large title, a header view that follows it) over
// the page content, reporting how far the bar is expanded. Its layout is
// src/main/res/layout/hwexpanded_appbar_layout.xml. Expanded status: 0 expanded, 1 between, 2 collapsed.
package com.hihonor.android.widget.appbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.loader.ResLoader;

public class HwExpandedAppbarController {
    public static final int STATUS_EXPANDED = 0;
    public static final int STATUS_BETWEEN = 1;
    public static final int STATUS_COLLAPSED = 2;
    public static final int OFFSET_TYPE_SCROLL = 1;

    /** Told of each move of the bar while active: the expanded status and how far it is scrolled up. */
    public interface OnDragListener {
        void onDrag(int expandedStatus, int scrolledY);
    }

    /** Told of each move of the bar while active: the visible height and whether the status changed. */
    public interface OnOffsetChangeListener {
        void onOffsetChange(int type, int visibleHeight, boolean statusChanged);
    }

    private final Activity activity;
    private ViewGroup mCoordinatorLayout;
    private AppBarLayout appbar;
    private HwToolbar toolbar;
    private TextView title;
    private ViewGroup header;
    private boolean actived;
    private int expandedStatus = STATUS_EXPANDED;
    private int verticalOffset;
    private OnDragListener dragListener;
    private OnOffsetChangeListener offsetChangeListener;

    public HwExpandedAppbarController(Activity activity) {
        this.activity = activity;
    }

    public int getLayoutRes(int type) {
        return ResLoader.getInstance().getIdentifier(activity, "layout", "hwexpanded_appbar_layout");
    }

    public void setContentView(int layoutRes, View root) {
        mCoordinatorLayout = (ViewGroup) root;
        appbar = root.findViewById(id("hwappbar"));
        toolbar = root.findViewById(id("hwappbar_toolbar"));
        title = root.findViewById(id("hwappbar_title"));
        header = root.findViewById(id("hwappbar_header"));
        LayoutInflater.from(root.getContext()).inflate(layoutRes, (ViewGroup) root.findViewById(id("hwappbar_content")));
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
    }

    private int id(String name) {
        return ResLoader.getInstance().getIdentifier(activity, "id", name);
    }

    private void onOffsetChanged(AppBarLayout bar, int offset) {
        verticalOffset = offset;
        int status = offset == 0 ? STATUS_EXPANDED
            : (-offset >= bar.getTotalScrollRange() ? STATUS_COLLAPSED : STATUS_BETWEEN);
        boolean changed = status != expandedStatus;
        expandedStatus = status;
        if (!actived) {
            return;
        }
        if (dragListener != null) {
            dragListener.onDrag(status, -offset);
        }
        if (offsetChangeListener != null) {
            offsetChangeListener.onOffsetChange(OFFSET_TYPE_SCROLL, getCurrentVisibleHeight(), changed);
        }
    }

    public AppBarLayout getAppbar() {
        return appbar;
    }

    public HwToolbar getToolbar() {
        return toolbar;
    }

    public int getExpandedStatus() {
        return expandedStatus;
    }

    public int getMaxVisibleHeight() {
        return appbar.getHeight();
    }

    public int getMinVisibleHeight() {
        return appbar.getHeight() - appbar.getTotalScrollRange();
    }

    public int getCurrentVisibleHeight() {
        return appbar.getHeight() + verticalOffset;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public void setExpanded(boolean expanded, boolean animate) {
        appbar.setExpanded(expanded, animate);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setupFollowHeaderView(View view) {
        header.removeAllViews();
        header.addView(view);
    }

    /** The content scrolls the bar through nested scrolling. */
    public void setupScrollableView(View view) {
        view.setNestedScrollingEnabled(true);
    }

    /** Plain Android draws no blur behind the bar, so nothing is kept of the content. */
    public void setBlurContentView(View view) {
    }

    /** The bar follows the content when it is pulled beyond its top. */
    public void notifyContentOverScroll(int distance) {
        appbar.setTranslationY(Math.max(0, distance));
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOffsetChangeListener(OnOffsetChangeListener listener) {
        offsetChangeListener = listener;
    }
}
