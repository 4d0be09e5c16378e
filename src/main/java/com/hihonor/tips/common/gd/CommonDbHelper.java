/*
 * Opens the common greenDAO database under a fixed file name and, when the schema version goes up,
 * moves the existing rows into the new schema. On upgrade it lists six DAO classes and hands them,
 * with DaoMaster, to GreenDaoUpdateHelper.migrate. That call drops and recreates every table
 * DaoMaster knows, but only the listed tables get a temporary copy first, so only they keep their
 * rows.
 */
package com.hihonor.tips.common.gd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.cache.gd.dao.BannerEntityDao;
import com.hihonor.tips.common.cache.gd.dao.CardEntityDao;
import com.hihonor.tips.common.cache.gd.dao.DaoMaster;
import com.hihonor.tips.common.cache.gd.dao.GroupEntityDao;
import com.hihonor.tips.common.cache.gd.dao.HiboardEntityDao;
import com.hihonor.tips.common.cache.gd.dao.SubjectDomainEntityDao;
import com.hihonor.tips.common.cache.gd.dao.SubjectEntityDao;

import java.util.List;

import log.Logger;
import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库初始化
 */
@Keep
public class CommonDbHelper extends DaoMaster.OpenHelper {
    /**
     * File name used by the one-argument constructor, which is the constructor MultiDbManager
     * finds by reflection.
     */
    private static final String COMMON_DB_NAME = "hwtips_common";

    public CommonDbHelper(Context context) {
        this(context, COMMON_DB_NAME);
    }

    public CommonDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
                          int newVersion) {
        super.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        Logger.debug("Common db onUpgrade oldVersion={}  newVersion={}", oldVersion, newVersion);
        // Equal or lower versions skip the migration, so the table copy-and-rebuild only runs on a
        // real upgrade.
        if (oldVersion >= newVersion) {
            return;
        }
        List<Class<? extends AbstractDao<?, ?>>> daoClassList = CollectionUtils.newArrayList();
        daoClassList.add(BannerEntityDao.class);
        daoClassList.add(CardEntityDao.class);
        daoClassList.add(GroupEntityDao.class);
        daoClassList.add(SubjectEntityDao.class);
        daoClassList.add(SubjectDomainEntityDao.class);
        daoClassList.add(HiboardEntityDao.class);
        GreenDaoUpdateHelper.migrate(sqLiteDatabase, daoClassList, DaoMaster.class);
    }
}
