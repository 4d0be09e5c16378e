package com.hihonor.tips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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
}
