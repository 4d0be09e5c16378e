/*
 * Handles feature-id intents whose resolved caller is the photos package and routes them to a
 * detail page by fun number. isMatchJump checks the caller before the action, so other callers or
 * actions return false and leave the intent to other helpers. On a match, other activities are
 * finished, enter-app and outer-jump reports with from "8" are logged, and TipsRouter.jumpByFunNum
 * is called.
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;

import java.util.Objects;

/**
 * GalleryJumpHelper
 */
public class GalleryJumpHelper {
    private GalleryJumpHelper() {
    }

    /**
     * caller is passed in from isMatchJump rather than read again, so it is the photos package
     * that was already checked.
     */
    private static void handleGalleryJump(Activity activity, String caller, SafeIntent safeIntent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(safeIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        String funNum = RouteUtils.getFunNum(safeIntent);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("8").putAim("1")
                .putType(String.valueOf(type)).putId(funNum)
                .putSrcType(ResourceManager.getInstance().getResourceCode(funNum)).report();
        JumpBundle.Builder builder = JumpBundle.newBuilder().caller(caller).type(type).isOutJump(true).funNum(funNum);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * isMatchJump
     *
     * @param activity 入参activity
     * @param safeIntent 入参safeIntent
     * @return 是否跳转
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        // Objects.equals tolerates a null caller, which simply fails the match.
        if (!Objects.equals(caller, "com.hihonor.photos")) {
            return false;
        }
        String action = safeIntent.getAction();
        if ("com.hihonor.android.tips.ACTION_FEATURE_ID".equals(action)) {
            handleGalleryJump(activity, caller, safeIntent);
            return true;
        }
        return false;
    }
}
