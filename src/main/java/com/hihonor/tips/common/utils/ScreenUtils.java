/*
 * Answers screen and window questions for the app's UI: navigation bar, status bar and notch
 * heights, rotation, display size, fold state and the window mode of an activity, plus two window
 * setup helpers. The fold-device flags are read once in a static initializer when the class loads,
 * and later getters return those cached values. Window-mode checks go through a reflective lookup
 * that yields -1 on any failure, so isFloatingMode and isFullWindowMode report false instead of
 * throwing. The height helpers build on each other. getAdaptNavigationBarHeight filters by bar
 * visibility, window mode and rotation before it uses getNavigateHeight. getNotchSize returns the
 * status bar height once the notch and window checks pass.
 */
package com.hihonor.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.magicwin.HwMagicWindowManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.util.HwNotchSizeUtil;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.NumberParseUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.widget.webview.TipsWebView;
import com.hihonor.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

import log.Logger;

/**
 * 屏幕相关工具
 *
 */
public class ScreenUtils {
    /**
     * 表示分屏模式为全屏模式常量值
     */
    private static final int WINDOWING_MODE_FULLSCREEN = 1;

    /**
     * 荣耀分屏的freeform模式
     */
    private static final int HN_MULTI_WINDOWING_MODE_FREEFORM = 102;

    /**
     * 获取Activity窗口模式的方法名
     */
    private static final String GET_ACTIVITY_WINDOW_MODE_METHOD = "getActivityWindowMode";

    /**
     * 动态加载ActivityManagerEx的类路径
     */
    private static final String ACTIVITY_MANAGER_EX_CLASS_NAME =
        "com.hihonor.android.app.ActivityManagerEx";

    /**
     * 动态加载LayoutParamsEx的类路径
     */
    private static final String LAYOUT_PARAMS_EX_CLASS_NAME =
        "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx";

    /**
     * 是否是折叠屏
     */
    private static boolean isFoldScreenDevice = false;

    /**
     * MRX平板状态栏高度修正值
     * */
    private static final int MRX_PAD_STATUS_BAR_HEIGHT_FIX = 79;

    /**
     * Argument passed by reflection to setDisplaySideMode on the layout params wrapper in
     * setDisplaySideMode(Activity).
     */
    private static final int LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS = 1;
    /**
     * Fixed navigation bar height that getNavigateHeight returns when DeviceUtils.isWgrPad() is
     * true, before any resource lookup.
     */
    private static final int WGR_PAD_NAVIGATION_BAR_HEIGHT_FIX = 70;

    private static final String ANDROID_TEXT = "android";

    private static final String DIMEN_TEXT = "dimen";

    /**
     * Secure setting read by isAllowViewInNotch; a stored value equal to
     * DISPLAY_NOTCH_STATUS_DEFAULT, or no stored value at all, lets content extend into the notch.
     */
    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    private static final int DISPLAY_NOTCH_STATUS_DEFAULT = 0;

    /**
     * 动态加载FoldScreenManagerEx的类路径
     */
    private static final String FOLD_SCREEN_CLASS_NAME =
        "com.hihonor.android.fsm.HwFoldScreenManagerEx";

    static {
        // Runs once when the class is loaded. If the fold-screen class is absent, the catch leaves
        // both fold flags false, so isFoldScreenDevice, isExpandState and
        // isVerticalInwardFoldDevice all report false.
        try {
            Class.forName(FOLD_SCREEN_CLASS_NAME);
            isFoldScreenDevice = HwFoldScreenManagerEx.isFoldable();
            // The vertical inward fold query is made only when the API level property is at least
            // 39; below that, or when the property is missing and the default 0 applies, the flag
            // stays false.
            if (SystemPropertiesEx.getInt("ro.build.magic_api_level", 0) >= 39) {
                isVerticalInwardFoldDevice = HwFoldScreenManagerEx.isVerticalInwardFoldDevice();
            }
        }
        catch (ClassNotFoundException e) {
            Logger.error("fold screen class not found");
        }
    }

    private static final String SET_DISPLAY_SIDE_MODE_METHOD = "setDisplaySideMode";
    /**
     * Assigned by the static block above even though it is declared after it; because it has no
     * initializer here, it keeps the value the block set.
     */
    private static boolean isVerticalInwardFoldDevice;

