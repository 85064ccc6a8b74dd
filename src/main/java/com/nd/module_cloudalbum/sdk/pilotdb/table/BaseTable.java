package com.nd.module_cloudalbum.sdk.pilotdb.table;

/**
 * A table of the pilot album database; its name may carry the current user id.
 */
public abstract class BaseTable {
    /**
     * Ask for the name each time; a name that carries the user id differs for each signed-in user.
     */
    public abstract String getTableName();
}
