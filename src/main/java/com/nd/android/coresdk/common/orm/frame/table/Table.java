/*
 * Builds and caches table metadata for an entity: the table name, the id, the column map, and a
 * map of finder columns keyed by column name. Cache keys combine the database name with either the
 * explicit table name or the entity class name, so one entity can have a separate entry in each
 * database. The constructor links every column back to its table. The class-only factory skips the
 * cache and passes no database. A flag records whether the database has already been checked for
 * this table.
 */
package com.nd.android.coresdk.common.orm.frame.table;

import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.DbUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Table {
    public final DbUtils db;
    public final String tableName;
    public final Map<String, Column> columnMap;
    public final Map<String, Finder> finderMap;
    public final Id id;

    private boolean checkedDatabase;

    /**
     * When tableName is null, the name is derived from the entity type. The finder map holds only
     * the columns that are Finder instances, keyed by their column name.
     */
    private Table(DbUtils db, Class<?> entityType, String tableName) {
        this.db = db;
        if (tableName == null) {
            this.tableName = TableUtils.getTableName(entityType);
        } else {
            this.tableName = tableName;
        }
        this.id = TableUtils.getId(entityType);
        this.columnMap = TableUtils.getColumnMap(entityType);
        this.finderMap = new ConcurrentHashMap<String, Finder>();
        for (Column column : columnMap.values()) {
            column.setTable(this);
            if (column instanceof Finder) {
                finderMap.put(column.getColumnName(), (Finder) column);
            }
        }
    }

    private static final Map<String, Table> tableCache = new ConcurrentHashMap<String, Table>();

    /**
     * Key example: database "im" with no table name gives "im#" plus the class name, while table
     * name "conv" gives "im#conv". Because the method is static synchronized, the check and the
     * put happen together, so one key never ends up with two instances.
     */
    public static synchronized Table get(DbUtils db, Class<?> entityType, String tableName) {
        String key = db.getDaoConfig().getDbName() + "#" + entityType.getName();
        if (tableName != null) {
            key = db.getDaoConfig().getDbName() + "#" + tableName;
        }
        Table table = tableCache.get(key);
        if (table == null) {
            table = new Table(db, entityType, tableName);
            tableCache.put(key, table);
        }
        return table;
    }

    /**
     * Returns a fresh instance with a null database on every call and leaves tableCache untouched.
     */
    public static synchronized Table get(Class<?> entityType) {
        return new Table(null, entityType, null);
    }

    /**
     * The key must be built exactly as get builds it, or the cached entry is not found.
     */
    public static synchronized void remove(DbUtils db, Class<?> clazz, String tableName) {
        String key = db.getDaoConfig().getDbName() + "#" + clazz.getName();
        if (tableName != null) {
            key = db.getDaoConfig().getDbName() + "#" + tableName;
        }
        tableCache.remove(key);
    }

    /**
     * Searches by the table name stored in each entry and stops at the first entry whose key
     * carries this database's prefix. If no entry has that prefix, key keeps the last match found
     * in any database, and that entry is removed.
     */
    public static synchronized void remove(DbUtils db, String tableName) {
        if (tableCache.size() > 0) {
            String key = null;
            for (Map.Entry<String, Table> entry : tableCache.entrySet()) {
                Table table = entry.getValue();
                if (table != null && table.tableName.equals(tableName)) {
                    key = entry.getKey();
                    if (key.startsWith(db.getDaoConfig().getDbName() + "#")) {
                        break;
                    }
                }
            }
            // key stays null when no cached table has that name, so nothing is removed.
            if (!TextUtils.isEmpty(key)) {
                tableCache.remove(key);
            }
        }
    }

    public boolean isCheckedDatabase() {
        return checkedDatabase;
    }

    public void setCheckedDatabase(boolean checkedDatabase) {
        this.checkedDatabase = checkedDatabase;
    }
}
