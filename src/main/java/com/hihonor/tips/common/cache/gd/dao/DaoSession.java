/*
 * Gives one unit of work its own set of the six DAOs. The constructor clones each DaoConfig from
 * the master's map and gives the clone an identity scope of the chosen type. It then builds the
 * DAO on that clone and maps the entity class to the DAO, so the session's generic entity
 * operations can find it. Each session has its own clones, so entity caches are not shared between
 * sessions, and clear empties only this session's caches.
 */
package com.hihonor.tips.common.cache.gd.dao;

import com.hihonor.tips.common.data.entity.BannerEntity;
import com.hihonor.tips.common.data.entity.CardEntity;
import com.hihonor.tips.common.data.entity.GroupEntity;
import com.hihonor.tips.common.data.entity.HiboardEntity;
import com.hihonor.tips.common.data.entity.SubjectDomainEntity;
import com.hihonor.tips.common.data.entity.SubjectEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept beside the DAOs so clear can reach each identity scope; each one is this session's own
     * clone, not the master's config.
     */
    private final DaoConfig bannerEntityDaoConfig;
    private final DaoConfig cardEntityDaoConfig;
    private final DaoConfig groupEntityDaoConfig;
    private final DaoConfig hiboardEntityDaoConfig;
    private final DaoConfig subjectDomainEntityDaoConfig;
    private final DaoConfig subjectEntityDaoConfig;

    private final BannerEntityDao bannerEntityDao;
    private final CardEntityDao cardEntityDao;
    private final GroupEntityDao groupEntityDao;
    private final HiboardEntityDao hiboardEntityDao;
    private final SubjectDomainEntityDao subjectDomainEntityDao;
    private final SubjectEntityDao subjectEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone matters: calling initIdentityScope on the master's shared config would make
        // every session share one cache. get returns null, and this line throws, if DaoMaster did
        // not register this DAO class.
        bannerEntityDaoConfig = daoConfigMap.get(BannerEntityDao.class).clone();
        bannerEntityDaoConfig.initIdentityScope(type);

        cardEntityDaoConfig = daoConfigMap.get(CardEntityDao.class).clone();
        cardEntityDaoConfig.initIdentityScope(type);

        groupEntityDaoConfig = daoConfigMap.get(GroupEntityDao.class).clone();
        groupEntityDaoConfig.initIdentityScope(type);

        hiboardEntityDaoConfig = daoConfigMap.get(HiboardEntityDao.class).clone();
        hiboardEntityDaoConfig.initIdentityScope(type);

        subjectDomainEntityDaoConfig = daoConfigMap.get(SubjectDomainEntityDao.class).clone();
        subjectDomainEntityDaoConfig.initIdentityScope(type);

        subjectEntityDaoConfig = daoConfigMap.get(SubjectEntityDao.class).clone();
        subjectEntityDaoConfig.initIdentityScope(type);

        // Built only after the configs exist, because each DAO reads its table and identity scope
        // from its config. Passing the session lets the DAO attach it to the entities it loads,
        // which the entities' own update calls in GroupCardRepository rely on.
        bannerEntityDao = new BannerEntityDao(bannerEntityDaoConfig, this);
        cardEntityDao = new CardEntityDao(cardEntityDaoConfig, this);
        groupEntityDao = new GroupEntityDao(groupEntityDaoConfig, this);
        hiboardEntityDao = new HiboardEntityDao(hiboardEntityDaoConfig, this);
        subjectDomainEntityDao = new SubjectDomainEntityDao(subjectDomainEntityDaoConfig, this);
        subjectEntityDao = new SubjectEntityDao(subjectEntityDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls given an entity object reach
        // the right table.
        registerDao(BannerEntity.class, bannerEntityDao);
        registerDao(CardEntity.class, cardEntityDao);
        registerDao(GroupEntity.class, groupEntityDao);
        registerDao(HiboardEntity.class, hiboardEntityDao);
        registerDao(SubjectDomainEntity.class, subjectDomainEntityDao);
        registerDao(SubjectEntity.class, subjectEntityDao);
    }

    public void clear() {
        // Empties the cached entities only and leaves database rows untouched. Later loads then
        // read fresh objects from the database instead of returning objects cached earlier in this
        // session.
        bannerEntityDaoConfig.clearIdentityScope();
        cardEntityDaoConfig.clearIdentityScope();
        groupEntityDaoConfig.clearIdentityScope();
        hiboardEntityDaoConfig.clearIdentityScope();
        subjectDomainEntityDaoConfig.clearIdentityScope();
        subjectEntityDaoConfig.clearIdentityScope();
    }

    public BannerEntityDao getBannerEntityDao() {
        return bannerEntityDao;
    }

    public CardEntityDao getCardEntityDao() {
        return cardEntityDao;
    }

    public GroupEntityDao getGroupEntityDao() {
        return groupEntityDao;
    }

    public HiboardEntityDao getHiboardEntityDao() {
        return hiboardEntityDao;
    }

    public SubjectDomainEntityDao getSubjectDomainEntityDao() {
        return subjectDomainEntityDao;
    }

    public SubjectEntityDao getSubjectEntityDao() {
        return subjectEntityDao;
    }
}
