package com.nd.android.coresdk.common.orm;

import android.util.Log;

import com.nd.android.coresdk.common.orm.frame.DbUtils;

/**
 * The common database (shared by the accounts: agent users) keeps its tables from its entity
 * classes, which are created as they are first used; an older file needs no step.
 */
public class IMCommonDbUpgradeListener implements DbUtils.DbUpgradeListener {

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // Only logs. DbUtils records the new version after this returns.
        Log.d("IMCommonDbUpgrade", "common db " + oldVersion + " -> " + newVersion);
    }
}
