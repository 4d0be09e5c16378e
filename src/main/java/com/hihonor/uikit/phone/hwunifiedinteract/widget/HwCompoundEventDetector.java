/*
 * Phone-package compound event detector that passes its context to the shared detector and adds
 * nothing else.
 */
package com.hihonor.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 设备使用方式复合感知工具
 * <p>复合方式检测工具类</p>
 */
public class HwCompoundEventDetector extends com.hihonor.uikit.hwunifiedinteract.widget.HwCompoundEventDetector {
    public HwCompoundEventDetector(@NonNull Context context) {
        super(context);
    }
}
