/*
 * Builds and caches one process-wide ConfigEntity from a device config XML file located through
 * HwCfgFilePolicy, turning its flat tags into a JSONObject and then into the entity through Gson.
 * getConfig runs initConfig under LOCK_OBJECT until the entity holds a region, magic and doc
 * version. initConfig compares a "region;magic;docVersion" key with the key kept in permanent
 * preferences, and on a change it resets the stored key and the cached update response. Cloud doc
 * version and magic start as the local values, and non-empty values from the cached update
 * response replace them. It also answers share-button and simple UI mode questions from
 * preferences and resources.
 */
package com.hihonor.tips.common.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hihonor.android.content.res.ConfigurationEx;
import com.hihonor.android.cust.HwCfgFilePolicy;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.data.bean.CheckUpdateRespBean;
import com.hihonor.tips.common.data.bean.CheckUpdateRespBean.UpdateTimesBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import json.GsonHolder;

import log.Logger;

/**
 * config utils [config util]
 */
public class ConfigUtils {
    /**
     * Appended to the doc version on beta builds by parseFromJson; when it is empty no suffix is
     * added.
     */
    private static final String ROM_VERSION_SUFFIX = PropertyUtils.getFromTipsProperties("ROM_VERSION_SUFFIX");

    /**
     * An empty JSON object, so Gson builds a bean with unset fields instead of failing when no
     * response has been stored.
     */
    private static final String UPDATE_RESPONSE_DEFAULT_VALUE = "{}";

    private static final String UTF_8 = "UTF-8";

    private static final String SEPARATOR = ";";

    private static final String MANUAL_CONFIG_PATH = "config.xml";

    private static final String TAG_ROOT = "root";

    private static final String ZIP_CACHE = "zipCache";

    private static final String DEFAULT_ROOT_DIR = "/hn_tips/defaultcontent/";

    /**
     * Files longer than 1,048,576 bytes are not read, and parseRomConfigXml returns an empty
     * object for them.
     */
    private static final int FILE_MAX_SIZE = 1024 * 1024;

    /**
     * Both getConfig and initConfig synchronize on this lock, so ROM_CONFIG is never refilled by
     * two threads at once.
     */
    private static final Object LOCK_OBJECT = new Object();

    /**
     * The getSimpleuiMode value that means simple mode; isSimpleUiMode uses -1 when there is no
     * context, so that case never matches.
     */
    private static final int SIMPLE_UI_MODE = 5;

    private static final String SIMPLE_PRODUCT_DOMESTIC = "tips_oldmode_domestic";

    private static final String SIMPLE_PRODUCT_OVERSEA = "tips_oldmode_oversea";

    /**
     * One shared instance that initConfig fills in place, so every reference handed out by
     * getConfig sees later refreshes.
     */
    private static final ConfigEntity ROM_CONFIG = new ConfigEntity();

    private ConfigUtils() {

    }

    /**
     * getConfig [getConfig]
     *
     * @return ConfigEntity [ConfigEntity]
     */
    @NonNull
    public static ConfigEntity getConfig() {
        // Double-checked: a lock-free fast path, then a re-check inside the lock so waiting
        // threads do not re-run initConfig once one has filled the entity. If the XML lacks any of
        // the three required values, the entity stays invalid and each call runs initConfig again.
        if (ROM_CONFIG.isValid()) {
            return ROM_CONFIG;
        } else {
            synchronized (LOCK_OBJECT) {
                if (!ROM_CONFIG.isValid()) {
                    initConfig();
                }
                return ROM_CONFIG;
            }
        }
    }

    /**
     * The stored key defaults to empty, while the computed key always contains two separators, so
     * the first run always counts as a change.
     */
    private static boolean isConfigChanged(ConfigEntity config) {
        return !StringUtils.equalsNullable(getLocalCfgValue(config),
                SpUtils.getQueryPermanent().getString("local_config", StringUtils.emptyString()));
    }

