/*
 * Names the bridge methods for playing and pausing video; camelName gives the lower camel case
 * form of each.
 */
package com.hihonor.tips.common.jsbridge;

import com.hihonor.tips.base.utils.StringUtils;

/**
 * js-bridge 方法名
 */
public enum JsMethod {

    /**
     * 视频开始播放
     */
    PLAY_VIDEO,

    /**
     * 视频暂停
     */
    PAUSE_VIDEO;

    public String camelName() {
        return StringUtils.toCamelCase(this.name());
    }
}
