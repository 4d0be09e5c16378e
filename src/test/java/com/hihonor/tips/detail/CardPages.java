package com.hihonor.tips.detail;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hihonor.tips.Host;
import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.data.entity.GroupEntity;
import com.hihonor.tips.common.data.repository.GroupCardRepository;
import com.hihonor.tips.common.model.GroupModel;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.PackageUtils;
import com.hihonor.tips.detail.ui.CardDetailActivity;
import com.hihonor.tips.detail.ui.SingleCardFragment;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.time.Duration;

/**
 * Card pages as a user reaches them: the app started after consent on Wi-Fi, the device's tips
 * configuration in src/test/resources/cust, the content-server stand-in on a free port, and a group
 * opened as Home opens it.
 */
public final class CardPages {
    /**
     * Time of the last tap; the app drops taps that come too soon after the one before, also
     * across tests, whose clocks start again.
     */
    private static long lastTap;

    private CardPages() {
    }

    /**
     * Taps the view a second after the last tap
     */
    public static void tap(View view) {
        // Each tap lands one second after both the previous tap and the current clock. Example:
        // lastTap 6000 and a new test's clock at 2000 give lastTap 7000, so the clock moves on by
        // 5000.
        lastTap = Math.max(lastTap, SystemClock.uptimeMillis()) + 1000;
        // The difference is always at least 1000, so the clock only moves forward.
        ShadowSystemClock.advanceBy(Duration.ofMillis(lastTap - SystemClock.uptimeMillis()));
        view.performClick();
    }

    /**
     * A new launch of the app against the stand-in
     */
    public static ContentServer launch() throws Exception {
        // Must be set before anything in the launch reads the device configuration; close clears
        // it again.
        System.setProperty("cust.cfg.roots", new File("src/test/resources/cust").getAbsolutePath());
        ContentServer server = StandInServer.get();
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Makes the active network Wi-Fi, the condition under which the app fetches content.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Consent and a successful authorisation are set up front, so no consent page stands
        // between launch and the card pages.
        AuthorizationUtils.confirmStatement(true);
        UserAuthManager.setAuthSuccess(true);
        ConfigUtils.setLaunchTime(System.nanoTime());
        // as Home does on start: the groups from the server (the first call of a launch checks for
        // updates)
        new GroupCardRepository().fetchGroups().onErrorReturnItem(Collections.emptyList()).blockingFirst();
        // The fetch above turns an error into an empty list, so a launch still returns when the
        // server fails; openGroup then finds no group.
        return server;
    }

    /**
     * Ends the launch: the router forgets it and the device configuration goes, so later test
     * classes run without it; the package receiver goes too, so the next launch registers its own
     */
    public static void close() throws ReflectiveOperationException {
        System.clearProperty("cust.cfg.roots");
        Host.resetRouter();
        // The field is static, so it is read and cleared with a null target.
        Field receiver = PackageUtils.class.getDeclaredField("appReceiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
    }

    /**
     * Opens the group with this number as Home does (a tap on it)
     */
    public static CardDetailActivity openGroup(String groupNum) throws InterruptedException {
        // get() throws NoSuchElementException when no stored group has this number, for instance
        // after a failed fetch in launch.
        GroupEntity group = new GroupCardRepository().getGroupsFromDb().blockingFirst().stream()
                .filter(entity -> groupNum.equals(entity.getGroupNum())).findFirst().get();
        JumpBundle bundle = JumpBundle.newBuilder().put("group", new GroupModel(group)).from("12").build();
        // The route only starts an intent; the activity is built from that intent below, so it
        // receives the jump bundle.
        ARouter.getInstance().build("/detail/activity/cardDetail").withObject("jumpBundle", bundle).navigation();
        return Robolectric.buildActivity(CardDetailActivity.class, Host.nextStarted()).setup().get();
    }

    /**
     * The web view of the page at the position, once the page is there
     */
    public static WebView page(CardDetailActivity activity, int position) throws InterruptedException {
        // Pages are tagged "f" plus their item id, as ViewPager2's fragment adapter tags them. The
        // wait's result is ignored, so a page that never appears fails as a null fragment on the
        // next line.
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null, 5000);
        SingleCardFragment fragment = (SingleCardFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + position);
        return fragment.getTipsWebView().getInnerWebView();
    }

    /**
     * The address the web view loads, once it loads one
     */
    public static String loadedUrl(WebView webView) throws InterruptedException {
        // The wait's result is ignored; with no load within five seconds this returns null.
        Host.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null, 5000);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
