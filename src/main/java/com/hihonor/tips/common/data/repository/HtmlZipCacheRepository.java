package com.hihonor.tips.common.data.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.cache.HtmlZipCacheManager;

/**
 * 卡片缓存
 */
public class HtmlZipCacheRepository {
    /**
     * 缓存卡片
     *
     * @param htmlZipPath  压缩包的位置
     * @param cardId       卡片标识
     * @param htmlRelPath  html 去掉zipfolder的路径
     * @param publishTimeL 卡片发布时间
     */
    public void cacheHtmlZip(String htmlZipPath, String cardId,
                             String htmlRelPath, long publishTimeL) {
        // Any empty argument makes this a silent no-op; callers get no signal that nothing was
        // cached.
        if (TextUtils.isEmpty(htmlZipPath)) {
            return;
        }

        if (TextUtils.isEmpty(cardId)) {
            return;
        }

        if (TextUtils.isEmpty(htmlRelPath)) {
            return;
        }

        HtmlZipCacheManager.getInstance().cacheHtmlZip(htmlZipPath, cardId,
                htmlRelPath, publishTimeL);
    }

    /**
     * 浏览器缓存中获取最新的卡片信息。
     *
     * @param cardId       标识卡片唯一性
     * @param htmlRelPat   html 去掉zipfolder的路径
     * @param publishTimeL 卡片发布时间
     * @return html 去掉zipfolder 的路径
     */
    public String getCacheHtmlLoadPath(@NonNull String cardId,
                                       @NonNull String htmlRelPat, long publishTimeL) {
        // Empty input returns an empty string rather than null, so callers should test for
        // emptiness, not null.
        if (TextUtils.isEmpty(cardId)) {
            return StringUtils.emptyString();
        }

        if (TextUtils.isEmpty(htmlRelPat)) {
            return StringUtils.emptyString();
        }

        return HtmlZipCacheManager.getInstance().getCacheHtmlLoadPath(
                cardId, htmlRelPat, publishTimeL);
    }
}
