package com.hihonor.tips.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.hihonor.tips.Host;
import com.hihonor.tips.common.jsbridge.TipsJsBridge;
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
import org.robolectric.RuntimeEnvironment;

import java.util.List;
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
        // Group 1 must have three cards. The count is polled because the adapter fills only after
        // the groups load.
        assertTrue(Host.waitFor(() -> pager.getAdapter().getItemCount() == 3, 5000));
        assertEquals(cardUrl("SF-10000001_f001"), CardPages.loadedUrl(CardPages.page(activity, 0)));

        // Passing false switches pages at once, so page 1's fragment is created without waiting
        // for a scroll animation.
        pager.setCurrentItem(1, false);
        assertEquals(cardUrl("SF-10000001_f002"), CardPages.loadedUrl(CardPages.page(activity, 1)));
    }

    @Test
    public void likeIsStoredForTheCard() throws Exception {
        CardDetailActivity activity = CardPages.openGroup("2");
        CardPages.loadedUrl(CardPages.page(activity, 0));
        // Uses tap so the click lands a second after any earlier tap and the like is not dropped.
        CardPages.tap(activity.findViewById(R.id.cl_like));
        // A missing state row counts as not liked, so the wait times out rather than throwing.
        assertTrue(Host.waitFor(() -> DetailDaoFactory.getInstance().getCommentDao().getCommentState("SF-10000002_f001")
                .map(CommentStateEntity::getIsPraise).orElse(false), 5000));
    }

    @Test
    public void tryItFollowsItsAppBeingInstalledAndRemoved() throws Exception {
        CardDetailActivity activity = CardPages.openGroup("3");
        WebView page = CardPages.page(activity, 0);
        CardPages.loadedUrl(page);
        // the page names its "try it" intent, which opens a camera app that is not installed
        JsonObject call = new JsonObject();
        // The bridge takes a JSON string with methodName and args, and args is itself a JSON
        // string, which is why the inner object is escaped.
        call.addProperty("methodName", "setIntent");
        call.addProperty("args", "{\"intentNum\":\"INT-000003\"}");
        ((TipsJsBridge.NativeObject) shadowOf(page).getJavascriptInterface("nativeSdk")).invoke(call.toString());
        // found among the server's intents and stored, then told to the page
        assertTrue(Host.waitFor(() -> !DetailDaoFactory.getInstance().getIntentDao().getIntent(List.of("INT-000003")).isEmpty(), 5000));
        // A fixed half-second pause, since the condition never holds. It lets the page be told
        // about the stored intent before the button is checked as hidden.
        Host.waitFor(() -> false, 500);
        View tryIt = activity.findViewById(R.id.tv_experience_now);
        assertFalse(tryIt.isShown());

        Application app = RuntimeEnvironment.getApplication();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        IntentFilter filter = new IntentFilter("android.media.action.STILL_IMAGE_CAMERA");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity and its STILL_IMAGE_CAMERA filter make the intent resolvable. The broadcast
        // below is what makes the app check again.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // The package receiver reacts to this broadcast. CardPages.close clears that receiver so
        // each launch registers its own.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.camera")));
        assertTrue(Host.waitFor(tryIt::isShown, 5000));

        // The package is removed before the broadcast, so when the app checks again the intent no
        // longer resolves.
        shadowOf(app.getPackageManager()).removePackage("com.example.camera");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.camera")));
        assertTrue(Host.waitFor(() -> !tryIt.isShown(), 5000));
    }

    private String cardUrl(String funNum) {
        return "http://127.0.0.1:" + server.getPort() + "/h5/card/" + funNum + ".html";
    }
}
