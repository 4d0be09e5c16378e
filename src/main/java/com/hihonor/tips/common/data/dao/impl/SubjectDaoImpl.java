/*
 * Stores subject domains and subjects in greenDAO, stamping each row with the config's doc
 * version, magic, product region and language. Reads filter on those current values. setDomainToDb
 * wipes every domain row and writes the response's ordered domains, flagging the one at the
 * response's show index. setSubjectsToDb replaces the subjects of one domain code. Errors are
 * logged and never thrown.
 */
package com.hihonor.tips.common.data.dao.impl;

import android.database.SQLException;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.cache.gd.dao.SubjectDomainEntityDao;
import com.hihonor.tips.common.cache.gd.dao.SubjectEntityDao;
import com.hihonor.tips.common.data.bean.SubjectsRespBean;
import com.hihonor.tips.common.data.dao.SubjectDao;
import com.hihonor.tips.common.data.entity.SubjectDomainEntity;
import com.hihonor.tips.common.data.entity.SubjectEntity;
import com.hihonor.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import log.Logger;

/**
 * 专栏相关数据库操作实现类
 */
public class SubjectDaoImpl implements SubjectDao {

    /**
     * Removes every domain row under any config, inside a transaction.
     */
    @Override
    public void delAllDomains() {
        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return;
            }

