package search;

import androidx.annotation.Nullable;

import com.hihonor.tips.common.cache.SearchCache;
import com.hihonor.tips.common.data.bean.HotTopicsRespBean;
import com.hihonor.tips.common.data.bean.RecommendKeywordsRespBean;
import com.hihonor.tips.common.data.bean.SearchResultReqBean;
import com.hihonor.tips.common.data.bean.SearchResultRespBean;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.utils.DeviceUtils;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * Search data: hot topics and recommended keywords (kept in SearchCache per document language),
 * and search results fetched page by page.
 */
public class SearchRepository {
    private static ApiService getApi() {
        // Looked up on each call.
        return RetrofitClient.getClient().getApi(ApiService.class);
    }

    /**
     * Recommended keywords, from the cache when it holds them for the current language.
     *
     * @return observable of the keywords
     */
    public Observable<RecommendKeywordsRespBean> getRecommendKeywords() {
        // orElseGet builds the request only on a cache miss. Each fetched response is cached as it
        // passes, before the subscriber sees it.
        return SearchCache.getRecommendKeywordsRespBean().map(Observable::just)
                .orElseGet(() -> getApi().getSearchRecommendKeywords().toObservable()
                        .doOnNext(SearchCache::putRecommendKeywordsRespBean));
    }

    /**
     * Hot topics, from the cache when it holds them for the current language.
     *
     * @return observable of the hot topics
     */
    public Observable<HotTopicsRespBean> getHotTopics() {
        // Cached the same way as the keywords.
        return SearchCache.getHotTopicsRespBean().map(Observable::just)
                .orElseGet(() -> getApi().getSearchHotTopics().toObservable()
                        .doOnNext(SearchCache::putHotTopicsRespBean));
    }

    /**
     * One page of search results.
     *
     * @param keyword    search word
     * @param onlyDevice only results for the given devices
     * @param devices    device ids, may be null
     * @param start      offset of the page
     * @param size       page size
     * @return observable of the page
     */
    public Observable<SearchResultRespBean> search(String keyword, boolean onlyDevice, @Nullable List<String> devices,
            int start, int size) {
        // Sends the phone model along with the query. Results are never cached.
        return getApi().getSearchResult(new SearchResultReqBean(onlyDevice, keyword, DeviceUtils.getPhoneModel(),
                start, size, devices));
    }
}
