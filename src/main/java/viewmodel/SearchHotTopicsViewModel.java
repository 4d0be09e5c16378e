/*
 * Holds the two lists the search start page observes. Hot topics come from SearchRepository on the
 * io scheduler and arrive off the main thread, so they go out with postValue. A failed fetch only
 * logs and leaves the last list in place. History is read and written through SearchCache
 * synchronously with setValue, so those methods must run on the main thread.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.cache.SearchCache;
import com.hihonor.tips.common.data.bean.HotTopicsRespBean;

import java.util.List;

import app.schedulers.RxSchedulers;

import log.Logger;

import search.SearchRepository;

/**
 * The search start page: hot topics from the server and the search history kept on the device.
 */
public class SearchHotTopicsViewModel extends BaseViewModel {
    private final SearchRepository searchRepository = new SearchRepository();

    private final MutableLiveData<List<HotTopicsRespBean.HotTopicsBean>> hotTopicsLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<String>> searchHistoryLiveData = new MutableLiveData<>();

    public SearchHotTopicsViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    public MutableLiveData<List<HotTopicsRespBean.HotTopicsBean>> getHotTopicsLiveData() {
        return hotTopicsLiveData;
    }

    @NonNull
    public MutableLiveData<List<String>> getSearchHistoryLiveData() {
        return searchHistoryLiveData;
    }

    public void loadHotTopics() {
        // Hands the subscription to BaseViewModel through autoRecyclerDisposable rather than
        // keeping it here.
        autoRecyclerDisposable(searchRepository.getHotTopics()
                .map(HotTopicsRespBean::getHotTopics)
                .subscribeOn(RxSchedulers.io())
                .subscribe(hotTopicsLiveData::postValue,
                        throwable -> Logger.warn("search hot topics fetch exception")));
    }

    public void loadSearchHistory() {
        searchHistoryLiveData.setValue(SearchCache.getSearchHistory());
    }

    /**
     * Writes to the cache only, without touching searchHistoryLiveData, so loadSearchHistory must
     * run again before the new keyword is shown.
     */
    public void addSearchHistory(String keyword) {
        SearchCache.addSearchHistory(keyword);
    }

    public void clearSearchHistory() {
        SearchCache.clearSearchHistory();
        // Sets null rather than an empty list, so observers must treat null as no history.
        searchHistoryLiveData.setValue(null);
    }
}
