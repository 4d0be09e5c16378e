/*
 * Lists the query endpoints of the tips service. Each constant holds a short name, an HTTP method
 * and a request path, and the getters read them back unchanged.
 */
package com.hihonor.tips.base.net;

public enum NetApiInfo {
    /**
     * 版本检测接口
     */
    CHECK_UPDATE("checkUpdate", "POST", "/magic-tips-service/query/v1/checkUpdate"),

    /**
     * Banner接口
     */
    BANNERS("banners", "GET", "/magic-tips-service/query/v1/banners"),

    /**
     * 卡片列表接口
     */
    GET_CARDS("getCards", "POST", "/magic-tips-service/query/v1/getCards"),
    /**
     * 主题列表接口
     */
    SUBJECTS("subjects", "GET", "/magic-tips-service/query/v1/subjects"),
    /**
     * UG首页接口
     */
    GET_UG_HOME_PAGE("getUgHomePage", "POST", "/magic-tips-service/query/v1/getUgHomePage");

    private final String name;

    private final String path;

    private final String method;

    /**
     * The arguments come in the order name, method, path, which differs from the order the fields
     * are declared, so a new constant must pass the HTTP method second.
     */
    NetApiInfo(String name, String method, String path) {
        this.name = name;
        this.path = path;
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
