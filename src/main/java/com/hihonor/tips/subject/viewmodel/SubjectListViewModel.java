/*
 * Pages subject items for one domain code into LiveData that observers read on the main thread.
 * loadSubjects concatenates a database observable and a remote observable. The database one emits
 * only when start is zero and the cache has rows, and records that in sHasLocalData, which the
 * remote step then reads to set the start-remote flag. The remote step caches a first-page
 * response, converts the items, advances start by the batch size, and raises the all-loaded flag
 * when a batch is short or has no list. isLoading makes any call made while a load is open return
 * at once, and clear resets the offset, the guard and the LiveData so the next load begins at the
 * first page.
 */
package com.hihonor.tips.subject.viewmodel;

import android.accounts.NetworkErrorException;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.net.NetApiInfo;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.NetUtils;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.data.bean.SubjectsRespBean;
import com.hihonor.tips.common.data.entity.SubjectEntity;
import com.hihonor.tips.common.data.repository.SubjectRepository;
import com.hihonor.tips.common.model.LoadDataFailureModel;
import com.hihonor.tips.subject.viewmodel.model.SubjectItemModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import log.Logger;

import app.schedulers.RxSchedulers;

/**
 * Loads subject pages for one domain code. A first page may come from the database; the first page
 * is then fetched remotely in its place, and every later page is appended to the list.
 */
public class SubjectListViewModel extends BaseViewModel {
    private static final int START_BEGIN = 0;

    /**
     * A remote batch with fewer items than this marks the list as fully loaded.
     */
    public static final int PAGE_SIZE = 10;

    private final SubjectRepository repository = new SubjectRepository();

    private final MutableLiveData<List<SubjectItemModel>> subjectItemsLiveData = new MutableLiveData<>();

    /**
     * Posted true when the server returns no list or fewer than PAGE_SIZE items; clear sets it
     * back to false.
     */
    private final MutableLiveData<Boolean> subjectItemsAllLoadCompleteLiveData = new MutableLiveData<>();

    /**
     * Posted true when a remote request starts while sHasLocalData is false, meaning no cached
     * first page was shown. It is posted false when local data was present and after each remote
     * batch is mapped.
     */
    private final MutableLiveData<Boolean> subjectStartRemoteDataLiveData = new MutableLiveData<>();

    /**
     * Held from the start of loadSubjects until the combined stream completes or fails.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Written only by the database map step and read by the remote step of a later stage in the
     * same concat; clear does not reset it.
     */
    private final AtomicBoolean sHasLocalData = new AtomicBoolean(false);

    /**
     * Offset of the next page to request. It is advanced by the size of every remote batch; a
     * database batch is the cached first page, so it leaves the offset at zero.
     */
    private volatile int start = START_BEGIN;

