package com.nd.module_cloudalbum.sdk.sync.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a database schema upgrade: it runs when the stored version is below toNewVersion.
 */
public abstract class Upgrader {
    /**
     * Version this step brings the schema to; a stored version at or above it skips the step.
     */
    public final int toNewVersion;

    protected Upgrader(int toNewVersion) {
        this.toNewVersion = toNewVersion;
    }

    public abstract void upgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion);
}
