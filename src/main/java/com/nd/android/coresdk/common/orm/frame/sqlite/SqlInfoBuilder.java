package com.nd.android.coresdk.common.orm.frame.sqlite;

import com.nd.android.coresdk.common.orm.frame.table.Column;
import com.nd.android.coresdk.common.orm.frame.table.Table;

/**
 * Builds the SQL that creates a table from its entity class's columns.
 */
public final class SqlInfoBuilder {

    private SqlInfoBuilder() {
    }

    /** "CREATE TABLE IF NOT EXISTS "name" ("key" ..., "column" TYPE, ...)". */
    public static StringBuffer getCreateTableStringBuffer(Table table) {
        // IF NOT EXISTS makes a second run over an existing table do nothing.
        StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS \"").append(table.tableName).append("\" (");
        boolean first = true;
        if (table.id != null) {
            sql.append('"').append(table.id.getColumnName()).append('"');
            // An int or long key becomes SQLite's rowid alias and is filled on insert; any other
            // key is kept as TEXT.
            sql.append(table.id.isAutoIncrement() ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            first = false;
        }
        for (Column column : table.columnMap.values()) {
            // Columns keep the map's order, which is the order the fields were found.
            sql.append(first ? "" : ", ").append('"').append(column.getColumnName()).append("\" ").append(column.getColumnDbType());
            first = false;
        }
        return sql.append(')');
    }
}
