/*
 * Maps GroupEntity objects to rows of the GROUP_ENTITY SQLite table through greenDAO. The column
 * order set in createTable is also used by the ordinals in Properties, by the 1-based bind
 * positions in both bindValues overloads, and by the cursor offsets in both readEntity overloads,
 * so adding or moving a column means changing all of them together. On insert, a null id leaves
 * _id for SQLite to assign, and updateKeyAfterInsert then copies the new row id back into the
 * entity. Entities attached by this DAO receive the session given to the two-argument constructor.
 */
package com.hihonor.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.common.data.entity.GroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the _id column, which the entity reads and writes as groupDbId.
 */
public class GroupEntityDao extends AbstractDao<GroupEntity, Long> {

    public static final String TABLENAME = "GROUP_ENTITY";

    /**
     * Properties of entity GroupEntity.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key, and the only one mapped to a column
         * not derived from its field name; ordinal 0 means bind position 1 and cursor offset 0.
         */
        public final static Property GroupDbId = new Property(0, Long.class, "groupDbId", true, "_id");
        public final static Property GroupNum = new Property(1, String.class, "groupNum", false, "GROUP_NUM");
        public final static Property ProductRegion = new Property(2, String.class, "productRegion", false, "PRODUCT_REGION");
        public final static Property DocVersion = new Property(3, String.class, "docVersion", false, "DOC_VERSION");
        public final static Property Magic = new Property(4, String.class, "magic", false, "MAGIC");
        public final static Property Lang = new Property(5, String.class, "lang", false, "LANG");
        /**
         * Total, Weight and NewCardNum are primitive ints, so their columns are created NOT NULL
         * and are always bound and read without a null check.
         */
        public final static Property Total = new Property(6, int.class, "total", false, "TOTAL");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(8, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Weight = new Property(9, int.class, "weight", false, "WEIGHT");
        public final static Property Icon = new Property(10, String.class, "icon", false, "ICON");
        public final static Property NewCardNum = new Property(11, int.class, "newCardNum", false, "NEW_CARD_NUM");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null on to entities.
     */
    private DaoSession daoSession;


    public GroupEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the table and the index, so either both statements tolerate
        // existing objects or both fail on them.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: groupDbId
                "\"GROUP_NUM\" TEXT," + // 1: groupNum
                "\"PRODUCT_REGION\" TEXT," + // 2: productRegion
                "\"DOC_VERSION\" TEXT," + // 3: docVersion
                "\"MAGIC\" TEXT," + // 4: magic
                "\"LANG\" TEXT," + // 5: lang
                "\"TOTAL\" INTEGER NOT NULL ," + // 6: total
                "\"TITLE\" TEXT," + // 7: title
                "\"SUB_TITLE\" TEXT," + // 8: subTitle
                "\"WEIGHT\" INTEGER NOT NULL ," + // 9: weight
                "\"ICON\" TEXT," + // 10: icon
                "\"NEW_CARD_NUM\" INTEGER NOT NULL );"); // 11: newCardNum
        // Enforces one row per (GROUP_NUM, PRODUCT_REGION, MAGIC, DOC_VERSION, LANG) tuple, so a
        // second insert with all five equal fails with a constraint error. SQLite treats NULLs as
        // distinct in unique indexes, so two rows that share four values and both have a null LANG
        // do not collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "GroupEntityIdx ON \"GROUP_ENTITY\"" +
                " (\"GROUP_NUM\" ASC,\"PRODUCT_REGION\" ASC,\"MAGIC\" ASC,\"DOC_VERSION\" ASC,\"LANG\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's indexes along with it, so GroupEntityIdx needs no separate
        // drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ENTITY\"";
        db.execSQL(sql);
    }
    
    @Override
    protected final void attachEntity(GroupEntity entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, giving the entity the session it
        // was loaded or inserted through.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        // The statement is reused across entities; without clearing, a field that is null now
        // would keep the previous entity's value at that position instead of being written as
        // NULL.
        stmt.clearBindings();
 
        Long groupDbId = entity.getGroupDbId();
        // A null id leaves position 1 unbound, so _id is written as NULL and SQLite assigns the
        // next AUTOINCREMENT value.
        if (groupDbId != null) {
            stmt.bindLong(1, groupDbId);
        }
 
        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            stmt.bindString(2, groupNum);
        }
 
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(3, productRegion);
        }
 
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(4, docVersion);
        }
 
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(5, magic);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(6, lang);
        }
        // Positions 7, 10 and 12 are bound unconditionally because the int getters cannot be null
        // and the columns reject NULL.
        stmt.bindLong(7, entity.getTotal());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(9, subTitle);
        }
        stmt.bindLong(10, entity.getWeight());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getNewCardNum());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android statement; both must keep
     * identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        stmt.clearBindings();
 
        Long groupDbId = entity.getGroupDbId();
        if (groupDbId != null) {
            stmt.bindLong(1, groupDbId);
        }
 
        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            stmt.bindString(2, groupNum);
        }
 
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(3, productRegion);
        }
 
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(4, docVersion);
        }
 
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(5, magic);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(6, lang);
        }
        stmt.bindLong(7, entity.getTotal());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(9, subTitle);
        }
        stmt.bindLong(10, entity.getWeight());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getNewCardNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
     @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // The offset lets the entity be read from a cursor where its columns do not start at 0,
        // such as a join; with offset 3, _id is read from column 3 and newCardNum from column 14.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupDbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productRegion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // docVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // magic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lang
            cursor.getInt(offset + 6), // total
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subTitle
            cursor.getInt(offset + 9), // weight
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon
            cursor.getInt(offset + 11) // newCardNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Refreshes an existing instance in place, with the same column-to-field order as the
        // constructor form above.
        entity.setGroupDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductRegion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMagic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLang(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotal(cursor.getInt(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeight(cursor.getInt(offset + 9));
        entity.setIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNewCardNum(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it is the table's rowid, so the rowId returned by
        // the insert is the new key.
        entity.setGroupDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupEntity entity) {
        // Returns null for a null entity as well as for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getGroupDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupEntity entity) {
        // An entity counts as having a key only once groupDbId is non-null, either set by the
        // caller or filled in by updateKeyAfterInsert.
        return entity.getGroupDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
