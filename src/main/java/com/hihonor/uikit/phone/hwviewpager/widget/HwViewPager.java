/*
 * Phone-specific view pager that reports its own class name. Its createGenericEventDetector
 * override gives the parent the phone-package HwGenericEventDetector built from the view's
 * context.
 */
package com.hihonor.uikit.phone.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwGenericEventDetector;

/**
 * class HwViewPager
 * <p> HwViewPager subclass </p>
 */
public class HwViewPager extends com.hihonor.uikit.hwviewpager.widget.HwViewPager {
    public HwViewPager(@NonNull Context context) {
        super(context);
    }

    public HwViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parent gets its generic event detector from this factory, so the phone subclass is used
     * in place of the shared one.
     */
    @Override
    protected HwGenericEventDetector createGenericEventDetector() {
        return new HwGenericEventDetector(getContext());
    }

    /**
     * Returns this subclass's name instead of the parent's.
     */
    @Override
    public String getHonorWidgetName() {
        return HwViewPager.class.getName();
    }
}
