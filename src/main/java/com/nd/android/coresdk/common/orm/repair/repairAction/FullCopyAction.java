/*
 * Base copy action for one ORM entity. It derives the destination CREATE statement from the
 * entity's Table annotation and metadata, lets subclasses append index statements, and copies rows
 * only when source and destination have the same set of column names. getSqlOnCreate must run
 * before copyData, because it sets mTableName and the default select that copyData and
 * isSameStructure use. On a mismatch it logs and uploads an error and returns false; a missing
 * source table counts as success with nothing copied.
 */
package com.nd.android.coresdk.common.orm.repair.repairAction;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.sqlite.SqlInfoBuilder;
import com.nd.android.coresdk.common.orm.repair.RepairTools;
import com.nd.android.coresdk.common.tools.ErrorUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public abstract class FullCopyAction implements ICopyAction {
    private Class mEntityType;
    protected String mTableName;
    /**
     * Starts as a select of all columns and is replaced by an explicit column list once the
     * structure check passes.
     */
    protected String mCopyDataSql;
    /**
     * Set on every copyData call. Subclasses read it to tell a structure mismatch apart from a
     * failed copy.
     */
    protected boolean mSameStructure;

    public FullCopyAction(@Nonnull Class entityType) {
        mEntityType = entityType;
    }

    @Override
    public List<String> getSqlOnCreate() {
        List<String> result = new ArrayList<>();
        result.add(getCreateTableSql());
        addIndexSql(result);
        return result;
    }

    /**
     * Subclasses append index statements, which run after the CREATE TABLE in list order.
     */
    protected abstract void addIndexSql(@Nonnull List<String> list);

    private String getCreateTableSql() {
        if (!mEntityType.isAnnotationPresent(Table.class)) {
            throw new IllegalArgumentException(mEntityType.getSimpleName() + " must present com.nd.android.coresdk.common.orm.frame.annotation.Table annotation");
        }
        // The class-only Table.get builds uncached metadata with no database, so this leaves the
        // shared table cache alone.
        com.nd.android.coresdk.common.orm.frame.table.Table table = com.nd.android.coresdk.common.orm.frame.table.Table.get(mEntityType);
        mTableName = table.tableName;
        mCopyDataSql = "select * from " + mTableName;
        StringBuffer createTableSql = SqlInfoBuilder.getCreateTableStringBuffer(table);
        return createTableSql.toString();
    }

    @Override
    public boolean copyData(SQLiteDatabase srcDb, SQLiteDatabase destDb) {
        boolean startWorkSuccess = false;
        // A source database without this table is treated as matching, so the copy proceeds and
        // only logs that the table is absent.
        mSameStructure = !IMDbUtils.isTableExist(srcDb, mTableName) || isSameStructure(srcDb, destDb);
        if (!mSameStructure) {
            String errorMsg = "table structure not match " + mTableName;
            Log.e(RepairTools.TAG, errorMsg);
            ErrorUtils.uploadError("db repair", 0, errorMsg);
        } else {
            try {
                if (IMDbUtils.isTableExist(srcDb, mTableName)) {
                    RepairTools.copyData(srcDb, destDb, mCopyDataSql, mTableName);
                } else {
                    Log.d(RepairTools.TAG, "copyData: not exist table " + mTableName);
                }
                // Reached only if the copy does not throw. Any Exception or Error leaves the
                // result false, so the caller rolls back.
                startWorkSuccess = true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } catch (Error e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return startWorkSuccess;
    }

    /**
     * 判断表结构是否相同
     * 
     * @param srcDb
     * @param destDb
     * @return
     */
    private boolean isSameStructure(SQLiteDatabase srcDb, SQLiteDatabase destDb) {
        Cursor cursor = null;
        try {
            final String fmt = "pragma table_info(%s)";
            String sql = String.format(fmt, mTableName);
            cursor = rawQuery(srcDb, sql);
            List<String> listSrc = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    listSrc.add(cursor.getString(cursor.getColumnIndex("name")));
                }
                // The first cursor is closed here because the variable is reused for the
                // destination query, and finally closes only that second cursor.
                cursor.close();
            }

            List<String> listDest = new ArrayList<>();
            cursor = rawQuery(destDb, sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    listDest.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
            if (listSrc.containsAll(listDest) && listDest.containsAll(listSrc)) {
                StringBuilder sb = new StringBuilder();
                sb.append("select ");
                for (String columnName : listDest) {
                    sb.append(columnName).append(",");
                }
                sb.delete(sb.length() - 1, sb.length());
                sb.append(" from ").append(mTableName);
                mCopyDataSql = sb.toString();
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Error e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing when the query fails, so callers must check for null.
     */
    protected Cursor rawQuery(SQLiteDatabase db, String sql) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Error e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cursor;
    }
}
