package com.hihonor.tips.common.jsbridge.callback;

/**
 * The page's script has finished setting up (page call "onJsComplete").
 */
public interface JsCompleteCallback {
    /**
     * Called on the main thread, once for each such page call.
     */
    void onJsComplete();
}
