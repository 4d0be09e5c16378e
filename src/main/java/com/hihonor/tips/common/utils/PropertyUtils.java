/*
 * Loads .properties files from the app's assets and serves string lookups from two tables read
 * when the class is first initialized. Because those static fields call getProperties during class
 * initialization, AppGlobal must already hold a context before this class, or LanguageMapUtils, is
 * first used. A blank key or a missing entry gives StringUtils.emptyString(), and found values are
 * trimmed.
 */
package com.hihonor.tips.common.utils;

import android.content.Context;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

import log.Logger;

/** 配置文件相关工具类 */
public class PropertyUtils {
    private static final String FILE_NAME_TIPS_PROPERTIES = "tips.properties";

    private static final String FILE_NAME_GRS_MAP_COUNTRY_PROPERTIES =
            "grs_area_map_country.properties";

    private static final Properties TIPS_PROPERTIES = getProperties(FILE_NAME_TIPS_PROPERTIES);

    private static final Properties GRS_MAP_COUNTRY_PROPERTIES =
            getProperties(FILE_NAME_GRS_MAP_COUNTRY_PROPERTIES);

    private PropertyUtils() {}

    /**
     * 从grs配置文件中获取值
     *
     * @param propertyKey grs配置的key
     * @return grs配置文件中获取的值
     */
    public static String getFromGrsMapCountryProperties(String propertyKey) {
        Logger.debug("propertyKey : " + propertyKey);
        if (StringUtils.isEmptyOrNullString(propertyKey)
                || Objects.isNull(GRS_MAP_COUNTRY_PROPERTIES)) {
            Logger.warn("key is blank or tips properties is null");
            return StringUtils.emptyString();
        }
        // A value stored with trailing spaces, such as "CN  ", comes back as "CN".
        return GRS_MAP_COUNTRY_PROPERTIES.getProperty(propertyKey, StringUtils.emptyString()).trim();
    }

    /**
     * 从Tips配置文件中获取值
     *
     * @param propertyKey tips配置文件中的key
     * @return tips配置文件中获取的值
     */
    public static String getFromTipsProperties(String propertyKey) {
        Logger.debug("propertyKey : " + propertyKey);
        if (StringUtils.isEmptyOrNullString(propertyKey) || Objects.isNull(TIPS_PROPERTIES)) {
            Logger.warn(" key is blank or tips properties is null");
            return StringUtils.emptyString();
        }
        return TIPS_PROPERTIES.getProperty(propertyKey, StringUtils.emptyString()).trim();
    }

    /**
     * 获取assets资源配置值
     *
     * @param sourceFileName 资源文件名称
     * @return 配置内容
     */
    public static Properties getProperties(final String sourceFileName) {
        // Each call returns a fresh table: a blank name gives an empty one, and a failed open or
        // read, such as a missing asset, is logged and leaves an empty or partly filled table.
        Properties properties = new Properties();
        if (StringUtils.isEmptyOrNullString(sourceFileName)) {
            return properties;
        }
        Context context = AppGlobal.getContext();
        // try-with-resources closes the asset stream even when loading fails.
        try (InputStream inputStream = context.getAssets().open(sourceFileName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Logger.errorMessage("getProperties fail");
        }
        return properties;
    }
}