    private ScreenUtils() {
    }

    /**
     * 获取 activity 的窗口模式
     *
     * @param context context
     * @return 窗口模式，获取失败返回-1
     */
    private static int getActivityWindowMode(Activity context) {
        // Looks up getActivityWindowMode(Activity) on the vendor class and invokes it by
        // reflection. Any reflection failure or other exception is logged and -1 is returned,
        // which matches neither the fullscreen (1) nor the freeform (102) constant.
        try {
            Class<?> clazz = Class.forName(ACTIVITY_MANAGER_EX_CLASS_NAME);
            Method method =
                    clazz.getMethod(GET_ACTIVITY_WINDOW_MODE_METHOD, Activity.class);
            final Object windowInfoMode = method.invoke(clazz, context);
            // The value returned by reflection is converted with NumberParseUtils.intValue before it
            // is compared with the window-mode constants.
            final int windowMode = NumberParseUtils.intValue(windowInfoMode);
            Logger.info("activityWindowMode=" + windowMode);

            return windowMode;
        } catch (ClassNotFoundException | IllegalAccessException
            | IllegalArgumentException|InvocationTargetException e) {
            Logger.errorWithThrowable("Occur ClassNotFoundException in isFloatingMode", e);
        }catch (Exception e) {
            Logger.errorWithThrowable("Occur Exception in isFloatingMode", e);
        }
        return -1;
    }

    /**
     * 获取适配后的导航栏高度
     *
     * @return 导航栏高度
     */
    public static int getAdaptNavigationBarHeight(Context context) {
        // Checks run from the cheapest rejection to rotation: a null context, a hidden bar, or any
        // split-screen, freeform or magic window state each give 0. In portrait the
        // getNavigateHeight value is returned. In landscape a tablet whose DeviceUtils navigation
        // bar direction is 1 gets 0, and every other device gets the same height.
        if (context == null) {
            return 0;
        }
        // 无导航栏
        if(!isNavigationBarShow(context)){
            return 0;
        }
        // 分屏模式不显示
        if (isInMultiWindow(context) || isFloatingMode(context) || isInMagicWindow(context)) {
            return 0;
        }
        // 小屏/大屏竖屏
        int navigateHeight = getNavigateHeight(context);
        if (isRotationPortrait(context)) {
            return getNavigateHeight(context);
        }
        // 大屏横屏，如果在左侧就不显示
        if(isPad() && DeviceUtils.getNavigationBarDirection(context) == 1){
            return 0;
        }
        return navigateHeight;
    }

    /**
     * 获取屏幕的display对象
     *
     * @param context context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayRealMetrics(Context context) {
        // Never returns null: when the context, window manager or default display is missing, the
        // new metrics object is returned with width and height left at 0.
        DisplayMetrics metrics = new DisplayMetrics();
        if (context == null) {
            return  metrics;
        }
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (windowManager == null) {
            return  metrics;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return  metrics;
        }
        defaultDisplay.getRealMetrics(metrics);
        return  metrics;
    }

    /**
     * 获取屏幕旋转角度
     *
     * @param context 上下文
     * @return 0 1 2 3 (Surface)
     */
    public static int getDisplayRotate(Context context) {
        // Falls back to ROTATION_0 when there is no context or window manager, so
        // isRotationPortrait treats that case as portrait.
        if (context != null) {
            WindowManager windowManager = context.getSystemService(WindowManager.class);
            if (windowManager != null) {
                return windowManager.getDefaultDisplay().getRotation();
            }
        }
        return  Surface.ROTATION_0;
    }

