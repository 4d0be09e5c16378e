/*
 * Stand-in for the maker's phone variant of HwProgressBar (com.hihonor.uikit.phone): a thin subclass of the
 * core stand-in, like the other phone wrappers in the tree.
 */
package com.hihonor.uikit.phone.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwProgressBar extends com.hihonor.uikit.hwprogressbar.widget.HwProgressBar {
    public HwProgressBar(@NonNull Context context) {
        super(context);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HwProgressBar.class.getName();
    }
}
