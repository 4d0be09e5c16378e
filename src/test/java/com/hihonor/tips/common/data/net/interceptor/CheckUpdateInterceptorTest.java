/*
 * Writes a ROM config file, points cust.cfg.roots at it, and runs launches and banner fetches
 * against the ContentServer from StandInServer.get(). The order matters. After the first launch
 * the fetch succeeds, and after a second launch it ends with the not-updated error. Touching
 * "banner" on the server changes nothing until the next launch, after which the fetch succeeds
 * again.
 */
package com.hihonor.tips.common.data.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hihonor.tips.Host;
import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.data.entity.BannerEntity;
import com.hihonor.tips.common.data.net.utils.OkHttpUtils;
import com.hihonor.tips.common.data.repository.BannerRepository;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.launch.ui.SplashActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Content sync against the content-server stand-in on a free port (a sandbox of its own): the ROM
 * config (through the HwCfgFilePolicy stand-in) goes with the calls, and each launch asks for the
 * update times, so cached data is fetched again only after its update time changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.common.data.net.interceptor")
public class CheckUpdateInterceptorTest {
    /**
     * Holds the config tree, and JUnit deletes the folder after the test.
     */
    @Rule
    public TemporaryFolder rom = new TemporaryFolder();

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Cleared so that later tests in the same JVM do not read this config root.
        System.clearProperty("cust.cfg.roots");
        Host.resetRouter();
    }

    @Test
    public void bannersAreFetchedAgainOnlyAfterTheirUpdateTimeChanged() throws Exception {
        File config = new File(rom.getRoot(), "hn_tips/defaultcontent/config.xml");
        config.getParentFile().mkdirs();
        // The tips_product value DEMO is later expected back as the first banner's product region.
        Files.writeString(config.toPath(), "<root><tips_product>DEMO</tips_product><magic_version>7.0</magic_version></root>");
        // Set before the server and the launch, so the app finds the config under this root.
        System.setProperty("cust.cfg.roots", rom.getRoot().getPath());
        ContentServer server = StandInServer.get();
        AuthorizationUtils.confirmStatement(true);
        BannerRepository banners = new BannerRepository();

        launch();
        List<BannerEntity> fetched = banners.fetchBanners().blockingFirst();
        assertEquals("DEMO", fetched.get(0).getProductRegion());

        launch();
        // The second launch asks for the update times again. The banner time is unchanged, so the
        // fetch ends with the not-updated error.
        assertTrue(OkHttpUtils.isResourceNotUpdate(error(banners)));

        server.touch("banner");
        // Touching on the server is not enough by itself, because the app still holds the update
        // times from the last launch.
        assertTrue(OkHttpUtils.isResourceNotUpdate(error(banners)));
        launch();
        // After a new launch, the fetch succeeds again with as many banners as the first time.
        assertEquals(fetched.size(), banners.fetchBanners().blockingFirst().size());
    }

    private static void launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // A launch counts as done once the splash finishes, within 5000 ms.
        assertTrue(Host.waitFor(splash::isFinishing, 5000));
    }

    private static Throwable error(BannerRepository banners) {
        Throwable[] error = new Throwable[1];
        // Keeps only the terminal error, and leaves null if the fetch completes normally.
        banners.fetchBanners().blockingSubscribe(value -> { }, e -> error[0] = e);
        return error[0];
    }
}
