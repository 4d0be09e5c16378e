package com.hihonor.tips.common.jsbridge.callback;

import com.hihonor.tips.common.jsbridge.bean.ElementAction;

/**
 * An element of the page reported an event, such as "fullscreenchange" (page call
 * "onElementAction").
 */
public interface JSElementActionCallBack {
    /**
     * Called on the main thread; skipped when the arguments fail to parse.
     */
    void onElementAction(ElementAction elementAction);
}
