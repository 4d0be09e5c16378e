package com.hihonor.tips.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.NonNull;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.jsbridge.DeviceType;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import log.Logger;

/**
 * Device utils [device util]
 */
public class DeviceUtils {
    /**
     * 导航条在下方
     */
    public static final int NAVI_DIRECTION_DOWN = 0;

    /**
     * 导航条在屏幕右侧或者左侧
     */
    public static final int NAVI_DIRECTION_END = 1;

    /**
     * 导航条未知或者屏幕切找不到导航条
     */
    public static final int NAVI_DIRECTION_UNKNOWN = 2;

    /**
     * 国内测试版
     */
    private static final String DOMESTIC_BETA_PROP = "3";

    /**
     * 海外测试版本
     */
    private static final String OVERSEA_BETA_PROP = "5";

    private DeviceUtils() {
    }

    /**
     * getDeviceDensity [getDeviceDensity]
     *
     * @param context Context [Context]
     * @return float [float]
     */
    public static float getDeviceDensity(Context context) {
        if (context == null) {
            // 0 signals a missing context; callers dividing by density must guard against it.
            return 0;
        }

        return getDisplayRealMetrics(context).density;
    }

    /**
     * Get device height dp float.
     *
     * @param context the context
     * @return no value in dp unit
     */
    public static float getDeviceHeightDp(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = getDisplayRealMetrics(context);
        // Uses real metrics, so the result includes system bars; for example, 2400 px at density
        // 3.0 gives 800 dp.
        return displayMetrics.heightPixels / displayMetrics.density;
    }

    /**
     * Gets device type.
     *
     * @return the device type
     */
    public static DeviceType getDeviceType() {
        if (ScreenUtils.isPad()) {
            return DeviceType.TABLET;
        }

        if (ScreenUtils.isFoldScreenDevice()) {
            return DeviceType.FOLDABLE_PHONE;
        }

        return DeviceType.SMART_PHONE;
    }

    /**
     * Get device width dp float.
     *
     * @param context the context
     * @return no value in dp unit
     */
    public static float getDeviceWidthDp(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = getDisplayRealMetrics(context);
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    /**
     * get DisplayMetrics [get DisplayMetrics]
     *
     * @param context Context [Context]
     * @return DisplayMetrics [DisplayMetrics]
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Objects.isNull(context)) {
            return displayMetrics;
        }
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm == null) {
            return displayMetrics;
        }
        // Application area metrics exclude the navigation bar, unlike getDisplayRealMetrics.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    private static DisplayMetrics getDisplayRealMetrics(@NonNull Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm == null) {
            return displayMetrics;
        }
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Gets navigation bar direction.
     *
     * @param context the context
     * @return the navigation bar direction
     */
    public static int getNavigationBarDirection(Context context) {
        // The two names are swapped: the first holds the app area and the second the full real
        // display.
        DisplayMetrics displayRealMetrics = getDisplayMetrics(context);
        DisplayMetrics displayRealRealMetrics = getDisplayRealMetrics(context);
        // A taller real display means the bar takes height, so it sits at the bottom; a wider one
        // means it is on a side.
        boolean isNaviDown = displayRealRealMetrics.heightPixels > displayRealMetrics.heightPixels;
        if (isNaviDown) {
            return NAVI_DIRECTION_DOWN;
        }
        if (displayRealRealMetrics.widthPixels > displayRealMetrics.widthPixels) {
            return NAVI_DIRECTION_END;
        }
        // Also returned when the bar is hidden or a null context gives empty metrics.
        return NAVI_DIRECTION_UNKNOWN;
    }

    /**
     * get phone brand [get phone brand]
     *
     * @return Phone brand phone brand
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号，EML_AL10
     *
     * @return string [string]
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本号
     *
     * @return string [string]
     */
    public static String getPhoneVersion() {
        String version = SystemPropertiesEx.get("ro.hihonor.build.display.id", "");
        if (StringUtils.isEmpty(version)) {
            version = SystemPropertiesEx.get("ro.build.display.id", "");
            Logger.warn("get ro.build.display.id");
        }
        return version;
    }

    /**
     * 获取系统属性msc.config.region
     *
     * @return ro config hw region [ro config hw region]
     */
    public static String getRoConfigHwRegion() {
        return SystemPropertiesEx.get("msc.config.region", "");
    }

    /**
     * get region [get region]
     *
     * @return ro hw country [ro hw country]
     */
    public static String getRoHwCountry() {
        return SystemPropertiesEx.get("msc.sys.country", "");
    }

    private static boolean isAtLeastPreReleaseCodename() {
        // pre-release builds carry a codename instead of "REL"
        String codename = Build.VERSION.CODENAME;
        // Codename string order is used as an alphabetical release order; "REL" marks final
        // builds.
        return !"REL".equals(codename) && codename.compareTo("VanillaIceCream") >= 0;
    }

    /**
     * Is at least v boolean.
     *
     * @return the boolean
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.VANILLA_ICE_CREAM)
    public static boolean isAtLeastV() {
        // Also true on an API 34 preview build whose codename sorts at or after the V release
        // codename.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM || (Build.VERSION.SDK_INT
                == Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && isAtLeastPreReleaseCodename());
    }

    /**
     * is beta version [is beta version]
     *
     * @return boolean [boolean]
     */
    public static boolean isBetaVersion() {
        String usertype = SystemPropertiesEx.get("ro.logsystem.usertype", "");
        // Only usertype "3" (domestic) or "5" (oversea) counts as beta.
        return StringUtils.equalsNullable(usertype, DOMESTIC_BETA_PROP)
                || StringUtils.equalsNullable(usertype, OVERSEA_BETA_PROP);
    }

    /**
     * is brand HONOR [is brand HONOR]
     *
     * @return boolean [boolean]
     */
    public static boolean isBrandHonor() {
        return Build.BRAND.equals("HONOR");
    }

    private static boolean isDeviceProvsioned(Context context) {
        // An absent setting reads as 0, so the device counts as not provisioned.
        int deviceProvisioned = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0);
        return deviceProvisioned == 1;
    }