    /**
     * initConfig [initConfig]
     */
    public static void initConfig() {
        synchronized (LOCK_OBJECT) {
            // Order matters: the XML is parsed into ROM_CONFIG before the change check, because
            // the key is built from the freshly parsed region, magic and doc version.
            JSONObject romCfg = parseRomConfigXml();
            Logger.debug("local config:{}", romCfg.toString());
            ROM_CONFIG.parseFromJson(romCfg.toString());
            ROM_CONFIG.setLanguage(LanguageMapUtils.getDocLang());

            // This check runs before the cached response is read because clearLocalConfig resets
            // "checkUpdateResponse" to "{}". A config change therefore never picks up cloud values
            // stored under the previous config.
            boolean isConfigChanged = isConfigChanged(ROM_CONFIG);
            if (isConfigChanged) {
                clearLocalConfig();
                saveLocalConfig(ROM_CONFIG);
            }

            String updateResponse = SpUtils.getQuery().getString("checkUpdateResponse", UPDATE_RESPONSE_DEFAULT_VALUE);
            CheckUpdateRespBean updateRespBean;
            try {
                // Malformed JSON throws JsonParseException and falls back to an empty bean, which
                // leaves the local cloud values unchanged.
                updateRespBean = GsonHolder.getGson().fromJson(updateResponse, CheckUpdateRespBean.class);
            } catch (JsonParseException e) {
                updateRespBean = new CheckUpdateRespBean();
                Logger.error("fail parse json.{}", e.getClass().getSimpleName());
            }
            // Gson yields null for an empty or "null" response
            if (updateRespBean == null) {
                updateRespBean = new CheckUpdateRespBean();
            }
            // Only non-empty cloud values override; otherwise cloudDocVersion and cloudMagic keep
            // the local values copied in parseFromJson.
            String cloudDocVersion = updateRespBean.getDocVersion();
            if (!StringUtils.isEmptyOrNullString(cloudDocVersion)) {
                ROM_CONFIG.setCloudDocVersion(cloudDocVersion);
            }
            String magic = updateRespBean.getMagic();
            if (!StringUtils.isEmptyOrNullString(magic)) {
                ROM_CONFIG.setCloudMagic(magic);
            }
        }
    }

    private static void clearLocalConfig() {
        // The key lives in the permanent preference store and the response in the regular one, so
        // both stores are reset.
        SpUtils.getEditorPermanent().putString("local_config", StringUtils.emptyString()).apply();
        SpUtils.getEditor().putString("checkUpdateResponse", UPDATE_RESPONSE_DEFAULT_VALUE).apply();
    }

    @NonNull
    private static JSONObject parseRomConfigXml() {
        // On a missing file, an oversized file or a read error this stays empty. The entity then
        // gets empty fields and stays invalid.
        JSONObject romCfg = new JSONObject();
        Optional<File> configFile = getCfgFile();
        if (!configFile.isPresent()) {
            Logger.info("configFile is not exist");
            return romCfg;
        }

        File config = configFile.get();
        if (config.length() > FILE_MAX_SIZE) {
            Logger.warn("fail read config, size exceed {}", FILE_MAX_SIZE);
            return romCfg;
        }

        try (FileInputStream fis = new FileInputStream(config)) {
            romCfg = parseConfigXml(fis);
        } catch (SecurityException | IOException e) {
            Logger.warn("file not found");
        }
        return romCfg;
    }

    private static Optional<File> getCfgFile() {
        try {
            // A null result or a path that does not exist both count as no config file.
            File configurationFile = HwCfgFilePolicy.getCfgFile(DEFAULT_ROOT_DIR + MANUAL_CONFIG_PATH, 0);
            if (Objects.nonNull(configurationFile) && configurationFile.exists()) {
                Logger.info("getCfgFile success");
                return Optional.of(configurationFile);
            }
        } catch (NoClassDefFoundError e) {
            Logger.warn("getCfgFile fail ");
        }
        return Optional.empty();
    }

