/*
 * Answers webShareCallBack with the boolean read from the result entry, and does nothing else.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The web page's share came back ("result"): it is answered as given.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_WebShareCallBack extends AbstractReceiveEvent {

    public ReceiveEvent_WebShareCallBack() {
        super("webShareCallBackEvent", "webShareCallBack", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        // parseBoolean gives true only for "true" in any letter case, so "yes", "1" or a missing
        // result all give false.
        return result(Boolean.parseBoolean(string(data, KEY_RESULT)));
    }
}
