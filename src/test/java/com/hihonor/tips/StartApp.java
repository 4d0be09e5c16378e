package com.hihonor.tips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.cards.GroupCardAdapter;

import com.hihonor.tips.detail.ui.CardDetailActivity;
import com.hihonor.tips.launch.R;
import com.hihonor.tips.launch.ui.SplashActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/**
 * The start command (README): runs the app from its launcher under Robolectric with the content
 * server stand-in (stubs/contentserver) running, walks welcome,
 * privacy consent, Agree, the screen after it and a tip group's card pages, and saves a screenshot of each under
 * target/start/. Not a test: its name keeps it out of the default test run. Run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class StartApp {
    private static final File SHOTS = new File("target/start");

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.resetRouter();
    }

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer();
        server.start();
        try {
            walk();
        } finally {
            server.stop();
        }
    }

    private void walk() throws Exception {
        Host.install();
        Application app = RuntimeEnvironment.getApplication();
        // the device: its tips configuration and a working Wi-Fi network
        System.setProperty("cust.cfg.roots", new File("src/test/resources/cust").getAbsolutePath());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The welcome screen stays at least 600 ms (an RxJava timer): the harness holds that clock
        // so the screen can be seen, then lets the time pass.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shot(splash, "1-welcome");

        Host.waitFor(() -> {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            return splash.isPrivacyPageShown();
        }, 5000);
        RxJavaPlugins.setComputationSchedulerHandler(null);
        shot(splash, "2-consent");

        splash.findViewById(R.id.btn_agree).performClick();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        String nextName = next[0] == null ? "nothing" : next[0].getComponent().getClassName();
        Class<? extends Activity> nextClass;
        try {
            nextClass = Class.forName(nextName).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("After Agree the app opens " + nextName + ", which is not in the build yet.");
            return;
        }
        Activity activity = Robolectric.buildActivity(nextClass, next[0]).setup().get();
        Host.waitFor(() -> false, 3000);
        shot(activity, "3-" + nextClass.getSimpleName());

        // a tip group on Home opens its card pages
        RecyclerView groups = activity.findViewById(com.hihonor.tips.home.R.id.rv_cardItems);
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return groups != null && ((GroupCardAdapter) groups.getAdapter()).getData().get(0).getGroupNum() != null;
        }, 10000);
        if (groups != null && groups.findViewHolderForAdapterPosition(0) != null) {
            groups.findViewHolderForAdapterPosition(0).itemView.performClick();
            Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
            Activity cards = Robolectric.buildActivity(CardDetailActivity.class, next[0]).setup().get();
            Host.waitFor(() -> false, 3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shot(cards, "4-CardDetailActivity");
        }
    }

    private static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SHOTS.mkdirs();
        File file = new File(SHOTS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
