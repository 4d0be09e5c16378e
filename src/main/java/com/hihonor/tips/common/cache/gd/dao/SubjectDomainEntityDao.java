/*
 * Maps SubjectDomainEntity objects to rows of the SUBJECT_DOMAIN_ENTITY SQLite table for
 * greenDAO's AbstractDao, which decides when each method here runs. createTable and dropTable
 * manage the schema. The two bindValues overloads write an entity's fields into insert and update
 * statements. readKey and the readEntity overloads turn cursor rows back into objects. The column
 * order set by the Properties ordinals must agree across the CREATE TABLE text, both bind methods
 * and both read methods, and the key is a nullable id that SQLite fills in on insert when it is
 * left null.
 */
package com.hihonor.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.common.data.entity.SubjectDomainEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Subject domain dao
 */
public class SubjectDomainEntityDao extends AbstractDao<SubjectDomainEntity, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable; changing one
     * without the others makes them address different tables.
     */
    public static final String TABLENAME = "SUBJECT_DOMAIN_ENTITY";

    /**
     * Properties of entity SubjectDomainEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its 0-based column ordinal, used as the cursor offset
         * in readEntity; the matching statement parameter is one higher, so Lang at ordinal 7
         * binds at index 8. Only Id is flagged as primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DomainName = new Property(1, String.class, "domainName", false, "DOMAIN_NAME");
        public final static Property DomainCode = new Property(2, String.class, "domainCode", false, "DOMAIN_CODE");
        /**
         * Declared as primitive boolean, so the column is INTEGER NOT NULL and is always bound as
         * 1 or 0.
         */
        public final static Property IsDefaultSelect = new Property(3, boolean.class, "isDefaultSelect", false, "IS_DEFAULT_SELECT");
        public final static Property ProductRegion = new Property(4, String.class, "productRegion", false, "PRODUCT_REGION");
        public final static Property DocVersion = new Property(5, String.class, "docVersion", false, "DOC_VERSION");
        public final static Property Magic = new Property(6, String.class, "magic", false, "MAGIC");
        public final static Property Lang = new Property(7, String.class, "lang", false, "LANG");
        /**
         * Primitive long, so UPDATE_TIME is NOT NULL, always bound, and read back without a null
         * check.
         */
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public SubjectDomainEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware form; the session is passed to AbstractDao unchanged, while the one-argument
     * form supplies none.
     */
    public SubjectDomainEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists false an
        // existing table makes the first execSQL throw before the index is reached.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one whenever the
        // bound id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_DOMAIN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOMAIN_NAME\" TEXT," + // 1: domainName
                "\"DOMAIN_CODE\" TEXT," + // 2: domainCode
                "\"IS_DEFAULT_SELECT\" INTEGER NOT NULL ," + // 3: isDefaultSelect
                "\"PRODUCT_REGION\" TEXT," + // 4: productRegion
                "\"DOC_VERSION\" TEXT," + // 5: docVersion
                "\"MAGIC\" TEXT," + // 6: magic
                "\"LANG\" TEXT," + // 7: lang
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 8: updateTime
        // Allows at most one row per (DOMAIN_CODE, LANG) pair, so a plain insert of a duplicate
        // pair fails with a constraint error. SQLite treats NULLs as distinct in a unique index,
        // so rows with a null code or lang never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint +
                "IDX_SUBJECT_DOMAIN_ENTITY_DOMAIN_CODE_LANG " +
                "ON \"SUBJECT_DOMAIN_ENTITY\" " +
                "(\"DOMAIN_CODE\" ASC,\"LANG\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_DOMAIN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectDomainEntity entity) {
        // The statement can still hold the previous entity's values, because bindings survive a
        // reset. Clearing first makes every null field below, which is skipped, go in as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns the rowid on insert;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String domainName = entity.getDomainName();
        if (domainName != null) {
            stmt.bindString(2, domainName);
        }

        String domainCode = entity.getDomainCode();
        if (domainCode != null) {
            stmt.bindString(3, domainCode);
        }
        // Booleans are stored as integers, true as 1 and false as 0; readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(4, entity.getIsDefaultSelect() ? 1L : 0L);

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(5, productRegion);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(6, docVersion);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(7, magic);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }
        // Parameter 9 is column ordinal 8; every index in this method is the Properties ordinal
        // plus one.
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubjectDomainEntity entity) {
        // Same bindings as the DatabaseStatement overload, against the raw Android statement type;
        // any column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String domainName = entity.getDomainName();
        if (domainName != null) {
            stmt.bindString(2, domainName);
        }

        String domainCode = entity.getDomainCode();
        if (domainCode != null) {
            stmt.bindString(3, domainCode);
        }
        stmt.bindLong(4, entity.getIsDefaultSelect() ? 1L : 0L);

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(5, productRegion);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(6, docVersion);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(7, magic);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when other
        // columns precede them; id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Deserialize the entity
     */
    @Override
    public SubjectDomainEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column ordinals.
        // Checking isNull first keeps a NULL id or text column as Java null.
        SubjectDomainEntity entity = new SubjectDomainEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // domainName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // domainCode
                cursor.getShort(offset + 3) != 0, // isDefaultSelect
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productRegion
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // docVersion
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // magic
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lang
                cursor.getLong(offset + 8) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubjectDomainEntity entity, int offset) {
        // Refills an existing instance from the row instead of allocating one, using exactly the
        // offsets of the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDomainName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDomainCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDefaultSelect(cursor.getShort(offset + 3) != 0);
        entity.setProductRegion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMagic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLang(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubjectDomainEntity entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity: inserting a domain with a null id
        // and receiving rowid 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubjectDomainEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubjectDomainEntity entity) {
        // Calls getId on the argument directly, so it needs a non-null entity; an entity whose id
        // is still null reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that entities of this type are mutable, matching the setters
        // called by the in-place readEntity and by updateKeyAfterInsert.
        return true;
    }
}
