/*
 * Drives a card detail page for a function number. It resolves the card group from database and
 * cloud, in an order chosen by where the jump came from, and posts the group. It then loads that
 * group's cards from the database and posts them as a CardModel list. Failures are posted as
 * FailureModel values through the inherited failure LiveData. Each group lookup also reports a
 * push-click event when the jump bundle carries both cid and wi. The class also clears red dots
 * for groups and single cards and inherits comment loading.
 */
package com.hihonor.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.component.stats.ha.HaEventType;
import com.hihonor.tips.common.data.entity.GroupEntity;
import com.hihonor.tips.common.data.repository.GroupCardRepository;
import com.hihonor.tips.common.data.repository.convert.GroupEntityToModel;
import com.hihonor.tips.common.model.CardModel;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.common.model.GroupModel;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.common.utils.RedDotSpUtils;
import com.hihonor.tips.detail.viewmodel.convert.CardEntityConvert2CardModel;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import log.Logger;

import app.schedulers.RxSchedulers;

/**
 * Detail page ViewModel
 *
 */
public class CardDetailViewModel extends BaseCommentViewModel {
    private final GroupCardRepository groupCardRepository = new GroupCardRepository();
    /**
     * Receives the converted cards of the group found by the last lookup, posted from the io
     * thread.
     */
    private MutableLiveData<List<CardModel>> cardsLiveData = new MutableLiveData<>();
    private MutableLiveData<GroupModel> groupLiveData = new MutableLiveData<>();

    /**
     * Constructor
     *
     * @param app context
     */
    public CardDetailViewModel(@NonNull Application app) {
        super(app);
    }

    /**
     * This shared subscriber handles both load orders. A present group posts a GroupModel, starts
     * loading its cards and reports exist=true. An empty Optional or an error reports exist=false
     * and posts WHAT_REQUEST_FAILED (16). Cards are requested only after a group is found, so
     * cardsLiveData stays untouched when the lookup fails.
     */
    private void handLoadCardGroup(Observable<Optional<GroupEntity>> loadObservable, JumpBundle bundle,
            String funNum) {
        autoRecyclerDisposable(loadObservable.subscribeOn(RxSchedulers.io())
                .subscribe(optionalGroupEntity -> {
                    if (optionalGroupEntity.isPresent()) {
                        optionalGroupEntity.map(new GroupEntityToModel()).ifPresent(groupEntity -> {
                            GroupEntity entity = optionalGroupEntity.get();
                            getGroupLiveData().postValue(new GroupModel(entity));
                            // This starts a second, independent io subscription that reads the
                            // cards by the group's number.
                            loadNormalCardsByGroupNum(entity.getGroupNum());
                            reportPushInvoke(bundle, funNum, true);
                        });
                    } else {
                        reportPushInvoke(bundle, funNum, false);
                        getFailureLiveData().postValue(new FailureModel(WHAT_REQUEST_FAILED));
                    }
                }, throwable -> {
                    reportPushInvoke(bundle, funNum, false);
                    getFailureLiveData().postValue(new FailureModel(WHAT_REQUEST_FAILED));
                }));
    }

    private void handleInnerJump(JumpBundle bundle, @NonNull final String funNum) {
        // first db and then cloud
        handLoadCardGroup(groupCardRepository.loadCardGroupDbAndCloud(funNum), bundle, funNum);
    }

    private void handleNormalCardByFunNum(JumpBundle bundle, @NonNull final String funNum) {
        // The null or unknown source falls through to the inner path, which reads the database
        // before the cloud.
        if (isFromOuter(bundle)) {
            handleOuterJump(bundle, funNum);
        } else { // not define or unknown
            handleInnerJump(bundle, funNum);
        }
    }

    private void handleOuterJump(JumpBundle bundle, @NonNull final String funNum) {
        // first cloud then db
        handLoadCardGroup(groupCardRepository.loadCardGroupCloudAndDb(funNum), bundle, funNum);
    }

    /**
     * A jump counts as outer only when the bundle is non-null and its from value is null or empty.
     * A null bundle therefore takes the database-first path.
     */
    private boolean isFromOuter(JumpBundle bundle) {
        return bundle != null && StringUtils.isEmptyOrNullString(bundle.getFrom());
    }

