/*
 * Hands out DAO implementations from one factory instance, creating each implementation class on
 * first request and caching it by class. Each public getter names a fixed implementation class and
 * returns it typed as its interface through getDao.
 */
package com.hihonor.tips.common.data.dao;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.data.dao.impl.BannersDaoImpl;
import com.hihonor.tips.common.data.dao.impl.GroupCardDaoImpl;
import com.hihonor.tips.common.data.dao.impl.HiboardDaoImpl;
import com.hihonor.tips.common.data.dao.impl.SubjectDaoImpl;

import java.util.Map;

/**
 * dao 工厂类
 */
public class DaoFactory {

    private final Map<Class, BaseDao> cache = CollectionUtils.newHashMap();

    @NonNull
    private <T extends BaseDao> T getDao(@NonNull final Class<? extends T> classT) {
        // Looks up by the requested class; the class check below makes sure the cached object has
        // exactly that type before the unchecked cast.
        final BaseDao cacheDao = cache.get(classT);
        if (cacheDao != null && cacheDao.getClass() == classT) {
            // noinspection unchecked
            return (T) cacheDao;
        }

        try {
            // Uses reflection, so each DAO implementation needs an accessible no-argument
            // constructor.
            final T t = classT.newInstance();
            cache.put(classT, t);
            return t;
        } catch (final InstantiationException | IllegalAccessException e) {
            // Rethrows without the original exception; the message says the class must have a
            // public empty constructor.
            throw new IllegalStateException(classT.getName() + "必须存在共有的空构造函数!");
        }
    }

    public static DaoFactory getInstance() {
        return DaoFactorySingleton.INNER_INSTANCE;
    }

    /**
     * Holder class: INNER_INSTANCE is built once, when getInstance first loads this class.
     */
    private static final class DaoFactorySingleton {
        private static final DaoFactory INNER_INSTANCE = new DaoFactory();
    }

    private DaoFactory() {
    }

    public BannersDao getBannersDao() {
        return getDao(BannersDaoImpl.class);
    }

    public GroupCardDao getGroupCardDao() {
        return getDao(GroupCardDaoImpl.class);
    }

    public HiboardDao getHiboardDao() {
        return getDao(HiboardDaoImpl.class);
    }

    public SubjectDao getSubjectDao() {
        return getDao(SubjectDaoImpl.class);
    }
}
