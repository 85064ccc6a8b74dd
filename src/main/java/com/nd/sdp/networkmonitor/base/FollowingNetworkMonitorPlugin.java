package com.nd.sdp.networkmonitor.base;

import android.content.Context;

import com.nd.apm.MafLog;
import com.nd.apm.bridge.ILoaderBridge;

/**
 * A plugin for a client whose requests go over OkHttp here, so the OkHttp plugin's interceptors
 * record them; it only follows the host's registration.
 */
public abstract class FollowingNetworkMonitorPlugin implements INetworkMonitorPlugin {

    /**
     * Volatile so a thread reading isRegistered sees the latest register or unregister.
     */
    private volatile boolean mRegistered;

    @Override
    public void register(Context context, ILoaderBridge loaderBridge) {
        // Only the flag changes: the requests are recorded by the OkHttp plugin's interceptors.
        mRegistered = true;
        MafLog.log(getClass().getSimpleName() + " registered");
    }

    @Override
    public void unregister(Context context) {
        mRegistered = false;
    }

    public boolean isRegistered() {
        return mRegistered;
    }
}
