/*
 * Holds string constants, grouped in nested final classes: request header names, request body JSON
 * field names and request body parameter names.
 */
package com.hihonor.tips.common.data.net;

/**
 * Private constructors, here and in each nested class, stop instantiation, so these classes only
 * hold static constants.
 */
public final class ApiRequestConst {
    private ApiRequestConst() {
    }

    public static final class Header {
        public static final String MAGIC = "magic";
        public static final String LANG = "lang";
        public static final String DOC_VERSION = "docVersion";
        public static final String PRODUCT_REGION = "productRegion";

        private Header() {
        }
    }

    public static final class BodyJsonName {
        public static final String SEARCH_WORD = "searchWord";

        private BodyJsonName() {
        }
    }

    /**
     * 请求体参数名对照表
     */
    public static final class Field {
        public static final String REQUEST = "request";
        public static final String NSP_SVC = "nsp_svc";
        public static final String ACCESS_TOKEN = "access_token";

        private Field() {
        }
    }
}
