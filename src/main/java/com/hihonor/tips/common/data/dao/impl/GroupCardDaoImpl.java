/*
 * Keeps greenDAO group and card rows, scoped by product region, magic, doc version and language,
 * and reads them back filtered on the current values from ConfigUtils.getConfig().
 * setGroupsAndCards replaces a stored set: it first deletes the groups and cards that match the
 * first wrapper group's four properties, then inserts each usable group and copies its returned
 * row id onto its cards before they are written in a transaction. delOtaData removes rows whose
 * magic, doc version or product region differs from the config, and delEmptyGroup drops current
 * groups that have no cards. Database errors are caught and logged, and callers get empty results.
 */
package com.hihonor.tips.common.data.dao.impl;

import android.database.SQLException;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.cache.gd.dao.CardEntityDao;
import com.hihonor.tips.common.cache.gd.dao.GroupEntityDao;
import com.hihonor.tips.common.data.dao.GroupCardDao;
import com.hihonor.tips.common.data.entity.CardEntity;
import com.hihonor.tips.common.data.entity.GroupEntity;
import com.hihonor.tips.common.data.repository.wrapper.GroupAndCardEntityWrapper;
import com.hihonor.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

import log.Logger;

/**
 * 分组卡片相关数据库操作实现类
 */
@SuppressWarnings({"VariableDeclarationUsageDistance","InnerTypeLast"})
public class GroupCardDaoImpl implements GroupCardDao {

    // 删除全部旧分组、卡片
    private void delAllOldGroupAndCard(String productRegion, String magic, String docVersion,
            String lang) {
        // If there is no session, the Optional is empty and nothing is deleted. Each group's cards
        // are deleted before the groups themselves, and a group whose card list is null is
        // skipped. Lang is part of the match, so groups in other languages with the same region,
        // magic and version are kept.
        getGroupByDocProperty(productRegion, magic, docVersion, lang).ifPresent(groups ->
        {
            groups.forEach(group -> Optional.ofNullable(group.getCardList()).ifPresent(cards -> cards.forEach(CardEntity::delete)));

            groups.forEach(GroupEntity::delete);
        });
    }

    // The four values come from the caller, not from the config. The result is empty only when
    // there is no session; otherwise it is a lazy list, which may have no items.
    private Optional<List<GroupEntity>> getGroupByDocProperty(String productRegion, String magic,
            String docVersion,
            String lang) {
        Optional<AbstractDaoSession> daoOptional = getDaoSession();
        if (!daoOptional.isPresent()) {
            return Optional.empty();
        }

        return Optional.ofNullable(daoOptional.get()
                .queryBuilder(GroupEntity.class)
                .where(GroupEntityDao.Properties.ProductRegion.eq(productRegion),
                        GroupEntityDao.Properties.Magic.eq(magic),
                        GroupEntityDao.Properties.DocVersion.eq(docVersion),
                        GroupEntityDao.Properties.Lang.eq(lang))
                .listLazy());
    }

    // Null entries are skipped. setGroupsAndCards calls this inside runInTx, so one group's cards
    // commit together or not at all. Without a session it writes nothing.
    private void setCardsOfGroup(List<CardEntity> cardList) {
        Optional<AbstractDaoSession> daoOptional = getDaoSession();
        if (!daoOptional.isPresent()) {
            return;
        }

        AbstractDaoSession dao = daoOptional.get();
        for (CardEntity card : cardList) {
            if (card != null) {
                dao.insertOrReplace(card);
            }
        }
    }

    /**
     * 直接将分组ID赋给卡片的方式，不需要再去数据库查询
     *
     * @param groupDbId 分组Id
     * @param cardList 需要赋值的卡片列表
     */
    private void setGroupIdOfCard(long groupDbId, List<CardEntity> cardList) {
        // This must run before setCardsOfGroup, so each inserted card carries the row id that
        // insertOrReplace returned for its group. Null cards are left alone.
        for (CardEntity card : cardList) {
            if (card != null) {
                card.setGroupDbId(groupDbId);
            }
        }
    }

    // Only groups that match the current config are checked, through getGroups. Each group's card
    // list is reset before it is read, and a group with an empty list is deleted on its own. These
    // deletes are not wrapped in a transaction. Any exception stops the loop, so groups later in
    // the list may be left unchecked.
    @Override
    public void delEmptyGroup() {
        try {
            getGroups().forEach(group -> {
                group.resetCardList();
                if (CollectionUtils.isCollectionEmpty(group.getCardList())) {
                    group.delete();
                }
            });
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail delete empty group", e);
        } catch (Exception ex) {
            Logger.error("db fail delete empty group", ex);
        }
    }

    // Runs on every row regardless of the current config values, and it skips any row that matches
    // them.
    @Override
    public void delOtaData() {
        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return;
            }

