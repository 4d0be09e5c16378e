/*
 * A LinearLayout with a pressed-state background and a hover pointer icon. The constructor builds
 * the background from click-effect attributes with an 8dp corner radius and turns on hover.
 * onResolvePointerIcon then supplies an animated icon whenever no explicit icon is set and the
 * view is clickable and enabled.
 */
package com.hihonor.uikit.hwcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.widget.LinearLayout;

import com.hihonor.uikit.hwcommon.utils.HnHoverUtil;
import com.hihonor.uikit.hwcommon.utils.HwWidgetUtils;

/**
 * HnHoveredLayout
 */
public class HnHoveredLayout extends LinearLayout {
    /**
     * Kept so onResolvePointerIcon can read the screen density and default colours later.
     */
    private Context context;

    /**
     * get Honor Widget name
     *
     * @return class name
     */
    public String getHonorWidgetName() {
        return HnHoveredLayout.class.getName();
    }

    @Override
    public PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
        boolean isHover = getPointerIcon() == null && isClickable() && isEnabled();
        if (isHover) {
            // Both 8dp values are converted to pixels and truncated; at density 2.75 each becomes
            // 22.
            float density = context.getResources().getDisplayMetrics().density;
            return HnHoverUtil.getAnimateAnimationIcon(this, (int) (8 * density), (int) (8 * density),
                    HnHoverUtil.getDefaultHoverColor(context), HnHoverUtil.getDefaultPressColor(context));
        }
        // Reached when an explicit icon is set, or the view is not clickable or not enabled.
        return super.onResolvePointerIcon(event, pointerIndex);
    }

    public HnHoveredLayout(Context context) {
        this(context, null);
    }

    public HnHoveredLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnHoveredLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setEnabled(true);
        HwClickEffectEntry clickEffectEntry = HwWidgetUtils.getClickEffectEntry(context, attrs, defStyleAttr);
        // The same 8dp-in-pixels size as the hover icon, so the background and the icon corners
        // match.
        clickEffectEntry.setClickEffectCornerRadius(8 * (context.getResources().getDisplayMetrics().density));
        this.setBackground(HwWidgetUtils.getHwAnimatedGradientDrawable(context, clickEffectEntry));
        HnHoverUtil.setHoverEnable(this);
    }
}
