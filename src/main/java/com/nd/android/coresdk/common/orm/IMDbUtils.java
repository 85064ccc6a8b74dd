/*
 * Owns the static database handles of the SDK: the per-account IM database, the shared "common"
 * database and the full-text message index. It also holds schema helpers for upgrade steps.
 * createDefaultIM caches the IM handle and reopens it whenever the default database name changes.
 * Before opening, it moves a database file left under an older name to the expected name, and it
 * attaches an error handler that deletes and reports a corrupt file. close clears the cached IM
 * handle so the next request opens it again. The remaining helpers add columns only when they are
 * missing, test for tables and columns, build DDL strings, and read typed values from cursors.
 */
package com.nd.android.coresdk.common.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKConst;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.IMDbErrorHandler;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.android.coresdk.common.tools.SystemAndAppInfoUtil;
import com.nd.android.coresdk.message.db.MessageTableChecker;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.im.common.utils.encrypt.MD5ArithmeticUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * DbUtils初始化帮助类
 */
public class IMDbUtils {
    /**
     * Cached IM database. It is replaced when the default database name changes and cleared by
     * close. Access to it is synchronized on the class.
     */
    private static DbUtils imDb;
    /**
     * Cached common database. Once created, it is never replaced by this class.
     */
    private static DbUtils commonDb;
    /**
     * Resolved through Instance.get when the class loads, and passed to every IM database open for
     * schema upgrades.
     */
    private static DbUtils.DbUpgradeListener upgradeListener = Instance.get(IMDbUpgradeListener.class);
    private static DbUtils.DbUpgradeListener commonUpgradeListener = new IMCommonDbUpgradeListener();

