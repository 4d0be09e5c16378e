/*
 * Lists the native events announced to the web page and converts each one to the lower camel case
 * name used on the JS side. JsInitInfoManager puts the collected names into AppInfo.
 */
package com.hihonor.tips.common.jsbridge;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;

import java.util.Set;

/**
 * App-Event
 */
public enum AppEvent {
    /**
     * 操作DOM
     */
    NATIVE_OPERATE_DOM,

    /**
     * 平台信息发生变化
     */
    PLATFORM_INFO_CHANGE,

    /**
     * 意图可用性变化
     */
    INTENT_AVAILABLE_CHANGE,

    /**
     * 更新引用
     */
    UPDATE_REFERENCES;

    /**
     * 返回所有事件的小驼峰名称集合
     *
     * @return 小驼峰格式的事件名称集合
     */
    public static Set<String> getEventList() {
        // A new set on every call; being a hash set, it does not keep the declaration order.
        Set<String> eventSet = CollectionUtils.newHashSet();
        for (AppEvent appEvent : values()) {
            eventSet.add(appEvent.camelName());
        }
        return eventSet;
    }

    /**
     * 以小驼峰格式返回名称
     *
     * @return 小驼峰格式名称
     */
    public String camelName() {
        return StringUtils.toCamelCase(this.name());
    }
}
