/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): a SELECT with its WHERE
 * conditions (joined with AND, their values passed as arguments), run as a cursor, as models or
 * as the first model.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> mFrom;
    private final SQLOperator[] mConditions;

    Where(From<T> from, SQLOperator[] conditions) {
        mFrom = from;
        mConditions = conditions;
    }

    public Cursor query() {
        ModelAdapter<T> adapter = ModelAdapter.of(mFrom.mTable);
        StringBuilder sql = new StringBuilder("SELECT ").append(mFrom.mColumns)
                .append(" FROM `").append(adapter.getTableName()).append('`');
        List<String> arguments = new ArrayList<String>();
        for (int i = 0; i < mConditions.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(mConditions[i].getQuery());
            mConditions[i].appendArguments(arguments);
        }
        return adapter.getDatabase().rawQuery(sql.toString(), arguments.toArray(new String[0]));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = ModelAdapter.of(mFrom.mTable);
        List<T> models = new ArrayList<T>();
        Cursor cursor = query();
        try {
            while (cursor.moveToNext()) {
                models.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public T querySingle() {
        // Reads every matching row and keeps the first; DBFlow's querySingle adds LIMIT 1 instead.
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }
}
