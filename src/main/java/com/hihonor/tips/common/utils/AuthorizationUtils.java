package com.hihonor.tips.common.utils;

import android.provider.Settings;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.tips.common.AppGlobal;

/**
 * The user's privacy-statement consent, kept on the device until it is withdrawn, and the push
 * consent. A retail demo build (system property ro.config.demo_version) needs no consent.
 */
public final class AuthorizationUtils {
    private static final String KEY_CONFIRM_STATEMENT = "confirm_statement";

    /**
     * The tips notification switch written by NotifyUtils.
     */
    private static final String TIPS_NOTIFY_ENABLED = "tips_notification_enabled";

    private AuthorizationUtils() {
    }

    public static boolean isConfirmStatementOrDemoVersion() {
        // The demo property is checked first and defaults to false when absent. In a demo build
        // the stored consent is never read.
        return SystemPropertiesEx.getBoolean("ro.config.demo_version", false)
                || SpUtils.getQueryPermanent().getBoolean(KEY_CONFIRM_STATEMENT, false);
    }

    public static void confirmStatement(boolean isConfirm) {
        // false withdraws consent. apply writes to disk asynchronously, but later reads in this
        // process see the new value at once.
        SpUtils.getEditorPermanent().putBoolean(KEY_CONFIRM_STATEMENT, isConfirm).apply();
    }

    /**
     * Push is confirmed when the statement is and the tips notification switch is on.
     */
    public static boolean isConfirmPush() {
        // A missing setting reads as 0. Only exactly 1 counts as on.
        return isConfirmStatementOrDemoVersion()
                && Settings.Secure.getInt(AppGlobal.getContext().getContentResolver(), TIPS_NOTIFY_ENABLED, 0) == 1;
    }
}