    /**
     * Reads a flat XML document in which each non-root element's trimmed text becomes a string
     * property named after its tag. If parsing throws, the entries collected so far are returned
     * without the zipCache default.
     */
    private static JSONObject parseConfigXml(InputStream is) {
        JSONObject romCfg = new JSONObject();
        XmlPullParser parser = null;
        try {
            // 1.create a XmlPullParser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            // 2.set input params
            parser.setInput(is, UTF_8);
            // 3.read the xml

            int eventType = parser.getEventType();
            // Each event is handed to extractData; nextText inside it moves the parser to the
            // element's END_TAG, so next() continues after the element.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                extractData(parser, romCfg, eventType, tag);
                eventType = parser.next();
            }

            // zipCache defaults to true when the XML does not set it or leaves it empty.
            if (StringUtils.isEmptyOrNullString(romCfg.optString(ZIP_CACHE))) {
                romCfg.put(ZIP_CACHE, Boolean.TRUE);
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            Logger.warn(e.getClass().getName());
        } finally {
            try {
                // Detaches the input stream from the parser before the caller's try-with-resources
                // closes it; XmlResourceParser instances are left alone.
                if (Objects.nonNull(parser) && !(parser instanceof XmlResourceParser)) {
                    parser.setInput(null);
                }
            } catch (XmlPullParserException e) {
                Logger.warn("Occur XmlPullParserException in parseConfigXml");
            }
        }
        return romCfg;
    }

    private static void extractData(XmlPullParser parser, JSONObject romCfg, int eventType, String tag)
            throws JSONException, IOException, XmlPullParserException {
        // Events with no name, such as text or the document start, are skipped, and so is the root
        // element (case-insensitive). A repeated tag overwrites the earlier value, because
        // JSONObject.put replaces existing keys.
        if (StringUtils.isEmptyOrNullString(tag) || StringUtils.equalsIgnoreCaseNullable(TAG_ROOT, tag)) {
            return;
        }

        String txt;
        switch (eventType) {
            case XmlPullParser.START_TAG:
                // For <magic_version> 9.0 </magic_version> this stores "magic_version" → "9.0";
                // nextText throws if the element has child elements.
                txt = parser.nextText().trim();
                romCfg.put(tag, txt);
                break;
            case XmlPullParser.END_TAG:
                break;
            default:
                break;
        }
    }

    private static void saveLocalConfig(ConfigEntity config) {
        String configValue = getLocalCfgValue(config);
        SpUtils.getEditorPermanent().putString("local_config", configValue).apply();
    }

    /**
     * For region "CN", magic "9.0" and doc version "1.2" the key is "CN;9.0;1.2"; any change to
     * one part triggers the reset in initConfig.
     */
    private static String getLocalCfgValue(ConfigEntity config) {
        return new StringBuilder(config.getProductRegion()).append(SEPARATOR).append(config.getMagic())
                .append(SEPARATOR).append(config.getDocVersion()).toString();
    }

    /**
     * getLaunchTime [getLaunchTime]
     *
     * @return long [long]
     */
    public static long getLaunchTime() {
        // Reads the static field on ConfigEntity, which is shared by all instances and ignored by
        // Gson, because Gson skips static fields.
        return ConfigEntity.launchTime;
    }

    /**
     * setLaunchTime [setLaunchTime]
     *
     * @param launchTime [launchTime]
     */
    public static void setLaunchTime(long launchTime) {
        ConfigEntity.launchTime = launchTime;
    }


    /**
     * 是否显示分享按钮
     *
     * @return 未下发shareDisable配置时为true
     */
    public static boolean isShowShareBtn() {
        String updateResponse = SpUtils.getQuery().getString("checkUpdateResponse", UPDATE_RESPONSE_DEFAULT_VALUE);
        // An empty stored response means no share button.
        if (StringUtils.isEmptyOrNullString(updateResponse)) {
            return false;
        }
        // A response with no updateTimes maps to an empty Optional and then to an empty list, so
        // the method returns false.
        Collection<UpdateTimesBean> updateTimesList = GsonHolder
            .fromJson(updateResponse, CheckUpdateRespBean.class)
            .map(CheckUpdateRespBean::getUpdateTimes)
            .orElse(CollectionUtils.newArrayList());
        if (CollectionUtils.isCollectionEmpty(updateTimesList)) {
            return false;
        }
        // An entry with resourceType "shareDisable" maps to Objects.isNull(entry), which is false,
        // and hides the button. A list without such an entry returns true; for example,
        // [{resourceType:"x"}] gives true and [{resourceType:"shareDisable"}] gives false.
        return updateTimesList.stream()
            .filter(updateTimes -> "shareDisable".equals(updateTimes.getResourceType()))
            .map(Objects::isNull)
            .findAny()
            .orElse(true);
    }

