package com.hihonor.tips.hicar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.router.service.HiCarRouterService;
import com.hihonor.tips.common.utils.SpUtils;

/**
 * The in-car module's service. The car screens themselves (index, detail, privacy) are not in this
 * app: a car screen is alive only if an activity of this package runs, and the car launches open
 * the phone's own pages (the index, the ongoing card, the consent page).
 */
@Route(path = "/hicar/service/router")
public class HiCarRouterServiceImpl implements HiCarRouterService {
    /**
     * Set in init. The start methods use it, so they must not run before init.
     */
    private Context context;

    /**
     * The two change flags live only in memory and are lost with the process.
     */
    private volatile boolean isUserAgreementChange;

    private volatile boolean isPrivacyStatementChange;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * No car card component is registered by this app.
     */
    @Override
    public String getAssemblyId() {
        return StringUtils.emptyString();
    }

    @Override
    public void cleanSp() {
        SpUtils.getEditorPermanent().putInt(SpUtils.Keys.HICAR_TYPE, 0).apply();
    }

    @Override
    public boolean isHiCarActivityAlive() {
        // An activity counts as a car screen when its class name starts with this package's name,
        // which includes subpackages.
        return AppGlobal.getAliveActivities().stream().anyMatch(HiCarRouterServiceImpl::isCarActivity);
    }

    @Override
    public void startHicarIndexActivity() {
        // NEW_TASK is needed because the context need not be an activity. CLEAR_TASK drops
        // whatever the task held.
        context.startActivity(new Intent().setClassName(context, TipsRouter.INDEX_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Opens the card of the ongoing car notice; without one the index opens.
     */
    @Override
    public void startHicarDetailActivity() {
        // An empty function number when no ongoing card is stored.
        String funNum = SpUtils.getQueryPermanent().getString(SpUtils.Keys.HICAR_ONGOING_CARD_ID, "");
        TipsRouter.getInstance().jumpByFunNum(context, JumpBundle.newBuilder().funNum(funNum).isOutJump(true).build());
    }

    /**
     * Opens the consent page with the car launch's action, which it acts on after Agree.
     *
     * @param type the car launch's action
     */
    @Override
    public void startPrivacyActivity(String type) {
        // The car launch's action travels as the intent action of the splash route.
        ARouter.getInstance().build("/launch/activity/splash").withAction(type)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(context);
    }

    @Override
    public boolean isUserAgreementChange() {
        return isUserAgreementChange;
    }

    @Override
    public boolean isPrivacyStatementChange() {
        return isPrivacyStatementChange;
    }

    @Override
    public void confirmUserAgreementChange(boolean isChange) {
        isUserAgreementChange = isChange;
    }

    @Override
    public void confirmPrivacyStatementChange(boolean isChange) {
        isPrivacyStatementChange = isChange;
    }

    private static boolean isCarActivity(Activity activity) {
        return activity.getClass().getName().startsWith(HiCarRouterServiceImpl.class.getPackage().getName());
    }
}
