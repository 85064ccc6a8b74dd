/*
 * Registers as an INetworkMonitorPlugin service and keeps an application-level Context and the
 * loader bridge in static fields, so the OkHttp monitoring classes can reach them without holding
 * an instance. getConfig reads the APM configuration through that bridge and returns null until
 * register has supplied one.
 */
package com.nd.sdp.networkmonitor.okhttp;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.nd.apm.PlutoApmConfig;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.base.INetworkMonitorPlugin;

@Service(INetworkMonitorPlugin.class)
@Keep
public class ApmOkHttpNetworkMonitorPlugin implements INetworkMonitorPlugin {

    /**
     * Static, so every caller of getContext sees the value stored by the latest register call.
     */
    private static Context context;
    private static ILoaderBridge bridge;

    public ApmOkHttpNetworkMonitorPlugin() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void register(Context context, ILoaderBridge loaderBridge) {
        // An Application is stored as given; any other Context is replaced by its application
        // context, so the static field does not keep an Activity or Service alive.
        if (context instanceof Application) {
            ApmOkHttpNetworkMonitorPlugin.context = context;
        } else {
            ApmOkHttpNetworkMonitorPlugin.context = context.getApplicationContext();
        }
        bridge = loaderBridge;
    }

    @Override
    public void unregister(Context context) {
    }

    @Nullable
    public static PlutoApmConfig getConfig() {
        return bridge != null ? bridge.getPlutoApmConfig():null;
    }

    public static ILoaderBridge getBridge() {
        return bridge;
    }

}
