/*
 * Hands out one greenDAO session per DbType, creating it the first time it is requested and
 * caching it in a static map for the life of the process. To create a session it builds the open
 * helper through its public (Context) constructor and opens the writable database, which runs the
 * helper's onCreate or onUpgrade when needed. It then wraps that database in the DaoMaster through
 * its public (SQLiteDatabase) constructor and opens a new session. Lookup and creation both run
 * under one lock. A failed creation returns empty and caches nothing, so the next call tries
 * again.
 */
package com.hihonor.tips.common.gd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hihonor.tips.base.utils.CollectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Optional;

import log.Logger;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * MultiDb
 */
public class MultiDbManager {

    /**
     * Cache keys; each constant gets at most one session and so one database connection.
     */
    public enum DbType {
        COMMON,
        ME,
        DETAIL,
        HICAR
    }

    /**
     * 初始化锁，防止多线程同步初始化多个session
     */
    private static final Object LOCK = new Object();

    /**
     * Read and written only inside the LOCK block, which is what makes the containsKey/put pair
     * atomic.
     */
    private static Map<DbType, AbstractDaoSession> daoSessionMap = CollectionUtils.newHashMap();

    private MultiDbManager() {
        // Do nothing.
    }

    /**
     * 获取DaoSession
     *
     * @param context      上下文
     * @param masterClass  DaoMaster
     * @param helperClass  OpenHelper
     * @param type         数据库类型
     *
     * @return optional
     */
    public static Optional<AbstractDaoSession> getDaoSession(
            Context context,
            Class<? extends AbstractDaoMaster> masterClass,
            Class<? extends DatabaseOpenHelper> helperClass, DbType type) {
        if (type == null) {
            return Optional.empty();
        }
        synchronized (LOCK) {
            // A cached session is returned before the arguments are checked, so later calls for
            // the same type ignore the classes and context they pass.
            if (daoSessionMap.containsKey(type)) {
                return Optional.ofNullable(daoSessionMap.get(type));
            }
            if (context == null) {
                Logger.warn("MultiDb init failed because of null context");
                return Optional.empty();
            }
            if (masterClass == null) {
                Logger.warn("MultiDb init failed because of null masterClass");
                return Optional.empty();
            }
            if (helperClass == null) {
                Logger.warn("MultiDb init failed because of null helperClass");
                return Optional.empty();
            }
            try {
                Constructor<? extends AbstractDaoMaster> masterCons =
                        masterClass.getConstructor(SQLiteDatabase.class);
                Constructor<? extends DatabaseOpenHelper> helperCons =
                        helperClass.getConstructor(Context.class);
                DatabaseOpenHelper helper = helperCons.newInstance(context);
                // Opening the writable database can run a schema migration; that happens while the
                // lock is held, so other callers wait for it.
                AbstractDaoMaster masterSession = masterCons.newInstance(helper.getWritableDatabase());
                AbstractDaoSession daoSession = masterSession.newSession();
                // Only a successfully created session is stored, so exceptions above leave the map
                // unchanged.
                daoSessionMap.put(type, daoSession);
                return Optional.ofNullable(daoSession);
            } catch (NoSuchMethodException | InstantiationException | InvocationTargetException
                    | IllegalAccessException e) {
                Logger.error("MultiDb init failed", e);
            } catch (Exception e) {
                Logger.error("MultiDb init failed", e);
            }
            return Optional.empty();
        }
    }
}
