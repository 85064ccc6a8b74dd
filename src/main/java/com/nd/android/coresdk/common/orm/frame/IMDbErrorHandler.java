package com.nd.android.coresdk.common.orm.frame;

import android.database.DatabaseErrorHandler;

/**
 * What to do when the database file is found corrupt while in use, and when it cannot be opened
 * at all (the file at that path).
 */
public interface IMDbErrorHandler extends DatabaseErrorHandler {

    /**
     * Called when the database file at this path cannot be opened; e is what the open threw.
     */
    void onException(Exception e, String database);
}
