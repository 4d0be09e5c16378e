/*
 * Gives each DAO in this package a default way to get the detail database's greenDAO session from
 * MultiDbManager, using the application context, DaoMaster and DetailDbHelper. Callers must handle
 * an empty Optional.
 */
package com.hihonor.tips.detail.db.dao;

import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.data.dao.BaseDao;
import com.hihonor.tips.common.gd.MultiDbManager;
import com.hihonor.tips.detail.db.DetailDbHelper;
import com.hihonor.tips.detail.db.gen.DaoMaster;

import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;

interface DaoSessionProvider extends BaseDao {
    default Optional<AbstractDaoSession> getDaoSession() {
        return MultiDbManager.getDaoSession(AppGlobal.getContext(), DaoMaster.class,
            DetailDbHelper.class, MultiDbManager.DbType.DETAIL);
    }
}