    /**
     * 判断是否是极简模式
     * @return boolean 是否是极简模式
     */
    public static boolean isSimpleUiMode() {
        // With no context, -1 is compared, so the result is false.
        return Optional.ofNullable(AppGlobal.getContext())
            .map(Context::getResources)
            .map(resources -> new ConfigurationEx(resources.getConfiguration()).getSimpleuiMode())
            .orElse(-1) == SIMPLE_UI_MODE;
    }

    /**
     * ConfigEntity
     */
    public static class ConfigEntity {
        /**
         * Serialized names match the XML tag names, so <rom_version> fills docVersion and
         * <tips_product> fills productRegion.
         */
        @SerializedName("beta")
        private int betaMode;
        @Expose(deserialize = false, serialize = false)
        private String cloudDocVersion;
        @Expose(deserialize = false, serialize = false)
        private String cloudMagic;
        @SerializedName("rom_version")
        private String docVersion;
        @SerializedName(ZIP_CACHE)
        private boolean isHasCache;
        @Expose(deserialize = false, serialize = false)
        private String language;
        @SerializedName("magic_version")
        private String magic;
        @SerializedName("tips_product")
        private String productRegion;

        @Expose(deserialize = false, serialize = false)
        private static long launchTime;
        @Expose(deserialize = false, serialize = false)
        private List<UpdateTimesBean> updateTimes;

        /**
         * setUpdateTimes
         * @param updateTimes List
         */
        public void setUpdateTimes(List<UpdateTimesBean> updateTimes) {
            this.updateTimes = updateTimes;
        }

        /**
         * getUpdateTimes
         * @return List
         */
        public List<UpdateTimesBean> getUpdateTimes() {
            return updateTimes;
        }

        /**
         * getProductRegion [getProductRegion]
         *
         * @return String [String]
         */
        public String getProductRegion() {
            return productRegion;
        }

        /**
         * setProductRegion [setProductRegion]
         *
         * @param productRegion [productRegion]
         */
        public void setProductRegion(String productRegion) {
            this.productRegion = productRegion;
        }

        /**
         * getMagic [getMagic]
         *
         * @return String [String]
         */
        public String getMagic() {
            return magic;
        }

        /**
         * setMagic [setMagic]
         *
         * @param magic [magic]
         */
        public void setMagic(String magic) {
            this.magic = magic;
        }

        /**
         * getDocVersion [getDocVersion]
         *
         * @return String [String]
         */
        public String getDocVersion() {
            return docVersion;
        }

        /**
         * setDocVersion [setDocVersion]
         *
         * @param docVersion [docVersion]
         */
        public void setDocVersion(String docVersion) {
            this.docVersion = docVersion;
        }

        /**
         * getCloudMagic [getCloudMagic]
         *
         * @return String [String]
         */
        public String getCloudMagic() {
            return cloudMagic;
        }

        /**
         * setCloudMagic [setCloudMagic]
         *
         * @param cloudMagic [cloudMagic]
         */
        public void setCloudMagic(String cloudMagic) {
            this.cloudMagic = cloudMagic;
        }

        /**
         * getCloudDocVersion [getCloudDocVersion]
         *
         * @return String [String]
         */
        public String getCloudDocVersion() {
            return cloudDocVersion;
        }

        /**
         * setCloudDocVersion [setCloudDocVersion]
         *
         * @param cloudDocVersion [cloudDocVersion]
         */
        public void setCloudDocVersion(String cloudDocVersion) {
            this.cloudDocVersion = cloudDocVersion;
        }

        /**
         * isHasCache [isHasCache]
         *
         * @return boolean [boolean]
         */
        public boolean isHasCache() {
            return isHasCache;
        }

        /**
         * 设置缓存是否存在
         *
         * @param hasCache 是否存在
         */
        public void setHasCache(boolean hasCache) {
            isHasCache = hasCache;
        }

        /**
         * isValid [isValid]
         *
         * @return boolean [boolean]
         */
        public boolean isValid() {
            // Valid only when region, magic and doc version are all non-empty; getConfig
            // reinitializes until this holds.
            return !(StringUtils.isEmptyOrNullString(productRegion) || StringUtils.isEmptyOrNullString(magic)
                    || StringUtils.isEmptyOrNullString(docVersion));
        }

