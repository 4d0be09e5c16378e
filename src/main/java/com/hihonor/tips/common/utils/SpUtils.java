/*
 * Holds the string keys used for the app's stored preferences. It also gives static access to two
 * named stores through the shared SharedPrefs instance: the main store
 * (AppPropertyUtils.APP_SP_NAME) and a permanent one (AppPropertyUtils.APP_SP_NAME_PERMANENT).
 * Callers take a Keys constant and write it with an editor, then read it back with the query of
 * the same store. The two stores are separate, so a value written to one is never seen through the
 * other. Every accessor looks up the store again from AppGlobal.getContext() at call time and
 * keeps no state of its own. Changing the value of any key string leaves values already saved
 * under the old string unreachable.
 */
package com.hihonor.tips.common.utils;

import com.hihonor.tips.common.AppGlobal;

import preferences.SharedPrefs;
import preferences.SpEditor;
import preferences.SpQuery;

/**
 * "SharedPreference"工具类
 *
 */
public final class SpUtils {
    /**
     * 缓存key常量类
     *
     */
    public static final class Keys {
        /**
         * 本地搜索历史键
         */
        public static final String SEARCH_HISTORY = "search_history";

        /**
         * 首运行标志
         */
        public static final String IS_HAVE_HAD_VISITED_TIPS = "tips_visited";

        /**
         * App更新弹框展示时间对应的键
         */
        public static final String APP_UPDATE_DIALOG_SHOW_TIME = "app_update_dialog_show_time";

        /**
         * App是否需要更新对应的键
         */
        public static final String IS_APP_NEED_UPDATE = "is_app_need_update";

        /**
         * App是否强制升级
         */
        public static final String IS_APP_MUST_UPDATE = "is_app_must_update";

        /**
         * 卡片是否已更新标志位
         */
        public static final String CARD_UPDATED = "card_updated";

        /**
         * 本地配置
         */
        public static final String LOCAL_CONFIG = "local_config";

        /**
         * 资源类型映射关系
         */
        public static final String RESOURCE_TYPE_MAPPING = "resource_type_mapping";

        /**
         * 首运行更新标志位
         */
        public static final String BORAD_UPDATETIME_FIRST = "board_updatetime_first";

        /**
         * 小型卡片是否禁用的标志位
         */
        public static final String IS_DISABLED_FORM_SMALL = "is_disabled_form_small";

        /**
         * 中型卡片是否禁用的标志位
         */
        public static final String IS_DISABLED_FORM_MEDIUM = "is_disabled_from_medium";

        /**
         * HiCar类型
         */
        public static final String HICAR_TYPE = "hicar_type";

        /**
         * HiCar忽略退出全屏
         */
        public static final String HICAR_IGNORE_QUIT_FULLSCREEN = "hicar_ignore_quit_fullscreen";

        /**
         * HiCar忽略进入全屏
         */
        public static final String HICAR_IGNORE_ENTER_FULLSCREEN = "hicar_ignore_enter_fullscreen";

        /**
         * HiCar深色模式
         */
        public static final String HICAR_DARK_MODE = "hicar_dark_mode";

        /**
         * HiCar是否支持主题切换
         */
        public static final String HICAR_SUPPORT_THEME_SWITCH = "hicar_support_theme_switch";

        /**
         * HiCar连接次数
         */
        public static final String HICAR_CONNECTION_COUNT = "hicar_connection_count";

        /**
         * HiCar正在展示的卡片ID
         */
        public static final String HICAR_ONGOING_CARD_ID = "hicar_ongoing_card_id";

        /**
         * 红点信息-个人
         */
        public static final String IS_SHOW_ME_RED_DOT = "is_show_me_red_dot";

        /**
         * 组tab 红点信息-上次数量
         */
        public static final String LAST_GROUP_RED_DOT_NUM = "last_group_red_dot_num";

