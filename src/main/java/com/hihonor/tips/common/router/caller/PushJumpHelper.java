/*
 * Handles feature-id intents from the "TipsPush" caller. It opens a detail page when a fun number
 * is present and otherwise the home index in a new task. isMatchJump checks the caller, then the
 * action, before handleJump runs. The handler finishes other activities, reports the entry, picks
 * an aim code for the outer-jump event with from "9", and passes length-capped push extras to
 * TipsRouter.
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
import com.hihonor.tips.common.utils.SimpleAnonymize;

import java.util.Objects;

/**
 * push跳转
 */
public class PushJumpHelper {
    private static final String PUSH_CALLER = "TipsPush";

    /**
     * openType and pushType extras are cut to this many characters before they go into the bundle.
     */
    private static final int MAX_LENGTH_TYPE = 2;

    private PushJumpHelper() {
    }

    private static void handleJump(Activity activity, String caller, SafeIntent safeIntent) {
        AppGlobal.finishOtherActivity(activity);
        String funNum = RouteUtils.getFunNum(safeIntent);
        int type = RouteUtils.getType(safeIntent);
        String recommend = SimpleAnonymize.maxContentLengthShort(safeIntent.getStringExtra(
                "recommend"));
        // enter app report
        RouteReportUtils.reportEnterApp(caller, type);
        // judge jump type
        boolean isStyleDetail = !StringUtils.isEmptyOrNullString(funNum) ? true : false;
        // Aim is "1" for any non-empty fun number, otherwise "3" when recommend parses as true,
        // otherwise "0". For example, an empty fun number with recommend "TRUE" gives "3".
        String aim = "0";
        if (isStyleDetail) {
            aim = "1";
        } else if (Boolean.parseBoolean(recommend)) {
            aim = "3";
        }
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("9").putAim(aim)
                .putType(String.valueOf(type)).putId(funNum)
                .putSrcType(ResourceManager.getInstance().getResourceCode(funNum)).report();

        String openType = SimpleAnonymize.maxContentLength(safeIntent.getStringExtra(
                "openType"), MAX_LENGTH_TYPE);
        String pushType = SimpleAnonymize.maxContentLength(safeIntent.getStringExtra(
                "pushType"), MAX_LENGTH_TYPE);
        // isBackHome(true) is set here, while the generic detail jump sets false; recommend is
        // forwarded to both targets.
        JumpBundle.Builder builder = JumpBundle.newBuilder().caller(caller).isOutJump(true).isBackHome(true)
                .funNum(funNum).type(type).put("openType", openType)
                .put("pushType", pushType).put("recommend", recommend);
        // This uses the same empty test as isStyleDetail, so aim "1" always pairs with
        // jumpByFunNum, and aims "0" and "3" pair with the new-task index jump.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            TipsRouter.getInstance().jumpToIndexNewTask(activity, builder.build());
        } else {
            TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
        }
    }

    /**
     * 判断Push消息是否可以处理
     *
     * @param activity 入参activity
     * @param safeIntent safeIntent
     * @return 是否处理
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        if (!Objects.equals(caller, PUSH_CALLER)) {
            return false;
        }
        String action = safeIntent.getAction();
        if (!"com.hihonor.android.tips.ACTION_FEATURE_ID".equals(action)) {
            return false;
        }
        handleJump(activity, caller, safeIntent);
        return true;
    }
}
