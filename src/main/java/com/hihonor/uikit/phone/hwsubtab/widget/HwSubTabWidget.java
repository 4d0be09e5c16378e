/*
 * Phone-specific sub-tab widget with two overrides. getHonorWidgetName reports this subclass, and
 * createKeyEventDetector gives the parent a key event detector from the phone package instead of
 * the shared one.
 */
package com.hihonor.uikit.phone.hwsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwKeyEventDetector;

/**
 * HwSubTabWidget
 * <p> HwSubTabWidget subclass </p>
 */
public class HwSubTabWidget extends com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget {
    public HwSubTabWidget(@NonNull Context context) {
        super(context);
    }

    public HwSubTabWidget(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubTabWidget(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHonorWidgetName() {
        return HwSubTabWidget.class.getName();
    }

    /**
     * Builds the detector from this view's context. The phone HwKeyEventDetector subclass is
     * returned wherever the parent asks for a detector.
     */
    @Override
    protected HwKeyEventDetector createKeyEventDetector() {
        return new HwKeyEventDetector(getContext());
    }
}
