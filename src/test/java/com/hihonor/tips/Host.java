package com.hihonor.tips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.common.gd.MultiDbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the device does for the app under Robolectric: grants its permissions, runs the main
 * thread while background work (RxJava timers, ARouter's interceptor thread) goes on, and clears
 * the router between runs.
 */
public final class Host {
    private Host() {
    }

    /**
     * Grants the permissions the manifest asks for, as installing the app does.
     */
    public static void install() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /**
     * Runs the main looper until the condition holds or the time is up.
     *
     * @return whether the condition holds
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * ARouter keeps its tables and the first Application for the whole JVM; this drops them so the
     * next Application starts it again (ARouter allows that in debug mode only), and makes the next
     * route wait until the interceptors are set up again.
     */
    public static void resetRouter() throws ReflectiveOperationException {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        Field interceptorHasInit = InterceptorServiceImpl.class.getDeclaredField("interceptorHasInit");
        interceptorHasInit.setAccessible(true);
        interceptorHasInit.setBoolean(null, false);
    }

    /**
     * A new process opens the databases again: drops the sessions kept from the last run, whose
     * files Robolectric has removed.
     */
    public static void clearDatabases() throws ReflectiveOperationException {
        Field sessions = MultiDbManager.class.getDeclaredField("daoSessionMap");
        sessions.setAccessible(true);
        ((Map<?, ?>) sessions.get(null)).clear();
    }

    /**
     * Puts the device on a working Wi-Fi network (or takes it off when not).
     */
    public static void setWifi(boolean isOn) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (isOn) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }
}
