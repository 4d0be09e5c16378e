/*
 * Static helpers that send statistics events when the app is entered or quit.
 * reportEnterApp(Activity) reads caller and type from the launching intent and passes them to the
 * (String, int) overload, which the caller helpers in this package also call directly.
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.utils.AuthorizationUtils;

import java.util.Objects;

/**
 * 上报相关
 */
public class RouteReportUtils {
    /**
     * Values sent as the quit event's type; reportQuitApp picks one.
     */
    private static final int TYPE_CONFIRM_STATEMENT = 10;
    private static final int TYPE_CONFIRM_STATEMENT_AND_PUSH = 11;
    private static final int TYPE_NOT_CONFIRM_STATEMENT = 0;

    private RouteReportUtils() {
    }

    static void reportDeepLinkEnterApp(String caller, int type, String linkChannel, String linkDocId,
                                       String linkTool) {
        Reporter.bd(BdEventType.ENTER).putCaller(caller)
            .putType(String.valueOf(type)).putLinkChannel(linkChannel)
            .putLinkDocId(linkDocId).putLinkTool(linkTool).report();
    }

    public static void reportEnterApp(Activity activity) {
        if (Objects.isNull(activity)) {
            return;
        }
        // The activity's intent is wrapped in SafeIntent before RouteUtils reads the caller and
        // type from it.
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        reportEnterApp(RouteUtils.getCaller(activity, safeIntent), RouteUtils.getType(safeIntent));
    }

    public static void reportQuitApp() {
        // Push confirmation overrides statement confirmation. Statement only gives 10, push
        // confirmed gives 11 whatever the statement state, and neither gives 0.
        int type = TYPE_NOT_CONFIRM_STATEMENT;
        if (AuthorizationUtils.isConfirmStatementOrDemoVersion()) {
            type = TYPE_CONFIRM_STATEMENT;
        }
        if (AuthorizationUtils.isConfirmPush()) {
            type = TYPE_CONFIRM_STATEMENT_AND_PUSH;
        }
        Reporter.bd(BdEventType.QUIT)
            .putType(String.valueOf(type)).report();
        // Called only after the quit event has been reported, so the event goes out before the
        // reset.
        Reporter.resetHaNo();
    }

    public static void reportEnterApp(String caller, int type) {
        Reporter.bd(BdEventType.ENTER)
            .putCaller(caller)
            .putType(String.valueOf(type)).report();
    }
}
