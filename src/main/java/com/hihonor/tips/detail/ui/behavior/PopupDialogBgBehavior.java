/*
 * Keeps a background view's top edge aligned with the slide-title FrameLayout, matched by id, each
 * time the title moves. Only vertical position is changed. Other dependencies are left to the base
 * Behavior.
 */
package com.hihonor.tips.detail.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.hihonor.tips.detail.R;

/**
 * Background behavior, loads background layout with background correlation.
 */
public class PopupDialogBgBehavior extends CoordinatorLayout.Behavior<View> {

    public PopupDialogBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isSlideTitleView(@NonNull View dependency) {
        return dependency instanceof FrameLayout && dependency.getId() == R.id.fl_slideBar;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (isSlideTitleView(dependency)) {
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        int bgLocationTop = (int) dependency.getY();
        // The float y is truncated first, so y 120.7 places the background at 120.
        child.setY(bgLocationTop);
        // Returns the base result rather than true, as the child's own size or position is
        // reported unchanged.
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
