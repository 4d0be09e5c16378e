package com.hihonor.tips.common.jsbridge;

/**
 * jsElement监听的ActionType常量
 */
public class JSElementActionConst {

    /**
     * 全屏切换的actionType
     */
    public static final String FULL_SCREEN_CHANGE = "fullscreenchange";
}
