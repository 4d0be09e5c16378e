/*
 * Calls TipsRouter.jumpByFunNum with numbers of each resource type and checks which page opens.
 * setUp turns on ARouter debug, gets the ContentServer, marks the network as Wi-Fi and confirms
 * consent. It then waits up to 10 s for ResourceManager to fetch the type mapping that
 * getResourceType reads. open reports either the activity that was started or, for a route whose
 * page is not in the app, the path named in ARouter's debug toast.
 */
package com.hihonor.tips.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.Host;
import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.common.widget.webview.TipsWebView;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.ui.DetailActivity;
import com.hihonor.tips.detail.ui.ManualActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * jumpByFunNum sends each resource type of the content-server stand-in to its page, and a number
 * of no type to the index. The stand-in runs on a free port, so the class has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.common.router")
public class TipsRouterTest {
    /**
     * ARouter's debug notice for a route whose page is not in the app yet
     */
    private static final Pattern LOST_ROUTE = Pattern.compile("Path = \\[(.*?)]");

    /**
     * The context that jumps start from. Started activities are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set by opened() to the last intent it popped, so that tests can build the opened activity
     * from it.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        // Debug mode: a route whose page is not in the app yet is shown in a notice.
        ARouter.openDebug();
        StandInServer.get();
        // The network is Wi-Fi, which the detail page asks for before loading.
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Adds the Wi-Fi transport to the capabilities of the active network.
        shadowOf(manager.getNetworkCapabilities(manager.getActiveNetwork())).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        AuthorizationUtils.confirmStatement(true);
        boolean[] fetched = new boolean[1];
        // The callback sets a one-element array, because a lambda cannot assign a local variable.
        ResourceManager.getInstance().fetchResourceTypeMapping(() -> fetched[0] = true);
        // setUp fails if the mapping callback has not run within 10000 ms.
        assertTrue(Host.waitFor(() -> fetched[0], 10000));
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.resetRouter();
    }

    @Test
    public void eachTypeOpensItsPage() throws Exception {
        // Each check accepts either the route path or the activity class name.
        assertOpens("SF-10000001_f001", TipsRouter.PATH_CARD_DETAIL, "com.hihonor.tips.detail.ui.CardDetailActivity");
        assertOpens("ug-home", TipsRouter.PATH_MANUAL, "com.hihonor.tips.detail.ui.ManualActivity");
        assertOpens("BN-000001", TipsRouter.PATH_DETAIL, "com.hihonor.tips.detail.ui.DetailActivity");
        assertOpens("SJ-000001", TipsRouter.PATH_DETAIL, "com.hihonor.tips.detail.ui.DetailActivity");
    }

    @Test
    public void sectionNumberOpensTheManualPage() throws Exception {
        // UG-000002 must be typed "ugsection" in the fetched mapping before its route is checked.
        assertEquals("ugsection", ResourceManager.getInstance().getResourceType("UG-000002"));
        assertEquals(ManualActivity.class.getName(), open("UG-000002"));
        // Builds the manual page from the intent that the router started, which opened() saved in
        // started.
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, started).setup().get();
        WebView page = ((TipsWebView) manual.findViewById(R.id.wv_manualHome)).getInnerWebView();
        // The expected URL is built on the server's real port, since the port is free-chosen.
        String ugUrl = "http://127.0.0.1:" + StandInServer.get().getPort() + "/h5/ug/home.html";
        assertTrue(Host.waitFor(() -> ugUrl.equals(page.getUrl()), 5000));
    }

    @Test
    public void detailPageShowsTheResource() throws Exception {
        assertEquals(DetailActivity.class.getName(), open("BN-000001"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        TipsWebView page = detail.findViewById(R.id.twv_detail);
        String[] loaded = new String[1];
        // Assigns inside the condition so that the last loaded URL is kept for the next assert and
        // its message.
        assertTrue(Host.waitFor(() -> (loaded[0] = shadowOf(page.getInnerWebView()).getLastLoadedUrl()) != null, 5000));
        // The detail page must load an HTML page named after the resource number.
        assertTrue(loaded[0], loaded[0].endsWith("BN-000001.html"));
    }

    @Test
    public void invalidNumberOpensTheIndex() throws Exception {
        // XX-1 is typed "invalid", and the router sends that type to the index.
        assertEquals("invalid", ResourceManager.getInstance().getResourceType("XX-1"));
        assertEquals(TipsRouter.INDEX_ACTIVITY, open("XX-1"));
        // A null number also goes to the index.
        assertEquals(TipsRouter.INDEX_ACTIVITY, open(null));
    }

    private void assertOpens(String funNum, String path, String activity) throws InterruptedException {
        String opened = open(funNum);
        // The message names the number and what it opened.
        assertTrue(funNum + " opened " + opened, path.equals(opened) || activity.equals(opened));
    }

    /**
     * The activity started, or the route asked for when its page is not in the app yet
     */
    private String open(String funNum) throws InterruptedException {
        // Clears earlier toasts so that a stale route notice is not read as the result of this
        // jump.
        ShadowToast.reset();
        TipsRouter.getInstance().jumpByFunNum(app, JumpBundle.newBuilder().funNum(funNum).build());
        String[] opened = new String[1];
        // Polls up to 5000 ms. On a timeout, opened[0] stays null and the caller's assert fails.
        Host.waitFor(() -> (opened[0] = opened()) != null, 5000);
        return opened[0];
    }

    private String opened() {
        // Pops the next started intent, or null if nothing was started.
        started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            return started.getComponent().getClassName();
        }
        // String.valueOf turns a missing toast into "null", which the pattern does not match.
        Matcher lost = LOST_ROUTE.matcher(String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Group 1 is the text inside the brackets, so "Path = [/a/b]" gives "/a/b".
        return lost.find() ? lost.group(1) : null;
    }
}
