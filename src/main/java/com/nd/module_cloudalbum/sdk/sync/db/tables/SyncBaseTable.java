package com.nd.module_cloudalbum.sdk.sync.db.tables;

/**
 * Columns every sync table has: the signed-in user, the environment and the last change time.
 */
public interface SyncBaseTable {
    /**
     * Column names; every sync table row carries its user and its environment.
     */
    String UID = "_uid";
    String ENV = "_env";
    String MODIFY_TIME = "_modify_time";
}
