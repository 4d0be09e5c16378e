/*
 * Mutable holder for device-level values: six strings and two float screen sizes, each with a
 * plain getter and setter. Nothing is validated or defaulted, so unset strings read as null and
 * unset sizes as 0.0f.
 */
package com.hihonor.tips.common.jsbridge.bean;

public class DeviceInfo {

        private String deviceType;
        private String model;
        private String networkWarning;
        private String romVersion;
        /**
         * Height and width are kept exactly as given, with no rounding or conversion here, so a
         * value such as 411.43f reads back unchanged from the getter.
         */
        private float screenHeightDp;
        private float screenWidthDp;
        private String systemLang;
        private String themeType;

    public String getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkWarning() { return networkWarning; }

    public String getRomVersion() {
        return romVersion;
    }

    public float getScreenHeightDp() {
        return screenHeightDp;
    }

    public float getScreenWidthDp() {
        return screenWidthDp;
    }

    public String getSystemLang() {
        return systemLang;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Like the other setters it stores the string as given, null included, and returns nothing, so
     * calls cannot be chained.
     */
    public void setNetworkWarning(String networkWarning) { this.networkWarning = networkWarning; }
    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setScreenHeightDp(float screenHeightDp) {
        this.screenHeightDp = screenHeightDp;
    }

    public void setScreenWidthDp(float screenWidthDp) {
        this.screenWidthDp = screenWidthDp;
    }

    public void setSystemLang(String systemLang) {
        this.systemLang = systemLang;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }
}
