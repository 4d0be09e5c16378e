/*
 * Hands out one lazily created instance per DAO implementation class, built through its
 * no-argument constructor and kept in a map keyed by class. The factory itself is a singleton held
 * by a nested holder class.
 */
package com.hihonor.tips.detail.db.dao;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.data.dao.BaseDao;

import java.util.Map;

public class DetailDaoFactory {
    private final Map<Class, BaseDao> cache = CollectionUtils.newHashMap();

    @NonNull
    private <T extends BaseDao> T getDao(@NonNull Class<? extends T> daoClass) {
        BaseDao baseDao = cache.get(daoClass);
        // A cached entry is reused only when its runtime class is exactly the requested class;
        // otherwise a new instance replaces it in the cache.
        if (baseDao != null && baseDao.getClass() == daoClass) {
            return (T) baseDao;
        }
        try {
            T dao = daoClass.newInstance();
            cache.put(daoClass, dao);
            return dao;
        } catch (InstantiationException | IllegalAccessException e) {
            // A reflective failure is rethrown as IllegalStateException, so this method never
            // returns null.
            throw new IllegalStateException(daoClass.getName() + "必须存在共有的空构造函数!");
        }
    }

    public static DetailDaoFactory getInstance() {
        return SingletonHolder.instance;
    }

    public CommentDao getCommentDao() {
        return getDao(CommentDaoImpl.class);
    }

    public IntentDao getIntentDao() {
        return getDao(IntentDaoImpl.class);
    }

    private static final class SingletonHolder {
        private static final DetailDaoFactory instance = new DetailDaoFactory();
    }

    private DetailDaoFactory() {
    }
}
