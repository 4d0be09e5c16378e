/*
 * Maps IntentEntity to the five-column INTENT_ENTITY table: integer key _id, then the TEXT columns
 * MAGIC, PACKAGE_NAME, INTENT_NUM and FORWARD_INTENT. One column order is shared by the Properties
 * ordinals, createTable, the bind indexes in bindValues (ordinal + 1) and the cursor offsets in
 * readKey and readEntity. greenDAO calls bindValues on writes, readKey and readEntity on reads,
 * and updateKeyAfterInsert after an insert. A new or moved column must change in all of these
 * places at once.
 */
package com.hihonor.tips.detail.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.detail.db.entity.IntentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INTENT_ENTITY".
 */
public class IntentEntityDao extends AbstractDao<IntentEntity, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "INTENT_ENTITY";

    /**
     * Properties of entity IntentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column, "_id", and the only primary-key property (true); it binds
         * at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Magic = new Property(1, String.class, "magic", false, "MAGIC");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property IntentNum = new Property(3, String.class, "intentNum", false, "INTENT_NUM");
        public final static Property ForwardIntent = new Property(4, String.class, "forwardIntent", false, "FORWARD_INTENT");
    }

    public IntentEntityDao(DaoConfig config) {
        super(config);
    }

    public IntentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing; with false, the
        // CREATE fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite, "_id" INTEGER PRIMARY KEY stands for the rowid, so a row inserted with a null
        // id gets a fresh id, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"INTENT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAGIC\" TEXT," + // 1: magic
                "\"PACKAGE_NAME\" TEXT," + // 2: packageName
                "\"INTENT_NUM\" TEXT," + // 3: intentNum
                "\"FORWARD_INTENT\" TEXT);"); // 4: forwardIntent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IntentEntity entity) {
        // Null fields are skipped rather than bound, so clearing first makes their slots NULL;
        // without it, a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Each bind index is the property ordinal + 1: id 1, magic 2, packageName 3, intentNum
            // 4, forwardIntent 5.
            stmt.bindLong(1, id);
        }
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(2, magic);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        String intentNum = entity.getIntentNum();
        if (intentNum != null) {
            stmt.bindString(4, intentNum);
        }
        String forwardIntent = entity.getForwardIntent();
        if (forwardIntent != null) {
            stmt.bindString(5, forwardIntent);
        }
    }

    /**
     * The same binding for Android's SQLiteStatement; both overloads must use the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IntentEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(2, magic);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        String intentNum = entity.getIntentNum();
        if (intentNum != null) {
            stmt.bindString(4, intentNum);
        }
        String forwardIntent = entity.getForwardIntent();
        if (forwardIntent != null) {
            stmt.bindString(5, forwardIntent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is always the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IntentEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, id is read from cursor column 0 and forwardIntent from column 4; with
        // offset 3, they come from columns 3 to 7. A SQL NULL becomes null, not 0 or "".
        IntentEntity entity = new IntentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // magic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intentNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // forwardIntent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IntentEntity entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMagic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntentNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setForwardIntent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(IntentEntity entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id and is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IntentEntity entity) {
        // A null entity gives a null key here, but hasKey dereferences its argument, so hasKey
        // needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IntentEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that an existing IntentEntity can be refilled in place through the
        // three-argument readEntity.
        return true;
    }
}
