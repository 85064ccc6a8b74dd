package com.nd.android.coresdk.common.orm.repair.repairAction;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Copies one table of a broken database into the new one: the SQL that creates it there, and
 * the copy of its rows.
 */
public interface ICopyAction {

    /**
     * The statements that make the table in the new database before its rows are copied.
     */
    List<String> getSqlOnCreate();

    /** True when the rows were copied (or there were none to copy). */
    boolean copyData(SQLiteDatabase srcDb, SQLiteDatabase destDb);
}
