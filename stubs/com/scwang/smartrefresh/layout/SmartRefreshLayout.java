// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by Maven): a layout
// holding one content view and a footer below it. Pulling the content down beyond its top moves it
// (reported as header moves; there is no header). Pulling up beyond its end shows the footer; let go
// past the footer's height, it loads more (OnLoadMoreListener) until finishLoadMore. State changes go
// to the multi-purpose listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int HEADER_HEIGHT_DP = 100;
    private static final float MAX_DRAG_RATE = 2.5f;

    private static DefaultRefreshInitializer defaultInitializer;

    private final int touchSlop;
    private final int headerHeight;
    private View content;
    private RefreshFooter footer;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private RefreshState state = RefreshState.None;
    private boolean noMoreData;
    private float downY;
    private int spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        if (defaultInitializer != null) {
            defaultInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public void setRefreshFooter(RefreshFooter refreshFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = refreshFooter;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
    }

    public void finishLoadMore() {
        finishLoadMore(0);
    }

    /** Ends the current load after the delay (ms), hiding the footer. */
    public void finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                // Content and footer jump back to rest in one step here, while the library
                // animates its spinner back to 0 when a load finishes.
                moveSpinner(0);
                setState(RefreshState.None);
            }
        }, delayed);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child == content ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, height);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
            getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(0, b - t, view.getMeasuredWidth(), b - t + view.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return startPull(event);
    }

    /** Starts a pull once the finger moves beyond the touch slop where the content cannot scroll. */
    private boolean startPull(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || content == null || state != RefreshState.None) {
            return false;
        }
        float dy = event.getY() - downY;
        boolean pullDown = dy > touchSlop && !content.canScrollVertically(-1);
        boolean pullUp = dy < -touchSlop && !content.canScrollVertically(1) && footer != null && !noMoreData;
        if (pullDown || pullUp) {
            downY = event.getY();
            setState(pullDown ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean pulling = state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad
            || state == RefreshState.ReleaseToLoad;
        if (!pulling) {
            // Events the content leaves untouched come here: a pull may start from them too.
            return startPull(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int offset = (int) ((event.getY() - downY) * DRAG_RATE);
            if (state == RefreshState.PullDownToRefresh) {
                moveSpinner(Math.min(Math.max(offset, 0), (int) (headerHeight * MAX_DRAG_RATE)));
            } else {
                moveSpinner(Math.max(Math.min(offset, 0), -footer.getView().getHeight() * 2));
                setState(-spinner >= footer.getView().getHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            release();
        }
        return true;
    }

    private void release() {
        if (state == RefreshState.ReleaseToLoad) {
            moveSpinner(-footer.getView().getHeight());
            setState(RefreshState.Loading);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
            return;
        }
        // A pull down always ends here and springs back: this stub has no header, no refresh
        // listener and no refreshing state. The library instead refreshes when the header is let
        // go past its trigger height.
        setState(state == RefreshState.PullDownToRefresh ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
        moveSpinner(0);
        setState(RefreshState.None);
    }

    private void moveSpinner(int offset) {
        boolean header = offset > 0 || spinner > 0;
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (header && multiPurposeListener != null) {
            multiPurposeListener.onHeaderMoving(this, state == RefreshState.PullDownToRefresh, (float) offset / headerHeight,
                offset, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, oldState, newState);
        }
    }
}
