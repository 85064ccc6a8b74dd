/*
 * Handles sendBoxMessageFromOtherModule. The "content" string is wrapped in a BoxMessageBody and
 * passed with the data to send, whose answer is returned. A missing or empty content fails at
 * once.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Another module sends a box message (its JSON "content") to the conversation named.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_SendBoxMessageFromOtherModule extends AbstractReceiveEvent {

    public ReceiveEvent_SendBoxMessageFromOtherModule() {
        super("im_send_box_message_from_other_module", "sendBoxMessageFromOtherModule", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String content = string(data, "content");
        if (TextUtils.isEmpty(content)) {
            return failure("no box");
        }
        // The content is not checked here beyond being non-empty; its format is left to
        // BoxMessageBody and send.
        return send(data, new BoxMessageBody(content));
    }
}