    /**
     * is domestic rom [is domestic rom]
     *
     * @return boolean boolean
     */
    public static boolean isDomesticRom() {
        String romRegin = SystemPropertiesEx.get("ro.product.locale.region", "");
        return StringUtils.equalsIgnoreCaseNullable(Locale.CHINA.getCountry(), romRegin);
    }

    /**
     * Is hi car alive boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isHiCarAlive(Context context) {
        try {
            if (context == null) {
                return false;
            }

            // Without a default this throws SettingNotFoundException when the key is absent, which
            // is reported as false.
            int isCarConnect = Settings.Global.getInt(context.getContentResolver(), "hicar_running_status");
            return isCarConnect == 1;
        } catch (Settings.SettingNotFoundException e) {
            Logger.warn("SettingNotFoundException");
        } catch (Exception e) {
            Logger.error("isHiCarAlive", e);
        }

        return false;
    }

    /**
     * is high phone [is high phone]手机是否是新版本本盖灯低高
     *
     * @return boolean [boolean]
     */
    public static boolean isHighPhone() {
        return SystemPropertiesEx.getBoolean("ro.config.new_release_tips", false);
    }

    /**
     * is in oobe or ota phase boolean
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isInOobeOrOtaPhase(Context context) {

        // Setup is treated as in progress until the device is provisioned or while either setup
        // wizard still resolves as a home activity.
        if (!isDeviceProvsioned(context)) {
            Logger.notice("isDeviceProvsioned is false!");
            return true;
        }

        if (isSetupWizardEnabled(context, "com.hihonor.hnstartupguide")) {
            Logger.notice("com.hihonor.hnstartupguide is isSetupWizardEnabled!");
            return true;
        }

        if (isSetupWizardEnabled(context, "com.google.android.setupwizard")) {
            Logger.notice("com.google.android.setupwizard is isSetupWizardEnabled!");
            return true;
        }

        return false;
    }

    /**
     * is MRX Pad [is MRX Pad] MRX型号的pad 个性化设计需要减少间距 此处请注意大小写，都会获得该属性
     *
     * @return the boolean
     */
    public static boolean isMrxPad() {
        return StringUtils.containsText(getPhoneModel(), "MRX");
    }

    private static boolean isSetupWizardEnabled(Context context, String packageName) {
        Intent templatesIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME")
                .addCategory("android.intent.category.DEFAULT")
                .setPackage(packageName);
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Logger.notice("packageManager is null");
            return false;
        }
        List<ResolveInfo> apps = pm.queryIntentActivities(templatesIntent, 0);
        // Any matching activity means the wizard package is still enabled as a home screen.
        return apps != null && apps.size() > 0;
    }

    /**
     * Is WGR Pad [is WGR Pad] WXX\WGR型号的pad 个性化设计需要减少间距 此处请注意大小写，都会获得该属性
     *
     * @return the boolean
     */
    public static boolean isWgrPad() {
        String phoneModel = getPhoneModel();
        return StringUtils.containsText(phoneModel, "WXX") || StringUtils.containsText(phoneModel, "WGR");
    }
}
