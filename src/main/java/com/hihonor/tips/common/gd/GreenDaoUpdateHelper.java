/*
 * Rebuilds greenDAO tables to the current schema while keeping their rows. Each listed table that
 * already exists is first copied into a temporary "<table>_tmp" table. Then DaoMaster's static
 * dropAllTables and createAllTables are called by reflection. Finally rows are copied back for
 * columns that appear in both schemas (matched by name only), and new NOT NULL columns are filled
 * with their declared default or an empty string. The steps must run in this order because the
 * drop destroys the original data. Every step logs and swallows its own exceptions, so later steps
 * still run after an earlier one fails.
 */
package com.hihonor.tips.common.gd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.CollectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.greendao.internal.DaoConfig;
import log.Logger;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 根据最新的表结构进行升级
 */
public final class GreenDaoUpdateHelper {
    private static final String DROP_TABLE_STATEMENT = "DROP TABLE IF EXISTS %s;";

    /**
     * CREATE TABLE ... AS SELECT copies the column names and rows but not constraints, which is
     * why the new table's structure must come from createAllTables.
     */
    private static final String CREATE_TEMP_TABLE_STATEMENT =
            "CREATE TEMPORARY TABLE %s AS SELECT * FROM %s;";

    /**
     * The %s is the catalog to search: ordinary tables are listed in sqlite_master, temporary
     * tables only in sqlite_temp_master.
     */
    private static final String IS_TABLE_EXIST_STATEMENT =
            "SELECT COUNT(*) FROM %s WHERE type = ? AND name = ?";

    /**
     * REPLACE lets a copied row overwrite any row in the new table that has the same primary or
     * unique key, instead of failing.
     */
    private static final String REPLACE_TABLE_STATEMENT =
            "REPLACE INTO %s (%s) SELECT %s FROM %s;";

    private static final String GET_TABLE_INFO_STATEMENT = "PRAGMA table_info(%s)";

    private static final String SQLITE_TEMP_MASTER = "sqlite_temp_master";

    private static final String SQLITE_MASTER = "sqlite_master";

    /**
     * Names of the static methods on the DaoMaster class; they are found by name, so the method
     * names and signatures must match exactly.
     */
    private static final String METHOD_NAME_CREATE_TABLES = "createAllTables";

    private static final String METHOD_NAME_DROP_TABLES = "dropAllTables";

    private GreenDaoUpdateHelper() {

    }

    /**
     * @param db           数据库
     * @param daoClassList 需要处理的表
     * @param masterClass  DaoMaster，用于创建表
     */
    public static void migrate(SQLiteDatabase db,
                               List<Class<? extends AbstractDao<?, ?>>> daoClassList, Class<? extends AbstractDaoMaster> masterClass) {
        // A null database or an empty DAO list makes the whole migration a no-op.
        if (db == null || CollectionUtils.isCollectionEmpty(daoClassList)) {
            return;
        }

        if (masterClass == null) {
            Logger.warn("detected null masterClass");
            return;
        }
        Logger.info("old db version:{}" + db.getVersion());
        // Wraps the platform database in greenDAO's Database, the type that DaoConfig and the
        // DaoMaster methods take.
        migrate(new StandardDatabase(db), daoClassList, masterClass);
    }

    /**
     * 将所有表升级到最新
     *
     * @param database     数据库
     * @param daoClassList 需要处理的表
     * @param masterClass  DaoMaster，用于创建表
     */
    private static void migrate(@NonNull Database database,
                                @NonNull List<Class<? extends AbstractDao<?, ?>>> daoClassList,
                                @NonNull Class<? extends AbstractDaoMaster> masterClass) {
        // Temporary copies must exist before the drop below, or there would be nothing to move
        // back.
        Logger.info("createTempTables begin");
        createTempTables(database, daoClassList);
        Logger.info("createTempTable end");
        // 使用反射生成所有表
        dropAllTables(database, masterClass);
        createAllTables(database, masterClass);
        Logger.info("moveOldData begin");
        // 将临时表数据复制到新表 drop temp table
        moveOldData(database, daoClassList);
        // Temporary tables live only for this connection, so any left behind by a failed move
        // disappear when the connection closes.
        Logger.info("moveOldData end");
    }

    /**
     * 反射调用DaoMaster.dropAllTables删除所有表
     *
     * @param db          数据库
     * @param masterClass DaoMaster，用于调用删除表
     */
    private static void dropAllTables(@NonNull Database db,
                                      @NonNull Class<? extends AbstractDaoMaster> masterClass) {
        try {
            Method dropAllTables =
                    masterClass.getMethod(METHOD_NAME_DROP_TABLES, Database.class, boolean.class);
            // The receiver is null because the method is static; true asks for DROP TABLE IF
            // EXISTS, so tables missing from an old schema do not fail the drop.
            dropAllTables.invoke(null, db, true);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Reflection wraps any exception thrown inside the DAO method in
            // InvocationTargetException; the second catch covers other runtime errors so the
            // migration continues.
            Logger.error("migrate data failed when dropAllTables", e);
        } catch (Exception e) {
            Logger.error("migrate data failed when dropAllTables", e);
        }
    }

