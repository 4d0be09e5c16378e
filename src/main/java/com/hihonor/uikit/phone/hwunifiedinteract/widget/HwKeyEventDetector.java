/*
 * Phone-package key event detector. HwSubTabWidget's createKeyEventDetector creates it, and it
 * only forwards the context.
 */
package com.hihonor.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 设备使用方式按键感知工具
 * <p>按键方式检测工具类</p>
 */
public class HwKeyEventDetector extends com.hihonor.uikit.hwunifiedinteract.widget.HwKeyEventDetector {
    public HwKeyEventDetector(@NonNull Context context) {
        super(context);
    }
}
