/*
 * Builds OkHttp error responses locally, with no network call, so callers can return an
 * HTTP-shaped failure with a chosen code and message. The two-argument form falls back to code
 * 901. The class also marks codes 429 and 590 as retryable and exposes 444 for callers that detect
 * unchanged resources.
 */
package com.hihonor.tips.common.data.net.utils;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.StringUtils;

import log.Logger;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * http 响应处理工具类
 *
 */
public class HttpRespUtils {

    /**
     * 资源未更新的http编码
     */
    public static final int TIPS_HTTP_NOT_UPDATE = 444;

    /**
     * 服务器内部错误，可重试
     */
    public static final int TIPS_SERVER_INTERNAL_ERROR = 590;

    /**
     * 服务器繁忙，可重试
     */
    public static final int TIPS_SERVER_BUSY = 429;

    /**
     * 默认的自定设置的错误码
     */
    private static final int TIPS_DEFAULT_HTTP_CODE = 901;

    /**
     * 响应体类型
     */
    private static final String TYPE_STR = "application/json";

    private HttpRespUtils() {
    }

    /**
     * 使用默认错误码构造错误响应
     *
     * @param request request
     * @param message message
     * @return response
     */
    @NonNull
    public static Response response(@NonNull Request request, @NonNull String message) {
        // Delegates with code 901, so a caller passing only a message gets a response with code
        // 901 and that message.
        return response(request, TIPS_DEFAULT_HTTP_CODE, message);
    }

    /**
     * 构造错误响应
     *
     * @param request request
     * @param code code
     * @param message message
     * @return response
     */
    @NonNull
    public static Response response(@NonNull Request request, int code, @NonNull String message) {
        Logger.warn("http error.code={};message={}", code, message);
        // Each built response has an empty body typed application/json and uses HTTP/1.1, whatever
        // the request itself used. The warning is logged first, so every built failure leaves a
        // log entry.
        return new Response.Builder()
                .body(ResponseBody.create(MediaType.parse(TYPE_STR), StringUtils.emptyString()))
                .request(request)
                .code(code)
                .protocol(Protocol.HTTP_1_1)
                .message(message)
                .build();
    }

    /**
     * 是否需要重试（429、590）
     *
     * @param code http code
     * @return boolean
     */
    public static boolean isNeedRetry(int code) {
        // Only these two codes count as retryable; for example, 500 or 444 returns false.
        return code == TIPS_SERVER_BUSY || code == TIPS_SERVER_INTERNAL_ERROR;
    }
}
