/*
 * Persists and reads carousel banners in the common database, keyed by the current language, cloud
 * document version and magic value from ConfigUtils. addBanners first deletes the current
 * language's rows, then stamps each non-null banner with the config values and inserts or replaces
 * it. clearBanners removes any row whose language, magic or document version differs from the
 * config, and getAllBanners returns only rows that match all three. Each method first gets the
 * session and gives up quietly when none is available; database errors are logged, not thrown.
 */
package com.hihonor.tips.common.data.dao.impl;

import android.database.SQLException;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.cache.gd.dao.BannerEntityDao;
import com.hihonor.tips.common.data.dao.BannersDao;
import com.hihonor.tips.common.data.entity.BannerEntity;
import com.hihonor.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;

import log.Logger;

/**
 * 轮播图数据持久化
 */
public class BannersDaoImpl implements BannersDao {
    @Override
    public int addBanners(List<BannerEntity> banners) {
        // Config is read once, so every banner in this call gets the same language and version
        // stamps.
        ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        String language = config.getLanguage();
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                // No session: nothing is deleted or saved, and the count is 0.
                return 0;
            }
            AbstractDaoSession session = daoSession.get();
            // 先删除当前语言的旧数据
            session.queryBuilder(BannerEntity.class)
                    .where(BannerEntityDao.Properties.Lang.eq(language))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // The delete has already run, so passing a null or empty list clears the current
            // language's banners and returns 0.
            if (CollectionUtils.isCollectionEmpty(banners)) {
                return 0;
            }

            // Null elements are skipped; each other banner has its own fields overwritten with the
            // config values before saving.
            banners.stream().filter(Objects::nonNull).forEach(banner -> {
                banner.setDocVersion(config.getCloudDocVersion());
                banner.setMagic(config.getCloudMagic());
                banner.setLang(language);
                banner.setProductRegion(config.getProductRegion());
                // Each banner is written in its own transaction, so a failure partway keeps the
                // banners already saved.
                session.runInTx(() -> session.insertOrReplace(banner));
            });
            // This is the list size, so null entries are counted too.
            return banners.size();
        } catch (SQLException | IllegalStateException e) {
            Logger.error("fail add banners", e);
        } catch (Exception e) {
            Logger.error("fail add banners", e);
        }
        return 0;
    }

    @Override
    public void clearBanners() {
        Optional<AbstractDaoSession> daoSession = getDaoSession();
        if (!daoSession.isPresent()) {
            return;
        }
        AbstractDaoSession session = daoSession.get();
        ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        String language = config.getLanguage();
        String docVersion = config.getCloudDocVersion();
        String magic = config.getCloudMagic();

        try {
            // Keeps only rows matching all three current values. Example: with config language en,
            // docVersion 2, a row with language en and version 1 is deleted because one condition
            // differs.
            session.queryBuilder(BannerEntity.class)
                    .whereOr(
                            BannerEntityDao.Properties.Lang.notEq(language),
                            BannerEntityDao.Properties.Magic.notEq(magic),
                            BannerEntityDao.Properties.DocVersion.notEq(docVersion))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail clear banner", e);
        } catch (Exception e) {
            Logger.error("db fail clear banner", e);
        }
    }

    @Override
    public Optional<List<BannerEntity>> getAllBanners() {
        Optional<AbstractDaoSession> daoSession = getDaoSession();
        if (!daoSession.isPresent()) {
            return Optional.empty();
        }
        AbstractDaoSession session = daoSession.get();
        ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        String docVersion = config.getCloudDocVersion();
        String magic = config.getCloudMagic();
        String language = config.getLanguage();

        try {
            // All three conditions must hold, so rows saved under an older version or magic are
            // not returned even before clearBanners runs.
            return Optional.ofNullable(session.queryBuilder(BannerEntity.class)
                    .where(
                            BannerEntityDao.Properties.DocVersion.eq(docVersion),
                            BannerEntityDao.Properties.Magic.eq(magic),
                            BannerEntityDao.Properties.Lang.eq(language))
                    .list());
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail get all banners", e);
        } catch (Exception e) {
            Logger.error("db fail get all banners", e);
        }
        // A query error gives an Optional holding an empty list, while a missing session gives an
        // empty Optional; callers see the two outcomes differently.
        return Optional.ofNullable(CollectionUtils.newArrayList());
    }
}
