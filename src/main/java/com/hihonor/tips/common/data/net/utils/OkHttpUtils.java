/*
 * Creates OkHttp client builders set up with the app's own trust manager, a certificate hostname
 * verifier and an authentication-check interceptor. It also recognises the 444 "not updated" reply
 * in Retrofit errors. The general builder is derived from the download builder and only tightens
 * its read and write timeouts, so both share the same TLS setup and interceptor.
 */
package com.hihonor.tips.common.data.net.utils;

import androidx.annotation.NonNull;

import com.hihonor.framework.common.CertificateHostnameVerifier;
import com.hihonor.framework.common.KeyStoreTrustManager;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.data.net.interceptor.AuthCheckInterceptor;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import log.Logger;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;

import ssl.ClientSslSocketFactory;
import ssl.TrustManagerProvider;

/**
 * OkHttp 客户端工具类
 *
 */
public final class OkHttpUtils {
    /**
     * 默认超时时间
     */
    public static final int TIMEOUT_SECOND = 15;

    private OkHttpUtils() {
    }

    /**
     * 444不需要更新的返回值
     *
     * @param e e
     * @return boolean
     */
    public static boolean isResourceNotUpdate(final Throwable e) {
        // Only a Retrofit HttpException with code 444 matches; any other status, or an error of
        // another type such as IOException, returns false.
        return e instanceof HttpException
                && ((HttpException) e).code() == HttpRespUtils.TIPS_HTTP_NOT_UPDATE;
    }

    /**
     * new download ok http client Builder
     * 需要做https校验
     *
     * @return OkHttpClient.Builder
     */
    @NonNull
    public static OkHttpClient.Builder newDownloadOkHttpClientBuilder() {
        // A read and write timeout of zero means OkHttp applies no limit, so long downloads are
        // not cut off, while connecting is still capped at 15 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS)
                .addInterceptor(new AuthCheckInterceptor());
        try {
            KeyStoreTrustManager trustManager = TrustManagerProvider.getTrustManager(AppGlobal.getContext());
            builder.sslSocketFactory(new ClientSslSocketFactory(trustManager), trustManager);
            builder.hostnameVerifier(new CertificateHostnameVerifier());
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException
                 | KeyManagementException e) {
            // If loading the trust manager or building the socket factory throws, only the
            // exception class name is logged and the builder is returned without these TLS
            // settings.
            Logger.errorFormat("OkHttp certification config failed\uFF01{}", e.getClass().getSimpleName());
        }
        return builder;
    }

    /**
     * new ok http client Builder
     * 需要做https校验
     *
     * @return OkHttpClient.Builder
     */
    @NonNull
    public static OkHttpClient.Builder newOkHttpClientBuilder() {
        // These later setter calls replace the zero timeouts, which gives 15-second read and write
        // limits on top of the same interceptor and TLS setup.
        return newDownloadOkHttpClientBuilder()
                .readTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);
    }
}
