package com.hihonor.tips.common.jsbridge.callback;

import com.hihonor.tips.common.jsbridge.bean.UserAction;

/**
 * The user acted on an element of the page, such as a video going full screen (page call
 * "onUserAction").
 */
public interface UserActionCallback {
    /**
     * Called on the main thread; skipped when the arguments fail to parse.
     */
    void onUserAction(UserAction userAction);
}
