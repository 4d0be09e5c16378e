/*
 * Handles feature-id intents whose resolved caller equals this app's own package name and opens a
 * detail page by fun number. The match needs both the action and the caller. On a match, other
 * activities are finished, an enter-app report is logged, and TipsRouter jumps with type 1004,
 * back-home turned off and the product id extra.
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;

import java.util.Objects;

import log.Logger;

/**
 * HiboardJumpHelper
 */
public class HiboardJumpHelper {
    private HiboardJumpHelper() {
    }

    private static void handleDetailJump(Activity activity, SafeIntent safeIntent) {
        AppGlobal.finishOtherActivity(activity);
        String caller = RouteUtils.getCaller(activity, safeIntent);
        String funNum = RouteUtils.getFunNum(safeIntent);
        int type = RouteUtils.getType(safeIntent);
        Logger.info("getFunNum to jump ");
        RouteReportUtils.reportEnterApp(caller, type);
        String prodId = RouteUtils.getProdId(safeIntent);
        TipsRouter.getInstance().jumpByFunNum(activity, JumpBundle.newBuilder().isOutJump(true).isBackHome(false)
                .type(1004).funNum(funNum).caller(caller).put("prodId", prodId).build());
    }

    /**
     * is this jump can be handle
     *
     * @param activity activity
     * @param safeIntent safeIntent
     * @return matched
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        // Objects.equals on both checks means a null action or caller simply fails. The same
        // action from another package falls through to other helpers.
        if (Objects.equals(safeIntent.getAction(), "com.hihonor.android.tips.ACTION_FEATURE_ID") &&
                Objects.equals(caller, activity.getPackageName())) {
            Logger.info("JUMP to  card detail ");
            handleDetailJump(activity, safeIntent);
            return true;
        }
        return false;
    }
}
