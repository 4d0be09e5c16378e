/*
 * Stores hiboard entities in greenDAO without any region, version or language filter. Adding
 * inserts or replaces each non-null entity, clearing deletes every row, and reading loads every
 * row. Database errors are logged and turned into empty results.
 */
package com.hihonor.tips.common.data.dao.impl;

import android.database.SQLException;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.data.dao.HiboardDao;
import com.hihonor.tips.common.data.entity.HiboardEntity;
import com.hihonor.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;

import log.Logger;

/**
 * 豆腐块相关数据
 */
public class HiboardDaoImpl implements HiboardDao {

    /**
     * The returned count is the input list's size, null entries included. For example, a list of 3
     * with one null returns 3 but writes 2. Each entity is written in its own transaction, so a
     * failure partway leaves earlier entities stored and returns 0.
     */
    @Override
    public int addHiboard(List<HiboardEntity> hiboardList) {
        ConfigUtils.getConfig();

        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return 0;
            }

            AbstractDaoSession session = daoOptional.get();

            if (CollectionUtils.isCollectionEmpty(hiboardList)) {
                return 0;
            }

            hiboardList.stream().filter(Objects::nonNull).forEach(hiboardEntity -> {
                session.runInTx(() -> session.insertOrReplace(hiboardEntity));
            });
            return hiboardList.size();
        } catch (SQLException | IllegalStateException e) {
            Logger.error("fail add banners", e);
        } catch (Exception ex) {
            Logger.error("fail add banners", ex);
        }

        return 0;
    }

    /**
     * Deletes every hiboard row. A missing session or an error leaves the table unchanged.
     */
    @Override
    public void clearHiboard() {
        Optional<AbstractDaoSession> daoOptional = getDaoSession();
        if (!daoOptional.isPresent()) {
            return;
        }

        AbstractDaoSession session = daoOptional.get();
        try {
            session.deleteAll(HiboardEntity.class);
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail clear HiBoard", e);
        } catch (Exception e) {
            Logger.error("db fail clear HiBoard", e);
        }
    }

    /**
     * No session gives Optional.empty(), while an error gives an Optional holding a new empty
     * list.
     */
    @Override
    public Optional<List<HiboardEntity>> getAllHiboard() {
        Optional<AbstractDaoSession> daoOptional = getDaoSession();
        if (!daoOptional.isPresent()) {
            return Optional.empty();
        }

        AbstractDaoSession session = daoOptional.get();
        try {
            return Optional.ofNullable(session.loadAll(HiboardEntity.class));
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail get HiBoard", e);
        } catch (Exception e) {
            Logger.error("db fail get HiBoard", e);
        }

        return Optional.ofNullable(CollectionUtils.newArrayList());
    }
}
