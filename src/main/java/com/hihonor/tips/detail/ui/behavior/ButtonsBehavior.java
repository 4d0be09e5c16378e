/*
 * Places a buttons view just below the slide-title FrameLayout, which is matched by id. When the
 * title sits high, the buttons are held down at the lowest spot that still clears the navigation
 * bar. layoutDependsOn refreshes the navigation-bar height that onDependentViewChanged then uses.
 */
package com.hihonor.tips.detail.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.detail.R;

/**
 * The buttons layout related to the behavior of the slide title layout.
 */
public class ButtonsBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Static, so every instance shares the value; it is rewritten whenever layoutDependsOn meets
     * the slide bar.
     */
    private static int navigationBarHeight;

    public ButtonsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isSlideTitleView(@NonNull View dependency) {
        return dependency instanceof FrameLayout && dependency.getId() == R.id.fl_slideBar;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child,
                                   @NonNull View dependency) {
        if (isSlideTitleView(dependency)) {
            //Obtains the navigation bar height.
            navigationBarHeight = ScreenUtils.getAdaptNavigationBarHeight(parent.getContext());
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                          @NonNull View child, @NonNull View dependency) {
        int parentHeight = parent.getMeasuredHeight();
        child.setTranslationY(dependency.getTranslationY());
        int currentHeight = dependency.getMeasuredHeight();
        float newY = (dependency.getY() + currentHeight);
        //Calculates the preset position of the layout, so it must be greater than the threshold.
        float thresholdValue = parentHeight - child.getMeasuredHeight() - navigationBarHeight;
        // Example: parent 2000, child 200, bar 100 gives a threshold of 1700; a dependency at y
        // 300 with height 400 gives 700, so the child goes to 1700, while a newY of 1800 is used
        // as is.
        child.setY(newY < thresholdValue ? thresholdValue : newY);
        return true;
    }
}
