/*
 * Holds search data for the current document language in two places. Two response objects sit in a
 * static map, and the search history is stored as JSON in permanent shared preferences. Each
 * in-memory entry is stamped with the language it was stored under, and a read under a different
 * language returns empty and drops the value. The history key also includes the language, so each
 * language keeps its own list of up to 50 keywords, newest first. The static maps are plain hash
 * maps with no locking.
 */
package com.hihonor.tips.common.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.bean.HotTopicsRespBean;
import com.hihonor.tips.common.data.bean.RecommendKeywordsRespBean;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import json.GsonHolder;
import log.Logger;

/**
 * 管理小百科的各种缓存
 *
 */
public class SearchCache {
    /**
     * 热门话题缓存
     */
    private static final String NAME_HOT_TOPICS = "HotTopics";

    /**
     * 推荐关键字
     */
    private static final String NAME_RECOMMEND_KEYWORDS = "RecommendKeywords";

    /**
     * Values are typed only as Object, so the getters check the type with instanceof before
     * casting.
     */
    private static final Map<String, Object> CACHE_CONTAINER = CollectionUtils.newHashMap();

    /**
     * The language each entry in CACHE_CONTAINER was stored under, keyed by the same names.
     */
    private static final Map<String, String> CACHE_CONTAINER_LANGUAGE = CollectionUtils.newHashMap();

    private static final int MAX_HISTORY_COUNT = 50;

    private SearchCache() {
    }

    public static void addSearchHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The list is re-read from preferences on every call; a keyword already present is moved
        // to the front instead of appearing twice.
        List<String> searchHistory = getSearchHistory();
        searchHistory.remove(keyword);
        // With 50 entries and a new keyword, the last (oldest) entry is dropped before the insert,
        // so the list never goes beyond 50.
        if (searchHistory.size() >= MAX_HISTORY_COUNT) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        searchHistory.add(0, keyword);
        SpUtils.getEditorPermanent()
                .putString(getHistorySpName(), GsonHolder.toJson(searchHistory))
                .apply();
    }

    public static void clear(){
        CACHE_CONTAINER.clear();
        CACHE_CONTAINER_LANGUAGE.clear();
    }

    public static void clearSearchHistory() {
        // Stores an empty string rather than removing the key; getSearchHistory reads that as an
        // empty list.
        SpUtils.getEditorPermanent()
                .putString(getHistorySpName(), "")
                .apply();
    }

    @NonNull
    private static String getHistorySpName() {
        // The key carries the document language, so a language code X gives search_history_X and
        // switching language shows a different history.
        return "search_history_" + LanguageMapUtils.getDocLang();
    }

    /**
     * 获取小百科热门话题缓存内容
     *
     * @return Optional
     */
    public static Optional<HotTopicsRespBean> getHotTopicsRespBean() {
        // A language change since the put, or no put yet (the stored language is null), returns
        // empty and clears the value, so a new put under the current language is needed.
        if (!TextUtils.equals(CACHE_CONTAINER_LANGUAGE.get(NAME_HOT_TOPICS), LanguageMapUtils.getDocLang())) {
            CACHE_CONTAINER.put(NAME_HOT_TOPICS, null);
            return Optional.empty();
        }
        Object hotTopics = CACHE_CONTAINER.get(NAME_HOT_TOPICS);
        if (hotTopics instanceof HotTopicsRespBean) {
            return Optional.of((HotTopicsRespBean) hotTopics);
        }
        return Optional.empty();
    }

    /**
     * 获取小百科推荐关键字缓存内容
     *
     * @return Optional
     */
    public static Optional<RecommendKeywordsRespBean> getRecommendKeywordsRespBean() {
        // Same language check as for hot topics, applied to the keyword entry.
        if (!TextUtils.equals(CACHE_CONTAINER_LANGUAGE.get(NAME_RECOMMEND_KEYWORDS), LanguageMapUtils.getDocLang())) {
            CACHE_CONTAINER.put(NAME_RECOMMEND_KEYWORDS, null);
            return Optional.empty();
        }
        Object hotTopics = CACHE_CONTAINER.get(NAME_RECOMMEND_KEYWORDS);
        if (hotTopics instanceof RecommendKeywordsRespBean) {
            return Optional.of((RecommendKeywordsRespBean) hotTopics);
        }
        return Optional.empty();
    }

    public static List<String> getSearchHistory() {
        String jsonArray = SpUtils.getQueryPermanent()
                .getString(getHistorySpName());
        if (StringUtils.isEmptyOrNullString(jsonArray)) {
            return CollectionUtils.newArrayList();
        }

        try {
            // The anonymous TypeToken subclass keeps the List<String> type, so Gson parses the
            // elements as strings.
            Type type = new TypeToken<List<String>>(){}.getType();

            List<String> history = GsonHolder.getGson().fromJson(jsonArray, type);
            // A JSON null or an empty array gives a new empty list, so callers receive a list
            // object rather than null.
            return CollectionUtils.isCollectionEmpty(history) ?
                    CollectionUtils.newArrayList() : history;
        } catch (JsonParseException e) {
            // Malformed JSON is logged by exception type only and treated as no history.
            Logger.errorFormat("search history parse json failed.{}", e.getClass().getSimpleName());
        }

        return CollectionUtils.newArrayList();
    }

    /**
     * 更新小百科的热门话题缓存
     *
     * @param hotTopicsRespBean 热门话题实例
     */
    public static void putHotTopicsRespBean(HotTopicsRespBean hotTopicsRespBean) {
        CACHE_CONTAINER.put(NAME_HOT_TOPICS, hotTopicsRespBean);
        CACHE_CONTAINER_LANGUAGE.put(NAME_HOT_TOPICS, LanguageMapUtils.getDocLang());
    }

    /**
     * 更新小百科的推荐关键字缓存
     *
     * @param recommendKeywordsRespBean 推荐关键字实例
     */
    public static void putRecommendKeywordsRespBean(RecommendKeywordsRespBean recommendKeywordsRespBean) {
        CACHE_CONTAINER.put(NAME_RECOMMEND_KEYWORDS, recommendKeywordsRespBean);
        CACHE_CONTAINER_LANGUAGE.put(NAME_RECOMMEND_KEYWORDS, LanguageMapUtils.getDocLang());
    }
}