    public IMDbUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reuses imDb only while its name equals the current default name; a different name opens a
     * new handle without closing the old one. When MessageTableChecker.repair() returns true, the
     * database opens with no error handler and skips the integrity check.
     */
    public static synchronized DbUtils createDefaultIM() {
        final String uri = IMSDKGlobalVariable.getDefaultDbName();
        if (imDb != null && uri.equals(imDb.getDbName())) {
            return imDb;
        } else {
            Log.d("MessageCompleteManager", "createDefaultIM: ");
            if (MessageTableChecker.repair()) {
                openDb(uri, null);
            } else {
                final IMDbErrorHandler errorHandler = new IMDbErrorHandler() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    // A corrupt file is reported and flagged for repair on the next start; the
                    // file itself is kept.
                    @Override
                    public void onCorruption(SQLiteDatabase dbObj) {
                        reportBrokenDb(new Exception("db is broken"));
                        //下次进入剔除checker修复
                        MessageTableChecker.setRepairFlag(MessageCompleteManager.MIN_COMPLETE_DURATION);
                    }

                    // The database file and its -shm, -wal and -journal siblings are deleted. The
                    // error flag and the two saved counters are then reset to 0, so the next open
                    // starts from an empty file.
                    @Override
                    public void onException(Exception e, String database) {
                        File file = new File(database);
                        deleteDbFile(file);
                        reportBrokenDb(e);
                        IMSDKGlobalVariable.setDbError(false);
                        //修复会使用到最大inbox id，重置之
                        IMSharedPreferenceUtils.saveLong("maxInboxIdLastTime", 0L);
                        IMSharedPreferenceUtils.saveLong("KEY_NEED_REPAIR_DB", 0L);
                    }
                };
                MessageTableChecker.QATest();

                openDb(uri, errorHandler);
                //整体检测表和索引的完备性
                MessageTableChecker.integrityCheck(imDb.getDatabase());
            }
        }
        return imDb;
    }

    /**
     * Uploads the error at level 2 and also writes it to the log and the stack trace output.
     */
    private static void reportBrokenDb(Exception e) {
        ThrowableExtension.printStackTrace(e);
        Log.e("DB_REPAIR", "db is broken:" + e.getMessage());
        ErrorUtils.uploadError("im db", 2, "db is broken", e);
    }

    //保持旧版本的uri文件位置
    private static void openDb(String uri, IMDbErrorHandler errorHandler) {
        // Used only when no file exists under uri. It first looks for a file named with the MD5 of
        // the current uri, then for a file named with the raw current uri, and renames whichever
        // it finds to uri. If the rename fails, that older name is opened in place instead.
        Context context = IMSDKGlobalVariable.getContext();
        File file = context.getDatabasePath(uri);
        if (!file.exists()) {
            try {
                String currentUri = IMSDKGlobalVariable.getCurrentUri();
                String newUri = MD5ArithmeticUtils.getMd5(currentUri);
                File newFile = context.getDatabasePath(newUri);
                if (newFile.exists()) {
                    // If the rename fails, the MD5 name is opened in place.
                    if (!newFile.renameTo(file)) {
                        uri = newUri;
                    }
                } else {
                    File oldFile = context.getDatabasePath(currentUri);
                    if (oldFile.exists()) {
                        if (!oldFile.renameTo(file)) {
                            uri = currentUri;
                        } else {
                            // After a successful rename, the main file is already gone under the
                            // old name, so this removes only the leftover -shm, -wal and -journal
                            // files of the old name.
                            deleteDbFile(oldFile);
                        }
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Opens with IMSDKConst.DB_VERSION and the shared upgradeListener. Transactions are
        // enabled only when the open returns a handle.
        imDb = DbUtils.createWAL(context, uri, IMSDKConst.DB_VERSION, upgradeListener, errorHandler);
        if (imDb != null) {
            imDb.configAllowTransaction(true);
        }
    }

    /**
     * 删除db文件
     */
    public static void deleteDbFile(File file) {
        // A null file is a no-op. The main file is deleted, then each sidecar that exists: -shm,
        // -wal and -journal, which SQLite names after the main file.
        if (file == null) {
            return;
        }
        file.delete();
        File tmp = new File(file.getAbsolutePath() + "-shm");
        if (tmp.exists()) {
            tmp.delete();
        }
        tmp = new File(file.getAbsolutePath() + "-wal");
        if (tmp.exists()) {
            tmp.delete();
        }
        tmp = new File(file.getAbsolutePath() + "-journal");
        if (tmp.exists()) {
            tmp.delete();
        }
    }

    /**
     * Created once and kept for the life of the process. checkMainThread runs only on this first
     * creation, and later calls return the cached handle.
     */
    public static synchronized DbUtils createDefaultCommon() {
        if (commonDb != null) {
            return commonDb;
        }
        SystemAndAppInfoUtil.checkMainThread();
        commonDb = DbUtils.create(IMSDKGlobalVariable.getContext(), "common", IMSDKConst.COMMON_DB_VERSION, commonUpgradeListener);
        if (commonDb != null) {
            commonDb.configAllowTransaction(true);
        }
        return commonDb;
    }

    /**
     * 主要用于存放fts以提高msg性能
     */
    public static synchronized DbUtils createMessageIndex() {
        // Not cached: every call opens a new handle on "message_index_" plus the current uri, so
        // callers own and manage each handle they get.
        DbUtils imIndex = DbUtils.create(IMSDKGlobalVariable.getContext(), "message_index_" + IMSDKGlobalVariable.getCurrentUri());
        if (imIndex != null) {
            imIndex.configAllowTransaction(true);
            //保证fts表仅创建一次
            if (!IMDbUtils.isTableExist(imIndex.getDatabase(), "search")) {
                try {
                    // Creates the fts4 table with four columns: msg_id, conv_id, content and time.
                    // A failure is uploaded at level 1, and the handle is still returned.
                    imIndex.execNonQuery("CREATE VIRTUAL TABLE search USING fts4(msg_id,conv_id, content,time)");
                } catch (DbException e) {
                    ThrowableExtension.printStackTrace(e);
                    ErrorUtils.uploadError("fts db", 1, e.getMessage());
                }
            }
        }
        return imIndex;
    }

    /*
    alert table add a column*/
    public static void alertColumn(SQLiteDatabase database, String tableName, String columnName, String alertType) {
        // Makes the change repeatable: if the column already exists, no SQL runs, so an upgrade
        // step can call this more than once.
        if (IMDbUtils.isExistColumn(database, tableName, columnName)) {
            return;
        }
        String sql = IMDbUtils.getAlterColumnString(tableName, columnName, alertType);
        Log.d("IMDbUtils", sql);
        database.execSQL(sql);
    }

    /*
    alert table add a column,this column has default value*/
    public static void alertColumn(SQLiteDatabase database, String tableName, String columnName, String alertType, String defaultValue) {
        if (IMDbUtils.isExistColumn(database, tableName, columnName)) {
            return;
        }
        String sql = IMDbUtils.getAlterColumnString(tableName, columnName, alertType);
        // The default is wrapped in single quotes, so ("t", "c", "INTEGER", "0") gives "alter
        // table t add c INTEGER default '0'". A null or empty value adds no default clause.
        if (!TextUtils.isEmpty(defaultValue)) {
            sql = sql + " default " + "'" + defaultValue + "'";
        }
        Log.d("IMDbUtils", sql);
        database.execSQL(sql);
    }

    /**
     * The table name is bound as a query parameter and compared exactly with the names in
     * sqlite_master. Any Exception or Error is uploaded and reported as false.
     */
    public static boolean isTableExist(SQLiteDatabase database, String tableName) {
        Cursor cursor = null;
        try {
            String sql = "select count(*) as number from sqlite_master where type='table' and name=?";
            cursor = database.rawQuery(sql, new String[]{tableName});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);

                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ErrorUtils.uploadError("IMDbUtils", 0, e.getMessage(), e);
            return false;
        } catch (Error e) {
            ThrowableExtension.printStackTrace(e);
            ErrorUtils.uploadError("IMDbUtils", 1, e.getMessage(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns null when an argument is null, the name is empty, or the array lengths differ. For
     * example, table "t", columns {a, b} and types {TEXT, INTEGER} give "create table t (a TEXT ,b
     * INTEGER )".
     */
    public static String getCreateTableString(String tableName, String[] columns, String[] alertTypes) {
        if (alertTypes == null || columns == null
                || TextUtils.isEmpty(tableName) || alertTypes.length != columns.length) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("create table ");
        stringBuffer.append(tableName);
        stringBuffer.append(" (");
        // Every column is followed by " ,", except the last, which closes the parenthesis instead.
        int count = alertTypes.length;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                stringBuffer.append(columns[i]);
                stringBuffer.append(" ");
                stringBuffer.append(alertTypes[i]);
                stringBuffer.append(" )");
            } else {
                stringBuffer.append(columns[i]);
                stringBuffer.append(" ");
                stringBuffer.append(alertTypes[i]);
                stringBuffer.append(" ,");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * For example, ("messages", "localMsgId", "TEXT") gives "alter table messages add localMsgId
     * TEXT". The column is not checked here; alertColumn does that check.
     */
    public static String getAlterColumnString(String tableName, String column, String alertType) {
        StringBuilder sb = new StringBuilder();

        sb.append("alter table ").append(tableName).append(" add ").append(column).append(" ").append(alertType);

        return sb.toString();
    }

    /**
     * The query reads the column names without fetching any row. A missing table or any other
     * query error gives false.
     */
    public static boolean isExistColumn(SQLiteDatabase database, String tableName, String column) {
        boolean result = false;
        Cursor cursor = null;
        // The table name is formatted straight into the SQL rather than bound, because SQLite
        // cannot bind identifiers.
        String sql = String.format("select * from %s  limit 0", tableName);
        try {
            //查询一行
            cursor = database.rawQuery(sql, null);
            //getColumnIndex不区分大小写
            result = (cursor != null && cursor.getColumnIndex(column) != -1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Copies the value with no where clause, so every row's new column takes the old column's
     * value.
     */
    public static void copyColumnValue(SQLiteDatabase database, String tableName, String newcolumnName, String oldColumnName) {
        String sql = "update " + tableName + " set " + newcolumnName + " = " + oldColumnName;
        Log.d("IMDbUtils", sql);
        database.execSQL(sql);
    }

    /**
     * Gives "" for a null cursor, a null name or an absent column. Otherwise it returns
     * cursor.getString for the current row, so the cursor must already be positioned.
     */
    public static String getStringFromCursor(Cursor cursor, String columnName) {

        String result = "";
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName);
            if (index < 0) {
                result = "";
            } else {
                result = cursor.getString(index);
            }
        }
        return result;

    }

    /**
     * Returns 0 when the cursor or name is null or the column is absent, so a stored 0 cannot be
     * told apart from a missing column.
     */
    public static int getIntFromCursor(Cursor cursor, String columnName) {

        int result = 0;
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName);
            if (index >= 0) {
                result = cursor.getInt(index);
            }
        }
        return result;

    }

    /**
     * Same rules as getIntFromCursor: 0 is returned when there is no column to read.
     */
    public static long getLongFromCursor(Cursor cursor, String columnName) {

        long result = 0;
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName);
            if (index >= 0) {
                result = cursor.getLong(index);
            }
        }
        return result;
    }

    /**
     * Only the IM database is closed. The next createDefaultIM call opens it again, while the
     * common database stays open.
     */
    public static void close() {
        synchronized (IMDbUtils.class) {
            if (imDb != null) {
                imDb.close();
                imDb = null;
            }
        }
    }

    /**
     * Null or empty lists return silently, and lists of different sizes throw
     * IllegalArgumentException. Each column is added, with its type at the same index, to every
     * table whose name contains "message".
     */
    public static void doAlertColumns(DbUtils dbutils, ArrayList<String> columns, ArrayList<String> types) {
        if (columns == null || types == null || columns.isEmpty() || types.isEmpty()) {
            return;
        }
        if (columns.size() != types.size()) {
            throw new IllegalArgumentException("columns not matched types");
        }
        Cursor cursor = dbutils.getDatabase().rawQuery("select name from sqlite_master where type='table' order by name", null);
        if (cursor == null) {
            return;
        }
        int columnslength = columns.size();
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            // The match is a case-sensitive substring test, so "messages" and "message_x" both
            // match; each column is added only where it is missing.
            if (name.contains("message")) {
                for (int i = 0; i < columnslength; i++) {
                    IMDbUtils.alertColumn(dbutils.getDatabase(), name, columns.get(i), types.get(i));
                }
            }
        }
        // The cursor is closed only on this normal path. If an exception is thrown inside the
        // loop, it is left open.
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }
}
