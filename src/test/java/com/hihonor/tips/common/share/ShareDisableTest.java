package com.hihonor.tips.common.share;

import static org.junit.Assert.assertFalse;

import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.R;
import com.hihonor.tips.detail.CardPages;
import com.hihonor.tips.detail.ui.CardDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The server turns sharing off (shareDisable among its update times); a stand-in of its own, as the
 * switch stays on for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.common.share")
public class ShareDisableTest {
    @After
    public void tearDown() throws ReflectiveOperationException {
        // Card pages opened here are closed so they do not carry into later tests.
        CardPages.close();
    }

    @Test
    public void shareDisableHidesTheShareButton() throws Exception {
        // Touched before launch, so the first update-times answer already contains shareDisable.
        StandInServer.get().touch("shareDisable");
        CardPages.launch();
        CardDetailActivity card = CardPages.openGroup("1");
        // The share button must not be shown once sharing is off.
        assertFalse(card.findViewById(R.id.iv_share).isShown());
    }
}
