/*
 * Maps SubjectEntity objects to the 18-column SUBJECT_ENTITY SQLite table for greenDAO's
 * AbstractDao, following the same pattern as SubjectDomainEntityDao. createTable and dropTable
 * manage the schema, the two bindValues overloads copy fields into statement parameters, and
 * readKey and the readEntity overloads rebuild objects from cursor rows. AbstractDao decides when
 * each runs, so this class only fixes the column layout: the Properties ordinals, the CREATE TABLE
 * column order, the bind indices and the read offsets must all stay in step. Rows are keyed by a
 * nullable id that SQLite assigns on insert, and a unique index allows one row per (FUN_NUM,
 * DOMAIN_CODE, LANG) combination.
 */
package com.hihonor.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.common.data.entity.SubjectEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Subject dao
 */
public class SubjectEntityDao extends AbstractDao<SubjectEntity, Long> {

    /**
     * Must equal the quoted name that createTable and dropTable repeat as literals.
     */
    public static final String TABLENAME = "SUBJECT_ENTITY";

    /**
     * Properties of entity SubjectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 17 and serve as cursor offsets in readEntity. Statement
         * parameters are the ordinal plus one, so Lang at 17 binds at 18. Id is the only
         * primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DomainCode = new Property(1, String.class, "domainCode", false, "DOMAIN_CODE");
        /**
         * Primitive long, so SUBJECT_ID is declared NOT NULL, is always bound, and is read back
         * without a null check.
         */
        public final static Property SubjectId = new Property(2, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(4, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property TargetUrl = new Property(5, String.class, "targetUrl", false, "TARGET_URL");
        /**
         * Together with DomainCode and Lang, this column forms the unique index created in
         * createTable.
         */
        public final static Property FunNum = new Property(6, String.class, "funNum", false, "FUN_NUM");
        public final static Property ShowType = new Property(7, String.class, "showType", false, "SHOW_TYPE");
        public final static Property DomainName = new Property(8, String.class, "domainName", false, "DOMAIN_NAME");
        public final static Property DomainIcon = new Property(9, String.class, "domainIcon", false, "DOMAIN_ICON");
        /**
         * LikeCount and BrowseCount are primitive ints, so they are NOT NULL columns bound with
         * bindLong and read back with getInt.
         */
        public final static Property LikeCount = new Property(10, int.class, "likeCount", false, "LIKE_COUNT");
        public final static Property BrowseCount = new Property(11, int.class, "browseCount", false, "BROWSE_COUNT");
        public final static Property Image = new Property(12, String.class, "image", false, "IMAGE");
        public final static Property Video = new Property(13, String.class, "video", false, "VIDEO");
        public final static Property ProductRegion = new Property(14, String.class, "productRegion", false, "PRODUCT_REGION");
        public final static Property DocVersion = new Property(15, String.class, "docVersion", false, "DOC_VERSION");
        public final static Property Magic = new Property(16, String.class, "magic", false, "MAGIC");
        public final static Property Lang = new Property(17, String.class, "lang", false, "LANG");
    }

    public SubjectEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware form; the session is handed to AbstractDao unchanged.
     */
    public SubjectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // One prefix serves both statements. With ifNotExists false, an existing table makes the
        // first execSQL throw, and the index is never attempted.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, which SQLite fills in whenever the id
        // parameter is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOMAIN_CODE\" TEXT," + // 1: domainCode
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 2: subjectId
                "\"TITLE\" TEXT," + // 3: title
                "\"SUB_TITLE\" TEXT," + // 4: subTitle
                "\"TARGET_URL\" TEXT," + // 5: targetUrl
                "\"FUN_NUM\" TEXT," + // 6: funNum
                "\"SHOW_TYPE\" TEXT," + // 7: showType
                "\"DOMAIN_NAME\" TEXT," + // 8: domainName
                "\"DOMAIN_ICON\" TEXT," + // 9: domainIcon
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 10: likeCount
                "\"BROWSE_COUNT\" INTEGER NOT NULL ," + // 11: browseCount
                "\"IMAGE\" TEXT," + // 12: image
                "\"VIDEO\" TEXT," + // 13: video
                "\"PRODUCT_REGION\" TEXT," + // 14: productRegion
                "\"DOC_VERSION\" TEXT," + // 15: docVersion
                "\"MAGIC\" TEXT," + // 16: magic
                "\"LANG\" TEXT);"); // 17: lang
        // A second plain insert with the same FUN_NUM, DOMAIN_CODE and LANG fails on this index.
        // SQLite counts NULLs as distinct, so a row with any of the three null never collides. Two
        // rows with a null lang and equal code and number can therefore coexist.
        db.execSQL("CREATE UNIQUE INDEX " + constraint +
                "IDX_SUBJECT_ENTITY_FUN_NUM_DOMAIN_CODE_LANG " +
                "ON \"SUBJECT_ENTITY\" " +
                "(\"FUN_NUM\" ASC,\"DOMAIN_CODE\" ASC,\"LANG\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // SQLite drops the unique index along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectEntity entity) {
        // Needed because the statement may still hold the previous entity's values. The nullable
        // fields below bind only when non-null, so clearing first turns each skipped one into SQL
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound for a new entity lets SQLite choose the rowid;
        // updateKeyAfterInsert stores it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String domainCode = entity.getDomainCode();
        if (domainCode != null) {
            stmt.bindString(2, domainCode);
        }
        // Primitive columns bind unconditionally; subjectId goes to parameter 3, one past its
        // ordinal 2.
        stmt.bindLong(3, entity.getSubjectId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }

        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            stmt.bindString(6, targetUrl);
        }

