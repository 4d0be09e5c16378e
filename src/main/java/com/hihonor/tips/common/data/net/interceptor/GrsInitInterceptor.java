/*
 * Initializes TipsGrsManager and Reporter once per process, on the first request that sees a
 * validated network, then lets every request proceed unchanged.
 */
package com.hihonor.tips.common.data.net.interceptor;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.grs.TipsGrsManager;

import java.io.IOException;

import log.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * grs and ha初始化
 */
public class GrsInitInterceptor implements Interceptor {
    private static volatile boolean isInit;

    private static final Object LOCK = new Object();

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (!isInit) {
            synchronized (LOCK) {
                // Checked a second time under the lock so only one thread initializes. Without a
                // validated network the flag stays false, and the next request tries again.
                if (!isInit
                        && NetUtils.isNetworkValidated(AppGlobal.getContext())) {
                    Logger.info("init grs and ha");
                    TipsGrsManager.init();
                    Reporter.init();
                    isInit = true;
                }
            }
        }
        return chain.proceed(chain.request());
    }
}
