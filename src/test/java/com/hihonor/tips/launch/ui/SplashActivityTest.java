/*
 * Robolectric tests of SplashActivity's consent flow. The first launch shows the privacy page.
 * Agreeing finishes the splash, goes on to the index activity and is remembered for later
 * launches, while cancelling finishes it with consent still unconfirmed. A route asked for before
 * consent lands on the splash and is started once the user agrees. Host.install runs before each
 * test and Host.resetRouter after it, and start() builds each activity and waits for it to settle
 * before any assertion.
 */
package com.hihonor.tips.launch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.Host;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.launch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Robolectric's application, used by launcher() to get the package's launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.install();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.resetRouter();
    }

    @Test
    public void firstStartAsksForConsent() throws Exception {
        assertTrue(start(launcher()).isPrivacyPageShown());
    }

    @Test
    public void agreeGoesOnAndIsRememberedForTheNextStart() throws Exception {
        SplashActivity splash = start(launcher());
        // Clicking agree records the consent and finishes the splash, so the next intent Host saw
        // started should be the index activity.
        splash.findViewById(R.id.btn_agree).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(TipsRouter.INDEX_ACTIVITY, nextStartedActivity());

        // A second launch in the same test finds the consent stored by the first click, so it
        // skips the privacy page and goes straight to the index activity.
        SplashActivity again = start(launcher());
        assertFalse(again.isPrivacyPageShown());
        assertEquals(TipsRouter.INDEX_ACTIVITY, nextStartedActivity());
    }

    @Test
    public void cancelClosesTheApp() throws Exception {
        SplashActivity splash = start(launcher());
        splash.findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Cancel finishes the splash without confirming, so the consent check stays false.
        assertFalse(AuthorizationUtils.isConfirmStatementOrDemoVersion());
    }

    @Test
    public void routeAskedForBeforeConsentIsHeldThenResumed() throws Exception {
        // Before consent, navigating to the search route starts SplashActivity instead of the
        // search page.
        ARouter.getInstance().build("/search/activity/search").navigation();
        Intent started = Host.nextStarted();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        start(started).findViewById(R.id.btn_agree).performClick();
        // After agreeing, the held search route is resumed and its activity is started.
        assertEquals("com.hihonor.tips.search.ui.SearchActivity", nextStartedActivity());
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private SplashActivity start(Intent intent) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Waits up to 5000 ms for either settled state; the result is ignored, so a timeout shows
        // up only in the caller's later assertions.
        Host.waitFor(() -> splash.isPrivacyPageShown() || splash.isFinishing(), 5000);
        return splash;
    }

    private String nextStartedActivity() throws InterruptedException {
        Intent started = Host.nextStarted();
        // A null intent from Host.nextStarted gives null here, so assertEquals fails instead of
        // throwing a NullPointerException.
        return started == null ? null : started.getComponent().getClassName();
    }
}
