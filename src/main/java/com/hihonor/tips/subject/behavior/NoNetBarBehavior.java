/*
 * Pins a view directly beneath any AppBarLayout in the same CoordinatorLayout by setting its y to
 * the bar's bottom edge whenever the bar changes.
 */
package com.hihonor.tips.subject.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Behavior of the no-network bar, which places it directly below the AppBarLayout.
 */
public class NoNetBarBehavior extends CoordinatorLayout.Behavior<View> {

    public NoNetBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Any AppBarLayout counts, with no id check.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        int currentHeight = dependency.getMeasuredHeight();
        // Example: a bar at y -50 with height 200 puts the child at 150, so it follows the bar as
        // it collapses.
        float newY = (dependency.getY() + currentHeight);
        child.setY(newY);
        return true;
    }
}
