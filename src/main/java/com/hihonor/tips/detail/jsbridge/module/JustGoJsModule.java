package com.hihonor.tips.detail.jsbridge.module;

import com.hihonor.tips.common.jsbridge.bean.JsCall;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;
import com.hihonor.tips.common.jsbridge.module.JsModule;

import java.util.Collections;
import java.util.Set;

/**
 * The "just go" button of the dark-mode tip: the page asks ("justGo") and the app switches
 * between light and dark mode.
 */
public class JustGoJsModule implements JsModule {
    static final String JUST_GO = "justGo";

    private final Runnable dealDarkModeChange;

    public JustGoJsModule(Runnable dealDarkModeChange) {
        this.dealDarkModeChange = dealDarkModeChange;
    }

    @Override
    public Set<String> getSupportActions() {
        return Collections.singleton(JUST_GO);
    }

    @Override
    public void onJsCall(JsBridge bridge, JsCall jsCall) {
        // The args are ignored and the page gets no answer. The runnable runs on the thread that
        // delivers the call.
        dealDarkModeChange.run();
    }
}
