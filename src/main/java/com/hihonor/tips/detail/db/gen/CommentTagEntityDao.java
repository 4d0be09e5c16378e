/*
 * Maps CommentTagEntity objects to rows of the COMMENT_TAG_ENTITY table for greenDAO. Properties
 * gives each field a column ordinal and name, createTable builds the table, both bindValues
 * methods write an entity into a prepared statement, and both readEntity methods build or refill
 * an entity from a cursor row. All of them share one column order: the Property ordinal, the
 * position in the CREATE statement, the bind index minus one and the cursor offset step must
 * agree. The key is the nullable Long id stored in _id, which is filled from the row id after an
 * insert.
 */
package com.hihonor.tips.detail.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.detail.db.entity.CommentTagEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMMENT_TAG_ENTITY".
 */
public class CommentTagEntityDao extends AbstractDao<CommentTagEntity, Long> {

    /**
     * Also written literally in the create and drop statements below, so a rename has to change
     * all three.
     */
    public static final String TABLENAME = "COMMENT_TAG_ENTITY";

    /**
     * Properties of entity CommentTagEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: _id is 0, so it binds at index 1 and reads at offset
         * + 0. Only this property is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TagId = new Property(1, String.class, "tagId", false, "TAG_ID");
        public final static Property TagValue = new Property(2, String.class, "tagValue", false, "TAG_VALUE");
        public final static Property TagType = new Property(3, String.class, "tagType", false, "TAG_TYPE");
        public final static Property FunNum = new Property(4, String.class, "funNum", false, "FUN_NUM");
        /**
         * The only primitive field; its column is INTEGER NOT NULL, so it is always bound and read
         * without a null check.
         */
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Lang = new Property(6, String.class, "lang", false, "LANG");
        public final static Property Magic = new Property(7, String.class, "magic", false, "MAGIC");
        public final static Property DocVersion = new Property(8, String.class, "docVersion", false, "DOC_VERSION");
        public final static Property ProductRegion = new Property(9, String.class, "productRegion", false, "PRODUCT_REGION");
    }

    /**
     * The session-less form gives a DAO that is not linked to a DaoSession.
     */
    public CommentTagEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when DaoMaster builds a DaoSession from its registered configs.
     */
    public CommentTagEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty constraint, creating a table that already exists is an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes the column the SQLite row id, so an insert with a null
        // id gets a new value from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_TAG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG_ID\" TEXT," + // 1: tagId
                "\"TAG_VALUE\" TEXT," + // 2: tagValue
                "\"TAG_TYPE\" TEXT," + // 3: tagType
                "\"FUN_NUM\" TEXT," + // 4: funNum
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"LANG\" TEXT," + // 6: lang
                "\"MAGIC\" TEXT," + // 7: magic
                "\"DOC_VERSION\" TEXT," + // 8: docVersion
                "\"PRODUCT_REGION\" TEXT);"); // 9: productRegion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_TAG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentTagEntity entity) {
        // Clears values left from the statement's previous use, so a null field is written as NULL
        // and not as another entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the Property ordinal. A null id stays unbound,
            // which is NULL, and SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(2, tagId);
        }
        String tagValue = entity.getTagValue();
        if (tagValue != null) {
            stmt.bindString(3, tagValue);
        }
        String tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindString(4, tagType);
        }
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(5, funNum);
        }
        // Bound every time because updateTime is a primitive long and its column does not accept
        // NULL.
        stmt.bindLong(6, entity.getUpdateTime());
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(7, lang);
        }
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(8, magic);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(9, docVersion);
        }
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(10, productRegion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentTagEntity entity) {
        // Same binding as the DatabaseStatement form above, for Android's own SQLiteStatement; the
        // two must keep the same index mapping.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(2, tagId);
        }
        String tagValue = entity.getTagValue();
        if (tagValue != null) {
            stmt.bindString(3, tagValue);
        }
        String tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindString(4, tagType);
        }
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(5, funNum);
        }
        stmt.bindLong(6, entity.getUpdateTime());
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(7, lang);
        }
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(8, magic);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(9, docVersion);
        }
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(10, productRegion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // column after it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommentTagEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's field order, which is also the column order. isNull
        // is checked first so a NULL column becomes null, not the 0 that getLong would return.
        CommentTagEntity entity = new CommentTagEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tagId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tagValue
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tagType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // funNum
            cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lang
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // magic
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // docVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // productRegion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentTagEntity entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTagType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFunNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read without a null check because the column is declared NOT NULL.
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setLang(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMagic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDocVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductRegion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommentTagEntity entity, long rowId) {
        // Since _id is the row id, storing rowId gives the new entity the key that later updates
        // and deletes use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentTagEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentTagEntity entity) {
        // An entity that was never inserted has a null id, so this is false until
        // updateKeyAfterInsert sets it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities carry a primary key, so rows can be updated in place by id.
        return true;
    }
}
