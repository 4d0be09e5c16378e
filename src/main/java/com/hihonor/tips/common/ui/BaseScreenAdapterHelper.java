/*
 * Static helpers that set padding or margin on views to fit the current window, around notches,
 * camera rings, status and navigation bars, split-screen bars and bubbles. Most take a WindowState
 * snapshot and leave the view unchanged when the view or state is null. Before choosing a value,
 * branches check device type, fold display mode, rotation and window location. Several helpers
 * reset the affected side to 0 when their condition fails, so they can be rerun on each window
 * change; adaptBottomNotch instead adds to the existing padding.
 */
package com.hihonor.tips.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.jsbridge.DeviceType;
import com.hihonor.tips.common.ui.BaseWindowStateUpdateActivity.WindowState;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.UiUtils;

import log.Logger;

/**
 * 适配相关工具包
 */
public final class BaseScreenAdapterHelper {
    /**
     * Split-screen bar height in dp, converted to pixels in adaptSplit.
     */
    private static final int SPLIT_BAR = 36;

    private BaseScreenAdapterHelper() {
    }

    /**
     * 折叠屏手机旋转180度且有刘海时，对底部Padding增加状态栏高度进行适配
     *
     * @param view        被适配的view
     * @param windowState 窗口状态
     */
    public static void adaptBottomNotch(View view, WindowState windowState) {
        // 未获取到数据，则不处理任何下面内容，保持之前的状态
        if (view == null || windowState == null) {
            Logger.w("adaptBottomNotch wrong");
            return;
        }
        // 获取当前折叠态
        int foldMode = HwFoldScreenManagerEx.getDisplayMode();
        // 方向横向反向
        if (windowState.getRotation() == ScreenRotation.R_180 && ScreenUtils.hasNotchInScreen(foldMode) && DeviceUtils.getDeviceType() == DeviceType.FOLDABLE_PHONE) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight();
            // Display mode 1 adds the status bar height unconditionally; any other mode goes
            // through the navigation bar and window location check below.
            if (foldMode == 1) {
                // The height is added to the current bottom padding rather than replacing it, so
                // each call under these conditions grows the padding again.
                ViewUtils.setPaddingBottom(view, view.getPaddingBottom() + statusBarHeight);
            } else {
                // 未显示导航栏且窗口位于START或END时才处理
                if (!ScreenUtils.isNavigationBarShow(view.getContext())
                        && (windowState.getWindowLocation().isStart() || windowState.getWindowLocation().isEnd())) {
                    ViewUtils.setPaddingBottom(view, view.getPaddingBottom() + statusBarHeight);
                }
            }
        }
    }

    /**
     * 底部系统虚拟导航栏的适配，适配项目暂时只处理底部Padding，顶部没有
     *
     * @param view        需要处理的view
     * @param windowState 窗口状态
     */
    public static void adaptBottomSystemNavigation(@Nullable View view, @Nullable WindowState windowState) {
        // 未获取到数据，则不处理任何下面内容，保持之前的状态
        if (view == null || windowState == null) {
            return;
        }
        NavigationBarState navigationBarState = windowState.getNavigationBar();
        Logger.w("adaptBottomSystemNavigation into:" + navigationBarState.isShow());
        // With no navigation bar the bottom padding is reset to 0 rather than left as it was.
        if (!navigationBarState.isShow()) {
            ViewUtils.setPaddingBottom(view, 0);
            return;
        }
        WindowLocation windowLocation = windowState.getWindowLocation();
        // Floating, multi-window and magic-window layouts also get 0 before the bar height is
        // considered.
        if (windowLocation.isFloat() || windowLocation.isInMultiWindow() || windowLocation.isMagicWindow()) {
            Logger.w("adaptBottomSystemNavigation into 1");
            ViewUtils.setPaddingBottom(view, 0);
            return;
        }
        // 显示系统虚拟导航栏的情况
        int height = navigationBarState.height();
        // Example: portrait with a 120 px navigation bar gives bottom padding 120; landscape also
        // gives 120, except on a pad whose navigation bar direction is 1, which gets 0.
        if (windowState.getRotation().isPortrait()) {
            Logger.w("adaptBottomSystemNavigation into 2:" + height);
            ViewUtils.setPaddingBottom(view, height);
        } else {
            if (ScreenUtils.isPad() && DeviceUtils.getNavigationBarDirection(view.getContext()) == 1) {
                Logger.w("adaptBottomSystemNavigation into 3");
                ViewUtils.setPaddingBottom(view, 0);
            } else {
                Logger.w("adaptBottomSystemNavigation into 4:" + height);
                ViewUtils.setPaddingBottom(view, height);
            }
        }
    }

    /**
     * 底部系统虚拟导航栏的适配，适配项目暂时只处理底部Margin，顶部没有
     *
     * @param view        需要处理的view
     * @param windowState 窗口状态
     */
    public static void adaptBottomSystemNavigationMargin(@Nullable View view, @Nullable WindowState windowState) {
        // 未获取到数据，则不处理任何下面内容，保持之前的状态
        if (view == null || windowState == null) {
            return;
        }
        NavigationBarState navigationBarState = windowState.getNavigationBar();
        // Follows adaptBottomSystemNavigation step for step but writes the bottom margin, so the
        // view's own padding is kept.
        if (!navigationBarState.isShow()) {
            ViewUtils.setMarginBottom(view, 0);
            return;
        }
        WindowLocation windowLocation = windowState.getWindowLocation();
        if (windowLocation.isFloat() || windowLocation.isInMultiWindow() || windowLocation.isMagicWindow()) {
            ViewUtils.setMarginBottom(view, 0);
            return;
        }
        // 显示系统虚拟导航栏的情况
        int height = navigationBarState.height();
        if (windowState.getRotation().isPortrait()) {
            ViewUtils.setMarginBottom(view, height);
        } else {
            if (ScreenUtils.isPad() && DeviceUtils.getNavigationBarDirection(view.getContext()) == 1) {
                ViewUtils.setMarginBottom(view, 0);
            } else {
                ViewUtils.setMarginBottom(view, height);
            }
        }
    }

    /**
     * 适配Notch，根据方向结合Notch大小进行适配，进行手机端时使得view横向适配（GonePadding）
     *
     * @param view        被适配的View
     * @param windowState 窗口状态数据
     */
    public static void adaptHorizontalNotch(@NonNull View view, @Nullable WindowState windowState) {
        // With a base padding of 0, an expanded foldable phone gets only the notch size on the
        // notch side and the opposite side is cleared.
        adaptHorizontalNotchDefault(view, windowState, 0);
    }

    /**
     * 适配Notch，根据方向结合Notch大小进行适配，进行手机端时使得view横向适配（GonePadding）
     * 默认水平距最边框边缘的距离缺省值
     *
     * @param view        被适配的View
     * @param windowState 窗口状态数据
     * @param padding     水平缺省值padding 影响到要显示的东西偏移量
     */
    public static void adaptHorizontalNotchDefault(@NonNull View view, @Nullable WindowState windowState, int padding) {
        // 未获取到数据，则不处理任何下面内容，保持之前的状态
        if (view == null || windowState == null) {
            Logger.w("adaptHorizontalNotch wrong");
            return;
        }
        // 仅适配折叠屏手机
        if (DeviceUtils.getDeviceType() != DeviceType.FOLDABLE_PHONE) {
            return;
        }
        Context context = view.getContext();
        // 获取当前折叠态
        int foldMode = HwFoldScreenManagerEx.getDisplayMode();
        // Outside the expanded fold state, or without a notch, both sides get the plain padding.
        if (windowState.getWindowLocation().isFoldScreenExpand() && ScreenUtils.hasNotchInScreen(foldMode)) {
            // Example: a notch size of 80 px and padding 24 give start 104 and end 24 at rotation
            // 90, and start 24 and end 104 at rotation 270.
            if (windowState.getRotation().isR90()) {
                // 横向适配Notch，左空出notchsize
                ViewUtils.setPaddingStart(view, ScreenUtils.getNotchSize(context) + padding);
                ViewUtils.setPaddingEnd(view, padding);
            } else if (windowState.getRotation().isR270()) {
                // 横向适配Notch，setPaddingEnd空出notchsize
                ViewUtils.setPaddingStart(view, padding);
                ViewUtils.setPaddingEnd(view, padding + ScreenUtils.getNotchSize(context));
            } else {
                // 横向适配Notch，没有Notch的状态
                ViewUtils.setHorizontalPadding(view, padding);
            }
        } else {
            // 横向适配Notch，没有Notch的状态
            ViewUtils.setHorizontalPadding(view, padding);
        }
    }

    /**
     * 清除view左右两侧的Padding
     */
    public static void adaptNotch(@Nullable View view) {
        if (view == null) {
            return;
        }
        // Clears both horizontal paddings through the View overload of adaptNotch.
        adaptNotch(view, 0);
    }

    /**
     * 进行手机端时使得view横向适配(GonePadding)
     */
    public static void adaptNotchAndRing(@Nullable AdaptHorizontalScreenAble view, int padding) {
        if (view == null) {
            return;
        }
        // The ring size is added to the caller's padding and the sum goes to the view's own
        // onPadding handler.
        adaptNotch(view, padding + ScreenUtils.getRingSize());
    }


    /**
     * 进行手机端时使得view横向适配，增加边框缺省值
     */
    public static void adaptNotchDefaultMaxPadding(@Nullable View view) {
        if (view == null) {
            return;
        }
        // Both sides get the maximum start padding from UiUtils, with no notch or window state
        // check.
        adaptNotch(view, UiUtils.getMaxPaddingStart(view.getContext()));
    }

    /**
     * 进行手机端时使得view横向适配Notch 和 Ring，增加边框缺省值
     */
    public static void adaptNotchDefaultMaxPaddingAndRing(@Nullable View view) {
        if (view == null) {
            return;
        }
        // Adds the ring size to the maximum start padding and applies the sum to both sides.
        adaptNotch(view, ScreenUtils.getRingSize() + UiUtils.getMaxPaddingStart(view.getContext()));
    }

    /**
     * 为Ring区域预留水平Padding
     *
     * @param ignoreOffset 额外的水平偏移固定值
     */
    public static void adaptRing(@Nullable View view, @Nullable WindowState windowState, int ignoreOffset) {
        // 未获取到数据，则不处理任何下面内容，保持之前的状态
        if (view == null || windowState == null) {
            return;
        }
        // Example: ignoreOffset 16 with a ring size of 40 puts 56 px on both horizontal sides.
        int padding = ignoreOffset + ScreenUtils.getRingSize();
        ViewUtils.setHorizontalPadding(view, padding);
    }

    /**
     * 多窗口（非悬浮窗）模式下，为view设置顶部Padding以空出分屏条，否则顶部Padding为0
     */
    public static void adaptSplit(View viewGroup, Activity activity) {
        if (viewGroup == null || activity == null) {
            Logger.w("adaptSplit wrong");
            return;
        }
        // 分屏且非悬浮窗时，顶部空出分屏条高度
        if (ScreenUtils.isInMultiWindow(activity) && !ScreenUtils.isFloatingMode(activity)) {
            ViewUtils.setPaddingTop(viewGroup, DensityUtils.dpToPx(SPLIT_BAR));
        } else {
            // Resetting to 0 clears split-bar padding left over from an earlier multi-window
            // layout.
            ViewUtils.setPaddingTop(viewGroup, 0);
        }
    }

    /**
     * 气泡适配，右边Padding设为屏幕宽度的1/4减去最大边距
     *
     * @param view        bubble容器
     * @param windowState 窗口状态数据
     */
    public static void adaptSubjectBubble(Activity activity, @NonNull View view, @Nullable WindowState windowState) {
        // 未获取到数据，则不处理任何下面内容，保持之前的状态
        if (view == null || activity == null || windowState == null) {
            Logger.w("adaptSubjectBubble wrong");
            return;
        }
        // Magic end dimension plus 8 dp, which is subtracted below from a quarter of the display
        // width.
        int maxPadding = activity.getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_end) + DensityUtils.dpToPx(8);
        // Example: a 1080 px display, a 48 px end dimension and 8 dp at 24 px give 270 - 72 = 198;
        // the result goes negative once a quarter of the width is less than maxPadding.
        ViewUtils.setPaddingEnd(view, activity.getWindowManager().getDefaultDisplay().getWidth() / 4 - maxPadding);
    }

    /**
     * 系统状态栏Padding的适配
     *
     * @param view        被适配的view
     * @param windowState 窗口状态
     */
    public static void adaptTopSystemStatusBar(@Nullable View view, @Nullable WindowState windowState) {
        if (view == null || windowState == null) {
            return;
        }
        // Full, fold-expanded and floating windows reserve the status bar height at the top; every
        // other location gets 0.
        switch (windowState.getWindowLocation()) {
            case FULL:
            case FOLD_SCREEN_EXPAND:
            case FLOAT:
                ViewUtils.setPaddingTop(view, getStatusBarSize());
                break;
            default:
                ViewUtils.setPaddingTop(view, 0);
                break;
        }
    }

    /**
     * 折叠屏手机上为view设置相同的顶部和底部Padding
     *
     * @param view        被适配的View
     * @param windowState 窗口状态数据
     * @param padding     垂直缺省值padding 影响到要显示的东西偏移量
     */
    public static void adaptVerticalNotchDefault(@NonNull View view, @Nullable WindowState windowState, int padding) {
        // 未获取到数据，则不处理任何下面内容，保持之前的状态
        if (view == null || windowState == null) {
            Logger.w("adaptVerticalNotchDefault null");
            return;
        }
        // 仅适配折叠屏手机
        if (DeviceUtils.getDeviceType() != DeviceType.FOLDABLE_PHONE) {
            Logger.w("adaptVerticalNotchDefault not foldable_phone");
            return;
        }
        // Top and bottom get the same value; on other device types the method returned above and
        // left both unchanged.
        ViewUtils.setPaddingTop(view, padding);
        ViewUtils.setPaddingBottom(view, padding);
    }

    /**
     * 获取状态栏大小
     *
     * @return 获取状态栏大小
     */
    private static int getStatusBarSize() {
        return ScreenUtils.getStatusBarHeight();
    }

    /**
     * 是否是折叠屏展开态双列显示模式
     */
    public static boolean isFoldDoubleSpanCount(Context context, WindowState windowState) {
        // windowState is dereferenced without a null check, so it must be non-null. Returns true
        // only for a fold-expanded window outside magic-window mode on a device that is not a
        // vertical inward fold.
        return windowState.getWindowLocation() == WindowLocation.FOLD_SCREEN_EXPAND
                && !ScreenUtils.isInMagicWindow(context)
                && !ScreenUtils.isVerticalInwardFoldDevice();
    }

    /**
     * 是否是Pad双列显示模式
     */
    public static boolean isPadDoubleSpanCount(Context context, WindowState windowState) {
        // 未获取到数据，则不处理任何下面内容，保持之前的状态
        if (context == null || windowState == null) {
            Logger.w("isPadDoubleSpanCount wrong");
            return false;
        }
        // 判断 平板、全屏 或者 平板、竖屏、多窗口
        return ScreenUtils.isPad() && (windowState.getWindowLocation().isFull() || (ScreenUtils.isRotationPortrait(context) && windowState.getWindowLocation().isInMultiWindow()));
    }

    /**
     * 为view设置相同的左右Padding
     *
     * @param view    被适配的View
     * @param padding 缺省值padding 影响到要显示的东西偏移量
     */
    public static void adaptNotch(@Nullable View view, int padding) {
        if (view == null) {
            return;
        }
        // Both horizontal sides get the same value, replacing any earlier notch or ring padding.
        ViewUtils.setHorizontalPadding(view, padding);
    }

    /**
     * 进行手机端时使得view横向适配Notch 和 Ring，增加边框
     */
    public static void adaptNotchAndRing(@Nullable View view, int padding) {
        if (view == null) {
            return;
        }
        // Same as the AdaptHorizontalScreenAble overload, but writes the View's horizontal padding
        // directly.
        adaptNotch(view, padding + ScreenUtils.getRingSize());
    }

    /**
     * 进行手机端时使得view横向适配(GonePadding)
     */
    public static void adaptNotch(@Nullable AdaptHorizontalScreenAble view, int padding) {
        if (view == null) {
            return;
        }
        // Both arguments get the same value; how it is applied is left to the implementing view.
        view.onPadding(padding, padding);
    }
}
