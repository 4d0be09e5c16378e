/*
 * Stand-in for the maker's UI-library HwImageView (com.hihonor.uikit.hwimageview): the library's image view, an ImageView.
 */
package com.hihonor.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwImageView extends android.widget.ImageView {
    public HwImageView(@NonNull Context context) {
        super(context);
    }

    public HwImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwImageView.class.getName();
    }
}
