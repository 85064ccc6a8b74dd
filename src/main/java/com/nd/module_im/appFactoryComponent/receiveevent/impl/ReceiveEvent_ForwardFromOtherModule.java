/*
 * Lets another module post plain text into a conversation picked from the event data: the
 * "content" value becomes one text message handed to the shared send helper, whose answer is
 * returned unchanged.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Another module forwards a text ("content") to the conversation named.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_ForwardFromOtherModule extends AbstractReceiveEvent {

    public ReceiveEvent_ForwardFromOtherModule() {
        super("im_forward_from_other_module", "forwardFromOtherModule", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        // Empty or missing content fails before send is ever called.
        if (TextUtils.isEmpty(content)) {
            return failure("nothing to forward");
        }
        return send(data, new TextMessageBody(content));
    }
}
