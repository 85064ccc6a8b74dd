/*
 * Rebuilds a damaged SQLite database by copying its readable rows into a fresh temporary database
 * and then swapping the files. Copy actions are loaded once through the service loader.
 * RepairSqlHelper uses the same list to create the schema, and repairDatabase then runs each
 * action's copyData in its own transaction. copyData reads a query's whole result into a flat
 * array via queryTableData, and insertRows then inserts it row by row with a positional INSERT.
 */
package com.nd.android.coresdk.common.orm.repair;

import android.content.Context;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKConst;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.repair.repairAction.ICopyAction;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RepairTools {
	public final static String TAG = "DB_REPAIR";
	private final static List<ICopyAction> copyActions = new ArrayList<>();

	static {
		copyActions.addAll(ServiceLoaderUtils.getFromServiceLoader(ICopyAction.class));
	}

	/**
	 * Tries the default database first. Only when that file is missing or empty does it repair the
	 * database named after the current URI.
	 */
	public static void startRepair() {
		String srcDbName = IMSDKGlobalVariable.getDefaultDbName();
		if (!repairDatabase(srcDbName, IMSDKGlobalVariable.getContext().getDatabasePath(srcDbName))) {
			String uri = IMSDKGlobalVariable.getCurrentUri();
			repairDatabase(uri, IMSDKGlobalVariable.getContext().getDatabasePath(uri));
		}
	}

	private static boolean repairDatabase(String srcDbName, File srcDbFile) {
		// A missing or zero-length file means there is nothing to repair, so it returns false.
		if (!srcDbFile.exists() || srcDbFile.length() <= 0) {
			return false;
		}
		SQLiteDatabase srcDb = IMSDKGlobalVariable.getContext().openOrCreateDatabase(srcDbName,
				Context.MODE_PRIVATE, null, new DatabaseErrorHandler() {
					@Override
					public void onCorruption(SQLiteDatabase dbObj) {
						Logger.d(TAG, "onCorruption: " + dbObj);
					}
				});

		// Deleting any leftover temp file makes RepairSqlHelper open a new database, so onCreate
		// runs and builds the schema from the copy actions.
		String tempDbName = "tempDb";
		File tempDbFile = IMSDKGlobalVariable.getContext().getDatabasePath(tempDbName);
		if (tempDbFile.exists()) {
			Logger.d(TAG, "startRepair: delete exist temp tempDbFile");
			tempDbFile.delete();
		}
		SQLiteDatabase desDb = new RepairSqlHelper(IMSDKGlobalVariable.getContext(), tempDbName, null, IMSDKConst.DB_VERSION)
				.getWritableDatabase();

		long startTime = System.currentTimeMillis();
		// Each action gets its own transaction. A false result or an exception rolls back only
		// that action's rows, and the later actions still run.
		for (ICopyAction copyAction : copyActions) {
			desDb.beginTransaction();
			try {
				long thisCopyStartTime = System.currentTimeMillis();
				if (copyAction.copyData(srcDb, desDb)) {
					desDb.setTransactionSuccessful();
				}
				Logger.d(TAG, copyAction + " time used: " + (System.currentTimeMillis() - thisCopyStartTime));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				desDb.endTransaction();
			}
		}
		Logger.d(TAG, "total time used: " + (System.currentTimeMillis() - startTime));

		// Both databases are closed before the files are swapped.
		srcDb.close();
		desDb.close();

		Logger.d(TAG, "startRepair: delete srcDb srcDbFile");
		srcDbFile.delete();
		Logger.d(TAG, "startRepair: copy temp tempDbFile to srcDb");
		// The rebuilt temp file takes the source file's path, so the next open under that name
		// reads the copied data.
		tempDbFile.renameTo(srcDbFile);
		return true;
	}

	/**
	 * Package-private so that RepairSqlHelper creates tables from this same list.
	 */
	static List<ICopyAction> getCopyActions() {
		return copyActions;
	}

	/***
	 * 拷贝数据
	 * 
	 * @param srcDb
	 * @param destDb destDb中的表必须已创建
	 */
	public static void copyData(SQLiteDatabase srcDb, SQLiteDatabase destDb, String selectSql, String tableName) {
		TableData tableData = queryTableData(srcDb, selectSql);
		// null means the query returned no rows, so nothing is inserted.
		if (tableData != null) {
			Logger.d(TAG, selectSql + ":" + tableData.row);
			StringBuilder insertSql = new StringBuilder();
			// The placeholder count comes from the query result, so the destination table must
			// have exactly that many columns in the same order. For three columns the statement
			// becomes "INSERT INTO t VALUES(?,?,?)" once the last comma is replaced by ')'.
			insertSql.append("INSERT INTO ").append(tableName).append(" VALUES(");
			for (int i = 0; i < tableData.column; i++) {
				insertSql.append("?,");
			}
			insertSql.setCharAt(insertSql.length() - 1, ')');
			insertRows(destDb, insertSql.toString(), tableData.data, tableData.row, tableData.column);
		}
	}

	/**
	 * Returns null for an empty result. Otherwise cell (r, c) is stored at r * columnSize + c; for
	 * example, row 2, column 1 of a three-column result lands at index 7.
	 */
	private static TableData queryTableData(SQLiteDatabase srcDb, String sql) {
		TableData result = null;
		Cursor cursor = srcDb.rawQuery(sql, null);
		try {
			final int rowSize = cursor.getCount();
			if (rowSize <= 0) {
				return result;
			}
			final int columnSize = cursor.getColumnCount();
			result = new TableData();
			result.row = rowSize;
			result.column = columnSize;

			result.data = new Object[rowSize * columnSize];
			int index = 0;
			// Windowed cursors report each cell's stored type, so blobs, reals, integers and nulls
			// keep their type. Any other cursor falls back to reading every cell as a string.
			if (cursor instanceof AbstractWindowedCursor) {
				AbstractWindowedCursor windowedCursor = (AbstractWindowedCursor) cursor;
				while (windowedCursor.moveToNext()) {
					for (int i = 0; i < columnSize; i++) {
						index = windowedCursor.getPosition() * columnSize + i;
						if (windowedCursor.isBlob(i)) {
							result.data[index] = windowedCursor.getBlob(i);
						} else if (windowedCursor.isFloat(i)) {
							result.data[index] = windowedCursor.getDouble(i);
						} else if (windowedCursor.isLong(i)) {
							result.data[index] = windowedCursor.getLong(i);
						} else if (windowedCursor.isNull(i)) {
							result.data[index] = null;
						} else if (windowedCursor.isString(i)) {
							result.data[index] = windowedCursor.getString(i);
						} else {
							result.data[index] = windowedCursor.getString(i);
						}
					}
				}
			} else {
				while (cursor.moveToNext()) {
					for (int i = 0; i < columnSize; i++) {
						index = cursor.getPosition() * columnSize + i;
						result.data[index] = cursor.getString(i);
					}
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	private static void insertRows(SQLiteDatabase db, String sql, Object[] data, int row, int column) {
		// Returns without inserting when the array is null, a count is not positive, or the array
		// is shorter than row * column cells.
		if (data == null || column <= 0 || row <= 0 || data.length < row * column) {
			return;
		}
		SQLiteStatement sqLiteStatement = db.compileStatement(sql);
		try {
			for (int i = 0; i < row; i++) {
				bindRowValues(sqLiteStatement, data, i, column);
				// A constraint violation skips only that row, and the remaining rows still go in.
				// Any other exception propagates and ends the loop.
				try {
					sqLiteStatement.executeInsert();
				} catch (SQLiteConstraintException e) {
					Log.w(TAG, "insertToDb: " + sqLiteStatement.toString());
					e.printStackTrace();
				}
				// Each row then starts from a statement with no bound values.
				sqLiteStatement.clearBindings();
			}
		} finally {
			sqLiteStatement.close();
		}
	}

	/**
	 * Chooses the bind call from the value's runtime type: Double, Float and BigDecimal bind as
	 * real, other Numbers as integer through longValue, byte[] as blob, and anything else as its
	 * toString.
	 */
	private static void bindRowValues(SQLiteStatement insertStatement, Object[] data, int row, int column) {
		for (int i = 0; i < column; i++) {
			int index = row * column + i;
			Object value = data[index];
			int indexInStmt = i + 1;
			// sqlite的index从1开始，不能从0开始，否则会出意外！
			if (value == null) {
				insertStatement.bindNull(indexInStmt);
			} else if (value instanceof String) {
				insertStatement.bindString(indexInStmt, (String) value);
			} else if (value instanceof Number) {
				if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
					insertStatement.bindDouble(indexInStmt, ((Number) value).doubleValue());
				} else {
					insertStatement.bindLong(indexInStmt, ((Number) value).longValue());
				}
			} else if (value instanceof byte[]) {
				insertStatement.bindBlob(indexInStmt, (byte[]) value);
			} else {
				insertStatement.bindString(indexInStmt, value.toString());
			}
		}
	}

}
