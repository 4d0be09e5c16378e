/*
 * Stand-in for the maker's UI-library HwToggleButton (com.hihonor.uikit.hwtoggle): the library's toggle button, a ToggleButton.
 */
package com.hihonor.uikit.hwtoggle.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwToggleButton extends android.widget.ToggleButton {
    public HwToggleButton(@NonNull Context context) {
        super(context);
    }

    public HwToggleButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToggleButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwToggleButton.class.getName();
    }
}
