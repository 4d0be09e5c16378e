package com.hihonor.tips.common.jsbridge.module;

import androidx.lifecycle.Observer;

import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.jsbridge.AppEvent;
import com.hihonor.tips.common.jsbridge.JsInitInfoManager;
import com.hihonor.tips.common.jsbridge.JsMethod;
import com.hihonor.tips.common.jsbridge.bean.JsCall;
import com.hihonor.tips.common.jsbridge.callback.JsBridge;

import java.util.Collections;
import java.util.Set;

/**
 * Use of mobile data by the page: videos play and cards are cached on Wi-Fi, or on mobile data once
 * the user has allowed it, either in the page (page call "allowMobileNet") or on the full-screen
 * video prompt (JsInitInfoManager's mobile-net switch).
 */
public class MobileTipsModule implements JsModule {
    static final String ALLOW_MOBILE_NET = "allowMobileNet";

    private JsBridge bridge;

    private Runnable mobileNetCallback;

    /**
     * Only true acts. Turning the switch off, or a null value, does not stop the video here.
     */
    private final Observer<Boolean> mobileNetSwitchObserver = isAllowed -> {
        if (Boolean.TRUE.equals(isAllowed)) {
            onMobileNetAllowed();
        }
    };

    @Override
    public Set<String> getSupportActions() {
        return Collections.singleton(ALLOW_MOBILE_NET);
    }

    @Override
    public void onAttach(JsBridge jsBridge) {
        bridge = jsBridge;
        // observeForever has no lifecycle owner, so onDetach must remove the observer. If the
        // LiveData already holds true, the video plays right away. This must be called on the main
        // thread.
        JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().observeForever(mobileNetSwitchObserver);
    }

    @Override
    public void onDetach() {
        JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().removeObserver(mobileNetSwitchObserver);
        // Cleared so that play, stop and network changes do nothing once the module is detached.
        bridge = null;
    }

    @Override
    public void onJsCall(JsBridge jsBridge, JsCall jsCall) {
        // The flag is set before setValue, because the observer runs inside setValue and plays the
        // video. setValue itself must run on the main thread.
        JsInitInfoManager.getPlatformInfo().setAllowMobileNet(true);
        JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().setValue(true);
        JsModule.answer(jsBridge, jsCall, JsInitInfoManager.getPlatformInfo());
    }

    /**
     * @return whether the page may use the network for videos and caching now
     */
    public boolean canUseMobileNet() {
        // Wi-Fi is always allowed. Otherwise the user's choice decides, kept in the shared
        // platform info.
        return NetUtils.getNetWorkType(AppGlobal.getContext()) == NetUtils.NetWorkType.WLAN
                || JsInitInfoManager.getPlatformInfo().isAllowMobileNet();
    }

    public void setMobileNetCallback(Runnable callback) {
        mobileNetCallback = callback;
    }

    public void playVideo() {
        if (bridge != null) {
            bridge.callJsMethod(JsMethod.PLAY_VIDEO, null);
        }
    }

    public void stopVideo() {
        if (bridge != null) {
            bridge.callJsMethod(JsMethod.PAUSE_VIDEO, null);
        }
    }

    /**
     * Tells the page the new connection type; leaving Wi-Fi without leave to use mobile data stops
     * the video.
     */
    public void onNetChange(NetUtils.NetWorkType netWorkType, boolean isAvailable) {
        // Recorded even without a bridge, so the next init info carries the type.
        JsInitInfoManager.getPlatformInfo().setConnectionType(netWorkType.name());
        if (bridge == null) {
            return;
        }
        bridge.callJsWithEvent(AppEvent.PLATFORM_INFO_CHANGE, JsInitInfoManager.getPlatformInfo());
        // Stops when the network is gone, or when it is mobile data and the user has not allowed
        // it.
        if (!isAvailable || !canUseMobileNet()) {
            stopVideo();
        }
    }

    private void onMobileNetAllowed() {
        if (mobileNetCallback != null) {
            mobileNetCallback.run();
        }
        // The callback runs before playback starts.
        playVideo();
    }
}
