/*
 * Loads the list of subject domains by concatenating a database read with a remote request for the
 * first page of the fixed suggestion domain, and posts each resulting list to
 * subjectDomainsLiveData. The remote response supplies the ordered domains, and the one at
 * domainShowIndex is marked as selected. The same response is also written to the subject cache
 * under the suggestion code, so the first page of that domain is cached as a side effect. The
 * public entry point only delegates to loadSubjectDomains, which resets start to zero before each
 * load. Any error in the stream posts a FailureModel built with 0.
 */
package com.hihonor.tips.subject.viewmodel;

import android.accounts.NetworkErrorException;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import viewmodel.SearchViewModel;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.base.utils.ThreadPoolUtils;
import com.hihonor.tips.common.data.bean.SubjectsRespBean;
import com.hihonor.tips.common.data.entity.SubjectDomainEntity;
import com.hihonor.tips.common.data.repository.SubjectRepository;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.subject.viewmodel.model.SubjectDomainModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import log.Logger;

import app.schedulers.RxSchedulers;

public class SubjectViewModel extends SearchViewModel {
    private static final int START_BEGIN = 0;

    private static final int PAGE_SIZE = 10;

    /**
     * Used both as the domain of the remote request and as the cache key when the response is
     * stored.
     */
    private static final String INIT_DOMAIN_CODE = "suggestion";

    private final SubjectRepository repository = new SubjectRepository();

    private final MutableLiveData<List<SubjectDomainModel>> subjectDomainsLiveData = new MutableLiveData<>();

    /**
     * Reset to zero in loadSubjectDomains and not changed anywhere else in this class, so the
     * remote request always asks for offset zero.
     */
    private int start = START_BEGIN;

    public SubjectViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    public MutableLiveData<List<SubjectDomainModel>> getSubjectDomainsLiveData() {
        return subjectDomainsLiveData;
    }

    private void loadSubjectDomains() {
        start = START_BEGIN;
        Logger.infoFormat("loadSubjectDomains start:{}", start);
        // The database list, if any, is posted before the remote list, and observers get both one
        // after the other.
        autoRecyclerDisposable(Observable.concat(
                        subjectDomainsLocalDataObservable(),
                        subjectDomainsRemoteDataObservable()
                )
                .subscribeOn(ThreadPoolUtils.getScheduler())
                .subscribe(list -> {
                    Logger.info("loadSubjectDomains success");
                    getSubjectDomainsLiveData().postValue(list);
                }, throwable -> {
                    Logger.error("loadSubjectDomains failed");
                    // This catches remote errors, including the no-network error; database errors
                    // are already turned into completion.
                    getFailureLiveData().postValue(new FailureModel(0));
                }));
    }

    /**
     * Always returns true, so the filter that calls it passes every bean. The write runs in its
     * own subscription and only logs failures.
     */
    private boolean cacheSubjects(SubjectsRespBean bean) {
        Logger.info("cache subjects to db start");
        autoRecyclerDisposable(repository.setSubjectsToDb(bean, INIT_DOMAIN_CODE)
                .subscribeOn(RxSchedulers.io())
                .subscribe(b -> {
                    Logger.info("cache subjects to db success.");
                }, throwable -> {
                    Logger.error("cache subjects to db failed.");
                }));
        return true;
    }

    private Observable<List<SubjectDomainModel>> subjectDomainsLocalDataObservable() {
        return Observable.<List<SubjectDomainEntity>>create(emitter -> {
            Logger.info("loadSubjectDomains from db start");
            // This blocks until the database emits its first result.
            final List<SubjectDomainEntity> dbRespBean =
                    repository.getSubjectDomainsFromDb().subscribeOn(RxSchedulers.io()).blockingFirst();
            // A non-empty result emits and then completes, so the concatenated remote request
            // starts right after it.
            if (!CollectionUtils.isCollectionEmpty(dbRespBean)) {
                Logger.infoFormat("loadSubjectDomains from db success,list size:{}",
                        dbRespBean.size());
                emitter.onNext(dbRespBean);
                emitter.onComplete();
            } else {
                Logger.warn("loadSubjectDomains from db empty");
                emitter.onComplete();
            }
        })
                .map(dbRespBean -> {
                    final List<SubjectDomainModel> domainsBeanList = CollectionUtils.newArrayList();
                    if (!CollectionUtils.isCollectionEmpty(dbRespBean)) {
                        dbRespBean.forEach(bean -> {
                            domainsBeanList.add(
                                    new SubjectDomainModel(bean.getDomainName(), bean.getDomainCode(), bean.getIsDefaultSelect()));
                        });
                    }
                    return domainsBeanList;
                })
                .onErrorComplete(throwable -> {
                    Logger.error("load subjectDomains from db fail.");
                    return true;
                })
                .subscribeOn(RxSchedulers.io());
    }

    private Observable<List<SubjectDomainModel>> subjectDomainsRemoteDataObservable() {
        return Observable.<SubjectsRespBean>create(emitter -> {
                    if (!NetUtils.isNetworkConnected(getApplication())) {
                        Logger.error("loadSubjectDomains from remote ,but not net");
                        emitter.onError(new NetworkErrorException("subjectDomainsRemoteDataObservable no net exception"));
                        return;
                    }
                    Logger.info("loadSubjectDomains from remote start");
                    // Requests one page at offset start from the suggestion domain. Only its
                    // ordered domains and its use as a cache entry matter here.
                    autoRecyclerDisposable(repository.getSubjects(start, PAGE_SIZE, INIT_DOMAIN_CODE)
                            .subscribeOn(RxSchedulers.io())
                            .subscribe(bean -> {
                                Logger.info("loadSubjectDomains from remote success");
                                emitter.onNext(bean);
                                // Completes after the first bean, so only one response is used.
                                emitter.onComplete();
                            }, emitter::onError));
                })
                .filter(bean -> cacheSubjects(bean))
                .map(
                        bean -> {
                            final List<SubjectsRespBean.OrderedDomainsBean> domainsBeanList = bean.getOrderedDomains();
                            final int domainShowIndex = bean.getDomainShowIndex();
                            int imageSize = domainsBeanList.size();
                            final List<SubjectDomainModel> list = new ArrayList<>(imageSize);
                            SubjectsRespBean.OrderedDomainsBean domain;
                            // Null entries are skipped, but i still counts them, so
                            // domainShowIndex refers to positions in the server list. For example,
                            // an index of 2 with a null entry at 1 selects the third server entry,
                            // which becomes the second model.
                            for (int i = 0; i < imageSize; i++) {
                                domain = domainsBeanList.get(i);
                                if (domain != null) {
                                    list.add(new SubjectDomainModel(domain.getDomainName(), domain.getDomainCode(), i == domainShowIndex));
                                }
                            }
                            return list;
                        })
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 加载话题领域并缓存默认话题
     */
    public void loadSubjectDomainsAndCacheDefaultSubjects() {
        loadSubjectDomains();
    }


}
