/*
 * Keeps the process's locale state and maps it to the language codes used for documents and other
 * lookups. refreshSystemLocale is the entry point: it stores the system locale, derives an app
 * locale from it, then derives docLang from that app locale, so appLocale and docLang stay null
 * until it has run once. Domestic builds reduce the app locale to simplified Chinese or English
 * and docLang to "zh-cn" or "en", while other builds keep the system locale except for "bo" and
 * "ug". Two property tables drive the mapping: one loaded at class initialization for
 * getLegalLang, one loaded lazily for docLang.
 */
package com.hihonor.tips.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.StringUtils;

import java.util.Locale;
import java.util.Optional;
import java.util.Properties;

import log.Logger;

public class LanguageMapUtils {
    public static final String LANGUAGE_EN = "en";

    /**
     * Loaded once when the class is initialized, so AppGlobal must already hold a context;
     * getLegalLang looks it up only with lowercase, underscore-joined keys.
     */
    private static final Properties LEGAL_LANG_MAP =
            PropertyUtils.getProperties("mapLanLegal.properties");

    private static final String LANGUAGE_BO = "bo";

    private static final String LANGUAGE_UG = "ug";

    private static final String LANGUAGE_SIMPLIFIED_CHINESE = "zh-cn";

    private static final String LANGUAGE_SCRIPT_HANS = "Hans";

    /**
     * docLang value when no key matches in mapDataLanguageImpl; domestic builds replace it with
     * "en" in mapAppLocaleToDocLang.
     */
    private static final String LANGUAGE_NOT_SUPPORT = "not_support_lang";

    private static final String LANG_UNDERLINE = "_";

    private static final String LANG_HYPHEN = "-";

    private static final String LANGUAGE_PROPERTIES_FILE = "mapLan.properties";

    /**
     * Derived from sysLocale by mapSysLocaleToAppLocale; every private getLanguage helper
     * dereferences it, so they need refreshSystemLocale to have run first.
     */
    private static Locale appLocale;

    private static String docLang;

    /**
     * Filled lazily by initLanguageMap; its keys are looked up in lowercase, hyphen-joined form.
     */
    private static Properties languageMap;

    /**
     * Last locale passed to refreshSystemLocale; it is both the change check there and the input
     * to getLegalLang.
     */
    private static Locale sysLocale;

    private LanguageMapUtils() {}

    private static Locale buildChinaLocaleWithScriptHans() {
        // Builds zh_CN with script "Hans", which Locale.toString renders as zh_CN_#Hans.
        return new Locale.Builder().setLocale(Locale.CHINA).setScript(LANGUAGE_SCRIPT_HANS).build();
    }

    public static Locale getAppLocale() {
        return appLocale;
    }

    public static String getDocLang() {
        return docLang;
    }

    private static String getLanguage() {
        return appLocale.getLanguage();
    }

    private static String getLanguageWithCountry() {
        return (appLocale.getLanguage() + LANG_HYPHEN + appLocale.getCountry())
                .toLowerCase(Locale.ENGLISH);
    }

    /**
     * With no script this yields a trailing hyphen, e.g. "en-", which only matches a table key
     * written that way.
     */
    private static String getLanguageWithScript() {
        return (appLocale.getLanguage() + LANG_HYPHEN + appLocale.getScript())
                .toLowerCase(Locale.ENGLISH);
    }

    /**
     * Example: zh, Hans, CN gives "zh-hans-cn".
     */
    private static String getLanguageWithScriptAndCountry() {
        String language = appLocale.getLanguage();
        String country = appLocale.getCountry();
        String script = appLocale.getScript();
        return (language + LANG_HYPHEN + script + LANG_HYPHEN + country)
                .toLowerCase(Locale.ENGLISH);
    }

