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
 * ReferenceConverter, convert json string to ReferenceItem list and reverse
 */
public class ReferenceConverter {

    /**
     * Untyped entry point, delegates to the typed conversion
     *
     * @param referenceItemList reference information list
     * @return json string
     */
    public Object convertToDatabaseValue(Object referenceItemList) {
        return convertToDatabaseValue((List<ReferenceEntity.ReferenceItem>) referenceItemList);
    }

    /**
     * Untyped entry point, delegates to the typed conversion
     *
     * @param refJson ReferenceItem json string
     * @return ReferenceItem list
     */
    public Object convertToEntityProperty(Object refJson) {
        return convertToEntityProperty((String) refJson);
    }

    /**
     * Convert ReferenceItem List to json string
     *
     * @param referenceItemList reference information list
     * @return json string
     */
    public String convertToDatabaseValue(List<ReferenceEntity.ReferenceItem> referenceItemList) {
        // A null or empty list is stored as an empty string, so it comes back as an empty list
        // rather than null.
        return CollectionUtils.isCollectionEmpty(referenceItemList) ? StringUtils.emptyString()
                : GsonHolder.toJson(referenceItemList);
    }

    /**
     * Convert json string to ReferenceItem List
     *
     * @param refJson ReferenceItem json string
     * @return ReferenceItem list
     */
    public List<ReferenceEntity.ReferenceItem> convertToEntityProperty(String refJson) {
        if (StringUtils.isEmptyOrNullString(refJson)) {
            return CollectionUtils.newArrayList();
        }

        // The TypeToken carries ReferenceItem as the element type, so Gson fills ReferenceItem
        // objects instead of maps.
        Type type = new TypeToken<List<ReferenceEntity.ReferenceItem>>() {

        }.getType();
        // A parse failure is logged by exception class name only and yields an empty list instead
        // of propagating.
        try {
            return GsonHolder.getGson().fromJson(refJson, type);
        } catch (JsonParseException e) {
            Logger.error("convert json to ReferenceItem.{}", e.getClass().getSimpleName());
            return CollectionUtils.newArrayList();
        }
    }
}
