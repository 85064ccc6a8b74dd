/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.config.DatabaseDefinition (DBFlow is not
 * served on Maven Central): one database named by a class annotated with Database, opened as
 * "<name>.db" with its version. The tables of the model classes used with it are created when
 * first used (CREATE TABLE IF NOT EXISTS from their Column fields).
 */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashSet;
import java.util.Set;

public class DatabaseDefinition {

    private final Class<?> mDatabaseClass;
    private final String mName;
    private final int mVersion;
    private final Set<String> mCreatedTables = new HashSet<String>();
    private SQLiteOpenHelper mHelper;

    DatabaseDefinition(Class<?> databaseClass) {
        Database database = databaseClass.getAnnotation(Database.class);
        if (database == null) {
            throw new IllegalArgumentException(databaseClass.getName() + " is not annotated with @Database");
        }
        mDatabaseClass = databaseClass;
        mName = database.name().isEmpty() ? databaseClass.getSimpleName() : database.name();
        mVersion = database.version();
    }

    public Class<?> getAssociatedDatabaseClassFile() {
        return mDatabaseClass;
    }

    public String getDatabaseName() {
        return mName;
    }

    public String getDatabaseFileName() {
        return mName + ".db";
    }

    public int getDatabaseVersion() {
        return mVersion;
    }

    /** The open database (opened on first use). */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseFileName(), null, mVersion) {
                // Both callbacks are empty, so a version change runs no migration here, unlike
                // DBFlow, which runs the database's migrations on upgrade.
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return AndroidDatabase.from(mHelper.getWritableDatabase());
    }

    /** Creates the table once per opening of this definition, if the database lacks it. */
    public synchronized void ensureTable(String tableName, String createSql) {
        if (mCreatedTables.add(tableName)) {
            getWritableDatabase().execSQL(createSql);
        }
    }

    /** Closes the database; it opens again on next use. */
    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        mCreatedTables.clear();
    }
}
