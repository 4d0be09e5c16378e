/*
 * Stand-in for the maker's phone variant of HwImageView (com.hihonor.uikit.phone): a thin subclass of the
 * core stand-in, like the other phone wrappers in the tree.
 */
package com.hihonor.uikit.phone.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwImageView extends com.hihonor.uikit.hwimageview.widget.HwImageView {
    public HwImageView(@NonNull Context context) {
        super(context);
    }

    public HwImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HwImageView.class.getName();
    }
}
