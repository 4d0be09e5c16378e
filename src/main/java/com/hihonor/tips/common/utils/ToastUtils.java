/*
 * Shows toasts so that at most one of them is on screen. Every show path first cancels the Toast
 * kept in the static field, then creates, stores and shows the new one. Short toasts use the
 * application context, with the app locale and a fixed theme id applied. originToast uses the
 * caller's context unchanged and a long duration. A null context shows nothing.
 */
package com.hihonor.tips.common.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Optional;

/**
 * 吐司工具类
 *
 */
public final class ToastUtils {
    /**
     * The last toast shown, kept only so it can be cancelled before the next one is made.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    @NonNull
    private static Context dealContext(@NonNull Context context) {
        // Moves to the application context with the app locale applied, so strings resolve in the
        // app's chosen language whatever the caller's configuration is. The theme id set below is
        // the same one UiUtils.getThemeColor uses for contexts that are not an Activity.
        Context jobContext = LanguageMapUtils.updateContextLocale(
                context.getApplicationContext());
        // 系统主题资源ID
        jobContext.setTheme(33947656);
        return jobContext;
    }

    private static void originLongToast(@NonNull Context context, @StringRes int resId) {
        // Cancelling first replaces any toast still showing instead of queueing behind it.
        validateToastSecurity();
        toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 原始的吐司
     *
     * @param context 应用上下文
     * @param resId   资源
     */
    public static void originToast(Context context, @StringRes int resId) {
        Optional.ofNullable(context).ifPresent(con -> originLongToast(con, resId));
    }

    public static void shortToast(Context context, CharSequence sequence) {
        Optional.ofNullable(context).ifPresent(con -> showToast(con, sequence));
    }

    private static void showToast(@NonNull Context context, CharSequence sequence) {
        validateToastSecurity();
        toast = Toast.makeText(dealContext(context), sequence, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 确保在有新的吐司之前把当前的吐司取消.
     */
    public static void validateToastSecurity() {
        Optional.ofNullable(toast).ifPresent(Toast::cancel);
    }

    /**
     * 短时间吐司
     *
     * @param context 应用上下文
     * @param resId   资源
     */
    public static void shortToast(Context context, @StringRes int resId) {
        Optional.ofNullable(context).ifPresent(con -> showToast(con, resId));
    }

    /**
     * 短时间吐司
     *
     * @param context 应用上下文
     * @param resId   资源
     */
    private static void showToast(@NonNull Context context, @StringRes int resId) {
        validateToastSecurity();
        toast = Toast.makeText(dealContext(context), resId, Toast.LENGTH_SHORT);
        toast.show();
    }
}
