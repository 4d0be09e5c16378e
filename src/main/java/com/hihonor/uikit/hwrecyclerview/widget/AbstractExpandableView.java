/*
 * Supplies the view whose measured height marks how far a blurred region reaches below it. A
 * factory picks an implementation by platform level, and subclasses find the view from a parent
 * when it is attached. The view is kept in one field until detach clears it, so height queries
 * return 0 before attach or after detach.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 用于获取高斯模糊view的抽象类
 */
public abstract class AbstractExpandableView implements ExpandableView {

    static final int INVALID_VALUE = -1;

    protected View mExpandableView;

    @NonNull
    public static ExpandableView createExpandableView() {
        // From API 34 on, the lookup first tries the blur background layout and then falls back to
        // the app bar layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new ExpandableViewImpl34();
        }

        return new ExpandableViewImpl();
    }

    @Override
    public void destroyExpandableViewWhenDetached() {
        this.mExpandableView = null;
    }

    public String getHonorWidgetName() {
        return AbstractExpandableView.class.getName();
    }

    @Override
    public int getTotalExpandHeight() {
        return mExpandableView != null ? mExpandableView.getMeasuredHeight() : 0;
    }

    @Override
    public View initExpandableViewWhenAttached(@NonNull View parent) {
        mExpandableView = getExpandableView(parent);
        return mExpandableView;
    }

    @Override
    public boolean isExpandableViewExists() {
        return mExpandableView != null;
    }

    public abstract View getExpandableView(@NonNull View parent);
}