        // funNum is the first column of the unique index; when it is null, the row is never
        // counted as a duplicate.
        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(7, funNum);
        }

        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(8, showType);
        }

        String domainName = entity.getDomainName();
        if (domainName != null) {
            stmt.bindString(9, domainName);
        }

        String domainIcon = entity.getDomainIcon();
        if (domainIcon != null) {
            stmt.bindString(10, domainIcon);
        }
        // The int counts widen to long for bindLong; SQLite stores them as INTEGER, and readEntity
        // narrows them back with getInt.
        stmt.bindLong(11, entity.getLikeCount());
        stmt.bindLong(12, entity.getBrowseCount());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(13, image);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(14, video);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(15, productRegion);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(16, docVersion);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(17, magic);
        }

        String lang = entity.getLang();
        if (lang != null) {
            // Lang is the last column, ordinal 17 at parameter 18; no primitive column follows it.
            stmt.bindString(18, lang);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubjectEntity entity) {
        // Mirrors the DatabaseStatement overload on the Android statement type. Both must bind
        // identical indices, or rows written through one path would read back with their columns
        // shifted.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String domainCode = entity.getDomainCode();
        if (domainCode != null) {
            stmt.bindString(2, domainCode);
        }
        stmt.bindLong(3, entity.getSubjectId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }

        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            stmt.bindString(6, targetUrl);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(7, funNum);
        }

        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(8, showType);
        }

        String domainName = entity.getDomainName();
        if (domainName != null) {
            stmt.bindString(9, domainName);
        }

        String domainIcon = entity.getDomainIcon();
        if (domainIcon != null) {
            stmt.bindString(10, domainIcon);
        }
        stmt.bindLong(11, entity.getLikeCount());
        stmt.bindLong(12, entity.getBrowseCount());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(13, image);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(14, video);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(15, productRegion);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(16, docVersion);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(17, magic);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(18, lang);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks this entity's first column in the cursor, which is nonzero when other
        // columns come before it; the key is the first of the 18.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Deserialize the entity
     */
    @Override
    public SubjectEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order from 0 to 17. Nullable columns check isNull
        // first so that NULL stays Java null, while subjectId, likeCount and browseCount are NOT
        // NULL and are read directly.
        SubjectEntity entity = new SubjectEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // domainCode
                cursor.getLong(offset + 2), // subjectId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subTitle
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // funNum
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // showType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // domainName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // domainIcon
                cursor.getInt(offset + 10), // likeCount
                cursor.getInt(offset + 11), // browseCount
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // image
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // video
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // productRegion
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // docVersion
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // magic
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // lang
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubjectEntity entity, int offset) {
        // In-place variant for an existing instance; it must use exactly the offsets of the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDomainCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubjectId(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFunNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDomainName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDomainIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLikeCount(cursor.getInt(offset + 10));
        entity.setBrowseCount(cursor.getInt(offset + 11));
        entity.setImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProductRegion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDocVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMagic(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLang(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubjectEntity entity, long rowId) {
        // Copies the rowid from the insert into the entity and returns it as the key: if SQLite
        // assigns 42, getId() afterwards returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubjectEntity entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubjectEntity entity) {
        // Calls getId on the argument directly, so the argument must not be null; false means the
        // entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks entities as mutable to AbstractDao, consistent with the setters this class
        // calls in readEntity and updateKeyAfterInsert.
        return true;
    }
}
