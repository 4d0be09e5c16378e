package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Routes the intent the app was launched with, once consent is in force: the jump helpers are
 * asked in turn and the first that matches routes it; a launch none of them takes opens the index.
 */
public final class OuterJumpDispatcher {
    /**
     * Helpers that match on their caller come first, then those that match on an action alone;
     * CommonJumpHelper takes the feature-id and view-tips actions from any caller, so it is last.
     */
    private static final List<BiPredicate<Activity, SafeIntent>> HELPERS = Arrays.asList(
            SettingsJumpHelper::isMatchJump, StartupGuideJumpHelper::isMatchJump, SmartTipHelper::isMatchJump,
            PushJumpHelper::isMatchJump, HiVoiceJumpHelper::isMatchJump, GalleryJumpHelper::isMatchJump,
            HiboardJumpHelper::isMatchJump, HiSearchJumpHelper::isMatchJump, SwingGestureJumpHelper::isMatchJump,
            DeepLinkJumpHelper::isMatchJump, CommonJumpHelper::isMatchJump);

    private OuterJumpDispatcher() {
    }

    /**
     * Routes the launch intent of the activity
     *
     * @param activity the launched activity
     */
    public static void dispatch(Activity activity) {
        // One wrapper is built per launch and every helper reads the same one.
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        // noneMatch stops at the first helper that returns true, so the order of HELPERS decides
        // who routes. Later helpers are not asked. The index opens only when every helper returns
        // false.
        if (HELPERS.stream().noneMatch(helper -> helper.test(activity, safeIntent))) {
            // The entry is reported before the index jump, and only on this fallback path.
            RouteReportUtils.reportEnterApp(activity);
            TipsRouter.getInstance().jumpToIndex(activity,
                    JumpBundle.newBuilder().caller(RouteUtils.getCaller(activity)).build());
        }
    }
}
