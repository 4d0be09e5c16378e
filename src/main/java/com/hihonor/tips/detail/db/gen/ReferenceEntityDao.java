/*
 * Maps ReferenceEntity objects to rows of the REFERENCE_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads and keys entities. Three
 * places share the same column order: the Properties ordinals, the column list in createTable and
 * the cursor offsets in readEntity. Each bind index is the ordinal plus one. On write, the
 * converter fields flatten the two list-valued fields into TEXT columns, and on read they rebuild
 * them. The table is keyed by a nullable Long id and carries one composite index.
 */
package com.hihonor.tips.detail.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.detail.db.entity.ProdIdConverter;
import com.hihonor.tips.detail.db.entity.ReferenceConverter;
import com.hihonor.tips.detail.db.entity.ReferenceEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "REFERENCE_ENTITY".
 */
public class ReferenceEntityDao extends AbstractDao<ReferenceEntity, Long> {

    public static final String TABLENAME = "REFERENCE_ENTITY";
    /**
     * Both converters belong to this DAO and are shared by both bindValues overloads and both
     * readEntity methods, so the string each one writes must be the string it reads back.
     */
    private final ProdIdConverter prodIdListConverter = new ProdIdConverter();
    private final ReferenceConverter referencesConverter = new ReferenceConverter();

    /**
     * Properties of entity ReferenceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the zero-based cursor offset of the column. For example, DocVersion has
         * ordinal 7, so it is read at offset + 7 and bound at index 8. Id is the only property
         * flagged as primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FunNum = new Property(1, String.class, "funNum", false, "FUN_NUM");
        public final static Property DisplayText = new Property(2, String.class, "displayText", false, "DISPLAY_TEXT");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ProductRegion = new Property(4, String.class, "productRegion", false, "PRODUCT_REGION");
        public final static Property Lang = new Property(5, String.class, "lang", false, "LANG");
        public final static Property Magic = new Property(6, String.class, "magic", false, "MAGIC");
        public final static Property DocVersion = new Property(7, String.class, "docVersion", false, "DOC_VERSION");
        public final static Property ProdIdList = new Property(8, String.class, "prodIdList", false, "PROD_ID_LIST");
        public final static Property References = new Property(9, String.class, "references", false, "REFERENCES");
    }

    public ReferenceEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ReferenceEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and its index, so a call with ifNotExists true
        // can be repeated without error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FUN_NUM and UPDATE_TIME are NOT NULL, which matches the fields bound without null
        // checks. The composite index sorts by region, magic, lang, doc version and then funNum,
        // so it serves lookups that constrain a leading prefix of those columns.
        db.execSQL("CREATE TABLE " + constraint + "\"REFERENCE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FUN_NUM\" TEXT NOT NULL ," + // 1: funNum
                "\"DISPLAY_TEXT\" TEXT," + // 2: displayText
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"PRODUCT_REGION\" TEXT," + // 4: productRegion
                "\"LANG\" TEXT," + // 5: lang
                "\"MAGIC\" TEXT," + // 6: magic
                "\"DOC_VERSION\" TEXT," + // 7: docVersion
                "\"PROD_ID_LIST\" TEXT," + // 8: prodIdList
                "\"REFERENCES\" TEXT);"); // 9: references
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "ReferenceEntityIdx ON \"REFERENCE_ENTITY\"" +
                " (\"PRODUCT_REGION\" ASC,\"MAGIC\" ASC,\"LANG\" ASC,\"DOC_VERSION\" ASC,\"FUN_NUM\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFERENCE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReferenceEntity entity) {
        // The statement can be reused across entities. Clearing it first means every field skipped
        // below is bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns a new rowid to the INTEGER PRIMARY KEY
        // column, and updateKeyAfterInsert copies that rowid back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // funNum is bound without a null check because its column is NOT NULL. Android's
        // bindString rejects null, so callers must set funNum before writing.
        stmt.bindString(2, entity.getFunNum());

        String displayText = entity.getDisplayText();
        if (displayText != null) {
            stmt.bindString(3, displayText);
        }
        stmt.bindLong(4, entity.getUpdateTime());

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(5, productRegion);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(6, lang);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(7, magic);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(8, docVersion);
        }

        List<String> prodIdList = entity.getProdIdList();
        if (prodIdList != null) {
            // The list is stored as one converter-produced string. A null list leaves the column
            // NULL, and readEntity turns that back into null rather than an empty list.
            stmt.bindString(9, prodIdListConverter.convertToDatabaseValue(prodIdList));
        }

        List<ReferenceEntity.ReferenceItem> references = entity.getReferences();
        if (references != null) {
            stmt.bindString(10, referencesConverter.convertToDatabaseValue(references));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReferenceEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFunNum());

        String displayText = entity.getDisplayText();
        if (displayText != null) {
            stmt.bindString(3, displayText);
        }
        stmt.bindLong(4, entity.getUpdateTime());

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(5, productRegion);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(6, lang);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(7, magic);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(8, docVersion);
        }

        List<String> prodIdList = entity.getProdIdList();
        if (prodIdList != null) {
            stmt.bindString(9, prodIdListConverter.convertToDatabaseValue(prodIdList));
        }

        List<ReferenceEntity.ReferenceItem> references = entity.getReferences();
        if (references != null) {
            stmt.bindString(10, referencesConverter.convertToDatabaseValue(references));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a cursor row, such as after
        // other columns in a joined query. The key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReferenceEntity readEntity(Cursor cursor, int offset) {
        // funNum and updateTime are read without isNull checks because the schema forbids NULL in
        // those two columns.
        ReferenceEntity entity = new ReferenceEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // funNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayText
                cursor.getLong(offset + 3), // updateTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productRegion
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lang
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // magic
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // docVersion
                cursor.isNull(offset + 8) ? null : prodIdListConverter.convertToEntityProperty(cursor.getString(offset + 8)), // prodIdList
                cursor.isNull(offset + 9) ? null : referencesConverter.convertToEntityProperty(cursor.getString(offset + 9)) // references
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReferenceEntity entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructing
        // readEntity, so the two methods must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFunNum(cursor.getString(offset + 1));
        entity.setDisplayText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setProductRegion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLang(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMagic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDocVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProdIdList(cursor.isNull(offset + 8) ? null : prodIdListConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setReferences(cursor.isNull(offset + 9) ? null : referencesConverter.convertToEntityProperty(cursor.getString(offset + 9)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReferenceEntity entity, long rowId) {
        // rowId equals the new row's _id because that column is INTEGER PRIMARY KEY and so aliases
        // the SQLite rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReferenceEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReferenceEntity entity) {
        // Unlike getKey, this dereferences the entity, so the entity must be non-null. A false
        // result means the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that stored entities of this type may be written back
        // through update calls.
        return true;
    }

}
