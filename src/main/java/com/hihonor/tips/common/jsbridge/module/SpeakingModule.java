package com.hihonor.tips.common.jsbridge.module;

import com.google.gson.JsonObject;
import com.hihonor.tips.common.jsbridge.bean.JsCall;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;

import java.util.Collections;
import java.util.Set;

import json.GsonHolder;

/**
 * Read-aloud of the page: the page tells whether it is reading its content aloud (page call
 * "setSpeakEnable" with {"enable": true|false}).
 */
public class SpeakingModule implements JsModule {
    static final String SET_SPEAK_ENABLE = "setSpeakEnable";

    private boolean isEnableSpeak;

    @Override
    public Set<String> getSupportActions() {
        return Collections.singleton(SET_SPEAK_ENABLE);
    }

    @Override
    public void onJsCall(JsBridge bridge, JsCall jsCall) {
        // An empty result, or arguments without "enable", turn reading off rather than keep the
        // last state. So each call fully replaces the flag.
        isEnableSpeak = GsonHolder.fromJson(jsCall.getArgs(), JsonObject.class)
                .filter(args -> args.has("enable"))
                .map(args -> args.get("enable").getAsBoolean())
                .orElse(false);
    }

    public boolean isEnableSpeak() {
        return isEnableSpeak;
    }
}
