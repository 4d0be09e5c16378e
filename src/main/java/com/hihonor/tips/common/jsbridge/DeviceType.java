/*
 * Names the device classes reported to the web page; JsInitInfoManager writes camelName into
 * DeviceInfo.
 */
package com.hihonor.tips.common.jsbridge;

import com.hihonor.tips.base.utils.StringUtils;

/**
 * 设备类型：智能手机、折叠屏、平板
 */
public enum DeviceType {

    /**
     * 智能手机
     */
    SMART_PHONE,

    /**
     * 折叠屏设备
     */
    FOLDABLE_PHONE,

    /**
     * 平板设备
     */
    TABLET;

    public String camelName() {
        // Derived from the constant name, so renaming a constant changes the string the page
        // receives.
        return StringUtils.toCamelCase(this.name());
    }
}
