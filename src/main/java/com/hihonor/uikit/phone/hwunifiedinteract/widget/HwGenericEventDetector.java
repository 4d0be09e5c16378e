/*
 * Phone-package generic event detector. HwViewPager's createGenericEventDetector creates it, and
 * it only forwards the context.
 */
package com.hihonor.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 设备使用方式通用感知工具
 * <p>通用方式检测工具类</p>
 */
public class HwGenericEventDetector extends com.hihonor.uikit.hwunifiedinteract.widget.HwGenericEventDetector {
    public HwGenericEventDetector(@NonNull Context context) {
        super(context);
    }
}
