/*
 * Provides the comment logic shared by the detail-page view models. It reads a function's comment
 * state from the database and its comment tags from the database or the network, and publishes the
 * results through LiveData. All work is subscribed on the io scheduler and results go out with
 * postValue. loadCommentData keeps cached tags only when they carry the configured "tags" update
 * time; otherwise it fetches from the network, stamps the rows, replaces the stored ones and emits
 * them. Praise, unlike and OTA clear only write state, and their failures are only logged.
 */
package com.hihonor.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.db.entity.CommentStateEntity;
import com.hihonor.tips.detail.model.CommentModel;
import com.hihonor.tips.detail.repository.CommentRepository;
import com.hihonor.tips.detail.viewmodel.convert.CommentEntityConvert2CommentModel;

import io.reactivex.rxjava3.core.Observable;

import log.Logger;

import app.schedulers.RxSchedulers;

/**
 * Comment base ViewModel
 *
 */
public abstract class BaseCommentViewModel extends BaseViewModel {
    /**
     * Failure code that subclasses post through the failure LiveData when a network or lookup
     * request fails.
     */
    public static final int WHAT_REQUEST_FAILED = 16;
    protected MutableLiveData<CommentModel> commentLiveData = new MutableLiveData<>();
    /**
     * fetchCommentState posts through getCommentStateLiveData() rather than this field, so a
     * subclass that overrides the getter receives the state in its own LiveData.
     */
    protected MutableLiveData<CommentStateEntity> commentStateLiveData = new MutableLiveData<>();
    private CommentRepository commentRepository = new CommentRepository();

    BaseCommentViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchCommentState(String funNum) {
        // A blank funNum skips the query entirely, and a failed query is only logged, so observers
        // get no value in either case.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return;
        }
        autoRecyclerDisposable(commentRepository.fetchCommentStateFromDb(funNum)
                .subscribeOn(RxSchedulers.io())
                .subscribe(commentStateEntity -> getCommentStateLiveData().postValue(commentStateEntity),
                        throwable -> Logger.error("fetchCommentState failed")));
    }

    /**
     * get comment info
     *
     * @return livedata
     */
    public MutableLiveData<CommentModel> getCommentLiveData() {
        return commentLiveData;
    }

    /**
     * get comment state info
     *
     * @return livedata
     */
    public MutableLiveData<CommentStateEntity> getCommentStateLiveData() {
        return commentStateLiveData;
    }

    /**
     * load comments by fun num
     *
     * @param funNum service code
     */
    public void loadCommentData(String funNum) {
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return;
        }

        // This configured time acts as a version stamp for the cached tags. For example, with
        // config time 200 and cached rows stamped 100, the database branch is filtered out and the
        // network branch runs.
        long tagsUpdateTime = ConfigUtils.getConfig().getUpdateTime("tags");
        // concat subscribes to the network source only after the database source completes without
        // passing its filter. firstElement then keeps the first list that passes, so fresh cached
        // tags avoid the network call; if neither source passes, nothing is posted.
        autoRecyclerDisposable(Observable
                .concat(commentRepository.fetchCommentTagsFromDb(funNum)
                        .filter(commentsEntities -> commentsEntities.size() > 0
                                && commentsEntities.get(0).getUpdateTime() == tagsUpdateTime), commentRepository
                        .fetchCommentTagsFromNet(funNum)
                        .filter(commentsEntities -> commentsEntities.size() > 0)
                        .doOnNext(commentsEntities -> {
                            commentsEntities.forEach(commentsEntity -> commentsEntity.setUpdateTime(tagsUpdateTime));
                            // The old rows are deleted before saving so that only the new set,
                            // stamped with the current config time, stays cached. A failed insert
                            // is logged but the fetched list is still emitted.
                            commentRepository.deleteCommentTags(funNum);
                            if (commentRepository.saveCommentTagsToDb(commentsEntities) <= 0) {
                                Logger.warn("insert tags to db failed");
                            }
                        })).firstElement()
                .subscribeOn(RxSchedulers.io())
                .map(new CommentEntityConvert2CommentModel())
                .subscribe(commentModel -> {
                    // The converted model gets the requested funNum here before it is posted.
                    commentModel.setFunNum(funNum);
                    getCommentLiveData().postValue(commentModel);
                }, throwable -> Logger.warn("fetch comment data failed")));
    }

    /**
     * clear ota comment data
     */
    public void otaClear() {
        // This subscription is not passed to autoRecyclerDisposable; doOnError only logs the
        // failure's class name.
        commentRepository.otaClear()
                .subscribeOn(RxSchedulers.io())
                .doOnError(throwable -> Logger.error("clear ota comment data failed {}",
                        throwable.getClass().getSimpleName()))
                .toObservable()
                .subscribe();
    }

    /**
     * save comment praise state to db
     *
     * @param funNum service code
     */
    public void praise(String funNum) {
        // Runs the repository write on io; on success nothing is posted, and a failure is only
        // logged.
        autoRecyclerDisposable(commentRepository.praise(funNum)
                .subscribeOn(RxSchedulers.io())
                .subscribe(() -> {
                }, throwable -> Logger.warn("save praise state to db failed")));
    }

    /**
     * save comment unlike state to db
     *
     * @param funNum service code
     */
    public void unlike(String funNum) {
        autoRecyclerDisposable(commentRepository.unlike(funNum)
                .subscribeOn(RxSchedulers.io())
                .subscribe(() -> {
                }, throwable -> Logger.warn("save unlike state to db failed")));
    }
}
