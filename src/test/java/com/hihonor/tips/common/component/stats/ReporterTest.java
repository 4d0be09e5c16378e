/*
 * Launches SplashActivity after consent, then reads the events collected by the HiViewEx and
 * HiAnalytics classes. The start event is found by its id in HiViewEx.getReports. The test then
 * makes a repository call and polls the HnMagicManual analytics instance until the matching
 * network event appears.
 */
package com.hihonor.tips.common.component.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hihonor.android.app.HiViewEx;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.hianalytics.process.HiAnalyticsManager;
import com.hihonor.tips.Host;
import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.data.repository.ResourceRepository;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.launch.ui.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Optional;

/**
 * Events of a start after consent reach the analytics stand-ins: the entry through the on-device
 * recorder (HiViewEx), the network calls through the analytics instance, once it is set up from the
 * collector's address. The content-server stand-in runs on a free port (a sandbox of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.common.component.stats")
public class ReporterTest {
    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.resetRouter();
    }

    @Test
    public void startAndNetworkCallsAreReportedWithTheirFields() throws Exception {
        // Gets the shared ContentServer before any network class is used. The returned server is
        // not needed here.
        StandInServer.get();
        // Consent is recorded before the launch, so the splash runs on the after-consent path.
        AuthorizationUtils.confirmStatement(true);
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The test waits up to 5000 ms for the splash to finish, and reads its reports only after
        // that.
        assertTrue(Host.waitFor(splash::isFinishing, 5000));

        // Takes the first report with id 990180001, and orElseThrow turns a missing report into a
        // test failure.
        JSONObject enter = HiViewEx.getReports().stream().filter(event -> event.getId() == 990180001)
                .findFirst().orElseThrow(AssertionError::new).getContent();
        assertEquals("M", enter.getString("dev"));
        assertEquals("0", enter.getString("type"));
        // Only the first report's package is checked against the app's own.
        assertEquals(app.getPackageName(), HiViewEx.getReports().get(0).getPackageName());

        new ResourceRepository().getResourceByFunNum("SF-10000001_f001").blockingFirst();
        // The analytics event may be recorded after the call returns, so this polls for up to 5000
        // ms.
        assertTrue(Host.waitFor(() -> apiCall().isPresent(), 5000));
        // The successful call is expected to be reported with error_code "200", as a string.
        assertEquals("200", apiCall().get().params.get("error_code"));
    }

    /**
     * Empty until the HnMagicManual instance exists and holds an event 5001 for the
     * getResourceByFunNum interface. ofNullable covers an instance that has not been created yet.
     */
    private static Optional<HiAnalyticsInstance.Event> apiCall() {
        return Optional.ofNullable(HiAnalyticsManager.getInstanceByTag("HnMagicManual"))
                .flatMap(instance -> instance.getEvents().stream().filter(event -> "5001".equals(event.eventId)
                        && "/magic-tips-service/query/v1/getResourceByFunNum".equals(event.params.get("interface_name")))
                        .findFirst());
    }
}
