package com.nd.android.coresdk.message.impl.filter;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageFilter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * A message that carries an event for a module (header "Module-Event": the event's name) is no
 * chat message: the event is fired through AppFactory with the message's content, and the
 * message goes no further.
 */
class ModuleEventMessageFilter implements IMessageFilter {

    static final String HEADER_MODULE_EVENT = "Module-Event";

    @Override
    public boolean isValid(IMMessage message) {
        String event = message.getHeaderValue(HEADER_MODULE_EVENT);
        // No header means an ordinary message, which passes.
        if (TextUtils.isEmpty(event)) {
            return true;
        }
        MapScriptable<String, Object> params = new MapScriptable<>();
        params.put("conversation_id", message.getConversationId());
        params.put("sender", message.getSender());
        // The event gets the body's encoded content, or "" when there is no body.
        params.put("content", message.getBody() == null ? "" : message.getBody().getContent());
        AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), event, params);
        // The event is fired before the message is stopped.
        return false;
    }
}
