/*
 * Stand-in for the maker's phone variant of HwRecyclerView (com.hihonor.uikit.phone): a thin
 * subclass of the core stand-in, like the other phone wrappers in the tree.
 */
package com.hihonor.uikit.phone.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class HwRecyclerView extends com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView {
    public HwRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HwRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HwRecyclerView.class.getName();
    }
}