    public SubjectListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Emits at most one list: the cached subjects when start is zero and the cache has rows,
     * otherwise it only completes. Database errors are turned into completion, so the remote
     * request that follows in concat still runs.
     */
    private Observable<List<SubjectItemModel>> subjectsLocalDataObservable(final String domainCode) {
        return Observable.<List<SubjectEntity>>create(emitter -> {
            Logger.info("loadSubjects from db start");
            if (start == START_BEGIN) {
                // This blocking read runs inside create, which runs on the io scheduler given by
                // subscribeOn below.
                final List<SubjectEntity> list = repository.getSubjectsFromDb(domainCode).blockingFirst();
                if (!CollectionUtils.isCollectionEmpty(list)) {
                    Logger.infoFormat("loadSubjects from db success,list size:{}", list.size());
                    emitter.onNext(list);
                    emitter.onComplete();
                    return;
                }
            }
            Logger.info("loadSubjectDomains from db empty");
            emitter.onComplete();
        })
                .map(dbRespBean -> {
                    Logger.info("loadSubjectDomains from db empty");
                    final List<SubjectItemModel> itemModelList = CollectionUtils.newArrayList();
                    for (SubjectEntity entity : dbRespBean) {
                        itemModelList.add(new SubjectItemModel(entity));
                    }
                    // Only non-empty lists reach this map, so every database batch shown records
                    // true here.
                    sHasLocalData.set(!itemModelList.isEmpty());
                    return itemModelList;
                })
                .onErrorComplete(throwable -> {
                    Logger.error("load subjects from db fail.");
                    return true;
                })
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Without a network it emits an error before any request, which ends the concat and reaches
     * the error handler in loadSubjects.
     */
    private Observable<List<SubjectItemModel>> subjectsRemoteDataObservable(final String domainCode) {
        return Observable.<SubjectsRespBean>create(emitter -> {
            Logger.info("loadSubjects from remote start");
            if (!NetUtils.isNetworkConnected(getApplication())) {
                emitter.onError(new NetworkErrorException("subjectsRemoteDataObservable no net exception"));
                return;
            }
            // The flag tells observers whether a remote load begins over an empty screen (true) or
            // over cached data (false).
            if (sHasLocalData.get()) {
                getSubjectStartRemoteDataLiveData().postValue(false);
            } else {
                getSubjectStartRemoteDataLiveData().postValue(true);
            }
            Logger.infoFormat("loadSubjects ----remote---start={}, size={}, domainCode={}", start, PAGE_SIZE, domainCode);
            // The inner request forwards each bean, error and completion to the outer emitter, so
            // this observable ends when the repository call ends.
            autoRecyclerDisposable(repository.getSubjects(start,
                    PAGE_SIZE, domainCode)
                    .subscribeOn(RxSchedulers.io())
                    .subscribe(bean -> {
                        Logger.info("loadSubjects from remote success");
                        emitter.onNext(bean);
                    }, emitter::onError, emitter::onComplete));
        })
                .filter(bean -> {
                    // The filter only adds a side effect and passes every bean. At offset zero the
                    // response is written to the cache for this domain code in a separate
                    // subscription, so a failed write is only logged and does not stop the batch.
                    if (start == START_BEGIN) {
                        Logger.info("cache subjects to db start");
                        autoRecyclerDisposable(repository.setSubjectsToDb(bean, domainCode)
                                .subscribeOn(RxSchedulers.io())
                                .subscribe(b -> {
                                    Logger.info("cache subjects to db success.");
                                }, throwable -> {
                                    Logger.error("cache subjects to db failed.");
                                }));
                    }
                    return true;
                })
                .map(bean -> {
                    List<SubjectsRespBean.SubjectsBean> beanList = bean.getSubjects();
                    List<SubjectItemModel> itemModelList = CollectionUtils.newArrayList();
                    // A missing list marks loading complete, emits an empty batch and leaves start
                    // unchanged.
                    if (beanList == null) {
                        subjectItemsAllLoadCompleteLiveData.postValue(true);
                        return itemModelList;
                    }

                    // For example, 7 items when start is 20 set the all-loaded flag, and start
                    // becomes 27 below.
                    if (beanList.size() < PAGE_SIZE) {
                        subjectItemsAllLoadCompleteLiveData.postValue(true);
                    }

                    for (SubjectsRespBean.SubjectsBean subjectsBean : beanList) {
                        itemModelList.add(new SubjectItemModel(subjectsBean));
                    }
                    // The offset grows by the number of items received, so a full page taken at 10
                    // moves it to 20.
                    start += itemModelList.size();
                    Logger.infoFormat("loadSubjects---start={},size={},domainCode={}", start,
                            itemModelList.size(), domainCode);
                    subjectStartRemoteDataLiveData.postValue(false);
                    return itemModelList;
                });
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void clear() {
        start = START_BEGIN;
        isLoading.set(false);
        if (subjectItemsLiveData.getValue() != null) {
            subjectItemsLiveData.setValue(null);
        }
        subjectItemsAllLoadCompleteLiveData.setValue(false);
        subjectStartRemoteDataLiveData.setValue(false);
    }

    /**
     * Sets the offset for the next load directly; any non-zero value also makes the database step
     * skip its read.
     */
    public void setSubjectLoadStart(int position) {
        start = position;
    }

    public int getStart() {
        return start;
    }

    @NonNull
    public MutableLiveData<Boolean> getSubjectStartRemoteDataLiveData() {
        return subjectStartRemoteDataLiveData;
    }

    @NonNull
    public MutableLiveData<List<SubjectItemModel>> getSubjectItemsLiveData() {
        return subjectItemsLiveData;
    }

    @NonNull
    public MutableLiveData<Boolean> getSubjectItemsAllLoadCompleteLiveData() {
        return subjectItemsAllLoadCompleteLiveData;
    }

    /**
     * 加载话题
     *
     * @param domainCode domainCode
     */
    public void loadSubjects(final String domainCode) {
        // 若上次加载未完成则直接返回
        if (isLoading.getAndSet(true)) {
            // A call made while a load is running is dropped, not queued.
            return;
        }

        Logger.infoFormat("loadSubjects start={}, domainCode={},", start, domainCode);
        // Local then remote in order, so the database batch reaches observers before the remote
        // batch. Only the remote batch shifts start, so the remote request for a first page that
        // the database showed still asks for offset zero and refreshes the cache.
        autoRecyclerDisposable(Observable.concat(
                        subjectsLocalDataObservable(domainCode),
                        subjectsRemoteDataObservable(domainCode)
                )
                .filter(it -> {
                    // This filter only logs and passes every batch.
                    Logger.infoFormat("loadSubjects----start={},--size={},domainCode={}", start, it.size(), domainCode);
                    return true;
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    Logger.info("loadSubjects success");
                    // Each value holds only the current batch, whether from the database or the
                    // remote request, not the accumulated list.
                    getSubjectItemsLiveData().setValue(list);
                }, throwable -> {
                    isLoading.set(false);
                    Logger.error("loadSubjects failed");
                    // The failure type comes from checking connectivity at the time of the error:
                    // no network gives NOT_NET, anything else gives SERVER_ERROR.
                    if (!NetUtils.isNetworkConnected(getApplication())) {
                        getFailureLiveData().postValue(new LoadDataFailureModel(NetApiInfo.SUBJECTS,
                                LoadDataFailureModel.FailureType.NOT_NET));
                    } else {
                        getFailureLiveData().postValue(new LoadDataFailureModel(NetApiInfo.SUBJECTS,
                                LoadDataFailureModel.FailureType.SERVER_ERROR));
                    }
                }, () -> {
                    // The guard is released on every terminal path, completion and error alike,
                    // and not on the database batch, while the remote request is still open.
                    isLoading.set(false);
                }));
    }
}
