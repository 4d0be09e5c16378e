package app.push;

import static org.junit.Assert.assertTrue;

import com.hihonor.tips.Host;
import com.hihonor.tips.TipsApplication;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Start-up on a device of the region that has push: the app's start runs /push/provider/init,
 * which fetches the push token from the push stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushTokenFetcherTest.RegionCnApplication.class)
public class PushTokenFetcherTest {
    @AfterClass
    public static void clearRegion() {
        // Cleared after the class so later test classes in the same JVM start without the region.
        System.clearProperty("ro.product.locale.region");
    }

    @Test
    public void startUpFetchesThePushToken() throws Exception {
        try {
            // Start-up work is asynchronous, so the log is polled for up to 5 s. The router is
            // reset even when this fails.
            assertTrue(Host.waitFor(() -> ShadowLog.getLogs().stream()
                    .anyMatch(log -> "getPushToken success".equals(log.msg)), 5000));
        } finally {
            Host.resetRouter();
        }
    }

    /**
     * The app on a device whose region (read through the SystemPropertiesEx stand-in) has push
     */
    public static class RegionCnApplication extends TipsApplication {
        @Override
        public void onCreate() {
            // Must be set before super.onCreate, which reads the region during start-up.
            System.setProperty("ro.product.locale.region", "CN");
            super.onCreate();
        }
    }
}
