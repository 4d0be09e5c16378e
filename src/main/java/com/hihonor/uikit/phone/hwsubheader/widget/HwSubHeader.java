/*
 * Phone-specific sub-header that keeps the shared widget's behaviour. It overrides only
 * getHonorWidgetName, so the widget reports this subclass's class name.
 */
package com.hihonor.uikit.phone.hwsubheader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * 子标题
 * <p>提供相关职能分组的子标题默认样式</p>
 */
public class HwSubHeader extends com.hihonor.uikit.hwsubheader.widget.HwSubHeader {
    public HwSubHeader(@NonNull Context context) {
        super(context);
    }

    public HwSubHeader(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubHeader(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this class's fully qualified name.
     */
    @Override
    public String getHonorWidgetName() {
        return HwSubHeader.class.getName();
    }
}
