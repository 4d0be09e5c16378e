/*
 * Resolves the in-car and "me" init providers through ARouter, checks that each is an instance of
 * its own class, and checks that a device card provider is present. It then asks the in-car router
 * service to start its consent page. With no in-car activity alive, the started intent must name
 * SplashActivity and keep the action it was given. tearDown resets the router so later classes get
 * a fresh one.
 */
package com.hihonor.tips.hicar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.Host;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.router.service.HiCarRouterService;
import com.hihonor.tips.launch.ui.SplashActivity;
import com.hihonor.tips.me.MeInitService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-car and "me" modules as the router finds them, and the in-car consent page on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class HiCarRouterServiceImplTest {
    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.resetRouter();
    }

    @Test
    public void modulesResolveAndTheCarConsentOpensOnThePhone() throws Exception {
        assertTrue(ARouter.getInstance().build("/hicar/provider/init").navigation() instanceof HiCarInitService);
        assertTrue(ARouter.getInstance().build("/me/provider/init").navigation() instanceof MeInitService);
        assertTrue(ProviderRouter.getDeviceCardProvider().isPresent());

        HiCarRouterService service = ARouter.getInstance().navigation(HiCarRouterService.class);
        // Nothing in this test starts the in-car activity, so the service must report it as not
        // alive.
        assertFalse(service.isHiCarActivityAlive());
        service.startPrivacyActivity("hihonor.intent.action.HICAR");
        Intent started = Host.nextStarted();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hihonor.intent.action.HICAR", started.getAction());
    }
}
