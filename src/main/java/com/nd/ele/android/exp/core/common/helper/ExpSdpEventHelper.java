package com.nd.ele.android.exp.core.common.helper;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The app events the answering raises for the page that opened it (their names come with the
 * answering's settings): the paper was handed in, the user left.
 */
public final class ExpSdpEventHelper {

    private ExpSdpEventHelper() {
    }

    /**
     * Same payload as sendExit; only the event name differs.
     */
    public static void sendSubmitSuccess(Context context, String eventName, String sessionId) {
        send(context, eventName, sessionId);
    }

    public static void sendExit(Context context, String eventName, String sessionId) {
        send(context, eventName, sessionId);
    }

    /**
     * Both events carry only the session id, under "session_id"; the event name decides which one
     * listeners see.
     */
    private static void send(Context context, String eventName, String sessionId) {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("session_id", sessionId);
        AppFactory.instance().triggerEvent(context, eventName, param);
    }
}
