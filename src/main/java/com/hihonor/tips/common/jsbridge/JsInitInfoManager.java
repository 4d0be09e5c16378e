/*
 * Keeps one JsInitInfo per process for the web page to read before its script runs. The
 * constructor fills the app facts and the device facts that do not change once. loadRuntimeInfo,
 * called with the bridge and an activity, then overwrites the platform, config and some device
 * fields in the same shared beans. Every holder of getInitInfo therefore sees the latest values.
 * The class also holds LiveData for whether the user agreed to use mobile data, which starts as
 * false.
 */
package com.hihonor.tips.common.jsbridge;

import android.app.Activity;
import android.graphics.Rect;

import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.jsbridge.bean.AppInfo;
import com.hihonor.tips.common.jsbridge.bean.ConfigInfo;
import com.hihonor.tips.common.jsbridge.bean.DeviceInfo;
import com.hihonor.tips.common.jsbridge.bean.DocumentInfo;
import com.hihonor.tips.common.jsbridge.bean.JsInitInfo;
import com.hihonor.tips.common.jsbridge.bean.PlatformInfo;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.DeviceUtils;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.ThemeUtils;

/**
 * js加载前需要的信息，包括定义的信息和动态获取的信息
 * <p>
 * 在JsInitInfoManager中直接构造JsInitInfo对象
 */
public class JsInitInfoManager {

    /**
     * jsInitInfo对象
     */
    private JsInitInfo initInfo;

    /**
     * 是否同意移动网络
     */
    private MutableLiveData<Boolean> hasUserAgreeMobileNet = new MutableLiveData<>(false);

    /**
     * 单例模式
     */
    private static class SingleTon {
        /**
         * Created on the first getInstance call, and thread-safe through class initialisation.
         */
        private static final JsInitInfoManager INSTANCE = new JsInitInfoManager();
    }

    /**
     * 私有constructor, 防止外部生成新的实例
     */
    private JsInitInfoManager() {
        AppInfo appInfo = new AppInfo();
        // Event names come from AppEvent, so adding a constant there announces a new event.
        appInfo.setAppEvents(AppEvent.getEventList());
        appInfo.setAppVersion(AppInfoUtils.getAppVersionName());
        appInfo.setVersionCode(AppInfoUtils.getAppVersionCode());
        appInfo.setNativeSdkVersion("1.0.0");

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setModel(DeviceUtils.getPhoneModel());
        deviceInfo.setRomVersion(DeviceUtils.getPhoneVersion());
        // Screen size in dp is taken only once, here; the render area is refreshed by
        // loadRuntimeInfo instead.
        deviceInfo.setScreenHeightDp(DeviceUtils.getDeviceHeightDp(AppGlobal.getContext()));
        deviceInfo.setScreenWidthDp(DeviceUtils.getDeviceWidthDp(AppGlobal.getContext()));
        deviceInfo.setThemeType(ThemeUtils.getThemeType().name());
        deviceInfo.setDeviceType(DeviceUtils.getDeviceType().camelName());
        // ConfigInfo and PlatformInfo start empty and are filled by loadRuntimeInfo; DocumentInfo
        // keeps the state set here.
        ConfigInfo configInfo = new ConfigInfo();
        DocumentInfo documentInfo = new DocumentInfo();
        PlatformInfo platformInfo = new PlatformInfo();
        initInfo = new JsInitInfo(appInfo, configInfo, deviceInfo, documentInfo, platformInfo);
    }

    public static JsInitInfoManager getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * 获取平台信息
     *
     * @return PlatformInfo
     */
    public static PlatformInfo getPlatformInfo() {
        // Returns the same mutable object that loadRuntimeInfo updates, not a snapshot.
        return JsInitInfoManager.getInstance().getInitInfo().getPlatformInfo();
    }

    /**
     * 获取Init信息
     *
     * @return JsInitInfo
     */
    public JsInitInfo getInitInfo() {
        return initInfo;
    }

    /**
     * 获取移动网络开关状态
     *
     * @return Boolean类型
     */
    public MutableLiveData<Boolean> getMobileNetSwitchLiveData() {
        // Returns the live object itself, so callers can observe it or post new values.
        return hasUserAgreeMobileNet;
    }

    /**
     * 加载运行时信息
     *
     * @param jsBridge tipsJsBridge
     * @param context  activity
     */
    public void loadRuntimeInfo(TipsJsBridge jsBridge, Activity context) {
        // If either argument is null, nothing is updated and earlier values stay in place.
        if (jsBridge == null || context == null) {
            return;
        }
        // 网络类型等平台信息
        PlatformInfo platformInfo = initInfo.getPlatformInfo();
        platformInfo.setConnectionType(NetUtils.getNetWorkType(AppGlobal.getContext()).name());
        platformInfo.setDarkMode(ThemeUtils.isNightMode(AppGlobal.getContext()));
        platformInfo.setScreenExpandMode(ScreenUtils.isExpandState());
        platformInfo.setFloatingWindowMode(ScreenUtils.isFloatingMode(context));
        platformInfo.setSplitScreenMode(ScreenUtils.isInMultiWindow(context));
        // Device density from the application context converts the activity window size from
        // pixels to dp.
        float deviceDensity = DeviceUtils.getDeviceDensity(AppGlobal.getContext());
        Rect rect = ScreenUtils.getWindowDisplayRect(context);
        // Float division keeps fractions: a 1080 × 2400 px window at density 3.0 gives 360 × 800
        // dp.
        float height = rect.height() / deviceDensity;
        float width = rect.width() / deviceDensity;
        platformInfo.setAppRenderAreaHeightDp(height);
        platformInfo.setAppRenderAreaWidthDp(width);
        platformInfo.setSafetyMarginDp(ScreenUtils.getRingSizeDp());
        ConfigInfo configInfo = initInfo.getConfigInfo();
        // Config values are read again on each call, so later config changes reach the page on the
        // next load.
        configInfo.setProductRegion(ConfigUtils.getConfig().getProductRegion());
        configInfo.setMagic(ConfigUtils.getConfig().getCloudMagic());
        configInfo.setDocVersion(ConfigUtils.getConfig().getCloudDocVersion());
        // Joins the two tip messages with an HTML line break, so the page is expected to render
        // the text as HTML.
        String string = context.getResources().getString(R.string.mobile_data_tip_message_1) + "<br>"
                + context.getResources().getString(R.string.mobile_data_tip_message_2);
        // The same DeviceInfo as initInfo's, because the singleton is the only instance.
        DeviceInfo deviceInfo = JsInitInfoManager.getInstance().getInitInfo().getDeviceInfo();
        deviceInfo.setNetworkWarning(string);
        // Only the language code is sent; the country part of the locale is dropped.
        deviceInfo.setSystemLang(LanguageMapUtils.getSysLocale().getLanguage());
    }
}
