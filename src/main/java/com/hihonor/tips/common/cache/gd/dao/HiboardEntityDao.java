/*
 * Maps HiboardEntity objects to rows of the HIBOARD_ENTITY SQLite table through greenDAO, for a
 * table with no primary key column. The column order in createTable is also used by the property
 * ordinals, by the bind positions in both bindValues overloads and by the cursor offsets in both
 * readEntity overloads. Every key hook returns null or false and ignores the inserted row id, so
 * the key type is Void and entities never carry an id. The only uniqueness rule is the index on
 * FUN_NUM.
 */
package com.hihonor.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.common.data.entity.HiboardEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Void as key type: there is no key column, and readKey, getKey and updateKeyAfterInsert all
 * return null.
 */
public class HiboardEntityDao extends AbstractDao<HiboardEntity, Void> {

    public static final String TABLENAME = "HIBOARD_ENTITY";

    /**
     * Properties of entity HiboardEntity.
     */
    public static class Properties {
        /**
         * No property is flagged as primary key, so ordinal 0 is a data column and the first bind
         * position is hiPriority.
         */
        public final static Property HiPriority = new Property(0, int.class, "hiPriority", false, "HI_PRIORITY");
        public final static Property HiShow = new Property(1, int.class, "hiShow", false, "HI_SHOW");
        public final static Property FunNum = new Property(2, String.class, "funNum", false, "FUN_NUM");
        public final static Property ResourceType = new Property(3, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property HiBackGround22 = new Property(4, String.class, "hiBackGround22", false, "HI_BACK_GROUND22");
        public final static Property HiImageName24 = new Property(5, String.class, "hiImageName24", false, "HI_IMAGE_NAME24");
        public final static Property HiTitle = new Property(6, String.class, "hiTitle", false, "HI_TITLE");
        public final static Property HiSubtitle = new Property(7, String.class, "hiSubtitle", false, "HI_SUBTITLE");
        public final static Property RecommendTitle = new Property(8, String.class, "recommendTitle", false, "RECOMMEND_TITLE");
    }


    public HiboardEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class only; unlike a DAO that overrides attachEntity, this
     * one does not hand it to entities.
     */
    public HiboardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix applies to the unique index on FUN_NUM created below, so a second row
        // with an equal non-null FUN_NUM fails to insert, while rows with a null FUN_NUM may
        // repeat because SQLite treats NULLs as distinct.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HIBOARD_ENTITY\" (" + //
                "\"HI_PRIORITY\" INTEGER NOT NULL ," + // 0: hiPriority
                "\"HI_SHOW\" INTEGER NOT NULL ," + // 1: hiShow
                "\"FUN_NUM\" TEXT," + // 2: funNum
                "\"RESOURCE_TYPE\" TEXT," + // 3: resourceType
                "\"HI_BACK_GROUND22\" TEXT," + // 4: hiBackGround22
                "\"HI_IMAGE_NAME24\" TEXT," + // 5: hiImageName24
                "\"HI_TITLE\" TEXT," + // 6: hiTitle
                "\"HI_SUBTITLE\" TEXT," + // 7: hiSubtitle
                "\"RECOMMEND_TITLE\" TEXT);"); // 8: recommendTitle
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HIBOARD_ENTITY_FUN_NUM" +
                " ON \"HIBOARD_ENTITY\" (\"FUN_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes IDX_HIBOARD_ENTITY_FUN_NUM.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIBOARD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HiboardEntity entity) {
        // Clearing first makes any null text field below go in as NULL rather than the value bound
        // for the previously inserted entity.
        stmt.clearBindings();
        // The two int fields are bound unconditionally because their columns are NOT NULL and
        // primitive getters cannot be null.
        stmt.bindLong(1, entity.getHiPriority());
        stmt.bindLong(2, entity.getHiShow());
 
        // Leaving funNum unbound writes NULL, which the unique index does not compare against
        // other NULLs.
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(3, funNum);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(4, resourceType);
        }
 
        String hiBackGround22 = entity.getHiBackGround22();
        if (hiBackGround22 != null) {
            stmt.bindString(5, hiBackGround22);
        }
 
        String hiImageName24 = entity.getHiImageName24();
        if (hiImageName24 != null) {
            stmt.bindString(6, hiImageName24);
        }
 
        String hiTitle = entity.getHiTitle();
        if (hiTitle != null) {
            stmt.bindString(7, hiTitle);
        }
 
        String hiSubtitle = entity.getHiSubtitle();
        if (hiSubtitle != null) {
            stmt.bindString(8, hiSubtitle);
        }
 
        String recommendTitle = entity.getRecommendTitle();
        if (recommendTitle != null) {
            stmt.bindString(9, recommendTitle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HiboardEntity entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android statement; both must
        // keep identical positions.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHiPriority());
        stmt.bindLong(2, entity.getHiShow());
 
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(3, funNum);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(4, resourceType);
        }
 
        String hiBackGround22 = entity.getHiBackGround22();
        if (hiBackGround22 != null) {
            stmt.bindString(5, hiBackGround22);
        }
 
        String hiImageName24 = entity.getHiImageName24();
        if (hiImageName24 != null) {
            stmt.bindString(6, hiImageName24);
        }
 
        String hiTitle = entity.getHiTitle();
        if (hiTitle != null) {
            stmt.bindString(7, hiTitle);
        }
 
        String hiSubtitle = entity.getHiSubtitle();
        if (hiSubtitle != null) {
            stmt.bindString(8, hiSubtitle);
        }
 
        String recommendTitle = entity.getRecommendTitle();
        if (recommendTitle != null) {
            stmt.bindString(9, recommendTitle);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No cursor column holds a key, so nothing is read.
        return null;
    }
        
     @Override
    public HiboardEntity readEntity(Cursor cursor, int offset) {
        // Positions 0 and 1 are read with getInt and no null check because the columns are NOT
        // NULL; text columns map a SQL NULL to a null String.
        HiboardEntity entity = new HiboardEntity( //
            cursor.getInt(offset + 0), // hiPriority
            cursor.getInt(offset + 1), // hiShow
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // funNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resourceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hiBackGround22
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hiImageName24
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hiTitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hiSubtitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // recommendTitle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HiboardEntity entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // form above.
        entity.setHiPriority(cursor.getInt(offset + 0));
        entity.setHiShow(cursor.getInt(offset + 1));
        entity.setFunNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResourceType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHiBackGround22(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHiImageName24(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHiTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHiSubtitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRecommendTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * The rowid SQLite assigns is discarded because the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(HiboardEntity entity, long rowId) {
        // The entity has no primary key
        return null;
    }
    
    @Override
    public Void getKey(HiboardEntity entity) {
        // Always null, whatever the entity's contents.
        return null;
    }

    @Override
    public boolean hasKey(HiboardEntity entity) {
        // Always false, so an instance never counts as having a key, even after it has been
        // inserted.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
