/*
 * Adds fixed content and brand headers to every request, along with a fresh request ID and the
 * app's ID, version code and version name, then passes it on.
 */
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
        // A random UUID with its hyphens removed, giving a new 32-character hex ID for each
        // request.
        String requestId = UUID.randomUUID().toString().replaceAll("[-]+", "");
        return chain.proceed(chain.request().newBuilder().header("Content-Type", "application/json")
                .header("Content-Encoding", "gzip").header("charset", "UTF-8").header("x-brand", "hihonor")
                .header(REQUEST_ID, requestId).header("X-App-Id", AppInfoUtils.getAppId())
                .header("X-Version-Code", String.valueOf(AppInfoUtils.getAppVersionCode()))
                .header("X-App-Version", AppInfoUtils.getAppVersionName()).build());
    }
}
