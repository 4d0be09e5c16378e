/*
 * Backs up intent records in the detail database, reading only rows whose magic equals the current
 * cloud magic from ConfigUtils. A single write reuses the id of a stored row with the same
 * intentNum, so insertOrReplace overwrites that row. The batch write syncs the table to the passed
 * list and deletes stored intents that are missing from it. handleOtaUpdate removes rows written
 * under another magic. Failures are logged and yield 0 or an empty list.
 */
package com.hihonor.tips.detail.db.dao;

import android.database.SQLException;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.db.entity.IntentEntity;
import com.hihonor.tips.detail.db.gen.IntentEntityDao;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.greenrobot.greendao.AbstractDaoSession;

public class IntentDaoImpl implements IntentDao {
    /**
     * Keys entities by intentNum in encounter order and skips nulls; a later entity with the same
     * intentNum replaces an earlier one. Null or empty input gives an empty map.
     */
    private HashMap<String, IntentEntity> convertToMap(List<IntentEntity> entities) {
        LinkedHashMap idToEntityMap = CollectionUtils.newLinkedHashMap();
        if (CollectionUtils.isCollectionEmpty(entities)) {
            return idToEntityMap;
        }
        entities.forEach(entity -> {
            if (entity == null) {
                return;
            }
            idToEntityMap.put(entity.getIntentNum(), entity);
        });
        return idToEntityMap;
    }

    private void handleSameIntentNum(IntentEntity intentEntity, List<IntentEntity> backups) {
        // Copies the id of the first backup whose intentNum matches by StringUtils.equalsNullable,
        // then stops looking.
        for (IntentEntity backup : backups) {
            if (StringUtils.equalsNullable(backup.getIntentNum(), intentEntity.getIntentNum())) {
                intentEntity.setId(backup.getId());
                break;
            }
        }
    }

    @Override
    public long addIntent(final IntentEntity intentEntity) {
        if (intentEntity == null) {
            return 0L;
        }
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return 0L;
            }
            AbstractDaoSession session = daoSession.get();
            // Looks up stored rows with the current magic and this entity's intentNum.
            List<IntentEntity> entities = session.queryBuilder(IntentEntity.class)
                .where(IntentEntityDao.Properties.Magic.eq(ConfigUtils.getConfig().getCloudMagic()),
                        IntentEntityDao.Properties.IntentNum.eq(intentEntity.getIntentNum()))
                .list();
            if (!CollectionUtils.isCollectionEmpty(entities)) {
                handleSameIntentNum(intentEntity, entities);
            }
            return session.insertOrReplace(intentEntity);
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail addIntent", e);
        } catch (Exception e) {
            log.Logger.error("db fail addIntent", e);
        }
        return 0L;
    }

    @Override
    public List<IntentEntity> getIntent() {
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return CollectionUtils.newArrayList();
            }
            AbstractDaoSession session = daoSession.get();
            // Only rows under the current magic are returned.
            return session.queryBuilder(IntentEntity.class)
                .where(IntentEntityDao.Properties.Magic.eq(ConfigUtils.getConfig().getCloudMagic()))
                .list();
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail get all intents", e);
        } catch (Exception e) {
            log.Logger.error("db fail get all intents", e);
        }
        return CollectionUtils.newArrayList();
    }

    @Override
    public void handleOtaUpdate() {
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return;
            }
            AbstractDaoSession session = daoSession.get();
            // Selects each row whose magic differs from the current config, so that row can be
            // deleted.
            List<IntentEntity> entities = session.queryBuilder(IntentEntity.class)
                .where(IntentEntityDao.Properties.Magic.notEq(ConfigUtils.getConfig().getCloudMagic()))
                .list();
            entities.forEach(session::delete);
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail handle ota update", e);
        } catch (Exception e) {
            log.Logger.error("db fail handle ota update", e);
        }
    }

    @Override
    public List<IntentEntity> getIntent(final List<String> intentNumList) {
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return CollectionUtils.newArrayList();
            }
            AbstractDaoSession session = daoSession.get();
            // The in() filter limits the result to the given intentNum values under the current
            // magic.
            return session.queryBuilder(IntentEntity.class)
                .where(IntentEntityDao.Properties.Magic.eq(ConfigUtils.getConfig().getCloudMagic()),
                    IntentEntityDao.Properties.IntentNum.in(intentNumList))
                .list();
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail get intents by num list", e);
        } catch (Exception e) {
            log.Logger.error("db fail get intents by num list", e);
        }
        return CollectionUtils.newArrayList();
    }

    @Override
    public long addIntent(final List<IntentEntity> entities) {
        if (CollectionUtils.isCollectionEmpty(entities)) {
            return 0L;
        }
        Optional<AbstractDaoSession> daoSession = getDaoSession();
        if (!daoSession.isPresent()) {
            return 0L;
        }
        AbstractDaoSession session = daoSession.get();
        // Null entries and entries whose isValidate() is false are dropped before anything is
        // compared or written.
        List<IntentEntity> filtered =
            entities.stream().filter(ed -> ed != null && ed.isValidate()).collect(Collectors.toList());
        HashMap<String, IntentEntity> currentMapping = convertToMap(getIntent());
        HashMap<String, IntentEntity> passedMapping = convertToMap(filtered);
        List<IntentEntity> toDeleteList = CollectionUtils.newArrayList();
        // Example: stored A (id 1) and B (id 2), passed B and C. A is deleted, the passed B takes
        // id 2 and overwrites the stored row, C is written as a new row, and 2 is returned. If two
        // passed entities share an intentNum, only the later one, the one kept in passedMapping,
        // receives the stored id.
        currentMapping.forEach((id, entity) -> {
            IntentEntity passedIntent = passedMapping.get(id);
            if (passedIntent == null) {
                toDeleteList.add(entity);
                return;
            }
            passedIntent.setId(entity.getId());
        });
        try {
            // A thrown exception stops the remaining deletes and writes and is logged.
            toDeleteList.forEach(session::delete);
            filtered.forEach(entity -> session.insertOrReplace(entity));
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail get add intent", e);
        } catch (Exception e) {
            log.Logger.error("db fail get add intent", e);
        }
        // The count is the number of valid passed entities, not the number of rows actually
        // written.
        return filtered.size();
    }
}
