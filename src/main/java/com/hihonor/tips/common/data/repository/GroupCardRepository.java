package com.hihonor.tips.common.data.repository;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.data.bean.CardsReqBean;
import com.hihonor.tips.common.data.bean.CardsRespBean;
import com.hihonor.tips.common.data.dao.DaoFactory;
import com.hihonor.tips.common.data.dao.GroupCardDao;
import com.hihonor.tips.common.data.entity.CardEntity;
import com.hihonor.tips.common.data.entity.GroupEntity;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.data.repository.convert.GroupBeanToGroupEntity;
import com.hihonor.tips.common.data.repository.wrapper.GroupAndCardEntityWrapper;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import log.Logger;

/**
 * Tip groups and their cards: fetched from the cloud, kept in the common database, read from it.
 */
public class GroupCardRepository {
    /**
     * Looked up on every call instead of being kept in a field.
     */
    private static GroupCardDao getDao() {
        return DaoFactory.getInstance().getGroupCardDao();
    }

    /**
     * load groups from local db, then from cloud
     *
     * @return observable of the cached groups, then of the groups as the cloud has them
     */
    public Observable<List<GroupEntity>> loadGroups() {
        // The cloud fetch starts only after the database read completes. A failed fetch ends the
        // stream after the cached groups were already emitted.
        return Observable.concat(getGroupsFromDb(), fetchGroups());
    }

    /**
     * groups of the current config in the local db
     *
     * @return observable
     */
    public Observable<List<GroupEntity>> getGroupsFromDb() {
        // Runs on the subscribing thread. Assumes getGroups never returns null.
        return Observable.fromCallable(() -> getDao().getGroups())
                .doOnNext(groups -> Logger.info("load groups from local, size {}", groups.size()));
    }

    /**
     * fetch groups and cards from cloud and store them; a card the db did not hold before counts
     * as new, and so does one not read yet
     *
     * @return observable of the stored groups
     */
    public Observable<List<GroupEntity>> fetchGroups() {
        return RetrofitClient.getClient().getApi(ApiService.class).getCards(new CardsReqBean())
                .map(respBean -> {
                    // Must run before setGroupsAndCards below, or the fresh cards would be read
                    // back as the old ones.
                    List<CardEntity> oldCards = getDao().getCards().orElse(CollectionUtils.newArrayList());
                    Set<String> oldFunNums = oldCards.stream().map(CardEntity::getFunNum).collect(Collectors.toSet());
                    Set<String> unread = oldCards.stream().filter(CardEntity::getIsNew)
                            .map(CardEntity::getFunNum).collect(Collectors.toSet());
                    // A null group list becomes an empty one, so an empty list is stored.
                    List<CardsRespBean.GroupBean> groupBeans = Optional.ofNullable(respBean.getGroups())
                            .orElse(CollectionUtils.newArrayList());
                    List<GroupAndCardEntityWrapper> wrappers = groupBeans.stream()
                            .map(new GroupBeanToGroupEntity()).collect(Collectors.toList());
                    for (GroupAndCardEntityWrapper wrapper : wrappers) {
                        int newCardNum = 0;
                        for (CardEntity card : wrapper.getCardList()) {
                            // && binds before ||. Example: the db held A and B, with B unread, and
                            // the cloud sends A, B and C. Then A is read, B and C are new, and
                            // newCardNum is 2. With an empty db, nothing is new.
                            card.setIsNew(!oldFunNums.isEmpty() && !oldFunNums.contains(card.getFunNum())
                                    || unread.contains(card.getFunNum()));
                            newCardNum += card.getIsNew() ? 1 : 0;
                        }
                        wrapper.getGroupEntity().setNewCardNum(newCardNum);
                    }
                    // Read back so the result shows what the database holds.
                    getDao().setGroupsAndCards(wrappers);
                    return getDao().getGroups();
                })
                .doOnNext(groups -> Logger.info("load groups from cloud, size {}", groups.size()));
    }

    /**
     * group of a card: from the db, or else from the cloud
     *
     * @param funNum the card's function number
     * @return observable of the group, empty when neither has the card
     */
    public Observable<Optional<GroupEntity>> loadCardGroupDbAndCloud(String funNum) {
        // first() stops at the first group it finds, so the cloud is fetched only when the db has
        // none. The blockingFirst runs on the fetch's thread.
        return Observable.concat(getGroupOfCard(funNum),
                        fetchGroups().map(groups -> getGroupOfCard(funNum).blockingFirst()))
                .filter(Optional::isPresent)
                .first(Optional.empty())
                .toObservable();
    }

    /**
     * group of a card after the cards are fetched from the cloud; from the db alone when the
     * fetch fails
     *
     * @param funNum the card's function number
     * @return observable of the group, empty when the db does not have the card
     */
    public Observable<Optional<GroupEntity>> loadCardGroupCloudAndDb(String funNum) {
        // A failed fetch becomes an empty list so the db lookup still runs. The fetched groups
        // themselves are ignored.
        return fetchGroups()
                .onErrorReturnItem(CollectionUtils.newArrayList())
                .flatMap(groups -> getGroupOfCard(funNum));
    }

    /**
     * Empty when either the card or its group is not in the db.
     */
    private Observable<Optional<GroupEntity>> getGroupOfCard(String funNum) {
        return getCardFromDb(funNum)
                .map(card -> card.flatMap(it -> getDao().getGroup(it.getGroupNum())));
    }

    /**
     * cards of a group in the db
     *
     * @param groupNum group number
     * @return observable
     */
    public Observable<List<CardEntity>> loadCardsFromDb(String groupNum) {
        return Observable.fromCallable(() -> getDao().getCards(groupNum).orElse(CollectionUtils.newArrayList()));
    }

    /**
     * a card in the db
     *
     * @param funNum the card's function number
     * @return observable
     */
    public Observable<Optional<CardEntity>> getCardFromDb(String funNum) {
        return Observable.fromCallable(() -> getDao().getCard(funNum));
    }

    /**
     * marks every card of a group as read
     *
     * @param groupNum group number
     * @return observable of whether the group is in the db
     */
    public Observable<Boolean> clearRedDot(String groupNum) {
        // blockingFirst on fromCallable runs at once on this thread. Cards are updated one at a
        // time, then the count is set to 0.
        return Observable.fromCallable(() -> getDao().getGroup(groupNum).map(group -> {
            loadCardsFromDb(groupNum).blockingFirst().stream().filter(CardEntity::getIsNew).forEach(card -> {
                card.setIsNew(false);
                card.update();
            });
            group.setNewCardNum(0);
            group.update();
            return true;
        }).orElse(false));
    }

    /**
     * marks one card as read
     *
     * @param funNum the card's function number
     * @return observable of whether the card is in the db
     */
    public Observable<Boolean> clearCardRedDot(String funNum) {
        return Observable.fromCallable(() -> getDao().getCard(funNum).map(card -> {
            if (card.getIsNew()) {
                card.setIsNew(false);
                card.update();
                getDao().getGroup(card.getGroupNum()).ifPresent(group -> {
                    // Floored at 0 so the count never goes negative when it is out of step with
                    // the cards. Returns true even when the card was already read.
                    group.setNewCardNum(Math.max(group.getNewCardNum() - 1, 0));
                    group.update();
                });
            }
            return true;
        }).orElse(false));
    }
}
