/*
 * LinearLayout whose constructors all lead to the three-argument one. That constructor wraps the
 * context with the blur pattern theme before calling super, so styled attributes resolve against
 * that theme, with hnBlurBasePatternStyle as the default style attribute.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hihonor.uikit.hnblurbasepattern.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

public class HnBlurMaskContainer extends LinearLayout {
    public HnBlurMaskContainer(Context context) {
        this(context, null);
    }

    private static Context applyBlurTheme(Context context, int defStyleAttr) {
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnBlurBasePattern);
    }

    /**
     * Returns the fully qualified class name as the widget name.
     */
    public String getHonorWidgetName() {
        return HnBlurMaskContainer.class.getName();
    }

    public HnBlurMaskContainer(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBlurBasePatternStyle);
    }

    public HnBlurMaskContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(applyBlurTheme(context, defStyleAttr), attrs, defStyleAttr);
    }
}
