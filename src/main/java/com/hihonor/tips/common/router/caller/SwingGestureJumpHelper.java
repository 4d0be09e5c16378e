/*
 * Matches launches by the view-feature action alone, whatever the caller. A non-empty function
 * number opens its detail page, while an empty or missing one opens the home index in a new task.
 * The outer-jump event uses from 12, and unlike the other helpers this one closes no other
 * activities first.
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;

/**
 * 来源于隔空手势
 *
 */
public class SwingGestureJumpHelper {
    private SwingGestureJumpHelper() {
    }

    private static void handleUgDetailJump(Activity activity, String caller, SafeIntent toDealIntent) {
        String funId = RouteUtils.getFunNum(toDealIntent);
        int type = RouteUtils.getType(toDealIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        // One emptiness test picks both the reported aim (0 for index, 1 for detail) and the
        // navigation target below, so the two stay consistent.
        boolean isFunNumEmpty = StringUtils.isEmptyOrNullString(funId);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller)
            .putFrom("12").putAim(isFunNumEmpty ? "0"
            : "1").putType(String.valueOf(type))
            .putId(funId).putSrcType(ResourceManager.getInstance().getResourceCode(funId))
            .report();
        // The bundle carries the function number on both paths, even when it is empty.
        JumpBundle.Builder builder = JumpBundle.newBuilder()
            .type(type).caller(caller).isOutJump(true).funNum(funId);
        if (isFunNumEmpty) {
            TipsRouter.getInstance().jumpToIndexNewTask(activity, builder.build());
        } else {
            TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
        }
    }

    /**
     * 是否是查看功能的跳转
     */
    public static boolean isMatchJump(Activity activity, SafeIntent toDealIntent) {
        if (activity == null || toDealIntent == null) {
            return false;
        }
        String action = toDealIntent.getAction();
        // Any caller passes, so this helper must not be tried before caller-specific helpers that
        // share this action.
        if (!"com.hihonor.android.tips.ACTION_VIEW_FEATURE".equals(action)) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, toDealIntent);
        handleUgDetailJump(activity, caller, toDealIntent);
        return true;
    }
}
