package com.hihonor.tips.detail.db.dao;

import com.hihonor.tips.detail.db.entity.CommentStateEntity;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;

import java.util.List;
import java.util.Optional;

/**
 * 评论接口
 *
 */
public interface CommentDao extends DaoSessionProvider {
    /**
     * 获取功能评论评价状态
     *
     * @param funDes 功能编号
     */
    Optional<CommentStateEntity> getCommentState(String funDes);

    /**
     * 添加评论评价
     *
     * @param entity 评论评价
     */
    long addCommentTag(CommentTagEntity entity);

    /**
     * 添加评论评价列表
     *
     * @param entities 评论评价列表
     */
    long addCommentTags(List<CommentTagEntity> entities);

    /**
     * 获得评论评价信息
     *
     * @param funNum  功能id
     * @param lang 语言
     */
    List<CommentTagEntity> getCommentTags(String funNum,  String lang);

    /**
     * 删除评论评价标签
     *
     * @param funNum 功能编号
     */
    void deleteCommentTags(String funNum);

    /**
     * 处理点赞
     *
     * @param funNum 功能编号
     */
    long praise(String funNum);

    /**
     * 处理点踩
     *
     * @param funNum 功能编号
     */
    long unLike(String funNum);

    /**
     * ota数据清理
     */
    void otaClear();
}
