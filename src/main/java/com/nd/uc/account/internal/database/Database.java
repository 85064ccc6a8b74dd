/*
 * Keeps one SQLite file open at a time. connect closes any earlier file, opens the configured one
 * and creates its listed tables if they are missing, and createDao then builds ORMLite DAOs on it
 * until close releases it. All methods lock this object, so a reconnect never interleaves with
 * createDao.
 */
package com.nd.uc.account.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.uc.account.internal.database.base.DatabaseConfig;

import java.sql.SQLException;

/**
 * An SQLite database of the SDK through ORMLite: {@link #connect} opens the configured file and
 * creates its tables; a later connect switches to another configuration.
 */
public class Database {

    private SQLiteOpenHelper mHelper;
    private ConnectionSource mConnectionSource;

    public synchronized void connect(Context context, final DatabaseConfig config) throws SQLException {
        // Closing first releases the previous file and its cached DAOs before the new file opens.
        close();
        // Both callbacks are empty because the tables come from the loop below. A version bump
        // leaves existing tables as they are.
        mHelper = new SQLiteOpenHelper(context, config.getDatabaseName(), null, config.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        mConnectionSource = new AndroidConnectionSource(mHelper);
        for (Class<?> table : config.getTables()) {
            TableUtils.createTableIfNotExists(mConnectionSource, table);
        }
    }

    public synchronized <T, ID> Dao<T, ID> createDao(Class<T> clazz) throws SQLException {
        if (mConnectionSource == null) {
            throw new SQLException("the database is not connected");
        }
        return DaoManager.createDao(mConnectionSource, clazz);
    }

    public synchronized void close() {
        if (mConnectionSource != null) {
            // DaoManager's cache is static, so this clears the DAOs cached for every connection
            // source, not only this one.
            DaoManager.clearCache();
            mConnectionSource.closeQuietly();
            mConnectionSource = null;
        }
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
