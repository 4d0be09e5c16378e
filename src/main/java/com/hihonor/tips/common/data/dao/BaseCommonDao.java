/*
 * Gives each DAO interface extending it a default way to get a session on the common database
 * through MultiDbManager.
 */
package com.hihonor.tips.common.data.dao;

import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.cache.gd.dao.DaoMaster;
import com.hihonor.tips.common.gd.CommonDbHelper;
import com.hihonor.tips.common.gd.MultiDbManager;

import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * 公用的dao 接口，使用common 数据库
 */
interface BaseCommonDao extends BaseDao {

    /**
     * 获取db session
     *
     * @return db session
     */
    default Optional<AbstractDaoSession> getDaoSession() {
        // Passes the app-wide context with the common DaoMaster and helper classes; an empty
        // Optional means no session.
        return MultiDbManager.getDaoSession(AppGlobal.getContext(), DaoMaster.class,
                CommonDbHelper.class, MultiDbManager.DbType.COMMON);
    }

}
