/*
 * Sends launches from the startup guide package to the home index in a new task. Before navigating
 * it closes other activities and reports an enter event plus an outer-jump event with from 17 and
 * aim 0. Any other caller returns false with nothing changed.
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;

import java.util.Objects;

/**
 * 来源于开机向导
 *
 */
public class StartupGuideJumpHelper {
    private StartupGuideJumpHelper() {
    }

    /**
     * 是否挂接相应跳转
     */
    public static boolean isMatchJump(Activity activity, SafeIntent toDealIntent) {
        if (activity == null || toDealIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, toDealIntent);
        if (!Objects.equals(caller, "com.hihonor.hnstartupguide")) {
            return false;
        }
        // Other activities are closed only after the caller matched and before the events and
        // navigation.
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(toDealIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("17")
            .putAim("0")
            .putType(String.valueOf(type)).report();
        // The bundle marks the jump as external and carries the caller and type, but no function
        // number.
        TipsRouter.getInstance().jumpToIndexNewTask(activity,
            JumpBundle.newBuilder().caller(caller).type(type).isOutJump(true).build());
        return true;
    }
}
