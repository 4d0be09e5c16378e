/*
 * Plain mutable holder for four app-level values: a set of event names, two version strings and a
 * numeric version code, each read and written only through its own getter and setter.
 */
package com.hihonor.tips.common.jsbridge.bean;

import java.util.Set;

public class AppInfo {
    /**
     * Stays null until setAppEvents is called, and the setter keeps the caller's set reference, so
     * later changes to that set show through getAppEvents.
     */
    private Set<String> appEvents;
    private String appVersion;
    private String nativeSdkVersion;
    private long versionCode;

    public Set<String> getAppEvents() {
        return appEvents;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNativeSdkVersion() {
        return nativeSdkVersion;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setAppEvents(Set<String> appEvents) {
        this.appEvents = appEvents;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setNativeSdkVersion(String nativeSdkVersion) {
        this.nativeSdkVersion = nativeSdkVersion;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
