/*
 * Opens LegalActivity for each legal page and checks which URL its web view loads, against a local
 * ContentServer. setUp installs Host, marks the device as provisioned, starts the server and
 * builds a caller activity. Each test starts LegalActivity through the caller and builds it from
 * the intent that was started. open waits until the inner WebView has a URL. fetch rewrites the
 * app's default port to the server's real port before it requests the page.
 */
package com.hihonor.tips.common.component.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.hihonor.tips.Host;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.widget.webview.TipsWebView;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class LegalActivityTest {
    /**
     * Port 0 lets the server pick a free port. fetch maps the app's URLs, which carry
     * DEFAULT_PORT, onto that port.
     */
    private final ContentServer server = new ContentServer(0);

    /**
     * The plain activity that the static start methods launch from, so that Robolectric records
     * the intents it starts.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        Host.install();
        // Provisioned by default, so pages use their normal addresses. One test sets 0 to get the
        // device-setup address.
        setProvisioned(1);
        server.start();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Stopped after each test so that the next setUp can start a fresh server.
        server.stop();
        Host.resetRouter();
    }

    @Test
    public void eachPageLoadsAnAddressTheStandInServes() throws Exception {
        // Pairs each start method with the heading its page must contain. Map.of has no fixed
        // iteration order, and every entry is checked on its own.
        Map<Consumer<Activity>, String> pages = Map.of(LegalActivity::startAgreement, "User Agreement",
                LegalActivity::startStatement, "Privacy Statement",
                LegalActivity::startOpenSrc, "Open Source Software Notices");
        for (Map.Entry<Consumer<Activity>, String> page : pages.entrySet()) {
            page.getKey().accept(caller);
            // getNextStartedActivity pops the intent that the start method just fired, so each
            // pass of the loop sees its own page.
            String url = loadedUrl(open(shadowOf(caller).getNextStartedActivity()));
            // The URL is used as the assertion message, so a failure shows which address was
            // loaded.
            assertTrue(url, fetch(url).contains("<h1>" + page.getValue() + "</h1>"));
        }
    }

    @Test
    public void privacyStatementActionOpensTheStatementAlsoDuringDeviceSetup() throws Exception {
        setProvisioned(0);
        Intent intent = new Intent("com.hihonor.tips.action.PRIVACY_STATEMENT").setPackage(caller.getPackageName());
        // The implicit action, limited to this package, must resolve to LegalActivity in the
        // manifest.
        assertEquals(LegalActivity.class.getName(),
                caller.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        String url = loadedUrl(open(intent));
        // With DEVICE_PROVISIONED at 0, the statement URL must contain /oobe/ and still serve the
        // Privacy Statement heading.
        assertTrue(url, url.contains("/oobe/") && fetch(url).contains("<h1>Privacy Statement</h1>"));
    }

    @Test
    public void serverLinksStayInThePageOthersGoToTheBrowser() throws Exception {
        LegalActivity.startStatement(caller);
        WebView webView = innerWebView(open(shadowOf(caller).getNextStartedActivity()));
        // the statement page's own links (stand-in data): the agreement beside it, and an outside page
        String agreement = webView.getUrl().replaceFirst("privacy-statement\\.htm.*", "terms.htm?version=1");
        // false means the WebView loads the link itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Host.linkTap(agreement)));
        // Nothing may have been started on the application for a link that stays in the page.
        assertNull(shadowOf(caller.getApplication()).getNextStartedActivity());

        String outside = "https://www.example.com/data-protection";
        // true means the client took the link over, and it is expected to fire a view intent for
        // it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Host.linkTap(outside)));
        Intent browser = shadowOf(caller.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
    }

    /** 1: a set-up phone; 0: during device setup (OOBE), where the statement has its own address. */
    private static void setProvisioned(int value) {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, value);
    }

    private LegalActivity open(Intent intent) throws InterruptedException {
        LegalActivity activity = Robolectric.buildActivity(LegalActivity.class, intent).setup().get();
        // Loading may finish later, so this waits up to 2000 ms for a URL. The result of waitFor
        // is ignored, and the callers' asserts catch a timeout.
        Host.waitFor(() -> innerWebView(activity).getUrl() != null, 2000);
        return activity;
    }

    private static WebView innerWebView(LegalActivity activity) {
        // TipsWebView wraps the real WebView, and the Robolectric shadow observes that inner
        // WebView.
        return ((TipsWebView) activity.findViewById(R.id.tips_webview)).getInnerWebView();
    }

    private static String loadedUrl(LegalActivity activity) {
        // The last URL passed to loadUrl, as recorded by the WebView shadow.
        return shadowOf(innerWebView(activity)).getLastLoadedUrl();
    }

    /** The page at the url, from the stand-in on its free port. */
    private String fetch(String url) throws IOException {
        // Any ":" + DEFAULT_PORT + "/" in the URL is swapped for the server's actual port. A URL
        // without that exact text is fetched unchanged.
        URL standIn = new URL(url.replace(":" + ContentServer.DEFAULT_PORT + "/", ":" + server.getPort() + "/"));
        HttpURLConnection connection = (HttpURLConnection) standIn.openConnection();
        // Any status other than 200 fails the test, with the requested URL as the message.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The whole body is decoded as UTF-8, and try-with-resources closes the stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

}
