/*
 * Lays out the NestedScrollView to fill the gap from the bottom of the slide-title view to the top
 * of the buttons view, across the parent's width inside its padding. Both dependencies are
 * recognised as FrameLayouts by id. The buttons view is cached in layoutDependsOn, so only title
 * changes trigger a relayout.
 */
package com.hihonor.tips.detail.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.hihonor.tips.detail.R;

import java.util.Optional;

/**
 * Lays out the comment NestedScrollView between the slide title view and the buttons view.
 */
public class CommentsBehavior extends CoordinatorLayout.Behavior<NestedScrollView> {
    /**
     * Set in layoutDependsOn; until then the layout bottom falls back to 0.
     */
    private View buttonsView;

    public CommentsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isButtonsView(@NonNull View dependency) {
        return dependency instanceof FrameLayout && dependency.getId() == R.id.fl_buttons;
    }

    private boolean isSlideTitleView(@NonNull View dependency) {
        return dependency instanceof FrameLayout && dependency.getId() == R.id.fl_slideBar;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull NestedScrollView child,
                                   @NonNull View dependency) {
        if (isSlideTitleView(dependency)) {
            return true;
        }
        //Keeps the buttons layout for position calculations.
        if (isButtonsView(dependency)) {
            buttonsView = dependency;
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                          @NonNull NestedScrollView child,
                                          @NonNull View dependency) {
        if (isButtonsView(dependency)) {
            // Buttons changes cause no relayout here; their current y is read the next time the
            // title view changes.
            return true;
        }
        float top = Optional.ofNullable(buttonsView).map(View::getY).orElse(0.0f);
        int currentHeight = dependency.getMeasuredHeight();
        float newY = dependency.getY() + currentHeight;
        // Float positions are truncated; for example, title y 100 and height 300 with buttons at
        // 1700.6 gives top 400 and bottom 1700.
        child.layout(parent.getPaddingLeft(), (int) newY,
                parent.getMeasuredWidth() - parent.getPaddingRight(), (int) top);
        return true;
    }
}
