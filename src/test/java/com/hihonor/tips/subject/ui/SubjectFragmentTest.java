package com.hihonor.tips.subject.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.tips.Host;
import com.hihonor.tips.HomePageActivity;
import com.hihonor.tips.StandIn;
import com.hihonor.tips.common.gd.CommonDbHelper;
import com.hihonor.tips.subject.R;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The subjects come only on a domestic device whose documents are in Chinese (SubjectRepository):
 * the device here is one (region CN, Chinese locale); the stand-in answers in its own language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SubjectFragmentTest {
    private static final String REGION = "ro.product.locale.region";

    private ContentServer server;

    @BeforeClass
    public static void domesticDevice() {
        // Set once for the whole class, before any activity starts, so the app reads its region as
        // CN; it is cleared afterwards so later test classes do not see it.
        System.setProperty(REGION, "CN");
    }

    @AfterClass
    public static void anyDevice() {
        System.clearProperty(REGION);
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh install, empty databases and a new server, so no state carries
        // over between tests.
        server = StandIn.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        StandIn.stop(server);
    }

    @Test
    public void showsTheDomainsAsSubTabsAndPagesTheSubjectsWhenScrolledToTheEnd() throws Exception {
        HomePageActivity home = startFeatured();
        // Index 1 is Photography and index 2 is the domain the empty-page test expects to have no
        // subjects.
        assertTrue(Host.waitFor(() -> subTabs(home).getSubTabCount() == 3, 10000));
        assertEquals("Photography", String.valueOf(subTabs(home).getSubTabAt(1).getText()));

        RecyclerView photography = photography(home);
        // Ten subjects from the first page plus one extra adapter item.
        assertTrue(Host.waitFor(() -> photography.getAdapter().getItemCount() == 10 + 1, 10000));
        List<Integer> inserted = new ArrayList<>();
        // Registered only after the first page has loaded, so it records only the insertions that
        // paging causes.
        photography.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(List.of(positionStart, itemCount));
            }
        });
        dragToTheEnd(photography);
        assertTrue(Host.waitFor(() -> photography.getAdapter().getItemCount() == 11 + 1, 10000));
        // One insertion of one item at position 10, which is right after the first page's ten
        // items.
        assertEquals(List.of(10, 1), inserted);
    }

    /**
     * The first page kept from the last visit shows at once; the server's first page then takes its
     * place, once, though the list is dragged to its end while it comes, and paging goes on after it.
     */
    @Test
    public void theCachedFirstPageIsShownThenReplacedByTheServersOwn() throws Exception {
        RecyclerView lastVisit = photography(startFeatured());
        assertTrue(Host.waitFor(() -> lastVisit.getAdapter().getItemCount() == 10 + 1, 10000));
        SQLiteDatabase db = new CommonDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues stale = new ContentValues();
        stale.put("TITLE", "Stale");
        // Retried until all ten photography rows have been written, then those rows are retitled
        // "Stale" so the page read back from the database can be told apart.
        assertTrue(Host.waitFor(() -> db.update("SUBJECT_ENTITY", stale, "DOMAIN_CODE = ?",
                new String[] {"photography"}) == 10, 5000));
        Host.clearDatabases();
        // Completes itself with null after ten seconds, so a blocked request cannot hang the test
        // if the explicit complete below is never reached.
        CompletableFuture<Void> answer = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        StandIn.intercept(chain -> {
            // Only the photography request waits, so the sub-tabs still load while that domain's
            // server page is held back.
            if ("photography".equals(chain.request().url().queryParameter("domainCode"))) {
                answer.join();
            }
            return chain.proceed(chain.request());
        });

        RecyclerView list = photography(startFeatured());
        SubjectAdapter adapter = (SubjectAdapter) list.getAdapter();
        assertTrue(Host.waitFor(() -> adapter.getItemCount() == 10 + 1
                && "Stale".equals(adapter.getSubjectItemModels().get(0).getTitle()), 10000));
        // Dragging while the server page is still pending must not cause a second first page or an
        // early extra page.
        dragToTheEnd(list);
        answer.complete(null);
        assertTrue(Host.waitFor(() -> adapter.getItemCount() == 10 + 1 && "Portraits with a blurred background"
                .equals(adapter.getSubjectItemModels().get(0).getTitle()), 10000));
        // Paging must still work after the replacement: one more subject, making eleven plus the
        // extra item.
        dragToTheEnd(list);
        assertTrue(Host.waitFor(() -> adapter.getItemCount() == 11 + 1, 10000));
    }

    @Test
    public void anEmptyDomainShowsAnEmptyPage() throws Exception {
        HomePageActivity home = startFeatured();
        assertTrue(Host.waitFor(() -> subTabs(home).getSubTabCount() == 3, 10000));
        subTabs(home).setSubTabSelected(2);
        assertTrue(Host.waitFor(() -> page(home, 2).findViewById(R.id.rv_items) != null, 5000));
        View games = page(home, 2);
        // A two-second pause whose result is ignored, so that any late load would have time to
        // change the page before the checks.
        Host.waitFor(() -> false, 2000);
        // Only the extra item, with no subjects, while the loading, no-network and error views all
        // stay hidden.
        assertEquals(1, ((RecyclerView) games.findViewById(R.id.rv_items)).getAdapter().getItemCount());
        assertEquals(View.GONE, games.findViewById(R.id.fl_loading).getVisibility());
        assertEquals(View.GONE, games.findViewById(R.id.tips_no_net).getVisibility());
        assertEquals(View.GONE, games.findViewById(R.id.load_error).getVisibility());
    }

    private static HomePageActivity startFeatured() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((android.view.ViewGroup) home.findViewById(com.hihonor.tips.R.id.hbnvTabs)).getChildAt(1).performClick();
        return home;
    }

    /** The Photography page's list, once its tab is chosen. */
    private static RecyclerView photography(HomePageActivity home) throws InterruptedException {
        assertTrue(Host.waitFor(() -> subTabs(home).getSubTabCount() == 3, 10000));
        subTabs(home).setSubTabSelected(1);
        assertTrue(Host.waitFor(() -> page(home, 1).findViewById(R.id.rv_items) != null, 5000));
        return page(home, 1).findViewById(R.id.rv_items);
    }

    private static HwSubTabWidget subTabs(HomePageActivity home) {
        HwSubTabWidget subTabs = home.findViewById(R.id.hnsubtab_widget);
        // Returns an empty widget until the real one exists, so polled conditions read zero tabs
        // instead of throwing.
        return subTabs == null ? new HwSubTabWidget(home) : subTabs;
    }

    /** The view of the domain's page, once it has one. */
    private static View page(HomePageActivity home, int position) {
        Fragment featured = home.getSupportFragmentManager().findFragmentByTag("tab_featured");
        // Falls back to a new, empty View, so findViewById returns null until the fragment for
        // that position has a view.
        return featured.getChildFragmentManager().getFragments().stream()
                .filter(it -> it instanceof SubjectListFragment && it.getView() != null
                        && it.getArguments().getInt("position") == position)
                .map(Fragment::getView).findFirst().orElse(new View(home));
    }

    /** Near the end of the list, a finger moving it up to its end. */
    private static void dragToTheEnd(RecyclerView list) throws InterruptedException {
        // Jumps near the end and pauses 200 ms so layout settles before the drag starts from the
        // middle of the list.
        list.scrollToPosition(6);
        Host.waitFor(() -> false, 200);
        drag(list);
    }

    /** A finger moving up the list, to its end. */
    private static void drag(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 40 px every 10 ms, so the finger travels 800 px up over 200 ms, then
        // lifts at 220 ms.
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y - 800, 0));
    }

}
