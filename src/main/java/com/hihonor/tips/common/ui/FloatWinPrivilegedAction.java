package com.hihonor.tips.common.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.security.PrivilegedAction;

/**
 * Hides floating (non-system overlay) windows above the given activity while it is shown, so no
 * other app can draw over a consent page.
 */
public class FloatWinPrivilegedAction implements PrivilegedAction<Object> {
    private final Activity activity;

    public FloatWinPrivilegedAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object run() {
        // A null activity or window does nothing and still returns null.
        Window window = activity == null ? null : activity.getWindow();
        // setHideOverlayWindows exists from API 31 (S) and needs the HIDE_OVERLAY_WINDOWS
        // permission. Older releases skip it.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.setHideOverlayWindows(true);
        }
        return null;
    }
}
