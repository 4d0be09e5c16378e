package com.hihonor.tips.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hihonor.tips.common.AppGlobal;

import java.util.Optional;

/**
 * Facts about this app and installed apps. The app counts as the domestic edition on a domestic
 * (Chinese region) ROM and as the overseas edition elsewhere.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static String getAppId() {
        return AppGlobal.getContext().getPackageName();
    }

    public static long getAppVersionCode() {
        // 0 when the package info is missing. The long code includes versionCodeMajor in its upper
        // 32 bits.
        return getAppInfo(getAppId()).map(PackageInfo::getLongVersionCode).orElse(0L);
    }

    public static String getAppVersionName() {
        // A manifest without versionName gives null, which map turns into an empty Optional and so
        // "".
        return getAppInfo(getAppId()).map(info -> info.versionName).orElse("");
    }

    public static boolean isDomesticApp() {
        return DeviceUtils.isDomesticRom();
    }

    public static boolean isOverseaApp() {
        return !isDomesticApp();
    }

    /**
     * @return the package info of an installed app, empty when it is not installed
     */
    public static Optional<PackageInfo> getAppInfo(String packageName) {
        try {
            // Flags 0 ask for no extra data (activities, signatures). From Android 11 a package
            // hidden by package-visibility rules also lands in the catch.
            return Optional.of(AppGlobal.getContext().getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return Optional.empty();
        }
    }
}
