package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * An event the IM component answers: AppFactory hands the event of this name to the component
 * under the method name, and the component to this handler (ReceiveEventFactory).
 */
public interface IReceiveEvent {

    /** The event's name in AppFactory (empty: callable through the factory only). */
    String getEventName();

    /** The name the event is handed on under; one handler a method name. */
    String getMethodName();

    /** True when the event is answered at once (triggerEventSync). */
    boolean isSyn();

    /**
     * The answer for the caller. The handlers here always put "result" in it, false with a
     * "message" when they refuse.
     */
    MapScriptable onRecieveEvent(Context context, MapScriptable data);
}
