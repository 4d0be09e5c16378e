/*
 * Tests SearchResultViewModel paging. page() runs search("e") from a given loaded count on a fresh
 * view model and waits for its LiveData to hold a result. It then checks that the result starts at
 * that count and returns its items, so the test can check the page sizes for 0, 20 and 22 loaded.
 */
package searchviewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.tips.Host;
import com.hihonor.tips.StandIn;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import searchmodel.SearchResult;

/**
 * Load-more asks for the page after the results already shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultViewModelTest {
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
    public void pagesOfTwentyFromTheLoadedCount() throws Exception {
        // "e" is in 22 of the stand-in's tips
        assertEquals(20, page(0).size());
        // From 20 loaded, 2 of the 22 matches remain.
        assertEquals(2, page(20).size());
        // Once all 22 are loaded, the next page is empty.
        assertTrue(page(22).isEmpty());
    }

    private List<?> page(int loadedCount) throws InterruptedException {
        // A fresh view model each call means the non-null wait cannot pass on a value left from an
        // earlier page.
        SearchResultViewModel viewModel = new SearchResultViewModel(RuntimeEnvironment.getApplication());
        viewModel.search("e", false, null, loadedCount);
        assertTrue(Host.waitFor(() -> viewModel.getSearchResultLiveData().getValue() != null, 5000));
        SearchResult result = viewModel.getSearchResultLiveData().getValue();
        // The result's start must equal the count already loaded.
        assertEquals(loadedCount, result.getStart());
        return result.getItems();
    }
}
