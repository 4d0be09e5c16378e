/*
 * Rewrites each request's scheme, host and port to the API base address from TipsGrsManager, or to
 * the test address in a test environment, keeping the path and query. When there is no validated
 * network, or the address is empty, invalid or unparsable, it cancels the call and returns a local
 * response from HttpRespUtils.
 */
package com.hihonor.tips.common.data.net.interceptor;

import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.data.net.utils.HttpRespUtils;
import com.hihonor.tips.common.grs.TipsGrsManager;
import com.hihonor.tips.common.utils.UiUtils;

import java.io.IOException;

import log.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 多基地址的处理
 */
public class MoreBaseUrlInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (!NetUtils.isNetworkValidated(AppGlobal.getContext())) {
            String logStr = "MoreBaseUrlInterceptor,no net";
            chain.call().cancel();
            return HttpRespUtils.response(chain.request(), logStr);
        }
        String baseUrl = TipsGrsManager.syncNetApiAddress();
        if (UiUtils.isTestEnvironment()) {
            baseUrl = TipsGrsManager.DEFAULT_API_BASE_URL_TEST;
        }
        if (StringUtils.isEmpty(baseUrl) || !URLUtil.isValidUrl(baseUrl)) {
            String logStr = "MoreBaseUrlInterceptor,no grs url";
            chain.call().cancel();
            return HttpRespUtils.response(chain.request(), logStr);
        }
        // HttpUrl.parse returns null for anything but a well-formed http or https address, which
        // URLUtil.isValidUrl alone does not ensure.
        HttpUrl newBaseUrl = HttpUrl.parse(baseUrl);
        if (newBaseUrl == null) {
            String logStr = "MoreBaseUrlInterceptor,no parse url";
            chain.call().cancel();
            return HttpRespUtils.response(chain.request(), logStr);
        }
        Request source = chain.request();
        HttpUrl oldUrl = source.url();
        Request.Builder newRequestBuilder = source.newBuilder();
        // 用新的基地址替换原请求地址
        HttpUrl newUrl = oldUrl.newBuilder().scheme(newBaseUrl.scheme())
                .host(newBaseUrl.host())
                .port(newBaseUrl.port())
                .build();
        Request newRequest = newRequestBuilder.url(newUrl).build();
        Logger.info("newUrl=" + newUrl);
        return chain.proceed(newRequest);
    }
}
