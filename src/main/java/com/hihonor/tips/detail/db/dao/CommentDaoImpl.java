/*
 * Stores per-function comment tags and like/dislike state in the detail database through greenDAO.
 * Lookups scope rows to the current language, cloud magic, document version and product region
 * read from ConfigUtils. Writes first look up a matching row and reuse its id, so insertOrReplace
 * overwrites that row instead of adding a duplicate. Exceptions inside a method's try block are
 * logged and turned into 0, an empty Optional or an empty list, or end a void method silently.
 * otaClear removes tag and state rows written under a different magic, document version or region.
 */
package com.hihonor.tips.detail.db.dao;

import android.database.SQLException;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.detail.db.entity.CommentStateEntity;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;
import com.hihonor.tips.detail.db.gen.CommentStateEntityDao;
import com.hihonor.tips.detail.db.gen.CommentTagEntityDao;

import java.util.List;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;

public class CommentDaoImpl implements CommentDao {
    @Override
    public long addCommentTag(CommentTagEntity entity) {
        if (entity == null) {
            return 0L;
        }
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return 0L;
            }
            AbstractDaoSession session = daoSession.get();
            // The lookup takes funNum, tagId and tagType from the entity, but takes language,
            // magic, document version and region from the current config, not from the entity's
            // own fields.
            List<CommentTagEntity> entities =
                session.queryBuilder(CommentTagEntity.class).where(CommentTagEntityDao.Properties.FunNum.eq(entity.getFunNum()),
                    CommentTagEntityDao.Properties.TagId.eq(
                        entity.getTagId()), CommentTagEntityDao.Properties.TagType.eq(entity.getTagType()),
                    CommentTagEntityDao.Properties.Lang.eq(ConfigUtils.getConfig().getLanguage()),
                        CommentTagEntityDao.Properties.Magic.eq(ConfigUtils.getConfig().getCloudMagic()),
                        CommentTagEntityDao.Properties.DocVersion.eq(ConfigUtils.getConfig().getCloudDocVersion()),
                        CommentTagEntityDao.Properties.ProductRegion.eq(ConfigUtils.getConfig().getProductRegion()))
                    .list();
            if (!CollectionUtils.isCollectionEmpty(entities)) {

                // Reusing the stored row's id makes insertOrReplace overwrite that row. With no
                // match, the entity is written with whatever id it already carries.
                entity.setId(entities.get(0).getId());
            }
            // Returns the row id that greenDAO reports for the write.
            return session.insertOrReplace(entity);
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail addCommentTag", e);
        } catch (Exception e) {
            log.Logger.error("db fail addCommentTag", e);
        }
        // Reached only after a failure has been logged.
        return 0L;
    }

    @Override
    public long addCommentTags(List<CommentTagEntity> entities) {
        // A null or empty list writes nothing and yields 0.
        if (CollectionUtils.isCollectionEmpty(entities)) {
            return 0L;
        }
        int total = 0;
        for (CommentTagEntity singleEntity : entities) {
            // Each entry goes through addCommentTag, which does its own lookup and write, so the
            // entries are not written in one transaction.
            long id = addCommentTag(singleEntity);
            // An entry is counted only when the returned row id is greater than 1. Entries that
            // fail return 0 and are not counted.
            if (id > 1) {
                total++;
            }
        }
        return total;
    }

    @Override
    public void deleteCommentTags(String funNum) {
        // A null or empty funNum deletes nothing.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return;
        }
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return;
            }
            AbstractDaoSession session = daoSession.get();
            // This filter uses the configured language, the value the rows are stored with, as add
            // and get do.
            List<CommentTagEntity> entities =
                session.queryBuilder(CommentTagEntity.class).where(CommentTagEntityDao.Properties.FunNum.eq(funNum),
                    CommentTagEntityDao.Properties.Lang.eq(ConfigUtils.getConfig().getLanguage()),
                        CommentTagEntityDao.Properties.Magic.eq(ConfigUtils.getConfig().getCloudMagic()),
                        CommentTagEntityDao.Properties.DocVersion.eq(ConfigUtils.getConfig().getCloudDocVersion()),
                        CommentTagEntityDao.Properties.ProductRegion.eq(ConfigUtils.getConfig().getProductRegion())).list();

            // All matched tags are deleted inside one transaction, so a failure part way rolls
            // back the earlier deletes; the query itself runs before the transaction.
            session.runInTx(() -> entities.forEach(session::delete));
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail deleteCommentTags", e);
        } catch (Exception e) {
            log.Logger.error("db fail deleteCommentTags", e);
        }
    }

    @Override
    public Optional<CommentStateEntity> getCommentState(String funNum) {
        // A null or empty funNum gives an empty Optional without touching the database.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return Optional.empty();
        }
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return Optional.empty();
            }
            AbstractDaoSession session = daoSession.get();
            List<CommentStateEntity> entities =
                    session.queryBuilder(CommentStateEntity.class).where(CommentStateEntityDao.Properties.FunNum.eq(funNum),
            CommentStateEntityDao.Properties.Lang.eq(
                        ConfigUtils.getConfig().getLanguage()),
                CommentStateEntityDao.Properties.Magic.eq(ConfigUtils.getConfig().getCloudMagic()),
                    CommentStateEntityDao.Properties.DocVersion.eq(ConfigUtils.getConfig().getCloudDocVersion()),
                    CommentStateEntityDao.Properties.ProductRegion.eq(ConfigUtils.getConfig().getProductRegion())).list();
            // Only the first matching row is returned; any further matches are ignored.
            if (!CollectionUtils.isCollectionEmpty(entities)) {
                return Optional.of(entities.get(0));
            }
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail getCommentState", e);
        } catch (Exception e) {
            log.Logger.error("db fail getCommentState", e);
        }
        return Optional.empty();
    }

    @Override
    public List<CommentTagEntity> getCommentTags(String funNum, String lang) {
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return CollectionUtils.newArrayList();
            }
            AbstractDaoSession session = daoSession.get();
            // Unlike the other lookups, the language comes from the lang argument, while magic,
            // document version and region still come from the config. funNum is not checked for
            // null or empty here.
            return session.queryBuilder(CommentTagEntity.class).where(CommentTagEntityDao.Properties.FunNum.eq(funNum),
                CommentTagEntityDao.Properties.Lang.eq(lang),
                CommentTagEntityDao.Properties.Magic.eq(ConfigUtils.getConfig().getCloudMagic()),
                    CommentTagEntityDao.Properties.DocVersion.eq(ConfigUtils.getConfig().getCloudDocVersion()),
                    CommentTagEntityDao.Properties.ProductRegion.eq(ConfigUtils.getConfig().getProductRegion()))
                    .list();
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail getCommentTags", e);
        } catch (Exception e) {
            log.Logger.error("db fail getCommentTags", e);
        }
        return CollectionUtils.newArrayList();
    }

    @Override
    public void otaClear() {
        try {
            Optional<AbstractDaoSession> daoSession = getDaoSession();
            if (!daoSession.isPresent()) {
                return;
            }
            AbstractDaoSession session = daoSession.get();
            // whereOr selects a row when any one of magic, document version or region differs from
            // the config. For example, a row with the current magic and region but an older
            // document version is selected. Language is not compared, so rows in other languages
            // for the current build stay.
            List<CommentTagEntity> tags = session.queryBuilder(CommentTagEntity.class).whereOr(
                CommentTagEntityDao.Properties.Magic.notEq(ConfigUtils.getConfig().getCloudMagic()),
                    CommentTagEntityDao.Properties.DocVersion.notEq(ConfigUtils.getConfig().getCloudDocVersion()),
                    CommentTagEntityDao.Properties.ProductRegion.notEq(ConfigUtils.getConfig().getProductRegion())).list();

            List<CommentStateEntity> states =
                    session.queryBuilder(CommentStateEntity.class).whereOr(CommentStateEntityDao.Properties.Magic.notEq(
            ConfigUtils.getConfig().getCloudMagic()),  CommentStateEntityDao.Properties.DocVersion.notEq(ConfigUtils.getConfig().getCloudDocVersion()),
                    CommentStateEntityDao.Properties.ProductRegion.notEq(ConfigUtils.getConfig().getProductRegion())).list();

            // Both tables' deletions share one transaction, with states deleted before tags.
            session.runInTx(() -> {
                states.forEach(session::delete);
                tags.forEach(session::delete);
            });
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail otaClear", e);
        } catch (Exception e) {
            log.Logger.error("db fail otaClear", e);
        }
    }

    @Override
    public long praise(String funNum) {
        // Only null is rejected here. An empty funNum makes getCommentState return empty, so a new
        // state row is built and written for it.
        if (funNum == null) {
            return 0L;
        }
        Optional<AbstractDaoSession> daoSession = getDaoSession();
        if (!daoSession.isPresent()) {
            return 0L;
        }
        AbstractDaoSession session = daoSession.get();
        // Uses the stored state for the current config, or builds a new one from funNum and the
        // config when none exists.
        CommentStateEntity entity = getCommentState(funNum).orElse(new CommentStateEntity(funNum, ConfigUtils.getConfig()));
        // Only the praise flag is set; an unlike flag already stored on the row is kept as it is.
        entity.setIsPraise(true);
        try {
            // getDaoSession runs outside this try, so only exceptions from the write are caught
            // here.
            return session.insertOrReplace(entity);
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail praise", e);
        } catch (Exception e) {
            log.Logger.error("db fail praise", e);
        }
        return 0L;
    }

    @Override
    public long unLike(String funNum) {
        if (funNum == null) {
            return 0L;
        }
        Optional<AbstractDaoSession> daoSession = getDaoSession();
        if (!daoSession.isPresent()) {
            return 0L;
        }
        AbstractDaoSession session = daoSession.get();
        // Follows the same path as praise, including creating a new state row when none is stored.
        CommentStateEntity entity = getCommentState(funNum).orElse(new CommentStateEntity(funNum, ConfigUtils.getConfig()));
        // Only the unlike flag is set; a praise flag already stored on the row is left unchanged.
        entity.setIsUnLike(true);
        try {
            return session.insertOrReplace(entity);
        } catch (SQLException | IllegalStateException e) {
            log.Logger.error("db fail unLike", e);
        } catch (Exception e) {
            log.Logger.error("db fail unLike", e);
        }
        return 0L;
    }
}
