/*
 * Encodes strings or byte arrays as standard Base64 text with padding, using UTF-8 both for the
 * input string and for the encoded output. A null or empty input gives "", and so does the string
 * "null".
 */
package com.hihonor.tips.base.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

/**
 * base64工具类
 */
public class Base64Utils {
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * 对字符串进行编码
     *
     * @param str 需要编码的字符串
     * @return 编码后的字符串
     */
    @NonNull
    public static String encodeString(@Nullable String str) {
        boolean isEmptyOrNullString = StringUtils.isEmptyOrNullString(str);
        if (isEmptyOrNullString) {
            return "";
        }
        // The string goes through its UTF-8 bytes, so "ab" becomes bytes 0x61 0x62 and encodes to
        // "YWI=".
        return encodeBytes(str.getBytes(UTF8));
    }

    /**
     * 对字符串进行编码，传入参数为字节数组
     *
     * @param bs 需要编码的字节数组
     * @return 编码后的字符串
     */
    @NonNull
    public static String encodeBytes(@Nullable byte[] bs) {
        boolean invalid = Objects.isNull(bs) || (bs.length == 0);
        if (invalid) {
            return "";
        }
        // Base64.getEncoder() is the basic alphabet with no line breaks, so the result is a single
        // line whatever the input length.
        byte[] encode = Base64.getEncoder().encode(bs);
        return new String(encode, UTF8);
    }
}
