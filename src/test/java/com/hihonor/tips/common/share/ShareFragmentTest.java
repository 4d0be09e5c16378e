package com.hihonor.tips.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.tips.Host;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.viewmodel.ShareViewModel;
import com.hihonor.tips.detail.CardPages;
import com.hihonor.tips.detail.ui.CardDetailActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The share popup of a card page on a domestic device, with one other app that takes shared text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.detail.ui")
public class ShareFragmentTest {
    /**
     * The only extra app registered here, so the send intent inside the chooser must resolve to
     * exactly this component.
     */
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Share");

    private ContentServer server;

    private CardDetailActivity card;

    private RecyclerView platforms;

    @Before
    public void setUp() throws Exception {
        server = CardPages.launch();
        // A system property outlives the test, so it is set before the card opens and cleared
        // again in tearDown.
        System.setProperty("ro.product.locale.region", "CN");
        IntentFilter sendText = new IntentFilter(Intent.ACTION_SEND);
        sendText.addCategory(Intent.CATEGORY_DEFAULT);
        sendText.addDataType("text/plain");
        // The package manager resolves an ACTION_SEND text/plain target only when both the
        // activity and its filter are present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(NOTES);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(NOTES, sendText);

        card = CardPages.openGroup("1");
        // Waits for the first page to load an address before the share icon is checked.
        CardPages.loadedUrl(CardPages.page(card, 0));
        assertTrue(card.findViewById(R.id.iv_share).isShown());
        // tap, not performClick, places the click a second after any earlier tap, so the app does
        // not drop it as too soon.
        CardPages.tap(card.findViewById(R.id.iv_share));
        // Runs queued main-looper work over a simulated second so the popup fragment can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        platforms = card.findViewById(R.id.rv_share);
        // Waits for a holder at adapter position 2, so both tests can click positions 0 and 2
        // without getting a null holder.
        assertTrue(Host.waitFor(() -> platforms.isShown() && platforms.findViewHolderForAdapterPosition(2) != null, 5000));
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        System.clearProperty("ro.product.locale.region");
        CardPages.close();
    }

    @Test
    public void moreHandsTheCardWithItsShortLinkToTheChooser() throws Exception {
        ShareFragment share = (ShareFragment) card.getSupportFragmentManager().findFragmentByTag("share");
        // Waits for the short link to reach the fragment's view model, because the shared text
        // checked below ends with it.
        assertTrue(Host.waitFor(() -> new ViewModelProvider(share).get(ShareViewModel.class).getShareUrlLiveData()
                .getValue() != null, 5000));
        platforms.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(NOTES, send.getComponent());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("Connect to Wi-Fi\\s+http://127\\.0\\.0\\.1:" + server.getPort() + "/s/\\w+"));
    }

    @Test
    public void weChatSaysItIsNotInstalled() {
        // No WeChat package is registered with the shadow package manager, so the entry at
        // position 0 answers with a toast instead of starting an activity.
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }
}