    // 海外直接返回完整语言参数，国内按映射表转换
    public static String getLegalLang() {
        // Reads sysLocale rather than appLocale, so the raw system choice, including "bo" or "ug",
        // feeds this lookup; before the first refresh it returns "en".
        Locale targetLocale = getSysLocale();
        if (targetLocale == null) {
            Logger.warn("targetLocale is null");
            return LANGUAGE_EN;
        }
        String lang = targetLocale.getLanguage();
        String script = targetLocale.getScript();
        String country = targetLocale.getCountry();
        String fullLang;
        // Example: zh, Hans, CN gives "zh_Hans_CN", lowercased to "zh_hans_cn"; en, US with no
        // script gives "en_us".
        if (StringUtils.isEmpty(script)) {
            fullLang = lang + LANG_UNDERLINE + country;
        } else {
            fullLang = lang + LANG_UNDERLINE + script + LANG_UNDERLINE + country;
        }

        fullLang = fullLang.toLowerCase(Locale.ENGLISH);
        if (AppInfoUtils.isOverseaApp()) {
            return fullLang;
        }
        String fullLangStr = fullLang;
        String otherLangStr = lang + LANG_UNDERLINE + country;
        String specialLangStr = lang + LANG_UNDERLINE + script;
        // Tries four keys from most to least specific and takes the first hit: full form,
        // language_script, language_country, then the bare language; for zh_Hans_CN that is
        // zh_hans, zh_cn after zh_hans_cn, then zh. Without a script the second key ends in an
        // underscore, such as "en_".
        String tempLang =
                Optional.ofNullable(mapLanAccordingToProperties(fullLangStr))
                        .orElseGet(
                                () ->
                                        Optional.ofNullable(
                                                        mapLanAccordingToProperties(specialLangStr))
                                                .orElseGet(
                                                        () ->
                                                                Optional.ofNullable(
                                                                                mapLanAccordingToProperties(
                                                                                        otherLangStr))
                                                                        .orElseGet(
                                                                                () ->
                                                                                        mapLanAccordingToProperties(
                                                                                                targetLocale
                                                                                                        .getLanguage()))));
        // The mapped value is lowercased as well; an empty result falls back to "en".
        return !StringUtils.isEmpty(tempLang)
                ? tempLang.toLowerCase(Locale.ENGLISH)
                : LANGUAGE_EN;
    }

    public static Locale getLegalLocale() {
        String legalLang = getLegalLang();
        if (LANGUAGE_EN.equalsIgnoreCase(legalLang) || StringUtils.isEmpty(legalLang)) {
            return Locale.ENGLISH;
        }
        // Turning underscores into hyphens makes the code a BCP 47 tag: "zh_hans_cn" becomes
        // "zh-hans-cn", read as language zh, script Hans, region CN.
        legalLang = legalLang.replaceAll("_", "-");
        return Locale.forLanguageTag(legalLang);
    }

    @NonNull
    public static Locale getLocaleFromConfiguration(Configuration config) {
        // Takes the first, highest-priority entry of the configuration's locale list; a null
        // config gives English.
        return Optional.ofNullable(config)
                .map(Configuration::getLocales)
                .map(locale -> locale.get(0))
                .orElse(Locale.ENGLISH);
    }

    @NonNull
    public static Locale getLocaleFromContext(Context context) {
        // Any null link in the context, resources or configuration chain gives English.
        return Optional.ofNullable(context)
                .map(Context::getResources)
                .map(Resources::getConfiguration)
                .map(Configuration::getLocales)
                .map(locale -> locale.get(0))
                .orElse(Locale.ENGLISH);
    }

    private static String getMapLangByCountry() {
        return languageMap.getProperty(getLanguageWithCountry());
    }

    private static String getMapLangByLang() {
        // The bare language goes through mapLangForBoUg first, so "bo" or "ug" is looked up as
        // "zh-cn" in domestic builds and as "en" elsewhere.
        return languageMap.getProperty(mapLangForBoUg(getLanguage()));
    }

    private static String getMapLangByLangAndScript() {
        return languageMap.getProperty(getLanguageWithScript());
    }

    private static String getMapLangByLangAndScriptAndCountry() {
        return languageMap.getProperty(getLanguageWithScriptAndCountry());
    }

    public static Locale getSysLocale() {
        return sysLocale;
    }

    private static void initLanguageMap() {
        // Loads at most once; later refreshes reuse the same table.
        if (languageMap != null) {
            return;
        }
        languageMap = PropertyUtils.getProperties(LANGUAGE_PROPERTIES_FILE);
    }

    public static boolean isChineseDocLang() {
        return StringUtils.equalsNullable(docLang, LANGUAGE_SIMPLIFIED_CHINESE);
    }

    public static boolean isLangBoUg(String lang) {
        // Null or empty input is never treated as "bo" or "ug".
        if (StringUtils.isEmptyOrNullString(lang)) {
            return false;
        }
        return StringUtils.startsWithText(lang, LANGUAGE_BO)
                || StringUtils.startsWithText(lang, LANGUAGE_UG);
    }

    public static boolean isSameLocale(Locale locale1, Locale locale2) {
        // A null first locale is never the same, even if the second is null too, so
        // refreshSystemLocale(null) always proceeds.
        return Optional.ofNullable(locale1).map(l -> l.equals(locale2)).orElse(Boolean.FALSE);
    }

