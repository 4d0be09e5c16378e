/*
 * Maps BannerEntity objects to and from rows of the BANNER_ENTITY SQLite table through greenDAO's
 * AbstractDao. createTable builds the table with an autoincrement "_id" key and a unique index
 * over FUN_NUM and LANG. The two bindValues overloads write entity fields into 1-based statement
 * parameters in column order, and the readEntity methods read them back from a cursor starting at
 * a given offset. After an insert, updateKeyAfterInsert copies the generated row id back into the
 * entity. The Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus
 * one) and the cursor offsets must stay in step, or values land in the wrong columns.
 */
package com.hihonor.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.common.data.entity.BannerEntity;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BANNER_ENTITY".
 */
public class BannerEntityDao extends AbstractDao<BannerEntity, Long> {

    /**
     * The SQL strings below spell the table name out literally instead of using this constant, so
     * renaming the table means editing both.
     */
    public static final String TABLENAME = "BANNER_ENTITY";

    /**
     * Properties of entity BannerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal equals the cursor offset used in readEntity and is one less than the bind index.
         * Only this property is the key, and it maps to the "_id" column.
         */
        public final static Property BannerDbId = new Property(0, Long.class, "bannerDbId", true, "_id");
        public final static Property BannerId = new Property(1, String.class, "bannerId", false, "BANNER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property FunNum = new Property(3, String.class, "funNum", false, "FUN_NUM");
        /**
         * Priority and UpdateTime use primitive types, which matches their NOT NULL columns; every
         * other property is a nullable object type.
         */
        public final static Property Priority = new Property(4, int.class, "priority", false, "PRIORITY");
        public final static Property Position = new Property(5, String.class, "position", false, "POSITION");
        public final static Property TargetUrl = new Property(6, String.class, "targetUrl", false, "TARGET_URL");
        public final static Property ForwardType = new Property(7, String.class, "forwardType", false, "FORWARD_TYPE");
        public final static Property ResourceType = new Property(8, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public final static Property Video = new Property(10, String.class, "video", false, "VIDEO");
        public final static Property ProductRegion = new Property(11, String.class, "productRegion", false, "PRODUCT_REGION");
        public final static Property DocVersion = new Property(12 , String.class, "docVersion", false, "DOC_VERSION");
        public final static Property Magic = new Property(13 , String.class, "magic", false, "MAGIC");
        public final static Property Lang = new Property(14 , String.class, "lang", false, "LANG");
        public final static Property UpdateTime = new Property(15 , long.class, "updateTime", false, "UPDATE_TIME");

    }


    /**
     * Passes the config to AbstractDao, which takes the table and column details from it.
     */
    public BannerEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to AbstractDao.
     */
    public BannerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same optional clause is added to both the table and the index statements, so a call
        // with true on an existing database creates neither and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ":"";
        // The unique index on (FUN_NUM, LANG) makes an insert fail if another row already has the
        // same pair. SQLite treats NULLs as distinct in unique indexes, so rows where either value
        // is null are not held to this rule.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: bannerDbId
                "\"BANNER_ID\" TEXT," + // 1: bannerId
                "\"TITLE\" TEXT," + // 2: title
                "\"FUN_NUM\" TEXT," + // 3: funNum
                "\"PRIORITY\" INTEGER NOT NULL ," + // 4: priority
                "\"POSITION\" TEXT," + // 5: position
                "\"TARGET_URL\" TEXT," + // 6: targetUrl
                "\"FORWARD_TYPE\" TEXT," + // 7: forwardType
                "\"RESOURCE_TYPE\" TEXT," + // 8: resourceType
                "\"IMAGE\" TEXT," + // 9: image
                "\"VIDEO\" TEXT," + // 10: video
                "\"PRODUCT_REGION\" TEXT," + // 11: productRegion
                "\"DOC_VERSION\" TEXT," + // 12: docVersion
                "\"MAGIC\" TEXT," + // 13: magic
                "\"LANG\" TEXT," + // 14: lang
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 15: updateTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BANNER_ENTITY_FUN_NUM_LANG"
                + " ON \"BANNER_ENTITY\""
                + " (\"FUN_NUM\" ASC,\"LANG\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerEntity entity) {
        // The statement may be reused between entities, and null fields are skipped rather than
        // bound. Clearing first makes a skipped parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // When the id is null, parameter 1 stays NULL, and SQLite assigns the next key for the
        // INTEGER PRIMARY KEY column on insert.
        Long bannerDbId = entity.getBannerDbId();
        if (bannerDbId != null) {
            stmt.bindLong(1, bannerDbId);
        }
 
        String bannerId = entity.getBannerId();
        if (bannerId != null) {
            stmt.bindString(2, bannerId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(4, funNum);
        }
        // Priority is bound without a null check because the getter returns a primitive int, and
        // the column rejects NULL anyway.
        stmt.bindLong(5, entity.getPriority());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(6, position);
        }
 
        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            stmt.bindString(7, targetUrl);
        }
 
