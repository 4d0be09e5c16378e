/*
 * Reads the authority or one query parameter from an Android Uri and returns "" instead of null.
 * It also returns "" for a null input, and when the call throws, after logging the exception.
 */
package com.hihonor.tips.base.utils;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import log.Logger;

/**
 * 统一的Uri相关操作工具类
 */
public class UriUtils {

    /**
     * 安全获取 URI authority
     *
     * @param uri 输入 Uri
     * @return authority，失败时返回空字符串
     */
    @NonNull
    public static String getAuthoritySafe(@Nullable Uri uri) {
        boolean valid = Objects.nonNull(uri);
        if (!valid) {
            return StringUtils.emptyString();
        }
        try {
            // A URI without an authority part, such as "mailto:x", returns null here, which
            // becomes "".
            String result = uri.getAuthority();
            boolean isValid = Objects.nonNull(result);
            return isValid ? result : StringUtils.emptyString();
        } catch (ClassCastException ex) {
            Logger.errorWithException("fail get authority from uri", ex);
        } catch (Exception ex) {
            Logger.errorWithException("fail get authority from uri", ex);
        }
        return StringUtils.emptyString();
    }

    /**
     * 安全获取 URI query 参数
     *
     * @param uri 输入 Uri
     * @param key 参数名
     * @return 参数值，失败时返回空字符串
     */
    @NonNull
    public static String getQueryParam(@Nullable Uri uri, @Nullable String key) {
        boolean isValid = Objects.nonNull(uri);
        boolean isEmptyOfNullString = StringUtils.isEmptyOrNullString(key);
        // A key that is empty or "null" in any case returns "" without being looked up.
        if (!isValid || isEmptyOfNullString) {
            return StringUtils.emptyString();
        }
        try {
            // getQueryParameter throws UnsupportedOperationException for a non-hierarchical URI
            // such as "mailto:x?a=1". It returns the decoded value, or null when the key is
            // absent, which becomes "".
            String result = uri.getQueryParameter(key);
            boolean isEmpty = Objects.nonNull(result);
            return isEmpty ? result : StringUtils.emptyString();
        } catch (UnsupportedOperationException ex) {
            Logger.errorWithException("fail get query parameter", ex);
        } catch (Exception ex) {
            Logger.errorWithException("fail get query parameter", ex);
        }
        return StringUtils.emptyString();
    }

}
