package com.hihonor.tips.detail.repository;

import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.db.dao.CommentDao;
import com.hihonor.tips.detail.db.dao.DetailDaoFactory;
import com.hihonor.tips.detail.db.entity.CommentStateEntity;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;
import com.hihonor.tips.detail.repository.convert.CommentTagsRespBeanToEntity;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

/**
 * Comment tags of a card (from the content server, kept in the detail database) and the card's
 * comment state (liked / disliked) in the detail database.
 */
public class CommentRepository {
    /**
     * The DAO is looked up on every call rather than held.
     */
    private CommentDao getDao() {
        return DetailDaoFactory.getInstance().getCommentDao();
    }

    public Observable<List<CommentTagEntity>> fetchCommentTagsFromDb(String funNum) {
        // Rows are also filtered by the current language, so after a language change other rows
        // are read. The query runs only on subscription.
        return Observable.fromCallable(() -> getDao().getCommentTags(funNum, ConfigUtils.getConfig().getLanguage()));
    }

    /**
     * The server's tags of the card, stamped with its function number.
     */
    public Observable<List<CommentTagEntity>> fetchCommentTagsFromNet(String funNum) {
        return RetrofitClient.getClient()
                .getApi(ApiService.class)
                .getCommentTags(funNum)
                .map(new CommentTagsRespBeanToEntity())
                .map(tags -> {
                    // Every tag is stamped with the card's number so it can later be found and
                    // deleted by it.
                    tags.forEach(tag -> tag.setFunNum(funNum));
                    return tags;
                });
    }

    /**
     * @return how many tags were stored
     */
    public long saveCommentTagsToDb(List<CommentTagEntity> tags) {
        return getDao().addCommentTags(tags);
    }

    public void deleteCommentTags(String funNum) {
        getDao().deleteCommentTags(funNum);
    }

    /**
     * Completes without a value when the card has no comment state yet.
     */
    public Maybe<CommentStateEntity> fetchCommentStateFromDb(String funNum) {
        // A null from the callable makes the Maybe complete empty instead of failing.
        return Maybe.fromCallable(() -> getDao().getCommentState(funNum).orElse(null));
    }

    /**
     * Nothing is written until the Completable is subscribed; the same holds for unlike and
     * otaClear.
     */
    public Completable praise(String funNum) {
        return Completable.fromAction(() -> getDao().praise(funNum));
    }

    public Completable unlike(String funNum) {
        return Completable.fromAction(() -> getDao().unLike(funNum));
    }

    /**
     * Drops the comment data of an earlier content version.
     */
    public Completable otaClear() {
        return Completable.fromAction(() -> getDao().otaClear());
    }
}
