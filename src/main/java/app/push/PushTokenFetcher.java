/*
 * Requests a push token in the background once a non-null context is given and push is available.
 * init checks these preconditions in order and logs why it stops; otherwise the fetch runs on
 * CompletableFuture's default async executor. The token is only checked for emptiness and logged,
 * not stored or returned.
 */
package app.push;

import android.content.Context;

import com.hihonor.push.sdk.HonorInstanceId;
import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.utils.AppInfoUtils;

import java.util.concurrent.CompletableFuture;

import log.Logger;

public class PushTokenFetcher {
    private static final PushTokenFetcher instance = new PushTokenFetcher();

    PushTokenFetcher() {
    }

    private boolean isPushAvailable() {
        // Requires both AppInfoUtils.isDomesticApp and a successful UserAuthManager authorization.
        return AppInfoUtils.isDomesticApp() && UserAuthManager.isAuthSuccess();
    }

    public static PushTokenFetcher getInstance() {
        return instance;
    }

    private void fetchTokenAsync(Context context) {
        // The returned future is discarded, so init returns at once and receives no result or
        // completion signal.
        CompletableFuture.runAsync(() -> fetchToken(context));
    }

    private static void fetchToken(Context context) {
        try {
            String token = HonorInstanceId.getInstance(context).getPushToken();
            if (!StringUtils.isEmptyOrNullString(token)) {
                Logger.info("getPushToken success");
            } else {
                Logger.warn("getPushToken fail");
            }
        } catch (ApiException e) {
            Logger.error("getPushToken failed.code:{}", e.getErrorCode());
        }
    }

    public void init(Context context) {
        if (context == null) {
            Logger.warn("fail init,param is null");
        } else if (!isPushAvailable()) {
            Logger.warn("fail init,canMessagePushClientConnect return false.");
        } else {
            fetchTokenAsync(context);
        }
    }
}
