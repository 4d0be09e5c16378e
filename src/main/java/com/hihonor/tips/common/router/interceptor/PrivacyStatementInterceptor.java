/*
 * ARouter interceptor that holds navigation until the privacy statement is confirmed. Navigation
 * continues if the statement is already confirmed or the build is a demo, or if the target is the
 * splash route outside a HiCar session. HiCar actions or sessions are interrupted and handed to
 * HiCarRouterService's privacy screen. Other routes open the splash with an interceptorPrivacy
 * flag and park the postcard and callback. A local broadcast later resumes or interrupts the
 * parked navigation according to its agree extra.
 */
package com.hihonor.tips.common.router.interceptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.router.service.HiCarRouterService;
import com.hihonor.tips.common.utils.AuthorizationUtils;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 跳转拦截器，用于处理隐私声明相关跳转
 */
@Interceptor(name = "PrivacyStatementInterceptor", priority = 1)
public class PrivacyStatementInterceptor implements IInterceptor {
    /**
     * Parked postcard and its callback. They are set together and cleared together, so at most one
     * navigation waits at a time.
     */
    private Postcard postcardLast;

    private InterceptorCallback callbackLast;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (context == null || data == null) {
                return;
            }
            // If nothing is parked, one of these fields is null and the broadcast is ignored.
            if (Stream.of(context, data, postcardLast, callbackLast).anyMatch(Objects::isNull)) {
                return;
            }

            SafeIntent safePrivacyIntent = new SafeIntent(data);
            if (safePrivacyIntent.getBooleanExtra("agree", false)) {
                callbackLast.onContinue(postcardLast);
            } else {
                callbackLast.onInterrupt(getNewJumpException());
            }
            // Clearing after answering means this receiver answers a parked callback at most once.
            resetPostcardAndCallback();
        }
    };

    private HandlerException getNewJumpException() {
        return new HandlerException("The interceptor processing fail, may be that the privacy statement disagree");
    }

    /**
     * False when ARouter finds no HiCar service.
     */
    private boolean isRunOnHiCar() {
        return Optional.ofNullable(ARouter.getInstance()
                .navigation(HiCarRouterService.class))
            .map(HiCarRouterService::isHiCarActivityAlive)
            .orElse(Boolean.FALSE);
    }

    /**
     * 隐私声明被同意
     */
    public static void processSuccess(Context mContext) {
        if (mContext == null) {
            return;
        }
        // Only agreement is broadcast from here; the receiver treats a missing agree extra as
        // refusal.
        Intent privacyIntent = new Intent("tips.privacy.statement.interceptor.action");
        privacyIntent.putExtra("agree", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(privacyIntent);
    }

    private void resetPostcardAndCallback() {
        postcardLast = null;
        callbackLast = null;
    }

    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Without this registration, processSuccess broadcasts reach no receiver and parked
        // navigations are not resumed by them.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
            new IntentFilter("tips.privacy.statement.interceptor.action"));
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard == null || callback == null) {
            return;
        }
        if (AuthorizationUtils.isConfirmStatementOrDemoVersion()) {
            callback.onContinue(postcard);
            return;
        }
        // The splash route itself passes, otherwise the redirect below would be intercepted again.
        // During a HiCar session it is held like any other route.
        if ("/launch/activity/splash".equals(postcard.getPath()) && !isRunOnHiCar()) {
            callback.onContinue(postcard);
            return;
        }
        // A newer navigation displaces the parked one, which is interrupted first so that its
        // callback does not stay pending.
        if (callbackLast != null) {
            callbackLast.onInterrupt(getNewJumpException());
            resetPostcardAndCallback();
        }
        if (StringUtils.equalsIgnoreCaseNullable(postcard.getAction(), "hihonor.intent.action.HICAR")
            || StringUtils.equalsIgnoreCaseNullable(postcard.getAction(), "com.hihonor.tips.action.HICAR_ONGOING")
            || isRunOnHiCar()) {
            callback.onInterrupt(getNewJumpException());
            Optional.ofNullable(ARouter.getInstance()
                    .navigation(HiCarRouterService.class))
                .ifPresent(hiCarRouterService -> hiCarRouterService.startPrivacyActivity(postcard.getAction()));
        } else {
            // Splash opens in a cleared new task with a bundle flagged interceptorPrivacy, while
            // the current postcard waits for the broadcast.
            ARouter.getInstance().build("/launch/activity/splash")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withObject("jumpBundle", JumpBundle.newBuilder()
                    .put("interceptorPrivacy", Boolean.TRUE).build())
                .navigation();
            postcardLast = postcard;
            callbackLast = callback;
        }
    }
}
