package com.hihonor.tips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.common.gd.MultiDbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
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
        // These are the permissions requested in the manifest, granted all at once as an install
        // would.
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /**
     * Runs the main looper, its clock going on with the real one (so posted delays and frames come),
     * until the condition holds or the time is up.
     *
     * @return whether the condition holds
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each round advances the main looper's clock by 20 ms and then sleeps 20 ms of real
            // time, so both clocks move together. The condition is checked at least once, even
            // with a timeout of zero, and waitFor(() -> false, n) simply runs the app for n ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
     * Waits up to 5 s for the next activity the app starts
     *
     * @return its intent, or null when none comes
     */
    public static Intent nextStarted() throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return started[0];
    }

    /**
     * The request a tap on a link in a page makes
     */
    public static WebResourceRequest linkTap(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                // The request comes as a user's main-frame GET with a gesture, not a redirect or a
                // subresource load.
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    /**
     * ARouter keeps its tables and the first Application for the whole JVM; this drops them so the
     * next Application starts it again (ARouter allows that in debug mode only), and makes the next
     * route wait until the interceptors are set up again.
     */
    public static void resetRouter() throws ReflectiveOperationException {
        // destroy is refused outside debug mode, so openDebug must come first.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        Field interceptorHasInit = InterceptorServiceImpl.class.getDeclaredField("interceptorHasInit");
        interceptorHasInit.setAccessible(true);
        // The field is static, hence the null target. Setting it to false makes the next route
        // wait for the interceptors again.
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
     * Puts the device on a working Wi-Fi network (or takes it off when not), and tells the
     * network callbacks so.
     */
    public static void setWifi(boolean isOn) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // When off, the capabilities stay empty: no transport, no internet, not validated.
        if (isOn) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        Network network = connectivity.getActiveNetwork();
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        // The same network object is used for both steps, so callbacks see the network whose
        // capabilities were just set.
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onCapabilitiesChanged(network, capabilities));
    }
}
