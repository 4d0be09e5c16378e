package com.hihonor.tips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.cards.GroupCardAdapter;

import com.hihonor.tips.common.utils.AuthorizationUtils;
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
 * privacy consent, Agree, the screens after it and a tip group's card pages, then the Featured tab, and saves a screenshot of each under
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
        // Started before anything in the app runs, and stopped in finally even when the walk
        // fails.
        ContentServer server = new ContentServer();
        server.start();
        try {
            walk();
        } finally {
            server.stop();
        }
    }

    /**
     * The Featured tab on a domestic device whose documents are in Chinese (the only one its
     * subjects come to)
     */
    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h780dp-xhdpi")
    public void featured() throws Exception {
        ContentServer server = new ContentServer();
        server.start();
        // Set before the activity is built so start-up sees the domestic region. Cleared in
        // finally so later runs do not inherit it.
        System.setProperty("ro.product.locale.region", "CN");
        try {
            Host.install();
            Host.setWifi(true);
            AuthorizationUtils.confirmStatement(true);
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            ((ViewGroup) home.findViewById(com.hihonor.tips.R.id.hbnvTabs)).getChildAt(1).performClick();
            // Runs the app for 3 s so the tab's content can load, then gives the main looper 1 s
            // more for layout and animations.
            Host.waitFor(() -> false, 3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shot(home, "7-featured");
        } finally {
            System.clearProperty("ro.product.locale.region");
            server.stop();
        }
    }

    private void walk() throws Exception {
        Host.install();
        Application app = RuntimeEnvironment.getApplication();
        // the phone is on Wi-Fi (More tips loads its page only on Wi-Fi or mobile data)
        Host.setWifi(true);
        // the device's tips configuration
        System.setProperty("cust.cfg.roots", new File("src/test/resources/cust").getAbsolutePath());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The welcome screen stays at least 600 ms (an RxJava timer): the harness holds that clock
        // so the screen can be seen, then lets the time pass.
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler, timers included, runs on this test clock until the handler
        // is reset.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shot(splash, "1-welcome");

        Host.waitFor(() -> {
            // Each round moves the clock 100 ms while waitFor idles the main looper, so the 600 ms
            // welcome timer passes after about six rounds.
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            return splash.isPrivacyPageShown();
        }, 5000);
        // Restores the default schedulers so later work runs in real time.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        shot(splash, "2-consent");
        TextView statement = splash.findViewById(R.id.tv_statement);
        ClickableSpan[] links = ((Spanned) statement.getText()).getSpans(0, statement.length(), ClickableSpan.class);
        // Each link opens an activity, and each one is captured before the next link is tapped.
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(statement);
            shotNext(app, "2-consent-link" + (i + 1));
        }

        splash.findViewById(R.id.btn_agree).performClick();
        Intent next = Host.nextStarted();
        // No started activity within 5 s gives the name "nothing", which fails to load as a class
        // and ends the walk with a message.
        String nextName = next == null ? "nothing" : next.getComponent().getClassName();
        Class<? extends Activity> nextClass;
        try {
            nextClass = Class.forName(nextName).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("After Agree the app opens " + nextName + ", which is not in the build yet.");
            return;
        }
        Activity activity = Robolectric.buildActivity(nextClass, next).setup().get();
        Host.waitFor(() -> false, 3000);
        shot(activity, "3-" + nextClass.getSimpleName());
        activity.findViewById(R.id.ll_ugContainer).performClick();
        shotNext(app, "4-more-tips");
        activity.findViewById(R.id.tv_opensource).performClick();
        shotNext(app, "5-open-source");

        // a tip group on Home (once the groups are there) opens its card pages
        RecyclerView groups = activity.findViewById(com.hihonor.tips.home.R.id.rv_cardItems);
        // Groups arrive asynchronously, so this waits up to 10 s for the first group to have a
        // number before tapping it.
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((GroupCardAdapter) groups.getAdapter()).getData().get(0).getGroupNum() != null;
        }, 10000);
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        shotNext(app, "6-card-pages");
    }

    /** Opens the activity the app asked for last, and saves its screenshot under name-ClassName. */
    private static void shotNext(Application app, String name) throws Exception {
        Intent next = Host.nextStarted();
        // Expects an activity to have been started within 5 s; a null intent throws here.
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(nextClass, next).setup().get();
        // Lets the new screen load for 2 s, then gives the main looper 1 s more before the
        // capture.
        Host.waitFor(() -> false, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shot(activity, name + "-" + nextClass.getSimpleName());
    }

    private static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/start when missing. A file with the same name is overwritten.
        SHOTS.mkdirs();
        File file = new File(SHOTS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
