/*
 * Turns a stored GroupEntity into a GroupModel after resetting the entity's total to its current
 * card count; a null input gives a default GroupModel.
 */
package com.hihonor.tips.common.data.repository.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.data.entity.GroupEntity;
import com.hihonor.tips.common.model.GroupModel;

import java.util.Optional;
import java.util.function.Function;

/**
 * GroupEntityToModel
 * 数据库获取的Entity转换为Model，避免直接使用Entity有可能的对外的修改。
 *
 */
public class GroupEntityToModel implements Function<GroupEntity, GroupModel> {
    @Override
    @Nullable
    public GroupModel apply(@NonNull GroupEntity groupEntity) {
        // The total is written on the passed entity itself before wrapping. A total of 10 with 7
        // cards becomes 7, and a null or empty card list gives 0.
        return Optional.ofNullable(groupEntity)
                .map(
                        v -> {
                            // 如果对应的卡片数量和查询出来的可能卡片数量不一致，以最新的为准。
                            groupEntity.setTotal(
                                    CollectionUtils.isCollectionEmpty(groupEntity.getCardList())
                                            ? 0
                                            : groupEntity.getCardList().size());
                            return new GroupModel(groupEntity);
                        })
                .orElseGet(GroupModel::new);
    }
}
