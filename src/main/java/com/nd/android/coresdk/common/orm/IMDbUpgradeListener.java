package com.nd.android.coresdk.common.orm;

import android.util.Log;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgradeDispatcher;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;

/**
 * Moves an older message database forward one version at a time, with the steps the upgrade
 * dispatchers (service loader) give; a version without a step is left as it is.
 */
public class IMDbUpgradeListener implements DbUtils.DbUpgradeListener, SingleInstantiatable {

    private static final String TAG = "IMDbUpgradeListener";

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // version is the one being left: going from 3 to 5 runs the steps from 3 and from 4, in
        // that order.
        for (int version = oldVersion; version < newVersion; version++) {
            // Every dispatcher is asked, so all the steps they give for one version run.
            for (IDbUpgradeDispatcher dispatcher : ServiceLoaderUtils.getFromServiceLoader(IDbUpgradeDispatcher.class)) {
                IDbUpgrade upgrade = dispatcher.getUpgrade(version);
                if (upgrade != null) {
                    // The step itself runs inside this log call, so keep the call if the log line
                    // changes.
                    Log.d(TAG, "upgrade from " + version + ": " + upgrade.getClass().getSimpleName() + " "
                            + upgrade.upgrade(db));
                }
            }
        }
    }
}
