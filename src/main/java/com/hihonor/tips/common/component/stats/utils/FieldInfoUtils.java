/*
 * Maps an event id to its list of field names, read from one of two bundled JSON asset files that
 * each hold an array of objects with eventId and field. Each getter fills its own static map on
 * first use while that map is empty, and init reloads both maps. After loading, a lookup is a
 * plain map get that returns null for an unknown id. readFileContent streams the array with Gson,
 * skips entries that fail to parse or are null, and falls back to an empty map on any I/O failure.
 */
package com.hihonor.tips.common.component.stats.utils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.AppGlobal;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import json.GsonHolder;
import log.Logger;

/**
 * FieldInfoUtils
 * <br>
 * 埋点字段信息工具类
 * <br>
 *
 */
public class FieldInfoUtils {
    private static final String TIPS_STATS_HA = "tips_stats_ha.json";
    private static final String TIPS_STATS_BD = "tips_stats_bd.json";

    /**
     * Filled only by initHaField, which clears it and then refills it; its keys are the eventId
     * values found in the HA asset.
     */
    private static final Map<String, List<String>> HA_FIELD_MAP = CollectionUtils.newHashMap();
    private static final Map<String, List<String>> BD_FIELD_MAP = CollectionUtils.newHashMap();

    private FieldInfoUtils() {

    }

    /**
     * get bd field
     * <br>
     * get bd field
     * <br>
     *
     * @param bdid bdid
     * @return List<String> bd field content
     */
    public static List<String> getBdField(String bdid) {
        // Emptiness is the only sign that the map is loaded, so an asset that yields no entries is
        // read again on every call.
        if (CollectionUtils.isMapEmpty(BD_FIELD_MAP)) {
            initBdField();
        }
        return BD_FIELD_MAP.get(bdid);
    }

    /**
     * get ha field
     * <br>
     * get ha field
     * <br>
     *
     * @param haid haid
     * @return List<String> ha field content
     */
    public static List<String> getHaField(String haid) {
        if (CollectionUtils.isMapEmpty(HA_FIELD_MAP)) {
            initHaField();
        }
        return HA_FIELD_MAP.get(haid);
    }

    /**
     * init
     * <br>
     * init
     * <br>
     */
    public static void init() {
        initBdField();
        initHaField();
    }

    private static void initBdField() {
        // Clearing first means a reload replaces the previous contents rather than merging with
        // them; after a read failure the map is left empty.
        BD_FIELD_MAP.clear();
        BD_FIELD_MAP.putAll(readFileContent(TIPS_STATS_BD));
    }

    private static void initHaField() {
        HA_FIELD_MAP.clear();
        HA_FIELD_MAP.putAll(readFileContent(TIPS_STATS_HA));
    }

    private static Optional<FieldInfo> parseInfo(JsonReader jsonReader) {
        FieldInfo info;
        try {
            // fromJson consumes exactly the next array element from the shared reader, so each
            // pass of the loop in readFileContent advances by one object; a JSON null element
            // gives null and becomes an empty Optional.
            info = GsonHolder.getGson().fromJson(jsonReader, FieldInfo.class);
        } catch (JsonParseException e) {
            Logger.error("fail parse info.{}", e.getClass().getSimpleName());
            return Optional.empty();
        }
        return Optional.ofNullable(info);
    }

    private static Map<String, List<String>> readFileContent(String fileName) {
        Map<String, List<String>> map = CollectionUtils.newHashMap();
        try (JsonReader jsonReader = new JsonReader(new InputStreamReader(
                AppGlobal.getContext().getAssets().open(fileName), StandardCharsets.UTF_8))) {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                Optional<FieldInfo> infoOptional = parseInfo(jsonReader);
                if (!infoOptional.isPresent()) {
                    continue;
                }
                // A repeated eventId overwrites the earlier entry, so the last occurrence in the
                // file wins.
                map.put(infoOptional.get().getEventId(), infoOptional.get().getField());
            }
        } catch (IOException e) {
            Logger.print("fail read file content. io exception");
            // Entries already read are dropped here, so a partly read file never reaches the
            // caller's map.
            return CollectionUtils.newHashMap();
        }

        return map;
    }

    /**
     * Target type for one array element; it has no setters, so Gson fills its fields.
     */
    public static class FieldInfo {
        private String eventId;
        private List<String> field;

        public String getEventId() {
            return eventId;
        }

        public List<String> getField() {
            return field;
        }

    }
}
