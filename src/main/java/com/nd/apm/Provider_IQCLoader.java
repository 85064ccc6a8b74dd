/*
 * Supplies, as an IServiceProvider, the four monitor loader classes: load cost, network, block and
 * crash.
 */
package com.nd.apm;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.anrmonitor.BlockLoader;
import com.nd.sdp.crashmonitor.CrashLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.loadercostmonitor.LoadCostLoader;
import com.nd.sdp.networkmonitor.NetworkLoader;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IQCLoader implements IServiceProvider {
    public Provider_IQCLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        // Arrays.asList yields a fixed-size list, so callers cannot add or remove entries; the
        // order shown is the order returned.
        return Arrays.asList(LoadCostLoader.class, NetworkLoader.class, BlockLoader.class, CrashLoader.class);
    }
}
