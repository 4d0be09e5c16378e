/*
 * Stand-in for the maker's UI-library HwSubHeader (com.hihonor.uikit.hwsubheader): a list sub-header row, a LinearLayout.
 */
package com.hihonor.uikit.hwsubheader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwSubHeader extends android.widget.LinearLayout {
    public HwSubHeader(@NonNull Context context) {
        super(context);
    }

    public HwSubHeader(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubHeader(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwSubHeader.class.getName();
    }
}
