/*
 * Opens the database named hwtips_detail at DaoMaster's schema version; DaoMaster's helper creates
 * all four tables the first time the file is created. On an upgrade it runs the parent step, logs
 * both versions, and, when the version really rises, hands the four DAO classes and DaoMaster to
 * GreenDaoUpdateHelper.migrate.
 */
package com.hihonor.tips.detail.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.gd.GreenDaoUpdateHelper;
import com.hihonor.tips.detail.db.gen.CommentStateEntityDao;
import com.hihonor.tips.detail.db.gen.CommentTagEntityDao;
import com.hihonor.tips.detail.db.gen.DaoMaster;
import com.hihonor.tips.detail.db.gen.IntentEntityDao;
import com.hihonor.tips.detail.db.gen.ReferenceEntityDao;

import java.util.List;

import log.Logger;
import org.greenrobot.greendao.AbstractDao;

/**
 * The detail database (comment states and tags, intents, references), opened by MultiDbManager.
 */
@Keep
public class DetailDbHelper extends DaoMaster.OpenHelper {
    private static final String DETAIL_DB_NAME = "hwtips_detail";

    public DetailDbHelper(Context context) {
        super(context, DETAIL_DB_NAME);
    }

    /**
     * Rebuilds the tables after a version increase, keeping the rows of columns that still exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        super.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        Logger.debug("Detail db onUpgrade oldVersion={}  newVersion={}", oldVersion, newVersion);
        // With an equal or lower version, for example old 1 and new 1, nothing is migrated.
        if (oldVersion >= newVersion) {
            return;
        }
        // Lists the same four DAO classes that DaoMaster registers; a DAO left out of this list is
        // not passed to the migration.
        List<Class<? extends AbstractDao<?, ?>>> daoClassList = CollectionUtils.newArrayList();
        daoClassList.add(CommentStateEntityDao.class);
        daoClassList.add(CommentTagEntityDao.class);
        daoClassList.add(IntentEntityDao.class);
        daoClassList.add(ReferenceEntityDao.class);
        GreenDaoUpdateHelper.migrate(sqLiteDatabase, daoClassList, DaoMaster.class);
    }
}
