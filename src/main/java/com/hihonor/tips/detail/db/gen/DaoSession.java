/*
 * Builds and holds one DAO for each of the four detail entities. The constructor clones each
 * entity's config from the shared map, gives the clone this session's identity scope, builds the
 * DAO on that clone and registers it under its entity class. Callers then reach the DAOs through
 * the getters. clear() empties the cached entities of all four DAOs together.
 */
package com.hihonor.tips.detail.db.gen;

import com.hihonor.tips.detail.db.entity.CommentStateEntity;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;
import com.hihonor.tips.detail.db.entity.IntentEntity;
import com.hihonor.tips.detail.db.entity.ReferenceEntity;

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
     * Each config is this session's own clone, and it carries the identity scope that clear()
     * empties.
     */
    private final DaoConfig commentStateEntityDaoConfig;
    private final DaoConfig commentTagEntityDaoConfig;
    private final DaoConfig intentEntityDaoConfig;
    private final DaoConfig referenceEntityDaoConfig;

    private final CommentStateEntityDao commentStateEntityDao;
    private final CommentTagEntityDao commentTagEntityDao;
    private final IntentEntityDao intentEntityDao;
    private final ReferenceEntityDao referenceEntityDao;

    /**
     * daoConfigMap must hold an entry for each of the four DAO classes, or get returns null and
     * clone throws a NullPointerException; one scope type applies to all four.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity scope set up on the next line inside this session, so other
        // sessions built from the same map keep separate caches.
        commentStateEntityDaoConfig = daoConfigMap.get(CommentStateEntityDao.class).clone();
        commentStateEntityDaoConfig.initIdentityScope(type);

        commentTagEntityDaoConfig = daoConfigMap.get(CommentTagEntityDao.class).clone();
        commentTagEntityDaoConfig.initIdentityScope(type);

        intentEntityDaoConfig = daoConfigMap.get(IntentEntityDao.class).clone();
        intentEntityDaoConfig.initIdentityScope(type);

        referenceEntityDaoConfig = daoConfigMap.get(ReferenceEntityDao.class).clone();
        referenceEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have scopes, because each DAO takes its
        // config when it is constructed; passing this links each DAO to the session.
        commentStateEntityDao = new CommentStateEntityDao(commentStateEntityDaoConfig, this);
        commentTagEntityDao = new CommentTagEntityDao(commentTagEntityDaoConfig, this);
        intentEntityDao = new IntentEntityDao(intentEntityDaoConfig, this);
        referenceEntityDao = new ReferenceEntityDao(referenceEntityDaoConfig, this);

        // Registering each DAO under its entity class lets AbstractDaoSession's generic calls,
        // such as insert(entity), find the right DAO from the entity's class.
        registerDao(CommentStateEntity.class, commentStateEntityDao);
        registerDao(CommentTagEntity.class, commentTagEntityDao);
        registerDao(IntentEntity.class, intentEntityDao);
        registerDao(ReferenceEntity.class, referenceEntityDao);
    }

    /**
     * Only drops cached entity objects; the rows stay in the database, and later loads read them
     * again.
     */
    public void clear() {
        commentStateEntityDaoConfig.clearIdentityScope();
        commentTagEntityDaoConfig.clearIdentityScope();
        intentEntityDaoConfig.clearIdentityScope();
        referenceEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter returns the same DAO instance, built once in the constructor.
     */
    public CommentStateEntityDao getCommentStateEntityDao() {
        return commentStateEntityDao;
    }

    public CommentTagEntityDao getCommentTagEntityDao() {
        return commentTagEntityDao;
    }

    public IntentEntityDao getIntentEntityDao() {
        return intentEntityDao;
    }

    public ReferenceEntityDao getReferenceEntityDao() {
        return referenceEntityDao;
    }
}
