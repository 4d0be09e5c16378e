/*
 * Stand-in for the maker's UI-library HwButton (com.hihonor.uikit.hwbutton): the library's button, a Button.
 */
package com.hihonor.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwButton extends android.widget.Button {
    public HwButton(@NonNull Context context) {
        super(context);
    }

    public HwButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwButton.class.getName();
    }
}
