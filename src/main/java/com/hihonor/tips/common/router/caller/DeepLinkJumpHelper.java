/*
 * Handles view intents whose data URI matches the scheme and host constants, reports the entry,
 * then routes to the index, a detail page or the manual. isMatchJump checks action, scheme and
 * host before calling handleJump. handleJump reads URI query parameters and intent extras, trims
 * or filters most of them through SimpleAnonymize, and picks an aim code. The aim chooses both the
 * reported value and the TipsRouter target, while the resolved caller decides whether the entry is
 * reported as a deeplink or a push.
 */
package com.hihonor.tips.common.router.caller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.UriUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEvent;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.RouteUtils;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.utils.SimpleAnonymize;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import log.Logger;

/**
 * DeepLinkJumpHelper
 */
public class DeepLinkJumpHelper {
    /**
     * Scheme and host are compared with String.equals, so both must match these constants exactly,
     * including case.
     */
    private static final String DEEP_LINK_SCHEME = "tips";

    private static final String DEEP_LINK_HOST = "hihonor";

    /**
     * Fixed caller that goes into every outgoing JumpBundle and into the non-push enter-app
     * report, whatever caller was resolved.
     */
    private static final String DEEP_LINK_DEFAULT_CALLER = "deeplink";

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final int DEP_ID_MAX_LENGTH = 50;

    private static final int RANDOM_LEN = 6;

    private DeepLinkJumpHelper() {}

    private static void handleJump(Activity activity, SafeIntent safeIntent) {
        AppGlobal.finishOtherActivity(activity);
        Uri uri = safeIntent.getData();
        if (uri == null) {
            return;
        }
        // Channel, doc id and tool are used only in the deeplink report branch, and each is first
        // passed through filterSensitiveContentForLong.
        String channel = SimpleAnonymize.filterSensitiveContentForLong(UriUtils.getQueryParam(uri,
                DeepLinkParams.CHANNEL));
        String docId = SimpleAnonymize.filterSensitiveContentForLong(UriUtils.getQueryParam(uri,
                DeepLinkParams.DOC_ID));
        String tool = SimpleAnonymize.filterSensitiveContentForLong(UriUtils.getQueryParam(uri,
                DeepLinkParams.TOOL));
        // recommend and manual come from intent extras rather than the URI. They are later read
        // with Boolean.parseBoolean, so anything other than a case-insensitive "true", including
        // null, counts as false.
        String recommend = SimpleAnonymize.maxContentLengthShort(safeIntent.getStringExtra(
                "recommend"));
        String manual = SimpleAnonymize.maxContentLengthShort(safeIntent.getStringExtra(
                "manual"));
        String cid = safeIntent.getStringExtra("cid");
        String wi = safeIntent.getStringExtra("wi");
        String funNum = uri.getQueryParameter(DeepLinkParams.FUN_NUM);
        String caller = RouteUtils.getCaller(activity);
        int type = RouteUtils.getType(safeIntent);
        // A missing fun number, or one whose resource type is "invalid" in any case, means there
        // is no usable detail page, so only the index or manual aims apply.
        boolean isStyleDetail = StringUtils.isEmptyOrNullString(funNum)
                || StringUtils.equalsIgnoreCaseNullable(ResourceManager.getInstance().getResourceType(funNum),
                "invalid");
        // judge jump type
        String aim = "0";
        // Aim codes are 0 for index, 1 for detail, 3 for index with recommend and 4 for manual.
        // manual is checked after recommend, so when both are true the aim is "4". For example, no
        // funNum with recommend=true and manual=false gives "3".
        if (!isStyleDetail) {
            aim = "1";
        } else {
            // is recommend
            if (Boolean.parseBoolean(recommend)) {
                aim = "3";
            }
            // is manual
            if (Boolean.parseBoolean(manual)) {
                aim = "4";
            }
        }
        BdEvent bdEvent = Reporter.bd(BdEventType.JUMP_FROM_OUTER).putCaller(caller).putAim(aim).putId(funNum)
                .putSrcType(ResourceManager.getInstance().getResourceCode(funNum));
        // A caller containing "push" is reported as a push entry with its own type, cid and wi.
        // Any other caller, including null or empty, is reported as deeplink type 1002 with the
        // link fields.
        if (StringUtils.isEmptyOrNullString(caller) || !caller.contains("push")) {
            // deeplink enter app report
            RouteReportUtils.reportDeepLinkEnterApp(DEEP_LINK_DEFAULT_CALLER, 1002, channel,
                    docId, tool);
            bdEvent.putType(String.valueOf(1002)).putFrom("10")
                    .putLinkChannel(channel).putLinkDocId(docId).putLinkTool(tool).report();
        } else {
            // push enter app report
            RouteReportUtils.reportEnterApp(caller, type);
            bdEvent.putType(String.valueOf(type)).putCId(cid).putWi(wi)
                    .putFrom("9").report();
        }

        // The bundle always uses the deeplink caller and type 1002, even when the report above
        // used the push caller and type.
        JumpBundle.Builder builder = JumpBundle.newBuilder().caller(DEEP_LINK_DEFAULT_CALLER)
                .type(1002).put("recommend", recommend)
                .put("cid", cid).put("wi", wi)
                .isOutJump(true).funNum(funNum);
        // aim is only ever "0", "1", "3" or "4", so the default branch never runs.
        switch (aim) {
            case "0": // to index
            case "3": // to index, recommend
                TipsRouter.getInstance().jumpToIndex(activity, builder.build());
                break;
            case "1": // to detail
                TipsRouter.getInstance().jumpByFunNum(activity, builder.build());
                break;
            case "4": // to manual
                TipsRouter.getInstance().jumpToManual(activity, builder.build());
                break;
            default:
                break;
        }
    }

    /**
     * 判断Deeplink是否可以处理
     *
     * @param activity 入参activity
     * @param safeIntent safeIntent
     * @return 是否处理
     */
    public static boolean isMatchJump(Activity activity, SafeIntent safeIntent) {
        // Returns false with no side effects unless the intent is ACTION_VIEW with a matching
        // scheme and host. Only a match finishes other activities and routes.
        if (activity == null || safeIntent == null) {
            return false;
        }
        Uri uri = safeIntent.getData();
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (!Intent.ACTION_VIEW.equals(safeIntent.getAction())) {
            return false;
        }
        if (DEEP_LINK_SCHEME.equals(scheme) && DEEP_LINK_HOST.equals(host)) {
            handleJump(activity, safeIntent);
            return true;
        }
        return false;
    }

    private static boolean isValidDepId(String depId) {
        String[] depIds = depId.split("_");
        if (depIds == null || depIds.length <= 1) {
            return false;
        }
        if (depIds[1].length() != RANDOM_LEN) {
            return false;
        }
        try {
            LocalDateTime.parse(depIds[0], DateTimeFormatter.ofPattern(FORMAT_TIME));
            return TextUtils.isDigitsOnly(depIds[1]);
        } catch (IllegalArgumentException | DateTimeParseException e) {
            logException(e);
        } catch (Exception e) {
            logException(e);
        }
        return false;
    }

    private static void logException(Exception e) {
        Logger.error("fail parse time", e);
    }

    /**
     * DeepLinkParams
     */
    private static final class DeepLinkParams {
        static final String CHANNEL = "channel";

        static final String TOOL = "tool";

        static final String DOC_ID = "docid";

        static final String FUN_NUM = "funNum";

        static final String DP_ID = "dpId";
    }
}
