/*
 * Turns a comment-tags response, whose tagValue is a JSON string, into a flat list of tag
 * entities: like tags first, then dislike tags. Each entity is stamped with the current config's
 * language, magic, doc version and product region. A null response, an empty tagValue or
 * unparseable JSON all give an empty list rather than an error, which suits use as an RxJava
 * mapping function.
 */
package com.hihonor.tips.detail.repository.convert;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.bean.CommentTagsRespBean;
import com.hihonor.tips.common.data.bean.MultiTagsBean;
import com.hihonor.tips.common.data.bean.SingleTagBean;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import io.reactivex.rxjava3.functions.Function;

import json.GsonHolder;

import log.Logger;

/**
 * 评论标签转换
 */
public class CommentTagsRespBeanToEntity implements Function<CommentTagsRespBean, List<CommentTagEntity>> {
    /**
     * Copies id and value from the bean and reads the current config for the remaining fields; the
     * caller sets the tag type afterwards.
     */
    @NonNull
    private CommentTagEntity bean2Entity(@NonNull SingleTagBean bean) {
        CommentTagEntity entity = new CommentTagEntity();
        entity.setTagId(bean.getId());
        entity.setTagValue(bean.getValue());
        entity.setLang(ConfigUtils.getConfig().getLanguage());
        entity.setMagic(ConfigUtils.getConfig().getCloudMagic());
        entity.setDocVersion(ConfigUtils.getConfig().getCloudDocVersion());
        entity.setProductRegion(ConfigUtils.getConfig().getProductRegion());
        return entity;
    }

    @Override
    @NonNull
    public List<CommentTagEntity> apply(CommentTagsRespBean tagsRespBean) {
        if (Objects.isNull(tagsRespBean)) {
            return CollectionUtils.newArrayList();
        }

        List<CommentTagEntity> bufferList = CollectionUtils.newArrayList();
        if (StringUtils.isEmptyOrNullString(tagsRespBean.getTagValue())) {
            return bufferList;
        }

        MultiTagsBean multiTagsBean = null;
        try {
            // On a parse error multiTagsBean stays null, so the next check returns the empty list.
            multiTagsBean = GsonHolder.getGson().fromJson(tagsRespBean.getTagValue(), MultiTagsBean.class);
        } catch (JsonParseException e) {
            Logger.error("convert MultiTagsBean failed. {}", e.getClass().getSimpleName());
        }
        if (Objects.isNull(multiTagsBean)) {
            return bufferList;
        }

        List<SingleTagBean> like = multiTagsBean.getLike();
        List<SingleTagBean> dislike = multiTagsBean.getDislike();
        List<CommentTagEntity> tagEntities = CollectionUtils.newArrayList();
        // Tags with an empty value are skipped, and a null like list adds nothing.
        Optional.ofNullable(like).ifPresent(
            singleTagBeans -> singleTagBeans.forEach(new Consumer<SingleTagBean>() {
                @Override
                public void accept(SingleTagBean tagBean) {
                    if (StringUtils.isEmptyOrNullString(tagBean.getValue())) {
                        return;
                    }
                    CommentTagEntity entity = bean2Entity(tagBean);
                    entity.setTagType("like");
                    tagEntities.add(entity);
                }
            }));
        // Dislike entities are appended after all like entities, so list order follows type.
        Optional.ofNullable(dislike).ifPresent(
            dislikeBeans -> dislikeBeans.forEach(new Consumer<SingleTagBean>() {
                @Override
                public void accept(SingleTagBean tagBean) {
                    if (StringUtils.isEmptyOrNullString(tagBean.getValue())) {
                        return;
                    }
                    CommentTagEntity entity = bean2Entity(tagBean);
                    entity.setTagType("dislike");
                    tagEntities.add(entity);
                }
            }));
        return tagEntities;
    }
}
