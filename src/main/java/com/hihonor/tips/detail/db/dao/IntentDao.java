package com.hihonor.tips.detail.db.dao;

import com.hihonor.tips.detail.db.entity.IntentEntity;

import java.util.List;

/**
 * Stores intent backups. All reads and writes are limited to the current cloud magic.
 */
public interface IntentDao extends DaoSessionProvider {
    /**
     * 备份意图
     *
     * @param intentEntity 意图实体
     */
    long addIntent(IntentEntity intentEntity);

    /**
     * 批量备份意图
     *
     * @param entities 意图实体列表
     */
    long addIntent(List<IntentEntity> entities);

    /**
     * 获得意图备份数据
     * @return 意图实体列表
     */
    List<IntentEntity> getIntent();

    /**
     * 获得需要的意图备份数据
     * @return 意图实体列表
     */
    List<IntentEntity> getIntent(List<String> list);

    /**
     * ota更新处理逻辑
     */
    void handleOtaUpdate();
}
