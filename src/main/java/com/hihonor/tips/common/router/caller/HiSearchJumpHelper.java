/*
 * Handles two global-search actions: a clicked result opens a detail page, and a "more" request
 * opens the in-app search screen with the query. isMatchJump dispatches by action. Both handlers
 * read the type with 31 as the fallback passed to RouteUtils.getType, log the enter-app report,
 * and send outer-jump events with from "13". The detail path also stores the search word in
 * SearchCache history and sends an HA click event before routing through TipsRouter, while the
 * more path navigates through ARouter by path.
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.cache.SearchCache;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.component.stats.ha.HaEventType;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.IntentConst;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.SimpleAnonymize;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * HiSearchJumpHelper
 */
public class HiSearchJumpHelper {
    private static final int HI_SEARCH_TYPE_VALUE = 31;

    /**
     * From value for the SEARCH_CLICK event sent only on the "more" path.
     */
    private static final String REPORT_SEARCH_MORE = "9";

    private HiSearchJumpHelper() {
    }

    private static void handleJumpToDetail(Activity activity, String caller, SafeIntent safeIntent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(safeIntent, HI_SEARCH_TYPE_VALUE);
        RouteReportUtils.reportEnterApp(caller, type);
        String funNum = RouteUtils.getFunNum(safeIntent);
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("13").putAim("1")
                .putType(String.valueOf(type)).putId(funNum)
                .putSrcType(ResourceManager.getInstance().getResourceCode(funNum)).report();
        JumpBundle.Builder builder = JumpBundle.newBuilder().caller(caller).type(type).isOutJump(true);
        // The anchor is forwarded only when ResourceManager reports its resource type as
        // "ugsection" in any case; other or unknown anchors are dropped.
        String anchor = safeIntent.getStringExtra("anchor");
        if (StringUtils.equalsIgnoreCaseNullable(
                ResourceManager.getInstance().getResourceType(anchor), "ugsection")) {
            builder.put("anchor", anchor);
        }
        // The word is first cut to 50 characters and then filtered for sensitive content. It is
        // stored in history and reported before the jump happens.
        String searchWord = SimpleAnonymize.filterSensitiveContent(SimpleAnonymize.maxContentLength(
                safeIntent.getStringExtra("searchWord"), 50));
        SearchCache.addSearchHistory(searchWord);
        reportHaHiSearchClick(searchWord, funNum);
        TipsRouter.getInstance().jumpByFunNum(activity, builder.funNum(funNum).build());
    }

    private static void handleJumpToSearchMore(Activity activity, String caller, SafeIntent safeIntent) {
        AppGlobal.finishOtherActivity(activity);
        int type = RouteUtils.getType(safeIntent, HI_SEARCH_TYPE_VALUE);
        RouteReportUtils.reportEnterApp(caller, type);
        Reporter.bd(BdEventType.SEARCH_CLICK).putFrom(REPORT_SEARCH_MORE).report();
        Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putFrom("13").putAim("2")
                .putType(String.valueOf(type)).report();
        String searchWord = SimpleAnonymize.filterSensitiveContent(SimpleAnonymize.maxContentLength(
                safeIntent.getStringExtra("searchWord"), 50));
        // Navigation goes through ARouter by route path, and the JumpBundle is passed as the
        // "jumpBundle" object extra for the search screen to read.
        ARouter.getInstance().build("/search/activity/search")
                .withObject("jumpBundle", JumpBundle.newBuilder()
                        .caller(caller).isOutJump(true)
                        .put("searchWord", searchWord)
                        .type(type).build()).navigation(activity);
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
        // The caller is resolved once for both branches, and any caller is accepted; only the
        // action decides the match.
        String caller = RouteUtils.getCaller(activity, safeIntent);
        String action = safeIntent.getAction();
        if ("com.hihonor.android.tips.GLOBAL_SEARCH_CLICKED".equals(action)) {
            handleJumpToDetail(activity, caller, safeIntent);
            return true;
        }
        if ("com.hihonor.android.tips.GLOBAL_SEARCH_MORE".equals(action)) {
            handleJumpToSearchMore(activity, caller, safeIntent);
            return true;
        }
        return false;
    }

    /**
     * Sends the HA click event with the search package constant as caller, whatever caller was
     * resolved, together with product region, doc version, language, magic from config and the app
     * version code.
     */
    private static void reportHaHiSearchClick(String word, String clickId) {
        Reporter.ha(HaEventType.SEARCH_RESULT_CLICK).putCaller(IntentConst.Package.HI_SEARCH).putWord(word)
                .putClickId(clickId).putProduct(ConfigUtils.getConfig().getProductRegion())
                .putDocVersion(ConfigUtils.getConfig().getDocVersion())
                .putLanguage(ConfigUtils.getConfig().getLanguage()).putMagic(ConfigUtils.getConfig().getMagic())
                .putAppVersion(String.valueOf(AppInfoUtils.getAppVersionCode())).report();
    }
}