    private static String mapAppLocaleToDocLang() {
        String result = mapDataLanguageImpl();
        if (AppInfoUtils.isDomesticApp()) {
            // Domestic builds keep only two values: a mapping containing "zh-cn" becomes exactly
            // "zh-cn", and anything else, including not_support_lang, becomes "en".
            if (StringUtils.containsText(result, LANGUAGE_SIMPLIFIED_CHINESE)) {
                return LANGUAGE_SIMPLIFIED_CHINESE;
            }
            return LANGUAGE_EN;
        }
        return result;
    }

    private static String mapDataLanguageImpl() {
        // Reached only from refreshSystemLocale after appLocale is assigned, which every lookup
        // below reads.
        initLanguageMap();
        // Falls back from most to least specific key, e.g. zh-hans-cn, zh-hans, zh-cn, then zh for
        // a Hans China locale.
        String mapLang = getMapLangByLangAndScriptAndCountry();
        if (!StringUtils.isEmptyOrNullString(mapLang)) {
            return mapLang;
        }

        mapLang = getMapLangByLangAndScript();
        if (!StringUtils.isEmptyOrNullString(mapLang)) {
            return mapLang;
        }

        mapLang = getMapLangByCountry();
        if (!StringUtils.isEmptyOrNullString(mapLang)) {
            return mapLang;
        }

        mapLang = getMapLangByLang();
        if (!StringUtils.isEmptyOrNullString(mapLang)) {
            return mapLang;
        }
        return LANGUAGE_NOT_SUPPORT;
    }

    private static String mapLanAccordingToProperties(String key) {
        // Lowercasing lets mixed-case keys such as "zh_Hans" match lowercase entries.
        return LEGAL_LANG_MAP.getProperty(key.toLowerCase(Locale.ENGLISH));
    }

    private static String mapLangForBoUg(String lang) {
        // Applied only to the last, language-only lookup.
        if (isLangBoUg(lang)) {
            if (AppInfoUtils.isDomesticApp()) {
                lang = LANGUAGE_SIMPLIFIED_CHINESE;
            } else {
                lang = LANGUAGE_EN;
            }
        }
        return lang;
    }

    private static Locale mapSysLocaleToAppLocale(Locale sysLocale) {
        // refreshSystemLocale(null) lands here and yields English.
        if (sysLocale == null) {
            return Locale.ENGLISH;
        }
        String sysLangStr = sysLocale.toString();
        if (AppInfoUtils.isDomesticApp()) {
            // The check runs on the whole toString, so locales such as zh_TW or zh_HK are folded
            // into zh_CN_#Hans, as are "bo" and "ug".
            if (StringUtils.containsText(sysLangStr, Locale.CHINESE.getLanguage())
                    || isLangBoUg(sysLangStr)) {
                return buildChinaLocaleWithScriptHans();
            }
            return Locale.ENGLISH;
        } else {
            // Outside domestic builds only "bo" and "ug" are replaced; every other locale passes
            // through unchanged.
            if (isLangBoUg(sysLangStr)) {
                return Locale.ENGLISH;
            }
        }
        return sysLocale;
    }

    public static void refreshSystemLocale(Locale locale) {
        if (isSameLocale(locale, sysLocale)) {
            return;
        }
        sysLocale = locale;
        // Order matters: docLang is derived from the new appLocale, so appLocale must be assigned
        // before mapAppLocaleToDocLang runs.
        appLocale = mapSysLocaleToAppLocale(locale);
        docLang = mapAppLocaleToDocLang();
    }

    public static Context updateContextLocale(Context context) {
        // Before the first refresh appLocale is null, so the original context comes back
        // unchanged.
        return updateContextLocale(context, appLocale);
    }

    public static Context updateContextLocale(Context context, Locale locale) {
        return Optional.ofNullable(context)
                .map(Context::getResources)
                .map(Resources::getConfiguration)
                .map(
                        config -> {
                            // A null locale keeps the context as is; a null context, resources or
                            // configuration also returns the given context, possibly null.
                            if (locale == null) {
                                return context;
                            }
                            // Copies the configuration so the existing resources stay untouched;
                            // LocaleList.setDefault also changes the process-wide default locale
                            // list, not just the returned context.
                            Configuration updatedConfig = new Configuration(config);
                            updatedConfig.setLocale(locale);
                            LocaleList.setDefault(new LocaleList(locale));
                            return context.createConfigurationContext(updatedConfig);
                        })
                .orElse(context);
    }
}
