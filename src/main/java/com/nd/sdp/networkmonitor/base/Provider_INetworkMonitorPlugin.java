/*
 * Supplies the service loader with the network monitor plugin classes to create. provide returns a
 * fixed list of three classes, in this order: the OkHttp plugin, the Monet plugin and the REST
 * plugin.
 */
package com.nd.sdp.networkmonitor.base;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.monet.MonetNetworkMonitorPlugin;
import com.nd.sdp.networkmonitor.okhttp.ApmOkHttpNetworkMonitorPlugin;
import com.nd.sdp.networkmonitor.rest.RestNetworkMonitorPlugin;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_INetworkMonitorPlugin implements IServiceProvider {
    public Provider_INetworkMonitorPlugin() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        // Arrays.asList returns a fixed-size list, so a caller cannot add or remove entries in the
        // returned collection.
        return Arrays.<Class>asList(ApmOkHttpNetworkMonitorPlugin.class, MonetNetworkMonitorPlugin.class, RestNetworkMonitorPlugin.class);
    }
}