            AbstractDaoSession dao = daoOptional.get();
            // whereOr selects a row when any one of magic, doc version or product region differs
            // from the config, and lang is not compared. For example, with config magic M, version
            // 5 and region R, a group with M, 4, R is deleted, while a group with M, 5, R in
            // another language stays. Both lists are fully loaded with list() before any delete
            // runs.
            final List<GroupEntity> groupsNeedDelete =
                    dao.queryBuilder(GroupEntity.class)
                            .whereOr(GroupEntityDao.Properties.Magic.notEq(ConfigUtils.getConfig()
                                    .getCloudMagic()),
                                    GroupEntityDao.Properties.DocVersion.notEq(ConfigUtils.getConfig()
                                            .getCloudDocVersion()),
                                    GroupEntityDao.Properties.ProductRegion.notEq(
                                            ConfigUtils.getConfig()
                                                    .getProductRegion()))
                            .list();

            final List<CardEntity> cardsNeedDelete =
                    dao.queryBuilder(CardEntity.class)
                            .whereOr(CardEntityDao.Properties.Magic.notEq(ConfigUtils.getConfig()
                                    .getCloudMagic()),
                                    CardEntityDao.Properties.DocVersion.notEq(ConfigUtils.getConfig()
                                            .getCloudDocVersion()),
                                    CardEntityDao.Properties.ProductRegion.notEq(
                                            ConfigUtils.getConfig()
                                                    .getProductRegion()))
                            .list();

