/*
 * Opens each database file once per process and keeps the handle in a static map keyed by path.
 * open reads the file's stored version, runs the upgrade listener when an existing file's version
 * differs, then stamps the new version. Writes go through saveOrUpdateWithNoTransaction, which
 * makes the table on first use and inserts with conflict replace. Reads go through findAll, which
 * maps each cursor column back onto a new entity by name. mCheckedTables caches table existence
 * per handle, and the transaction calls take effect only after configAllowTransaction(true).
 */
package com.nd.android.coresdk.common.orm.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.SqlInfo;
import com.nd.android.coresdk.common.orm.frame.sqlite.SqlInfoBuilder;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.orm.frame.table.Column;
import com.nd.android.coresdk.common.orm.frame.table.Table;
import com.nd.android.coresdk.common.orm.frame.table.TableUtils;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM SDK's small ORM over one SQLite database: entity classes are kept in tables made from
 * their orm annotations (created on first use); queries are built with {@link Selector} and
 * {@link WhereBuilder}, every value bound as a parameter. A version and an upgrade listener move
 * an older file's schema forward when it is opened.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";

    /** Moves the schema of a database opened at an older version forward. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** Where the database is and how it is opened. */
    public static class DaoConfig {
        private final String dbName;
        private final int dbVersion;

        DaoConfig(String dbName, int dbVersion) {
            this.dbName = dbName;
            this.dbVersion = dbVersion;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }
    }

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;
    /**
     * False by default. Until configAllowTransaction(true) is called, the transaction calls do
     * nothing and each statement commits on its own.
     */
    private boolean allowTransaction;
    /** Tables of this open database known to exist (the table metadata is shared by name). */
    private final java.util.Set<String> mCheckedTables = java.util.Collections.newSetFromMap(
            new java.util.concurrent.ConcurrentHashMap<String, Boolean>());

    /**
     * Private: handles come only from open, which registers them in sOpen.
     */
    private DbUtils(SQLiteDatabase database, DaoConfig daoConfig) {
        this.database = database;
        this.daoConfig = daoConfig;
    }

    /**
     * Version 1 with no listener. A new file is stamped 1, and any other stored version is simply
     * overwritten with 1.
     */
    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        return open(context, dbName, version, listener, null, false);
    }

    /** Opens with write-ahead logging; errorHandler hears of corruption and failed opens. */
    public static DbUtils createWAL(Context context, String dbName, int version, DbUpgradeListener listener,
                                    IMDbErrorHandler errorHandler) {
        return open(context, dbName, version, listener, errorHandler, true);
    }

    /** The open databases by file, so opening one again gives the same handle. */
    private static final Map<String, DbUtils> sOpen = new HashMap<String, DbUtils>();

    /**
     * Synchronized on the class, so two threads opening one file get the same handle. close takes
     * the same lock to keep sOpen consistent.
     */
    private static synchronized DbUtils open(Context context, String dbName, int version, DbUpgradeListener listener,
                                IMDbErrorHandler errorHandler, boolean wal) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils opened = sOpen.get(path);
        // A handle that was closed is not reused. The file is opened again and the new handle
        // replaces it in sOpen.
        if (opened != null && opened.database.isOpen()) {
            return opened;
        }
        // The parent folder is made first so the open can create the file inside it.
        context.getDatabasePath(dbName).getParentFile().mkdirs();
        SQLiteDatabase database;
        try {
            // CREATE_IF_NECESSARY makes a missing file. Write-ahead logging is added only on the
            // createWAL path.
            int flags = SQLiteDatabase.CREATE_IF_NECESSARY | (wal ? SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING : 0);
            database = SQLiteDatabase.openDatabase(path, null, flags, errorHandler);
        } catch (Exception e) {
            Log.e(TAG, "open " + dbName + " failed: " + e);
            if (errorHandler != null) {
                errorHandler.onException(e, path);
            }
            return null;
        }
        DbUtils db = new DbUtils(database, new DaoConfig(dbName, version));
        // A newly made file reads version 0. Example: a file at 20 opened with 30 runs the
        // listener with (20, 30) and is then stamped 30. A new file skips the listener, is stamped
        // 30 at once, and gets its tables on first use.
        int oldVersion = database.getVersion();
        if (oldVersion != version) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, version);
            }
            // Reached only after the listener returns. If the listener throws, the old version
            // stays and the next open runs the upgrade again.
            database.setVersion(version);
        }
        // Registered only after the version is set, so a failed upgrade leaves no handle in the
        // map.
        sOpen.put(path, db);
        return db;
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public String getDbName() {
        return daoConfig.getDbName();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void close() {
        synchronized (DbUtils.class) {
            // Removed from sOpen under the same lock as open, so a later open makes a fresh handle
            // instead of returning this closed one.
            sOpen.remove(database.getPath());
        }
        database.close();
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        try {
            // rawQuery takes its bind values as strings, so they are converted first.
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        return tableIsExist(entityType, null);
    }

    /** Whether the entity class's table (or the table of that name) is in the database. */
    public boolean tableIsExist(Class<?> entityType, String tableName) throws DbException {
        // Resolved to the actual table name first, so an entity kept in several named tables is
        // checked and cached per name.
        Table table = Table.get(this, entityType, tableName);
        if (mCheckedTables.contains(table.tableName)) {
            return true;
        }
        // The table name is bound as a parameter, not spliced into the SQL.
        Cursor cursor = execQuery(new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                java.util.Collections.<Object>singletonList(table.tableName)));
        try {
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            // Only a positive answer is cached; a missing table is looked up again on the next
            // call.
            if (exists) {
                mCheckedTables.add(table.tableName);
            }
            return exists;
        } finally {
            cursor.close();
        }
    }

    /** Creates the entity class's table (and runs its execAfterTableCreated) if it is missing. */
    public void createTableIfNotExist(Class<?> entityType, String tableName) throws DbException {
        if (tableIsExist(entityType, tableName)) {
            return;
        }
        Table table = Table.get(this, entityType, tableName);
        execNonQuery(SqlInfoBuilder.getCreateTableStringBuffer(table).toString());
        // The after-create SQL runs only when the table was just made here, never for a table that
        // already existed.
        String after = TableUtils.getExecAfterTableCreated(entityType);
        if (!TextUtils.isEmpty(after)) {
            execNonQuery(after);
        }
        mCheckedTables.add(table.tableName);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdateAll(java.util.Collections.singletonList(entity));
    }

    /** Saves into the named table (an entity kept in several tables of one shape). */
    public void saveOrUpdate(Object entity, String tableName) throws DbException {
        // One entity in its own transaction when transactions are allowed. Unlike saveOrUpdateAll,
        // it writes to the named table.
        beginTransaction();
        try {
            saveOrUpdateWithNoTransaction(entity, tableName);
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Inserts each entity, or replaces the row with its key; in one transaction when allowed. */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        // Null or empty returns before any transaction is begun.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // With transactions allowed, a failure on any entity ends the transaction without the
        // success mark, so none of the list is kept. Without them, the rows written before the
        // failure stay.
        beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdateWithNoTransaction(entity, null);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Inserts the entity into its table (or the named one), or replaces the row with its key. */
    public void saveOrUpdateWithNoTransaction(Object entity, String tableName) throws DbException {
        // The table is made first so the insert has a target.
        createTableIfNotExist(entity.getClass(), tableName);
        Table table = Table.get(this, entity.getClass(), tableName);
        ContentValues values = new ContentValues();
        for (Column column : table.columnMap.values()) {
            put(values, column.getColumnName(), column.getColumnValue(entity));
        }
        // newKey means there is no id column or the entity's id has no value. The id is then left
        // out of the row, and SQLite picks it.
        boolean newKey = table.id == null || table.id.hasNoValue(entity);
        if (!newKey) {
            put(values, table.id.getColumnName(), table.id.getColumnValue(entity));
        }
        try {
            // CONFLICT_REPLACE deletes any row with the same key or unique value and inserts the
            // new one, so this insert is also the update path. The table name is quoted.
            long rowId = database.insertWithOnConflict('"' + table.tableName + '"', null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict reports failure by returning -1 rather than throwing.
            if (rowId == -1) {
                throw new DbException("insert into " + table.tableName + " failed");
            }
            // Example: a new entity with an auto-increment id that is saved as row 42 gets its id
            // field set to 42.
            if (newKey && table.id != null && table.id.isAutoIncrement()) {
                table.id.setAutoIncrementId(entity, rowId);
            }
        } catch (DbException e) {
            // This method's own DbException is rethrown as is, not wrapped a second time.
            throw e;
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateWithNoTransaction(Object entity) throws DbException {
        saveOrUpdateWithNoTransaction(entity, null);
    }

    /** Sets the given columns (all when none are named) of the entity's row, found by its key. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table table = Table.get(this, entity.getClass(), null);
        // Without an id column there is no key to match, so nothing is updated.
        if (table.id != null) {
            update(entity, WhereBuilder.b(table.id.getColumnName(), "=", table.id.getColumnValue(entity)), updateColumnNames);
        }
    }

    /** Sets the given columns (all when none are named) of the rows that match to the entity's values. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Table table = Table.get(this, entity.getClass(), null);
        // A missing table means there are no rows to update, so the call returns quietly. Both the
        // check and the update use the class's default table.
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        ContentValues values = new ContentValues();
        for (Column column : table.columnMap.values()) {
            // Example: with updateColumnNames ("a"), only column a is set. With none named, every
            // column in columnMap is set.
            if (updateColumnNames.length == 0 || java.util.Arrays.asList(updateColumnNames).contains(column.getColumnName())) {
                put(values, column.getColumnName(), column.getColumnValue(entity));
            }
        }
        // A null where updates every row of the table.
        List<Object> args = where == null ? new ArrayList<Object>() : where.getBindArgs();
        String[] bind = new SqlInfo("", args).getBindArgsAsStrArray();
        try {
            database.update('"' + table.tableName + '"', values, where == null ? null : where.toString(), bind);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = Table.get(this, entityType, null);
        // Without an id column there is no key to search by, so null is returned.
        if (table.id == null) {
            return null;
        }
        return findFirst(Selector.from(entityType).where(table.id.getColumnName(), "=", idValue));
    }

    public <T> T findFirst(Selector selector, String tableName) throws DbException {
        return findFirst(selector.setTableName(tableName));
    }

    public <T> List<T> findAll(Selector selector, String tableName) throws DbException {
        return findAll(selector.setTableName(tableName));
    }

    public long count(Selector selector, String tableName) throws DbException {
        return count(selector.setTableName(tableName));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        // limit(1) keeps the query to one row. An empty result gives null.
        List<T> found = findAll(selector.limit(1));
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType, String tableName) throws DbException {
        return findAll(Selector.from(entityType, tableName));
    }

    /** Deletes the rows of these entities (found by their keys). */
    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        // Each entity is deleted by its own statement, with no transaction around them.
        for (Object entity : entities) {
            delete(entity);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> result = new ArrayList<T>();
        // A missing table gives an empty list rather than an error.
        if (!tableIsExist(selector.getEntityType(), selector.getTableName())) {
            return result;
        }
        Table table = Table.get(this, selector.getEntityType(), selector.getTableName());
        Cursor cursor = execQuery(selector.toSqlInfo("*"));
        try {
            while (cursor.moveToNext()) {
                // Each row needs the entity class to have a constructor with no arguments.
                Object entity = ReflectUtils.createNoArgumentInstanceFromClass(selector.getEntityType());
                if (entity == null) {
                    throw new DbException("no constructor without arguments: " + selector.getEntityType());
                }
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i);
                    // The id column is matched first, then the other columns by name. A cursor
                    // column with no matching field is skipped.
                    Column column = table.id != null && table.id.getColumnName().equals(name) ? table.id : table.columnMap.get(name);
                    if (column != null) {
                        column.setValueFromCursor(entity, cursor, i);
                    }
                }
                result.add((T) entity);
            }
        } catch (DbException e) {
            throw e;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType(), selector.getTableName())) {
            return 0;
        }
        Cursor cursor = execQuery(selector.toSqlInfo("COUNT(*)"));
        try {
            // A count query that returns no row counts as 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void delete(Object entity) throws DbException {
        delete(entity, null);
    }

    /** Deletes the entity's row (found by its key) from its table or the named one. */
    public void delete(Object entity, String tableName) throws DbException {
        Table table = Table.get(this, entity.getClass(), tableName);
        // Without an id column there is no key to match, so nothing is deleted.
        if (table.id != null) {
            delete(entity.getClass(), WhereBuilder.b(table.id.getColumnName(), "=", table.id.getColumnValue(entity)), tableName);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        delete(entityType, where, null);
    }

    /** Deletes the rows of the entity class's table (or the named one) that match. */
    public void delete(Class<?> entityType, WhereBuilder where, String tableName) throws DbException {
        if (!tableIsExist(entityType, tableName)) {
            return;
        }
        Table table = Table.get(this, entityType, tableName);
        StringBuilder sql = new StringBuilder("DELETE FROM \"").append(table.tableName).append('"');
        List<Object> args = new ArrayList<Object>();
        // A null or empty where adds no WHERE clause, so every row of the table is deleted.
        if (where != null && where.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(where.toString());
            args.addAll(where.getBindArgs());
        }
        execNonQuery(new SqlInfo(sql.toString(), args));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        // The cast picks the overload that takes a WhereBuilder; the null where deletes every row.
        delete(entityType, (WhereBuilder) null);
    }

    public void beginTransaction() {
        // These three calls do anything only after configAllowTransaction(true), so the save
        // methods may always pair them.
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    /**
     * Picks the ContentValues overload from the value's runtime type. Any other type, such as
     * Boolean, Byte or String, is stored as its toString text; for example, Boolean true is stored
     * as "true".
     */
    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }
}
