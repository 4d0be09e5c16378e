/*
 * Handles launches whose caller resolves to the Settings package. It closes other activities,
 * reports an enter event, and routes the launch. A feature-id action with a non-empty function
 * number opens that feature's detail; anything else opens the home index in a new task.
 * isMatchJump returns false with no side effects when the caller does not match, so a dispatcher
 * can try other helpers.
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;

import java.util.Objects;

/**
 * 来源于设置
 *
 */
public class SettingsJumpHelper {
    /**
     * Type codes sent with the outer-jump event, one for detail jumps and one for home jumps.
     */
    private static final String TYPE_DETAIL = "41";
    private static final String TYPE_HOME = "1001";

    private SettingsJumpHelper() {
    }

    /**
     * 是否是设置跳转
     */
    public static boolean isMatchJump(Activity activity, SafeIntent toDealIntent) {
        if (activity == null || toDealIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, toDealIntent);
        // A null caller also fails this check, leaving the activity untouched.
        if (!Objects.equals(caller, "com.android.settings")) {
            return false;
        }
        // Only a matched launch closes other activities, and it does so before any reporting or
        // navigation.
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(toDealIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        // A feature-id action whose function number is empty or missing falls through to the home
        // jump below.
        if (Objects.equals(toDealIntent.getAction(), "com.hihonor.android.tips.ACTION_FEATURE_ID")) {
            String funId = RouteUtils.getFunNum(toDealIntent);
            if (!StringUtils.isEmptyOrNullString(funId)) {
                reportJumpDetail(caller, funId);
                TipsRouter.getInstance().jumpByFunNum(activity,
                    JumpBundle.newBuilder().type(type).isOutJump(true).funNum(funId).caller(caller).build());
                return true;
            }
        }
        reportJumpHome(caller);
        TipsRouter.getInstance().jumpToIndexNewTask(activity,
            JumpBundle.newBuilder().caller(caller).type(type).isOutJump(true).build());
        return true;
    }

    private static void reportJumpDetail(String caller, String funNum) {
        // From is 15 for this source and aim 1 marks a detail target. The resource code of the
        // function number is sent as the source type.
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("15")
            .putAim("1")
            .putType(TYPE_DETAIL).putId(funNum).putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .report();
    }

    private static void reportJumpHome(String caller) {
        // Aim 0 marks the home index as the target, and no id is reported.
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("15")
            .putAim("0").putType(TYPE_HOME).report();
    }
}