            // Cards are deleted before groups in a single transaction. An exception rolls back
            // both deletes, so neither table is left half-cleared.
            dao.runInTx(() -> {
                cardsNeedDelete.forEach(dao::delete);
                groupsNeedDelete.forEach(group -> dao.delete(group));
            });
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail del ota data", e);
        } catch (Exception ex) {
            Logger.error("db fail del ota data", ex);
        }
    }

    // A null or empty funNum returns empty without a query. The card must match funNum and all
    // four config values. If several rows match, the first one in the lazy list wins. No match, no
    // session or an error all give empty.
    @Override
    public Optional<CardEntity> getCard(String funNum) {
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return Optional.empty();
        }

        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return Optional.empty();
            }

            final LazyList<CardEntity> cards = daoOptional.get()
                    .queryBuilder(CardEntity.class)
                    .where(CardEntityDao.Properties.FunNum.eq(funNum),
                            CardEntityDao.Properties.ProductRegion.eq(
                                    ConfigUtils.getConfig()
                                            .getProductRegion()),
                            CardEntityDao.Properties.DocVersion.eq(
                                    ConfigUtils.getConfig()
                                            .getCloudDocVersion()),
                            CardEntityDao.Properties.Magic.eq(
                                    ConfigUtils.getConfig().getCloudMagic()),
                            CardEntityDao.Properties.Lang.eq(
                                    ConfigUtils.getConfig().getLanguage()))
                    .listLazy();

            if (CollectionUtils.isCollectionEmpty(cards)) {
                return Optional.empty();
            }

            return Optional.ofNullable(cards.get(0));
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail get card", e);
        } catch (Exception ex) {
            Logger.error("db fail get card", ex);
        }

        return Optional.empty();
    }

    // All cards for the current config. No session gives Optional.empty(), but an error gives an
    // Optional holding a new empty list, so callers must handle both.
    @Override
    public Optional<List<CardEntity>> getCards() {
        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return Optional.empty();
            }

            return Optional.ofNullable(
                    daoOptional.get()
                            .queryBuilder(CardEntity.class)
                            .where(CardEntityDao.Properties.ProductRegion.eq(
                                    ConfigUtils.getConfig().getProductRegion()),
                                    CardEntityDao.Properties.DocVersion.eq(
                                            ConfigUtils.getConfig().getCloudDocVersion()),
                                    CardEntityDao.Properties.Magic.eq(
                                            ConfigUtils.getConfig().getCloudMagic()),
                                    CardEntityDao.Properties.Lang.eq(
                                            ConfigUtils.getConfig().getLanguage()))
                            .listLazy());
        } catch (SQLException | IllegalStateException e) {
            Logger.error("fail get all cards", e);
        } catch (Exception ex) {
            Logger.error("fail get all cards", ex);
        }

        return Optional.ofNullable(CollectionUtils.newArrayList());
    }

    // groupNum goes into the query as given, along with the four config values. The first matching
    // group is returned. No match, no session or a caught error gives empty.
    @Override
    public Optional<GroupEntity> getGroup(String groupNum) {
        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return Optional.empty();
            }

            final QueryBuilder<GroupEntity> qb = daoOptional.get().queryBuilder(GroupEntity.class);
            qb.where(GroupEntityDao.Properties.ProductRegion.eq(
                    ConfigUtils.getConfig().getProductRegion()),
                    GroupEntityDao.Properties.DocVersion.eq(
                            ConfigUtils.getConfig().getCloudDocVersion()),
                    GroupEntityDao.Properties.Magic.eq(
                            ConfigUtils.getConfig().getCloudMagic()),
                    GroupEntityDao.Properties.Lang.eq(
                            ConfigUtils.getConfig().getLanguage()),
                    GroupEntityDao.Properties.GroupNum.eq(groupNum));

            final List<GroupEntity> groups = qb.listLazy();
            if (CollectionUtils.isCollectionEmpty(groups)) {
                return Optional.empty();
            }

            return Optional.of(groups.get(0));
        } catch (SQLException | IllegalStateException e) {
            Logger.error("fail get group by group num", e);
        } catch (Exception ex) {
            Logger.error("fail get group by group num", ex);
        }

        return Optional.empty();
    }

    // Returns a lazy list of the groups for the current config. With no session, or after a caught
    // error, it returns a new empty list instead. delEmptyGroup iterates this result.
    @Override
    public List<GroupEntity> getGroups() {
        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return CollectionUtils.newArrayList();
            }

            final QueryBuilder<GroupEntity> qb = daoOptional.get().queryBuilder(GroupEntity.class);
            qb.where(GroupEntityDao.Properties.ProductRegion.eq(
                    ConfigUtils.getConfig().getProductRegion()),
                    GroupEntityDao.Properties.DocVersion.eq(
                            ConfigUtils.getConfig().getCloudDocVersion()),
                    GroupEntityDao.Properties.Magic.eq(
                            ConfigUtils.getConfig().getCloudMagic()),
                    GroupEntityDao.Properties.Lang.eq(
                            ConfigUtils.getConfig().getLanguage()));

            return qb.listLazy();
        } catch (SQLException | IllegalStateException e) {
            Logger.error("fail get all groups", e);
        } catch (Exception ex) {
            Logger.error("fail get all groups", ex);
        }

        return CollectionUtils.newArrayList();
    }

    // An empty input list only logs a warning. Only the first wrapper's group decides which old
    // rows are deleted. If that wrapper or its group is null, no old data is removed, and later
    // wrappers with other property values never trigger a deletion.
    @Override
    public void setGroupsAndCards(List<GroupAndCardEntityWrapper> wrapperList) {
        if (CollectionUtils.isCollectionEmpty(wrapperList)) {
            Logger.warn("setGroupsAndCards:empty list");
            return;
        }

        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return;
            }

            AbstractDaoSession dao = daoOptional.get();

            Optional.ofNullable(wrapperList.get(0))
                    .map(GroupAndCardEntityWrapper::getGroupEntity)
                    .ifPresent(group -> delAllOldGroupAndCard(group.getProductRegion(),
                                    group.getMagic(), group.getDocVersion(), group.getLang()));

            for (GroupAndCardEntityWrapper wrapper : wrapperList) {
                GroupEntity group = wrapper.getGroupEntity();
                // A wrapper is skipped when its group is null, fails isValidate, or has no cards.
                // For example, given [A with 3 cards, B with 0 cards, C invalid], only A and its 3
                // cards are written.
                if (group == null || !group.isValidate() ||
                        CollectionUtils.isCollectionEmpty(wrapper.getCardList())) {
                    continue;
                }

                // insertOrReplace returns the row id, and a negative id skips that wrapper's
                // cards. The group insert runs outside any transaction, so a group can be stored
                // even if its cards later fail.
                long groupId = dao.insertOrReplace(group);
                if (groupId < 0) {
                    continue;
                }

                final List<CardEntity> cardList = wrapper.getCardList();
                if (CollectionUtils.isCollectionEmpty(cardList)) {
                    continue;
                }

                // 不需要再去数据库中查询分组
                setGroupIdOfCard(groupId, cardList);

                // Each group's cards get their own transaction. A failure on a later group leaves
                // earlier groups and cards written and stops the loop.
                dao.runInTx(() -> setCardsOfGroup(cardList));
            }
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail setGroupsAndCards", e);
        } catch (Exception ex) {
            Logger.error("db fail setGroupsAndCards", ex);
        }
    }

    // Cards are matched by the GroupNum column, not by the stored groupDbId, together with the
    // four config values. getDaoSession runs before the try, so anything it throws is not caught
    // here. No session, an empty groupNum or an error gives empty.
    @Override
    public Optional<List<CardEntity>> getCards(String groupNum) {
        if (StringUtils.isEmpty(groupNum)) {
            return Optional.empty();
        }

        Optional<AbstractDaoSession> daoOptional = getDaoSession();
        if (!daoOptional.isPresent()) {
            return Optional.empty();
        }

        AbstractDaoSession dao = daoOptional.get();
        try {
            return Optional.ofNullable(dao.queryBuilder(CardEntity.class)
                    .where(CardEntityDao.Properties.GroupNum.eq(groupNum),
                            CardEntityDao.Properties.ProductRegion.eq(
                                    ConfigUtils.getConfig().getProductRegion()),
                            CardEntityDao.Properties.DocVersion.eq(
                                    ConfigUtils.getConfig().getCloudDocVersion()),
                            CardEntityDao.Properties.Magic.eq(
                                    ConfigUtils.getConfig().getCloudMagic()),
                            CardEntityDao.Properties.Lang.eq(
                                    ConfigUtils.getConfig().getLanguage()))
                    .listLazy());
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail getCards by groupNum", e);
        } catch (Exception ex) {
            Logger.error("db fail getCards by groupNum", ex);
        }

        return Optional.empty();
    }
}
