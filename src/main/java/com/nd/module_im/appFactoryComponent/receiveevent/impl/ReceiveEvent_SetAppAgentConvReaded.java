/*
 * Handles setAppAgentConvReaded by walking every conversation the IM manager lists as an agent
 * conversation and marking all of its messages read. The request data is not read.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Every conversation with an app agent is read.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_SetAppAgentConvReaded extends AbstractReceiveEvent {

    public ReceiveEvent_SetAppAgentConvReaded() {
        super("im_set_app_agent_conv_readed", "setAppAgentConvReaded", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        for (IConversation conversation : _IMManager.instance.getAllAgentConversation()) {
            conversation.setAllMessagesRead();
        }
        // The answer is true whatever each call returned, and also when there are no agent
        // conversations.
        return result(true);
    }
}
