package com.hihonor.tips.common.data.dao;

import com.hihonor.tips.common.data.entity.CardEntity;
import com.hihonor.tips.common.data.entity.GroupEntity;
import com.hihonor.tips.common.data.repository.wrapper.GroupAndCardEntityWrapper;

import java.util.List;
import java.util.Optional;

/**
 * 组卡dao 接口
 */
public interface GroupCardDao extends BaseCommonDao {

    /**
     * 查询所有卡片组
     *
     * @return list
     */
    List<GroupEntity> getGroups();

    /**
     * 查询分组内的卡片
     *
     * @param groupId 查询条件
     * @return list
     */
    Optional<List<CardEntity>> getCards(String groupId);

    /**
     * 保存卡片组和卡片
     *
     * @param list 组卡包
     */
    void setGroupsAndCards(List<GroupAndCardEntityWrapper> list);

    /**
     * 根据groupId 查询卡片组
     *
     * @param groupId 组id
     * @return GroupEntity
     */
    Optional<GroupEntity> getGroup(String groupId);

    /**
     * 根据CardId 查询卡片
     *
     * @param cardId 卡片id
     * @return CardEntity
     */
    Optional<CardEntity> getCard(String cardId);

    /**
     * 获取所有卡片
     *
     * @return optional<List < CardEntity>> 卡片列表
     */
    Optional<List<CardEntity>> getCards();

    /**
     * 删除没有卡片的组
     */
    void delEmptyGroup();

    /**
     * 删除ota 数据
     */
    void delOtaData();
}