    /**
     * 反射调用DaoMaster.createAllTables创建所有表
     *
     * @param db          数据库
     * @param masterClass DaoMaster，用于调用创建表
     */
    private static void createAllTables(@NonNull Database db,
                                        @NonNull Class<? extends AbstractDaoMaster> masterClass) {
        try {
            Method createAllTables = masterClass.getMethod(METHOD_NAME_CREATE_TABLES, Database.class,
                    boolean.class);
            // False requests plain CREATE TABLE without IF NOT EXISTS, so a table that survived a
            // failed drop makes this call throw and be logged.
            createAllTables.invoke(null, db, false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.error("migrate data failed when createAllTables", e);
        } catch (Exception e) {
            Logger.error("migrate data failed when createAllTables", e);
        }
    }

    /**
     * 批量创建所有表的临时表
     *
     * @param db           数据库
     * @param daoClassList 表集合
     */
    private static void createTempTables(@NonNull Database db,
                                         @NonNull List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClassList) {
            if (daoClass == null) {
                continue;
            }
            // DaoConfig is built from the DAO class's table metadata, which supplies the table
            // name used for the copy.
            DaoConfig table = new DaoConfig(db, daoClass);
            createTempTable(db, table);
        }
    }

    /**
     * 为当前表创建临时表， default value不会复制
     *
     * @param db    数据库
     * @param table 需要创建临时表的表
     */
    private static void createTempTable(@NonNull Database db, @NonNull DaoConfig table) {
        // 临时表名=原表名称+_tmp 1.判断当前数据库中是否存在表，如果存在，则创建临时表，
        // 否则不需要创建，只有版本升级了，才进入临时表创建流程
        String tableName = table.tablename;
        // A table that is not in sqlite_master is new in this version and has no rows to keep, so
        // no copy is made.
        if (!isTempTableExists(db, SQLITE_MASTER, tableName)) {
            Logger.info("new table,do not need to create temp table.");
            return;
        }
        try {
            String tempTableName = table.tablename.concat("_tmp");
            // Any stale "_tmp" table is removed first so the CREATE below cannot fail because the
            // name is already taken.
            db.execSQL(
                    String.format(Locale.ENGLISH, DROP_TABLE_STATEMENT, tempTableName));
            db.execSQL(
                    String.format(Locale.ENGLISH, CREATE_TEMP_TABLE_STATEMENT,
                            tempTableName, tableName));
        } catch (SQLException e) {
            Logger.error("createTempTables failed SQLException", e);
        } catch (Exception e) {
            Logger.error("createTempTables failed Exception", e);
        }
    }

