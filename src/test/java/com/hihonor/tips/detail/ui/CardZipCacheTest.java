package com.hihonor.tips.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.hihonor.tips.Host;
import com.hihonor.tips.common.cache.HtmlZipCacheManager;
import com.hihonor.tips.common.component.service.ZipCacheIntentService;
import com.hihonor.tips.common.jsbridge.TipsJsBridge;
import com.hihonor.tips.detail.CardPages;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A card page's offline copy: the zip the stand-in serves over HTTPS. The cache keeps the app's
 * files folder of its first use, which stays one folder for the app but is a new one for each
 * test, so this test has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.common.cache")
public class CardZipCacheTest {
    @After
    public void tearDown() throws ReflectiveOperationException {
        CardPages.close();
    }

    @Test
    public void pageReadyOnWifiCachesItsZipAndTheNextVisitLoadsTheCachedCopy() throws Exception {
        ContentServer server = CardPages.launch();
        String online = "http://127.0.0.1:" + server.getPort() + "/h5/card/SF-10000001_f001.html";
        WebView page = CardPages.page(CardPages.openGroup("1"), 0);
        assertEquals(online, CardPages.loadedUrl(page));
        // The cache folder for this card, as the cache manager derives it from the card's number.
        File cached = new File(HtmlZipCacheManager.getInstance().getFunNumHtmlCacheDirPath("SF-10000001_f001"),
                "index.html");
        cacheWhenReady(page, cached);

        // The second visit loads the unpacked copy by its canonical path, so the expected address
        // uses it too.
        assertEquals("file://" + cached.getCanonicalPath(), CardPages.loadedUrl(CardPages.page(CardPages.openGroup("1"), 0)));

        // a copy of an earlier publication is not loaded, and the page ready caches the zip again
        HtmlZipCacheManager.getInstance().recordHtmlAging(cached.getParentFile(), 1L);
        // With the copy marked as an earlier publication, the page is loaded online again.
        page = CardPages.page(CardPages.openGroup("1"), 0);
        assertEquals(online, CardPages.loadedUrl(page));
        cacheWhenReady(page, cached);
        assertEquals("file://" + cached.getCanonicalPath(), CardPages.loadedUrl(CardPages.page(CardPages.openGroup("1"), 0)));
    }

    /** The page's script reports that it has set up; the zip download that this starts runs. */
    private static void cacheWhenReady(WebView page, File cached) throws InterruptedException {
        ((TipsJsBridge.NativeObject) shadowOf(page).getJavascriptInterface(TipsJsBridge.NATIVE_OBJECT_NAME))
                .invoke("{\"methodName\":\"onJsComplete\",\"args\":\"{}\",\"index\":\"\"}");
        // A one-element array lets the lambda hand back the service intent it finds.
        Intent[] service = new Intent[1];
        // The bridge call only records a service start; the service does not run until it is built
        // below.
        assertTrue(Host.waitFor(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null, 5000));
        // Deleted first, so the wait below is met by the new unpacked copy and not one left from
        // an earlier download.
        cached.delete();
        // Runs the service by hand, with no flags and start id 1.
        Robolectric.buildService(ZipCacheIntentService.class, service[0]).create().startCommand(0, 1);
        // the copy is unpacked, then its publish time recorded
        assertTrue(Host.waitFor(() -> cached.exists() && new File(cached.getParent(), "PublishTime.aging").exists(), 5000));
    }
}
