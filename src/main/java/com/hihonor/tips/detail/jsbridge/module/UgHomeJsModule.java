package com.hihonor.tips.detail.jsbridge.module;

import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.jsbridge.bean.JsCall;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;
import com.hihonor.tips.common.jsbridge.module.JsModule;
import com.hihonor.tips.detail.jsbridge.model.UgHomeItemNavigation;

import java.util.Collections;
import java.util.Set;
import java.util.function.Consumer;

import json.GsonHolder;

/**
 * Page calls of the "More tips" home: "ugHomeItemNavigation" with an UgHomeItemNavigation
 * {type, naviTitle, naviNum, topicUrl} as args, when the user opens a group ("navi") or a topic
 * ("topic"). Offline, the no-network callback runs instead.
 */
public class UgHomeJsModule implements JsModule {
    static final String UG_HOME_ITEM_NAVIGATION = "ugHomeItemNavigation";

    private final Consumer<UgHomeItemNavigation> navigationCallback;

    private final Runnable noNetworkCallback;

    public UgHomeJsModule(Consumer<UgHomeItemNavigation> navigationCallback, Runnable noNetworkCallback) {
        this.navigationCallback = navigationCallback;
        this.noNetworkCallback = noNetworkCallback;
    }

    @Override
    public Set<String> getSupportActions() {
        return Collections.singleton(UG_HOME_ITEM_NAVIGATION);
    }

    @Override
    public void onJsCall(JsBridge bridge, JsCall jsCall) {
        // Checked before the args are read. Offline, the call is dropped, the page gets no answer,
        // and only the no-network callback runs.
        if (!NetUtils.isNetworkConnected(AppGlobal.getContext())) {
            noNetworkCallback.run();
            return;
        }
        // Args that do not parse call nothing.
        GsonHolder.fromJson(jsCall.getArgs(), UgHomeItemNavigation.class).ifPresent(navigationCallback);
    }
}
