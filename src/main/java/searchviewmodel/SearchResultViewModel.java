package searchviewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.model.FailureModel;

import java.util.List;

import app.schedulers.RxSchedulers;

import log.Logger;

import search.SearchRepository;

import searchmodel.SearchResult;

/**
 * Search results of one result tab, a page of PAGE_SIZE at a time from the given offset.
 */
public class SearchResultViewModel extends BaseViewModel {
    /**
     * Page size; SearchResultListFragment treats a shorter page as the last one.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Failure code SearchResultListFragment handles for a failed search.
     */
    private static final int FAILURE_SEARCH = 51;

    private final SearchRepository searchRepository = new SearchRepository();

    private final MutableLiveData<SearchResult> searchResultLiveData = new MutableLiveData<>();

    public SearchResultViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    public MutableLiveData<SearchResult> getSearchResultLiveData() {
        return searchResultLiveData;
    }

    /**
     * Asks for the page of results that starts at loadedCount.
     *
     * @param keyword     search word
     * @param onlyDevice  only results for the given devices
     * @param devices     device ids, may be null
     * @param loadedCount results already shown, the offset of the page
     */
    public void search(String keyword, boolean onlyDevice, List<String> devices, int loadedCount) {
        // The offset is the count already shown: after 40 results the next page covers 40 to 59.
        autoRecyclerDisposable(searchRepository.search(keyword, onlyDevice, devices, loadedCount, PAGE_SIZE)
                .map(respBean -> new SearchResult(keyword, loadedCount, respBean.getResults()))
                .subscribeOn(RxSchedulers.io())
                .subscribe(searchResultLiveData::postValue, throwable -> {
                    // Any error ends the request. The failure code is posted for the list to
                    // handle.
                    Logger.warn("search fetch exception");
                    getFailureLiveData().postValue(new FailureModel(FAILURE_SEARCH));
                }));
    }
}
