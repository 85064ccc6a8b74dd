/*
 * Implements IFtsDb on the message index database. IMDbUtils.createMessageIndex is called again on
 * every query or statement, and word splitting is delegated to SplitWordHelper. isValid always
 * reports true.
 */
package com.nd.android.coresdk.message.db;

import android.database.Cursor;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultFtsDb implements IFtsDb{
    public DefaultFtsDb() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void execNonQuery(String sql, String... params) throws DbException {
        DbUtils db = IMDbUtils.createMessageIndex();
        // With no index database, the statement is silently skipped instead of throwing.
        if (db == null) {
            return;
        }
        // Without params, the SQL goes through DbUtils.execNonQuery. Otherwise the params are
        // bound as arguments to the underlying database's execSQL.
        if (params == null){
                db.execNonQuery(sql);
        } else {
            db.getDatabase().execSQL(sql,params);
        }
    }

    @Override
    public Cursor execQuery(String sql,String[] params) throws DbException {
        DbUtils db = IMDbUtils.createMessageIndex();
        // Returns null when no index database exists, so callers must check for null. Any returned
        // Cursor must be closed by the caller.
        return db == null?null:db.getDatabase().rawQuery(sql,params);
    }

    @Override
    public String getSpiltText(String text) {
        return SplitWordHelper.getSplitWord().split(text);
    }
}
