package com.nd.android.coresdk.message.db;

import android.database.Cursor;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;

/**
 * A store of the full-text index of messages (the "search" fts table). Providers are found
 * through the service loader; the first valid one is used.
 */
public interface IFtsDb {

    /**
     * Providers returning false are passed over when the first valid one is chosen.
     */
    boolean isValid();

    void execNonQuery(String sql, String... params) throws DbException;

    /**
     * params bind to the query's placeholders; null binds none.
     */
    Cursor execQuery(String sql, String[] params) throws DbException;

    /** The text split into the words the index matches on, separated by spaces. */
    String getSpiltText(String text);
}
