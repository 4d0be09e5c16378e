/*
 * Handles intents from the voice assistant package and routes them either to a detail page or to
 * the home index, always with type 21. isMatchJump accepts only that caller and then dispatches by
 * action. The feature-id action still falls back to the index when no usable fun number arrives.
 * Each path sends a HIVOICE_INVOKE event, typed 702 for detail and 701 for home, along with
 * enter-app and outer-jump reports with from "6".
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.IntentConst;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;

import java.util.Objects;

/**
 * 语音助手跳转
 */
public class HiVoiceJumpHelper {
    private static final String HI_VOICE_JUMP_DETAIL = "702";

    private static final String HI_VOICE_JUMP_HOME = "701";

    /**
     * Fun number value, compared case-insensitively, that asks for the home page instead of a
     * detail page.
     */
    private static final String HOME_PAGE = "HOME_PAGE";

    private static final int HI_VOICE_TYPE_VALUE = 21;

    private static final int TYPE = 21;

    private HiVoiceJumpHelper() {
    }

    private static void handleHiVoiceJumpDetail(Activity activity, String caller, SafeIntent safeIntent) {
        String funNum = RouteUtils.getFunNum(safeIntent);
        // An empty fun number, or "HOME_PAGE" in any case such as "home_page", goes to the index
        // handler, so the feature-id action can still end on the home page.
        boolean isJumpIndex = StringUtils.isEmptyOrNullString(funNum) ||
                StringUtils.equalsIgnoreCaseNullable(funNum, HOME_PAGE);
        if (isJumpIndex) {
            handleHiVoiceJumpIndex(activity, caller, safeIntent);
        } else {
            // hi voice report
            Reporter.bd(BdEventType.HIVOICE_INVOKE).putType(HI_VOICE_JUMP_DETAIL).report();
            // Other activities are finished only on the detail path; the index path does not
            // finish them and uses jumpToIndexNewTask.
            AppGlobal.finishOtherActivity(activity);
            // enter app report
            RouteReportUtils.reportEnterApp(caller, TYPE);
            Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("6").putAim("1")
                    .putType(String.valueOf(TYPE)).putId(funNum)
                    .putSrcType(ResourceManager.getInstance().getResourceCode(funNum)).report();
            JumpBundle.Builder builder = JumpBundle.newBuilder().caller(caller).isOutJump(true).funNum(funNum)
                    .type(TYPE);
            TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
        }
    }

    private static void handleHiVoiceJumpIndex(Activity activity, String caller, SafeIntent safeIntent) {
        RouteReportUtils.reportEnterApp(caller, TYPE);
        // hi voice report
        Reporter.bd(BdEventType.HIVOICE_INVOKE).putType(HI_VOICE_JUMP_HOME).report();
        // jump report
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("6").putAim("0")
                .putType(String.valueOf(TYPE)).report();
        TipsRouter.getInstance().jumpToIndexNewTask(activity,
                JumpBundle.newBuilder().isOutJump(true).caller(caller).type(TYPE).build());
    }

    /**
     * isMatchJump
     *
     * @param activity activity
     * @param safeIntent safeIntent
     * @return 是否可以跳转
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        if (activity == null || safeIntent == null) {
            return false;
        }
        String caller = RouteUtils.getCaller(activity, safeIntent);
        // Only the voice assistant package matches; a null or other caller returns false before
        // the action is read.
        if (!Objects.equals(caller, IntentConst.Package.HI_VOICE)) {
            return false;
        }
        String action = safeIntent.getAction();
        if ("com.hihonor.android.tips.ACTION_FEATURE_ID".equals(action)) {
            handleHiVoiceJumpDetail(activity, caller, safeIntent);
            return true;
        }
        if (Objects.equals(action, "com.hihonor.tips.ACTION_VIEW_TIPS")) {
            handleHiVoiceJumpIndex(activity, caller, safeIntent);
            return true;
        }
        return false;
    }
}