    /**
     * Despite the name, this checks whichever catalog is passed as type for a table row with the
     * given name; empty arguments count as not found.
     */
    private static boolean isTempTableExists(@NonNull Database db,
                                             String type,
                                             String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The catalog name is formatted into the SQL because identifiers cannot be bound,
            // while the type "table" and the name are bound as arguments.
            cursor = db.rawQuery(String.format(Locale.ENGLISH,
                    IS_TABLE_EXIST_STATEMENT, type), new String[] {"table", name});
            // COUNT(*) always returns one row, so this branch only covers a null or unusable
            // cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            int count = cursor.getInt(0);
            return count > 0;
        } catch (SQLException e) {
            Logger.error("isTempTableExists query failed SQLException", e);
        } catch (Exception e) {
            Logger.error("isTempTableExists query failed Exception", e);
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            Optional.ofNullable(cursor).ifPresent(Cursor::close);
        }
        // Reached only after an exception, so a failed query counts as "does not exist".
        return false;
    }

    /**
     * 批量将原表数据移动到新表
     *
     * @param db           数据库
     * @param daoClassList 表集合
     */
    private static void moveOldData(@NonNull Database db,
                                    List<Class<? extends AbstractDao<?, ?>>> daoClassList) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClassList) {
            if (daoClass == null) {
                continue;
            }
            // Runs after createAllTables, so the metadata here describes the freshly created
            // table.
            DaoConfig table = new DaoConfig(db, daoClass);
            moveTable(db, table);
        }
    }

    /**
     * 将临时表数据复制到新表 drop temp table
     *
     * @param db    数据库
     * @param table manager,用于操作表
     */
    private static void moveTable(@NonNull Database db, DaoConfig table) {
        // 临时表名=原表名称+_tmp
        String tableName = table.tablename;
        String tempTableName = tableName.concat("_tmp");
        // No temporary copy means the table was new or its copy failed; the new table is left
        // empty.
        if (!isTempTableExists(db, SQLITE_TEMP_MASTER, tempTableName)) {
            return;
        }
        // 获取新建的表和临时的表的字段列表
        List<TableInfo> newTableInfoList = TableInfo.getTableInfo(db, tableName);
        // These lists describe the new schema and the old one, because CREATE ... AS kept the old
        // column names.
        List<TableInfo> tempTableInfoList = TableInfo.getTableInfo(db, tempTableName);
        int columnSize = newTableInfoList.size();
        List<String> selectList = new ArrayList<>(columnSize);
        List<String> insertList = new ArrayList<>(columnSize);

        // contains() compares TableInfo by name only, so a column kept under the same name is
        // copied even if its type or nullability changed; the same quoted name goes into both
        // lists, which keeps position i of the insert list aligned with position i of the select
        // list.
        try {
            // 需要取2张表的交集，去除已经删除变更以及新增加的字段，剩下的字段就是需要根据旧表的数据进行填充的新字段
            tempTableInfoList.stream()
                    .filter(tableInfo -> newTableInfoList.contains(tableInfo))
                    .forEach(tableInfo -> {
                        String columnName = String.format(Locale.ENGLISH, "`%s`", tableInfo.name);
                        selectList.add(columnName);
                        insertList.add(columnName);
                    });
            // Adds new NOT NULL columns so the insert does not fail on their constraint.
            processNewTableInfoList(newTableInfoList, tempTableInfoList, selectList, insertList);

            // merge the data from OldTable to NewTable
            if (insertList.size() != 0) {
                db.execSQL(
                        String.format(Locale.ENGLISH, REPLACE_TABLE_STATEMENT, tableName,
                                TextUtils.join(",", insertList),
                                TextUtils.join(",", selectList),
                                tempTableName)); // 插入数据到新表
                Logger.info("move data to table");
            }
            // drop temp table
            db.execSQL(String.format(Locale.ENGLISH, DROP_TABLE_STATEMENT, tempTableName));
            Logger.info("drop temp table");
        } catch (SQLException e) {
            Logger.error("move data from temp table failed SQLException", e);
        } catch (Exception e) {
            Logger.error("move data from temp table failed Exception", e);
        }
    }

    /**
     * 获取新增的字段(默认值'',或者有默认值则使用默认值)
     *
     * @param newTableInfoList  新表的字段结构
     * @param tempTableInfoList 旧表的字段结构
     * @param selectList        查询sql
     * @param insertList        插入sql
     */
    private static void processNewTableInfoList(List<TableInfo> newTableInfoList,
                                                List<TableInfo> tempTableInfoList, List<String> selectList, List<String> insertList) {
        // Only NOT NULL columns that the old table lacks are added; new nullable columns are left
        // out of the insert, so SQLite fills them with their column default or NULL.
        for (TableInfo tableInfo : newTableInfoList) {
            // 新增非空字段，设置默认值
            if (!tableInfo.isNull && !tempTableInfoList.contains(tableInfo)) {
                String columnName = "`" + tableInfo.name + "`";
                insertList.add(columnName);
                if (tableInfo.defaultValue != null) {
                    selectList.add("'" + tableInfo.defaultValue + "' AS " + columnName);
                } else {
                    // With no declared default, an empty string literal satisfies the NOT NULL
                    // constraint.
                    selectList.add("'' AS " + columnName);
                }
            }
        }
    }

    private static class TableInfo {
        private static final int NAME_INDEX = 1;

        private static final int NOT_NULL_INDEX = 3;

        private static final int DEFAULT_VALUE_INDEX = 4;

        String name;

        boolean isNull;

        String defaultValue;

        private static List<TableInfo> getTableInfo(Database database, String tableName) {
            String sql = String.format(Locale.ENGLISH, GET_TABLE_INFO_STATEMENT, tableName);
            Cursor cursor = database.rawQuery(sql, null);
            // A null cursor gives an empty list, which leaves both the insert and select lists
            // with nothing from this table.
            if (cursor == null) {
                return new ArrayList<>();
            }
            List<TableInfo> tableInfoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                TableInfo tableInfo = new TableInfo();
                tableInfo.name = cursor.getString(NAME_INDEX);
                tableInfo.isNull = cursor.getInt(NOT_NULL_INDEX) == 0;
                tableInfo.defaultValue = cursor.getString(DEFAULT_VALUE_INDEX);
                tableInfoList.add(tableInfo);
            }
            cursor.close();
            return tableInfoList;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof TableInfo) {
                // Only the name decides equality, which is what lets the contains() calls match
                // the same column across the old and new schemas.
                return Objects.equals(name, ((TableInfo) o).name);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, isNull, defaultValue);
        }
    }
}
