/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.structure.BaseModel (DBFlow is not served on
 * Maven Central): a model class annotated with Table stores itself as one row of its table
 * (insert, update, save, delete, exists, load), and DirectModelNotifier tells the table's
 * listeners what was done.
 */
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;

public class BaseModel {

    /** What was done to a model's row. */
    public enum Action {
        SAVE, INSERT, UPDATE, DELETE, CHANGE
    }

    private ReflectiveTable table() {
        return ReflectiveTable.of(getClass());
    }

    /** Updates the row if it exists, else inserts it. */
    public boolean save() {
        ReflectiveTable table = table();
        boolean done = existsIn(table) ? updateIn(table) : insertIn(table) > -1;
        if (done) {
            DirectModelNotifier.get().notifyModelChanged(this, Action.SAVE);
        }
        return done;
    }

    /** Inserts the row (replacing one with the same key); returns its row id, or -1. */
    public long insert() {
        long id = insertIn(table());
        if (id > -1) {
            DirectModelNotifier.get().notifyModelChanged(this, Action.INSERT);
        }
        return id;
    }

    /** Updates the row with this model's key; false when there is none. */
    public boolean update() {
        boolean done = updateIn(table());
        if (done) {
            DirectModelNotifier.get().notifyModelChanged(this, Action.UPDATE);
        }
        return done;
    }

    /** Deletes the row with this model's key; false when there is none. */
    public boolean delete() {
        ReflectiveTable table = table();
        boolean done = table.db().delete('`' + table.mTableName + '`', table.whereKey(), table.keyArgs(this)) > 0;
        if (done) {
            DirectModelNotifier.get().notifyModelChanged(this, Action.DELETE);
        }
        return done;
    }

    /** True when a row with this model's key is stored. */
    public boolean exists() {
        return existsIn(table());
    }

    /** Reads this model's fields back from its stored row, if there is one. */
    public void load() {
        ReflectiveTable table = table();
        Cursor cursor = table.db().rawQuery("SELECT * FROM `" + table.mTableName + "` WHERE " + table.whereKey(),
                table.keyArgs(this));
        try {
            if (cursor.moveToFirst()) {
                table.load(this, cursor);
            }
        } finally {
            cursor.close();
        }
    }

    private long insertIn(ReflectiveTable table) {
        // Replaces any row with the same key; DBFlow's insert does that only when the table's
        // insertConflict is REPLACE.
        long id = table.db().insertWithOnConflict('`' + table.mTableName + '`', null, table.values(this, true),
                SQLiteDatabase.CONFLICT_REPLACE);
        if (id > -1) {
            table.setAutoIncrement(this, id);
        }
        return id;
    }

    private boolean updateIn(ReflectiveTable table) {
        return table.db().updateWithOnConflict('`' + table.mTableName + '`', table.values(this, true),
                table.whereKey(), table.keyArgs(this), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    private boolean existsIn(ReflectiveTable table) {
        String[] args = table.keyArgs(this);
        for (String arg : args) {
            if (arg == null) {
                return false;
            }
        }
        if (table.mAutoIncrement != null && "0".equals(args[table.mKeys.indexOf(table.mAutoIncrement)])) {
            return false;
        }
        Cursor cursor = table.db().rawQuery("SELECT COUNT(*) FROM `" + table.mTableName + "` WHERE "
                + table.whereKey(), args);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
