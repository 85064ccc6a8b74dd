package com.nd.uc.account.internal.database.base;

import java.util.List;

/**
 * A database of the SDK: its file name, version and the tables (ORMLite classes) it holds.
 */
public abstract class DatabaseConfig {

    public abstract String getDatabaseName();

    /**
     * Passed to SQLiteOpenHelper as the database version.
     */
    public int getDatabaseVersion() {
        return 1;
    }

    public abstract List<Class<?>> getTables();
}