        String forwardType = entity.getForwardType();
        if (forwardType != null) {
            stmt.bindString(8, forwardType);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(9, resourceType);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(11, video);
        }
 
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(12, productRegion);
        }
 
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(13, docVersion);
        }
 
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(14, magic);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(15, lang);
        }

        // Index 16 is the updateTime ordinal, 15, plus one. Like priority, it is always bound.
        stmt.bindLong(16, entity.getUpdateTime());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BannerEntity entity) {
        // Returns null for a null entity or for an entity with no id yet. The two cases cannot be
        // told apart from the result.
        if(entity != null) {
            return entity.getBannerDbId();
        }
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BannerEntity entity) {
        // True only once the entity has an id, which happens after it is loaded or after
        // updateKeyAfterInsert runs.
        return entity.getBannerDbId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows of this table may be changed through update
        // calls.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public BannerEntity readEntity(Cursor cursor, int offset) {
        // The offset lets one entity be read from a wider cursor. For example, with offset 3, _id
        // comes from column 3 and updateTime from column 18. SQL NULLs become Java nulls; priority
        // and updateTime are read directly because their columns are NOT NULL.
        BannerEntity entity = new BannerEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bannerDbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bannerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // funNum
            cursor.getInt(offset + 4), // priority
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // position
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // forwardType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resourceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // video
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // productRegion
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // docVersion
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // magic
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lang
            cursor.getLong(offset + 15) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BannerEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order as the
        // constructor call above. Null columns reset the matching fields to null.
        entity.setBannerDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFunNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setForwardType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProductRegion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDocVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMagic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLang(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdateTime(cursor.getLong(offset + 15));
    }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BannerEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY AUTOINCREMENT column, the insert's rowId equals the new _id.
        // Writing it back makes hasKey true, so later updates and deletes by key reach this row.
        entity.setBannerDbId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and ignores the remaining columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Overload for Android's SQLiteStatement. It binds the same 16 parameters in the same order as
     * the DatabaseStatement version, so any column change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerEntity entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL rather than carry over a value from the previous bind.
        stmt.clearBindings();
 
        Long bannerDbId = entity.getBannerDbId();
        if (bannerDbId != null) {
            stmt.bindLong(1, bannerDbId);
        }
 
        String bannerId = entity.getBannerId();
        if (bannerId != null) {
            stmt.bindString(2, bannerId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(4, funNum);
        }
        // Always bound, since the getter returns a primitive int and the column is NOT NULL.
        stmt.bindLong(5, entity.getPriority());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(6, position);
        }
 
        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            stmt.bindString(7, targetUrl);
        }
 
        String forwardType = entity.getForwardType();
        if (forwardType != null) {
            stmt.bindString(8, forwardType);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(9, resourceType);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(11, video);
        }
 
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(12, productRegion);
        }
 
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(13, docVersion);
        }
 
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(14, magic);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(15, lang);
        }
        // The last parameter; a 16th bind here pairs with cursor offset 15 in readEntity.
        stmt.bindLong(16, entity.getUpdateTime());
    }
}
