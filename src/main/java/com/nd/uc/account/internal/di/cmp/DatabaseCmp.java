package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.database.Database;

/**
 * The two organization databases (full data and incremental sync), one each; each handler
 * connects its own to the database it names.
 */
public final class DatabaseCmp {

    /**
     * Both are created eagerly with this component and never replaced, so each getter always
     * returns the same instance.
     */
    private final Database mFullDataDatabase = new Database();
    private final Database mIncreaseDatabase = new Database();

    public Database getFullDataDatabase() {
        return mFullDataDatabase;
    }

    public Database getIncreaseDatabase() {
        return mIncreaseDatabase;
    }
}
