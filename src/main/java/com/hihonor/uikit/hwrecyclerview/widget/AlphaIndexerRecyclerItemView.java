/*
 * A row container for indexer lists that holds an optional section title and an inner content
 * container, both found by id once inflation finishes. When the list asks for the bounds of the
 * selection highlight, the row moves the top edge down by the title's height while the title is
 * visible. This keeps the highlight on the item content only.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hwrecyclerview.R;

/**
 * 设置索引条快速滚动的子项布局类
 */
public class AlphaIndexerRecyclerItemView extends LinearLayout implements HwRecyclerView.SelectionBoundsAdjuster {
    /**
     * 内层容器子视图
     */
    private LinearLayout mInnerViewContainer;

    /**
     * 分段标题栏view
     */
    private View mSectionText;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public AlphaIndexerRecyclerItemView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param attrs   属性集
     */
    public AlphaIndexerRecyclerItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context  上下文对象
     * @param attrs    属性集
     * @param defStyle 默认样式
     */
    public AlphaIndexerRecyclerItemView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
    }

    @Override
    public void adjustListItemSelectionBounds(Rect rect) {
        // Example: a visible title 48 px tall turns a rect top of 0 into 48. A GONE or INVISIBLE
        // title, a null rect, or a call before onFinishInflate leaves the rect unchanged.
        if ((rect != null) && ((mSectionText != null) && (mSectionText.getVisibility() == View.VISIBLE))) {
            rect.top += mSectionText.getHeight();
        }
    }

    public String getHonorWidgetName() {
        return AlphaIndexerRecyclerItemView.class.getName();
    }

    /**
     * 获取内层容器子视图
     *
     * @return 内层容器子视图
     */
    public LinearLayout getInnerViewContainer() {
        // Null until onFinishInflate has run, or when the layout has no view with the container
        // id.
        return mInnerViewContainer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mSectionText = findViewById(R.id.section_text);
        this.mInnerViewContainer = findViewById(R.id.inner_view_container);
    }
}
