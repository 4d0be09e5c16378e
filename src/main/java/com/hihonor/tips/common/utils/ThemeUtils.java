/*
 * Stateless theme helpers. They map the device brand to a ThemeType, lay an activity out
 * immersively with a blurred toolbar as its action bar, read night mode from the current
 * configuration, and flip the system night mode. The methods that take arguments return early when
 * any argument they check is null.
 */
package com.hihonor.tips.common.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.android.widget.HwToolbar;

import log.Logger;

/**
 * 主题相关工具类
 *
 */
public class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * The brand string from DeviceUtils.getPhoneBrand() is used directly as an enum constant name.
     * valueOf is case-sensitive, so any string that is not exactly a constant name is logged and
     * gives INVALID.
     */
    public static ThemeType getThemeType() {
        ThemeType type = ThemeType.INVALID;
        try {
            type = ThemeType.valueOf(DeviceUtils.getPhoneBrand());
        } catch (IllegalArgumentException e) {
            Logger.error("IllegalArgumentException");
        }
        return type;
    }

    /**
     * 开启沉浸式背景模糊
     *
     * @param activity  传入页面的activity
     * @param hwToolbar 传入页面的hwtoolbar
     */
    public static void replaceActionBar(Activity activity, HwToolbar hwToolbar) {
        if (hwToolbar == null || activity == null) {
            Logger.warn("replaceActionBar null");
            return;
        }
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        // The layout flags are OR-ed onto the flags already set rather than replacing them, so
        // content is laid out behind the system bars. The toolbar is then installed as the action
        // bar, and the dropdown blur is enabled on it.
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        activity.setActionBar(hwToolbar);
        ActionBarEx.setDropdownBlurEnabled(hwToolbar, true);
    }

    /**
     * 判断当前是否为夜间模式
     *
     * @param context 传入的应用上下文
     * @return true表示处于夜间模式，反之则为亮色模式
     */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        // Keeps only the night bits of uiMode, so UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO
        // both give false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void switchDarkMode(Context context) {
        if (context == null) {
            return;
        }
        UiModeManager manager = ContextCompat.getSystemService(context, UiModeManager.class);
        if (manager == null) {
            return;
        }
        int currentMode = manager.getNightMode();
        // Only flips between YES and NO; MODE_NIGHT_AUTO and any other mode fall to the default
        // branch and stay as they are.
        switch (currentMode) {
            case UiModeManager.MODE_NIGHT_YES:
                manager.setNightMode(UiModeManager.MODE_NIGHT_NO);
                break;
            case UiModeManager.MODE_NIGHT_NO:
                manager.setNightMode(UiModeManager.MODE_NIGHT_YES);
                break;
            default:
                break;
        }
    }

    /**
     * Android 主题类型
     * <p>
     * 不同手机品牌对应的主题类型.
     */
    public enum ThemeType {
        /**
         * INVALID is what getThemeType returns when the brand string matches neither of the other
         * constants.
         */
        HONOR, NOVA, INVALID
    }
}
