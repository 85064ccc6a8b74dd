/*
 * Answers queryServerTime with a successful result, to which the IM manager's current server time
 * is added under "time". The request data is not read.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * The IM server's time now (seconds).
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_QueryServerTime extends AbstractReceiveEvent {

    public ReceiveEvent_QueryServerTime() {
        super("im_query_server_time", "queryServerTime", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        MapScriptable result = result(true);
        // The time goes into the same map that result(true) built, so the success answer and the
        // time travel together.
        result.put("time", _IMManager.instance.getServerTime());
        return result;
    }
}
