/*
 * Bundles five holders, for app, config, device, document and platform info, into one object; the
 * constructor takes all five in that order and stores each reference as given, and setters can
 * swap any of them afterwards.
 */
package com.hihonor.tips.common.jsbridge.bean;

public class JsInitInfo {
    private AppInfo appInfo;
    private ConfigInfo configInfo;
    private DeviceInfo deviceInfo;
    private DocumentInfo documentInfo;
    private PlatformInfo platformInfo;

    /**
     * Nothing here checks for null, so any part may be null and its getter then returns null;
     * because references are stored, changing a passed-in holder later also changes what this
     * object returns.
     */
    public JsInitInfo(AppInfo appInfo, ConfigInfo configInfo, DeviceInfo deviceInfo,
            DocumentInfo documentInfo, PlatformInfo platformInfo) {
        this.appInfo = appInfo;
        this.configInfo = configInfo;
        this.deviceInfo = deviceInfo;
        this.documentInfo = documentInfo;
        this.platformInfo = platformInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DocumentInfo getDocumentInfo() {
        return documentInfo;
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDocumentInfo(DocumentInfo documentInfo) {
        this.documentInfo = documentInfo;
    }

    public void setPlatformInfo(PlatformInfo platformInfo) {
        this.platformInfo = platformInfo;
    }
}
