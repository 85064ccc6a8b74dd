/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): the table a SELECT reads,
 * all of its rows, or those that where(...) keeps.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import java.util.List;

public class From<T> {

    final String mColumns;
    final Class<T> mTable;

    From(String columns, Class<T> table) {
        mColumns = columns;
        mTable = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<T>(this, conditions);
    }

    public Cursor query() {
        return where().query();
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }
}
