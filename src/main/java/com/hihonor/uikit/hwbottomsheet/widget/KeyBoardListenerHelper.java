/*
 * Watches the window insets of an activity's decor view to report keyboard visibility and height
 * and the navigation bar's bottom inset. Every constructor leads to the four-argument one. That
 * constructor installs an insets listener only on Android R and later, when isKeyBoardListener is
 * true and the activity is non-null. Otherwise activityRef stays null and neither path reports
 * anything. The installed listener drops repeated shown or hidden states unless rebellious is set,
 * while dispatchInsets reports each call. Listener fields are read on each pass, so they may be
 * set after construction.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

import java.lang.ref.WeakReference;

/**
 * 键盘显示隐藏帮助类
 */
public class KeyBoardListenerHelper {
    private static final String TAG = "KeyBoardListenerHelper";

    private static final int STATE_UNKNOWN = 0;

    private static final int STATE_KEYBOARD_SHOWN = 1;

    private static final int STATE_KEYBOARD_HIDDEN = 2;

    private OnKeyBoardChangeListener keyBoardChangeListener;

    private BottomInsetListener bottomInsetListener;

    // 界面
    private WeakReference<Activity> activityRef = null;
    /**
     * Last state reported by the decor-view listener. It stays STATE_UNKNOWN until the first
     * report, so that report is never suppressed.
     */
    private int keyboardState = STATE_UNKNOWN;

    public KeyBoardListenerHelper(Activity activity) {
        this(activity, false, true);
    }

    public boolean isActivityValid() {
        // False when the activity was collected or the constructor returned early. This also keeps
        // the R-only inset calls below from running on older versions.
        return activityRef != null && activityRef.get() != null;
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        HnLogger.info(TAG, "setOnKeyBoardChangeListener");
        this.keyBoardChangeListener = listener;
    }

    public KeyBoardListenerHelper(Activity activity, boolean rebellious) {
        this(activity, false, true, rebellious);
    }

    public KeyBoardListenerHelper(Activity activity, boolean miniWindowFlag, boolean isKeyBoardListener) {
        this(activity, miniWindowFlag, isKeyBoardListener, false);
    }

    void setBottomInsetListener(BottomInsetListener bottomInsetListener) {
        this.bottomInsetListener = bottomInsetListener;
    }

    public KeyBoardListenerHelper(Activity activity, boolean miniWindowFlag, boolean isKeyBoardListener,
        boolean rebellious) {
        // 仅在 Android R 及以上版本监听键盘
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        if (!isKeyBoardListener) {
            return;
        }

        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        // An exception during setup is logged and leaves no listener installed, though activityRef
        // is already set.
        try {
            // 非小窗模式下设置为 adjustResize
            if (!miniWindowFlag) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            // 通过DecorView观察键盘状态
            View decorView = activityRef.get().getWindow().getDecorView();

            if (decorView != null) {
                // This replaces any earlier insets listener on the decor view, and every path
                // returns the insets unchanged.
                decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
                        // Without a keyboard listener nothing is reported, not even the bottom
                        // inset, and keyboardState is not updated.
                        if (!isActivityValid() || keyBoardChangeListener == null) {
                            return windowInsets;
                        }

                        // 通过WindowInsets类提供的方法判断底部导航栏是否显示
                        final Insets navigationBarsInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                        final Insets imeInsets = windowInsets.getInsets(WindowInsets.Type.ime());

                        if (navigationBarsInsets != null && imeInsets != null) {
                            int navigationBarHeight = navigationBarsInsets.bottom;
                            if (bottomInsetListener != null) {
                                // The bottom inset is reported on every pass, before the duplicate
                                // check.
                                bottomInsetListener.onBottomInset(navigationBarHeight);
                            }

                            // The keyboard counts as shown only when the IME inset exceeds the
                            // navigation bar inset. IME bottom 900 with nav bar 120 reports shown
                            // with height 780.
                            boolean isKeyBoardShown = imeInsets.bottom - navigationBarHeight > 0;
                            // 根据唤起状态去掉重复的回调.
                            if (!rebellious && keyboardState != STATE_UNKNOWN) {
                                if (isKeyBoardShown && keyboardState == STATE_KEYBOARD_SHOWN) {
                                    return windowInsets;
                                } else if (!isKeyBoardShown && keyboardState == STATE_KEYBOARD_HIDDEN) {
                                    return windowInsets;
                                }
                            }
                            keyboardState = isKeyBoardShown ? STATE_KEYBOARD_SHOWN : STATE_KEYBOARD_HIDDEN;
                            keyBoardChangeListener.onKeyBoardChange(isKeyBoardShown,
                                imeInsets.bottom - navigationBarHeight);
                        }
                        return windowInsets;
                    }
                });
            } else {
                HnLogger.error(TAG, "decorView is null when set keyboard listener!");
            }
        } catch (Exception e) {
            HnLogger.error(TAG, "KeyBoardListenerHelper error:" + e.getMessage());
        }
    }

    /**
     * Reports the given insets with no duplicate filtering and without updating keyboardState, so
     * the decor-view listener keeps comparing against its own last report.
     */
    void dispatchInsets(View view, WindowInsets insets) {
        if (!isActivityValid() || keyBoardChangeListener == null) {
            return;
        }

        // 通过WindowInsets类提供的方法判断底部导航栏是否显示
        final Insets navigationBarsInsets = insets.getInsets(WindowInsets.Type.navigationBars());
        final Insets imeInsets = insets.getInsets(WindowInsets.Type.ime());

        if (navigationBarsInsets != null && imeInsets != null) {
            int navigationBarHeight = navigationBarsInsets.bottom;
            boolean isKeyBoardShown = imeInsets.bottom - navigationBarHeight > 0;
            int imeHeight = imeInsets.bottom - navigationBarHeight;

            if (bottomInsetListener != null) {
                bottomInsetListener.onBottomInset(navigationBarHeight);
            }

            keyBoardChangeListener.onKeyBoardChange(isKeyBoardShown, imeHeight);
        }
    }

    /**
     * 键盘显示隐藏变化回调
     *
     */
    public interface OnKeyBoardChangeListener {
        /**
         * 键盘显隐回调接口
         *
         * @param isShow       true表示键盘显示，false表示键盘隐藏
         * @param imeHeight    键盘高度
         */
        void onKeyBoardChange(boolean isShow, int imeHeight);
    }

    interface BottomInsetListener {
        /**
         * 底部导航栏回调接口
         *
         * @param bottomInset 底部导航栏高度
        */
        void onBottomInset(int bottomInset);
    }
}