            daoOptional.get().runInTx(() -> daoOptional.get().deleteAll(SubjectDomainEntity.class));
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail delAllDomains", e);
        } catch (Exception ex) {
            Logger.error("db fail delAllDomains", ex);
        }
    }

    /**
     * Removes every subject row under any config, inside a transaction.
     */
    @Override
    public void delAllSubjects() {
        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return;
            }

            daoOptional.get().runInTx(() -> daoOptional.get().deleteAll(SubjectEntity.class));
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail delAllSubjects", e);
        } catch (Exception ex) {
            Logger.error("db fail delAllSubjects", ex);
        }
    }

    /**
     * No session gives Optional.empty(), while an error gives an Optional holding a new empty
     * list.
     */
    @Override
    public Optional<List<SubjectDomainEntity>> getSubjectDomains() {
        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return Optional.empty();
            }

            QueryBuilder<SubjectDomainEntity> qb =
                    daoOptional.get().queryBuilder(SubjectDomainEntity.class);
            qb.where(SubjectDomainEntityDao.Properties.ProductRegion
                            .eq(ConfigUtils.getConfig().getProductRegion()),
                            SubjectDomainEntityDao.Properties.DocVersion
                                    .eq(ConfigUtils.getConfig().getCloudDocVersion()),
                            SubjectDomainEntityDao.Properties.Magic
                                    .eq(ConfigUtils.getConfig().getCloudMagic()),
                            SubjectDomainEntityDao.Properties.Lang
                                    .eq(ConfigUtils.getConfig().getLanguage()));
            return Optional.ofNullable(qb.listLazy());
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail getSubjectDomains", e);
        } catch (Exception ex) {
            Logger.error("db fail getSubjectDomains", ex);
        }

        return Optional.ofNullable(CollectionUtils.newArrayList());
    }

    /**
     * A null or empty domainCode returns empty without a query. Otherwise the rows must match that
     * code and all four config values.
     */
    @Override
    public Optional<List<SubjectEntity>> getSubjects(String domainCode) {
        if (StringUtils.isEmptyOrNullString(domainCode)) {
            return Optional.empty();
        }

        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return Optional.empty();
            }

            QueryBuilder<SubjectEntity> qb =
                    daoOptional.get().queryBuilder(SubjectEntity.class);
            qb.where(SubjectEntityDao.Properties.DomainCode.eq(domainCode),
                            SubjectEntityDao.Properties.ProductRegion
                                    .eq(ConfigUtils.getConfig().getProductRegion()),
                            SubjectEntityDao.Properties.DocVersion
                                    .eq(ConfigUtils.getConfig().getCloudDocVersion()),
                            SubjectEntityDao.Properties.Magic
                                    .eq(ConfigUtils.getConfig().getCloudMagic()),
                            SubjectEntityDao.Properties.Lang
                                    .eq(ConfigUtils.getConfig().getLanguage()));
            return Optional.ofNullable(qb.listLazy());
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail getSubjects", e);
        } catch (Exception ex) {
            Logger.error("db fail getSubjects", ex);
        }

        return Optional.empty();
    }

    /**
     * delAllDomains runs first and catches its own errors, so the old domains are gone before the
     * response is read. A null response then throws, and the error is only logged. Each domain is
     * inserted separately, with no transaction, so a failure partway leaves a partial list.
     */
    @Override
    public void setDomainToDb(SubjectsRespBean subjectsRespBean) {
        try {
            delAllDomains();

            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return;
            }
            ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
            List<SubjectsRespBean.OrderedDomainsBean> orderedDomainList = subjectsRespBean
                    .getOrderedDomains();
            // 获取默认开启域下标索引
            int defaultDomainShowIndex = subjectsRespBean.getDomainShowIndex();
            if (!CollectionUtils.isCollectionEmpty(orderedDomainList)) {
                // A domain is flagged when its list position equals domainShowIndex. For example,
                // with [a, b, c] and an index of 1, only b is true. An index outside the list
                // flags none.
                for (int index = 0, size = orderedDomainList.size(); index < size; ++index) {
                    SubjectsRespBean.OrderedDomainsBean orderedDomain = orderedDomainList.get(index);
                    SubjectDomainEntity subjectDomain =
                            new SubjectDomainEntity(orderedDomain.getDomainName(),
                                    orderedDomain.getDomainCode(), defaultDomainShowIndex == index);
                    subjectDomain.setDocVersion(config.getCloudDocVersion());
                    subjectDomain.setMagic(config.getCloudMagic());
                    subjectDomain.setProductRegion(config.getProductRegion());
                    subjectDomain.setLang(config.getLanguage());
                    // The update time is read from the config under the "subject" key.
                    subjectDomain.setUpdateTime(config.getUpdateTime("subject"));
                    daoOptional.get().insertOrReplace(subjectDomain);
                }
            }
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail setDomainToDb", e);
        } catch (Exception ex) {
            Logger.error("db fail setDomainToDb", ex);
        }
    }

    /**
     * The delete matches domainCode only, so that domain's subjects are removed under every
     * config, not just the current one. executeDeleteWithoutDetachingEntities leaves entities
     * already cached by the session attached. Each new subject is then inserted in its own
     * transaction. A null subject list throws after the delete, and the error is only logged.
     */
    @Override
    public void setSubjectsToDb(SubjectsRespBean subjectsRespBean, String domainCode) {
        try {
            Optional<AbstractDaoSession> daoOptional = getDaoSession();
            if (!daoOptional.isPresent()) {
                return;
            }

            AbstractDaoSession dao = daoOptional.get();

            final QueryBuilder<SubjectEntity> qb = daoOptional.get()
                    .queryBuilder(SubjectEntity.class);
            final DeleteQuery<SubjectEntity> delete = qb.where(
                    SubjectEntityDao.Properties.DomainCode.eq(domainCode)).buildDelete();
            delete.executeDeleteWithoutDetachingEntities();

            ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
            List<SubjectsRespBean.SubjectsBean> subjects = subjectsRespBean.getSubjects();
            for (SubjectsRespBean.SubjectsBean subject : subjects) {
                SubjectEntity mSubject = new SubjectEntity(subject, domainCode);
                mSubject.setDocVersion(config.getCloudDocVersion());
                mSubject.setMagic(config.getCloudMagic());
                mSubject.setProductRegion(config.getProductRegion());
                mSubject.setLang(config.getLanguage());
                dao.runInTx(() -> dao.insertOrReplace(mSubject));
            }
        } catch (SQLException | IllegalStateException e) {
            Logger.error("db fail setSubjectsToDb", e);
        } catch (Exception ex) {
            Logger.error("db fail setSubjectsToDb", ex);
        }
    }
}
