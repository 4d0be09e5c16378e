package com.hihonor.tips.common.data.dao;

import com.hihonor.tips.common.data.entity.HiboardEntity;

import java.util.List;
import java.util.Optional;

/**
 * 会看非亮点
 */
public interface HiboardDao extends BaseCommonDao {

    /**
     * 查询会看非亮点
     *
     * @return Optional<List<HiboardEntity>>
     */
    Optional<List<HiboardEntity>> getAllHiboard();

    /**
     * 添加会看非亮点
     *
     * @param hiboardEntities List<HiboardEntity>
     * @return int
     */
    int addHiboard(List<HiboardEntity> hiboardEntities);

    /**
     * 清空会看非亮点
     */
    void clearHiboard();

}
