/*
 * Writes the tips notification switch into the per-user secure settings under
 * "tips_notification_enabled", as 1 when open and 0 when closed, for the calling user. With no app
 * context it only logs; failures from the settings extension API or a missing permission are
 * logged by exception class name, and the stored value is left as it was.
 */
package com.hihonor.tips.common.utils;

import android.content.Context;

import com.hihonor.android.os.UserHandleEx;
import com.hihonor.android.provider.SettingsEx;
import com.hihonor.android.util.NoExtAPIException;
import com.hihonor.tips.common.AppGlobal;

import log.Logger;

public final class NotifyUtils {
    private static final String TIPS_NOTIFY_ENABLED = "tips_notification_enabled";
    private static final int CLOSE_TIPS_NOTIFY_ENABLED = 0;
    private static final int OPEN_TIPS_NOTIFY_ENABLED = 1;

    private NotifyUtils() {}

    public static void setSwitchStatus(boolean isOpen) {
        Context context = AppGlobal.getContext();
        if (context == null) {
            Logger.warn("setSwitchStatus: context is null");
            return;
        }
        try {
            SettingsEx.Secure.putIntForUser(
                    context.getContentResolver(),
                    TIPS_NOTIFY_ENABLED,
                    isOpen ? OPEN_TIPS_NOTIFY_ENABLED : CLOSE_TIPS_NOTIFY_ENABLED,
                    UserHandleEx.myUserId());
        } catch (NoExtAPIException | SecurityException exception) {
            Logger.error("setSwitchStatus:{}", exception.getClass().getSimpleName());
        }
    }
}