        /**
         * Turns null fields into empty strings so the upper-casing and key building later do not
         * meet null.
         */
        private void correctFieldValue() {
            productRegion = correctValue(productRegion);
            magic = correctValue(magic);
            docVersion = correctValue(docVersion);
            cloudMagic = correctValue(cloudMagic);
            cloudDocVersion = correctValue(cloudDocVersion);
            language = correctValue(language);
        }

        private String correctValue(String value) {
            // For example, null becomes an empty string, and any other value is returned
            // unchanged.
            return value == null ? StringUtils.emptyString() : value;
        }

        /**
         * parseFromJson
         *
         * @param jsonStr String
         */
        private void parseFromJson(String jsonStr) {
            // The JSON is parsed into a temporary entity and its fields are copied into this one,
            // so a failed parse leaves empty fields rather than stale values.
            if (StringUtils.isEmptyOrNullString(jsonStr)) {
                Logger.notice("parseFromJson:invalidate jsonStr");
                return;
            }

            ConfigEntity configEntity;
            try {
                configEntity = GsonHolder.getGson().fromJson(jsonStr, ConfigEntity.class);
            } catch (JsonParseException e) {
                configEntity = new ConfigEntity();
                Logger.error("fail parse json.{}", e.getClass().getSimpleName());
            }
            // Must run before toUpperCase, since a missing tips_product tag leaves productRegion
            // null.
            configEntity.correctFieldValue();
            // Locale.ENGLISH keeps the case mapping independent of the device locale; "cn" becomes
            // "CN".
            productRegion = configEntity.productRegion.toUpperCase(Locale.ENGLISH);
            magic = configEntity.magic;
            docVersion = configEntity.docVersion;
            betaMode = configEntity.betaMode;
            isHasCache = configEntity.isHasCache;
            // Cloud values start equal to the local magic and doc version, and initConfig may
            // later replace them from the cached response.
            cloudMagic = configEntity.magic;
            cloudDocVersion = configEntity.docVersion;
            // 判断是否是极简模式
            if (ConfigUtils.isSimpleUiMode()) {
                // Simple mode replaces the region with one of two fixed product names chosen by
                // app region. These names are set after the upper-casing, so they stay lowercase.
                if (AppInfoUtils.isDomesticApp()) {
                    productRegion = SIMPLE_PRODUCT_DOMESTIC;
                } else {
                    productRegion = SIMPLE_PRODUCT_OVERSEA;
                }
            }
            // The suffix is added only on a beta device build whose XML beta value is not 1, and
            // only when the suffix is non-empty.
            if (betaMode == 1 || !DeviceUtils.isBetaVersion()) {
                return;
            }
            if (StringUtils.isEmptyOrNullString(ROM_VERSION_SUFFIX)) {
                return;
            }
            // With doc version "1.2" and suffix "X", both docVersion and cloudDocVersion become
            // "1.2X".
            cloudDocVersion = docVersion = configEntity.docVersion + ROM_VERSION_SUFFIX;
        }

        /**
         * getBetaMode [getBetaMode]
         *
         * @return int [int]
         */
        public int getBetaMode() {
            return betaMode;
        }

        /**
         * setBetaMode [setBetaMode]
         *
         * @param betaMode [betaMode]
         */
        public void setBetaMode(int betaMode) {
            this.betaMode = betaMode;
        }

        /**
         * getLanguage [getLanguage]
         *
         * @return String [String]
         */
        public String getLanguage() {
            return language;
        }

        /**
         * setLanguage [setLanguage]
         *
         * @param language [language]
         */
        public void setLanguage(String language) {
            this.language = language;
        }

        /**
         * 获取更新时间
         *
         * @param key 关键字
         * @return 更新时间
         */
        public long getUpdateTime(String key) {
            // Returns the update time of an entry whose resourceType equals the key. It returns 0
            // when the list is null, when no entry matches, or when the matching entry has no
            // time.
            return Optional.ofNullable(updateTimes)
                    .flatMap(updateTimes -> updateTimes.stream()
                        .filter(updateTime -> Objects.equals(key, updateTime.getResourceType()))
                        .map(UpdateTimesBean::getUpdateTime)
                        .findAny())
                    .orElse(0L);
        }
    }
}
