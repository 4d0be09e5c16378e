/*
 * Phone-specific spinner that passes every constructor, including the one taking a mode, straight
 * to the shared spinner widget. It overrides only getHonorWidgetName so that the reported name is
 * this subclass.
 */
package com.hihonor.uikit.phone.hwspinner.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HwSpinner convert file
 * <p> HwSpinner convert code to  create a HwSpinner Object </P>
 */
public class HwSpinner extends com.hihonor.uikit.hwspinner.widget.HwSpinner {
    public HwSpinner(Context context) {
        super(context);
    }

    /**
     * The mode value goes to the parent constructor unchanged.
     */
    public HwSpinner(Context context, int mode) {
        super(context, mode);
    }

    public HwSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HwSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reports this subclass's class name instead of the parent's.
     */
    @Override
    public String getHonorWidgetName() {
        return HwSpinner.class.getName();
    }
}
