/*
 * Phone-specific toggle button that adds no behaviour of its own. It overrides getHonorWidgetName
 * so the widget reports this subclass's class name.
 */
package com.hihonor.uikit.phone.hwtoggle.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * ToggleButton的自定义子类。
 */

public class HwToggleButton extends com.hihonor.uikit.hwtoggle.widget.HwToggleButton {
    public HwToggleButton(@NonNull Context context) {
        super(context);
    }

    public HwToggleButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToggleButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this class's fully qualified name.
     */
    @Override
    public String getHonorWidgetName() {
        return HwToggleButton.class.getName();
    }
}