        /**
         * 组tab 红点信息-组服务返回
         */
        public static final String GROUP_RED_DOT_NUM = "group_red_dot_num";

        /**
         * 文档语言
         */
        public static final String DOC_LANG = "doc_language";

        /**
         * 订阅tab 红点信息-上次数量
         */
        public static final String LAST_SUBJECT_RED_DOT_NUM = "last_subject_red_dot_num";

        /**
         * 订阅tab是否开启
         */
        public static final String IS_SUBJECT_SHOW_TAB = "is_subject_show_tab";

        /**
         * 订阅tab 红点信息-订阅服务返回
         */
        public static final String SUBJECT_RED_DOT_NUM = "subject_red_dot_num";

        /**
         * 订阅tab 红点信息-是否展示
         */
        public static final String IS_SUBJECT_SHOW_RED_DOT = "is_subject_show_red_dot";

        /**
         * 重试次数
         */
        public static final String RETRY_TIMES = "retry_times";

        /**
         * 应用版本号
         */
        public static final String APP_VERSION_CODE = "app_version_code";

        /**
         * 是否已展示订阅引导提示
         */
        public static final String KEY_HAS_SHOW_SUBJECT_GUIDE_TIPS = "has_show_subject_guide_tips";

        /**
         * SharedPreferences Name for the CheckUpdate api.
         */
        public static final String SP_NAME_CHECK_UPDATE_RESPONSE = "checkUpdateResponse";

        /**
         * Key prefix for the time of checking update.
         */
        public static final String CHECK_UPDATE_TIME_SUFFIX = "checkUpdateTime_";
    }

    /**
     * A private constructor keeps the class from being instantiated; everything is reached
     * statically.
     */
    private SpUtils() {
    }

    /**
     * 清除"SharedPreferences"所有内容
     */
    public static void clean() {
        // Clears only the main store, so every value written through getEditor() is dropped.
        // Values written through getEditorPermanent() survive, which makes the permanent store the
        // place for anything that must outlive a clean.
        SharedPrefs.getInstance(AppGlobal.getContext())
            .getEditor(AppPropertyUtils.APP_SP_NAME)
            .clear();
    }

    /**
     * 获取"SharedPreferences"的"Editor"
     *
     * @return "SharedPreferences"的"Editor"
     */
    public static SpEditor getEditor() {
        // Writes made with this editor land in the main store and are wiped by clean(). To read
        // them back, use getQuery(), not getQueryPermanent(), because the two name different
        // stores.
        return SharedPrefs.getInstance(AppGlobal.getContext())
            .getEditor(AppPropertyUtils.APP_SP_NAME);
    }

    /**
     * 获取永久保存的"SharedPreferences"的"Editor".
     *
     * @return "SharedPreferences"的"Editor"
     */
    public static SpEditor getEditorPermanent() {
        // The permanent counterpart of getEditor(); clean() never touches this store.
        return SharedPrefs.getInstance(AppGlobal.getContext())
            .getEditor(AppPropertyUtils.APP_SP_NAME_PERMANENT);
    }

    /**
     * 获取"SharedPreferences"的"SpQuery"
     *
     * @return "SharedPreferences"的"SpQuery"
     */
    public static SpQuery getQuery() {
        // Reads the same store getEditor() writes to. A key written only through
        // getEditorPermanent() returns whatever default this query's reader falls back to.
        return SharedPrefs.getInstance(AppGlobal.getContext())
            .getQuery(AppPropertyUtils.APP_SP_NAME);
    }

    /**
     * 获取永久保存的"SharedPreferences"的"SpQuery".
     *
     * @return "SharedPreferences"的"SpQuery"
     */
    public static SpQuery getQueryPermanent() {
        // Reads the store written by getEditorPermanent(), which is left intact by clean().
        return SharedPrefs.getInstance(AppGlobal.getContext())
            .getQuery(AppPropertyUtils.APP_SP_NAME_PERMANENT);
    }
}
