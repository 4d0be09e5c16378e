/*
 * Routes two generic launch actions from outside the app. The feature-id action opens a detail
 * page chosen by fun number, and the view-tips action opens the home index in a new task.
 * isMatchJump is the entry point: it dispatches by action alone and returns whether it handled the
 * intent, so a caller can try other helpers when it returns false. Each handler reads type and
 * caller from the intent through RouteUtils, records an enter-app report and an outer-jump event,
 * then asks TipsRouter to navigate.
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
 * 通用跳转助手
 */
public class CommonJumpHelper {
    private CommonJumpHelper() {
    }

    private static void handleDetailJump(Activity activity, SafeIntent safeIntent) {
        // Other activities are cleared before the detail page opens; the index handler does not
        // finish them and uses a new-task jump instead.
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(safeIntent);
        String caller = RouteUtils.getCaller(activity, safeIntent);
        String funNum = RouteUtils.getFunNum(safeIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        // From "0" with aim "1" marks a generic outer jump to a detail page; the index handler
        // sends aim "0" and no id or source type.
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("0").putAim("1")
                .putType(String.valueOf(type)).putId(funNum)
                .putSrcType(ResourceManager.getInstance().getResourceCode(funNum)).report();
        String prodId = RouteUtils.getProdId(safeIntent);
        // This bundle sets isBackHome(false) and carries the prodId extra; the index bundle
        // carries neither.
        TipsRouter.getInstance().jumpByFunNum(activity,
                JumpBundle.newBuilder().isOutJump(true).isBackHome(false).funNum(funNum).caller(caller).type(type)
                        .put("prodId", prodId).build());
    }

    private static void handleIndexJump(Activity activity, SafeIntent safeIntent) {
        int type = RouteUtils.getType(safeIntent);
        String caller = RouteUtils.getCaller(activity, safeIntent);
        // enter app report
        RouteReportUtils.reportEnterApp(caller, type);
        // jump report
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("0").putAim("0")
                .putType(String.valueOf(type)).report();
        TipsRouter.getInstance().jumpToIndexNewTask(activity,
                JumpBundle.newBuilder().isOutJump(true).type(type).caller(caller).build());
    }

    /**
     * is this jump can be handle
     *
     * @param activity activity
     * @param safeIntent safeIntent
     * @return matched
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        // A null activity or intent counts as not handled, with no reports or navigation, so other
        // helpers can still try.
        if (activity == null || safeIntent == null) {
            return false;
        }
        String action = safeIntent.getAction();
        if (Objects.equals(action, "com.hihonor.android.tips.ACTION_FEATURE_ID")) {
            handleDetailJump(activity, safeIntent);
            return true;
        }
        if (Objects.equals(action, "com.hihonor.tips.ACTION_VIEW_TIPS")) {
            handleIndexJump(activity, safeIntent);
            return true;
        }
        return false;
    }
}