    /**
     * 获取导航栏高度
     *
     * @return 0-无导航栏
     */
    public static int getNavigateHeight(Context context) {
        // The WGR tablet check comes first, so that device gets 70 even for a null context.
        // Elsewhere only the existence of the config_showNavigationBar resource is tested (a
        // nonzero id), not its boolean value; the navigation_bar_height dimension is then read in
        // pixels.
        if (DeviceUtils.isWgrPad()) {
            return WGR_PAD_NAVIGATION_BAR_HEIGHT_FIX;
        }
        if (context == null) {
            return 0;
        }
        int resourceId =
            context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            int status_bar_height_id =
                context.getResources()
                    .getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(status_bar_height_id);
        } else {
            return 0;
        }
    }

    /**
     * 获取刘海屏需要避让的高度
     *
     * @return 刘海屏高度
     */
    public static int getNotchSize(Context context) {
        // Returns the status bar height as the notch allowance only when the screen has a notch,
        // the notch setting allows drawing there, and the context is not an activity in
        // split-screen mode; otherwise 0.
        if (context == null) {
            return 0;
        }
        if (!ScreenUtils.isNeedToCoverNotch(context)) {
            return 0;
        }
        if (ScreenUtils.isInMultiWindow(context)) {
            return 0;
        }
        return getStatusBarHeight();
    }

    /**
     * 刘海屏耳朵 px
     *
     * @return 耳朵 px
     */
    public static int getRingSize() {
        // Uses the application context from AppGlobal, not a caller's context. The left safe inset
        // is returned only in portrait and only when no freeform window is visible; otherwise the
        // result is 0.
        Context context = AppGlobal.getContext();
        if (!isRotationPortrait(context)) {
            return 0;
        }
        if (ActivityManagerEx.isFreeFormVisible()) {
            return 0;
        }
        return HwDisplaySizeUtil.getDisplaySafeInsets().left;
    }

    /**
     * get Ring size in app dp。
     *
     * @return get ring size in dp.
     */
    public static float getRingSizeDp() {
        // The density is cast to int before the zero test, so any density below 1.0, such as 0.75,
        // returns 0 instead of dividing. With density 3.0 and a left inset of 90 px, the result is
        // 30 dp.
        if (!isRotationPortrait(AppGlobal.getContext())) {
            return 0;
        }
        float density = DeviceUtils.getDeviceDensity(AppGlobal.getContext());
        if ((int) density == 0.0) {
            return 0;
        }
        return ScreenUtils.getRingSize() / density;
    }

    /**
     * 获取屏幕高度pix
     *
     * @return 当前屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Reads the metrics supplied by DeviceUtils, not the real display metrics that
        // getDisplayRealMetrics returns.
        return DeviceUtils.getDisplayMetrics(context).heightPixels;
    }

    /**
     * 获取屏幕宽度pix
     *
     * @return 当前屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return DeviceUtils.getDisplayMetrics(context).widthPixels;
    }


    /**
     * 获取顶部状态栏的高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        // MRX tablets get the fixed 79 px value without any context. Otherwise the framework
        // status_bar_height dimension is read in pixels from the application context, and 0 is
        // returned when the context or the resource is missing.
        if(DeviceUtils.isMrxPad()){
            return MRX_PAD_STATUS_BAR_HEIGHT_FIX;
        }
        Context context = AppGlobal.getContext();
        if (context == null) {
            return 0;
        }
        int result = 0;
        int resourceId =
            context.getResources()
                .getIdentifier("status_bar_height", "dimen", ANDROID_TEXT);
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取activity展示的区域，返回以左上角为基准的区域
     *
     * @param activity activity对象，若为null返回空区域
     * @return app展示区域
     */
    public static Rect getWindowDisplayRect(Activity activity) {
        if (activity == null) {
            return new Rect();
        }
        DisplayMetrics metrics;
        // A freeform activity is measured with DeviceUtils metrics; every other activity uses the
        // real full-display metrics.
        if (ScreenUtils.isFloatingMode(activity)) {
            metrics = DeviceUtils.getDisplayMetrics(activity);
        } else {
            metrics = ScreenUtils.getDisplayRealMetrics(activity);
        }
        // 获取全屏模式下应用界面的高度
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        // 横屏显示，高宽会反
        if (widthPixels > heightPixels) {
            heightPixels ^= widthPixels;
            widthPixels ^= heightPixels;
            heightPixels ^= widthPixels;
        }

        return new Rect(0, 0, widthPixels, heightPixels);
    }

    /**
     * Fills the rect with the visible display frame of the view's window; a null view yields an
     * empty rect at (0, 0, 0, 0).
     */
    public static Rect getWindowVisibleDisplayFrameByView(View view){
        Rect windowVisibleDisplayFrame = new Rect();
        if (view == null) {
            return  windowVisibleDisplayFrame;
        }
        view.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
        return  windowVisibleDisplayFrame;
    }


    /**
     * 判断是否是刘海屏
     *
     * @return true : 是刘海屏
     */
    public static boolean hasNotchInScreen() {
        return HwNotchSizeUtil.hasNotchInScreen();
    }

    private static boolean isAllowViewInNotch(Context context) {
        // True when the context is present and the setting equals 0, including when the setting
        // was never written, because 0 is also the default.
        return null != context && Settings.Secure.getInt(context.getContentResolver(),
            DISPLAY_NOTCH_STATUS,
            DISPLAY_NOTCH_STATUS_DEFAULT) == DISPLAY_NOTCH_STATUS_DEFAULT;
    }

    /**
     * 是否处于展开态
     *
     * @return 是否处于展开态
     */
    public static boolean isExpandState() {
        // Display mode 1 counts as expanded; devices that are not foldable short-circuit to false
        // without querying the fold manager.
        return ScreenUtils.isFoldScreenDevice()
            && HwFoldScreenManagerEx.getDisplayMode() == 1;
    }

    /**
     * 是否处于展开态，且不处于分屏模式
     *
     * @param context 上下文
     * @return 是否处于展开态，且不处于分屏模式
     */
    public static boolean isExpandStateAndNotMultiWindowMode(Context context) {
        if (!isExpandState()) {
            return false;
        }
        // A context that is not an activity cannot report multi-window state, so it gives false
        // even when the device is expanded.
        if (context instanceof Activity) {
            return !((Activity) context).isInMultiWindowMode();
        }
        return false;
    }

    /**
     * 判断是否为freeform 模式
     *
     * @param context context
     * @return true表示 activity 是拖拽freeform，false 为不是
     */
    public static boolean isFloatingMode(Context context) {
        // Only an activity whose reflective window mode is 102 counts as freeform; a non-activity
        // context or a failed lookup (-1) gives false.
        if (!(context instanceof Activity)) {
            return false;
        }
        int activityWindowMode = getActivityWindowMode((Activity)context);
        if (activityWindowMode == HN_MULTI_WINDOWING_MODE_FREEFORM) {
            return true;
        }
        return false;
    }

    /**
     * 是否是折叠屏设备
     */
    public static boolean isFoldScreenDevice() {
        return isFoldScreenDevice;
    }

    /**
     * 判断是否为全屏模式
     *
     * @param context 上下文
     * @return true：表示全屏模式，false：表示非全屏模式
     */
    public static boolean isFullWindowMode(Context context) {
        // Same lookup as isFloatingMode, matched against mode 1; a failed lookup gives false.
        if (!(context instanceof Activity)) {
            return false;
        }
        int activityWindowMode = getActivityWindowMode((Activity)context);
        if (activityWindowMode == WINDOWING_MODE_FULLSCREEN) {
            return true;
        }
        return false;
    }

    /**
     *  判断是否在魔法窗口下
     *
     * @param context 上下文
     * @return true：处于魔法窗口下，返回false：不处于魔法窗口下
     */
    public static boolean isInMagicWindow(Context context) {
        // 魔法窗口的config中包含"hwMultiwindow-magic"或"hw-magic-windows"标识
        if (context == null) {
            return false;
        }
        // Detection is a substring search over the whole text form of the current Configuration,
        // so it depends on that text containing one of the two markers.
        String config = context.getResources()
            .getConfiguration()
            .toString();

        return config.contains("hwMultiwindow-magic") || config.contains("hw-magic-windows");
    }

    /**
     * 判断当前 Activity 是否是安卓分屏模式
     *
     * @param context context
     * @return true：处于分屏，返回false：未处于分屏
     */
    public static boolean isInMultiWindow(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isInMultiWindowMode();
        } else {
            return false;
        }
    }

    /**
     * 魔法窗口是否启用
     *
     * @return 是否启用
     */
    public static boolean isMagicWindowEnabled() {
        try {
            // Queries by this app's id; any exception, remote or otherwise, is logged and reported
            // as disabled.
            return HwMagicWindowManagerEx.getHwMagicWinEnabled(AppInfoUtils.getAppId());
        } catch (RemoteException e) {
            Logger.errorWithThrowable("RemoteException occur", e);
        }catch (Exception e) {
            Logger.errorWithThrowable("Exception occur", e);
        }
        return false;
    }

    /**
     * 判断当前设备是否为手机(泛手机)设备
     */
    public static boolean isMobilePhone() {
        // A device counts as a phone only when it is neither a tablet by build property nor
        // foldable by the cached flag.
        return !isPad() && !isFoldScreenDevice();
    }

    /**
     * 判断导航栏是否被隐藏
     * @return true: 显示 false:隐藏
     */
    public static boolean isNavigationBarShow(Context context) {
        if(context == null) {
            return false;
        }
        // The bar counts as shown when the global setting is 0 or absent; any nonzero value means
        // it is minimized.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 0;
    }

    /**
     * 判断是否需要避让刘海
     *
     * @param context 上下文
     * @return true表示需要避让，false表示无需避让
     */
    public static boolean isNeedToCoverNotch(Context context) {
        if (context == null) {
            return false;
        }
        return hasNotchInScreen() && isAllowViewInNotch(context);
    }

    /**
     * Is the current device a tablet
     *
     * @return true is pad, false other
     */
    public static boolean isPad() {
        // True only when the build characteristics property is exactly "tablet"; a missing
        // property defaults to an empty string and gives false.
        return "tablet".equals(SystemPropertiesEx.get("ro.build.characteristics", ""));
    }

    /**
     * 是否处在竖屏
     *
     * @param context 上下文
     * @return 是否是竖屏
     */
    public static boolean isRotationPortrait(Context context) {
        if (context == null) {
            return false;
        }
        // ROTATION_0 and ROTATION_180 are portrait; ROTATION_90 and ROTATION_270 are landscape.
        int rotation = getDisplayRotate(context);
        // 竖屏两个角度，0/2
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    /**
     * 判断是否是竖折屏(若isFoldScreenDevice()为false，也会为false)
     */
    public static boolean isVerticalInwardFoldDevice() {
        // Stays false unless the fold class loaded and the API level was at least 39 when the
        // class was initialized.
        return isVerticalInwardFoldDevice;
    }

    public static void setDisplaySideMode(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Wraps the window's current attributes and calls the wrapper's setDisplaySideMode(int) by
        // reflection with value 1. The cutout mode is then set to always on the same params
        // object. Reflection errors are logged by exception class name, any other exception with a
        // fixed message, and nothing is rethrown.
        try {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            Class<?> clazz = Class.forName(LAYOUT_PARAMS_EX_CLASS_NAME);
            Method method = clazz.getDeclaredMethod(SET_DISPLAY_SIDE_MODE_METHOD, int.class);
            method.invoke(layoutParamsEx, LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS);
            WindowManagerEx.LayoutParamsEx.setDisplayCutoutModeAlways(layoutParams);
        }
        catch (ClassNotFoundException|NoSuchMethodException | IllegalAccessException|InvocationTargetException e) {
            Logger.errorFormat("Occur {} in setDisplaySideMode", e.getClass()
                    .getSimpleName());
        }
        catch (Exception e) {
            Logger.error("Occur Exception in setDisplaySideMode");
        }
    }

    public static void updateWebViewBottomDivHeight(
            Activity activity, TipsWebView webView) {
        // A null activity, window or decor view collapses to null through the Optional chain; the
        // method then logs a warning and installs nothing.
        View decorView = Optional.ofNullable(activity)
                .map(Activity::getWindow)
                .map(Window::getDecorView)
                .orElse(null);
        if (decorView == null) {
            Logger.warn(
                    "updateWebViewBottomDivHeight param null");
            return;
        }
        // Installs an insets listener on the decor view, replacing any listener set there before.
        // On each insets dispatch, the bottom navigation bar inset is converted from pixels to dp
        // and truncated to int. It is then pushed to the page through the JavaScript function
        // setBottomDivHeight, and the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (view, windowInsetsCompat) -> {
            // 获取控件底部到屏幕底部距离
            int height = (int) DensityUtils.pxToDp(
                    windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
            // 更新webview上bottomDiv的高度
            Logger.info("updateWebViewBottomDivHeight height:" + height);
            webView.loadUrl("javascript:setBottomDivHeight(" + height + ")");
            return windowInsetsCompat;
        });
    }
    /**
     * Per-display form of hasNotchInScreen(), passing the given display id through.
     */
    public static boolean hasNotchInScreen(int displayId) {
        return HwNotchSizeUtil.hasNotchInScreen(displayId);
    }

}
