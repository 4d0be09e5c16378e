package com.hihonor.tips.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.utils.JumpUtils;

import log.Logger;

/**
 * Opens the app's pages: a resource by its function number, the index, the manual, and outside
 * pages (browser, Wi-Fi settings).
 */
public final class TipsRouter {
    /**
     * Route of the card group pages
     */
    public static final String PATH_CARD_DETAIL = "/detail/activity/cardDetail";

    /**
     * Route of the "More tips" manual
     */
    public static final String PATH_MANUAL = "/detail/activity/manual";

    /**
     * Route of the page that shows any other resource
     */
    public static final String PATH_DETAIL = "/detail/activity/detail";

    /**
     * The index activity, also named by the voice assistant's replies
     */
    public static final String INDEX_ACTIVITY = "com.hihonor.tips.HomePageActivity";

    private static final String KEY_JUMP_BUNDLE = "jumpBundle";

    private static final TipsRouter INSTANCE = new TipsRouter();

    private TipsRouter() {
    }

    public static TipsRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens what a function number is: a card in its group, the manual, or the resource's own page.
     * A number of no known type with no url to show opens the index.
     *
     * @param context context
     * @param bundle funNum and/or url, with who asked
     */
    public void jumpByFunNum(Context context, JumpBundle bundle) {
        // Null input only logs, and no page opens.
        if (context == null || bundle == null) {
            Logger.warn("jumpByFunNum: null param");
            return;
        }
        // With no mapping yet the type is empty and falls to the default branch. "invalid" means a
        // blank or unmatched number.
        String type = ResourceManager.getInstance().getResourceType(bundle.getFunNum());
        switch (type) {
            case "card":
                navigate(context, PATH_CARD_DETAIL, bundle);
                break;
            case "ug":
            case "ugsection":
                navigate(context, PATH_MANUAL, bundle);
                break;
            case "invalid":
                // A url still has a page to show, so an unmatched number with a link opens the
                // detail page instead of the index.
                if (StringUtils.isEmptyOrNullString(bundle.getUrl())) {
                    Logger.warn("jumpByFunNum: invalid funNum, open index");
                    // Starts the index as the root of a fresh task.
                    startIndex(context, bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    break;
                }
                navigate(context, PATH_DETAIL, bundle);
                break;
            default:
                navigate(context, PATH_DETAIL, bundle);
                break;
        }
    }

    /**
     * No flags, so from an activity the index is stacked on the current task.
     */
    public void jumpToIndex(Activity activity, JumpBundle bundle) {
        startIndex(activity, bundle, 0);
    }

    public void jumpToIndexNewTask(Activity activity) {
        jumpToIndexNewTask(activity, null);
    }

    public void jumpToIndexNewTask(Activity activity, JumpBundle bundle) {
        startIndex(activity, bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public void jumpToManual(Activity activity, JumpBundle bundle) {
        navigate(activity, PATH_MANUAL, bundle);
    }

    public void jumpWifiSetting(Context context) {
        JumpUtils.startActivityNoPkgName(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Opens a link in the browser
     *
     * @param context context
     * @param url link
     * @param funNum the resource the link is in, for the report
     * @param from the page the link is in, for the report
     */
    public void jumpOuterBrowser(Context context, String url, String funNum, String from) {
        if (StringUtils.isEmptyOrNullString(url)) {
            return;
        }
        // Reported before the activity start is tried, whatever that start's outcome.
        Reporter.bd(BdEventType.OUTER_HTML_JUMP).putId(funNum).putFrom(from).report();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // BROWSABLE limits the handlers to those that accept links opened from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        JumpUtils.startActivityNoPkgName(context, intent);
    }

    private void navigate(Context context, String path, JumpBundle bundle) {
        ARouter.getInstance().build(path).withObject(KEY_JUMP_BUNDLE, bundle).navigation(context);
    }

    private void startIndex(Context context, JumpBundle bundle, int flags) {
        if (context == null) {
            return;
        }
        // Started by class name, not by route, so the extras below are packed by hand.
        Intent intent = new Intent().setClassName(context, INDEX_ACTIVITY);
        if (bundle != null) {
            // Carried as ARouter carries it, so the index injects it like the routed pages do.
            intent.putExtras(new Postcard().withObject(KEY_JUMP_BUNDLE, bundle).getExtras());
        }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        context.startActivity(intent.addFlags(flags));
    }
}
