/*
 * Tracks soft keyboard visibility for one activity by watching layout passes of its decor view,
 * and reports show and hide events, with the keyboard height, to a single listener. setListener
 * builds an instance that the caller does not keep; the global layout listener registered in the
 * constructor holds it. For activities that are LifecycleOwners, that layout listener is removed
 * on ON_DESTROY. Each layout pass compares the hidden part of the window against a
 * navigation-plus-status-bar threshold and checks the input method window. It then updates isShow
 * and currentKeyboardHeight.
 */
package com.hihonor.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hihonor.android.view.inputmethod.InputMethodManagerEx;

import java.util.Optional;

/**
 * 键盘工具
 *
 */
public class SoftKeyBoardManager {
    /**
     * Last height reported to keyBoardShow; used to suppress repeated callbacks and reset to 0 on
     * hide.
     */
    private int currentKeyboardHeight;

    /**
     * Seeded from the window's soft input mode before the first layout, then flipped by the layout
     * listener.
     */
    private boolean isShow = false;

    private View rootView;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private ViewTreeObserver.OnGlobalLayoutListener listener;

    private SoftKeyBoardManager(Activity activity) {
        handleIsShow(activity);
        rootView = activity.getWindow()
            .getDecorView();
        listener = () -> {
            // Outside multi-window mode, the status bar also counts toward the threshold. With a
            // 120 px navigation bar and an 80 px status bar, the threshold is 200. A root view
            // 2400 px tall with a visible frame of 1400 px leaves 1000 px hidden, which counts as
            // a keyboard if the input method window also reports a visible height.
            int navigateHeight = ScreenUtils.getNavigateHeight(activity);
            int statusBarHeight = ScreenUtils.getStatusBarHeight();
            boolean inMultiWindowMode = activity.isInMultiWindowMode();
            if (!inMultiWindowMode) {
                navigateHeight = navigateHeight + statusBarHeight;
            }
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int keyboardHeight = rootView.getRootView()
                .getHeight()
                - (r.bottom - r.top);
            // Showing needs both the height test and the input method check, while hiding needs
            // only the height to drop to the threshold. While shown, each later pass re-reports
            // the height so that resizes reach the listener.
            if (!isShow && keyboardHeight > navigateHeight && isKeyboardShow(activity)) {
                isShow = true;
                handleKeyboardShow(statusBarHeight, inMultiWindowMode, keyboardHeight);
            } else if (isShow && keyboardHeight <= navigateHeight) {
                isShow = false;
                currentKeyboardHeight = 0;
                Optional.ofNullable(onSoftKeyBoardChangeListener)
                    .ifPresent(OnSoftKeyBoardChangeListener::keyBoardHide);
            } else if (isShow && isKeyboardShow(activity)) {
                handleKeyboardShow(statusBarHeight, inMultiWindowMode, keyboardHeight);
            }
        };
        rootView.getViewTreeObserver()
            .addOnGlobalLayoutListener(listener);
        addLifeObServer(activity);
    }

    /**
     * 添加生命周期
     *
     * @param activity activity
     */
    private void addLifeObServer(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle()
                .addObserver((LifecycleEventObserver) (source, event) -> {
                    // Only activities that are LifecycleOwners get this cleanup; for others, the
                    // layout listener stays registered on the decor view.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        if (rootView != null) {
                            rootView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(listener);
                        }
                    }
                });
        }
    }

    /**
     * 关闭键盘
     *
     * @param editText editText
     */
    public static void closeKeyboard(EditText editText) {
        // Does nothing when the EditText, its context or the input method service is missing;
        // otherwise it hides the keyboard for the field's window and clears the field's focus.
        Optional.ofNullable(editText)
            .map(View::getContext)
            .map(context -> context.getSystemService(InputMethodManager.class))
            .ifPresent(imm -> {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
            });
    }

    /**
     * 判断键盘是否展示
     *
     * @param activity activity
     */
    private void handleIsShow(@NonNull Activity activity) {
        // A keyboard requested as visible or always visible starts as shown, so the first layout
        // pass without a keyboard fires a hide rather than waiting for a show.
        int inputMode = activity.getWindow()
            .getAttributes()
            .softInputMode;
        int inputModeValue =
            WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE & inputMode;

        if ((inputModeValue == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            || (inputModeValue == WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)) {
            isShow = true;
        }
    }

    /**
     * 处理键盘弹出
     *
     * @param statusBarHeight statusBarHeight
     * @param inMultiWindowMode inMultiWindowMode
     * @param keyboardHeight keyboardHeight
     */
    private void handleKeyboardShow(
            int statusBarHeight, boolean inMultiWindowMode, int keyboardHeight) {
        // Outside multi-window mode the status bar height is subtracted, so the 1000 px hidden
        // height in the example is reported as 920. An unchanged height produces no callback.
        if (!inMultiWindowMode) {
            keyboardHeight = keyboardHeight - statusBarHeight;
        }

        if (currentKeyboardHeight == keyboardHeight) {
            return;
        }

        currentKeyboardHeight = keyboardHeight;
        int record = keyboardHeight;
        Optional.ofNullable(onSoftKeyBoardChangeListener)
            .ifPresent(listener -> listener.keyBoardShow(record));
    }

    /**
     * 判断键盘是否弹出
     *
     * @param context context
     * @return true弹出  false未弹出
     */
    public static boolean isKeyboardShow(Context context) {
        if (context == null) {
            return false;
        }
        // Asks the vendor input method extension for the visible height of the input method
        // window; any positive value means the keyboard is on screen.
        int windowVisibleHeight =
            InputMethodManagerEx.getInputMethodWindowVisibleHeight(
                context.getSystemService(InputMethodManager.class));
        return windowVisibleHeight > 0;
    }

    /**
     * 设置监听
     *
     * @param activity activity
     * @param listener listener
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        // A new manager is created on every call, so calling this twice for one activity registers
        // two layout listeners.
        new SoftKeyBoardManager(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    /**
     * 设置监听
     *
     * @param onSoftKeyBoardChangeListener onSoftKeyBoardChangeListener
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    /**
     * 监听接口
     */
    public interface OnSoftKeyBoardChangeListener {
        /**
         * 键盘展示
         *
         * @param height 键盘高度
         */
        void keyBoardShow(int height);

        /**
         * 键盘消失
         */
        void keyBoardHide();
    }
}
