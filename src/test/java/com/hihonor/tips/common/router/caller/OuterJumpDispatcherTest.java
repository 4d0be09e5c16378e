/*
 * Starts SplashActivity with intents that other apps would send, and checks which activity it
 * starts next. setUp gets the ContentServer, waits for the resource type mapping and then confirms
 * consent. Each test builds the splash, waits for it to finish and takes the next started intent
 * from Host.
 */
package com.hihonor.tips.common.router.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.hihonor.tips.Host;
import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.TipsRouter;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.launch.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Launches from other apps after consent, with the content-server stand-in on a free port giving
 * the resource type mapping. The app reads the server address once, when its network classes
 * load, so this class has a sandbox of its own (instrumentedPackages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.common.router.caller")
public class OuterJumpDispatcherTest {
    @Before
    public void setUp() throws Exception {
        StandInServer.get();
        boolean[] fetched = new boolean[1];
        ResourceManager.getInstance().fetchResourceTypeMapping(() -> fetched[0] = true);
        // setUp fails if the mapping callback has not run within 5000 ms.
        assertTrue(Host.waitFor(() -> fetched[0], 5000));
        AuthorizationUtils.confirmStatement(true);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.resetRouter();
    }

    @Test
    public void deepLinkOpensItsResource() throws Exception {
        // The funNum query parameter names the resource to open.
        Intent started = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tips://hihonor?funNum=SJ-000501")));
        assertEquals("com.hihonor.tips.detail.ui.DetailActivity", started.getComponent().getClassName());
        // The jumpBundle extra carries the bundle as JSON, and must hold this funNum.
        assertTrue(started.getStringExtra("jumpBundle").contains("\"funNum\":\"SJ-000501\""));
    }

    @Test
    public void deepLinkWithMalformedIdOpensTheIndexInstead() throws Exception {
        // "SJ-5O1" has a letter O among its digits and differs in form from SJ-000501, so it goes
        // to the index.
        Intent started = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tips://hihonor?funNum=SJ-5O1")));
        assertEquals(TipsRouter.INDEX_ACTIVITY, started.getComponent().getClassName());
    }

    @Test
    public void viewTipsOpensTheIndex() throws Exception {
        // The action alone, with no data or extras, opens the index.
        Intent started = launch(new Intent("com.hihonor.tips.ACTION_VIEW_TIPS"));
        assertEquals(TipsRouter.INDEX_ACTIVITY, started.getComponent().getClassName());
    }

    @Test
    public void globalSearchOpensSearchWithItsWord() throws Exception {
        // The searchWord extra must reach the search page inside its jump bundle.
        Intent started = launch(new Intent("com.hihonor.android.tips.GLOBAL_SEARCH_MORE").putExtra("searchWord", "battery"));
        assertEquals("com.hihonor.tips.search.ui.SearchActivity", started.getComponent().getClassName());
        assertTrue(started.getStringExtra("jumpBundle").contains("\"searchWord\":\"battery\""));
    }

    private Intent launch(Intent intent) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash finishes after it starts the next page, within 5000 ms.
        assertTrue(Host.waitFor(splash::isFinishing, 5000));
        return Host.nextStarted();
    }
}
