/*
 * Maps CommentStateEntity objects to the COMMENT_STATE_ENTITY SQLite table through greenDAO's
 * AbstractDao. It creates and drops the table, binds entity fields to statement parameters,
 * rebuilds entities from cursor rows, and manages the Long key. Properties fixes each field's
 * ordinal and column name. Statement parameter n holds ordinal n-1, and cursor column offset+n
 * holds ordinal n. The create statement, both bind methods and both read methods must all keep
 * this single order.
 */
package com.hihonor.tips.detail.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.detail.db.entity.CommentStateEntity;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * CommentStateEntity Table DAO
 */
public class CommentStateEntityDao extends AbstractDao<CommentStateEntity, Long> {

    /**
     * Table Name
     */
    public static final String TABLENAME = "COMMENT_STATE_ENTITY";

    /**
     * Properties Information
     */
    public static class Properties {
        /**
         * Primary key
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");

        /**
         * Fun Num
         */
        public static final Property FunNum = new Property(1, String.class, "funNum", false, "FUN_NUM");

        /**
         * Like user
         */
        public static final Property IsPraise = new Property(2, boolean.class, "isPraise", false, "IS_PRAISE");

        /**
         * dislike user
         */
        public static final Property IsUnLike = new Property(3, boolean.class, "isUnLike", false, "IS_UN_LIKE");

        /**
         * Ordinal 4 means this value is bound at statement index 5 and read at cursor offset+4.
         * The same shift applies to every property.
         */
        public static final Property Lang = new Property(4, String.class, "lang", false, "LANG");

        public static final Property Magic = new Property(5, String.class, "magic", false, "MAGIC");

        public static final Property DocVersion = new Property(6, String.class, "docVersion", false,  "DOC_VERSION");

        public static final Property ProductRegion = new Property(7, String.class, "productRegion", false, "PRODUCT_REGION");
    }

    public CommentStateEntityDao(DaoConfig config) {
        super(config);
    }

    public CommentStateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op. With false,
        // SQLite raises an error for an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL(
                "CREATE TABLE "
                        + constraint
                        + "\"COMMENT_STATE_ENTITY\" ("
                        + // 0: id
                        "\"_id\" INTEGER PRIMARY KEY ,"
                        + // 1: fun num
                        "\"FUN_NUM\" TEXT,"
                        + // 2: is praise
                        "\"IS_PRAISE\" INTEGER NOT NULL ,"
                        + // 3: is unlike
                        "\"IS_UN_LIKE\" INTEGER NOT NULL ,"
                        + // 4: lang
                        "\"LANG\" TEXT,"
                        + // 5: magic
                        "\"MAGIC\" TEXT,"
                        + // 6: docVersion
                        "\"DOC_VERSION\" TEXT,"
                        + // 7: productRegion
                        "\"PRODUCT_REGION\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_STATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Returning true lets greenDAO update existing rows by key, not only insert and delete them.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentStateEntity entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them SQL NULL
        // instead of a value left over from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 as NULL, so SQLite assigns a new rowid to the INTEGER
            // PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }


        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(2, funNum);
        }
        // Booleans are stored as 1 or 0 to satisfy the NOT NULL INTEGER columns. They are always
        // bound, unlike the nullable strings.
        stmt.bindLong(3, entity.getIsPraise() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsUnLike() ? 1L : 0L);

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(6, magic);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(7, docVersion);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(8, productRegion);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentStateEntity entity) {
        // Must stay in step with the SQLiteStatement overload above, using the same indices and
        // the same null handling. greenDAO may use either overload depending on the statement
        // type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }


        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(2, funNum);
        }
        stmt.bindLong(3, entity.getIsPraise() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsUnLike() ? 1L : 0L);

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(6, magic);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(7, docVersion);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(8, productRegion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, starting at offset. A NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommentStateEntity readEntity(Cursor cursor, int offset) {
        // Cursor columns for this entity start at offset, which lets greenDAO read it from a wider
        // joined row. Offsets 0 to 7 follow the Properties ordinals.
        CommentStateEntity entity =
                new CommentStateEntity(
                        // id
                        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                        // fun num
                        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                        // is praise
                        cursor.getShort(offset + 2) != 0,
                        // is unlike
                        cursor.getShort(offset + 3) != 0,
                        // lang
                        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                        // magic
                        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                        // docVersion
                        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                        // productRegion
                        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentStateEntity entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, including
        // resetting strings to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFunNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsPraise(cursor.getShort(offset + 2) != 0);
        entity.setIsUnLike(cursor.getShort(offset + 3) != 0);
        entity.setLang(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMagic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDocVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProductRegion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(CommentStateEntity entity, long rowId) {
        // After an insert, the generated rowid becomes the entity's id. For example, inserting
        // with a null id into a table whose last rowid is 4 typically yields rowId 5, which is
        // stored here and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommentStateEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentStateEntity entity) {
        // True once an id is present, either set by the caller, read from a row, or assigned after
        // insert.
        return entity.getId()
                != null;
    }
}
