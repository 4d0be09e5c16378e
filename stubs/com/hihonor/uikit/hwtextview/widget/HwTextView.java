/*
 * Stand-in for the maker's UI-library HwTextView (com.hihonor.uikit.hwtextview): the library's text view, a TextView.
 */
package com.hihonor.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwTextView extends android.widget.TextView {
    public HwTextView(@NonNull Context context) {
        super(context);
    }

    public HwTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwTextView.class.getName();
    }
}
