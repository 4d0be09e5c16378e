package com.hihonor.tips.common.upgrade;

import com.hihonor.tips.common.cache.BannerVideoCacheManager;
import com.hihonor.tips.common.cache.HtmlZipCacheManager;
import com.hihonor.tips.common.cache.SearchCache;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.SpUtils;

/**
 * Drops cached content when the app was upgraded or the server's content changed.
 */
public final class VersionUpgradeManager {
    private VersionUpgradeManager() {
    }

    /**
     * Compares this app's version code with the one kept from the last start. On an upgrade the
     * content caches are cleaned.
     *
     * @return true when the app was upgraded since the last start; false on the first start
     */
    public static synchronized boolean dealVersionUpgrade() {
        // This is 0 when the app's own package info cannot be read. With nothing stored either,
        // that returns false.
        long current = AppInfoUtils.getAppVersionCode();
        // 0 means no code stored yet: a first start, or data that was cleared.
        long last = SpUtils.getQueryPermanent().getLong(SpUtils.Keys.APP_VERSION_CODE, 0L);
        // Any change counts, a downgrade included, not only a higher code.
        if (current == last) {
            return false;
        }
        // The new code is stored before the first-start check, so a first start records it without
        // cleaning.
        SpUtils.getEditorPermanent().putLong(SpUtils.Keys.APP_VERSION_CODE, current).apply();
        if (last == 0L) {
            return false;
        }
        cloudResourceUpgrade();
        return true;
    }

    /**
     * Cleans the cached content: update times and other plain preferences, offline card pages,
     * banner videos and search results.
     */
    public static void cloudResourceUpgrade() {
        // The version code sits in the permanent store, separate from the preferences this wipes,
        // so it survives the clean.
        SpUtils.clean();
        HtmlZipCacheManager.getInstance().clearHtmlCacheDir();
        BannerVideoCacheManager.getInstance().clearAllCache();
        SearchCache.clear();
    }
}
