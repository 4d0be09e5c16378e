/*
 * Copies a CardEntity into a new CardModel, one getter to one setter, as a
 * java.util.function.Function so it can be passed to stream or Optional map calls.
 */
package com.hihonor.tips.detail.viewmodel.convert;

import androidx.annotation.NonNull;

import com.hihonor.tips.common.data.entity.CardEntity;
import com.hihonor.tips.common.model.CardModel;

import java.util.function.Function;

public class CardEntityConvert2CardModel implements Function<CardEntity, CardModel> {

    @NonNull
    @Override
    public CardModel apply(final CardEntity cardEntity) {
        CardModel cardModel = new CardModel();
        // A null entity yields a blank CardModel rather than null, so callers never need a null
        // check on the result.
        if (cardEntity == null) {
            return cardModel;
        }
        cardModel.setAppName(cardEntity.getAppName());
        cardModel.setCardId(cardEntity.getCardId());
        cardModel.setCdnUrl(cardEntity.getCdnUrl());
        cardModel.setFunNum(cardEntity.getFunNum());
        cardModel.setHtmlZipPath(cardEntity.getHtmlZipPath());
        cardModel.setPublishTime(cardEntity.getPublishTime());
        cardModel.setTitle(cardEntity.getTitle());
        cardModel.setWeight(cardEntity.getWeight());
        cardModel.setZipPath(cardEntity.getZipPath());
        cardModel.setNew(cardEntity.getIsNew());

        return cardModel;
    }
}
