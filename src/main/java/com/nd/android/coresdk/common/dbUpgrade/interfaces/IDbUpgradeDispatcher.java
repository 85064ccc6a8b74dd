package com.nd.android.coresdk.common.dbUpgrade.interfaces;

/**
 * Gives the schema step that leaves a version (found through the service loader).
 */
public interface IDbUpgradeDispatcher {

    /** The step from this version to the next; null when there is none. */
    IDbUpgrade getUpgrade(int fromVersion);
}
