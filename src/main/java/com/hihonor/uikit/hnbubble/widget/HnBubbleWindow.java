/*
 * Extends PopupWindow so that its public dismiss() only notifies a registered listener, while the
 * package-private dismissPopup() really closes the popup. preInvokePopup can enable a window blur:
 * it wraps the given WindowManager.LayoutParams in a reflected extended params object, adds a flag
 * and sets a blur style. It stops early on null input, when the package is in a theme, when blur
 * support is not reported as true, when the SDK is below Android 14, or when the wrapper cannot be
 * built. The style comes from setBlurGrade() if a grade from 0 to 9 was given; otherwise it is a
 * reflected constant chosen by night mode.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;

/**
 * Initialize a HnBubbleWindow instance.
 */
public class HnBubbleWindow extends PopupWindow {
    private static final String TAG = "HnBubbleWindow";

    private static final String WINDOW_MANAGER_EX_CLASS = "com.hihonor.android.view.WindowManagerEx";

    private static final String LAYOUT_PARAMS_EX_CLASS = "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx";

    private static final String GET_BLUR_FEATURE_ENABLED_METHOD = "getBlurFeatureEnabled";

    private static final String ADD_HW_FLAGS_METHOD = "addHwFlags";

    private static final String SET_BLUR_STYLE_METHOD = "setBlurStyle";

    private static final int BLUR_FLAG = 0x02000000;

    /**
     * Taken from the content view; its resources drive the theme check and the night-mode lookup.
     */
    private Context mContext;

    /**
     * -1 means no grade is set; loadBlurGrade() only fills it in while it is -1, so an explicit
     * grade takes precedence.
     */
    private int mBlurGrade = -1;

    private OnBubbleDismissListener mDismissListener;

    /**
     * instantiate HnBubbleWindow
     *
     * @param contentView contentView
     * @param width       width
     * @param height      height
     * @param focusable   focusable
     */
    HnBubbleWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // The content view must be non-null, since its context is read here.
        mContext = contentView.getContext();
    }

    /**
     * The only way to actually close the popup, because the dismiss() override never calls super.
     */
    void dismissPopup() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // A dismiss() call leaves the popup open and only notifies the listener; with no listener
        // it does nothing.
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    protected void preInvokePopup(FrameLayout decorView, WindowManager.LayoutParams layoutParams) {
        if (decorView == null || layoutParams == null) {
            HnLogger.error(TAG, "preInvokePopup: decorView or layoutParams is empty");
            return;
        }
        if (HnBlurSwitch.isPackageInTheme(mContext.getResources(), mContext.getPackageName())) {
            HnLogger.error(TAG, "doBlurEffect: Package in theme");
            return;
        }
        // Anything other than Boolean true, including null when the reflected call yields nothing,
        // counts as no blur support.
        Object windowManager = HwReflectUtil.callMethod(null, GET_BLUR_FEATURE_ENABLED_METHOD,
            null, null, WINDOW_MANAGER_EX_CLASS);
        if (!(windowManager instanceof Boolean) || !(Boolean) windowManager || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            HnLogger.error(TAG, "preInvokePopup:Get PopupWindow's window blur ability fail");
            return;
        }
        // A null result means the extended params could not be constructed around layoutParams.
        Object layoutParamsObject = HwReflectUtil.getConstructedInstance(LAYOUT_PARAMS_EX_CLASS,
            new Class[] {WindowManager.LayoutParams.class}, new Object[] {layoutParams});
        if (layoutParamsObject == null) {
            HnLogger.error(TAG, "preInvokePopup: Get layoutParamsEx fail");
            return;
        }
        HwReflectUtil.callMethod(layoutParamsObject, ADD_HW_FLAGS_METHOD, new Class[] {int.class},
            new Object[] {BLUR_FLAG}, LAYOUT_PARAMS_EX_CLASS);
        // The grade is resolved after the flag is added; if it is still -1, no style is set.
        loadBlurGrade();
        if (mBlurGrade != -1) {
            HwReflectUtil.callMethod(layoutParamsObject, SET_BLUR_STYLE_METHOD, new Class[] {int.class},
                new Object[] {mBlurGrade}, LAYOUT_PARAMS_EX_CLASS);
        }
    }

    protected void setBlurGrade(int grade) {
        // For example 5 is kept, while 10 or -2 reset to -1 so that loadBlurGrade() picks the
        // theme default.
        if (grade < 0 || grade > 9) {
            mBlurGrade = -1;
        } else {
            mBlurGrade = grade;
        }
    }

    private void loadBlurGrade() {
        if (mContext == null) {
            HnLogger.error(TAG, "getBlurGrade: Can't get current context");
            return;
        }
        if (mBlurGrade != -1) {
            return;
        }
        int currentNightMode = mContext.getResources().getConfiguration().uiMode;
        Object blurGradeObject;
        // Only the night bits of uiMode count: night-yes reads the dark constant, and any other
        // value, undefined included, reads the light one.
        if ((currentNightMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            blurGradeObject = HwReflectUtil.getObject(null, "STYLE_CARD_THICK_DARK",
                LAYOUT_PARAMS_EX_CLASS);
        } else {
            blurGradeObject = HwReflectUtil.getObject(null, "STYLE_CARD_THICK_LIGHT",
                LAYOUT_PARAMS_EX_CLASS);
        }
        // A non-Integer result leaves the grade at -1.
        if (blurGradeObject instanceof Integer) {
            mBlurGrade = (int) blurGradeObject;
        }
    }

    public void setOnBubbleDismissListener(OnBubbleDismissListener listener) {
        this.mDismissListener = listener;
    }

    public interface OnBubbleDismissListener {
        /**
         * invoke when bubble dismiss
         */
        void onDismiss();
    }
}
