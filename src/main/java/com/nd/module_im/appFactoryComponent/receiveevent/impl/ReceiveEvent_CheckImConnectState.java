/*
 * Answers a synchronous query for the current IM connection status with a success result that
 * carries the status enum's constant name under "state".
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * The IM connection state now ("state": the IMConnectionStatus name).
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_CheckImConnectState extends AbstractReceiveEvent {

    public ReceiveEvent_CheckImConnectState() {
        super("im_check_im_connect_state", "checkImConnectState", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        MapScriptable result = result(true);
        // The enum's name() is sent rather than the object, so the caller receives a plain string.
        result.put("state", _IMManager.instance.getIMConnectStatus().name());
        return result;
    }
}
