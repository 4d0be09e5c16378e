/*
 * Mutable holder for platform state: render area height and width, a safety margin, a connection
 * type string, and five boolean flags for mobile network permission, dark mode, floating window,
 * screen expand and split screen modes. Only the default constructor exists, so floats start at
 * 0.0f, booleans at false and the connection type at null until set.
 */
package com.hihonor.tips.common.jsbridge.bean;

public class PlatformInfo {
    private float appRenderAreaHeightDp;
    private float appRenderAreaWidthDp;
    private String connectionType;
    /**
     * Boolean fields carry an is prefix, so their getters are named isX while setters drop the
     * prefix, for example isDarkMode() pairs with setDarkMode(boolean).
     */
    private boolean isAllowMobileNet;
    private boolean isDarkMode;
    private boolean isFloatingWindowMode;
    private boolean isScreenExpandMode;
    private boolean isSplitScreenMode;
    /**
     * Stored unchanged like the two render area sizes; no rule here ties it to those sizes or
     * keeps it non-negative.
     */
    private float safetyMarginDp;

    public float getAppRenderAreaHeightDp() {
        return appRenderAreaHeightDp;
    }

    public float getAppRenderAreaWidthDp() {
        return appRenderAreaWidthDp;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public float getSafetyMarginDp() {
        return safetyMarginDp;
    }

    public boolean isAllowMobileNet() {
        return isAllowMobileNet;
    }

    public boolean isDarkMode() {
        return isDarkMode;
    }

    public boolean isFloatingWindowMode() {
        return isFloatingWindowMode;
    }

    public boolean isScreenExpandMode() {
        return isScreenExpandMode;
    }

    public boolean isSplitScreenMode() {
        return isSplitScreenMode;
    }

    public void setAllowMobileNet(boolean allowMobileNet) {
        isAllowMobileNet = allowMobileNet;
    }

    public void setAppRenderAreaHeightDp(float appRenderAreaHeightDp) {
        this.appRenderAreaHeightDp = appRenderAreaHeightDp;
    }

    public void setAppRenderAreaWidthDp(float appRenderAreaWidthDp) {
        this.appRenderAreaWidthDp = appRenderAreaWidthDp;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setDarkMode(boolean darkMode) {
        isDarkMode = darkMode;
    }

    public void setFloatingWindowMode(boolean floatingWindowMode) {
        isFloatingWindowMode = floatingWindowMode;
    }

    public void setSafetyMarginDp(float safetyMarginDp) {
        this.safetyMarginDp = safetyMarginDp;
    }

    public void setScreenExpandMode(boolean screenExpandMode) {
        isScreenExpandMode = screenExpandMode;
    }

    public void setSplitScreenMode(boolean splitScreenMode) {
        isSplitScreenMode = splitScreenMode;
    }
}
