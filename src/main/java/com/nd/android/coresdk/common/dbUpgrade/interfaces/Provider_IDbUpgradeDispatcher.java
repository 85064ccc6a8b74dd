/*
 * Lists the classes this service-loader provider contributes: DefaultDbUpgradeDispatcher and the
 * DbUpgradeListener from the nd.sdp.android.im.core.im package.
 */
package com.nd.android.coresdk.common.dbUpgrade.interfaces;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.dbUpgrade.impl.DefaultDbUpgradeDispatcher;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.core.im.DbUpgradeListener;

@Keep
public final class Provider_IDbUpgradeDispatcher implements IServiceProvider {
    public Provider_IDbUpgradeDispatcher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a fixed-size list from Arrays.asList, so callers cannot add or remove entries from
     * it.
     */
    @Override
    public Collection<Class> provide() {
        return Arrays.asList(new Class[]{DefaultDbUpgradeDispatcher.class, DbUpgradeListener.class});
    }
}
