package com.hihonor.tips.common.ui;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * A screen that can show a short toast.
 */
public interface ToastAble {
    /**
     * The text is shown as given.
     */
    void showToast(@NonNull CharSequence toast);

    /**
     * text is a string resource id, not a number to display.
     */
    void showToast(@StringRes int text);
}
