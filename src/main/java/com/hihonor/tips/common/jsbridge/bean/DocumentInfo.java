/*
 * Mutable holder describing one document page: its number, resource type, subtitle, SDK version
 * string, a forced dark mode flag and a forward app name. The two constructors differ in starting
 * state, and toString joins four of the string fields into one line, leaving out forwardApp and
 * the dark mode flag.
 */
package com.hihonor.tips.common.jsbridge.bean;

import androidx.annotation.NonNull;

public class DocumentInfo {
    /**
     * Neither constructor sets this, so it stays null until setForwardApp is called.
     */
    private String forwardApp;
    private String funNum;
    private String jsSdkVersion;
    private String resourceType;
    private String subtitle;
    private boolean isForceDarkMode;

    /**
     * DocumentInfo
     *
     * @param funNum 功能页序号
     * @param resourceType 资源类型
     * @param subtitle 页面标题名
     * @param jsSdkVersion 文档SDK版本
     * @param isForceDarkMode 是否强制深色模式 true:深色; false:不强制深色
     */
    public DocumentInfo(String funNum, String resourceType, String subtitle, String jsSdkVersion,
            boolean isForceDarkMode) {
        this.funNum = funNum;
        this.resourceType = resourceType;
        this.subtitle = subtitle;
        this.jsSdkVersion = jsSdkVersion;
        this.isForceDarkMode = isForceDarkMode;
    }

    /**
     * Starts the four string fields as empty strings rather than null, so readers and toString
     * never see null for them unless a setter later stores one; forwardApp stays null and the dark
     * mode flag false.
     */
    public DocumentInfo() {
        this.funNum = "";
        this.resourceType = "";
        this.subtitle = "";
        this.jsSdkVersion = "";
    }

    public String getForwardApp() {
        return forwardApp;
    }

    public String getFunNum() {
        return funNum;
    }

    public String getJsSdkVersion() {
        return jsSdkVersion;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isForceDarkMode() {
        return isForceDarkMode;
    }

    public void setForceDarkMode(boolean forceDarkMode) {
        isForceDarkMode = forceDarkMode;
    }

    /**
     * The parameter is spelled differently from the field, but the value is stored in forwardApp.
     */
    public void setForwardApp(String forwordApp) {
        this.forwardApp = forwordApp;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setJsSdkVersion(String jsSdkVersion) {
        this.jsSdkVersion = jsSdkVersion;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public String toString() {
        // For funNum "3", resourceType "video", subtitle "Tips" and jsSdkVersion "1.0" this
        // returns "funNum:3 resourceType:video subtitle:Tips jsSdkVersion:1.0".
        return "funNum:" + funNum + " resourceType:" + resourceType + " subtitle:" + subtitle
                + " jsSdkVersion:" + jsSdkVersion;
    }
}