    /**
     * Returns without reporting when the bundle is null or either cid or wi is blank, so only
     * jumps that carry both are counted. The same click goes to two reporters: bd gets cid and wi,
     * and ha gets the open type looked up by funNum. The bundle's type is sent as a string.
     */
    private void reportPushInvoke(JumpBundle bundle, String funNum, boolean exist) {
        if (Objects.isNull(bundle)) {
            return;
        }
        String cid = bundle.getString("cid");
        String wi = bundle.getString("wi");
        if (StringUtils.isEmptyOrNullString(cid) || StringUtils.isEmptyOrNullString(wi)) {
            return;
        }
        int type = bundle.getType();
        String openType = ResourceManager.getInstance().getResourceCode(funNum);

        Reporter.bd(BdEventType.PUSH_CLICK)
                .putId(funNum)
                .putType(String.valueOf(type))
                .putCId(cid)
                .putWi(wi)
                .putIsExist(exist)
                .report();

        Reporter.ha(HaEventType.PUSH_CLICK)
                .putType(String.valueOf(type))
                .putOpenType(openType)
                .putIsExist(exist)
                .putId(funNum)
                .report();
    }

    /**
     * clear group card's redDot
     *
     * @param group group
     */
    public void clearGroupRedDotAndBadge(GroupModel group) {
        // Acts only when the group has new cards. Before the group's dots are cleared in the
        // repository, the current subject red-dot count is copied into the "last" value.
        if (group != null && group.getNewCardNum() > 0) {
            RedDotSpUtils.setLastSubjectRedDotNum(RedDotSpUtils.getSubjectRedDotNum());
            // Completable.fromObservable ignores emitted items and waits for completion. No
            // subscribeOn is applied and the subscription is not passed to autoRecyclerDisposable.
            Completable.fromObservable(groupCardRepository.clearRedDot(group.getGroupNum()))
                    .toObservable()
                    .subscribe();
        }
    }

    /**
     * clear normal card's red dot
     *
     * @param funNum service code
     */
    public void clearRetDot(String funNum) {
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return;
        }
        autoRecyclerDisposable(groupCardRepository.clearCardRedDot(funNum)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (!success) {
                        Logger.warn("clear red dot failed {}", funNum);
                    }
                }, throwable -> Logger.warn("clear red dot exception")));
    }

    /**
     * Get card list
     *
     * @return livedata
     */
    public MutableLiveData<List<CardModel>> getCardsLiveData() {
        return cardsLiveData;
    }

    /**
     * Get group livedata
     *
     * @return livedata
     */
    public MutableLiveData<GroupModel> getGroupLiveData() {
        return groupLiveData;
    }

    /**
     * Query the cards from server or db by fun num
     *
     * @param bundle jump bundle
     * @param funNum service code
     */
    public void loadCardsByFunNum(JumpBundle bundle, String funNum) {
        // A blank funNum still reports exist=false, if cid and wi are present, but posts no
        // failure.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            reportPushInvoke(bundle, funNum, false);
            return;
        }
        handleNormalCardByFunNum(bundle, funNum);
    }

    /**
     * Load the cards of a group from db
     *
     * @param groupNum group number
     */
    public void loadNormalCardsByGroupNum(String groupNum) {
        // A null or empty card list and an error both post FailureModel(0), which is distinct from
        // the 16 posted when the group lookup fails. The entity-to-model conversion runs on the io
        // thread before the list is posted.
        autoRecyclerDisposable(groupCardRepository.loadCardsFromDb(groupNum)
                .subscribeOn(RxSchedulers.io())
                .subscribe(cardEntities -> {
                    if (CollectionUtils.isCollectionEmpty(cardEntities)) {
                        getFailureLiveData().postValue(new FailureModel(0));
                        return;
                    }

                    List<CardModel> cardModels = cardEntities.stream()
                            .map(new CardEntityConvert2CardModel())
                            .collect(Collectors.toList());
                    getCardsLiveData().postValue(cardModels);
                }, throwable -> getFailureLiveData().postValue(new FailureModel(0))));
    }
}
