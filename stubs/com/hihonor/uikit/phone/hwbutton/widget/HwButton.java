/*
 * Stand-in for the maker's phone variant of HwButton (com.hihonor.uikit.phone): a thin subclass of the
 * core stand-in, like the other phone wrappers in the tree.
 */
package com.hihonor.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwButton extends com.hihonor.uikit.hwbutton.widget.HwButton {
    public HwButton(@NonNull Context context) {
        super(context);
    }

    public HwButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HwButton.class.getName();
    }
}
