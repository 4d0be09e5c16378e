/*
 * Touch listener on a scroll container that switches its nested scrolling on or off depending on
 * drag direction and the expanded state of the app bar. ACTION_DOWN records the start Y,
 * ACTION_MOVE compares the current Y with the previous one, and ACTION_UP or ACTION_CANCEL resets
 * the start marker for the next gesture. It always returns false, so the touched view still
 * handles the event itself.
 */
package com.hihonor.tips.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.hihonor.android.widget.appbar.HwExpandedAppbarController;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;

/**
 * 搜索功能隐藏监听
 */
public class SearchHideAnimListener implements View.OnTouchListener {
    private static final float DEFAULT_COORDINATE_Y = -1f;

    private static final int INIT_SEARCH_VIEW_ORIGINAL_HEIGHT = -1;

    private final Context mContext;

    private final HwExpandedAppbarController mHwExpandedAppbarController;

    private final NestedScrollView mRecyclerView;

    private final float mFirstY = 0;

    private final HwSearchView mSearchView;

    /**
     * Start Y of the current gesture; -1 marks that no gesture is in progress.
     */
    private float mFirst = DEFAULT_COORDINATE_Y;

    private float mLastY = 0;

    private float mCurrentY = 0;

    /**
     * Filled lazily from the search view on the first touch, since its height is not known at
     * construction time.
     */
    private int mSearchViewOriginalH = INIT_SEARCH_VIEW_ORIGINAL_HEIGHT;

    /**
     * 构造函数
     */
    public SearchHideAnimListener(Context mContext, HwExpandedAppbarController mHwExpandedAppbarController,
                                  NestedScrollView mRecyclerView, HwSearchView mSearchView) {
        this.mContext = mContext;
        this.mHwExpandedAppbarController = mHwExpandedAppbarController;
        this.mRecyclerView = mRecyclerView;
        this.mSearchView = mSearchView;
    }

    /**
     * Does nothing without a controller or scroll view; otherwise it blocks nested scrolling in
     * one expanded state per drag direction.
     */
    private void setNestedScrollStates() {
        if ((mHwExpandedAppbarController == null) || (mRecyclerView == null)) {
            return;
        }
        int appbarExpandStates = mHwExpandedAppbarController.getExpandedStatus();
        // mCurrentY - mLastY is the drag direction, positive downwards; status 0 and 2 are values
        // of the appbar controller and are compared as given.
        if (mCurrentY - mLastY > 0) {
            mRecyclerView.setNestedScrollingEnabled(appbarExpandStates != 0);
        } else {
            mRecyclerView.setNestedScrollingEnabled(appbarExpandStates != 2);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 初始化高度
        if (mSearchViewOriginalH == INIT_SEARCH_VIEW_ORIGINAL_HEIGHT) {
            mSearchViewOriginalH = mSearchView.getHeight();
        }
        // Recorded for every action, before the switch, so setNestedScrollStates sees the latest
        // Y.
        mCurrentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mFirst = mLastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Seeds the start Y when a move arrives without a preceding ACTION_DOWN, because
                // the marker is still -1.
                if (mFirst <= 0) {
                    mFirst = mCurrentY;
                }
                // While the content is scrolled away from the top, nested scrolling stays off so
                // only the content scrolls; mLastY still advances so the next direction check uses
                // fresh coordinates.
                if (mRecyclerView.getScrollY() != 0) {
                    mRecyclerView.setNestedScrollingEnabled(false);
                    mLastY = mCurrentY;
                } else {
                    setNestedScrollStates();
                    mLastY = mCurrentY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 界面可滑动
                if (mRecyclerView == null) {
                    return false;
                }
                // Whichever branch runs, mFirst is reset to -1, so the next gesture starts with no
                // stale start position.
                if (mRecyclerView.getChildAt(0).getTop() > 0 && mCurrentY >= mFirst
                        || mRecyclerView.getScrollY() > 0) {
                    mFirst = DEFAULT_COORDINATE_Y;
                    return false;
                }
                mFirst = DEFAULT_COORDINATE_Y;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so normal scrolling and clicks go on.
        return false;
    }
}
