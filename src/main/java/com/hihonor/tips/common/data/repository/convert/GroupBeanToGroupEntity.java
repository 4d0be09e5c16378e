/*
 * Converts one group from the cards response into a GroupEntity plus the CardEntity list for its
 * cards, returned together in a GroupAndCardEntityWrapper. apply copies the group's own fields and
 * stamps product region, magic, doc version and language from the current ConfigUtils config. Only
 * after that does it parse the cards, because each card copies those values from the finished
 * group entity.
 */
package com.hihonor.tips.common.data.repository.convert;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.bean.CardsRespBean;
import com.hihonor.tips.common.data.entity.CardEntity;
import com.hihonor.tips.common.data.entity.GroupEntity;
import com.hihonor.tips.common.data.repository.wrapper.GroupAndCardEntityWrapper;
import com.hihonor.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.function.Function;

import log.Logger;

/**
 * GroupBeanToGroupEntity
 *
 */
public class GroupBeanToGroupEntity implements Function<CardsRespBean.GroupBean, GroupAndCardEntityWrapper> {
    /**
     * Skips null cards and cards with an empty id and logs each skip. For three cards where one
     * has an empty id, the result holds two entities in response order.
     */
    private List<CardEntity> parseCardFromBean(CardsRespBean.GroupBean groupBean, GroupEntity groupEntity) {
        List<CardsRespBean.CardBean> cardList = groupBean.getCards();
        // A missing card list gives an empty list rather than null, so the wrapper carries a list
        // in every case.
        if (null == cardList) {
            return CollectionUtils.newArrayList();
        }

        List<CardEntity> cardEntityList = CollectionUtils.newArrayList();
        for (CardsRespBean.CardBean cardBean : cardList) {
            if (cardBean == null || StringUtils.isEmpty(cardBean.getCardId())) {
                Logger.warn("parseCardFromBean:filter card with invalidate card");
                continue;
            }

            CardEntity cardEntity = new CardEntity();
            cardEntity.setCardId(cardBean.getCardId());
            // The group number and the four config-derived fields come from groupEntity, not the
            // card bean, so all cards in one group share them.
            cardEntity.setGroupNum(groupEntity.getGroupNum());
            cardEntity.setDocVersion(groupEntity.getDocVersion());
            cardEntity.setProductRegion(groupEntity.getProductRegion());
            cardEntity.setMagic(groupEntity.getMagic());
            cardEntity.setLang(groupEntity.getLang());
            cardEntity.setTitle(cardBean.getTitle());
            cardEntity.setFunNum(cardBean.getFunNum());
            cardEntity.setWeight(cardBean.getWeight());
            cardEntity.setAppName(cardBean.getAppName());
            cardEntity.setCdnUrl(cardBean.getCdnUrl());
            cardEntity.setZipPath(cardBean.getZipPath());
            cardEntity.setHtmlZipPath(cardBean.getHtmlZipPath());
            // The publish time is stored as the value returned by getTime(), so each card bean
            // must carry a publish time.
            cardEntity.setPublishTime(cardBean.getPublishTime().getTime());
            cardEntityList.add(cardEntity);
        }
        return cardEntityList;
    }

    @Override
    public GroupAndCardEntityWrapper apply(CardsRespBean.GroupBean groupBean) {
        GroupEntity groupEntity = new GroupEntity();
        // A null group yields a wrapper holding a new blank GroupEntity and an empty card list;
        // the entity created above is discarded.
        if (null == groupBean) {
            Logger.warn("GroupBeanToGroupEntity:null param.");
            return new GroupAndCardEntityWrapper(new GroupEntity(), CollectionUtils.newArrayList());
        }

        groupEntity.setGroupNum(groupBean.getGroupNum());
        groupEntity.setTotal(groupBean.getTotal());
        groupEntity.setTitle(groupBean.getTitle());
        groupEntity.setSubTitle(groupBean.getSubTitle());
        groupEntity.setWeight(groupBean.getWeight());
        groupEntity.setIcon(groupBean.getIcon());
        groupEntity.setProductRegion(ConfigUtils.getConfig().getProductRegion());
        groupEntity.setMagic(ConfigUtils.getConfig().getCloudMagic());
        groupEntity.setDocVersion(ConfigUtils.getConfig().getCloudDocVersion());
        groupEntity.setLang(ConfigUtils.getConfig().getLanguage());

        // 解析卡片放到groupEntity里面
        List<CardEntity> cardEntityList = parseCardFromBean(groupBean, groupEntity);
        return new GroupAndCardEntityWrapper(groupEntity, cardEntityList);
    }
}
