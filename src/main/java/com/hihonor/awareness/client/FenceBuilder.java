/*
 * Builds AwarenessFence objects that describe device, app, network, location, movement and time
 * conditions. Each nested class is a group of static factories. A typical factory fills a new
 * Bundle with an "action" string and its own parameters under fixed string keys. It then passes
 * the caller's fence key, a type string and that bundle to the inherited build, with null for
 * build's last two arguments. No fields are kept anywhere, so calls can be made in any order and
 * each fence is built only from its own arguments.
 */
package com.hihonor.awareness.client;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.awareness.client.serviceInterface.AwarenessFence;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts only as a namespace. It declares no fields and no methods of its own. Every nested class is
 * static, so callers use forms like FenceBuilder.TimeFence.oneShot(...) without creating any
 * instance.
 */
public class FenceBuilder {
    /**
     * Both factories use the type "AoFence" and the action "eyeGaze". The self-destroy variant
     * differs only by an extra long under "time".
     */
    public static class AoFence extends AwarenessFence {
        private AoFence() {
        }

        public static final AwarenessFence isEyeGaze(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "eyeGaze");
            return build(fenceKey, "AoFence", bundle, null, null);
        }

        /**
         * Builds the same bundle as isEyeGaze plus "time". The value is stored exactly as passed,
         * with no unit conversion or range check, so zero or a negative value reaches build
         * unchanged.
         */
        public static final AwarenessFence isEyeGazeSelfDestroy(String fenceKey, long time) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "eyeGaze");
            bundle.putLong("time", time);
            return build(fenceKey, "AoFence", bundle, null, null);
        }
    }

    /**
     * Uses four type strings. Install, replace and uninstall use "ApkInstallOrUninstallFence" with
     * Android package broadcast action names. The enter and exit factories use
     * "AppLifeCycleFence". frequentActivity and timedApp each have a type of their own and write
     * no "action" key.
     */
    public static class AppLifeCycleFence extends AwarenessFence {
        private AppLifeCycleFence() {
        }

        /**
         * A null pkgNames is still written, so the "pkgNames" key exists with a null value rather
         * than being absent. Only the action string separates this bundle from those of
         * apkReplaced and apkUninstalled.
         */
        public static final AwarenessFence apkInstalled(String fenceKey, @Nullable String[] pkgNames) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "android.intent.action.PACKAGE_ADDED");
            bundle.putStringArray("pkgNames", pkgNames);
            return build(fenceKey, "ApkInstallOrUninstallFence", bundle, null, null);
        }

        /**
         * Same bundle layout as apkInstalled, with the package-replaced action.
         */
        public static final AwarenessFence apkReplaced(String fenceKey, @Nullable String[] pkgNames) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "android.intent.action.PACKAGE_REPLACED");
            bundle.putStringArray("pkgNames", pkgNames);
            return build(fenceKey, "ApkInstallOrUninstallFence", bundle, null, null);
        }

        /**
         * Same bundle layout as apkInstalled, with the package-removed action.
         */
        public static final AwarenessFence apkUninstalled(String fenceKey, @Nullable String[] pkgNames) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "android.intent.action.PACKAGE_REMOVED");
            bundle.putStringArray("pkgNames", pkgNames);
            return build(fenceKey, "ApkInstallOrUninstallFence", bundle, null, null);
        }

        /**
         * Sets action "enter" and objectType "activity". Either list may be null and is then
         * stored as a null value. Nothing here checks that the two lists are disjoint, so a name
         * may appear in both.
         */
        public static final AwarenessFence enterActivity(String fenceKey, @Nullable String[] whiteList, @Nullable String[] blackList) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "enter");
            bundle.putString("objectType", "activity");
            bundle.putStringArray("whiteList", whiteList);
            bundle.putStringArray("blackList", blackList);
            return build(fenceKey, "AppLifeCycleFence", bundle, null, null);
        }

        /**
         * Differs from enterActivity only in objectType, which is "app" instead of "activity".
         */
        public static final AwarenessFence enterApp(String fenceKey, @Nullable String[] whiteList, @Nullable String[] blackList) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "enter");
            bundle.putString("objectType", "app");
            bundle.putStringArray("whiteList", whiteList);
            bundle.putStringArray("blackList", blackList);
            return build(fenceKey, "AppLifeCycleFence", bundle, null, null);
        }

        /**
         * Adds isTime=true plus the two time-of-day longs to the enterApp bundle. Neither bound is
         * validated or ordered, so a call with startTimeOfDay 79200000 and endTimeOfDay 21600000
         * stores those two numbers as given.
         */
        public static final AwarenessFence enterAppWithinSpecTime(String fenceKey, @Nullable String[] whiteList, @Nullable String[] blackList, long startTimeOfDay, long endTimeOfDay) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "enter");
            bundle.putString("objectType", "app");
            bundle.putStringArray("whiteList", whiteList);
            bundle.putStringArray("blackList", blackList);
            bundle.putBoolean("isTime", true);
            bundle.putLong("startTimeOfDay", startTimeOfDay);
            bundle.putLong("endTimeOfDay", endTimeOfDay);
            return build(fenceKey, "AppLifeCycleFence", bundle, null, null);
        }

        /**
         * Mirror of enterActivity, with action "exit".
         */
        public static final AwarenessFence exitActivity(String fenceKey, @Nullable String[] whiteList, @Nullable String[] blackList) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "exit");
            bundle.putString("objectType", "activity");
            bundle.putStringArray("whiteList", whiteList);
            bundle.putStringArray("blackList", blackList);
            return build(fenceKey, "AppLifeCycleFence", bundle, null, null);
        }

        /**
         * Mirror of enterApp, with action "exit".
         */
        public static final AwarenessFence exitApp(String fenceKey, @Nullable String[] whiteList, @Nullable String[] blackList) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "exit");
            bundle.putString("objectType", "app");
            bundle.putStringArray("whiteList", whiteList);
            bundle.putStringArray("blackList", blackList);
            return build(fenceKey, "AppLifeCycleFence", bundle, null, null);
        }

        /**
         * Writes the same keys as enterAppWithinSpecTime, but with action "exit". The keys are put
         * in a different order, which has no effect because a Bundle is looked up by key.
         */
        public static final AwarenessFence exitAppWithinSpecTime(String fenceKey, @Nullable String[] whiteList, @Nullable String[] blackList, long startTimeOfDay, long endTimeOfDay) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "exit");
            bundle.putString("objectType", "app");
            bundle.putStringArray("whiteList", whiteList);
            bundle.putStringArray("blackList", blackList);
            bundle.putLong("startTimeOfDay", startTimeOfDay);
            bundle.putLong("endTimeOfDay", endTimeOfDay);
            bundle.putBoolean("isTime", true);
            return build(fenceKey, "AppLifeCycleFence", bundle, null, null);
        }

        /**
         * Writes only "blackList", with no action key. A null list is stored as a null value.
         */
        public static final AwarenessFence frequentActivity(String fenceKey, @Nullable String[] blackList) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("blackList", blackList);
            return build(fenceKey, "FrequentAppFence", bundle, null, null);
        }

        /**
         * interval is stored as a raw long under "interval". Its unit is not set or converted
         * here.
         */
        public static final AwarenessFence timedApp(String fenceKey, @Nullable String[] blackList, long interval) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("blackList", blackList);
            bundle.putLong("interval", interval);
            return build(fenceKey, "TimedAppFence", bundle, null, null);
        }

        /**
         * Forwards to the three-argument enterActivity with the same fence key and lists, so the
         * resulting bundle is identical to that overload's.
         */
        @Deprecated
        public static final AwarenessFence enterActivity(String fenceKey, String packageClassName, @Nullable String[] whiteList, @Nullable String[] blackList) {
            return enterActivity(fenceKey, whiteList, blackList);
        }

        /**
         * Forwards to the three-argument enterApp, so the bundle matches that overload's exactly.
         */
        @Deprecated
        public static final AwarenessFence enterApp(String fenceKey, String packageClassName, @Nullable String[] whiteList, @Nullable String[] blackList) {
            return enterApp(fenceKey, whiteList, blackList);
        }

        /**
         * Forwards to the five-argument enterAppWithinSpecTime with the same lists and time-of-day
         * values.
         */
        @Deprecated
        public static final AwarenessFence enterAppWithinSpecTime(String fenceKey, String packageClassName, @Nullable String[] whiteList, @Nullable String[] blackList, long startTimeOfDay, long endTimeOfDay) {
            return enterAppWithinSpecTime(fenceKey, whiteList, blackList, startTimeOfDay, endTimeOfDay);
        }
    }

    /**
     * connected and disconnected write the same five keys and differ only in the "action" value.
     */
    public static class BlueToothConnectFence extends AwarenessFence {
        private BlueToothConnectFence() {
        }

        /**
         * Each optional filter is written under its key even when null. deviceName goes under
         * "name" and connectType under "type".
         */
        public static final AwarenessFence connected(String fenceKey, @Nullable String connectType, @Nullable String[] deviceIdList, @Nullable String address, @Nullable String deviceName) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "connected");
            bundle.putString("type", connectType);
            bundle.putStringArray("deviceIdList", deviceIdList);
            bundle.putString("address", address);
            bundle.putString("name", deviceName);
            return build(fenceKey, "BlueToothConnectFence", bundle, null, null);
        }

        /**
         * Same keys as connected, with action "disconnected".
         */
        public static final AwarenessFence disconnected(String fenceKey, @Nullable String connectType, @Nullable String[] deviceIdList, @Nullable String address, @Nullable String deviceName) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "disconnected");
            bundle.putString("type", connectType);
            bundle.putStringArray("deviceIdList", deviceIdList);
            bundle.putString("address", address);
            bundle.putString("name", deviceName);
            return build(fenceKey, "BlueToothConnectFence", bundle, null, null);
        }
    }

    public static class BroadcastReceivedFence extends AwarenessFence {
        public static final AwarenessFence receive(String fenceKey, @NonNull String[] filterList) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("actionList", filterList);
            return build(fenceKey, "BroadcastReceivedFence", bundle, null, null);
        }
    }

    /**
     * The city name is stored verbatim under "cityName", with no normalisation.
     */
    public static class CityFence extends AwarenessFence {
        private CityFence() {
        }

        public static final AwarenessFence changed(String fenceKey, String cityName) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "changed");
            bundle.putString("cityName", cityName);
            return build(fenceKey, "CityFence", bundle, null, null);
        }
    }

    /**
     * get writes only the action. set also records otherApp.
     */
    public static class ClipboardFence extends AwarenessFence {
        private ClipboardFence() {
        }

        public static final AwarenessFence get(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "get");
            return build(fenceKey, "ClipboardFence", bundle, null, null);
        }

        /**
         * otherApp is stored under the key "distinguish".
         */
        public static final AwarenessFence set(String fenceKey, boolean otherApp) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "set");
            bundle.putBoolean("distinguish", otherApp);
            return build(fenceKey, "ClipboardFence", bundle, null, null);
        }
    }

    /**
     * Cellular and Wi-Fi factories share the type "ConnectivityFence". They are told apart only by
     * the int "transportType": 0 for the cellular ones and 1 for the Wi-Fi ones. networkAvailable
     * and networkLost use "NetworkAvailableFence" and write no transportType.
     */
    public static class ConnectivityFence extends AwarenessFence {
        private ConnectivityFence() {
        }

        /**
         * Uses action "connected" with transportType 0. Changing the int to 1 would make this
         * bundle identical to the one wifiConnected builds.
         */
        public static final AwarenessFence cellularInService(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "connected");
            bundle.putInt("transportType", 0);
            return build(fenceKey, "ConnectivityFence", bundle, null, null);
        }

        /**
         * Uses action "disconnected" with transportType 0, the cellular counterpart of
         * wifiDisConnected.
         */
        public static final AwarenessFence cellularOutService(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "disconnected");
            bundle.putInt("transportType", 0);
            return build(fenceKey, "ConnectivityFence", bundle, null, null);
        }

        /**
         * Has no transportType, so it is not tied to one transport here. Only the action separates
         * it from networkLost.
         */
        public static final AwarenessFence networkAvailable(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "available");
            return build(fenceKey, "NetworkAvailableFence", bundle, null, null);
        }

        public static final AwarenessFence networkLost(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "lost");
            return build(fenceKey, "NetworkAvailableFence", bundle, null, null);
        }

        /**
         * Uses action "connected" with transportType 1.
         */
        public static final AwarenessFence wifiConnected(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "connected");
            bundle.putInt("transportType", 1);
            return build(fenceKey, "ConnectivityFence", bundle, null, null);
        }

        /**
         * Uses action "disconnected" with transportType 1.
         */
        public static final AwarenessFence wifiDisConnected(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "disconnected");
            bundle.putInt("transportType", 1);
            return build(fenceKey, "ConnectivityFence", bundle, null, null);
        }
    }

    /**
     * All nine factories use the type "DeviceStatusFence" and differ only in the action string.
     * Those strings are matched exactly as written, including their mixed case, so
     * "InchargingAndScreenOffStatus" and "inCharge" must keep their spelling.
     */
    public static class DeviceStatusFence extends AwarenessFence {
        private DeviceStatusFence() {
        }

        /**
         * The only factory in this group that carries data beyond the action: triggerTime is
         * stored as a raw long.
         */
        public static final AwarenessFence InChargingAndScreenOffStatus(String fenceKey, long triggerTime) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "InchargingAndScreenOffStatus");
            bundle.putLong("triggerTime", triggerTime);
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }

        /**
         * Action "inCharge". The out-of-charge counterpart is "outCharge".
         */
        public static final AwarenessFence InChargingStatus(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "inCharge");
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }

        /**
         * Unlike InChargingAndScreenOffStatus, this one stores no triggerTime.
         */
        public static final AwarenessFence OutChargingAndScreenOffStatus(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "OutchargingAndScreenOffStatus");
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }

        public static final AwarenessFence OutChargingStatus(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "outCharge");
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }

        public static final AwarenessFence audioChanged(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "audioChanged");
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }

        public static final AwarenessFence displayLockScreen(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "displayLockScreen");
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }

        public static final AwarenessFence screenOff(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "screenOff");
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }

        public static final AwarenessFence screenOn(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "screenOn");
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }

        public static final AwarenessFence unLock(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "unLock");
            return build(fenceKey, "DeviceStatusFence", bundle, null, null);
        }
    }

    /**
     * Both factories build the type "HomeFence" with "type" set to "CellHomeNearby". They differ
     * only in the action, "enter" versus "exit".
     */
    public static class FingerprintFence extends AwarenessFence {
        private FingerprintFence() {
        }

        public static final AwarenessFence backHomeNearby(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "enter");
            bundle.putString("type", "CellHomeNearby");
            return build(fenceKey, "HomeFence", bundle, null, null);
        }

        public static final AwarenessFence leaveHomeNearby(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "exit");
            bundle.putString("type", "CellHomeNearby");
            return build(fenceKey, "HomeFence", bundle, null, null);
        }
    }

    /**
     * Writes the action "GeekFence" under the type of the same name.
     */
    public static class GeekFence extends AwarenessFence {
        private GeekFence() {
        }

        public static final AwarenessFence geekFence(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "GeekFence");
            return build(fenceKey, "GeekFence", bundle, null, null);
        }
    }

    /**
     * Uses four type strings. "LocationFence" covers home and company through the "location" key.
     * "GeoFence" covers coordinates, and "AirportFence" and "TrainStationFence" cover named
     * places. Each enter factory has an exit twin that differs only in the action.
     */
    public static class GeoLocationFence extends AwarenessFence {
        private GeoLocationFence() {
        }

        /**
         * Writes no isGps, isCell or isWifi keys. The overload taking useGps, useNetwork and
         * useWifi writes all three.
         */
        public static final AwarenessFence arriveWorkplace(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("location", "company");
            bundle.putString("action", "enter");
            return build(fenceKey, "LocationFence", bundle, null, null);
        }

        /**
         * Same as arriveWorkplace, with location "home".
         */
        public static final AwarenessFence backHome(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("location", "home");
            bundle.putString("action", "enter");
            return build(fenceKey, "LocationFence", bundle, null, null);
        }

        /**
         * Stores the coordinates as doubles and radius and accuracy as ints, with no range check.
         * Latitude 91.0 or radius -5 would be stored as given.
         */
        public static final AwarenessFence enter(String fenceKey, double latitude, double longitude, int radius, int accuracy) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "enter");
            bundle.putDouble("latitude", latitude);
            bundle.putDouble("longitude", longitude);
            bundle.putInt("radius", radius);
            bundle.putInt("accuracy", accuracy);
            return build(fenceKey, "GeoFence", bundle, null, null);
        }

        /**
         * triggerTime is stored under "beginTime". No "radius" key is written, unlike
         * enterAirportWithRadius.
         */
        public static final AwarenessFence enterAirport(String fenceKey, String airport, long triggerTime) {
            Bundle bundle = new Bundle();
            bundle.putString("airport", airport);
            bundle.putString("action", "enter");
            bundle.putLong("beginTime", triggerTime);
            return build(fenceKey, "AirportFence", bundle, null, null);
        }

        /**
         * Same bundle as enterAirport plus an int "radius".
         */
        public static final AwarenessFence enterAirportWithRadius(String fenceKey, String airport, long triggerTime, int radius) {
            Bundle bundle = new Bundle();
            bundle.putString("airport", airport);
            bundle.putString("action", "enter");
            bundle.putLong("beginTime", triggerTime);
            bundle.putInt("radius", radius);
            return build(fenceKey, "AirportFence", bundle, null, null);
        }

        /**
         * The station string ts is stored under "trainStation", and beginTime and radius as given.
         */
        public static final AwarenessFence enterTrainStationWithRadius(String fenceKey, String ts, long beginTime, int radius) {
            Bundle bundle = new Bundle();
            bundle.putString("trainStation", ts);
            bundle.putString("action", "enter");
            bundle.putLong("beginTime", beginTime);
            bundle.putInt("radius", radius);
            return build(fenceKey, "TrainStationFence", bundle, null, null);
        }

        /**
         * Same keys as enter, with action "exit".
         */
        public static final AwarenessFence exit(String fenceKey, double latitude, double longitude, int radius, int accuracy) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "exit");
            bundle.putDouble("latitude", latitude);
            bundle.putDouble("longitude", longitude);
            bundle.putInt("radius", radius);
            bundle.putInt("accuracy", accuracy);
            return build(fenceKey, "GeoFence", bundle, null, null);
        }

        /**
         * Mirror of enterAirport, with action "exit".
         */
        public static final AwarenessFence exitAirport(String fenceKey, String airport, long triggerTime) {
            Bundle bundle = new Bundle();
            bundle.putString("airport", airport);
            bundle.putString("action", "exit");
            bundle.putLong("beginTime", triggerTime);
            return build(fenceKey, "AirportFence", bundle, null, null);
        }

        /**
         * Mirror of enterAirportWithRadius, with action "exit".
         */
        public static final AwarenessFence exitAirportWithRadius(String fenceKey, String airport, long triggerTime, int radius) {
            Bundle bundle = new Bundle();
            bundle.putString("airport", airport);
            bundle.putString("action", "exit");
            bundle.putLong("beginTime", triggerTime);
            bundle.putInt("radius", radius);
            return build(fenceKey, "AirportFence", bundle, null, null);
        }

        /**
         * Mirror of enterTrainStationWithRadius, with action "exit".
         */
        public static final AwarenessFence exitTrainStationWithRadius(String fenceKey, String ts, long beginTime, int radius) {
            Bundle bundle = new Bundle();
            bundle.putString("trainStation", ts);
            bundle.putString("action", "exit");
            bundle.putLong("beginTime", beginTime);
            bundle.putInt("radius", radius);
            return build(fenceKey, "TrainStationFence", bundle, null, null);
        }

        /**
         * Location "home" with action "exit", and no source flags.
         */
        public static final AwarenessFence leaveHome(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("location", "home");
            bundle.putString("action", "exit");
            return build(fenceKey, "LocationFence", bundle, null, null);
        }

        /**
         * Location "company" with action "exit", and no source flags.
         */
        public static final AwarenessFence leaveWorkplace(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("location", "company");
            bundle.putString("action", "exit");
            return build(fenceKey, "LocationFence", bundle, null, null);
        }

        /**
         * The three flags are stored under "isGps", "isCell" and "isWifi". useNetwork maps to
         * "isCell".
         */
        public static final AwarenessFence arriveWorkplace(String fenceKey, boolean useGps, boolean useNetwork, boolean useWifi) {
            Bundle bundle = new Bundle();
            bundle.putString("location", "company");
            bundle.putString("action", "enter");
            bundle.putBoolean("isGps", useGps);
            bundle.putBoolean("isCell", useNetwork);
            bundle.putBoolean("isWifi", useWifi);
            return build(fenceKey, "LocationFence", bundle, null, null);
        }

        /**
         * Same flag keys as the arriveWorkplace overload, with location "home".
         */
        public static final AwarenessFence backHome(String fenceKey, boolean useGps, boolean useNetwork, boolean useWifi) {
            Bundle bundle = new Bundle();
            bundle.putString("location", "home");
            bundle.putString("action", "enter");
            bundle.putBoolean("isGps", useGps);
            bundle.putBoolean("isCell", useNetwork);
            bundle.putBoolean("isWifi", useWifi);
            return build(fenceKey, "LocationFence", bundle, null, null);
        }

        /**
         * Location "home", action "exit", plus the three source flags.
         */
        public static final AwarenessFence leaveHome(String fenceKey, boolean useGps, boolean useNetwork, boolean useWifi) {
            Bundle bundle = new Bundle();
            bundle.putString("location", "home");
            bundle.putString("action", "exit");
            bundle.putBoolean("isGps", useGps);
            bundle.putBoolean("isCell", useNetwork);
            bundle.putBoolean("isWifi", useWifi);
            return build(fenceKey, "LocationFence", bundle, null, null);
        }

        /**
         * Location "company", action "exit", plus the three source flags.
         */
        public static final AwarenessFence leaveWorkplace(String fenceKey, boolean useGps, boolean useNetwork, boolean useWifi) {
            Bundle bundle = new Bundle();
            bundle.putString("location", "company");
            bundle.putString("action", "exit");
            bundle.putBoolean("isGps", useGps);
            bundle.putBoolean("isCell", useNetwork);
            bundle.putBoolean("isWifi", useWifi);
            return build(fenceKey, "LocationFence", bundle, null, null);
        }
    }

    /**
     * The three factories share the type "HealthCodePageFence" and differ only in the action:
     * "close", "inActivity" or "open".
     */
    public static class HealthCodePageFence extends AwarenessFence {
        private HealthCodePageFence() {
        }

        public static final AwarenessFence closeHealthCodePage(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "close");
            return build(fenceKey, "HealthCodePageFence", bundle, null, null);
        }

        public static final AwarenessFence inHealthCodePageActivity(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "inActivity");
            return build(fenceKey, "HealthCodePageFence", bundle, null, null);
        }

        public static final AwarenessFence openHealthCodePage(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "open");
            return build(fenceKey, "HealthCodePageFence", bundle, null, null);
        }
    }

    /**
     * Each three-argument factory forwards to its four-argument form with isStationStart=false.
     * The three actions therefore always come with a "startStation" boolean.
     */
    public static class MetroStationFence extends AwarenessFence {
        private MetroStationFence() {
        }

        /**
         * Equivalent to in(fenceKey, city, metroStationName, false).
         */
        public static final AwarenessFence in(String fenceKey, String city, String metroStationName) {
            return in(fenceKey, city, metroStationName, false);
        }

        /**
         * Equivalent to inAndOut(fenceKey, city, metroStationName, false).
         */
        public static final AwarenessFence inAndOut(String fenceKey, String city, String metroStationName) {
            return inAndOut(fenceKey, city, metroStationName, false);
        }

        /**
         * Equivalent to out(fenceKey, city, metroStationName, false).
         */
        public static final AwarenessFence out(String fenceKey, String city, String metroStationName) {
            return out(fenceKey, city, metroStationName, false);
        }

        /**
         * isStationStart is stored under "startStation", and city and station name are stored as
         * given.
         */
        public static final AwarenessFence in(String fenceKey, String city, String metroStationName, boolean isStationStart) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "in");
            bundle.putString("city", city);
            bundle.putString("metroStationName", metroStationName);
            bundle.putBoolean("startStation", isStationStart);
            return build(fenceKey, "MetroStationFence", bundle, null, null);
        }

        /**
         * Writes the same keys as in and out. Only the "action" value differs.
         */
        public static final AwarenessFence inAndOut(String fenceKey, String city, String metroStationName, boolean isStationStart) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "");
            bundle.putString("city", city);
            bundle.putString("metroStationName", metroStationName);
            bundle.putBoolean("startStation", isStationStart);
            return build(fenceKey, "MetroStationFence", bundle, null, null);
        }

        /**
         * Same keys as in, with action "out".
         */
        public static final AwarenessFence out(String fenceKey, String city, String metroStationName, boolean isStationStart) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "out");
            bundle.putString("city", city);
            bundle.putString("metroStationName", metroStationName);
            bundle.putBoolean("startStation", isStationStart);
            return build(fenceKey, "MetroStationFence", bundle, null, null);
        }
    }

    /**
     * Writes a single "mock" key with a fixed value and no action.
     */
    public static class MockFence extends AwarenessFence {
        private MockFence() {
        }

        public static final AwarenessFence create(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("mock", "siete");
            return build(fenceKey, "MockFence", bundle, null, null);
        }
    }

    /**
     * Eight movement names, each with two overloads. The one-argument form writes only the action.
     * The three-argument form adds "unlockReportLatency" and "lockReportLatency" as raw longs.
     */
    public static class MovementFence extends AwarenessFence {
        private MovementFence() {
        }

        /**
         * Action "elevator" with no latency keys.
         */
        public static final AwarenessFence elevator(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "elevator");
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        public static final AwarenessFence in_vehicle(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "in_vehicle");
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        public static final AwarenessFence micro_walking(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "micro_walking");
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        public static final AwarenessFence on_bicycle(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "on_bicycle");
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        public static final AwarenessFence relative_still(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "relative_still");
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        public static final AwarenessFence running(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "running");
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        public static final AwarenessFence still(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "still");
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        public static final AwarenessFence walking(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "walking");
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        /**
         * unlockReport goes under "unlockReportLatency" and lockReport under "lockReportLatency".
         * No unit or range is applied here, so zero is stored as zero.
         */
        public static final AwarenessFence elevator(String fenceKey, long unlockReport, long lockReport) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "elevator");
            bundle.putLong("unlockReportLatency", unlockReport);
            bundle.putLong("lockReportLatency", lockReport);
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        /**
         * Latency variant of in_vehicle, with the same two keys as the elevator overload.
         */
        public static final AwarenessFence in_vehicle(String fenceKey, long unlockReport, long lockReport) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "in_vehicle");
            bundle.putLong("unlockReportLatency", unlockReport);
            bundle.putLong("lockReportLatency", lockReport);
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        /**
         * Latency variant of micro_walking.
         */
        public static final AwarenessFence micro_walking(String fenceKey, long unlockReport, long lockReport) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "micro_walking");
            bundle.putLong("unlockReportLatency", unlockReport);
            bundle.putLong("lockReportLatency", lockReport);
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        /**
         * Latency variant of on_bicycle.
         */
        public static final AwarenessFence on_bicycle(String fenceKey, long unlockReport, long lockReport) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "on_bicycle");
            bundle.putLong("unlockReportLatency", unlockReport);
            bundle.putLong("lockReportLatency", lockReport);
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        /**
         * Latency variant of relative_still.
         */
        public static final AwarenessFence relative_still(String fenceKey, long unlockReport, long lockReport) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "relative_still");
            bundle.putLong("unlockReportLatency", unlockReport);
            bundle.putLong("lockReportLatency", lockReport);
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        /**
         * Latency variant of running.
         */
        public static final AwarenessFence running(String fenceKey, long unlockReport, long lockReport) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "running");
            bundle.putLong("unlockReportLatency", unlockReport);
            bundle.putLong("lockReportLatency", lockReport);
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        /**
         * Latency variant of still.
         */
        public static final AwarenessFence still(String fenceKey, long unlockReport, long lockReport) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "still");
            bundle.putLong("unlockReportLatency", unlockReport);
            bundle.putLong("lockReportLatency", lockReport);
            return build(fenceKey, "MovementFence", bundle, null, null);
        }

        /**
         * Latency variant of walking.
         */
        public static final AwarenessFence walking(String fenceKey, long unlockReport, long lockReport) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "walking");
            bundle.putLong("unlockReportLatency", unlockReport);
            bundle.putLong("lockReportLatency", lockReport);
            return build(fenceKey, "MovementFence", bundle, null, null);
        }
    }

    /**
     * The list is written with putStringArrayList under the key "issue", paired with action
     * "flightNotify".
     */
    public static class SMSNotifyFence extends AwarenessFence {
        private SMSNotifyFence() {
        }

        public static final AwarenessFence flightNotify(String fenceKey, ArrayList<String> filterList) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "flightNotify");
            bundle.putStringArrayList("issue", filterList);
            return build(fenceKey, "SMSNotifyFence", bundle, null, null);
        }
    }

    /**
     * Six factories share the type "NetBlockFence". None takes parameters, and only the action
     * string differs.
     */
    public static class NetBlockFence extends AwarenessFence {
        private NetBlockFence() {
        }

        public static final AwarenessFence inCellularBlock(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "inCellularBlock");
            return build(fenceKey, "NetBlockFence", bundle, null, null);
        }

        public static final AwarenessFence inElevatorWiFiBlock(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "inElevatorWiFiBlock");
            return build(fenceKey, "NetBlockFence", bundle, null, null);
        }

        public static final AwarenessFence leaveFixedWiFiBlock(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "leaveFixedWiFiBlock");
            return build(fenceKey, "NetBlockFence", bundle, null, null);
        }

        public static final AwarenessFence outCellularBlock(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "outCellularBlock");
            return build(fenceKey, "NetBlockFence", bundle, null, null);
        }

        public static final AwarenessFence unexpectedInCellularBlock(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "unexpectedInCellularBlock");
            return build(fenceKey, "NetBlockFence", bundle, null, null);
        }

        public static final AwarenessFence warningCellularBlock(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "warningCellularBlock");
            return build(fenceKey, "NetBlockFence", bundle, null, null);
        }
    }

    /**
     * serviceType and notificationType are stored verbatim beside action "receive".
     */
    public static class NotificationFence extends AwarenessFence {
        private NotificationFence() {
        }

        public static final AwarenessFence receive(String fenceKey, String serviceType, String notificationType) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "receive");
            bundle.putString("serviceType", serviceType);
            bundle.putString("notificationType", notificationType);
            return build(fenceKey, "NotificationFence", bundle, null, null);
        }
    }

    public static class PushNotifyFence extends AwarenessFence {
        private PushNotifyFence() {
        }

        public static final AwarenessFence receive(String fenceKey, @NonNull String business, @Nullable String serviceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "receive");
            bundle.putString("business", business);
            bundle.putString("serviceKey", serviceKey);
            return build(fenceKey, "PushNotifyFence", bundle, null, null);
        }
    }

    /**
     * Passes a new empty Bundle rather than null, so build always receives a bundle object.
     */
    public static class QrCollectFence extends AwarenessFence {
        public static final AwarenessFence scanCollect(String fenceKey) {
            return build(fenceKey, "QrScanCollect", new Bundle(), null, null);
        }
    }

    /**
     * Like QrCollectFence, passes an empty Bundle under the type "ScanCodePayInfoFence".
     */
    public static class ScanCodePayFence extends AwarenessFence {
        public static final AwarenessFence scanPayCollect(String fenceKey) {
            return build(fenceKey, "ScanCodePayInfoFence", new Bundle(), null, null);
        }
    }

    public static class SysSettingFence extends AwarenessFence {
        private SysSettingFence() {
        }

        /**
         * settingItem is stored as given beside action "sysSettingChanged".
         */
        public static final AwarenessFence sysSettingChanged(String fenceKey, String settingItem) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "sysSettingChanged");
            bundle.putString("settingItem", settingItem);
            return build(fenceKey, "SysSettingFence", bundle, null, null);
        }
    }

    public static class TaxiFence extends AwarenessFence {
        private TaxiFence() {
        }

        /**
         * timeoutSeconds is stored under "checkTime" and the array under "packageNames". No action
         * key is written.
         */
        public static final AwarenessFence placeAnOrder(String fenceKey, @NonNull String[] packageNames, int timeoutSeconds) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("packageNames", packageNames);
            bundle.putInt("checkTime", timeoutSeconds);
            return build(fenceKey, "PlaceAnOrder", bundle, null, null);
        }
    }

    /**
     * daily and repeat share action "repeat" with "triggerTime" and "period". oneShot omits the
     * period. inDailyInterval uses its own keys.
     */
    public static class TimeFence extends AwarenessFence {
        private TimeFence() {
        }

        /**
         * Sets the period to TimeUnit.DAYS.toMillis(1), which is 86,400,000 ms. daily(k, t)
         * therefore builds the same bundle as repeat(k, t, 86400000L).
         */
        public static final AwarenessFence daily(String fenceKey, long startTime) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "repeat");
            bundle.putLong("triggerTime", startTime);
            bundle.putLong("period", TimeUnit.DAYS.toMillis(1));
            return build(fenceKey, "TimeFence", bundle, null, null);
        }

        /**
         * The TimeZone is stored with putSerializable, which works because TimeZone is
         * Serializable. Only a start offset is written, with no end key.
         */
        public static final AwarenessFence inDailyInterval(String fenceKey, TimeZone timeZone, long startTimeOfDayMillis) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "inInterval");
            bundle.putSerializable("timeZone", timeZone);
            bundle.putLong("startTimeOfDayMillis", startTimeOfDayMillis);
            return build(fenceKey, "TimeFence", bundle, null, null);
        }

        /**
         * Writes "triggerTime" but no "period". That absence is the only difference from the
         * repeat bundle apart from the action.
         */
        public static final AwarenessFence oneShot(String fenceKey, long startTime) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "oneShot");
            bundle.putLong("triggerTime", startTime);
            return build(fenceKey, "TimeFence", bundle, null, null);
        }

        /**
         * interval is stored under "period" unchanged. Zero or negative values are not rejected
         * here.
         */
        public static final AwarenessFence repeat(String fenceKey, long startTime, long interval) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "repeat");
            bundle.putLong("triggerTime", startTime);
            bundle.putLong("period", interval);
            return build(fenceKey, "TimeFence", bundle, null, null);
        }
    }

    /**
     * All six factories use the type "metroQrCodeScaned". Five of them set an action.
     */
    public static class TrafficQrCodeScanFence extends AwarenessFence {
        private TrafficQrCodeScanFence() {
        }

        public static final AwarenessFence closeMetroQr(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "close");
            return build(fenceKey, "metroQrCodeScaned", bundle, null, null);
        }

        public static final AwarenessFence inMetro(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "in");
            return build(fenceKey, "metroQrCodeScaned", bundle, null, null);
        }

        /**
         * Passes null as the bundle, where the other factories in this class pass one that carries
         * an action.
         */
        public static final AwarenessFence metroQrCodeScaned(String fenceKey) {
            return build(fenceKey, "metroQrCodeScaned", null, null, null);
        }

        public static final AwarenessFence openAndTurnWrist(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "openAndTurnWrist");
            return build(fenceKey, "metroQrCodeScaned", bundle, null, null);
        }

        public static final AwarenessFence openMetroQr(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "open");
            return build(fenceKey, "metroQrCodeScaned", bundle, null, null);
        }

        public static final AwarenessFence outMetro(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "out");
            return build(fenceKey, "metroQrCodeScaned", bundle, null, null);
        }
    }

    public static class UserAccountFence extends AwarenessFence {
        private UserAccountFence() {
        }

        /**
         * Writes the single action "accountChange".
         */
        public static final AwarenessFence userAccount(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "accountChange");
            return build(fenceKey, "UserAccountFence", bundle, null, null);
        }
    }

    public static class UserSleepFence extends AwarenessFence {
        private UserSleepFence() {
        }

        /**
         * fallAsleep and wakeUp share the type "UserSleepFence" and differ only in the action.
         */
        public static final AwarenessFence fallAsleep(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "fallAsleep");
            return build(fenceKey, "UserSleepFence", bundle, null, null);
        }

        public static final AwarenessFence wakeUp(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "wakeUp");
            return build(fenceKey, "UserSleepFence", bundle, null, null);
        }
    }

    public static class UserSwitchFence extends AwarenessFence {
        private UserSwitchFence() {
        }

        /**
         * switchToOwner is stored as a boolean beside action "userSwitch".
         */
        public static final AwarenessFence userSwitched(String fenceKey, boolean switchToOwner) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "userSwitch");
            bundle.putBoolean("switchToOwner", switchToOwner);
            return build(fenceKey, "UserSwitchFence", bundle, null, null);
        }
    }

    public static class UuidFence extends AwarenessFence {
        private UuidFence() {
        }

        /**
         * Writes the action "UuidFence" under the type of the same name.
         */
        public static final AwarenessFence uuidFence(String fenceKey) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "UuidFence");
            return build(fenceKey, "UuidFence", bundle, null, null);
        }
    }
}
