package com.hihonor.tips.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.tips.Host;
import com.hihonor.tips.detail.CardPages;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.db.dao.DetailDaoFactory;
import com.hihonor.tips.detail.db.entity.CommentStateEntity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A group's card pages (/detail/activity/cardDetail) against the content-server stand-in; the app
 * reads the server address once, so this class has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.detail.ui")
public class CardDetailActivityTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = CardPages.launch();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        CardPages.close();
    }

    @Test
    public void groupOpensOnePagePerCardEachLoadingItsCard() throws Exception {
        CardDetailActivity activity = CardPages.openGroup("1");
        ViewPager2 pager = activity.findViewById(R.id.vp_cardDetail);
        assertTrue(Host.waitFor(() -> pager.getAdapter().getItemCount() == 3, 5000));
        assertEquals(cardUrl("SF-10000001_f001"), CardPages.loadedUrl(CardPages.page(activity, 0)));

        pager.setCurrentItem(1, false);
        assertEquals(cardUrl("SF-10000001_f002"), CardPages.loadedUrl(CardPages.page(activity, 1)));
    }

    @Test
    public void likeIsStoredForTheCard() throws Exception {
        CardDetailActivity activity = CardPages.openGroup("2");
        CardPages.loadedUrl(CardPages.page(activity, 0));
        CardPages.tap(activity.findViewById(R.id.cl_like));
        assertTrue(Host.waitFor(() -> DetailDaoFactory.getInstance().getCommentDao().getCommentState("SF-10000002_f001")
                .map(CommentStateEntity::getIsPraise).orElse(false), 5000));
    }

    private String cardUrl(String funNum) {
        return "http://127.0.0.1:" + server.getPort() + "/h5/card/" + funNum + ".html";
    }
}
