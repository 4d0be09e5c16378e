/*
 * Holds the key strings for the fields of the JS init info; the private constructor prevents
 * instances.
 */
package com.hihonor.tips.common.jsbridge;

/**
 * JS初始化信息的字段名常量
 */
public final class JsInitInfoConst {

    public static final String RESOURCE_TYPE = "resourceType";

    public static final String FUN_NUM = "funNum";

    public static final String JS_SDK_VERSION = "jsSdkVersion";

    public static final String DOCUMENT_INFO = "documentInfo";

    public static final String IS_ADAPTED_DARK_MODE = "isAdaptedDarkMode";

    public static final String SUBTITLE = "subtitle";

    public static final String FORWARD_APP = "forwardApp";

    private JsInitInfoConst() {
    }
}
