/*
 * Maps CardEntity objects to rows of the CARD_ENTITY SQLite table for greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes an entity into an insert or update statement.
 * readEntity and readKey build entities back from a cursor, and updateKeyAfterInsert stores the
 * new row id in the entity. The seventeen columns keep one order shared by Properties, the CREATE
 * statement, both bindValues methods and both readEntity methods, so a column that is added or
 * moved must change in all of them. A group's cards are loaded through a cached query on
 * GROUP_DB_ID.
 */
package com.hihonor.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.hihonor.tips.common.data.entity.CardEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CARD_ENTITY".
 */
public class CardEntityDao extends AbstractDao<CardEntity, Long> {

    /**
     * Must match the table name written in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "CARD_ENTITY";

    /**
     * Properties of entity CardEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's index from the cursor offset and one less than its
         * bind index: CardDbId is 0 and binds at 1, and Weight is 10 and binds at 11.
         */
        public final static Property CardDbId = new Property(0, Long.class, "cardDbId", true, "_id");
        public final static Property CardId = new Property(1, String.class, "cardId", false, "CARD_ID");
        public final static Property GroupDbId = new Property(2, Long.class, "groupDbId", false, "GROUP_DB_ID");
        public final static Property ProductRegion = new Property(3, String.class, "productRegion", false, "PRODUCT_REGION");
        public final static Property DocVersion = new Property(4, String.class, "docVersion", false, "DOC_VERSION");
        public final static Property Magic = new Property(5, String.class, "magic", false, "MAGIC");
        public final static Property Lang = new Property(6, String.class, "lang", false, "LANG");
        public final static Property GroupNum = new Property(7, String.class, "groupNum", false, "GROUP_NUM");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property FunNum = new Property(9, String.class, "funNum", false, "FUN_NUM");
        public final static Property Weight = new Property(10, int.class, "weight", false, "WEIGHT");
        public final static Property AppName = new Property(11, String.class, "appName", false, "APP_NAME");
        public final static Property CdnUrl = new Property(12, String.class, "cdnUrl", false, "CDN_URL");
        public final static Property ZipPath = new Property(13, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property HtmlZipPath = new Property(14, String.class, "htmlZipPath", false, "HTML_ZIP_PATH");
        public final static Property PublishTime = new Property(15, long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property IsNew = new Property(16, boolean.class, "isNew", false, "IS_NEW");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor, attachEntity
     * passes null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryGroupEntity_CardList and reused after that; it is created under
     * this DAO's lock.
     */
    private Query<CardEntity> groupEntity_CardListQuery;

    public CardEntityDao(DaoConfig config) {
        super(config);
    }

    public CardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves an existing table and its rows in place
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert and does not
        // reuse ids of deleted rows. Only the three primitive fields are NOT NULL; every other
        // column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: cardDbId
                "\"CARD_ID\" TEXT," + // 1: cardId
                "\"GROUP_DB_ID\" INTEGER," + // 2: groupDbId
                "\"PRODUCT_REGION\" TEXT," + // 3: productRegion
                "\"DOC_VERSION\" TEXT," + // 4: docVersion
                "\"MAGIC\" TEXT," + // 5: magic
                "\"LANG\" TEXT," + // 6: lang
                "\"GROUP_NUM\" TEXT," + // 7: groupNum
                "\"TITLE\" TEXT," + // 8: title
                "\"FUN_NUM\" TEXT," + // 9: funNum
                "\"WEIGHT\" INTEGER NOT NULL ," + // 10: weight
                "\"APP_NAME\" TEXT," + // 11: appName
                "\"CDN_URL\" TEXT," + // 12: cdnUrl
                "\"ZIP_PATH\" TEXT," + // 13: zipPath
                "\"HTML_ZIP_PATH\" TEXT," + // 14: htmlZipPath
                "\"PUBLISH_TIME\" INTEGER NOT NULL ," + // 15: publishTime
                "\"IS_NEW\" INTEGER NOT NULL );"); // 16: isNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(CardEntity entity) {
        super.attachEntity(entity);
        // The base attach runs first, then the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardEntity entity) {
        // Clearing is needed because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 unbound, so it is NULL, and SQLite assigns a new _id on insert.
        Long cardDbId = entity.getCardDbId();
        if (cardDbId != null) {
            stmt.bindLong(1, cardDbId);
        }

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }

