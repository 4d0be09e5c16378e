package com.hihonor.tips.common.resource;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.bean.ResourceTypeReqBean;
import com.hihonor.tips.common.data.bean.ResourceTypeRespBean.ResTypeBean;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.utils.SpUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import log.Logger;

/**
 * Resource type of a function number (card, banner, subject, ug, ugsection, ...), looked up in the
 * server's resource type mapping. The mapping is kept in memory and in SharedPreferences, and is
 * refetched by CheckUpdateInterceptor when the server's "restype" update time changes.
 */
public class ResourceManager {
    private static final String TYPE_INVALID = "invalid";

    private static final ResourceManager INSTANCE = new ResourceManager();

    private static final Gson GSON = new Gson();

    /**
     * Volatile, so a mapping stored on the io thread is seen by readers on other threads. Null
     * means not yet loaded from preferences; an empty list means loaded with nothing saved.
     */
    private volatile List<ResTypeBean> resTypes;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether a mapping is at hand
     *
     * @return true when cached
     */
    public boolean isCached() {
        // The first call may read and parse the saved mapping on the caller's thread.
        return !CollectionUtils.isCollectionEmpty(getResTypes());
    }

    /**
     * Resource type name of a function number
     *
     * @param funNum function number
     * @return the type; "invalid" when the number is blank or no type of the mapping takes it, empty
     *     when there is no mapping yet
     */
    public String getResourceType(String funNum) {
        // The blank check comes before the cache check, so a blank number gives "invalid" even
        // with no mapping.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return TYPE_INVALID;
        }
        // This returns empty, not "invalid". TipsRouter's switch then takes its default branch and
        // opens the detail page.
        if (!isCached()) {
            return StringUtils.emptyString();
        }
        return findType(funNum).map(ResTypeBean::getResourceName).orElse(TYPE_INVALID);
    }

    /**
     * Resource type code of a function number, as reported
     *
     * @param funNum function number
     * @return the code, empty when unknown
     */
    public String getResourceCode(String funNum) {
        // Unlike getResourceType, this gives empty both for an unmatched number and when there is
        // no mapping.
        return findType(funNum).map(ResTypeBean::getResourceCode).orElse(StringUtils.emptyString());
    }

    /**
     * Fetches the mapping from the server and caches it
     *
     * @param onDone run after the mapping is cached
     */
    public void fetchResourceTypeMapping(Runnable onDone) {
        RetrofitClient.getClient().getApi(ApiService.class).getResourceType(new ResourceTypeReqBean())
                .subscribeOn(Schedulers.io())
                .subscribe(respBean -> {
                    List<ResTypeBean> types = respBean.getResType();
                    // An empty answer keeps the previous mapping and skips onDone.
                    if (CollectionUtils.isCollectionEmpty(types)) {
                        Logger.warn("resource type mapping is empty");
                        return;
                    }
                    // Memory is set before preferences, so lookups see the new mapping even before
                    // the write completes.
                    resTypes = types;
                    SpUtils.getEditor().putString(SpUtils.Keys.RESOURCE_TYPE_MAPPING, GSON.toJson(types)).apply();
                    // onDone runs on the io thread, and only after a non-empty mapping is stored.
                    if (onDone != null) {
                        onDone.run();
                    }
                }, throwable -> Logger.warn("fetch resource type mapping failed"));
    }

    private Optional<ResTypeBean> findType(String funNum) {
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return Optional.empty();
        }
        // The first match in the server's list wins, so list order decides between overlapping
        // patterns.
        return getResTypes().stream().filter(type -> matches(type, funNum)).findFirst();
    }

    private static boolean matches(ResTypeBean type, String funNum) {
        // A type without a pattern never matches. String.matches needs the whole number to match,
        // so a pattern "C1" does not take "C12".
        return type.getSubValRegex() != null && funNum.matches(type.getSubValRegex());
    }

    private List<ResTypeBean> getResTypes() {
        // Loaded once. A null or unparsable saved value becomes an empty list, so preferences are
        // not read again until a fetch stores a mapping.
        if (resTypes == null) {
            String json = SpUtils.getQuery().getString(SpUtils.Keys.RESOURCE_TYPE_MAPPING, "");
            try {
                // Gson can return null here, for example when nothing was saved. That case is
                // handled below.
                List<ResTypeBean> saved = GSON.fromJson(json, new TypeToken<List<ResTypeBean>>() { }.getType());
                resTypes = saved == null ? Collections.emptyList() : saved;
            } catch (JsonParseException e) {
                resTypes = Collections.emptyList();
            }
        }
        return resTypes;
    }
}
