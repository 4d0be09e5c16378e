/*
 * Stand-in for the maker's UI-library HwScrollbarView (com.hihonor.uikit.hwscrollbarview): a
 * vertical scroll bar drawn as its own view beside a scrollable view. Its thumb follows the
 * scrollable view's position; dragging the thumb reports a fast scroll (pixel delta and position
 * ratio) to the listener, which scrolls the view.
 */
package com.hihonor.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HwScrollbarView extends View {
    private static final int THUMB_COLOR = 0x66000000;

    private static final int HIGHLIGHT_COLOR = 0xAA000000;

    private static final int MIN_THUMB_DP = 24;

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private View scrollableView;

    private OnFastScrollListener fastScrollListener;

    private float thumbTop;

    private float thumbHeight;

    private float lastTouchY;

    private boolean dragging;

    private boolean highlight;

    public HwScrollbarView(@NonNull Context context) {
        this(context, null);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwScrollbarView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(THUMB_COLOR);
    }

    /** Binds the bar to a view; with highlight on, the thumb darkens while dragged. */
    public void setScrollableView(View view, boolean needHighlight) {
        scrollableView = view;
        highlight = needHighlight;
        onScrollChanged(view, 0, 0, 0, 0);
    }

    public void setOnFastScrollListener(OnFastScrollListener listener) {
        fastScrollListener = listener;
    }

    public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (view == null || view != scrollableView) {
            return;
        }
        int[] metrics = scrollMetrics(view);
        int range = metrics[0];
        int extent = metrics[1];
        int offset = metrics[2];
        float track = getHeight();
        if (range <= extent || track <= 0) {
            thumbHeight = 0;
        } else {
            float minThumb = MIN_THUMB_DP * getResources().getDisplayMetrics().density;
            thumbHeight = Math.max(minThumb, track * extent / range);
            thumbTop = (track - thumbHeight) * offset / (range - extent);
        }
        invalidate();
    }

    /** Range, extent and offset of the view's vertical scrolling. */
    private static int[] scrollMetrics(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            return new int[] {list.computeVerticalScrollRange(), list.computeVerticalScrollExtent(),
                list.computeVerticalScrollOffset()};
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            int count = Math.max(1, list.getCount());
            int visible = Math.max(1, list.getChildCount());
            return new int[] {count, visible, list.getFirstVisiblePosition()};
        }
        int content = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
            ? ((ViewGroup) view).getChildAt(0).getHeight() : view.getHeight();
        return new int[] {content, view.getHeight(), view.getScrollY()};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (thumbHeight <= 0 || scrollableView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getY() >= thumbTop && event.getY() <= thumbTop + thumbHeight;
                lastTouchY = event.getY();
                thumbPaint.setColor(dragging && highlight ? HIGHLIGHT_COLOR : THUMB_COLOR);
                invalidate();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                int[] metrics = scrollMetrics(scrollableView);
                float track = getHeight() - thumbHeight;
                float ratio = track <= 0 ? 0 : Math.max(0, Math.min(1, (thumbTop + dy) / track));
                int deltaY = track <= 0 ? 0 : Math.round(dy * (metrics[0] - metrics[1]) / track);
                if (fastScrollListener != null) {
                    fastScrollListener.onFastScroll(0, deltaY, ratio);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                thumbPaint.setColor(THUMB_COLOR);
                invalidate();
                return true;
            default:
                return dragging;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumbHeight > 0) {
            float radius = getWidth() / 2f;
            canvas.drawRoundRect(0, thumbTop, getWidth(), thumbTop + thumbHeight, radius, radius, thumbPaint);
        }
    }

    /**
     * Told how far a thumb drag asks the view to scroll, and where along its content (0 to 1).
     */
    public interface OnFastScrollListener {
        void onFastScroll(int deltaX, int deltaY, float ratio);
    }
}
