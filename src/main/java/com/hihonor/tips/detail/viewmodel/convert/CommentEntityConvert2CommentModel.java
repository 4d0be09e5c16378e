/*
 * Splits a list of comment tag rows into the like and dislike tag lists of one CommentModel, as an
 * RxJava Function so it can sit in a map step. Each list comes from its own pass over the input
 * with the same filters, differing only in the tag type matched.
 */
package com.hihonor.tips.detail.viewmodel.convert;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;
import com.hihonor.tips.detail.model.CommentModel;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.functions.Function;

public class CommentEntityConvert2CommentModel implements Function<List<CommentTagEntity>, CommentModel> {

    @Override
    public CommentModel apply(List<CommentTagEntity> entities) {
        CommentModel commentModel = new CommentModel();
        // When CollectionUtils reports the input empty, the model is returned with neither tag
        // list set.
        if (CollectionUtils.isCollectionEmpty(entities)) {
            return commentModel;
        }

        // Keeps non-null rows whose tag type equals "like" ignoring case and whose value is
        // non-empty; e.g. rows typed LIKE, like and Dislike give two likes, and a like row with an
        // empty value is dropped.
        List<CommentTagEntity> likes = entities.stream()
                .filter(Objects::nonNull)
                .filter(commentTagEntity ->
                        StringUtils.equalsIgnoreCaseNullable(commentTagEntity.getTagType(), "like"))
                .filter(commentTagEntity -> !StringUtils.isEmptyOrNullString(commentTagEntity.getTagValue()))
                .collect(Collectors.toList());

        List<CommentTagEntity> dislikes = entities.stream()
                .filter(Objects::nonNull)
                .filter(commentTagEntity ->
                        StringUtils.equalsIgnoreCaseNullable(commentTagEntity.getTagType(), "dislike"))
                .filter(commentTagEntity -> !StringUtils.isEmptyOrNullString(commentTagEntity.getTagValue()))
                .collect(Collectors.toList());
        commentModel.setLikeTags(likes);
        commentModel.setUnlikeTags(dislikes);
        return commentModel;
    }
}
