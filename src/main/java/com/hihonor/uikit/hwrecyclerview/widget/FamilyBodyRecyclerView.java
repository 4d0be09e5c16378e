/*
 * A list that keeps the linked alphabetical indexer's overlay visible while the user touches it,
 * and schedules the overlay's dismissal once the touch ends. Before each touch event is passed on,
 * a down or move cancels any pending dismissal, and every other action posts a new one. With no
 * indexer linked through setRecyclerView, touches pass through unchanged.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 与HwAlphaIndexerRecyclerView联动，根据触摸事件控制提示层隐藏的列表
 */
public class FamilyBodyRecyclerView extends HwRecyclerView {

    private HwAlphaIndexerRecyclerView mAlphaIndexerRecyclerView;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public FamilyBodyRecyclerView(@NonNull Context context) {
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param attrs   属性集
     */
    public FamilyBodyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     *
     * @param context      上下文对象
     * @param attrs        属性集
     * @param defStyleAttr 默认样式
     */
    public FamilyBodyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 触摸事件分发
     *
     * @param ev event
     * @return 是否消费
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Up, cancel and all other actions, secondary-pointer ones included, reach the else branch
        // and post a dismissal.
        if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
            // 如果触摸事件是按下或移动，则取消隐藏
            if (this.mAlphaIndexerRecyclerView != null) {
                this.mAlphaIndexerRecyclerView.cancelDismissOverlay();
            }
        } else if (this.mAlphaIndexerRecyclerView != null) {
            this.mAlphaIndexerRecyclerView.postDismissOverlay();
        }
        // The linked indexer is told first, so its overlay state changes even if this list then
        // ignores or consumes the event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getHonorWidgetName() {
        return FamilyBodyRecyclerView.class.getName();
    }

    /**
     * 将本控件与HwAlphaIndexerRecyclerView绑定起来
     *
     * @param recyclerView 当前的HwAlphaIndexerRecyclerView对象
     */
    public void setRecyclerView(HwAlphaIndexerRecyclerView recyclerView) {
        this.mAlphaIndexerRecyclerView = recyclerView;
    }
}
