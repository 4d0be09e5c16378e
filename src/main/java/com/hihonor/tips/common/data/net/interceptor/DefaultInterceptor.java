package com.hihonor.tips.common.data.net.interceptor;

import androidx.annotation.NonNull;

import com.hihonor.tips.common.utils.AppInfoUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 添加默认httpHeader
 */
public class DefaultInterceptor implements Interceptor {
    public static final String REQUEST_ID = "X-Request-ID";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // A 32-char hex UUID with the dashes removed, e.g. "3f2a...9c", unique per request.
        String requestId = UUID.randomUUID().toString().replaceAll("[-]+", "");
        return chain.proceed(chain.request().newBuilder().c("Content-Type", "application/json")
                .c("Content-Encoding", "gzip").c("charset", "UTF-8").c("x-brand", "hihonor")
                .c(REQUEST_ID, requestId).c("X-App-Id", AppInfoUtils.getAppId())
                .c("X-Version-Code", String.valueOf(AppInfoUtils.getAppVersionCode()))
                .c("X-App-Version", AppInfoUtils.getAppVersionName()).build());
    }
}