        Long groupDbId = entity.getGroupDbId();
        if (groupDbId != null) {
            stmt.bindLong(3, groupDbId);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(4, productRegion);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(5, docVersion);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(6, magic);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(7, lang);
        }

        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            stmt.bindString(8, groupNum);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(10, funNum);
        }
        // Weight, publishTime and isNew are primitives and are always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(11, entity.getWeight());

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(12, appName);
        }

        String cdnUrl = entity.getCdnUrl();
        if (cdnUrl != null) {
            stmt.bindString(13, cdnUrl);
        }

        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(14, zipPath);
        }

        String htmlZipPath = entity.getHtmlZipPath();
        if (htmlZipPath != null) {
            stmt.bindString(15, htmlZipPath);
        }
        stmt.bindLong(16, entity.getPublishTime());
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(17, entity.getIsNew() ? 1L : 0L);
    }

    /**
     * Binds the same slots as the DatabaseStatement version, but on a raw Android SQLiteStatement;
     * the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CardEntity entity) {
        stmt.clearBindings();

        Long cardDbId = entity.getCardDbId();
        if (cardDbId != null) {
            stmt.bindLong(1, cardDbId);
        }

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }

        Long groupDbId = entity.getGroupDbId();
        if (groupDbId != null) {
            stmt.bindLong(3, groupDbId);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(4, productRegion);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(5, docVersion);
        }

        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(6, magic);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(7, lang);
        }

        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            stmt.bindString(8, groupNum);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(10, funNum);
        }
        stmt.bindLong(11, entity.getWeight());

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(12, appName);
        }

        String cdnUrl = entity.getCdnUrl();
        if (cdnUrl != null) {
            stmt.bindString(13, cdnUrl);
        }

        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(14, zipPath);
        }

        String htmlZipPath = entity.getHtmlZipPath();
        if (htmlZipPath != null) {
            stmt.bindString(15, htmlZipPath);
        }
        stmt.bindLong(16, entity.getPublishTime());
        stmt.bindLong(17, entity.getIsNew() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. offset is where they start in the cursor
        // row, which is 0 unless other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CardEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor in column order. Each nullable
        // column becomes null when the cursor holds NULL, while weight, publishTime and isNew are
        // read directly.
        CardEntity entity = new CardEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cardDbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupDbId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productRegion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // docVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // magic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lang
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // funNum
            cursor.getInt(offset + 10), // weight
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // appName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cdnUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // zipPath
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // htmlZipPath
            cursor.getLong(offset + 15), // publishTime
            cursor.getShort(offset + 16) != 0 // isNew
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CardEntity entity, int offset) {
        // Fills an existing entity in place from the same columns, overwriting every field
        // including the id.
        entity.setCardDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupDbId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProductRegion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMagic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLang(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFunNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWeight(cursor.getInt(offset + 10));
        entity.setAppName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCdnUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setZipPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHtmlZipPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPublishTime(cursor.getLong(offset + 15));
        entity.setIsNew(cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CardEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the SQLite row id is the _id value. Storing it lets
        // later updates and deletes of this entity find its row.
        entity.setCardDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CardEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getCardDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardEntity entity) {
        // A null id means the entity has not been inserted yet. Unlike getKey, this reads from the
        // entity, so the entity must not be null.
        return entity.getCardDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows changes to a loaded entity to be written back through update.
        return true;
    }

    /** Internal query to resolve the "cardList" to-many relationship of GroupEntity. */
    public List<CardEntity> _queryGroupEntity_CardList(Long groupDbId) {
        // The lock ensures only one thread builds and assigns the shared query.
        synchronized (this) {
            if (groupEntity_CardListQuery == null) {
                QueryBuilder<CardEntity> queryBuilder = queryBuilder();
                // The value given to eq here does not stay: the query keeps one parameter at index
                // 0, which each call sets below.
                queryBuilder.where(Properties.GroupDbId.eq(null));
                groupEntity_CardListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance, so setting the parameter
        // does not disturb other threads using the shared query.
        Query<CardEntity> query = groupEntity_CardListQuery.forCurrentThread();
        query.setParameter(0, groupDbId);
        // Example: groupDbId 5 lists every card whose GROUP_DB_ID is 5, with no ordering applied.
        return query.list();
    }
}
