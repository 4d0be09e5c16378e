package com.hihonor.tips.common.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.common.utils.SpUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * The user's legal status: whether the privacy statement consent is in force. The app has no
 * account sign-in and no server-side consent record, so the status comes from the consent kept on
 * the device; each check also sets the user authorisation flag (UserAuthManager).
 */
@Route(path = "/common/provider/legal")
public class LegalProvider implements IProvider {
    private static final String KEY_AGREE_IN_NO_NET = "legal_agree_in_no_net";

    @Override
    public void init(Context context) {
    }

    /**
     * Records the user's answer. An agreement given without a network connection is marked, so
     * the welcome screen records it again later.
     */
    public void agree(boolean isAgree) {
        // Only an agreement made while offline sets the flag. A refusal, or an agreement with a
        // network, clears it.
        boolean isInNoNet = isAgree && !NetUtils.isNetworkConnected(AppGlobal.getContext());
        SpUtils.getEditorPermanent().putBoolean(KEY_AGREE_IN_NO_NET, isInNoNet).apply();
    }

    public boolean isUserInitAgreeInNoNet() {
        return SpUtils.getQueryPermanent().getBoolean(KEY_AGREE_IN_NO_NET, false);
    }

    /**
     * There is no account sign-in in this app.
     */
    public boolean isUserLogin() {
        return false;
    }

    /**
     * Drops the user authorisation, so the next request or check asks again.
     */
    public void resetUserStatus() {
        UserAuthManager.setAuthSuccess(false);
    }

    /**
     * Checks whether the consent is in force and sets the user authorisation to the answer.
     */
    public Observable<Boolean> isAgreed() {
        // fromCallable runs the check anew for each subscriber, on the subscribing thread, and
        // sets the authorisation flag every time.
        return Observable.fromCallable(AuthorizationUtils::isConfirmStatementOrDemoVersion)
                .doOnNext(UserAuthManager::setAuthSuccess);
    }

    /**
     * Like isAgreed, but answers false when the check takes longer than the timeout.
     */
    public Observable<Boolean> initUserAgreeStatusCheck(long timeout, TimeUnit unit) {
        // A timeout or any error answers false. The answer then never reaches doOnNext, so this
        // check leaves the authorisation flag unchanged.
        return isAgreed().timeout(timeout, unit).onErrorReturnItem(false);
    }

    public Observable<Boolean> userAuthCheck() {
        return isAgreed();
    }

    public Observable<Boolean> userAuthCheck(long timeout, TimeUnit unit) {
        return initUserAgreeStatusCheck(timeout, unit);
    }
}
