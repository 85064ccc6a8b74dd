package com.nd.android.coresdk.common.dbUpgrade.interfaces;

import com.nd.android.coresdk.common.orm.frame.DbUtils;

/**
 * One step of the message database's schema, from one version to the next.
 */
public interface IDbUpgrade {

    /** True when the step changed the database. */
    boolean upgrade(DbUtils dbUtils);
}
