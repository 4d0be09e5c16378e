/*
 * Runs TipsGrsManager.init under different locales and values of the msc.sys.country property. It
 * then checks the resolved country, its source, validity and the addresses it returns.
 */
package com.hihonor.tips.common.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * GRS resolves the platform address from the app's settings for the device's country; an unknown
 * country takes the local region map, and without one it stays invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsGrsManagerTest {
    @After
    public void tearDown() {
        // Cleared so that the property set in the second test does not reach other tests.
        System.clearProperty("msc.sys.country");
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void theCountryOfTheLocaleResolvesThePlatformAddress() {
        // init reads the locale that the qualifiers set, so it is called inside each test.
        TipsGrsManager.init();

        assertEquals("US", TipsGrsManager.getGrsBaseInfo().getSerCountry());
        assertTrue(TipsGrsManager.isValidateCountryCode());
        // The platform address that the app's settings give for the US.
        assertEquals("http://127.0.0.1:18321/", TipsGrsManager.syncNetApiAddress());
        assertEquals("", TipsGrsManager.ayncCdnAddress().blockingFirst());
    }

    @Test
    @Config(qualifiers = "en")
    public void anUnknownCountryTakesTheRegionMapOrStaysInvalid() {
        TipsGrsManager.init();
        // The "en" locale carries no country, so the country code is invalid.
        assertFalse(TipsGrsManager.isValidateCountryCode());

        // The value "eu" is not a country itself. init is then expected to take DE from the local
        // region map.
        System.setProperty("msc.sys.country", "eu");
        // Called again so that init picks up the property that was just set.
        TipsGrsManager.init();
        assertEquals("DE", TipsGrsManager.getGrsBaseInfo().getSerCountry());
        assertEquals("LOCAL_MAP", TipsGrsManager.getGrsBaseInfo().getCountrySource());
        assertTrue(TipsGrsManager.isValidateCountryCode());
    }
}
