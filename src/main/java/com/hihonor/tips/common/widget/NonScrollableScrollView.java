/*
 * A NestedScrollView that accepts no touch input, so neither it nor its children react to touches,
 * while code can still scroll it.
 */
package com.hihonor.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 不可滚动的ScrollView
 *
 */
public class NonScrollableScrollView extends NestedScrollView {
    public NonScrollableScrollView(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN also means the rest of that gesture is not sent here.
        return false;
    }
}
