package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.data.bean.RecommendKeywordsRespBean;

import java.security.SecureRandom;
import java.util.List;

import app.schedulers.RxSchedulers;

import log.Logger;

import search.SearchRepository;

/**
 * The search pages' view model: the recommended keyword shown as the search hint. Home, Featured
 * and the search page share it (HomeViewModel and SubjectViewModel extend it).
 */
public class SearchViewModel extends BaseViewModel {
    @NonNull
    private final SearchRepository searchRepository = new SearchRepository();

    @NonNull
    private final MutableLiveData<String> recommendKeywordsLiveData = new MutableLiveData<>();

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    private static String randomRecommendKeyword(@NonNull RecommendKeywordsRespBean recommendKeywordsRespBean) {
        List<String> keywords = recommendKeywordsRespBean.getResults();
        // An empty or missing list gives an empty string, so the hint is blank and never null.
        if (CollectionUtils.isCollectionEmpty(keywords)) {
            return StringUtils.emptyString();
        }
        // nextInt(size) picks an index from 0 to size - 1. With 3 keywords, each one is shown
        // about a third of the time.
        return keywords.get(new SecureRandom().nextInt(keywords.size()));
    }

    @NonNull
    public MutableLiveData<String> getRecommendKeywordsLiveData() {
        return recommendKeywordsLiveData;
    }

    /**
     * Fetches the recommended keywords and posts one of them, picked at random.
     */
    public void getSearchRecommendKeywords() {
        // Each call fetches again. A failure logs a warning and keeps the current hint.
        autoRecyclerDisposable(searchRepository.getRecommendKeywords()
                .map(SearchViewModel::randomRecommendKeyword)
                .subscribeOn(RxSchedulers.io())
                .subscribe(recommendKeywordsLiveData::postValue,
                        throwable -> Logger.warn("search recommend keywords fetch exception")));
    }
}
