/*
 * Collects the result of a cloud group load as four lists, one of groups and three of cards. Each
 * list starts empty and has a getter but no setter, so callers fill and read the lists through the
 * references returned.
 */
package com.hihonor.tips.common.data.entity.wrapper;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.data.entity.CardEntity;
import com.hihonor.tips.common.data.entity.GroupEntity;

import java.util.List;

public class LoadCloudGroupResultWrapper {
    /**
     * Because every list is created here, no getter ever returns null.
     */
    private List<GroupEntity> groupEntities = CollectionUtils.newArrayList();
    private List<CardEntity> newCardEntities = CollectionUtils.newArrayList();
    private List<CardEntity> delCardEntities = CollectionUtils.newArrayList();
    private List<CardEntity> updateCardEntities = CollectionUtils.newArrayList();

    public List<CardEntity> getDelCardEntities() {
        return delCardEntities;
    }

    public List<GroupEntity> getGroupEntities() {
        return groupEntities;
    }

    public List<CardEntity> getNewCardEntities() {
        return newCardEntities;
    }

    public List<CardEntity> getUpdateCardEntities() {
        return updateCardEntities;
    }
}
