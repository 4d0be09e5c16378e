package com.hihonor.tips.common.jsbridge.callback;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.hihonor.tips.common.jsbridge.AppEvent;
import com.hihonor.tips.common.jsbridge.JsMethod;
import com.hihonor.tips.common.jsbridge.module.JsModule;

import java.util.Set;

/**
 * What native code can do with the page's script: call its functions, answer its calls, send it
 * app events and run code in it.
 */
public interface JsBridge {
    /**
     * Calls the page function named after the method, with the arguments as JSON.
     */
    void callJsMethod(JsMethod jsMethod, @Nullable Object args);

    /**
     * valueCallback receives the script's result and may be null.
     */
    void callJsMethod(JsMethod jsMethod, @Nullable Object args, @Nullable ValueCallback<String> valueCallback);

    /**
     * Answers a page call: calls the page function callName with the arguments as JSON and the
     * index the call came with.
     */
    void callJsWithCallbackIndex(String callName, @Nullable Object args, int cbId);

    /**
     * Sends an app event (one of AppInfo.appEvents) to the page, with the parameters as JSON.
     */
    void callJsWithEvent(AppEvent appEvent, @Nullable Object params);

    /**
     * Each module newly enabled gets onAttach with this bridge.
     */
    void enableJsModule(JsModule... jsModules);

    /**
     * callback, when given, receives the script's result.
     */
    void executeJsCode(String script, @Nullable ValueCallback<String> callback);

    /**
     * @return the names of every page call native code answers
     */
    Set<String> getAllSupportActions();
}
