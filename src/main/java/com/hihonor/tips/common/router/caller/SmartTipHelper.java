/*
 * Routes launches that come from the suggestion app or from the new-feature banner action.
 * isMatchJump checks the banner action first, with any caller. It then checks the feature-id and
 * view-tips actions, which match only when the caller is the suggestion package. Each matching
 * branch reports an enter event and an outer-jump event with from 2, then navigates. Returns false
 * with no side effects when nothing matches.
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
 * 来源于建议应用
 *
 */
public class SmartTipHelper {
    /**
     * Fixed function number used for banner jumps in place of one read from the intent.
     */
    private static final String NEW_FEATURE_BANNER_FUN_NUM = "SF-10044789_f301";
    private static final String SMART_TIP_CALLER = "com.hihonor.suggestion";
    private static final int TYPE_SMART_TIPS_NOTIFICATION = 2;

    private SmartTipHelper() {
    }

    /**
     * Closes other activities, reports entry and an outer jump with aim 1, then opens the page for
     * the function number read from the intent.
     */
    private static void handleDetailJump(Activity activity, SafeIntent toDealIntent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(toDealIntent);
        String caller = RouteUtils.getCaller(activity, toDealIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        String funId = RouteUtils.getFunNum(toDealIntent);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("2")
            .putAim("1").putType(String.valueOf(type)).putId(funId)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funId))
            .report();
        // A launch type of 2 opens the detail page with back-home set; any other type leaves it
        // false.
        boolean isMarketConfigNotification = type == TYPE_SMART_TIPS_NOTIFICATION;
        String prodId = RouteUtils.getProdId(toDealIntent);
        JumpBundle.Builder builder = JumpBundle.newBuilder().isOutJump(true)
            .isBackHome(isMarketConfigNotification).funNum(funId)
            .caller(caller).type(type);
        // The product id from the intent is forwarded under the key prodId, alongside the function
        // number.
        builder.put("prodId", prodId);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * Unlike the detail and banner handlers, this one does not close other activities before
     * opening the index.
     */
    private static void handleIndexJump(Activity activity, SafeIntent toDealIntent) {
        int type = RouteUtils.getType(toDealIntent);
        String caller = RouteUtils.getCaller(activity, toDealIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        String funId = RouteUtils.getFunNum(toDealIntent);
        // Aim 0 marks the index as the target. The function number is still reported, although the
        // navigation bundle below does not carry it.
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("2")
            .putAim("0")
            .putType(String.valueOf(type)).putId(funId)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funId)).report();
        TipsRouter.getInstance()
            .jumpToIndexNewTask(activity,
                JumpBundle.newBuilder().isOutJump(true).type(type).caller(caller).build());
    }

    /**
     * Same flow as handleDetailJump, but it uses the fixed banner function number and adds no
     * product id.
     */
    private static void handleNewFeatureJump(Activity activity, SafeIntent toDealIntent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(toDealIntent);
        String caller = RouteUtils.getCaller(activity, toDealIntent);
        RouteReportUtils.reportEnterApp(caller, type);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("2")
            .putAim("1")
            .putType(String.valueOf(type)).putId(NEW_FEATURE_BANNER_FUN_NUM)
            .putSrcType(ResourceManager.getInstance().getResourceCode(NEW_FEATURE_BANNER_FUN_NUM)).report();
        boolean isMarketConfigNotification = type == TYPE_SMART_TIPS_NOTIFICATION;
        JumpBundle.Builder builder = JumpBundle.newBuilder().isOutJump(true)
            .isBackHome(isMarketConfigNotification).funNum(NEW_FEATURE_BANNER_FUN_NUM)
            .caller(caller).type(type);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
    }

    /**
     * 是否是建议应用跳转
     */
    public static boolean isMatchJump(Activity activity, SafeIntent toDealIntent) {
        if (activity == null || toDealIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, toDealIntent);
        String action = toDealIntent.getAction();
        // 点击新特性banner后的跳转
        if (Objects.equals(action, "com.hihonor.android.tips.ACTION_JUMP_TO_NEW_BANNER")) {
            handleNewFeatureJump(activity, toDealIntent);
            return true;
        }
        // Both remaining branches require the suggestion caller; the action then chooses between
        // the detail and index handlers.
        if (SMART_TIP_CALLER.equals(caller)
            && Objects.equals(action, "com.hihonor.android.tips.ACTION_FEATURE_ID")) {
            handleDetailJump(activity, toDealIntent);
            return true;
        }
        if (SMART_TIP_CALLER.equals(caller)
            && Objects.equals(action, "com.hihonor.tips.ACTION_VIEW_TIPS")) {
            handleIndexJump(activity, toDealIntent);
            return true;
        }
        return false;
    }
}
