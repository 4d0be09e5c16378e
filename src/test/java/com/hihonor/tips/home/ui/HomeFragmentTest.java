/*
 * Starts HomePageActivity against the server that StandIn starts before each test and stops after
 * it, and checks what Home shows and starts. With the server up, Home shows a first group titled
 * "Get started", three cards and the battery banner. After the server stops, a new Home still
 * shows the same title and banner. With Wi-Fi off, the no-network view is visible. A tap on a
 * group or on the shown banner starts another activity. The helpers read the title and banner text
 * straight from the views, getting null or "null" while nothing is shown yet.
 */
package com.hihonor.tips.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.tips.Host;
import com.hihonor.tips.HomePageActivity;
import com.hihonor.tips.StandIn;
import com.hihonor.tips.detail.ui.CardDetailActivity;
import com.hihonor.tips.home.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        StandIn.stop(server);
    }

    @Test
    public void showsTheStandInsBannersAndGroupsThenTheCachedOnesWithoutIt() throws Exception {
        HomePageActivity home = startHome();
        assertTrue(Host.waitFor(() -> "Get started".equals(firstGroupTitle(home)), 10000));
        // Checked only after the first title shows, by which point the adapter has been filled.
        assertEquals(3, cards(home).getAdapter().getItemCount());
        // The current banner text is also the failure message, so a failure shows which banner was
        // up.
        assertTrue(currentBannerText(home), Host.waitFor(() -> "Make the most of your battery".equals(currentBannerText(home)), 5000));

        // The server is stopped before the second Home starts, so that Home cannot fetch from it.
        server.stop();
        HomePageActivity again = startHome();
        assertTrue(Host.waitFor(() -> "Get started".equals(firstGroupTitle(again)), 10000));
        assertTrue(Host.waitFor(() -> "Make the most of your battery".equals(currentBannerText(again)), 5000));
    }

    @Test
    public void withTheNetworkOffTheNoNetworkViewShows() throws Exception {
        // Wi-Fi is off before Home starts, so Home's first network check already sees no network.
        Host.setWifi(false);
        HomePageActivity home = startHome();
        // A fixed one-second pause, since the condition never holds. It gives Home time to settle
        // before visibility is read.
        Host.waitFor(() -> false, 1000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_noNet).getVisibility());
    }

    @Test
    public void tappingAGroupAsksForTheCardDetailRoute() throws Exception {
        HomePageActivity home = startHome();
        assertTrue(Host.waitFor(() -> "Get started".equals(firstGroupTitle(home)), 10000));
        // The first laid-out row is the same one firstGroupTitle reads.
        cards(home).getChildAt(0).performClick();
        assertEquals(CardDetailActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappingTheShownBannerOpensItsTip() throws Exception {
        HomePageActivity home = startHome();
        assertTrue(Host.waitFor(() -> "Make the most of your battery".equals(currentBannerText(home)), 10000));
        // The banner's first child is its ViewPager2, and the pager's first child is its inner
        // RecyclerView. The holder at the current item is the banner on screen.
        ViewPager2 pager = (ViewPager2) ((ViewGroup) home.findViewById(R.id.tips_banner)).getChildAt(0);
        // Home drops a tap that comes too soon after the last one, also one of an earlier test
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        // Only checks that some activity was started, not which one.
        assertNotNull(Host.nextStarted());
    }

    private static HomePageActivity startHome() {
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    private static RecyclerView cards(HomePageActivity home) {
        return home.findViewById(R.id.rv_cardItems);
    }

    private static String firstGroupTitle(HomePageActivity home) {
        View first = cards(home).getChildAt(0);
        // Returns null while no row is laid out yet, so waitFor keeps polling instead of throwing.
        return first == null ? null : String.valueOf(((TextView) first.findViewById(R.id.title)).getText());
    }

    private static String currentBannerText(HomePageActivity home) {
        return String.valueOf(home.findViewById(R.id.tips_banner).getContentDescription());
    }
}
