package com.hihonor.tips.detail.db.entity;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

import json.GsonHolder;
import log.Logger;

/**
 * ProdIdConverter, convert json string to prodIds list and reverse
 */
public class ProdIdConverter {

    /**
     * Untyped entry point, delegates to the typed conversion
     *
     * @param prodIdList prodId list
     * @return json string
     */
    public Object convertToDatabaseValue(Object prodIdList) {
        return convertToDatabaseValue((List<String>) prodIdList);
    }

    /**
     * Untyped entry point, delegates to the typed conversion
     *
     * @param prodIdJson prodIdJson
     * @return ProdId list
     */
    public Object convertToEntityProperty(Object prodIdJson) {
        return convertToEntityProperty((String) prodIdJson);
    }

    /**
     * Convert prodId list to json string
     *
     * @param prodIdList prodId list
     * @return json string
     */
    public String convertToDatabaseValue(List<String> prodIdList) {
        // A null or empty list is stored as an empty string, not "[]", so it reads back as an
        // empty list by way of the empty-string branch.
        return CollectionUtils.isCollectionEmpty(prodIdList) ? StringUtils.emptyString()
                : GsonHolder.toJson(prodIdList);
    }

    /**
     * Convert json string to prodId list
     *
     * @param prodIdJson prodIdJson
     * @return ProdId list
     */
    public List<String> convertToEntityProperty(String prodIdJson) {
        // A null or empty column yields a new empty list rather than null, so callers can iterate
        // without a null check.
        if (StringUtils.isEmptyOrNullString(prodIdJson)) {
            return CollectionUtils.newArrayList();
        }

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds String
        // elements instead of untyped ones.
        Type type = new TypeToken<List<String>>() {

        }.getType();
        // Malformed JSON is logged by exception class name only and becomes an empty list, so one
        // corrupt value does not abort loading the entity.
        try {
            return GsonHolder.getGson().fromJson(prodIdJson, type);
        } catch (JsonParseException e) {
            Logger.error("convert json to List.{}", e.getClass().getSimpleName());
            return CollectionUtils.newArrayList();
        }
    }
}
