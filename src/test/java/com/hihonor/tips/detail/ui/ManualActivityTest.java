package com.hihonor.tips.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.Host;
import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.common.widget.toolbar.LabelSearchToolbar;
import com.hihonor.tips.common.widget.webview.TipsWebView;
import com.hihonor.tips.detail.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * "More tips" (/detail/activity/manual) against the content-server stand-in, on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.detail.jsbridge")
public class ManualActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        Host.install();
        server = StandInServer.get();
        Host.setWifi(true);
        AuthorizationUtils.confirmStatement(true);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.resetRouter();
    }

    @Test
    public void loadsTheUgPageSearchesAndOpensALinkedTip() throws Exception {
        // as Home's "More tips" entry opens it when its banner has no address
        ARouter.getInstance().build("/detail/activity/manual")
                .withObject("jumpBundle", JumpBundle.newBuilder().from("12").type(1001).caller("na").build())
                .navigation();
        // navigation() only records the start. Host.nextStarted returns that intent, and the
        // activity is built and set up from it.
        ManualActivity activity = Robolectric.buildActivity(ManualActivity.class, Host.nextStarted()).setup().get();
        WebView page = ((TipsWebView) activity.findViewById(R.id.wv_manualHome)).getInnerWebView();
        String ugUrl = "http://127.0.0.1:" + server.getPort() + "/h5/ug/home.html";
        // Polled because the page address is set after setup returns.
        assertTrue(Host.waitFor(() -> ugUrl.equals(page.getUrl()), 5000));

        LabelSearchToolbar toolbar = activity.findViewById(R.id.mtb_manualSearchToolbar);
        toolbar.findViewById(R.id.iv_clickGoSearch).performClick();
        assertTrue(activity.isSearchShowing() && activity.findViewById(R.id.fl_manualSearchContainer).isShown());
        // Back must close the search first: the activity stays open, and both the search flag and
        // the container end up hidden.
        activity.onBackPressed();
        assertFalse(activity.isSearchShowing() || activity.findViewById(R.id.fl_manualSearchContainer).isShown());

        // the page is shown, then the user taps the link of a tip (the stand-in's ug page links)
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Sends the client the start and commit callbacks a real load would fire, since
        // Robolectric's web view does not load pages itself.
        client.onPageStarted(page, ugUrl, null);
        client.onPageCommitVisible(page, ugUrl);
        // A half-second pause, since the condition never holds. It lets work started by those
        // callbacks run before the link tap.
        Host.waitFor(() -> false, 500);
        String tipUrl = "http://127.0.0.1:" + server.getPort() + "/h5/card/SF-10000001_f001.html?funNum=SF-10000001_f001";
        // true means the client handled the link itself instead of letting the web view follow it.
        // The address repeats funNum as a query parameter.
        assertTrue(client.shouldOverrideUrlLoading(page, Host.linkTap(tipUrl)));
        Intent detail = Host.nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tip page must load tipUrl exactly, including its query.
        DetailActivity opened = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        WebView tipPage = ((TipsWebView) opened.findViewById(R.id.twv_detail)).getInnerWebView();
        assertTrue(Host.waitFor(() -> tipUrl.equals(tipPage.getUrl()), 5000));
    }

}
