package com.hihonor.tips.common.jsbridge.module;

import com.hihonor.tips.base.utils.NumberParseUtils;
import com.hihonor.tips.common.jsbridge.bean.JsCall;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;

import java.util.Set;

/**
 * A group of page calls answered by native code. The bridge hands each call whose method name the
 * module supports to it, on the main thread.
 */
public interface JsModule {
    /**
     * The page function that receives answers: nativeSdkCallback(answerJson, index).
     */
    String CALLBACK_NAME = "nativeSdkCallback";

    /**
     * @return the method names of the page calls this module answers
     */
    Set<String> getSupportActions();

    /**
     * Answers one page call; the bridge given is the one the module was enabled on.
     */
    void onJsCall(JsBridge bridge, JsCall jsCall);

    /**
     * The module was enabled on a bridge.
     */
    default void onAttach(JsBridge bridge) {
    }

    /**
     * The bridge dropped the module (its page is going away).
     */
    default void onDetach() {
    }

    /**
     * Answers a page call that came with an index; a call without one expects no answer.
     */
    static void answer(JsBridge bridge, JsCall jsCall, Object result) {
        // The index has to be parsed from the call. Index 0 is a valid slot; any negative value,
        // including the -1 fallback, means no answer is sent.
        int index = NumberParseUtils.intValue(jsCall.getIndex(), -1);
        if (index >= 0) {
            bridge.callJsWithCallbackIndex(CALLBACK_NAME, result, index);
        }
    }
}
