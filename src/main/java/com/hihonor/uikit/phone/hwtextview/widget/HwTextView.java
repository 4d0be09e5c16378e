/*
 * Phone-specific text view that keeps the shared widget's behaviour and reports its own class
 * name. The RemoteViews.RemoteView annotation lets it appear in layouts inflated through
 * RemoteViews.
 */
package com.hihonor.uikit.phone.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

/**
 * TextView的自定义子类。
 */
@RemoteViews.RemoteView
public class HwTextView extends com.hihonor.uikit.hwtextview.widget.HwTextView {
    public HwTextView(@NonNull Context context) {
        super(context);
    }

    public HwTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this subclass's name instead of the parent's.
     */
    @Override
    public String getHonorWidgetName() {
        return HwTextView.class.getName();
    }
}
