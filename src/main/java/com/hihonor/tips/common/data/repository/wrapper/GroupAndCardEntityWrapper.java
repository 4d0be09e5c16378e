/*
 * Pairs one group entity with its list of card entities so both can be passed around as one value;
 * the constructor keeps the given references as they are, with no null checks, and the getters
 * return them unchanged.
 */
package com.hihonor.tips.common.data.repository.wrapper;

import com.hihonor.tips.common.data.entity.CardEntity;
import com.hihonor.tips.common.data.entity.GroupEntity;

import java.util.List;

public class GroupAndCardEntityWrapper {

    private List<CardEntity> cardList;
    private GroupEntity groupEntity;

    public GroupAndCardEntityWrapper(GroupEntity groupEntity, List<CardEntity> cardList) {
        this.groupEntity = groupEntity;
        this.cardList = cardList;
    }

    public List<CardEntity> getCardList() {
        return cardList;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }
}
